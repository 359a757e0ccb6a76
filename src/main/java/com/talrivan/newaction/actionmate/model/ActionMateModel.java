/*
 * Gson-filled record of a mate pairing between two users, each with id, name, avatar and number,
 * plus dress, intimacy, content, timestamps and status; initWithJsonObject is empty, so reflection
 * fills every field.
 */
package com.talrivan.newaction.actionmate.model;

import com.talrivan.newaction.base.BaseModel;

import org.json.JSONObject;

public class ActionMateModel extends BaseModel {
    public int id;
    public int user1Id;
    public int user2Id;
    public String createdAt;
    public String updatedAt;
    public String user1Avatar;
    public String user2Avatar;
    public String user1Name;
    public String user2Name;
    public String dressImageUrl;
    public int dressId;
    public int intimacy;
    public String mateContent;
    public String user1No;
    public String user2No;
    public int status;

    @Override
    public void initWithJsonObject(JSONObject jsonObject) {

    }
}
