/*
 * Stores the current user's own profile and a category list in the local database action_info.db
 * through xUtils DbUtils. onInit must run before the other methods, which all use the db field it
 * opens. Profile reads are scoped to the current IM user name as ownerId, while categories are
 * shared across owners. Failures are printed and answered with null, 0 or no change.
 */
package com.talrivan.action.manager;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.talrivan.action.cache.ActionCache;
import com.talrivan.action.models.CateGoryModel;
import com.talrivan.action.models.MineModel;

import java.util.List;

public class ActionUserInfoDb {

    private static ActionUserInfoDb instance;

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

    private DbUtils db;

    public void onInit(Context ct) {
        // Schema version 8. An upgrade drops and recreates only the MineModel table, so categories
        // survive it.
        db = DbUtils.create(ct, "action_info.db", 8, (dbUtils, oldVersion, newVersion) -> {
            if (newVersion > oldVersion) {
                try {
                    if (dbUtils.tableIsExist(MineModel.class))
                        dbUtils.dropTable(MineModel.class);
                    dbUtils.createTableIfNotExist(MineModel.class);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });
        db.configAllowTransaction(true);
    }

    public void save(MineModel info) {
        try {
            // Every stored profile, for any owner, is deleted first, so the table holds at most
            // the one just saved. If the save then fails, the table is left empty.
            db.deleteAll(MineModel.class);
            info.setUserId(info.getUserId());
            info.setId(info.getId());
            info.setOwnerId(ActionCache.getInstance().getIMUserName());
            db.save(info);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public MineModel getMineModel() {
        MineModel model = null;
        try {
            String username = ActionCache.getInstance().getIMUserName();
            model = db.findFirst(Selector.from(MineModel.class).where("ownerId", "=", username));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return model;
    }

    private int userId = 0;

    /**
     * Reads the current user's profile on each call and caches its id in userId. Returns 0 when no
     * profile is stored or the query throws.
     */
    public int getUserId() {
        try {
            String username = ActionCache.getInstance().getIMUserName();
            MineModel model = db.findFirst(Selector.from(MineModel.class).where("ownerId", "=", username));
            if (model != null) {
                userId = model.getUserId();
                return userId;
            } else {
                return 0;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public synchronized void saveCategory(List<CateGoryModel> cateGoryModels) {
        try {
            // Writes categories with no owner; getCategory returns every row.
            db.saveOrUpdateAll(cateGoryModels);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<CateGoryModel> getCategory() {
        try {
            return db.findAll(CateGoryModel.class);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }
}
