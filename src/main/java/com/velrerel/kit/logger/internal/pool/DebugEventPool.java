package com.velrerel.kit.logger.internal.pool;

/**
 * Pool used to save debug logs.
 */
public class DebugEventPool extends BaseEventPool {

    /**
     * Creates a event pool with given maximum {@code capacity}.
     *
     * @param capacity the maximum number of logs that the pool can
     *                 hold.
     */
    public DebugEventPool(int capacity) {
        // Capacity goes to the base class unchecked, so any int is accepted.
        super(capacity);
    }
}
