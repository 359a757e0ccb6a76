/*
 * Wraps the app's server interfaces as static calls that each send one request and report back
 * through a callback. Most methods create a fresh RequestModel, add one ActionRequest named by an
 * interface string, attach parameters with addParams, and pass the model and the caller's callback
 * to AsyncHttpHelper.get. Optional values are left out by sentinel checks such as -1, 0, null or
 * empty before they reach addParams. Convenience overloads delegate to a fuller overload with
 * default values. A few methods also read singletons (ActionUserInfoDb, ActionApplication) or
 * write ActionCache before sending.
 */
package com.talrivan.newaction.api;

import android.widget.TextView;

import com.google.gson.Gson;
import com.talrivan.newaction.ActionApplication;
import com.talrivan.newaction.actiontags.datamodel.ActionTagVo;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.base.BaseEnums;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.dramacreate.datamodel.DramaVo;
import com.talrivan.newaction.dramacreate.viewmodel.DramaCreateViewModel;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.models.MineModel;
import com.talrivan.newaction.mall.ActionMallVO;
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
import com.talrivan.newaction.utils.MD5;
import com.talrivan.newaction.vip.vo.MyVipImageListVo;
import com.talrivan.newaction.vip.vo.VipStoryVo;
import com.talrivan.newaction.wallet.vo.ChargeItemVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so no call depends on an earlier one; a method's result comes from its
 * parameters, a few singletons and the callback it is given. Interface names and parameter keys
 * are sent exactly as written here, including spellings like catagoryid and bussiness_type, so
 * renaming a key changes what the server receives.
 */
public class ActionApi {
	/**
	 * 开放登录(无认证登录)
	 *
	 * @param imei
	 * @param handler
	 */
	public static void openLogin(String imei,
			ActionRequestCallback handler) {
		// Anonymous device login: the only identity sent is the device identifier in imei, with
		// device_type fixed at 1. Like login, registration, istelexist and isopenidexist, it uses
		// the three-argument get with the false flag, unlike the two-argument form most calls use.
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("openlogin");
		request.addParams("imei", imei);
		request.addParams("device_type", 1);// 1:android
		model.add(request);
		AsyncHttpHelper.get(model, false, handler);
	}

	/**
	 * 会员登录(认证登录)，密码以MD5摘要发送
	 *
	 * @param identifier phone number
	 * @param pwd
	 * @param handler
	 */
	public static void login(String identifier, String pwd,
							 ActionRequestCallback handler) {
		RequestModel model = new RequestModel();
		// The second constructor argument (2 here) is passed the same way in a few other calls
		// such as getalluserplays, getfriend and the report calls; its meaning is not stated here.
		ActionRequest request = new ActionRequest("ng_login",
				2);
		request.addParams("username", identifier);
		// passwd carries the string returned by MD5.getMD5, never the raw pwd text, so any change
		// to the hashing here changes what the server compares against.
		request.addParams("passwd", MD5.getMD5(pwd));
		model.add(request);
		AsyncHttpHelper.get(model, false, handler);
	}

	/**
	 * 用户开放登录(即注册)
	 *
	 * @param imei     移动设备标识
	 * @param avatar   头像URL
	 * @param nickname 昵称
	 * @param gender   性别
	 * @param birthday 生日
	 * @param handler
	 * @param gid      默认组id
	 */
	public static void openLogin(String imei, String avatar, String nickname, int gender, String birthday, String gid,
								 ActionRequestCallback handler) {
		// Shares the openlogin interface name with the one-argument overload but also sends the
		// initial profile; values are passed through unchanged, so gender stays an int code and
		// birthday stays whatever string format the caller built.
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("openlogin");
		request.addParams("imei", imei);
		request.addParams("avatar", avatar);
		request.addParams("nickname", nickname);
		request.addParams("gender", gender);
		request.addParams("birthday", birthday);
		request.addParams("gid", gid);
		request.addParams("device_type", 1);// 1:android
		model.add(request);
		AsyncHttpHelper.get(model, false, handler);
	}

	/**
	 * 获取用户个人信息
	 *
	 * @param handler
	 */
	public static void getPrivateInfo(ActionRequestCallback handler) {
		// No parameters are attached; the server identifies the user without any id from this
		// method.
		RequestModel model = new RequestModel();
		model.add(new ActionRequest("getprivateinfo"));
		AsyncHttpHelper.get(model, handler);
	}

	/**
	 * 获取所有玩过的剧
	 *
	 * @param pindex
	 * @param handler
	 */
	public static void getAlluserPlays(int pindex,
									   ActionRequestCallback handler) {
		RequestModel model = new RequestModel();
		// pindex is passed through unchanged and pcount is fixed at
		// ActionConstant.COMMON_PAGE_SIZE, so the caller only advances the page number.
		ActionRequest request = new ActionRequest("getalluserplays", 2);
		request.addParams("pindex", pindex);
		request.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE);
		model.add(request);
		AsyncHttpHelper.get(model, handler);
	}

	/**
	 * 获取所有剧本
	 *
	 * @param handler
	 */
	public static void getAllActions(ActionRequestCallback handler) {
		RequestModel model = new RequestModel();
		model.add(new ActionRequest("getallactions"));
		AsyncHttpHelper.get(model, handler);
	}

	/**
	 * 获取某类剧本
	 *
	 * @param catagoryid 剧本所属类型
	 * @param handler
	 */
	public static void getActionsByCategoryId(int catagoryid,
											  ActionRequestCallback handler) {
		RequestModel model = new RequestModel();
		// The key catagoryid is sent exactly as spelled; getCatagoryUserplays, isactionexist,
		// ugcdevoteaction and loadActionRoles use the same spelling.
		ActionRequest request = new ActionRequest("getcatagoryactions");
		request.addParams("catagoryid", catagoryid);
		model.add(request);
		AsyncHttpHelper.get(model, handler);
	}

	/**
	 * 获取某个剧本的全部角色列表
	 *
	 * @param actionid 剧本id
	 * @param handler
	 */
	public static void getAllactionRoles(int actionid,
										 ActionRequestCallback handler) {
		RequestModel model = new RequestModel();
		// Returns roles for a single script by actionid; loadAllRoles reaches a separate
		// module-style interface for the same kind of list and adds an orderby parameter.
		ActionRequest request = new ActionRequest("getallactionroles");
		request.addParams("actionid", actionid);
		model.add(request);
		AsyncHttpHelper.get(model, handler);
	}

	/**
	 * 创建一个单机剧本
	 *
	 * @param actionid
	 * @param role1_id
	 * @param role2_id  为-1时不发送
	 * @param position
	 * @param actionplayid 剧情id
	 * @param acttion_title 剧情标题
	 * @param acttion_content 剧情内容
	 * @param force     为1时发送
	 * @param tags      标签id,例如:[1,2....]
	 * @param handler
	 */
	public static void createSole(int actionid, int role1_id, int role2_id, int position,
								  int actionplayid, String acttion_title,
								  String acttion_content, int force, JSONArray tags,
								  ActionRequestCallback handler) {
		RequestModel model = new RequestModel();
		// Creates a solo play. Unlike createCp, it also sends the tag array and an optional force
		// flag.
		ActionRequest request = new ActionRequest("createsole", 2);
		request.addParams("actionid", actionid);
		request.addParams("role1", role1_id);
		// -1 means no second role: with role2_id -1 the role2 key is absent, while 0 or any other
		// value is sent as is.
		if(role2_id != -1)
			request.addParams("role2", role2_id);
		request.addParams("position", position);
		// tags is attached as the JSONArray object the caller built, so its content and order are
		// whatever the caller put in.
		request.addParams("tags", tags);// 标签id、ID;例如:[1,2....]
		request.addParams("actionplayid", actionplayid);
		request.addParams("actionplay_title", acttion_title);
		request.addParams("actionplay_content", acttion_content);
		// force is sent only when it equals 1; 0 or any other value leaves the key absent, so the
		// server never receives force=0.
		if(force==1)
		{
			request.addParams("force", force);
		}
		model.add(request);
		AsyncHttpHelper.get(model, handler);
	}

	/**
	 * 获取我参与的所有剧
	 *
	 * @param handler
	 */
	public static void getMyuserPlays(ActionRequestCallback handler) {
		// Delegates with mine -1, which in turn delegates with uid 0, so this form sends neither
		// mine nor userid.
		getMyuserPlays(-1, handler);
	}

	/**
	 * 获取我参与的所有剧
	 *
	 * @param mine    为-1时不发送
	 * @param handler
	 */
	public static void getMyuserPlays(int mine, ActionRequestCallback handler) {
		// Passes uid 0, so only mine (when not -1) narrows the query.
		getMyuserPlays(mine, 0, handler);
	}

	public static void getMyuserPlays(int mine, int uid, ActionRequestCallback handler) {
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("getmyuserplays", 2);
		// mine is optional; -1 keeps it out of the request.
		if (mine != -1) {
			request.addParams("mine", mine);
		}
		// uid 0 means the user's own list: the userid key is added only for a non-zero uid, so a
		// real user id of 0 cannot be requested.
		if (uid != 0) {
			request.addParams("userid", uid);
		}
		model.add(request);
		AsyncHttpHelper.get(model, handler);
	}

	/**
	 * 获取某个剧的详细内容
	 *
	 * @param userplayid
	 * @param handler
	 */
	public static void getUserPlay(int userplayid, ActionRequestCallback handler) {
		RequestModel model = new RequestModel();
		// Fetches one play's content by userplayid; sharechathistory, quitCreateSole, formCp and
		// the delete and hide calls take the same id.
		ActionRequest request = new ActionRequest("getuserplay");
		request.addParams("userplayid", userplayid);
		model.add(request);
		AsyncHttpHelper.get(model, handler);
	}

	/**
	 * 创建一个和其他玩家合体的剧本
	 *
	 * @param actionid
	 * @param role1_id
	 * @param role2_id 为-1时不发送
	 * @param position
	 * @param palyer_id 玩家id
	 * @param players_id 剧情id
	 * @param acttion_title 剧情标题
	 * @param acttion_content 剧情内容
	 * @param handler
	 */
	public static void createCp(int actionid, int role1_id, int role2_id, int position, int palyer_id, int players_id, String acttion_title,
								String acttion_content, ActionRequestCallback handler) {
		RequestModel model = new RequestModel();
		// Creates a joint play with another player: playerid and actionplayid are always sent,
		// role2 only when role2_id is not -1, and no tags or force are attached.
		ActionRequest request = new ActionRequest("createcp", 2);
		request.addParams("actionid", actionid);
		request.addParams("role1", role1_id);
		if(role2_id != -1)
			request.addParams("role2", role2_id);
		request.addParams("position", position);
		request.addParams("playerid", palyer_id);
		request.addParams("actionplayid", players_id);
		request.addParams("actionplay_title", acttion_title);
		request.addParams("actionplay_content", acttion_content);
		model.add(request);
		AsyncHttpHelper.get(model, handler);
	}

	/**
	 * 把双剧本合体后的产物添加进去
	 *
	 * @param userplayid 双剧合体ID
	 * @param handler
	 */
	public static void formCp(int userplayid, ActionRequestCallback handler) {
		// Passes roleid 0, and since the full overload skips only -1, this form does send
		// roleid=0.
		formCp(userplayid, 0, handler);
	}

	public static void formCp(int userplayid, int roleid, ActionRequestCallback handler) {
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("formcp");
		request.addParams("userplayid", userplayid);
		// -1 is the only value that leaves roleid out.
		if (roleid != -1) {
			request.addParams("roleid", roleid);
		}
		model.add(request);
		AsyncHttpHelper.get(model, handler);
	}

	/**
	 * 获取用户主页
	 *
	 * @param userno  用户编号
	 * @param handler
	 */
	public static void getMasterCard(long userno, ActionRequestCallback handler) {
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("getmastercard");
		// userno is a long, unlike most ids here which are ints.
		request.addParams("userno", userno);
		model.add(request);
		AsyncHttpHelper.get(model, handler);
	}

	public static void normShr(ActionRequestCallback handler) {
		RequestModel model = new RequestModel();
		model.add(new ActionRequest("normshr"));
		// Uses the five-argument get with the false and true flags and a query suffix naming the
		// same interface as the request; actionPlayResourceVerno and ugcActionPlayVersionFile use
		// the same form.
		AsyncHttpHelper.get(model, false, handler, true, "?if=normshr");
	}

	/**
	 * 修改用户个人信息，取自MineModel的头像、昵称、性别、生日和个性签名
	 *
	 * @param gid
	 * @param models
	 * @param handler
	 */
	public static void modPrivateInfo(String gid, MineModel models,
									  ActionRequestCallback handler) {
		// The profile fields are read from models through its getters at call time, so models must
		// be non-null; later changes to models do not alter the parameters already added.
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("modprivateinfo");
		request.addParams("avatar", models.getAvatar());
		request.addParams("nickname", models.getNickname());
		request.addParams("gender", models.getGender());
		request.addParams("birthday", models.getBirthday());
		request.addParams("personDesc", models.getPersonDesc());
		model.add(request);
		AsyncHttpHelper.get(model, handler);
	}

	/**
	 * Same as the four-argument form but also sends backgroundImageId from bgId.
	 */
	public static void modPrivateInfo(String gid, MineModel models, int bgId,
									  ActionRequestCallback handler) {
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("modprivateinfo");
		request.addParams("avatar", models.getAvatar());
		request.addParams("nickname", models.getNickname());
		request.addParams("gender", models.getGender());
		request.addParams("birthday", models.getBirthday());
		request.addParams("personDesc", models.getPersonDesc());
		request.addParams("backgroundImageId", bgId);
		model.add(request);
		AsyncHttpHelper.get(model, handler);
	}

	/**
	 * Sends only quickmode to modprivateinfo; no profile fields from a MineModel are included.
	 */
	public static void modPrivateInfo(int quickmode, ActionRequestCallback handler) {
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("modprivateinfo");
		request.addParams("quickmode", quickmode);
		model.add(request);
		AsyncHttpHelper.get(model, handler);
	}

	/**
	 * 剧本资源更新检测
	 *
	 * @param handler
	 */
	public static void actionPlayResourceVerno(ActionRequestCallback handler) {
		RequestModel model = new RequestModel();
		// Checks the play resource version; the query suffix repeats the interface name, matching
		// the ugc resource check below.
		model.add(new ActionRequest("actionplayresourceverno"));
		AsyncHttpHelper.get(model, false, handler, true,
				"?if=actionplayresourceverno");
	}

	/**
	 * 推荐剧页
	 *
	 * @param handler
	 */
	public static void getDramasPage(ActionRequestCallback handler) {
		// Batches two requests in one RequestModel, so a single get carries both recommendactions
		// and recommendroleplays; getHotActions and getHotPlays each send one of them alone.
		RequestModel model = new RequestModel();
		model.add(new ActionRequest("recommendactions"));
		model.add(new ActionRequest("recommendroleplays"));
		AsyncHttpHelper.get(model, handler);
	}

	/**
	 * 热门剧本
	 * @param handler
     */
	public static void getHotActions(ActionRequestCallback handler) {
		RequestModel model = new RequestModel();
		model.add(new ActionRequest("recommendactions"));
		AsyncHttpHelper.get(model, handler);
	}
	/**
	 * 推荐剧页
	 *
	 * @param handler
	 */
	public static void getHotPlays(ActionRequestCallback handler) {
		RequestModel model = new RequestModel();
		model.add(new ActionRequest("recommendroleplays"));
		AsyncHttpHelper.get(model, handler);
	}


	/**
	 * 首页数据
	 *
	 * @param handler
	 */
	public static void getMainPageData(ActionRequestCallback handler) {
		RequestModel model = new RequestModel();
		model.add(new ActionRequest("homeinfo"));
		AsyncHttpHelper.get(model, handler);
	}

	/**
	 * 获取全部剧本类别
	 *
	 * @param handler
	 */
	public static void getAllCategories(ActionRequestCallback handler) {
		RequestModel model = new RequestModel();
		model.add(new ActionRequest("getallcatagories"));
		AsyncHttpHelper.get(model, handler);
	}

	/**
	 * 获取全部剧本类别
	 *
	 * @param handler
	 */
	public static void getCatagoriesnor(ActionRequestCallback handler) {
		RequestModel model = new RequestModel();
		model.add(new ActionRequest("getcatagoriesnor"));
		AsyncHttpHelper.get(model, handler);
	}

	/**
	 * 发现剧本分类
	 * @param handler
	 */
	public static void getDiscoveryCatagories(ActionRequestCallback handler) {
		RequestModel model = new RequestModel();
		// Newer interfaces use a module.Class/method name like this one, older ones a bare
		// lowercase name; both go through the same ActionRequest constructor and get call.
		model.add(new ActionRequest("action.ActionCatagory/getDiscoveryCatagories"));
		AsyncHttpHelper.get(model, handler);
	}

	/**
	 * 搜索Action
	 *
	 * @param keywords
	 * @param handler
	 */
	public static void actionSearch(String keywords,
									ActionRequestCallback handler) {
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("actionsearch");
		request.addParams("keywords", keywords);// 关键字查询
		model.add(request);
		AsyncHttpHelper.get(model, handler);
	}

	/**
	 * 角色名搜索
	 *
	 * @param keywords
	 * @param handler
	 */
	public static void roleSearch(String keywords,
									ActionRequestCallback handler) {
		RequestModel model = new RequestModel();
		// The search text is sent under roleName, not keywords as in actionSearch.
		ActionRequest request = new ActionRequest("feed.Feed/searchRole");
		request.addParams("roleName", keywords);// 关键字查询
		model.add(request);
		AsyncHttpHelper.get(model, handler);
	}

	/**
	 * 获取全部推荐剧本
	 *
	 * @param pindex
	 * @param handler
	 */
	public static void recommendRolePlays(int pindex, int pCount,
										  ActionRequestCallback handler) {
		RequestModel model = new RequestModel();
		// Unlike most paged calls here, the caller chooses pCount instead of COMMON_PAGE_SIZE.
		ActionRequest request = new ActionRequest("recommendroleplays", 1);
		request.addParams("pindex", pindex);
		request.addParams("pcount", pCount);
		model.add(request);
		AsyncHttpHelper.get(model, handler);
	}

	/**
	 * 首页快速玩剧
	 *
	 * @param handler
	 */
	public static void quickAction(ActionRequestCallback handler) {
		RequestModel model = new RequestModel();
		// Starts the home-page quick play; quitQuickAction sends the matching exit request, and
		// neither carries parameters.
		model.add(new ActionRequest("quickaction"));
		AsyncHttpHelper.get(model, handler);
	}

	/**
	 * 退出首页快速玩剧
	 *
	 * @param handler
	 */
	public static void quitQuickAction(ActionRequestCallback handler) {
		RequestModel model = new RequestModel();
		model.add(new ActionRequest("quitquickaction"));
		AsyncHttpHelper.get(model, handler);
	}

	/**
	 * 分享
	 *
	 * @param chatimage 分享的渲染图片
	 * @param handler
	 * @param userplayid
	 */
	public static void sharechathistory(String chatimage, int userplayid,
										ActionRequestCallback handler) {
		RequestModel model = new RequestModel();
		// chatimage is passed as the caller's string unchanged; it names the rendered image being
		// shared for the play userplayid.
		ActionRequest request = new ActionRequest("sharechathistory");
		request.addParams("chatimage", chatimage);
		request.addParams("userplayid", userplayid);
		model.add(request);
		AsyncHttpHelper.get(model, handler);
	}

	/**
	 * 确认合体创建
	 *
	 * @param roleid
	 * @param userplayid
	 * @param position
	 * @param handler
	 */
	public static void ackCreatecp(int roleid, int userplayid, int position,
								   ActionRequestCallback handler) {
		RequestModel model = new RequestModel();
		// Confirms a joint play created through createCp; roleid, userplayid and position are all
		// required here, with no sentinel checks.
		ActionRequest request = new ActionRequest("ackcreatecp");
		request.addParams("roleid", roleid);
		request.addParams("userplayid", userplayid);
		request.addParams("position", position);
		model.add(request);
		AsyncHttpHelper.get(model, handler);
	}

	/**
	 * 分页获取某个类别里的剧
	 *
	 * @param pindex
	 * @param handler
	 * @param catagoryid
	 */
	public static void getCatagoryUserplays(int catagoryid, int pindex,
											ActionRequestCallback handler) {
		RequestModel model = new RequestModel();
		// Pages through plays in one category; each call requests COMMON_PAGE_SIZE items at
		// pindex.
		ActionRequest request = new ActionRequest("getcatagoryuserplays");
		request.addParams("catagoryid", catagoryid);
		request.addParams("pindex", pindex);
		request.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE);
		model.add(request);
		AsyncHttpHelper.get(model, handler);
	}

	/**
	 * 在创建剧本页面退出创建
	 *
	 * @param userplayid
	 * @param handler
	 */
	public static void quitCreateSole(int userplayid,
									  ActionRequestCallback handler) {
		RequestModel model = new RequestModel();
		// Abandons the play being created on the creation page, identified by userplayid.
		ActionRequest request = new ActionRequest("quitcreatesole");
		request.addParams("userplayid", userplayid);
		model.add(request);
		AsyncHttpHelper.get(model, handler);
	}

	/**
	 * APP版本信息更新
	 *
	 * @param handler
	 */
	public static void appVersion(ActionRequestCallback handler) {
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("appversion");
		// The build version is the literal 7 on every call, so a new version number has to be
		// written into this line.
		request.addParams("buildversion", 7);// Android 版本号
		model.add(request);
		AsyncHttpHelper.get(model, handler);
	}

	/**
	 * 关注、粉丝请求
	 *
	 * @param page
	 * @param handler
	 */
	public static void getFansOrFocus(int page, int type,
			ActionRequestCallback handler) {
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("fans");
		request.addParams("pindex", page);// 从0起始
		request.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE);// 一页条数
		request.addParams("tab", type);// 0-关注,1-粉丝
		model.add(request);
		AsyncHttpHelper.get(model, handler);
	}

	/**
	 * 关注或取消关注某个玩家
	 *
	 * @param action
	 * @param userid 被设置的用户id
	 * @param handler
	 */
	public static void joinOrCancelFocus(int action, int userid,
			ActionRequestCallback handler) {
		RequestModel model = new RequestModel();
		// action is passed through unchanged, so the caller's value alone decides between
		// following and unfollowing userid.
		ActionRequest request = new ActionRequest("fanu");
		request.addParams("action", action);
		request.addParams("userid", userid);// 被设置的用户id
		model.add(request);
		AsyncHttpHelper.get(model, handler);
	}
	public static void joinOrCancelFocus(int action, int userid) {
		// Passes null as the callback, so a caller of this overload supplies no object to receive
		// the outcome.
		joinOrCancelFocus(action,userid,null );
	}

	public static void isFocus(int uid,ActionRequestCallback handler) {
		RequestModel model = new RequestModel();
		// Asks whether the current user follows uid.
		ActionRequest request = new ActionRequest("isfocus");
		request.addParams("userid", uid);
		model.add(request);
		AsyncHttpHelper.get(model, handler);
	}


	/**
	 * 获取某个剧信息
	 *
	 * @param actionid 剧本id
	 * @param handler
	 */
	public static void getAction(int actionid, ActionRequestCallback handler) {
		RequestModel model = new RequestModel();
		// Fetches one script's information by actionid.
		ActionRequest request = new ActionRequest("getaction");
		request.addParams("actionid", actionid);
		model.add(request);
		AsyncHttpHelper.get(model, handler);
	}

	/**
	 * 喜欢、不喜欢剧本
	 *
	 * @param action
	 * @param actionid
	 * @param handler
	 */
	public static void faNa(int action, int actionid,
			ActionRequestCallback handler) {
		RequestModel model = new RequestModel();
		// Like or unlike a script; the caller's action value is sent as is beside actionid.
		ActionRequest request = new ActionRequest("fana");
		request.addParams("actionid", actionid);
		request.addParams("action", action);
		model.add(request);
		AsyncHttpHelper.get(model, handler);
	}

	/**
	 * 获取某个剧本的所有粉丝
	 *
	 * @param actionid
	 * @param handler
	 * @param pindex
	 */
	public static void getActionfans(int pindex, int actionid,
			ActionRequestCallback handler) {
		RequestModel model = new RequestModel();
		// Pages through a script's fans, COMMON_PAGE_SIZE per page.
		ActionRequest request = new ActionRequest("actionfans", 1);
		request.addParams("pindex", pindex);
		request.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE);
		request.addParams("actionid", actionid);
		model.add(request);
		AsyncHttpHelper.get(model, handler);
	}

	/**
	 * 获取某个剧本下的玩剧列表
	 *
	 * @param pindex
	 * @param actionid
	 * @param handler
	 */
	public static void getActionUserPlays(int pindex, int actionid,
			ActionRequestCallback handler) {
		RequestModel model = new RequestModel();
		// Pages through plays under one script, COMMON_PAGE_SIZE per page.
		ActionRequest request = new ActionRequest("getactionuserplays", 1);
		request.addParams("pindex", pindex);
		request.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE);
		request.addParams("actionid", actionid);
		model.add(request);
		AsyncHttpHelper.get(model, handler);
	}

	/**
	 * 获取自己关注的全部剧本ID
	 *
	 * @param pindex
	 * @param pcount
	 * @param handler
	 */
	public static void userFocusedActions(int pindex, int pcount,
			ActionRequestCallback handler) {
		RequestModel model = new RequestModel();
		// The caller picks pcount here; the two-argument overload below fixes it at
		// COMMON_PAGE_SIZE.
		ActionRequest request = new ActionRequest("userfocusedactions");
		request.addParams("pindex", pindex);
		request.addParams("pcount", pcount);
		model.add(request);
		AsyncHttpHelper.get(model, handler);
	}

	public static void userFocusedActions(int pindex, ActionRequestCallback handler) {
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("userfocusedactions");
		request.addParams("pindex", pindex);
		request.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE);
		model.add(request);
		AsyncHttpHelper.get(model, handler);
	}


	/**
	 * 获取服务器时间
	 *
	 * @param handler
	 */
	public static void timeChecking(ActionRequestCallback handler) {
		// Asks the server for its current time; no parameters.
		RequestModel model = new RequestModel();
		model.add(new ActionRequest("timechecking"));
		AsyncHttpHelper.get(model, handler);
	}

	/**
	 * 投稿角色，id大于0时修改已投稿的角色
	 *
	 * @param actionid
	 * @param name
	 * @param gender
	 * @param avatar
	 * @param roleDesc
	 * @param id
	 * @param handler
     */
	public static void ugcdevoterole(int actionid, String name, int gender, String avatar, String roleDesc, int id, ActionRequestCallback handler){
		RequestModel model = new RequestModel();
		ActionRequest request;
		// id decides between edit and new submission: id > 0 sends moddevoterole with ugcroleid
		// and ignores actionid, while id 0 or below sends ugcdevoterole with actionid. For example
		// id 0 and actionid 15 submits a new role under script 15.
		if(id>0){
			request = new ActionRequest("moddevoterole");
			request.addParams("ugcroleid", id);
		}else{
			request = new ActionRequest("ugcdevoterole");
			request.addParams("actionid", actionid);
		}
		// The role fields are added after the branch, so both the new and the edit request carry
		// the same desc, name, gender and avatar keys.
		request.addParams("desc", roleDesc);
		request.addParams("name", name);
		request.addParams("gender", gender);
		request.addParams("avatar", avatar);
		model.add(request);
		AsyncHttpHelper.get(model, handler);
	}
	public static void ugcdevoteactionplay(int actionId, List<ActionTagVo> tagVoList, int lRoleId, int rRoleId, String title, String content, int id, ActionRequestCallback callback) {
		RequestModel model = new RequestModel();
		ActionRequest request =null;
		// Same edit-or-create rule as ugcdevoterole: id > 0 edits the existing play through
		// ugcactionplayid, otherwise a new one is filed under actionId.
		if(id>0){
			request = new ActionRequest("moddevoteactionplay");
			request.addParams("ugcactionplayid", id);
		}else{
			request = new ActionRequest("ugcdevoteactionplay");
			request.addParams("actionid", actionId);
		}
		// Tag ids are copied into a JSONArray in list order; tagVoList must be non-null, and an
		// empty list sends an empty array.
		JSONArray array = new JSONArray();
		for(ActionTagVo vo : tagVoList){
			array.put(vo.id);
		}
		request.addParams("tag_id", array);
		// Both role ids are sent as given, with no -1 check as in createSole.
		request.addParams("role1", lRoleId);
		request.addParams("role2", rRoleId);
		request.addParams("actionplay_title", title);
		request.addParams("actionplay_content", content);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}
	public static void ugcDevotedRoles(int userId,ActionRequestCallback callback) {
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("ugcdevotedroles");
		// The user id goes under userId (camel case), unlike the userid key used by getMyuserPlays
		// and isFocus.
		request.addParams("userId", userId);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}
	public static void ugcDevotedActionplays(int userId,ActionRequestCallback callback) {
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("ugcdevotedactionplays");
		request.addParams("userId", userId);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}
	public static void ugcActionPlayVersionFile(ActionRequestCallback callback) {
		// Version check for user-contributed play resources, using the same five-argument get as
		// actionPlayResourceVerno.
		RequestModel model = new RequestModel();

		model.add(new ActionRequest("actionplayulxresourceverno"));
		AsyncHttpHelper.get(model, false, callback, true,
				"?if=actionplayulxresourceverno");
	}
	public static void deleteuserplay(int userPlayId,ActionRequestCallback callback) {
		// Deletes the play; hidemeuserplay below sends the same userplayid key to a hide interface
		// instead.
		RequestModel model = new RequestModel();

		ActionRequest request = new ActionRequest("deleteuserplay");
		request.addParams("userplayid",userPlayId);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}
	public static void hidemeuserplay(int userPlayId,ActionRequestCallback callback) {
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("hidemeuserplay");
		request.addParams("userplayid",userPlayId);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}
	public static void getActionplays(int actionid,ActionRequestCallback callback){
		// Passes -1 for both roles, so only actionid is sent.
		getActionplays(actionid, -1, -1, callback);
	}
	public static void getActionplays(int actionid,int role1,int role2,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("getactionplays");
		request.addParams("actionid", actionid);
		// Each role filter is optional and independent; -1 leaves that key out. For example role1
		// 4 and role2 -1 sends actionid and role1 only.
		if(role1!=-1)
			request.addParams("role1", role1);
		if(role2!=-1)
			request.addParams("role2", role2);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}
	public static void getTags(int type,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("gettags");
		// type is passed through unchanged; the caller's value picks which tag set is returned.
		request.addParams("type",type);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}
	public static void ugcdevoteaction(DramaCreateViewModel viewModel,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		// Starts as a new submission; when dramaId > 0 this request is replaced by moddevoteaction
		// carrying actionid, so the edit path never sends ugcdevoteaction.
		ActionRequest request = new ActionRequest("ugcdevoteaction");
		if(viewModel.dramaId>0){
			request = new ActionRequest("moddevoteaction");
			request.addParams("actionid", viewModel.dramaId);
		}
		// Fields are read straight from the view model's public fields and getCheckedCategoryId at
		// call time.
		request.addParams("name", viewModel.dramaName);
		request.addParams("bg_icon", viewModel.dramaAvatar);
		request.addParams("catagoryid", viewModel.getCheckedCategoryId());
		request.addParams("desc",viewModel.dramaDesc);
		JSONArray array = new JSONArray();
		// Same tag-to-JSONArray conversion as the play submissions; tagVoList on the view model
		// must be non-null.
		for(ActionTagVo vo : viewModel.tagVoList){
			array.put(vo.id);
		}
		request.addParams("tag_id", array);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}
	public static void ugcdevotedactions(int userId,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("ugcdevotedactions");
		// Lists the scripts a user submitted; userId uses camel case like the other ugc list
		// calls.
		request.addParams("userId",userId);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}
	public static void istelexist(String phone,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("istelexist");
		// Checks whether a phone number is registered; uses the false-flag get like the login
		// calls.
		request.addParams("tel",phone);
		model.add(request);
		AsyncHttpHelper.get(model, false, callback);
	}
	public static void addplaywords(int words,SingleModelCallback callback){
		// A zero word count returns before any request is built, so the callback is not invoked
		// for 0; negative counts are still sent.
		if(words==0)return;
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("addplaywords");
		request.addParams("words",words);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}
	public static void isopenidexist(String openid, ModelCallback callback){
		RequestModel model = new RequestModel();
		// Checks an external openid; takes a ModelCallback instead of an ActionRequestCallback and
		// uses the false-flag get.
		ActionRequest request = new ActionRequest("isopenidexist");
		request.addParams("openid",openid);
		model.add(request);
		AsyncHttpHelper.get(model, false, callback);
	}
	public static void getfriend(int userid, ModelCallback callback){
		RequestModel model = new RequestModel();
		// Fetches one user's friend data by userid, with the constructor argument 2.
		ActionRequest request = new ActionRequest("getfriend",2);
		request.addParams("userid", userid);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}
	public static void isactionexist(int catagoryid ,String name,SingleModelCallback callback){
		RequestModel model = new RequestModel();
		// Checks a script name for clashes within one category; the interface is
		// isactionexistcategory, not isactionexist.
		ActionRequest request = new ActionRequest("isactionexistcategory");
		request.addParams("name",name);
		request.addParams("catagoryid",catagoryid);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}
	public static void deleteDrama(int actionid,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		// Deletes a script by actionid through delaction.
		ActionRequest request = new ActionRequest("delaction");
		request.addParams("actionid",actionid);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}
	public static void setactionhot(int actionid,int isrecommend,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		// isrecommend is sent as given; the caller decides whether the script is set or unset as
		// hot.
		ActionRequest request = new ActionRequest("setactionhot");
		request.addParams("actionid",actionid);
		request.addParams("isrecommend",isrecommend);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}
	public static void setStoryToHot(int plotid,int isrecommend,SingleModelCallback callback){
		RequestModel model = new RequestModel();
		// Same as setactionhot but for a plot, keyed by plotid.
		ActionRequest request = new ActionRequest("setplothot");
		request.addParams("plotid",plotid);
		request.addParams("isrecommend",isrecommend);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}
	public static void deleteStory(int plotid ,SingleModelCallback callback){
		RequestModel model = new RequestModel();
		// Deletes a plot by plotid; deleteVipStory uses the same delplot interface.
		ActionRequest request = new ActionRequest("delplot");
		request.addParams("plotid",plotid);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}
	public static void deleteRole(int roleid ,SingleModelCallback callback){
		RequestModel model = new RequestModel();
		// Deletes a role by roleid through delrole.
		ActionRequest request = new ActionRequest("delrole");
		request.addParams("roleid",roleid);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}
	public static void postStory(UserStoryVo vo ,SingleModelCallback callback){
		RequestModel model = new RequestModel();
		// Unlike the other calls, parameters come from serializing vo with Gson into a JSONObject
		// rather than from addParams.
		ActionRequest request = new ActionRequest("sharestory");
		try {
			// After setParams, the request JSON's params entry is removed and re-put from
			// getParams so it holds the object built from vo.
			request.setParams(new JSONObject(new Gson().toJson(vo)));
			request.getRequest().remove("params");
			request.getRequest().put("params",request.getParams());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}
	public static void getUserStoryList(int page , int actionId, UserStoryListFragment.TabType type,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest request = null;
		// A non-zero actionId takes priority over the tab: actionId 12 with the 我的 tab still asks
		// for actionstorylist under script 12.
		if(actionId!=0){
			request = new ActionRequest("actionstorylist");
			request.addParams("actionid",actionId);
		}else if(type==UserStoryListFragment.TabType.推荐){
			request = new ActionRequest("storyrecommendlist");
		}else if(type==UserStoryListFragment.TabType.最新){
			request = new ActionRequest("storylist");
		}else if(type==UserStoryListFragment.TabType.我的){
			request = new ActionRequest("mystorylist");
		}
		// If no branch matched, for example a null type with actionId 0, the method returns
		// without sending, and the callback is never called.
		if(request==null)return;
		request.addParams("pindex",page);
		request.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}
	public static void getUserStoryDetail(int id ,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		// Fetches one story by story_id, with the constructor argument 1.
		ActionRequest request = new ActionRequest("storydetail",1);
		request.addParams("story_id", id);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}
	public static void likeStory(int action,int storyId,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		// like carries the caller's action value unchanged.
		ActionRequest request = new ActionRequest("likestory");
		request.addParams("story_id",storyId);
		request.addParams("like", action);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}
	public static void deleteUserStory(int storyId,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		// Deletes a story by story_id through delstory.
		ActionRequest request = new ActionRequest("delstory");
		request.addParams("story_id",storyId);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	/**
	 * 举报
	 * @param type 举报对象类型
	 * @param report_id 举报对象id
	 * @param message 举报内容
	 * @param callback
     */
	public static void badReport(int type,int report_id ,String message,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		// Shares home.Home/report with reportUser; here the caller supplies data_type, while
		// reportUser fixes it at 1 and can add an image.
		ActionRequest request = new ActionRequest("home.Home/report",2);
		request.addParams("data_id",report_id);
		request.addParams("data_type",type);
		request.addParams("report_content",message);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}
	public static void forbidRecommendThisStory(UserStoryDataVo vo,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("forbidrecommendstory");
		request.addParams("story_id", vo.id);
		// Sends the opposite of the story's current state: a forbidden story gets forbid 0, any
		// other gets 1; vo itself is not changed here.
		request.addParams("forbid", vo.isForbidRecommend()?0:1);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}
	public static void recommendThisStory(UserStoryDataVo vo, boolean isRecommend,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("recommendstory");
		// Unlike forbidRecommendThisStory, the target state comes from isRecommend, mapped true to
		// 1 and false to 0.
		request.addParams("storyId", vo.id);
		request.addParams("recommend", isRecommend?1:0);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}
	public static void recommendThisSelfAct(UserWorksVo data, ActionRequestCallback handler) {
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("feed.Feed/recommendFeed");
		request.addParams("feed_id", data.id);
		// Flips the feed's current state the same way: already recommended sends 0, otherwise 1.
		request.addParams("recommend", data.isRecommend() ? 0 : 1);
		model.add(request);
		AsyncHttpHelper.get(model, handler);
	}
	public static void getmylikeuserplays(int pindex,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		// Pages through plays the user liked, COMMON_PAGE_SIZE per page.
		ActionRequest request = new ActionRequest("getmylikeuserplays",1);
		request.addParams("pindex", pindex);
		request.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}
	public static void getmystorylikecount(ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		// Asks for the like count across the user's stories; no parameters.
		model.add(new ActionRequest("mystorylikecount"));
		AsyncHttpHelper.get(model, callback);
	}
	public static void hidePlayer(int story_id,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		// Hides the player name on a story through hidename.
		ActionRequest req = new ActionRequest("hidename");
		req.addParams("story_id",story_id);
		model.add(req);
		AsyncHttpHelper.get(model,callback);
	}
	public static void getConfig(ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		// Fetches the server configuration; no parameters.
		ActionRequest req = new ActionRequest("getconfig");
		model.add(req);
		AsyncHttpHelper.get(model,callback);
	}
	/**
	 * 切换会员所在的区
	 */
	public static void changememberzone(int member_zone, ActionRequestCallback callback) {
		RequestModel model = new RequestModel();
		// The zone is sent under the key zone.
		ActionRequest req = new ActionRequest("changememberzone");
		req.addParams("zone", member_zone);
		model.add(req);
		AsyncHttpHelper.get(model, callback);
	}

	public static void getsysrecommendaction(ActionRequestCallback callback) {
		RequestModel model = new RequestModel();
		// Fetches the system-recommended scripts; no parameters.
		ActionRequest req = new ActionRequest("getsysrecommendaction");
		model.add(req);
		AsyncHttpHelper.get(model, callback);
	}

	public static void listdiamond(ActionRequestCallback callback) {
		RequestModel model = new RequestModel();
		// Wallet listings: listdiamond, consumehistory, rechargehistory and listgift each send a
		// bare request with no parameters.
		ActionRequest req = new ActionRequest("listdiamond");
		model.add(req);
		AsyncHttpHelper.get(model, callback);
	}

	public static void consumehistory(ActionRequestCallback callback) {
		RequestModel model = new RequestModel();
		ActionRequest req = new ActionRequest("consumehistory");
		model.add(req);
		AsyncHttpHelper.get(model, callback);
	}

	public static void rechargehistory(ActionRequestCallback callback) {
		RequestModel model = new RequestModel();
		ActionRequest req = new ActionRequest("rechargehistory");
		model.add(req);
		AsyncHttpHelper.get(model, callback);
	}

	public static void listgift(ActionRequestCallback callback) {
		RequestModel model = new RequestModel();
		ActionRequest req = new ActionRequest("listgift");
		model.add(req);
		AsyncHttpHelper.get(model, callback);
	}

	public static void userfocusedactioncount(ActionRequestCallback callback) {
		RequestModel model = new RequestModel();
		// Asks for the number of scripts the user follows; no parameters.
		ActionRequest req = new ActionRequest("userfocusedactioncount");
		model.add(req);
		AsyncHttpHelper.get(model, callback);
	}

	public static void setmemberfavor(List<TextView> ckbRoleGender, List<TextView> ckbPlayerGender, ActionRequestCallback callback) {
		// Both preferences start at 未选择's gender value and keep it when no option in the list is
		// fully opaque.
		int role_gender = BaseEnums.Gender.未选择.gender;
		int player_gender = BaseEnums.Gender.未选择.gender;
		// 完全不透明的选项即为选中项
		for (int index = 0; index < ckbRoleGender.size(); index++) {
			TextView complexGender = ckbRoleGender.get(index);
			if (complexGender.getAlpha() == 1.0F) {
				role_gender = index;
				break;
			}
		}
		for (int index = 0; index < ckbPlayerGender.size(); index++) {
			TextView complexGender = ckbPlayerGender.get(index);
			if (complexGender.getAlpha() == 1.0F) {
				player_gender = index;
				break;
			}
		}
		// The preference JSON is cached through ActionCache before the request is sent, so the
		// cache changes even if the server call fails; a JSONException skips the cache but the
		// request still goes out.
		try {
			JSONObject json = new JSONObject();
			json.put("role_gender", role_gender);
			json.put("player_gender", player_gender);
			json.put("id", 2);
			json.put("userid", 46);
			ActionCache.getInstance().saveUserFavor(json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestModel model = new RequestModel();
		// The server receives only the two gender indexes, not the extra fields written to the
		// cache.
		ActionRequest req = new ActionRequest("setmemberfavor");
		req.addParams("role_gender", role_gender);
		req.addParams("player_gender", player_gender);
		model.add(req);
		AsyncHttpHelper.get(model, callback);
	}

	public static void recommenduserplays(int pindex,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		// Pages through recommended plays, COMMON_PAGE_SIZE per page.
		ActionRequest request = new ActionRequest("recommenduserplays");
		request.addParams("pindex", pindex);
		request.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void givegift(int receiver_id, int gift_id, int story_id, int userplayid, int feed_id, int feed_type, ActionRequestCallback callback) {
		RequestModel model = new RequestModel();
		// Each target id is optional, and 0 means absent: story_id, user_play_id and feed_id are
		// added only when non-zero, and feed_type only with feed_id. For example (5, 3, 0, 0, 77,
		// 2) sends feed_id 77, feed_type 2, receiver_id 5 and gift_id 3.
		ActionRequest req = new ActionRequest("givegift",1);
		if(story_id!=0)
			req.addParams("story_id",story_id);
		if(userplayid!=0)
			req.addParams("user_play_id",userplayid);
		if(feed_id!=0){
			req.addParams("feed_id",feed_id);
			req.addParams("feed_type",feed_type);
		}
		req.addParams("receiver_id",receiver_id);
		req.addParams("gift_id", gift_id);
		model.add(req);
		AsyncHttpHelper.get(model, callback);
	}

	public static void getmyaccount(ActionRequestCallback callback) {
		RequestModel model = new RequestModel();
		// Fetches the user's account; no parameters.
		ActionRequest req = new ActionRequest("getmyaccount");
		model.add(req);
		AsyncHttpHelper.get(model, callback);
	}

	public static void userboxoffice(int userId,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest req = new ActionRequest("userboxoffice");
		// Fetches one user's box office by userid.
		req.addParams("userid",userId);
		model.add(req);
		AsyncHttpHelper.get(model, callback);
	}

	public static void listboxoffice(ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		// The interface called is word_count_rank, not a name matching the method.
		ActionRequest req = new ActionRequest("word_count_rank");
		model.add(req);
		AsyncHttpHelper.get(model, callback);
	}

	public static void createOrder(int payment_type, int pay_amount,int diamond_amount, int bussiness_type, ActionRequestCallback callback) {
		RequestModel model = new RequestModel();
		ActionRequest req = new ActionRequest("pay.Pay/createOrder");
		req.addParams("order_amount",pay_amount);
		req.addParams("pay_type",payment_type);
		req.addParams("bussiness_type", bussiness_type);

		// payment_type decides which descriptive keys are attached: 0 adds remark and client_ip, 1
		// adds subject and a body such as "60钻石" for diamond_amount 60, and any other value adds
		// body only.
		if(payment_type==0){
			req.addParams("remark","Action钻石充值");
			req.addParams("client_ip","192.168.1.1");
		}else if(payment_type==1){
			req.addParams("subject","Action钻石充值");
			req.addParams("body",diamond_amount+"钻石");
		}else {
			req.addParams("body","Action钻石充值");
		}
		// bussiness_data nests member_id from ActionUserInfoDb and diamond_amount; a JSONException
		// is printed and the order is still sent without that object.
		try {
			JSONObject buss = new JSONObject();
			buss.put("member_id", ActionUserInfoDb.getInstance().getUserId());
			buss.put("diamond_amount",diamond_amount);
			req.addParams("bussiness_data",buss);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		model.add(req);
		AsyncHttpHelper.get(model, callback);
	}

	public static void batchLikeDramas(List<DramaVo> checkedDrama,
			ActionRequestCallback callback) {
		RequestModel model = new RequestModel();
		// Builds a comma list with a trailing comma, which substring then trims: ids 3 and 8 give
		// "3,8," and then "3,8". An empty list leaves ids empty and substring(0, -1) throws
		// StringIndexOutOfBoundsException, so callers must pass at least one drama.
		String ids = "";
		for (DramaVo vo : checkedDrama) {
			ids += (vo.getActionid() + ",");
		}
		ActionRequest req = new ActionRequest("action.ActionFans/batchFan");
		// action is fixed at 1 for this batch call.
		req.addParams("action", 1);
		req.addParams("actionids", ids.substring(0, ids.length() - 1));
		model.add(req);
		AsyncHttpHelper.get(model, callback);
	}
	public static void listgiftmessage(ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		// Lists gift messages; no parameters.
		ActionRequest req = new ActionRequest("listgiftmessage");
		model.add(req);
		AsyncHttpHelper.get(model, callback);
	}
	public static void loadUnreadCheckCount(ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		// Counts unread contribution-review messages; readUnreadUgcMessage marks one type as read.
		ActionRequest req = new ActionRequest("ugc.UgcVerify/unReadCount");
		model.add(req);
		AsyncHttpHelper.get(model, callback);
	}

	public static void readUnreadUgcMessage(int data_type,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest req = new ActionRequest("ugc.UgcVerify/read");
		// The type code is sent under the key type.
		req.addParams("type",data_type);
		model.add(req);
		AsyncHttpHelper.get(model, callback);
	}

	public static void loadVipRoleList(ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		// VIP role avatars are listed by loadVipRoleList, added by createVipRoleAvatar with a URL
		// and removed by id in deleteRoleAvatar.
		ActionRequest req = new ActionRequest("vip.Vip/listRoleAvatar");
		model.add(req);
		AsyncHttpHelper.get(model, callback);
	}

	public static void createVipRoleAvatar(String url,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest req = new ActionRequest("vip.Vip/createRoleAvatar");
		req.addParams("avatar",url);
		model.add(req);
		AsyncHttpHelper.get(model, callback);
	}

	public static void deleteRoleAvatar(int avataId,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest req = new ActionRequest("vip.Vip/delRoleAvatar");
		// The avatar id goes under role_avatar_id.
		req.addParams("role_avatar_id",avataId);
		model.add(req);
		AsyncHttpHelper.get(model, callback);
	}

	public static void loadVipStoryList(ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		// Lists the user's private plots; no parameters.
		ActionRequest req = new ActionRequest("vip.Vip/userPrivatePlot");
		model.add(req);
		AsyncHttpHelper.get(model, callback);
	}

	public static void createVIPStory(int actionId, List<ActionTagVo> tagVoList, int lRoleId, int rRoleId, String title, String content, ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		// Always creates, with no edit branch; editVIPStory handles edits through its own
		// interface.
		ActionRequest req = new ActionRequest("vip.Vip/createPlot");
		req.addParams("actionid",actionId);
		JSONArray array = new JSONArray();
		// Tag ids go into a JSONArray in list order, as in ugcdevoteactionplay; tagVoList must be
		// non-null.
		for(ActionTagVo vo : tagVoList){
			array.put(vo.id);
		}
		req.addParams("tag_id", array);
		req.addParams("role1", lRoleId);
		req.addParams("role2", rRoleId);
		req.addParams("actionplay_title", title);
		req.addParams("actionplay_content", content);
		model.add(req);
		AsyncHttpHelper.get(model, callback);
	}

	public static void deleteVipStory(VipStoryVo vo,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest req = new ActionRequest("delplot");
		// Deletes through the same delplot interface as deleteStory, using the story's
		// ugcactionplayid as plotid.
		req.addParams("plotid",vo.getUgcactionplayid());
		model.add(req);
		AsyncHttpHelper.get(model, callback);
	}

	public static void editVIPStory(ArrayList<ActionTagVo> tagVoList, int lRoleId, int rRoleId, String title,String content, int id, ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		// Edits by ugcactionplayid, sending the full field set again rather than only changed
		// fields.
		ActionRequest req = new ActionRequest("vip.Vip/modifyPrivatePlot");
		req.addParams("ugcactionplayid",id);
		JSONArray array = new JSONArray();
		for(ActionTagVo vo : tagVoList){
			array.put(vo.id);
		}
		req.addParams("tag_id", array);
		req.addParams("role1", lRoleId);
		req.addParams("role2", rRoleId);
		req.addParams("actionplay_title", title);
		req.addParams("actionplay_content", content);
		model.add(req);
		AsyncHttpHelper.get(model, callback);
	}

	public static void loadVipImageList(ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		// VIP scene images are listed here, added by createActionImg and removed by id through
		// deleteVipImage.
		ActionRequest req = new ActionRequest("vip.Vip/listActionImg");
		model.add(req);
		AsyncHttpHelper.get(model, callback);
	}

	public static void createActionImg(String url,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest req = new ActionRequest("vip.Vip/createActionImg");
		req.addParams("action_img",url);
		model.add(req);
		AsyncHttpHelper.get(model, callback);
	}

	public static void createRecruit(int force, int userId,RecruitPostViewModel viewModel, ActionRequestCallback callback) {
		RequestModel model = new RequestModel();
		// Most values are read from the view model, and its getDrama and getMeRole must return
		// non-null.
		ActionRequest req = new ActionRequest("play.Play/createPlay");
		req.addParams("actionid",viewModel.getDrama().getId());
		req.addParams("role1",viewModel.getMeRole().getId());
		// role2 is sent only when a partner role exists and its id is positive, so a role with id
		// 0 counts as no partner.
		if(null!=viewModel.getOppRole()&&viewModel.getOppRole().getId()>0)req.addParams("role2",viewModel.getOppRole().getId());
		req.addParams("position", 1);// 角色位置
		req.addParams("tags",viewModel.getCheckedTags());// 标签id，ID;例如:[1,2....]
		req.addParams("actionplayid",viewModel.getFinalStoryId());
		req.addParams("actionplay_title",viewModel.getFinalStoryTitle());// 角色剧本的内容标题
		req.addParams("actionplay_content",viewModel.getFinalStoryContent());// 角色剧本的内容主体
		// force is sent only when exactly 1, and playerid only for a non-zero userId, as in
		// createSole and createCp.
		if(force==1)req.addParams("force", force);
		if(userId!=0)req.addParams("playerid",userId);
		// Private avatars and the scene image are attached only when set; rewardAmount only when
		// positive.
		if(viewModel.getMyVipRoleAvatar()!=null)req.addParams("role1_private_avatar",viewModel.getMyVipRoleAvatar().getAvatar());
		if(viewModel.getOppVipRoleAvatar()!=null)req.addParams("role2_private_avatar",viewModel.getOppVipRoleAvatar().getAvatar());
		if(viewModel.getActionImage()!=null)req.addParams("private_action_img",viewModel.getActionImage().getAction_img());
		if(viewModel.getRewardAmount()>0)req.addParams("rewardAmount",viewModel.getRewardAmount());
		model.add(req);
		AsyncHttpHelper.get(model, callback);
	}

	public static void deleteVipImage(MyVipImageListVo vo, ActionRequestCallback callback) {
		RequestModel model = new RequestModel();
		ActionRequest req = new ActionRequest("vip.Vip/delActionImg");
		// The image id goes under action_img_id.
		req.addParams("action_img_id",vo.getId());
		model.add(req);
		AsyncHttpHelper.get(model, callback);
	}

	public static void getVipInfo(ActionRequestCallback callback) {
		RequestModel model = new RequestModel();
		// Fetches the user's VIP information; no parameters.
		ActionRequest req = new ActionRequest("vip.Vip/getVipInfo");
		model.add(req);
		AsyncHttpHelper.get(model, callback);
	}

	public static void createOrderVip(int payment_type, int pay_amount, String level, int vip_level, int bussiness_type, ActionRequestCallback callback) {
		RequestModel model = new RequestModel();
		ActionRequest req = new ActionRequest("pay.Pay/createOrder");
		req.addParams("order_amount",pay_amount);
		req.addParams("pay_type",payment_type);
		req.addParams("bussiness_type", bussiness_type);

		// Same routing as createOrder, but the texts are built from level: with level "X", type 0
		// sends remark "开通ActionXVIP", type 1 sends subject "开通ActionXVIP" and body "XVIP".
		if(payment_type==0){
			req.addParams("remark","开通Action"+level+"VIP");
			req.addParams("client_ip","192.168.1.1");
		}else if(payment_type==1){
			req.addParams("subject","开通Action"+level+"VIP");
			req.addParams("body",level+"VIP");
		}else {
			req.addParams("body","开通Action"+level+"VIP");
		}
		// bussiness_data carries member_id and level_id instead of diamond_amount; a JSONException
		// is printed and the order is still sent without it.
		try {
			JSONObject buss = new JSONObject();
			buss.put("member_id", ActionUserInfoDb.getInstance().getUserId());
			buss.put("level_id",vip_level);
			req.addParams("bussiness_data",buss);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		model.add(req);
		AsyncHttpHelper.get(model, callback);
	}

	public static void loadAllRoles(int actionId, int orderby, ActionRequestCallback callback) {
		RequestModel model = new RequestModel();
		// orderby is passed through unchanged to the module-style getallactionroles.
		ActionRequest req = new ActionRequest("action.Action/getallactionroles",1);
		req.addParams("actionid",actionId);
		req.addParams("orderby",orderby);
		model.add(req);
		AsyncHttpHelper.get(model, callback);
	}

	public static void addToBlackList(long defriend_id, ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest req = new ActionRequest("vip.Vip/defriend");
		// defriend_id is a long, while removeFromBlackList takes the list entry's int id.
		req.addParams("defriend_id",defriend_id);
		model.add(req);
		AsyncHttpHelper.get(model, callback);
	}

	public static void loadBlackList(ActionRequestCallback callback) {
		RequestModel model = new RequestModel();
		// Lists blocked users; no parameters.
		ActionRequest req = new ActionRequest("vip.Vip/listDefriend");
		model.add(req);
		AsyncHttpHelper.get(model, callback);
	}

	public static void removeFromBlackList(int id, ActionRequestCallback callback) {
		RequestModel model = new RequestModel();
		ActionRequest req = new ActionRequest("vip.Vip/removeDefriend");
		// Removal uses the block entry's id, not the blocked user's id.
		req.addParams("id",id);
		model.add(req);
		AsyncHttpHelper.get(model, callback);
	}

	public static void reportUser(long userid,String reason,String img ,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("home.Home/report",2);
		request.addParams("data_id",userid);
		// data_type is fixed at 1 here; badReport lets the caller choose it.
		request.addParams("data_type",1);
		request.addParams("report_content",reason);
		// The image is optional: null or an empty string leaves report_img out.
		if(img!=null&&!img.isEmpty())request.addParams("report_img", img);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void isDefriend(int friend_id, ActionRequestCallback callback) {
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("vip.Vip/isDefriend");
		// Asks whether friend_id is on the user's block list.
		request.addParams("friend_id",friend_id);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void loadHotActRoles(ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		// Lists hot roles; no parameters.
		ActionRequest request = new ActionRequest("feed.Feed/hotRoleList");
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void loadActionRoles(int catagoryid, ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("feed.Feed/actionRoleList");
		// Lists roles for one category under the key catagoryid.
		request.addParams("catagoryid",catagoryid);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void createFeed(SelfActPostViewModel viewModel, ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("feed.Feed/createFeed");
		// A role id of exactly -9999999 is sent as 0; any other id, including other negatives, is
		// sent as is.
		if(viewModel.getRoleVo().getRole_id()==-9999999)request.addParams("role_id",0);
		else request.addParams("role_id",viewModel.getRoleVo().getRole_id());
		request.addParams("content", viewModel.getContent());
		// The private avatar is sent only when the view model holds a VIP role.
		if(viewModel.getVipRoleVo()!=null)request.addParams("role_private_avatar", viewModel.getVipRoleVo().getAvatar());
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void getUserWorksList(int page, UserWorksListFragment.TabType type,int catagoryid,int actionid, ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest request;
		// The tab picks the interface; an unmatched type, including null, falls through to
		// feedList.
		if(type==UserWorksListFragment.TabType.关注作品) request = new ActionRequest("feed.Feed/feedAttentionList");
		else if(type==UserWorksListFragment.TabType.我的作品) request = new ActionRequest("feed.Feed/myFeedList");
		else if(type== UserWorksListFragment.TabType.分类作品){
			// Category -99997 switches to discoveryRecommend and sends no catagoryid; other
			// categories go to discoveryCatagories with the id.
			if(catagoryid==-99997){
				request = new ActionRequest("feed.Feed/discoveryRecommend");
			}else{
				request = new ActionRequest("feed.Feed/discoveryCatagories");
				request.addParams("catagoryid",catagoryid);
			}
		}
		else if(type== UserWorksListFragment.TabType.剧本下的作品) {
			// actionid is sent only for the 剧本下的作品 tab; other tabs ignore it.
			request = new ActionRequest("feed.Feed/actionFeedList");
			request.addParams("actionid",actionid);
		}
		else{
			request = new ActionRequest("feed.Feed/feedList");
		}
		// Paging is added after the branch, so whichever interface was chosen gets pindex and
		// COMMON_PAGE_SIZE.
		request.addParams("pindex", page);
		request.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void loadSelfActDetail(int feed_id, ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		// Fetches one feed by feed_id.
		ActionRequest request = new ActionRequest("feed.Feed/feedDetail");
		request.addParams("feed_id",feed_id);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void likeUserWorks(SelfActDetailViewModel viewModel, ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("feed.Feed/feedLike");
		request.addParams("feed_id",viewModel.getSelfActDetailVo().feed.id);
		// Sends the opposite of the current state: already liked sends 0, otherwise 1.
		request.addParams("like",viewModel.getSelfActDetailVo().islike?0:1);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void postComment(SelfActDetailViewModel viewModel,int type,String content, ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		// This overload sends snake-case feed_id taken from the view model; the int overload below
		// sends feedId instead.
		ActionRequest request = new ActionRequest("feed.Feed/feedComment");
		request.addParams("feed_id",viewModel.getSelfActDetailVo().feed.id);
		request.addParams("type",type);
		request.addParams("comment",content);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void postComment(int feed_id,int type,String content, ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("feed.Feed/feedComment");
		// The same interface here receives feedId (camel case), so the two overloads differ in the
		// key the server reads.
		request.addParams("feedId",feed_id);
		request.addParams("type",type);
		request.addParams("comment",content);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}


	public static void replyComment(SelfActDetailViewModel viewModel,SelfActComment selfActComment,String content, ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		// Snake-case keys and type 2; the int overload below uses camel-case keys and type 1.
		ActionRequest request = new ActionRequest("feed.Feed/feedReply",1);
		request.addParams("feed_id",viewModel.getSelfActDetailVo().feed.id);
		// The reply target is the comment's member_id, the comment author, not the comment id.
		request.addParams("reply_to_id",selfActComment.member_id);
		request.addParams("reply_content",content);
		request.addParams("type",2);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void replyComment(int feedId,SelfActComment selfActComment,String content, ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("feed.Feed/feedReply",1);
		// Camel-case keys with type fixed at 1.
		request.addParams("feedId",feedId);
		request.addParams("replyToId",selfActComment.member_id);
		request.addParams("replyContent",content);
		request.addParams("type",1);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void deleteComment(SelfActComment selfActComment,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		// Deletes a comment by the comment's own id.
		ActionRequest request = new ActionRequest("feed.Feed/deleteComment");
		request.addParams("commentId",selfActComment.id);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void deleteFeed(int feedId,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		// Deletes a feed by feed_id.
		ActionRequest request = new ActionRequest("feed.Feed/deleteFeed");
		request.addParams("feed_id",feedId);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void loadRecentRoles(ActionRequestCallback callback) {
		RequestModel model = new RequestModel();
		// Lists roles the user last posted with; no parameters.
		ActionRequest request = new ActionRequest("feed.Feed/lastFeedRoleList");
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}
	public static void messageList(int page, ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		// Pages through messages at COMMON_PAGE_SIZE.
		ActionRequest request = new ActionRequest("message.Message/messageList");
		model.add(request);
		request.addParams("pindex", page);
		request.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE);
		AsyncHttpHelper.get(model, callback);
	}

	/**
	 * 加载徽章列表
	 * @param callback
	 */
	public static void getBadgeList(ModelCallback<BadgeVo> callback){
		RequestModel model = new RequestModel();
		// Takes a typed ModelCallback for BadgeVo rather than an ActionRequestCallback.
		ActionRequest request = new ActionRequest("badgelist");
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void sendBadge(long userId, BadgeVo sendBadge, ActionRequestCallback callback) {
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("sendbadge");
		// Sends the badge id under badgeid to the user in userid.
		request.addParams("userid",userId);
		request.addParams("badgeid",sendBadge.id);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void chargeDiamond(long userId, ChargeItemVo item, ActionRequestCallback callback) {
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("chargediamond");
		// Only the item's id goes out, under chargeid.
		request.addParams("userid",userId);
		request.addParams("chargeid",item.id);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void mallItemList(int type, ModelCallback<ActionMallVO> callback) {
		RequestModel model = new RequestModel();
		// type is passed through unchanged; results go to a ModelCallback typed for ActionMallVO.
		ActionRequest request = new ActionRequest("malllist");
		request.addParams("type",type);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void buyMallItems(Set<Integer> ids,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("buymallitems");
		// Ids go into the JSONArray in the set's iteration order; an empty set sends an empty
		// array.
		JSONArray array = new JSONArray();
		for(Integer id : ids){
			array.put(id);
		}
		request.addParams("ids", array);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void dressMallItems(Set<Integer> ids,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("dressmallitems");
		// Same conversion as buyMallItems, sent to dressmallitems.
		JSONArray array = new JSONArray();
		for(Integer id : ids){
			array.put(id);
		}
		request.addParams("ids", array);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void getDressInfo(int userId,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("getdressinfo");
		// Fetches one user's dress info under userId.
		request.addParams("userId",userId);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void dialoginfo(ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		// Fetches dialog info; no parameters.
		ActionRequest request = new ActionRequest("dialoginfo");
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void uploadNewDress(int type, String url,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("uploadnewdress");
		// type and url are both sent unchanged.
		request.addParams("type",type);
		request.addParams("url",url);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void editDressInfo(String url, int price,ActionMallVO vo,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("editdress");
		request.addParams("id",vo.getId());
		// Only changed values are sent: url when non-null and non-empty, price when non-zero, so a
		// price of 0 cannot be set here.
		if(url!=null&&!url.isEmpty())request.addParams("url", url);
		if(price!=0)request.addParams("price",price);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void createOneByOne(int actionId,int roleId,String title,String content,String atUsers,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("createOneByOne");
		request.addParams("actionId",actionId);
		request.addParams("roleId",roleId);
		request.addParams("title",title);
		request.addParams("content",content);
		// atUsers is left out only when null; an empty string is still sent.
		if(atUsers!=null)request.addParams("atUsers", atUsers);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void getOneByOneList(int pindex,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		// Pages through one-by-one threads at COMMON_PAGE_SIZE.
		ActionRequest request = new ActionRequest("oneByOneList");
		request.addParams("pindex",pindex);
		request.addParams("pcount",ActionConstant.COMMON_PAGE_SIZE );
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void onebyOneDetail(int id,ModelCallback<OneByOneDetailVO> callback){
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("oneByOneDetail");
		// Takes a ModelCallback typed for OneByOneDetailVO.
		request.addParams("oneByOneId",id);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void continueOneByOne(int id,int roleId,String content,String atUsers,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("continueOneByOne");
		request.addParams("roleId",roleId);
		request.addParams("content",content);
		request.addParams("oneByOneId",id);
		// Same atUsers rule as createOneByOne: null omits it.
		if(atUsers!=null)request.addParams("atUsers", atUsers);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void buyOneByOneCard(long count,int id,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("buyOneByOneCard");
		// count is a long.
		request.addParams("count",count);
		request.addParams("id",id);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void getActionMateList(int pindex,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("ac_mate_call_list");
		request.addParams("pindex", pindex);
		// Mate lists use a fixed page size of 10, not COMMON_PAGE_SIZE.
		request.addParams("pcount", 10);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void inviteAcMate(String userNo,String mateContent,int dressId,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("invite_ac_mate");
		// userNo must parse as a decimal int; otherwise Integer.parseInt throws
		// NumberFormatException before the request is added, and nothing is sent.
		request.addParams("userNo",Integer.parseInt(userNo));
		request.addParams("mateContent", mateContent);
		request.addParams("dressId",dressId);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void getActionInviteMeMateList(int pindex, ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("invite_me_list");
		request.addParams("pindex", pindex);
		// Invitations sent to the user, paged by 10; getActionMeInviteMateList below lists those
		// the user sent.
		request.addParams("pcount", 10);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void getActionMeInviteMateList(int pindex, ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("me_invite_list");
		request.addParams("pindex", pindex);
		request.addParams("pcount", 10);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void rejectMate(int mate_id, ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("rejectMate");
		// rejectMate and agreeMate both send the invitation under id.
		request.addParams("id", mate_id);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void agreeMate(int mate_id,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("agreeMate");
		request.addParams("id", mate_id);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void getActionMeyMate(int pindex, ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("my_mate");
		request.addParams("pindex", pindex);
		// The user's own mates, paged by 10.
		request.addParams("pcount", 10);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void getMateInfo(int mate_id,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("getMateInfo");
		// Fetches one mate record by id.
		request.addParams("id",mate_id);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void updateMateInfo(int mate_id,String content,int dressId,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("updateMateInfo");
		request.addParams("mateId",mate_id);
		request.addParams("mateContent",content);
		// dressId is sent only when positive.
		if(dressId>0)request.addParams("dressId",dressId);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void availableMateDress(ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		// Lists available mate dresses; no parameters.
		ActionRequest request = new ActionRequest("availableMateDress");
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void saveChatFile(String url,long length,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("saveChatFile");
		request.addParams("chatFilePath", url);
		// length is a long, sent with the file path.
		request.addParams("length", length);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void downloadChatDb(ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("loadChatFile");
		// The device identifier comes from the ActionApplication singleton and goes under imei.
		request.addParams("imei", ActionApplication.getInstance().getDeviceIdentifier());
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void getMessageSyncBuyList(ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		// Message-sync purchase flow: list options, buy by id, read the end time, check
		// eligibility and report a finished download; only buyMessageSync carries a parameter.
		ActionRequest request = new ActionRequest("messageSyncBuyList");
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}
	public static void buyMessageSync(int id,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("buyMessageSync");
		request.addParams("id",id);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}
	public static void messageSyncEndAt(ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("messageSyncEndAt");
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void checkCanSync(ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("checkCanSync");
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void notifyDownloadDbSuccess(ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("notifyDownloadDbSuccess");
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void readAllMessage(ActionRequestCallback callback) {
		RequestModel model = new RequestModel();
		// Marks all messages read; no parameters.
		ActionRequest request = new ActionRequest("message.Message/readMessage");
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void exitAcMate(int mateId, ActionRequestCallback callback) {
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("exitAcMate");
		// Leaves the mate relation mateId.
		request.addParams("mateId",mateId);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void getTasks(ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		// Fetches tasks; no parameters.
		ActionRequest request = new ActionRequest("getTasks");
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void deleteOneByOneMessage(int id, ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("deleteOneByOneMessage");
		// Deletes one one-by-one message under messageId.
		request.addParams("messageId",id);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void loadUnreadMessageCount(ActionRequestCallback callback) {
		RequestModel model = new RequestModel();
		// Counts unread messages; no parameters.
		ActionRequest request = new ActionRequest("message.Message/unReadMessageCount");
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}


	/**
	 * 获取所有用户
	 * @param page
	 * @param key
	 * @param callback
     */
	public static void getAllUsers(int page, String key, ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		// Paged user search with the key passed through as keyword.
		ActionRequest request = new ActionRequest("getAllUsers");
		request.addParams("pindex", page);
		request.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE);
		request.addParams("keyword", key);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	/**
	 * 列出消费记录
	 * @param callback callback
	 */
	public static void listSpendDiamond(ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		// Lists diamond spending; no parameters.
		ActionRequest request = new ActionRequest("listSpendDiamond");
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	/**
	 * 获取空间列表
	 * @param currentPage
	 * @param type
	 * @param callback
     */
	public static void getSpaceList(int currentPage,int type, ActionRequestCallback callback) {
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("getSpaceList");
		request.addParams("pindex", currentPage);
		request.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE);
		// type is passed through unchanged with the paging values.
		request.addParams("type", type);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void postSpace(String s, ActionRequestCallback callback) {
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("postSpace");
		request.addParams("content", s);
		// Posts with type fixed at 0.
		request.addParams("type", 0);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void getVipBuyList(ActionRequestCallback callback) {
		RequestModel model = new RequestModel();
		// VIP purchase flow: list options, buy by id, read the end time; getMessageSendBuyList,
		// buyMessageSend and messageSendEndAt follow the same pattern.
		ActionRequest request = new ActionRequest("getVipBuyList");
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void buyVip(int item_id, ActionRequestCallback callback) {
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("buyVip");
		request.addParams("id", item_id);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void vipEndAt(ActionRequestCallback callback) {
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("vipEndAt");
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void getMessageSendBuyList(ActionRequestCallback callback) {
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("messageSendBuyList");
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void buyMessageSend(int item_id, ActionRequestCallback callback) {
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("buyMessageSend");
		request.addParams("id", item_id);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void messageSendEndAt(ActionRequestCallback callback) {
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("messageSendEndAt");
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void getBgImageList(int currentPage, ActionRequestCallback callback) {
		RequestModel model = new RequestModel();
		// Pages through background images at COMMON_PAGE_SIZE.
		ActionRequest request = new ActionRequest("getBgImageList");
		request.addParams("pindex",currentPage);
		request.addParams("pcount",ActionConstant.COMMON_PAGE_SIZE );
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void addBackgroundImageUrl(String name, String url, ActionRequestCallback callback) {
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("addBackgroundImageUrl");
		// url goes under imageUrl and name under imageName.
		request.addParams("imageUrl", url);
		request.addParams("imageName",name);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void sendMoment(String content, String voiceUrl, int type,int length,ActionRequestCallback callback){
		// Reorders its arguments for the full overload: voiceUrl and length move to the end and
		// urls becomes null.
		sendMoment(content,type,null,voiceUrl,length,callback);
	}

	public static void sendMoment(String content,int type,ActionRequestCallback callback){
		// Sends content only, with no image URLs or voice values.
		sendMoment(content, type, null,null,0,callback);
	}

	public static void sendMoment(String content,int type, String urls,ActionRequestCallback callback){
		// Sends content with image URLs and no voice values.
		sendMoment(content, type, urls,null,0,callback);
	}

	public static void sendMoment(String content,int type, String urls,String voiceUrl,int length,ActionRequestCallback callback) {
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("sendMoment");
		// type 0 adds imageUrls when urls is non-null, type 1 adds voiceUrl and voiceLength
		// without checks, and any other type sends only content.
		if(type==0){
			if(urls!=null)request.addParams("imageUrls",urls);
		}else if(type==1){
			request.addParams("voiceUrl",voiceUrl);
			request.addParams("voiceLength",length);
		}
		request.addParams("content", content);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void getMomentList(int pindex,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		// Pages through moments at COMMON_PAGE_SIZE.
		ActionRequest request = new ActionRequest("getMomentList");
		request.addParams("pindex",pindex);
		request.addParams("pcount", ActionConstant.COMMON_PAGE_SIZE);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}
	public static void getMomentDetail(int momentId,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		// Fetches one moment by momentId.
		ActionRequest request = new ActionRequest("getMomentDetail");
		request.addParams("momentId",momentId);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void postZan(boolean zan, int id,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("zanMoment");
		request.addParams("momentId",id);
		// Likes are sent as 1 and unlikes as -1, not 0.
		request.addParams("action",zan?1:-1);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void postMomentComment(int moment_id,String content,int reply_id,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		ActionRequest request = new ActionRequest("postCommentMoment");
		request.addParams("momentId",moment_id);
		request.addParams("content",content);
		// replyId is sent only when positive, so 0 posts a top-level comment.
		if(reply_id >0 )request.addParams("replyId",reply_id);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void deleteMomentComment(int comment_id,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		// Deletes a moment comment by commentId.
		ActionRequest request = new ActionRequest("deleteMomentComment");
		request.addParams("commentId",comment_id);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void deleteMoment(int moment_id,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		// Deletes a moment by momentId.
		ActionRequest request = new ActionRequest("deleteMoment");
		request.addParams("momentId",moment_id);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void getUserMomentList(int userId,int pindex,int pcount,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		// Unlike getMomentList, the caller chooses pcount.
		ActionRequest request = new ActionRequest("getUserMomentList");
		request.addParams("pindex",pindex);
		request.addParams("pcount",pcount);
		request.addParams("userId", userId);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void changeOnlineMode(int onlineMode,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		// onlineMode is passed through unchanged.
		ActionRequest request = new ActionRequest("changeOnlineMode");
		request.addParams("onlineMode",onlineMode);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void sendSendMessageService(long disturb_user_id,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		// The target user id goes under userId.
		ActionRequest request = new ActionRequest("sendSendMessageService");
		request.addParams("userId", disturb_user_id);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

	public static void sureToGiveReward(int actionplayId,ActionRequestCallback callback){
		RequestModel model = new RequestModel();
		// actionplayId goes under playId.
		ActionRequest request = new ActionRequest("sureToGiveReward");
		request.addParams("playId", actionplayId);
		model.add(request);
		AsyncHttpHelper.get(model, callback);
	}

}
