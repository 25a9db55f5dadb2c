/*
 * Bound service that owns the Dispatcher. onBind builds it from the client's Option and returns a
 * Messenger whose handler turns command codes into Dispatcher calls. In the other direction,
 * ServiceDelegate receives the Dispatcher's events and republishes them as package-local
 * broadcasts for MessengerReceiver, but only while mBind is true. onUnbind releases the Dispatcher
 * and clears mBind.
 */
package com.velrerel.kit.messenger.app;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.velrerel.kit.messenger.Option;
import com.velrerel.kit.messenger.internal.Constant;
import com.velrerel.kit.messenger.internal.Dispatcher;
import com.velrerel.kit.messenger.internal.DispatcherDelegate;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;

import org.json.JSONObject;

/**
 * @ignore
 * 推送服务，接收客户端的绑定、解绑、恢复、暂停指令，
 * 并将推送事件以广播的形式投递给{@link MessengerReceiver}。
 */
public class MessengerService extends Service {

    private static final String LOG_TAG = MessengerService.class.getSimpleName();

    private Messenger mMessenger = null;
    private ServiceHandler mHandler = null;
    private Dispatcher mDispatcher = null;

    /**
     * 标记该服务是否已被绑定，未绑定时不发送广播。
     */
    private boolean mBind = false;

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(LOG_TAG, "@@@ >> onBind() intent:" + intent);
        mBind = true;
        mHandler = new ServiceHandler(this);
        mMessenger = new Messenger(mHandler);

        // This is the Parcelable that MessengerClient put under "_option".
        Option option = intent.getParcelableExtra("_option");
        IBinder b = null;
        try {
            // If Dispatcher.create throws URISyntaxException, no delegate is set and the returned
            // binder is null, so the client never receives a Messenger to send commands through.
            mDispatcher = Dispatcher.create(option);
            mDispatcher.setDelegate(new ServiceDelegate(this));
            b = mMessenger.getBinder();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return b;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        mBind = true;
        Log.i(LOG_TAG, "@@@ >> onRebind() intent:" + intent);
        // onUnbind released the dispatcher: it is made again from this intent's Option as onBind
        // makes it. Clients keep the binder the first onBind returned.
        onBind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(LOG_TAG, "@@@ >> onUnbind() intent:" + intent);
        // There is no dispatcher when onBind met an Option that forms no valid URI.
        if (mDispatcher != null) {
            if (mDispatcher.isBind()) {
                mDispatcher.unbind();
            }
            mDispatcher.release();
        }
        mBind = false;
        // Returning true makes the system call onRebind, not onBind, for the next bind; onRebind
        // then makes the dispatcher again.
        return true;
    }

    Dispatcher getCore() {
        return mDispatcher;
    }

    private static class Msg {
        String tag;
        String body;

        public Msg(String tag, String body) {
            this.tag = tag;
            this.body = body;
        }
    }

    void publishEmptyMessage(String event) {
        publishMessage(event, null);
    }

    /**
     * 给接收者发送消息。<br />
     *
     * @param event
     * @param msg
     */
    void publishMessage(String event, Msg msg) {
        // Events raised while the service is unbound are dropped, not queued.
        if (mBind) {
            Intent intent = new Intent("com.velrerel.intent.action.MESSENGER_RECEIVER");
            intent.putExtra(MessengerReceiver.EXTRA_EVENT, event);
            if (msg != null) {
                if (msg.tag != null) {
                    intent.putExtra(MessengerReceiver.EXTRA_MESSAGE_TAG, msg.tag);
                }
                if (msg.body != null) {
                    intent.putExtra(MessengerReceiver.EXTRA_MESSAGE_BODY, msg.body);
                }
            }
            // The broadcast is limited to this package and to receivers that hold the named
            // permission.
            intent.setPackage(getPackageName());
            sendBroadcast(intent, "com.velrerel.permission.MESSENGER_RECEIVER");
        }
    }

    private static class ServiceHandler extends Handler {

        private WeakReference<MessengerService> mContext = null;
        public ServiceHandler(MessengerService context) {
            mContext = new WeakReference<MessengerService>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // Commands are dropped when the service is gone or has no Dispatcher. The core is
            // looked up on each message, so a binder from an earlier onBind still drives the
            // Dispatcher that onRebind rebuilt.
            if (mContext.get() == null || mContext.get().getCore() == null) {
                return;
            }
            MessengerService service = mContext.get();
            Dispatcher core = service.getCore();
            // The codes come from MessengerClient's bind, unbind, resume and pause; unknown codes
            // are ignored.
            switch (msg.what) {
            case Constant.MESSENGER_EVENT_BIND: core.bind(); break;
            case Constant.MESSENGER_EVENT_UNBIND: core.unbind(); break;
            case Constant.MESSENGER_EVENT_RESUME: core.resume(); break;
            case Constant.MESSENGER_EVENT_PAUSE: core.pause(); break;
            default:
                break;
            }
        }
    }

    private static class ServiceDelegate extends DispatcherDelegate {

        private WeakReference<MessengerService> mContext = null;

        ServiceDelegate(MessengerService context) {
            mContext = new WeakReference<MessengerService>(context);
        }

        @Override
        public void onEventBind() {
            // Each callback publishes only while the service is still reachable through the weak
            // reference.
            MessengerService ms = mContext.get();
            if (ms != null) {
                ms.publishEmptyMessage("bind");
            }
        }

        @Override
        public void onEventUnbind() {
            MessengerService ms = mContext.get();
            if (ms != null) {
                ms.publishEmptyMessage("unbind");
            }
        }

        @Override
        public void onEventMessage(String tag, JSONObject msg) {
            MessengerService ms = mContext.get();
            if (ms != null) {
                // The message travels as the object's JSON text, which MessengerReceiver parses
                // back with Letter.obtain.
                ms.publishMessage("message", new Msg(tag, msg.toString()));
            }
        }

        @Override
        public void onEventError(int code, Exception error) {
            MessengerService ms = mContext.get();
            if (ms != null) {
                // The error code is not sent, only the message text, or "null" when no exception
                // was given. An exception whose message is null leaves out the body extra
                // altogether.
                ms.publishMessage("error", new Msg(null, error != null ? error.getMessage() : "null"));
            }
        }
    }
}
