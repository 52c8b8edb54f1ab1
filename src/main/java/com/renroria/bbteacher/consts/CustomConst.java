/*
 * Holds fixed strings for sharing, update lookup, downloads and caching: share URL templates with
 * format placeholders, icon image URLs, file names and a voice cache path. As interface fields
 * they are implicitly public static final. Two of them are computed when the interface is first
 * initialized rather than at compile time.
 */
package com.renroria.bbteacher.consts;

import android.os.Environment;

public interface CustomConst {

	/**
	 * 当前应用的包名
	 */
	public static final String APPID = "com.renroria.bbteacher";

	/**
	 * 版本更新中对应的 KEY
	 */
	public final static String APP_UPDATE_KEY = "BanbanTeacher";
	/**
	 * 打卡分享的url
	 */
	public final static String CLOCK_IN_SHARE_URL = "/discover/#/res/clockshare?id=%S&mfrom=%S";
	/**
	 * 分享
	 */
	public static final String APP_SHARE_BASE_URL = "https://m.school-app.example/v1/web/redirect/res/?";
	/**
	 * 分享的邀请码链接
	 */
	public static final String APP_SHARE_INVITE_URL = "invite/parent?code=%s&x-client=3&from-jj=0";
	public static final String APP_SHARE_INVITE_URL_TEACHER = "invite/teacher?channel=%s&code=%s";
	/**
	 * Built from the external storage root at initialization and ending with a slash, so a file
	 * name can be appended directly.
	 */
	public final static String VOICE_CACHE_DIR = Environment
			.getExternalStorageDirectory().getPath() + "/SuperTeacher/cache/voice/";
	/** app图标 */
	public static final String QQ_SHARE_IMAGEURL = "http://cdn.school-app.example/avatar/system/discover/banbanico.png?";
	/** qq app图标 */
	public static final String QQ_SHARE_IMAGEURL_TEACHER = "http://cdn.school-app.example/avatar/icon/icontea.png?";
	/**
	 * 下载文件夹名字
	 */
	public static final String DOWNLOAD_FILENAME = "teacher";
	/**
	 * 下载文件名
	 */
	public static final String DOWNLOAD_APK_NAME = "banban-teacher.apk";

	/** 积分商城分享 **/

	public static final String POINTS_REWARD_SHARE = "https://m.school-app.example/points/order/%s/share";

	/**
	 * The millisecond clock is read once, at initialization, and appended after the "?", so this
	 * URL stays fixed for the life of the process and differs after a restart.
	 */
	public static final String POINTS_REWARD_SHARE_IMAGE = "http://cdn.school-app.example/avatar/system/discover/icon_points_share.png?"+System.currentTimeMillis();

}
