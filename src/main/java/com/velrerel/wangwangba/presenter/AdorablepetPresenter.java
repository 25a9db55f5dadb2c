/*
 * Connects a pet screen's view to its data model. The view asks for list or carousel data by uid,
 * and the presenter forwards that request to the model with itself as the listener. The model's
 * callback then hands each result straight back to the view for display.
 */
package com.velrerel.wangwangba.presenter;

import com.velrerel.wangwangba.model.AdorablepetModel;
import com.velrerel.wangwangba.model.OnAdorablepetListener;
import com.velrerel.wangwangba.model.entity.AdorablepetCarouselData;
import com.velrerel.wangwangba.model.entity.AdorablepetData;
import com.velrerel.wangwangba.model.imple.AdorablepetModelImple;
import com.velrerel.wangwangba.view.AdorablepetView;

public class AdorablepetPresenter implements OnAdorablepetListener{
    private AdorablepetModel adorablepetModel;
    private AdorablepetView adorablepetView;

    public AdorablepetPresenter(AdorablepetView adorablepetView) {
        this.adorablepetView=adorablepetView;
        // The model is built from the view's context here, so the view must already be able to
        // return a context when the presenter is constructed.
        adorablepetModel =new AdorablepetModelImple(adorablepetView.getContextFromAct());
    }

    @Override
    public void onLoadAdorablepetData(AdorablepetData adorablepetData) {
        adorablepetView.showAdorablepetData(adorablepetData);
    }

    @Override
    public void onLoadAdorablepetCarouselData(AdorablepetCarouselData adorablepetCarouselData) {
        adorablepetView.showAdorablepetCarouselData(adorablepetCarouselData);
    }

    public void loadAdorablepetData(String uid){
        adorablepetModel.setAdorablepetData(this,uid);
    }

    public void loadAdorablepetCarouselData(String uid){
        adorablepetModel.setAdorablepetCarousel(this,uid);
    }

}
