/*
 * Represents one image in a gallery, parsed from JSON or built through setters, and writes it back
 * as JSON with url, index and size. setSize derives width and height from the size string, and
 * toJSONObject prefers httpUrl over url.
 */
package com.talrivan.action.models;

import android.text.TextUtils;

import com.talrivan.action.base.BaseModel;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GalleryItem extends BaseModel implements Serializable, Cloneable {
    private Long lastModify; //最后一次编辑的时间
    private String url;
    private String size;
    private String httpUrl;
    private int index;//原图的序号
    private int image_id;//原图的id
    /**
     * Starts false; initWithJsonObject sets it to true for every item parsed from JSON.
     */
    private boolean isUploaded = false;

    private boolean plus = false;
    private int width;
    private int height;


    @Override
    public void initWithJsonObject(JSONObject jo) {
        // image_url and image_index are read first, and their results are passed into the url and
        // index reads, which decide the values kept.
        image_id = setJO2Prop(jo, image_id, "image_id");
        url = setJO2Prop(jo, url, "image_url");
        index = setJO2Prop(jo, index, "image_index");

        url = setJO2Prop(jo, url, "url");
        index = setJO2Prop(jo, index, "index");

        size = setJO2Prop(jo, size, "size");
        // httpUrl mirrors the parsed url, and going through setSize rather than only assigning
        // fills width and height.
        httpUrl = url;
        this.setSize(size);
        this.setUploaded(true);

    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject obj = new JSONObject();
        // An empty or null httpUrl falls back to url; the keys written match the ones
        // initWithJsonObject reads last, so the output can be parsed back.
        if (TextUtils.isEmpty(httpUrl)) {
            obj.put("url", this.getUrl());
        } else {
            obj.put("url", this.getHttpUrl());
        }
        obj.put("index", this.getIndex());
        obj.put("size", this.getSize());
        return obj;
    }

    public Long getLastModify() {
        return lastModify;
    }

    public void setLastModify(Long lastModify) {
        this.lastModify = lastModify;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isUploaded() {
        return this.isUploaded;
    }

    public void setUploaded(boolean isUploaded) {
        this.isUploaded = isUploaded;
    }

    public boolean isPlus() {
        return this.plus;
    }

    public void setPlus(boolean plus) {
        this.plus = plus;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;

        // size 形如 "宽*高"，格式不符时用默认 120*120
        String[] split = size.split("\\*");
        if (split != null && split.length >= 2) {
            width = Integer.parseInt(split[0]);
            height = Integer.parseInt(split[1]);
        } else {
            width = 120;
            height = 120;
        }
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    @Override
    public String toString() {
        return "GalleryItem{" +
                "index: " + getIndex() +
                ", url: " + getUrl() +
                ", size: " + getSize();
    }

    @Override
    public Object clone() {
        // Shallow copy through super.clone; the fields declared here are primitives or immutable
        // Long and String values, so the copy shares no mutable state with them. If
        // CloneNotSupportedException is thrown, null is returned.
        GalleryItem obj = null;
        try {
            obj = (GalleryItem) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return obj;
    }

    private static final long serialVersionUID = -2256788307370920602L;

}
