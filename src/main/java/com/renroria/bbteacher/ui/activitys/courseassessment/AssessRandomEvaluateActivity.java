/*
 * Runs a timed random draw of students or class groups and hands the picked entries on for
 * evaluation. The step field drives everything: setStepState shows the layouts for the current
 * step, and onClick decides what the action button does. In student mode the user picks a count
 * from a grid of 1 to 6, then the action button starts a RandomExtract countdown. Its onTick
 * flashes random avatars and names, and its onFinish delivers the drawn list. In group mode the
 * draw of one group starts as soon as the data loads. From the result step the action button opens
 * BehaviourDialogActivity with the checked entries and closes this screen, while reset returns to
 * the starting step.
 */
package com.renroria.bbteacher.ui.activitys.courseassessment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.entity.ClassContactEntity;
import com.hhixtech.lib.entity.ClassGroupEntity;
import com.hhixtech.lib.imagepicker.view.NormalItemDecoration;
import com.hhixtech.lib.utils.CalculateImageSize;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.HhixLog;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.ScreenUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.utils.UIUtils;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.activitys.assessment.BehaviourDialogActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * 功能:  随机评价
 */

public class AssessRandomEvaluateActivity extends BaseActivity implements View.OnClickListener, RandomExtract.OnRandomTickerListener {
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.recycler_random)
    RecyclerView recyclerRandom;
    @BindView(R.id.layout_random_student)
    LinearLayout layoutRandomStudent;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.iv_random_header)
    ImageView ivRandomHeader;
    @BindView(R.id.tv_random_name)
    TextView tvRandomName;
    @BindView(R.id.layout_random)
    LinearLayout layoutRandom;
    @BindView(R.id.recycler_random_result)
    RecyclerView recyclerRandomResult;
    @BindView(R.id.layout_random_result)
    LinearLayout layoutRandomResult;

    /**
     * Read from the "stu_list" extra and may be null, so every use checks for null or empty.
     */
    private List<ClassContactEntity> students;
    /**
     * Only read when the "isGroup" extra is true, and stays null in student mode.
     */
    private List<ClassGroupEntity.GroupEntity> groups;
    private AssessmentRandomAdapter randomAdapter;
    private AssessmentRandomResultAdapterStudentImp studentResultAdapter;
    private AssessmentRandomResultAdapterGroupImp groupResultAdapter;
    /**
     * Replaced by each call to showRandom and cancelled in onDestroy.
     */
    private RandomExtract randomExtract;
    /**
     * Avatar edge in pixels (64dp), used both as the requested image size and, halved, as the
     * corner radius passed to ImageFetcher.
     */
    private int imageWidth;
    private String classId;
    private boolean isMaster;
    private boolean isVirtual;
    /**
     * 1 means choosing a count, 2 means drawing students and 3 means student results. 12 means
     * drawing a group and 13 means the group result. getNextStep moves 1→2→3 or 12→13.
     */
    private int step = 1;
    /**
     * Upper bound in milliseconds. showRandom shortens the draw to INTERVAL per candidate when
     * that is less.
     */
    private long DURATION = 2000; // 抽取的随机总时长
    private long INTERVAL = 100;  // 抽取的随机时间
    private boolean isGroup;
    /**
     * Count taken from the grid when the draw starts, and shown in the step-3 button label until
     * checks change it.
     */
    private int randomCountStudent = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.dialog_layout_evaluate);
    }

    @Override
    protected boolean openStatusBar() {
        return false;
    }

    @Override
    protected void initView() {
        // Configures the immersion bar only when the base class has one with parameters, giving a
        // transparent status bar with dark icons.
        if (mImmersionBar != null && mImmersionBar.getBarParams() != null) {
            mImmersionBar.fitsSystemWindows(false)
                    .transparentStatusBar()
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        }
        tvAction.setOnClickListener(this);
        tvReset.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        imageWidth = DensityUtils.dp2px(this, 64);
    }

    @Override
    protected void initData() {
        // Copies the mode, candidate lists, class id and the master and virtual flags that are
        // later forwarded to BehaviourDialogActivity.
        if (getIntent() != null) {
            isGroup = getIntent().getBooleanExtra("isGroup", false);
            students = getIntent().getParcelableArrayListExtra("stu_list");
            if (isGroup) {
                groups = getIntent().getParcelableArrayListExtra("group_list");
            }
            classId = getIntent().getStringExtra("class_id");
            isMaster = getIntent().getBooleanExtra("isMaster", false);
            isVirtual = getIntent().getBooleanExtra("virtual", false);
        }

        // Group mode skips the count grid. Step 12 makes setStepState start the group draw at
        // once.
        if (isGroup) {
            step = 12;
        } else {
            // Only warns here. The action button repeats the check and refuses to start a draw.
            if (students == null || students.isEmpty()) {
                ToastUtils.show("没有学生!");
            }
            step = 1;
            // Centres a 296dp-wide grid. For example, a 1080px screen at 3x density gives (1080 −
            // 888) / 2 = 96px on each side.
            int spacing = (ScreenUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 296)) / 2;
            recyclerRandom.setLayoutManager(new GridLayoutManager(this, 3));
            recyclerRandom.addItemDecoration(new NormalItemDecoration(spacing, DensityUtils.dp2px(this, 32), false, false, false, 0));
            // Fixed choices 1 to 6 for how many students to draw.
            List<Integer> randomList = new ArrayList<>();
            for (int i = 0; i < 6; i++) {
                randomList.add(i + 1);
            }
            randomAdapter = new AssessmentRandomAdapter(this, randomList);
            // Passes the number of students, capped at 6. For example, 4 students pass 4 and 20
            // students pass 6.
            randomAdapter.setStudentCount(students != null ? Math.min(students.size(), 6) : 0);
            recyclerRandom.setAdapter(randomAdapter);
        }
        setStepState();
    }


    @Override
    public void onBackPressed() {
        // Returns result code 10000 to the caller before closing with a fade.
        setResult(10000);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        super.onBackPressed();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_action:
                // Ignores rapid repeat taps so a single press cannot start two draws or open two
                // dialogs.
                if (!UIUtils.isFastDoubleClick()) {
                    if (step == 1) {
                        if (students == null || students.isEmpty()) {
                            ToastUtils.show("没有学生!");
                            break;
                        }
                        // Moves to step 2, which hides the action button during the draw. Steps 2
                        // and 12 set it INVISIBLE, so it takes no taps until the result appears.
                        randomCountStudent = randomAdapter.getSelectValue();
                        showRandom(randomCountStudent);
                        getNextStep(false);
                        setStepState();
                    } else if (step == 3) {
                        ArrayList<ClassContactEntity> result = studentResultAdapter.getCheckList();
                        showJudgeDialog(result, classId, isMaster, isVirtual, false);
                    } else if (step == 13) {
                        // No student list is sent here. showJudgeDialog adds the checked groups
                        // itself in group mode.
                        showJudgeDialog(null, classId, isMaster, isVirtual, false);
                    }
                }
                break;
            case R.id.tv_reset:
                // Returns to step 1, or to step 12 in group mode, where setStepState starts a
                // fresh draw right away.
                getNextStep(true);
                setStepState();
                break;
            case R.id.iv_close:
                // Closes without setting a result code, unlike onBackPressed.
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            default:
                break;
        }
    }

    /**
     * 显示判定界面
     */
    private void showJudgeDialog(ArrayList<ClassContactEntity> childEntities, String classId, boolean isMaster, boolean virtual, boolean isAllClass) {
        // Reads groupResultAdapter in group mode, so it relies on showGroupResult having run,
        // which it has by step 13. Every caller here passes false for isAllClass. The activity
        // finishes straight after starting the dialog, so request code 10000 is never answered to
        // this screen.
        Intent intent = new Intent(BaseApplication.getInstance(), BehaviourDialogActivity.class);
        intent.putExtra("class_id", classId);
        intent.putExtra("isMaster", isMaster);
        intent.putExtra("virtual", virtual);
        intent.putParcelableArrayListExtra("child_entity_list", childEntities);
        intent.putParcelableArrayListExtra("group_entity_list", isGroup ? new ArrayList<>(groupResultAdapter.getCheckList()) : null);
        intent.putExtra("all_class", isAllClass);
        intent.putExtra("is_group", isGroup);
        intent.putExtra("is_multi", true);
        startActivityForResult(intent, 10000);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * A reset jumps to the mode's first step, and otherwise the step advances by one.
     */
    private void getNextStep(boolean isReset) {
        if (isReset) {
            step = isGroup ? 12 : 1;
        } else {
            step++;
        }
    }

    private void setStepState() {
        // Each visibility change is paired with a VdsAgent call that reports it. Steps outside 1,
        // 2, 3, 12 and 13 leave the screen unchanged.
        switch (step) {
            case 1:
                // Shows the count grid and the start button, and hides the draw and result
                // layouts.
                randomingState(View.VISIBLE, View.GONE, View.VISIBLE);
                tvAction.setText("开始抽选");
                tvAction.setEnabled(true);
                break;
            case 2:
                randomingState(View.GONE, View.VISIBLE, View.INVISIBLE);
                break;
            case 3://随机学生结果
                tvReset.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tvReset, View.VISIBLE);
                layoutRandomStudent.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layoutRandomStudent, View.GONE);
                layoutRandomResult.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layoutRandomResult, View.VISIBLE);
                layoutRandom.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layoutRandom, View.GONE);
                tvAction.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tvAction, View.VISIBLE);
                // Label starts with the requested count. showResult's listener later rewrites it
                // as checks change.
                tvAction.setText(String.format(Locale.getDefault(), "点评 %d 名学生", randomCountStudent));
                tvAction.setEnabled(true);
                break;
            case 12:
                // Same drawing layout as step 2, but it also starts the draw here, always with a
                // count of one group.
                randomingState(View.GONE, View.VISIBLE, View.INVISIBLE);
                showRandom(1);
                break;
            case 13:
                tvReset.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tvReset, View.VISIBLE);
                layoutRandomStudent.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layoutRandomStudent, View.GONE);
                layoutRandomResult.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layoutRandomResult, View.VISIBLE);
                layoutRandom.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layoutRandom, View.GONE);
                tvAction.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tvAction, View.VISIBLE);
                tvAction.setText("点评小组");
                tvAction.setEnabled(true);
                break;
            default:
                break;
        }
    }

    /**
     * The first argument sets layoutRandomStudent, the second sets layoutRandom and the third sets
     * tvAction. The result layout and reset button are always hidden.
     */
    private void randomingState(int gone, int visible, int visible2) {
        layoutRandomStudent.setVisibility(gone);
        VdsAgent.onSetViewVisibility(layoutRandomStudent, gone);
        layoutRandom.setVisibility(visible);
        VdsAgent.onSetViewVisibility(layoutRandom, visible);
        layoutRandomResult.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(layoutRandomResult, View.GONE);
        tvReset.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(tvReset, View.GONE);
        tvAction.setVisibility(visible2);
        VdsAgent.onSetViewVisibility(tvAction, visible2);
    }

    private void showRandom(int count) {
        if (isGroup) {
            // Length is INTERVAL per candidate, at least one INTERVAL and at most DURATION. For
            // example, 8 students give min(2000, 800) = 800ms, 30 give 2000ms and an empty list
            // gives 100ms.
            randomExtract = new RandomExtract(Math.min(DURATION, Math.max(INTERVAL * (groups != null ? groups.size() : 0), INTERVAL)), INTERVAL, this);
        } else {
            randomExtract = new RandomExtract(Math.min(DURATION, Math.max(INTERVAL * (students != null ? students.size() : 0), INTERVAL)), INTERVAL, this);
        }
        if (isGroup) {
            if (groups != null) {
                // Hands over a copy, so the extractor's work cannot change the field. If the list
                // is null nothing starts and no onFinish arrives, so the screen stays on the
                // drawing step.
                randomExtract.setCount(count, new ArrayList<>(groups));
                randomExtract.start();
            }
        } else {
            if (students != null) {
                randomExtract.setCount(count, new ArrayList<>(students));
                randomExtract.start();
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        HhixLog.e("onTick  ===>" + millisUntilFinished);
        // 随机显示一名学生或一个小组
        if (isGroup || students == null || students.isEmpty()) {
            if (isGroup && groups != null && !groups.isEmpty()) {
                Random random = new Random();
                // Skipped when groups is null or empty, so nextInt never gets a zero bound.
                ClassGroupEntity.GroupEntity randomStudentTemp = groups.get(random.nextInt(groups.size()));
                ImageFetcher.loadImage(CalculateImageSize.getImageConvery(randomStudentTemp.getImage(), imageWidth, imageWidth), ivRandomHeader, R.drawable.head_default_circle, imageWidth / 2);
                tvRandomName.setText(randomStudentTemp.getName());
            }
        } else {
            Random random = new Random();
            ClassContactEntity randomStudentTemp = students.get(random.nextInt(students.size()));
            ImageFetcher.loadImage(CalculateImageSize.getImageConvery(randomStudentTemp.avatar, imageWidth, imageWidth), ivRandomHeader, R.drawable.head_default_circle, imageWidth / 2);
            tvRandomName.setText(TextUtils.isEmpty(randomStudentTemp.mark_name) ? randomStudentTemp.real_name : randomStudentTemp.mark_name);
        }
    }

    @Override
    public void onFinish(List result) {
        HhixLog.e("onFinish ==>" + result.toString());
        // 随机结束，获取抽中学生，并进行之后相关操作
        getNextStep(false);
        setStepState();
        if (isGroup) {
            showGroupResult(result);
        } else {
            showResult(result);
        }
    }

    private void showResult(List<ClassContactEntity> result) {
        // Uses up to three columns. For example, 2 results give 2 columns and 5 give 3 columns
        // across two rows.
        recyclerRandomResult.setLayoutManager(new GridLayoutManager(this, Math.min(result.size(), 3)));
        int decorationCount = recyclerRandomResult.getItemDecorationCount();
        // Clears decorations left from an earlier draw so that spacing does not build up after a
        // reset.
        for (int i = 0; i < decorationCount; i++) {
            recyclerRandomResult.removeItemDecorationAt(i);
        }
        // Spacing between columns is (screen width − 256dp) / 3, for example (1080 − 768) / 3 =
        // 104px. Row spacing of 16dp is added only when results wrap past one row.
        int spacing = (ScreenUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 256)) / 3;
        recyclerRandomResult.addItemDecoration(new NormalItemDecoration(spacing, result.size() > 3 ? DensityUtils.dp2px(this, 16) : 0, result.size() > 3, false, false, 0));

        studentResultAdapter = new AssessmentRandomResultAdapterStudentImp(this, result);
        studentResultAdapter.setOnCheckChangeListener(new AssessmentRandomResultAdapter.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(int selectCount) {
                // Keeps the button label in step with the checked count, and disables the button
                // when nothing is checked.
                tvAction.setEnabled(selectCount != 0);
                tvAction.setText(String.format(Locale.getDefault(), "点评 %d 名学生", selectCount));
            }
        });
        recyclerRandomResult.setAdapter(studentResultAdapter);
    }

    private void showGroupResult(List<ClassGroupEntity.GroupEntity> result) {
        recyclerRandomResult.setLayoutManager(new GridLayoutManager(this, Math.min(result.size(), 3)));
        int decorationCount = recyclerRandomResult.getItemDecorationCount();
        for (int i = 0; i < decorationCount; i++) {
            recyclerRandomResult.removeItemDecorationAt(i);
        }
        int spacing = (ScreenUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 256)) / 3;
        recyclerRandomResult.addItemDecoration(new NormalItemDecoration(spacing, result.size() > 3 ? DensityUtils.dp2px(this, 16) : 0, result.size() > 3, false, false, 0));

        // No check listener is attached, so the "点评小组" label stays fixed.
        groupResultAdapter = new AssessmentRandomResultAdapterGroupImp(this, result);
        recyclerRandomResult.setAdapter(groupResultAdapter);
    }


    @Override
    protected void onDestroy() {
        // Stops the countdown so no tick or finish callback touches views after the activity is
        // gone.
        if (randomExtract != null) {
            randomExtract.cancel();
            randomExtract = null;
        }
        super.onDestroy();
    }
}
