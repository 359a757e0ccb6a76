/*
 * Holds one page of user story results with its paging counters; UserStoryListFragment fills these
 * public fields through Gson and reads only data.
 */
package com.talrivan.newaction.userstory.datavo.rs;

import com.talrivan.newaction.base.BaseModel;
import com.talrivan.newaction.userstory.datavo.UserStoryDataVo;

import java.util.List;

import org.json.JSONObject;

public class RSUserStoryDataVo extends BaseModel {
    public int pageIndex;
    public int pageSize;
    public int pageTotal;
    public int totalCount;
    public List<UserStoryDataVo> data;


    @Override
    public void initWithJsonObject(JSONObject jsonObject) {

    }
}
