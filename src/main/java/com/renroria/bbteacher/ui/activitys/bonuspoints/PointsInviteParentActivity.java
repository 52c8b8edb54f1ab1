/*
 * Shows a teacher's progress toward points for inviting parents, as up to four reward tiers plus a
 * summary of what has been earned. initView creates the presenter with this activity as its view
 * and registers it as a lifecycle observer; initData then puts the page into loading state and
 * asks the presenter for invite info. The success and failure callbacks below render or report the
 * answer. The invite button and the permission hook both hand work to a PointsGetUtils, which is
 * created in initView and released in onDestroy.
 */
package com.renroria.bbteacher.ui.activitys.bonuspoints;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.entity.PointsInviteEntity;
import com.hhixtech.lib.reconsitution.present.points.PointsContract;
import com.hhixtech.lib.reconsitution.present.points.PointsInvitePresent;
import com.hhixtech.lib.utils.ToastUtils;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.util.PointsGetUtils;

/**
 * Implements the presenter's invite view with PointsInviteEntity as the payload type, so
 * onGetInviteSuccess receives that entity directly.
 */
public class PointsInviteParentActivity extends BaseContentActivity implements PointsContract.IPointsInviteView<PointsInviteEntity> {

    /**
     * Each tier n from 1 to 4 has four bound views: an image tag shown once claimed, a text tag
     * shown while unclaimed, the tier name and its score. onGetInviteSuccess fills them by list
     * index 0 to 3.
     */
    @BindView(R.id.tv_invite_tips1)
    TextView tvInviteTips1;
    @BindView(R.id.tv_invite_tips2)
    TextView tvInviteTips2;
    @BindView(R.id.iv_level_1_tag)
    ImageView ivLevel1Tag;
    @BindView(R.id.tv_level_1_tag)
    TextView tvLevel1Tag;
    @BindView(R.id.tv_level_1)
    TextView tvLevel1;
    @BindView(R.id.tv_level_1_point)
    TextView tvLevel1Point;
    @BindView(R.id.iv_level_2_tag)
    ImageView ivLevel2Tag;
    @BindView(R.id.tv_level_2_tag)
    TextView tvLevel2Tag;
    @BindView(R.id.tv_level_2)
    TextView tvLevel2;
    @BindView(R.id.tv_level_2_point)
    TextView tvLevel2Point;
    @BindView(R.id.iv_level_3_tag)
    ImageView ivLevel3Tag;
    @BindView(R.id.tv_level_3_tag)
    TextView tvLevel3Tag;
    @BindView(R.id.tv_level_3)
    TextView tvLevel3;
    @BindView(R.id.tv_level_3_point)
    TextView tvLevel3Point;
    @BindView(R.id.iv_level_4_tag)
    ImageView ivLevel4Tag;
    @BindView(R.id.tv_level_4_tag)
    TextView tvLevel4Tag;
    @BindView(R.id.tv_level_4)
    TextView tvLevel4;
    @BindView(R.id.tv_level_4_point)
    TextView tvLevel4Point;
    /**
     * Summary row of text, earned score and unit; the score and unit views are hidden when no tier
     * has been reached.
     */
    @BindView(R.id.tv_already_done)
    TextView tvAlreadyDone;
    @BindView(R.id.tv_already_point)
    TextView tvAlreadyPoint;
    @BindView(R.id.tv_already_unit)
    TextView tvAlreadyUnit;
    @BindView(R.id.ll_already_done)
    LinearLayout llAlreadyDone;
    @BindView(R.id.btn_invite)
    TextView btnInvite;

    /**
     * Assigned in initView; initData and the retry listener call it without a null check.
     */
    private PointsInvitePresent pointsInvitePresent;

    /**
     * Also assigned in initView; onDestroy is the only use that checks it for null.
     */
    private PointsGetUtils pointsGetUtils;

    @Override
    protected String getResumeAnalyticsKey() {
        return "invite_jiazhang_page";
    }

    @Override
    protected OnStateViewClickListener onStateViewClickListener() {
        // Retrying from the failure state re-requests invite info without switching back to
        // loading state, unlike initData.
        return new OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                pointsInvitePresent.getInviteInfo();
            }
        };
    }

    @Override
    protected int getRealContentId() {
        return R.layout.activity_points_invite_parent;
    }

    @Override
    protected void initView() {
        pointsInvitePresent = new PointsInvitePresent(this);
        addLifeCyclerObserver(pointsInvitePresent);
        // Shares the base class's progress dialog and TAG with the helper.
        pointsGetUtils = new PointsGetUtils(this, mProgressDialog, TAG);
        mPageTitle.setTitleName("邀请学生家长");
        mPageTitle.hideMoreBtn();
        // The shared listener dispatches on view id, so any other view given this listener would
        // be ignored unless a case is added.
        btnInvite.setOnClickListener(onClickListener);
    }

    @Override
    protected void initData() {
        // Loading state is set before the request so the page shows it until a success or failure
        // callback replaces it.
        changeToLoadingState();
        pointsInvitePresent.getInviteInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before initView assigned the helper; the
        // helper is released before super.onDestroy runs.
        if (pointsGetUtils != null) {
            pointsGetUtils.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void hasPermissionsDo() {
        pointsGetUtils.msgInvitePar();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            // The analytics agent is told of the click before the switch, so every click is
            // recorded, including ids that have no case.
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.btn_invite:
                    t("invite_jiazhang_button");
                    pointsGetUtils.inviteParents();
                    break;
            }
        }
    };

    @Override
    public void onStartGetInvite() {

    }

    @Override
    public void onGetInviteSuccess(PointsInviteEntity pointsInviteEntity) {
        // A null result still counts as success: the page switches with the flag true instead of
        // false, and no view is touched.
        if (pointsInviteEntity == null) {
            changeToSuccessState(true);
            return;
        }
        changeToSuccessState(false);
        tvInviteTips2.setText("最高可得" + pointsInviteEntity.totalscore + "积分奖励");
        // Only levels 1 to 4 count as reached. For example, level 2 shows the completed-tier text
        // with getscore and the unit, while 0, a negative value or 5 goes to the else branch,
        // which hides the score and unit.
        if (pointsInviteEntity.level > 0 && pointsInviteEntity.level <= 4) {
            tvAlreadyDone.setText("你已完成第" + pointsInviteEntity.getLevel() + "档，共获取 ");
            tvAlreadyPoint.setText("" + pointsInviteEntity.getscore);
            tvAlreadyUnit.setText("积分");
        } else {
            tvAlreadyDone.setText("你还没有邀请到足够的家长，快去邀请吧~");
            tvAlreadyPoint.setVisibility(View.GONE);
            // Each visibility change on a text view is mirrored to VdsAgent right after it is
            // made.
            VdsAgent.onSetViewVisibility(tvAlreadyPoint, View.GONE);
            tvAlreadyUnit.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tvAlreadyUnit, View.GONE);
        }
        // Without a list only the summary is updated, and the tier rows keep their layout
        // defaults.
        if (pointsInviteEntity.list == null) {
            return;
        }
        // Rows map by position, not by level: entry i fills tier i+1, entries past index 3 match
        // no case and are ignored, and a null entry leaves its tier as it was.
        int size = pointsInviteEntity.list.size();
        for (int i = 0; i < size; i++) {
            PointsInviteEntity.ListBean listBean = pointsInviteEntity.list.get(i);
            if (listBean == null) {
                continue;
            }
            // isget == 1 marks a claimed tier: image tag visible, text tag gone, name in
            // black_text and score in c_ff805a. Any other value, such as 0, shows the text tag,
            // hides the image and uses black_text_1 for both texts.
            int tagVisibility = listBean.isget == 1 ? View.GONE : View.VISIBLE;
            switch (i) {
                case 0:
                    tvLevel1.setText(listBean.name == null ? "" : listBean.name);
                    tvLevel1Point.setText(listBean.score == null ? "" : listBean.score);
                    ivLevel1Tag.setVisibility(listBean.isget == 1 ? View.VISIBLE : View.GONE);
                    tvLevel1Tag.setVisibility(tagVisibility);
                    VdsAgent.onSetViewVisibility(tvLevel1Tag, tagVisibility);
                    tvLevel1.setTextColor(ContextCompat.getColor(app, listBean.isget == 1 ? R.color.black_text : R.color.black_text_1));
                    tvLevel1Point.setTextColor(ContextCompat.getColor(app, listBean.isget == 1 ? R.color.c_ff805a : R.color.black_text_1));
                    break;
                case 1:
                    tvLevel2.setText(listBean.name == null ? "" : listBean.name);
                    tvLevel2Point.setText(listBean.score == null ? "" : listBean.score);
                    ivLevel2Tag.setVisibility(listBean.isget == 1 ? View.VISIBLE : View.GONE);
                    tvLevel2Tag.setVisibility(tagVisibility);
                    VdsAgent.onSetViewVisibility(tvLevel2Tag, tagVisibility);
                    tvLevel2.setTextColor(ContextCompat.getColor(app, listBean.isget == 1 ? R.color.black_text : R.color.black_text_1));
                    tvLevel2Point.setTextColor(ContextCompat.getColor(app, listBean.isget == 1 ? R.color.c_ff805a : R.color.black_text_1));
                    break;
                case 2:
                    tvLevel3.setText(listBean.name == null ? "" : listBean.name);
                    tvLevel3Point.setText(listBean.score == null ? "" : listBean.score);
                    ivLevel3Tag.setVisibility(listBean.isget == 1 ? View.VISIBLE : View.GONE);
                    tvLevel3Tag.setVisibility(tagVisibility);
                    VdsAgent.onSetViewVisibility(tvLevel3Tag, tagVisibility);
                    tvLevel3.setTextColor(ContextCompat.getColor(app, listBean.isget == 1 ? R.color.black_text : R.color.black_text_1));
                    tvLevel3Point.setTextColor(ContextCompat.getColor(app, listBean.isget == 1 ? R.color.c_ff805a : R.color.black_text_1));
                    break;
                case 3:
                    tvLevel4.setText(listBean.name == null ? "" : listBean.name);
                    tvLevel4Point.setText(listBean.score == null ? "" : listBean.score);
                    ivLevel4Tag.setVisibility(listBean.isget == 1 ? View.VISIBLE : View.GONE);
                    tvLevel4Tag.setVisibility(tagVisibility);
                    VdsAgent.onSetViewVisibility(tvLevel4Tag, tagVisibility);
                    tvLevel4.setTextColor(ContextCompat.getColor(app, listBean.isget == 1 ? R.color.black_text : R.color.black_text_1));
                    tvLevel4Point.setTextColor(ContextCompat.getColor(app, listBean.isget == 1 ? R.color.c_ff805a : R.color.black_text_1));
                    break;
            }
        }
    }

    @Override
    public void onGetInviteFailed(int code, String msg) {
        // The server message is toasted before entering the failure state, whose click listener
        // retries the request.
        ToastUtils.show(msg);
        changeToFailState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The BindView fields stay null until ButterKnife.bind runs here, after super.onCreate
        // returns; the lookup uses this activity's decor view, as the binding class shows.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
