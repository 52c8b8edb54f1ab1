/*
 * Lists the classes of one school so a teacher can apply to join one. initData reads the school id
 * from the intent and asks ClassInSchoolPresenter for the first page. The presenter reports back
 * through onStartGetClassList, onGetClassListSuccess or onGetClassListFailed. Scrolling to the
 * bottom calls onLoadMore for the next page, keyed by the last class id received. Clicking a class
 * applies through TeacherApplyPresenter, either at once or after a confirm dialog, and
 * onApplySuccess or onApplyFailed then close the loading dialog and either return to MainActivity
 * or show the error.
 */
package com.renroria.bbteacher.ui.activitys.school;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.dialogs.DialogSingleBtn;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.ListEmptyView;
import com.hhixtech.lib.views.refresh.IxCircleFooter;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.ClassEntity;
import com.renroria.bbteacher.presenter.ClassContract;
import com.renroria.bbteacher.presenter.ClassInSchoolPresenter;
import com.renroria.bbteacher.presenter.TeacherApplyPresenter;
import com.renroria.bbteacher.ui.activitys.MainActivity;
import com.renroria.bbteacher.ui.adapter.ClassInSchoolAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ClassInSchoolActivity extends BaseActivity implements ClassContract.IClassInSchool<List<ClassEntity>>, OnLoadMoreListener, ClassContract.ITeacherApplyView<String> {
    @BindView(R.id.tv_school_name)
    TextView tvSchoolName;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.class_list)
    RecyclerView classList;
    @BindView(R.id.loading_panel)
    ListEmptyView loadingPanel;
    private ClassInSchoolPresenter presenter;
    /**
     * Paging cursor: null for the first request, then the class_id of the last entry of the most
     * recent non-empty page.
     */
    private String start;
    private String schoolId;
    /**
     * Every page received is appended here. The adapter is built on this same list, so it must be
     * changed in place and followed by notifyDataSetChanged.
     */
    private List<ClassEntity> classes = new ArrayList<>();
    private ClassInSchoolAdapter mAdapter;
    /**
     * Whether the latest list request was a next-page request; the failure handler and the retry
     * click both read it.
     */
    private boolean isLoadMore = false;
    private TeacherApplyPresenter teacherApplyPresenter;
    /**
     * Class picked most recently, kept so onApplySuccess can choose its message after the
     * asynchronous apply call returns.
     */
    private ClassEntity classEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_classes_in_school);
    }

    @Override
    protected void initView() {
        mPageTitle.hideMoreBtn();
        mPageTitle.setTitleName("选择加入班级");
        // Pull-to-refresh is off, so the list only grows by loading further pages at the bottom.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableAutoLoadMore(true); //设置到底部自动加载
        refreshLayout.setRefreshFooter(new IxCircleFooter(this));

        View emptyView = View.inflate(this, R.layout.empty_view, null);
        ImageView imgEmpty = (ImageView) emptyView.findViewById(R.id.iv_empty_background);
        TextView tvEmpty = (TextView) emptyView.findViewById(R.id.tv_empty_text);
        imgEmpty.setImageResource(R.drawable.home_no_class_icon);
        tvEmpty.setText("学校内还没有可以加入的班级哦~");
        loadingPanel.setEmptyView(emptyView);

        classList.setLayoutManager(new LinearLayoutManager(this));
        // The panel acts as a retry button only after a failure. It repeats the last request with
        // the same cursor and page flag, so a failed next page is retried as a next page.
        loadingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (loadingPanel.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                    presenter.getClassList(start, schoolId, isLoadMore);
                }
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String selectedSchool = intent.getStringExtra("select_school");
            schoolId = intent.getStringExtra("school_id");
            if (!TextUtils.isEmpty(selectedSchool)) {
                tvSchoolName.setText("所选学校：" + selectedSchool);
            }
        }

        mAdapter = new ClassInSchoolAdapter(this, classes);
        classList.setAdapter(mAdapter);
        // Training classes are applied to directly, while other classes first need the user to
        // confirm. teacherApplyPresenter is read only at click time, after initData has assigned
        // it below.
        mAdapter.setOnItemClickListener((view, data) -> {
            classEntity = data;
            if (data.training_class) {
                teacherApplyPresenter.teacherApply(data.class_id, 5);
            } else {
                showConfirmDialog(data);
            }
        });

        // The list presenter must exist before the first request. That request passes a null
        // cursor and false, so the full loading panel is shown.
        presenter = new ClassInSchoolPresenter(this);
        addLifeCyclerObserver(presenter);
        presenter.getClassList(start, schoolId, false);

        teacherApplyPresenter = new TeacherApplyPresenter(this);
        addLifeCyclerObserver(teacherApplyPresenter);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Uses the cursor set by the last successful page, so each next page starts after the last
        // class already shown.
        presenter.getClassList(start, schoolId, true);
    }

    private void showConfirmDialog(ClassEntity classEntity) {
        // Confirming sends the same apply call as a training-class click; cancel does nothing and
        // leaves the list as it was.
        mProgressDialog.showDelConfirmDialog(this, "申请加入", "取消", "确认", "申请加入后需通过班主任审核才能进入班级", Color.parseColor("#393C46"), this.toString(),
                new DialogDeleteConfirm.BtnClickListener() {
                    @Override
                    public void onOK() {
                        teacherApplyPresenter.teacherApply(classEntity.class_id, 5);
                    }

                    @Override
                    public void onCancle() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any loading dialog still open from an apply request so it does not outlive the
        // activity.
        if (mProgressDialog != null) {
            mProgressDialog.dissMissLoadingDialog();
        }
    }

    private void showTipDialog() {
        mProgressDialog.showSingleBtnDialog(this, "", "暂不支持添加多个培训班级，\n如需帮助，请微信搜索官方公众号“爱学班班”", "我知道了", ContextCompat.getColor(this, R.color.theme_blue), TAG, new DialogSingleBtn.BtnClickListener() {
            @Override
            public void onOK() {
                mProgressDialog.dissMissSingleBtnDialog();
            }
        });
    }

    @Override
    public void onStartGetClassList(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
        // Only the first page covers the screen with the loading panel; a next-page load shows the
        // footer spinner instead.
        if (!isLoadMore) {
            loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
            loadingPanel.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(loadingPanel, View.VISIBLE);
        }
    }

    @Override
    public void onGetClassListSuccess(boolean isLoadMore, List<ClassEntity> classEntities) {
        // Re-enabled here because a failure turns load-more off.
        refreshLayout.setEnableLoadMore(true);
        this.isLoadMore = isLoadMore;
        if (isLoadMore)
            refreshLayout.finishLoadMore();
        if (classEntities != null && !classEntities.isEmpty()) {
            // A page shorter than 20 entries ends paging. For example, 12 results set
            // no-more-data, while exactly 20 leave it open, and one more request may then come
            // back empty.
            refreshLayout.setNoMoreData(classEntities.size() < 20);
            start = classEntities.get(classEntities.size() - 1).class_id;
            this.classes.addAll(classEntities);
            mAdapter.notifyDataSetChanged();
        }
        // Visibility depends on the whole accumulated list, not on this page. An empty next page
        // keeps the existing classes on screen, while an empty first page shows the no-data view.
        int refreshVisibility = this.classes.isEmpty() ? View.GONE : View.VISIBLE;
        refreshLayout.setVisibility(refreshVisibility);
        VdsAgent.onSetViewVisibility(refreshLayout, refreshVisibility);
        int panelVisibility = this.classes.isEmpty() ? View.VISIBLE : View.GONE;
        loadingPanel.setVisibility(panelVisibility);
        VdsAgent.onSetViewVisibility(loadingPanel, panelVisibility);
        loadingPanel.setLoadingState(this.classes.isEmpty() ? ListEmptyView.LoadingState.NoData : ListEmptyView.LoadingState.Loading);
    }

    @Override
    public void onGetClassListFailed(int errorNo, String errorMsg) {
        // Ends the footer animation after 300 ms, and the failure panel is then shown even when
        // earlier pages are listed. Load-more stays off until a later success re-enables it, so
        // the panel click is the retry path.
        if (isLoadMore)
            refreshLayout.finishLoadMore(300, true, true);
        loadingPanel.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(loadingPanel, View.VISIBLE);
        refreshLayout.setEnableLoadMore(false);
        loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed);
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(errorMsg);
        }
    }

    @Override
    public void onStartApply() {
        mProgressDialog.showLoadingDialog(this, "正在申请");
    }

    @Override
    public void onApplySuccess(String data) {
        t("join_class");
        mProgressDialog.dissMissLoadingDialog();
        // Training-class joins succeed at once, while other classes wait for approval, so the
        // toast text differs.
        if (classEntity != null && classEntity.training_class) {
            ToastUtils.showIconCenter(R.drawable.toast_suss, "加入班级成功");
        } else {
            ToastUtils.showIconCenter(R.drawable.toast_suss, "申请成功，待审核");
        }
        // Posts a plain string event so listeners reload their class list, then opens MainActivity
        // and closes this screen.
        EventBus.getDefault().post("reload_classlist");
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onApplyFailed(int errorNo, String errorMsg) {
        mProgressDialog.dissMissLoadingDialog();
        // Error number 10026 gets the single-button tip dialog; any other error is shown as a
        // toast with the server message.
        if (errorNo == 10026) {
            showTipDialog();
        } else {
            ToastUtils.showIconCenter(R.drawable.toast_false, errorMsg);
        }
    }
}
