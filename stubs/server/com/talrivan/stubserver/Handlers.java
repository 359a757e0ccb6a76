// 替身服务器（ActionAppServer 的替身）的动作表：每个动作名（ActionRequest 的 "if"）一个处理，
// 按名字和参数读写内存里的记录。表里没有的动作回答 code 500 "unknown action"。
package com.talrivan.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import static com.talrivan.stubserver.ActionServer.Action;
import static com.talrivan.stubserver.ActionServer.Fail;
import static com.talrivan.stubserver.ActionServer.Req;
import static com.talrivan.stubserver.ActionServer.array;
import static com.talrivan.stubserver.ActionServer.bool;
import static com.talrivan.stubserver.ActionServer.ids;
import static com.talrivan.stubserver.ActionServer.lng;
import static com.talrivan.stubserver.ActionServer.now;
import static com.talrivan.stubserver.ActionServer.num;
import static com.talrivan.stubserver.ActionServer.page;
import static com.talrivan.stubserver.ActionServer.str;

final class Handlers {

    private Handlers() {
    }

    /** 计费替身：支付和充值都走这里，它总是回答“未支付” */
    static JsonObject billing(ActionServer s, Req r, String what, int amount) {
        JsonObject order = new JsonObject();
        order.addProperty("member_id", r.myId());
        order.addProperty("what", what);
        order.addProperty("amount", amount);
        order.addProperty("state", 0);
        order.addProperty("order_no", UUID.randomUUID().toString().replace("-", ""));
        order.addProperty("create_time", now());
        s.insert("orders", order);
        return order;
    }

    static void unpaid() {
        throw new Fail("支付未完成：订单未支付");
    }

    static void register(ActionServer s, Views v) {

        // ============================================================ 登录、注册、个人信息

        // 按设备号登录；带昵称等资料时即按设备注册
        s.on("openlogin", r -> {
            String imei = r.str("imei");
            JsonObject u = null;
            for (JsonObject x : s.all("users")) {
                if (imei.equals(str(x, "imei"))) {
                    u = x;
                }
            }
            if (u == null) {
                if (!r.has("nickname")) {
                    throw new Fail("该设备还没有账号");
                }
                u = newUser(s, r.str("nickname"), r.str("avatar", ""), r.i("gender", 0));
                u.addProperty("imei", imei);
                u.addProperty("birthday", r.str("birthday", ""));
                u.addProperty("gid", r.str("gid", ""));
            } else if (r.has("nickname")) {
                u.addProperty("nickname", r.str("nickname"));
                u.addProperty("avatar", r.str("avatar", str(u, "avatar")));
                u.addProperty("gender", r.i("gender", num(u, "gender")));
                u.addProperty("birthday", r.str("birthday", str(u, "birthday")));
            }
            u.addProperty("device_type", r.i("device_type", 1));
            s.setDeviceUser(u);
            return v.user(u, true);
        });

        Action login = r -> {
            String name = r.str("username");
            String pwd = r.has("password") ? r.str("password") : r.str("passwd");
            for (JsonObject u : s.all("users")) {
                if (name.equals(str(u, "tel")) || name.equals(str(u, "userno"))) {
                    if (!pwd.equalsIgnoreCase(str(u, "password"))) {
                        throw new Fail("用户名或密码错误");
                    }
                    signIn(u);
                    return v.user(u, true);
                }
            }
            throw new Fail("用户名或密码错误");
        };
        s.on("login", login);
        s.on("ng_login", login);

        s.on("istelexist", r -> {
            String tel = r.str("tel");
            JsonObject o = new JsonObject();
            o.addProperty("exist", !s.where("users", u -> tel.equals(str(u, "tel"))).isEmpty());
            return o;
        });

        s.on("register", r -> {
            String tel = r.str("tel");
            if (!s.where("users", u -> tel.equals(str(u, "tel"))).isEmpty()) {
                throw new Fail("该手机号已注册");
            }
            JsonObject u = newUser(s, r.str("nickname"), r.str("avatar", ""), r.i("gender", 0));
            u.addProperty("tel", tel);
            u.addProperty("password", r.str("password"));
            u.addProperty("birthday", r.str("birthday", ""));
            u.addProperty("imei", r.str("imei", ""));
            u.addProperty("device_type", r.i("device_type", 1));
            u.addProperty("invite_code", r.str("invite_code", ""));
            return v.user(u, true);
        });

        s.on("forgetpassword", r -> {
            String tel = r.str("tel");
            String pwd = r.str("password");
            for (JsonObject u : s.all("users")) {
                if (tel.equals(str(u, "tel"))) {
                    u.addProperty("password", pwd);
                    return new JsonObject();
                }
            }
            throw new Fail("该手机号还没有注册");
        });

        s.on("isopenidexist", r -> {
            String openid = r.str("openid");
            for (JsonObject u : s.all("users")) {
                if (openid.equals(str(u, "openid"))) {
                    signIn(u);
                    return v.user(u, true);
                }
            }
            throw new Fail("该第三方账号还没有注册");
        });

        s.on("thridlogin", r -> {
            String openid = r.has("openid") ? r.str("openid") : r.str("open_id");
            for (JsonObject u : s.all("users")) {
                if (openid.equals(str(u, "openid"))) {
                    signIn(u);
                    return v.user(u, true);
                }
            }
            JsonObject u = newUser(s, r.str("nickname"), r.str("avatar", ""), r.i("gender", 0));
            u.addProperty("openid", openid);
            u.addProperty("birthday", r.str("birthday", ""));
            u.addProperty("imei", r.str("imei", ""));
            u.addProperty("device_type", r.i("device_type", 1));
            return v.user(u, true);
        });

        s.on("getprivateinfo", r -> v.user(r.me(), true));

        s.on("modprivateinfo", r -> {
            JsonObject u = r.me();
            for (String k : new String[]{"avatar", "nickname", "birthday", "personDesc"}) {
                if (r.has(k)) {
                    u.addProperty(k, r.str(k, ""));
                }
            }
            if (r.has("gender")) {
                u.addProperty("gender", r.i("gender"));
            }
            if (r.has("quickmode")) {
                u.addProperty("quickmode", r.i("quickmode"));
            }
            if (r.has("backgroundImageId")) {
                JsonObject bg = s.need("bg_images", "id", r.i("backgroundImageId"), "背景图");
                u.addProperty("backgroundUrl", str(bg, "imageUrl"));
            }
            return v.user(u, true);
        });

        s.on("changememberzone", r -> {
            r.me().addProperty("current_zone", r.i("zone"));
            return v.user(r.me(), true);
        });

        s.on("setmemberfavor", r -> {
            r.me().addProperty("role_gender", r.i("role_gender"));
            r.me().addProperty("player_gender", r.i("player_gender"));
            return new JsonObject();
        });

        s.on("changeOnlineMode", r -> {
            r.me().addProperty("onlineMode", r.i("onlineMode"));
            return new JsonObject();
        });

        s.on("addplaywords", r -> {
            JsonObject u = r.me();
            u.addProperty("playwordcount", num(u, "playwordcount") + r.i("words"));
            JsonObject o = new JsonObject();
            o.addProperty("playwordcount", num(u, "playwordcount"));
            return o;
        });

        s.on("getconfig", r -> array(s.all("config")));

        s.on("timechecking", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("time", System.currentTimeMillis() / 1000);
            o.addProperty("timestamp", System.currentTimeMillis());
            return o;
        });

        s.on("normshr", r -> {
            JsonObject share = s.all("share_info").isEmpty() ? null : s.all("share_info").get(0);
            if (share == null) {
                throw new Fail("没有分享设置");
            }
            return share.deepCopy();
        });

        Action resource = r -> {
            JsonObject res = s.all("resources").isEmpty() ? null : s.all("resources").get(0);
            if (res == null) {
                throw new Fail("没有剧本资源");
            }
            return res.deepCopy();
        };
        s.on("actionplayresourceverno", resource);
        s.on("actionplayulxresourceverno", resource);

        s.on("appversion", r -> {
            JsonObject latest = null;
            for (JsonObject x : s.all("app_versions")) {
                if (latest == null || lng(x, "versionCode") > lng(latest, "versionCode")) {
                    latest = x;
                }
            }
            if (latest == null) {
                throw new Fail("没有版本信息");
            }
            JsonObject o = latest.deepCopy();
            o.addProperty("buildversion", lng(latest, "versionCode"));
            o.addProperty("canUpdate", lng(latest, "versionCode") > r.i("buildversion", 0));
            return o;
        });

        // ============================================================ 剧本、分类、角色、剧情

        s.on("getallcatagories", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : s.all("categories")) {
                a.add(v.category(c));
            }
            return a;
        });
        s.on("getcatagoriesnor", s.actionOf("getallcatagories"));
        s.on("action.ActionCatagory/getDiscoveryCatagories", s.actionOf("getallcatagories"));

        s.on("getallactions", r -> dramas(s, v, r, d -> true));

        s.on("getcatagoryactions", r -> {
            int c = r.i("catagoryid");
            return dramas(s, v, r, d -> num(d, "catagoryid") == c);
        });

        s.on("recommendactions", r -> dramas(s, v, r, d -> num(d, "isrecommend") == 1));
        s.on("getsysrecommendaction", s.actionOf("recommendactions"));

        s.on("actionsearch", r -> {
            String k = r.str("keywords");
            return dramas(s, v, r, d -> str(d, "name").contains(k) || str(d, "desc").contains(k));
        });

        s.on("getaction", r -> v.drama(s.need("dramas", "id", r.i("actionid"), "剧本"), r.me));

        s.on("homeinfo", r -> {
            JsonObject o = new JsonObject();
            o.add("recommendactions", dramas(s, v, r, d -> num(d, "isrecommend") == 1));
            JsonArray cats = new JsonArray();
            for (JsonObject c : s.all("categories")) {
                JsonObject co = v.category(c);
                co.addProperty("index", num(c, "index"));
                co.add("catagory_dramas", dramas(s, v, r, d -> num(d, "catagoryid") == num(c, "id")));
                cats.add(co);
            }
            o.add("recommendcatagories", cats);
            o.add("homebanners", array(s.all("banners")));
            JsonObject notice = s.all("notices").isEmpty() ? null : s.all("notices").get(0);
            o.addProperty("notice_text", notice == null ? "" : str(notice, "text"));
            JsonArray works = new JsonArray();
            for (JsonObject f : s.where("feeds", f -> num(f, "is_recommend") == 1)) {
                works.add(v.feed(f, r.me));
            }
            o.add("works", works);
            return o;
        });

        s.on("fana", r -> {
            int actionId = r.i("actionid");
            s.need("dramas", "id", actionId, "剧本");
            int me = r.myId();
            s.toggle("drama_fans", "actionid", actionId, "userid", me, r.i("action") == 1);
            return new JsonObject();
        });

        s.on("action.ActionFans/batchFan", r -> {
            int me = r.myId();
            for (int actionId : ids(r.p.get("actionids"))) {
                s.need("dramas", "id", actionId, "剧本");
                s.toggle("drama_fans", "actionid", actionId, "userid", me, r.i("action") == 1);
            }
            return new JsonObject();
        });

        s.on("userfocusedactions", r -> {
            int me = r.myId();
            return dramas(s, v, r, d -> !s.where("drama_fans", f -> num(f, "actionid") == num(d, "id") && num(f, "userid") == me).isEmpty());
        });

        s.on("userfocusedactioncount", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("count", s.where("drama_fans", f -> num(f, "userid") == r.myId()).size());
            return o;
        });

        s.on("actionfans", r -> {
            int actionId = r.i("actionid");
            List<JsonObject> fans = new ArrayList<>();
            for (JsonObject f : s.where("drama_fans", f -> num(f, "actionid") == actionId)) {
                JsonObject u = v.user(num(f, "userid"));
                if (u != null) {
                    fans.add(v.user(u, false));
                }
            }
            return page(fans, r);
        });

        Action allRoles = r -> v.roles(r.i("actionid"));
        s.on("getallactionroles", allRoles);
        s.on("action.Action/getallactionroles", allRoles);

        s.on("getactionplays", r -> {
            int actionId = r.i("actionid");
            int role1 = r.i("role1", -1);
            int role2 = r.i("role2", -1);
            JsonArray a = new JsonArray();
            for (JsonObject st : s.where("stories", x -> num(x, "actionid") == actionId && num(x, "status") == 1 && num(x, "private_owner") == 0)) {
                if (role1 != -1 && num(st, "role1") != role1 && num(st, "role2") != role1) {
                    continue;
                }
                if (role2 != -1 && num(st, "role1") != role2 && num(st, "role2") != role2) {
                    continue;
                }
                a.add(v.story(st));
            }
            return a;
        });

        // TagsDataVo：按类型放在 actiontags(0)/plottags(1)/membertags(2)/playtags(3) 里，每类按分类分组（TagVo）
        s.on("gettags", r -> {
            int type = r.i("type");
            String[] keys = {"actiontags", "plottags", "membertags", "playtags"};
            if (type < 0 || type >= keys.length) {
                throw new Fail("没有这类标签");
            }
            java.util.Map<Integer, JsonObject> groups = new java.util.LinkedHashMap<>();
            for (JsonObject t : s.where("tags", t -> num(t, "type") == type)) {
                int c = num(t, "catagory_id");
                JsonObject g = groups.get(c);
                if (g == null) {
                    JsonObject cat = s.find("categories", "id", c);
                    g = new JsonObject();
                    g.addProperty("id", c);
                    g.addProperty("name", cat == null ? new String[]{"剧本标签", "剧情标签", "用户标签", "对戏标签"}[type] : str(cat, "name"));
                    g.addProperty("type", type);
                    g.add("tags", new JsonArray());
                    groups.put(c, g);
                }
                g.getAsJsonArray("tags").add(t.deepCopy());
            }
            JsonObject o = new JsonObject();
            for (int i = 0; i < keys.length; i++) {
                o.add(keys[i], i == type ? array(new ArrayList<>(groups.values())) : new JsonArray());
            }
            return o;
        });

        s.on("isactionexistcategory", r -> {
            String name = r.str("name");
            int c = r.i("catagoryid");
            if (!s.where("dramas", d -> name.equals(str(d, "name")) && num(d, "catagoryid") == c).isEmpty()) {
                throw new Fail("该分类下已有同名剧本");
            }
            return new JsonObject();
        });

        // 投稿剧本（ugcdevoteaction）和修改（moddevoteaction）
        s.on("ugcdevoteaction", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("name", r.str("name"));
            d.addProperty("bg_icon", r.str("bg_icon", ""));
            d.addProperty("catagoryid", r.i("catagoryid"));
            s.need("categories", "id", r.i("catagoryid"), "分类");
            d.addProperty("desc", r.str("desc", ""));
            d.add("tags", ActionServer.copy(r.p.get("tag_id")));
            d.addProperty("devoter_id", r.myId());
            d.addProperty("status", 1);
            d.addProperty("original", 1);
            d.addProperty("create_time", now());
            s.insert("dramas", d);
            return v.drama(d, r.me);
        });
        s.on("moddevoteaction", r -> {
            JsonObject d = s.need("dramas", "id", r.i("actionid"), "剧本");
            mine(r, d, "devoter_id");
            d.addProperty("name", r.str("name"));
            d.addProperty("bg_icon", r.str("bg_icon", str(d, "bg_icon")));
            d.addProperty("catagoryid", r.i("catagoryid", num(d, "catagoryid")));
            d.addProperty("desc", r.str("desc", str(d, "desc")));
            if (r.has("tag_id")) {
                d.add("tags", ActionServer.copy(r.p.get("tag_id")));
            }
            return v.drama(d, r.me);
        });
        s.on("ugcdevotedactions", r -> {
            int uid = r.i("userId", 0) == 0 ? r.myId() : r.i("userId");  // userId 0：看自己
            JsonArray a = new JsonArray();
            for (JsonObject d : s.where("dramas", d -> num(d, "devoter_id") == uid)) {
                a.add(v.drama(d, r.me));
            }
            return a;
        });
        s.on("delaction", r -> {
            JsonObject d = s.need("dramas", "id", r.i("actionid"), "剧本");
            mine(r, d, "devoter_id");
            s.remove("dramas", x -> x == d);
            return new JsonObject();
        });
        s.on("setactionhot", r -> {
            admin(r);
            s.need("dramas", "id", r.i("actionid"), "剧本").addProperty("isrecommend", r.i("isrecommend"));
            return new JsonObject();
        });

        // 投稿角色
        s.on("ugcdevoterole", r -> {
            s.need("dramas", "id", r.i("actionid"), "剧本");
            JsonObject role = new JsonObject();
            role.addProperty("actionid", r.i("actionid"));
            role.addProperty("name", r.str("name"));
            role.addProperty("gender", r.i("gender", 0));
            role.addProperty("avatar", r.str("avatar", ""));
            role.addProperty("desc", r.str("desc", ""));
            role.addProperty("devoter_id", r.myId());
            role.addProperty("status", 1);
            s.insert("roles", role);
            return v.role(role);
        });
        s.on("moddevoterole", r -> {
            JsonObject role = s.need("roles", "id", r.i("ugcroleid"), "角色");
            mine(r, role, "devoter_id");
            role.addProperty("name", r.str("name"));
            role.addProperty("gender", r.i("gender", num(role, "gender")));
            role.addProperty("avatar", r.str("avatar", str(role, "avatar")));
            role.addProperty("desc", r.str("desc", str(role, "desc")));
            return v.role(role);
        });
        s.on("ugcdevotedroles", r -> {
            int uid = r.i("userId", 0) == 0 ? r.myId() : r.i("userId");  // userId 0：看自己
            JsonArray a = new JsonArray();
            for (JsonObject role : s.where("roles", x -> num(x, "devoter_id") == uid)) {
                a.add(v.role(role));
            }
            return a;
        });
        s.on("delrole", r -> {
            JsonObject role = s.need("roles", "id", r.i("roleid"), "角色");
            mine(r, role, "devoter_id");
            s.remove("roles", x -> x == role);
            return new JsonObject();
        });

        // 投稿剧情
        s.on("ugcdevoteactionplay", r -> {
            s.need("dramas", "id", r.i("actionid"), "剧本");
            JsonObject st = story(s, r, new JsonObject());
            st.addProperty("actionid", r.i("actionid"));
            st.addProperty("devoter_id", r.myId());
            st.addProperty("status", 1);
            s.insert("stories", st);
            return v.story(st);
        });
        s.on("moddevoteactionplay", r -> {
            JsonObject st = s.need("stories", "id", r.i("ugcactionplayid"), "剧情");
            mine(r, st, "devoter_id");
            story(s, r, st);
            return v.story(st);
        });
        s.on("ugcdevotedactionplays", r -> {
            int uid = r.i("userId", 0) == 0 ? r.myId() : r.i("userId");  // userId 0：看自己
            JsonArray a = new JsonArray();
            for (JsonObject st : s.where("stories", x -> num(x, "devoter_id") == uid && num(x, "private_owner") == 0)) {
                a.add(v.story(st));
            }
            return a;
        });
        s.on("delplot", r -> {
            JsonObject st = s.need("stories", "id", r.i("plotid"), "剧情");
            mine(r, st, "devoter_id");
            s.remove("stories", x -> x == st);
            return new JsonObject();
        });
        s.on("setplothot", r -> {
            admin(r);
            s.need("stories", "id", r.i("plotid"), "剧情").addProperty("isrecommend", r.i("isrecommend"));
            return new JsonObject();
        });
        s.on("recommendroleplays", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject st : s.where("stories", x -> num(x, "isrecommend") == 1 && num(x, "status") == 1)) {
                list.add(v.story(st));
            }
            return r.has("pindex") ? page(list, r) : array(list);
        });

        // 未读的审核结果：本人投稿里已审核（1 通过、2 未通过；0 是审核中，还没有结果）且还没看过的
        s.on("ugc.UgcVerify/unReadCount", r -> {
            int me = r.myId();
            int dramas = s.where("dramas", d -> num(d, "devoter_id") == me && num(d, "status") != 0 && !bool(d, "read")).size();
            int roles = s.where("roles", d -> num(d, "devoter_id") == me && num(d, "status") != 0 && !bool(d, "read")).size();
            int plots = s.where("stories", d -> num(d, "devoter_id") == me && num(d, "status") != 0 && !bool(d, "read")).size();
            JsonObject o = new JsonObject();
            o.addProperty("unReadActionCount", dramas);
            o.addProperty("unReadRoleCount", roles);
            o.addProperty("unReadPlotCount", plots);
            o.addProperty("unReadTotalCount", dramas + roles + plots);
            return o;
        });
        s.on("ugc.UgcVerify/read", r -> {
            int type = r.i("type");
            String table = type == 1 ? "dramas" : type == 2 ? "stories" : type == 3 ? "roles" : null;
            if (table == null) {
                throw new Fail("type 只能是 1、2、3");
            }
            for (JsonObject d : s.where(table, x -> num(x, "devoter_id") == r.myId())) {
                d.addProperty("read", true);
            }
            return new JsonObject();
        });

        // ============================================================ 对戏

        // 发起招募（一个人先占一个角色）
        s.on("createsole", r -> {
            JsonObject p = newPlay(s, r);
            p.addProperty("player1", r.myId());
            p.addProperty("status", 0);
            s.insert("plays", p);
            JsonObject o = new JsonObject();
            o.addProperty("userplayid", num(p, "id"));
            o.addProperty("inlist", 0);
            o.add("details", v.play(p, r.me));
            return o;
        });
        s.on("play.Play/createPlay", r -> {
            JsonObject p = newPlay(s, r);
            // 没有 force 时先看别人还在等的招募：同剧本、两个角色对调的，回答 inlist 1 和那场戏，不新建
            List<JsonObject> same = s.where("plays", x -> num(x, "status") == 0 && num(x, "player1") != r.myId()
                    && num(x, "actionid") == num(p, "actionid") && num(x, "role1") == num(p, "role2") && num(x, "role2") == num(p, "role1"));
            if (r.i("force", 0) != 1 && !same.isEmpty()) {
                JsonObject o = new JsonObject();
                o.addProperty("userplayid", num(same.get(0), "id"));
                o.addProperty("inlist", 1);
                o.add("details", v.play(same.get(0), r.me));
                return o;
            }
            p.addProperty("player1", r.myId());
            if (r.has("playerid")) {
                s.need("users", "id", r.i("playerid"), "对方用户");
                p.addProperty("player2", r.i("playerid"));
                p.addProperty("status", 1);
            } else {
                p.addProperty("status", 0);
            }
            for (String k : new String[]{"role1_private_avatar", "role2_private_avatar", "private_action_img"}) {
                p.addProperty(k, r.str(k, ""));
            }
            p.addProperty("rewardAmount", r.i("rewardAmount", 0));
            s.insert("plays", p);
            // 有对方时戏直接开始；否则进招募列表
            JsonObject o = new JsonObject();
            o.addProperty("userplayid", num(p, "id"));
            o.addProperty("inlist", 0);
            o.add("details", v.play(p, r.me));
            return o;
        });
        // 和指定玩家直接开戏
        s.on("createcp", r -> {
            s.need("users", "id", r.i("playerid"), "对方用户");
            JsonObject p = newPlay(s, r);
            p.addProperty("player1", r.myId());
            p.addProperty("player2", r.i("playerid"));
            p.addProperty("status", 1);
            s.insert("plays", p);
            return v.play(p, r.me);
        });
        // 接受招募
        Action join = r -> {
            JsonObject p = s.need("plays", "id", r.i("userplayid"), "戏");
            if (num(p, "status") != 0) {
                throw new Fail("这场戏已经开始了");
            }
            if (num(p, "player1") == r.myId()) {
                throw new Fail("不能接自己的招募");
            }
            if (r.i("roleid", 0) > 0 && num(p, "role2") == 0) {
                p.addProperty("role2", r.i("roleid"));
            }
            p.addProperty("player2", r.myId());
            p.addProperty("status", 1);
            return v.play(p, r.me);
        };
        s.on("formcp", join);
        s.on("ackcreatecp", join);

        s.on("quitcreatesole", r -> {
            JsonObject p = s.need("plays", "id", r.i("userplayid"), "戏");
            mine(r, p, "player1");
            s.remove("plays", x -> x == p);
            return new JsonObject();
        });

        s.on("getuserplay", r -> v.play(s.need("plays", "id", r.i("userplayid"), "戏"), r.me));

        s.on("getmyuserplays", r -> {
            int uid = r.i("userid", r.myId());
            boolean onlyMine = r.i("mine", 0) == 1;
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : s.all("plays")) {
                boolean in = num(p, "player1") == uid || num(p, "player2") == uid;
                if (!in || hidden(p, uid)) {
                    continue;
                }
                // mine=1：本人发起、还在招募中的戏（招募页“我的”）
                if (onlyMine && (num(p, "player1") != uid || num(p, "status") != 0)) {
                    continue;
                }
                list.add(v.play(p, s.find("users", "id", uid)));
            }
            return array(list);
        });

        s.on("getalluserplays", r -> playList(s, v, r, p -> num(p, "status") == 0));
        // 推荐：合本人偏好（setmemberfavor 的角色性别、对方性别，2 为不限）的招募
        s.on("recommenduserplays", r -> {
            JsonObject me = r.me();
            int roleGender = me.has("role_gender") ? num(me, "role_gender") : 2;
            int playerGender = me.has("player_gender") ? num(me, "player_gender") : 2;
            return playList(s, v, r, p -> {
                if (num(p, "status") != 0 || num(p, "player1") == num(me, "id")) {
                    return false;
                }
                JsonObject free = s.find("roles", "id", num(p, "role2"));
                JsonObject owner = s.find("users", "id", num(p, "player1"));
                return (roleGender == 2 || free == null || num(free, "gender") == roleGender)
                        && (playerGender == 2 || owner == null || num(owner, "gender") == playerGender);
            });
        });
        s.on("getcatagoryuserplays", r -> {
            int c = r.i("catagoryid");
            return playList(s, v, r, p -> {
                JsonObject d = s.find("dramas", "id", num(p, "actionid"));
                return num(p, "status") == 0 && d != null && num(d, "catagoryid") == c;
            });
        });
        s.on("getactionuserplays", r -> {
            int a = r.i("actionid");
            return playList(s, v, r, p -> num(p, "status") == 0 && num(p, "actionid") == a);
        });
        // 喜欢：本人关注（fana）的剧本里的招募
        s.on("getmylikeuserplays", r -> {
            int me = r.myId();
            return playList(s, v, r, p -> num(p, "status") == 0
                    && !s.where("drama_fans", f -> num(f, "actionid") == num(p, "actionid") && num(f, "userid") == me).isEmpty());
        });

        s.on("deleteuserplay", r -> {
            JsonObject p = s.need("plays", "id", r.i("userplayid"), "戏");
            int me = r.myId();
            if (num(p, "player1") != me && num(p, "player2") != me) {
                throw new Fail("不是你的戏");
            }
            String exit = str(p, "exitUserIds");
            p.addProperty("exitUserIds", exit.isEmpty() ? String.valueOf(me) : exit + "," + me);
            return new JsonObject();
        });
        s.on("hidemeuserplay", r -> {
            JsonObject p = s.need("plays", "id", r.i("userplayid"), "戏");
            JsonArray hid = p.has("hiddenFor") ? p.getAsJsonArray("hiddenFor") : new JsonArray();
            hid.add(r.myId());
            p.add("hiddenFor", hid);
            return new JsonObject();
        });

        // 快速匹配：进入等待队列，队列里有别人就配成一场，用第一个推荐的公开剧情（先等的人演角色一）
        s.on("quickaction", r -> {
            int me = r.myId();
            for (JsonObject q : s.all("quick_queue")) {
                if (num(q, "userId") != me) {
                    List<JsonObject> plots = s.where("stories", x -> num(x, "isrecommend") == 1 && num(x, "status") == 1 && num(x, "private_owner") == 0);
                    if (plots.isEmpty()) {
                        throw new Fail("没有可以匹配的剧情");
                    }
                    JsonObject st = plots.get(0);
                    s.remove("quick_queue", x -> x == q);
                    JsonObject p = new JsonObject();
                    p.addProperty("actionid", num(st, "actionid"));
                    p.addProperty("role1", num(st, "role1"));
                    p.addProperty("role2", num(st, "role2"));
                    p.addProperty("actionplayid", num(st, "id"));
                    p.addProperty("title", str(st, "title"));
                    p.addProperty("content", str(st, "content"));
                    p.add("tags", ActionServer.copy(st.get("tags")));
                    p.addProperty("player1", num(q, "userId"));
                    p.addProperty("player2", me);
                    p.addProperty("status", 1);
                    p.addProperty("create_time", now());
                    s.insert("plays", p);
                    return v.play(p, r.me);
                }
            }
            if (s.where("quick_queue", q -> num(q, "userId") == me).isEmpty()) {
                JsonObject q = new JsonObject();
                q.addProperty("userId", me);
                s.insert("quick_queue", q);
            }
            return new JsonObject();
        });
        s.on("quitquickaction", r -> {
            int me = r.myId();
            s.remove("quick_queue", q -> num(q, "userId") == me);
            return new JsonObject();
        });

        s.on("sharechathistory", r -> {
            JsonObject p = s.need("plays", "id", r.i("userplayid"), "戏");
            p.addProperty("chatimage", r.str("chatimage"));
            return new JsonObject();
        });

        s.on("saveChatFile", r -> {
            JsonObject f = new JsonObject();
            f.addProperty("userId", r.myId());
            f.addProperty("chatFilePath", r.str("chatFilePath"));
            f.addProperty("length", r.l("length"));
            f.addProperty("create_time", now());
            s.insert("chat_files", f);
            return new JsonObject();
        });
        s.on("loadChatFile", r -> {
            JsonObject last = null;
            for (JsonObject f : s.where("chat_files", x -> num(x, "userId") == r.myId())) {
                last = f;
            }
            if (last == null) {
                throw new Fail("没有可同步的聊天记录");
            }
            JsonObject o = last.deepCopy();
            o.addProperty("url", str(last, "chatFilePath"));
            return o;
        });
        s.on("checkCanSync", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("canSync", lng(r.me(), "messageSyncEndAt") > System.currentTimeMillis());
            return o;
        });
        s.on("notifyDownloadDbSuccess", r -> new JsonObject());

        // ============================================================ 关注、粉丝、主页

        s.on("fanu", r -> {
            int me = r.myId();
            int to = r.i("userid");
            s.need("users", "id", to, "用户");
            s.toggle("follows", "from", me, "to", to, r.i("action") == 1);
            return new JsonObject();
        });
        s.on("isfocus", r -> {
            int me = r.myId();
            int to = r.i("userid");
            JsonObject o = new JsonObject();
            o.addProperty("isfocus", s.where("follows", f -> num(f, "from") == me && num(f, "to") == to).isEmpty() ? 0 : 1);
            return o;
        });
        s.on("fans", r -> {
            int me = r.myId();
            // 应用发 tab 1 为关注、2 为粉丝（FriendsActivity）
            boolean focus = r.i("tab", 0) != 2;
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject f : s.where("follows", f -> focus ? num(f, "from") == me : num(f, "to") == me)) {
                JsonObject u = v.user(focus ? num(f, "to") : num(f, "from"));
                if (u != null) {
                    users.add(v.user(u, false));
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("focus_count", s.where("follows", f -> num(f, "from") == me).size());
            o.addProperty("fan_count", s.where("follows", f -> num(f, "to") == me).size());
            o.add("users", page(users, r));
            return o;
        });
        s.on("getmastercard", r -> {
            long no = r.l("userno");
            for (JsonObject u : s.all("users")) {
                if (str(u, "userno").equals(String.valueOf(no))) {
                    return v.user(u, false);
                }
            }
            throw new Fail("没有这个用户");
        });
        s.on("getfriend", r -> {
            JsonObject u = s.need("users", "id", r.i("userid"), "用户");
            int uid = num(u, "id");
            JsonObject o = new JsonObject();
            o.add("userinfo", v.user(u, false));
            o.addProperty("fanscount", s.where("follows", f -> num(f, "to") == uid).size());
            o.addProperty("focus", r.me == null || s.where("follows", f -> num(f, "from") == num(r.me, "id") && num(f, "to") == uid).isEmpty() ? 0 : 1);
            o.add("badges", v.badges(uid));
            o.add("tags", new JsonArray());
            JsonArray storys = new JsonArray();
            for (JsonObject st : s.where("user_stories", x -> num(x, "author_id") == uid)) {
                storys.add(v.userStory(st, r.me));
            }
            o.add("storys", storys);
            JsonArray feeds = new JsonArray();
            for (JsonObject f : s.where("feeds", x -> num(x, "member_id") == uid)) {
                feeds.add(v.feed(f, r.me));
            }
            o.add("feeds", feeds);
            o.addProperty("online", num(u, "onlineMode") != -1);
            o.addProperty("diamondCount", num(u, "diamond"));
            o.addProperty("box_office", num(u, "box_office"));
            o.addProperty("isVip", v.isVip(u));
            return o;
        });
        s.on("getAllUsers", r -> {
            String key = r.str("keyword", "");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject u : s.all("users")) {
                if (key.isEmpty() || str(u, "nickname").contains(key) || str(u, "userno").contains(key)) {
                    list.add(v.user(u, false));
                }
            }
            return page(list, r);
        });
        s.on("home.Home/report", r -> {
            JsonObject rep = new JsonObject();
            rep.addProperty("member_id", r.myId());
            rep.addProperty("data_id", r.l("data_id"));
            rep.addProperty("data_type", r.i("data_type"));
            rep.addProperty("report_content", r.str("report_content"));
            rep.addProperty("report_img", r.str("report_img", ""));
            rep.addProperty("create_time", now());
            s.insert("reports", rep);
            return new JsonObject();
        });

        // 黑名单
        s.on("vip.Vip/defriend", r -> {
            JsonObject u = s.need("users", "id", r.l("defriend_id"), "用户");
            int me = r.myId();
            if (s.where("blacklist", b -> num(b, "member_id") == me && num(b, "defriend_id") == num(u, "id")).isEmpty()) {
                JsonObject b = new JsonObject();
                b.addProperty("member_id", me);
                b.addProperty("defriend_id", num(u, "id"));
                b.addProperty("create_time", now());
                s.insert("blacklist", b);
            }
            return new JsonObject();
        });
        s.on("vip.Vip/listDefriend", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject b : s.where("blacklist", x -> num(x, "member_id") == r.myId())) {
                JsonObject u = v.user(num(b, "defriend_id"));
                JsonObject o = b.deepCopy();
                o.addProperty("defriend_nickname", u == null ? "" : str(u, "nickname"));
                o.addProperty("defriend_avatar", u == null ? "" : str(u, "avatar"));
                o.addProperty("defriend_userno", u == null ? 0 : num(u, "userno"));
                a.add(o);
            }
            return a;
        });
        s.on("vip.Vip/removeDefriend", r -> {
            int id = r.i("id");
            if (!s.remove("blacklist", b -> num(b, "id") == id && num(b, "member_id") == r.myId())) {
                throw new Fail("黑名单里没有这一条");
            }
            return new JsonObject();
        });
        s.on("vip.Vip/isDefriend", r -> {
            int other = r.i("friend_id");
            int me = r.myId();
            JsonObject otherUser = s.need("users", "id", other, "用户");
            JsonObject o = new JsonObject();
            o.addProperty("isDefriend", s.where("blacklist", b -> num(b, "member_id") == other && num(b, "defriend_id") == me).isEmpty() ? 0 : 1);
            // 对方隐身时，要开通了消息发送服务才能发
            boolean invisible = num(otherUser, "onlineMode") == -1;
            o.addProperty("canSendMessage", !invisible || lng(r.me(), "messageSendEndAt") > System.currentTimeMillis() ? 1 : 0);
            return o;
        });

        // ============================================================ 故事、作品、动态

        s.on("sharestory", r -> {
            JsonObject st = r.p.deepCopy();
            st.remove("id");
            st.addProperty("author_id", r.myId());
            if (r.has("play_id")) {
                JsonObject p = s.find("plays", "id", r.i("play_id"));
                if (p != null) {
                    st.addProperty("actionid", num(p, "actionid"));
                }
            }
            st.addProperty("create_time", now());
            s.insert("user_stories", st);
            return v.userStory(st, r.me);
        });
        Action storyList = r -> {
            List<JsonObject> list = new ArrayList<>();
            String name = r.str("__name", "");
            for (JsonObject st : s.all("user_stories")) {
                if (name.equals("actionstorylist") && num(st, "actionid") != r.i("actionid")) {
                    continue;
                }
                if (name.equals("storyrecommendlist") && num(st, "is_recommend") != 1) {
                    continue;
                }
                if (name.equals("mystorylist") && num(st, "author_id") != r.myId()) {
                    continue;
                }
                list.add(v.userStory(st, r.me));
            }
            java.util.Collections.reverse(list);
            int pcount = r.i("pcount", Math.max(1, list.size()));
            JsonObject o = new JsonObject();
            o.addProperty("pageIndex", Math.max(1, r.i("pindex", 1)));
            o.addProperty("pageSize", pcount);
            o.addProperty("totalCount", list.size());
            o.addProperty("pageTotal", (list.size() + pcount - 1) / pcount);
            o.add("data", page(list, r));
            return o;
        };
        for (String n : new String[]{"storylist", "storyrecommendlist", "mystorylist", "actionstorylist"}) {
            s.on(n, r -> {
                r.p.addProperty("__name", n);
                return storyList.run(r);
            });
        }
        s.on("storydetail", r -> v.userStoryDetail(s.need("user_stories", "id", r.i("story_id"), "故事"), r.me));
        s.on("likestory", r -> {
            int id = r.i("story_id");
            s.need("user_stories", "id", id, "故事");
            int me = r.myId();
            s.remove("story_likes", l -> num(l, "storyId") == id && num(l, "userId") == me);
            if (r.i("like") == 1) {
                JsonObject l = new JsonObject();
                l.addProperty("storyId", id);
                l.addProperty("userId", me);
                l.addProperty("read", false);
                s.insert("story_likes", l);
            }
            return new JsonObject();
        });
        s.on("delstory", r -> {
            JsonObject st = s.need("user_stories", "id", r.i("story_id"), "故事");
            mine(r, st, "author_id");
            s.remove("user_stories", x -> x == st);
            return new JsonObject();
        });
        s.on("mystorylikecount", r -> {
            int me = r.myId();
            int count = 0;
            for (JsonObject st : s.where("user_stories", x -> num(x, "author_id") == me)) {
                count += s.where("story_likes", l -> num(l, "storyId") == num(st, "id")).size();
            }
            JsonObject o = new JsonObject();
            o.addProperty("unreadcount", count);
            return o;
        });
        s.on("recommendstory", r -> {
            admin(r);
            s.need("user_stories", "id", r.i("storyId"), "故事").addProperty("is_recommend", r.i("recommend"));
            return new JsonObject();
        });
        s.on("forbidrecommendstory", r -> {
            JsonObject st = s.need("user_stories", "id", r.i("story_id"), "故事");
            mine(r, st, "author_id");
            st.addProperty("forbid_recommend", r.i("forbid"));
            return new JsonObject();
        });
        s.on("hidename", r -> {
            JsonObject st = s.need("user_stories", "id", r.i("story_id"), "故事");
            st.addProperty("hide_name", 1);
            return new JsonObject();
        });

        // 动态
        s.on("sendMoment", r -> {
            JsonObject m = new JsonObject();
            m.addProperty("userId", r.myId());
            m.addProperty("content", r.str("content", ""));
            m.addProperty("imageUrls", r.str("imageUrls", ""));
            m.addProperty("voiceUrl", r.str("voiceUrl", ""));
            m.addProperty("voiceLength", r.i("voiceLength", 0));
            m.addProperty("type", r.has("voiceUrl") ? 1 : 0);
            if (str(m, "content").isEmpty() && str(m, "imageUrls").isEmpty() && str(m, "voiceUrl").isEmpty()) {
                throw new Fail("动态内容不能为空");
            }
            m.addProperty("time", System.currentTimeMillis());
            m.addProperty("create_time", now());
            s.insert("moments", m);
            return v.moment(m, r.me);
        });
        s.on("getMomentList", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : s.all("moments")) {
                list.add(v.moment(m, r.me));
            }
            java.util.Collections.reverse(list);
            return page(list, r);
        });
        s.on("getUserMomentList", r -> {
            int uid = r.i("userId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : s.where("moments", x -> num(x, "userId") == uid)) {
                list.add(v.moment(m, r.me));
            }
            java.util.Collections.reverse(list);
            return page(list, r);
        });
        s.on("getMomentDetail", r -> v.moment(s.need("moments", "id", r.i("momentId"), "动态"), r.me));
        s.on("zanMoment", r -> {
            int id = r.i("momentId");
            s.need("moments", "id", id, "动态");
            int me = r.myId();
            s.toggle("moment_zans", "momentId", id, "userId", me, r.i("action") == 1);
            return new JsonObject();
        });
        s.on("postCommentMoment", r -> {
            int id = r.i("momentId");
            s.need("moments", "id", id, "动态");
            JsonObject c = new JsonObject();
            c.addProperty("momentId", id);
            c.addProperty("userId", r.myId());
            c.addProperty("content", r.str("content"));
            int toUid = 0;
            if (r.has("replyId")) {
                // 客户端（MomentDetailsActivity.reply）传的是被回复评论的作者 uid
                toUid = num(s.need("users", "id", r.i("replyId"), "用户"), "id");
            }
            c.addProperty("toUid", toUid);
            c.addProperty("time", System.currentTimeMillis());
            c.addProperty("create_time", now());
            s.insert("moment_comments", c);
            JsonObject o = new JsonObject();
            o.addProperty("id", num(c, "id"));
            return o;
        });
        s.on("deleteMomentComment", r -> {
            JsonObject c = s.need("moment_comments", "id", r.i("commentId"), "评论");
            mine(r, c, "userId");
            s.remove("moment_comments", x -> x == c);
            return new JsonObject();
        });
        s.on("deleteMoment", r -> {
            JsonObject m = s.need("moments", "id", r.i("momentId"), "动态");
            mine(r, m, "userId");
            s.remove("moments", x -> x == m);
            s.remove("moment_comments", c -> num(c, "momentId") == num(m, "id"));
            s.remove("moment_zans", z -> num(z, "momentId") == num(m, "id"));
            return new JsonObject();
        });

        // 自戏作品（feed）
        s.on("feed.Feed/createFeed", r -> {
            JsonObject f = new JsonObject();
            f.addProperty("member_id", r.myId());
            f.addProperty("role_id", r.i("role_id"));
            f.addProperty("content", r.str("content"));
            f.addProperty("role_private_avatar", r.str("role_private_avatar", ""));
            f.addProperty("feed_type", 2); // 2 = 自戏（UserWorksListFragment / UserWorksListAdapter 按 2 认自戏）
            f.addProperty("create_time", now());
            s.insert("feeds", f);
            return v.feed(f, r.me);
        });
        feedList(s, v, "feed.Feed/feedList", (r, f) -> true);
        feedList(s, v, "feed.Feed/myFeedList", (r, f) -> num(f, "member_id") == r.myId());
        feedList(s, v, "feed.Feed/feedAttentionList", (r, f) -> !s.where("follows", x -> num(x, "from") == r.myId() && num(x, "to") == num(f, "member_id")).isEmpty());
        feedList(s, v, "feed.Feed/discoveryRecommend", (r, f) -> num(f, "is_recommend") == 1);
        feedList(s, v, "feed.Feed/discoveryCatagories", (r, f) -> {
            JsonObject role = s.find("roles", "id", num(f, "role_id"));
            JsonObject d = role == null ? null : s.find("dramas", "id", num(role, "actionid"));
            return d != null && num(d, "catagoryid") == r.i("catagoryid");
        });
        feedList(s, v, "feed.Feed/actionFeedList", (r, f) -> {
            JsonObject role = s.find("roles", "id", num(f, "role_id"));
            return role != null && num(role, "actionid") == r.i("actionid");
        });
        s.on("feed.Feed/feedDetail", r -> {
            JsonObject f = s.need("feeds", "id", r.i("feed_id"), "作品");
            int id = num(f, "id");
            JsonObject o = new JsonObject();
            JsonObject feed = v.feed(f, r.me);
            JsonObject role = s.find("roles", "id", num(f, "role_id"));
            feed.addProperty("action_id", role == null ? 0 : num(role, "actionid"));
            feed.addProperty("del_flag", 0);
            o.add("feed", feed);
            JsonArray comments = new JsonArray();
            for (JsonObject c : s.where("feed_comments", c -> num(c, "feedId") == id)) {
                comments.add(v.feedComment(c));
            }
            o.add("comments", comments);
            JsonArray tippings = new JsonArray();
            for (JsonObject g : s.where("gift_records", g -> num(g, "feed_id") == id)) {
                JsonObject t = new JsonObject();
                JsonObject u = v.user(num(g, "sender_id"));
                t.addProperty("memberid", num(g, "sender_id"));
                t.addProperty("member_avatar", u == null ? "" : str(u, "avatar"));
                tippings.add(t);
            }
            o.add("tippings", tippings);
            o.addProperty("feedLikeCount", s.where("feed_likes", l -> num(l, "feedId") == id).size());
            o.addProperty("islike", r.me != null && !s.where("feed_likes", l -> num(l, "feedId") == id && num(l, "userId") == num(r.me, "id")).isEmpty());
            return o;
        });
        s.on("feed.Feed/feedLike", r -> {
            int id = r.i("feed_id");
            s.need("feeds", "id", id, "作品");
            int me = r.myId();
            s.toggle("feed_likes", "feedId", id, "userId", me, r.i("like") == 1);
            return new JsonObject();
        });
        s.on("feed.Feed/feedComment", r -> {
            int id = r.has("feed_id") ? r.i("feed_id") : r.i("feedId");
            // type 1：故事的评论（UserStoryDetailActivity 以故事 id 作 feedId），按 storyId 记，故事详情按它读
            boolean story = r.i("type", 1) == 1;
            s.need(story ? "user_stories" : "feeds", "id", id, story ? "故事" : "作品");
            JsonObject c = new JsonObject();
            c.addProperty(story ? "storyId" : "feedId", id);
            c.addProperty("member_id", r.myId());
            c.addProperty("comment", r.str("comment"));
            c.addProperty("type", r.i("type", 1));
            c.addProperty("create_time", now());
            s.insert("feed_comments", c);
            return v.feedComment(c);
        });
        s.on("feed.Feed/feedReply", r -> {
            int id = r.has("feed_id") ? r.i("feed_id") : r.i("feedId");
            boolean story = r.i("type", 2) == 1;
            s.need(story ? "user_stories" : "feeds", "id", id, story ? "故事" : "作品");
            JsonObject c = new JsonObject();
            c.addProperty(story ? "storyId" : "feedId", id);
            c.addProperty("member_id", r.myId());
            c.addProperty("reply_id", r.has("reply_to_id") ? r.i("reply_to_id") : r.i("replyToId"));
            c.addProperty("comment", r.has("reply_content") ? r.str("reply_content") : r.str("replyContent"));
            c.addProperty("type", r.i("type", 2));
            c.addProperty("create_time", now());
            s.insert("feed_comments", c);
            return v.feedComment(c);
        });
        s.on("feed.Feed/deleteComment", r -> {
            JsonObject c = s.need("feed_comments", "id", r.i("commentId"), "评论");
            mine(r, c, "member_id");
            s.remove("feed_comments", x -> x == c);
            return new JsonObject();
        });
        s.on("feed.Feed/deleteFeed", r -> {
            JsonObject f = s.need("feeds", "id", r.i("feed_id"), "作品");
            mine(r, f, "member_id");
            s.remove("feeds", x -> x == f);
            return new JsonObject();
        });
        s.on("feed.Feed/recommendFeed", r -> {
            admin(r);
            s.need("feeds", "id", r.i("feed_id"), "作品").addProperty("is_recommend", r.i("recommend"));
            return new JsonObject();
        });
        // 选角色（RSSearchRoleListVo / RSRoleVo / RSRoleListVo）
        s.on("feed.Feed/searchRole", r -> {
            String k = r.str("roleName");
            JsonArray a = new JsonArray();
            for (JsonObject role : s.where("roles", x -> num(x, "status") == 1 && str(x, "name").contains(k))) {
                a.add(v.role(role));
            }
            JsonObject o = new JsonObject();
            o.add("roleList", a);
            return o;
        });
        s.on("feed.Feed/hotRoleList", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject role : s.where("roles", x -> num(x, "status") == 1)) {
                list.add(v.role(role));
            }
            list.sort(Comparator.comparingInt((JsonObject o) -> num(o, "play_count")).reversed());
            JsonObject o = new JsonObject();
            o.add("hotRoleList", array(list));
            return o;
        });
        s.on("feed.Feed/actionRoleList", r -> {
            int c = r.i("catagoryid");
            JsonArray a = new JsonArray();
            for (JsonObject d : s.where("dramas", x -> num(x, "catagoryid") == c && num(x, "status") == 1)) {
                for (JsonElement role : v.roles(num(d, "id"))) {
                    a.add(role);
                }
            }
            JsonObject o = new JsonObject();
            o.add("actionRoleList", a);
            return o;
        });
        s.on("feed.Feed/lastFeedRoleList", r -> {
            List<Integer> seen = new ArrayList<>();
            JsonArray a = new JsonArray();
            List<JsonObject> mine = s.where("feeds", f -> num(f, "member_id") == r.myId());
            java.util.Collections.reverse(mine);
            for (JsonObject f : mine) {
                JsonObject role = s.find("roles", "id", num(f, "role_id"));
                if (role != null && !seen.contains(num(role, "id"))) {
                    seen.add(num(role, "id"));
                    a.add(v.role(role));
                }
            }
            JsonObject o = new JsonObject();
            o.add("lastFeedRoleList", a);
            return o;
        });

        // 一人一句（one by one）
        s.on("createOneByOne", r -> {
            JsonObject d = s.need("dramas", "id", r.i("actionId"), "剧本");
            JsonObject o = new JsonObject();
            o.addProperty("actionId", num(d, "id"));
            o.addProperty("title", r.str("title"));
            o.addProperty("creatorId", r.myId());
            o.addProperty("create_time", now());
            s.insert("one_by_ones", o);
            oneByOneMessage(s, r, num(o, "id"));
            return oneByOne(s, v, o);
        });
        s.on("continueOneByOne", r -> {
            JsonObject o = s.need("one_by_ones", "id", r.i("oneByOneId"), "一人一句");
            oneByOneMessage(s, r, num(o, "id"));
            return oneByOne(s, v, o);
        });
        s.on("oneByOneDetail", r -> oneByOne(s, v, s.need("one_by_ones", "id", r.i("oneByOneId"), "一人一句")));
        s.on("oneByOneList", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : s.all("one_by_ones")) {
                list.add(oneByOne(s, v, o));
            }
            java.util.Collections.reverse(list);
            return page(list, r);
        });
        s.on("deleteOneByOneMessage", r -> {
            JsonObject m = s.need("one_by_one_messages", "id", r.i("messageId"), "消息");
            mine(r, m, "playerId");
            s.remove("one_by_one_messages", x -> x == m);
            return new JsonObject();
        });

        // ============================================================ 钱包、礼物、排行

        s.on("getmyaccount", r -> account(r.me()));
        s.on("listgift", r -> array(s.all("gifts")));
        s.on("givegift", r -> {
            JsonObject gift = s.need("gifts", "id", r.i("gift_id"), "礼物");
            JsonObject receiver = s.need("users", "id", r.i("receiver_id"), "收礼的用户");
            JsonObject me = r.me();
            if (num(me, "diamond") < num(gift, "price")) {
                throw new Fail("钻石不足");
            }
            me.addProperty("diamond", num(me, "diamond") - num(gift, "price"));
            receiver.addProperty("box_office", num(receiver, "box_office") + num(gift, "price"));
            JsonObject g = new JsonObject();
            g.addProperty("sender_id", num(me, "id"));
            g.addProperty("receiver_id", num(receiver, "id"));
            g.addProperty("giftid", num(gift, "id"));
            g.addProperty("story_id", r.i("story_id", 0));
            g.addProperty("user_play_id", r.i("user_play_id", 0));
            g.addProperty("feed_id", r.i("feed_id", 0));
            g.addProperty("feed_type", r.i("feed_type", 0));
            g.addProperty("box_office", num(gift, "price"));
            g.addProperty("sender_datetime", now());
            s.insert("gift_records", g);
            return account(me);
        });
        s.on("listgiftmessage", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject g : s.where("gift_records", x -> num(x, "receiver_id") == r.myId())) {
                JsonObject o = g.deepCopy();
                JsonObject gift = s.find("gifts", "id", num(g, "giftid"));
                JsonObject u = v.user(num(g, "sender_id"));
                o.addProperty("gift_img", gift == null ? "" : str(gift, "img"));
                o.addProperty("gift_name", gift == null ? "" : str(gift, "name"));
                o.addProperty("sender_no", u == null ? "" : str(u, "userno"));
                o.addProperty("sender_name", u == null ? "" : str(u, "nickname"));
                o.addProperty("sender_avatar", u == null ? "" : str(u, "avatar"));
                JsonObject st = s.find("user_stories", "id", num(g, "story_id"));
                o.addProperty("story_name", st == null ? "" : str(st, "title"));
                o.addProperty("message", "送给你" + (gift == null ? "" : str(gift, "name")));
                a.add(o);
            }
            return a;
        });
        s.on("userboxoffice", r -> {
            JsonObject u = s.need("users", "id", r.i("userid"), "用户");
            int uid = num(u, "id");
            JsonObject o = new JsonObject();
            o.addProperty("memberid", uid);
            o.addProperty("member_nickname", str(u, "nickname"));
            o.addProperty("member_avatar", str(u, "avatar"));
            o.addProperty("member_no", num(u, "userno"));
            o.addProperty("member_gender", num(u, "gender"));
            o.addProperty("box_office", num(u, "box_office"));
            List<JsonObject> ranking = rankByBoxOffice(s);
            int rank = 0;
            for (int i = 0; i < ranking.size(); i++) {
                if (num(ranking.get(i), "id") == uid) {
                    rank = i + 1;
                }
            }
            o.addProperty("ranking", rank);
            JsonArray senders = new JsonArray();
            java.util.Map<Integer, Integer> bySender = new java.util.LinkedHashMap<>();
            for (JsonObject g : s.where("gift_records", x -> num(x, "receiver_id") == uid)) {
                bySender.merge(num(g, "sender_id"), num(g, "box_office"), Integer::sum);
            }
            for (java.util.Map.Entry<Integer, Integer> e : bySender.entrySet()) {
                senders.add(sender(v, e.getKey(), e.getValue()));
            }
            o.add("my_box_offices", senders);
            return o;
        });
        s.on("word_count_rank", r -> {
            List<JsonObject> users = new ArrayList<>(s.all("users"));
            users.sort(Comparator.comparingInt((JsonObject u) -> num(u, "playwordcount")).reversed());
            JsonArray a = new JsonArray();
            for (JsonObject u : users) {
                JsonObject o = sender(v, num(u, "id"), num(u, "box_office"));
                o.addProperty("wordCount", num(u, "playwordcount"));
                a.add(o);
            }
            return a;
        });
        s.on("listSpendDiamond", r -> {
            java.util.Map<Integer, Integer> spent = new java.util.LinkedHashMap<>();
            for (JsonObject g : s.all("gift_records")) {
                spent.merge(num(g, "sender_id"), num(g, "box_office"), Integer::sum);
            }
            List<java.util.Map.Entry<Integer, Integer>> list = new ArrayList<>(spent.entrySet());
            list.sort((a, b) -> b.getValue() - a.getValue());
            JsonArray a = new JsonArray();
            for (java.util.Map.Entry<Integer, Integer> e : list) {
                JsonObject o = sender(v, e.getKey(), e.getValue());
                o.addProperty("total_a_zuan", e.getValue());
                o.addProperty("totalAZuan", e.getValue());
                a.add(o);
            }
            return a;
        });
        s.on("listdiamond", r -> array(s.all("charge_items")));
        s.on("rechargehistory", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject o : s.where("orders", x -> num(x, "member_id") == r.myId() && "diamond".equals(str(x, "what")))) {
                JsonObject c = new JsonObject();
                c.addProperty("id", num(o, "id"));
                c.addProperty("memberid", num(o, "member_id"));
                c.addProperty("recharge_datetime", str(o, "create_time"));
                c.addProperty("recharge_amount", num(o, "amount"));
                c.addProperty("diamond_amount", num(o, "diamond_amount"));
                c.addProperty("state", num(o, "state"));
                a.add(c);
            }
            return a;
        });
        s.on("consumehistory", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject g : s.where("gift_records", x -> num(x, "sender_id") == r.myId())) {
                JsonObject o = g.deepCopy();
                JsonObject gift = s.find("gifts", "id", num(g, "giftid"));
                o.addProperty("gift_name", gift == null ? "" : str(gift, "name"));
                o.addProperty("diamond_amount", num(g, "box_office"));
                o.addProperty("receiver_name", v.nick(num(g, "receiver_id")));
                // CosumeListAdapter 读 createdAt（yyyy-MM-dd HH:mm:ss）、title、detail、icon、amount
                o.addProperty("createdAt", str(g, "sender_datetime"));
                o.addProperty("title", gift == null ? "" : str(gift, "name"));
                o.addProperty("detail", "送给" + v.nick(num(g, "receiver_id")));
                o.addProperty("icon", gift == null ? "" : str(gift, "img"));
                o.addProperty("amount", num(g, "box_office"));
                a.add(o);
            }
            return a;
        });
        // 支付和充值：都经计费替身，回答“未支付”，余额和 VIP 都不变
        s.on("pay.Pay/createOrder", r -> {
            JsonObject buss = r.has("bussiness_data") ? r.p.getAsJsonObject("bussiness_data") : new JsonObject();
            JsonObject order = billing(s, r, num(buss, "level_id") > 0 ? "vip" : "diamond", r.i("order_amount"));
            order.addProperty("pay_type", r.i("pay_type"));
            order.addProperty("diamond_amount", num(buss, "diamond_amount"));
            order.addProperty("level_id", num(buss, "level_id"));
            unpaid();
            return null;
        });
        s.on("chargediamond", r -> {
            admin(r);
            JsonObject item = s.need("charge_items", "id", r.i("chargeid"), "充值项");
            JsonObject u = s.need("users", "id", r.l("userid"), "用户");
            JsonObject order = billing(s, r, "diamond", num(item, "price"));
            order.addProperty("member_id", num(u, "id")); // 记在被充值的用户名下
            order.addProperty("diamond_amount", num(item, "par") + num(item, "free"));
            unpaid();
            return null;
        });
        s.on("sureToGiveReward", r -> {
            JsonObject p = s.need("plays", "id", r.i("playId"), "戏");
            mine(r, p, "player1");
            int amount = num(p, "rewardAmount");
            JsonObject me = r.me();
            if (num(me, "diamond") < amount) {
                throw new Fail("钻石不足");
            }
            JsonObject other = s.need("users", "id", num(p, "player2"), "对方用户");
            me.addProperty("diamond", num(me, "diamond") - amount);
            other.addProperty("diamond", num(other, "diamond") + amount);
            p.addProperty("rewardAmount", 0);
            return account(me);
        });

        // ============================================================ VIP、空间、商城

        s.on("vip.Vip/getVipInfo", r -> {
            JsonObject me = r.me();
            JsonObject o = new JsonObject();
            o.addProperty("isVip", v.isVip(me));
            o.addProperty("endAt", lng(me, "vipEndAt") > 0 ? new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(lng(me, "vipEndAt"))) : "");
            o.addProperty("roleAvatarCount", s.where("vip_role_avatars", x -> num(x, "member_id") == num(me, "id")).size());
            o.addProperty("actionImgCount", s.where("vip_action_imgs", x -> num(x, "member_id") == num(me, "id")).size());
            return o;
        });
        s.on("getVipBuyList", r -> array(s.where("vip_items", x -> "vip".equals(str(x, "kind")))));
        s.on("messageSyncBuyList", r -> array(s.where("vip_items", x -> "sync".equals(str(x, "kind")))));
        s.on("messageSendBuyList", r -> array(s.where("vip_items", x -> "send".equals(str(x, "kind")))));
        for (String[] b : new String[][]{{"buyVip", "vip"}, {"buyMessageSync", "sync"}, {"buyMessageSend", "send"}}) {
            s.on(b[0], r -> {
                JsonObject item = s.need("vip_items", "id", r.i("id"), "购买项");
                if (!b[1].equals(str(item, "kind"))) {
                    throw new Fail("购买项不对");
                }
                billing(s, r, b[1], num(item, "price"));
                unpaid();
                return null;
            });
        }
        for (String[] e : new String[][]{{"vipEndAt", "vipEndAt"}, {"messageSyncEndAt", "messageSyncEndAt"}, {"messageSendEndAt", "messageSendEndAt"}}) {
            s.on(e[0], r -> {
                long end = lng(r.me(), e[1]);
                JsonObject o = new JsonObject();
                if (end > System.currentTimeMillis()) {
                    o.addProperty("endAt", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(end)));
                }
                return o;
            });
        }
        s.on("sendSendMessageService", r -> {
            JsonObject me = r.me();
            if (lng(me, "messageSendEndAt") <= System.currentTimeMillis()) {
                throw new Fail("还没有开通消息发送服务");
            }
            s.need("users", "id", r.l("userId"), "用户");
            JsonObject m = new JsonObject();
            m.addProperty("from", num(me, "id"));
            m.addProperty("to", r.l("userId"));
            m.addProperty("create_time", now());
            s.insert("send_message_services", m);
            return new JsonObject();
        });
        s.on("vip.Vip/listRoleAvatar", r -> {
            JsonObject o = new JsonObject();
            o.add("userRoleAvatars", array(copyAll(s.where("vip_role_avatars", x -> num(x, "member_id") == r.myId()))));
            return o;
        });
        vipList(s, "vip.Vip/listActionImg", "vip_action_imgs");
        s.on("vip.Vip/createRoleAvatar", r -> vipAdd(s, v, r, "vip_role_avatars", "avatar", r.str("avatar")));
        s.on("vip.Vip/createActionImg", r -> vipAdd(s, v, r, "vip_action_imgs", "action_img", r.str("action_img")));
        s.on("vip.Vip/delRoleAvatar", r -> vipDel(s, r, "vip_role_avatars", r.i("role_avatar_id")));
        s.on("vip.Vip/delActionImg", r -> vipDel(s, r, "vip_action_imgs", r.i("action_img_id")));
        s.on("vip.Vip/userPrivatePlot", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject st : s.where("stories", x -> num(x, "private_owner") == r.myId())) {
                a.add(v.story(st));
            }
            return a;
        });
        s.on("vip.Vip/createPlot", r -> {
            vip(v, r);
            s.need("dramas", "id", r.i("actionid"), "剧本");
            JsonObject st = story(s, r, new JsonObject());
            st.addProperty("actionid", r.i("actionid"));
            st.addProperty("devoter_id", r.myId());
            st.addProperty("private_owner", r.myId());
            st.addProperty("status", 1);
            s.insert("stories", st);
            return v.story(st);
        });
        s.on("vip.Vip/modifyPrivatePlot", r -> {
            JsonObject st = s.need("stories", "id", r.i("ugcactionplayid"), "剧情");
            mine(r, st, "private_owner");
            story(s, r, st);
            return v.story(st);
        });

        s.on("getSpaceList", r -> {
            int type = r.i("type", 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject sp : s.where("space_posts", x -> num(x, "type") == type)) {
                JsonObject u = v.user(num(sp, "userId"));
                JsonObject o = sp.deepCopy();
                o.addProperty("userNickName", u == null ? "" : str(u, "nickname"));
                o.addProperty("userGender", u == null ? 0 : num(u, "gender"));
                o.addProperty("userAvatar", u == null ? "" : str(u, "avatar"));
                o.addProperty("userIsVip", v.isVip(u));
                list.add(o);
            }
            java.util.Collections.reverse(list);
            return page(list, r);
        });
        s.on("postSpace", r -> {
            vip(v, r);
            JsonObject sp = new JsonObject();
            sp.addProperty("userId", r.myId());
            sp.addProperty("content", r.str("content"));
            sp.addProperty("type", r.i("type", 0));
            sp.addProperty("createAt", now());
            s.insert("space_posts", sp);
            return sp.deepCopy();
        });

        s.on("malllist", r -> {
            int type = r.i("type");
            JsonArray a = new JsonArray();
            // type -1（MallType 已经拥有）：本人买过的
            for (JsonObject m : s.where("mall_items", x -> type == -1
                    ? !s.where("mall_owned", o -> num(o, "userId") == r.myId() && num(o, "itemId") == num(x, "id")).isEmpty()
                    : num(x, "type") == type)) {
                a.add(mallItem(s, m, r.me));
            }
            return a;
        });
        s.on("buymallitems", r -> {
            JsonObject me = r.me();
            int total = 0;
            List<JsonObject> items = new ArrayList<>();
            for (int id : ids(r.p.get("ids"))) {
                JsonObject m = s.need("mall_items", "id", id, "商品");
                items.add(m);
                total += num(m, "diamondAmount");
            }
            if (num(me, "diamond") < total) {
                throw new Fail("钻石不足");
            }
            me.addProperty("diamond", num(me, "diamond") - total);
            for (JsonObject m : items) {
                JsonObject own = new JsonObject();
                own.addProperty("userId", num(me, "id"));
                own.addProperty("itemId", num(m, "id"));
                own.addProperty("dressed", false);
                s.insert("mall_owned", own);
            }
            return account(me);
        });
        s.on("dressmallitems", r -> {
            int me = r.myId();
            List<Integer> want = ids(r.p.get("ids"));
            for (int id : want) {
                if (s.where("mall_owned", o -> num(o, "userId") == me && num(o, "itemId") == id).isEmpty()) {
                    throw new Fail("还没有买这件装扮");
                }
            }
            for (JsonObject o : s.where("mall_owned", o -> num(o, "userId") == me)) {
                JsonObject m = s.find("mall_items", "id", num(o, "itemId"));
                boolean sameType = false;
                for (int id : want) {
                    JsonObject w = s.find("mall_items", "id", id);
                    sameType |= m != null && w != null && num(m, "type") == num(w, "type");
                }
                if (want.contains(num(o, "itemId"))) {
                    o.addProperty("dressed", true);
                } else if (sameType) {
                    o.addProperty("dressed", false);
                }
            }
            return new JsonObject();
        });
        s.on("getdressinfo", r -> {
            int uid = r.i("userId");
            JsonArray a = new JsonArray();
            for (JsonObject o : s.where("mall_owned", o -> num(o, "userId") == uid && bool(o, "dressed"))) {
                JsonObject m = s.find("mall_items", "id", num(o, "itemId"));
                if (m != null) {
                    a.add(mallItem(s, m, s.find("users", "id", uid)));
                }
            }
            return a;
        });
        s.on("uploadnewdress", r -> {
            admin(r);
            JsonObject m = new JsonObject();
            m.addProperty("type", r.i("type"));
            m.addProperty("icon", r.str("url"));
            m.addProperty("name", "");
            m.addProperty("diamondAmount", 0);
            s.insert("mall_items", m);
            return mallItem(s, m, r.me);
        });
        s.on("editdress", r -> {
            admin(r);
            JsonObject m = s.need("mall_items", "id", r.i("id"), "商品");
            if (r.has("url")) {
                m.addProperty("icon", r.str("url"));
            }
            if (r.has("price")) {
                m.addProperty("diamondAmount", r.i("price"));
            }
            return mallItem(s, m, r.me);
        });
        s.on("buyOneByOneCard", r -> {
            JsonObject m = s.need("mall_items", "id", r.i("id"), "商品");
            long count = r.l("count");
            long total = count * num(m, "diamondAmount");
            JsonObject me = r.me();
            if (num(me, "diamond") < total) {
                throw new Fail("钻石不足");
            }
            me.addProperty("diamond", num(me, "diamond") - total);
            me.addProperty("oneByOneCards", num(me, "oneByOneCards") + count);
            return account(me);
        });
        s.on("dialoginfo", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("oneByOneCards", num(r.me(), "oneByOneCards"));
            o.addProperty("diamond", num(r.me(), "diamond"));
            return o;
        });

        s.on("badgelist", r -> array(s.all("badges")));
        s.on("sendbadge", r -> {
            admin(r);
            JsonObject u = s.need("users", "id", r.l("userid"), "用户");
            s.need("badges", "id", r.i("badgeid"), "成就");
            JsonObject ub = new JsonObject();
            ub.addProperty("userId", num(u, "id"));
            ub.addProperty("badgeId", r.i("badgeid"));
            s.insert("user_badges", ub);
            return new JsonObject();
        });

        s.on("getBgImageList", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject bg : s.all("bg_images")) {
                JsonObject o = bg.deepCopy();
                o.addProperty("title", str(bg, "imageName"));
                list.add(o);
            }
            return page(list, r);
        });
        s.on("addBackgroundImageUrl", r -> {
            JsonObject bg = new JsonObject();
            bg.addProperty("imageUrl", r.str("imageUrl"));
            bg.addProperty("imageName", r.str("imageName", ""));
            bg.addProperty("userId", r.myId());
            s.insert("bg_images", bg);
            r.me().addProperty("backgroundUrl", r.str("imageUrl"));
            return bg.deepCopy();
        });

        // ============================================================ 戏友

        s.on("invite_ac_mate", r -> {
            int me = r.myId();
            JsonObject other = null;
            for (JsonObject u : s.all("users")) {
                if (str(u, "userno").equals(String.valueOf(r.i("userNo")))) {
                    other = u;
                }
            }
            if (other == null) {
                throw new Fail("没有这个用户");
            }
            if (num(other, "id") == me) {
                throw new Fail("不能邀请自己");
            }
            JsonObject m = new JsonObject();
            m.addProperty("user1Id", me);
            m.addProperty("user2Id", num(other, "id"));
            m.addProperty("mateContent", r.str("mateContent", ""));
            m.addProperty("dressId", r.i("dressId", 0));
            m.addProperty("status", 0);
            m.addProperty("intimacy", 0);
            m.addProperty("createdAt", now());
            m.addProperty("updatedAt", now());
            s.insert("mates", m);
            return mate(s, v, m);
        });
        mateList(s, v, "invite_me_list", (r, m) -> num(m, "user2Id") == r.myId() && num(m, "status") == 0);
        mateList(s, v, "me_invite_list", (r, m) -> num(m, "user1Id") == r.myId()); // 回答过的也在，带着状态
        mateList(s, v, "my_mate", (r, m) -> (num(m, "user1Id") == r.myId() || num(m, "user2Id") == r.myId()) && num(m, "status") == 1);
        mateList(s, v, "ac_mate_call_list", (r, m) -> num(m, "status") == 1);
        s.on("agreeMate", r -> {
            JsonObject m = s.need("mates", "id", r.i("id"), "邀请");
            mine(r, m, "user2Id");
            m.addProperty("status", 1);
            m.addProperty("updatedAt", now());
            return mate(s, v, m);
        });
        s.on("rejectMate", r -> {
            JsonObject m = s.need("mates", "id", r.i("id"), "邀请");
            mine(r, m, "user2Id");
            m.addProperty("status", 3); // ActionMateListAdapter：2 是已断缘，0/1/2 以外是对方拒绝结缘
            return mate(s, v, m);
        });
        s.on("exitAcMate", r -> {
            JsonObject m = s.need("mates", "id", r.i("mateId"), "戏友");
            if (num(m, "user1Id") != r.myId() && num(m, "user2Id") != r.myId()) {
                throw new Fail("不是你的戏友");
            }
            s.remove("mates", x -> x == m);
            return new JsonObject();
        });
        s.on("getMateInfo", r -> mate(s, v, s.need("mates", "id", r.i("id"), "戏友")));
        s.on("updateMateInfo", r -> {
            JsonObject m = s.need("mates", "id", r.i("mateId"), "戏友");
            m.addProperty("mateContent", r.str("mateContent", str(m, "mateContent")));
            if (r.has("dressId")) {
                m.addProperty("dressId", r.i("dressId"));
            }
            m.addProperty("updatedAt", now());
            return mate(s, v, m);
        });
        s.on("availableMateDress", r -> {
            JsonArray a = new JsonArray();
            // 结缘信物（ActionMallFragment.MallType 结缘信物 = 2）
            for (JsonObject m : s.where("mall_items", x -> num(x, "type") == 2)) {
                JsonObject o = new JsonObject();
                o.addProperty("dressId", num(m, "id"));
                o.addProperty("dressImageUrl", str(m, "icon"));
                o.addProperty("price", num(m, "diamondAmount"));
                o.addProperty("count", s.where("mall_owned", x -> num(x, "userId") == r.myId() && num(x, "itemId") == num(m, "id")).size());
                a.add(o);
            }
            return a;
        });

        // ============================================================ 任务、消息

        s.on("getTasks", r -> {
            JsonObject me = r.me();
            int total = 0;
            JsonArray tasks = new JsonArray();
            for (JsonObject t : s.all("tasks")) {
                JsonObject o = new JsonObject();
                o.addProperty("taskId", num(t, "taskId"));
                o.addProperty("title", str(t, "title"));
                o.addProperty("description", str(t, "description"));
                o.addProperty("schema", str(t, "schema"));
                o.addProperty("addCount", num(t, "addCount"));
                // 完成条件：表 done_table 里有一条 done_field 等于本人 id 的记录
                String field = str(t, "done_field");
                boolean done = !s.where(str(t, "done_table"), x -> num(x, field) == num(me, "id")).isEmpty();
                o.addProperty("status", done ? 1 : 0);
                if (done) {
                    total += num(t, "addCount");
                }
                tasks.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("totalCount", total);
            o.add("tasks", tasks);
            return o;
        });

        s.on("message.Message/messageList", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : s.where("notifications", x -> num(x, "member_id") == r.myId())) {
                list.add(m.deepCopy());
            }
            java.util.Collections.reverse(list);
            return page(list, r);
        });
        s.on("message.Message/unReadMessageCount", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("count", s.where("notifications", x -> num(x, "member_id") == r.myId() && !bool(x, "read")).size());
            o.addProperty("unReadCount", num(o, "count"));
            return o;
        });
        s.on("message.Message/readMessage", r -> {
            for (JsonObject m : s.where("notifications", x -> num(x, "member_id") == r.myId())) {
                m.addProperty("read", true);
            }
            return new JsonObject();
        });
    }

    // ------------------------------------------------------------------ 小帮手

    interface Filter {
        boolean test(Req r, JsonObject o);
    }

    static JsonObject newUser(ActionServer s, String nickname, String avatar, int gender) {
        JsonObject u = new JsonObject();
        int id = s.nextId("users");
        u.addProperty("id", id);
        u.addProperty("userno", String.valueOf(100000 + id));
        u.addProperty("nickname", nickname);
        u.addProperty("avatar", avatar);
        u.addProperty("gender", gender);
        u.addProperty("token", newToken());
        u.addProperty("hx_username", "im" + (100000 + id));
        u.addProperty("hx_password", UUID.randomUUID().toString().substring(0, 8));
        u.addProperty("auth", "0");
        u.addProperty("diamond", 0);
        u.addProperty("box_office", 0);
        u.addProperty("playwordcount", 0);
        u.addProperty("create_time", now());
        s.insert("users", u);
        return u;
    }

    /** 登录：已有 token 的账号沿用（多台设备同时在线），没有的发一个新的 */
    static void signIn(JsonObject u) {
        if (str(u, "token").isEmpty()) {
            u.addProperty("token", newToken());
        }
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static void mine(Req r, JsonObject o, String ownerKey) {
        if (num(o, ownerKey) != r.myId() && !"1".equals(str(r.me(), "auth"))) {
            throw new Fail("没有权限");
        }
    }

    static void admin(Req r) {
        if (!"1".equals(str(r.me(), "auth"))) {
            throw new Fail("没有权限");
        }
    }

    static void vip(Views v, Req r) {
        if (!v.isVip(r.me())) {
            throw new Fail("该功能只对VIP开放");
        }
    }

    static boolean hidden(JsonObject p, int uid) {
        if (p.has("hiddenFor")) {
            for (JsonElement e : p.getAsJsonArray("hiddenFor")) {
                if (e.getAsInt() == uid) {
                    return true;
                }
            }
        }
        for (String x : str(p, "exitUserIds").split(",")) {
            if (x.equals(String.valueOf(uid))) {
                return true;
            }
        }
        return false;
    }

    static JsonArray dramas(ActionServer s, Views v, Req r, java.util.function.Predicate<JsonObject> test) {
        JsonArray a = new JsonArray();
        for (JsonObject d : s.where("dramas", d -> num(d, "status") == 1 && test.test(d))) {
            a.add(v.drama(d, r.me));
        }
        return a;
    }

    static JsonArray playList(ActionServer s, Views v, Req r, java.util.function.Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : s.all("plays")) {
            if (test.test(p)) {
                list.add(v.play(p, r.me));
            }
        }
        java.util.Collections.reverse(list);
        return page(list, r);
    }

    static JsonObject newPlay(ActionServer s, Req r) {
        JsonObject d = s.need("dramas", "id", r.i("actionid"), "剧本");
        JsonObject role1 = s.need("roles", "id", r.i("role1"), "角色");
        if (num(role1, "actionid") != num(d, "id")) {
            throw new Fail("角色不属于这个剧本");
        }
        JsonObject p = new JsonObject();
        p.addProperty("actionid", num(d, "id"));
        p.addProperty("role1", num(role1, "id"));
        if (r.has("role2")) {
            s.need("roles", "id", r.i("role2"), "对方角色");
            p.addProperty("role2", r.i("role2"));
        }
        int storyId = r.i("actionplayid", 0);
        if (storyId > 0) {
            JsonObject st = s.need("stories", "id", storyId, "剧情");
            p.addProperty("title", r.str("actionplay_title", str(st, "title")));
            p.addProperty("content", r.str("actionplay_content", str(st, "content")));
        } else {
            p.addProperty("title", r.str("actionplay_title", ""));
            p.addProperty("content", r.str("actionplay_content", ""));
        }
        p.addProperty("actionplayid", storyId);
        p.add("tags", ActionServer.copy(r.p.get("tags")));
        p.addProperty("create_time", now());
        return p;
    }

    static JsonObject story(ActionServer s, Req r, JsonObject st) {
        st.addProperty("title", r.str("actionplay_title"));
        st.addProperty("content", r.str("actionplay_content"));
        if (r.has("role1")) {
            s.need("roles", "id", r.i("role1"), "角色");
            st.addProperty("role1", r.i("role1"));
        }
        if (r.has("role2")) {
            s.need("roles", "id", r.i("role2"), "角色");
            st.addProperty("role2", r.i("role2"));
        }
        if (r.has("tag_id")) {
            st.add("tags", ActionServer.copy(r.p.get("tag_id")));
        }
        return st;
    }

    static void feedList(ActionServer s, Views v, String name, Filter f) {
        s.on(name, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject x : s.all("feeds")) {
                if (f.test(r, x)) {
                    list.add(v.feed(x, r.me));
                }
            }
            // 用户分享的故事（UserStoryDetailActivity 打开的）也是作品，按同样的条件筛；新的在前
            for (JsonObject st : s.all("user_stories")) {
                JsonObject x = v.storyWork(st);
                if (f.test(r, x)) {
                    list.add(x);
                }
            }
            list.sort(Comparator.comparing((JsonObject x) -> str(x, "create_time")));
            java.util.Collections.reverse(list);
            return page(list, r);
        });
    }

    static void mateList(ActionServer s, Views v, String name, Filter f) {
        s.on(name, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : s.all("mates")) {
                if (f.test(r, m)) {
                    list.add(mate(s, v, m));
                }
            }
            return page(list, r);
        });
    }

    static JsonObject mate(ActionServer s, Views v, JsonObject m) {
        JsonObject o = m.deepCopy();
        for (int k = 1; k <= 2; k++) {
            JsonObject u = v.user(num(m, "user" + k + "Id"));
            o.addProperty("user" + k + "Avatar", u == null ? "" : str(u, "avatar"));
            o.addProperty("user" + k + "Name", u == null ? "" : str(u, "nickname"));
            o.addProperty("user" + k + "No", u == null ? "" : str(u, "userno"));
        }
        JsonObject dress = s.find("mall_items", "id", num(m, "dressId"));
        o.addProperty("dressImageUrl", dress == null ? "" : str(dress, "icon"));
        o.addProperty("dressImage", dress == null ? "" : str(dress, "icon"));
        o.addProperty("content", str(m, "mateContent"));
        return o;
    }

    static void vipList(ActionServer s, String name, String table) {
        s.on(name, r -> array(copyAll(s.where(table, x -> num(x, "member_id") == r.myId()))));
    }

    static JsonElement vipAdd(ActionServer s, Views v, Req r, String table, String key, String url) {
        vip(v, r);
        JsonObject o = new JsonObject();
        o.addProperty("member_id", r.myId());
        o.addProperty(key, url);
        o.addProperty("create_time", now());
        s.insert(table, o);
        return o.deepCopy();
    }

    static JsonElement vipDel(ActionServer s, Req r, String table, int id) {
        JsonObject o = s.need(table, "id", id, "图片");
        mine(r, o, "member_id");
        s.remove(table, x -> x == o);
        return new JsonObject();
    }

    static List<JsonObject> copyAll(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            out.add(o.deepCopy());
        }
        return out;
    }

    static JsonObject account(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(u, "id"));
        o.addProperty("memberid", num(u, "id"));
        o.addProperty("amount", num(u, "diamond"));
        o.addProperty("box_office", num(u, "box_office"));
        return o;
    }

    static List<JsonObject> rankByBoxOffice(ActionServer s) {
        List<JsonObject> users = new ArrayList<>(s.all("users"));
        users.sort(Comparator.comparingInt((JsonObject u) -> num(u, "box_office")).reversed());
        return users;
    }

    /** 送礼或上榜的一人：PiaofangSenderVo 的 Gson 字段（sender_*）和 initWithJsonObject 的键（member*）都给 */
    static JsonObject sender(Views v, int userId, int amount) {
        JsonObject u = v.user(userId);
        JsonObject o = new JsonObject();
        o.addProperty("sender_id", userId);
        o.addProperty("sender_no", u == null ? 0 : num(u, "userno"));
        o.addProperty("sender_name", u == null ? "" : str(u, "nickname"));
        o.addProperty("sender_avatar", u == null ? "" : str(u, "avatar"));
        o.addProperty("sender_gender", u == null ? 0 : num(u, "gender"));
        o.addProperty("total_box_office", amount);
        o.addProperty("memberId", userId);
        o.addProperty("memberNo", u == null ? 0 : num(u, "userno"));
        o.addProperty("memberName", u == null ? "" : str(u, "nickname"));
        o.addProperty("memberAvatar", u == null ? "" : str(u, "avatar"));
        o.addProperty("memberGender", u == null ? 0 : num(u, "gender"));
        return o;
    }

    static JsonObject mallItem(ActionServer s, JsonObject m, JsonObject viewer) {
        JsonObject o = m.deepCopy();
        if (viewer != null) {
            List<JsonObject> own = s.where("mall_owned", x -> num(x, "userId") == num(viewer, "id") && num(x, "itemId") == num(m, "id"));
            o.addProperty("owned", !own.isEmpty());
            o.addProperty("dressed", own.stream().anyMatch(x -> bool(x, "dressed")));
        }
        return o;
    }

    static JsonObject oneByOne(ActionServer s, Views v, JsonObject o) {
        JsonObject out = new JsonObject();
        int id = num(o, "id");
        out.addProperty("id", id);
        out.addProperty("title", str(o, "title"));
        out.addProperty("actionId", num(o, "actionId"));
        JsonObject d = s.find("dramas", "id", num(o, "actionId"));
        out.addProperty("actionName", d == null ? "" : str(d, "name"));
        JsonArray messages = new JsonArray();
        JsonArray roles = new JsonArray();
        List<Integer> roleIds = new ArrayList<>();
        String last = str(o, "create_time");
        for (JsonObject m : s.where("one_by_one_messages", x -> num(x, "oneByOneId") == id)) {
            last = str(m, "msgTime");
            JsonObject rr = s.find("roles", "id", num(m, "roleId"));
            if (rr != null && !roleIds.contains(num(rr, "id"))) {
                roleIds.add(num(rr, "id"));
                JsonObject ro = new JsonObject();
                ro.addProperty("roleName", str(rr, "name"));
                ro.addProperty("roleAvatar", str(rr, "avatar"));
                roles.add(ro);
            }
            JsonObject mo = m.deepCopy();
            JsonObject u = v.user(num(m, "playerId"));
            JsonObject role = s.find("roles", "id", num(m, "roleId"));
            mo.addProperty("playerName", u == null ? "" : str(u, "nickname"));
            mo.addProperty("playerAvatar", u == null ? "" : str(u, "avatar"));
            mo.addProperty("roleName", role == null ? "" : str(role, "name"));
            mo.addProperty("roleAvatar", role == null ? "" : str(role, "avatar"));
            messages.add(mo);
        }
        out.add("messages", messages);
        out.add("roles", roles);
        out.addProperty("lastUpdatedTime", last);
        return out;
    }

    static void oneByOneMessage(ActionServer s, Req r, int oneByOneId) {
        JsonObject m = new JsonObject();
        m.addProperty("oneByOneId", oneByOneId);
        m.addProperty("playerId", r.myId());
        m.addProperty("roleId", r.i("roleId"));
        m.addProperty("content", r.str("content"));
        m.addProperty("atUsers", r.str("atUsers", ""));
        m.addProperty("msgTime", now());
        m.addProperty("msgFrom", r.myId());
        s.insert("one_by_one_messages", m);
    }
}
