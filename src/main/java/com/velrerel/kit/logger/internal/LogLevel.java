package com.velrerel.kit.logger.internal;

/**
 * Log levels; the value is the level tag written at the head of an encoded log line.
 */
public enum LogLevel {
    LEVEL_INFO("I"),
    LEVEL_DEBUG("D"),
    LEVEL_WARN("W"),
    LEVEL_ERROR("E");

    private final String mValue;

    LogLevel(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }
}
