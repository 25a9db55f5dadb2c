/*
 * Plays short key sounds through a SoundPool, loading each resource on first use and caching its
 * sample id by resource id. A Preparer preloads several resources one at a time. While it runs,
 * each finished load plays muted, and the load callback tells the Preparer to start the next load.
 * The instance is a lazy singleton until release() unloads everything and clears it.
 */
package com.velrerel.wangwangba.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import java.util.LinkedList;

/**
 * 按键声的处理类
 */
public class SoundEffect {

    /**
     * Set lazily by getInstance and cleared by release(). getInstance has no synchronization, so
     * calls must come from one thread.
     */
    private static SoundEffect sInstance = null;

    private SoundPool mSoundPool = null;
    private Context mContext = null;
    private boolean mPreparing = false; //是否正在进行音频准备
    private AudioManager mAudioManager = null;
    /**
     * Maps resource id to SoundPool sample id and is filled by both play() and Preparer.
     */
    private SparseIntArray mSoundResTable = null;
    private InnerOnPrepareListener mPreparedListener = null;

    private SoundEffect(Context context) {
        mSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool sp, int sampleId, int status) {

                // A sample cannot sound until its load finishes, so a sound first loaded by play()
                // is played here. A status of 0 means the load succeeded.
                if (mSoundResTable.indexOfValue(sampleId) > -1) {
                    if (status == 0) {
                        if (!mPreparing) {
                            playInner(sampleId);   //加载播放好  开始播放
                        } else {
                            // During preparation the sample is played at zero volume instead of
                            // audibly.
                            playMute(sampleId);
                        }
                    } else {
                        mSoundResTable.removeAt(mSoundResTable.indexOfValue(sampleId));
                    }
                }

                // Once a Preparer exists, it also receives callbacks for loads started by play().
                if (mPreparedListener != null) {
                    mPreparedListener.onPrepared(sampleId, (status == 0));
                }
            }
        });

        mContext = context;
        mSoundResTable = new SparseIntArray();

        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);//获取音频管理器

    }

    public static SoundEffect getInstance(Context context) {
        if (sInstance == null)
            sInstance = new SoundEffect(context);
        return sInstance;
    }

    public void play(int effectResId) {
        // A result of 0 marks a resource not yet loaded. SoundPool.load also returns 0 on failure,
        // so nothing is cached or played then.
        int soundId = mSoundResTable.get(effectResId, 0);  //获取按键声
        if (soundId == 0) {
            soundId = mSoundPool.load(mContext, effectResId, 1);
            if (soundId != 0) {
                mSoundResTable.put(effectResId, soundId);
            }
        }

        if (soundId != 0) {
            playInner(soundId);
        }
    }

    //按键的处理方法
    private void playInner(int soundId) {
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);  //获得最大的音量
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);//获得当前的音量
        // Volume follows the music stream level; for example, current 5 of max 15 gives 0.33 on
        // both channels.
        float volumeRatio = (float) currentVolume / maxVolume;
        mSoundPool.play(soundId, volumeRatio, volumeRatio, 1, 0, 1.0f); //调用播放方法
    }

    private void playMute(int soundId) {
        mSoundPool.play(soundId, 0.0f, 0.0f, 1, 0, 1.0f);
    }

    public void release() {
        if (mSoundPool != null) {
            int size = mSoundResTable.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    mSoundPool.unload(mSoundResTable.valueAt(i));
                }
                mSoundResTable.clear();
            }
            mSoundPool = null;
        }
        mContext = null;
        // Clearing sInstance lets the next getInstance build a fresh pool; the old object must not
        // be used after this.
        sInstance = null;
    }

    void setOnPreparedListener(InnerOnPrepareListener l) {
        mPreparedListener = l;
    }

    public Preparer preparer() {
        return new Preparer(this);
    }

    interface InnerOnPrepareListener {

        public void onPrepared(int soundId, boolean success);
    }

    public interface OnPrepareListener {

        public void onStart();
        public void onFinish();
    }

    public static class Preparer implements InnerOnPrepareListener {

        private SoundEffect mSoundEffect = null;
        private LinkedList<Integer> mPreparingIds = null; // 正在准备播放的音频
        private OnPrepareListener mListener = null;

        Preparer(SoundEffect se) {
            mSoundEffect = se;
            mSoundEffect.mPreparing = true;
            mSoundEffect.setOnPreparedListener(this);
        }

        /**
         * Only the first resource is loaded here, and each onPrepared callback loads the next. A
         * null or empty list does nothing, and onStart is not called.
         */
        public void prepare(int... resIds) {
            if (resIds != null && resIds.length > 0) {
                if (mListener != null) {
                    mListener.onStart();
                }
                mPreparingIds = new LinkedList<Integer>();
                for (int id : resIds) {
                    mPreparingIds.add(id);
                }
                prepareInner(mPreparingIds.poll().intValue());
            }
        }

        private void prepareInner(int resId) {//加载音频
            int id = mSoundEffect.mSoundPool.load(mSoundEffect.mContext, resId, 1);
            mSoundEffect.mSoundResTable.put(resId, id);
        }

        @Override
        public void onPrepared(int soundId, boolean success) {
            // A failed load is removed from the table so that play() will try loading it again.
            if (!success) {
                SparseIntArray table = mSoundEffect.mSoundResTable;
                int index = table.indexOfValue(soundId);
                if (index > -1) {
                    table.removeAt(index);
                }
            }

            if (!mPreparingIds.isEmpty()) {  //  还有其他音频需要准备
                Integer nextId = mPreparingIds.poll();  //直接删除并返回
                prepareInner(nextId.intValue());  //加载其他的音频
            } else {
                // Clearing mPreparing after the last load lets later loads from play() sound at
                // normal volume again.
                mSoundEffect.mPreparing = false;
                if (mListener != null) {
                    mListener.onFinish();
                }
            }
        }

        public void setOnPrepareListener(OnPrepareListener listener) {
            this.mListener = listener;
        }
    }
}
