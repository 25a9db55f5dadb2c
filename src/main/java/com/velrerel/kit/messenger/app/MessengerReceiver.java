/*
 * Turns the event broadcasts from MessengerService back into callbacks, keyed by the "_event"
 * extra. Its values bind, unbind, message and error are the strings the service's delegate
 * publishes. Each handleXxx hook only forwards to the overridable onXxx, so a subclass can
 * intercept at either level. Dispatching reads the subscriber list from Dispatcher.get() and skips
 * subscribers whose context is null, which keeps unsubscribed ones quiet. Only message events also
 * check the subscriber's tags.
 */
package com.velrerel.kit.messenger.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.velrerel.kit.messenger.Letter;
import com.velrerel.kit.messenger.MessageSubscriber;
import com.velrerel.kit.messenger.internal.Dispatcher;

import java.util.List;

import org.json.JSONException;

/**
 * @ignore
 * 消息接收机。<br />
 * 接收{@link MessengerService}投递的事件广播，先交给对应的onXxx()处理，
 * 返回false时再分发给已注册的{@link MessageSubscriber}。<br />
 * - bind事件：{@link MessengerReceiver#onBind()}<br />
 * - unbind事件：{@link MessengerReceiver#onUnbind(String)}<br />
 * - message事件：{@link MessengerReceiver#onReceiveMessage(String, Letter)}，
 * 结果码不为成功时转为{@link MessengerReceiver#onReceiveError(String, int, String)}<br />
 * - error事件：{@link MessengerReceiver#onNetworkError(Exception)}<br />
 */
public class MessengerReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = MessengerReceiver.class.getSimpleName();

    /**
     * These extra keys are shared with MessengerService.publishMessage. The service omits the tag
     * and body extras when their values are null, so reading them here can yield null.
     */
    public static final String EXTRA_EVENT = "_event";
    public static final String EXTRA_UNBIND_REASON = "_reason";
    public static final String EXTRA_MESSAGE_TAG = "_tag";
    public static final String EXTRA_MESSAGE_BODY = "_body";

    @Override
    public void onReceive(Context context, Intent intent) {
        String event = intent.getStringExtra(EXTRA_EVENT);
        Log.d(LOG_TAG, "@@@ >> handle event " + event);
        // Any other event name falls through every branch and nothing happens.
        if (event.equals("bind")) { // 绑定操作返回的事件
            if (!handleBindEvent()) {
                dispatchBindEvent();
            }
        } else if (event.equals("unbind")) { // 解绑定操作返回的事件
            String reason = intent.getStringExtra(EXTRA_UNBIND_REASON);
            if (!handleUnbindEvent(reason)) {
                dispatchUnbindEvent(reason);
            }
        } else if (event.equals("message")) { // 接收服务器推送过来的消息
            String tag = intent.getStringExtra(EXTRA_MESSAGE_TAG);
            String messageBody = intent.getStringExtra(EXTRA_MESSAGE_BODY);
            try {
                // Letter.obtain throws only when the body is not valid JSON. A JSON body with
                // missing or mistyped fields still yields a Letter, whose code is then UNKNOWN.
                Letter msg = Letter.obtain(messageBody);
                // Only code 1 (OK) is delivered as a message. For example, a body with resultCode
                // 0 reaches onReceiveError with code 0 and the body's message text.
                if (msg.getResultCode() == Letter.ResultCode.OK) {
                    if (!handleReceiveMessageEvent(tag, msg)) {
                        dispatchReceiveMessageEvent(tag, msg);
                    }
                } else {
                    if (!handleReceiveErrorEvent(tag, msg.getResultCode(), msg.getMessage())) {
                        dispatchReceiveErrorEvent(tag, msg.getResultCode(), msg.getMessage());
                    }
                }
            } catch (JSONException e) {
                // A body that is not valid JSON is reported as an error with code UNKNOWN (-1) and
                // the parser's message.
                e.printStackTrace();
                if (!handleReceiveErrorEvent(tag, Letter.ResultCode.UNKNOWN, e.getMessage())) {
                    dispatchReceiveErrorEvent(tag, Letter.ResultCode.UNKNOWN, e.getMessage());
                }
            }
        } else if (event.equals("error")) { // 网络异常等错误
            // The service sends only the error's message text, so it is wrapped in a new
            // RuntimeException here. The original exception type and stack trace do not arrive.
            Exception e = new RuntimeException(intent.getStringExtra(EXTRA_MESSAGE_BODY));
            if (!handleNetworkErrorEvent(e)) {
                dispatchNetworkErrorEvent(e);
            }
        }
    }

    public void dispatchBindEvent() {
        Dispatcher core = Dispatcher.get();
        if (core != null) {
            List<MessageSubscriber> subscriberList = core.subscribers();
            for (MessageSubscriber subscriber : subscriberList) {
                if (subscriber.getContext() != null) {
                    subscriber.onBind(subscriber.getContext());
                }
            }
        }
    }

    protected boolean handleBindEvent() {
        return onBind();
    }

    /**
     * @ignore
     * 收到绑定事件时被调用。
     * @return true表示已处理，不再分发给订阅者
     */
    public boolean onBind() {
        // The default false lets every bind event reach subscribers unless a subclass overrides
        // it; the other onXxx defaults work the same way.
        return false;
    }

    public void dispatchUnbindEvent(String reason) {
        Dispatcher core = Dispatcher.get();
        if (core != null) {
            List<MessageSubscriber> subscriberList = core.subscribers();
            for (MessageSubscriber subscriber : subscriberList) {
                if (subscriber.getContext() != null) {
                    subscriber.onUnbind(subscriber.getContext(), reason);
                }
            }
        }
    }

    protected boolean handleUnbindEvent(String reason) {
        return onUnbind(reason);
    }

    /**
     * @ignore
     * 收到解绑定事件时被调用。
     * @param reason 消息解绑定原因
     * @return true表示已处理，不再分发给订阅者
     */
    public boolean onUnbind(String reason) {
        return false;
    }

    public void dispatchReceiveMessageEvent(String tag, Letter message) {
        Dispatcher core = Dispatcher.get();
        if (core != null) {
            List<MessageSubscriber> subscriberList = core.subscribers();
            for (MessageSubscriber subscriber : subscriberList) {
                // A subscriber with no TagFilter receives every tag, including a null tag when the
                // broadcast carried none. A subscriber with a filter receives only the tags it
                // lists.
                if (subscriber.getContext() != null && subscriber.hasTag(tag)) {
                    subscriber.onReceiveMessage(subscriber.getContext(), tag, message);
                }
            }
        }
    }

    protected boolean handleReceiveMessageEvent(String tag, Letter message) {
        return onReceiveMessage(tag, message);
    }

    /**
     * @ignore
     * 接收到推送消息。
     * @param tag 当前消息的标签
     * @param message 接收到的消息
     * @return true表示已处理，不再分发给订阅者
     */
    public boolean onReceiveMessage(String tag, Letter message) {
        return false;
    }

    public void dispatchReceiveErrorEvent(String tag, int errCode, String errorMsg) {
        Dispatcher core = Dispatcher.get();
        if (core != null) {
            List<MessageSubscriber> subscriberList = core.subscribers();
            for (MessageSubscriber subscriber : subscriberList) {
                if (subscriber.getContext() != null) {
                    subscriber.onReceiveError(subscriber.getContext(), tag, errCode, errorMsg);
                }
            }
        }
    }

    protected boolean handleReceiveErrorEvent(String tag, int errCode, String errorMsg) {
        return onReceiveError(tag, errCode, errorMsg);
    }

    /**
     * @ignore
     * 接收推送消息返回的错误信息。
     * @param tag 当前消息的标签
     * @param errCode 接收错误代码
     * @param errMsg 接收到的错误信息
     * @return true表示已处理，不再分发给订阅者
     */
    public boolean onReceiveError(String tag, int errCode, String errMsg) {
        return false;
    }

    public void dispatchNetworkErrorEvent(Exception e) {
        Dispatcher core = Dispatcher.get();
        if (core != null) {
            List<MessageSubscriber> subscriberList = core.subscribers();
            for (MessageSubscriber subscriber : subscriberList) {
                if (subscriber.getContext() != null) {
                    subscriber.onNetworkError(subscriber.getContext(), e);
                }
            }
        }
    }

    protected boolean handleNetworkErrorEvent(Exception e) {
        return onNetworkError(e);
    }

    /**
     * @ignore
     * 网络错误时被调用，会将异常信息返回。
     * @param e 网络异常信息
     * @return true表示已处理，不再分发给订阅者
     */
    public boolean onNetworkError(Exception e) {
        return false;
    }
}
