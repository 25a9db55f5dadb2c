/*
 * Pool base that keeps only the capacity given at construction; it stores no events, so size stays
 * zero and flush does nothing.
 */
package com.velrerel.kit.logger.internal.pool;

import com.velrerel.kit.logger.internal.LogEventPool;

/**
 * Abstract event object pool
 */
public abstract class BaseEventPool implements LogEventPool {
    private int mCapacity = 0;

    public BaseEventPool(int capacity) {
        mCapacity = capacity;
    }

    @Override
    public int capacity() {
        return mCapacity;
    }

    @Override
    public int size() {
        // Constant zero, since no event storage exists here.
        return 0;
    }

    @Override
    public void flush() {
        // dumy
    }
}
