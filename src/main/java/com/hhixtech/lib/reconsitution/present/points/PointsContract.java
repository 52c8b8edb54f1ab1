package com.hhixtech.lib.reconsitution.present.points;

/**
 * Screens for points. Each screen first gets start, then either success or failed. T is the type
 * the returned data is parsed into.
 */
public interface PointsContract {

    /**
     * Progress of inviting parents to earn points
     */
    interface IPointsInviteView<T> {
        void onStartGetInvite();

        void onGetInviteSuccess(T pointsInviteEntity);

        void onGetInviteFailed(int code, String msg);
    }
}
