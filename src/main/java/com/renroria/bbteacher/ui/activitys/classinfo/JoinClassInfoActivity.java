/*
 * Shows one class's school, name and owner from the "class_entity" intent extra and lets a teacher
 * apply to join it. On setup it asks ClassHasJoinedPresenter whether the user is already in the
 * class and sets the join button's state and label from the answer. A button tap sends the apply
 * request through TeacherApplyPresenter, whose start, success and failure callbacks return here.
 * Both presenters are added as lifecycle observers right after they are created. On success the
 * screen posts a reload event on EventBus, opens MainActivity and finishes.
 */
package com.renroria.bbteacher.ui.activitys.classinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.dialogs.DialogSingleBtn;
import com.hhixtech.lib.entity.NewClassEntity;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.RoundRectTextView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.presenter.ClassContract;
import com.renroria.bbteacher.presenter.ClassHasJoinedPresenter;
import com.renroria.bbteacher.presenter.TeacherApplyPresenter;
import com.renroria.bbteacher.ui.activitys.MainActivity;

import org.greenrobot.eventbus.EventBus;

public class JoinClassInfoActivity extends BaseActivity implements View.OnClickListener, ClassContract.ITeacherApplyView<String>, ClassContract.IClassJoinedView<String> {
    private NewClassEntity classEntity = null;
    /**
     * Used as the join type when the intent carries no "joinclass_type" extra; it is passed
     * unchanged to the apply request.
     */
    private int joinClassType = 2;
    private TeacherApplyPresenter teacherApplyPresenter;
    private ClassHasJoinedPresenter classHasJoinedPresenter;
    @BindView(R.id.tv_school)
    TextView tvSchool;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.btn_join_class)
    RoundRectTextView btnJoinClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_join_classinfo);
    }

    @Override
    protected void initView() {
        // May be null when the extra is missing. Every later use is guarded except onApplySuccess,
        // which is reached only through a request that onClick sent with a non-null entity.
        classEntity = getIntent().getParcelableExtra("class_entity");
        joinClassType = getIntent().getIntExtra("joinclass_type", 2);
        // The button starts in state 1, the same state used when the class is already joined, and
        // keeps it until the joined check answers with "exists" false.
        btnJoinClass.setState(1);
        mPageTitle.setTitleName(R.string.classinfo_title);
        mPageTitle.hideMoreBtn();
        btnJoinClass.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        teacherApplyPresenter = new TeacherApplyPresenter(this);
        addLifeCyclerObserver(teacherApplyPresenter);
        classHasJoinedPresenter = new ClassHasJoinedPresenter(this);
        addLifeCyclerObserver(classHasJoinedPresenter);
        // Without an entity, no joined check is sent and the three labels are never filled.
        if (classEntity != null) {
            // 查看是否已经加入了班级
            classHasJoinedPresenter.hasJoined(classEntity.class_id);
            // Each label shows the placeholder "- -" when its field is null or empty.
            tvSchool.setText(TextUtils.isEmpty(classEntity.school.name) ? "- -" : classEntity.school.name);
            tvName.setText(TextUtils.isEmpty(classEntity.name) ? "- -" : classEntity.name);
            tvAuthor.setText(TextUtils.isEmpty(classEntity.owner.real_name) ? "- -" : classEntity.owner.real_name);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_join_class:
                if (classEntity != null) {
                    // Sends the class id and join type. The result arrives in onStartApply, then
                    // in onApplySuccess or onApplyFailed.
                    teacherApplyPresenter.teacherApply(classEntity.class_id, joinClassType);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onStartApply() {
        mProgressDialog.showProgressDialog(this, TAG);
    }

    @Override
    public void onApplySuccess(String data) {
        t("join_class");
        mProgressDialog.dissMissProgressDialog();
        // Type 3 shows a joined-immediately toast. Every other type says the application succeeded
        // and awaits review.
        if (classEntity.type == 3) {
            ToastUtils.showIconCenter(R.drawable.toast_suss, "加入班级成功");
        } else {
            ToastUtils.showIconCenter(R.drawable.toast_suss, "申请成功，待审核");
        }
        // Subscribers that match this exact string reload their class list. Home is then opened
        // and this screen finishes.
        EventBus.getDefault().post("reload_classlist");
        // 回到首页
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();

    }

    @Override
    public void onApplyFailed(int errorCode, String errorMsg) {
        mProgressDialog.dissMissProgressDialog();
        // Code 10026 opens the explanatory single-button dialog instead of toasting the server's
        // message.
        if (errorCode == 10026) {
            showTipDialog();
        } else {
            ToastUtils.showIconCenter(R.drawable.toast_false, errorMsg);
        }
    }

    /**
     * 暂不支持添加多个培训班级的提示
     * errorCode == 10026
     */
    private void showTipDialog() {
        mProgressDialog.showSingleBtnDialog(this, "", "暂不支持添加多个培训班级，\n如需帮助，请微信搜索官方公众号“爱学班班”", "我知道了", ContextCompat.getColor(this, R.color.theme_blue), TAG, new DialogSingleBtn.BtnClickListener() {
            @Override
            public void onOK() {
                // OK only closes the dialog and leaves the user on this screen.
                mProgressDialog.dissMissSingleBtnDialog();
            }
        });

    }

    @Override
    public void onStartGetJoined() {

    }

    @Override
    public void onGetClassJoinedSuccess(String data) {
        try {
            // Expects a JSON object with a boolean "exists": true gives state 1 and the
            // classinfo_join2 text, and false gives state 0 and classinfo_join. If the field is
            // missing or the text is not JSON, an exception is thrown and logged, and the button
            // keeps the state from initView.
            JSONObject jsonObject = JSONObject.parseObject(data);
            boolean hasJoin = jsonObject.getBoolean("exists");
            btnJoinClass.setState(hasJoin ? 1 : 0);
            btnJoinClass.setText(hasJoin ? getString(R.string.classinfo_join2) : getString(R.string.classinfo_join));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetClassJoinedFailed(int errorCode, String errorMsg) {
        // A failed check only toasts the message and leaves the button as it was.
        ToastUtils.show(errorMsg);
    }
}
