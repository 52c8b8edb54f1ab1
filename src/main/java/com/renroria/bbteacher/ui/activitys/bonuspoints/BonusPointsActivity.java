/*
 * Shows the points page: the current balance, up to three visible tasks and a two-column grid of
 * rewards, all filled from one GET to "v1/api/points/newdata". The request runs on every onResume,
 * on pull-to-refresh and on the fail-state retry, and each success replaces mBonusPointsEntity.
 * That stored entity gates navigation to the records, task-list and reward screens, and it
 * supplies the start value for the balance animation. Scrolling switches the overlay title between
 * a transparent style over the header image and an opaque style, and a tip dialog may follow each
 * successful load.
 */
package com.renroria.bbteacher.ui.activitys.bonuspoints;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.barlibrary.ImmersionBar;
import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.event.BonusPointsEvent;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultModelCallBack;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.HhixLog;
import com.hhixtech.lib.views.GridDividerItemDecoration;
import com.hhixtech.lib.views.PageTitleView;
import com.hhixtech.lib.views.refresh.IxWhiteCircleHeader;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.BonusPointsEntity;
import com.renroria.bbteacher.entity.RewardEntity;
import com.renroria.bbteacher.ui.adapter.BonusPointsTaskAdapter;
import com.renroria.bbteacher.ui.adapter.RewardsAdapter;
import com.renroria.bbteacher.ui.dialog.DialogGetPoints;
import com.renroria.bbteacher.util.PointsGetUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BonusPointsActivity extends BaseContentActivity implements View.OnClickListener, OnRefreshListener {

    @BindView(R.id.ptv_title)
    PageTitleView mTitle;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout mSrlRefresh;
    @BindView(R.id.fl_scroll_box)
    FrameLayout mFlScrollBox;
    @BindView(R.id.nsv_box)
    NestedScrollView mNsvScroll;
    @BindView(R.id.iv_top_bg)
    ImageView mIvTopBg;
    @BindView(R.id.tv_points)
    TextView mTvPoints;
    @BindView(R.id.tv_task_basic_subtitle)
    TextView mTvBasicTaskSubtitle;
    @BindView(R.id.rv_task_basic)
    RecyclerView mRvBasicTask;
    @BindView(R.id.ll_points_layout)
    LinearLayout llPointsLayout;
    @BindView(R.id.ll_all_task)
    LinearLayout llAllTask;
    @BindView(R.id.rv_goods_list)
    RecyclerView rvGoodsList;
    /**
     * Fed by fetchServerData with at most three tasks, the ones whose is_show is 1.
     */
    private BonusPointsTaskAdapter mBasicTaskAdapter;

    /**
     * Holds the reward goods and the current balance, so items can be shown against what the user
     * can afford.
     */
    private RewardsAdapter mRewardsAdapter;
    @BindView(R.id.top_bg_view)
    View topBgView;
    @BindView(R.id.cv_task_box)
    RelativeLayout cvTaskBox;
    @BindView(R.id.tv_detail_tips)
    TextView tvDetailTips;
    @BindView(R.id.tv_task_title)
    TextView tvTaskTitle;
    @BindView(R.id.tv_goods_title)
    TextView tvGoodsTitle;
    @BindView(R.id.tv_goods_subtitle)
    TextView tvGoodsSubtitle;
    /**
     * Last successful response, null until the first success; a non-null value means the page has
     * content, so later failures keep it on screen.
     */
    private BonusPointsEntity mBonusPointsEntity;
    /**
     * The tip dialog currently shown, replaced on each showGetPointsDialog call.
     */
    private DialogGetPoints mGetPointsDialog = null;

    @Override
    protected int getRealContentId() {
        return R.layout.activity_bonus_points;
    }

    @Override
    protected OnStateViewClickListener onStateViewClickListener() {
        // Retrying from the fail state reissues the same request.
        return new OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                fetchServerData();
            }
        };
    }

    /**
     * Created in initView; handles task-button clicks and the permission callback, and is released
     * in onDestroy.
     */
    private PointsGetUtils pointsGetUtils;

    @Override
    protected void initView() {
        pointsGetUtils = new PointsGetUtils(this, mProgressDialog, TAG);
        initTitleView();

        // The scroll box is pushed below the 48dp overlay title plus the status bar, minus 2dp
        // below API 21; with 3px per dp and a 72px status bar that is 144 + 72 = 216px, or 210px
        // below API 21.
        int titleHeight = DensityUtils.dp2px(this, 48);
        int paddingTop = titleHeight + ImmersionBar.getStatusBarHeight(this) - (Build.VERSION.SDK_INT < 21 ? DensityUtils.dp2px(this, 2) : 0);
        mFlScrollBox.setPadding(0, paddingTop, 0, 0);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mIvTopBg.getLayoutParams();
        // Header image is 267dp tall minus the status bar height, so its bottom edge sits at a
        // fixed distance from the screen top.
        lp.height = DensityUtils.dp2px(this, 267) - ImmersionBar.getStatusBarHeight(this);
        mIvTopBg.setLayoutParams(lp);

        mNsvScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                HhixLog.d(TAG, "scrollY=" + scrollY);
                // The page counts as "at top" while less than 30dp has been scrolled; setStatus
                // restyles only when this flips.
                boolean currentInTopState = scrollY < DensityUtils.dp2px(BonusPointsActivity.this, 30);
                setStatus(currentInTopState);
            }
        });

        mRewardsAdapter = new RewardsAdapter(this, new ArrayList<>());
        GridLayoutManager glm = new GridLayoutManager(this, 2);
        rvGoodsList.setLayoutManager(glm);
        rvGoodsList.setHasFixedSize(true);
        rvGoodsList.addItemDecoration(new GridDividerItemDecoration(DensityUtils.dp2px(this, 12), 0));
        if (Build.VERSION.SDK_INT >= 21) {
            // Nested scrolling is turned off from API 21 so the grid moves with the outer
            // NestedScrollView instead of scrolling on its own.
            rvGoodsList.setNestedScrollingEnabled(false);
        }

        mRewardsAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<RewardEntity>() {
            @Override
            public void onItemClick(int position, RewardEntity data) {
                // Clicks are ignored until the first load, because the detail screen needs the
                // current points.
                if (data == null || mBonusPointsEntity == null) return;
                Intent intent = new Intent(BonusPointsActivity.this, RewardDetailActivity.class);
                intent.putExtra("reward_entity", data);
                intent.putExtra("points", mBonusPointsEntity.points);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position, RewardEntity data) {

            }
        });
        rvGoodsList.setAdapter(mRewardsAdapter);


        mBasicTaskAdapter = new BonusPointsTaskAdapter(this, new ArrayList<>());
        mRvBasicTask.setLayoutManager(new LinearLayoutManager(this));
        mRvBasicTask.setHasFixedSize(true);
        mRvBasicTask.setNestedScrollingEnabled(false);
        mBasicTaskAdapter.setShowLine(false);
        mRvBasicTask.setAdapter(mBasicTaskAdapter);
        mBasicTaskAdapter.setOnBonusClickCallback(new BonusPointsTaskAdapter.IBonusClickCallback() {
            @Override
            public void onBonusClick(BonusPointsEntity.Task data) {
                // Task buttons are handled by pointsGetUtils, not by this activity.
                pointsGetUtils.dealBonusTask(data);
            }

        });
        mSrlRefresh.setRefreshHeader(new IxWhiteCircleHeader(this));
        mSrlRefresh.setEnableRefresh(true);
        // Pull-to-refresh only; there is no paging.
        mSrlRefresh.setEnableLoadMore(false);
        mSrlRefresh.setEnableFooterFollowWhenLoadFinished(true);
        mSrlRefresh.setOnRefreshListener(this);
        llPointsLayout.setOnClickListener(this);
        llAllTask.setOnClickListener(this);
    }

    private void initTitleView() {
        //去除公用Title
        mPageTitle.hide();

        // The overlay title sits just below the status bar.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mTitle.getLayoutParams();
        lp.topMargin = ImmersionBar.getStatusBarHeight(this);
        mTitle.setLayoutParams(lp);
        mTitle.setBackIcon(R.drawable.header_return_white);
        mTitle.setMoreTextColor(Color.parseColor("#FFFFFF"));
        mTitle.setTitleName("积分任务");
        mTitle.setMoreText("兑换记录");
        // The base title gets the same text and "more" action because changeToFailState shows it
        // in place of the overlay title.
        mPageTitle.setTitleName("积分任务");
        mPageTitle.setMoreText("兑换记录");
        // Starts transparent; setStatus changes it later.
        mTitle.setBackColor(0);
        mTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                gotoExchangeRecordsActivity();
            }
        });
        mTitle.setBackListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                finish();
            }
        });

        mPageTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                gotoExchangeRecordsActivity();
            }
        });
    }

    /**
     * Does nothing before the first successful load; otherwise it passes the current balance.
     */
    private void gotoExchangeRecordsActivity() {
        t("coin_jilu");
        if (mBonusPointsEntity != null) {
            Intent intent = new Intent(BonusPointsActivity.this, ExchangeRecordsActivity.class);
            intent.putExtra("points", mBonusPointsEntity.points);
            startActivity(intent);
        }
    }


    @Override
    protected void initData() {
        // Only switches to the loading state; the request itself is started by onResume.
        changeToLoadingState();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        fetchServerData();
    }

    @Override
    public void changeToFailState() {
        // The overlay title belongs to the content layout, so the base title is shown for back and
        // records navigation while the fail state is up.
        mPageTitle.show();
        super.changeToFailState();
    }

    @Override
    public void changeToSuccessState(boolean deleteAll) {
        mPageTitle.hide();
        super.changeToSuccessState(deleteAll);
        if (!deleteAll) {
            // Posted so that cvTaskBox has been measured. The background is made 130dp shorter
            // than the task box; a 600px box at 3px per dp gives 600 − 390 = 210px. It is skipped
            // if the views have been cleared before the post runs.
            topBgView.post(new Runnable() {
                @Override
                public void run() {
                    if (cvTaskBox == null || topBgView == null) return;
                    ViewGroup.LayoutParams layoutParams = topBgView.getLayoutParams();
                    layoutParams.height = cvTaskBox.getMeasuredHeight() - DensityUtils.dp2px(app, 130);
                    topBgView.setLayoutParams(layoutParams);
                }
            });

        }
    }

    private void fetchServerData() {
        Map<String, String> params = new HashMap<>();
        mCommCall = HttpApiUtils.get("v1/api/points/newdata", params, new ResultModelCallBack<BonusPointsEntity>(BonusPointsEntity.class) {

            @Override
            public void onSuccess(String url, BonusPointsEntity bonusPointsEntity, String message) {
                mTvPoints.setText("" + bonusPointsEntity.points);
                tvDetailTips.setText(bonusPointsEntity.points_desc);
                tvTaskTitle.setText(bonusPointsEntity.task_title);
                mTvBasicTaskSubtitle.setText(bonusPointsEntity.task_desc);
                tvGoodsTitle.setText(bonusPointsEntity.goods_title);
                tvGoodsSubtitle.setText(bonusPointsEntity.goods_desc);
                // Points are set before the list is refilled, so the new items bind against the
                // new balance.
                mRewardsAdapter.setPoints(bonusPointsEntity.points);
                mRewardsAdapter.clear();
                mRewardsAdapter.addMoreDatas(bonusPointsEntity.goods);
                // Keeps only non-null tasks whose is_show is 1, then caps them at three: five
                // visible tasks give the first three, two give both, none gives an empty list.
                List<BonusPointsEntity.Task> templist = new ArrayList<>();
                if (bonusPointsEntity.tasklist != null) {
                    for (BonusPointsEntity.Task task : bonusPointsEntity.tasklist) {
                        if (task != null && task.is_show == 1) {
                            templist.add(task);
                        }
                    }
                }
                int subIndex = 3;
                if (templist.size() < subIndex) {
                    subIndex = templist.size();
                }
                templist = templist.subList(0, subIndex);
                mBasicTaskAdapter.clear();
                mBasicTaskAdapter.addMoreDatas(templist);
                mSrlRefresh.finishRefresh();
                changeToSuccessState(false);
                // Animates from the previous balance (0 on the first load) to the new one, so it
                // must run before mBonusPointsEntity is replaced below.
                animPoints(mBonusPointsEntity != null ? mBonusPointsEntity.points : 0, bonusPointsEntity.points);
                // On the first load no scroll event has fired yet, so the top styling is applied
                // here; later loads keep the scroll-driven state.
                if (mBonusPointsEntity == null) {
                    setStatus(true);
                }
                mBonusPointsEntity = bonusPointsEntity;
                // Runs 100ms later and reads the field at that moment, so the latest response
                // decides; the dialog appears only when tip_score is positive.
                tvTaskTitle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mBonusPointsEntity != null && mBonusPointsEntity.tip != null && mBonusPointsEntity.tip.tip_score > 0) {
                            showGetPointsDialog(mBonusPointsEntity.tip.tip_score, mBonusPointsEntity.tip.tip_desc, TAG, btnClickListener);
                        }
                    }
                }, 100);
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                mSrlRefresh.finishRefresh();
                // A failure after an earlier success keeps the old content; only a failed first
                // load shows the fail state.
                if (mBonusPointsEntity == null) {
                    changeToFailState();
                }
            }
        });
    }

    /**
     * Equal values start no animation. The duration grows with the logarithm of the change:
     * 150·ln(100) ≈ 690ms for a change of 100, and 0ms for a change of 1, which jumps straight to
     * the new value.
     */
    private void animPoints(int originPoints, int points) {
        if (points != originPoints) {
            ValueAnimator mAnim = ValueAnimator.ofInt(originPoints,  points);//中间数字表示动画数值变化范围
            int differ = Math.abs(points - originPoints);
            int duration = (int) (150 * Math.log((double) differ));
            mAnim.setDuration(duration);//动画时长
            mAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int p = (int) animation.getAnimatedValue();
                    mTvPoints.setText("" + p);
                }
            });
            mAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            mAnim.start();
        }
    }

    /**
     * Tri-state: null before the first call, so the first setStatus always applies a style.
     */
    private Boolean mInPageTop = null;

    private void setStatus(boolean currentInTopState) {
        if (mInPageTop == null || mInPageTop.booleanValue() != currentInTopState) {
            mInPageTop = currentInTopState;
            HhixLog.d(TAG, "mInPageTop=" + mInPageTop);
            // At the top, the title is transparent with white text over the header image; once
            // scrolled it gets a translucent white background, a shadow and dark icons.
            if (currentInTopState) {
                setUnFitSystemColor(mIvTopBg);
                mTitle.setBackColor(Color.TRANSPARENT);
                mTitle.setTitleTextColor(Color.parseColor("#FFFFFF"));
                mTitle.setBackgroundColor(Color.TRANSPARENT);
                mTitle.setShouldDrawShadow(false);
                mTitle.setBackIcon(R.drawable.header_return_white);
                mTitle.setMoreTextColor(Color.parseColor("#FFFFFF"));
            } else {
                setUnFitSystemColor();
                mTitle.setBackColor(Color.WHITE);
                mTitle.setTitleTextColor(Color.parseColor("#393C46"));
                mTitle.setBackgroundColor(Color.parseColor("#66FFFFFF"));
                mTitle.setShouldDrawShadow(true);
                mTitle.setBackIcon(R.drawable.header_return);
                mTitle.setMoreTextColor(Color.parseColor("#00B2FE"));
            }
        }
    }

    @Override
    protected void hasPermissionsDo() {
        pointsGetUtils.msgInvitePar();
    }

    /**
     * 显示弹窗
     *
     * @param mTipScore
     * @param taskDesc
     * @param dialogTag
     * @param btnClickListener
     */

    public void showGetPointsDialog(int mTipScore, String taskDesc, String dialogTag, DialogGetPoints.BtnClickListener btnClickListener) {
        // Any earlier dialog is dismissed first, so only one tip dialog is tracked at a time.
        if (mGetPointsDialog != null) {
            mGetPointsDialog.dismissAllowingStateLoss();
            mGetPointsDialog = null;
        }
        mGetPointsDialog = new DialogGetPoints();
        mGetPointsDialog.setBtnClickListener(btnClickListener);
        mGetPointsDialog.setPoints(mTipScore);
        mGetPointsDialog.setTaskDesc(taskDesc);
        // Shown through a new transaction, with dialogTag as the fragment tag.
        mGetPointsDialog.show(getSupportFragmentManager().beginTransaction(), dialogTag);
    }

    public void dissMissGetPointsDialog() {
        // Dismisses only when the dialog is visible and resumed; otherwise the reference is kept.
        if (mGetPointsDialog != null && mGetPointsDialog.isVisible() && mGetPointsDialog.isResumed()) {
            mGetPointsDialog.dismissAllowingStateLoss();
            mGetPointsDialog = null;
        }
    }

    /**
     * The dialog's records button opens the same points-record screen as the balance row.
     */
    private DialogGetPoints.BtnClickListener btnClickListener = new DialogGetPoints.BtnClickListener() {
        @Override
        public void gotoRecords() {
            t("coin_mingxi");
            startActivity(new Intent(BonusPointsActivity.this, PointsRecordActivity.class));
        }
    };


    @Override
    @Instrumented
    public void onClick(View v) {
        // Each click is passed to VdsAgent before the id switch.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_all_task:
                t("allmission");
                // Opens only after a load that has a task list, and it passes the full list rather
                // than the three shown here.
                if (mBonusPointsEntity != null && mBonusPointsEntity.tasklist != null) {
                    Intent intent = new Intent(BonusPointsActivity.this, PointsTaskListActivity.class);
                    intent.putExtra("points", mBonusPointsEntity.points);
                    intent.putExtra("points_tasklist", mBonusPointsEntity.tasklist);
                    startActivity(intent);
                }
                break;
            case R.id.ll_points_layout:
                t("coin_mingxi");
                startActivity(new Intent(this, PointsRecordActivity.class));
                break;
        }
    }

    /**
     * Runs on the main thread with priority 1. Only exchange events count: they update the balance
     * the reward grid compares against, while the header number stays as it is until the next
     * fetch.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void pointsChange(BonusPointsEvent event) {
        if (event.getAction() == BonusPointsEvent.Action.exchange) {
            //积分更新
            mRewardsAdapter.setPoints(event.getResultPoints());
            mRewardsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected String getResumeAnalyticsKey() {
        return "coin_page_1";
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches on every resume, including the first, so returning from an exchange or detail
        // screen reloads the page.
        fetchServerData();
    }

    @Override
    protected void onDestroy() {
        // pointsGetUtils is set only in initView, hence the null check.
        if (pointsGetUtils != null) {
            pointsGetUtils.onDestroy();
        }
        dissMissGetPointsDialog();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields are bound after super.onCreate returns.
        ButterKnife.bind(this);
    }
}
