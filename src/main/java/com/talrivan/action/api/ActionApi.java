/*
 * Builds and sends the app's server calls. Each public static method creates a RequestModel, adds
 * one or more ActionRequest objects named by a server interface string, and fills their parameters
 * with addParams. It then hands the model and the caller's handler or callback to
 * AsynHttpHelper.get. Every method returns void, so results reach the caller only through that
 * handler or callback. Optional values are left out by checking sentinels such as -1, 0 or null,
 * and many overloads fill in those sentinels and delegate to a fuller form. A few methods batch
 * several requests into one model, and a few read or write shared state in ActionUserInfoDb,
 * ActionCache or SampleApplicationLike.
 */
package com.talrivan.action.api;

import android.widget.TextView;

import com.google.gson.Gson;
import com.talrivan.action.ActionConstant;
import com.talrivan.action.cache.ActionCache;
import com.talrivan.action.manager.ActionUserInfoDb;
import com.talrivan.action.models.MineModel;
import com.talrivan.action.utils.MD5;
import com.talrivan.newaction.SampleApplicationLike;
import com.talrivan.newaction.actiontags.datamodel.ActionTagVo;
import com.talrivan.newaction.appstart.callback.ModelCallBack;
import com.talrivan.newaction.base.BaseEnums;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.dramacreate.datamodel.DramaVo;
import com.talrivan.newaction.dramacreate.viewmodel.DramaCreateViewModel;
import com.talrivan.newaction.recruite.viewmodel.RecruitPostViewModel;
import com.talrivan.newaction.selfact.viewmodel.SelfActPostViewModel;
import com.talrivan.newaction.userinfo.datamodel.BadgeVo;
import com.talrivan.newaction.userstory.SelfActComment;
import com.talrivan.newaction.userstory.UserStoryVo;
import com.talrivan.newaction.userstory.UserWorksVo;
import com.talrivan.newaction.userstory.datavo.OneByOneDetailVO;
import com.talrivan.newaction.userstory.datavo.UserStoryDataVo;
import com.talrivan.newaction.userstory.fragment.UserStoryListFragment;
import com.talrivan.newaction.userstory.fragment.UserWorksListFragment;
import com.talrivan.newaction.userstory.viewmodel.SelfActDetailViewModel;
import com.talrivan.newaction.vip.vo.MyVipImageListVo;
import com.talrivan.newaction.vip.vo.VipStoryVo;
import com.talrivan.newaction.wallet.vo.ActionMallVO;
import com.talrivan.newaction.wallet.vo.ChargeItemVo;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so no call depends on an earlier one. Any required pairing, such as quickAction
 * followed by quitQuickAction, is left to the callers.
 */
public class ActionApi {

	/**
	 * Logs in with the device id.
	 *
	 * @param imei
	 * @param asynHttpHandler
	 */
	public static void openLogin(String imei, AsynHttpHandler asynHttpHandler)
	{
		// The device id is the only caller value here; device_type is the fixed literal 1. Like
		// login, the other openLogin and istelexist, it uses the three-argument get with false,
		// while most methods in this class use the two-argument form.
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("openlogin");
		request.addParams("imei", imei);
		request.addParams("device_type", 1);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, false, asynHttpHandler);
	}

	/**
	 * login
	 *
	 * @param username
	 * @param password
	 * @param asynHttpHandler
	 */
	public static void login(String username, String password, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// The password passes through MD5.getMD5 before addParams, so the request carries the
		// digest under passwd and not the text the user typed. The second constructor argument 2
		// is also used by a few other calls, such as createsole and getfriend.
		ActionRequest request = new ActionRequest("ng_login", 2);
		request.addParams("username", username);
		request.addParams("passwd", MD5.getMD5(password));
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, false, asynHttpHandler);
	}

	public static void openLogin(String imei, String avatar, String nickName, int gender, String birthday, String gid, AsynHttpHandler asynHttpHandler)
	{
		// Sends the same openlogin interface as the one-argument form, with the profile fields
		// added. A server that sees extra keys under the same name can tell a first login with
		// profile from a plain device login.
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("openlogin");
		request.addParams("imei", imei);
		request.addParams("avatar", avatar);
		request.addParams("nickname", nickName);
		request.addParams("gender", gender);
		request.addParams("birthday", birthday);
		request.addParams("gid", gid);
		request.addParams("device_type", 1);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, false, asynHttpHandler);
	}

	/**
	 * @param asynHttpHandler
	 */
	public static void getPrivateInfo(AsynHttpHandler asynHttpHandler)
	{
		// No parameters are added; the request name alone selects the data, so the server must
		// know the user from session state carried by AsynHttpHelper.
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("getprivateinfo");
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * @param pindex
	 * @param asynHttpHandler
	 */
	public static void getAlluserPlays(int pindex, AsynHttpHandler asynHttpHandler)
	{
		// pindex comes from the caller, but pcount is fixed to ActionConstant.COMMON_PAGE_SIZE.
		// Every page fetched through this method therefore has the same size, and callers step
		// pindex to move through the list.
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("getalluserplays", 2);
		request.addParams("pindex", pindex);
		request.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * @param asynHttpHandler
	 */
	public static void getAllActions(AsynHttpHandler asynHttpHandler)
	{
		// Parameterless list call; compare getActionsByCategoryId, which narrows the same kind of
		// list by category.
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("getallactions");
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void getActionsByCategoryId(int categoryId, AsynHttpHandler asynHttpHandler)
	{
		// The key is spelled catagoryid, as in every other category call in this class. Keep the
		// spelling identical, or the parameter no longer matches the other calls.
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("getcatagoryactions");
		request.addParams("catagoryid", categoryId);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * @param actionId
	 * @param asynHttpHandler
	 */
	public static void getAllactionRoles(int actionId, AsynHttpHandler asynHttpHandler)
	{
		// Plain-name form of the role list; loadAllRoles sends the module path
		// action.Action/getallactionroles with an extra orderby and the constructor flag 1.
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("getallactionroles");
		request.addParams("actionid", actionId);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * @param actionId
	 * @param role1
	 * @param role2
	 * @param position
	 * @param actionPlayId
	 * @param title
	 * @param content
	 * @param force
	 * @param tags
	 * @param asynHttpHandler
	 */
	public static void createSole(int actionId, int role1, int role2, int position, int actionPlayId, String title, String content, int force, JSONArray tags, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// role2 and force are optional and left out by their own rules below. tags is passed as
		// the caller's JSONArray, unchanged.
		ActionRequest request = new ActionRequest("createsole", 2);
		request.addParams("actionid", actionId);
		request.addParams("role1", role1);
		// -1 means no second role. For example, role2 = -1 sends no role2 key, while role2 = 5
		// sends role2 = 5.
		if (role2 != -1)
		{
			request.addParams("role2", role2);
		}
		request.addParams("position", position);
		request.addParams("tags", tags);
		request.addParams("actionplayid", actionPlayId);
		request.addParams("actionplay_title", title);
		request.addParams("actionplay_content", content);
		// force is sent only when it equals 1. Passing 0, 2 or any other value leaves the key out,
		// exactly as if no force was asked for.
		if (force == 1)
		{
			request.addParams("force", force);
		}
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void getMyuserPlays(AsynHttpHandler asynHttpHandler)
	{
		// Passes mine = -1, which the fullest overload treats as absent. It then passes userId =
		// 0, also absent, so the request carries no parameters at all.
		getMyuserPlays(-1, asynHttpHandler);
	}

	public static void getMyuserPlays(int mine, AsynHttpHandler asynHttpHandler)
	{
		// Fills userId with 0, which the three-argument form drops, so only mine is sent (and only
		// when it isn't -1).
		getMyuserPlays(mine, 0, asynHttpHandler);
	}

	public static void getMyuserPlays(int mine, int userId, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("getmyuserplays", 2);
		// -1 is the absent marker for mine. Any other value, including 0, is sent.
		if (mine != -1)
		{
			request.addParams("mine", mine);
		}
		// 0 is the absent marker for userId. For example, (mine -1, userId 0) sends nothing, and
		// (mine 1, userId 42) sends both.
		if (userId != 0)
		{
			request.addParams("userid", userId);
		}
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void getUserPlay(int userPlayId, AsynHttpHandler asynHttpHandler)
	{
		// Fetches one play by id; the key userplayid is shared with formCp, quitCreateSole and
		// deleteuserplay.
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("getuserplay");
		request.addParams("userplayid", userPlayId);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * @param actionId
	 * @param role1
	 * @param role2
	 * @param position
	 * @param playerId
	 * @param actionPlayId
	 * @param title
	 * @param content
	 * @param asynHttpHandler
	 */
	public static void createCp(int actionId, int role1, int role2, int position, int playerId, int actionPlayId, String title, String content, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Same role2 rule as createSole (-1 omits it), but playerid is always sent. There are no
		// tags and no force.
		ActionRequest request = new ActionRequest("createcp", 2);
		request.addParams("actionid", actionId);
		request.addParams("role1", role1);
		if (role2 != -1)
		{
			request.addParams("role2", role2);
		}
		request.addParams("position", position);
		request.addParams("playerid", playerId);
		request.addParams("actionplayid", actionPlayId);
		request.addParams("actionplay_title", title);
		request.addParams("actionplay_content", content);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * @param userPlayId
	 * @param asynHttpHandler
	 */
	public static void formCp(int userPlayId, AsynHttpHandler asynHttpHandler)
	{
		// Passes roleId 0, but the two-id form drops roleid only on -1. This form therefore sends
		// roleid = 0 rather than leaving the key out.
		formCp(userPlayId, 0, asynHttpHandler);
	}

	/**
	 * @param userPlayId
	 * @param roleId
	 * @param asynHttpHandler
	 */
	public static void formCp(int userPlayId, int roleId, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("formcp");
		request.addParams("userplayid", userPlayId);
		// Only -1 suppresses roleid, so 0 and positive ids both reach the server.
		if (roleId != -1)
		{
			request.addParams("roleid", roleId);
		}
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * @param userNo
	 * @param asynHttpHandler
	 */
	public static void getMasterCard(long userNo, AsynHttpHandler asynHttpHandler)
	{
		// userNo is a long, unlike the int ids used elsewhere, so large account numbers pass
		// without narrowing.
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("getmastercard");
		request.addParams("userno", userNo);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * @param asynHttpHandler
	 */
	public static void normShr(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("normshr");
		requestModel.add(request);
		// Uses the five-argument get: false, true and a query suffix ?if= followed by the same
		// interface name. actionPlayResourceVerno and ugcActionPlayVersionFile follow this
		// pattern, and the suffix must be kept in step with the interface name.
		AsynHttpHelper.get(requestModel, false, asynHttpHandler, true, "?if=normshr");
	}

	/**
	 * Updates the personal information.
	 *
	 * @param asynHttpHandler
	 */
	public static void modPrivateInfo(String editNickname, MineModel mineModel, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("modprivateinfo");

		// All five profile fields are read from mineModel, so it must be non-null and hold the
		// values to save. The nickname sent is mineModel.getNickname().
		request.addParams("avatar", mineModel.getAvatar());
		request.addParams("nickname", mineModel.getNickname());
		request.addParams("gender", mineModel.getGender());
		request.addParams("birthday", mineModel.getBirthday());
		request.addParams("personDesc", mineModel.getPersonDesc());

		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void modPrivateInfo(String editNickname, MineModel mineModel, int backId, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("modprivateinfo");

		// Same five fields as the shorter overload, plus backgroundImageId taken from backId,
		// which is sent whatever its value.
		request.addParams("avatar", mineModel.getAvatar());
		request.addParams("nickname", mineModel.getNickname());
		request.addParams("gender", mineModel.getGender());
		request.addParams("birthday", mineModel.getBirthday());
		request.addParams("personDesc", mineModel.getPersonDesc());
		request.addParams("backgroundImageId", backId);

		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void modPrivateInfo(int quickmode, AsynHttpHandler asynHttpHandler)
	{
		// Reuses the modprivateinfo interface but sends only quickmode, so the profile fields are
		// absent from this request.
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("modprivateinfo");
		request.addParams("quickmode", quickmode);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void actionPlayResourceVerno(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Version check call sent with the query suffix form. Keep ?if=actionplayresourceverno
		// identical to the interface name, as normShr does.
		ActionRequest request = new ActionRequest("actionplayresourceverno");
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, false, asynHttpHandler, true, "?if=actionplayresourceverno");
	}

	/**
	 * @param asynHttpHandler
	 */
	public static void getDramasPage(AsynHttpHandler asynHttpHandler)
	{
		// Two requests share one RequestModel, so a single get sends both and the handler is
		// registered once for the pair. recommendactions is added first, then recommendroleplays.
		RequestModel requestModel = new RequestModel();
		ActionRequest request1 = new ActionRequest("recommendactions");
		requestModel.add(request1);
		ActionRequest request2 = new ActionRequest("recommendroleplays");
		requestModel.add(request2);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void getHotPlays(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Sends only the second request of getDramasPage, with no paging parameters, unlike
		// recommendRolePlays.
		ActionRequest request2 = new ActionRequest("recommendroleplays");
		requestModel.add(request2);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * @param asynHttpHandler
	 */
	public static void getMainPageDatas(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Four requests go in one model in this order: recommendactions, recommendroleplays,
		// recommendcatagories, homeinfo. Only the role-play request is paged, and it uses flag 1.
		ActionRequest request1 = new ActionRequest("recommendactions");
		requestModel.add(request1);
		ActionRequest request2 = new ActionRequest("recommendroleplays", 1);
		// The page is the literal first page of 4 items, not COMMON_PAGE_SIZE. This gives a short
		// preview block, while recommendRolePlays lets the caller choose both values.
		request2.addParams("pindex", 1);
		request2.addParams("pcount", 4);
		requestModel.add(request2);
		ActionRequest request3 = new ActionRequest("recommendcatagories");
		requestModel.add(request3);
		ActionRequest request4 = new ActionRequest("homeinfo");
		requestModel.add(request4);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * @param asynHttpHandler
	 */
	public static void getAllCategories(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Compare getCatagoriesnor and getDiscoveryCatagories; the three differ only by interface
		// name and send no parameters.
		ActionRequest request = new ActionRequest("getallcatagories");
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void getCatagoriesnor(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("getcatagoriesnor");
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * @param asynHttpHandler
	 */
	public static void getDiscoveryCatagories(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Interface names take two forms in this class: single lowercase words and
		// module.Class/method paths. Both go through the same ActionRequest constructor.
		ActionRequest request = new ActionRequest("action.ActionCatagory/getDiscoveryCatagories");
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * @param key
	 * @param asynHttpHandler
	 */
	public static void actionSearch(String key, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("actionsearch");
		// The search text is passed as given under keywords; empty or untrimmed input reaches the
		// server unchanged.
		request.addParams("keywords", key);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void roleSearch(String key, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Role search uses the feed module path and the key roleName, not keywords as in
		// actionSearch.
		ActionRequest request = new ActionRequest("feed.Feed/searchRole");
		request.addParams("roleName", key);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * @param pindex
	 * @param pcount
	 * @param asynHttpHandler
	 */
	public static void recommendRolePlays(int pindex, int pcount, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Unlike the other paged calls, both pindex and pcount come from the caller, with the
		// constructor flag 1.
		ActionRequest request = new ActionRequest("recommendroleplays", 1);
		request.addParams("pindex", pindex);
		request.addParams("pcount", pcount);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void quickAction(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Starts quick matching with no parameters. quitQuickAction sends the matching quit call
		// and is the caller's way to leave it.
		ActionRequest request = new ActionRequest("quickaction");
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void quitQuickAction(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("quitquickaction");
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * Save and share chat records
	 *
	 * @param imagePath
	 * @param userPlayId
	 * @param asynHttpHandler
	 */
	public static void sharechathistory(String imagePath, int userPlayId, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// imagePath is sent as a string under chatimage. The file itself is not uploaded here, so
		// the caller must supply a path or URL the server can use.
		ActionRequest request = new ActionRequest("sharechathistory");
		request.addParams("chatimage", imagePath);
		request.addParams("userplayid", userPlayId);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);

	}

	public static void ackCreatecp(int roleId, int userPlayId, int position, AsynHttpHandler asynHttpHandler)
	{
		// Confirms a pairing with all three ids sent unconditionally. Unlike formCp, there is no
		// sentinel for roleid.
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("ackcreatecp");
		request.addParams("roleid", roleId);
		request.addParams("userplayid", userPlayId);
		request.addParams("position", position);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * Gets the user plays of a category.
	 *
	 * @param catagoryId
	 * @param pindex
	 * @param asynHttpHandler
	 */
	public static void getCatagoryUserplays(int catagoryId, int pindex, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("getcatagoryuserplays");
		request.addParams("catagoryid", catagoryId);
		request.addParams("pindex", pindex);
		// Page size is fixed to COMMON_PAGE_SIZE; only catagoryid and pindex vary per call.
		request.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE);

		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}


	public static void quitCreateSole(int userPlayId, AsynHttpHandler asynHttpHandler)
	{
		// Cancels a solo creation by userplayid. It is the counterpart of createSole, which is the
		// caller's job to pair.
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("quitcreatesole");
		request.addParams("userplayid", userPlayId);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void appVersion(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("appversion");
		// buildversion is the literal 7 written here, not read from the build. It changes only
		// when this line is edited.
		request.addParams("buildversion", 7);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * Gets fans or followers
	 *
	 * @param pindex
	 * @param tab
	 */
	public static void getFansOrFocus(int pindex, int tab, AsynHttpHandler asynHttpHandler)
	{
		// tab selects between the two lists on the same fans interface; its value is forwarded
		// unchanged.
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("fans");
		request.addParams("pindex", pindex);
		request.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE);
		request.addParams("tab", tab);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}


	/**
	 * @param action
	 * @param userId id of the user to follow or unfollow
	 */
	public static void joinOrCancelFocus(int action, int userId, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// action chooses follow or unfollow and is sent unchanged; the interface name fanu is
		// shared by both directions.
		ActionRequest request = new ActionRequest("fanu");
		request.addParams("action", action);
		request.addParams("userid", userId);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void joinOrCancelFocus(int action, int userId)
	{
		// Passes a null handler, so the caller of this overload receives no response.
		joinOrCancelFocus(action, userId, null);
	}

	public static void isFocus(int userId, AsynHttpHandler asynHttpHandler)
	{
		// Checks the follow state for one userid; pairs with joinOrCancelFocus, which changes it.
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("isfocus");
		request.addParams("userid", userId);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}


	/**
	 * @param actionId
	 * @param asynHttpHandler
	 */
	public static void getAction(int actionId, AsynHttpHandler asynHttpHandler)
	{
		// Fetches one drama by actionid. getAction, faNa, getActionfans and getActionUserPlays all
		// key the drama as actionid.
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("getaction");
		request.addParams("actionid", actionId);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * @param action
	 * @param actionId
	 */
	public static void faNa(int action, int actionId, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Same follow-or-unfollow shape as joinOrCancelFocus, but aimed at a drama (actionid)
		// instead of a user.
		ActionRequest request = new ActionRequest("fana");
		request.addParams("actionid", actionId);
		request.addParams("action", action);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}


	/**
	 * Gets the fans of a drama
	 *
	 * @param pindex
	 * @param actionId
	 * @param asynHttpHandler
	 */
	public static void getActionfans(int pindex, int actionId, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Paged with the fixed page size and constructor flag 1, like getActionUserPlays.
		ActionRequest request = new ActionRequest("actionfans", 1);
		request.addParams("pindex", pindex);
		request.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE);
		request.addParams("actionid", actionId);

		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}


	/**
	 * @param pindex
	 * @param actionId
	 * @param asynHttpHandler
	 */
	public static void getActionUserPlays(int pindex, int actionId, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Page of plays for one drama; only pindex and actionid vary.
		ActionRequest request = new ActionRequest("getactionuserplays", 1);
		request.addParams("pindex", pindex);
		request.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE);
		request.addParams("actionid", actionId);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void userFocusedActions(int pindex, int pcount, AsynHttpHandler asynHttpHandler)
	{
		// Caller-sized page; the overload below fixes pcount to COMMON_PAGE_SIZE on the same
		// interface.
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("userfocusedactions");
		request.addParams("pindex", pindex);
		request.addParams("pcount", pcount);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void userFocusedActions(int pindex, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("userfocusedactions");
		request.addParams("pindex", pindex);
		request.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}


	/**
	 * Checks the server time.
	 *
	 * @param asynHttpHandler
	 */
	public static void timeChecking(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// No parameters; the reply is left entirely to the handler.
		ActionRequest request = new ActionRequest("timechecking");
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}


	/**
	 * Creates a role, or modifies the given one when ugcroleid is positive.
	 *
	 * @param actionId
	 * @param roleName
	 * @param gender
	 * @param avatar
	 * @param roleIntro
	 * @param asynHttpHandler
	 */
	public static void ugcdevoterole(int actionId, String roleName, int gender, String avatar, String roleIntro, int ugcroleid, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// The request stays null until one branch picks the interface, and both branches assign
		// it, so the shared addParams calls below always have a request.
		ActionRequest request = null;
		// A positive ugcroleid edits an existing role: the moddevoterole interface is used and
		// ugcroleid replaces actionid. For example, ugcroleid 12 sends moddevoterole with
		// ugcroleid 12 and no actionid, while 0 or less sends ugcdevoterole with actionid.
		if (ugcroleid > 0)
		{
			request = new ActionRequest("moddevoterole");
			request.addParams("ugcroleid", ugcroleid);
		} else
		{
			request = new ActionRequest("ugcdevoterole");
			request.addParams("actionid", actionId);
		}
		// desc, name, gender and avatar are sent on both the create and the modify path.
		request.addParams("desc", roleIntro);
		request.addParams("name", roleName);
		request.addParams("gender", gender);
		request.addParams("avatar", avatar);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}


	public static void ugcdevoteactionplay(int actionId, List<ActionTagVo> actionTagVos, int role1, int role2, String title, String content, int ugcactionplayid, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request;
		// Same create-or-modify switch as ugcdevoterole: a positive ugcactionplayid selects
		// moddevoteactionplay, and otherwise actionid goes with ugcdevoteactionplay.
		if (ugcactionplayid > 0)
		{
			request = new ActionRequest("moddevoteactionplay");
			request.addParams("ugcactionplayid", ugcactionplayid);
		} else
		{
			request = new ActionRequest("ugcdevoteactionplay");
			request.addParams("actionid", actionId);
		}

		// Tag objects are reduced to their ids in list order. actionTagVos must be non-null, and
		// an empty list sends tag_id as an empty array.
		JSONArray tagIds = new JSONArray();
		for (ActionTagVo vo : actionTagVos)
		{
			tagIds.put(vo.id);
		}
		request.addParams("tag_id", tagIds);

		// role2 is sent as given here, including -1, unlike createSole and createCp which drop -1.
		request.addParams("role1", role1);
		request.addParams("role2", role2);
		request.addParams("actionplay_title", title);
		request.addParams("actionplay_content", content);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * Gets the roles created by a user.
	 *
	 * @param userId
	 * @param asynHttpHandler
	 */
	public static void ugcDevotedRoles(int userId, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// The key is userId in camel case, while most user calls in this class use userid. Keep
		// each call's spelling as it is.
		ActionRequest request = new ActionRequest("ugcdevotedroles");
		request.addParams("userId", userId);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);

	}

	/**
	 * Gets the stories created by a user.
	 *
	 * @param userId
	 * @param asynHttpHandler
	 */
	public static void ugcDevotedActionplays(int userId, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Same shape as ugcDevotedRoles with the plays interface; both key the user as userId.
		ActionRequest request = new ActionRequest("ugcdevotedactionplays");
		request.addParams("userId", userId);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);

	}

	public static void ugcActionPlayVersionFile(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// The interface name here is actionplayulxresourceverno, and the query suffix repeats it.
		// This call is kept apart from actionPlayResourceVerno.
		ActionRequest request = new ActionRequest("actionplayulxresourceverno");
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, false, asynHttpHandler, true, "?if=actionplayulxresourceverno");
	}


	/**
	 * Delete an existing story.
	 *
	 * @param userPlayId
	 * @param asynHttpHandler
	 */
	public static void deleteuserplay(int userPlayId, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Deletes by userplayid; hidemeuserplay sends the same key to a different interface.
		ActionRequest request = new ActionRequest("deleteuserplay");
		request.addParams("userplayid", userPlayId);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * @param userPlayId
	 * @param asynHttpHandler
	 */
	public static void hidemeuserplay(int userPlayId, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Same single-id request as deleteuserplay, but to hidemeuserplay.
		ActionRequest request = new ActionRequest("hidemeuserplay");
		request.addParams("userplayid", userPlayId);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * @param actionId
	 * @param asynHttpHandler
	 */
	public static void getActionplays(int actionId, AsynHttpHandler asynHttpHandler)
	{
		// Passes -1 for both roles, which the fuller form treats as absent, so only actionid is
		// sent.
		getActionplays(actionId, -1, -1, asynHttpHandler);
	}

	public static void getActionplays(int actionId, int role1, int role2, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("getactionplays");
		request.addParams("actionid", actionId);
		// Each role is filtered independently. For example, (role1 3, role2 -1) sends role1 only,
		// and (-1, -1) sends neither.
		if (role1 != -1)
		{
			request.addParams("role1", role1);
		}
		if (role2 != -1)
		{
			request.addParams("role2", role2);
		}
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * Get a list of the label according to the label type.
	 *
	 * @param type
	 * @param asynHttpHandler
	 */
	public static void getTags(int type, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// type is forwarded unchanged to select the label kind.
		ActionRequest request = new ActionRequest("gettags");
		request.addParams("type", type);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void ugcdevoteaction(DramaCreateViewModel dramaCreateViewModel, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Starts as a create request. A positive dramaId replaces it with a new moddevoteaction
		// request carrying actionid, so the fields below go to whichever object survives.
		ActionRequest request = new ActionRequest("ugcdevoteaction");
		if (dramaCreateViewModel.dramaId > 0)
		{
			request = new ActionRequest("moddevoteaction");
			request.addParams("actionid", dramaCreateViewModel.dramaId);
		}

		// All fields are read directly from the view model, so dramaCreateViewModel and its
		// tagVoList must be non-null. The category comes from getCheckedCategoryId().
		request.addParams("name", dramaCreateViewModel.dramaName);
		request.addParams("bg_icon", dramaCreateViewModel.dramaAvatar);
		request.addParams("catagoryid", dramaCreateViewModel.getCheckedCategoryId());
		request.addParams("desc", dramaCreateViewModel.dramaDesc);
		JSONArray tagIds = new JSONArray();
		for (ActionTagVo vo : dramaCreateViewModel.tagVoList)
		{
			tagIds.put(vo.id);
		}
		request.addParams("tag_id", tagIds);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * Gets the dramas created by a user.
	 *
	 * @param userId
	 * @param asynHttpHandler
	 */
	public static void ugcdevotedactions(int userId, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Drama list counterpart of ugcDevotedRoles and ugcDevotedActionplays, with the same
		// userId key.
		ActionRequest request = new ActionRequest("ugcdevotedactions");
		request.addParams("userId", userId);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);

	}

	public static void istelexist(String tel, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Existence check sent through the three-argument get with false, like the login calls.
		ActionRequest request = new ActionRequest("istelexist");
		request.addParams("tel", tel);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, false, asynHttpHandler);
	}


	public static void addplaywords(int words, SingleModelCallback modelCallBack)
	{
		// A zero word count returns before any request is built, so modelCallBack isn't called by
		// this method. Negative counts are not filtered and are sent.
		if (words == 0)
		{
			return;
		}
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("addplaywords");
		request.addParams("words", words);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, modelCallBack);
	}

	public static void isopenidexist(String openid, ModelCallBack modelCallBack)
	{
		// Uses the ModelCallBack form of get with the false flag, like the login-related calls.
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("isopenidexist");
		request.addParams("openid", openid);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, false, modelCallBack);
	}

	public static void getfriend(int userId, ModelCallBack modelCallBack)
	{
		RequestModel requestModel = new RequestModel();
		// Sent with constructor flag 2 and answered through a ModelCallBack rather than an
		// AsynHttpHandler.
		ActionRequest request = new ActionRequest("getfriend", 2);
		request.addParams("userid", userId);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, modelCallBack);
	}

	public static void isactionexist(int category_id, String name, SingleModelCallback modelCallBack)
	{
		RequestModel requestModel = new RequestModel();
		// The interface is isactionexistcategory; the name check is scoped by catagoryid, so the
		// same name can be checked per category.
		ActionRequest request = new ActionRequest("isactionexistcategory");
		request.addParams("name", name);
		request.addParams("catagoryid", category_id);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, modelCallBack);
	}

	public static void getHotActions(AsynHttpHandler asynHttpHandler)
	{
		// Sends only recommendactions, the first of the requests batched in getDramasPage and
		// getMainPageDatas.
		RequestModel requestModel = new RequestModel();
		ActionRequest request1 = new ActionRequest("recommendactions");
		requestModel.add(request1);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void deleteDrama(int actionId, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Method deleteDrama maps to interface delaction keyed by actionid.
		ActionRequest request1 = new ActionRequest("delaction");
		request1.addParams("actionid", actionId);
		requestModel.add(request1);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void setactionhot(int actionId, int state, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request1 = new ActionRequest("setactionhot");
		// state goes out unchanged as isrecommend, so the caller chooses set or clear.
		request1.addParams("actionid", actionId);
		request1.addParams("isrecommend", state);
		requestModel.add(request1);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void setStoryToHot(int plotId, int isRecommend, SingleModelCallback modelCallback)
	{
		RequestModel requestModel = new RequestModel();
		// Stories are called plots on the wire: plotid and setplothot. deleteStory and
		// deleteVipStory use the same plotid key.
		ActionRequest request1 = new ActionRequest("setplothot");
		request1.addParams("plotid", plotId);
		request1.addParams("isrecommend", isRecommend);
		requestModel.add(request1);
		AsynHttpHelper.get(requestModel, modelCallback);
	}

	public static void deleteStory(int storyId, SingleModelCallback modelCallback)
	{
		RequestModel requestModel = new RequestModel();
		// The same delplot interface also serves deleteVipStory, which takes its id from
		// VipStoryVo.getUgcactionplayid().
		ActionRequest request1 = new ActionRequest("delplot");
		request1.addParams("plotid", storyId);
		requestModel.add(request1);
		AsynHttpHelper.get(requestModel, modelCallback);
	}

	public static void deleteRole(int roleId, SingleModelCallback modelCallback)
	{
		RequestModel requestModel = new RequestModel();
		// Role deletion by roleid, answered through a SingleModelCallback.
		ActionRequest request1 = new ActionRequest("delrole");
		request1.addParams("roleid", roleId);
		requestModel.add(request1);
		AsynHttpHelper.get(requestModel, modelCallback);
	}


	public static void postStory(UserStoryVo userStoryVo, SingleModelCallback modelCallback)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request1 = new ActionRequest("sharestory");
		// Instead of adding fields one by one, the whole UserStoryVo is converted to JSON with
		// Gson and parsed back into a JSONObject that becomes the parameters.
		try
		{
			JSONObject postJson = new JSONObject(new Gson().toJson(userStoryVo));
			request1.setParams(postJson);
			// The request object keeps its own params entry. It is removed and replaced with
			// getParams() so that entry holds the object just set rather than whatever was there
			// before.
			request1.getRequest().remove("params");
			request1.getRequest().put("params", request1.getParams());
		} catch (JSONException e)
		{
			// If parsing throws, setParams never runs. The trace is printed and the request is
			// still added and sent below, without the story fields.
			e.printStackTrace();
		}

		requestModel.add(request1);
		AsynHttpHelper.get(requestModel, modelCallback);
	}

	/**
	 * Loads the story list of a drama when actionId is not 0, otherwise the list of the given tab.
	 *
	 * @param pindex
	 * @param actionId
	 * @param tabType
	 * @param asynHttpHandler
	 */
	public static void getUserStoryList(int pindex, int actionId, UserStoryListFragment.TabType tabType, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request1 = null;
		// A nonzero actionId wins over tabType: the drama's story list is requested and the tab is
		// ignored.
		if (actionId != 0)
		{
			request1 = new ActionRequest("actionstorylist");
			request1.addParams("actionid", actionId);
		} else
		{
			// With actionId 0, each of the three tabs maps to its own interface. For example, tab
			// 最新 with pindex 2 sends storylist with pindex 2 and the fixed page size.
			if (tabType == UserStoryListFragment.TabType.推荐)
			{
				request1 = new ActionRequest("storyrecommendlist");
			} else if (tabType == UserStoryListFragment.TabType.最新)
			{
				request1 = new ActionRequest("storylist");
			} else if (tabType == UserStoryListFragment.TabType.我的)
			{
				request1 = new ActionRequest("mystorylist");
			}
		}

		// Any other tab, including null, leaves request1 null. The method then returns without
		// sending, and the handler is not called.
		if (request1 == null)
		{
			return;
		}
		request1.addParams("pindex", pindex);
		request1.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE);
		requestModel.add(request1);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * @param storyId
	 * @param asynHttpHandler
	 */
	public static void getUserStoryDetail(int storyId, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Detail lookup keyed story_id, with constructor flag 1.
		ActionRequest request = new ActionRequest("storydetail", 1);
		request.addParams("story_id", storyId);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}


	public static void likeStory(int isLiked, int storyId, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("likestory");
		request.addParams("story_id", storyId);
		// isLiked is sent as given under like, so the caller supplies the target state.
		request.addParams("like", isLiked);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void deleteUserStory(int storyId, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Deletes a story by story_id through delstory; compare deleteStory, which uses delplot
		// and plotid.
		ActionRequest request = new ActionRequest("delstory");
		request.addParams("story_id", storyId);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void badReport(int type, int dataId, String content, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Generic report: data_type comes from the caller. reportUser sends to the same interface
		// with data_type fixed to 1 and an optional image.
		ActionRequest request = new ActionRequest("home.Home/report", 2);
		request.addParams("data_id", dataId);
		request.addParams("data_type", type);
		request.addParams("report_content", content);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}


	public static void forbidRecommendThisStory(UserStoryDataVo userStoryVo, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("forbidrecommendstory");
		request.addParams("story_id", userStoryVo.id);
		// Sends the opposite of the current state: if the story is already forbidden, forbid is 0,
		// otherwise 1. The model itself is not updated here, so the caller must refresh it after
		// success.
		request.addParams("forbid", userStoryVo.isForbidRecommend() ? 0 : 1);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void recommendThisStory(UserStoryDataVo userStoryVo, boolean isRecommend, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("recommendstory");
		// Unlike the toggles beside it, the target state comes from isRecommend. The key here is
		// storyId, not story_id.
		request.addParams("storyId", userStoryVo.id);
		request.addParams("recommend", isRecommend ? 1 : 0);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void recommendThisSelfAct(UserWorksVo userWorksVo, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("feed.Feed/recommendFeed");
		request.addParams("feed_id", userWorksVo.id);
		// Same toggle rule as forbidRecommendThisStory: a work already recommended sends 0 and any
		// other sends 1.
		request.addParams("recommend", userWorksVo.isRecommend() ? 0 : 1);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}


	public static void getmylikeuserplays(int pindex, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Paged with constructor flag 1 and the fixed page size.
		ActionRequest request = new ActionRequest("getmylikeuserplays", 1);
		request.addParams("pindex", pindex);
		request.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void getmystorylikecount(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Parameterless count request; the method name and the interface name differ slightly.
		ActionRequest request = new ActionRequest("mystorylikecount");
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void hidePlayer(int storyId, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Method hidePlayer maps to interface hidename keyed by story_id.
		ActionRequest request = new ActionRequest("hidename");
		request.addParams("story_id", storyId);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void getConfig(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Parameterless; the reply is left to the handler.
		ActionRequest request = new ActionRequest("getconfig");
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void changememberzone(int zone, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("changememberzone");
		// zone is forwarded unchanged.
		request.addParams("zone", zone);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void getsysrecommendaction(AsynHttpHandler asynHttpHandler)
	{
		// This and the calls that follow, up to userfocusedactioncount, send a bare interface name
		// with no parameters.
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("getsysrecommendaction");
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void listdiamond(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("listdiamond");
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void consumehistory(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("consumehistory");
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void rechargehistory(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("rechargehistory");
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void listgift(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("listgift");
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void userfocusedactioncount(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("userfocusedactioncount");
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void setmemberfavor(List<TextView> list, List<TextView> list2, AsynHttpHandler asynHttpHandler)
	{
		// Both values start at the 未选择 gender, which is what is sent when no view in a list is
		// selected.
		int role_gender = BaseEnums.Gender.未选择.gender;
		int player_gender = BaseEnums.Gender.未选择.gender;

		// The index of the first TextView whose alpha is exactly 1 becomes role_gender. For
		// example, alphas [0.5, 1, 1] give 1, because the loop breaks at the first match. List
		// order must therefore follow the gender numbering.
		for (int i = 0; i < list.size(); i++)
		{
			// The float comparison is exact, so a view faded to 0.99 counts as unselected.
			if (list.get(i).getAlpha() == 1)
			{
				role_gender = i;
				break;
			}
		}
		// Same scan for the second list, giving player_gender.
		for (int i = 0; i < list2.size(); i++)
		{
			if (list2.get(i).getAlpha() == 1)
			{
				player_gender = i;
				break;
			}
		}

		try
		{
			// The chosen values are written to ActionCache before the request is sent, so the
			// cache holds them even if the request later fails. A JSONException here only skips
			// the cache write.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("role_gender", role_gender);
			jsonObject.put("player_gender", player_gender);
			jsonObject.put("id", 2);
			jsonObject.put("userid", 46);

			ActionCache.getInstance().saveUserFavor(jsonObject.toString());
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("setmemberfavor");
		// Only the two gender values go to the server; the other cache fields are not sent.
		request.addParams("role_gender", role_gender);
		request.addParams("player_gender", player_gender);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void recommenduserplays(int pindex, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Fixed-size page of recommended plays; only pindex varies.
		ActionRequest request = new ActionRequest("recommenduserplays");
		request.addParams("pindex", pindex);
		request.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void givegift(int receiverId, int giftId, int giftStoryId, int giftUserPlayId, int feedId, int feedType, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("givegift", 1);
		// Each target id is optional and dropped when 0. For example, (story 0, play 9, feed 0)
		// sends only user_play_id 9 plus receiver_id and gift_id.
		if (giftStoryId != 0)
		{
			request.addParams("story_id", giftStoryId);
		}
		if (giftUserPlayId != 0)
		{
			request.addParams("user_play_id", giftUserPlayId);
		}
		// feed_type travels only with a nonzero feedId; a feedType given with feedId 0 is dropped.
		if (feedId != 0)
		{
			request.addParams("feed_id", feedId);
			request.addParams("feed_type", feedType);
		}
		request.addParams("receiver_id", receiverId);
		request.addParams("gift_id", giftId);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void getmyaccount(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Parameterless account query.
		ActionRequest request = new ActionRequest("getmyaccount");
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void userboxoffice(int userId, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Per-user box office keyed userid; listboxoffice asks for the ranking instead.
		ActionRequest request = new ActionRequest("userboxoffice");
		request.addParams("userid", userId);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void listboxoffice(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// The method name listboxoffice maps to the interface word_count_rank.
		ActionRequest request = new ActionRequest("word_count_rank");
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void createOrder(int payWay, int amount, int money, int buyType, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("pay.Pay/createOrder");
		// order_amount comes from amount, while money is used for the description text and
		// diamond_amount below, so the two can differ.
		request.addParams("order_amount", amount);
		request.addParams("pay_type", payWay);
		request.addParams("bussiness_type", buyType);
		// payWay picks the descriptive fields: 0 adds remark and client_ip, 1 adds subject and a
		// body built from money (60 gives 60 followed by the literal suffix), and any other value
		// adds only body.
		if (payWay == 0)
		{
			request.addParams("remark", "Action钻石充值");
			request.addParams("client_ip", "192.168.1.1");
		} else if (payWay == 1)
		{
			request.addParams("subject", "Action钻石充值");
			request.addParams("body", money + "钻石");
		} else
		{
			request.addParams("body", "Action钻石充值");
		}

		try
		{
			// bussiness_data is a nested object holding the current user id from ActionUserInfoDb
			// and money as diamond_amount. If building it throws, the order is still sent without
			// it.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("member_id", ActionUserInfoDb.getInstance().getUserId());
			jsonObject.put("diamond_amount", money);
			request.addParams("bussiness_data", jsonObject);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * Follows all given dramas in one request.
	 *
	 * @param list
	 * @param asynHttpHandler
	 */
	public static void batchLikeDramas(List<DramaVo> list, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Ids are joined with a comma after each one, and the last character is cut off. For
		// example, ids 3 and 7 give "3,7," and then "3,7".
		String actionids = "";
		for (DramaVo dramaVo : list)
		{
			actionids += dramaVo.getActionid() + ",";
		}
		ActionRequest request = new ActionRequest("action.ActionFans/batchFan");
		// action is fixed at 1, so this call can only follow in bulk and never unfollow.
		request.addParams("action", 1);
		// The list must hold at least one drama: with an empty list, substring(0, -1) throws
		// StringIndexOutOfBoundsException before the request is added.
		request.addParams("actionids", actionids.substring(0, actionids.length() - 1));
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * Gift messages
	 *
	 * @param asynHttpHandler
	 */
	public static void listgiftmessage(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Parameterless; the reply is left to the handler.
		ActionRequest request = new ActionRequest("listgiftmessage");
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * Gets the count of unread review results
	 *
	 * @param asynHttpHandler
	 */
	public static void loadUnreadCheckCount(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Parameterless count of review results under the ugc module path.
		ActionRequest request = new ActionRequest("ugc.UgcVerify/unReadCount");
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * Marks review results as read
	 *
	 * @param asynHttpHandler
	 */
	public static void readUnreadUgcMessage(int type, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("ugc.UgcVerify/read");
		// type selects which group of review results is marked read, forwarded unchanged.
		request.addParams("type", type);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * Requests the QQ pay signature
	 *
	 * @param payApi
	 * @param asynHttpHandler
	 */
	public static void getQQSign(PayApi payApi, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("pay.Pay/qqPaySign");
		// Only these four PayApi fields are sent, so payApi must have them set before the call.
		// The returned signature goes back through the handler.
		request.addParams("appId", payApi.appId);
		request.addParams("bargainorId", payApi.bargainorId);
		request.addParams("nonce", payApi.nonce);
		request.addParams("tokenId", payApi.tokenId);
		requestModel.add(request);

		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * VIP role settings
	 *
	 * @param asynHttpHandler
	 */
	public static void loadVipRoleList(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// The VIP role avatar calls share the vip.Vip module path. Creation takes a URL, and
		// deletion takes role_avatar_id.
		ActionRequest request = new ActionRequest("vip.Vip/listRoleAvatar");
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void createVipRoleAvatar(String avatarurl, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// avatarurl must already point at an uploaded image; only the string is sent.
		ActionRequest request = new ActionRequest("vip.Vip/createRoleAvatar");
		request.addParams("avatar", avatarurl);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void deleteRoleAvatar(int id, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("vip.Vip/delRoleAvatar");
		// The id is sent as role_avatar_id, the id of the avatar entry.
		request.addParams("role_avatar_id", id);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * Get VIP story list
	 *
	 * @param asynHttpHandler
	 */
	public static void loadVipStoryList(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Parameterless list of private VIP stories.
		ActionRequest request = new ActionRequest("vip.Vip/userPrivatePlot");
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void createVIPStory(int actionId, List<ActionTagVo> actionTagVos, int role1, int role2, String title, String content, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Creates a VIP story with the same tag and role fields as ugcdevoteactionplay, but there
		// is no modify branch; edits go through editVIPStory.
		ActionRequest request = new ActionRequest("vip.Vip/createPlot");
		request.addParams("actionid", actionId);
		// Tag ids are copied in list order; actionTagVos must be non-null.
		JSONArray tagIds = new JSONArray();
		for (ActionTagVo vo : actionTagVos)
		{
			tagIds.put(vo.id);
		}
		request.addParams("tag_id", tagIds);

		request.addParams("role1", role1);
		request.addParams("role2", role2);
		request.addParams("actionplay_title", title);
		request.addParams("actionplay_content", content);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void deleteVipStory(VipStoryVo vipStoryVo, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Removes a VIP story through the shared delplot interface, using the story's
		// ugcactionplayid as plotid.
		ActionRequest request1 = new ActionRequest("delplot");
		request1.addParams("plotid", vipStoryVo.getUgcactionplayid());
		requestModel.add(request1);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void editVIPStory(ArrayList<ActionTagVo> actionTagVos, int role1, int role2, String title, String content, int ugcactionplayid, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Edits are keyed by ugcactionplayid alone; no actionid is sent, so the drama cannot be
		// changed here.
		ActionRequest request = new ActionRequest("vip.Vip/modifyPrivatePlot");
		request.addParams("ugcactionplayid", ugcactionplayid);
		JSONArray tagIds = new JSONArray();
		for (ActionTagVo vo : actionTagVos)
		{
			tagIds.put(vo.id);
		}
		request.addParams("tag_id", tagIds);

		request.addParams("role1", role1);
		request.addParams("role2", role2);
		request.addParams("actionplay_title", title);
		request.addParams("actionplay_content", content);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void loadVipImageList(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// VIP action image calls share the vip.Vip module; creation takes action_img, and
		// deleteVipImage takes action_img_id.
		ActionRequest request = new ActionRequest("vip.Vip/listActionImg");
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void createActionImg(String url, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("vip.Vip/createActionImg");
		request.addParams("action_img", url);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * Posts a recruitment for a drama.
	 *
	 * @param force
	 * @param recordId
	 * @param recruitPostViewModel
	 * @param asynHttpHandler
	 */
	public static void createRecruit(int force, int recordId, RecruitPostViewModel recruitPostViewModel, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// getDrama() and getMeRole() are dereferenced without checks, so the view model must have
		// both set before posting.
		ActionRequest request = new ActionRequest("play.Play/createPlay");
		request.addParams("actionid", recruitPostViewModel.getDrama().getId());
		request.addParams("role1", recruitPostViewModel.getMeRole().getId());
		// role2 is sent only when an opposite role exists and its id is positive. For example, no
		// opposite role, or one with id 0, sends role1 alone.
		if (recruitPostViewModel.getOppRole() != null && recruitPostViewModel.getOppRole().getId() > 0)
		{
			request.addParams("role2", recruitPostViewModel.getOppRole().getId());
		}
		// position is always the literal 1 for a recruitment, unlike createSole where the caller
		// chooses it.
		request.addParams("position", 1);
		request.addParams("tags", recruitPostViewModel.getCheckedTags());
		request.addParams("actionplayid", recruitPostViewModel.getFinalStoryId());
		request.addParams("actionplay_title", recruitPostViewModel.getFinalStoryTitle());
		request.addParams("actionplay_content", recruitPostViewModel.getFinalStoryContent());
		// force follows the createSole rule, sent only when exactly 1. recordId is sent as
		// playerid only when nonzero.
		if (force == 1)
		{
			request.addParams("force", force);
		}
		if (recordId != 0)
		{
			request.addParams("playerid", recordId);
		}
		// Each private image field is added only when its VIP choice is present, so non-VIP posts
		// carry none of them.
		if (recruitPostViewModel.getMyVipRoleAvatar() != null)
		{
			request.addParams("role1_private_avatar", recruitPostViewModel.getMyVipRoleAvatar().getAvatar());
		}
		if (recruitPostViewModel.getOppVipRoleAvatar() != null)
		{
			request.addParams("role2_private_avatar", recruitPostViewModel.getOppVipRoleAvatar().getAvatar());
		}

		if (recruitPostViewModel.getActionImage() != null)
		{
			request.addParams("private_action_img", recruitPostViewModel.getActionImage().getAction_img());
		}
		// A reward of 0 or less is left out, not sent as zero.
		if (recruitPostViewModel.getRewardAmount() > 0)
		{
			request.addParams("rewardAmount", recruitPostViewModel.getRewardAmount());
		}
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * Delete Images
	 *
	 * @param vipImageListVo
	 * @param asynHttpHandler
	 */
	public static void deleteVipImage(MyVipImageListVo vipImageListVo, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("vip.Vip/delActionImg");
		// Deletes by the image entry id from the list item.
		request.addParams("action_img_id", vipImageListVo.getId());
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * User VIP level and remaining time interface
	 *
	 * @param asynHttpHandler
	 */
	public static void getVipInfo(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Parameterless VIP status query.
		ActionRequest request = new ActionRequest("vip.Vip/getVipInfo");
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void createOrderVip(int payWay, int amount, String vipCname, int vipLevel, int buyType, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Same order shape as createOrder, with vipCname placed in the description texts for each
		// payWay branch.
		ActionRequest request = new ActionRequest("pay.Pay/createOrder");
		request.addParams("order_amount", amount);
		request.addParams("pay_type", payWay);
		request.addParams("bussiness_type", buyType);
		if (payWay == 0)
		{
			request.addParams("remark", "开通Action" + vipCname + "VIP");
			request.addParams("client_ip", "192.168.1.1");
		} else if (payWay == 1)
		{
			request.addParams("subject", "开通Action" + vipCname + "VIP");
			request.addParams("body", vipCname + "VIP");
		} else
		{
			request.addParams("body", "开通Action" + vipCname + "VIP");
		}

		try
		{
			// bussiness_data carries the current user id and level_id instead of a diamond amount.
			// If building it fails, the order is sent without it.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("member_id", ActionUserInfoDb.getInstance().getUserId());
			jsonObject.put("level_id", vipLevel);
			request.addParams("bussiness_data", jsonObject);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void loadAllRoles(int actionId, int orderby, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Module-path version of getAllactionRoles with constructor flag 1 and an orderby that the
		// caller passes through unchanged.
		ActionRequest request = new ActionRequest("action.Action/getallactionroles", 1);
		request.addParams("actionid", actionId);
		request.addParams("orderby", orderby);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void addToBlackList(long memberId, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("vip.Vip/defriend");
		// The member to block is sent as defriend_id, a long.
		request.addParams("defriend_id", memberId);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void loadBlackList(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Parameterless list of blocked members.
		ActionRequest request = new ActionRequest("vip.Vip/listDefriend");
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void removeFromBlackList(int defriendid, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("vip.Vip/removeDefriend");
		// Sends the blacklist entry id under id, unlike addToBlackList, which keys the member.
		request.addParams("id", defriendid);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void reportUser(long otherMemberId, String reportContent, String imgUrl, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// data_type is fixed to 1 for user reports, and the member id goes in data_id.
		ActionRequest request = new ActionRequest("home.Home/report", 2);
		request.addParams("data_id", otherMemberId);
		request.addParams("data_type", 1);
		request.addParams("report_content", reportContent);
		// The image is attached only when imgUrl is non-null and non-empty; an empty string sends
		// no report_img.
		if (imgUrl != null && !imgUrl.isEmpty())
		{
			request.addParams("report_img", imgUrl);
		}
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void isDefriend(int yourOtherMemberId, AsynHttpHandler handler)
	{
		RequestModel requestModel = new RequestModel();
		// Checks the block state for one member under friend_id.
		ActionRequest request = new ActionRequest("vip.Vip/isDefriend");
		request.addParams("friend_id", yourOtherMemberId);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, handler);
	}

	/**
	 * Home Hot Role
	 *
	 * @param handler
	 */
	public static void loadHotActRoles(AsynHttpHandler handler)
	{
		RequestModel requestModel = new RequestModel();
		// Parameterless list from the feed module.
		ActionRequest request = new ActionRequest("feed.Feed/hotRoleList");
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, handler);
	}

	/**
	 * Roles of a category
	 *
	 * @param handler
	 */
	public static void loadActionRoles(int categoryId, AsynHttpHandler handler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("feed.Feed/actionRoleList");
		// Category roles use the catagoryid spelling shared with the other category calls.
		request.addParams("catagoryid", categoryId);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, handler);
	}

	public static void createFeed(SelfActPostViewModel selfActPostViewModel, AsynHttpHandler handler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("feed.Feed/createFeed");
		// getRoleVo() must be non-null. A role id of -9999999 is sent as role_id 0, and any other
		// id passes through.
		if (selfActPostViewModel.getRoleVo().getRole_id() == -9999999)
		{
			request.addParams("role_id", 0);
		} else
		{
			request.addParams("role_id", selfActPostViewModel.getRoleVo().getRole_id());
		}
		request.addParams("content", selfActPostViewModel.getContent());
		//Private avatar of the chosen VIP role.
		if (selfActPostViewModel.getVipRoleVo() != null)
		{
			request.addParams("role_private_avatar", selfActPostViewModel.getVipRoleVo().getAvatar());
		}
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, handler);
	}

	/**
	 * Get the production list tabType parameter in different cases.
	 *
	 * @param pindex
	 * @param tabType
	 * @param asynHttpHandler
	 */
	public static void getUserWorksList(int pindex, UserWorksListFragment.TabType tabType, int category_id, int actionId, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request1 = null;
		// Each tab picks its own feed interface. category_id is read only for 分类作品, and actionId
		// only for 剧本下的作品.
		if (tabType == UserWorksListFragment.TabType.关注作品)
		{
			request1 = new ActionRequest("feed.Feed/feedAttentionList");
		} else if (tabType == UserWorksListFragment.TabType.我的作品)
		{
			request1 = new ActionRequest("feed.Feed/myFeedList");
		} else if (tabType == UserWorksListFragment.TabType.分类作品)
		{
			if (category_id == -99997)
			{
				//-99997 selects the recommended list
				request1 = new ActionRequest("feed.Feed/discoveryRecommend");
			} else
			{
				// Any category other than -99997 is sent as catagoryid to discoveryCatagories.
				request1 = new ActionRequest("feed.Feed/discoveryCatagories");
				request1.addParams("catagoryid", category_id);
			}
		} else if (tabType == UserWorksListFragment.TabType.剧本下的作品)
		{
			request1 = new ActionRequest("feed.Feed/actionFeedList");
			request1.addParams("actionid", actionId);
		} else
		{
			// Any other tab, including null, falls back to feedList. Unlike getUserStoryList,
			// something is always sent.
			request1 = new ActionRequest("feed.Feed/feedList");
		}
		// Every branch gets the same paging pair, with the fixed page size.
		request1.addParams("pindex", pindex);
		request1.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE);
		requestModel.add(request1);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void loadSelfActDetail(int id, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Detail fetch keyed feed_id.
		ActionRequest request1 = new ActionRequest("feed.Feed/feedDetail");
		request1.addParams("feed_id", id);
		requestModel.add(request1);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void likeUserWorks(SelfActDetailViewModel selfActDetailViewModel, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request1 = new ActionRequest("feed.Feed/feedLike");
		request1.addParams("feed_id", selfActDetailViewModel.getSelfActDetailVo().feed.id);
		// Toggle: if the loaded detail is already liked, like is 0, otherwise 1. The detail vo and
		// its feed must be loaded first.
		request1.addParams("like", selfActDetailViewModel.getSelfActDetailVo().islike ? 0 : 1);
		requestModel.add(request1);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void postComment(SelfActDetailViewModel selfActDetailViewModel, int level, String content, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request1 = new ActionRequest("feed.Feed/feedComment");
		// Reads the feed id from the loaded detail and sends it as feed_id. The int overload below
		// sends feedId instead.
		request1.addParams("feed_id", selfActDetailViewModel.getSelfActDetailVo().feed.id);
		request1.addParams("type", level);
		request1.addParams("comment", content);
		requestModel.add(request1);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void postComment(int feedId, int level, String content, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request1 = new ActionRequest("feed.Feed/feedComment");
		// Same interface as the overload above, but the feed id goes under camel-case feedId.
		request1.addParams("feedId", feedId);
		request1.addParams("type", level);
		request1.addParams("comment", content);
		requestModel.add(request1);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}


	public static void replyComment(SelfActDetailViewModel selfActDetailViewModel, SelfActComment selfActComment, String content, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request1 = new ActionRequest("feed.Feed/feedReply", 1);
		// Replies target the comment's member_id, not the comment id. This form uses snake_case
		// keys and type 2.
		request1.addParams("feed_id", selfActDetailViewModel.getSelfActDetailVo().feed.id);
		request1.addParams("reply_to_id", selfActComment.member_id);
		request1.addParams("reply_content", content);
		request1.addParams("type", 2);
		requestModel.add(request1);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void replyComment(int feedId, SelfActComment selfActComment, String content, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request1 = new ActionRequest("feed.Feed/feedReply", 1);
		// Same interface and flag as the overload above, but with camel-case keys and type 1.
		request1.addParams("feedId", feedId);
		request1.addParams("replyToId", selfActComment.member_id);
		request1.addParams("replyContent", content);
		request1.addParams("type", 1);
		requestModel.add(request1);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void deleteComment(SelfActComment selfActComment, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request1 = new ActionRequest("feed.Feed/deleteComment");
		// Deletes by the comment's own id under commentId.
		request1.addParams("commentId", selfActComment.id);
		requestModel.add(request1);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void deleteFeed(int id, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Feed deletion keyed feed_id.
		ActionRequest request1 = new ActionRequest("feed.Feed/deleteFeed");
		request1.addParams("feed_id", id);
		requestModel.add(request1);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void loadRecentRoles(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Parameterless list of recently used roles.
		ActionRequest request1 = new ActionRequest("feed.Feed/lastFeedRoleList");
		requestModel.add(request1);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void messageList(int pindex, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request1 = new ActionRequest("message.Message/messageList");
		requestModel.add(request1);
		// Page size is the fixed COMMON_PAGE_SIZE; only pindex varies.
		request1.addParams("pindex", pindex);
		request1.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void loadUnreadMessageCount(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Parameterless unread count; readAllMessage sends the matching mark-read call.
		ActionRequest request1 = new ActionRequest("message.Message/unReadMessageCount");
		requestModel.add(request1);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void readAllMessage(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request1 = new ActionRequest("message.Message/readMessage");
		requestModel.add(request1);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void getBadgeList(ModelCallBack<BadgeVo> modelCallBack)
	{
		RequestModel requestModel = new RequestModel();
		// Badge list answered through a typed ModelCallBack<BadgeVo>, not an AsynHttpHandler.
		ActionRequest request1 = new ActionRequest("badgelist");
		requestModel.add(request1);
		AsynHttpHelper.get(requestModel, modelCallBack);
	}

	public static void sendBadge(long othermemberId, BadgeVo selectedBadge, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request1 = new ActionRequest("sendbadge");
		// Only the badge's id is sent with the receiving user; selectedBadge must be non-null.
		request1.addParams("userid", othermemberId);
		request1.addParams("badgeid", selectedBadge.id);
		requestModel.add(request1);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void chargeDiamond(long othermemberId, ChargeItemVo selectedCharge, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request1 = new ActionRequest("chargediamond");
		// Sends the charge item's id; selectedCharge must be non-null.
		request1.addParams("userid", othermemberId);
		request1.addParams("chargeid", selectedCharge.id);
		requestModel.add(request1);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void mallItemList(int type, ModelCallBack<ActionMallVO> modelCallBack)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request1 = new ActionRequest("malllist");
		// type is forwarded unchanged, and items arrive through ModelCallBack<ActionMallVO>.
		request1.addParams("type", type);
		requestModel.add(request1);
		AsynHttpHelper.get(requestModel, modelCallBack);
	}

	public static void buyMallItems(Set<Integer> set, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request1 = new ActionRequest("buymallitems");

		// Ids are copied in the set's iteration order. A Set can't hold duplicates, and an empty
		// set still sends ids as an empty array.
		JSONArray jsonArray = new JSONArray();
		for (Integer id : set)
		{
			jsonArray.put(id);
		}
		request1.addParams("ids", jsonArray);
		requestModel.add(request1);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void dressMallItems(Set<Integer> set, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request1 = new ActionRequest("dressmallitems");

		// Same id-array rule as buyMallItems, sent to dressmallitems.
		JSONArray jsonArray = new JSONArray();
		for (Integer id : set)
		{
			jsonArray.put(id);
		}
		request1.addParams("ids", jsonArray);
		requestModel.add(request1);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void getDressInfo(int userId, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Keyed userId in camel case.
		ActionRequest request1 = new ActionRequest("getdressinfo");
		request1.addParams("userId", userId);
		requestModel.add(request1);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void dialoginfo(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request1 = new ActionRequest("dialoginfo");
		requestModel.add(request1);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void uploadNewDress(int exchange_type, String updatedUrl, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request1 = new ActionRequest("uploadnewdress");
		// exchange_type is sent as type next to the uploaded URL.
		request1.addParams("type", exchange_type);
		request1.addParams("url", updatedUrl);
		requestModel.add(request1);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void editDressInfo(String url, int price, ActionMallVO model, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request1 = new ActionRequest("editdress");
		// id is always sent. url is left out when null or empty, and price when 0, so a price of 0
		// cannot be set through this method.
		request1.addParams("id", model.getId());
		if (url != null && !url.isEmpty())
		{
			request1.addParams("url", url);
		}
		if (price != 0)
		{
			request1.addParams("price", price);
		}
		requestModel.add(request1);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void createOneByOne(int actionId, int roleId, String title, String content, String atUsers, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request1 = new ActionRequest("createOneByOne");
		request1.addParams("actionId", actionId);
		request1.addParams("roleId", roleId);
		request1.addParams("title", title);
		request1.addParams("content", content);
		// Only null drops atUsers; an empty string is still sent.
		if (atUsers != null)
		{
			request1.addParams("atUsers", atUsers);
		}
		requestModel.add(request1);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void getOneByOneList(int pindex, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request1 = new ActionRequest("oneByOneList");
		// Fixed-size page of one-by-one threads.
		request1.addParams("pindex", pindex);
		request1.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE);
		requestModel.add(request1);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * @param modelCallBack
	 */
	public static void onebyOneDetail(int id, ModelCallBack<OneByOneDetailVO> modelCallBack)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request1 = new ActionRequest("oneByOneDetail");
		// Detail keyed oneByOneId, answered through a typed callback.
		request1.addParams("oneByOneId", id);
		requestModel.add(request1);
		AsynHttpHelper.get(requestModel, modelCallBack);
	}

	public static void continueOneByOne(int id, int roleId, String content, String atUsers, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("continueOneByOne");
		request.addParams("roleId", roleId);
		request.addParams("content", content);
		request.addParams("oneByOneId", id);
		// Same atUsers rule as createOneByOne: null omits it, an empty string is sent.
		if (atUsers != null)
		{
			request.addParams("atUsers", atUsers);
		}
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void buyOneByOneCard(long count, int id, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("buyOneByOneCard");
		// count is a long, and id selects the card to buy.
		request.addParams("count", count);
		request.addParams("id", id);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void getActionMateList(int index, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("ac_mate_call_list");
		// The mate lists use a literal page size of 10, not COMMON_PAGE_SIZE.
		request.addParams("pindex", index);
		request.addParams("pcount", 10);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void inviteAcMate(String otherMemberUerNo, String content, int checkedDressId, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("invite_ac_mate");
		// The user number arrives as a string and is parsed to int. For example, "1024" sends
		// 1024, while non-digits or a value beyond int range throw NumberFormatException before
		// anything is sent.
		request.addParams("userNo", Integer.parseInt(otherMemberUerNo));
		request.addParams("mateContent", content);
		request.addParams("dressId", checkedDressId);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void getActionInviteMeMateList(int index, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("invite_me_list");
		// Same 10-per-page rule as getActionMateList.
		request.addParams("pindex", index);
		request.addParams("pcount", 10);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void getActionMeInviteMateList(int index, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("me_invite_list");
		// Same 10-per-page rule, for invitations sent by the user.
		request.addParams("pindex", index);
		request.addParams("pcount", 10);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void rejectMate(int id, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Declines an invitation by its entry id; agreeMate accepts with the same key.
		ActionRequest request = new ActionRequest("rejectMate");
		request.addParams("id", id);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void agreeMate(int id, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("agreeMate");
		// Accepts an invitation by the entry id sent as id.
		request.addParams("id", id);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void getActionMeyMate(int index, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("my_mate");
		// Same 10-per-page rule for the user's current mates.
		request.addParams("pindex", index);
		request.addParams("pcount", 10);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void getMateInfo(int mateId, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("getMateInfo");
		// Reads the mate by id, while updateMateInfo and exitAcMate key it as mateId.
		request.addParams("id", mateId);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * Updates the mate information; the dress is only sent when dressId is positive.
	 *
	 * @param mateId
	 * @param content
	 * @param dressId
	 * @param asynHttpHandler
	 */
	public static void updateMateInfo(int mateId, String content, int dressId, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("updateMateInfo");
		request.addParams("mateId", mateId);
		// content is sent whatever its value; only dressId is filtered.
		request.addParams("mateContent", content);
		if (dressId > 0)
		{
			request.addParams("dressId", dressId);
		}
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void availableMateDress(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("availableMateDress");
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * Saves the path of an uploaded chat file.
	 *
	 * @param path
	 * @param length
	 * @param asynHttpHandler
	 */
	public static void saveChatFile(String path, long length, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("saveChatFile");
		// path and length describe a file already uploaded elsewhere; length is a long.
		request.addParams("chatFilePath", path);
		request.addParams("length", length);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void loadChatDb(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("loadChatFile");
		// The imei is read from SampleApplicationLike at call time, not passed by the caller.
		request.addParams("imei", SampleApplicationLike.getInstannce().getDeviceId());
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void getMessageSyncBuyList(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// The message-sync calls that follow are parameterless, except buyMessageSync, which takes
		// the plan id.
		ActionRequest request = new ActionRequest("messageSyncBuyList");
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void buyMessageSync(int id, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("buyMessageSync");
		// Buys the sync plan chosen from messageSyncBuyList by its id.
		request.addParams("id", id);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void messageSyncEndAt(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Parameterless end-time query for the sync plan.
		ActionRequest request = new ActionRequest("messageSyncEndAt");
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void checkCanSync(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Parameterless check before syncing.
		ActionRequest request = new ActionRequest("checkCanSync");
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void notifyDownloadDbSuccess(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Parameterless notice sent after the chat database download finishes.
		ActionRequest request = new ActionRequest("notifyDownloadDbSuccess");
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void exitAcMate(int id, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("exitAcMate");
		// Leaves a mate pairing keyed mateId.
		request.addParams("mateId", id);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void getTasks(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Parameterless task list.
		ActionRequest request = new ActionRequest("getTasks");
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void deleteOneByOneMessage(int id, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("deleteOneByOneMessage");
		// Deletes one message of a one-by-one thread by messageId.
		request.addParams("messageId", id);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void getAllUsers(int pindex, String keyword, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("getAllUsers");
		request.addParams("pindex", pindex);
		request.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE);
		// keyword is sent as given alongside the fixed page size.
		request.addParams("keyword", keyword);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * Consumption diamond record
	 *
	 * @param asynHttpHandler
	 */
	public static void listSpendDiamond(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Parameterless spending record.
		ActionRequest request = new ActionRequest("listSpendDiamond");
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * @param asynHttpHandler
	 */
	public static void getSpaceList(int pindex, int type, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("getSpaceList");
		request.addParams("pindex", pindex);
		request.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE);
		// type selects the list and is forwarded unchanged.
		request.addParams("type", type);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * Publishing space
	 *
	 * @param content
	 * @param asynHttpHandler
	 */
	public static void postSpace(String content, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("postSpace");
		request.addParams("content", content);
		// type is the literal 0, so posts from this method are always of that kind.
		request.addParams("type", 0);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void getVipBuyList(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// VIP purchase calls mirror the message-sync trio: list, buy by id, and end time.
		ActionRequest request = new ActionRequest("getVipBuyList");
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void buyVip(int id, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("buyVip");
		// Buys the VIP plan chosen from getVipBuyList by id.
		request.addParams("id", id);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void vipEndAt(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Parameterless VIP end-time query.
		ActionRequest request = new ActionRequest("vipEndAt");
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * @param asynHttpHandler
	 */
	public static void getMessageSendBuyList(AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Message-send purchase trio, parallel to the message-sync calls.
		ActionRequest request = new ActionRequest("messageSendBuyList");
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * @param id
	 * @param asynHttpHandler
	 */
	public static void buyMessageSend(int id, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Buys the message-send plan by id.
		ActionRequest request = new ActionRequest("buyMessageSend");
		request.addParams("id", id);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void messageSendEndAt(AsynHttpHandler asynHttpHandler)
	{
		// Parameterless end-time query for message-send.
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("messageSendEndAt");
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void getBgImageList(int index, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("getBgImageList");
		// Fixed-size page of background images.
		request.addParams("pindex", index);
		request.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void addBackgroundImageUrl(String imageName, String imageUrl, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("addBackgroundImageUrl");
		// Both the image URL and its display name are sent; the file must already be uploaded.
		request.addParams("imageUrl", imageUrl);
		request.addParams("imageName", imageName);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * @param content
	 * @param voiceUrl
	 * @param type
	 * @param voiceDuration
	 * @param asynHttpHandler
	 */
	public static void sendMoment(String content, String voiceUrl, int type, int voiceDuration, AsynHttpHandler asynHttpHandler)
	{
		// The argument order differs from the full form: voiceUrl comes before type here. It
		// passes null for the image, and the voice fields are sent only when type is 1.
		sendMoment(content, type, null, voiceUrl, voiceDuration, asynHttpHandler);
	}

	public static void sendMoment(String content, int type, AsynHttpHandler asynHttpHandler)
	{
		// Text-only form: null image, null voice and duration 0.
		sendMoment(content, type, null, null, 0, asynHttpHandler);
	}

	public static void sendMoment(String content, int type, String urlPathImg, AsynHttpHandler asynHttpHandler)
	{
		// Image form: urlPathImg is used only when type is 0.
		sendMoment(content, type, urlPathImg, null, 0, asynHttpHandler);
	}

	public static void sendMoment(String content, int type, String urlPathImg, String voiceUrl, int voiceDuration, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("sendMoment");
		// type 0 may add imageUrls, when urlPathImg is non-null. type 1 always adds voiceUrl and
		// voiceLength, even when they are null and 0. Any other type sends only content.
		if (type == 0)
		{
			if (urlPathImg != null)
			{
				request.addParams("imageUrls", urlPathImg);
			}
		} else if (type == 1)
		{
			request.addParams("voiceUrl", voiceUrl);
			request.addParams("voiceLength", voiceDuration);
		}
		// content is added on every path, after the media fields.
		request.addParams("content", content);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void getMomentList(int pageIndex, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("getMomentList");
		// Fixed-size page of moments.
		request.addParams("pindex", pageIndex);
		request.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void getMomentDetail(int momentId, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("getMomentDetail");
		// Detail keyed momentId.
		request.addParams("momentId", momentId);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void postZan(boolean isLiked, int momentId, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("zanMoment");
		request.addParams("momentId", momentId);
		// Unliking sends -1, not 0; isLiked true gives 1 and false gives -1.
		request.addParams("action", isLiked ? 1 : -1);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void postMomentComment(int momentId, String content, int replyId, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("postCommentMoment");
		request.addParams("momentId", momentId);
		request.addParams("content", content);
		// A positive replyId makes the comment a reply; 0 or less posts a top-level comment.
		if (replyId > 0)
		{
			request.addParams("replyId", replyId);
		}
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void deleteMomentComment(int commentId, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Deletes a comment by commentId.
		ActionRequest request = new ActionRequest("deleteMomentComment");
		request.addParams("commentId", commentId);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}


	public static void deleteMoment(int momentId, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// Deletes a whole moment by momentId.
		ActionRequest request = new ActionRequest("deleteMoment");
		request.addParams("momentId", momentId);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	public static void getUserMomentList(int userId, int pindex, int pcount, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("getUserMomentList");
		// Both pindex and pcount come from the caller, unlike getMomentList.
		request.addParams("pindex", pindex);
		request.addParams("pcount", pcount);
		request.addParams("userId", userId);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * @param onlineMode
	 * @param asynHttpHandler
	 */
	public static void changeOnlineMode(int onlineMode, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		// onlineMode is forwarded unchanged.
		ActionRequest request = new ActionRequest("changeOnlineMode");
		request.addParams("onlineMode", onlineMode);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * @param id
	 * @param asynHttpHandler
	 */
	public static void sendSendMessageService(long id, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("sendSendMessageService");
		// The user id is a long, sent under userId.
		request.addParams("userId", id);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}

	/**
	 * Confirms giving the reward of a play.
	 *
	 * @param actionplay_id
	 * @param asynHttpHandler
	 */
	public static void sureToGiveReward(int actionplay_id, AsynHttpHandler asynHttpHandler)
	{
		RequestModel requestModel = new RequestModel();
		ActionRequest request = new ActionRequest("sureToGiveReward");
		// The play id is sent under the camel-case key playId.
		request.addParams("playId", actionplay_id);
		requestModel.add(request);
		AsynHttpHelper.get(requestModel, asynHttpHandler);
	}
}
