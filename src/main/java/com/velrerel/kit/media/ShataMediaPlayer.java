/*
 * Sets up the shared media player with a token resolver address. Its host comes from a system
 * property, with a fixed fallback when none is set.
 */
package com.velrerel.kit.media;

/**
 * Media player for every other APP flavor.
 */
public class ShataMediaPlayer extends WanbaMediaPlayer {

  public ShataMediaPlayer() {
    Options options = new OptionsBuilder()
            .tokenResolverUrl("http://" + System.getProperty("wwb.host", "203.0.113.10") + ":26080/playurl/flavor/shata/token/")
            .build();
    setOptions(options);
  }
}
