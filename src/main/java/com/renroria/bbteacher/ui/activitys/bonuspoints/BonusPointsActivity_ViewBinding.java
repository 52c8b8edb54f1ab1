/*
 * Connects BonusPointsActivity's seventeen view fields to views in its layout and clears them
 * again. The constructor looks up each id in the source view and assigns the matching field; Utils
 * throws when a required view is missing or has the wrong type. unbind nulls the same seventeen
 * fields and the stored target, so it can succeed only once per instance.
 */
package com.renroria.bbteacher.ui.activitys.bonuspoints;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.PageTitleView;
import com.renroria.bbteacher.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BonusPointsActivity_ViewBinding implements Unbinder {
    private BonusPointsActivity target;

    @UiThread
    public BonusPointsActivity_ViewBinding(BonusPointsActivity target) {
        // The single-argument form searches the window's decor view, which covers the activity's
        // whole view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BonusPointsActivity_ViewBinding(BonusPointsActivity target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.ptv_title, "field 'mTitle'", PageTitleView.class);
        target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SmartRefreshLayout.class);
        target.mFlScrollBox = Utils.findRequiredViewAsType(source, R.id.fl_scroll_box, "field 'mFlScrollBox'", FrameLayout.class);
        target.mNsvScroll = Utils.findRequiredViewAsType(source, R.id.nsv_box, "field 'mNsvScroll'", NestedScrollView.class);
        target.mIvTopBg = Utils.findRequiredViewAsType(source, R.id.iv_top_bg, "field 'mIvTopBg'", ImageView.class);
        target.mTvPoints = Utils.findRequiredViewAsType(source, R.id.tv_points, "field 'mTvPoints'", TextView.class);
        target.mTvBasicTaskSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_task_basic_subtitle, "field 'mTvBasicTaskSubtitle'", TextView.class);
        target.mRvBasicTask = Utils.findRequiredViewAsType(source, R.id.rv_task_basic, "field 'mRvBasicTask'", RecyclerView.class);
        target.llPointsLayout = Utils.findRequiredViewAsType(source, R.id.ll_points_layout, "field 'llPointsLayout'", LinearLayout.class);
        target.llAllTask = Utils.findRequiredViewAsType(source, R.id.ll_all_task, "field 'llAllTask'", LinearLayout.class);
        target.rvGoodsList = Utils.findRequiredViewAsType(source, R.id.rv_goods_list, "field 'rvGoodsList'", RecyclerView.class);
        // Uses the uncast lookup because topBgView is declared as a plain View.
        target.topBgView = Utils.findRequiredView(source, R.id.top_bg_view, "field 'topBgView'");
        target.cvTaskBox = Utils.findRequiredViewAsType(source, R.id.cv_task_box, "field 'cvTaskBox'", RelativeLayout.class);
        target.tvDetailTips = Utils.findRequiredViewAsType(source, R.id.tv_detail_tips, "field 'tvDetailTips'", TextView.class);
        target.tvTaskTitle = Utils.findRequiredViewAsType(source, R.id.tv_task_title, "field 'tvTaskTitle'", TextView.class);
        target.tvGoodsTitle = Utils.findRequiredViewAsType(source, R.id.tv_goods_title, "field 'tvGoodsTitle'", TextView.class);
        target.tvGoodsSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_goods_subtitle, "field 'tvGoodsSubtitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BonusPointsActivity target = this.target;
        // The target is nulled right after this check, so a second unbind fails here instead of
        // touching the activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mSrlRefresh = null;
        target.mFlScrollBox = null;
        target.mNsvScroll = null;
        target.mIvTopBg = null;
        target.mTvPoints = null;
        target.mTvBasicTaskSubtitle = null;
        target.mRvBasicTask = null;
        target.llPointsLayout = null;
        target.llAllTask = null;
        target.rvGoodsList = null;
        target.topBgView = null;
        target.cvTaskBox = null;
        target.tvDetailTips = null;
        target.tvTaskTitle = null;
        target.tvGoodsTitle = null;
        target.tvGoodsSubtitle = null;
    }
}
