/*
 * Emits a periodic BEAT on a java.util.Timer while the server has the client bound. alive()
 * schedules the task at a fixed rate, dead() cancels and drops timer and task, and relive()
 * rebuilds both before scheduling; isDead() tells the states apart.
 */
package com.velrerel.kit.messenger.internal;

import io.socket.client.Socket;

import java.util.Timer;
import java.util.TimerTask;

public class Heart {

    private long          mTimeout = 0l;
    private Socket        mSocket = null;

    private Timer         mTimer = null;
    private Beat          mBeat = null;

    public Heart(Socket socket, long timeout){
        mTimeout = timeout;
        mSocket = socket;
        initTimer(socket);
    }

    public Heart(Socket socket){
        // Uses the socket manager's timeout less 5000 ms; a 20000 ms timeout, for example, gives a
        // beat every 15000 ms.
        this(socket, (socket.io().timeout() - 5000l));
    }

    private void initTimer(Socket socket){
        mTimer = new Timer();
        mBeat = new Beat(socket);
    }

    void alive(){

        if(mTimer != null && mBeat != null) {

            try {
                // A Timer accepts a TimerTask only once, so a repeated alive() throws; the catch
                // then builds a new timer and task and schedules again.
                mTimer.scheduleAtFixedRate(mBeat, mTimeout, mTimeout);
            } catch (Exception e) {
                e.printStackTrace();

                try {
                    mTimer.cancel();
                }catch(Exception ex){
                    ex.printStackTrace();
                }

                initTimer(mSocket);
                alive();
            }
        }
    }

    void dead(){
        mTimer.cancel();
        mTimer = null;
        mBeat.socket = null;
        mBeat = null;
    }

    boolean isDead(){
        return mTimer == null;
    }

    void relive(){
        initTimer(mSocket);
        alive();
    }

    private static class Beat extends TimerTask {

        private Socket socket = null;

        Beat(Socket s){
            socket = s;
        }

        @Override
        public void run() {

            if(socket.connected()) {
                socket.emit(Constant.EVENT_BEAT, socket.id());
            }

        }
    }

}
