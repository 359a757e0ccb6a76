/*
 * Stores the signed-in user's profile and the category list in "action_info.db" through xUtils
 * DbUtils. onInit must run before any other method. save clears every profile row before adding
 * the new one, and profile reads are filtered by the current IM user name from ActionCache.
 */
package com.talrivan.newaction.legacy.manager;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.models.CateGoryModel;
import com.talrivan.newaction.legacy.models.MineModel;

import java.util.List;


public class ActionUserInfoDb {
	private static ActionUserInfoDb instance;
	private DbUtils db;
	private int userId = 0;

	public static ActionUserInfoDb getInstance() {
		if (instance == null) {
			synchronized (ActionUserInfoDb.class) {
				if (instance == null) {
					instance = new ActionUserInfoDb();
				}
			}
		}
		return instance;
	}

	public void onInit(Context context) {
		// On a version rise, currently to 8, only the profile table is dropped and recreated;
		// categories keep their rows.
		db = DbUtils.create(context, "action_info.db", 8, (dbUtils, oldVersion, newVersion) -> {
			if (newVersion > oldVersion) {
				try {
					if (dbUtils.tableIsExist(MineModel.class)) {
						dbUtils.dropTable(MineModel.class);
					}
					dbUtils.createTableIfNotExist(MineModel.class);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		});
		db.configAllowTransaction(true);
	}

	public void save(MineModel model) {
		try {
			// Every profile row is removed, whatever its owner, before the new one is saved, so at
			// most one row remains.
			db.deleteAll(MineModel.class);
			model.setUserId(model.getUserId());
			model.setId(model.getId());
			String imUserName = ActionCache.getInstance().getIMUserName();
			model.setOwnerId(imUserName);
			db.save(model);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public MineModel getMineModel() {
		MineModel model = null;
		try {
			String imUserName = ActionCache.getInstance().getIMUserName();
			model = db.findFirst(Selector.from(MineModel.class).where("ownerId", "=", imUserName));

		} catch (DbException e) {
			e.printStackTrace();
		}

		return model;
	}

	/**
	 * Caches the id in userId, and returns 0 when no profile exists for the current user or the
	 * query fails.
	 */
	public int getUserId() {
		try {
			String imUserName = ActionCache.getInstance().getIMUserName();
			MineModel model = db.findFirst(Selector.from(MineModel.class).where("ownerId", "=", imUserName));
			if (model != null) {
				userId = model.getUserId();
				return userId;
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public synchronized void saveCategory(List<CateGoryModel> cateGoryModels) {
		try {
			db.saveOrUpdateAll(cateGoryModels);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Not filtered by user; returns null on failure.
	 */
	public List<CateGoryModel> getCategory() {
		try {
			return db.findAll(CateGoryModel.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

}
