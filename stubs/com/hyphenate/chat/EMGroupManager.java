// Stand-in for Hyphenate IM (com.hyphenate.chat) EMGroupManager: loadAllGroups() loads the groups the logged-in user
// has conversations in (there is no group server in this process).
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {

    private final EMClient client;
    private final List<String> groupIds = new ArrayList<>();

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    public synchronized void loadAllGroups() {
        groupIds.clear();
        groupIds.addAll(client.chatManager().groupConversationIds(client.getCurrentUser()));
    }
}
