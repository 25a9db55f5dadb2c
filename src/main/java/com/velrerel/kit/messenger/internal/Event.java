/*
 * Declares four lower-case event name strings as interface constants, separate from Constant's
 * three-letter names.
 */
package com.velrerel.kit.messenger.internal;

/**
 * Event constants definition
 */
public interface Event {

    /// event
    String          ERROR       = "error";
    String          BIND        = "bind";
    String          UNBIND      = "unbind";
    String          MESSAGE     = "message";

}
