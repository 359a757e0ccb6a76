/*
 * Reuses AcPlayFragment's list to show the plays of the user in friendUid, fetched with -1 as the
 * first argument and with no cached data loaded first.
 */
package com.talrivan.newaction.legacy.fragments;

import com.talrivan.newaction.R;
import com.talrivan.newaction.api.ActionApi;

public class FriendLogFragment extends AcPlayFragment{
	public int friendUid;
	
	@Override
	public void requestData() {
		ActionApi.getMyuserPlays(-1, friendUid, mHandler);
	}

	@Override
	protected boolean setTextVisible() {
		return false;
	}

	@Override
	protected int setEmptyImage() {
		return R.drawable.log_empty;
	}

	@Override
	protected void requestCacheData() {
		
	}

}
