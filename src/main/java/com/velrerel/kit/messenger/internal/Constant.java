/*
 * Holds the shared constants: intent names, the three-letter socket event names that the
 * dispatcher listens for and emits, the error codes it hands its delegate, and a numbered set of
 * messenger event codes.
 */
package com.velrerel.kit.messenger.internal;

/**
 * 消息推送服务的常量值
 */
public class Constant {

    public static final String      ACTION_MESSENGER_SERVICE = "com.velrerel.intent.action.MESSENGER_SERVICE";
    public static final String      ACTION_MESSENGER_RECEIVER = "com.velrerel.intent.action.MESSENGER_RECEIVER";
    public static final String      PERMISSION_MESSENGER_RECEIVER = "com.velrerel.permission.MESSENGER_RECEIVER";

    /**
     * Short event names exchanged with the server over the socket; the dispatcher emits them
     * through Sender and registers a listener for each.
     */
    public static final String      EVENT_MESSAGE = "MSG";
    public static final String      EVENT_BIND = "BND";         //bind request
    public static final String      EVENT_UNBIND = "UBD";
    public static final String      EVENT_HELLO = "HEL";
    public static final String      EVENT_PAUSE = "PUS";
    public static final String      EVENT_RESUME = "RSM";

    /**
     * Emitted by Heart at a fixed rate with the socket id as its only argument.
     */
    public static final String      EVENT_BEAT = "BET";

    //消息推送内部错误
    public static final int         ERROR_CONNECT               = 0x10001;
    /**
     * Passed as the what argument of DispatcherDelegate.onEventError, together with the exception
     * that caused it.
     */
    public static final int         ERROR_RECONNECT             = 0x10002;
    public static final int         ERROR_RECONNECT_FAILED      = 0x10003;
    public static final int         ERROR_UNKNOWN               = 0x10004;
    public static final int         ERROR_PARSE_JSON            = 0x10005;

    /**
     * Numbered one through six in the order bind, unbind, resume, pause, release, error.
     */
    public static final int         MESSENGER_EVENT_BIND        = 0x01;
    public static final int         MESSENGER_EVENT_UNBIND      = 0x02;
    public static final int         MESSENGER_EVENT_RESUME      = 0x03;
    public static final int         MESSENGER_EVENT_PAUSE       = 0x04;
    public static final int         MESSENGER_EVENT_RELEASE     = 0x05;
    public static final int         MESSENGER_EVENT_ERROR       = 0x06;

}
