package com.velrerel.kit.logger.internal;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.velrerel.kit.logger.Configuration;
import com.velrerel.kit.net.DefaultHttpClient;
import com.velrerel.kit.net.DefaultRequest;
import com.velrerel.kit.net.NetworkException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * One background HandlerThread shared by all loggers; each builder is posted as an MSG_LOG
 * message.
 */
public class LogEventLooper {

    /**
     * The general message of logger.
     */
    private static final int MSG_LOG = 1;

    /**
     * The message handler: appends each event's line to the log file and, where a remote host is
     * set, sends it there. Where the configuration is encryptable, the line is first encrypted with
     * its key and cipher type and put in Base64. An encryption, a write or a send that fails is
     * skipped.
     */
    private class LogHandler extends Handler {
        private DefaultHttpClient mHttpClient = null;

        LogHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogEvent.LogEventBuilder builder = (LogEvent.LogEventBuilder) msg.obj;
            String line = builder.create().log();
            builder.recycle();
            if (mConfig.encryptable) {
                try {
                    Cipher cipher = Cipher.getInstance(mConfig.encryptType);
                    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(mConfig.encryptKey, mConfig.encryptType.split("/")[0]));
                    line = Base64.encodeToString(cipher.doFinal(line.getBytes("utf-8")), Base64.NO_WRAP);
                } catch (GeneralSecurityException | IOException e) {
                    // skipped
                    return;
                }
            }

            File file = new File(mConfig.fileName);
            file.getAbsoluteFile().getParentFile().mkdirs();
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), "utf-8")) {
                writer.write(line + "\n");
            } catch (IOException e) {
                // skipped
            }
            if (!TextUtils.isEmpty(mConfig.logRemoteHost)) {
                if (mHttpClient == null) {
                    mHttpClient = new DefaultHttpClient(null);
                }
                try {
                    mHttpClient.execute(new DefaultRequest.RequestBuilder(mConfig.logRemoteHost).post()
                            .param(mConfig.logRemoteParamName, line).create()).contentStream().close();
                } catch (NetworkException | IOException e) {
                    // skipped
                }
            }
        }
    }

    /**
     * The handler thread.
     */
    private static class LogHandlerThread extends HandlerThread {

        /**
         * Constructor.
         *
         * @param name the name of thread.
         */
        public LogHandlerThread(String name) {
            super(name);
        }
    }

    /**
     * Singleton of looper.
     */
    private static LogEventLooper mLooper = null;

    /**
     * The message handler.
     */
    private LogHandler mHandler = null;

    /**
     * The thread of handler.
     */
    private LogHandlerThread mHandlerThread = null;
    private Configuration mConfig = null;

    /**
     * Constructor.
     */
    private LogEventLooper(Configuration config) {
        // The thread must be started before getLooper, which blocks until the looper exists.
        mHandlerThread = new LogHandlerThread("wanba.logthread");
        mHandlerThread.start();

        mHandler = new LogHandler(mHandlerThread.getLooper());

        mConfig = config;
    }

    /**
     * Get the single instance of the looper.
     *
     * @return {@link LogEventLooper}.
     */
    public static LogEventLooper get(Configuration config) {
        // Created lazily; the config from the first call is kept and later arguments are ignored.
        if (mLooper == null) {
            mLooper = new LogEventLooper(config);
        }

        return mLooper;
    }

    /**
     * Obtain a log builder from the pool.
     *
     * @return {@link com.velrerel.kit.logger.internal.LogEvent.LogEventBuilder}.
     */
    public LogEvent.LogEventBuilder obtainLogEventBuilder() {
        return LogEvent.LogEventBuilder.obtain(mConfig);
    }

    /**
     * Post a log builder to the handler thread.
     *
     * @param logBuilder the builder of a log.
     * @see com.velrerel.kit.logger.internal.LogEvent.LogEventBuilder
     */
    public void enqueue(LogEvent.LogEventBuilder logBuilder) {
        final Message msg = mHandler.obtainMessage(MSG_LOG);
        // The builder travels as msg.obj, so the caller must not reuse or recycle it after
        // enqueue.
        msg.obj = logBuilder;

        mHandler.sendMessage(msg);
    }

    /**
     * Release the handler thread.
     */
    public void release() {
        // quit drops pending messages. The singleton stays in place, and messages sent afterwards
        // are not delivered.
        mHandlerThread.quit();
        mHandlerThread = null;
    }
}
