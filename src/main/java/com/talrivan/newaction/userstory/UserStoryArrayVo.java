/*
 * Converts an ordered list of chat messages into value objects for a user story, one per message.
 * Each message's player and role are resolved from the action detail according to its direction.
 * When a system drama text is supplied, a synthetic entry is put at the head of the list, and the
 * sort numbers of entries that carry a role are shifted to follow it. The two id helpers map
 * direction 0 to the local side and any other value to the opponent.
 */
package com.talrivan.newaction.userstory;

import com.talrivan.newaction.base.BaseVo;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.legacy.models.ActionDetailModel;

import java.util.ArrayList;
import java.util.List;

public class UserStoryArrayVo extends BaseVo {
    public int player_id;
    public int role_id;
    public int msg_type;
    public int msg_from;
    public String msg_time;
    public String msg_body;
    public int length;
    public String size;
    public int who_speak;
    public int sort_num;

    /**
     * The input order becomes the output order and the starting sort_num, and actionDetailModel is
     * dereferenced for every message.
     */
    public static List<UserStoryArrayVo> createList(String systemDrama, List<ActionMessage> sortedMessageList, ActionDetailModel actionDetailModel) {
        List<UserStoryArrayVo> actionVoList = new ArrayList<>();

        for (int index = 0; index < sortedMessageList.size(); ++index) {
            final ActionMessage actionMsg = sortedMessageList.get(index);
            final UserStoryArrayVo actionVo = new UserStoryArrayVo();
            // Received messages get 1 and everything else gets 0; the player and role lookups
            // below depend on this value, so it is set first.
            actionVo.msg_from = actionMsg.getDirect().ordinal() == ActionMessage.Direct.RECEIVE.ordinal() ? 1 : 0;
            actionVo.player_id = getPlayerId(actionDetailModel, actionVo.msg_from);
            actionVo.role_id = getRoleId(actionDetailModel, actionVo.msg_from);
            actionVo.msg_type = actionMsg.getType().ordinal();
            actionVo.msg_time = actionMsg.getMsgTime() + "";
            // A null body or size becomes an empty string, so consumers never receive null for
            // these fields.
            actionVo.msg_body = actionMsg.getMsgbody() == null ? "" : actionMsg.getMsgbody();
            actionVo.length = (int) actionMsg.getLength();
            actionVo.size = actionMsg.getSize() == null ? "" : actionMsg.getSize();
            actionVo.who_speak = actionMsg.getWhoSpeak().ordinal();
            // This starts as the list index, so the third message gets 2.
            actionVo.sort_num = index;
            actionVoList.add(actionVo);
        }

        // 插入系统剧情作为第一条
        if (StringUtils.isNotEmpty(systemDrama)) {
            final UserStoryArrayVo actionVo = new UserStoryArrayVo();
            actionVo.msg_from = ActionMessage.Direct.SEND.ordinal();
            actionVo.player_id = getPlayerId(actionDetailModel, actionVo.msg_from);
            actionVo.role_id = getRoleId(actionDetailModel, actionVo.msg_from);
            actionVo.msg_type = ActionMessage.Type.SYSTEM_DRAMA.type;
            // The drama entry is stamped with the current time in epoch milliseconds rather than a
            // message time.
            actionVo.msg_time = System.currentTimeMillis() + "";
            actionVo.msg_body = systemDrama;
            actionVo.length = 0;
            actionVo.size = "";
            actionVo.who_speak = ActionMessage.WhoSpeak.ACTOR.ordinal();
            actionVo.sort_num = 0;
            // Index 0 puts the drama ahead of every message entry.
            actionVoList.add(0, actionVo);

            // 有角色的消息 sort_num+1
            for (UserStoryArrayVo vo : actionVoList) {
                if (vo != actionVo && vo.role_id != 0) {
                    vo.sort_num++;
                }
            }
        }

        return actionVoList;
    }

    private static int getPlayerId(ActionDetailModel actionDetailModel, int from) {
        // The local side uses the user id from the shared user info instance, and any other
        // direction uses the opponent's id.
        return from == 0 ? ActionUserInfoDb.getInstance().getUserId() : actionDetailModel.getOppUserId();
    }

    public static int getRoleId(ActionDetailModel actionDetailModel, int from) {
        // This follows the same direction rule as getPlayerId, but for role ids.
        return from == 0 ? actionDetailModel.getMeRoleId() : actionDetailModel.getOppRoleId();
    }

    @Override
    public String toString() {
        // Every public field is listed, and the string fields are quoted.
        return "UserStoryArrayVo{" +
                "player_id=" + player_id +
                ", role_id=" + role_id +
                ", msg_type=" + msg_type +
                ", msg_time='" + msg_time + '\'' +
                ", msg_body='" + msg_body + '\'' +
                ", length=" + length +
                ", size='" + size + '\'' +
                ", who_speak=" + who_speak +
                ", sort_num=" + sort_num +
                ", msg_from=" + msg_from +
                '}';
    }
}
