/*
 * Collects string keys, an invite URL template and small int codes shared between screens.
 * CLASS_INVITE is joined at compile time into one string with six %s slots, filled in order:
 * master, cname, ckey, mfrom, mrole, schoolname. Int codes from different groups reuse the same
 * values, so a number only has meaning within the group its reader expects.
 */
package com.renroria.bbteacher.consts;

public interface KeyConst {
	/**
	 * 老师端添加班级的邀请
	 */
	public static final String CLASS_INVITE = "https://m.school-app.example"
			+ "/discover/#/learn/parentsnotice?master=%s" + "&cname=%s"
			+ "&ckey=%s" + "&mfrom=%s" + "&mrole=%s" + "&schoolname=%s";

	public static final String CLASS_INVITE_DIALOG = "class_invite_dialog";

	public static final String CLASS_INVITE_DIALOG_M = "class_invite_dialog_m";

	public static final String FILE_ENTRY = "file_entry";

	public static final String FILE_DATA_LIST = "file_data_list";

	public static final String FILE_SELECTED = "file_selected";

	/**
	 * 表示班级群体
	 */
	public static final int BEHAVIOR_CLASS = 0;
	/**
	 * 表示个人
	 */
	public static final int BEHAVIOR_MINE = 1;

	/**
	 * 表示修改
	 */
	public static final int MODE_EDIT = 0;

	/**
	 * 表示查看
	 */
	public static final int MODE_VIEW = 1;

	/**
	 * Behavior outcome codes: 1 also equals BEHAVIOR_MINE and MODE_VIEW, and finish (3) sits below
	 * cancel (4). Compare against these names rather than assuming an order from the numbers.
	 */
	public static final int BEHAVIOR_GOOD = 1;
	public static final int BEHAVIOR_BAD = 2;
	public static final int BEHAVIOR_CANCEL = 4;
	public static final int BEHAVIOR_FINISH = 3;

	public static final String BEHAVIOR_TYPE = "behavior_type";
	public static final String BEHAVIOR_FROM = "behavior_from";
	public static final String BEHAVIOR_DATA = "behavior_data";
	public static final String BEHAVIOR_INDEX = "behavior_index";
	public static final String BEHAVIOR_NAME = "behavior_name";
	public static final String BEHAVIOR_DATA_GOOD = "behavior_data_good";
	public static final String BEHAVIOR_DATA_BAD = "behavior_data_bad";
	public static final String BEHAVIOR_DATA_LIST = "behavior_data_list";
	public static final String TRAINURL = "trainurl";
	public static final String GRADE_NAME = "grade_name";

	public static final String TRAINNEEDTOKKEN = "trainneedtoken";

	public static final String NOTICE_DETAIL = "notice_detail";

	public static final String SURVEY_CREATE_PARAMS = "survey_create_params";
	public static final String POINTS_DETAIL_KEY = "points_detail_key";

	public static final String SCORE_FIRST = "scoreFirst";// 要传给成绩图表的参数

	public static final String SUBJECT_NAME = "subject_name";// 选择的学科名

	/** 评论学员的requestcode */
	public static final int COMMENT_STUDENT = 10000;
	/**
	 * 用户已完成完善信息的步骤值
	 */
	public static final String USER_STEP_ALREADY_PERFECT_INFO = "3";

	public static final String WEBVIEW_TOKEN_TYPE = "webview_token_type";

	/**
	 * The webview source codes 0, 3, 9, 11 and 14 are distinct from each other. Yet 0 also equals
	 * MODE_EDIT, BEHAVIOR_CLASS and PERMISSION_REQUEST_LOCATION, so a bare 0 cannot tell these
	 * apart.
	 */
	public static final int WEBVIEW_RROM_SURVEY = 3;

	public static final int WEBVIEW_FROM_DEFAULT = 0;
	/** 从直播间进入 */
	public static final int WEBVIEW_FROM_LIVEROOM = 11;
	/** 从课堂进入 */
	public static final int WEBVIEW_FROM_CLASSROOM = 9;
	/** 从设备中进入 */
	public static final int WEBVIEW_FROM_DEVICE = 14;
	/**
	 * 用于传递 finish的标示
	 */
	public static final String FORCE_OFFLINE = "force_offline";

	public static final String LOCATIONFLAG = "locationflag";

	public static final String MESSAGE_NEW_BEHAVIOUR = "new_behaviour";

	/**
	 * 获取位置权限-请求码
	 */
	public static final int PERMISSION_REQUEST_LOCATION = 0;

}
