/*
 * Bundles one SelfActFeed with its comment and tipping lists, plus a like count and a liked flag,
 * as one value object.
 */
package com.talrivan.newaction.userstory;

import com.talrivan.newaction.base.BaseVo;

import java.util.List;

public class SelfActDetailVo extends BaseVo {
    public SelfActFeed feed;
    public List<SelfActComment> comments;
    public List<SelfActTippings> tippings;
    public int feedLikeCount;
    public boolean islike;

    /**
     * A null list prints as null; a filled list prints each element through that element's own
     * toString.
     */
    @Override
    public String toString() {
        return "SelfActDetailVo{" +
                "feed=" + feed +
                ", comments=" + comments +
                ", tippings=" + tippings +
                '}';
    }
}
