package com.velrerel.kit.logger;

import android.util.Log;

import com.velrerel.kit.logger.internal.LogEvent;
import com.velrerel.kit.logger.internal.LogEventLooper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-tag logger. Instances are cached by tag and all share one LogEventLooper.
 */
public class Logger {

    /**
     * The default global config.
     */
    private static Configuration mGlobalConfig = null;

    /**
     * The cache the logger instances.
     */
    private static ConcurrentHashMap<String, Logger> mCachedLoggers = null;


    static {
        mCachedLoggers = new ConcurrentHashMap<String, Logger>();
    }

    /**
     * The default tag of {@link Logger}.
     */
    private String mTag = null;
    /**
     * The configuration of {@link Logger}.
     */
    private Configuration mConfig = null;
    /**
     * The log looper.
     */
    private LogEventLooper mLogLooper = null;

    /**
     * Constructor.
     *
     * @param tag tag.
     */
    private Logger(String tag) {
        mTag = tag;


    }

    /**
     * Initialize with the default global configuration.
     *
     * @param conf the default global config.
     * @see com.velrerel.kit.logger.Configuration
     */
    public static void init(Configuration conf) {
        // Only loggers created after this call use conf; cached loggers keep the configuration
        // they were built with.
        mGlobalConfig = conf;
    }

    /**
     * Get the cached instance of {@link Logger} for the tag, or create a new one.
     *
     * @param tag the unique tag of logger.
     * @return {@link Logger}.
     * @see com.velrerel.kit.logger.Logger
     */
    public static Logger get(String tag) {
        Logger logger = null;

        // The tag is the cache key; a null tag throws NullPointerException from ConcurrentHashMap.
        if (!mCachedLoggers.containsKey(tag)) {
            if (mGlobalConfig == null) {
                // Falls back to defaults (not debug), and that default then stays as the global
                // configuration.
                mGlobalConfig = new Configuration();
            }

            logger = new Logger(tag);
            logger.config(mGlobalConfig);
            // LogEventLooper is a singleton, so only the configuration of the first logger created
            // reaches it.
            logger.initLooper();

            mCachedLoggers.put(tag, logger);
        } else {
            logger = mCachedLoggers.get(tag);
        }

        return logger;
    }

    private void config(Configuration conf) {
        mConfig = conf;
    }

    private void initLooper() {
        mLogLooper = LogEventLooper.get(mConfig);
    }

    /**
     * Print a log message with {@link com.velrerel.kit.logger.internal.LogLevel#LEVEL_INFO}
     * to console in debug mode and enqueue it as a log event.
     *
     * @param msg log message.
     * @see com.velrerel.kit.logger.internal.LogLevel
     */
    public void i(String msg) {
        // Console output happens only in debug mode, but the event is enqueued either way.
        if (mConfig.isDebug) {
            Log.i(mTag, msg);
        }

        // The builder comes from a shared pool, and ownership passes to the looper on enqueue.
        LogEvent.LogEventBuilder eb = mLogLooper.obtainLogEventBuilder();
        eb.info().message(msg);

        mLogLooper.enqueue(eb);
    }

    /**
     * Print a log message with {@link com.velrerel.kit.logger.internal.LogLevel#LEVEL_DEBUG}
     * to console in debug mode and enqueue it as a log event.
     *
     * @param msg log message.
     * @see com.velrerel.kit.logger.internal.LogLevel
     */
    public void d(String msg) {
        if (mConfig.isDebug) {
            Log.d(mTag, msg);
        }

        LogEvent.LogEventBuilder eb = mLogLooper.obtainLogEventBuilder();
        eb.debug().message(msg);

        mLogLooper.enqueue(eb);

    }

    /**
     * Print a log message with {@link com.velrerel.kit.logger.internal.LogLevel#LEVEL_WARN}
     * to console in debug mode and enqueue it as a log event.
     *
     * @param msg log message.
     * @see com.velrerel.kit.logger.internal.LogLevel
     */
    public void w(String msg) {
        if (mConfig.isDebug) {
            Log.w(mTag, msg);
        }

        LogEvent.LogEventBuilder eb = mLogLooper.obtainLogEventBuilder();
        eb.warn().message(msg);

        mLogLooper.enqueue(eb);
    }

    /**
     * Print a log message with {@link com.velrerel.kit.logger.internal.LogLevel#LEVEL_ERROR}
     * to console in debug mode and enqueue it as a log event.
     *
     * @param msg log message.
     * @see com.velrerel.kit.logger.internal.LogLevel
     */
    public void e(String msg) {
        if (mConfig.isDebug) {
            Log.e(mTag, msg);
        }

        LogEvent.LogEventBuilder eb = mLogLooper.obtainLogEventBuilder();
        eb.error().message(msg);

        mLogLooper.enqueue(eb);
    }
}
