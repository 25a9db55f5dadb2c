package com.velrerel.kit.media;

/**
 * Factory class to produce delegate of Android's {@link android.media.MediaPlayer}.
 */
public class WanbaMediaPlayerFactory {
  public static WanbaMediaPlayer getMeidaPlayerForFlavor(String flavor) {
    if ("tianjin".equals(flavor)) {
      return new TianjinMediaPlayer();
    } else if ("anhui".equals(flavor)) {
      return new AnhuiMediaPlayer();
    }
    // Any other flavor, null included, gets ShataMediaPlayer.
    return new ShataMediaPlayer();
  }
}
