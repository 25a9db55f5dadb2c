/*
 * Receives pet carousel and list data; both AdorablepetModel requests take this listener.
 */
package com.velrerel.wangwangba.model;

import com.velrerel.wangwangba.model.entity.AdorablepetCarouselData;
import com.velrerel.wangwangba.model.entity.AdorablepetData;

public interface OnAdorablepetListener {
    void onLoadAdorablepetCarouselData(AdorablepetCarouselData adorablepetCarouselData);

    void onLoadAdorablepetData(AdorablepetData adorablepetData);


}
