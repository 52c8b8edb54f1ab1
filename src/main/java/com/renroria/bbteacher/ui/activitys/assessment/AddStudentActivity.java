/*
 * Collects new student names typed into a text field, shows them as a grid and submits the batch
 * for one class through ClassAddStudentsPresenter. The class id and the students already in the
 * class come from the launching Intent in initData. The adapter holds the pending names and
 * reports count changes, which set the title's save label and whether it is enabled. Saving calls
 * the presenter, which answers through onStartAddStudent, onAddStudentSuccess or
 * onAddStudentFailed. The isLoading flag, held between the start and the outcome, decides whether
 * back or dismissing the loading dialog simply finishes. Leaving with unsaved names asks whether
 * to save; success finishes the activity and posts refresh events on EventBus.
 */
package com.renroria.bbteacher.ui.activitys.assessment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.dialogs.LoadingDialog;
import com.hhixtech.lib.entity.ClassContactEntity;
import com.hhixtech.lib.event.RemarkChangeEvent;
import com.hhixtech.lib.imagepicker.view.NormalItemDecoration;
import com.hhixtech.lib.reconsitution.present.assessment.AssessmentContract;
import com.hhixtech.lib.reconsitution.present.assessment.ClassAddStudentsPresenter;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.HhixLog;
import com.hhixtech.lib.utils.SoftInputUtil;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.utils.UIUtils;
import com.hhixtech.lib.utils.behaviour.BehaviourUtils;
import com.hhixtech.lib.views.PageTitleView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.adapter.StudentAdapter;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddStudentActivity extends BaseActivity implements View.OnClickListener, AssessmentContract.IAddStudentView<String> {
    @BindView(R.id.et_student_name)
    EditText etStudentName;
    @BindView(R.id.tv_student_add)
    TextView tvAdd;
    @BindView(R.id.recycle_students)
    RecyclerView recyclerView;

    private int space;
    private StudentAdapter adapter;
    /**
     * True from onStartAddStudent until onAddStudentSuccess or onAddStudentFailed; while true,
     * back and dismissing the loading dialog finish without the save prompt.
     */
    private boolean isLoading;
    /**
     * Checked in onClick against the adapter's item count before each add; with 60 pending names,
     * tapping add shows the limit toast instead.
     */
    final private static int MAX_COUNT = 60;


    private ClassAddStudentsPresenter addStudentsPresenter;
    private String classId;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Input is trimmed, so a field holding only spaces keeps the add button disabled at
            // half alpha.
            boolean enabled = !TextUtils.isEmpty(etStudentName.getText().toString().trim());
            tvAdd.setEnabled(enabled);
            tvAdd.setAlpha(enabled ? 1f : 0.5f);
            // setTextAlignment needs API 17; on older devices only the enabled state and alpha
            // change.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // With text, the field stretches to full width and centers its text; when empty it
                // shrinks to wrap content and falls back to gravity alignment.
                if (enabled) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) etStudentName.getLayoutParams();
                    params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    etStudentName.setLayoutParams(params);
                    etStudentName.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                } else {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) etStudentName.getLayoutParams();
                    params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    etStudentName.setLayoutParams(params);
                    etStudentName.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
                }
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_add_student);
        fitSystemWithSoftMode(52);
        // Paired with unregister in onDestroy; EventBus register needs at least one @Subscribe
        // method, which onNotifyMsgEvent supplies.
        EventBus.getDefault().register(this);
    }

    @Override
    protected boolean openStatusBar() {
        return false;
    }

    /**
     * Backing list handed to the adapter for the names added on this screen; the second list holds
     * the class's existing students from the Intent and goes to setExistStudents.
     */
    private ArrayList<ClassContactEntity> childEntities = new ArrayList<>();
    private ArrayList<ClassContactEntity> existChildEntities = new ArrayList<>();

    @Override
    protected void initView() {
        mPageTitle.setTitleName(getString(R.string.add_student));
        mPageTitle.showBackTxt("取消");
        mPageTitle.setMoreConfirm("保存");
        // Starts disabled; the adapter's change listener enables it once one or more names are
        // pending.
        mPageTitle.setMoreConfirmEnable(false);
        mPageTitle.setBackListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                SoftInputUtil.closeKeybord(etStudentName, AddStudentActivity.this);
                SoftInputUtil.hideSoftKeyBoard(AddStudentActivity.this);
                // Cancel finishes at once when nothing is pending; otherwise it asks whether to
                // save.
                if (adapter == null || adapter.getItemCount() <= 0) {
                    finish();
                } else {
                    showBackDialog();
                }
            }
        });
        mPageTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                // classId stays null when the Intent lacked the extra, and then save does nothing.
                if (classId != null && adapter != null) {
                    addStudentsPresenter.addStudents(adapter.getStudentNames(), classId);
                }
            }
        });

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change hides the keyboard.
                SoftInputUtil.closeKeybord(etStudentName, AddStudentActivity.this);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        tvAdd.setOnClickListener(this);
        etStudentName.addTextChangedListener(textWatcher);
        // setText fires the watcher just added, so the add button starts disabled and the field
        // starts at wrap-content width.
        etStudentName.setText("");

        addStudentsPresenter = new ClassAddStudentsPresenter(this);
        // The presenter must exist before any save tap, since both save paths call it without a
        // null check.
        addLifeCyclerObserver(addStudentsPresenter);
    }


    /**
     * onOK submits the pending names just like the title's save button; onCancle finishes and
     * discards them.
     */
    private void showBackDialog() {
        mProgressDialog.showDelConfirmDialog(this, "", Color.parseColor("#00B2FE"),
                "不保存", Color.parseColor("#00B2FE"),
                "保存", getString(R.string.dialog_are_you_sure_save_added_students),
                Color.parseColor("#393C46"), TAG,
                new DialogDeleteConfirm.BtnClickListener() {
                    @Override
                    public void onOK() {
                        if (classId != null && adapter != null) {
                            addStudentsPresenter.addStudents(adapter.getStudentNames(), classId);
                        }

                    }

                    @Override
                    public void onCancle() {
                        finish();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        HhixLog.e("LoadingDialog", "onBackPressed");
        // During an upload, back finishes without prompting; otherwise pending names bring up the
        // save dialog.
        if (isLoading) {
            finish();
        } else if (adapter != null && adapter.getItemCount() > 0) {
            showBackDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            classId = intent.getStringExtra("class_id");
            // A missing extra yields null, which leaves the existing-student list empty.
            ArrayList<ClassContactEntity> students = intent.getParcelableArrayListExtra("stu_list");
            if (students != null) {
                existChildEntities.addAll(students);
            }
        }
        space = DensityUtils.dp2px(this, 16);
        adapter = new StudentAdapter(this, childEntities);
        adapter.setExistStudents(existChildEntities);
        // Spacing is 16dp, with the first argument 4dp smaller (12dp); on a 2x screen that is 32
        // px and 24 px.
        recyclerView.addItemDecoration(new NormalItemDecoration(space - DensityUtils.dp2px(this, 4), space, false, true, false, 0));
        recyclerView.setAdapter(adapter);
        adapter.setStudentListChangeListener(new StudentAdapter.OnStudentListChangeListener() {
            @Override
            public void change(boolean isAdd, int itemCount) {
                if (isAdd){
                    etStudentName.setText("");
                    // Each add clears the input so the next name can be typed, and returns the
                    // grid to position 0.
                    recyclerView.scrollToPosition(0);
                }
                mPageTitle.setMoreConfirmEnable(itemCount > 0);
                // For example, three pending names give "保存(3)" and an enabled button; zero gives
                // plain "保存" and a disabled one.
                mPageTitle.setMoreConfirm("保存" + (itemCount > 0 ? ("(" + itemCount + ")") : ""));
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        switch (id) {
            case R.id.tv_student_add:
                // Taps that UIUtils.isFastDoubleClick(200) reports are ignored, so one tap adds
                // one name.
                if (!UIUtils.isFastDoubleClick(200)) {
                    if (adapter.getItemCount() < MAX_COUNT) {
                        addStudent(etStudentName.getText().toString().trim());
                    } else {
                        ToastUtils.show(String.format(Locale.getDefault(), "每次最多可以添加 %d 名学生哦~", MAX_COUNT));
                    }
                }
                break;
        }
    }

    private void addStudent(final String studentName) {
        if (adapter != null) {
            // A duplicate name needs confirmation: OK adds it anyway, cancel clears the field. The
            // keyboard is closed for the dialog and reopened afterwards.
            if (adapter.hasSameName(studentName)) {
                SoftInputUtil.closeKeybord(etStudentName, this);
                mProgressDialog.showDelConfirmDialog(this, String.format(getString(R.string.dialog_same_name_tip), studentName), TAG,
                        new DialogDeleteConfirm.BtnClickListener() {
                            @Override
                            public void onOK() {
                                adapter.addStudent(studentName);
                                mPageTitle.setMoreConfirm("保存" + (adapter.getItemCount() > 0 ? ("(" + adapter.getItemCount() + ")") : ""));
                                SoftInputUtil.showKeyboard(etStudentName);
                            }

                            @Override
                            public void onCancle() {
                                etStudentName.setText("");
                                SoftInputUtil.showKeyboard(etStudentName);
                            }
                        });
            } else {
                adapter.addStudent(studentName);
                mPageTitle.setMoreConfirm("保存" + (adapter.getItemCount() > 0 ? ("(" + adapter.getItemCount() + ")") : ""));
            }
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onNotifyMsgEvent(RemarkChangeEvent event) {

    }

    @Override
    protected void onDestroy() {
        // The watcher is removed so it no longer touches the views once the activity is destroyed.
        if (etStudentName != null && textWatcher != null) {
            SoftInputUtil.closeKeybord(etStudentName, this);
            etStudentName.removeTextChangedListener(textWatcher);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onStartAddStudent() {
        isLoading = true;
        // Dismissing the dialog while the request is still pending finishes the activity; after
        // success or failure has cleared isLoading, dismissing leaves it open.
        mProgressDialog.showLoadingDialog(this, "正在添加", new LoadingDialog.LoadingDismissListener() {
            @Override
            public void onDisMissListener(int type) {
                if (isLoading) {
                    finish();
                }
            }
        });
    }

    @Override
    public void onAddStudentSuccess(String data) {
        isLoading = false;
        mProgressDialog.updateLoadingState(LoadingDialog.StateLoadingDialog.success, "添加成功");
        BehaviourUtils.track("classroom_addstudent");
        finish();
        // Posted after finish() while this activity is still registered, so its own
        // RemarkChangeEvent handler receives it too; the string event is for other subscribers.
        EventBus.getDefault().post(new RemarkChangeEvent());
        EventBus.getDefault().post("reload_classlist");
    }

    @Override
    public void onAddStudentFailed(int code, String message) {
        // Failure keeps the activity and its pending names so the user can try again.
        isLoading = false;
        mProgressDialog.updateLoadingState(LoadingDialog.StateLoadingDialog.fail, "添加失败");
        ToastUtils.show(message);
    }
}
