/*
 * Holds int constants named as request codes, so the code that starts a screen and the code that
 * matches its result can share one value. Most values run from 1001 to 1019, and each value
 * appears only once, so no two constants collide.
 */
package com.talrivan.newaction.utils;

public class ActionRequestCode {
    public static final int REQUEST_CODE_PREVIEW = 1001;
    public static final int REQUEST_CODE_UPDATE_TEXT = 1004;
    public static final int REQUEST_CODE_ALBUM_TOUXIANGKUANG = 1005;
    public static final int REQUEST_CODE_ALBUM_GUAJIAN = 1006;
    public static final int REQUEST_CODE_ALBUM_EDIT = 1007;
    public static final int REQUEST_CODE_CONTINUE_ONE_BY_ONE = 1008;
    public static final int REQUEST_CODE_GET_DRESS = 1009;
    public static final int REQUEST_CODE_GET_DRESS_FROM_EXIST = 1010;
    public static final int REQUEST_CODE_ALL_USERS = 1011;
    public static final int REQUEST_CODE_POST_SPACE = 1012;
    public static final int REQUEST_CODE_UPDATE_DESC = 1013;
    public static final int REQUEST_CODE_UPDATE_BACKGROUND_IMAGE = 1014;
    public static final int REQUEST_CODE_UPDATE_BACKGROUND_IMAGE_NAME = 1015;
    public static final int REQUEST_CODE_REFRESH_PAGE = 1016;
    public static final int REQUEST_CODE_REFRESH_PAGE_WHEN_DELETE = 1017;
    public static final int REQUEST_CODE_ALBUM_AVATAR_TAIL= 1018;
    public static final int REQUEST_CODE_ALBUM_AVATAR_HEAD= 1019;
    /**
     * These two break the four-digit pattern but still differ from every other code in the class.
     */
    public static final int REQUEST_CODE_ALBUM_JIEYUANXINWU= 10051;
    public static final int REQUEST_CODE_ALBUM_BACKGROUND= 10052;
    public static final int REQUEST_CODE_ALBUM = 1003;
    public static final int REQUEST_CODE_CAMERA = 1002;
}
