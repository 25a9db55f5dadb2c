/*
 * Lazily builds and caches one LogEventPool per LogLevel. It picks the class from a fixed
 * level-to-class table and creates it by reflection, passing the configured pool size. The factory
 * is a process-wide singleton bound to the Configuration of its first getInstance call.
 */
package com.velrerel.kit.logger.internal;

import com.velrerel.kit.logger.Configuration;
import com.velrerel.kit.logger.internal.pool.DebugEventPool;
import com.velrerel.kit.logger.internal.pool.ErrorEventPool;
import com.velrerel.kit.logger.internal.pool.InfoEventPool;
import com.velrerel.kit.logger.internal.pool.WarnEventPool;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class LogEventPoolFactory {

    private static final HashMap<LogLevel, Class<? extends LogEventPool>> LOG_EVENT_POOLS = new HashMap<LogLevel, Class<? extends LogEventPool>>();

    static {
        LOG_EVENT_POOLS.put(LogLevel.LEVEL_INFO, InfoEventPool.class);
        LOG_EVENT_POOLS.put(LogLevel.LEVEL_DEBUG, DebugEventPool.class);
        LOG_EVENT_POOLS.put(LogLevel.LEVEL_WARN, WarnEventPool.class);
        LOG_EVENT_POOLS.put(LogLevel.LEVEL_ERROR, ErrorEventPool.class);
    }

    private static LogEventPoolFactory sInstance = null;

    private Configuration mConfiguration = null;
    private HashMap<LogLevel, LogEventPool> mPools = null;

    private LogEventPoolFactory(Configuration configuration) {
        mConfiguration = configuration;
    }

    /**
     * Only the first call's configuration is kept; configurations passed to later calls are
     * ignored.
     */
    public static LogEventPoolFactory getInstance(Configuration configuration) {
        if (null == sInstance) {
            sInstance = new LogEventPoolFactory(configuration);
        }

        return sInstance;
    }

    public LogEventPool alloc(LogLevel level) {
        if (null == mPools) {
            mPools = new HashMap<LogLevel, LogEventPool>();
        }

        LogEventPool pool = mPools.get(level);

        // A pool is created on the first alloc for its level and the same instance is returned
        // afterwards.
        if (null == pool) {
            pool = createPool(level, mConfiguration.poolSize);
            mPools.put(level, pool);
        }

        return pool;
    }

    private LogEventPool createPool(LogLevel level, int poolSize) {
        Class<? extends LogEventPool> cls = LOG_EVENT_POOLS.get(level);
        Constructor<? extends LogEventPool> constructor = null;
        LogEventPool ins = null;

        try {
            // The pool class needs a public constructor taking an int. A level missing from the
            // table leaves cls null, and that exception is caught too. A failure returns null,
            // which alloc stores; the next alloc for that level then reads null and tries again.
            constructor = cls.getConstructor(int.class);
            ins = constructor.newInstance(poolSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ins;
    }
}
