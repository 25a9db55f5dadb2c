/*
 * Describes a log event pool by its size and capacity, and lets it be flushed.
 */
package com.velrerel.kit.logger.internal;

public interface LogEventPool {

    int size();

    int capacity();

    void flush();
}
