// 替身服务器（ActionAppServer 的替身）的一部分：把内存里的记录写成调用方解析的字段名
// （模型类的 Gson 字段名、initWithJsonObject / optString 的键）。
package com.talrivan.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static com.talrivan.stubserver.ActionServer.bool;
import static com.talrivan.stubserver.ActionServer.lng;
import static com.talrivan.stubserver.ActionServer.num;
import static com.talrivan.stubserver.ActionServer.str;

class Views {
    private final ActionServer s;

    Views(ActionServer s) {
        this.s = s;
    }

    boolean isVip(JsonObject u) {
        return u != null && lng(u, "vipEndAt") > System.currentTimeMillis();
    }

    JsonObject user(int id) {
        return s.find("users", "id", id);
    }

    String nick(int userId) {
        JsonObject u = user(userId);
        return u == null ? "" : str(u, "nickname");
    }

    /** 用户：UserInfoVo、MineModel、FriendModel、openlogin 的 eu/p 都从这里取 */
    JsonObject user(JsonObject u, boolean self) {
        JsonObject o = new JsonObject();
        int id = num(u, "id");
        o.addProperty("id", id);
        o.addProperty("userId", id);
        o.addProperty("uid", id);
        o.addProperty("userid", id);
        o.addProperty("userno", str(u, "userno"));
        o.addProperty("nickname", str(u, "nickname"));
        o.addProperty("name", str(u, "nickname"));
        o.addProperty("avatar", str(u, "avatar"));
        o.addProperty("gender", num(u, "gender"));
        o.addProperty("birthday", str(u, "birthday"));
        o.addProperty("personDesc", str(u, "personDesc"));
        o.addProperty("backgroundUrl", str(u, "backgroundUrl"));
        o.addProperty("playwordcount", num(u, "playwordcount"));
        o.addProperty("current_zone", num(u, "current_zone"));
        o.addProperty("imUsername", str(u, "hx_username"));
        o.addProperty("hx_username", str(u, "hx_username"));
        o.addProperty("auth", str(u, "auth"));
        o.addProperty("newAdmin", "1".equals(str(u, "auth")) ? 1 : 0);
        o.addProperty("spaceOpen", isVip(u) ? 1 : num(u, "spaceOpen")); // VIP 不要成长值就能进神秘空间
        o.addProperty("openInvisible", num(u, "onlineMode") == -1);
        o.addProperty("isVip", isVip(u));
        o.addProperty("vip", isVip(u));
        o.add("badges", badges(id));
        if (self) {
            o.addProperty("token", str(u, "token"));
            o.addProperty("hx_password", str(u, "hx_password"));
            o.addProperty("eu", str(u, "hx_username"));
            o.addProperty("p", str(u, "hx_password"));
            o.addProperty("tel", str(u, "tel"));
            o.addProperty("username", str(u, "tel"));
            o.addProperty("imei", str(u, "imei"));
            o.addProperty("gid", str(u, "gid"));
            o.addProperty("device_type", num(u, "device_type"));
            JsonObject favor = new JsonObject();
            favor.addProperty("id", id);
            favor.addProperty("userid", id);
            favor.addProperty("role_gender", num(u, "role_gender"));
            favor.addProperty("player_gender", num(u, "player_gender"));
            o.add("useFavor", favor);
        }
        return o;
    }

    JsonArray badges(int userId) {
        JsonArray a = new JsonArray();
        for (JsonObject ub : s.where("user_badges", x -> num(x, "userId") == userId)) {
            JsonObject b = s.find("badges", "id", num(ub, "badgeId"));
            if (b != null) {
                a.add(b.deepCopy());
            }
        }
        return a;
    }

    JsonObject category(JsonObject c) {
        JsonObject o = c.deepCopy();
        o.addProperty("catagoryid", num(c, "id"));
        o.addProperty("catagory_id", num(c, "id"));
        return o;
    }

    JsonArray tagsOf(JsonElement ids) {
        JsonArray a = new JsonArray();
        for (int id : ActionServer.ids(ids)) {
            JsonObject t = s.find("tags", "id", id);
            if (t != null) {
                JsonObject o = t.deepCopy();
                o.addProperty("name", str(t, "tag"));
                a.add(o);
            }
        }
        return a;
    }

    /** 角色：ActorModel 的键 */
    JsonObject role(JsonObject r) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(r, "id"));
        o.addProperty("roleid", num(r, "id"));
        o.addProperty("role_id", num(r, "id"));
        o.addProperty("actionid", num(r, "actionid"));
        o.addProperty("name", str(r, "name"));
        o.addProperty("role_name", str(r, "name"));
        o.addProperty("avatar", str(r, "avatar"));
        o.addProperty("role_avatar", str(r, "avatar"));
        o.addProperty("gender", num(r, "gender"));
        o.addProperty("desc", str(r, "desc"));
        o.addProperty("roleDesc", str(r, "desc"));
        o.addProperty("status", num(r, "status"));
        o.addProperty("verifytext", str(r, "verifytext"));
        JsonObject d = s.find("dramas", "id", num(r, "actionid"));
        o.addProperty("actionname", d == null ? "" : str(d, "name"));
        o.addProperty("action_name", d == null ? "" : str(d, "name"));
        o.addProperty("play_count", s.where("plays", p -> num(p, "role1") == num(r, "id") || num(p, "role2") == num(r, "id")).size());
        o.addProperty("devoter_id", num(r, "devoter_id"));
        o.addProperty("devoter_name", nick(num(r, "devoter_id")));
        return o;
    }

    JsonArray roles(int actionId) {
        JsonArray a = new JsonArray();
        for (JsonObject r : s.where("roles", x -> num(x, "actionid") == actionId && num(x, "status") == 1)) {
            a.add(role(r));
        }
        return a;
    }

    /** 剧本：ActionChooseModel、DramaDetailModel、DramaVo 的键 */
    JsonObject drama(JsonObject d, JsonObject viewer) {
        JsonObject o = new JsonObject();
        int id = num(d, "id");
        o.addProperty("id", id);
        o.addProperty("actionid", id);
        o.addProperty("name", str(d, "name"));
        o.addProperty("actionname", str(d, "name"));
        o.addProperty("bg_icon", str(d, "bg_icon"));
        o.addProperty("desc", str(d, "desc"));
        o.addProperty("status", num(d, "status"));
        o.addProperty("verifytext", str(d, "verifytext"));
        o.addProperty("original", num(d, "original"));
        o.addProperty("isrecommend", num(d, "isrecommend"));
        o.addProperty("devoter_id", num(d, "devoter_id"));
        o.addProperty("catagoryindex", num(d, "catagoryindex"));
        JsonObject c = s.find("categories", "id", num(d, "catagoryid"));
        o.addProperty("catagoryid", num(d, "catagoryid"));
        o.addProperty("catagory_id", num(d, "catagoryid"));
        o.addProperty("catagory_name", c == null ? "" : str(c, "name"));
        if (c != null) {
            o.add("catagory", category(c));
        }
        o.add("tags", tagsOf(d.get("tags")));
        o.add("roles", roles(id));
        o.addProperty("fan_count", s.where("drama_fans", f -> num(f, "actionid") == id).size());
        o.addProperty("played_count", s.where("plays", p -> num(p, "actionid") == id).size());
        o.addProperty("isfocus", viewer != null && !s.where("drama_fans", f -> num(f, "actionid") == id && num(f, "userid") == num(viewer, "id")).isEmpty() ? 1 : 0);
        return o;
    }

    /** 剧情（actionplay）：StoryBaseModel、DramaModel、VipStoryVo 的键 */
    JsonObject story(JsonObject st) {
        JsonObject o = new JsonObject();
        int id = num(st, "id");
        o.addProperty("actionplayid", id);
        o.addProperty("ugcactionplayid", id);
        o.addProperty("id", id);
        o.addProperty("actionid", num(st, "actionid"));
        o.addProperty("title", str(st, "title"));
        o.addProperty("actionplay_title", str(st, "title"));
        o.addProperty("content", str(st, "content"));
        o.addProperty("actionplay_content", str(st, "content"));
        o.addProperty("role1", num(st, "role1"));
        o.addProperty("role2", num(st, "role2"));
        JsonObject r1 = s.find("roles", "id", num(st, "role1"));
        JsonObject r2 = s.find("roles", "id", num(st, "role2"));
        o.addProperty("role1_name", r1 == null ? "" : str(r1, "name"));
        o.addProperty("role1_avatar", r1 == null ? "" : str(r1, "avatar"));
        o.addProperty("role1_gender", r1 == null ? 0 : num(r1, "gender"));
        o.addProperty("role2_name", r2 == null ? "" : str(r2, "name"));
        o.addProperty("role2_avatar", r2 == null ? "" : str(r2, "avatar"));
        o.addProperty("role2_gender", r2 == null ? 0 : num(r2, "gender"));
        JsonObject d = s.find("dramas", "id", num(st, "actionid"));
        o.addProperty("actionname", d == null ? "" : str(d, "name"));
        o.addProperty("bg_icon", d == null ? "" : str(d, "bg_icon"));
        o.addProperty("devoter_id", num(st, "devoter_id"));
        o.addProperty("devoter_name", nick(num(st, "devoter_id")));
        o.add("tags", tagsOf(st.get("tags")));
        o.addProperty("isrecommend", num(st, "isrecommend"));
        o.addProperty("status", num(st, "status"));
        o.addProperty("verifytext", str(st, "verifytext"));
        o.addProperty("canUse", true);
        o.addProperty("playing_count", s.where("plays", p -> num(p, "actionplayid") == id && num(p, "status") == 1).size());
        return o;
    }

    /** 一场戏：RecruitModel、ActionDetailModel、AcplayModel 的键；viewer 决定“我方/对方” */
    JsonObject play(JsonObject p, JsonObject viewer) {
        JsonObject o = new JsonObject();
        int id = num(p, "id");
        o.addProperty("playId", id);
        o.addProperty("userplayid", id);
        o.addProperty("id", id);
        o.addProperty("status", num(p, "status"));
        JsonObject d = s.find("dramas", "id", num(p, "actionid"));
        o.addProperty("actionId", num(p, "actionid"));
        o.addProperty("actionName", d == null ? "" : str(d, "name"));
        o.addProperty("name", d == null ? "" : str(d, "name"));
        o.addProperty("actionDesc", d == null ? "" : str(d, "desc"));
        o.addProperty("action_bg_icon", d == null ? "" : str(d, "bg_icon"));
        JsonObject r1 = s.find("roles", "id", num(p, "role1"));
        JsonObject r2 = s.find("roles", "id", num(p, "role2"));
        JsonObject u1 = user(num(p, "player1"));
        JsonObject u2 = user(num(p, "player2"));
        o.addProperty("role1Id", num(p, "role1"));
        o.addProperty("role2Id", num(p, "role2"));
        o.addProperty("actorL", r1 == null ? "" : str(r1, "name"));
        o.addProperty("avatorL", r1 == null ? "" : str(r1, "avatar"));
        o.addProperty("actorR", r2 == null ? "" : str(r2, "name"));
        o.addProperty("avatorR", r2 == null ? "" : str(r2, "avatar"));
        o.addProperty("player1Id", num(p, "player1"));
        o.addProperty("player2Id", num(p, "player2"));
        o.addProperty("nicknameL", u1 == null ? "" : str(u1, "nickname"));
        o.addProperty("nicknameR", u2 == null ? "" : str(u2, "nickname"));
        o.addProperty("player1Avatar", u1 == null ? "" : str(u1, "avatar"));
        o.addProperty("player2Avatar", u2 == null ? "" : str(u2, "avatar"));
        o.addProperty("player1_gender", u1 == null ? 0 : num(u1, "gender"));
        o.addProperty("player2_gender", u2 == null ? 0 : num(u2, "gender"));
        o.addProperty("player1_userno", u1 == null ? "" : str(u1, "userno"));
        o.addProperty("player2_userno", u2 == null ? "" : str(u2, "userno"));
        o.addProperty("player1_im_username", u1 == null ? "" : str(u1, "hx_username"));
        o.addProperty("player2_im_username", u2 == null ? "" : str(u2, "hx_username"));
        o.addProperty("player1_hx_username", u1 == null ? "" : str(u1, "hx_username"));
        o.addProperty("player2_hx_username", u2 == null ? "" : str(u2, "hx_username"));
        o.addProperty("player1_isvip", isVip(u1));
        o.addProperty("player2_isvip", isVip(u2));
        o.addProperty("actionplayid", num(p, "actionplayid"));
        o.addProperty("actionplay_title", str(p, "title"));
        o.addProperty("actionplay_content", str(p, "content"));
        o.add("tagsModel", tagsOf(p.get("tags")));
        o.addProperty("private_action_img", str(p, "private_action_img"));
        o.addProperty("role1_private_avatar", str(p, "role1_private_avatar"));
        o.addProperty("role2_private_avatar", str(p, "role2_private_avatar"));
        o.addProperty("rewardAmount", num(p, "rewardAmount"));
        o.addProperty("exitUserIds", str(p, "exitUserIds"));
        o.addProperty("create_time", str(p, "create_time"));
        JsonObject st = s.find("stories", "id", num(p, "actionplayid"));
        JsonObject devoter = new JsonObject();
        devoter.addProperty("devoter_id", st == null ? 0 : num(st, "devoter_id"));
        devoter.addProperty("devoter_name", st == null ? "" : nick(num(st, "devoter_id")));
        o.add("devoter", devoter);
        if (viewer != null) {
            int me = num(viewer, "id");
            boolean first = num(p, "player1") == me;
            JsonObject opp = first ? u2 : u1;
            JsonObject oppRole = first ? r2 : r1;
            JsonObject myRole = first ? r1 : r2;
            o.addProperty("role_opt_avatar", oppRole == null ? "" : str(oppRole, "avatar"));
            o.addProperty("role_opt_name", oppRole == null ? "" : str(oppRole, "name"));
            o.addProperty("role_me_avatar", myRole == null ? "" : str(myRole, "avatar"));
            o.addProperty("player_opt_name", opp == null ? "" : str(opp, "nickname"));
            o.addProperty("player_opt_im_username", opp == null ? "" : str(opp, "hx_username"));
            o.addProperty("player_opt_userno", opp == null ? "" : str(opp, "userno"));
            int oppId = opp == null ? 0 : num(opp, "id");
            o.addProperty("isfocus", !s.where("follows", f -> num(f, "from") == me && num(f, "to") == oppId).isEmpty() ? 1 : 0);
        }
        return o;
    }

    /** 动态：MomentDetailsModel 的 Gson 字段（momentModel/zansList/replysList）和 initWithJsonObject 的键（moment/zans/comments）都给 */
    JsonObject moment(JsonObject m, JsonObject viewer) {
        int id = num(m, "id");
        JsonObject u = user(num(m, "userId"));
        JsonObject mm = new JsonObject();
        List<JsonObject> zans = s.where("moment_zans", z -> num(z, "momentId") == id);
        List<JsonObject> comments = s.where("moment_comments", c -> num(c, "momentId") == id);
        boolean iszan = viewer != null && zans.stream().anyMatch(z -> num(z, "userId") == num(viewer, "id"));
        mm.addProperty("momentId", id);
        mm.addProperty("momid", id);
        mm.addProperty("userId", num(m, "userId"));
        mm.addProperty("ownerid", num(m, "userId"));
        mm.addProperty("nickname", u == null ? "" : str(u, "nickname"));
        mm.addProperty("avatar", u == null ? "" : str(u, "avatar"));
        mm.addProperty("gender", u == null ? 0 : num(u, "gender"));
        mm.addProperty("content", str(m, "content"));
        mm.addProperty("po_txt", str(m, "content"));
        mm.addProperty("momentType", num(m, "type"));
        mm.addProperty("mtype", num(m, "type"));
        mm.addProperty("audioUrl", str(m, "voiceUrl"));
        mm.addProperty("po_audio", str(m, "voiceUrl"));
        mm.addProperty("audioSec", num(m, "voiceLength"));
        mm.addProperty("po_aud_sec", num(m, "voiceLength"));
        mm.addProperty("time", lng(m, "time"));
        mm.addProperty("create_timestamp", lng(m, "time") / 1000);
        mm.addProperty("formatTime", str(m, "create_time"));
        mm.addProperty("zanNum", zans.size());
        mm.addProperty("zan_num", zans.size());
        mm.addProperty("commentNum", comments.size());
        mm.addProperty("comment_num", comments.size());
        mm.addProperty("isZan", iszan);
        mm.addProperty("zan", iszan);
        mm.addProperty("iszan", iszan);
        mm.addProperty("userVip", isVip(u));
        JsonArray photos = new JsonArray();
        int index = 0;
        for (String url : str(m, "imageUrls").split(",")) {
            if (!url.trim().isEmpty()) {
                JsonObject g = new JsonObject();
                g.addProperty("url", url.trim());
                g.addProperty("image_url", url.trim());
                g.addProperty("httpUrl", url.trim());
                g.addProperty("index", index);
                g.addProperty("image_index", index);
                g.addProperty("isUploaded", true);
                index++;
                photos.add(g);
            }
        }
        mm.add("photos", photos);
        mm.addProperty("po_img", photos.toString());
        JsonArray za = new JsonArray();
        for (JsonObject z : zans) {
            JsonObject zu = user(num(z, "userId"));
            JsonObject o = new JsonObject();
            o.addProperty("userId", num(z, "userId"));
            o.addProperty("uid", num(z, "userId"));
            o.addProperty("avatar", zu == null ? "" : str(zu, "avatar"));
            o.addProperty("nickname", zu == null ? "" : str(zu, "nickname"));
            za.add(o);
        }
        JsonArray ca = new JsonArray();
        for (JsonObject c : comments) {
            JsonObject cu = user(num(c, "userId"));
            JsonObject tu = user(num(c, "toUid"));
            JsonObject o = new JsonObject();
            o.addProperty("id", num(c, "id"));
            o.addProperty("uid", num(c, "userId"));
            o.addProperty("toUid", num(c, "toUid"));
            o.addProperty("nickname", cu == null ? "" : str(cu, "nickname"));
            o.addProperty("avatar", cu == null ? "" : str(cu, "avatar"));
            o.addProperty("to_uid", num(c, "toUid"));
            o.addProperty("toNickname", tu == null ? "" : str(tu, "nickname"));
            o.addProperty("to_nickname", tu == null ? "" : str(tu, "nickname"));
            o.addProperty("content", str(c, "content"));
            o.addProperty("time", lng(c, "time"));
            o.addProperty("create_timestamp", lng(c, "time") / 1000);
            o.addProperty("formatTime", str(c, "create_time"));
            ca.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("momentModel", mm);
        o.add("moment", mm);
        o.add("zansList", za);
        o.add("zans", za);
        o.add("replysList", ca);
        o.add("comments", ca);
        return o;
    }

    /** 用户分享的故事：UserStoryDataVo 的字段 */
    JsonObject userStory(JsonObject st, JsonObject viewer) {
        JsonObject o = new JsonObject();
        int id = num(st, "id");
        o.addProperty("id", id);
        o.addProperty("title", str(st, "title"));
        o.addProperty("author_id", num(st, "author_id"));
        o.addProperty("author_name", nick(num(st, "author_id")));
        for (int k = 1; k <= 2; k++) {
            JsonObject pu = user(num(st, "player" + k + "_id"));
            JsonObject r = s.find("roles", "id", num(st, "role" + k + "_id"));
            o.addProperty("player" + k + "_id", num(st, "player" + k + "_id"));
            o.addProperty("player" + k + "_name", pu == null ? "" : str(pu, "nickname"));
            o.addProperty("player" + k + "_avatar", pu == null ? "" : str(pu, "avatar"));
            o.addProperty("role" + k + "_id", num(st, "role" + k + "_id"));
            o.addProperty("role" + k + "_name", r == null ? "" : str(r, "name"));
            o.addProperty("role" + k + "_avatar", r == null ? "" : str(r, "avatar"));
        }
        JsonObject d = s.find("dramas", "id", num(st, "actionid"));
        o.addProperty("action_name", d == null ? "" : str(d, "name"));
        o.addProperty("playword_count", num(st, "playword_count"));
        o.addProperty("like_count", s.where("story_likes", l -> num(l, "storyId") == id).size());
        o.addProperty("islike", viewer != null && !s.where("story_likes", l -> num(l, "storyId") == id && num(l, "userId") == num(viewer, "id")).isEmpty());
        o.addProperty("is_recommend", num(st, "is_recommend"));
        o.addProperty("forbid_recommend", num(st, "forbid_recommend"));
        o.addProperty("create_time", str(st, "create_time"));
        o.add("storyArray", ActionServer.copy(st.get("storyArray")));
        return o;
    }

    /** 故事详情：UserStoryDetailVo 的字段 */
    JsonObject userStoryDetail(JsonObject st, JsonObject viewer) {
        JsonObject o = userStory(st, viewer);
        int id = num(st, "id");
        JsonObject author = user(num(st, "author_id"));
        o.addProperty("rand_id", String.valueOf(id));
        o.addProperty("play_id", num(st, "play_id"));
        o.addProperty("userno", author == null ? 0 : num(author, "userno"));
        o.addProperty("usergender", author == null ? 0 : num(author, "gender"));
        o.addProperty("isVip", isVip(author));
        o.addProperty("fanscount", s.where("follows", f -> num(f, "to") == num(st, "author_id")).size());
        o.addProperty("focus", viewer != null && !s.where("follows", f -> num(f, "from") == num(viewer, "id") && num(f, "to") == num(st, "author_id")).isEmpty() ? 1 : 0);
        o.addProperty("like", bool(o, "islike") ? 1 : 0);
        o.remove("islike");
        o.remove("storyArray");
        o.addProperty("ishide_name", num(st, "hide_name"));
        o.addProperty("recommend_time", "");
        JsonObject p = s.find("plays", "id", num(st, "play_id"));
        JsonObject d = s.find("dramas", "id", num(st, "actionid"));
        o.addProperty("actionid", num(st, "actionid"));
        o.addProperty("action_desc", d == null ? "" : str(d, "desc"));
        o.addProperty("action_bg_icon", d == null ? "" : str(d, "bg_icon"));
        o.addProperty("actionplayid", p == null ? 0 : num(p, "actionplayid"));
        o.addProperty("plotcontent", p == null ? "" : str(p, "content"));
        for (int k = 1; k <= 2; k++) {
            JsonObject r = s.find("roles", "id", num(st, "role" + k + "_id"));
            o.addProperty("role" + k + "_gender", r == null ? 0 : num(r, "gender"));
            o.addProperty("role" + k + "_private_avatar", p == null ? "" : str(p, "role" + k + "_private_avatar"));
        }
        JsonObject plot = p == null ? null : s.find("stories", "id", num(p, "actionplayid"));
        JsonObject devoter = new JsonObject();
        devoter.addProperty("devoter_id", plot == null ? 0 : num(plot, "devoter_id"));
        devoter.addProperty("devoter_name", plot == null ? "" : nick(num(plot, "devoter_id")));
        o.add("devoter", devoter);
        JsonArray messages = new JsonArray();
        if (st.has("storyArray") && st.get("storyArray").isJsonArray()) {
            int n = 0;
            for (JsonElement e : st.getAsJsonArray("storyArray")) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                JsonObject pu = user(num(m, "player_id"));
                JsonObject r = s.find("roles", "id", num(m, "role_id"));
                m.addProperty("id", ++n);
                m.addProperty("story_rand_id", String.valueOf(id));
                m.addProperty("player_name", pu == null ? "" : str(pu, "nickname"));
                m.addProperty("player_avatar", pu == null ? "" : str(pu, "avatar"));
                m.addProperty("role_name", r == null ? "" : str(r, "name"));
                m.addProperty("role_avatar", r == null ? "" : str(r, "avatar"));
                messages.add(m);
            }
        }
        o.add("messages", messages);
        JsonArray likes = new JsonArray();
        for (JsonObject l : s.where("story_likes", l -> num(l, "storyId") == id)) {
            JsonObject lu = user(num(l, "userId"));
            JsonObject lo = new JsonObject();
            lo.addProperty("id", num(l, "id"));
            lo.addProperty("member_id", num(l, "userId"));
            lo.addProperty("story_id", id);
            lo.addProperty("avatar", lu == null ? "" : str(lu, "avatar"));
            lo.addProperty("like_time", str(l, "create_time"));
            likes.add(lo);
        }
        o.add("likes", likes);
        JsonArray tippings = new JsonArray();
        for (JsonObject g : s.where("gift_records", g -> num(g, "story_id") == id)) {
            JsonObject gu = user(num(g, "sender_id"));
            JsonObject t = new JsonObject();
            t.addProperty("memberid", num(g, "sender_id"));
            t.addProperty("member_avatar", gu == null ? "" : str(gu, "avatar"));
            tippings.add(t);
        }
        o.add("tippings", tippings);
        JsonArray comments = new JsonArray();
        for (JsonObject c : s.where("feed_comments", c -> c.has("storyId") && num(c, "storyId") == id)) {
            comments.add(feedComment(c));
        }
        o.add("comments", comments);
        o.add("userbadge", badges(num(st, "author_id")));
        return o;
    }

    /** 自戏作品：UserWorksVo 的字段 */
    JsonObject feed(JsonObject f, JsonObject viewer) {
        JsonObject o = new JsonObject();
        int id = num(f, "id");
        JsonObject u = user(num(f, "member_id"));
        JsonObject r = s.find("roles", "id", num(f, "role_id"));
        o.addProperty("id", id);
        o.addProperty("member_id", num(f, "member_id"));
        o.addProperty("member_name", u == null ? "" : str(u, "nickname"));
        o.addProperty("member_avatar", u == null ? "" : str(u, "avatar"));
        o.addProperty("isvip", isVip(u));
        o.addProperty("role_id", num(f, "role_id"));
        o.addProperty("role_name", r == null ? "" : str(r, "name"));
        o.addProperty("role_avatar", r == null ? "" : str(r, "avatar"));
        o.addProperty("role_private_avatar", str(f, "role_private_avatar"));
        JsonObject d = r == null ? null : s.find("dramas", "id", num(r, "actionid"));
        o.addProperty("action_name", d == null ? "" : str(d, "name"));
        o.addProperty("feed_content", str(f, "content"));
        o.addProperty("feed_type", num(f, "feed_type"));
        o.addProperty("create_time", str(f, "create_time"));
        o.addProperty("is_recommend", num(f, "is_recommend"));
        o.addProperty("ishide_name", 0);
        o.addProperty("like_count", s.where("feed_likes", l -> num(l, "feedId") == id).size());
        o.addProperty("comment_count", s.where("feed_comments", c -> num(c, "feedId") == id).size());
        o.addProperty("tipping_count", s.where("gift_records", g -> num(g, "feed_id") == id).size());
        return o;
    }

    /** 作品列表里的一个故事：UserWorksVo 的字段，feed_type 1（不是自戏），id 是故事的 id；member 是作者，other 是对方 */
    JsonObject storyWork(JsonObject st) {
        JsonObject o = new JsonObject();
        int id = num(st, "id");
        int authorSlot = num(st, "player2_id") == num(st, "author_id") ? 2 : 1;
        JsonObject u = user(num(st, "player" + authorSlot + "_id"));
        JsonObject ou = user(num(st, "player" + (3 - authorSlot) + "_id"));
        JsonObject r = s.find("roles", "id", num(st, "role" + authorSlot + "_id"));
        JsonObject or = s.find("roles", "id", num(st, "role" + (3 - authorSlot) + "_id"));
        JsonObject d = s.find("dramas", "id", num(st, "actionid"));
        o.addProperty("id", id);
        o.addProperty("member_id", num(st, "player" + authorSlot + "_id"));
        o.addProperty("member_name", u == null ? "" : str(u, "nickname"));
        o.addProperty("member_avatar", u == null ? "" : str(u, "avatar"));
        o.addProperty("isvip", isVip(u));
        o.addProperty("role_id", num(st, "role" + authorSlot + "_id"));
        o.addProperty("role_name", r == null ? "" : str(r, "name"));
        o.addProperty("role_avatar", r == null ? "" : str(r, "avatar"));
        o.addProperty("other_player_id", num(st, "player" + (3 - authorSlot) + "_id"));
        o.addProperty("other_player_name", ou == null ? "" : str(ou, "nickname"));
        o.addProperty("other_player_avatar", ou == null ? "" : str(ou, "avatar"));
        o.addProperty("other_isvip", isVip(ou));
        o.addProperty("other_role_id", num(st, "role" + (3 - authorSlot) + "_id"));
        o.addProperty("other_role_name", or == null ? "" : str(or, "name"));
        o.addProperty("other_role_avatar", or == null ? "" : str(or, "avatar"));
        o.addProperty("action_name", d == null ? "" : str(d, "name"));
        o.addProperty("feed_content", str(st, "title"));
        o.addProperty("feed_type", 1);
        o.addProperty("create_time", str(st, "create_time"));
        o.addProperty("is_recommend", num(st, "is_recommend"));
        o.addProperty("ishide_name", num(st, "hide_name"));
        o.addProperty("like_count", s.where("story_likes", l -> num(l, "storyId") == id).size());
        o.addProperty("comment_count", s.where("feed_comments", c -> c.has("storyId") && num(c, "storyId") == id).size());
        o.addProperty("tipping_count", s.where("gift_records", g -> num(g, "story_id") == id).size());
        return o;
    }

    JsonObject feedComment(JsonObject c) {
        JsonObject o = new JsonObject();
        JsonObject u = user(num(c, "member_id"));
        o.addProperty("id", num(c, "id"));
        o.addProperty("feed_id", num(c, "feedId"));
        o.addProperty("member_id", num(c, "member_id"));
        o.addProperty("member_nickname", u == null ? "" : str(u, "nickname"));
        o.addProperty("member_avatar", u == null ? "" : str(u, "avatar"));
        o.addProperty("isVip", isVip(u));
        o.addProperty("comment", str(c, "comment"));
        o.addProperty("type", num(c, "type"));
        o.addProperty("reply_id", num(c, "reply_id"));
        o.addProperty("reply_name", nick(num(c, "reply_id")));
        o.addProperty("create_time", str(c, "create_time"));
        return o;
    }
}
