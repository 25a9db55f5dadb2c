package com.velrerel.kit.media;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.Log;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class hold with Android's {@link android.media.MediaPlayer},
 * which provides extensible features such as token resolving and 'flavor'.
 */
public class WanbaMediaPlayer extends MediaPlayer {
  private static final String LOG_TAG = WanbaMediaPlayer.class.getSimpleName();

  /**
   * Built only through OptionsBuilder. The interceptor list is an unmodifiable view of the
   * builder's list, not a copy, so later addInterceptor calls on that builder show up here.
   */
  public static class Options {
    /**
     * Token resolve url.
     */
    public final String tokenResolveUrl;
    /**
     * PlayURL's hostname. send this options to
     * call {@link android.media.MediaPlayer#setDataSource(String)} directly.
     */
    public final String flavorHostname;
    /**
     * List of token-resolver interceptor.
     */
    public final List<TokenResolverInterceptor> interceptors;
    /**
     * Proxy ip.
     */
    public final String proxyIp;
    /**
     * Proxy port
     */
    public final int proxyPort;

    Options(OptionsBuilder builder) {
      tokenResolveUrl = builder.mResolverUrl;
      flavorHostname = builder.mHostname;
      interceptors = Collections.unmodifiableList(builder.mInterceptors);
      proxyIp = builder.mProxyIp;
      proxyPort = builder.mProxyPort;
      Log.d(LOG_TAG, "@@@ build options:\n==========================\n"
              + "resolverUrl: " + tokenResolveUrl + ";\n"
              + "flavorHostname: " + flavorHostname + ";\n"
              + "proxyIp: " + proxyIp + ";\n"
              + "proxyPorx: " + proxyPort + ";\n"
              + "==========================");
    }
  }

  /**
   * Unset values stay null, and proxyPort stays 0.
   */
  public static class OptionsBuilder {
    private String mResolverUrl;
    private String mHostname;
    private String mProxyIp = null;
    private int mProxyPort;
    private List<TokenResolverInterceptor> mInterceptors = null;

    public OptionsBuilder() {
      mInterceptors = new ArrayList<TokenResolverInterceptor>();
    }

    /**
     * Replaces this builder's values with old's. Interceptors are copied into a new list only when
     * old has some. Otherwise the builder keeps the interceptors it already had.
     */
    public OptionsBuilder with(Options old) {
      mResolverUrl = old.tokenResolveUrl;
      mHostname = old.flavorHostname;
      mProxyIp = old.proxyIp;
      mProxyPort = old.proxyPort;
      List<TokenResolverInterceptor> interceptors = old.interceptors;
      if (interceptors != null && !interceptors.isEmpty()) {
        mInterceptors = new ArrayList<TokenResolverInterceptor>(interceptors.size());
        for (TokenResolverInterceptor interceptor : interceptors) {
          mInterceptors.add(interceptor);
        }
      }
      return this;
    }

    /**
     * Token resolve url.
     *
     * @param url resolve url
     * @return self object
     */
    public OptionsBuilder tokenResolverUrl(String url) {
      mResolverUrl = url;
      return this;
    }

    /**
     * PlayURL's hostname. send this options to
     * call {@link android.media.MediaPlayer#setDataSource(String)} directly.
     *
     * @param hostname url's hostname
     * @return self object
     */
    public OptionsBuilder flavorHostname(String hostname) {
      mHostname = hostname;
      return this;
    }

    /**
     * Proxy ip address.
     *
     * @param ip proxy ip address
     * @return self object
     */
    public OptionsBuilder proxyIp(String ip) {
      mProxyIp = ip;
      return this;
    }

    /**
     * Proxy port.
     *
     * @param port proxy port
     * @return self object
     */
    public OptionsBuilder proxyPort(int port) {
      mProxyPort = port;
      return this;
    }

    /**
     * Add url interceptor, and use these handlers to fix play url
     * before setDataSource be called.
     *
     * @param interceptor interceptor to process play url
     * @return self object
     */
    public OptionsBuilder addInterceptor(TokenResolverInterceptor interceptor) {
      mInterceptors.add(interceptor);
      return this;
    }

    /**
     * Create a new options object.
     *
     * @return options object
     */
    public Options build() {
      return new Options(this);
    }
  }

  /**
   * Resolvers reach the player only through this object. After uninstall(), setDataSource() does
   * nothing.
   */
  public static class MediaPlayerDelegate {
    private OnMediaTokenResolvedListener mResolvedListener = null;
    private Options mOptions = null;
    private WanbaMediaPlayer mMediaPlayer = null;

    void install(WanbaMediaPlayer mediaPlayer) {
      mMediaPlayer = mediaPlayer;
    }

    void uninstall() {
      mMediaPlayer = null;
    }

    void setOptions(Options options) {
      mOptions = options;
    }

    Options getOptions() {
      return mOptions;
    }

    void setOnPlayUrlResolvedListener(OnMediaTokenResolvedListener listener) {
      mResolvedListener = listener;
    }

    /**
     * reset() first, because MediaPlayer accepts setDataSource only in the Idle state.
     */
    void setDataSource(String path) throws IOException {
      if (mMediaPlayer != null) {
        mMediaPlayer.reset();
        mMediaPlayer.setDataSource(path);
      }
    }
  }

  interface PlayUrlResolverCallback {
    void resolvedPlayUrl(TokenResolver resolver, String token, String playUrl);
  }

  public interface OnMediaTokenResolvedListener {
    void onMediaTokenResolved(WanbaMediaPlayer mediaPlayer, String token, String playUrl);

    void onMediaTokenResolvedError(WanbaMediaPlayer mediaPlayer, String token, Throwable error);
  }

  /**
   * The setters are private but still called from the enclosing player. The listener helpers
   * do nothing once the player has cleared the delegate.
   */
  public abstract static class TokenResolver {
    private MediaPlayerDelegate mDelegate = null;
    private PlayUrlResolverCallback mCallback = null;

    private void setMediaPlayerDelegate(MediaPlayerDelegate delegate) {
      mDelegate = delegate;
    }

    private void setCallback(PlayUrlResolverCallback callback) {
      mCallback = callback;
    }

    protected MediaPlayerDelegate delegate() {
      return mDelegate;
    }

    protected void onPlayUrlResolved(String token, String playUrl) {
      if (mDelegate != null && mDelegate.mResolvedListener != null) {
        mDelegate.mResolvedListener.onMediaTokenResolved(mDelegate.mMediaPlayer, token, playUrl);
      }
    }

    /**
     * Return true to take over delivery. The subclass must then call notifyPlayUrlResolved and,
     * when that returns true, onPlayUrlResolved itself.
     */
    protected boolean notifyPlayUrlResolvedIntercepte(String token, String playUrl) {
      return false;
    }

    protected void onPlayUrlResolvedError(String token, Throwable error) {
      if (mDelegate != null && mDelegate.mResolvedListener != null) {
        mDelegate.mResolvedListener.onMediaTokenResolvedError(mDelegate.mMediaPlayer, token, error);
      }
    }

    /**
     * An exception from the player callback reaches the listener as a resolve error, not the
     * caller, and false is returned so that no success follows it.
     */
    protected boolean notifyPlayUrlResolved(String token, String playUrl) {
      if (mCallback != null) {
        try {
          mCallback.resolvedPlayUrl(this, token, playUrl);
        } catch (Exception e) {
          onPlayUrlResolvedError(token, e);
          return false;
        }
      }
      return true;
    }

    public abstract void resolve(String token);
  }

  public interface TokenResolverInterceptor {
    /**
     * Handle the resolved play url before {@link MediaPlayer#setDataSource(String)} be called
     *
     * @param originPlayUrl original play url
     * @return fixed play url
     */
    String handle(String originPlayUrl);
  }

  /**
   * Keeps only one token in flight. A second resolve() before the first response arrives
   * overwrites it, and both responses are then reported under the newer token.
   */
  public static class DefaultTokenResolver extends TokenResolver implements com.squareup.okhttp.Callback {
    private OkHttpClient mHttpClient = null;
    private String mResolvingToken = null;

    DefaultTokenResolver() {
      mHttpClient = new OkHttpClient();
    }

    @Override
    public void resolve(String token) {
      mResolvingToken = token;
      MediaPlayerDelegate delegate = delegate();
      Options options = delegate.getOptions();
      // The proxy is set on the shared client only when proxyIp is non-empty, and it stays set for
      // later calls.
      if (!TextUtils.isEmpty(options.proxyIp)) {
        mHttpClient.setProxy(
                new Proxy(Proxy.Type.HTTP, new InetSocketAddress(options.proxyIp, options.proxyPort)));
      }

      String url = resolveUrl(options.tokenResolveUrl, token);
      Call call = mHttpClient.newCall(new Request.Builder().url(url).build());
      call.enqueue(this);
      Log.d(LOG_TAG, "@@@ request " + url);
    }

    protected OkHttpClient httpClient() {
      return mHttpClient;
    }

    protected String resolveUrl(String baseUrl, String token) {
      Log.d(LOG_TAG, "@@@ resolveUrl " + baseUrl + ", token " + token);
      StringBuilder sb = new StringBuilder();
      sb.append(baseUrl);
      if (!baseUrl.endsWith("/")) {
        sb.append("/");
      }
      sb.append(token);
      return sb.toString();
    }

    /**
     * OkHttp runs enqueue callbacks on a worker thread, so listeners are called off the main
     * thread.
     */
    @Override
    public void onFailure(Request request, IOException e) {
      e.printStackTrace();
      onPlayUrlResolvedError(mResolvingToken, e);
    }

    /**
     * Unknown keys are skipped. A missing "data" or "playUrl" leaves playUrl null, and a body that
     * is not such JSON (e.g. an error page) fails to parse; both end in onFailure.
     */
    @Override
    public void onResponse(Response response) throws IOException {
      /**
       * Expected JSON:
       *
       * {
       * "data": {
       * "playUrl": "..."
       * }
       * }
       */
      String playUrl = null;
      try {
        JsonReader jsonReader = new JsonReader(response.body().charStream());
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
          String name = jsonReader.nextName();
          if ("data".equals(name)) {
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
              name = jsonReader.nextName();
              if ("playUrl".equals(name)) {
                playUrl = jsonReader.nextString();
              } else {
                jsonReader.skipValue();
              }
            }
            jsonReader.endObject();
          } else {
            jsonReader.skipValue();
          }
        }
        jsonReader.endObject();
      } catch (IOException | IllegalStateException e) {
        onFailure(response.request(), new IOException(e));
        return;
      }
      Log.d(LOG_TAG, "@@@ resolve url " + playUrl);
      if (!TextUtils.isEmpty(playUrl)) {
        /**
         * Fire interceptors before call notify.
         */
        String fixedPlayUrl = playUrl;

        MediaPlayerDelegate delegate = delegate();
        if (delegate == null) {
          // The player let go of this resolver while the request was in flight.
          return;
        }
        Options options = delegate.getOptions();
        if (options != null) {
          List<TokenResolverInterceptor> interceptors = options.interceptors;
          if (interceptors != null) {
            // Interceptors run in the order they were added, each receiving the previous one's
            // output.
            for (TokenResolverInterceptor interceptor : interceptors) {
              fixedPlayUrl = interceptor.handle(fixedPlayUrl);
            }
          }
        }
        String token = mResolvingToken;
        if (!notifyPlayUrlResolvedIntercepte(token, fixedPlayUrl)) {
          if (notifyPlayUrlResolved(token, fixedPlayUrl)) {
            onPlayUrlResolved(token, fixedPlayUrl);
          }
        }
      } else {
        // An empty url is reported through the same error path as a network failure.
        onFailure(response.request(), new IOException("playUrl is invalid:" + playUrl));
      }
    }
  }

  // ////////////////////////////////////////////////
  // Media player playing progress monitor
  // ////////////////////////////////////////////////

  /**
   * Handler which periodically fires a progress beat every 100ms.
   */
  private static class PlayerProgressObserverHeart extends Handler {

    private static final int MSG_BEAT = 0x01;
    private WeakReference<PlayerProgressObserver> mObserverRef = null;

    /**
     * Bound to the main looper. The weak reference keeps queued beats from holding the observer
     * alive.
     */
    PlayerProgressObserverHeart(PlayerProgressObserver observer) {
      super(Looper.getMainLooper());
      mObserverRef = new WeakReference<PlayerProgressObserver>(observer);
    }

    /**
     * Clearing first ensures only one beat chain runs at a time.
     */
    void run() {
      stop();
      beat();
    }

    void stop() {
      if (hasMessages(MSG_BEAT)) {
        removeMessages(MSG_BEAT);
      }
    }

    void beat() {
      sendEmptyMessage(MSG_BEAT);
    }

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case MSG_BEAT:
          PlayerProgressObserver observer = mObserverRef.get();
          if (observer != null) {
            observer.beat();
          }
          // Fire next beat
          removeMessages(MSG_BEAT);
          // Any extra queued beat was removed just above, so only one follow-up is scheduled,
          // 100ms from now.
          sendEmptyMessageAtTime(MSG_BEAT, SystemClock.uptimeMillis() + 100);
          break;
      }
    }
  }

  /**
   * Media player playing progress observer.
   */
  private static class PlayerProgressObserver {
    private WanbaMediaPlayer mMediaPlayer = null;
    private PlayerProgressObserverHeart mHeart = null;

    PlayerProgressObserver() {
    }

    void install(WanbaMediaPlayer mediaPlayer) {
      mMediaPlayer = mediaPlayer;
      mHeart = new PlayerProgressObserverHeart(this);
    }

    void uninstall() {
      stop();
      mMediaPlayer = null;
      mHeart = null;
    }

    void flush() {
      if (mHeart != null) {
        mHeart.beat();
      }
    }

    void run() {
      if (mHeart != null) {
        mHeart.run();
      }
    }

    void stop() {
      if (mHeart != null) {
        mHeart.stop();
      }
    }

    /**
     * Exceptions from getDuration/getCurrentPosition in invalid player states are caught, so they
     * never stop the beat chain.
     */
    void beat() {
      if (mMediaPlayer != null && mMediaPlayer.mProgressChangeListener != null) {
        try {
          final int total = mMediaPlayer.getDuration();
          final int curr = mMediaPlayer.getCurrentPosition();
          // Example: 30000 of 120000 ms gives 25.0. A total of 0 yields NaN or Infinity, not an
          // exception.
          mMediaPlayer.mProgressChangeListener.onProgress(mMediaPlayer,
                  (float) curr / total * 100);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Listener interface to receive current playing progress.
   */
  public interface OnProgressChangeListener {
    /**
     * Fired every 100ms, if the player now is palying.
     *
     * @param mediaPlayer media playr which player the track
     * @param percent     current playing progress
     */
    void onProgress(MediaPlayer mediaPlayer, float percent);
  }


  // ////////////////////////////////////////////////
  // Play list handling
  // ////////////////////////////////////////////////

  /**
   * Wrapper of {@link OnCompletionListener}. Use this
   * wrapper to support 'play-list'.
   */
  private static class PlayListCompletionListener implements OnCompletionListener {
    private OnCompletionListener mListener = null;

    /**
     * Advances the play list before the user's listener runs, so the listener already sees the
     * next track loading.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
      WanbaMediaPlayer mediaPlayer = (WanbaMediaPlayer) mp;
      if (mediaPlayer.mPlayList != null) {
        mediaPlayer.prepareNext();
      }
      if (mListener != null) {
        mListener.onCompletion(mp);
      }
    }
  }

  // ////////////////////////////////////////////
  // Implementation of WanbaMediaPlayer
  // ////////////////////////////////////////////

  private MediaPlayerDelegate mDelegate = null;
  private TokenResolver mTokenResolver = null;
  private PlayUrlResolverCallback mPlayUrlResolverCallback = null;
  private TrackList mPlayList = null;
  private PlayListCompletionListener mCompletionListener = null;
  private OnProgressChangeListener mProgressChangeListener = null;
  private PlayerProgressObserver mPlayProgress = null;

  public WanbaMediaPlayer() {
    super();
    mPlayUrlResolverCallback = new PlayUrlResolverCallback() {
      @Override
      public void resolvedPlayUrl(TokenResolver resolver, String token, String playUrl) {
        try {
          MediaPlayerDelegate delegate = resolver.delegate();
          Options options = delegate.getOptions();
          // Null hostname becomes "", so the play url is used as-is.
          String hostname = options.flavorHostname != null ? options.flavorHostname : "";
          if (!(playUrl.startsWith("/") || hostname.endsWith("/") || TextUtils.isEmpty(hostname))) {
            hostname = hostname + "/";
          }
          delegate.setDataSource(hostname + playUrl);
        } catch (Exception e) {
          e.printStackTrace();
          // Rethrown so notifyPlayUrlResolved reports it as a resolve error.
          throw new RuntimeException(e.getLocalizedMessage());
        }

      }
    };
    // Must come after the callback is assigned, because init() hands that callback to the
    // resolver.
    init();
  }

  private void init() {
    mDelegate = new MediaPlayerDelegate();
    mDelegate.install(this);
    setTokenResolver(new DefaultTokenResolver());
    mPlayProgress = new PlayerProgressObserver();
    mPlayProgress.install(this);
    mCompletionListener = new PlayListCompletionListener();
    // Goes to super directly; the override below only swaps the inner listener, so the wrapper
    // stays installed.
    super.setOnCompletionListener(mCompletionListener);
  }

  /**
   * After this, token resolving and options calls fail with NullPointerException, since the
   * delegate and resolver are null.
   */
  public void destory() {
    mDelegate.uninstall();
    mDelegate.setOnPlayUrlResolvedListener(null);
    mDelegate = null;
    mTokenResolver.setMediaPlayerDelegate(null);
    mTokenResolver.setCallback(null);
    mTokenResolver = null;
    mPlayProgress.uninstall();
    mPlayProgress = null;
  }

  @Override
  public void setOnCompletionListener(OnCompletionListener listener) {
    // The wrapper stays registered, so play-list advancing keeps working whatever listener is set.
    mCompletionListener.mListener = listener;
  }

  /**
   * Set options.
   *
   * @param options options object to accept resolves url and flavor info.
   */
  public void setOptions(Options options) {
    mDelegate.setOptions(options);
  }

  /**
   * Get options.
   *
   * @return options object.
   */
  public Options getOptions() {
    return mDelegate.getOptions();
  }

  /**
   * Set the on play progress changed listener.
   *
   * @param listener listener instance
   */
  public void setOnProgressChangeListener(OnProgressChangeListener listener) {
    mProgressChangeListener = listener;
  }

  /**
   * Set token resolve listener.
   *
   * @param listener token resolve result listener
   */
  public void setOnMediaTokenResolvedListener(OnMediaTokenResolvedListener listener) {
    mDelegate.setOnPlayUrlResolvedListener(listener);
  }

  @Override
  public void start() throws IllegalStateException {
    super.start();
    // Beats start only after super.start() returns; a failing start throws before any beat.
    if (mPlayProgress != null) {
      mPlayProgress.run();
    }
  }

  /**
   * Pausing stops the beat chain; start() begins a new one.
   */
  @Override
  public void pause() throws IllegalStateException {
    super.pause();
    if (mPlayProgress != null) {
      mPlayProgress.flush();
      mPlayProgress.stop();
    }
  }

  @Override
  public void stop() throws IllegalStateException {
    super.stop();
    if (mPlayProgress != null) {
      mPlayProgress.stop();
    }
  }

  @Override
  public void reset() {
    try {
      // Stopping first also ends the progress beats. isPlaying may throw in the Error state, so
      // failures are only logged.
      if (isPlaying()) {
        stop();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    super.reset();
  }

  /**
   * Set token resolvor
   *
   * @param resolver new token resolver
   */
  public void setTokenResolver(TokenResolver resolver) {
    // The old resolver is detached so its late responses cannot reach this player. A null resolver
    // is accepted, but setMediaToken then throws.
    if (mTokenResolver != null) {
      mTokenResolver.setMediaPlayerDelegate(null);
      mTokenResolver.setCallback(null);
    }
    mTokenResolver = resolver;
    if (mTokenResolver != null) {
      mTokenResolver.setMediaPlayerDelegate(mDelegate);
      mTokenResolver.setCallback(mPlayUrlResolverCallback);
    }
  }

  /**
   * Set token , then player will resolve the token async.
   *
   * @param token media token
   */
  public void setMediaToken(String token) {
    Log.d(LOG_TAG, "@@@ play token " + token);
    // Only the data source is set when resolving finishes. Preparing and starting are left to the
    // caller, e.g. in onMediaTokenResolved.
    mTokenResolver.resolve(token);
  }

  // Play-list handling

  public void loadPlayList(TrackList list) {
    // Sets the first track's data source without preparing it, after a reset, since MediaPlayer
    // accepts setDataSource only in the Idle state. A null list turns off auto-advance on completion.
    mPlayList = list;
    if (mPlayList != null && !mPlayList.isEmpty()) {
      mPlayList.load();
      Track curr = mPlayList.current();
      try {
        reset();
        setDataSource(curr.dataSource);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  public void next() {
    if (mPlayList != null && !mPlayList.isEmpty()) {
      prepareNext();
    }
  }

  public void previous() {
    if (mPlayList != null && !mPlayList.isEmpty()) {
      preparePrevious();
    }
  }

  /**
   * Precondition: the play list is set and not empty.
   */
  void prepareNext() {
    // Switch to next
    Track next = mPlayList.next();
    forcePrepareInner(next.dataSource);
  }

  void preparePrevious() {
    // Switch to previous
    Track prev = mPlayList.previous();
    forcePrepareInner(prev.dataSource);
  }

  /**
   * Resets first so setDataSource is legal in any state. prepareAsync means readiness comes
   * through OnPreparedListener. IO errors are only logged.
   */
  void forcePrepareInner(String dataSource) {
    reset();
    try {
      setDataSource(dataSource);
      prepareAsync();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
