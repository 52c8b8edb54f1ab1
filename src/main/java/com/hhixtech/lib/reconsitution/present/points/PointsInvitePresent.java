/*
 * Fetches the invite-parents progress with a GET that takes no parameters and hands the parsed
 * PointsInviteEntity to the view. getInviteInfo reports start, installs an observer that forwards
 * to the success or failed callback, then sends the request.
 */
package com.hhixtech.lib.reconsitution.present.points;

import com.hhixtech.lib.entity.PointsInviteEntity;
import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

/**
 * Loads the teacher's progress in the invite-parents task: the tiers, which are reached, the points
 * got.
 */
public class PointsInvitePresent extends BasePresenter<PointsInviteEntity> {

    private PointsContract.IPointsInviteView<PointsInviteEntity> pointsInviteView;

    public PointsInvitePresent(PointsContract.IPointsInviteView<PointsInviteEntity> pointsInviteView) {
        this.pointsInviteView = pointsInviteView;
    }

    /**
     * Loads the progress of inviting parents
     */
    public void getInviteInfo() {
        if (pointsInviteView != null) {
            pointsInviteView.onStartGetInvite();
        }
        // The observer is kept in the inherited apiObserver field; calling getInviteInfo again
        // replaces it before the next request goes out.
        apiObserver = new ApiObserver<PointsInviteEntity>() {
            @Override
            protected void onSuccess(PointsInviteEntity data) {
                if (pointsInviteView != null) {
                    pointsInviteView.onGetInviteSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (pointsInviteView != null) {
                    pointsInviteView.onGetInviteFailed(errorCode, errorMsg);
                }
            }
        };

        // A class literal is enough here because the answer is one object, not a list.
        Biz.get("v1/api/points/invite", apiObserver, PointsInviteEntity.class);
    }
}
