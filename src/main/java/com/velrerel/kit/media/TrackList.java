package com.velrerel.kit.media;

import java.util.ArrayList;
import java.util.List;

/**
 * Play list for media player.
 */
public class TrackList {

  /**
   * Position is kept separately from the list, so add, remove and clear leave it unchanged.
   */
  List<Track> mTracks = null;
  private int mCurrentPosition = 0;

  /**
   * Package-private, so lists are created inside this package only.
   */
  TrackList() {
    mTracks = new ArrayList<Track>();
  }

  /**
   * Add track to play list.
   *
   * @param track track to add
   */
  public void add(Track track) {
    mTracks.add(track);
  }

  /**
   * Remove track from list, will not stop playing if the
   * track is playing. Just ignore it next time.
   *
   * @param track track to remove
   */
  public void remove(Track track) {
    mTracks.remove(track);
  }

  /**
   * Clear play list.
   */
  public void clear() {
    mTracks.clear();
  }

  /**
   * Get if the play list is empty.
   *
   * @return true if empty otherwise false
   */
  public boolean isEmpty() {
    return mTracks.isEmpty();
  }

  /**
   * Get the size of play list.
   *
   * @return count of tracks in the list
   */
  public int count() {
    return mTracks.size();
  }

  /**
   * Load the play list, move play position pointer to 0.
   *
   * @return current playing track
   */
  Track load() {
    // Precondition: the list must not be empty, or current() throws IndexOutOfBoundsException.
    mCurrentPosition = 0;
    return current();
  }

  /**
   * Get current play position. Start position is 0.
   *
   * @return position of current palying
   */
  public int currentPosition() {
    return mCurrentPosition;
  }

  /**
   * Get track at specified position.They Will not change current
   * play position.
   *
   * @param position index to get track
   * @return track detail it is a valid position
   */
  public Track get(int position) {
    // Throws IndexOutOfBoundsException for a position outside 0..count()-1.
    return mTracks.get(position);
  }

  /**
   * Get current playing track detail. Same as {@link #get(int)}
   * invoked with current play position. More conviet call then
   * {@link #get(int)}.
   *
   * @return current playing track
   */
  public Track current() {
    return mTracks.get(mCurrentPosition);
  }

  /**
   * Switch to next play track. Different from {@link #current()},
   * This method will make current play position move to next.
   *
   * @return next play track
   */
  public Track next() {
    int next = mCurrentPosition + 1;
    // Wraps around: with 3 tracks, position 2 moves to 0. On an empty list get(0) throws.
    if (next > (mTracks.size() - 1)) {
      next = 0;
    }
    mCurrentPosition = next;
    return mTracks.get(mCurrentPosition);
  }

  /**
   * Switch to previous play track.
   * @see {@link #next()} for more details.
   *
   * @return previous track.
   */
  public Track previous() {
    int previous = mCurrentPosition - 1;
    // Wraps backwards: with 3 tracks, position 0 moves to 2.
    if (previous < 0) {
      previous = mTracks.size() - 1;
    }
    mCurrentPosition = previous;
    return mTracks.get(mCurrentPosition);
  }
}
