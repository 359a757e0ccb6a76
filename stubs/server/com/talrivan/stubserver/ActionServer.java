// 替身：Action 应用的后台服务器 ActionAppServer（真服务器拿不到）。
// 在 127.0.0.1 上用 JDK 的 com.sun.net.httpserver 说 AsyncHttpHelper 的协议：
//   POST <base>api/v1/<path>  请求体 {"request":[{"if":动作名,"params":{...}}]}，请求头 token
//   GET  <base>api/v1/?if=<动作名>
//   回答 {"code":200,"data":{...}或[...],"message":"ok"}；出错 {"code":500,"message":"..."}
// Retrofit 调用：POST <base>api/v1/appUpdate（UpdateRequestVo）、POST <base>api/v1/chat/sendMessage（ChatService，{"content": ActionMessage 的 json}）。
// 上传：POST <base>upload?name=x（请求体就是文件字节），回答 {"code":0,"data":{"url":"<base>files/<id>"}}；GET <base>files/<id> 取回。
// 记录都在内存里，开始时从旁边的 seed.json（或 -Daction.server.seed=<文件>）读入；每个动作按名字和参数读写这些记录。
// 用法：ActionServer s = ActionServer.start(0); ActionConstant.HOST_URL = s.url(); ... s.stop();
//      或 java com.talrivan.stubserver.ActionServer [端口]，打印出地址，再以 -Daction.server=<地址> 启动应用。
package com.talrivan.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class ActionServer {

    /** 动作的处理：读参数和当前用户，读写记录，返回 data（对象、数组或 null） */
    interface Action {
        JsonElement run(Req r);
    }

    /** 动作失败：回答 code 500 和这条消息 */
    static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final String url;
    final Map<String, JsonArray> db = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();
    private final Map<String, Action> actions = new HashMap<>();
    /** 按设备号登录（openlogin）后客户端不保存 token：没有 token 的请求算作最近一次按设备登录的用户 */
    private JsonObject deviceUser;

    private ActionServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/ActionAppServer/";
        loadSeed();
        register();
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "action-stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** 在 127.0.0.1:port 上启动（port 为 0 时任选空闲端口） */
    public static ActionServer start(int port) {
        try {
            return new ActionServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in server on port " + port, e);
        }
    }

    /** 服务器地址，形如 ActionConstant.HOST_URL：http://127.0.0.1:端口/ActionAppServer/ */
    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
    }

    /** 丢掉所有改动，回到种子数据（测试之间用） */
    public synchronized void reset() {
        db.clear();
        files.clear();
        fileTypes.clear();
        deviceUser = null;
        try {
            loadSeed();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9998;
        ActionServer server = start(port);
        System.out.println(server.url());
    }

    // ------------------------------------------------------------------ 种子数据

    private void loadSeed() throws IOException {
        StringBuilder text = new StringBuilder();
        try (Reader in = seedReader()) {
            char[] buf = new char[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                text.append(buf, 0, n);
            }
        }
        // 种子里的 {base} 是本服务器的地址（图片等文件由本服务器提供）
        JsonObject seed = JsonParser.parseString(text.toString().replace("{base}", url)).getAsJsonObject();
        if (seed.has("files")) {
            for (JsonElement e : seed.remove("files").getAsJsonArray()) {
                JsonObject f = e.getAsJsonObject();
                files.put(f.get("id").getAsString(), java.util.Base64.getDecoder().decode(f.get("base64").getAsString()));
                fileTypes.put(f.get("id").getAsString(), f.get("type").getAsString());
            }
        }
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                db.put(e.getKey(), e.getValue().getAsJsonArray());
            } else {
                JsonArray one = new JsonArray();
                one.add(e.getValue());
                db.put(e.getKey(), one);
            }
        }
    }

    private static Reader seedReader() throws IOException {
        String path = System.getProperty("action.server.seed");
        if (path != null) {
            return Files.newBufferedReader(new File(path).toPath(), StandardCharsets.UTF_8);
        }
        InputStream in = ActionServer.class.getResourceAsStream("seed.json");
        if (in != null) {
            return new InputStreamReader(in, StandardCharsets.UTF_8);
        }
        String rel = "stubs/server/com/talrivan/stubserver/seed.json";
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, rel);
            if (f.isFile()) {
                return Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8);
            }
        }
        throw new IOException("seed.json not found (set -Daction.server.seed=<file>)");
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/ActionAppServer/")) {
                path = path.substring("/ActionAppServer/".length());
            } else {
                path = path.substring(1);
            }
            if (path.equals("upload") && ex.getRequestMethod().equals("POST")) {
                upload(ex, query, body);
            } else if (path.startsWith("files/") && ex.getRequestMethod().equals("GET")) {
                serveFile(ex, path.substring("files/".length()));
            } else if (path.startsWith("api/v1")) {
                api(ex, path.substring("api/v1".length()).replaceFirst("^/", ""), query, body);
            } else {
                send(ex, 404, "text/plain", ("no such address: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, fail(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path, String query, byte[] body) throws IOException {
        String token = ex.getRequestHeaders().getFirst("token");
        JsonObject bodyJson = null;
        if (body.length > 0) {
            JsonElement parsed = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (parsed.isJsonObject()) {
                bodyJson = parsed.getAsJsonObject();
            }
        }
        if (path.equals("appUpdate")) {
            sendJson(ex, appUpdate(bodyJson == null ? new JsonObject() : bodyJson));
            return;
        }
        if (path.equals("sendMessage") || path.endsWith("/sendMessage")) {
            sendJson(ex, chatSendMessage(token, bodyJson == null ? new JsonObject() : bodyJson));
            return;
        }
        List<String> names = new ArrayList<>();
        List<JsonObject> params = new ArrayList<>();
        if (bodyJson != null && bodyJson.has("request")) {
            if ((token == null || token.isEmpty()) && bodyJson.has("token")) {
                token = bodyJson.get("token").getAsString();
            }
            for (JsonElement e : bodyJson.getAsJsonArray("request")) {
                JsonObject one = e.getAsJsonObject();
                String name = one.has("if") ? one.get("if").getAsString() : one.has("name") ? one.get("name").getAsString() : path;
                names.add(name);
                params.add(one.has("params") && one.get("params").isJsonObject() ? one.getAsJsonObject("params") : new JsonObject());
            }
        } else {
            Map<String, String> q = query(query);
            String name = q.containsKey("if") ? q.get("if") : path;
            JsonObject p = new JsonObject();
            for (Map.Entry<String, String> e : q.entrySet()) {
                if (!e.getKey().equals("if")) {
                    p.addProperty(e.getKey(), e.getValue());
                }
            }
            names.add(name);
            params.add(p);
        }
        if (names.isEmpty()) {
            sendJson(ex, fail("empty request"));
            return;
        }
        synchronized (this) {
            if (names.size() == 1) {
                sendJson(ex, runAction(names.get(0), params.get(0), token));
                return;
            }
            // 一次多个动作：data 按动作名分开
            JsonObject data = new JsonObject();
            for (int i = 0; i < names.size(); i++) {
                JsonObject answer = runAction(names.get(i), params.get(i), token);
                if (answer.get("code").getAsInt() != 200) {
                    sendJson(ex, answer);
                    return;
                }
                data.add(names.get(i), answer.has("data") ? answer.get("data") : new JsonObject());
            }
            sendJson(ex, ok(data));
        }
    }

    private JsonObject runAction(String name, JsonObject params, String token) {
        Action action = actions.get(name);
        if (action == null) {
            return fail("unknown action: " + name);
        }
        try {
            return ok(action.run(new Req(this, params, userByToken(token))));
        } catch (Fail f) {
            return fail(f.getMessage());
        }
    }

    private void upload(HttpExchange ex, String query, byte[] body) throws IOException {
        String name = query(query).get("name");
        if (name == null) {
            name = ex.getRequestHeaders().getFirst("name");
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            // 也收 multipart：取第一个带文件名的部分
            String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0 || !part.substring(0, head).contains("filename=")) {
                    continue;
                }
                String headers = part.substring(0, head);
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                if (name == null && m.find()) {
                    name = m.group(1);
                }
                java.util.regex.Matcher ct = java.util.regex.Pattern.compile("(?i)content-type: *([^\r\n]+)").matcher(headers);
                type = ct.find() ? ct.group(1).trim() : "application/octet-stream";
                String content = part.substring(head + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                body = content.getBytes(StandardCharsets.ISO_8859_1);
                break;
            }
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        String file = name == null ? "" : name.substring(name.lastIndexOf('/') + 1);
        if (file.lastIndexOf('.') >= 0) {
            id += file.substring(file.lastIndexOf('.'));
        }
        synchronized (this) {
            files.put(id, body);
            fileTypes.put(id, type == null || type.startsWith("application/octet-stream") ? guessType(id) : type);
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", url + "files/" + id);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("data", data);
        answer.addProperty("message", "ok");
        sendJson(ex, answer);
    }

    private static String guessType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (lower.endsWith(".gif")) {
            return "image/gif";
        }
        if (lower.endsWith(".amr")) {
            return "audio/amr";
        }
        return "application/octet-stream";
    }

    private void serveFile(HttpExchange ex, String id) throws IOException {
        byte[] bytes;
        String type;
        synchronized (this) {
            bytes = files.get(id);
            type = fileTypes.get(id);
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", ("no such file: " + id).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, type, bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return q;
    }

    private static void sendJson(HttpExchange ex, JsonObject answer) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        if (data != null && !data.isJsonNull()) {
            answer.add("data", data);
        }
        answer.addProperty("message", "ok");
        return answer;
    }

    static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 500);
        answer.addProperty("message", message);
        return answer;
    }

    // ------------------------------------------------------------------ 记录

    JsonArray table(String name) {
        return db.computeIfAbsent(name, k -> new JsonArray());
    }

    List<JsonObject> all(String table) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : table(table)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : all(table)) {
            if (test.test(o)) {
                list.add(o);
            }
        }
        return list;
    }

    JsonObject find(String table, String key, long value) {
        for (JsonObject o : all(table)) {
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsLong() == value) {
                return o;
            }
        }
        return null;
    }

    JsonObject need(String table, String key, long value, String what) {
        JsonObject o = find(table, key, value);
        if (o == null) {
            throw new Fail(what + "不存在");
        }
        return o;
    }

    int nextId(String table) {
        int max = 0;
        for (JsonObject o : all(table)) {
            if (o.has("id")) {
                max = Math.max(max, o.get("id").getAsInt());
            }
        }
        return max + 1;
    }

    JsonObject insert(String table, JsonObject o) {
        if (!o.has("id")) {
            o.addProperty("id", nextId(table));
        }
        table(table).add(o);
        return o;
    }

    /** 一人对一条记录的关注或点赞：先去掉旧的一条，on 时再记一条 */
    void toggle(String table, String key, int id, String userKey, int me, boolean on) {
        remove(table, o -> num(o, key) == id && num(o, userKey) == me);
        if (on) {
            JsonObject o = new JsonObject();
            o.addProperty(key, id);
            o.addProperty(userKey, me);
            insert(table, o);
        }
    }

    boolean remove(String table, Predicate<JsonObject> test) {
        JsonArray t = table(table);
        boolean removed = false;
        for (int i = t.size() - 1; i >= 0; i--) {
            if (test.test(t.get(i).getAsJsonObject())) {
                t.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    JsonObject userByToken(String token) {
        if (token != null && !token.isEmpty()) {
            for (JsonObject u : all("users")) {
                if (token.equals(str(u, "token"))) {
                    return u;
                }
            }
            return null;
        }
        return deviceUser;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static int num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    static long lng(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
    }

    static boolean bool(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }

    static JsonArray page(List<JsonObject> list, Req r) {
        // 页号从 1 起（BaseSwipeRefreshFragment.mCurrentPage 从 1 开始）
        int pindex = Math.max(1, r.i("pindex", 1));
        int pcount = r.i("pcount", Math.max(1, list.size()));
        JsonArray a = new JsonArray();
        for (int i = (pindex - 1) * pcount; i < list.size() && i < pindex * pcount; i++) {
            a.add(list.get(i));
        }
        return a;
    }

    static List<Integer> ids(JsonElement e) {
        List<Integer> list = new ArrayList<>();
        if (e == null || e.isJsonNull()) {
            return list;
        }
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                list.add(x.getAsInt());
            }
        } else {
            for (String s : e.getAsString().split(",")) {
                if (!s.trim().isEmpty()) {
                    list.add(Integer.parseInt(s.trim()));
                }
            }
        }
        return list;
    }

    /** 一个动作的请求：参数和当前用户 */
    static class Req {
        final ActionServer s;
        final JsonObject p;
        final JsonObject me;

        Req(ActionServer s, JsonObject p, JsonObject me) {
            this.s = s;
            this.p = p;
            this.me = me;
        }

        JsonObject me() {
            if (me == null) {
                throw new Fail("登录已过期，请重新登录");
            }
            return me;
        }

        int myId() {
            return num(me(), "id");
        }

        boolean has(String k) {
            return p.has(k) && !p.get(k).isJsonNull();
        }

        int i(String k) {
            if (!has(k)) {
                throw new Fail("缺少参数 " + k);
            }
            return p.get(k).getAsInt();
        }

        int i(String k, int def) {
            return has(k) ? p.get(k).getAsInt() : def;
        }

        long l(String k) {
            if (!has(k)) {
                throw new Fail("缺少参数 " + k);
            }
            return p.get(k).getAsLong();
        }

        String str(String k) {
            if (!has(k) || p.get(k).getAsString().isEmpty()) {
                throw new Fail("缺少参数 " + k);
            }
            return p.get(k).getAsString();
        }

        String str(String k, String def) {
            return has(k) ? p.get(k).getAsString() : def;
        }
    }

    void on(String name, Action action) {
        actions.put(name, action);
    }

    /** 表里已有的动作（几个名字做同一件事时用） */
    Action actionOf(String name) {
        return actions.get(name);
    }

    void setDeviceUser(JsonObject user) {
        deviceUser = user;
    }

    // ------------------------------------------------------------------ 动作表

    private void register() {
        Handlers.register(this, new Views(this));
    }

    // ------------------------------------------------------------------ Retrofit 调用

    private synchronized JsonObject appUpdate(JsonObject body) {
        int versionCode = body.has("versionCode") && !body.get("versionCode").isJsonNull() ? body.get("versionCode").getAsInt() : 0;
        JsonObject latest = null;
        for (JsonObject v : all("app_versions")) {
            if (latest == null || lng(v, "versionCode") > lng(latest, "versionCode")) {
                latest = v;
            }
        }
        JsonObject data = new JsonObject();
        boolean canUpdate = latest != null && lng(latest, "versionCode") > versionCode;
        data.addProperty("canUpdate", canUpdate);
        if (latest != null) {
            data.addProperty("versionName", str(latest, "versionName"));
            data.addProperty("versionCode", lng(latest, "versionCode"));
            data.addProperty("title", str(latest, "title"));
            data.addProperty("whatsNew", str(latest, "whatsNew"));
            data.addProperty("url", str(latest, "url"));
        }
        return ok(data);
    }

    private synchronized JsonObject chatSendMessage(String token, JsonObject body) {
        JsonObject me = userByToken(token);
        if (me == null) {
            return fail("登录已过期，请重新登录");
        }
        // 请求体只有一个字段：ActionMessage 的 Gson 串
        JsonObject message = null;
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isString()) {
                JsonElement m = JsonParser.parseString(e.getValue().getAsString());
                if (m.isJsonObject()) {
                    message = m.getAsJsonObject();
                }
            } else if (e.getValue().isJsonObject()) {
                message = e.getValue().getAsJsonObject();
            }
        }
        if (message == null) {
            return fail("缺少消息内容");
        }
        JsonObject record = new JsonObject();
        record.addProperty("from", num(me, "id"));
        record.add("message", message);
        record.addProperty("time", System.currentTimeMillis());
        insert("messages", record);
        JsonObject data = new JsonObject();
        data.addProperty("id", num(record, "id"));
        return ok(data);
    }

    static JsonElement copy(JsonElement e) {
        return e == null ? JsonNull.INSTANCE : e.deepCopy();
    }
}
