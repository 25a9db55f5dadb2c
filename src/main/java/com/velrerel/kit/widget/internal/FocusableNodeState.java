/*
 * Tracks one focusable node's lifecycle stage and its savable state. moveToState steps the stage
 * up or down and calls the FocusableNodeLifecycle callback for each stage it passes. saveState and
 * restoreState pass the node's own Parcelable to and from the lifecycle. That Parcelable is kept
 * inside a SavedState, which also holds the focused child index and the children's states.
 */
package com.velrerel.kit.widget.internal;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

import java.util.ArrayList;

public class FocusableNodeState {
	private static final String LOG_TAG = FocusableNodeState.class
			.getSimpleName();
	private FocusableNodeLifecycle mLifecycle = null;
	private SavedState mState = null;
	private int mCurrentState = STATE_NEW;

	/**
	 * The stage values are ordered, and moveToState depends on comparing them with < and >.
	 */
	public static final int STATE_NEW = 0;
	public static final int STATE_INITED = 1;
	public static final int STATE_STARTED = 2;
	public static final int STATE_RESUMED = 3;
	public static final int STATE_FOCUSED = 4;

	int getCurrentLifecycle() {
		return mCurrentState;
	}

	public FocusableNodeState(FocusableNodeLifecycle lifecycle) {
		mLifecycle = lifecycle;
		mState = new SavedState();
	}

	SavedState getState() {
		return mState;
	}

	/**
	 * Empties the saved data but leaves mCurrentState and the lifecycle as they are.
	 */
	void clear() {
		mState.currentFocusableItem = 0;
		mState.nodeState = null;
		mState.childrenState.clear();
	}

	/**
	 * Refreshes only nodeState from the lifecycle and returns the live mState object; the index
	 * and the children states go out unchanged.
	 */
	Parcelable saveState() {

		mState.nodeState = mLifecycle.onSaveState();
		return mState;
	}

	/**
	 * Anything that is not a SavedState, null included, is ignored; otherwise the object replaces
	 * mState and its nodeState, which may be null, goes to onRestoreState.
	 */
	void restoreState(Parcelable state) {
		if (state instanceof SavedState) {
			mState = (SavedState) state;
			mLifecycle.onRestoreState(mState.nodeState);
		}
	}

	/**
	 * With no lifecycle or an unchanged target, nothing happens. Going up, the switch enters at
	 * the current stage and falls through, so each stage crossed fires in order: NEW to RESUMED
	 * calls onAttached, onStart, then onResume. Going down mirrors this, so FOCUSED to STARTED
	 * calls onBlur then onPause.
	 */
	void moveToState(int newLifecycleState) {
		if (mLifecycle != null) {
			if (newLifecycleState != mCurrentState) {
				if (newLifecycleState > mCurrentState) {
					switch (mCurrentState) {
					case STATE_NEW:
						if (newLifecycleState > STATE_NEW) {
							mLifecycle.onAttached();
						}
					case STATE_INITED:
						if (newLifecycleState > STATE_INITED) {
							mLifecycle.onStart();
						}
					case STATE_STARTED:
						if (newLifecycleState > STATE_STARTED) {
							mLifecycle.onResume();
						}
					case STATE_RESUMED:
						if (newLifecycleState > STATE_RESUMED) {
							mLifecycle.onFocus();
						}
					}
				} else {
					switch (mCurrentState) {
					case STATE_FOCUSED:
						if (newLifecycleState < STATE_FOCUSED) {
							mLifecycle.onBlur();
						}
					case STATE_RESUMED:
						if (newLifecycleState < STATE_RESUMED) {
							mLifecycle.onPause();
						}
					case STATE_STARTED:
						if (newLifecycleState < STATE_STARTED) {
							mLifecycle.onStop();
						}
					case STATE_INITED:
						if (newLifecycleState < STATE_INITED) {
							mLifecycle.onDetached();
						}
					}
				}
				mCurrentState = newLifecycleState;
			}

		}
	}

	/**
	 * Parcel layout: index int, node state, child count int, then each child state; the reading
	 * constructor must keep this order.
	 */
	public static class SavedState implements Parcelable {
		// current focusable ui widget index.
		int currentFocusableItem = 0;
		// state of current focusable ui widget.
		Parcelable nodeState = null;
		// state of each child focusable ui widget.
		ArrayList<Parcelable> childrenState = new ArrayList<Parcelable>();
		ClassLoader loader = null;

		public SavedState() {
		}

		public SavedState(Parcel source, ClassLoader loader) {
			this.currentFocusableItem = source.readInt();
			this.nodeState = source.readParcelable(loader);
			int cnt = source.readInt();
			for (int i = 0; i < cnt; i++) {
				this.childrenState.add(source
						.readParcelable(loader));
			}
			this.loader = loader;

		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(currentFocusableItem);
			// always written (null included) so the reader stays in sync
			dest.writeParcelable(nodeState, flags);
			int cnt = childrenState.size();
			dest.writeInt(cnt);
			for (int i = 0; i < cnt; i++) {
				dest.writeParcelable(childrenState.get(i), flags);

			}

		}
		/**
		 * The compat creator supplies a ClassLoader, which the two-argument constructor passes on
		 * to rebuild the nested states.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat
				.newCreator(new ParcelableCompatCreatorCallbacks<SavedState>() {
					@Override
					public SavedState createFromParcel(Parcel in,
							ClassLoader loader) {
						return new SavedState(in, loader);
					}

					@Override
					public SavedState[] newArray(int size) {
						return new SavedState[size];
					}
				});
	}


}
