/*
 * Relays browse-history and WeChat user requests from a view to one model that is created in the
 * constructor. Each result comes back through the matching listener callback this class implements
 * and is handed to the view unchanged.
 */
package com.velrerel.wangwangba.presenter;

import com.velrerel.wangwangba.model.BrowsehistoryModel;
import com.velrerel.wangwangba.model.OnBrowsehistoryListener;
import com.velrerel.wangwangba.model.entity.BrowsehistoryData;
import com.velrerel.wangwangba.model.entity.WechatUserData;
import com.velrerel.wangwangba.model.imple.BrowsehistoryModelImple;
import com.velrerel.wangwangba.view.BrowsehistoryView;

public class BrowsehistoryPresenter implements OnBrowsehistoryListener {
    private BrowsehistoryModel browsehistoryModel;
    private BrowsehistoryView browsehistoryView;


    public BrowsehistoryPresenter(BrowsehistoryView browsehistoryView){
        this.browsehistoryView=browsehistoryView;
        // The view must supply its context at construction, because the model is created from it
        // immediately.
        browsehistoryModel=new BrowsehistoryModelImple(browsehistoryView.getContextFromAct());
    }

    @Override
    public void onLoadBrowsehistoryData(BrowsehistoryData browsehistoryData) {
        browsehistoryView.showBrowsehistoryData(browsehistoryData);
    }

    @Override
    public void onLoadWechatUserData(WechatUserData wechatData) {
        browsehistoryView.showWechatUserData(wechatData);
    }

    public void  loadBrowsehistoryData(String stbid){
        browsehistoryModel.setBrowsehistoryData(this,stbid);
    }

    /**
     * Token and stbid go to the model as given, and the user data returns through
     * onLoadWechatUserData.
     */
    public void loadWechatUserData(String token,String stbid){
        browsehistoryModel.setWechatUserData(this,token,stbid);
    }

}
