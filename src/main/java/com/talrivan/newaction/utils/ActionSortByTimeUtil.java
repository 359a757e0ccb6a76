/*
 * Comparator that sorts chat items newest first by the time of each item's latest message, which
 * it looks up in the chat database by play id.
 */
package com.talrivan.newaction.utils;

import android.util.Log;

import com.talrivan.newaction.legacy.message.core.ActionLatestMessage;
import com.talrivan.newaction.legacy.message.db.ActionChatDb;
import com.talrivan.newaction.legacy.models.AcplayModel;

import java.util.Comparator;

public class ActionSortByTimeUtil implements Comparator<AcplayModel> {
    @Override
    public int compare(AcplayModel clml, AcplayModel clml2) {
        // Both lookups run on every comparison, so sorting n items reads the database many times
        // rather than once per item.
        Long leftTime = getMessageTimeByChatItem(clml);
        Long rightTime = getMessageTimeByChatItem(clml2);

        if (leftTime > rightTime) {
            return -1;
        }
        if (leftTime < rightTime) {
            return 1;
        }
        return 0;
    }

    private Long getMessageTimeByChatItem(AcplayModel clm) {
        int playId = clm.getPlayId();
        ActionLatestMessage emMessage = ActionChatDb.getInstance().getLatestMessage(playId);
        if (emMessage == null) {
            Log.i("okhttp", "wj call emMessage null" + clm.getNicknameL());
            // Items with no message get the smallest possible long, which places them after every
            // item that has one.
            return Long.MIN_VALUE;
        }
        Log.i("okhttp", "wj call emMessage not null" + emMessage.getLatestTime());
        return emMessage.getLatestTime();

    }
}
