/*
 * Shows a two-page screen for managing one class's assessment items and lets the user open an add
 * screen from the title bar. initData reads the class id, flags and start tab from the launching
 * intent, then builds one fragment per page, links the tabs to the pager and selects the start
 * page. Page titles and count come from a string array resource, while the pages come from
 * tabFragments. An AssessmentEvent of type 6 received on the main thread switches between the two
 * pages without animation.
 */
package com.renroria.bbteacher.ui.activitys.courseassessment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.base.BaseContentFragment;
import com.hhixtech.lib.base.BaseFragment;
import com.hhixtech.lib.reconsitution.entity.AssessmentEvent;
import com.hhixtech.lib.views.PageTitleView;
import com.hhixtech.lib.views.xtablayout.XTabLayout;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.fragment.BehaviourManagerFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BehaviourManagerActivity extends BaseContentActivity {
    @BindView(R.id.tl_tab)
    XTabLayout tlTab;
    @BindView(R.id.vp_content)
    ViewPager vpContent;

    // 数据
    private String classId;
    /**
     * isMaster and virtual are only forwarded from the intent to both page fragments; both default
     * to false when the extra is missing.
     */
    private boolean isMaster;
    private boolean virtual;

    private List<BaseContentFragment> tabFragments = null;
    private BaseContentFragment mGoodFragment = null;
    private BaseContentFragment mBadFragment = null;
    private ContentPagerAdapter contentAdapter = null;

    private String[] tabIndicators = null;
    /**
     * Holds the intent's behavior_index, which counts from 1 for a chosen page; 0 means keep the
     * default first page.
     */
    private int checkedIndex = 0;
    @Override
    protected int getRealContentId() {
        return R.layout.activity_behaviour;
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // Every extra has a default, so a missing key leaves classId null and the other fields
        // false or 0.
        if (getIntent()!=null){
            classId = getIntent().getStringExtra("class_id");
            isMaster = getIntent().getBooleanExtra("isMaster",false);
            virtual = getIntent().getBooleanExtra("virtual",false);
            checkedIndex = getIntent().getIntExtra("behavior_index",0);
        }
        mPageTitle.setTitleName("评价项管理");
        mPageTitle.setMoreText(R.drawable.add_black,"添加");
        mPageTitle.setMoreTextColor(Color.parseColor("#393C46"));
        // The add button passes on only the class id, not the master or virtual flags.
        mPageTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                t("classroom_clickadd");
                Intent intent = new Intent(BehaviourManagerActivity.this,AddBehaviourActivity.class);
                intent.putExtra("class_id",classId);
                startActivity(intent);
            }
        });
        // initContent must set the adapter before initTab links the tabs to the pager and before a
        // page is selected, since both read the adapter's pages.
        initContent();
        initTab();
        // Converts the 1-based index to a page position: behavior_index 2 selects position 1, and
        // 1 selects position 0.
        if (checkedIndex!=0){
            vpContent.setCurrentItem(checkedIndex-1);
        }
    }

    private void initTab(){
        tlTab.setupWithViewPager(vpContent);
        //设置tab选中事件
        tlTab.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                if (tlTab!=null){

                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
    }

    private void initContent(){
        // The length of this array sets the page count and each entry is one tab title, so it must
        // hold as many entries as tabFragments.
        tabIndicators = getResources().getStringArray(R.array.tab_behavior);
        tabFragments = new ArrayList<>();
        // The trailing argument picks the item kind: 1 for the page at position 0, 2 for the page
        // at position 1, matching the isGood routing in onAssessmentEvent.
        mGoodFragment = BehaviourManagerFragment.newInstance(classId,isMaster,virtual,1);
        tabFragments.add(mGoodFragment);
        mBadFragment = BehaviourManagerFragment.newInstance(classId,isMaster,virtual,2);
        tabFragments.add(mBadFragment);
        contentAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        vpContent.setAdapter(contentAdapter);
        // A limit of 2 keeps both pages in memory, so switching tabs never rebuilds a fragment.
        vpContent.setOffscreenPageLimit(2);
        vpContent.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onAssessmentEvent(AssessmentEvent event){
        // Null events and events of any other type are ignored; false for isGood selects the
        // second page.
        if (event!=null && event.type == 6){
            if (event.isGood){
                vpContent.setCurrentItem(0,false);
            }else {
                vpContent.setCurrentItem(1,false);
            }

        }
    }



    @Override
    protected void onResume() {
        t("classroom_me_page_calsspj");
        super.onResume();
    }

    class ContentPagerAdapter extends FragmentPagerAdapter {

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            // Bounds-checks the position against tabFragments and returns the prebuilt fragment
            // rather than creating a new one.
            return tabFragments!=null&&position>=0&&position<tabFragments.size() ? (BaseFragment)tabFragments.get(position) :null;
        }

        @Override
        public int getCount() {
            // Page count follows the title array and is 0 until initContent has loaded it.
            return tabIndicators!=null ? tabIndicators.length : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabIndicators!=null&&position>=0&&position<tabIndicators.length ? tabIndicators[position] :"";
        }
    }
}
