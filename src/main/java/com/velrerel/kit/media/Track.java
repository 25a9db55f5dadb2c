package com.velrerel.kit.media;

/**
 * Audio/Video file entity class.
 */
public class Track {
  /**
   * Video/Audio source url.
   */
  public String dataSource = null;
}
