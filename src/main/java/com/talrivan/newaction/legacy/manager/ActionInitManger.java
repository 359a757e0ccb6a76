/*
 * Sets up app-wide data at startup: it silences xUtils logging, opens the three local databases,
 * builds the resource managers and splits the emoji and e-text lists into picker pages. initData
 * must run before the public fields are read; getInstance alone leaves them null. The resulting
 * eList holds, in order, the emoji pages (type 0), then the e-text, heart and action pages (types
 * 1, 2 and 3). pageSize keeps the page bound used for each type.
 */
package com.talrivan.newaction.legacy.manager;

import android.content.Context;

import com.lidroid.xutils.util.LogUtils;
import com.talrivan.newaction.legacy.message.db.ActionChatDb;
import com.talrivan.newaction.legacy.models.EmojiModels;
import com.talrivan.newaction.utils.EmojiUtils;

import java.util.ArrayList;
import java.util.List;

public class ActionInitManger {
	public static ActionInitManger instance;
	public List<String> eTextActionList, eTextHeartList, eTextEtext;
	private List<String> list_S;
	public ETextManager eTextManager;
	public ErrorCodeManager errorCodeManager ;
	public  NameRandomManager nameRandomManager ;
	public  StoryResManager storyResManager ;
	public StoryUserCommitResManager storyUserCommitResManager ;
	
	public List eList;
	/**
	 * Index 0 is the fixed emoji bound 11; indexes 1 to 3 come from EmojiUtils.getEtextPage for
	 * the e-text, heart and action lists. Each loop runs i from 1 to the bound minus one, so a
	 * bound of 11 yields 10 pages.
	 */
	public int[] pageSize ;

	public static ActionInitManger getInstance() {
		if (instance == null) {
			synchronized (ActionInitManger.class) {
				if (instance == null) {
					instance = new ActionInitManger();
				}
			}
		}
		return instance;
	}
	public void initData(Context context){
	    LogUtils.allowE = false;
	    LogUtils.allowD = false;
		ActionChatDb.getInstance().onInit(context);
		ActionUserInfoDb.getInstance().onInit(context);
		ActionDetailDb.getInstance().onInit(context);
		storyUserCommitResManager =  new StoryUserCommitResManager(context);
		storyResManager =  new StoryResManager(context);
		nameRandomManager =   new NameRandomManager(context) ;
		errorCodeManager =   new ErrorCodeManager(context);
		eTextManager =new ETextManager(context);
		eTextActionList = eTextManager.geteTextAction();
		eTextHeartList = eTextManager.geteTextHeart();
		// eTextEtext is assigned inside this expression, before it is read below through
		// getInstance().
		pageSize  =  new int[]{11,EmojiUtils.getEtextPage((eTextEtext = eTextManager.geteTextEtext()).size()),EmojiUtils.getEtextPage(eTextHeartList.size()),EmojiUtils.getEtextPage(eTextActionList.size())};
		
		List<EmojiModels> list = new ArrayList<EmojiModels>();
		 // This local shadows the list_S field; the helpers assign a new list to the field and
		 // return it, and that list is stored here.
		 List<String> list_S = null;
		 
		 List<String> reslist = EmojiUtils.getExpressionRes();
		 for (int i = 1; i < pageSize[0]; i++) {
			 list_S = getGridChildView(i,reslist);
			 EmojiModels emojiModels = new EmojiModels();
			 emojiModels.setSmileList(list_S);
			 emojiModels.setType(0);
			 list.add(emojiModels);
		}
		 List<String> etextList4 = getInstance().eTextEtext;

		 for (int i = 1; i < pageSize[1]; i++) {
			 list_S = getEtextView(i,etextList4);
			 EmojiModels emojiModels = new EmojiModels();
			 emojiModels.setSmileList(list_S);
			 emojiModels.setType(1);
			 list.add(emojiModels);
		 }
		 List<String> etextList5 = getInstance().eTextHeartList;

		 for (int i = 1; i < pageSize[2]; i++) {
			 list_S = getEtextView(i,etextList5);
			 EmojiModels emojiModels = new EmojiModels();
			 emojiModels.setSmileList(list_S);
			 emojiModels.setType(2);
			 list.add(emojiModels);
		 }
		 List<String> etextList6 = getInstance().eTextActionList;
		 for (int i = 1; i < pageSize[3]; i++) {
			 list_S = getEtextView(i,etextList6);
			 EmojiModels emojiModels = new EmojiModels();
			 emojiModels.setSmileList(list_S);
			 emojiModels.setType(3);
			 list.add(emojiModels);
		 }
	     eList =	list ;	
	 }
	 /**
	  * Page i holds items (i - 1) * 20 up to i * 20, e.g. page 2 is items 20 to 39, followed by a
	  * "delete_expression" entry.
	  */
	 private List<String> getGridChildView(int i,List<String> reslist) {
		list_S = new ArrayList<>();
		// When page i would run past the end, page 1 is taken instead.
		if (i * 20 > reslist.size()) {
			i= 1;
		}
		list_S.addAll(reslist.subList((i - 1) * 20, i * 20));
		list_S.add("delete_expression");
		return list_S;
	}
	/**
	 * Pages of 12; a short final page keeps only what remains, e.g. 30 items give page 3 as items
	 * 24 to 29.
	 */
	private List<String> getEtextView(int i,List<String> reslist) {
		list_S = new ArrayList<>();
		if (i * 12 > reslist.size()) {
			list_S.addAll(reslist.subList((i - 1) * 12, reslist.size()));
		} else
			list_S.addAll(reslist.subList((i - 1) * 12, i * 12));
		return list_S;
	}

}
