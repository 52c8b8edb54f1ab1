package com.hhixtech.lib.reconsitution.present.main;

/**
 * Screens for the home page, the class home page and the post lists. Each screen first gets start,
 * then either success or failed. T is the type the returned data is parsed into.
 */
public interface MainContract {

    /**
     * Tap on a banner that needs a login credential: the credential is loaded first
     */
    interface IBannerClickView<T> {
        void onStartBannerClick();

        void onBannerClickSuccess(T data);

        void onBannerClickFailed(int errorCode, String errorMsg);
    }

    /**
     * Banners and training entries of the home header
     */
    interface IBannerView<T> {
        void onStartGetBanner();

        void onGetBannerSuccess(T data);

        void onGetBannerFailed(int errorCode, String errorMsg);
    }

    /**
     * Students of a class (with scores). afterScore and isMaster are the values passed in the call,
     * handed back as they were.
     */
    interface IClassStudentsView<T> {
        void onStartGetClassStudents();

        void onGetClassStudentsSuccess(T data, boolean afterScore, boolean isMaster);

        void onGetClassStudentsFailed(int errorCode, String errorMsg);
    }

    /**
     * Teachers of a class
     */
    interface IClassTeachersView<T> {
        void onStartGetClassTeachers();

        void onGetClassTeachersSuccess(T techs);

        void onGetClassTeachersFailed(int errorCode, String errMsg);
    }

    /**
     * Deleting one of my posts. annType and annId are the values passed in the call, handed back as
     * they were.
     */
    interface IDeleteItemView<T> {
        void onStartDeleteItem();

        void onGetDeleteItemSuccess(T data, int annType, String annId);

        void onGetDeleteItemFailed(int errorcode, String msg);
    }

    /**
     * Feed list (one page). isRefresh is the value passed in the call, handed back as it was.
     */
    interface IDynamicListView<T> {
        void onStartGetDynamicList();

        void onGetDynamicListSuccess(T data, boolean isRefresh);

        void onGetDynamicListFailed(int errorCode, String errorMsg, boolean isRefresh);
    }

    /**
     * Hiding an activity. adId is the value passed in the call, handed back as it was.
     */
    interface IHideAdView<T> {
        void onStartHideAd();

        void onHideAdSuccess(T data, int adId);

        void onHideAdFailed(int errorCode, String errorMsg);
    }

    /**
     * Permission to post: whether I can post, whether I have a real class, and the hint when I
     * cannot post
     */
    interface INoticeAuthView<T> {
        void onStartGetNoticeAuth();

        void onGetNoticeAuthSuccess(T data);

        void onGetNoticeAuthFailed(int code, String msg);
    }

    /**
     * Notice templates and the classes that have not received them yet
     */
    interface INoticeTempView<T> {
        void onStartGetNoticeTemp();

        void onGetNoticeTempSuccess(T data);

        void onGetNoticeTempFailed(int errorCode, String errorMsg);
    }

    /**
     * Reporting that an activity was seen
     */
    interface IReadAdView<T> {
        void onStartReadAd();

        void onReadAdSuccess(T data);

        void onReadAdFailed(int errorCode, String msg);
    }

    /**
     * Finding a class by its class code
     */
    interface ISearchClassView<T> {
        void onStartSearchClass();

        void onSearchClassSuccess(T mNewClassEntity);

        void onSearchClassFailed(int errorCode, String errorMsg);
    }
}
