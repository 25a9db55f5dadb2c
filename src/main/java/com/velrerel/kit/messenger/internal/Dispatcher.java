/*
 * Process-wide hub that owns one socket.io socket and the heartbeat, receiver and sender built on
 * it. create() builds it and stores it as the singleton; bind() connects, the server's HELLO
 * triggers a BIND request carrying the client identity, and the server's BIND reply starts the
 * heartbeat. Every socket event arrives through one receiver listener, which turns it into a call
 * on the delegate when one is set. UNBIND stops the heartbeat, closes the socket and removes all
 * listeners, so a later bind() registers them again. Pause state follows server replies, not the
 * calls that request them.
 */
package com.velrerel.kit.messenger.internal;

import android.util.Log;

import com.velrerel.kit.messenger.MessageSubscriber;
import com.velrerel.kit.messenger.Option;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Dispatcher {

    private static final String     LOG_TAG = Dispatcher.class.getSimpleName();

    /**
     * Replaced on every create() and cleared by release(); there is no locking around it, so
     * callers order create, get and release themselves.
     */
    private static Dispatcher       sInstance = null;

    private Heart                   mHeart = null;
    private Receiver                mReceiver = null;
    private Sender                  mSender = null;
    private Socket                  mSocket = null;

    private DispatcherDelegate      mDelegate = null;
    private Client                  mClient = null;

    /**
     * Written only from the receiver callback when the server sends PAUSE or RESUME; volatile so
     * pause() and resume() on other threads read the latest value.
     */
    private volatile boolean        mPaused = false;

    /**
     * Kept free of duplicates by registerSubscriber; this class only stores subscribers and never
     * delivers to them.
     */
    private List<MessageSubscriber> mSubscribers = new ArrayList<MessageSubscriber>();




    /**
     * Each call builds a new dispatcher with a new socket and overwrites the singleton; the
     * previous instance is not released or disconnected here.
     */
    public static Dispatcher create(Option option) throws URISyntaxException{
        sInstance = new Dispatcher(option);
        return sInstance;
    }

    /**
     * Null when create has not run yet or release() has cleared the instance (推送服务未初始化).
     */
    public static Dispatcher get() {
        return sInstance;
    }

    /**
     * Throws URISyntaxException when IO.socket cannot parse the host; the socket is created here
     * but not connected until bind().
     */
    private Dispatcher(Option option) throws URISyntaxException{

        IO.Options ops = new IO.Options();
        ops.reconnection = option.reconnect;
        ops.reconnectionAttempts = option.reconnectionAttempts;

        Log.d(LOG_TAG, "@@@ >> init Dispatcher socket host:" + option.getHost());

        mSocket = IO.socket(option.getHost(), ops);

        Log.d(LOG_TAG, "@@@ >> init Dispatcher heart timeout:" + option.timeout);
        // A positive timeout sets the beat period directly; zero or less lets Heart derive it from
        // the socket manager's timeout minus 5000 ms.
        if(option.timeout > 0l) {
            mHeart = new Heart(mSocket, option.timeout);
        }else{
            mHeart = new Heart(mSocket);
        }

        Log.d(LOG_TAG, "@@@ >> init Dispatcher receiver...");
        initReceiver();

        Log.d(LOG_TAG, "@@@ >> init Dispatcher sender");
        mSender = new Sender(mSocket);
        // The identity is copied once here, so later changes to the Option do not reach the BIND
        // request.
        mClient = Client.obtain(option);


    }

    /**
     * Builds a fresh Receiver each time; Receiver.on skips events that already have a socket
     * listener, so this only fills in missing registrations.
     */
    private void initReceiver(){
        mReceiver = new Receiver(mSocket);
        mReceiver.setListener(new Receiver.OnReceivedListener() {
            @Override
            public void onReceive(String event, Object data) {
                // Each cast assumes the type of the first argument socket.io passes for that
                // event; a different type there throws ClassCastException inside the socket
                // callback.
                switch (event) {
                    case io.socket.client.Socket.EVENT_CONNECT:
                        if(mDelegate != null){
                            mDelegate.onEventConnect();
                        }
                        break;

                    case io.socket.client.Socket.EVENT_ERROR:
                        if(mDelegate != null){
                            mDelegate.onEventError(Constant.ERROR_UNKNOWN, (Exception)data);
                        }
                        break;

                    case io.socket.client.Socket.EVENT_CONNECT_ERROR:
                        if(mDelegate != null){
                            mDelegate.onEventError(Constant.ERROR_CONNECT, (Exception)data);
                        }
                        break;

                    case io.socket.client.Socket.EVENT_CONNECT_TIMEOUT:
                        if(mDelegate != null){
                            mDelegate.onEventTimeout((Long)data);
                        }
                        break;

                    case io.socket.client.Socket.EVENT_RECONNECT_ERROR:
                        if(mDelegate != null){
                            mDelegate.onEventError(Constant.ERROR_RECONNECT, (Exception)data);
                        }
                        break;

                    case io.socket.client.Socket.EVENT_RECONNECT_FAILED:
                        if(mDelegate != null){
                            mDelegate.onEventError(Constant.ERROR_RECONNECT_FAILED, (Exception)data);
                        }
                        break;

                    case io.socket.client.Socket.EVENT_RECONNECT_ATTEMPT:
                        if(mDelegate != null){
                            mDelegate.onEventReconnectAttemps((Integer)data);
                        }
                        break;

                    case io.socket.client.Socket.EVENT_RECONNECTING:
                        if(mDelegate != null){
                            mDelegate.onEventReconnecting((Integer)data);
                        }
                        break;

                    case io.socket.client.Socket.EVENT_RECONNECT:
                        if(mDelegate != null){
                            mDelegate.onEventReconnect((Integer)data);
                        }
                        break;

                    case io.socket.client.Socket.EVENT_DISCONNECT:
                        if(mDelegate != null){
                            mDelegate.onEventDisconnect((String)data);
                        }
                        break;

                    case Constant.EVENT_BIND:
                        // The server's BIND reply starts the beat: after an unbind the heart's
                        // timer is gone, so relive() builds a new one, otherwise alive() schedules
                        // the existing one.
                        if(mHeart.isDead()){
                            mHeart.relive();
                        }else{
                            mHeart.alive();
                        }

                        if(mDelegate != null){
                            mDelegate.onEventBind();
                        }
                        break;

                    // The heartbeat stops before the socket closes so no beat is emitted on a
                    // closing socket. offAll then removes every socket listener; initReceiver
                    // registers them again at the next bind().
                    case Constant.EVENT_UNBIND:
                        mHeart.dead();
                        /**stop Heart Beat*/

                        mSocket.disconnect();
                        mSocket.close();
                        mReceiver.offAll();
                        if(mDelegate != null){
                            mDelegate.onEventUnbind();
                        }
                        break;

                    case Constant.EVENT_HELLO:
                        JSONObject result = (JSONObject) data;

                        try {
                            // A missing or zero bind field means this socket is not yet bound, so
                            // BIND is sent with the client identity; {"bind":0} sends it,
                            // {"bind":1} sends nothing. A malformed bind value is only printed.
                            if (!result.has("bind") || result.getInt("bind") == 0) {
                                mSender.sendEvent(Constant.EVENT_BIND, mClient.encode(new JSONObject()));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;

                    case Constant.EVENT_RESUME:
                        // mPaused changes only here and in PAUSE below, once the server confirms,
                        // not when pause() or resume() is called.
                        mPaused = false;
                        if(mDelegate != null){
                            mDelegate.onEventResume();
                        }
                        break;

                    case Constant.EVENT_PAUSE:
                        mPaused = true;
                        if(mDelegate != null){
                            mDelegate.onEventPause();
                        }
                        break;

                    case Constant.EVENT_MESSAGE:
                        // A MESSAGE needs a string tag and an object body; if either is missing or
                        // of another type the delegate gets ERROR_PARSE_JSON instead. Without a
                        // delegate the message is dropped unparsed.
                        if(mDelegate != null){
                            JSONObject res = (JSONObject)data;
                            try {

                                String tag = res.getString("tag");
                                JSONObject body = res.getJSONObject("body");

                                mDelegate.onEventMessage(tag, body);

                            } catch (JSONException e) {

                                e.printStackTrace();

                                mDelegate.onEventError(Constant.ERROR_PARSE_JSON, e);

                            }
                        }
                        break;
                }
            }
        });

        // BEAT is registered as well, but the switch above has no case for it, so beats from the
        // server are received and ignored.
        mReceiver.on(io.socket.client.Socket.EVENT_CONNECT).
                on(io.socket.client.Socket.EVENT_CONNECT_ERROR).
                on(io.socket.client.Socket.EVENT_CONNECT_TIMEOUT).
                on(io.socket.client.Socket.EVENT_DISCONNECT).
                on(io.socket.client.Socket.EVENT_RECONNECT).
                on(io.socket.client.Socket.EVENT_RECONNECT_ERROR).
                on(io.socket.client.Socket.EVENT_RECONNECT_FAILED).
                on(io.socket.client.Socket.EVENT_RECONNECT_ATTEMPT).
                on(io.socket.client.Socket.EVENT_RECONNECTING).
                on(Constant.EVENT_MESSAGE).
                on(Constant.EVENT_BEAT).
                on(Constant.EVENT_BIND).
                on(Constant.EVENT_UNBIND).
                on(Constant.EVENT_HELLO).
                on(Constant.EVENT_PAUSE).
                on(Constant.EVENT_RESUME);

    }

    /**
     * This only opens the connection. The BIND request is sent later, when the server replies with
     * HELLO. After an unbind removed every socket listener, they are registered again first.
     */
    public void bind(){

        Log.d(LOG_TAG, "@@@ >> bind() " + mSocket.connected());

        // HELLO's listener serves as the marker: offAll at unbind removes it along with the rest,
        // so its absence means the listeners must be added again.
        if(!mSocket.hasListeners(Constant.EVENT_HELLO)){
            initReceiver();
        }

        if(!mSocket.connected()){
            mSocket.connect();
        }else{
            Log.w(LOG_TAG, "@@@ >> socket "+mSocket.id()+" is connecting...");
        }

    }

    /**
     * Reflects only the socket connection, not whether the server has answered BIND.
     */
    public boolean isBind(){
        return mSocket.connected();
    }

    public void unbind(){
        Log.d(LOG_TAG, "@@@ >> unbind()");
        // Only asks the server; stopping the heartbeat, closing the socket and removing listeners
        // happen when the server echoes UNBIND.
        mSender.sendEmptyEvent(Constant.EVENT_UNBIND);
    }

    /**
     * Clears the delegate and the singleton, so get() returns null afterwards. The socket is left
     * as it is.
     */
    public void release(){
        mDelegate = null;
        sInstance = null;
    }

    public void resume(){
        Log.d(LOG_TAG, "@@@ >> resume() " + mPaused);
        // Since mPaused updates only on the server's reply, calling resume() or pause() twice
        // before that reply sends the event twice.
        if(mPaused) {
            mSender.sendEmptyEvent(Constant.EVENT_RESUME);
        }else{
            Log.w(LOG_TAG, "@@@ >> socket " + mSocket.id() + " active");
        }
    }

    public void pause(){
        Log.d(LOG_TAG, "@@@ >> pause() " + mPaused);
        if(!mPaused) {
            mSender.sendEmptyEvent(Constant.EVENT_PAUSE);
        }else{
            Log.w(LOG_TAG, "@@@ >> socket " + mSocket.id() + " suspend");
        }
    }

    public void registerSubscriber(MessageSubscriber subscriber){

        // Duplicates are detected with equals(), so registering the same subscriber twice keeps
        // one entry.
        if(!mSubscribers.contains(subscriber)){
            mSubscribers.add(subscriber);
        }

    }

    public void unregisterSubscriber(MessageSubscriber subscriber){

        if(mSubscribers.contains(subscriber)){
            mSubscribers.remove(subscriber);
        }

    }

    public List<MessageSubscriber> subscribers(){

        // The returned list is a read-only view, not a copy, so it changes as subscribers are
        // later added or removed.
        return Collections.unmodifiableList(mSubscribers);

    }

    public String getSocketId(){
        return mSocket.id();
    }

    public void setDelegate(DispatcherDelegate delegate){
        mDelegate = delegate;
    }
}
