/*
 * Creates a player preset for the Anhui flavor with a second resolve step. After the token service
 * returns a play URL, it requests flavor hostname plus that URL. A redirect's Location header then
 * becomes the real play URL. Results and errors still go through the base resolver's notify and
 * listener methods.
 */
package com.velrerel.kit.media;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Media player for Anhui APP flavor.
 */
public class AnhuiMediaPlayer extends WanbaMediaPlayer {

  public AnhuiMediaPlayer() {
    // Both URLs take the host from the wwb.host system property, each with its own fallback.
    Options options = new OptionsBuilder()
            .flavorHostname("http://" + System.getProperty("wwb.host", "cdn.example") + "/600")
            .tokenResolverUrl("http://" + System.getProperty("wwb.host", "203.0.113.10") + ":26080/playurl/flavor/anhui/token/")
            .build();
    setOptions(options);
    setTokenResolver(new AnhuiTokenResolver());
  }

  private static class FlavorRequestCallback implements com.squareup.okhttp.Callback {
    private TokenResolver mResolver = null;
    private String mToken = null;
    private String mPlayUrl = null;

    FlavorRequestCallback(TokenResolver resolver, String token, String playUrl) {
      mResolver = resolver;
      mToken = token;
      mPlayUrl = playUrl;
    }

    TokenResolver resolver() {
      return mResolver;
    }

    void done() {
      mResolver = null;
    }

    @Override
    public void onFailure(Request request, IOException e) {
      resolver().onPlayUrlResolvedError(mToken, e);
      done();
    }

    @Override
    public void onResponse(Response response) throws IOException {
      String realPlayUrl = null;
      if (response.isRedirect()) {
        // If the Location header is absent, the original play URL is kept.
        realPlayUrl = response.header("Location", mPlayUrl);
      } else {
        realPlayUrl = mPlayUrl;
      }
      // Success is reported only if the player callback set the data source; otherwise
      // notifyPlayUrlResolved has already reported the error.
      if (resolver().notifyPlayUrlResolved(mToken, realPlayUrl)) {
        resolver().onPlayUrlResolved(mToken, realPlayUrl);
      }
      done();
    }
  }

  private static class AnhuiTokenResolver extends DefaultTokenResolver {
    @Override
    protected boolean notifyPlayUrlResolvedIntercepte(String token, String playUrl) {
      MediaPlayerDelegate delegate = delegate();
      Options options = delegate.getOptions();
      String realPlayUrl = options.flavorHostname + playUrl;
      Call call = httpClient().newCall(new Request.Builder().url(realPlayUrl).build());
      call.enqueue(new FlavorRequestCallback(this, token, playUrl));
      // Returning true stops the default resolver from notifying; FlavorRequestCallback does it
      // when this request ends.
      return true;
    }
  }
}
