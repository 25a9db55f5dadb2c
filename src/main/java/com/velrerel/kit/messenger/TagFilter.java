/*
 * Holds a lazily created list of tag strings that a subscriber checks incoming message tags
 * against. A filter with no tags matches nothing. A subscriber with no filter at all is different:
 * MessageSubscriber.hasTag treats it as matching every tag.
 */
package com.velrerel.kit.messenger;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息标签。<br>
 * 标记消息订阅者所使用的消息过滤标签。
 */
public class TagFilter {

    private List<String> mTags = null;

    public TagFilter() {
    }

    public TagFilter(String ...tags) {
        if (tags != null && tags.length > 0) {
            final int length = tags.length;
            mTags = new ArrayList<String>(length);
            for (int i = 0; i < length; ++i) {
                mTags.add(tags[i]);
            }
        }
    }

    /**
     * 添加一个标签。<br>
     * @param tag
     * @return
     */
    public TagFilter addTag(String tag) {
        if (mTags == null) {
            mTags = new ArrayList<String>();
        }
        // Duplicates are kept, so adding "a" twice stores it twice.
        mTags.add(tag);
        return this;
    }

    /**
     * 判断是否含有某个标签。<br>
     * @param tag
     * @return
     */
    public boolean hasTag(String tag) {
        return mTags == null ? false : mTags.contains(tag);
    }

    /**
     * 判断是否含有一组标签。<br>
     * @param tags
     * @return
     */
    public boolean hasTags(String ...tags) {
        // A filter with no tags gives false. An empty argument against a non-empty filter gives
        // true, because containsAll of an empty list is true.
        if (tags == null || mTags == null || mTags.size() == 0) return false;
        List<String> tagList = new ArrayList<String>();
        for (int i = 0, length = tags.length; i < length; ++i) {
            tagList.add(tags[i]);
        }
        return mTags.containsAll(tagList);
    }

    public List<String> getTags() {
        // Returns the internal list itself, or null when no tag was ever added.
        return mTags;
    }
}
