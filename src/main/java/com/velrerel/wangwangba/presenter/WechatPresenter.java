/*
 * Connects a WechatView to a WechatModel in both directions. The view calls a load method, and
 * that method forwards its arguments to the matching model setter with this presenter as the
 * listener. The model then calls the matching onLoad callback, which hands the entity straight to
 * the view. The presenter keeps only these two references, so results reach the view only through
 * the callbacks.
 */
package com.velrerel.wangwangba.presenter;

import com.velrerel.wangwangba.model.OnWechatListener;
import com.velrerel.wangwangba.model.WechatModel;
import com.velrerel.wangwangba.model.entity.WechatImgData;
import com.velrerel.wangwangba.model.entity.WechatImgDeleteData;
import com.velrerel.wangwangba.model.entity.WechatQrcodeData;
import com.velrerel.wangwangba.model.entity.WechatUserData;
import com.velrerel.wangwangba.model.entity.WechatVideoData;
import com.velrerel.wangwangba.model.entity.WechatVideoDeleteData;
import com.velrerel.wangwangba.model.imple.WechatModelImple;
import com.velrerel.wangwangba.view.WechatView;

public class WechatPresenter implements OnWechatListener {
    private WechatView wechatView;
    private WechatModel wechatModel;

    public WechatPresenter(WechatView wechatView) {
        this.wechatView = wechatView;
        // The model is built from the view's context, so the view must be able to supply one when
        // the presenter is constructed.
        wechatModel = new WechatModelImple(wechatView.getContextFromAct());
    }
    /**
     * Each callback forwards its entity to the view unchanged and does no checking of its own.
     */
    @Override
    public void onLoadWechatImgData(WechatImgData wechatData) {
        wechatView.showWechatImgData(wechatData);
    }

    @Override
    public void onLoadWechatVideoData(WechatVideoData wechatData) {
        wechatView.showWechatVideoData(wechatData);
    }

    @Override
    public void onLoadWechatQrcodeData(WechatQrcodeData wechatData) {
        wechatView.showWechatQrcodeData(wechatData);
    }

    @Override
    public void onLoadWechatUserData(WechatUserData wechatData) {
        wechatView.showWechatUserData(wechatData);
    }
    @Override
    public void onLoadWechatImgDeleteData(WechatImgDeleteData wechatData) {
        wechatView.showWechatImgDeleteData(wechatData);
    }
    @Override
    public void onLoadWechatVideoDeleteData(WechatVideoDeleteData wechatData) {
        wechatView.showWechatVideoDeleteData(wechatData);
    }
    /**
     * Passing this as the listener makes the model's result come back through onLoadWechatImgData.
     * The token and stbid are passed on untouched.
     */
    public void loadWechatImgData(String token,String stbid) {
        wechatModel.setWechatImgData(this,token,stbid);
    }

    public void loadWechatVideoData(String token,String stbid) {
        wechatModel.setWechatVideoData(this,token,stbid);
    }
    public void loadWechatQrcodeData(String token,String stbid) {
        wechatModel.setWechatQrcodeData(this,token,stbid);
    }
    public void loadWechatUserData(String token,String stbid) {
        wechatModel.setWechatUserData(this,token,stbid);
    }
    /**
     * Deletes need only the item id, while the four loads need both token and stbid.
     */
    public void loadWechatImgDeleteData(String imageid) {
        wechatModel.setWechatImgDeleteData(this,imageid);
    }
    public void loadWechatVideoDeleteData(String videoid) {
        wechatModel.setWechatVideoDeleteData(this,videoid);
    }
}
