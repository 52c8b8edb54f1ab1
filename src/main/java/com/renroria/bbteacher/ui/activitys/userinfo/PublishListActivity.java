/*
 * Shows four tabs of published items, each a NotificationListFragment in a ViewPager, with a
 * MagicIndicator strip above the pager. initView builds the strip's CommonNavigator, whose adapter
 * takes its count and titles from tabIndicators. It then binds the strip to the pager, so swipes
 * move the indicator and tapping a title moves the pager. initData fills the pager and selects the
 * tab named by the intent's "index" extra. tabIndicators, the fragment list built in initTab and
 * the positions handled by the page listener all rely on the same tab order.
 */
package com.renroria.bbteacher.ui.activitys.userinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.base.CommonFragmentPagerAdapter;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.views.indication.ColorTransitionPagerTitleView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.fragment.NotificationListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 我的发布页面
 */
public class PublishListActivity extends BaseContentActivity {

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.vp_pager)
    ViewPager mVpPager;

    /**
     * Tab titles in page order. The length sets the navigator's tab count and the upper bound for
     * the index extra, and the adapter pairs each title with the fragment at the same position.
     */
    private String[] tabIndicators = {"通知", "教学拓展", "打卡活动", "成绩单"};
    private CommonFragmentPagerAdapter mAdapter;
    /**
     * Overwritten on each getTitleView call, so it holds only the most recently created title
     * view.
     */
    private ColorTransitionPagerTitleView scaleTransitionPagerTitleView;


    @Override
    protected int getRealContentId() {
        return R.layout.activity_publish_list;
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName("我的发布");
        mPageTitle.hideMoreBtn();
        initMagicIndicator();
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(app);
        commonNavigator.setScrollPivotX(0.25f);

        // Adjust mode spreads the tabs across the navigator's width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            //接口方法,设置tab页的个数
            @Override
            public int getCount() {
                return tabIndicators.length;
            }

            //接口方法,设置tab上的标题,选中颜色为#00B2FE,未选中颜色为#9296A6
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                return getiPagerTitleView(context, index);
            }

            //滑动线条
            @Override
            public IPagerIndicator getIndicator(Context context) {
                return getiPagerIndicator(context);
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events to the indicator, so the line
        // and the title colours follow swipes.
        ViewPagerHelper.bind(magicIndicator, mVpPager);
    }

    //滑动线条
    private IPagerIndicator getiPagerIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY draws the line at the fixed 30dp width set below, not at the width of the
        // title.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setYOffset(0);
        indicator.setLineHeight(UIUtil.dip2px(context, 3));
        indicator.setLineWidth(UIUtil.dip2px(context, 30));
        indicator.setColors(Color.parseColor("#00B2FE"));
        return indicator;
    }

    //tab标题
    private IPagerTitleView getiPagerTitleView(Context context, final int index) {

        scaleTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
        scaleTransitionPagerTitleView.setText(tabIndicators[index]);
        scaleTransitionPagerTitleView.setNormalColor(Color.parseColor("#9296A6"));
        scaleTransitionPagerTitleView.setSelectedColor(Color.parseColor("#00B2FE"));
        // The value from DensityUtils.dp2px is applied as raw pixels through COMPLEX_UNIT_PX.
        scaleTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(context, 15));
        //tab点击事件,跳转到Fragment
        scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // index was captured when this title was created, so each title selects its own
                // page.
                mVpPager.setCurrentItem(index);
            }
        });

        return scaleTransitionPagerTitleView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the page-level key to t on every resume, not only on first creation.
        t("my_fabu");
    }

    @Override
    protected void initData() {
        // initTab must run first, because setCurrentItem below needs the pager's adapter in place.
        initTab();
        Intent intent = getIntent();
        if (intent != null) {
            int index = intent.getIntExtra("index", 0);
            // Clamps the extra into 0..3. An index of 7 becomes min(3, 7) = 3, -2 becomes max(0,
            // -2) = 0, and a missing extra defaults to 0.
            index = Math.min(tabIndicators.length - 1, index);
            index = Math.max(0, index);
            mVpPager.setCurrentItem(index);
        }
    }

    private void initTab() {
        List<Fragment> tabFragments = new ArrayList<>();
        // The first argument differs per tab (1, 2, 4, 6). The list order must match
        // tabIndicators, since the adapter pairs fragments and titles by position.
        tabFragments.add(NotificationListFragment.newInstance(1, 1, null, null));
        tabFragments.add(NotificationListFragment.newInstance(2, 1, null, null));
        tabFragments.add(NotificationListFragment.newInstance(4, 1, null, null));
        tabFragments.add(NotificationListFragment.newInstance(6, 1, null, null));
        mAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), tabFragments, Arrays.asList(tabIndicators));
        mVpPager.setAdapter(mAdapter);
        // With four pages, a limit of 5 keeps every page's fragment alive instead of destroying
        // the ones scrolled away from.
        mVpPager.setOffscreenPageLimit(5);
        // 去掉左右回弹效果
        mVpPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mVpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each selected position maps to its own key passed to t.
                if (position == 0) {
                    t("my_fabu_tongzhi");
                } else if (position == 1) {
                    t("my_fabu_jiaoxue");
                } else if (position == 2) {
                    t("my_fabu_daka");
                } else if (position == 3) {
                    t("my_set_score");
                } else if (position == 4) {
                    t("my_fabu_diaocha");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
