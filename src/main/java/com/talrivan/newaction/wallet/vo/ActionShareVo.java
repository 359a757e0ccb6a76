/*
 * A PiaofangSenderVo whose JSON mapping reads nothing, leaving every inherited field at its
 * default.
 */
package com.talrivan.newaction.wallet.vo;

import org.json.JSONObject;

public class ActionShareVo extends PiaofangSenderVo{

    @Override
    public void initWithJsonObject(JSONObject jo) {

    }
}
