package com.hhixtech.lib.reconsitution.present.main;

/**
 * 首页、班级主页和发布列表的界面。每个界面先收到 start，然后是 success 或 failed 之一。T 是返回数据解析成的类型。
 */
public interface MainContract {

    /**
     * 点击需要登录凭证的 banner：先取凭证
     */
    interface IBannerClickView<T> {
        void onStartBannerClick();

        void onBannerClickSuccess(T data);

        void onBannerClickFailed(int errorCode, String errorMsg);
    }

    /**
     * 首页头部的 banner 和培训入口
     */
    interface IBannerView<T> {
        void onStartGetBanner();

        void onGetBannerSuccess(T data);

        void onGetBannerFailed(int errorCode, String errorMsg);
    }

    /**
     * 班级的学生（带分数）。afterScore、isMaster 是调用时传入的，原样带回。
     */
    interface IClassStudentsView<T> {
        void onStartGetClassStudents();

        void onGetClassStudentsSuccess(T data, boolean afterScore, boolean isMaster);

        void onGetClassStudentsFailed(int errorCode, String errorMsg);
    }

    /**
     * 班级的老师
     */
    interface IClassTeachersView<T> {
        void onStartGetClassTeachers();

        void onGetClassTeachersSuccess(T techs);

        void onGetClassTeachersFailed(int errorCode, String errMsg);
    }

    /**
     * 从我的发布里删掉一条。annType、annId 是调用时传入的，原样带回。
     */
    interface IDeleteItemView<T> {
        void onStartDeleteItem();

        void onGetDeleteItemSuccess(T data, int annType, String annId);

        void onGetDeleteItemFailed(int errorcode, String msg);
    }

    /**
     * 动态列表（一页）。isRefresh 是调用时传入的，原样带回。
     */
    interface IDynamicListView<T> {
        void onStartGetDynamicList();

        void onGetDynamicListSuccess(T data, boolean isRefresh);

        void onGetDynamicListFailed(int errorCode, String errorMsg, boolean isRefresh);
    }

    /**
     * 隐藏一条活动。adId 是调用时传入的，原样带回。
     */
    interface IHideAdView<T> {
        void onStartHideAd();

        void onHideAdSuccess(T data, int adId);

        void onHideAdFailed(int errorCode, String errorMsg);
    }

    /**
     * 发布权限：能否发布、有没有真实班级、不能发布时的提示
     */
    interface INoticeAuthView<T> {
        void onStartGetNoticeAuth();

        void onGetNoticeAuthSuccess(T data);

        void onGetNoticeAuthFailed(int code, String msg);
    }

    /**
     * 通知模板和还没收到它的班级
     */
    interface INoticeTempView<T> {
        void onStartGetNoticeTemp();

        void onGetNoticeTempSuccess(T data);

        void onGetNoticeTempFailed(int errorCode, String errorMsg);
    }

    /**
     * 上报看过一条活动
     */
    interface IReadAdView<T> {
        void onStartReadAd();

        void onReadAdSuccess(T data);

        void onReadAdFailed(int errorCode, String msg);
    }

    /**
     * 按班级码找班级
     */
    interface ISearchClassView<T> {
        void onStartSearchClass();

        void onSearchClassSuccess(T mNewClassEntity);

        void onSearchClassFailed(int errorCode, String errorMsg);
    }
}
