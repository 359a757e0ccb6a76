/*
 * Loads the recruitment requirement list from the requirement.txt asset during init into one field
 * exposed by its getter and setter; if opening or reading throws, the error is logged and the
 * field keeps its previous value.
 */
package com.talrivan.action.manager;

import android.content.Context;

import java.io.InputStream;
import java.util.List;

/**
 * 征友要求
 *
 */
public class RequirementManager extends BaseManager {

	private List<String> recruitRequirements;
	
	public RequirementManager(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		try {
            InputStream open = context.getAssets().open("requirement.txt");
            setRecruitRequirements(getString(open));
            open.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<String> getRecruitRequirements() {
		return recruitRequirements;
	}

	public void setRecruitRequirements(List<String> recruitRequirements) {
		this.recruitRequirements = recruitRequirements;
	}

}
