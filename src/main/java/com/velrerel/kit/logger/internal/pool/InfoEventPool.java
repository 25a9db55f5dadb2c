package com.velrerel.kit.logger.internal.pool;

/**
 * Pool used to save info logs.
 */
public class InfoEventPool extends BaseEventPool {

    /**
     * Creates a event pool with given maximum {@code capacity}.
     *
     * @param capacity the maximum number of logs that the pool can
     *                 hold.
     */
    public InfoEventPool(int capacity) {
        // Capacity goes to the base class unchecked, so any int is accepted.
        super(capacity);
    }
}
