/*
 * Reads three text assets, action.txt, heart.txt and etext.txt, through the getString helper into
 * three string lists during init, and exposes them through getters and setters. Each asset is
 * loaded in its own try block, so a missing or unreadable file leaves only its own list unset and
 * the later files still load.
 */
package com.talrivan.newaction.legacy.manager;

import android.content.Context;

import java.io.InputStream;
import java.util.List;

public class ETextManager extends BaseManager{

    public ETextManager(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // The parent init runs before any asset is read.
        super.init();
        try {
            InputStream is=context.getAssets().open("action.txt");
            List<String> seq=getString(is);
            seteTextAction(seq);
            is.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            InputStream is=context.getAssets().open("heart.txt");
            List<String> seq=getString(is);
            seteTextHeart(seq);
            is.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            InputStream is=context.getAssets().open("etext.txt");
            List<String> seq=getString(is);
            seteTextEtext(seq);
            is.close();
        }catch (Exception e){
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

    /**
     * The list fields are public, so callers can read or replace them without going through the
     * accessors.
     */
    public List<String> eTextAction;

    public List<String> eTextHeart;

    public List<String> eTextEtext;
}
