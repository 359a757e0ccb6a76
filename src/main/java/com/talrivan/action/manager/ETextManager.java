/*
 * Reads three asset text files, action.txt, heart.txt and etext.txt, into string lists during init
 * and keeps them in fields that callers read through the getters. Each file is loaded in its own
 * try block, so a missing or unreadable asset only leaves its own list unset and logs the error
 * while the others still load.
 */
package com.talrivan.action.manager;

import android.content.Context;

import java.io.InputStream;
import java.util.List;

/**
 * 生成电子报所需文本
 *
 */
public class ETextManager extends BaseManager {
    /**
     * Stays null until init loads action.txt, and stays null if that load throws.
     */
    public List<String> eTextAction; 
    public List<String> eTextHeart;
    public List<String> eTextEtext;
    
    
	public ETextManager(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		super.init();
		try {
            InputStream open = context.getAssets().open("action.txt");
            seteTextAction(getString(open));
            open.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
            InputStream open = context.getAssets().open("heart.txt");
            seteTextHeart(getString(open));
            open.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
            InputStream open = context.getAssets().open("etext.txt");
            seteTextEtext(getString(open));
            open.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<String> geteTextAction() {
		return eTextAction;
	}

	public void seteTextAction(List<String> eTextAction) {
		this.eTextAction = eTextAction;
	}

	public List<String> geteTextHeart() {
		return eTextHeart;
	}

	public void seteTextHeart(List<String> eTextHeart) {
		this.eTextHeart = eTextHeart;
	}

	public List<String> geteTextEtext() {
		return eTextEtext;
	}

	public void seteTextEtext(List<String> eTextEtext) {
		this.eTextEtext = eTextEtext;
	}
	
	
}
