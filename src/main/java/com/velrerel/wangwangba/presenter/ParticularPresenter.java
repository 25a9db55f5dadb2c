/*
 * Serves a detail view with two lookups. One fetches detail data by a multi-video uid and the
 * other fetches a video URL by a single video uid. Both go to one model with this presenter as the
 * listener, and each callback passes its result to the view's matching show method.
 */
package com.velrerel.wangwangba.presenter;

import com.velrerel.wangwangba.model.OnParticularListener;
import com.velrerel.wangwangba.model.ParticularModel;
import com.velrerel.wangwangba.model.entity.ParticularData;
import com.velrerel.wangwangba.model.entity.VideoUrlData;
import com.velrerel.wangwangba.model.imple.ParticularModelImple;
import com.velrerel.wangwangba.view.ParticularView;

public class ParticularPresenter implements OnParticularListener {
    private ParticularModel particularModel;
    private ParticularView particularView;

    public ParticularPresenter(ParticularView particularView) {
        this.particularView=particularView;
        particularModel=new ParticularModelImple(particularView.getContextFromAct());
    }

    @Override
    public void onLoadParticularData(ParticularData particularData) {
        particularView.showParticularData(particularData);
    }

    @Override
    public void onLoadVideoUrlData(VideoUrlData videoUrlData) {
        particularView.showVideoUrlData(videoUrlData);
    }

    /**
     * The result returns through onLoadParticularData, while loadVideoUrlData's result returns
     * through onLoadVideoUrlData.
     */
    public void loadParticularData(String multiVideoUid){
        particularModel.setParticularData(this,multiVideoUid);
    }
    public void loadVideoUrlData(String videoUid){
        particularModel.setVideoUrlData(this,videoUid);
    }
}
