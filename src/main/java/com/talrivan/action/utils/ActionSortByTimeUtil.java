/*
 * Orders AcplayModel chats newest first by the latest message time ActionChatDb holds for each
 * play id, querying the database and logging on every comparison.
 */
package com.talrivan.action.utils;

import android.util.Log;

import com.talrivan.action.models.AcplayModel;
import com.talrivan.message.core.ActionLatestMessage;
import com.talrivan.message.db.ActionChatDb;

import java.util.Comparator;

public class ActionSortByTimeUtil implements Comparator<AcplayModel> {

	@Override
	public int compare(AcplayModel chatA, AcplayModel chatB) {
		//获取最近聊天时间
		Long aLong = getMessageTimeByChatItem(chatA);
		Long bLong = getMessageTimeByChatItem(chatB);

		// The comparison is reversed for descending order: times 200 and 100 give -1, putting the
		// chat with 200 first.
		if(aLong>bLong){
			return -1;
		}else if(aLong<bLong){
			return 1;
		}else{
			return 0;
		}
	}

	private Long getMessageTimeByChatItem(AcplayModel chatItem){
		int aPlayId = chatItem.getPlayId();
		ActionLatestMessage emMessage = ActionChatDb.getInstance().getLatestMessage(aPlayId);
		if(emMessage==null){
			Log.e("okhttp", "wj call emMessage null"+chatItem.getNicknameL());
			// Chats with no stored message sort last.
			return Long.MIN_VALUE;
		}else {
			Log.e("okhttp", "wj call emMessage not null"+emMessage.getLatestTime());
			return emMessage.getLatestTime();
		}
	}

}
