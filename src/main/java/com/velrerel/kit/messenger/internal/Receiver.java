/*
 * Bridges socket.io events to a single listener: on() adds one callback per event name, and each
 * callback forwards that name with its first argument, or null when there is none. Callbacks reach
 * the Receiver only through a weak reference, so they drop events once it is collected. offAll
 * removes socket listeners, for one event or all.
 */
package com.velrerel.kit.messenger.internal;

import android.util.Log;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.lang.ref.WeakReference;

/**
 * Socket Receiver
 */
public class Receiver {

    private static final String LOG_TAG = Receiver.class.getSimpleName();

    private Socket              mSocket = null;
    private OnReceivedListener  mListener = null;

    public Receiver(Socket socket){
        mSocket = socket;
    }

    Receiver on(String event){
        if(mSocket != null){

            // Any existing listener for the event, even one added elsewhere, makes this skip, so
            // calling on() twice never doubles delivery.
            if(mSocket.hasListeners(event)){
                Log.w(LOG_TAG, "@@@ event " + event + " is already listened" );
            }else {

                Log.d(LOG_TAG, "@@@ >> receiver on " + event);

                mSocket.on(event, new EventCallback(event, this));

            }

        }

        return this;

    }

    void offAll(String event){

        if(mSocket.hasListeners(event)){
            mSocket.off(event);
        }

    }

    void offAll(){

        mSocket.off();

    }

    void setListener(OnReceivedListener listener){
        mListener = listener;
    }

    public interface OnReceivedListener{

        void onReceive(String event, Object data);

    }

    private static class EventCallback implements Emitter.Listener {

        private WeakReference<Receiver>     mReceiver = null;
        private String                  mEvent = null;

        EventCallback(String event, Receiver receiver){
            mEvent = event;
            mReceiver = new WeakReference<Receiver>(receiver);
        }

        @Override
        public void call(Object... args) {

            Log.i(LOG_TAG, "@@@ on receiving " + mEvent + ", receiver " + mReceiver.get());

            Receiver receiver = mReceiver.get();
            if(receiver != null && receiver.mListener != null) {

                receiver.mListener.onReceive(mEvent, args == null || args.length <= 0 ? null : args[0]);

            }
        }
    }
}
