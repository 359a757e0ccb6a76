/*
 * Loads four word lists for building random names, female and male names plus female and male
 * adjectives, from asset text files during init. Each list is held in its own field and read
 * through its getter.
 */
package com.talrivan.action.manager;

import android.content.Context;

import java.io.InputStream;
import java.util.List;

/**
 * 随机名字所需词表的管理
 *
 */
public class NameRandomManager extends BaseManager {
	/**
	 * Every list stays null until init sets it from its asset file.
	 */
	private List<String> name_fem;
	private List<String> name_male;
	private List<String> adj_fem; 
	private List<String> adj_male;
	
	public NameRandomManager(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		super.init();
		// Each asset has its own try block, so a failure on one file logs the error and leaves
		// only that list null while the rest still load.
		try {
            InputStream open = context.getAssets().open("adj_fem.txt");
            setAdj_fem(getString(open));
            open.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
            InputStream open = context.getAssets().open("adj_male.txt");
            setAdj_male(getString(open));
            open.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
            InputStream open = context.getAssets().open("name_fem.txt");
            setName_fem(getString(open));
            open.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
            InputStream open = context.getAssets().open("name_male.txt");
            setName_male(getString(open));
            open.close();
		} catch (Exception e) {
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
	
}
