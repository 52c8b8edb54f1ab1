/*
 * Runs the classroom evaluation screen: a two-page pager of student and group fragments under a
 * title bar that switches between the user's classes. The class list presenter's callbacks fill
 * the class popup. From the filtered list, calculateClassStudentPeople and setSelectState pick the
 * current class and push it to both fragments: the intent's class first, then the saved
 * preference, then the first entry. Shared fields drive the title bar, tabs and bottom bar; these
 * include multiChoose, currentClassId, checkGroupUserId and the sort and grid indexes, and the
 * grid and sort choices are saved per user in preferences. EventBus events, the score reset and
 * undo presenters, and guide pop-ups refresh the fragments or end multi-select mode.
 */
package com.renroria.bbteacher.ui.activitys.courseassessment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.base.CommonRecyclerAdapter.OnItemClickListener;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.entity.ClassContactEntity;
import com.hhixtech.lib.entity.ClassGroupEntity;
import com.hhixtech.lib.entity.NewClassEntity;
import com.hhixtech.lib.event.RemarkChangeEvent;
import com.hhixtech.lib.imagepicker.view.NormalItemDecoration;
import com.hhixtech.lib.reconsitution.entity.AssessmentEvent;
import com.hhixtech.lib.reconsitution.present.assessment.AssessmentContract;
import com.hhixtech.lib.reconsitution.present.assessment.ClassScoreResetPresenter;
import com.hhixtech.lib.reconsitution.present.assessment.ReverseEvaluatePresenter;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.SharedPreferencesUtil;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.utils.UIUtils;
import com.hhixtech.lib.views.ControlSlideViewPager;
import com.hhixtech.lib.views.CustomPopWindow;
import com.hhixtech.lib.views.GuideView;
import com.hhixtech.lib.views.ListEmptyView;
import com.hhixtech.lib.views.PageTitleView;
import com.hhixtech.lib.views.xtablayout.XTabLayout;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.presenter.ClassContract;
import com.renroria.bbteacher.presenter.ClassListPresenter;
import com.renroria.bbteacher.ui.activitys.assessment.AddStudentActivity;
import com.renroria.bbteacher.ui.activitys.classinfo.JoinClassActivity;
import com.renroria.bbteacher.ui.activitys.login.PerfectCreateClassActivity;
import com.renroria.bbteacher.ui.activitys.userinfo.ClassReportActivity;
import com.renroria.bbteacher.ui.dialog.DialogPraiseFragment;
import com.renroria.bbteacher.ui.dialog.DialogUnPraiseFragment;
import com.pt.common.PTChooseListBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for three presenters and as listener for title taps, class list taps and button
 * clicks; onClick() is the title tap, while onClick(View) handles every button in one switch.
 */
public class CourseAssessmentActivity extends BaseContentActivity implements ClassContract.IMyClassListView<List<NewClassEntity>>, PageTitleView.IClick, OnItemClickListener<NewClassEntity>, View.OnClickListener, AssessmentContract.IResetScoreView<String>
        ,AssessmentContract.IReverseEvaluateView<String>{

    /**
     * Tab titles loaded in initContent before the pager adapter is set; the pager shows one page
     * fewer than this array has entries.
     */
    private String[] tabIndicators = null;

    RecyclerView class_list;
    /**
     * Class id from the launching intent; when set, the title tap never opens the class popup and
     * setSelectState draws no drop-down arrow.
     */
    private String classId;
    private String className;
    private AssessmentClassAdapter classAdapter;
    View class_pop_layout;

    private ClassListPresenter classListPresenter;

    /**
     * Id of the class the fragments show. It is set from the intent or saved preference on load,
     * by setSelectState on each selection, and by the type 11 event.
     */
    private String currentClassId;
    private View emptyAssessmentView;

    @Override
    protected int getCustomTitlePopViewId() {
        return R.layout.pop_assessment_menu;
    }

    @Override
    protected int getRealContentId() {
        // Built here so getCustomRootEmptyView has a view to return; its two buttons open class
        // creation and class joining through onClick(View).
        emptyAssessmentView = LayoutInflater.from(this).inflate(R.layout.empty_assessment, null);
        tv_empty_action1 = emptyAssessmentView.findViewById(R.id.tv_empty_action1);
        tv_empty_action2 = emptyAssessmentView.findViewById(R.id.tv_empty_action2);
        tv_empty_action1.setOnClickListener(this);
        tv_empty_action2.setOnClickListener(this);
        return R.layout.activity_course_assessment;
    }

    @Override
    protected void initView() {
        mPageTitle.hideMoreBtn();
        mPageTitle.setShouldDrawShadow(false);

        // Back in multi-select mode leaves that mode instead of closing the screen, same as
        // onBackPressed.
        mPageTitle.setBackListener(() -> {
            if (multiChoose) {
                cancelMultiChoose();
            } else {
                finish();
            }
        });
        class_pop_layout = getTitlePop().findViewById(R.id.class_pop_layout);
        // Class popup views come from the title pop-up layout named by getCustomTitlePopViewId.
        class_list = getTitlePop().findViewById(R.id.class_list);
        tvAssessmentMutiChoice.setOnClickListener(this);
        tvAssessmentMutiRandom.setOnClickListener(this);
        tvAssessmentComments.setOnClickListener(this);
        tvAssessmentReset.setOnClickListener(this);

        layoutGroup.setOnClickListener(this);
        rlAssessmentComments.setOnClickListener(this);

        tvFloatBtn.setOnClickListener(this);
        viewTab.setOnClickListener(this);
        viewBottomTab.setOnClickListener(this);
    }

    /**
     * Undoes multi-select mode. multiChoose must be false before setTitleState so setSelectState
     * restores the title tap listener and arrow. The report icon returns only when at least one
     * class survived the filter, and both fragments leave the mode for the current page.
     */
    private void cancelMultiChoose() {
        mPageTitle.showBackBtn();
        multiChoose = false;
        setTitleState();
        if (dataWithoutBusinessClass.size() > 0) {
            mPageTitle.setSecondRightItem(R.drawable.appraise_class_report);
        } else {
            mPageTitle.inVisiableSecondRight();
        }
        setTTabUnCheckTextColor();
        setMultiHint(vpContent.getCurrentItem());
        tvAssessmentComments.setEnabled(false);

        mStudentFragment.onMultiChoose(vpContent.getCurrentItem(), false);
        mGroupFragment.onMultiChoose(vpContent.getCurrentItem(), false);

        rlAssessmentComments.setVisibility(View.GONE);
    }

    /**
     * Builds the more-menu from a string array with each item's id equal to its index. The
     * listener maps id 0 to the class report and id 1 to item management; setTitleMenuData later
     * replaces these items using the same ids.
     */
    private void initMenuAdapter() {
        String[] menu = getResources().getStringArray(R.array.course_assessment_title_menu);
        List<String> menuList = new ArrayList<>(Arrays.asList(menu));

        List<PTChooseListBean> datas = new ArrayList<>();

        for (int i = 0; i < menuList.size(); i++) {
            PTChooseListBean bean = new PTChooseListBean();
            bean.title = menuList.get(i);
            bean.id = i;
            datas.add(bean);
        }

        titleRightAdapter = new AssessmentTitleRightAdapter(this, datas);
        titleRightAdapter.setOnItemClickListener(new OnItemClickListener<PTChooseListBean>() {
            @Override
            public void onItemClick(int position, PTChooseListBean data) {
                if (data.id == 0) {
                    goToClassReport();
                } else if (data.id == 1) {
                    goBehaviourManager();
                }

                mProgressDialog.dismissChooseListDialog();
            }

            @Override
            public void onItemLongClick(int position, PTChooseListBean data) {

            }
        });

    }

    private void initGroupAdapter() {
        groupChangeAdapter = new AssessmentGroupChangeAdapter(this, groupData);
        groupChangeAdapter.setOnItemClickListener(new OnItemClickListener<ClassGroupEntity>() {
            @Override
            public void onItemClick(int position, ClassGroupEntity data) {
                // The reset request and group name read checkGroupUserId; the group tab shows the
                // picked teacher's groups.
                checkGroupUserId = data.user_id;
                groupChangeAdapter.setSelectIndex(data.user_id);
                mProgressDialog.dismissChooseListDialog();
                mGroupFragment.onSwitchGroup(data.user_id);
            }

            @Override
            public void onItemLongClick(int position, ClassGroupEntity data) {

            }
        });
    }

    /**
     * 进入评价项管理界面
     */
    private void goBehaviourManager() {
        // Does nothing until onGetClassesSuccess or a later selection has set currentClassId.
        if (!TextUtils.isEmpty(currentClassId)) {
            Intent intent = new Intent(this, BehaviourManagerActivity.class);
            intent.putExtra("class_id", currentClassId);
            startActivity(intent);
        }
    }

    /**
     * 进入班级报告
     */
    private void goToClassReport() {
        t("classroom_classbaogao");
        if (!TextUtils.isEmpty(currentClassId)) {
            Intent intent = new Intent(this, ClassReportActivity.class);
            intent.putExtra("class_id", currentClassId);
            // Owner flag comes from the student fragment, false when that fragment is null.
            intent.putExtra("isMaster", mStudentFragment != null && mStudentFragment.isMaster);
            startActivity(intent);
        }
    }

    /**
     * 没有班级时显示的空页面
     */
    @Override
    protected View getCustomRootEmptyView() {
        return emptyAssessmentView;
    }

    /**
     * Runs the startup order: read extras, restore the per-user grid mode, set the title, build
     * the pager before initTab links the tab bar to it, wire the popup and adapters, enter the
     * loading state, then request classes. A class_id extra is also saved as the last used class,
     * so a later launch without extras reopens it.
     */
    @Override
    protected void initData() {
        if (getIntent() != null) {
            classId = getIntent().getStringExtra("class_id");
            className = getIntent().getStringExtra("full_name");
            if (!TextUtils.isEmpty(classId)) {
                SharedPreferencesUtil.saveValue(app, "class_id", classId);
            }
        }

        if(mUser != null){
            // Grid mode is stored per user under student_grid plus the user id; it stays 0 when
            // absent or when no user is loaded.
            mStudentType = SharedPreferencesUtil.getIntValue(this,"student_grid"+mUser.user_id, 0);
        }

        if (TextUtils.isEmpty(className)) {
            mPageTitle.setTitleName("学生评价");
        } else {
            mPageTitle.setTitleName(className);
        }

        initContent();

        initTab();

        class_pop_layout.setOnClickListener(this);

        classAdapter = new AssessmentClassAdapter(this, new ArrayList<>());
        class_list.setLayoutManager(new LinearLayoutManager(this));
        class_list.setAdapter(classAdapter);
        classAdapter.setOnItemClickListener(this);
        ivGrid.setEnabled(true);
        ivGrid.setOnClickListener(this);
        ivSort.setOnClickListener(this);

        initMenuAdapter();
        initSortAdapter();
        initGroupAdapter();

        layoutGroup.setVisibility(View.GONE);

        changeToLoadingState();

        classListPresenter = new ClassListPresenter(this);
        addLifeCyclerObserver(classListPresenter);

        // The first class request is posted 100 ms later through ivGrid's message queue instead of
        // being made inline; its callbacks drive the rest of the screen.
        ivGrid.postDelayed(() -> classListPresenter.getMyClassList(), 100);

        scoreResetPresenter = new ClassScoreResetPresenter(this);
        addLifeCyclerObserver(scoreResetPresenter);

        reverseEvaluatePresenter = new ReverseEvaluatePresenter(this);
        addLifeCyclerObserver(reverseEvaluatePresenter);

        // Icon reflects the restored grid mode; setIvGridSrc acts only while the student page is
        // current.
        setIvGridSrc(mStudentType);
    }

    /**
     * Restores each page's sort choice per user, 0 without a user. The click handler ignores taps
     * on the option already chosen, passes a tag to t on the student page, tells the matching
     * fragment, saves the new index under the user's key and closes the sort pop-up.
     */
    private void initSortAdapter() {
        studentSortIndex = mUser != null ? SharedPreferencesUtil.getIntValue(BaseApplication.getInstance(),"student_order"+mUser.user_id, 0):0;
        groupSortIndex = mUser != null ?SharedPreferencesUtil.getIntValue(BaseApplication.getInstance(),"group_order"+mUser.user_id, 0):0;
        sortAdapter = new AssessmentSortAdapter(this, sortDatas);
        sortAdapter.setOnItemClickListener(new OnItemClickListener<String>() {
            @Override
            public void onItemClick(int position, String data) {
                // The current page decides which index and fragment change; position is the
                // option's index in sortDatas, which showSortMenu fills differently per page.
                if (vpContent.getCurrentItem() == 0 && studentSortIndex != position) {
                    if (position == 0) {
                        t("classroom_letterorder");
                    } else {
                        t("classroom_scoreorder");
                    }

                    studentSortIndex = position;
                    mStudentFragment.onSwitchOrderType(studentSortIndex);
                    if(mUser != null){
                        SharedPreferencesUtil.saveValue(BaseApplication.getInstance(),"student_order"+mUser.user_id,studentSortIndex);
                    }
                } else if (vpContent.getCurrentItem() == 1 && groupSortIndex != position) {
                    groupSortIndex = position;
                    mGroupFragment.onSwitchOrderType(groupSortIndex);
                    if(mUser != null){
                        SharedPreferencesUtil.saveValue(BaseApplication.getInstance(),"group_order"+mUser.user_id,groupSortIndex);
                    }
                }
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
            }

            @Override
            public void onItemLongClick(int position, String data) {

            }
        });
    }

    @Override
    public void changeToLoadingState() {
        // Returns early when the views are missing or a load is already showing, so repeated calls
        // from initData, onStartGetClasses and the retry button leave one loading state.
        if (mRealContent == null || mRootStateView == null || mRootStateView.getLoadingState() == ListEmptyView.LoadingState.Loading) {
            return;
        }

        mRealContent.setVisibility(View.INVISIBLE);
        mRootStateView.setVisibility(View.VISIBLE);
        mRootStateView.setLoadingState(ListEmptyView.LoadingState.Loading);
    }

    /**
     * The no-class state is the base class's success state called with true; noClassList relies on
     * it.
     */
    private void changeToNoDataState() {
        changeToSuccessState(true);
    }

    /**
     * Sets up the shared state view for two cases. A failed class request gets the network image
     * and a reload button that re-enters loading and refetches. A class without students gets an
     * add-student button, shown only when isMaster is true. The click lambda captures
     * isFailGetClassList, so the button keeps the action chosen here.
     */
    private void changeToFailButtonState(boolean isFailGetClassList, boolean isMaster) {
        mRootStateView.setEmptyBackResource(isFailGetClassList ? R.drawable.no_network_icon : R.drawable.no_student_icon);
        mRootStateView.setEmptyText(isFailGetClassList ? "网络不太给力\n请检查网络设置或重新加载看看吧~" : "该班级暂时还没有学生哦～");
        mRootStateView.setAlbumUpLoadText(isFailGetClassList ? "重新加载" : "添加学生");
        mRootStateView.setAlbumUpLoadTextColor(Color.parseColor("#606372"));
        mRootStateView.setAlbumUpLoadTextBackgroundResource(R.drawable.bg_gray_with_dark_slide);
        mRootStateView.setAlbumUpLoadTextClick(v -> {
            if (isFailGetClassList) {
                changeToLoadingState();
                classListPresenter.getMyClassList();
            } else {
                addStudents(new ArrayList<>(), currentClassId);
            }
        });
        if (isFailGetClassList) {
            changeToFailActionState();
        } else {
            changeToFailActionState();
            if (isMaster) {
                mRootStateView.setAlbumUpLoadTextVisiable(View.VISIBLE);
            } else {
                mRootStateView.setAlbumUpLoadTextVisiable(View.GONE);
            }
        }
    }

    /**
     * Any remark change refreshes both pages on the main thread, each only if its fragment exists.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onNotifyMsgEvent(RemarkChangeEvent event) {
        if (mStudentFragment != null) {
            mStudentFragment.onRefreshStudent();
        }

        if (mGroupFragment != null) {
            mGroupFragment.onRefreshStudent();
        }
    }

    /**
     * 添加学生
     */
    public void addStudents(ArrayList<ClassContactEntity> students, String classId) {
        Intent intent = new Intent(this, AddStudentActivity.class);
        intent.putParcelableArrayListExtra("stu_list", students);
        intent.putExtra("class_id", currentClassId);
        startActivity(intent);
    }


    /**
     * True while multi-select is on. It greys and locks the tabs, removes class switching from the
     * title, hides the title buttons and makes back leave the mode.
     */
    private boolean multiChoose;


    /**
     * Stores the group flags so tab changes can reapply them. The group bar and tip show only on
     * the second tab when groups exist, and the arrow and tap go away when only the user's own
     * group exists. The label changes only once checkGroupUserId is known: 我的小组 in that
     * single-group case, otherwise the picked teacher's group name.
     */
    public void refreshGroupState(boolean hasGroup, boolean onlyHasMyGroup) {
        this.hasGroup = hasGroup;
        this.onlyHasMyGroup = onlyHasMyGroup;

        layoutGroup.setVisibility(tlTab.getSelectedTabPosition() == 1 && hasGroup ? View.VISIBLE : View.GONE);
        ivGroupArrow.setVisibility(onlyHasMyGroup ? View.GONE : View.VISIBLE);
        layoutGroup.setEnabled(!onlyHasMyGroup);

        if (!TextUtils.isEmpty(checkGroupUserId)) {
            tvGroup.setText(onlyHasMyGroup ? "我的小组" : getCheckGroupName());
        }

        tvGroupTip.setVisibility(tlTab.getSelectedTabPosition() == 1 && hasGroup ? View.VISIBLE : View.GONE);
    }

    /**
     * Scans groupData for the entry whose user_id equals checkGroupUserId and prefers mark_name
     * over real_name. For subject S and real name R with no mark name the result is S老师(R)的小组.
     * Returns an empty string when nothing matches or groupData is null.
     */
    private String getCheckGroupName() {
        String name = "";
        for (int i = 0; i < (groupData == null ? 0 : groupData.size()); i++) {
            ClassGroupEntity group = groupData.get(i);
            if (TextUtils.equals(groupData.get(i).user_id, checkGroupUserId)) {
                name = String.format(Locale.getDefault(), "%s老师(%s)的小组", groupData.get(i).subject, TextUtils.isEmpty(group.mark_name) ? group.real_name : group.mark_name);
                break;
            }
        }

        return name;
    }

    /**
     * Same scan as getCheckGroupName but returns the matching entry, or null when none matches.
     */
    private ClassGroupEntity getCheckGroup() {
        ClassGroupEntity group = null;
        for (int i = 0; i < (groupData == null ? 0 : groupData.size()); i++) {
            if (TextUtils.equals(groupData.get(i).user_id, checkGroupUserId)) {
                group = groupData.get(i);
                break;
            }
        }

        return group;
    }

    /**
     * Only stores the values; the label shown in tvGroup changes on the next refreshGroupState
     * call.
     */
    public void setGroupData(String checkGroupUserId, List<ClassGroupEntity> data) {
        this.checkGroupUserId = checkGroupUserId;
        groupData = data;
    }

    private AssessmentTitleRightAdapter titleRightAdapter;

    @BindView(R.id.tl_tab)
    XTabLayout tlTab;

    @BindView(R.id.vp_content)
    ControlSlideViewPager vpContent;

    @BindView(R.id.tv_group)
    TextView tvGroup;

    @BindView(R.id.tv_group_tip)
    TextView tvGroupTip;

    @BindView(R.id.iv_group_arrow)
    ImageView ivGroupArrow;

    @BindView(R.id.iv_grid)
    ImageView ivGrid;

    @BindView(R.id.iv_sort)
    ImageView ivSort;

    @BindView(R.id.layout_group)
    View layoutGroup;

    @BindView(R.id.rl_assessment_comments)
    View rlAssessmentComments;

    @BindView(R.id.tv_assessment_comments_tips)
    TextView tvAssessmentCommentsTips;

    @BindView(R.id.tv_assessment_comments)
    TextView tvAssessmentComments;

    @BindView(R.id.tv_assessment_muti_choice)
    TextView tvAssessmentMutiChoice;

    @BindView(R.id.tv_assessment_muti_random)
    TextView tvAssessmentMutiRandom;

    @BindView(R.id.btn_float)
    TextView tvFloatBtn;

    @BindView(R.id.view_bottomTab)
    View viewBottomTab;

    @BindView(R.id.view_tab)
    View viewTab;

    @BindView(R.id.lin_assessment_comments)
    View assessmentComments;

    @BindView(R.id.tv_assessment_reset)
    TextView tvAssessmentReset;

    private boolean hasGroup;
    private boolean onlyHasMyGroup;

    /**
     * Created on the first floatBtnSwitch call that needs a slide and reused afterwards.
     */
    private ObjectAnimator animator;

    public void showBottomTab(){
        assessmentComments.setVisibility(View.VISIBLE);
    }

    public void hideBottomTab(){
        assessmentComments.setVisibility(View.GONE);
    }

    /**
     * Shows or hides the two overlay views. onItemClick turns them on when a class is picked and
     * refreshPageState turns them off; onClick(View) has no case for their ids, so tapping them
     * does nothing.
     */
    public void switchClassPageState(boolean isStartSwitch){
        viewTab.setVisibility(isStartSwitch?View.VISIBLE:View.GONE);
        viewBottomTab.setVisibility(isStartSwitch?View.VISIBLE:View.GONE);
    }

    /**
     * Hides the floating undo button; it is posted with a 5 second delay and removed when the
     * button is hidden early or the screen is destroyed.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (tvFloatBtn != null) {
                tvFloatBtn.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Shows the floating undo button for 5 seconds. If it is already visible, only the hide timer
     * restarts. Otherwise it animates translationX to minus 128 dp over 500 ms with an overshoot,
     * and the timer starts when the animation ends. Listeners are cleared before the new one is
     * added, so repeated calls do not post extra hide tasks.
     */
    private void floatBtnSwitch(final TextView floatBtn) {
        if (floatBtn.getVisibility() == View.VISIBLE) {
            floatBtn.removeCallbacks(runnable);
            floatBtn.postDelayed(runnable, 5000L);
        } else {
            floatBtn.setVisibility(View.VISIBLE);
            int transX = DensityUtils.dp2px(this, 128);
            if (animator == null) {
                animator = ObjectAnimator.ofFloat(floatBtn, "translationX", -transX);
            }
            animator.setDuration(500);
            animator.setInterpolator(new OvershootInterpolator());
            animator.removeAllListeners();
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (floatBtn != null) {
                        floatBtn.postDelayed(runnable, 5000L);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // A slide still running is left to finish rather than restarted.
            if (!animator.isRunning()) {
                animator.start();
            }
        }
    }

    @Override
    public void onStartGetClasses() {
        changeToLoadingState();
        mPageTitle.setTitleListener(null);
    }

    /**
     * Classes kept from the last successful fetch: those whose type is not 3 and whose
     * user_class_status is 1, in server order. Whether this list is empty gates multi-select,
     * random evaluation and score reset.
     */
    private List<NewClassEntity> dataWithoutBusinessClass = new ArrayList<>();

    @Override
    public void onGetClassesSuccess(List<NewClassEntity> data) {
        dataWithoutBusinessClass.clear();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).type != 3 && data.get(i).user_class_status == 1) {
                    dataWithoutBusinessClass.add(data.get(i));
                }
            }
        }
        if (dataWithoutBusinessClass.isEmpty()) {
            noClassList();
        } else {
            // Current class comes from the intent first, then the saved class_id preference, else
            // empty; calculateClassStudentPeople falls back to the first class when the id is
            // empty or absent.
            currentClassId = TextUtils.isEmpty(classId) ? SharedPreferencesUtil.getStringValue(app, "class_id", "") : classId;
            mPageTitle.setMoreItem(R.drawable.header_more);

            mPageTitle.setMoreListener(() -> {
                hideTitlePopShow();
                mProgressDialog.showChooseListDialog(CourseAssessmentActivity.this, false, "",
                        titleRightAdapter,
                        new NormalItemDecoration(0, 1, false, false, false, Color.parseColor("#EFF0F4")));
            });

            mPageTitle.setSecondRightListener(() -> {
                hideTitlePopShow();
                goToClassReport();
            });

            // Selects the class and, with refreshStudent true, loads both fragments for it before
            // the popup list is filled.
            calculateClassStudentPeople(dataWithoutBusinessClass, true);
            classAdapter.setCheckId(currentClassId);

            // The popup list is capped at 240 dp once there are 5 or more classes. For example, 6
            // classes give a fixed 240 dp list to scroll, while 3 classes wrap their content.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) class_list.getLayoutParams();
            if (params != null) {
                params.height = dataWithoutBusinessClass.size() >= 5 ? DensityUtils.dp2px(BaseApplication.getInstance(), 240) : RelativeLayout.LayoutParams.WRAP_CONTENT;
            }

            classAdapter.setNewDatas(dataWithoutBusinessClass);
        }
    }

    /**
     * Clears the popup list and shows the empty view built in getRealContentId, with the title tap
     * and more button off.
     */
    private void noClassList() {
        classAdapter.clear();
        changeToNoDataState();
        mPageTitle.setTitleListener(null);
        mPageTitle.hideMoreBtn();
    }

    /**
     * Finds the index of currentClassId in data and uses 0 when the id is empty or not found, so a
     * saved id missing from the list makes the first class current. The list must not be empty,
     * since data.get(0) would throw. refreshStudent passes on unchanged to setSelectState.
     */
    private void calculateClassStudentPeople(List<NewClassEntity> data, boolean refreshStudent) {
        NewClassEntity match;
        int matchIndex = -1;
        if (!TextUtils.isEmpty(currentClassId)) {
            for (int i = 0; i < data.size(); i++) {
                if (TextUtils.equals(data.get(i).class_id, currentClassId)) {
                    matchIndex = i;
                    break;
                }
            }
            if (matchIndex == -1) {
                matchIndex = 0;
            }
        } else {
            matchIndex = 0;
        }

        match = data.get(matchIndex);

        setSelectState(match, data.size(), refreshStudent);
    }

    /**
     * Makes match the current class and updates the title bar. The title tap opens the popup only
     * outside multi-select with more than one class, and the arrow is drawn only then and when no
     * class came from the intent. The menu offers the class report only when the class has
     * students.
     */
    private void setSelectState(NewClassEntity match, int size, boolean refreshStudent) {
        currentClassId = match.class_id;

        mPageTitle.setTitleListener(!multiChoose && size > 1 ? this : null);
        if (!multiChoose && size > 1 && TextUtils.isEmpty(classId)) {
            mPageTitle.setTitleDrawRight(R.drawable.icon_down, match.name);
        } else {
            mPageTitle.hideTitleDrawRight(match.name);
        }

        if (multiChoose) {
            mPageTitle.inVisiableSecondRight();
            mPageTitle.hideMoreBtn();
        } else {
            if (size > 0) {
                mPageTitle.setMoreItem(R.drawable.header_more);
            } else {
                mPageTitle.hideMoreBtn();
            }
        }

        if (match.counts != null && match.counts.student_count > 0) {
            setTitleMenuData(true);
        } else {
            setTitleMenuData(false);
        }

        // Only when asked does it push the class to both fragments. It sends an owner flag (user
        // id equals owner_id), the virtual flag, each page's own sort index and the grid mode;
        // title-only updates pass false.
        if (refreshStudent) {
            mStudentFragment.onSwitchClass(currentClassId, (mUser != null && TextUtils.equals(mUser.user_id, match.owner_id)), match.virtual, studentSortIndex,mStudentType);
            mGroupFragment.onSwitchClass(currentClassId, (mUser != null && TextUtils.equals(mUser.user_id, match.owner_id)), match.virtual, groupSortIndex,mStudentType);
        }
    }

    /**
     * Rebuilds the more-menu: id 0 (class report) only with students, id 1 (item management)
     * always. These ids must match the branches in initMenuAdapter's listener.
     */
    private void setTitleMenuData(boolean hasStudent) {
        List<PTChooseListBean> datas = new ArrayList<>();

        if (hasStudent) {
            datas.add(new PTChooseListBean(0, "查看班级报告", "", false));
        }

        datas.add(new PTChooseListBean(1, "评价项管理", "", false));

        titleRightAdapter.setNewDatas(datas);
    }

    /**
     * Applies a student count for the current class and removes the switching overlays. A positive
     * count shows the bottom bar, report icon and full menu. Otherwise it shows the no-student
     * state, with the add button only when isMaster is true, and the one-time menu guide.
     */
    public void refreshPageState(int count, boolean isMaster, boolean success) {
        switchClassPageState(false);
        if (count > 0) {
            showBottomTab();
            mPageTitle.setSecondRightItem(R.drawable.appraise_class_report);
            setTitleMenuData(true);
            changeToSuccessState(false);
        } else {
            hideBottomTab();
            mPageTitle.inVisiableSecondRight();
            setTitleMenuData(false);
            changeToFailButtonState(false, isMaster);
            showMenuGuide();
        }
    }

    @Override
    public void onGetClassesFailed(int errorCode, String errorMsg) {
        dataWithoutBusinessClass.clear();
        mPageTitle.setTitleListener(null);
        changeToFailButtonState(true, false);
        mPageTitle.setTitleListener(null);
        mPageTitle.hideMoreBtn();
    }

    /**
     * Title tap toggles the class popup only when no class came from the intent; opening it flips
     * the arrow up and scrolls to the checked class.
     */
    @Override
    public void onClick() {
        if (TextUtils.isEmpty(classId)) {
            // 显示标题栏图标
            if (isTitlePopShow()) {
                showTitleIcon();
                hideTitlePopShow();
            } else {
                showTitlePopShow();
                mPageTitle.setTitleDrawRight(R.drawable.icon_up);
                class_list.smoothScrollToPosition(classAdapter.getPositionByCheckId());
            }
        }
    }

    /**
     * Picking a class saves it as the last used class and closes the popup. It hides the bottom
     * bar and shows the switching overlays until refreshPageState hides them, then selects the
     * class with a full fragment refresh.
     */
    @Override
    public void onItemClick(int position, NewClassEntity data) {
        SharedPreferencesUtil.saveValue(app, "class_id", data.class_id);
        t("classroom_qhbj");
        classAdapter.setCheckId(data.class_id);
        showTitleIcon();
        hideTitlePopShow();

        hideBottomTab();
        changeToSuccessState(false);
        switchClassPageState(true);
        setSelectState(data, dataWithoutBusinessClass != null ? dataWithoutBusinessClass.size() : 0, true);
    }

    @Override
    public void onItemLongClick(int position, NewClassEntity data) {

    }

    /**
     * Maps page 0 to the student fragment and every other position to the group fragment; titles
     * come from tabIndicators.
     */
    private class VpAdapter extends FragmentStatePagerAdapter {

        public VpAdapter(FragmentManager fm) {
            super(fm);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabIndicators[position];
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? mStudentFragment : mGroupFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A recreated screen gets the restored fragments back; the fields follow them.
            Object fragment = super.instantiateItem(container, position);
            if (fragment instanceof CourseAssessmentFragment) {
                mStudentFragment = (CourseAssessmentFragment) fragment;
            } else if (fragment instanceof CourseAssessmentGroupFragment) {
                mGroupFragment = (CourseAssessmentGroupFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count is one fewer than the tab title array length.
            return tabIndicators.length - 1;
        }
    }

    private CourseAssessmentFragment mStudentFragment;
    private CourseAssessmentGroupFragment mGroupFragment;
    private VpAdapter vpAdapter;

    private View tv_empty_action1;

    private View tv_empty_action2;

    /**
     * Grid mode for the student page, 0 or 1; setIvGridSrc shows tab_grid_select for 0 and
     * appraise_list otherwise.
     */
    private int mStudentType = 0;

    /**
     * Links the tab bar to the pager, so initContent must set the adapter first. Each tab change
     * enables the grid button only on the student page, resets the hint, reapplies the stored
     * group flags and refreshes the grid icon.
     */
    private void initTab() {
        tlTab.setupWithViewPager(vpContent);
        tlTab.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                ivGrid.setEnabled(tlTab.getSelectedTabPosition() == 0);
                setMultiHint(tlTab.getSelectedTabPosition());
                refreshGroupState(hasGroup, onlyHasMyGroup);

                setIvGridSrc(mStudentType);

                if(tlTab != null && tlTab.getSelectedTabPosition() != 0){
                    if(tlTab.getSelectedTabPosition() == 1) {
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

    /**
     * Creates both fragments once and sets the pager adapter; an offscreen limit of 2 keeps both
     * pages attached while the other one is shown.
     */
    private void initContent() {
        tabIndicators = getResources().getStringArray(R.array.course_assessment_tab);

        mStudentFragment = CourseAssessmentFragment.newInstance(mStudentType);
        mGroupFragment = CourseAssessmentGroupFragment.newInstance();

        vpAdapter = new VpAdapter(getSupportFragmentManager());
        vpContent.setAdapter(vpAdapter);
        vpContent.setOffscreenPageLimit(2);
        vpContent.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private void showTitleIcon() {
        mPageTitle.setTitleDrawRight(R.drawable.icon_down);
    }

    /**
     * Handles every button wired in getRealContentId, initView and initData; most cases ignore
     * fast repeat taps through UIUtils.isFastDoubleClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_empty_action1: {
                Intent intent = new Intent(this, PerfectCreateClassActivity.class);
                intent.putExtra("from", "assessment");
                startActivity(intent);
                break;
            }
            case R.id.tv_empty_action2:
                startActivity(new Intent(this, JoinClassActivity.class));
                break;
            case R.id.class_pop_layout:
                if (!UIUtils.isFastDoubleClick()) {
                    showTitleIcon();
                    hideTitlePopShow();
                }
                break;
            case R.id.iv_grid:
                if (!UIUtils.isFastDoubleClick()) {
                    // The grid toggle acts only on the student page. It flips between 0 and 1,
                    // saves the value per user, updates the icon and tells the student fragment.
                    if (mStudentFragment != null && vpContent.getCurrentItem() == 0) {
                        if (mStudentType == 0) {
                            mStudentType = 1;
                        } else {
                            mStudentType = 0;
                        }

                        if(mUser != null){
                            SharedPreferencesUtil.saveValue(this,"student_grid"+mUser.user_id, mStudentType);
                        }

                        setIvGridSrc(mStudentType);
                        mStudentFragment.onSwitchType(mStudentType);
                    }
                }
                break;
            case R.id.iv_sort:
                if (!UIUtils.isFastDoubleClick()) {
                    showSortMenu();
                }
                break;
            case R.id.layout_group:
                if (!UIUtils.isFastDoubleClick()) {
                    // The group chooser opens only with more than one group, and the adapter gets
                    // the current list and selection each time.
                    if (groupData != null && groupData.size() > 1) {
                        groupChangeAdapter.setNewDatas(groupData);
                        groupChangeAdapter.setSelectIndex(checkGroupUserId);
                        mProgressDialog.showChooseListDialog(this, false, "", groupChangeAdapter,
                                new NormalItemDecoration(0, 1, false, false, false, Color.parseColor("#EFF0F4")));
                    }
                }
                break;
            case R.id.tv_assessment_comments:
                if (!UIUtils.isFastDoubleClick()) {
                    // Evaluate sends the current page index to that page's fragment.
                    if(vpContent.getCurrentItem() == 0){
                        mStudentFragment.onEvaluate(vpContent.getCurrentItem());
                    }else {
                        mGroupFragment.onEvaluate(vpContent.getCurrentItem());
                    }
                }
                break;
            case R.id.tv_assessment_muti_choice:
                if (!UIUtils.isFastDoubleClick()) {
                    // Entering multi-select hides the undo button and sets multiChoose before
                    // setTitleState, so the title tap and arrow go away. It then locks the tabs,
                    // shows 取消 as the back text and the bottom evaluate bar, and tells both
                    // fragments the current page index.
                    if (!dataWithoutBusinessClass.isEmpty()) {
                        t("classroom_duoxuan");
                        hideFloat();
                        multiChoose = true;
                        setTitleState();
                        setTTabUnCheckTextColor();
                        mPageTitle.showBackTxt("取消");
                        rlAssessmentComments.setVisibility(View.VISIBLE);
                        mStudentFragment.onMultiChoose(vpContent.getCurrentItem(), true);
                        mGroupFragment.onMultiChoose(vpContent.getCurrentItem(), true);
                    }
                }
                break;
            case R.id.tv_assessment_muti_random:
                if (!UIUtils.isFastDoubleClick()) {
                    if (!dataWithoutBusinessClass.isEmpty()) {
                        t("classroom_random");
                        // Both fragments receive the current page index for random evaluation.
                        mGroupFragment.onRandomEvaluate(vpContent.getCurrentItem());
                        mStudentFragment.onRandomEvaluate(vpContent.getCurrentItem());
                    }
                }
                break;
            case R.id.tv_assessment_reset:
                if (!UIUtils.isFastDoubleClick()) {
                    if (!dataWithoutBusinessClass.isEmpty()) {
                        showResetTipDialog();
                    }
                }
                break;

            case R.id.btn_float:
                if(!UIUtils.isFastDoubleClick()){
                    hideFloat();
                    // Passes currentClassId to the reverse-evaluate presenter; its result arrives
                    // in onBatchReverseEvaluateSuccess or onBatchReverseEvaluateFailed.
                    if(reverseEvaluatePresenter != null)
                    reverseEvaluatePresenter.reverseEvaluate(currentClassId);
                }

                break;

        }
    }

    /**
     * Reapplies the current class to the title bar without reloading the fragments, picking up
     * changes to multiChoose.
     */
    private void setTitleState() {
        calculateClassStudentPeople(dataWithoutBusinessClass, false);
    }

    private String checkGroupUserId; // 选中的小组

    /**
     * Confirms, then resets scores for the selected tab. The student tab sends type 0 with an
     * empty id string. The group tab sends type 2 with a JSON array of the picked teacher's
     * class_group_id values: groups 5 and 7 give ["5","7"], and no picked group gives []. The tab
     * index passes through so onAddResetScoreSuccess refreshes the right page.
     */
    private void showResetTipDialog() {
        mProgressDialog.showDelConfirmDialog(this, "你确定要重新计分吗？", "取消", "确定",
                String.format(Locale.getDefault(), "重新计分后仅将当前%s" + "的分数清零，不影响以往的评价记录", tlTab.getSelectedTabPosition() == 0 ? "学生" : "小组"), Color.parseColor("#393C46"), TAG, new DialogDeleteConfirm.BtnClickListener() {
                    @Override
                    public void onOK() {
                        if (currentClassId != null) {
                            int selectPageIndex = tlTab.getSelectedTabPosition();
                            List<String> ids = new ArrayList<>();
                            if (selectPageIndex == 1 && getCheckGroup() != null && getCheckGroup().class_groups != null) {
                                List<ClassGroupEntity.GroupEntity> temp = getCheckGroup().class_groups;
                                for (int i = 0; i < temp.size(); i++) {
                                    ids.add(String.valueOf(temp.get(i).getClass_group_id()));
                                }
                            }
                            scoreResetPresenter.resetScore(currentClassId, selectPageIndex == 0 ? selectPageIndex : 2, selectPageIndex == 0 ? "" : JSONArray.toJSONString(ids), selectPageIndex);
                        }
                    }

                    @Override
                    public void onCancle() {

                    }
                });
    }

    /**
     * Greys and locks the tab bar in multi-select: unselected text turns lighter and swiping is
     * off. Each tab's touch listener returns multiChoose, consuming touches while the mode is on.
     * The lambda reads the field on every touch, so leaving the mode unlocks the tabs without new
     * listeners.
     */
    private void setTTabUnCheckTextColor() {
        tlTab.setTabTextColors(multiChoose ? Color.parseColor("#ADB0BD") : Color.parseColor("#606372"), Color.parseColor("#00B2FE"));
        vpContent.setScrollable(!multiChoose);
        for (int i = 0; i < tlTab.getTabCount(); i++) {
            XTabLayout.Tab tab = tlTab.getTabAt(i);
            if (tab != null && tab.getView() != null) {
                tab.getView().setOnTouchListener((v, event) -> multiChoose);
            }
        }

    }

    ///////////////////////////////////////////////////////排序
    private void showSortMenu() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_assessment_sort, null);

        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new NormalItemDecoration(DensityUtils.dp2px(this, 0), 1, false, false, false,
                Color.parseColor("#EFF0F4")));

        sortDatas.clear();

        if (vpContent.getCurrentItem() == 0) {
            sortDatas.add("按姓名首字母排序");
            sortDatas.add("按总分排序");
        } else {
            sortDatas.add("按创建时间排序");
            sortDatas.add("按名称首字母排序");
            sortDatas.add("按总分排序");
        }
        sortAdapter.setSelectIndex(vpContent.getCurrentItem() == 0 ? studentSortIndex : groupSortIndex);

        recyclerView.setAdapter(sortAdapter);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this).setView(contentView)//显示的布局，还可以通过设置一个View
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.5f) // 控制亮度
                .setFocusable(true).setOutsideTouchable(true).create();

        mCustomPopWindow.setWidthMatchParent();

        if (ivSort != null) {
            mCustomPopWindow.showAsDropDown(tlTab);
        }

    }

    /**
     * Shows the item-management hint under the more button once per user, using a per-user flag
     * that defaults to true and is set false after showing. It is skipped while the report guide
     * is up; hideGuide calls it again when that guide closes.
     */
    public void showMenuGuide() {
        if (mUser != null && SharedPreferencesUtil.getBooleanValue(this, "show_menu_comment_3.0.5" + mUser.user_id, true) && !isGuideShow) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.pop_class_guide, null);
            TextView tvPop = contentView.findViewById(R.id.tv_pop);
            tvPop.setText("在这里可以管理你的评价项哦~");
            contentView.setOnClickListener(v -> {
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
            });
            mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this).setView(contentView)//显示的布局，还可以通过设置一个View
                    .enableBackgroundDark(false) //弹出popWindow时，背景是否变暗
                    .setFocusable(true).setOutsideTouchable(true).create();

            mCustomPopWindow.showAsDropDown(mPageTitle.getMoreButton(), 0, 0);
            if (mUser != null) {
                SharedPreferencesUtil.saveValue(app, "show_menu_comment_3.0.5" + mUser.user_id, false);
            }
        }
    }

    private AssessmentSortAdapter sortAdapter;

    /**
     * Holds whichever pop-up opened last, the sort menu or the menu guide; each dismiss call acts
     * on that one.
     */
    private CustomPopWindow mCustomPopWindow;

    private List<String> sortDatas = new ArrayList<>();

    /**
     * Selected sort option for the student page, restored per user in initSortAdapter.
     */
    private int studentSortIndex = 0;

    /**
     * Selected sort option for the group page, restored per user in initSortAdapter.
     */
    private int groupSortIndex = 0;

    private AssessmentGroupChangeAdapter groupChangeAdapter;

    /**
     * Group entries set by setGroupData, each matched to checkGroupUserId by user_id and holding
     * its class_groups.
     */
    private List<ClassGroupEntity> groupData = new ArrayList<>();

    /**
     * Changes the icon only while the student page is current, so the group page keeps whatever
     * icon it had.
     */
    private void setIvGridSrc(int type){
        if(vpContent.getCurrentItem() == 0) {
            ivGrid.setImageResource(type == 0 ? R.drawable.tab_grid_select : R.drawable.appraise_list);
        }
    }

    ///////////////////////////////////////////////////////排序

    //////////////////////////////////////////multi assessment
    public void onMultiCheckChange(int index, int size) {
        if (size == 0) {
            setMultiHint(index);
        } else {
            tvAssessmentCommentsTips.setText(StringUtils.getHtmlText("<font color=\"#606372\">选中了 </font><font color=\"#00B2FE\"><b>" + size + "<b></font>" +
                    "<font color=\"#606372\">" + (index == 0 ? " 名学生" : " 个小组") + "</font>"));
        }

        tvAssessmentComments.setEnabled(size > 0);
    }

    private void setMultiHint(int index) {
        // Clearing the text lets the hint show, worded for students on page 0 and for groups
        // otherwise.
        tvAssessmentCommentsTips.setText("");
        tvAssessmentCommentsTips.setHint(index == 0 ? "选择要点评的学生" : "选择要点评的小组");
    }
    //////////////////////////////////////////multi assessment

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    /**
     * Dispatches on event.type. 1 shows the praise guide and refreshes, and 2 only refreshes; both
     * end multi-select. 3 refreshes the student page and 4 both pages. 10 shows the undo button.
     * 11 saves the event's class and refetches the list, whose success handler selects it when no
     * class came from the intent.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onDynamicEvent(AssessmentEvent event) {
        if (event != null) {
            if (event.type == 1) {
                showClassReportGuide(event.name, event.score, event.url);
                refreshEventState();
            } else if (event.type == 2) {
                refreshEventState();
            } else if (event.type == 3) {
                if (mStudentFragment != null) {
                    mStudentFragment.onRefreshStudent();
                }
            } else if (event.type == 4) {
                if (mStudentFragment != null) {
                    mStudentFragment.onRefreshStudent();
                }
                if (mGroupFragment != null) {
                    mGroupFragment.onRefreshStudent();
                }
            } else if (event.type == 10) {
                floatBtnSwitch(tvFloatBtn);
            } else if(event.type == 11){
                SharedPreferencesUtil.saveValue(app, "class_id", event.classId);
                mPageTitle.setTitleName(event.className);
                currentClassId = event.classId;
                if(classListPresenter != null){
                    classListPresenter.getMyClassList();
                }
            }
        }
    }

    /**
     * Reloads both pages. If multi-select was on, it leaves that mode with the same steps as
     * cancelMultiChoose, except for the report icon update.
     */
    private void refreshEventState() {
        mStudentFragment.onRefreshStudent();
        mGroupFragment.onRefreshStudent();

        if (multiChoose) {
            multiChoose = false;
            setTitleState();
            setTTabUnCheckTextColor();
            setMultiHint(vpContent.getCurrentItem());
            tvAssessmentComments.setEnabled(false);
            mPageTitle.showBackBtn();
            rlAssessmentComments.setVisibility(View.GONE);

            mStudentFragment.onMultiChoose(vpContent.getCurrentItem(), false);
            mGroupFragment.onMultiChoose(vpContent.getCurrentItem(), false);
        }
    }

    ImageView ivGlow;
    ImageView ivIcon;
    ImageView ivFireWorks;
    TextView tvRibbon;
    TextView tvScore;
    private GuideView guideView;

    /**
     * True while the report guide is up; it keeps showMenuGuide from stacking a second pop-up on
     * it.
     */
    private boolean isGuideShow = false;

    /**
     * Runs only when the title has its second right button to point at. A score above 0 puts a
     * praise fragment into frame_content_layout, otherwise an unpraise fragment.
     * commitAllowingStateLoss lets the commit go ahead even after the activity state was saved. A
     * GuideView then darkens the screen around a 24 dp circle on that button; closing the fragment
     * and tapping the guide both end in hideGuide.
     */
    public void showClassReportGuide(String name, int score, String url) {
        if (mPageTitle.getPageTitleMoreBtnSecondBtn() != null) {
            View itemView = View.inflate(this, R.layout.guide_class_report_students, null);
            if (score > 0) {
                DialogPraiseFragment dialogPraiseFragment = new DialogPraiseFragment();
                dialogPraiseFragment.setDesc(name);
                dialogPraiseFragment.setIconUrl(url);
                dialogPraiseFragment.setScore(score);
                dialogPraiseFragment.setCloseListener(new DialogPraiseFragment.onCloseListener() {
                    @Override
                    public void close() {
                        hideGuide(ivGlow, ivIcon, ivFireWorks, tvRibbon, tvScore);
                    }
                });

                getSupportFragmentManager().beginTransaction().replace(R.id.frame_content_layout, dialogPraiseFragment).commitAllowingStateLoss();
            } else {
                DialogUnPraiseFragment dialogPraiseFragment = new DialogUnPraiseFragment();
                dialogPraiseFragment.setDesc(name);
                dialogPraiseFragment.setIconUrl(url);
                dialogPraiseFragment.setScore(score);
                dialogPraiseFragment.setCloseListener(new DialogUnPraiseFragment.onCloseListener() {
                    @Override
                    public void close() {
                        hideGuide(ivGlow, ivIcon, ivFireWorks, tvRibbon, tvScore);
                    }
                });

                getSupportFragmentManager().beginTransaction().replace(R.id.frame_content_layout, dialogPraiseFragment).commitAllowingStateLoss();
            }


            isGuideShow = true;

            guideView = GuideView.Builder
                    .newInstance(this)
                    .setTargetView(mPageTitle.getPageTitleMoreBtnSecondBtn())
                    .setRadius(DensityUtils.dp2px(BaseApplication.getInstance(), 24))
                    .setCustomGuideView(itemView)
                    .setDirction(GuideView.Direction.BOTTOM)
                    .setOffset(0, -DensityUtils.dp2px(BaseApplication.getInstance(), 20))
                    .setShape(GuideView.MyShape.CIRCULAR)   // 设置圆形显示区域，
                    .setBgColor(Color.parseColor("#B2000000"))
                    .setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
                    .setClickInView(true)
                    .setOnclickExit(true)
                    .setOnclickListener(() -> {
                        hideGuide(ivGlow, ivIcon, ivFireWorks, tvRibbon, tvScore);
                    })
                    .build();

            guideView.show();

        }
    }

    /**
     * Clears animations on the passed views, skipping nulls, and removes the guide. It then calls
     * showMenuGuide, which can now show since isGuideShow is false.
     */
    private void hideGuide(ImageView ivGlow, ImageView ivIcon, ImageView ivFireWorks, TextView tvRibbon, TextView tvScore) {
        isGuideShow = false;
        clearAnim(ivGlow);
        clearAnim(ivFireWorks);
        clearAnim(ivIcon);
        clearAnim(tvRibbon);
        clearAnim(tvScore);

        if (guideView != null) {
            guideView.hide();
            guideView = null;
        }

        showMenuGuide();
    }

    private void clearAnim(View view) {
        if (view != null) {
            view.clearAnimation();
        }
    }

    /**
     * Tears down any open guide and cancels the pending hide task; tvFloatBtn becomes null, so
     * runnable and hideFloat skip it if they run later.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (guideView != null) {
            hideGuide(ivGlow, ivIcon, ivFireWorks, tvRibbon, tvScore);
        }
        if (tvFloatBtn != null) {
            tvFloatBtn.removeCallbacks(runnable);
            tvFloatBtn.clearAnimation();
            tvFloatBtn = null;
        }
    }

    //////////////////////////////////////////重置成绩
    @Override
    public void onStartResetScore() {
        mProgressDialog.showProgressDialog(this, TAG);
    }

    @Override
    public void onAddResetScoreSuccess(String data, int pageIndex) {
        mProgressDialog.dissMissProgressDialog();
        t("classroom_jifen");
        if (pageIndex == 0 && mStudentFragment != null) {
            mStudentFragment.onRefreshStudent();
        }

        if (pageIndex == 1 && mGroupFragment != null) {
            mGroupFragment.onRefreshStudent();
        }
    }

    @Override
    public void onAddResetScoreFailed(int errorCode, String errorMsg) {
        mProgressDialog.dissMissProgressDialog();
    }

    private ClassScoreResetPresenter scoreResetPresenter;

    private ReverseEvaluatePresenter reverseEvaluatePresenter;

    //////////////////////////////////////////重置成绩

    @Override
    public void onStarReverseEvaluate() {

    }

    @Override
    public void onBatchReverseEvaluateSuccess(String data) {
        ToastUtils.show("撤销成功");
        hideFloat();

        if (mStudentFragment != null) {
            mStudentFragment.onRefreshStudent();
        }
    }

    private void hideFloat(){
        if(tvFloatBtn != null && tvFloatBtn.isShown()){
            tvFloatBtn.clearAnimation();
            tvFloatBtn.removeCallbacks(runnable);
            tvFloatBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBatchReverseEvaluateFailed(int errorCode, String errorMsg) {
        ToastUtils.show(errorMsg);
    }

    /**
     * System back in multi-select leaves that mode instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        if (multiChoose) {
            cancelMultiChoose();
        } else {
            super.onBackPressed();
        }
    }
}
