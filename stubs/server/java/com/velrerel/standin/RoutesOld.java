/*
 * Stand-in server: the endpoints of the older screens (root package), answered from the catalogue and the box's state.
 */
package com.velrerel.standin;

public class RoutesOld {
    private final StandInServer server;

    RoutesOld(StandInServer server) {
        this.server = server;
    }

    void register() {
    }
}
