/*
 * Keeps play-related data in the local database action_detail.db through xUtils DbUtils: play
 * details, the play list, per-user lists of hidden and exited play ids, user story entries grouped
 * by action id, and share info. onInit must run before any other method, because every method uses
 * the db field it creates. Details, play-list reads and the hidden and exited id lists are scoped
 * to the current IM user name as ownerId. Story entries, share info, and play-list writes and
 * deletes are not scoped. In every query and save method, exceptions are printed and swallowed, so
 * callers see null, an empty list or no change instead of an error.
 */
package com.talrivan.action.manager;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.talrivan.action.cache.ActionCache;
import com.talrivan.action.models.AcPlayDeleteModel;
import com.talrivan.action.models.AcplayHideModel;
import com.talrivan.action.models.AcplayModel;
import com.talrivan.action.models.ActionDetailModel;
import com.talrivan.action.models.ShareInfoModel;
import com.talrivan.action.models.StoryBaseModel;
import com.talrivan.action.models.StoryResourceModel;
import com.talrivan.action.models.StoryResourceVo;

import java.util.ArrayList;
import java.util.List;

public class ActionDetailDb {
    private static ActionDetailDb instance;

    /**
     * Created lazily under a class lock; the outer null check skips the lock once the instance
     * exists.
     */
    public static ActionDetailDb getInstance() {
        if (instance == null) {
            synchronized (ActionDetailDb.class) {
                if (instance == null) {
                    instance = new ActionDetailDb();
                }
            }
        }
        return instance;
    }

    private DbUtils db;

    /**
     * Opens or creates action_detail.db at schema version 5. An upgrade drops and recreates only
     * the AcplayModel and ActionDetailModel tables, so their rows are lost while the other tables
     * keep their data.
     */
    public void onInit(Context ct) {
        db = DbUtils.create(ct, "action_detail.db", 5,
                new DbUtils.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
                        if (newVersion > oldVersion) {
                            try {
                                if (db.tableIsExist(AcplayModel.class))
                                    db.dropTable(AcplayModel.class);
                                db.createTableIfNotExist(AcplayModel.class);
                                if (db.tableIsExist(ActionDetailModel.class))
                                    db.dropTable(ActionDetailModel.class);
                                db.createTableIfNotExist(ActionDetailModel.class);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        // Enables DbUtils transaction use for its batch operations.
        db.configAllowTransaction(true);
    }

    //************************剧情详情**********************//
    public synchronized void save(ActionDetailModel actionDetailModel) {
        try {
            // The owner id is overwritten with the current user before saving, so getActionDetail
            // for that user finds the row.
            actionDetailModel.setOwnerId(ActionCache.getInstance().getIMUserName());
            db.saveOrUpdate(actionDetailModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ActionDetailModel getActionDetail(int actionId) {
        ActionDetailModel detailModel = null;
        try {
            String username= ActionCache.getInstance().getIMUserName();
            // Matches both playId and ownerId, and returns null when no row matches or the query
            // throws.
            detailModel = db.findFirst(Selector.from(ActionDetailModel.class)
                    .where("playId", "=", actionId).and("ownerId","=",username));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return detailModel;
    }

    //************************剧情 acplayModel 列表**********************//
    public synchronized List<AcplayModel> loadAcPlays() {
        String username= ActionCache.getInstance().getIMUserName();

        try {
            // Returns this user's plays, or null when the query throws.
            return db.findAll(Selector.from(AcplayModel.class).where(WhereBuilder.b("ownerId","=",username)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public synchronized void saveAcPlays(List<AcplayModel> acplayModelList) {
        try {
            // Rows are written as given; unlike save, no owner id is stamped here.
            db.saveOrUpdateAll(acplayModelList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public synchronized void deleteAcPlays(int playId) {
        try {
            // Deletes the AcplayModel row whose id is playId, with no owner filter.
            db.deleteById(AcplayModel.class, playId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //***********************已关闭剧情 id**************************//
    public List<Integer> getPlayIdDeleteList() {
        try {
            // A missing table means nothing was ever hidden, so an empty list returns early. If
            // the existence check itself throws, the query below still runs.
            if(!db.tableIsExist(AcplayHideModel.class))
                return new ArrayList<Integer>();
        } catch (DbException e) {
            e.printStackTrace();
        }
        List<Integer> playIdDeleteList=new ArrayList<>();
        String username= ActionCache.getInstance().getIMUserName();
        try {
            List<AcplayHideModel>list=db.findAll(Selector.from(AcplayHideModel.class).where(WhereBuilder.b("ownerId","=",username)));
            // A null result from findAll becomes an empty list, so callers can iterate without a
            // null check.
            if(list==null){
                return playIdDeleteList;
            }
            for (int i = 0; i <list.size() ; i++) {
                playIdDeleteList.add(list.get(i).getPlayId());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return playIdDeleteList;
    }

    /**
     * Records a hidden play for the current user; saveOrUpdate updates instead of inserting when
     * the record's id already exists.
     */
    public synchronized void addPlayIdToDeleteList(int playId) {
        String username= ActionCache.getInstance().getIMUserName();
        AcplayHideModel deleteModel=new AcplayHideModel();
        deleteModel.setPlayId(playId);
        deleteModel.setOwnerId(username);
        try {
            db.saveOrUpdate(deleteModel);
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    public synchronized void removePlayIdFromDeleteList(int playId) {
        String username= ActionCache.getInstance().getIMUserName();
        try {
            // Removes only this user's hide record for the play; other users' records stay.
            db.delete(AcplayHideModel.class,WhereBuilder.b("playId","=",playId).and("ownerId","=",username));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //***********************stroy *******************//
    public synchronized void saveUgcStory(StoryResourceModel storyResourceModel) {
        // Each resource's base models are stamped with that resource's action id and saved as one
        // batch per resource. A failed batch is logged, and the loop moves on to the next
        // resource.
        List<StoryResourceVo>storyResourceVos = storyResourceModel.getStoryResourceObjectList();
        for (int i = 0; i <storyResourceVos.size() ; i++) {
            StoryResourceVo storyResourceVo = storyResourceVos.get(i);
            List<StoryBaseModel>storyBaseModels = storyResourceVo.getStoryBaseModelList();
            int actionId=storyResourceVo.getActionId();
            List<StoryBaseModel>list = addActionId(storyBaseModels,actionId);
            try {
                db.saveOrUpdateAll(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Sets actionId on every model in place and returns the same list, not a copy.
     */
    private List<StoryBaseModel> addActionId(List<StoryBaseModel> storyBaseModels,int actionId){
        for(StoryBaseModel storyBaseModel: storyBaseModels){
            storyBaseModel.setActionId(actionId);
        }
        return storyBaseModels;
    }
    public List<StoryBaseModel> getUgcStory() {
        try {
            // Returns all rows, across every action id and owner.
            return db.findAll(StoryBaseModel.class);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }
    public List<StoryBaseModel> getUgcStoryByActionId(int actionId) {
        try {
            // Unlike the id lists, a missing table yields null here rather than an empty list.
            if(!db.tableIsExist(StoryBaseModel.class))
                return null;
        } catch (DbException e) {
            e.printStackTrace();
        }
        try {
            return db.findAll(Selector.from(StoryBaseModel.class).where(WhereBuilder.b("actionId", "=", actionId)));
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }
    public List<StoryBaseModel> getUgcStoryByActionIdAndRoleId(int actionId,int roleId1,int roleId2) {
        try {
            if(!db.tableIsExist(StoryBaseModel.class))
                return null;
        } catch (DbException e) {
            e.printStackTrace();
        }
        try {
            // Needs an exact match on actionId, role1 and role2. Role order matters, so swapping
            // roleId1 and roleId2 finds different rows.
            return db.findAll(Selector.from(StoryBaseModel.class).where(WhereBuilder.b("actionId", "=", actionId).and("role1","=",roleId1).and("role2","=",roleId2)));
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }
    //************************剧情退出表**********************//
    public synchronized void addPlayIdToExitList(int playId) {
        // Records an exited play for the current user in the AcPlayDeleteModel table, in the same
        // way hidden plays are recorded.
        String username= ActionCache.getInstance().getIMUserName();
        AcPlayDeleteModel acPlayDeleteModel=new AcPlayDeleteModel();
        acPlayDeleteModel.setPlayId(playId);
        acPlayDeleteModel.setOwnerId(username);
        try {
            db.saveOrUpdate(acPlayDeleteModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns this user's exited play ids. The list is empty when the table is missing, when the
     * query returns null, or when it throws.
     */
    public  List<Integer> getPlayIdExitList() {
        try {
            if(!db.tableIsExist(AcPlayDeleteModel.class))
                return new ArrayList<Integer>();
        } catch (DbException e) {
            e.printStackTrace();
        }
        List<Integer>playIdExitList=new ArrayList<>();
        String username= ActionCache.getInstance().getIMUserName();
        try {
            List<AcPlayDeleteModel>acPlayDeleteModelList=db.findAll(Selector.from(AcPlayDeleteModel.class).where(WhereBuilder.b("ownerId","=",username)));
            if(acPlayDeleteModelList==null){
                return playIdExitList;
            }
            for (int i = 0; i <acPlayDeleteModelList.size() ; i++) {
                playIdExitList.add(acPlayDeleteModelList.get(i).getPlayId());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return playIdExitList;
    }

    //*****************************share_info*************************************

    public synchronized void saveShareInfo(ShareInfoModel shareInfo){
        try {
            // No owner is set, so one share info serves every user of this database.
            db.saveOrUpdate(shareInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public synchronized ShareInfoModel getShareInfo(){
        try {
            // Returns the first row only, or null when there is none or the query throws.
            return db.findFirst(ShareInfoModel.class);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }
}
