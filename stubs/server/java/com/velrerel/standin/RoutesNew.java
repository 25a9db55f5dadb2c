/*
 * Stand-in server: the endpoints of the newer screens (activity/, fragment/, model/), answered from the catalogue and the box's state.
 */
package com.velrerel.standin;

public class RoutesNew {
    private final StandInServer server;

    RoutesNew(StandInServer server) {
        this.server = server;
    }

    void register() {
    }
}
