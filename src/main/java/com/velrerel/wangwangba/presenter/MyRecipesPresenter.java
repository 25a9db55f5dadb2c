/*
 * Loads recipe list and carousel data for a view by uid. Each request goes to a single model with
 * this presenter as the listener, and each callback hands the result object to the matching show
 * method.
 */
package com.velrerel.wangwangba.presenter;

import com.velrerel.wangwangba.model.MyRecipesModel;
import com.velrerel.wangwangba.model.OnMyRecipesListener;
import com.velrerel.wangwangba.model.entity.MyRecipesCarouselData;
import com.velrerel.wangwangba.model.entity.MyRecipesData;
import com.velrerel.wangwangba.model.imple.MyRecipesModelImple;
import com.velrerel.wangwangba.view.MyRecipesView;

public class MyRecipesPresenter implements OnMyRecipesListener {
    private MyRecipesModel myRecipesModel;
    private MyRecipesView myRecipesView;

    public MyRecipesPresenter(MyRecipesView myRecipesView) {
        this.myRecipesView = myRecipesView;
        // Building the model needs the view's context at construction time.
        myRecipesModel = new MyRecipesModelImple(myRecipesView.getContextFromAct());
    }

    @Override
    public void onLoadMyRecipesData(MyRecipesData myRecipesData) {
        myRecipesView.showMyRecipesData(myRecipesData);
    }

    @Override
    public void onLoadMyRecipesCarouselData(MyRecipesCarouselData myRecipesCarouselData) {
        myRecipesView.showMyRecipesCarouselData(myRecipesCarouselData);
    }

    public void loadMyRecipesData(String uid) {
        myRecipesModel.setMyRecipesData(this, uid);
    }

    public void loadMyRecipesCarouselData(String uid) {
        myRecipesModel.setMyRecipesCarouselData(this, uid);
    }
}
