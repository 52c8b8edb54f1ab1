package com.hhixtech.lib.reconsitution.present.points;

/**
 * 积分的界面。每个界面先收到 start，然后是 success 或 failed 之一。T 是返回数据解析成的类型。
 */
public interface PointsContract {

    /**
     * 邀请家长得积分的进度
     */
    interface IPointsInviteView<T> {
        void onStartGetInvite();

        void onGetInviteSuccess(T pointsInviteEntity);

        void onGetInviteFailed(int code, String msg);
    }
}
