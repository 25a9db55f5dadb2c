package com.velrerel.kit.messenger;

import android.content.Context;

/**
 * 消息订阅者。<br>
 * 标签机制：<br>
 * 订阅者可以设置{@link TagFilter}，只接收带有指定标签的消息；未设置标签过滤器时接收所有标签的消息。
 */
public abstract class MessageSubscriber {

    /**
     * Null means every tag is accepted; once a filter exists, only listed tags match, and an empty
     * filter matches none.
     */
    private TagFilter mTagFilter = null;
    public void setTagFilter(TagFilter tagFilter) {
        this.mTagFilter = tagFilter;
    }
    /**
     * The first call switches the subscriber from accepting all tags to only the added ones;
     * duplicates are kept.
     */
    public void addTag(String tag) {
        if (mTagFilter == null) {
            mTagFilter = new TagFilter();
        }
        mTagFilter.addTag(tag);
    }
    public boolean hasTag(String tag) {
        if (mTagFilter == null)
            return true;
        else
            return mTagFilter.hasTag(tag);
    }

    private Context mContext = null;
    /**
     * MessengerReceiver skips subscribers whose context is null, so clearing it stops delivery.
     */
    void setContext(Context context) {
        mContext = context;
    }

    /**
     * @ignore
     * 获取当前上下文。
     * @return 上下文
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * @ignore
     * 绑定推送服务成功时被调用。
     * @param context 当前{@link MessageSubscriber}订阅的上下文
     */
    public void onBind(Context context) {}

    /**
     * @ignore
     * 解绑定推送服务时被调用。
     * @param context 当前{@link MessageSubscriber}订阅的上下文
     * @param reason 消息解绑定原因
     */
    public void onUnbind(Context context, String reason) {}

    /**
     * @ignore
     * 接收推送消息返回的错误信息。
     * @param context 当前{@link MessageSubscriber}订阅的上下文
     * @param tag 当前消息的标签
     * @param errorCode 接收错误代码
     * @param message 接收到的错误信息
     */
    public void onReceiveError(Context context, String tag, int errorCode, String message) {}

    /**
     * @ignore
     * 网络错误时被调用，会将异常信息返回。
     * @param context 当前{@link MessageSubscriber}订阅的上下文
     * @param e 网络异常信息
     */
    public void onNetworkError(Context context, Exception e) {}

    /**
     * @ignore
     * 接收到推送消息。
     * @param context 当前{@link MessageSubscriber}订阅的上下文
     * @param tag 当前消息的标签
     * @param message 接收到的消息
     */
    public abstract void onReceiveMessage(Context context, String tag, Letter message);
}
