/*
 * Serves the home page view with home page data, trailer data and video URLs. Each load method
 * passes the request to one model created in the constructor, with this presenter as the listener.
 * Each callback forwards its result object unchanged to the view's matching show method.
 */
package com.velrerel.wangwangba.presenter;

import com.velrerel.wangwangba.model.HomepageModel;
import com.velrerel.wangwangba.model.OnHomepageListener;
import com.velrerel.wangwangba.model.entity.HomepageData;
import com.velrerel.wangwangba.model.entity.TrailerData;
import com.velrerel.wangwangba.model.entity.VideoUrlData;
import com.velrerel.wangwangba.model.imple.HomepageModelImple;
import com.velrerel.wangwangba.view.HomepageView;

public class HomepagePresenter implements OnHomepageListener {
    private HomepageView homepageView;
    private HomepageModel homepageModel;

    public HomepagePresenter(HomepageView homepageView) {
        this.homepageView=homepageView;
        // The context comes from the view, so the view must be able to give it at construction
        // time.
        homepageModel=new HomepageModelImple(homepageView.getContextFromAct());
    }

    @Override
    public void onLoadHomepageData(HomepageData homepageData) {
        homepageView.showHomepageData(homepageData);
    }

    @Override
    public void onLoadTrailerData(TrailerData trailerData) {
        homepageView.showTrailerData(trailerData);
    }

    @Override
    public void onLoadVideoUrlData(VideoUrlData videoUrlData) {
        homepageView.showVideoUrlData(videoUrlData);
    }

    public void loadHomepageData(String uid){
        homepageModel.setHomepageData(this,uid);
    }

    /**
     * Unlike the other two loads, this one carries no identifier; the model receives only the
     * listener.
     */
    public void loadTrailerData(){
        homepageModel.setTrailerData(this);
    }
    public void loadVideoUrlData(String videoUid){
        homepageModel.setVideoUrlData(this,videoUid);
    }
}
