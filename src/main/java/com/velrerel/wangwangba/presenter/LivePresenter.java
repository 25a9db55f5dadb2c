/*
 * Links a live screen's view to its model for two requests, the live data and a video URL by uid.
 * Results come back through the two listener callbacks and go straight to the view.
 */
package com.velrerel.wangwangba.presenter;

import com.velrerel.wangwangba.model.LiveModel;
import com.velrerel.wangwangba.model.OnLiveListener;
import com.velrerel.wangwangba.model.entity.LiveData;
import com.velrerel.wangwangba.model.entity.VideoUrlData;
import com.velrerel.wangwangba.model.imple.LiveModelImple;
import com.velrerel.wangwangba.view.LiveView;

public class LivePresenter implements OnLiveListener{
    private LiveModel liveModel;
    private LiveView liveView;

    public LivePresenter(LiveView liveView) {
        this.liveView=liveView;
        liveModel=new LiveModelImple(liveView.getContextFromAct());
    }

    @Override
    public void onLoadLiveData(LiveData liveData) {
        liveView.showLiveData(liveData);
    }

    @Override
    public void onLoadVideoUrlData(VideoUrlData videoUrlData) {
        liveView.showVideoUrlData(videoUrlData);
    }

    /**
     * Takes no arguments, so the model decides on its own what live data to fetch.
     */
    public void loadLiveData(){
        liveModel.setLiveData(this);
    }

    public void loadVideoUrlData(String videoUid){
        liveModel.setVideoUrlData(this,videoUid);
    }

}
