/*
 * Receives encyclopedia carousel and list data. Both EncyclopediasModel requests take this
 * listener, with one callback per request.
 */
package com.velrerel.wangwangba.model;

import com.velrerel.wangwangba.model.entity.EncyclopediasCarouselData;
import com.velrerel.wangwangba.model.entity.EncyclopediasData;

public interface OnEncyclopediasListener {
    void onLoadEncyclopediasCarouselData(EncyclopediasCarouselData encyclopediasCarouselData);

    void onLoadEncyclopediasData(EncyclopediasData encyclopediasData);

}
