/*
 * Talks to the WeChat endpoints on Config.httpUrlWechat(). There are four reads, for images,
 * videos, a QR code and user data, each keyed by a token and an stbid, and two deletions, keyed by
 * an image id or a video id. Every method follows the same pattern: run the request on the IO
 * scheduler, observe on the Android main thread, log failures, and forward a successful result to
 * the matching OnWechatListener method. The methods share one service proxy and no other state, so
 * they can be called in any order. A delete does not itself refresh the image or video list.
 */
package com.velrerel.wangwangba.model.imple;

import android.content.Context;
import android.util.Log;

import com.velrerel.wangwangba.model.OnWechatListener;
import com.velrerel.wangwangba.model.WechatModel;
import com.velrerel.wangwangba.model.entity.WechatImgData;
import com.velrerel.wangwangba.model.entity.WechatImgDeleteData;
import com.velrerel.wangwangba.model.entity.WechatQrcodeData;
import com.velrerel.wangwangba.model.entity.WechatUserData;
import com.velrerel.wangwangba.model.entity.WechatVideoData;
import com.velrerel.wangwangba.model.entity.WechatVideoDeleteData;
import com.velrerel.wangwangba.service.GitWechatService;
import com.velrerel.wangwangba.util.Config;
import com.velrerel.wangwangba.util.HeaderClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WechatModelImple implements WechatModel {
    /**
     * Uses a different base URL from the other models, so these endpoints resolve against
     * Config.httpUrlWechat() rather than Config.httpUrl().
     */
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(Config.httpUrlWechat())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .client(HeaderClient.genericClient())
            .build();

    /**
     * Created from retrofit in its initializer; the declaration order matters because retrofit
     * must be assigned first.
     */
    GitWechatService api = retrofit.create(GitWechatService.class);
    Context context;

    public WechatModelImple(Context context) {
        this.context = context.getApplicationContext();
    }


    @Override
    public void setWechatImgData(final OnWechatListener onWechatListener, String token, String stbid) {
        // token and stbid are passed through unchanged, and the same pair serves all four read
        // methods.
        api.getWechatImg(token,stbid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WechatImgData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged and printed. onLoadWechatImgData is not called,
                        // so the listener cannot tell a failure from a request still in progress.
                        Log.e("jonas error", e + "");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(WechatImgData wechatData) {
                        onWechatListener.onLoadWechatImgData(wechatData);
                    }
                });
    }

    @Override
    public void setWechatVideoData(final OnWechatListener onWechatListener, String token, String stbid) {
        // Same flow as the image request, but the parsed WechatVideoData goes to
        // onLoadWechatVideoData.
        api.getWechatVideo(token,stbid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WechatVideoData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("jonas error", e + "");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(WechatVideoData wechatData) {
                        onWechatListener.onLoadWechatVideoData(wechatData);
                    }
                });
    }

    @Override
    public void setWechatQrcodeData(final OnWechatListener onWechatListener, String token, String stbid) {
        // Fetches WechatQrcodeData for the token and stbid and delivers it on the main thread
        // through onLoadWechatQrcodeData.
        api.getWechatQrcode(token,stbid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WechatQrcodeData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("jonas error", e + "");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(WechatQrcodeData wechatData) {
                        onWechatListener.onLoadWechatQrcodeData(wechatData);
                    }
                });
    }

    @Override
    public void setWechatUserData(final OnWechatListener onWechatListener, String token, String stbid) {
        // User data uses the same token and stbid pair, and its result reaches
        // onLoadWechatUserData.
        api.getWechatUser(token,stbid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WechatUserData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("jonas error", e + "");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(WechatUserData wechatData) {
                        onWechatListener.onLoadWechatUserData(wechatData);
                    }
                });
    }

    @Override
    public void setWechatImgDeleteData(final OnWechatListener onWechatListener, String imageid) {
        // Deletion needs only the image id, not the token or stbid.
        api.getWechatImgDelete(imageid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WechatImgDeleteData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("jonas error", e + "");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(WechatImgDeleteData wechatData) {
                        // Any successful HTTP response reaches here whatever its body says, so the
                        // listener must inspect WechatImgDeleteData to learn the outcome.
                        onWechatListener.onLoadWechatImgDeleteData(wechatData);
                    }
                });
    }

    @Override
    public void setWechatVideoDeleteData(final OnWechatListener onWechatListener, String videoid) {
        // Mirrors the image deletion for a video id, reporting through
        // onLoadWechatVideoDeleteData.
        api.getWechatVideoDelete(videoid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WechatVideoDeleteData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("jonas error", e + "");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(WechatVideoDeleteData wechatData) {
                        onWechatListener.onLoadWechatVideoDeleteData(wechatData);
                    }
                });
    }

}
