/*
 * Gathers one moment together with its list of likes and its list of comments. The three holders
 * are created once in the constructor and never replaced, so initWithJsonObject fills them in
 * place and the getters hand out those same live objects. Each JSON section is parsed only when
 * its key is present. A JSONException keeps whatever entries were added before it.
 */
package com.talrivan.newaction.legacy.models;

import com.talrivan.newaction.base.BaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MomentDetailsModel extends BaseModel {

    private final MomentModel momentModel;
    private final ArrayList<ZansModels>   zansList;
    private final ArrayList<ReplyModel>   replysList;

    public MomentDetailsModel() {
        super();
        momentModel = new MomentModel();
        replysList = new ArrayList<ReplyModel>();
        zansList = new ArrayList<ZansModels>();
    }

    @Override
    public void initWithJsonObject(JSONObject jo) {

        if (jo.has("moment")) {
            try {
                // The nested "moment" object is parsed into the existing MomentModel rather than
                // into a new instance.
                momentModel.initWithJsonObject(jo.getJSONObject("moment"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jo.has("zans")) {
            // The like list is cleared only when "zans" is present. Without that key, the earlier
            // likes stay.
            zansList.clear();

            try {
                JSONArray zansArray = jo.getJSONArray("zans");
                int zansSize = zansArray.length();
                /**
                 * 点赞列表
                 */
                for (int i = 0; i < zansSize; i++) {
                    JSONObject lJsonObject = zansArray.getJSONObject(i);
                    ZansModels zm = new ZansModels();
                    zm.initWithJsonObject(lJsonObject);
                    zansList.add(zm);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        // Parsed comments are appended to the existing list, which is not cleared first, so they
        // follow any replies already held.
        ArrayList<ReplyModel> replys = getReplysList();
        if (jo.has("comments")) {
            /**
             * 评论列表
             */
            try {
                JSONArray replyArray = jo.getJSONArray("comments");
                int size = replyArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject lJsonObject = replyArray.getJSONObject(i);
                    ReplyModel rm = new ReplyModel();
                    rm.initWithJsonObject(lJsonObject);
                    replys.add(rm);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * 动态的内容
     *
     * @return
     */
    public MomentModel getMomentModel() {
        return momentModel;
    }

    /**
     * 动态 评论列表
     *
     * @return the replysList
     */
    public ArrayList<ReplyModel> getReplysList() {
        return replysList;
    }

    /**
     * 动态 点赞列表
     */
    public ArrayList<ZansModels> getZansList() {
        return zansList;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is decided by moment id compared as text. For example, ids 12 and 12 give
        // "12".equals("12") and so true. Different ids fall back to super.equals.
        MomentDetailsModel details = (MomentDetailsModel) obj;
        String momentId = this.momentModel.getMomentId() + "";
        String detailId = details.getMomentModel().getMomentId() + "";

        if (momentId.equals(detailId)) {
            return true;
        }

        return super.equals(obj);
    }
}
