/*
 * Shows one class's home screen for a teacher: a header with class details and counters, then a
 * paged, filterable feed of class posts in a RecyclerView. initView reads the class id and entity
 * from the launching intent and builds the header and footer views, and initData creates the
 * presenters and starts the class-detail, member, feed and config requests. Presenter callbacks
 * write results into classEntity, mDataList and the header, while EventBus handlers, registered in
 * onCreate and removed in onDestroy, patch feed cards in place or reload the class. The list's
 * scroll offset is summed in scrollDistance to fade the title bar between a transparent style and
 * a white one. Header and menu clicks lead to the invite, leave, album, assessment, transfer,
 * disband and exit flows.
 */
package com.renroria.bbteacher.ui.activitys.classinfo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.Group;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.entity.ClassContactEntity;
import com.hhixtech.lib.entity.NewClassEntity;
import com.hhixtech.lib.entity.ParentEntity;
import com.hhixtech.lib.event.DynamicEvent;
import com.hhixtech.lib.event.RemarkChangeEvent;
import com.hhixtech.lib.reconsitution.entity.DynamicBean;
import com.hhixtech.lib.reconsitution.entity.NoticeDetailEntity;
import com.hhixtech.lib.reconsitution.present.common.CommonContract;
import com.hhixtech.lib.reconsitution.present.common.ConfigPresent;
import com.hhixtech.lib.reconsitution.present.main.AdHidePresenter;
import com.hhixtech.lib.reconsitution.present.main.AdReadPresenter;
import com.hhixtech.lib.reconsitution.present.main.DynamicListPresenter;
import com.hhixtech.lib.reconsitution.present.main.MainContract;
import com.hhixtech.lib.reconsitution.present.main.NoticeTempPresenter;
import com.hhixtech.lib.reconsitution.present.pt.PTContract;
import com.hhixtech.lib.reconsitution.present.pt.PTExitClassPresenter;
import com.hhixtech.lib.ui.activitys.BaseForClockInActivity;
import com.hhixtech.lib.utils.AnswerLocalDraftUtils;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.HhixLog;
import com.hhixtech.lib.utils.RefreshLayoutUtil;
import com.hhixtech.lib.utils.ScreenUtils;
import com.hhixtech.lib.utils.SharedPreferencesUtil;
import com.hhixtech.lib.utils.TimeUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.utils.UIUtils;
import com.hhixtech.lib.views.CustomPopWindow;
import com.hhixtech.lib.views.ListEmptyView;
import com.hhixtech.lib.views.PageTitleLinearLayout;
import com.hhixtech.lib.views.refresh.IxCircleFooter;
import com.hhixtech.lib.views.refresh.IxCircleHeader;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.ClassEntity;
import com.renroria.bbteacher.entity.ClassMembersBean;
import com.renroria.bbteacher.presenter.ClassContract;
import com.renroria.bbteacher.presenter.ClassDetailPresenter;
import com.renroria.bbteacher.presenter.ClassDisbandPresenter;
import com.renroria.bbteacher.presenter.ClassMembersPresenter;
import com.renroria.bbteacher.ui.activitys.album.AlbumActivity;
import com.renroria.bbteacher.ui.activitys.clockin.ClockInCreateActivity;
import com.renroria.bbteacher.ui.activitys.common.WebViewActivity;
import com.renroria.bbteacher.ui.activitys.courseassessment.CourseAssessmentActivity;
import com.renroria.bbteacher.ui.activitys.home.LeaveRequestActivity;
import com.renroria.bbteacher.ui.activitys.home.NoticeCreateActivity;
import com.renroria.bbteacher.ui.activitys.home.TaskCreateActivity;
import com.renroria.bbteacher.ui.activitys.userinfo.ClassTeacherListActivity;
import com.renroria.bbteacher.ui.adapter.HomeTypeAdapter;
import com.renroria.bbteacher.ui.dialog.DialogClassGuide;
import com.renroria.bbteacher.ui.dialog.DialogClassInviteParents;
import com.renroria.bbteacher.ui.dialog.DialogClassInviteSuccess;
import com.renroria.bbteacher.ui.dialog.DialogCreator;
import com.renroria.bbteacher.util.NoticeTemplateUtil;
import com.renroria.bbteacher.util.ShareUtils;
import com.pt.common.ClockInActivity;
import com.pt.common.PTChooseNoticeSelectActivity;
import com.pt.common.PTClockInDetailActivity;
import com.pt.common.PTNoticeDetailActivity;
import com.pt.common.PTScoreDetailActivity;
import com.pt.common.PTSurveyDetailActivity;
import com.pt.common.PTTaskDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班级主页
 */
public class HomeClassInfoActivity extends BaseForClockInActivity implements View.OnClickListener,
        MainContract.INoticeTempView<NoticeDetailEntity>, OnRefreshListener, OnLoadMoreListener,
        MainContract.IDynamicListView<List<DynamicBean>>, CommonRecyclerAdapter.OnItemClickExtListener<DynamicBean>,
        MainContract.IHideAdView<String>, CommonContract.IGetConfigView<String>,
        ClassContract.IClassDetailView<NewClassEntity>, ClassContract.IClassMembersView<ClassMembersBean>,
        ClassContract.IClassDisbandView<String>, PTContract.IPTExitClassView<String> {

    /**
     * Filter code of the feed on screen: 0 for all, otherwise a card type code. Refresh,
     * load-more, retry and create-event handling read it, and it is assigned only when a feed load
     * succeeds.
     */
    private int mDynamicType;
    /**
     * Filter requested but not yet confirmed. refreshDynamicListData sets it,
     * onGetDynamicListSuccess copies it into mDynamicType, and onGetDynamicListFailed resets it to
     * mDynamicType. Loads started from other places leave it untouched, so they rely on it already
     * equalling mDynamicType.
     */
    private int mTemporaryType;
    private NoticeTempPresenter noticeTempPresenter;
    private ClassDetailPresenter classDetailPresenter;
    private ClassMembersPresenter classMembersPresenter;
    private ClassDisbandPresenter classDisbandPresenter;

    private View headView;
    private TextView tvDynamicType;
    private FrameLayout layoutLeave;
    private TextView tvClassName;
    private TextView tvSchool;
    private TextView tvMaster;
    private View lineClassNumber;
    private TextView tvClassNumber;
    private TextView tvTeacherNumber;
    private TextView tvStudentNumber;
    private TextView tvParentNumber;
    private TextView tvInvite;
    private LinearLayout layoutAssessment;
    private LinearLayout layoutPhoto;
    private LinearLayout layoutDynamic;
    private TextView tvUnRead;
    /**
     * Bound from the activity layout rather than the header, and shows apply_count with the same
     * badge rules as tvUnRead.
     */
    @BindView(R.id.tv_apply_unread)
    TextView tvApplyUnRead;
    private LinearLayout layoutMembers;

    /**
     * Class on screen. It starts as the intent extra and is replaced by each successful
     * class-detail response. It is also the payload passed to the member, detail-edit, invite and
     * transfer screens.
     */
    private NewClassEntity classEntity = null;
    /**
     * Defaults to an empty string. initData starts the class-detail and feed loads only when the
     * intent supplied a non-empty id.
     */
    private String classId = "";
    /**
     * True when the signed-in user's id equals the class owner_id. setClassInfoData sets it, and
     * it picks the header colours, the visible header items and the options in the more menu.
     */
    private boolean isMaster = false;
    /**
     * Copied from classEntity.virtual in setClassInfoData. A virtual class blocks inviting and
     * hides the invite code.
     */
    private boolean isVirtualClass = false;
    private DialogClassGuide mDialogClassGuide = null;
    private DialogClassInviteParents mDialogInviteParents = null;
    private DialogClassInviteSuccess mDialogInviteSuccess = null;
    private CustomPopWindow mCustomPopWindow = null;
    private NoticeTemplateUtil noticeTemplateUtil = null;
    private AdReadPresenter adReadPresenter = null;

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private HomeTypeAdapter mAdapter = null;
    /**
     * Backing list handed to HomeTypeAdapter when it is built. autoLoad, setCanLoadMore and
     * headerState judge the list size from it after adapter updates, and onLoadMore scans it for
     * the paging cursor.
     */
    private ArrayList<DynamicBean> mDataList = new ArrayList<>();
    /**
     * Task card whose submit button was tapped last. gotoClockInActivity reads it, so
     * onItemClickExt stores it before calling hasDraft.
     */
    private DynamicBean mCurClickBean = null;
    private DynamicListPresenter dynamicListPresenter;
    private AdHidePresenter adHidePresenter;

    /**
     * Maps a filter code to the label shown in tvDynamicType. onGetDynamicListSuccess leaves the
     * label unchanged for a code with no entry.
     */
    private Map<Integer, String> dyTypeMap = new HashMap<>();
    /**
     * Maps a filter code to its slot in tvArray, used to preselect the current option when the
     * filter sheet opens. For example, code 4 maps to slot 3, which holds the clock-in option.
     */
    private Map<Integer, Integer> dyTypeIndexMap = new HashMap<>();

    private TextView tvEmptyTitle;
    private TextView tvEmptyAlbum;
    private LinearLayout progressBarLayout;
    private Group emptyBox;

    private View footerView;
    private ImageView ivEmptyView;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.iv_home_class_message_box)
    ImageView ivContact;
    @BindView(R.id.title_layout)
    PageTitleLinearLayout title_layout;
    @BindView(R.id.title_layout_inner)
    RelativeLayout title_layout_inner;
    @BindView(R.id.back_view)
    ImageView backView;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.tv_calss_name_re)
    TextView tv_calss_name_re;
    @BindView(R.id.back_more)
    ImageView backMore;
    @BindView(R.id.iv_bg)
    ImageView ivBg;

    private ImageView ivRightIcon;

    private DialogCreator dialogCreator;
    private ConfigPresent configPresent;

    /**
     * Set from the letter_show config flag: 1 gives true, and any other value or a missing key
     * gives false.
     */
    private boolean showMsgBox;
    private PTExitClassPresenter exitClassPresenter;
    @BindView(R.id.rl_class_info)
    RelativeLayout rlClassInfo;

    /**
     * Top margin given to the title bar on KITKAT and later, taken from
     * ScreenUtils.getActionBarHeight. It is 0 on older versions.
     */
    private int statusBarHeight;

    /**
     * Running vertical scroll offset of the list in pixels, summed from each onScrolled dy rather
     * than read from the layout. Code that removes or changes cards therefore lowers it by hand to
     * keep the title-bar fade in step.
     */
    private int scrollDistance = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_home_class);
        setStatuBarColorAndMode(false);
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers below receive
        // events for the whole life of the screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        t("class_details_page");
    }

    /**
     * 提示次数不足3次时获取通知模板
     */
    private void isNeedGetUnsentClass() {
        if (mUser != null) {
            // The counter key is the user id joined with a fixed suffix, so each account keeps its
            // own tally. A missing value reads as 0.
            int tipsNum = SharedPreferencesUtil.getIntValue(BaseApplication.getInstance(), mUser.user_id + "notice_unsent_tips_num", 0);
            // The template is requested only while the app-wide switch is on and fewer than 3 tips
            // have been counted (0, 1 or 2).
            if (BaseApplication.isShowNoticeTemplate
                    && tipsNum < 3) {
                noticeTempPresenter.getNoticeTemp();
            }
        }
    }

    @Override
    protected boolean openStatusBar() {
        return false;
    }

    @Override
    protected void initView() {
        // Both extras come from the launching screen. classId may become null here, which
        // TextUtils.isEmpty in initData treats the same as empty.
        classId = getIntent().getStringExtra("class_id");
        classEntity = getIntent().getParcelableExtra("class_entity");
        initPicker();
        noticeTemplateUtil = new NoticeTemplateUtil(this);
        noticeTemplateUtil.setDialogSingleBtn(true);
        noticeTempPresenter = new NoticeTempPresenter(this);
        addLifeCyclerObserver(noticeTempPresenter);
        configPresent = new ConfigPresent(this);
        addLifeCyclerObserver(configPresent);
        rvList.setLayoutManager(new LinearLayoutManager(this));

        // The title bar starts without a shadow. setStateChange uses the shadow flag to record
        // which style is applied, so it must start false to match the unscrolled, transparent
        // state.
        title_layout.setShouldDrawShadow(false);

        // The header is inflated without a parent and later attached with setHeaderView. It then
        // sits at adapter position 0, ahead of the feed cards, which is why the delete branch of
        // onDynamicEvent looks up position i + 1.
        headView = View.inflate(this, R.layout.layout_class_info_head, null);
        layoutMembers = (LinearLayout) headView.findViewById(R.id.layout_members);
        ivRightIcon = (ImageView) headView.findViewById(R.id.iv_class_right_icon);
        tvClassName = (TextView) headView.findViewById(R.id.tv_class_name);
        tvSchool = (TextView) headView.findViewById(R.id.tv_school);
        tvMaster = (TextView) headView.findViewById(R.id.tv_master_name);
        lineClassNumber = headView.findViewById(R.id.class_number_line);
        tvClassNumber = (TextView) headView.findViewById(R.id.tv_class_number);
        tvTeacherNumber = (TextView) headView.findViewById(R.id.tv_teach_num);
        tvStudentNumber = (TextView) headView.findViewById(R.id.tv_student_num);
        tvParentNumber = (TextView) headView.findViewById(R.id.tv_parent_num);
        tvInvite = (TextView) headView.findViewById(R.id.tv_class_invite);
        layoutAssessment = (LinearLayout) headView.findViewById(R.id.layout_assessment);
        layoutPhoto = (LinearLayout) headView.findViewById(R.id.layout_photo);
        tvUnRead = (TextView) headView.findViewById(R.id.tv_unread);
        layoutDynamic = (LinearLayout) headView.findViewById(R.id.dynamic_type_layout);
        tvDynamicType = (TextView) headView.findViewById(R.id.tv_dynamic_type);
        layoutLeave = (FrameLayout) headView.findViewById(R.id.frame_leave);

        // One footer view serves as the empty, error and loading placeholder. initEmptyView fills
        // it and attaches it to the adapter or removes it.
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_item_home_type, rvList, false);
        progressBarLayout = (LinearLayout) footerView.findViewById(R.id.progress_bar_layout);

        tvEmptyTitle = (TextView) footerView.findViewById(R.id.tv_empty_title);
        tvEmptyAlbum = (TextView) footerView.findViewById(R.id.tv_empty_album);
        emptyBox = (Group) footerView.findViewById(R.id.empty_box);
        ivEmptyView = (ImageView) footerView.findViewById(R.id.iv_emptyView);
        // tvEmptyAlbum is the footer button. onClick decides between retrying and creating a post
        // from its current text.
        tvEmptyAlbum.setOnClickListener(this);
        tvInvite.setOnClickListener(this);
        layoutAssessment.setOnClickListener(this);
        layoutPhoto.setOnClickListener(this);
        layoutDynamic.setOnClickListener(this);
        layoutLeave.setOnClickListener(this);
        backView.setOnClickListener(this);
        backMore.setOnClickListener(this);
        ivContact.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        layoutMembers.setOnClickListener(this);

        IxCircleHeader circleHeader = new IxCircleHeader(this);
        circleHeader.setmTextColor(ContextCompat.getColor(this, R.color.white));
        circleHeader.setLoadingSuccessImg(R.drawable.loading_suss_w);
        circleHeader.setLoadingFailedImg(R.drawable.loading_fail_white);
        circleHeader.setProgressImg(R.drawable.anim_loading_white);
        refreshLayout.setRefreshHeader(circleHeader);
        refreshLayout.setRefreshFooter(new IxCircleFooter(this));
        // With auto load-more, reaching the list end calls onLoadMore without a drag. The two
        // listeners route pull-down to onRefresh and load-more to onLoadMore.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down and negative when scrolling up, so the sum
                // tracks the distance from the top. For example, +40 followed by -15 leaves 25.
                scrollDistance = scrollDistance + dy;
                HhixLog.e("onScrolled", "------------:" + scrollDistance);
                setStateChange(scrollDistance);
            }
        });
    }

    /**
     * Uses headView and the header widgets created in initView, so initView must have run first.
     */
    @Override
    protected void initData() {
        dynamicListPresenter = new DynamicListPresenter(this);
        addLifeCyclerObserver(dynamicListPresenter);
        adHidePresenter = new AdHidePresenter(this);
        addLifeCyclerObserver(adHidePresenter);
        adReadPresenter = new AdReadPresenter(null);
        addLifeCyclerObserver(adReadPresenter);
        classDetailPresenter = new ClassDetailPresenter(this);
        addLifeCyclerObserver(classDetailPresenter);
        classMembersPresenter = new ClassMembersPresenter(this);
        addLifeCyclerObserver(classMembersPresenter);
        classMembersPresenter.getClassMembers(classId);
        classDisbandPresenter = new ClassDisbandPresenter(this);
        addLifeCyclerObserver(classDisbandPresenter);

        exitClassPresenter = new PTExitClassPresenter(this);
        addLifeCyclerObserver(exitClassPresenter);

        // On KITKAT and newer, the title bar's top margin is set to statusBarHeight, which moves
        // the bar down by that amount.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title_layout.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = ScreenUtils.getActionBarHeight(this);
            params.topMargin = statusBarHeight;
        } else {
            statusBarHeight = 0;
        }

        // Labels exist for filter codes 0, 1, 2, 4 and 6. Code 3 is in neither map, so while it is
        // active tvDynamicType keeps its earlier text and the dynamic_type_layout click opens no
        // sheet.
        dyTypeMap.put(0, "全部");
        dyTypeMap.put(1, "通知");
        dyTypeMap.put(2, "教学拓展");
        dyTypeMap.put(4, "打卡活动");
        dyTypeMap.put(6, "成绩单");
        // The index values are the option slots in tvArray, in the order showDynamicTypeDialog
        // fills them.
        dyTypeIndexMap.put(0, 0);
        dyTypeIndexMap.put(1, 1);
        dyTypeIndexMap.put(2, 2);
        dyTypeIndexMap.put(4, 3);
        dyTypeIndexMap.put(6, 4);
        // Fills the header from the intent entity before any request returns. It does nothing when
        // no entity was passed.
        setClassInfoData();
        mAdapter = new HomeTypeAdapter(this, mDataList);
        rvList.setAdapter(mAdapter);
        mAdapter.setOnItemClickExtListener(this);
        // The header is attached as soon as the adapter exists, before any feed data arrives.
        mAdapter.setHeaderView(headView);
        // Without a class id, neither the class detail nor the first page is requested. The first
        // page asks for 20 items with an empty cursor.
        if (!TextUtils.isEmpty(classId)) {
            getClassDataFromServer(true);
            dynamicListPresenter.getDynamicList(mDynamicType, classId, "", 20, true, false);
        }
        configPresent.getConfig();
    }

    /**
     * Builds the bottom filter sheet each time it opens, stores its option views in tvArray so
     * selDynamicView can move the highlight, and preselects slot index. An index outside 0 to 5
     * selects nothing. The options share onClickListener, which closes the sheet and starts the
     * load.
     */
    public void showDynamicTypeDialog(int index) {
        View dynamicTypeView = View.inflate(this, R.layout.dialog_bot_dynamic_type, null);
        TextView tvAll = (TextView) dynamicTypeView.findViewById(R.id.tv_type_all);
        TextView tvNotice = (TextView) dynamicTypeView.findViewById(R.id.tv_type_notice);
        TextView tvTask = (TextView) dynamicTypeView.findViewById(R.id.tv_type_task);
        TextView tvClock = (TextView) dynamicTypeView.findViewById(R.id.tv_type_clock);
        TextView tvScore = (TextView) dynamicTypeView.findViewById(R.id.tv_type_score);
        TextView tvSurvey = (TextView) dynamicTypeView.findViewById(R.id.tv_type_survey);
        TextView tvCancel = (TextView) dynamicTypeView.findViewById(R.id.tv_cancel);

        tvArray[0] = tvAll;
        tvArray[1] = tvNotice;
        tvArray[2] = tvTask;
        tvArray[3] = tvClock;
        tvArray[4] = tvScore;

        if (index >= 0 && index < tvArray.length) {
            tvArray[index].setSelected(true);
        }

        tvAll.setOnClickListener(onClickListener);
        tvNotice.setOnClickListener(onClickListener);
        tvTask.setOnClickListener(onClickListener);
        tvClock.setOnClickListener(onClickListener);
        tvScore.setOnClickListener(onClickListener);
        tvCancel.setOnClickListener(onClickListener);

        mProgressDialog.showDialogFromBottom(this, dynamicTypeView);
    }

    /**
     * Starts a first-page load for dyType, shows the progress dialog and records dyType as pending
     * in mTemporaryType. mDynamicType keeps its value until onGetDynamicListSuccess. Nothing
     * happens before initData has created the presenter.
     */
    public void refreshDynamicListData(int dyType) {
        if (dynamicListPresenter != null) {
            mTemporaryType = dyType;
            mProgressDialog.showProgressDialog(this, TAG);
            dynamicListPresenter.getDynamicList(dyType, classId, "", 20, true, false);
        }
    }

    /**
     * Clears the selected state of every filled slot, then selects slot pos. pos must be within 0
     * to 5, or the array access throws.
     */
    private void selDynamicView(int pos) {
        for (View v : tvArray) {
            if (v != null) {
                v.setSelected(false);
            }
        }
        if (tvArray[pos] != null) {
            tvArray[pos].setSelected(true);
        }
    }

    /**
     * Copies classEntity into the header and title bar and derives isMaster and isVirtualClass
     * from it. It does nothing while classEntity is null. It runs from initData and again after
     * each class-detail response, so each view is set in both branches of its condition; the
     * invite code text is the exception and keeps its old value for a virtual class.
     */
    private void setClassInfoData() {
        if (classEntity != null) {
            isMaster = mUser != null && mUser.user_id.equals(classEntity.owner_id);

            tvClassName.setText(classEntity.name == null ? "" : classEntity.name);
            tv_calss_name_re.setText(classEntity.name == null ? "" : classEntity.name);
            // school, owner and counts are read without checks, so the entity must carry all
            // three.
            tvSchool.setText(classEntity.school.name == null ? "" : classEntity.school.name);
            tvMaster.setText("班主任：" + classEntity.owner.real_name);
            tvTeacherNumber.setText(classEntity.counts.teacher_count + "");
            tvParentNumber.setText(classEntity.counts.parent_count + "");
            tvStudentNumber.setText(classEntity.counts.student_count + "");
            isVirtualClass = classEntity.virtual;
            if (!isVirtualClass) {
                tvClassNumber.setText(getString(R.string.class_invite_code) + classEntity.code);
            }
            // The invite code row shows only for the owner of a non-virtual class. The invite
            // button and the leave-request entry show for the owner whatever the class kind.
            lineClassNumber.setVisibility((isMaster && !isVirtualClass) ? View.VISIBLE : View.GONE);
            tvClassNumber.setVisibility((isMaster && !isVirtualClass) ? View.VISIBLE : View.GONE);
            tvInvite.setVisibility(isMaster ? View.VISIBLE : View.GONE);
            layoutLeave.setVisibility(isMaster ? View.VISIBLE : View.GONE);
            ivRightIcon.setImageResource(isMaster ? R.drawable.class_circle_blue : R.drawable.class_circle_yellow);
            ivBg.setBackgroundResource(isMaster ? R.drawable.shap_class_info_blue : R.drawable.shape_class_info_yellow);
            int note_count = classEntity.note_count;
            int apply_count = classEntity.apply_count;
            // Badge rule, shared with apply_count below: 1 to 9 shows the bare number on a round
            // badge, 10 to 99 shows it padded with two spaces on each side on a wider badge, and
            // above 99 shows 99+. Zero or a negative count hides the badge. For example, 42 gives
            // "  42  " on rect_msg_redbg.
            if (note_count > 0) {
                tvUnRead.setVisibility(View.VISIBLE);
                if (note_count >= 10) {
                    tvUnRead.setBackgroundResource(R.drawable.rect_msg_redbg);
                    if (note_count > 99) {
                        tvUnRead.setText(" 99+ ");
                    } else {
                        tvUnRead.setText("  " + note_count + "  ");
                    }
                } else {
                    tvUnRead.setBackgroundResource(R.drawable.circle_msg_redbg);
                    tvUnRead.setText("" + note_count);
                }
            } else {
                tvUnRead.setVisibility(View.GONE);
            }
            if (apply_count > 0) {
                tvApplyUnRead.setVisibility(View.VISIBLE);
                if (apply_count >= 10) {
                    tvApplyUnRead.setBackgroundResource(R.drawable.rect_msg_redbg);
                    if (apply_count > 99) {
                        tvApplyUnRead.setText(" 99+ ");
                    } else {
                        tvApplyUnRead.setText("  " + apply_count + "  ");
                    }
                } else {
                    tvApplyUnRead.setBackgroundResource(R.drawable.circle_msg_redbg);
                    tvApplyUnRead.setText("" + apply_count);
                }
            } else {
                tvApplyUnRead.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the invite screen with index as its behavior_index. A virtual class gets a toast
     * instead.
     */
    private void gotoInviteClassMemberActivity(int index) {
        if (classEntity.virtual) {
            ToastUtils.show(R.string.invite_parent_tips);
        } else {
            Intent intent = new Intent();
            intent.putExtra("class_entity", classEntity);
            intent.putExtra("behavior_index", index);
            intent.setClass(this, InviteClassMemberActivity.class);
            startActivity(intent);
        }
    }

    /**
     * isForeground true shows the progress dialog and allows the first-time guide in
     * onGetClassDetailSuccess. Reloads from pull-down and from events pass false.
     */
    private void getClassDataFromServer(boolean isForeground) {
        classDetailPresenter.getClassDetail(classId, isForeground);
    }

    public void isShowInviteDialog(List<ParentEntity> parentEntityList) {
    }

    /**
     * Shows the parent-invite dialog and wires its two share buttons. Each button checks that the
     * client app is installed, shares only when classEntity is set, and dismisses the dialog
     * whatever the outcome.
     */
    public void showInviteDialog(List<ParentEntity> parentEntityList) {
        showClassInviteDialog(TAG, parentEntityList, new DialogClassInviteParents.BtnClickListener() {
            @Override
            public void share2WX() {
                if (ShareUtils.isWeixinAvilible(app)) {
                    if (classEntity != null) {
                        // The title is formatted from the current user's real name and the class
                        // name.
                        String title = String.format("班主任%s邀请您加入%s", BaseApplication.getInstance().getUser_2().real_name, classEntity.name);
                        String content = "点击加入班级，即可查看孩子在校表现，一手掌握孩子的在校动态。";
                        // The current time in seconds is appended as a query value, so the image
                        // address differs on each share.
                        String imageUrl = "http://cos.cloud-files.example/avatar/system/discover/appico.png?" + TimeUtils.getCurrentTimeInSecond();
                        String url = getShareUrlStr();
                        shareInvite(Wechat.NAME, title, content, imageUrl, url);
                    }
                } else {
                    ToastUtils.show(getString(R.string.whether_install_wx));
                }
                dissMissInviteDialog();
            }

            @Override
            public void share2QQ() {
                if (ShareUtils.isQQClientAvailable(app)) {
                    if (classEntity != null) {
                        String title = String.format("班主任%s邀请您加入%s", BaseApplication.getInstance().getUser_2().real_name, classEntity.name);
                        String content = "点击加入班级，即可查看孩子在校表现，一手掌握孩子的在校动态。";
                        String imageUrl = "http://cos.cloud-files.example/avatar/system/discover/appico.png?" + TimeUtils.getCurrentTimeInSecond();
                        String url = getShareUrlStr();
                        shareInvite(QQ.NAME, title, content, imageUrl, url);
                    }
                } else {
                    ToastUtils.show(getString(R.string.whether_install_qq));
                }
                dissMissInviteDialog();
            }
        });
    }

    /**
     * 点击监听
     */
    @Override
    public void onClick(View view) {
        // One handler serves the header, the title bar, the footer button and the more-menu
        // buttons, which showBottomDialog also wires to this method. The menu cases first close
        // the bottom sheet.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.back_view: // 返回
                finish();
                break;
            case R.id.tool_cancel: // 取消
                mProgressDialog.dissMissCustomDialog();
                break;
            case R.id.tv_class_invite: // 点击邀请
                t("class_details_yq");
                if (!isVirtualClass) {
                    gotoInviteClassMemberActivity(0);
                } else {
                    ToastUtils.show("请创建真实班级后使用此功能");
                }
                break;
            case R.id.frame_leave:// 请假条
                t("class_details_qjt");
                intent.setClass(this, LeaveRequestActivity.class);
                intent.putExtra("class_id", classId);
                startActivity(intent);
                break;
            case R.id.iv_add:
                showCreateDialog();
                break;
            case R.id.layout_members:
            case R.id.iv_home_class_message_box: // 查看成员
                t("class_details_ck");
                intent.setClass(this, LookClassMembersActivity.class);
                intent.putExtra("class_entity", classEntity);
                startActivity(intent);
                break;
            case R.id.layout_assessment: // 课堂评估
                t("class_details_ktpj");
                intent.setClass(this, CourseAssessmentActivity.class);
                intent.putExtra("class_id", classId);
                intent.putExtra("full_name", classEntity.name);
                startActivity(intent);
                break;
            case R.id.layout_photo: // 班级相册
                // The album is blocked when this class id equals the user's virtualClassId, not by
                // checking isVirtualClass.
                if (mUser != null && TextUtils.equals(classId, mUser.virtualClassId)) {
                    ToastUtils.show("请创建真实班级后使用此功能");
                } else {
                    t("class_details_xc");
                    intent.setClass(this, AlbumActivity.class);
                    // AlbumActivity receives the entity converted to ClassEntity, while the other
                    // screens get the NewClassEntity itself.
                    intent.putExtra("class_entity", ClassEntity.toClassEntity(classEntity));
                    intent.putExtra("class_id", classId);
                    startActivity(intent);
                }
                break;
            case R.id.tv_empty_album:
                // The button label doubles as the footer state. initEmptyView writes 重新加载 only for
                // a failed load, so only then does a tap show the spinner and reload the first
                // page of the current filter. Any other label opens the create dialog.
                if (TextUtils.equals(tvEmptyAlbum.getText().toString(), "重新加载")) {
                    initEmptyView(ListEmptyView.LoadingState.Loading);
                    dynamicListPresenter.getDynamicList(mDynamicType, classId, "", 20, true, false);
                } else {
                    t("home_290_dtkpnull");
                    showCreateDialog();
                }
                break;
            case R.id.dynamic_type_layout:
                t("home_shaixuan");
                // A filter code with no slot in dyTypeIndexMap, such as 3, makes get return null,
                // so no sheet opens.
                if (dyTypeIndexMap.get(mDynamicType) != null) {
                    int selIndex = dyTypeIndexMap.get(mDynamicType);
                    showDynamicTypeDialog(selIndex);
                }
                break;
            case R.id.back_more:
                showBottomDialog();
                break;//班级信息更多按钮点击弹窗
            case R.id.btn_modify_class_info://修改班级信息
                t("class_details_xgzl");
                mProgressDialog.dissMissCustomDialog();
                intent = new Intent(this, HomeClassInfoDetailActivity.class);
                intent.putExtra("class_entity", classEntity);
                startActivity(intent);
                break;
            case R.id.btn_transfer://转让班级
                t("class_details_zy");
                mProgressDialog.dissMissCustomDialog();
                // Transfer is refused for a virtual class and needs a second teacher. With
                // teacher_count 1, the owner gets only an explanatory dialog.
                if (classEntity.virtual) {
                    ToastUtils.show(R.string.exit_class_tips1);
                } else {
                    if (classEntity.counts.teacher_count > 1) {
                        gotoClassTeacherListActivity(classEntity);
                    } else {
                        mProgressDialog.showSingleBtnDialog(this, getString(R.string.class_exit_tips3), TAG, null);
                    }
                }
                break;
            case R.id.btn_dismiss://解散班级
                t("class_details_js");
                mProgressDialog.dissMissCustomDialog();
                // Disbanding asks for confirmation first. Only onOK calls gotoDismissClass, and
                // the result arrives in onDisbandSuccess or onDisbandFailed.
                if (classEntity != null) {
                    if (classEntity.virtual) {
                        ToastUtils.show(R.string.exit_class_tips);
                    } else {
                        mProgressDialog.showDelConfirmDialog(this,
                                getString(R.string.str_cancel),
                                getString(R.string.class_dismiss_now),
                                getString(R.string.class_dismiss_confirm), TAG, new DialogDeleteConfirm.BtnClickListener() {
                                    @Override
                                    public void onOK() {
                                        gotoDismissClass(classEntity);
                                    }

                                    @Override
                                    public void onCancle() {

                                    }
                                });
                    }
                }
                break;
            case R.id.btn_exit://退出班级
                mProgressDialog.dissMissCustomDialog();
                // A virtual class goes straight to the exit confirmation. A real class goes
                // through dealExitClass, which sends an owner no exit request.
                if (classEntity.virtual) {
                    showExitDialog(classEntity);
                } else {
                    dealExitClass(classEntity);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Ignores rapid repeat taps, builds the creator dialog once and reuses it until
     * dissMissCreatorDialog clears it. Class info is handed over unless classEntity.type is 3. The
     * isAdded check keeps the same fragment from being shown twice.
     */
    public void showCreateDialog() {
        if (!UIUtils.isFastDoubleClick()) {
            if (dialogCreator == null) {
                dialogCreator = new DialogCreator();
            }
            if (classEntity.type != 3) {
                dialogCreator.setClassInfo(classEntity);
            }
            if (!dialogCreator.isAdded()) {
                // rl_class_info is passed to the dialog as the view it sits behind.
                dialogCreator.setBehindView(findViewById(R.id.rl_class_info));
                dialogCreator.show(getSupportFragmentManager().beginTransaction(), TAG);
            }
        }
    }

    /**
     * Dismisses only a dialog that is both visible and resumed. dismissAllowingStateLoss avoids
     * the exception a plain dismiss raises after state is saved. Clearing the field makes the next
     * showCreateDialog build a new instance.
     */
    public void dissMissCreatorDialog() {
        if (dialogCreator != null && dialogCreator.isVisible() && dialogCreator.isResumed()) {
            dialogCreator.dismissAllowingStateLoss();
            dialogCreator = null;
        }
    }

    /**
     * 显示班级信息更多操作弹窗
     */
    private void showBottomDialog() {
        // The owner sees edit, transfer, disband and exit. Others see only exit, which then gets
        // the shape_bg_top background as the top item. Every button routes back to onClick, where
        // the menu cases are handled.
        View moreLayout = LayoutInflater.from(this).inflate(R.layout.popup_classinfo_bottom, null);
        TextView btn_modify_class_info = (TextView) moreLayout.findViewById(R.id.btn_modify_class_info);
        TextView btn_transfer = (TextView) moreLayout.findViewById(R.id.btn_transfer);
        TextView btn_dismiss = (TextView) moreLayout.findViewById(R.id.btn_dismiss);
        TextView btn_exit = (TextView) moreLayout.findViewById(R.id.btn_exit);
        TextView cancelBtn = (TextView) moreLayout.findViewById(R.id.tool_cancel);
        View line0 = moreLayout.findViewById(R.id.line0);
        View line1 = moreLayout.findViewById(R.id.line1);
        View line2 = moreLayout.findViewById(R.id.line2);

        if (isMaster) {
            btn_modify_class_info.setVisibility(View.VISIBLE);
            btn_transfer.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            btn_dismiss.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            btn_exit.setBackgroundResource(R.color.white);
        } else {
            btn_modify_class_info.setVisibility(View.GONE);
            line0.setVisibility(View.GONE);
            btn_transfer.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            btn_dismiss.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            btn_exit.setBackgroundResource(R.drawable.shape_bg_top);
        }

        btn_modify_class_info.setOnClickListener(this);
        btn_transfer.setOnClickListener(this);
        btn_dismiss.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        mProgressDialog.showDialogFromBottom(this, moreLayout);
    }


    /**
     * 退出班级
     *
     * @param entity
     */
    private void dealExitClass(NewClassEntity entity) {
        // An owner gets only a dialog here and no exit request. With more than one teacher the
        // text is class_exit_tips2; as the sole teacher it is class_exit_tips1. Other members get
        // the exit confirmation.
        if (isMaster) {
            if (entity.counts.teacher_count > 1) {
                mProgressDialog.showSingleBtnDialog(this, getString(R.string.class_exit_tips2), TAG, null);
            } else {
                mProgressDialog.showSingleBtnDialog(this, getString(R.string.class_exit_tips1), TAG, null);
            }
        } else {
            showExitDialog(entity);
        }
    }

    /**
     * 转让班级
     *
     * @param entity
     */
    private void gotoClassTeacherListActivity(NewClassEntity entity) {
        Intent intent = new Intent(this, ClassTeacherListActivity.class);
        intent.putExtra("class_entity", entity);
        startActivity(intent);
    }

    /**
     * 弹出退出班级确认对话框
     *
     * @param entity
     */
    private void showExitDialog(NewClassEntity entity) {
        // Confirming calls exitClass with the entity's class id and virtual flag. The presenter
        // passes that flag back to onPTExitClassSuccess.
        String message = "确定退出" + entity.name + "？";
        mProgressDialog.showDelConfirmDialog(this, message, TAG, new DialogDeleteConfirm.BtnClickListener() {
            @Override
            public void onOK() {
                exitClassPresenter.exitClass(entity.class_id, null, entity.virtual);
            }

            @Override
            public void onCancle() {
            }

        });
    }

    /**
     * 解散班级
     *
     * @param entity
     */
    private void gotoDismissClass(NewClassEntity entity) {
        classDisbandPresenter.disbandClass(entity.class_id);
    }

    /**
     * Priority 1 with MAIN thread mode delivers these events on the UI thread, ahead of
     * subscribers with lower priority. Only reload_myclasslist reloads the class header in the
     * background. This screen itself posts reload_classlist, a different string, which does not
     * reach this branch.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onClassMsgEvent(String eventStr) {
        if (eventStr.equals("reload_myclasslist")) {
            getClassDataFromServer(false);
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void changeClassMembers(RemarkChangeEvent event) {
        if (event != null) {
            changeLocalMembersData(event);
        }
    }

    /**
     * Patches the loaded feed in place for read, reply, end and delete actions, on the first card
     * that matches both ann_type and ann_id. A create action reloads the first page instead. If no
     * card matches, nothing changes.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onDynamicEvent(DynamicEvent event) {
        if (event != null) {
            if (event.mAction != DynamicEvent.Action.create) {
                for (int i = 0; i < mDataList.size(); i++) {
                    DynamicBean dynamicBean = mDataList.get(i);
                    // event.mId is a string, so the card id is converted with String.valueOf
                    // before the comparison.
                    if (dynamicBean.getAnn_type() == event.type && TextUtils.equals(String.valueOf(dynamicBean.getAnn_id()), event.mId)) {
                        // For received cards of types 1 and 2, operational_steps is 0 at first, 1
                        // after a read event and 2 after a reply event. A read counts only from
                        // state 0: it adds 1 to readnum and moves the card to state 1. Cards at 1
                        // or 2 are left unchanged.
                        if (event.mAction == DynamicEvent.Action.read) {//read
                            if (dynamicBean.getAnn_type() == 1 || dynamicBean.getAnn_type() == 2) {
                                if (dynamicBean.isIs_receive() && dynamicBean.operational_steps < 1) {
                                    dynamicBean.setAnn_readnum(dynamicBean.getAnn_readnum() + 1);
                                    dynamicBean.operational_steps = 1;
                                    // Lowers the offset by 32dp in pixels, but only if the result
                                    // stays at or above zero. For example, at 3x density 32dp is
                                    // 96px, so 100 becomes 4 while 90 is left unchanged.
                                    if (scrollDistance >= DensityUtils.dp2px(app, 32)) {
                                        scrollDistance = scrollDistance - DensityUtils.dp2px(app, 32);
                                    }
                                    mAdapter.notifyItem(i);
                                }
                            }
                        } else if (event.mAction == DynamicEvent.Action.reply) {//reply
                            if (dynamicBean.getAnn_type() == 1 || dynamicBean.getAnn_type() == 2) {
                                // A reply from state 0 also counts the read: readnum and replynum
                                // each rise by 1 and the state jumps to 2. From state 1, only
                                // replynum rises. For example, readnum 5 and replynum 2 at state 0
                                // become 6 and 3.
                                if (dynamicBean.isIs_receive() && dynamicBean.operational_steps < 2) {
                                    if (dynamicBean.operational_steps == 0) {
                                        dynamicBean.setAnn_readnum(dynamicBean.getAnn_readnum() + 1);
                                    }
                                    dynamicBean.setAnn_replynum(dynamicBean.getAnn_replynum() + 1);
                                    dynamicBean.operational_steps = 2;
                                    mAdapter.notifyItem(i);
                                }
                            }
                        } else if (event.mAction == DynamicEvent.Action.end) {//fix
                            // An end action sets makefix to 1 on any card type, unlike read and
                            // reply, which apply only to types 1 and 2.
                            dynamicBean.setAnn_makefix(1);
                            mAdapter.notifyItem(i);
                        } else if (event.mAction == DynamicEvent.Action.delete) {//delete
                            // On delete, the offset is lowered by the height of the deleted card's view, but
                            // only when that view is laid out and the result stays at or above zero.
                            View removedView = rvList.getLayoutManager().findViewByPosition(mAdapter.getHeaderView() != null ? i + 1 : i);
                            if (removedView != null && scrollDistance >= removedView.getHeight()) {
                                scrollDistance = scrollDistance - removedView.getHeight();
                            }
                            if (mAdapter.getHeaderView() != null) {
                                mAdapter.removeItem(i);
                            } else {
                                mAdapter.removeItem(i);
                            }
                            // After the removal, autoLoad shows the empty footer if the list is
                            // now empty, or requests more cards if it is short.
                            autoLoad();
                        }
                        break;
                    }
                }
            } else {//create
                // A new post reloads the first page only when the current filter is 0 or matches
                // the post's type.
                if (mDynamicType == 0 || mDynamicType == event.type) {
                    dynamicListPresenter.getDynamicList(mDynamicType, classId, "", 20, true, false);
                }
            }
        }
    }

    /**
     * Only an exit_class remark event reloads the class. Other event names are ignored.
     */
    private void changeLocalMembersData(RemarkChangeEvent event) {
        if (TextUtils.equals("exit_class", event.event)) {
            getClassDataFromServer(false);
        }
    }

    @Override
    public void onDestroy() {
        // Dialogs are closed before EventBus unregistration and super.onDestroy. Each helper
        // dismisses only a dialog that is visible and resumed.
        if (mProgressDialog != null) {
            mProgressDialog.dissMissCustomDialog();
        }
        dissMissCreatorDialog();
        dissMissGuideDialog();
        dissMissInviteDialog();
        dissMissSuccessDialog();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 如果状态栏改为黑色，则更改相关控件
     *
     * @param scrollDistance
     */
    private void setStateChange(int scrollDistance) {
        // From 0 to 62 the bar's alpha equals the offset, so 31 gives argb(31, 255, 255, 255), a
        // faint white. Above 62 it switches to the white bar with shadow, dark icons and the class
        // name. At 62 or below it switches back to the transparent bar with white icons.
        // isShouldDrawShadow holds the current style, so each switch runs once per crossing
        // instead of on every scroll event.
        if (scrollDistance >= 0 && scrollDistance < 63) {
            title_layout.setBackgroundColor(Color.argb(scrollDistance, 255, 255, 255));
        }
        if (scrollDistance > 62) {
            if (!title_layout.isShouldDrawShadow()) {
                ivBg.setBackgroundResource(R.color.global_bg);
                title_layout.setShouldDrawShadow(true);
                title_layout_inner.setBackgroundColor(Color.WHITE);
                backView.setImageResource(R.drawable.header_return);
                backMore.setImageResource(R.drawable.header_more);
                ivContact.setImageResource(R.drawable.im_icon_contacts);
                tv_calss_name_re.setVisibility(View.VISIBLE);
                setUnFitSystemColor();
            }
        } else {
            if (title_layout.isShouldDrawShadow()) {
                // Restores the owner-dependent background that setClassInfoData chose.
                ivBg.setBackgroundResource(isMaster ? R.drawable.shap_class_info_blue : R.drawable.shape_class_info_yellow);
                setFitSystem(false);
                title_layout.setShouldDrawShadow(false);
                title_layout_inner.setBackgroundColor(Color.TRANSPARENT);
                backView.setImageResource(R.drawable.header_return_white);
                backMore.setImageResource(R.drawable.header_more_white);
                ivContact.setImageResource(R.drawable.class_contacts_white);
                tv_calss_name_re.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Each show helper dismisses and drops any earlier instance, then shows a new one under
     * dialogTag, so each field holds the latest dialog of its kind.
     */
    public void showClassGuideDialog(String dialogTag, DialogClassGuide.BtnClickListener btnClickListener) {
        if (mDialogClassGuide != null) {
            mDialogClassGuide.dismissAllowingStateLoss();
            mDialogClassGuide = null;
        }
        mDialogClassGuide = new DialogClassGuide();
        mDialogClassGuide.setBtnClickListener(btnClickListener);
        mDialogClassGuide.show(getSupportFragmentManager().beginTransaction(), dialogTag);
    }

    public void dissMissGuideDialog() {
        if (mDialogClassGuide != null && mDialogClassGuide.isVisible() && mDialogClassGuide.isResumed()) {
            mDialogClassGuide.dismissAllowingStateLoss();
            mDialogClassGuide = null;
        }
    }

    public void showClassInviteDialog(String dialogTag, List<ParentEntity> parentList, DialogClassInviteParents.BtnClickListener btnClickListener) {
        if (mDialogInviteParents != null) {
            mDialogInviteParents.dismissAllowingStateLoss();
            mDialogInviteParents = null;
        }
        mDialogInviteParents = new DialogClassInviteParents();
        mDialogInviteParents.setParentList(parentList);
        mDialogInviteParents.setBtnClickListener(btnClickListener);
        mDialogInviteParents.show(getSupportFragmentManager().beginTransaction(), dialogTag);
    }

    /**
     * Called from both share buttons. A dialog that is not visible and resumed stays in the field
     * until the next showClassInviteDialog replaces it.
     */
    public void dissMissInviteDialog() {
        if (mDialogInviteParents != null && mDialogInviteParents.isVisible() && mDialogInviteParents.isResumed()) {
            mDialogInviteParents.dismissAllowingStateLoss();
            mDialogInviteParents = null;
        }
    }

    public void showInviteSuccessDialog(String dialogTag, DialogClassInviteSuccess.BtnClickListener btnClickListener) {
        if (mDialogInviteSuccess != null) {
            mDialogInviteSuccess.dismissAllowingStateLoss();
            mDialogInviteSuccess = null;
        }
        mDialogInviteSuccess = new DialogClassInviteSuccess();
        mDialogInviteSuccess.setBtnClickListener(btnClickListener);
        mDialogInviteSuccess.show(getSupportFragmentManager().beginTransaction(), dialogTag);
    }

    public void dissMissSuccessDialog() {
        if (mDialogInviteSuccess != null && mDialogInviteSuccess.isVisible() && mDialogInviteSuccess.isResumed()) {
            mDialogInviteSuccess.dismissAllowingStateLoss();
            mDialogInviteSuccess = null;
        }
    }

    /**
     * Shows a full-width hint popup just below the more button. Tapping the hint closes it.
     */
    private void showGuidePopWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_class_guide, null);
        TextView tv_pop = (TextView) contentView.findViewById(R.id.tv_pop);
        tv_pop.setText("在这里可修改班级信息、退出班级");
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
            }
        });
        //创建并显示popWindow
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .enableBackgroundDark(false) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.7f) // 控制亮度
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create();
        mCustomPopWindow.setWidth(ScreenUtils.getScreenWidth(this));
        mCustomPopWindow.showAsDropDown(backMore, 0, 0);
    }

    /**
     * Shares a web-page card through ShareSDK, using the same link as both the title link and the
     * page URL. On completion, a toast appears for platforms other than Wechat, then the success
     * dialog, whose button opens the Wechat or QQ client matching platformName. An error shows a
     * failure toast, and a cancel does nothing.
     */
    private void shareInvite(String platformName, String shareTitleStr, String shareContentStr, String shareImageUrl, String shareToUrl) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(shareTitleStr);
        shareParams.setText(shareContentStr);
        shareParams.setImageUrl(shareImageUrl);
        shareParams.setTitleUrl(shareToUrl);
        shareParams.setUrl(shareToUrl);
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        shareParams.setSafetyLevel(1);
        Platform sharePlatform = ShareSDK.getPlatform(platformName);
        sharePlatform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (!TextUtils.equals(platformName, Wechat.NAME)) {
                    ToastUtils.show("分享成功");
                }
                showInviteSuccessDialog(TAG, new DialogClassInviteSuccess.BtnClickListener() {
                    @Override
                    public void openApp() {
                        if (TextUtils.equals(platformName, Wechat.NAME)) {
                            UIUtils.gotoWechat(HomeClassInfoActivity.this);
                        } else if (TextUtils.equals(platformName, QQ.NAME)) {
                            UIUtils.gotoQQ(HomeClassInfoActivity.this);
                        }
                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtils.show("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        sharePlatform.share(shareParams);
    }

    /**
     * Builds the parent invite link from the class invite code and fixed query values. With no
     * classEntity it returns an empty string.
     */
    private String getShareUrlStr() {
        String s;
        if (classEntity == null) {
            s = "";
        } else {
            String url = String.format("invite/parent?code=%s&x-client=3&from-jj=0", classEntity.code);
            s = "https://m.class-invite.example/" + url;
        }
        return s;
    }


    @Override
    public void onStartGetNoticeTemp() {

    }

    /**
     * Template data goes to noticeTemplateUtil, which initView set up for single-button dialogs.
     */
    @Override
    public void onGetNoticeTempSuccess(NoticeDetailEntity data) {
        if (data != null && noticeTemplateUtil != null) {
            noticeTemplateUtil.dealNoticeTemplateData(data, true);
        }
    }

    @Override
    public void onGetNoticeTempFailed(int errorCode, String errorMsg) {
        ToastUtils.show(errorMsg);
    }

    /**
     * Pull-down reloads the class header in the background and the first page of the current
     * filter. The feed callbacks close the refresh indicator through finishRefresh.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        getClassDataFromServer(false);
        if (dynamicListPresenter != null) {
            dynamicListPresenter.getDynamicList(mDynamicType, classId, "", 20, true, false);
        }
    }

    /**
     * The next-page cursor is the feed_id of the last card that is not type 7, found by scanning
     * back from the end. For example, cards with feed ids 120 and 118 followed by a type 7 card
     * give "118". With no such card, the cursor stays empty, as in a first-page request, but
     * isRefresh is false, so the results are appended.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        String pageNext = "";
        if (mDataList != null) {
            for (int i = mDataList.size() - 1; i >= 0; i--) {
                if (mDataList.get(i).getAnn_type() != 7) {
                    pageNext = String.valueOf(mDataList.get(i).getFeed_id());
                    break;
                }
            }
        }
        dynamicListPresenter.getDynamicList(mDynamicType, classId, pageNext, 20, false, false);
    }

    /**
     * Runs after a card is removed. An empty list shows the no-data footer and turns load-more
     * off. A list of 1 to 19 cards, while more data remains, requests the next page at once, since
     * a full page is 20.
     */
    private void autoLoad() {
        if (mDataList == null || mDataList.size() < 1) {
            initEmptyView(ListEmptyView.LoadingState.NoData);
            setCanLoadMore();
        }
        if (mDataList != null && mDataList.size() > 0 && mDataList.size() < 20 && !RefreshLayoutUtil.isNoMoreData(refreshLayout)) {
            onLoadMore(refreshLayout);
        }
    }

    /**
     * Opens the detail screen for the card's ann_type, passing ann_id as notify_id. The survey
     * screen opens only when a user id is known. A type 7 card is reported as read, then follows
     * ext_banner.route_type: 0 opens route_url in a web view, 1 and 2 open the notice or task
     * editor prefilled from the card, and 4 opens clock-in creation with a template. Other types
     * and route types do nothing.
     */
    @Override
    public void onItemClick(int position, DynamicBean data) {
        if (data != null) {
            switch (data.getAnn_type()) {
                case 1://通知
                    t("home_290_tzkp");
                    Intent intent = new Intent(this, PTNoticeDetailActivity.class);
                    intent.putExtra("notify_id", String.valueOf(data.getAnn_id()));
                    startActivity(intent);
                    break;
                case 2://教学布置（作业）
                    t("home_290_jxtzkp");
                    intent = new Intent(this, PTTaskDetailActivity.class);
                    intent.putExtra("notify_id", String.valueOf(data.getAnn_id()));
                    startActivity(intent);
                    break;
                case 3://调查
                    t("home_290_dckp");
                    if (mUser != null && mUser.user_id != null) {
                        intent = new Intent(this, PTSurveyDetailActivity.class);
                        intent.putExtra("notify_id", String.valueOf(data.getAnn_id()));
                        startActivity(intent);
                    }
                    break;
                case 4://打卡
                    t("home_290_dkkp");
                    intent = new Intent(this, PTClockInDetailActivity.class);
                    intent.putExtra("notify_id", String.valueOf(data.getAnn_id()));
                    startActivity(intent);
                    break;
                case 6://成绩单
                    t("home_scorecard");
                    intent = new Intent(this, PTScoreDetailActivity.class);
                    intent.putExtra("notify_id", String.valueOf(data.getAnn_id()));
                    startActivity(intent);
                    break;
                case 7://活动
                    t("feed_click_huodong");
                    adReadPresenter.readAd(data.getAnn_id(), "");
                    // The read count is raised locally and the row redrawn without waiting for the
                    // server.
                    data.setTeacher_read_count(data.getTeacher_read_count() + 1);
                    mAdapter.notifyItem(position);
                    if (data.getExt_banner() != null) {
                        if (data.getExt_banner().getRoute_type() == 0) {
                            intent = new Intent(this, WebViewActivity.class);
                            intent.putExtra("web_url", data.getExt_banner().getRoute_url());
                            startActivity(intent);
                        } else if (data.getExt_banner().getRoute_type() == 1) {
                            intent = new Intent(app, NoticeCreateActivity.class);
                            intent.putExtra("notice_detail", data.changeToNoticeDetailEntity());
                            startActivity(intent);
                        } else if (data.getExt_banner().getRoute_type() == 2) {
                            intent = new Intent(app, TaskCreateActivity.class);
                            intent.putExtra("notice_detail", data.changeToNoticeDetailEntity());
                            startActivity(intent);
                        } else if (data.getExt_banner().getRoute_type() == 4) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("clockInTemplate", data.changeToClockInTemplateEntity());
                            intent = new Intent(app, ClockInCreateActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onItemLongClick(int position, DynamicBean data) {

    }

    /**
     * Handles the buttons inside a card. When reply is 1, a notice with choices opens the choice
     * picker, and a task goes through hasDraft with module type 2. Any other reply value opens the
     * detail screen instead.
     */
    @Override
    public void onItemClickExt(int position, DynamicBean data, int type) {
        if (data != null) {
            if (type == HomeTypeAdapter.ADDELETE) {//活动删除
                t("feed_hide_huodong");
                adHidePresenter.hideAd(data.getAnn_id(), "");
            } else if (type == HomeTypeAdapter.REPLY_NOTICE) {//通知答复
                if (data.getReply() == 1) {
                    if (data.selects != null) {
                        Intent intent = new Intent(this, PTChooseNoticeSelectActivity.class);
                        intent.putExtra("notify_id", String.valueOf(data.getAnn_id()));
                        intent.putParcelableArrayListExtra("data", data.selects);
                        intent.putExtra("clockin_from_list", true);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                } else {
                    Intent intent = new Intent(this, PTNoticeDetailActivity.class);
                    intent.putExtra("notify_id", String.valueOf(data.getAnn_id()));
                    startActivity(intent);
                }
            } else if (type == HomeTypeAdapter.REPLY_TASK) {//教学布置（作业）提交
                if (data.getReply() == 1) {
                    mCurClickBean = data;
                    hasDraft(data, 2);
                } else {
                    Intent intent = new Intent(this, PTTaskDetailActivity.class);
                    intent.putExtra("notify_id", String.valueOf(data.getAnn_id()));
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * If a local answer draft is saved for this card, the clock-in screen opens directly.
     * Otherwise showSubmitDialog from the base class takes over with moduleType.
     */
    public void hasDraft(DynamicBean data, int moduleType) {
        boolean hasDraft = AnswerLocalDraftUtils.getInstance().hasDraft("" + data.getAnn_id(), moduleType);
        if (hasDraft) {
            gotoClockInActivity();
        } else {
            showSubmitDialog(moduleType);
        }
    }

    /**
     * Opens the answer screen with type 2 for mCurClickBean, passing the base class's submitPhotos
     * list. Does nothing if no card was stored.
     */
    @Override
    protected void gotoClockInActivity() {
        if (mCurClickBean != null) {
            Intent intent = new Intent(this, ClockInActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("notify_id", String.valueOf(mCurClickBean.getAnn_id()));
            intent.putExtra("clockin_from_list", true);
            intent.putParcelableArrayListExtra("pic_path_list", submitPhotos);
            startActivity(intent);
            startTransation();
        }
    }

    @Override
    public void onStartHideAd() {
        mProgressDialog.showProgressDialog(this, TAG);
    }

    /**
     * Removes only the first card whose ann_id equals adId and whose type is 7, so a card of
     * another type with the same id stays. autoLoad then refills the list or shows the empty
     * footer.
     */
    @Override
    public void onHideAdSuccess(String data, int adId) {
        mProgressDialog.dissMissProgressDialog();
        for (int i = 0; i < mDataList.size(); i++) {
            if (adId == mDataList.get(i).getAnn_id()) {
                if (mDataList.get(i).getAnn_type() == 7 && mAdapter != null) {
                    mAdapter.removeItem(i);
                    break;
                }
            }
        }
        autoLoad();
    }

    @Override
    public void onHideAdFailed(int errorCode, String errorMsg) {
        mProgressDialog.dissMissProgressDialog();
    }

    @Override
    public void onStartGetDynamicList() {

    }

    @Override
    public void onGetDynamicListSuccess(List<DynamicBean> data, boolean isRefresh) {
        // The chosen filter is committed only here, on a successful load. A failed load keeps the
        // old filter and its label, and mTemporaryType is reset to it. A later
        // pull-to-refresh uses mDynamicType, so it reloads the old filter.
        mDynamicType = mTemporaryType;
        if (tvDynamicType != null && !TextUtils.isEmpty(dyTypeMap.get(mDynamicType))) {
            tvDynamicType.setText(dyTypeMap.get(mDynamicType));
        }
        // A first page replaces the list and marks no more data when fewer than 20 cards came
        // back; for example, 12 cards end paging at once. setCanLoadMore runs after setNewDatas,
        // so it sees the new size.
        if (isRefresh) {
            mAdapter.setNewDatas(data);
            finishRefresh(true);
            setCanLoadMore();
            refreshLayout.setNoMoreData(data != null && data.size() < 20);
        } else {
            if (data != null && !data.isEmpty()) {
                mAdapter.addMoreDatas(data);
            }
            // A short page, such as 7 of 20, closes load-more after 300 ms as successful with no
            // more data. A full page or a null result leaves paging open.
            if (data != null && data.size() < 20) {
                refreshLayout.finishLoadMore(300, true, true);
            } else {
                refreshLayout.finishLoadMore();
            }
        }
        headerState(data, isRefresh);
    }

    /**
     * A failed first page marks no more data, so load-more stays off until a refresh succeeds. A
     * failed later page only closes the indicator. headerState receives null so it can pick a
     * failure footer.
     */
    @Override
    public void onGetDynamicListFailed(int errorCode, String errorMsg, boolean isRefresh) {
        mProgressDialog.dissMissProgressDialog();
        mTemporaryType = mDynamicType;
        if (isRefresh) {
            finishRefresh(false);
            refreshLayout.setNoMoreData(true);
        } else {
            refreshLayout.finishLoadMore();
        }
        ToastUtils.show(errorMsg);
        headerState(null, isRefresh);
    }


    /**
     * Also closes the progress dialog opened by refreshDynamicListData.
     */
    public void finishRefresh(boolean success) {
        mProgressDialog.dissMissProgressDialog();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(success);
        }
    }

    private void setCanLoadMore() {
        if (mDataList.isEmpty()) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
    }

    /**
     * Picks the footer from the result and the list size. On an empty list, a failed first page
     * shows the retry footer, while a failed later page or a successful empty load shows the
     * no-data footer. Any successful load that leaves cards removes the footer. A failure while
     * cards are still loaded leaves the footer as it is.
     */
    private void headerState(List<DynamicBean> data, boolean isRefresh) {
        if (data == null) {//加载失败
            if (mDataList.isEmpty()) {//　列表为空
                if (isRefresh) {//　下拉刷新失败
                    initEmptyView(ListEmptyView.LoadingState.Failed);
                } else {//　加载更多失败
                    initEmptyView(ListEmptyView.LoadingState.NoData);
                }
            }
        } else {
            if (mDataList.isEmpty()) {//  加载列表为空
                initEmptyView(ListEmptyView.LoadingState.NoData);
            } else {
                initEmptyView(ListEmptyView.LoadingState.Data);
            }
        }
    }

    /**
     * Fills the shared footer for one state and attaches it, except for Data, which removes it.
     * Loading shows only the spinner. Failed and NoData show the message group with an image and a
     * button label that onClick reads later. The title and label are reset on every call, so
     * Loading and Data leave them empty.
     */
    private void initEmptyView(ListEmptyView.LoadingState state) {
        String emptyTitle = "";
        String emptyButton = "";
        emptyBox.setVisibility(View.VISIBLE);
        progressBarLayout.setVisibility(View.GONE);
        if (state == ListEmptyView.LoadingState.Failed) {//网络错误
            emptyTitle = "网络不太给力\n请检查网络设置或稍后重试";
            emptyButton = "重新加载";
            ivEmptyView.setImageResource(R.drawable.no_network_icon);
            if (mAdapter != null) {
                mAdapter.setFooterView(footerView);
            }
        } else if (state == ListEmptyView.LoadingState.NoData) {//列表获取数据为空
            emptyTitle = "还没有老师发布消息，快去发布吧～";
            emptyButton = "去发布";
            ivEmptyView.setImageResource(R.drawable.no_interact_icon);
            if (mAdapter != null) {
                mAdapter.setFooterView(footerView);
            }
        } else if (state == ListEmptyView.LoadingState.Loading) {//正在加载
            progressBarLayout.setVisibility(View.VISIBLE);
            emptyBox.setVisibility(View.GONE);
            if (mAdapter != null) {
                mAdapter.setFooterView(footerView);
            }
        } else {//加载成功
            if (mAdapter != null) {
                mAdapter.removeFooterView();
            }
        }
        tvEmptyTitle.setText(emptyTitle);
        tvEmptyAlbum.setText(emptyButton);
    }

    @Override
    public void onStartGetConfig() {

    }

    /**
     * Only letter_show is read. An empty response, or JSON that fails to parse, leaves showMsgBox
     * unchanged.
     */
    @Override
    public void onGetConfigSuccess(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject object = new JSONObject(data);
                int letterShow = object.optInt("letter_show");
                showMsgBox = letterShow == 1 ? true : false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onGetConfigFailed(int errorCode, String errorMsg) {

    }

    @Override
    public void onStartGetClassDetail(boolean showDialog) {
        if (showDialog) {
            mProgressDialog.showProgressDialog(this, TAG);
        }
    }

    /**
     * After a foreground load of a virtual class, the guide dialog appears the first time for each
     * user. The flag is saved as false straight away, so the guide shows once even if it is never
     * closed. isVirtualClass here still reflects the entity shown before, because classEntity is
     * replaced only after this block. Closing the guide shows the hint popup if the more button is
     * visible.
     */
    @Override
    public void onGetClassDetailSuccess(boolean showDialog, NewClassEntity data) {
        if (showDialog) {
            mProgressDialog.dissMissProgressDialog();
            if (isVirtualClass && mUser != null) {
                boolean isFirstVirtualClass = SharedPreferencesUtil.getBooleanValue(app, mUser.user_id + "is_first_virtual_class", true);
                if (isFirstVirtualClass) {
                    showClassGuideDialog(TAG, new DialogClassGuide.BtnClickListener() {
                        @Override
                        public void dismiss() {
                            if (backMore != null && backMore.getVisibility() == View.VISIBLE) {
                                showGuidePopWindow();
                            }
                        }
                    });
                    SharedPreferencesUtil.saveValue(app, mUser.user_id + "is_first_virtual_class", false);
                }
            }
        }
        classEntity = data;
        setClassInfoData();
    }

    @Override
    public void onGetClassDetailFailed(boolean showDialog, int errorCode, String errorMsg) {
        if (showDialog) {
            mProgressDialog.dissMissProgressDialog();
        }
        ToastUtils.show(errorMsg);
    }

    @Override
    public void onStartGetClassMembers() {

    }

    /**
     * Gathers the parents of every student into one list, skipping students without parents, and
     * removes duplicates through UIUtils.removeDuplicateWithOrderR. The result is passed on only
     * for a non-virtual class.
     */
    @Override
    public void onGetClassMembersSuccess(ClassMembersBean data) {
        List<ClassContactEntity> students = data.students;
        List<ParentEntity> tempList = new ArrayList<>();
        for (ClassContactEntity student : students) {
            if (student.parents != null) {
                tempList.addAll(student.parents);
            }
        }
        List<ParentEntity> parentEntityList = UIUtils.removeDuplicateWithOrderR(tempList);
        if (!isVirtualClass) {
            if (parentEntityList != null) {
                isShowInviteDialog(parentEntityList);
            }
        }
    }

    @Override
    public void onGetClassMembersFailed(int errorCode, String errorMsg) {

    }

    @Override
    public void onStartDisband() {
        mProgressDialog.showProgressDialog(this, TAG);
    }

    /**
     * Posts the reload_classlist string on EventBus, then finishes this screen.
     */
    @Override
    public void onDisbandSuccess(String data) {
        mProgressDialog.dissMissProgressDialog();
        ToastUtils.showIconCenter(R.drawable.toast_suss, getString(R.string.class_dismiss_suc));
        EventBus.getDefault().post("reload_classlist");
        finish();
    }

    @Override
    public void onDisbandFailed(int errorCode, String errorMsg) {
        mProgressDialog.dissMissProgressDialog();
        ToastUtils.show(errorMsg);
    }

    @Override
    public void onStartPTExitClass() {
        mProgressDialog.showProgressDialog(this, TAG);
    }

    /**
     * The flag comes from the presenter, not from the field of the same name. For a virtual class,
     * the user's virtualClassId is cleared; that is the value the album check in onClick compares
     * against.
     */
    @Override
    public void onPTExitClassSuccess(String data, boolean isVirtualClass) {
        mProgressDialog.dissMissProgressDialog();
        if (isVirtualClass) {
            if (mUser != null) {
                t("class_out");
                mUser.virtualClassId = "";
            }
        } else {
            t("class_details_out");
        }
        ToastUtils.showIconCenter(R.drawable.toast_suss, getString(R.string.class_exit_suc));
        EventBus.getDefault().post("reload_classlist");
        finish();
    }

    @Override
    public void onPTExitClassFailed(int errorCode, String errorMsg) {
        mProgressDialog.dissMissProgressDialog();
        ToastUtils.show(errorMsg);
    }

    /**
     * Option views of the filter sheet opened last, in slot order: 0 all, 1 notice, 2 task, 3
     * clock-in, 4 score. They are replaced each time the sheet is built.
     */
    private TextView[] tvArray = new TextView[6];

    /**
     * Maps the tapped option to a filter code and a slot; for example, the score option gives code
     * 6 and slot 4. It then closes the sheet and starts the load. Cancel keeps the initial code 0,
     * so it also requests the all filter.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int dynamicType = 0;
            switch (v.getId()) {
                case R.id.tv_type_all:
                    t("home_shaixuan_all");
                    dynamicType = 0;
                    selDynamicView(0);
                    break;
                case R.id.tv_type_notice:
                    t("home_shaixuan_tz");
                    dynamicType = 1;
                    selDynamicView(1);
                    break;
                case R.id.tv_type_task:
                    t("home_shaixuan_jxtz");
                    dynamicType = 2;
                    selDynamicView(2);
                    break;
                case R.id.tv_type_clock:
                    t("home_shaixuan_dk");
                    dynamicType = 4;
                    selDynamicView(3);
                    break;
                case R.id.tv_type_score:
                    t("home_shaixuan_cjd");
                    dynamicType = 6;
                    selDynamicView(4);
                    break;
                case R.id.tv_type_survey:
                    t("home_shaixuan_dc");
                    dynamicType = 3;
                    selDynamicView(5);
                    break;
                case R.id.tv_cancel:
                    break;
                default:
                    break;
            }
            mProgressDialog.dissMissCustomDialog();
            refreshDynamicListData(dynamicType);
        }
    };

}
