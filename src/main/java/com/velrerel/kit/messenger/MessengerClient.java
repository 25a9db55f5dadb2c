/*
 * Process-wide client that binds to the app's own messenger service and sends it control commands
 * as Message codes through a Messenger. The constructor starts the bind. Until onServiceConnected
 * runs, mPendingBind is true and subscribers are queued locally. The callback then sends the bind
 * command, moves the queue into the Dispatcher and clears the flag, after which subscribe and
 * unsubscribe go straight to that Dispatcher. release unbinds and drops the singleton, so the next
 * getInstance starts over.
 */
package com.velrerel.kit.messenger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.velrerel.kit.messenger.internal.Constant;
import com.velrerel.kit.messenger.internal.Dispatcher;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * @ignore
 */
public class MessengerClient {

    private static MessengerClient sInstance = null;

    private Messenger mMessenger = null;
    private Messenger mReplyTo = null;

    private Context mContext = null;
    private ClientHandler mHandler = null;

    private Dispatcher mDispatcher = null;

    public static MessengerClient getInstance(Context context, String appId, String appKey) {
        Option option = new Option();
        option.appId = appId;
        option.appKey = appKey;
        return getInstance(context, option);
    }
    /**
     * Only the first call's context and option are used. Later calls return the existing instance
     * and ignore their arguments until release clears it.
     */
    public static MessengerClient getInstance(Context context, Option option) {
        if (sInstance == null) {
            sInstance = new MessengerClient(context, option);
        }
        return sInstance;
    }

    /**
     * Volatile so that clearing it in the connection callback is seen by callers of
     * subscribeMessage and unsubscribeMessage on other threads.
     */
    private volatile boolean mPendingBind = false;
    private LinkedList<MessageSubscriber> mPendingSubscriberList = null;
    private MessengerClient(Context context, Option option) {
        mPendingBind = true;
        Intent intent = new Intent("com.velrerel.intent.action.MESSENGER_SERVICE");
        final PackageManager pm = context.getPackageManager();
        final String pkg = context.getPackageName();
        intent.setPackage(pkg);
        // The action must resolve to exactly one service inside this package. Zero or several
        // matches throw, so the manifest must declare exactly one.
        final List<ResolveInfo> services = pm.queryIntentServices(intent, 0);
        final int servicesCount = (services == null) ? 0 : services.size();
        if (servicesCount != 1) {
            throw new RuntimeException("请在AndroidManifest.xml声明推送Service");
        }
        ResolveInfo service = services.get(0);
        String cls = service.serviceInfo.name;
        ComponentName cn = new ComponentName(pkg, cls);
        // The Option travels as a Parcelable extra under "_option"; MessengerService.onBind reads
        // it back to create its Dispatcher.
        intent.setComponent(cn).putExtra("_option", option);
        // mConn is already assigned at this point, because field initializers run before the
        // constructor body.
        context.bindService(intent, mConn, Context.BIND_AUTO_CREATE);

        mContext = context.getApplicationContext();
        mHandler = new ClientHandler(this);
        mReplyTo = new Messenger(mHandler);
    }

    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d("messager", "onServiceConnected " + name);
            mMessenger = new Messenger(service);
            // The bind command goes out before queued subscribers are registered; bind does not
            // use its context argument.
            bind(mContext);

            mDispatcher = Dispatcher.get();
            // Subscribers queued while connecting are registered in queue order and the queue is
            // emptied. Only then is mPendingBind cleared, so later subscriptions register
            // directly.
            if (mPendingSubscriberList != null && !mPendingSubscriberList.isEmpty()) {
                for (MessageSubscriber subscriber : mPendingSubscriberList) {
                    mDispatcher.registerSubscriber(subscriber);
                }
                mPendingSubscriberList.clear();
            }
            mPendingBind = false;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private static class ClientHandler extends Handler {
        private WeakReference<MessengerClient> mClient = null;
        ClientHandler(MessengerClient client) {
            mClient = new WeakReference<MessengerClient>(client);
        }
        @Override
        public void handleMessage(Message msg) {
        }
    }

    /**
     * Needs a connected service, since mMessenger is set only in onServiceConnected; unbind,
     * resume and pause are dropped until then (or for good when onBind gave no binder). The what
     * codes 1 to 4 here and below must match the switch in MessengerService.ServiceHandler.
     */
    public void bind(Context context) {
        try {
            Message msg = Message.obtain();
            msg.what = Constant.MESSENGER_EVENT_BIND;
            mMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放资源，在这里会解绑定推送服务。
     * @param context 初始化所使用的上下文
     */
    public void release(Context context) {
        // Clearing the singleton makes a later getInstance build a new client and bind again.
        // Dispatcher registrations are not touched here.
        context.unbindService(mConn);
        mContext = null;
        sInstance = null;
    }

    /**
     * 通知推送服务执行解绑定。
     * @param context 初始化所使用的上下文
     */
    public void unbind(Context context) {
        try {
            Message msg = Message.obtain();
            msg.what = Constant.MESSENGER_EVENT_UNBIND;
            if (mMessenger != null) {
                mMessenger.send(msg);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void resume(Context context) {
        try {
            Message msg = Message.obtain();
            msg.what = Constant.MESSENGER_EVENT_RESUME;
            if (mMessenger != null) {
                mMessenger.send(msg);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void pause(Context context) {
        try {
            Message msg = Message.obtain();
            msg.what = Constant.MESSENGER_EVENT_PAUSE;
            if (mMessenger != null) {
                mMessenger.send(msg);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 订阅消息推送。<br>
     * 服务尚未连接时，订阅者会先被缓存，连接成功后再注册。
     * @param context Android上下文
     * @param subscriber 消息订阅者
     */
    public void subscribeMessage(Context context, MessageSubscriber subscriber) {
        subscribeMessage(context, subscriber, null);
    }
    public void subscribeMessage(Context context, MessageSubscriber subscriber, TagFilter filter) {
        if (subscriber != null) {
            subscriber.setContext(context);
            if (filter != null) {
                subscriber.setTagFilter(filter);
            }
            // While connecting, a subscriber already queued (by equals) is not added twice. A
            // non-null filter replaces the subscriber's earlier one even before registration.
            if (mPendingBind) {
                if (mPendingSubscriberList == null) {
                    mPendingSubscriberList = new LinkedList<MessageSubscriber>();
                }
                if (!mPendingSubscriberList.contains(subscriber)) {
                    mPendingSubscriberList.add(subscriber);
                }
            } else {
                // mDispatcher is set here because mPendingBind is cleared only after
                // onServiceConnected has assigned it.
                mDispatcher.registerSubscriber(subscriber);
            }
        }
    }

    /**
     * 取消订阅推送。
     * @param subscriber 消息订阅者
     */
    public void unsubscribeMessage(MessageSubscriber subscriber) {
        if (mPendingBind) {
            if (mPendingSubscriberList != null) {
                mPendingSubscriberList.remove(subscriber);
            }
        } else {
            mDispatcher.unregisterSubscriber(subscriber);
        }
        if (subscriber != null) {
            // A null context makes MessengerReceiver skip this subscriber in every dispatch.
            subscriber.setContext(null);
        }
    }
}
