/*
 * Shows a class's name, grade with class number, school and expected student count, and lets the
 * class owner change each one through a different picker, sending the change as a map of fields to
 * ClassUpdateInfoPresenter. Every edit path fills the shared updateParams map and calls
 * updateClassInfo; the presenter then calls back onStartUpdateClassInfo and one of the success or
 * failure methods. On success the activity posts two reload strings on EventBus and updates only
 * the label that matches the key in the sent map. The grade edit is a two-step chain: a grade
 * popup, then a class-number popup or a typed number entered in a bottom overlay added to the
 * window's decor view. The activity is registered on EventBus from onCreate to onDestroy so it can
 * receive the chosen school.
 */
package com.renroria.bbteacher.ui.activitys.classinfo;

import android.content.Intent;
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

import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.entity.NewClassEntity;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultModelCallBack;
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
import com.renroria.bbteacher.presenter.ClassUpdateInfoPresenter;
import com.renroria.bbteacher.ui.activitys.login.FullNameActivity;
import com.renroria.bbteacher.ui.activitys.school.SchoolChooseActivity;
import com.renroria.bbteacher.ui.adapter.PopSubjectAdapter;
import com.renroria.bbteacher.util.PopSelectViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeClassInfoDetailActivity extends BaseActivity implements ClassContract.IUpdateClassInfoView<String> {
    @BindView(R.id.name_layout)
    LinearLayout nameLayout;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.arrow_name)
    ImageView arrowName;
    @BindView(R.id.grade_layout)
    LinearLayout gradeLayout;
    @BindView(R.id.txt_grade)
    TextView txtGrade;
    @BindView(R.id.arrow_grade)
    ImageView arrowGrade;
    @BindView(R.id.school_layout)
    LinearLayout schoolLayout;
    @BindView(R.id.txt_school)
    TextView txtSchool;
    @BindView(R.id.arrow_school)
    ImageView arrowSchool;
    @BindView(R.id.layout_student_num)
    LinearLayout layoutStudentNum;
    @BindView(R.id.tv_student_num)
    TextView tvStudentNum;
    @BindView(R.id.arrow_count)
    ImageView arrowCount;

    /**
     * Created and tied to the activity lifecycle in initData; it must exist before any edit
     * listener can fire.
     */
    private ClassUpdateInfoPresenter updateInfoPresenter;

    /**
     * True only when the logged-in user owns the class and the class is not virtual; it decides
     * whether arrows show and whether the rows respond to clicks.
     */
    private boolean isMaster = false;
    private NewClassEntity classEntity = null;

    /**
     * Grade list popup; its adapter is set only after the grade request succeeds, so it has no
     * items before that.
     */
    private PopSelectViewUtils<SubjectEntity> popGradeSelUtils;
    private ArrayList<SubjectEntity> mGradeDatas = new ArrayList<>();
    private PopSubjectAdapter mGradeAdapter = null;

    /**
     * Maps each student-count label shown in the picker to the value sent to the server, for
     * example "37人" to "37".
     */
    private Map<String, String> mCountMap = new HashMap<>();
    private ArrayList<String> mCountDatas = new ArrayList<>();

    private PopSubjectAdapter mNameAdapter;
    private PopSelectViewUtils<SubjectEntity> popNameSelUtils;
    private ArrayList<SubjectEntity> mNameDatas = new ArrayList<>();

    /**
     * Grade chosen in the grade popup, later used as the prefix of the grade label and of the
     * typed-number overlay.
     */
    private String strGrade = "";
    /**
     * Header text of the class-number popup, assigned in initData and updated by the grade popup's
     * click handler.
     */
    private TextView tvGradeName = null;

    /**
     * Fields for the next update request, shared by all edit paths; each path clears it first,
     * except the class-number steps, which keep the "grade" entry put by the grade step.
     */
    private Map<String, String> updateParams = new HashMap<>();
    /**
     * Held until the update succeeds, because the success callback gets only the sent map, which
     * carries the school id but not the name.
     */
    private String schoolName;

    private static final int NAME_REQUESTCODE = 2003;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_class_detail);
        // Paired with the unregister call in onDestroy; without it onSchoolSelected never runs.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName(getString(R.string.class_detail_title));
        mPageTitle.hideMoreBtn();
        popGradeSelUtils = new PopSelectViewUtils<>(this, new CommonRecyclerAdapter.OnViewClickListener.Stub<SubjectEntity>() {
            @Override
            public void onItemClick(int position, SubjectEntity entity) {
                // Choosing a grade sends nothing yet; it records the grade and opens the
                // class-number popup, whose choice completes the request.
                if (entity != null) {
                    strGrade = entity.name;
                    updateParams.put("grade", entity.name);
                    tvGradeName.setText("所属班级：" + entity.name);
                    popNameSelUtils.showListPopView(0.7f);
                }
            }
        });

        popNameSelUtils = new PopSelectViewUtils<SubjectEntity>(this, new CommonRecyclerAdapter.OnViewClickListener.Stub<SubjectEntity>() {
            @Override
            public void onItemClick(int position, SubjectEntity entity) {
                if (entity != null) {
                    // The map now holds both "grade" and "number", so both go out in one update.
                    updateParams.put("number", entity.name);
                    updateClassInfo(updateParams);
                }
            }
        });
    }

    @Override
    protected void initData() {
        classEntity = getIntent().getParcelableExtra("class_entity");
        if (classEntity != null) {
            // A null user or an owner id that differs leaves isMaster false, so the screen stays
            // read-only.
            if (mUser != null && mUser.user_id.equals(classEntity.owner_id)) {
                isMaster = !classEntity.virtual;
            }
            arrowName.setVisibility(isMaster ? View.VISIBLE : View.GONE);
            arrowGrade.setVisibility(isMaster ? View.VISIBLE : View.GONE);
            arrowSchool.setVisibility(isMaster ? View.VISIBLE : View.GONE);

            txtName.setText(classEntity.name);
            // A class number is appended directly after the grade when present, the same format
            // onUpdateClassInfoSuccess uses.
            txtGrade.setText(classEntity.grade + (!TextUtils.isEmpty(classEntity.number) ? classEntity.number : ""));
            txtSchool.setText(classEntity.school.name == null ? "" : classEntity.school.name);
            tvStudentNum.setText(getExpectStr(classEntity.counts.expected_student_count));

            // Click listeners are attached only for the owner; other users see the values and
            // cannot open any editor.
            if (isMaster) {
                nameLayout.setOnClickListener(onClickListener);
                gradeLayout.setOnClickListener(onClickListener);
                schoolLayout.setOnClickListener(onClickListener);
                layoutStudentNum.setOnClickListener(onClickListener);
            }
            arrowCount.setVisibility(isMaster ? View.VISIBLE : View.GONE);
        }

        // Builds 88 picker labels: one lower bucket, 15 through 100 one by one, and one upper
        // bucket; the buckets map to "1" and "1000".
        mCountDatas.add("15人以下");
        mCountMap.put("15人以下", "1");
        for (int i = 15; i <= 100; i++) {
            mCountDatas.add(i + "人");
            mCountMap.put(i + "人", "" + i);
        }
        mCountDatas.add("100人以上");
        mCountMap.put("100人以上", "1000");

        // Class-number choices "1班" through "50班"; the footer below opens a text overlay for
        // numbers not in this list.
        for (int i = 1; i <= 50; i++) {
            mNameDatas.add(new SubjectEntity(i + "班", false));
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
        tvClassNotFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popNameSelUtils.dissmissPopWindow();
                showClassNameEditView();
            }
        });

        updateInfoPresenter = new ClassUpdateInfoPresenter(this);
        addLifeCyclerObserver(updateInfoPresenter);

        getGradeDataFromServer();
    }

    /**
     * Reverses the count mapping for display: 0 gives an empty label, 1 gives the lower bucket, 16
     * to 100 give "N人", and above 100 gives the upper bucket, so a stored 1000 shows as "100人以上".
     * Every other value, such as 15 or 7, takes the last branch and also shows as "N人".
     */
    private String getExpectStr(int expect_student_count) {
        String expectStr = "";
        if (expect_student_count == 0) {
            expectStr = "";
        } else if (expect_student_count == 1) {
            expectStr = "15人以下";
        } else if (expect_student_count > 15 && expect_student_count <= 100) {
            expectStr = expect_student_count + "人";
        } else if (expect_student_count > 100) {
            expectStr = "100人以上";
        } else {
            expectStr = expect_student_count + "人";
        }

        return expectStr;
    }

    /**
     * One listener shared by the info rows and the overlay's two buttons, dispatched on view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.comment_click_view:
                    hideClassNameEditView();
                    break;
                case R.id.comment_submit:
                    // The double-click guard keeps a quick second tap from sending the same update
                    // twice.
                    if (!UIUtils.isFastDoubleClick()) {
                        hideClassNameEditView();
                        String nameStr = commentEdit.getText().toString().trim();
                        if (!TextUtils.isEmpty(nameStr)) {
                            // The params are not cleared here, so the typed number goes out with
                            // the "grade" entry put by the grade popup.
                            updateParams.put("number", nameStr);
                            updateClassInfo(updateParams);
                        }
                    }
                    break;
                case R.id.grade_layout:
                    // Clearing here starts a fresh grade edit, so leftover fields from an earlier
                    // edit are not sent with the new grade and number.
                    updateParams.clear();
                    popGradeSelUtils.showListPopView(0.7f);
                    break;
                case R.id.layout_student_num:
                    showCountDialog();
                    break;
                case R.id.name_layout:
                    // The current name is passed along so the edit screen can start from it; the
                    // result arrives in onActivityResult under NAME_REQUESTCODE.
                    Intent intent = new Intent(HomeClassInfoDetailActivity.this,FullNameActivity.class);
                    intent.putExtra("full_name",txtName.getText().toString());
                    intent.putExtra("type",1);
                    intent.putExtra("title_name",getString(R.string.class_modify_name));
                    startActivityForResult(intent,NAME_REQUESTCODE);
                    startTransation();
                    break;
                case R.id.school_layout:
                    // Started without a result code; the chosen school comes back as a
                    // SelectSchoolEvent handled by onSchoolSelected.
                    Intent intent1 = new Intent(HomeClassInfoDetailActivity.this, SchoolChooseActivity.class);
                    intent1.putExtra("type",1);
                    startActivity(intent1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Views of the typed-number overlay; they are null until showClassNameEditView first runs, and
     * hideClassNameEditView relies on them.
     */
    private View commentView;
    private RelativeLayout commentLayout;
    private View commentClickView;
    private EditText commentEdit;
    private LinearLayout commentBotView;
    private TextView commentSubmit;
    private TextView tvGrade;
    private View preView;

    /**
     * Each call inflates a new overlay and removes the one added before it, so at most one is
     * attached to the decor view. Submit starts disabled, the edit text takes focus, and the
     * keyboard is shown, with a layout listener keeping the input bar above the keyboard.
     */
    public void showClassNameEditView(){
        commentView = LayoutInflater.from(this).inflate(R.layout.view_class_name_bottom, null);

        if(preView != null){
            ((ViewGroup) getWindow().getDecorView()).removeView(preView);
        }

        commentLayout = (RelativeLayout) commentView.findViewById(R.id.comment_layout);
        commentClickView = commentView.findViewById(R.id.comment_click_view);
        tvGrade = (TextView) commentView.findViewById(R.id.tv_grade);
        commentEdit = (EditText) commentView.findViewById(R.id.comment_edit);
        commentSubmit = (TextView) commentView.findViewById(R.id.comment_submit);
        commentBotView = (LinearLayout) commentView.findViewById(R.id.comment_bot_view);

        commentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true for Enter key events marks them handled, so pressing Enter does
                // not submit or add a line.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });

        commentClickView.setOnClickListener(onClickListener);
        commentSubmit.setOnClickListener(onClickListener);

        commentEdit.addTextChangedListener(textWatcher);

        // The overlay shows the chosen grade as a label before the input, for example "三年级：".
        tvGrade.setText(strGrade == null ? "" : strGrade + "：");

        ((ViewGroup) getWindow().getDecorView()).addView(commentView);

        preView = commentView;

        commentLayout.setVisibility(View.VISIBLE);
        commentSubmit.setEnabled(false);
        commentSubmit.setBackgroundResource(R.drawable.bt_bg_corner_disable);
        commentEdit.setFocusable(true);
        commentEdit.setFocusableInTouchMode(true);
        commentEdit.requestFocus();
        commentLayout.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);
        SoftInputUtil.showKeyboard(commentEdit);
    }

    /**
     * Removing the layout listener first stops the keyboard offset from being worked out again
     * while the overlay is hidden.
     */
    private void hideClassNameEditView() {
        commentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutChangeListener);
        commentLayout.setVisibility(View.GONE);
        SoftInputUtil.hiderKeyboard(commentEdit);
    }

    /**
     * Content-view height, taken on the first layout pass and reused so later passes measure
     * against the full height.
     */
    private int screenHeight;

    private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    findViewById(android.R.id.content).getWindowVisibleDisplayFrame(r);

                    if (screenHeight == 0) {
                        screenHeight = findViewById(android.R.id.content).getHeight();
                    }
                    int paddingBottom = findViewById(android.R.id.content).getPaddingBottom();
                    View decorView = getWindow().getDecorView();
                    int statusHeight = decorView.getHeight();
                    // Keyboard height is the hidden part of the content area: with screenHeight
                    // 1920, padding 0 and a visible bottom of 1100, it is 820.
                    int keyboardHeight = screenHeight - paddingBottom - r.bottom;
                    // Counted as open only when it covers more than a third of the height; 820 is
                    // more than 640, so the bar moves up by 820 px.
                    boolean isKeyboardShow = keyboardHeight > screenHeight / 3;

                    if (isKeyboardShow) {
                        // The decor view's height minus the usable content height gives the bottom
                        // inset padded under the overlay.
                        int navigationHeight = statusHeight - (screenHeight - paddingBottom);
                        commentView.setPadding(0, 0, 0, navigationHeight);

                        //设置底部输入框的位置
                        commentBotView.animate().translationY(-keyboardHeight).setDuration(0).start();
                    } else {
                        int navigationHeight = statusHeight - r.bottom;
                        commentView.setPadding(0, 0, 0, navigationHeight);

                        //设置底部输入框的位置
                        commentBotView.animate().translationY(0).start();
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
            // Null until the overlay is first built; the submit button is enabled only while the
            // trimmed text is not empty.
            if (commentSubmit != null) {
                String commentStr = commentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(commentStr)) {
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the name editor with a non-empty "name_info" sends an
        // update; cancelling leaves the name unchanged.
        if(requestCode == NAME_REQUESTCODE && resultCode == RESULT_OK ){
            if(data!=null){
                String name = data.getStringExtra("name_info");
                if(!TextUtils.isEmpty(name)){
                    // Cleared so that only the name goes out, not fields from an earlier edit.
                    updateParams.clear();
                    updateParams.put("name",name);
                    updateClassInfo(updateParams);
                }
            }
        }
    }

    /**
     * Loads the grade names into the grade popup; on failure the server message is shown as a
     * toast and the popup stays empty.
     */
    private void getGradeDataFromServer() {
        Map<String, String> requestParams = new HashMap<>();

        mCommCall = HttpApiUtils.get("v1/api/common/techinfo", requestParams,
                new ResultModelCallBack<GradeSubjectEntity>(GradeSubjectEntity.class) {
                    @Override
                    public void onSuccess(String url, GradeSubjectEntity data, String message) {
                        if (data != null && data.grade != null) {
                            mGradeDatas.clear();
                            for (String s : data.grade) {
                                mGradeDatas.add(new SubjectEntity(s, false));
                            }
                            mGradeAdapter = new PopSubjectAdapter(HomeClassInfoDetailActivity.this, mGradeDatas);
                            popGradeSelUtils.initPopSelectView(mGradeAdapter, mGradeDatas,
                                    getString(R.string.create_class_grade1));
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg, Throwable throwable, ProxyInfo errorResponse) {
                        ToastUtils.show(msg);
                    }
                });
    }

    /**
     * Uses the class id from the intent, so classEntity must be non-null when any edit path
     * reaches this call.
     */
    private void updateClassInfo(Map<String, String> params) {
        updateInfoPresenter.updateInfo(classEntity.class_id, params);
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onSchoolSelected(SelectSchoolEvent event) {
        // Other SelectSchoolEvent values are ignored; priority 1 has this subscriber run before
        // lower-priority subscribers of the same event.
        if (event.event.equals("select_school")) {
            updateParams.clear();
            updateParams.put("school_id", event.id);
            schoolName = event.name;
            updateClassInfo(updateParams);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops school events from arriving while the activity is torn down.
        EventBus.getDefault().unregister(this);
        if (mProgressDialog != null) {
            mProgressDialog.dissMissProgressDialog();
            mProgressDialog.dissMissCustomDialog();
        }
        if (textWatcher != null && commentEdit != null) {
            commentEdit.removeTextChangedListener(textWatcher);
        }
        super.onDestroy();
    }

    /**
     * Opens the bottom picker preselected with the current label; the chosen label is turned back
     * into its server value through mCountMap.
     */
    public void showCountDialog() {
        String countStr = tvStudentNum.getText().toString().trim();
        mProgressDialog.showClockInPeriodDialogFromBottom(this, StringUtils.getString(R.string.per_class_count_title), countStr,
                mCountDatas, new ClockInPeriodSelectView.ClockInPeriodListener() {
                    @Override
                    public void onOk(String selectValue) {
                        if (!TextUtils.isEmpty(selectValue)) {
                            String classCount = mCountMap.get(selectValue);
                            // A label missing from mCountMap sends nothing.
                            if (!TextUtils.isEmpty(classCount)) {
                                updateParams.clear();
                                updateParams.put("expected_student_count", classCount);
                                updateClassInfo(updateParams);
                            }
                        }

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public void onStartUpdateClassInfo() {
        mProgressDialog.showLoadingDialog(this, "正在保存");
    }

    @Override
    public void onUpdateClassInfoSuccess(Map<String, String> params, String data) {
        mProgressDialog.dissMissLoadingDialog();
        ToastUtils.showIconCenter(R.drawable.toast_suss, "保存成功");
        // Both reload strings are posted so other screens subscribed to them can refresh their
        // class lists.
        EventBus.getDefault().post("reload_classlist");
        EventBus.getDefault().post("reload_myclasslist");

        // Only one label changes, picked in this order; a grade update matches "number", since its
        // map also holds "number", and the label becomes the grade plus the number.
        if (params.containsKey("school_id")) {
            txtSchool.setText(schoolName);
        } else if (params.containsKey("number")) {
            txtGrade.setText(strGrade + params.get("number"));
        } else if(params.containsKey("name")) {
            txtName.setText(params.get("name"));
        }else if(params.containsKey("expected_student_count")) {
            // The sent value is run through getExpectStr again, so "1000" is shown as "100人以上".
            tvStudentNum.setText(getExpectStr(StringUtils.stringToInt(params.get("expected_student_count"))));
        }
    }

    @Override
    public void onUpdateClassInfoFailed(int code, String errorMsg) {
        mProgressDialog.dissMissLoadingDialog();
        ToastUtils.showIconCenter(R.drawable.toast_false, errorMsg);
    }
}
