/*
 * Collects a new class's school, grade, class number and head count, then asks
 * ClassCreatePresenter to create the class. initData builds the fixed class-number and head-count
 * lists and requests the grade list from the server. Tapping the class name chains two popups:
 * pick a grade, then a class number. A footer link swaps the number list for a typed-input bar
 * laid over the window, whose position follows the soft keyboard. The school arrives as a
 * SelectSchoolEvent after SchoolChooseActivity. Create validates, locks the inputs and calls the
 * presenter, whose success or failure callback unlocks them and routes onward.
 */
package com.renroria.bbteacher.ui.activitys.login;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.dialogs.LoadingDialog;
import com.hhixtech.lib.entity.NewClassEntity;
import com.hhixtech.lib.entity.SchoolEntity;
import com.hhixtech.lib.event.EventPoster;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultModelCallBack;
import com.hhixtech.lib.reconsitution.entity.AssessmentEvent;
import com.hhixtech.lib.utils.SoftInputUtil;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.utils.UIUtils;
import com.hhixtech.lib.views.timepicker.ClockInPeriodSelectView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.GradeSubjectEntity;
import com.renroria.bbteacher.entity.SelectSchoolEvent;
import com.renroria.bbteacher.entity.SubjectEntity;
import com.renroria.bbteacher.presenter.ClassContract;
import com.renroria.bbteacher.presenter.ClassCreatePresenter;
import com.renroria.bbteacher.ui.activitys.MainActivity;
import com.renroria.bbteacher.ui.activitys.classinfo.HomeClassInfoActivity;
import com.renroria.bbteacher.ui.activitys.school.SchoolChooseActivity;
import com.renroria.bbteacher.ui.adapter.PopSubjectAdapter;
import com.renroria.bbteacher.util.NoticeAutoPubUtils;
import com.renroria.bbteacher.util.PopSelectViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 完善班级信息
 */
public class PerfectCreateClassActivity extends BaseActivity implements ClassContract.IClassCreateView<NewClassEntity> {

    /**
     * Views bound by ButterKnife to the layout set in onCreate; initData shows exactly one of
     * btnReturn and btnIgnore, depending on canSkip.
     */
    @BindView(R.id.btn_return)
    ImageView btnReturn;
    @BindView(R.id.btn_create)
    TextView btnCreate;
    @BindView(R.id.btn_ignore)
    TextView btnIgnore;
    @BindView(R.id.tv_class_school)
    TextView tvClassSchool;
    @BindView(R.id.tv_class_name)
    TextView tvClassName;
    @BindView(R.id.tv_use_tips)
    TextView tvUseTips;
    @BindView(R.id.tv_class_count)
    TextView tvClassCount;
    @BindView(R.id.iv_checked)
    ImageView ivChecked;

    /**
     * Read from the "can_skip" extra; when true the ignore button replaces the return button and a
     * successful creation opens MainActivity.
     */
    private boolean canSkip;
    private ClassCreatePresenter classCreatePresenter;
    private NewClassEntity classEntity;
    /**
     * Caller tag from the "from" extra; the value "assessment" makes a successful creation post an
     * AssessmentEvent instead of opening the class page.
     */
    private String from;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.fragment_perfect_class);
    }

    /**
     * Set by onSchoolSelected; validate later re-reads strSchool from the text view.
     */
    private String strSchool = "";
    /**
     * May be replaced by the "grade_info" extra, which is null when the extra is absent;
     * showClassNameEditView guards that case.
     */
    private String strGrade = "";
    private String schoolId = "";
    /**
     * Full class name as displayed, grade plus number, read from tvClassName in validate.
     */
    private String className = "";
    /**
     * Numeric string from mCountMap; while empty, validate opens the head-count dialog instead of
     * creating.
     */
    private String classCount = "";

    /**
     * Whether the notice template is published after creation; starts true and is flipped by the
     * iv_checked image.
     */
    private boolean isChecked = true;

    private ArrayList<SubjectEntity> mGradeDatas = new ArrayList<>();
    private PopSubjectAdapter mGradeAdapter = null;
    private PopSelectViewUtils<SubjectEntity> popGradeSelUtils = null;

    /**
     * Fixed class-number choices "1班" to "50班", filled in initData.
     */
    private ArrayList<SubjectEntity> mNameDatas = new ArrayList<>();
    private PopSubjectAdapter mNameAdapter = null;
    private PopSelectViewUtils<SubjectEntity> popNameSelUtils = null;
    /**
     * Header label of the number popup; it shows the grade chosen in the first popup.
     */
    private TextView tvGradeName = null;

    @Override
    protected void initView() {
        // Created here because initData, onClick and onDestroy call it without null checks.
        noticeAutoPubUtils = new NoticeAutoPubUtils(this);
        // Choosing a grade clears any earlier number and shown name, labels the number popup and
        // opens it, so grade and number are always picked in that order. popNameSelUtils is
        // assigned below, before any click can happen.
        popGradeSelUtils = new PopSelectViewUtils<>(PerfectCreateClassActivity.this, new CommonRecyclerAdapter.OnViewClickListener.Stub<SubjectEntity>() {
            @Override
            public void onItemClick(int position, SubjectEntity entity) {
                if(entity != null) {
                    strGrade = entity.name;
                    strClassNumber = "";
                    tvClassName.setText("");
                    tvGradeName.setText("所属班级：" + strGrade);
                    popNameSelUtils.showListPopView(0.7f);
                }
            }
        });
        popNameSelUtils = new PopSelectViewUtils<>(PerfectCreateClassActivity.this, new CommonRecyclerAdapter.OnViewClickListener.Stub<SubjectEntity>() {
            @Override
            public void onItemClick(int position, SubjectEntity entity) {
                if(entity != null) {
                    // Stores the number and shows grade plus number; for grade text G and item
                    // "5班" the view reads "G5班".
                    strClassNumber = entity.name;
                    tvClassName.setText(strGrade + entity.name);
                }
            }
        });
        // setFlags replaces every paint flag, so anti-aliasing must be set again after it.
        tvUseTips.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvUseTips.getPaint().setAntiAlias(true);//抗锯齿
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            canSkip = getIntent().getBooleanExtra("can_skip", false);
            strGrade = getIntent().getStringExtra("grade_info");
            from = getIntent().getStringExtra("from");

            btnReturn.setVisibility(canSkip ? View.GONE : View.VISIBLE);
            btnIgnore.setVisibility(canSkip ? View.VISIBLE : View.GONE);

        }
        // Fifty unselected entries, "1班" through "50班".
        for (int i = 1; i <= 50; i++) {
            mNameDatas.add(new SubjectEntity(i+"班", false));
        }
        mNameAdapter = new PopSubjectAdapter(this, mNameDatas);
        popNameSelUtils.initPopSelectView(mNameAdapter, mNameDatas, getString(R.string.notice_sendto_title));
        popNameSelUtils.setBackIcon(R.drawable.header_return);

        View headerView = LayoutInflater.from(this).inflate(R.layout.view_class_name_header, null);
        tvGradeName = headerView.findViewById(R.id.tv_grade_name);
        popNameSelUtils.addHeaderView2Layout(headerView);
        View footerView = LayoutInflater.from(this).inflate(R.layout.view_class_name_footer, null);
        View tvClassNotFind = footerView.findViewById(R.id.tv_class_notfind);
        popNameSelUtils.addFooterView2Layout(footerView);
        // For numbers outside the list: closes the popup and opens the typed-input bar.
        tvClassNotFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popNameSelUtils.dissmissPopWindow();
                showClassNameEditView();
            }
        });

        // Display label maps to the value sent to the server: "15人以下" becomes "1", "15人" to "100人"
        // map to their number, and "100人以上" becomes "1000". That gives 88 choices; picking "42人"
        // sets classCount to "42".
        mCountDatas.add("15人以下");
        mCountMap.put("15人以下", "1");
        for (int i = 15; i <= 100; i++) {
            mCountDatas.add(i+"人");
            mCountMap.put(i+"人", ""+i);
        }
        mCountDatas.add("100人以上");
        mCountMap.put("100人以上", ""+1000);
        noticeAutoPubUtils.getNoticeTemp();

        // The presenter must exist before any create click, because gotoCreateClass calls it
        // directly.
        classCreatePresenter = new ClassCreatePresenter(this);
        addLifeCyclerObserver(classCreatePresenter);
        // Asynchronous; until it succeeds the grade popup has not been given data.
        getGradeDataFromServer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        t("login_data_tianjia");
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    private void getGradeDataFromServer() {
        HashMap<String, String> params = new HashMap<>();
        // GET with no parameters. On success the grade list is rebuilt and handed to the grade
        // popup; null data or a null grade list leaves the previous popup as it was. On failure
        // the server message is shown.
        mCommCall = HttpApiUtils.get("v1/api/common/techinfo", params, new ResultModelCallBack<GradeSubjectEntity>(GradeSubjectEntity.class) {
            @Override
            public void onSuccess(String s, GradeSubjectEntity data, String serverResult) {
                if(data != null) {
                    if(data.grade != null) {
                        // Clearing first keeps a repeated call from doubling the list.
                        mGradeDatas.clear();
                        for (String grade: data.grade) {
                            mGradeDatas.add(new SubjectEntity(grade, false));
                        }
                        mGradeAdapter = new PopSubjectAdapter(PerfectCreateClassActivity.this, mGradeDatas);
                        popGradeSelUtils.initPopSelectView(mGradeAdapter, mGradeDatas, getString(R.string.create_class_grade1));
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String msg, Throwable t, ProxyInfo proxyInfo) {
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * mCountMap turns a display label into its value; mCountDatas keeps the labels in display
     * order for the dialog.
     */
    private Map<String, String> mCountMap = new HashMap<>();
    private ArrayList<String> mCountDatas = new ArrayList<>();

    @OnClick({R.id.btn_return, R.id.btn_create, R.id.tv_class_school, R.id.tv_class_name, R.id.tv_class_count,
            R.id.tv_use_tips, R.id.btn_ignore, R.id.iv_checked})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create:
                t("login_data_chuangjian");
                // When a field is missing, validate opens that field's picker instead and nothing
                // is sent.
                if (validate()) {
                    gotoCreateClass();
                }
                break;
            case R.id.tv_class_school:
                gotoSchoolChooseActivity();
                break;
            case R.id.tv_class_name:
                popGradeSelUtils.showListPopView(0.7f);
                break;
            case R.id.btn_return:
                finish();
                break;
            case R.id.tv_class_count:
                showCountDialog();
                break;
            // Leaves without creating a class and goes to the main screen.
            case R.id.btn_ignore:
                t("login_data_zhucerenshu");
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.tv_use_tips:
                noticeAutoPubUtils.showNoticeTempDialog();
                break;
            case R.id.iv_checked:
                // Flips the publish flag and swaps the checkbox image to match.
                isChecked = !isChecked;
                ivChecked.setImageResource(isChecked ? R.drawable.checked_sq : R.drawable.unchecked_sq);
                break;
        }
    }

    public void showCountDialog() {
        // The current label is passed in so the dialog opens at the earlier choice.
        String count = tvClassCount.getText().toString().trim();
        mProgressDialog.showClockInPeriodDialogFromBottom(this,
                StringUtils.getString(R.string.per_class_count_title), count, mCountDatas,
                new ClockInPeriodSelectView.ClockInPeriodListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onOk(String period) {
                        // An empty choice is ignored and the previous classCount stays.
                        if (TextUtils.isEmpty(period)) {
                            return;
                        }
                        // Every label offered comes from mCountDatas, which initData also used as
                        // mCountMap keys, so the lookup finds a value.
                        classCount = mCountMap.get(period);
                        tvClassCount.setText(period);
                    }
                }
        );
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onSchoolSelected(SelectSchoolEvent eventData) {
        // Reacts only to "select_school" events; the result returns through the event, not through
        // an activity result.
        if (eventData.event.equals("select_school")) {
            strSchool = eventData.name;
            schoolId = eventData.id;
            tvClassSchool.setText(strSchool);
        }
    }

    private void gotoCreateClass() {
        // The loading dialog and the disabled inputs block a second submission while the request
        // runs; both presenter callbacks call enableAll(true).
        mProgressDialog.showLoadingDialog(PerfectCreateClassActivity.this, "正在创建班级");
        enableAll(false);
        // Grade and number are sent separately as well as the combined className.
        classCreatePresenter.createClass(className, schoolId, 0, strGrade, strClassNumber, classCount);
    }

    /**
     * Only the create button and the three pickers are toggled; the return, ignore and tips
     * controls stay active.
     */
    private void enableAll(boolean enabled) {
        btnCreate.setEnabled(enabled);
        tvClassSchool.setEnabled(enabled);
        tvClassName.setEnabled(enabled);
        tvClassCount.setEnabled(enabled);
    }

    /**
     * Checks school, then name, then count. The first empty one opens its picker and false is
     * returned; for example, with a school set but no name, the grade popup opens.
     */
    private boolean validate() {
        strSchool = tvClassSchool.getText().toString().trim();
        className = tvClassName.getText().toString().trim();
        if (TextUtils.isEmpty(strSchool)) {
            gotoSchoolChooseActivity();
        } else if (TextUtils.isEmpty(className)) {
            popGradeSelUtils.showListPopView(0.7f);
        } else if (TextUtils.isEmpty(classCount)) {
            showCountDialog();
        } else {
            return true;
        }
        return false;
    }

    private void gotoSchoolChooseActivity() {
        Intent intent = new Intent(PerfectCreateClassActivity.this, SchoolChooseActivity.class);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    private NoticeAutoPubUtils noticeAutoPubUtils = null;

    private View commentView;//评论view
    private RelativeLayout commentLayout;//评论布局
    private EditText commentEdit;
    private TextView commentSubmit;
    private View commentClickView;//点击空白区域退出键盘
    private LinearLayout commentBotView;
    private TextView tvGrade;
    private View preView;

    private String strClassNumber = "";

    /**
     * A fresh bar is inflated each time, and the earlier one is removed from the decor view so
     * only one overlay stays attached.
     */
    public void showClassNameEditView() {
        commentView = LayoutInflater.from(this).inflate(R.layout.view_class_name_bottom, null);
        if (preView != null) {
            ViewGroup vp = (ViewGroup) getWindow().getDecorView();
            vp.removeView(preView);
        }
        commentLayout = commentView.findViewById(R.id.comment_layout);

        commentClickView = commentView.findViewById(R.id.comment_click_view);
        tvGrade = commentView.findViewById(R.id.tv_grade);
        commentEdit = commentView.findViewById(R.id.comment_edit);
        commentSubmit = commentView.findViewById(R.id.comment_submit);
        commentBotView = commentView.findViewById(R.id.comment_bot_view);

        commentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //键盘确认事件，仅当enter按下时出发事件
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });

        commentClickView.setOnClickListener(onClickListener);
        commentSubmit.setOnClickListener(onClickListener);
        commentEdit.addTextChangedListener(textWatcher);

        // The label reads "grade：", or stays empty when strGrade is null.
        tvGrade.setText(strGrade == null ? "" : strGrade + "：");
        ViewGroup mContentView = (ViewGroup) getWindow().getDecorView();
        // Added to the decor view, so the bar covers the whole window rather than only the content
        // area.
        mContentView.addView(commentView);
        preView = commentView;
        commentLayout.setVisibility(View.VISIBLE);

        //初始化关闭评论按钮
        commentSubmit.setEnabled(false);
        commentSubmit.setBackgroundResource(R.drawable.bt_bg_corner_disable);
        //设置回复层
        commentEdit.setFocusable(true);
        commentEdit.setFocusableInTouchMode(true);
        commentEdit.requestFocus();
        // Added on every show and removed in hideClassNameEditView, so only one listener is active
        // while the bar is visible.
        commentLayout.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);
        SoftInputUtil.showKeyboard(commentEdit);
    }

    /**
     * The bar stays attached but hidden; the next showClassNameEditView removes it.
     */
    private void hideClassNameEditView() {
        commentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutChangeListener);
        commentLayout.setVisibility(View.GONE);
        SoftInputUtil.hiderKeyboard(commentEdit);
    }

    /**
     * Captured on the first layout callback, before the keyboard has changed the layout, and never
     * reset.
     */
    private int screenHeight = 0;//屏幕初始高度
    /**
     * 键盘变化监听
     */
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            //获取当前界面可视部分
            findViewById(android.R.id.content).getWindowVisibleDisplayFrame(r);
            if (screenHeight == 0) {
                //记录内容区域的初始高度
                screenHeight = findViewById(android.R.id.content).getHeight();
            }
            //内容区域的底部内边距
            int paddingBottom = findViewById(android.R.id.content).getPaddingBottom();
            //窗口根视图的高度
            View v = getWindow().getDecorView();
            int dH = v.getHeight();

            // With screenHeight 2000, paddingBottom 0 and a visible bottom of 1200, the difference
            // is 800, which is more than 2000/3 = 666, so the keyboard counts as open. With the
            // keyboard closed, r.bottom is near 2000 and the difference is near 0.
            int heightDifference = screenHeight - paddingBottom - r.bottom;
            boolean isKeyboardShowing = heightDifference > screenHeight / 3;

            if (isKeyboardShowing) {
                //软件盘弹出时，调整底部留白并把输入栏上移到键盘之上
                commentView.setPadding(0, 0, 0, dH - (screenHeight - paddingBottom));
                // Duration 0 moves the bar above the keyboard at once; the reset below uses the
                // default animation duration.
                commentBotView.animate().translationY(-heightDifference).setDuration(0).start();
            } else {
                //软件盘收起时，重新设置底部留白并复位输入栏
                commentView.setPadding(0, 0, 0, dH - r.bottom);
                commentBotView.animate().translationY(0).start();
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.comment_click_view) {
                hideClassNameEditView();
            } else if (v.getId() == R.id.comment_submit) {
                // Ignores rapid repeat taps. The button is enabled only for non-blank text, so the
                // typed number is never empty here.
                if (!UIUtils.isFastDoubleClick()) {
                    hideClassNameEditView();
                    String strName = commentEdit.getText().toString().trim();
                    strClassNumber = strName;
                    tvClassName.setText(strGrade + strName);
                }
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // commentSubmit is null until the bar has been shown once.
            if (commentSubmit != null) {
                String commentText = commentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(commentText)) {
                    commentSubmit.setEnabled(false);
                    commentSubmit.setBackgroundResource(R.drawable.bt_bg_corner_disable);
                } else {
                    commentSubmit.setEnabled(true);
                    commentSubmit.setBackgroundResource(R.drawable.bt_bg_corner);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // The watcher is removed only from the most recently inflated input field.
        noticeAutoPubUtils.onDestroy();
        if (textWatcher != null && commentEdit != null) {
            commentEdit.removeTextChangedListener(textWatcher);
        }
        super.onDestroy();
    }

    @Override
    public void onStartCreateClassDetail() {
    }

    @Override
    public void onClassCreateSuccess(NewClassEntity classEntity) {
        // Tells other screens to reload the class list, clears the loading state and re-enables
        // the inputs.
        EventBus.getDefault().post("reload_classlist");
        mProgressDialog.dissMissLoadingDialog();
        t("create_class");
        enableAll(true);
        // If the signed-in user has no school name yet, the chosen school name is copied into the
        // in-memory user.
        if (mUser != null && (mUser.school == null || TextUtils.isEmpty(mUser.school.name))) {
            mUser.school = new SchoolEntity();
            mUser.school.name = strSchool;
        }
        // A null entity leaves the screen open. Otherwise the notice template is published if
        // isChecked is set, then one of three routes is taken: main screen when canSkip, an
        // assessment event when from is "assessment", or the class detail page with its id, owner
        // and entity. The screen finishes in all three cases.
        if (classEntity != null) {
            if (isChecked) {
                noticeAutoPubUtils.publishNoticeTemplate(classEntity);
            }
            if (canSkip) { //点击跳过按钮创建班级
                Intent intent = new Intent(PerfectCreateClassActivity.this, MainActivity.class);
                startActivity(intent);
            } else if (TextUtils.equals("assessment", from)){
                EventPoster.post(new AssessmentEvent(11, classEntity.class_id,
                        classEntity.name));
            }else {
                Intent intent = new Intent(PerfectCreateClassActivity.this, HomeClassInfoActivity.class);
                intent.putExtra("class_id", classEntity.class_id);
                intent.putExtra("class_uid", classEntity.owner_id);
                intent.putExtra("class_entity", classEntity);
                startActivity(intent);
            }
            finish();
        }
    }

    @Override
    public void onClassCreateFailed(int businessCode, String message) {
        // The message appears in the dialog's failure state, and the inputs are re-enabled so the
        // user can retry.
        mProgressDialog.updateLoadingState(LoadingDialog.StateLoadingDialog.fail, message);
        enableAll(true);
    }
}
