/*
 * Stand-in for the push server (kit/messenger): a socket.io server on port 8069.
 */
package com.velrerel.standin;

public class PushServer {
    private final StandInServer server;

    PushServer(StandInServer server) {
        this.server = server;
    }

    void start() {
    }
}
