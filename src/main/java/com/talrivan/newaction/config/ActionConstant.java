/*
 * Holds app-wide settings: debug flag, network timeout and charset, server and web page URLs,
 * account-state strings, text and save limits, page sizes, and enums that map report, zone and
 * chat kinds to integer codes.
 */
package com.talrivan.newaction.config;

/**
 * 常量，功能性的
 */
public class ActionConstant {
    public static final boolean IS_DEBUG = false;

    public static final int TIMEOUT = 15000;// 超时时间
    public static final String CHAR_SET = "UTF-8";//编码

    // 正常接口请求：服务器地址是一个设置（系统属性 action.server，或直接给 HOST_URL 赋值），启动命令和测试把它指向本机的替身服务器
    public static String HOST_URL = System.getProperty("action.server", "https://203.0.113.10:9998/ActionAppServer/");

    public static final String WEBVIEW_URL = "https://webview.example/";
    public static final String URL = WEBVIEW_URL;

    /**
     * Built once when the class loads, so assigning HOST_URL afterwards leaves SERVICE_URL on the
     * old server.
     */
    public static final String SERVICE_URL = HOST_URL + "api/v1/";

    /**
     * Adds no separator, so formatWebViewUrl("a") gives WEBVIEW_URL followed by "a".
     */
    public static String formatWebViewUrl(String urlDetail) {
        return WEBVIEW_URL + urlDetail;
    }


    public static final String ACCOUNT_REMOVED = "account_removed";
    public static final String ACCOUNT_CONFLICT = "conflict";
    public static final String ACCOUNT_TOKEN_EXPIERD = "token_expired";

    public static final int MAX_ROLE_DESC_WORD_COUNT = 100;
    public static final int MAX_WORD_COUNT = 2000;

    public static final int SEARCH_DRAMA = 1;
    public static final int SEARCH_ROLES = 2;

    public static final int MAX_VIP_SAVE_IMAGE_COUNT = 30;
    public static final int MAX_VIP_SAVE_ROLE_COUNT = 50;

    /**
     * Not final, so other code can change them at runtime.
     */
    public static int COMMON_PAGE_SIZE = 20;
    public static int CHAT_PAGE_SIZE = 20;

    /**
     * Codes start at 1 while ordinals start at 0, so send type rather than ordinal().
     */
    public enum ReportType {
        举报用户(1),
        举报用户故事(2),
        举报剧本(3),
        举报自戏(4);

        public final int type;

        ReportType(int type) {
            this.type = type;
        }
    }


    public enum Zone {
        未设置(0),
        演绎(1),
        玩乐(2);

        public final int zone;

        Zone(int zone) {
            this.zone = zone;
        }
    }

    public enum ChatType {
        CHAT_TYPE_SINGLE(1),
        CHAT_TYPE_GROUP(2),
        CHAT_TYPE_ROOM(3);

        public final int type;

        ChatType(int type) {
            this.type = type;
        }
    }
}
