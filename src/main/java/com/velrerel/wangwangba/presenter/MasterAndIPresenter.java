/*
 * Passes a uid-based data request from a view to its model and returns the result to the view
 * through the single listener callback.
 */
package com.velrerel.wangwangba.presenter;

import com.velrerel.wangwangba.model.MasterAndIModel;
import com.velrerel.wangwangba.model.OnMasterAndIListener;
import com.velrerel.wangwangba.model.entity.MasterAndIData;
import com.velrerel.wangwangba.model.imple.MyMasterAndIImple;
import com.velrerel.wangwangba.view.MasterAndIView;

public class MasterAndIPresenter implements OnMasterAndIListener {
    private MasterAndIModel masterAndIModel;
    private MasterAndIView masterAndIView;

    public MasterAndIPresenter(MasterAndIView masterAndIView) {
        this.masterAndIView = masterAndIView;
        // The model is created from the view's context, which must be available when the presenter
        // is built.
        masterAndIModel = new MyMasterAndIImple(masterAndIView.getContextFromAct());
    }

    @Override
    public void onLoadMasterAndIData(MasterAndIData masterAndIData) {
        masterAndIView.showMasterAndIData(masterAndIData);
    }

    public void loadMasterAndIData(String uid) {
        masterAndIModel.setMasterAndIData(this, uid);
    }

}
