/*
 * Requests outdoor adventure data by uid from a model created in the constructor. The model
 * answers through onLoadOutdoorAdventureData, which forwards the result unchanged to the view.
 */
package com.velrerel.wangwangba.presenter;

import com.velrerel.wangwangba.model.OnOutdoorAdventureListener;
import com.velrerel.wangwangba.model.OutdoorAdventureModel;
import com.velrerel.wangwangba.model.entity.OutdoorAdventureData;
import com.velrerel.wangwangba.model.imple.OutdoorAdventureModelImple;
import com.velrerel.wangwangba.view.OutdoorAdventureView;

public class OutdoorAdventurePresenter implements OnOutdoorAdventureListener {
    private OutdoorAdventureModel outdoorAdventureModel;
    private OutdoorAdventureView outdoorAdventureView;

    public OutdoorAdventurePresenter(OutdoorAdventureView outdoorAdventureView) {
        this.outdoorAdventureView = outdoorAdventureView;
        outdoorAdventureModel = new OutdoorAdventureModelImple(outdoorAdventureView.getContextFromAct());
    }


    @Override
    public void onLoadOutdoorAdventureData(OutdoorAdventureData outdoorAdventureData) {
        outdoorAdventureView.showOutdoorAdventureData(outdoorAdventureData);
    }

    /**
     * The uid is passed through as given, along with this presenter as the listener.
     */
    public void loadOutdoorAdventureData(String uid) {
        outdoorAdventureModel.setOutdoorAdventureData(this, uid);
    }
}
