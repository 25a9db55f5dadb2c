package com.velrerel.kit.logger;

import android.os.Environment;

import java.io.File;

/**
 * Log settings copied from a Builder at construction; later changes to the Builder do not reach
 * this object.
 */
public class Configuration {
    /**
     * if set as false, will not print log in console, otherwise will print.
     */
    public final boolean isDebug;
    /**
     * The url of remote log host.
     */
    public final String logRemoteHost;
    /**
     * Defaults to "log".
     */
    public final String logRemoteParamName;
    /**
     * Defaults to 1000 and is not range checked here.
     */
    public final int poolSize;
    public final String fileName;
    public final String timestampFormat;
    /**
     * Whether each log line is encrypted with encryptKey by the cipher that encryptType names.
     */
    public final boolean encryptable;
    public final byte[] encryptKey;
    public final String encryptType;

    /**
     * Used when Logger.init was never called; the values are Builder.def(), which means not debug.
     */
    Configuration() {
        this(Builder.def());
    }

    Configuration(Builder builder) {
        isDebug = builder.debug();
        logRemoteHost = builder.logRemoteHost();
        logRemoteParamName = builder.logRemoteParamName();
        poolSize = builder.poolSize();
        fileName = builder.fileName();
        timestampFormat = builder.timestampFormat();
        encryptable = builder.encryptable();
        encryptKey = builder.encryptKey();
        encryptType = builder.encryptType();
    }

    /**
     * The builder for {@link Configuration}.
     */
    public static class Builder {

        private static final int DEFAULT_POOL_SIZE = 1000;
        private String mLogRemoteHost = null;
        private String mLogRemoteParamName = null;
        private String mEncryptType = null;
        private byte[] mEncryptKey = null;
        private boolean mIsDebug = false;
        private int mPoolSize = DEFAULT_POOL_SIZE;
        private String mFileName;
        private String mTimestampFormat;
        private boolean mEncryptable;

        /**
         * Constructor.
         */
        public Builder() {
            mLogRemoteParamName = "log";
            StringBuilder sb = new StringBuilder();
            // Default path is the external storage root followed by logs/log.log. It is resolved
            // when the Builder is constructed.
            sb.append(Environment.getExternalStorageDirectory())
                    .append(File.separator).append("logs").append(File.separator).append("log.log");
            mFileName = sb.toString();
            // SimpleDateFormat pattern; the default yields a 19-character timestamp.
            mTimestampFormat = "yyyy-MM-dd HH:mm:ss";
            mEncryptable = false;
        }

        /**
         * Whether is debug mode, which , it will
         * print log in logcat if is debug.
         *
         * @param v default is not debug mode.
         * @return {@link Builder}.
         */
        public Builder debug(boolean v) {
            mIsDebug = v;
            return this;
        }

        /**
         * Package-private getters, read by the Configuration constructor.
         */
        boolean debug() {
            return mIsDebug;
        }

        /**
         * Remote host url of receiving log.
         *
         * @param host the url of remote host.
         * @return {@link Builder}.
         */
        public Builder logRemoteHost(String host) {
            mLogRemoteHost = host;
            return this;
        }

        String logRemoteHost() {
            return mLogRemoteHost;
        }

        /**
         * Name of upload log file parameter.
         *
         * @param name the name of log file parameter.
         * @return {@link Builder}.
         */
        public Builder logRemoteParamName(String name) {
            mLogRemoteParamName = name;
            return this;
        }

        String logRemoteParamName() {
            return mLogRemoteParamName;
        }

        /**
         * Size of pool for log events.
         *
         * @param v the size of pool.
         * @return {@link Builder}.
         */
        public Builder poolSize(int v) {
            mPoolSize = v;
            return this;
        }

        int poolSize() {
            return mPoolSize;
        }

        /**
         * The default name of log file.
         *
         * @param name name of file.
         * @return {@link Builder}.
         */
        public Builder fileName(String name) {
            mFileName = name;
            return this;
        }

        String fileName() {
            return mFileName;
        }

        /**
         * The format of timestamp tag in log.
         *
         * @param format the format of timestamp.
         * @return {@link Builder}.
         * @see java.text.SimpleDateFormat
         */
        public Builder timestampFormat(String format) {
            mTimestampFormat = format;
            return this;
        }

        String timestampFormat() {
            return mTimestampFormat;
        }

        /**
         * Whether to encrypt log.
         *
         * @param v {@code true} is to encrypt log
         * @return {@link Builder}.
         */
        public Builder encryptable(boolean v) {
            mEncryptable = v;
            return this;
        }

        /**
         * same as {@link #encryptable(boolean)} with {@code true}.
         *
         * @return {@link Builder}.
         */
        public Builder encryptLog() {
            return encryptable(true);
        }

        boolean encryptable() {
            return mEncryptable;
        }

        /**
         * The key of encryption for log.
         *
         * @param key the encrypt key.
         * @return {@link Builder}.
         */
        public Builder encryptKey(byte[] key) {
            // The array is kept by reference, so later changes by the caller show through.
            mEncryptKey = key;
            return this;
        }

        byte[] encryptKey() {
            return mEncryptKey;
        }

        /**
         * The type of encryption cipher.
         *
         * @param method the encryption type.
         * @return {@link Builder}.
         */
        public Builder encryptType(String method) {
            mEncryptType = method;
            return this;
        }

        String encryptType() {
            return mEncryptType;
        }

        /**
         * Create a {@link Configuration} object.
         *
         * @return {@link Configuration}.
         */
        public Configuration create() {
            // Each call snapshots the current values, so one Builder can create several
            // configurations.
            return new Configuration(this);
        }

        /**
         * debug(false) matches the field default.
         */
        static Builder def() {
            return new Builder()
                    .debug(false);
        }
    }

}
