/*
 * Model of one play against an opponent, stored in the action_acplays table through the xUtils
 * Table annotation. The constructor takes the current IM username from ActionCache.
 * initWithJsonObject lets RecruitModel parse first, then puts the opponent's role avatar and names
 * in the left-side fields and the user's own role avatar in the right.
 */
package com.talrivan.newaction.legacy.models;

import com.lidroid.xutils.db.annotation.Table;
import com.talrivan.newaction.legacy.cache.ActionCache;

import org.json.JSONObject;

@Table(name = "action_acplays")
public class AcplayModel extends RecruitModel {

    //对手im_username
    private String oppAmId;

    //当前用户im_username
    private String ownerId;

    public AcplayModel() {
        // Read once at construction, so this instance does not follow later changes to the cached
        // user unless setOwnerId is called.
        ownerId = ActionCache.getInstance().getIMUserName();
    }

    @Override
    public void initWithJsonObject(JSONObject jo) {
        // The assignments below come after the parent's parsing, so their results replace whatever
        // the parent put in these inherited fields.
        super.initWithJsonObject(jo);
        avatorL = setJO2Prop(jo, avatorL, "role_opt_avatar");
        actorL = setJO2Prop(jo, actorL, "role_opt_name");
        avatorR = setJO2Prop(jo, avatorR, "role_me_avatar");
        nicknameL = setJO2Prop(jo, nicknameL, "player_opt_name");
        oppAmId = setJO2Prop(jo, oppAmId, "player_opt_im_username");
    }

    @Override
    public String toString() {
        return "AcplayModel:{" +
                "nicknameL: " + getNicknameL() +
                ", oppAmId:" + getOppAmId() +
                '}';
    }

    public String getOppAmId() {
        return oppAmId;
    }

    public void setOppAmId(String oppAmId) {
        this.oppAmId = oppAmId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }
}
