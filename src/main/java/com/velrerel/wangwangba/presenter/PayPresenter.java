/*
 * Handles a payment screen through one model built from the view's context. The model covers four
 * requests: checking whether payment is complete, monthly and yearly price lists, and creating an
 * order. Each load method forwards to the model with this presenter as the listener. Each callback
 * hands its result to the matching getter-named method on the view.
 */
package com.velrerel.wangwangba.presenter;

import com.velrerel.wangwangba.model.OnPayListener;
import com.velrerel.wangwangba.model.PayModel;
import com.velrerel.wangwangba.model.entity.PayData;
import com.velrerel.wangwangba.model.entity.PayYearData;
import com.velrerel.wangwangba.model.imple.PayModelImple;
import com.velrerel.wangwangba.view.PayActivityView;

import java.util.List;

public class PayPresenter implements OnPayListener {
    private PayActivityView payActivityView;
    private PayModel payModel;

    public PayPresenter(PayActivityView payActivityView) {
        this.payActivityView = payActivityView;
        payModel = new PayModelImple(payActivityView.getContextFromAct());
    }

    @Override
    public void onloadAuthenticationData(boolean payCompleted, String expiretime) {
        // Only the payCompleted flag is passed on to the view here.
        payActivityView.getAuthentication(payCompleted);
    }

    @Override
    public void onloadPayData(List<PayData.DataBean.ListBean> listBeen, int monthoryear) {
        payActivityView.getPayData(listBeen,monthoryear);
    }

    @Override
    public void onloadYearPayData(List<PayYearData.DataBean.ListBean> listBeen, int monthoryear) {
        payActivityView.getPayYearData(listBeen,monthoryear);
    }

    @Override
    public void onloadOrder(String subject, String subjectId, String price, String order, String sign) {
        payActivityView.getOrderData(subject, subjectId, price, order, sign);
    }

    public void loadsetAuthentication(){
        payModel.setAuthentication(this);
    }

    /**
     * The monthoryear argument goes to the model and returns in onloadPayData beside the list,
     * letting the view match results to requests.
     */
    public void loadsetPayData(int monthoryear){
        payModel.setPay(this,monthoryear);
    }

    /**
     * The yearly list returns through onloadYearPayData with the same monthoryear value.
     */
    public void loadsetPayYearData(int monthoryear){
        payModel.setPayYear(this,monthoryear);
    }

    /**
     * The order result comes back through onloadOrder, which hands subject, subjectId, price,
     * order and sign to the view.
     */
    public void loadsetOrder(String subject, String subjectId, String price, String order, String provider){
        payModel.setOrder(this, subject, subjectId, price, provider);
    }

}
