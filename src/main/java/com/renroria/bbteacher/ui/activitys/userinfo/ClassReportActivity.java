/*
 * Shows a two-tab class report, an overview page and a ranking page, in a ViewPager linked to an
 * XTabLayout. initData reads the class id and master flag from the intent and builds the tab
 * titles. Only when a class id is present does it call initContent, which creates both fragments
 * from those values and sets the pager adapter; it then links the tabs to the pager. The inner
 * adapter serves fragments from tabFragments and takes its page count and titles from
 * tabIndicators. Page changes record the position and send a tracking event through t.
 */
package com.renroria.bbteacher.ui.activitys.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.base.BaseFragment;
import com.hhixtech.lib.views.xtablayout.XTabLayout;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.fragment.classreport.ClassReportFragmentOverView;
import com.renroria.bbteacher.ui.fragment.classreport.ClassReportFragmentRanking;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级报告
 */
public class ClassReportActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tablayout)
    XTabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private List<BaseFragment> tabFragments = null;//Fragment列表
    private ContentPagerAdapter contentAdapter = null;//适配器
    private String[] tabIndicators = null;//标签列表
    private String classId;
    private boolean isMaster;
    /**
     * Set by onPageSelected: 0 is the overview page, 1 the ranking page.
     */
    private int position;//0 总览 1 排行
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_class_report);

    }

    @Override
    protected void initView() {
        ivBack.setOnClickListener(this);
        viewpager.addOnPageChangeListener(this);

    }


    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            classId = intent.getStringExtra("class_id");
            isMaster = intent.getBooleanExtra("isMaster", false);
        }
        // The titles are built before initContent, because it uses tabIndicators.length for the
        // offscreen limit and the index check.
        tabIndicators = new String[2];
        tabIndicators[0] = getString(R.string.overview);
        tabIndicators[1] = getString(R.string.ranking);

        // Without a class id, no fragments or adapter are created, and initTab links the tab
        // layout to a pager that has no adapter.
        if (classId != null) {
            initContent(0);
        }
        initTab();

        // Sends the overview event for the page shown at start, the same event onPageSelected
        // sends for position 0.
        t("classroom_classreport");
    }

    private void initContent(int index) {
        tabFragments = new ArrayList<>();

        tabFragments.add(ClassReportFragmentOverView.newInstance(classId, isMaster));
        tabFragments.add(ClassReportFragmentRanking.newInstance(classId, isMaster));

        contentAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(contentAdapter);
        // 设置缓存页面数量
        viewpager.setOffscreenPageLimit(tabIndicators.length);
        //切换页面
        if (index >= 0 && index < tabIndicators.length) {
            viewpager.setCurrentItem(index);
        }
        //关闭边缘滑动效果
        viewpager.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /*
    * 初始化标签
    * */
    private void initTab() {
        // 让Tablayout与viewPager关联
        tablayout.setupWithViewPager(viewpager);
    }


    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        // Position 0 sends the overview event; any other position sends the chart event.
        if (position == 0) {
            t("classroom_classreport");
        } else {
            t("classroom_chart");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 内容适配器
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {

        public ContentPagerAdapter(FragmentManager fManager) {
            super(fManager);
        }

        @Override
        public BaseFragment getItem(int position) {
            // Returns null for a position outside tabFragments, which matches the count only
            // because both lists hold two entries.
            return (tabFragments != null && position >= 0 && position < tabFragments.size()) ? tabFragments.get(position) : null;
        }

        @Override
        public int getCount() {
            // The count comes from the title array, not from tabFragments, so the two must be kept
            // the same length.
            return (tabIndicators != null) ? tabIndicators.length : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return (tabIndicators != null && position >= 0 && position < tabIndicators.length) ? tabIndicators[position] : "";
        }
    }

}
