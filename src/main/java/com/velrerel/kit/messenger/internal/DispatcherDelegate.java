/*
 * Callback base class with empty bodies, so a delegate overrides only the events it needs; the
 * dispatcher calls these from its receiver listener, and onEventError's what carries one of
 * Constant's error codes.
 */
package com.velrerel.kit.messenger.internal;

import org.json.JSONObject;

public class DispatcherDelegate {

    public void onEventBind(){

    }

    public void onEventUnbind(){

    }

    public void onEventResume(){

    }

    public void onEventPause(){

    }

    public void onEventConnect(){

    }

    public void onEventDisconnect(String reason){

    }

    public void onEventError(int what, Exception error){

    }

    public void onEventTimeout(long timeout){

    }

    public void onEventMessage(String tag, JSONObject data){

    }

    public void onEventReconnect(int attemps){

    }

    public void onEventReconnecting(int attemps){

    }

    public void onEventReconnectAttemps(int attemps){

    }


}
