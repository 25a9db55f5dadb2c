package com.velrerel.kit.logger.internal;

import com.velrerel.kit.logger.Configuration;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Log record holding the level, formatted timestamp and message.
 */
public class LogEvent {
    final private LogLevel mLevel;
    private final String mTimestamp;
    private final String mMessage;
    private String mLog = null;

    LogEvent(LogEventBuilder builder) {
        mLevel = builder.level();
        // The timestamp is formatted now, from the time the builder captured.
        mTimestamp = builder.timestamp();
        mMessage = builder.message();
        encode();
    }

    /**
     * Layout is the level value, a space, the timestamp, a space, then the message.
     */
    private void encode() {
        StringBuilder sb = new StringBuilder();
        sb.append(mLevel.getValue()).append(" ").append(mTimestamp).append(" ").append(mMessage);
        mLog = sb.toString();
    }

    String log() {
        return mLog;
    }

    @Override
    public String toString() {
        return mLog;
    }

    /**
     * The builder is for creating a log event.
     *
     * @see LogEvent
     */
    public static class LogEventBuilder {
        /**
         * The object pool of {@link LogEventBuilder}.
         */
        private static LogEventBuilder sPool = null;
        /**
         * The lock of object pool.
         */
        private static final Object sLock = new Object();

        private LogLevel mLevel;
        private String mMsgContent = null;
        private String mMsgTimestampFormat = null;
        private LogEventBuilder mNext = null;
        /**
         * Captured at construction, and again when obtain() hands out a recycled builder.
         */
        private long mNow = System.currentTimeMillis();

        /**
         * Constructor.
         */
        public LogEventBuilder(Configuration config) {
            // The format is fixed at construction, and pooled builders keep the format of the
            // config they were made with.
            mMsgTimestampFormat = config.timestampFormat;
        }

        /**
         * Get a new instance of {@link LogEventBuilder}, if the inner object pool has no cached object,
         * it will new one, otherwise will return an cached one.
         *
         * @return {@link LogEventBuilder}.
         */
        public static LogEventBuilder obtain(Configuration config) {
            // Pops the head of the free list under sLock. On reuse, config is ignored and the
            // previous level and message stay until set.
            synchronized (sLock) {
                if (null != sPool) {
                    LogEventBuilder instance = sPool;
                    sPool = sPool.mNext;
                    // Unlinks the handed-out builder from the rest of the free list.
                    instance.mNext = null;
                    instance.mNow = System.currentTimeMillis();

                    return instance;
                }
            }

            return new LogEventBuilder(config);
        }

        /**
         * The level getter.
         *
         * @return log level.
         * @see LogLevel
         */
        public LogLevel level() {
            return mLevel;
        }

        /**
         * Set the level as {@code LogLevel.LEVEL_INFO}.
         *
         * @return {@link LogEventBuilder}.
         * @see LogLevel
         */
        public LogEventBuilder info() {
            mLevel = LogLevel.LEVEL_INFO;
            return this;
        }

        /**
         * Set the level as {@code LogLevel.LEVEL_DEBUG}.
         *
         * @return {@link LogEventBuilder}.
         * @see LogLevel
         */
        public LogEventBuilder debug() {
            mLevel = LogLevel.LEVEL_DEBUG;
            return this;
        }

        /**
         * Set the level as {@code LogLevel.LEVEL_WARN}.
         *
         * @return {@link LogEventBuilder}.
         * @see LogLevel
         */
        public LogEventBuilder warn() {
            mLevel = LogLevel.LEVEL_WARN;
            return this;
        }

        /**
         * Set the level as {@code LogLevel.LEVEL_ERROR}.
         *
         * @return {@link LogEventBuilder}.
         * @see LogLevel
         */
        public LogEventBuilder error() {
            mLevel = LogLevel.LEVEL_ERROR;
            return this;
        }

        /**
         * The setter of message.
         *
         * @param msg the message
         * @return {@link LogEventBuilder}.
         */
        public LogEventBuilder message(String msg) {
            mMsgContent = msg;

            return this;
        }

        public String message() {
            return mMsgContent;
        }

        /**
         * The timestamp tag of log event with user's formatter such as "yyyy-MM-dd HH:mm:ss".
         *
         * @return time format string.
         * @see java.text.SimpleDateFormat
         */
        public String timestamp() {
            Date now = new Date();
            now.setTime(mNow);
            // A new formatter on each call avoids sharing a SimpleDateFormat, which is not
            // thread-safe, across threads.
            SimpleDateFormat df = (SimpleDateFormat) SimpleDateFormat.getInstance();
            df.applyPattern(mMsgTimestampFormat);

            return df.format(now);
        }

        /**
         * Recycle inner object into pool.
         */
        public void recycle() {
            // Pushes onto the head of the free list. The caller must not touch the builder
            // afterwards.
            synchronized (sLock) {
                mNext = sPool;
                sPool = this;
            }
        }

        /**
         * Create a log event.
         *
         * @return {@link LogEvent}.
         * @see com.velrerel.kit.logger.internal.LogEvent
         */
        public LogEvent create() {
            // Level, timestamp and message are read now, so the builder can be recycled once this
            // returns.
            return new LogEvent(this);
        }
    }
}
