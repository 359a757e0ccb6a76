/*
 * Reads the requirement.txt asset into a list of recruit requirement strings during init and
 * exposes it through a getter and setter.
 */
package com.talrivan.newaction.legacy.manager;

import android.content.Context;

import java.io.InputStream;
import java.util.List;

public class RequirementManager extends BaseManager {

    public RequirementManager(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        //读取本地招募要求
        try {
            InputStream is=context.getAssets().open("requirement.txt");
            // A failure opening or reading the asset skips the setter, leaving the list as it was,
            // null if never set.
            List<String> seq=getString(is);
            setRecruitRequirements(seq);
            is.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public List<String> getRecruitRequirements() {
        return recruitRequirements;
    }

    public void setRecruitRequirements(List<String> recruitRequirements) {
        this.recruitRequirements = recruitRequirements;
    }

    private List<String> recruitRequirements;
}
