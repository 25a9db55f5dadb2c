/*
 * Minimal view of an outgoing call: its URL, a method code and its headers as flat name/value
 * pairs.
 */
package com.velrerel.kit.net;

public interface Request {
    int METHOD_GET = 1;
    int METHOD_POST = 2;

    String url();

    int method();

    String[] headers();
}
