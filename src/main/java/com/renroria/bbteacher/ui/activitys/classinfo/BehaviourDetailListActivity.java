/*
 * Shows the students who received one behaviour rating in a class, under a header that gives the
 * rating's icon, point value, name, head count and total points. initData reads the query values
 * from the launching Intent, builds the header and asks the presenter for the details.
 * Pull-to-refresh and the reload button on the failure view send the same request again with those
 * stored values. Presenter callbacks fill the header and pass the user list to
 * dealStateAfterRefreshOrLoadMore, which switches between list, empty and fail states.
 */
package com.renroria.bbteacher.ui.activitys.classinfo;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hhixtech.lib.base.BaseListActivity;
import com.hhixtech.lib.reconsitution.entity.BehaviourDetailBean;
import com.hhixtech.lib.reconsitution.present.assessment.AssessmentContract;
import com.hhixtech.lib.reconsitution.present.assessment.BehavirourDetailPresenter;
import com.hhixtech.lib.utils.CalculateImageSize;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.views.ListEmptyView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.adapter.StudentBehaviourDetailListAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 每次不同行为单独的详情列表页面
 */
public class BehaviourDetailListActivity extends BaseListActivity<BehaviourDetailBean.UserListBean, StudentBehaviourDetailListAdapter> implements OnLoadMoreListener, AssessmentContract.IBehaviourDetailView<BehaviourDetailBean> {

    /**
     * The header views are set by headerView() during initData and are written only by
     * onBehaviourDetailSuccess.
     */
    private View headerView;
    private ImageView ivLogo;
    private TextView tvItemCommentPoint;//分数
    private TextView tvName;//标签名
    private TextView tvNum;//人数
    private TextView tvScore;//积分多少分
    private String behaviour;
    /**
     * This is 80dp in pixels. It is used as both width and height of the requested icon, and half
     * of it is passed as the last argument to ImageFetcher.loadImage.
     */
    private int imgWidth;
    /**
     * These request parameters are copied once from the Intent and reused unchanged for every
     * reload.
     */
    private String classId;
    private String time;
    private String type;
    private int typeId;
    private BehavirourDetailPresenter detailPresenter;

    @Override
    protected StudentBehaviourDetailListAdapter getAdapter() {
        // This also assigns the base class's mCRAdapter, which initData later uses to attach the
        // header.
        mCRAdapter = new StudentBehaviourDetailListAdapter(this, mDataList);
        return (StudentBehaviourDetailListAdapter) mCRAdapter;
    }

    @Override
    protected boolean enablePullToRefresh() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        mPageTitle.hideMoreBtn();
        mRootStateView.setEmptyBackResource(R.drawable.no_recording);
        mRootStateView.setEmptyText("暂无点评记录");
        // The presenter is created here and used by initData, onRefresh and the reload button.
        detailPresenter = new BehavirourDetailPresenter(this);
        addLifeCyclerObserver(detailPresenter);
    }

    @Override
    protected void initData() {

        imgWidth = DensityUtils.dp2px(this, 80);
        Intent intent = getIntent();
        if (intent != null) {
            behaviour = intent.getStringExtra("behaviour_name");
            classId = intent.getStringExtra("class_id");
            time = intent.getStringExtra("time");
            type = intent.getStringExtra("type");
            // A missing type_id defaults to 0, and that 0 is still sent with the request.
            typeId = intent.getIntExtra("type_id", 0);
            // The title is replaced only when a non-empty behaviour name came in.
            if (!StringUtils.isEmpty(behaviour)) {
                mPageTitle.setTitleName(behaviour);
            }
        }

        headerView = headerView();
        mCRAdapter.setHeaderView(headerView);

        // The loading state is shown before the request so that the first success or failure
        // callback replaces it.
        changeToLoadingState();
        detailPresenter.getBehaviourDetail(typeId, classId, type, time);
    }

    private View headerView() {
        // Passing mListRv as parent with attachToRoot false gives the header the list's layout
        // params without adding it, because the adapter adds it as a header.
        View inflate = LayoutInflater.from(this).inflate(R.layout.header_behaviour, mListRv, false);
        ivLogo = (ImageView) inflate.findViewById(R.id.iv_logo);
        tvItemCommentPoint = (TextView) inflate.findViewById(R.id.tv_item_comment_point);
        tvName = (TextView) inflate.findViewById(R.id.tv_name);
        tvNum = (TextView) inflate.findViewById(R.id.tv_num);
        tvScore = (TextView) inflate.findViewById(R.id.tv_score);
        return inflate;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        detailPresenter.getBehaviourDetail(typeId, classId, type, time);

    }

    @Override
    public void changeToFailState() {
        super.changeToFailState();

        // The failure view reuses the album-upload button as a reload button with its own text,
        // background and colour.
        mRootStateView.setLoadingState(ListEmptyView.LoadingState.UploadAlbum);
        mRootStateView.setEmptyBackResource(R.drawable.no_network_icon);
        mRootStateView.setEmptyText("网络不太给力\n请检查网络设置或重新加载看看吧～");
        mRootStateView.setAlbumUpLoadText("重新加载");
        mRootStateView.setAlbumUpLoadTextVisiable(View.VISIBLE);
        mRootStateView.setAlbumUpLoadTextBackgroundResource(R.drawable.bg_gray_with_dark_slide);
        mRootStateView.setAlbumUpLoadTextColor(Color.parseColor("#606372"));
        // A click shows loading again and repeats the same request. The null check skips the
        // request if no presenter exists.
        mRootStateView.setAlbumUpLoadTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeToLoadingState();
                if (detailPresenter != null) {
                    detailPresenter.getBehaviourDetail(typeId, classId, type, time);
                }
            }
        });
    }

    @Override
    public void onStartBehaviourDetail() {

    }

    @Override
    public void onBehaviourDetailSuccess(BehaviourDetailBean data) {
        // A null result is treated as an empty list, and the header keeps its previous contents.
        if (data == null) {
            dealStateAfterRefreshOrLoadMore(new ArrayList<>(), true, true, false);
            return;
        }

        ImageFetcher.loadImage(CalculateImageSize.getImageConvery(data.url, imgWidth, imgWidth), ivLogo, R.drawable.default_appraise_icon, imgWidth / 2);
        int score = data.score;
        // Only positive scores get a plus sign and the blue frame. For example, 3 shows "+3" in
        // blue, while 0 shows "0" and -2 shows "-2", both in red.
        tvItemCommentPoint.setText(score > 0 ? ("+" + score) : ("" + score));
        tvItemCommentPoint.setBackgroundResource((score > 0 ? R.drawable.shape_blue_round_rectangle_storke : R.drawable.shape_red_round_rectangle_storke));
        tvName.setText(data.name);
        // The head count is the list size, and a null list shows "0人".
        tvNum.setText(data.user_list != null ? String.format(Locale.getDefault(), "%d人", data.user_list.size()) : "0人");
        tvScore.setText(String.format(Locale.getDefault(), "%d分", getTotalScore(data.user_list)));

        dealStateAfterRefreshOrLoadMore(data.user_list, true, true, false);
    }

    /**
     * This sums sum_score over the users and skips any user whose score object is null. A null or
     * empty list gives 0. For example, scores of 2, null and -1 give 1.
     */
    private int getTotalScore(List<BehaviourDetailBean.UserListBean> user_list) {
        int totalScore = 0;
        if (user_list == null || user_list.isEmpty()) {
            return totalScore;
        }
        for (int i = 0; i < user_list.size(); i++) {
            if (user_list.get(i).score != null) {
                totalScore += user_list.get(i).score.sum_score;
            }
        }
        return totalScore;
    }

    @Override
    public void onBehaviourDetailFailed(int err_code, String msg) {
        // A failure passes a null list, and the base class picks the resulting state from that.
        dealStateAfterRefreshOrLoadMore(null, true, true, false);
    }
}
