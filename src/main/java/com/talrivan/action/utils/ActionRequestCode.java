/*
 * Integer codes that tell apart the requests a screen starts and later receives results for:
 * previews, camera and album picks, text, image and description edits, role lookups, posting, and
 * page refreshes. Values run from 1001 to 1017, with 10051 and 10052 added as further album cases.
 */
package com.talrivan.action.utils;

/**
 * Each code must stay distinct from the others, since a result handler can only tell which request
 * came back by comparing this number.
 */
public class ActionRequestCode {

	/** 剧情预览  */
	public static final int REQUEST_CODE_PREVIEW = 1001;
	
	/** 拍照  */
	public static final int REQUEST_CODE_CAMERA = 1002;

	/** 相册  */
	public static final int REQUEST_CODE_ALBUM = 1003;

	/** 更改文本  */
	public static final int REQUEST_CODE_UPDATE_TEXT = 1004;
	
	/** 更改头像框  角色】*/
	public static final int REQUEST_CODE_ALBUM_TOUXIANGKUANG = 1005;

	/** 更改挂件  角色】*/
	public static final int REQUEST_CODE_ALBUM_GUAJIAN = 1006;
	
	/** 更改挂件  头像编辑】*/
	public static final int REQUEST_CODE_ALBUM_EDIT = 1007;
	
	/** 寻找上一个还没有保存的选项  一条路走到底】*/
	public static final int REQUEST_CODE_CONTINUE_ONE_BY_ONE = 1008;
	
	/** 得到公共资源里的角色 】*/
	public static final int REQUEST_CODE_GET_DRESS = 1009;
	
	/**  得到已有角色 】*/
	public static final int REQUEST_CODE_GET_DRESS_FROM_EXIST = 1010;

	/**  得到所有用户 】*/
	public static final int REQUEST_CODE_ALL_USERS= 1011;
	
	/**  发布到空间 】*/
	public static final int REQUEST_CODE_POST_SPACE = 1012;
	

	/**  更新描述 】*/
	public static final int REQUEST_CODE_UPDATE_DESC= 1013;
	

	/**  更新背景图片 】*/
	public static final int REQUEST_CODE_UPDATE_BACKGROUND_IMAGE = 1014;
	

	/**  更新背景图片名称 】*/
	public static final int REQUEST_CODE_UPDATE_BACKGROUND_IMAGE_NAME = 1015;
	
	/**  play完备后需刷新  】*/
	public static final int REQUEST_CODE_REFRESH_PAGE = 1016;

	/**  删除播放，需要刷新  】*/
	public static final int REQUEST_CODE_REFRESH_PAGE_WHEN_DELETE = 1017;

	
	/**  结缘信物 】*/
	public static final int REQUEST_CODE_ALBUM_JIEYUANXINWU = 10051;
	/**  背景 】*/
	public static final int REQUEST_CODE_ALBUM_BACKGROUND = 10052;

	
	
	
}
