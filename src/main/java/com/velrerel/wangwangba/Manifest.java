/*
 * Holds the name of the app's custom messenger receiver permission string.
 */
package com.velrerel.wangwangba;

public final class Manifest {
  public static final class permission {
    public static final String MESSENGER_RECEIVER="com.velrerel.permission.MESSENGER_RECEIVER";
  }
}
