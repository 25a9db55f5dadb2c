/*
 * Holds one arranged list. data gives the list's name, summary and parent references, plus
 * contentList with the items. TrailerData, EpisodeplayData, LiveData and the other column classes
 * in this package extend it without adding anything, so one parsing shape serves all of them.
 * Every field has a getter and no setter.
 */
package com.velrerel.wangwangba.model.entity;

import java.util.List;

//首页编排数据（v_0_0_1/arrange），其他栏目的编排、预告片、专辑、剧集和直播列表同样是这个结构
public class HomepageData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String summary;
        private String parentType;
        private String parentUid;
        private List<ContentListBean> contentList;

        public String getName() {
            return name;
        }

        public String getSummary() {
            return summary;
        }

        public String getParentType() {
            return parentType;
        }

        public String getParentUid() {
            return parentUid;
        }

        public List<ContentListBean> getContentList() {
            return contentList;
        }

        public static class ContentListBean {
            private String name;
            private String firstcover;
            private String secondcover;
            private String type;
            /**
             * EpisodeplayActivity compares this value with its videoUid extra to pick the starting
             * episode. It also passes the value to the presenter to fetch the stream URL and
             * record history.
             */
            private String contentUid;
            private String url;

            public String getName() {
                return name;
            }

            public String getFirstcover() {
                return firstcover;
            }

            public String getSecondcover() {
                return secondcover;
            }

            public String getType() {
                return type;
            }

            public String getContentUid() {
                return contentUid;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
