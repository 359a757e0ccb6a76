/*
 * Runs start-up setup: it turns on xUtils debug and error logging, opens the chat, user-info and
 * play-detail databases, builds the resource managers, and precomputes the emoji keyboard pages.
 * The public fields are filled by initData and stay null until it has run. Pages go into eList as
 * EmojiModels, with type 0 for the expression grid and types 1, 2 and 3 for the three text
 * emoticon lists. Each page's items come from a helper that writes a fresh list into list_S, which
 * the caller then reads.
 */
package com.talrivan.action.manager;

import android.content.Context;

import com.lidroid.xutils.util.LogUtils;
import com.talrivan.action.models.EmojiModels;
import com.talrivan.action.utils.EmojiUtils;
import com.talrivan.message.db.ActionChatDb;

import java.util.ArrayList;
import java.util.List;

public class ActionInitManger  {
    public static ActionInitManger instance;
    public static ActionInitManger getInstance() {
        if (instance==null){
            synchronized (ActionInitManger.class){
                if(instance==null){
                    instance=new ActionInitManger();
                }
            }
        }
        return instance;
    }
    /**
     * Page counts per emoji type, in eList order. Each loop below builds pageSize[k] minus one
     * pages, starting at page 1.
     */
    public int[] pageSize;
    public List<String> eTextHeartList;
    public List<String> eTextEtext;
    public List<String> eTextActionList;
    public ErrorCodeManager errorCodeManager;
    public NameRandomManager nameRandomManager;
    public StoryResManager storyResManager;
    public StoryUserCommitResManager storyUserCommitResManager;
    public ETextManager eTextManager;
    /**
     * Untyped list of EmojiModels pages, assigned once all four loops finish.
     */
    public List eList;
    public void initData(Context context) {
        LogUtils.allowD = true;
        LogUtils.allowE = true;
        ActionChatDb.getInstance().onInit(context);
        ActionUserInfoDb.getInstance().onInit(context);
        ActionDetailDb.getInstance().onInit(context);
        storyUserCommitResManager=new StoryUserCommitResManager(context);
        storyResManager=new StoryResManager(context);
        nameRandomManager=new NameRandomManager(context);
        errorCodeManager=new ErrorCodeManager(context);
        eTextManager=new ETextManager(context);
        eTextActionList=eTextManager.geteTextAction();
        eTextHeartList=eTextManager.geteTextHeart();
        eTextEtext=eTextManager.geteTextEtext();
        // 每类表情的分页数
        pageSize = new int[]{11,
                EmojiUtils.getEtextPage(eTextEtext.size()),
                EmojiUtils.getEtextPage(eTextHeartList.size()),
                EmojiUtils.getEtextPage(eTextActionList.size())};


        List list = new ArrayList<>();

        List<String> strList = EmojiUtils.getExpressionRes();
        // With pageSize[0] fixed at 11, pages 1 to 10 of the expression list are built, each with
        // 20 items plus the delete key.
        for (int i = 1; i < pageSize[0]; i++) {
            getGridChildView(i, strList);
            EmojiModels b = new EmojiModels();
            b.setSmileList(list_S);
            b.setType(0);
            list.add(b);
        }

        List<String> etextList = ActionInitManger.getInstance().eTextEtext;
        for (int i = 1; i < pageSize[1]; i++) {

            getEtextView(i, etextList);
            EmojiModels b = new EmojiModels();
            b.setSmileList(list_S);
            b.setType(1);
            list.add(b);
        }
        List<String> etextHeartList = ActionInitManger.getInstance().eTextHeartList;
        for (int i = 1; i < pageSize[2]; i++) {
            getEtextView(i, etextHeartList);
            EmojiModels b = new EmojiModels();
            b.setSmileList(list_S);
            b.setType(2);
            list.add(b);
        }
        List<String> etextActionList = ActionInitManger.getInstance().eTextActionList;
        for (int i = 1; i < pageSize[3]; i++) {
            getEtextView(i, etextActionList);
            EmojiModels b = new EmojiModels();
            b.setSmileList(list_S);
            b.setType(3);
            list.add(b);
        }
        eList = list;
    }


    /**
     * Scratch output shared by both page helpers. Each call replaces it with a new list, so every
     * EmojiModels keeps its own page.
     */
    private List<String> list_S;

    /**
     * Fills list_S with twenty expressions for the page plus the delete_expression marker. A page
     * whose end passes the list size falls back to page 1. For example, with 30 expressions page 2
     * would end at 40 > 30, so it yields items 0 to 19 plus the marker.
     */
    private List<String> getGridChildView(int page, List<String> strList) {
        list_S = new ArrayList<String>();
        // 超出范围时退回第一页
        if (page * 20 > strList.size()) {
            page = 1;
        }
        list_S.addAll(strList.subList((page - 1) * 20, page * 20));
        list_S.add("delete_expression");
        return list_S;
    }

    /**
     * Fills list_S with the page's twelve entries, or fewer on the last page, and adds no delete
     * marker. For example, with 45 entries page 3 takes indices 24 to 35 and page 4 takes 36 to
     * 44.
     */
    private List<String> getEtextView(int page, List<String> etextList) {
        list_S = new ArrayList<String>();
        int endIndex = page * 12;
        if (endIndex > etextList.size()) {
            list_S.addAll(etextList.subList((page - 1) * 12, etextList.size()));
        } else {
            list_S.addAll(etextList.subList((page - 1) * 12, endIndex));
        }
        return list_S;

    }

}
