/*
 * Describes one gallery image: its address, position, "width*height" size text and an uploaded
 * flag. It is filled either through setters or from server JSON in initWithJsonObject, which marks
 * the item as uploaded, and toJSONObject writes it back out as JSON. setSize keeps the parsed
 * width and height in step with the size text.
 */
package com.talrivan.newaction.legacy.models;

import android.text.TextUtils;

import com.talrivan.newaction.base.BaseModel;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GalleryItem extends BaseModel implements Serializable, Cloneable {
    /**
     * Fixed so that Java serialization of saved items stays compatible when the class changes.
     */
    private static final long serialVersionUID = -2256788307370920602L;


    private String    size;
    private Long      lastModify;
    private String    httpUrl;
    private String    url;
    private int       index;
    private boolean   isUploaded = false;
    private boolean   plus       = false;
    private int image_id;
    private int width;
    private int height;

    @Override
    public void initWithJsonObject(JSONObject jo) {
        // Keys are read in two passes. For url and index, the later "url" and "index" reads
        // receive the values from "image_url" and "image_index", and their results are what stay.
        image_id = setJO2Prop(jo,image_id,"image_id");
        url = setJO2Prop(jo,url,"image_url");
        index = setJO2Prop(jo,index,"image_index");

        url = setJO2Prop(jo,url,"url");
        index = setJO2Prop(jo,index,"index");
        size = setJO2Prop(jo,size,"size");
        // httpUrl copies url, so toJSONObject writes the server address back out.
        httpUrl = url;
        // Goes through setSize so that width and height are derived from the parsed size text.
        setSize(size);

        setUploaded(true);
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject jo = new JSONObject();
        // Prefers httpUrl and falls back to url only when httpUrl is null or empty.
        if (TextUtils.isEmpty(httpUrl)){
            jo.put("url",getUrl());
        }else {
            jo.put("url",getHttpUrl());
        }

        jo.put("index",getIndex());
        jo.put("size",getSize());
        return jo;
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
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isUploaded() {
        return isUploaded;
    }

    public void setUploaded(boolean isUploaded) {
        this.isUploaded = isUploaded;
    }

    public boolean isPlus() {
        return plus;
    }

    public void setPlus(boolean plus) {
        this.plus = plus;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
        // size is given as "width*height"; fall back to 120x120 otherwise
        String[] wAndHStr = size.split("\\*");
        if (wAndHStr.length>=2){
            width = Integer.parseInt(wAndHStr[0]);
            height = Integer.parseInt(wAndHStr[1]);
        }else {
            width = 120;
            height = 120;
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "GalleryItem{" +
                "index: " + getIndex() +
                ", url: " + getUrl() +
                ", size: " + getSize() ;
    }

    @Override
    public Object clone() {
        // Returns null when super.clone throws, after printing the stack trace.
        GalleryItem o = null;
        try {
            o = (GalleryItem) super.clone();
        } catch (CloneNotSupportedException e){
            e.printStackTrace();
        }
        return o;
    }
}
