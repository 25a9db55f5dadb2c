package com.velrerel.kit.messenger;

import com.velrerel.kit.messenger.internal.Event;

/**
 * 推送事件。
 */
public interface MessengerEvent extends Event {

}
