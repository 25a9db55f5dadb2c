/*
 * Thin wrapper over socket emits: sendEvent sends one payload, sendEmptyEvent sends the name
 * alone, and sendMessage uses the socket's send for the default message event.
 */
package com.velrerel.kit.messenger.internal;

import io.socket.client.Socket;

/**
 * Socket Sender
 */
public class Sender {

    private Socket mSocket = null;

    public Sender(Socket socket){
        mSocket = socket;
    }

    public void sendEvent(String event, Object data){

        mSocket.emit(event, data);

    }

    public void sendEmptyEvent(String event){

        mSocket.emit(event);

    }

    public void sendMessage(Object data){

        mSocket.send(data);

    }

}
