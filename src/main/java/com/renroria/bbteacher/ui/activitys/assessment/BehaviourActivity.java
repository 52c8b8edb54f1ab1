/*
 * Shows two behaviour lists, type 1 and type 2, as tabs over a ViewPager, and runs a sorting mode
 * for reordering them. A long press in either list reports a tag through longClickListener, which
 * switches the screen to sorting mode (mode 0) and makes that list draggable. While sorting, the
 * title button either asks for confirmation when an order changed or leaves sorting at once.
 * Confirming calls putIndex on both fragments. The activity then waits for both onPutIndexResult
 * callbacks before it dismisses progress and, if both succeeded, returns to normal mode and posts
 * a Behaviour event for each type. The adapter keeps the fragment fields and tabFragments pointing
 * at the fragment instances actually shown.
 */
package com.renroria.bbteacher.ui.activitys.assessment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.utils.behaviour.BehaviourUtils;
import com.hhixtech.lib.views.BottomLayout;
import com.hhixtech.lib.views.PageTitleView;
import com.hhixtech.lib.views.xtablayout.XTabLayout;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.Behaviour;
import com.renroria.bbteacher.ui.fragment.BehaviorListFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BehaviourActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tl_tab)
    XTabLayout tlTab;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.bot_layout)
    BottomLayout botLayout;

    /**
     * Index 0 holds the type 1 list and index 1 the type 2 list, matching tab positions; the
     * adapter replaces entries with restored instances.
     */
    private List<BehaviorListFragment> tabFragments = null;

    private BehaviorListFragment mGoodFragment = null;
    private BehaviorListFragment mBadFragment = null;

    private ContentPagerAdapter contentAdapter = null;
    /**
     * Loaded from R.array.tab_behavior; its length, not the fragment count, decides how many pages
     * the adapter reports.
     */
    private String[] tabIndicators = null;

    private String classId;
    private boolean isMaster;
    private boolean virtual;
    /**
     * Tab to preselect, from the "behavior_index" extra; values outside the fragment list are
     * ignored by initTab.
     */
    private int checkedIndex = 0;
    // 0: sorting mode, 1: normal mode
    private int mode = 1;

    /**
     * Set to true when the matching fragment reports back; doSortIndex resets each one just before
     * that fragment's upload starts.
     */
    private boolean isGoodPutIndexResult = false, isBadPutIndexResult = false;
    private boolean isGoodPutIndexSuccess = false, isBadPutIndexSuccess = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_behaviour);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Extras are read before initContent because the fragments are created with classId,
        // isMaster and virtual.
        if (getIntent() != null) {
            classId = getIntent().getStringExtra("class_id");
            isMaster = getIntent().getBooleanExtra("isMaster", false);
            virtual = getIntent().getBooleanExtra("virtual", false);
            checkedIndex = getIntent().getIntExtra("behavior_index", 0);
        }
        mPageTitle.setTitleName(R.string.behavior_title);
        mPageTitle.hideMoreBtn();
        // The title button only acts in sorting mode and only when both fragments exist; in normal
        // mode it is hidden and a click does nothing.
        mPageTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                if (mode == 0) {
                    if (mGoodFragment != null && mBadFragment != null) {
                        // If either list's order changed, the user chooses between saving and
                        // discarding; otherwise sorting is simply left.
                        if (mGoodFragment.isIndexChanged() || mBadFragment.isIndexChanged()) {
                            showCancelConfirmDialog();
                        } else {
                            cancelPutIndex();
                        }
                    }
                }
            }
        });
        // initContent must run first: initTab reads tabFragments.size() and builds tabs from the
        // adapter it installs.
        initContent();
        initTab();
    }

    public void gotoBehaviourEditActivity() {
    }

    private void initTab() {
        tlTab.setupWithViewPager(vpContent);
        // With two fragments, a checkedIndex of 1 selects the second tab 100 ms later, while -1 or
        // 5 leaves the default first tab.
        if (checkedIndex >= 0 && checkedIndex < tabFragments.size()) {
            tlTab.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tlTab.getTabAt(checkedIndex).select();
                }
            }, 100);
        }

        // This listener is registered before the delayed select runs, so a preselected tab that
        // changes the selection also triggers its guide view.
        tlTab.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                if (tlTab != null) {
                    if (tlTab.getSelectedTabPosition() == 0) {
                        //引导页
                        showGuideView(1);
                    } else if (tlTab.getSelectedTabPosition() == 1) {
                        //引导页
                        showGuideView(2);
                    }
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


    private void initContent() {
        tabIndicators = getResources().getStringArray(R.array.tab_behavior);
        tabFragments = new ArrayList<>();
        // The last argument is the list type; the same 1 and 2 are used in onPutIndexResult and in
        // the Behaviour events.
        mGoodFragment = BehaviorListFragment.newInstance(classId, isMaster, virtual, 1);
        mGoodFragment.setmListener(longClickListener);
        tabFragments.add(mGoodFragment);
        mBadFragment = BehaviorListFragment.newInstance(classId, isMaster, virtual, 2);
        mBadFragment.setmListener(longClickListener);
        tabFragments.add(mBadFragment);
        contentAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        vpContent.setAdapter(contentAdapter);
        // A limit of 2 keeps both pages retained once created, so both fragments stay available
        // for putIndex and cancelPutIndex.
        vpContent.setOffscreenPageLimit(2);
        vpContent.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        switch (id) {
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a tracking event on every resume, not only on first display.
        BehaviourUtils.track("classroom_me_page_mypj");
    }

    /**
     * The type must match the selected tab; for example type 2 while tab 0 is selected does
     * nothing.
     */
    public void showGuideView(int type) {
        if (type == 1 && tlTab.getSelectedTabPosition() == 0) {
            //引导页
            if (mGoodFragment != null)
                mGoodFragment.postShowGuideViews();
        } else if (type == 2 && tlTab.getSelectedTabPosition() == 1) {
            if (mBadFragment != null)
                mBadFragment.postShowGuideViews();
        }
    }

    private void showCancelConfirmDialog() {
        String message = getString(R.string.behavior_dialog_sort);
        // OK saves the new order through doSortIndex; cancel discards it through cancelPutIndex.
        mProgressDialog.showDelConfirmDialog(this,
                message, TAG,
                new DialogDeleteConfirm.BtnClickListener() {
                    @Override
                    public void onOK() {
                        doSortIndex();
                    }

                    @Override
                    public void onCancle() {
                        cancelPutIndex();
                    }
                });
    }

    /**
     * Returns to normal mode, turns dragging off for both lists (tag 4) and tells each fragment to
     * drop its pending order; it needs both fragments.
     */
    private void cancelPutIndex() {
        if (mGoodFragment != null && mBadFragment != null) {
            changeMode(1);
            setTabFragments(1, 4);
            mGoodFragment.cancelPutIndex();
            mBadFragment.cancelPutIndex();
        }
    }

    /**
     * Uploads run asynchronously and report back through onPutIndexResult; the progress dialog
     * stays up until both have answered.
     */
    private void doSortIndex() {
        mProgressDialog.showProgressDialog(this, TAG);
        if (mGoodFragment != null) {
            isGoodPutIndexResult = false;
            mGoodFragment.putIndex();
        }
        if (mBadFragment != null) {
            isBadPutIndexResult = false;
            mBadFragment.putIndex();
        }
    }

    /**
     * Type 1 fills the good-list flags and any other type the bad-list flags. For example, if the
     * good list reports success first, only its flags change; if the bad list then reports
     * failure, progress is dismissed but sorting mode stays on with no toast or events. Only two
     * successes leave sorting mode.
     */
    public void onPutIndexResult(int type, boolean isSucess) {
        if (type == 1) {
            isGoodPutIndexResult = true;
            isGoodPutIndexSuccess = isSucess;
        } else {
            isBadPutIndexResult = true;
            isBadPutIndexSuccess = isSucess;
        }
        if (isGoodPutIndexResult && isBadPutIndexResult) {
            mProgressDialog.dissMissProgressDialog();
            if (isGoodPutIndexSuccess && isBadPutIndexSuccess) {
                ToastUtils.showIconCenter(R.drawable.toast_suss, "保存排序成功");
                changeMode(1);
                setTabFragments(1, 3);
                // Notifies EventBus subscribers once for each list type after a save in which both
                // uploads succeeded.
                EventBus.getDefault().post(new Behaviour(1));
                EventBus.getDefault().post(new Behaviour(2));
            }
        }
    }


    /**
     * Serves tabFragments by position and returns null for positions outside the list.
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BehaviorListFragment getItem(int position) {
            return (tabFragments != null && position >= 0 && position < tabFragments.size() ? tabFragments.get(position) : null);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fragment manager may hand back a restored fragment instead of the one from getItem,
            // so the fields and the list are pointed at the instance actually shown.
            BehaviorListFragment fragment = (BehaviorListFragment) super.instantiateItem(container, position);
            // A restored instance is a different object from the one built in initContent, so the
            // long-click listener is attached again here.
            fragment.setmListener(longClickListener);
            if (tabFragments != null && position >= 0 && position < tabFragments.size()) {
                tabFragments.set(position, fragment);
            }
            if (position == 0) {
                mGoodFragment = fragment;
            } else if (position == 1) {
                mBadFragment = fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // For example, an array of two labels gives two pages; extra labels would map to
            // positions where getItem returns null.
            return tabIndicators != null ? tabIndicators.length : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (tabIndicators != null && position >= 0 && position < tabIndicators.length ? tabIndicators[position] : "");
        }
    }

    // tag: 1 good list, 2 bad list, 3 or 4 both lists; dragging is enabled only in sorting mode
    private void setTabFragments(int mode, int tag) {
        // The mode argument, not the field, decides the state: (0, 1) makes only the good list
        // draggable, while (1, 3) turns dragging off on both; nothing happens unless both
        // fragments exist.
        if (mGoodFragment != null && mBadFragment != null) {
            if (tag == 1) {
                mGoodFragment.setDraggable(mode == 0);
            } else if (tag == 2) {
                mBadFragment.setDraggable(mode == 0);
            } else if (tag == 3 || tag == 4) {
                mGoodFragment.setDraggable(mode == 0);
                mBadFragment.setDraggable(mode == 0);
            }
        }
    }

    /**
     * Receives the tag of the list that was long-pressed and enables dragging only for that list.
     */
    private BehaviorListFragment.OnLongClickListener longClickListener =
            new BehaviorListFragment.OnLongClickListener() {

                @Override
                public void onLongClick(int tag) {
                    changeMode(0);
                    // changeMode has just set the field to 0, so the long-pressed list becomes
                    // draggable.
                    setTabFragments(mode, tag);
                }
            };

    /**
     * Mode 1 hides the title button, shows back and hides the bottom layout; mode 0 turns the
     * title button into a cancel label, hides back and shows the bottom layout; any other value
     * only changes the field.
     */
    private void changeMode(int mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                mPageTitle.hideMoreBtn();
                mPageTitle.showBackBtn();
                botLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(botLayout, View.GONE);
                break;
            case 0:
                mPageTitle.setMoreText(0, getString(R.string.str_cancel));
                mPageTitle.hideBackBtn();
                botLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(botLayout, View.VISIBLE);
                break;
        }
    }
}
