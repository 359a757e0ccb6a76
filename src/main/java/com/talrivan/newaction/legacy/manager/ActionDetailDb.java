/*
 * Keeps per-user action data in the local SQLite database "action_detail.db" through the xUtils
 * DbUtils layer. This covers action details, play lists, hidden and exited play ids, user-created
 * story pieces and share info. A single instance is shared, and onInit must run before any other
 * method because every method uses the db field it creates. Most reads and writes are scoped to
 * the current IM user name from ActionCache, stored in each row's ownerId. Database errors are
 * printed and swallowed, so callers see null, an empty list or no effect instead of an exception.
 */
package com.talrivan.newaction.legacy.manager;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.models.AcPlayDeleteModel;
import com.talrivan.newaction.legacy.models.AcplayHideModel;
import com.talrivan.newaction.legacy.models.AcplayModel;
import com.talrivan.newaction.legacy.models.ActionDetailModel;
import com.talrivan.newaction.legacy.models.ShareInfoModel;
import com.talrivan.newaction.legacy.models.StoryBaseModel;
import com.talrivan.newaction.legacy.models.StoryResourceModel;
import com.talrivan.newaction.legacy.models.StoryResourceVo;

import java.util.ArrayList;
import java.util.List;


public class ActionDetailDb {
	private static ActionDetailDb instance;
	private DbUtils db;

	/**
	 * Double-checked lazy creation under the class lock.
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

	public void onInit(Context context) {
		// Raising the version number, here 5, makes the listener below run on existing installs.
		db = DbUtils.create(context, "action_detail.db", 5, new DbUtils.DbUpgradeListener() {
			@Override
			public void onUpgrade(final DbUtils dbUtils, int oldVersion, int newVersion) {
				// Only the play and detail tables are dropped and recreated, losing their rows;
				// the other tables keep their data across the upgrade.
				if (newVersion > oldVersion) {
					try {
						if (dbUtils.tableIsExist(AcplayModel.class)) {
							dbUtils.dropTable(AcplayModel.class);
						}
						dbUtils.createTableIfNotExist(AcplayModel.class);
						
						if (dbUtils.tableIsExist(ActionDetailModel.class)) {
							dbUtils.dropTable(ActionDetailModel.class);
						}
						dbUtils.createTableIfNotExist(ActionDetailModel.class);
						
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
			}

		});
		db.configAllowTransaction(true);
	}

	/**
	 * Stamps the model with the current IM user before saving, so getActionDetail finds it only
	 * for the same user.
	 */
	public synchronized void save(ActionDetailModel model) {
		try {
			String imUserName = ActionCache.getInstance().getIMUserName();
			model.setOwnerId(imUserName);
			db.saveOrUpdate(model);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when no row matches both playId and the current user, or when the query fails.
	 */
	public ActionDetailModel getActionDetail(int playId) {

		ActionDetailModel model = null;
		try {
			String imUserName = ActionCache.getInstance().getIMUserName();
			model = db.findFirst(Selector.from(ActionDetailModel.class).where("playId", "=", playId).and("ownerId", "=", imUserName));

		} catch (DbException e) {
			e.printStackTrace();
		}
		return model;
	}
	

	/**
	 * Returns null, not an empty list, when the query throws.
	 */
	public synchronized List<AcplayModel> loadAcPlays() {
		String imUserName = ActionCache.getInstance().getIMUserName();
		try {
			return db.findAll(Selector.from(AcplayModel.class).where(WhereBuilder.b("ownerId", "=", imUserName)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}


	/**
	 * Saves the models as given; ownerId is not set here, so loadAcPlays finds them only if the
	 * caller has set it.
	 */
	public synchronized void saveAcPlays(List<AcplayModel> arrayList) {

		try {
			db.saveOrUpdateAll(arrayList);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Deletes by primary key, without an ownerId condition.
	 */
	public synchronized void deleteAcPlays(int playId) {

		try {
			db.deleteById(AcplayModel.class, playId);
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Play ids the current user has hidden; an absent table yields an empty list, not null.
	 */
	public List<Integer> getPlayIdDeleteList() {
		try {
			if (!db.tableIsExist(AcplayHideModel.class)) {
				return new ArrayList<>();
			}
		} catch (DbException e1) {
			// If the existence check itself fails, the query below is still tried, and its own
			// failure also yields an empty list.
			e1.printStackTrace();
		}
		List<Integer> playIDs = new ArrayList<>();
		String imUserName = ActionCache.getInstance().getIMUserName();
		try {
			List<AcplayHideModel> acplayHideModels = db.findAll(Selector.from(AcplayHideModel.class).where(WhereBuilder.b("ownerId", "=", imUserName)));
			if (acplayHideModels == null) {
				return playIDs;
			}
			for (int i = 0; i < acplayHideModels.size(); i++) {
				playIDs.add(acplayHideModels.get(i).getPlayId());
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return playIDs;
	}

	/**
	 * Records playId as hidden for the current user; getPlayIdDeleteList reads it back.
	 */
	public synchronized void addPlayIdToDeleteList(int playId) {
		String imUserName = ActionCache.getInstance().getIMUserName();
		AcplayHideModel model = new AcplayHideModel();
		model.setPlayId(playId);
		model.setOwnerId(imUserName);
		try {
			db.saveOrUpdate(model);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public synchronized void removePlayIdFromDeleteList(int playId) {
		String imUserName = ActionCache.getInstance().getIMUserName();
		try {
			// Only the current user's entry is removed, matched on both playId and ownerId.
			db.delete(AcplayHideModel.class, WhereBuilder.b("playId", "=", playId ).and("ownerId", "=", imUserName));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Each resource group's models are stamped with that group's actionId and saved as one batch;
	 * a failing batch is printed and the later groups are still saved.
	 */
	public synchronized void saveUgcStory(StoryResourceModel storyResourceModel) {
		List<StoryResourceVo> list = storyResourceModel.getStoryResourceObjectList();
		for (int i = 0; i < list.size(); i++) {
			StoryResourceVo resourceVo = list.get(i);
			List<StoryBaseModel> modelList = addActionId(resourceVo.getStoryBaseModelList(), resourceVo.getActionId());
			try {
				db.saveOrUpdateAll(modelList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Changes the given models in place and returns the same list.
	 */
	private List<StoryBaseModel> addActionId(List<StoryBaseModel> list, int actionId) {
		for (StoryBaseModel model : list) {
			model.setActionId(actionId);
		}
		return list;
	}

	/**
	 * Reads all stored story models regardless of action or user.
	 */
	public List<StoryBaseModel> getUgcStory() {
		try {
			return db.findAll(StoryBaseModel.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns null when the table does not exist yet, unlike the play id lists, which return empty
	 * lists.
	 */
	public List<StoryBaseModel> getUgcStoryByActionId(int actionid) {
		try {
			if (!db.tableIsExist(StoryBaseModel.class)) {
				return null;
			}
		} catch (DbException e1) {
			e1.printStackTrace();
		}
		try {
			return db.findAll(Selector.from(StoryBaseModel.class).where(WhereBuilder.b("actionId", "=", actionid)));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Matches rows where actionId, role1 and role2 all equal the given values, e.g. (3, 1, 2)
	 * finds only pieces of action 3 stored with role1 1 and role2 2.
	 */
	public List<StoryBaseModel> getUgcStoryByActionIdAndRoleId(int actionid, int role1, int role2) {
		try {
			if (!db.tableIsExist(StoryBaseModel.class)) {
				return null;
			}
		} catch (DbException e1) {
			e1.printStackTrace();
		}
		try {
			return db.findAll(Selector.from(StoryBaseModel.class).where(WhereBuilder.b("actionId", "=", actionid).and("role1", "=", role1).and("role2", "=", role2)));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}
	

	/**
	 * Counterpart of addPlayIdToDeleteList for exited plays, kept in the separate
	 * AcPlayDeleteModel table.
	 */
	public synchronized void addPlayIdToExitList(int playId) {
		String imUserName = ActionCache.getInstance().getIMUserName();
		AcPlayDeleteModel model = new AcPlayDeleteModel();
		model.setPlayId(playId);
		model.setOwnerId(imUserName);
		try {
			db.saveOrUpdate(model);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same steps as getPlayIdDeleteList, read from the exit table.
	 */
	public List<Integer> getPlayIdExitList() {
		try {
			if (!db.tableIsExist(AcPlayDeleteModel.class)) {
				return new ArrayList<>();
			}
		} catch (DbException e1) {
			e1.printStackTrace();
		}
		List<Integer> playIDs = new ArrayList<>();
		String imUserName = ActionCache.getInstance().getIMUserName();
		try {
			List<AcPlayDeleteModel> acplayHideModels = db.findAll(Selector.from(AcPlayDeleteModel.class).where(WhereBuilder.b("ownerId", "=", imUserName)));
			if (acplayHideModels == null) {
				return playIDs;
			}
			for (int i = 0; i < acplayHideModels.size(); i++) {
				playIDs.add(acplayHideModels.get(i).getPlayId());
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return playIDs;
	}

	public synchronized void saveShareInfo(ShareInfoModel shareInfo) {
		try {
			db.saveOrUpdate(shareInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the first share info row, not filtered by user, or null if there is none or the
	 * query fails.
	 */
	public synchronized ShareInfoModel getShareInfo() {
		try {
			return db.findFirst(ShareInfoModel.class);
		} catch (DbException e) {
			e.printStackTrace();
		}

		return null;

	}
}
