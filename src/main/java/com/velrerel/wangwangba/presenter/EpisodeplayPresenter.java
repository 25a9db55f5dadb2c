/*
 * Drives an episode playback screen with three independent request and callback pairs: episode
 * details, a video URL, and adding a browse record. Each load method hands the request to one
 * model together with this presenter as the listener. The matching onLoad callback then forwards
 * the result object unchanged to the view's show method. The model is created once, from the
 * view's context, in the constructor.
 */
package com.velrerel.wangwangba.presenter;

import com.velrerel.wangwangba.model.EpisodeplayModel;
import com.velrerel.wangwangba.model.OnEpisodeplayListener;
import com.velrerel.wangwangba.model.entity.AddBrowserecordData;
import com.velrerel.wangwangba.model.entity.EpisodeplayData;
import com.velrerel.wangwangba.model.entity.VideoUrlData;
import com.velrerel.wangwangba.model.imple.EpisodeplayModelImple;
import com.velrerel.wangwangba.view.EpisodeplayView;

public class EpisodeplayPresenter implements OnEpisodeplayListener{
    private EpisodeplayModel episodeplayModel;
    private EpisodeplayView episodeplayView;

    public EpisodeplayPresenter(EpisodeplayView episodeplayView) {
        this.episodeplayView=episodeplayView;
        episodeplayModel=new EpisodeplayModelImple(episodeplayView.getContextFromAct());
    }


    @Override
    public void onLoadEpisodeplayData(EpisodeplayData episodeplayData) {
        episodeplayView.showEpisodeplayData(episodeplayData);
    }

    @Override
    public void onLoadVideoUrlData(VideoUrlData videoUrlData) {
        episodeplayView.showVideoUrlData(videoUrlData);
    }

    @Override
    public void onLoadAddBrowserecordData(AddBrowserecordData addBrowserecordData) {
        episodeplayView.showAddBrowserecordData(addBrowserecordData);
    }

    /**
     * All three identifiers reach the model unchanged, and the episode data comes back through
     * onLoadEpisodeplayData.
     */
    public void loadEpisodeplayData(String videoUid,String parentType,String parentUid){
        episodeplayModel.setEpisodeplayData(this,videoUid,parentType,parentUid);
    }

    /**
     * Only the video uid is needed, and the URL returns through onLoadVideoUrlData to
     * showVideoUrlData.
     */
    public void loadVideoUrlData(String videoUid){
        episodeplayModel.setVideoUrlData(this,videoUid);
    }

    /**
     * The result comes back through onLoadAddBrowserecordData and reaches
     * showAddBrowserecordData.
     */
    public void loadAddBrowserecordData(String stbid,String videoUid){
        episodeplayModel.setAddBrowserecordData(this,stbid,videoUid);
    }
}
