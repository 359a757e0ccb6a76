/*
 * Loads four word lists, adj_fem, adj_male, name_fem and name_male, from text assets of the same
 * names during init, and exposes each through a getter and setter. Each asset is read through the
 * getString helper in its own try block, so one missing or malformed file leaves only that list
 * unset while the rest still load. The lists stay as loaded until a setter replaces them.
 */
package com.talrivan.newaction.legacy.manager;

import android.content.Context;

import java.io.InputStream;
import java.util.List;

public class NameRandomManager extends BaseManager {

    public NameRandomManager(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // The parent init runs first, before any asset is opened.
        super.init();
        try {
            InputStream is=context.getAssets().open("adj_fem.txt");
            // If open or getString throws, the setter is skipped and adj_fem keeps its prior
            // value, which is null if nothing set it before.
            List<String> seq=getString(is);
            setAdj_fem(seq);
            is.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            InputStream is=context.getAssets().open("adj_male.txt");
            List<String> seq=getString(is);
            setAdj_male(seq);
            is.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            InputStream is=context.getAssets().open("name_fem.txt");
            List<String> seq=getString(is);
            setName_fem(seq);
            is.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            InputStream is=context.getAssets().open("name_male.txt");
            List<String> seq=getString(is);
            setName_male(seq);
            is.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public List<String> getName_fem() {
        return name_fem;
    }

    public void setName_fem(List<String> name_fem) {
        this.name_fem = name_fem;
    }

    public List<String> getName_male() {
        return name_male;
    }

    public void setName_male(List<String> name_male) {
        this.name_male = name_male;
    }

    public List<String> getAdj_fem() {
        return adj_fem;
    }

    public void setAdj_fem(List<String> adj_fem) {
        this.adj_fem = adj_fem;
    }

    public List<String> getAdj_male() {
        return adj_male;
    }

    public void setAdj_male(List<String> adj_male) {
        this.adj_male = adj_male;
    }

    private List<String> name_fem;

    private List<String> name_male;

    private List<String> adj_fem;

    private List<String> adj_male;
}
