/*
 * Backs the main screen with two models that share this presenter as their listener. One model
 * serves the main data and the WeChat QR code. The other serves payment state, monthly and yearly
 * price lists, and order creation. Each load method forwards to one of the two models, and each
 * callback passes its result to the matching method on the view. Both models are built from the
 * view's context in the constructor.
 */
package com.velrerel.wangwangba.presenter;

import com.velrerel.wangwangba.model.MainModel;
import com.velrerel.wangwangba.model.OnMainListener;
import com.velrerel.wangwangba.model.OnPayListener;
import com.velrerel.wangwangba.model.PayModel;
import com.velrerel.wangwangba.model.entity.MainData;
import com.velrerel.wangwangba.model.entity.PayData;
import com.velrerel.wangwangba.model.entity.PayYearData;
import com.velrerel.wangwangba.model.entity.WechatQrcodeData;
import com.velrerel.wangwangba.model.imple.MainModelImple;
import com.velrerel.wangwangba.model.imple.PayModelImple;
import com.velrerel.wangwangba.view.MainView;

import java.util.List;

public class MainPresenter implements OnMainListener, OnPayListener {

    private MainView mainView;
    private MainModel mainModel;

    /**
     * The second model gives this presenter the payment callbacks, so one view can show both main
     * and payment data.
     */
    private PayModel payModel;

    public MainPresenter(MainView mainView) {
        this.mainView = mainView;
        mainModel = new MainModelImple(mainView.getContextFromAct());

        // The context is fetched from the view a second time; each model is built from its own
        // call.
        payModel = new PayModelImple(mainView.getContextFromAct());
    }

    @Override
    public void onLoadMainData(MainData mainData) {
        mainView.showMainData(mainData);
    }

    @Override
    public void onLoadWechatQrcodeData(WechatQrcodeData wechatData) {
        mainView.showWechatQrcodeData(wechatData);
    }

    public void loadMainData() {
        mainModel.setMainData(this);
    }

    @Override
    public void onloadAuthenticationData(boolean payCompleted, String expiretime) {
        mainView.getAuthentication(payCompleted);
    }

    @Override
    public void onloadPayData(List<PayData.DataBean.ListBean> listBeen, int monthoryear) {
        mainView.getPayData(listBeen, monthoryear);
    }

    @Override
    public void onloadYearPayData(List<PayYearData.DataBean.ListBean> listBeen, int monthoryear) {
        mainView.getPayYearData(listBeen, monthoryear);
    }

    @Override
    public void onloadOrder(String subject, String subjectId, String price, String order, String sign) {
        mainView.getOrderData(subject, subjectId, price, order, sign);
    }

    public void loadsetAuthentication() {
        payModel.setAuthentication(this);
    }

    /**
     * The monthoryear value is sent to the model and comes back in onloadPayData, so the view can
     * tell which request a price list belongs to.
     */
    public void loadsetPayData(int monthoryear) {
        payModel.setPay(this, monthoryear);
    }

    /**
     * Yearly prices arrive through onloadYearPayData, carrying the monthoryear value back with
     * them.
     */
    public void loadsetYearPayData(int monthoryear) {
        payModel.setPayYear(this, monthoryear);
    }

    public void loadsetOrder(String subject, String subjectId, String price, String order, String provider) {
        payModel.setOrder(this, subject, subjectId, price, provider);
    }

    /**
     * The QR code result returns through onLoadWechatQrcodeData to showWechatQrcodeData.
     */
    public void loadWechatQrcodeData(String token,String stbid){
        mainModel.setWechatQrcodeData(this,token,stbid);
    }

}
