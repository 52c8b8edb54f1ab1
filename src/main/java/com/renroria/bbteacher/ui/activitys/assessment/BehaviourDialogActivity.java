/*
 * Dialog-styled screen for commenting on one or several students or groups. initData reads the
 * targets and flags from the Intent, builds the header (names joined by "、", a title with a count,
 * and a report link) and installs two EvaluateStudentFragment pages, types 1 and 2, in a pager
 * kept in step with the tabs. The close button finishes with a fade. The report link opens
 * StudentReportActivity for the first student and closes this screen. Back sets result 10000
 * before finishing.
 */
package com.renroria.bbteacher.ui.activitys.assessment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.base.BaseFragment;
import com.hhixtech.lib.entity.ClassContactEntity;
import com.hhixtech.lib.entity.ClassGroupEntity;
import com.hhixtech.lib.ui.activitys.assessment.StudentReportActivity;
import com.hhixtech.lib.views.xtablayout.XTabLayout;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.activitys.courseassessment.EvaluateStudentFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BehaviourDialogActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.rl_dialog_comment_content)
    RelativeLayout rlDialogFrame;
    @BindView(R.id.iv_comment_dialog_close)
    ImageView ivJudgeDialogClose;
    @BindView(R.id.tv_dialog_name)
    TextView tvName;
    @BindView(R.id.tv_stu_name)
    TextView tvStuName;
    @BindView(R.id.tv_dialog_comment_detail)
    TextView tvCommentDetail;
    @BindView(R.id.frame_content_layout)
    CardView frameContentLayout;
    @BindView(R.id.lin_dialog_content)
    LinearLayout linDialog;
    @BindView(R.id.tablayout_dialog_comment)
    XTabLayout tabLayout;
    @BindView(R.id.viewpager_dialog_comment)
    ViewPager viewPager;

    /**
     * In multi mode the title shows a count and the report link is made invisible.
     */
    private boolean isMulti;
    private String classId;
    private boolean isMaster;
    private boolean virtual;

    private boolean isAllClass;
    private boolean isGroup;
    private ArrayList<ClassContactEntity> studentEntities;
    /**
     * The first student of the list; it is the only one the report link can open.
     */
    private ClassContactEntity studentEntity;
    private ArrayList<ClassGroupEntity.GroupEntity> groupEntities;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.dialog_layout_comment);
        // The status bar is restyled only when the base class provided an immersion bar with
        // parameters.
        if (mImmersionBar != null && mImmersionBar.getBarParams() != null) {
            mImmersionBar.fitsSystemWindows(false)
                    .transparentStatusBar()
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            isMulti = intent.getBooleanExtra("is_multi", false);
            isAllClass = intent.getBooleanExtra("all_class", false);
            studentEntities = intent.getParcelableArrayListExtra("child_entity_list");
            classId = intent.getStringExtra("class_id");
            isMaster = intent.getBooleanExtra("isMaster", false);
            virtual = intent.getBooleanExtra("virtual", false);
            isGroup = intent.getBooleanExtra("is_group", false);
            groupEntities = intent.getParcelableArrayListExtra("group_entity_list");

            tvCommentDetail.setText(isGroup ? "" : (isAllClass ? "班级报告" : "学生报告"));

            StringBuilder sbuilder = new StringBuilder();
            // Students take precedence: group names are joined only when the student list is null
            // or empty. Each student's mark_name is used, or real_name when it is empty, so
            // students marked "Tom" and unmarked "Ann" give "Tom、Ann".
            if (studentEntities != null && !studentEntities.isEmpty()) {
                studentEntity = studentEntities.get(0);
                for (int i = 0; i < studentEntities.size(); i++) {
                    sbuilder.append(TextUtils.isEmpty(studentEntities.get(i).mark_name) ? studentEntities.get(i).real_name : studentEntities.get(i).mark_name)
                            .append("、");
                }
                // Drops the trailing one-character separator left by the loop.
                if (sbuilder.length() > 0)
                    sbuilder.setLength(sbuilder.length() - 1);
            } else if (groupEntities != null && !groupEntities.isEmpty()) {
                for (int i = 0; i < groupEntities.size(); i++) {
                    sbuilder.append(groupEntities.get(i).getName())
                            .append("、");
                }
                if (sbuilder.length() > 0)
                    sbuilder.setLength(sbuilder.length() - 1);
            }

            // In group mode a single target shows the first group's name, so that case expects a
            // non-empty group list. In student mode the joined names are used unless a single
            // whole-class target is shown, which gets a fixed label.
            tvStuName.setText(isGroup ? (isMulti ? sbuilder : (groupEntities.get(0).getName())) : (isMulti ? sbuilder : (isAllClass ? "全班学生" : sbuilder)));

            // Counts groups in group mode and students otherwise, with a missing list counting as
            // 0; three students in multi mode put 3 into the student title format.
            int size = 0;
            if (isGroup) {
                size = groupEntities != null ? groupEntities.size() : 0;
            } else {
                size = studentEntities != null ? studentEntities.size() : 0;
            }
            if (isMulti) {
                tvName.setText(String.format(Locale.getDefault(), isGroup ? "点评 %d 个小组" : "点评 %d 名学生",
                        size));
                tvCommentDetail.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(tvCommentDetail, View.INVISIBLE);
            } else {
                tvName.setText(isGroup ? "点评小组" : "点评学生");
                // For a single target, the report link is removed for the whole class and shown
                // otherwise.
                int visibility = isAllClass ? View.GONE : View.VISIBLE;
                tvCommentDetail.setVisibility(visibility);
                VdsAgent.onSetViewVisibility(tvCommentDetail, visibility);
            }

        }

        // Both pages are built with the same targets and flags and differ only in type, which
        // follows the order of the two tab labels.
        String[] tabIndicators = new String[]{"表扬", "待改进"};
        List<BaseFragment> tabFragments = new ArrayList<>();
        tabFragments.add(EvaluateStudentFragment.newInstance(1, studentEntities, classId, isMaster, virtual, isAllClass, isGroup, isMulti, groupEntities));
        tabFragments.add(EvaluateStudentFragment.newInstance(2, studentEntities, classId, isMaster, virtual, isAllClass, isGroup, isMulti, groupEntities));

        // The captured array and list are non-null locals here, so the pager always has two pages.
        class ContentPagerAdapter extends FragmentPagerAdapter {

            public ContentPagerAdapter(FragmentManager fm) {
                super(fm);
            }

            @Override
            public BaseFragment getItem(int position) {
                return (tabFragments != null && position >= 0 && position < tabFragments.size() ? tabFragments.get(position) : null);
            }

            @Override
            public int getCount() {
                return tabIndicators != null ? tabIndicators.length : 0;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return (tabIndicators != null && position >= 0 && position < tabIndicators.length ? tabIndicators[position] : "");
            }
        }
        ContentPagerAdapter contentAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(contentAdapter);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setScrollContainer(false);

        tabLayout.setupWithViewPager(viewPager);

        // Tab taps jump the pager without animation; the page-change listener added below moves
        // the tab indicator when the user swipes.
        tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
        viewPager.addOnPageChangeListener(new XTabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // These views become clickable, but onClick has no case for them, so a tap on them
        // triggers nothing beyond the click tracking.
        rlDialogFrame.setOnClickListener(this);
        frameContentLayout.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        ivJudgeDialogClose.setOnClickListener(this);
        tvCommentDetail.setOnClickListener(this);
    }

    public void hideDialogView() {
        linDialog.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(linDialog, View.GONE);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        switch (id) {
            case R.id.iv_comment_dialog_close:
                finish();
                // Called right after finish, so the fade replaces the default closing animation.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.tv_dialog_comment_detail:
                goToCommentsDetail(isAllClass);
                break;
        }
    }

    private void goToCommentsDetail(boolean isAllClass) {
        // The link does nothing unless a class id and a first student exist and the target is not
        // the whole class.
        if (classId != null && !isAllClass && studentEntity != null) {
            t("classroom_sbg");
            Intent intentDetail = new Intent(this, StudentReportActivity.class);
            intentDetail.putExtra("child_uid", studentEntity.user_id);
            intentDetail.putExtra("child_name", TextUtils.isEmpty(studentEntity.mark_name) ? studentEntity.real_name : studentEntity.mark_name);
            intentDetail.putExtra("isMaster", isMaster);
            intentDetail.putExtra("class_id", classId);
            startActivity(intentDetail);
            // This dialog closes once the report is launched, so going back from the report skips
            // it.
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    @Override
    public void onBackPressed() {
        // Set before finishing, so a caller that started this screen for a result receives 10000
        // when it is closed with back.
        setResult(10000);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
