/*
 * Hosts two tabs of leave requests, each a LeaveRequestFragment built with type 1 or 2 and the
 * class_id from the launching intent. initData works in a fixed order: it fills the two tab
 * titles, then builds the fragments and the pager, then binds the tab layout. That order matters
 * because the adapter's count and titles and the selection check all read tabIndicators. While the
 * activity is alive it listens on EventBus, and the string event change_leave_request refreshes
 * the second tab. Page resumes and tab switches are logged through BehaviourUtils.
 */
package com.renroria.bbteacher.ui.activitys.home;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.base.BaseFragment;
import com.hhixtech.lib.utils.SoftInputUtil;
import com.hhixtech.lib.utils.behaviour.BehaviourUtils;
import com.hhixtech.lib.views.PageTitleView;
import com.hhixtech.lib.views.xtablayout.XTabLayout;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.fragment.LeaveRequestFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @disc:请假记录
 */
public class LeaveRequestActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
    @BindView(R.id.tablayout)
    XTabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Holds the prebuilt fragments; the pager adapter hands back these same instances rather than
     * creating new ones.
     */
    private List<BaseFragment> tabFragments = null;
    private ContentPagerAdapter contentAdapter = null;
    private String[] tabIndicators = null;

    private String classId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_leave_list);
        // Paired with the unregister in onDestroy, so onRequestHandled receives events only while
        // this instance is alive.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        BehaviourUtils.track("leave_page_list");
    }

    @Override
    public void initView() {
        // Is null if the intent has no class_id, and is passed unchanged to both fragments.
        classId = getIntent().getStringExtra("class_id");

        if (mPageTitle != null){
            mPageTitle.setTitleName(getString(R.string.str_leave_request));
            mPageTitle.hideMoreBtn();
            mPageTitle.setBackListener(new PageTitleView.IClick() {
                @Override
                public void onClick() {
                    SoftInputUtil.hiderKeyboard(mPageTitle);
                    finish();
                }
            });
        }
    }

    @Override
    public void initData() {
        tabIndicators = new String[2];
        tabIndicators[0] = getString(R.string.str_unhandled_request);
        tabIndicators[1] = getString(R.string.str_handled_request);
        initContent(0);
        initTab();
    }

    private void initContent(int selIndex){
        tabFragments = new ArrayList<>();
        tabFragments.add(LeaveRequestFragment.newInstance(1, classId));
        tabFragments.add(LeaveRequestFragment.newInstance(2, classId));

        contentAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(contentAdapter);
        // With only two pages, a limit of 2 keeps both attached, so the second tab's fragment
        // stays alive for refreshData calls.
        viewpager.setOffscreenPageLimit(2);
        // initData passes 0, so the first tab is selected; an out-of-range index leaves the
        // pager's default page.
        if (selIndex >= 0 && selIndex < tabIndicators.length) {
            viewpager.setCurrentItem(selIndex);
        }
        viewpager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewpager.addOnPageChangeListener(this);
    }

    private void initTab() {
        // Must come after setAdapter, because the tabs are built from the adapter's count and page
        // titles.
        tablayout.setupWithViewPager(viewpager);
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onRequestHandled(String event) {
        // Any other string event is ignored. Index 1 is the type-2 fragment, so this cast depends
        // on initContent having filled the list.
        if (event.equals("change_leave_request")){
            ((LeaveRequestFragment)tabFragments.get(1)).refreshData();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 logs one key, and every other position logs the other.
        if (position == 0){
            BehaviourUtils.track("leave_nochuli");
        } else {
            BehaviourUtils.track("leave_chuli");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    class ContentPagerAdapter extends FragmentPagerAdapter {

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            // Returns null for positions outside the list. getCount limits positions by
            // tabIndicators, which also has two entries.
            if (tabFragments != null && position >= 0
                    && position < tabFragments.size()) {
                return tabFragments.get(position);
            }
            return null;
        }

        @Override
        public int getCount() {
            return tabIndicators != null ? tabIndicators.length : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabIndicators != null && position >= 0
                    && position < tabIndicators.length ? tabIndicators[position] : "";
        }
    }
}
