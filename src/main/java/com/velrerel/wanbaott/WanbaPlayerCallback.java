/*
 * Player hooks: playback start with progress, playback end, progress updates.
 */
package com.velrerel.wanbaott;

public interface WanbaPlayerCallback
{
    void setStartPlayer(int progress);

    void setEndPlayer();

    void getProgress(float progress);
}
