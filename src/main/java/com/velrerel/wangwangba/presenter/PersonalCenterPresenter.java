/*
 * Drives a personal center view from three models, all built from the view's context in the
 * constructor and all reporting to this presenter. The personal center model supplies profile
 * data. The pay model supplies payment state, monthly and yearly price lists, and order creation.
 * The orders model supplies the order list. Each load method calls one model with this as the
 * listener, and each callback forwards its result to the view's matching method. No state is
 * shared between the requests apart from the view and the models.
 */
package com.velrerel.wangwangba.presenter;

import com.velrerel.wangwangba.model.OnOrdersListener;
import com.velrerel.wangwangba.model.OnPayListener;
import com.velrerel.wangwangba.model.OnPersonalCenterListener;
import com.velrerel.wangwangba.model.OrdersModel;
import com.velrerel.wangwangba.model.PayModel;
import com.velrerel.wangwangba.model.PersonalCenterModel;
import com.velrerel.wangwangba.model.entity.OrdersData;
import com.velrerel.wangwangba.model.entity.PayData;
import com.velrerel.wangwangba.model.entity.PayYearData;
import com.velrerel.wangwangba.model.entity.PersonalCenterData;
import com.velrerel.wangwangba.model.imple.OrdersModelImple;
import com.velrerel.wangwangba.model.imple.PayModelImple;
import com.velrerel.wangwangba.model.imple.PersonalCenterModelImple;
import com.velrerel.wangwangba.view.PersonalCenterView;

import java.util.List;

/**
 * Implementing three listener interfaces lets one object receive callbacks from all three models.
 */
public class PersonalCenterPresenter implements  OnPersonalCenterListener,OnPayListener,OnOrdersListener {
    private PersonalCenterModel personalCenterModel;
    private PersonalCenterView personalCenterView;

    /**
     * These two models add payment and order-list handling beside the personal center model; each
     * is used only by its own load methods.
     */
    private PayModel payModel;
    private OrdersModel ordersModel;

    public PersonalCenterPresenter(PersonalCenterView personalCenterView) {
        this.personalCenterView = personalCenterView;
        personalCenterModel = new PersonalCenterModelImple(personalCenterView.getContextFromAct());

        payModel = new PayModelImple(personalCenterView.getContextFromAct());
        // The view's context is requested once for each model, so it must be available throughout
        // construction.
        ordersModel=new OrdersModelImple(personalCenterView.getContextFromAct());
    }

    @Override
    public void onLoadPersonalCenterData(PersonalCenterData personalCenterData) {
        personalCenterView.showPersonalCenterData(personalCenterData);
    }


    public void loadPersonalCenterData() {
        personalCenterModel.setPersonalCenterData(this);
    }

    @Override
    public void onloadAuthenticationData(boolean payCompleted, String expiretime) {
        // Unlike the other payment callbacks, this one passes both the payCompleted flag and
        // expiretime to the view.
        personalCenterView.getAuthentication(payCompleted,expiretime);
    }

    @Override
    public void onloadPayData(List<PayData.DataBean.ListBean> listBeen, int monthoryear) {
        personalCenterView.getPayData(listBeen, monthoryear);
    }

    @Override
    public void onloadYearPayData(List<PayYearData.DataBean.ListBean> listBeen, int monthoryear) {
        personalCenterView.getPayYearData(listBeen, monthoryear);
    }

    @Override
    public void onloadOrder(String subject, String subjectId, String price, String order, String sign) {
        personalCenterView.getOrderData(subject, subjectId, price, order, sign);
    }

    public void loadsetAuthentication() {
        payModel.setAuthentication(this);
    }

    public void loadsetPayData(int monthoryear) {
        // The monthoryear value returns in onloadPayData, so the view can tell which price list it
        // received.
        payModel.setPay(this, monthoryear);
    }

    public void loadsetYearPayData(int monthoryear) {
        payModel.setPayYear(this, monthoryear);
    }

    public void loadsetOrder(String subject, String subjectId, String price, String order, String provider) {
        // The created order returns through onloadOrder with subject, subjectId, price, order and
        // sign.
        payModel.setOrder(this, subject, subjectId,price, provider);
    }

    /**
     * Takes no arguments; the order list comes back through onLoadOrdersData to getOrdersData.
     */
    public void loadsetOrders(){
        ordersModel.setOrderData(this);
    }

    @Override
    public void onLoadOrdersData(OrdersData ordersData) {
        personalCenterView.getOrdersData(ordersData);
    }
}
