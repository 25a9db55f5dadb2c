/*
 * Presets the Tianjin flavor: token requests go through an HTTP proxy at wwb.host, port 10011, and
 * no flavor hostname is set.
 */
package com.velrerel.kit.media;

/**
 * Media player for Tianjin APP flavor.
 */
public class TianjinMediaPlayer extends WanbaMediaPlayer {

  public TianjinMediaPlayer() {
    Options options = new OptionsBuilder()
            .proxyIp(System.getProperty("wwb.host", "203.0.113.20"))
            .proxyPort(10011)
            .tokenResolverUrl("http://" + System.getProperty("wwb.host", "203.0.113.10") + ":26080/playurl/flavor/tianjin/name/")
            .build();
    setOptions(options);
  }
}
