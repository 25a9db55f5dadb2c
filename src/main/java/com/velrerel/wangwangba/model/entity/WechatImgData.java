/*
 * A list of diary media items. Each item carries a numeric mediaId, a mediaType string, the media
 * src, an iconSrc and a nickName. WechatVideoData extends it unchanged, so videos share this
 * shape.
 */
package com.velrerel.wangwangba.model.entity;

import java.util.List;

//成长日记里的图片
public class WechatImgData {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private long mediaId;
        private String mediaType;
        private String src;
        private String iconSrc;
        private String nickName;

        public long getMediaId() {
            return mediaId;
        }

        public String getMediaType() {
            return mediaType;
        }

        public String getSrc() {
            return src;
        }

        public String getIconSrc() {
            return iconSrc;
        }

        public String getNickName() {
            return nickName;
        }
    }
}
