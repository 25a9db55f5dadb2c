/*
 * Forwards encyclopedia list and carousel requests from a view to its model, passing itself as the
 * listener. Each of the two callbacks passes its result object directly to the matching show
 * method on the view. Both requests share the single model built in the constructor.
 */
package com.velrerel.wangwangba.presenter;

import com.velrerel.wangwangba.model.EncyclopediasModel;
import com.velrerel.wangwangba.model.OnEncyclopediasListener;
import com.velrerel.wangwangba.model.entity.EncyclopediasCarouselData;
import com.velrerel.wangwangba.model.entity.EncyclopediasData;
import com.velrerel.wangwangba.model.imple.EncyclopediasModelImple;
import com.velrerel.wangwangba.view.EncyclopediasView;

public class EncyclopediasPresenter implements OnEncyclopediasListener {
    private EncyclopediasModel encyclopediasModel;
    private EncyclopediasView encyclopediasView;

    public EncyclopediasPresenter(EncyclopediasView encyclopediasView) {
        this.encyclopediasView=encyclopediasView;
        // The model is created from the view's context, so the view has to provide one when the
        // presenter is built.
        encyclopediasModel=new EncyclopediasModelImple(encyclopediasView.getContextFromAct());
    }

    @Override
    public void onLoadEncyclopediasData(EncyclopediasData encyclopediasData) {
        encyclopediasView.showEncyclopediasData(encyclopediasData);
    }

    @Override
    public void onLoadEncyclopediasCarouselData(EncyclopediasCarouselData encyclopediasCarouselData){
        encyclopediasView.showEncyclopediasCarouselData(encyclopediasCarouselData);
    }

    public void loadEncyclopediasData(String uid){
        encyclopediasModel.setEncyclopediasData(this,uid);
    }

    /**
     * The model answers through onLoadEncyclopediasCarouselData, which passes the result to
     * showEncyclopediasCarouselData.
     */
    public void loadEncyclopediasCarouselData(String uid){
        encyclopediasModel.setEncyclopediasCarouselData(this,uid);
    }

}
