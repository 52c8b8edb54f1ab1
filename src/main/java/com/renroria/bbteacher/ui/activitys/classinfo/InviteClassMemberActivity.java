/*
 * Shows a class's invite code with a copy button above a two-tab pager of
 * InviteClassMemberFragment pages, all built from the same NewClassEntity read from the launching
 * intent. initView reads the extras, builds the tabs and wires the clicks, and initData then fills
 * in the code text, so both depend on classEntity being set first. Tab changes report an analytics
 * key, and the tab named by the behavior_index extra is selected shortly after setup. The pager
 * adapter shares the fragment list and title array that the activity holds.
 */
package com.renroria.bbteacher.ui.activitys.classinfo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.entity.NewClassEntity;
import com.hhixtech.lib.utils.ScreenUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.NumFontTextView;
import com.hhixtech.lib.views.xtablayout.XTabLayout;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.fragment.InviteClassMemberFragment;

import java.util.ArrayList;
import java.util.List;

public class InviteClassMemberActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_back_btn)
    ImageView titleBackBtn;
    @BindView(R.id.tv_code)
    NumFontTextView tvCode;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.tl_tab)
    XTabLayout tlTab;
    @BindView(R.id.header_view)
    View headerView;
    @BindView(R.id.btn_copy)
    TextView btnCopy;

    private ContentPagerAdapter contentAdapter;
    private List<InviteClassMemberFragment> tabFragments;
    /**
     * Titles come from the tab_invite string array, and its length, not the size of the fragment
     * list, sets the pager's page count.
     */
    private String[] tabIndicators;
    private NewClassEntity classEntity = null;
    private int checkedIndex = 0;//默认显示家长页面


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_invite_member);
        setStatuBarColorAndMode(false);
    }

    @Override
    protected boolean openStatusBar() {
        return false;
    }

    @Override
    protected String getResumeAnalyticsKey() {
        return "class_invite_page";
    }

    @Override
    protected void initView() {
        ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
        // The spacer view is given the status bar's height, so the content below it starts beneath
        // the status bar.
        layoutParams.height = ScreenUtils.getStatusHeight(BaseApplication.getInstance());
        headerView.setLayoutParams(layoutParams);

        // classEntity stays null if the extra is absent; initData and the copy button both check
        // for that, while the fragments get whatever value is read here.
        classEntity = getIntent().getParcelableExtra("class_entity");
        checkedIndex = getIntent().getIntExtra("behavior_index", 0);

        initContentTab();

        titleBackBtn.setOnClickListener(this);
        btnCopy.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (classEntity != null) {
            tvCode.setText(classEntity.code == null ? "" : classEntity.code);
        }
    }

    private void initContentTab() {
        tabIndicators = getResources().getStringArray(R.array.tab_invite);
        tabFragments = new ArrayList<>();
        // Page 0 is built with 3 and page 1 with 0, and the page listener below treats position 0
        // as the parent tab and every other position as the teacher tab, so reordering these adds
        // means changing that listener to match.
        tabFragments.add(InviteClassMemberFragment.newInstance(classEntity, 3));
        tabFragments.add(InviteClassMemberFragment.newInstance(classEntity, 0));
        contentAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        vpContent.setAdapter(contentAdapter);
        // A limit of 2 keeps the neighbouring pages alive, so with only two tabs neither fragment
        // is torn down when the user swipes.
        vpContent.setOffscreenPageLimit(2);
        vpContent.setOverScrollMode(View.OVER_SCROLL_NEVER);

        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    t("class_invite_parent");
                } else {
                    t("class_invite_teacher");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tlTab.setupWithViewPager(vpContent);

        // An out-of-range index is ignored and the pager stays on page 0. An in-range index is
        // selected after 100 ms, posted on the tab layout so the tabs created by
        // setupWithViewPager are in place before getTabAt runs. For example, behavior_index 1
        // selects the teacher tab after the delay, and behavior_index 5 does nothing.
        if (checkedIndex >= 0 && checkedIndex < tabFragments.size()) {
            tlTab.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tlTab.getTabAt(checkedIndex).select();
                }
            }, 100);
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Each click is handed to VdsAgent before the switch decides what to do with it.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.title_back_btn:
                finish();
                break;
            case R.id.btn_copy:
                // Copying needs a non-empty code; with no entity or an empty code, the button does
                // nothing and shows no toast.
                if (classEntity != null) {
                    String code = classEntity.code;
                    if (!TextUtils.isEmpty(code)) {
                        //获取剪切板管理
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        //常用于显示文本数据的剪切和复制命令。
                        //ClipData是一个成功的专门用来代表剪切板的数据类。ClipData类提供了不同的构造器，以用于构造不同的ClipData对象。实际上，一个ClipData对象的核心其实是一个ClipData.Item或其子类的实例。
                        ClipData mClipData = ClipData.newPlainText("label", code);
                        // 将ClipData内容放到系统剪贴板里。
                        if (cm != null) {
                            cm.setPrimaryClip(mClipData);
                        }
                        ToastUtils.show(R.string.code_copy_tips);
                    }
                }
                break;
        }
    }

    /**
     * This is an inner (non-static) class so it can read the activity's tabFragments and
     * tabIndicators directly. getItem and getPageTitle check for null and for the index bounds,
     * and return null or an empty title outside them.
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public InviteClassMemberFragment getItem(int position) {
            return tabFragments != null && position >= 0 && position < tabFragments.size() ? tabFragments.get(position) : null;
        }

        @Override
        public int getCount() {
            return tabIndicators != null ? tabIndicators.length : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabIndicators != null && position >= 0 && position < tabIndicators.length ? tabIndicators[position] : "";
        }
    }

}
