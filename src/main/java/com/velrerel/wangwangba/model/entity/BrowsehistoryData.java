/*
 * A list of history entries, each with a name, a cover image and a video URL, exposed only through
 * getters.
 */
package com.velrerel.wangwangba.model.entity;

import java.util.List;

//浏览记录，最新的在前
public class BrowsehistoryData {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String firstCover;
        private String videoUrl;

        public String getName() {
            return name;
        }

        public String getFirstCover() {
            return firstCover;
        }

        public String getVideoUrl() {
            return videoUrl;
        }
    }
}
