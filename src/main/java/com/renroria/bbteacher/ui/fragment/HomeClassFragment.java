/*
 * Shows the teacher's classes in a pull-to-refresh RecyclerView, with a ListEmptyView covering the
 * loading, failed and no-data states. initView wires the views, creates ClassListPresenter and
 * starts the first load. The presenter answers through onGetClassesSuccess or onGetClassesFailed,
 * which switch visibility between the empty panel and the refresh layout and copy results into
 * mDatas. Reloads come from pull-to-refresh, a tap on the failed panel, or a "reload_classlist"
 * event-bus string. One popup field is shared by the first-visit guide and the create/join menu.
 */
package com.renroria.bbteacher.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hhixtech.lib.base.BaseFragment;
import com.hhixtech.lib.entity.NewClassEntity;
import com.hhixtech.lib.utils.AppUtil;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ScreenUtils;
import com.hhixtech.lib.utils.SharedPreferencesUtil;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.CustomPopWindow;
import com.hhixtech.lib.views.ListEmptyView;
import com.hhixtech.lib.views.refresh.IxCircleHeader;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.presenter.ClassContract;
import com.renroria.bbteacher.presenter.ClassListPresenter;
import com.renroria.bbteacher.ui.activitys.classinfo.HomeClassInfoActivity;
import com.renroria.bbteacher.ui.activitys.classinfo.InviteClassMemberActivity;
import com.renroria.bbteacher.ui.activitys.classinfo.JoinClassActivity;
import com.renroria.bbteacher.ui.activitys.classinfo.LookClassMembersActivity;
import com.renroria.bbteacher.ui.activitys.login.PerfectCreateClassActivity;
import com.renroria.bbteacher.ui.adapter.HomeClassListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description  班级列表view
 */


public class HomeClassFragment extends BaseFragment implements ClassContract.IMyClassListView<List<NewClassEntity>>,
        ClassContract.IClassMembersView<String> {

    private static final String ARG_COLUMN_TITLE = "arg_column_title";

    @BindView(R.id.loading_panel)
    ListEmptyView loadingPanel;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.class_title)
    LinearLayout classTitle;
    @BindView(R.id.iv_class_create)
    ImageView ivCreate;

    private HomeClassListAdapter homeClassListAdapter;
    /**
     * The same list instance is handed to the adapter, so results are copied into it in place;
     * assigning a new list here later would leave the adapter showing the old one.
     */
    private List<NewClassEntity> mDatas = new ArrayList<>();
    private Unbinder unbinder;
    /**
     * Holds whichever popup was built last, either the guide or the create/join menu, so every
     * dismiss call acts only on that one.
     */
    private CustomPopWindow mCustomPopWindow;
    private ClassListPresenter classListPresenter;

    public HomeClassFragment() {
    }

    public static HomeClassFragment newInstance(String title) {
        HomeClassFragment fragment = new HomeClassFragment();
        Bundle args = new Bundle();
        args.putString(ARG_COLUMN_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    /**
     * Priority 1 delivers the event to this subscriber ahead of lower-priority subscribers in the
     * same thread mode; any string other than "reload_classlist" is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void refreshPage(String event) {
        if ("reload_classlist".equals(event)) {
            getClassDataFromServer();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_class, container, false);
        // Binding must come before initView, which reads the bound fields; the unbinder is kept so
        // onDestroyView can clear them.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // The empty view is inflated without a parent and handed to loadingPanel as its no-data
        // content; its two action buttons share onClickListener, which routes by view id.
        View emptyView = View.inflate(requireActivity(), R.layout.empty_view, null);
        ImageView ivEmptyIcon = emptyView.findViewById(R.id.iv_empty_background);
        TextView tvEmptyTxt = emptyView.findViewById(R.id.tv_empty_text);
        TextView tvEmptyAction1 = emptyView.findViewById(R.id.tv_empty_action);
        TextView tvEmptyAction2 = emptyView.findViewById(R.id.tv_empty_action2);

        ivEmptyIcon.setBackgroundResource(R.drawable.no_class_icon);
        tvEmptyTxt.setText(getString(R.string.noclass_tips));
        tvEmptyAction1.setVisibility(View.VISIBLE);
        tvEmptyAction2.setVisibility(View.VISIBLE);
        tvEmptyAction1.setText("创建班级");
        tvEmptyAction2.setText("加入班级");

        tvEmptyAction1.setOnClickListener(onClickListener);
        tvEmptyAction2.setOnClickListener(onClickListener);

        loadingPanel.setEmptyView(emptyView);
        // Pads the title row down by the action bar height.
        classTitle.setPadding(0, ScreenUtils.getActionBarHeight(app), 0, 0);
        refreshLayout.setRefreshHeader(new IxCircleHeader(getActivity()));
        // Only pull-down refresh is enabled, because the whole class list comes back in one
        // request with no paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getClassDataFromServer();
            }
        });

        classListPresenter = new ClassListPresenter(this);
        // Registering the presenter as a lifecycle observer ties it to this fragment's lifecycle.
        addLifeCyclerObserver(classListPresenter);

        homeClassListAdapter = new HomeClassListAdapter(requireActivity(), mDatas);
        rvList.setLayoutManager(new LinearLayoutManager(requireActivity()));
        rvList.setAdapter(homeClassListAdapter);
        loadingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the Failed state retries; taps while Loading or NoData do nothing, so
                // repeated taps during a load do not send extra requests.
                if (loadingPanel.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                    getClassDataFromServer();
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
                }
            }
        });

        // Appends a 48dp blank footer in the page background colour after the last class row.
        RecyclerView.LayoutParams layoutParams;
        View view = new View(requireActivity());
        view.setBackgroundColor(ContextCompat.getColor(app, R.color
                .global_bg));
        layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DensityUtils
                .dp2px(app, 48.0F));
        view.setLayoutParams(layoutParams);
        homeClassListAdapter.setFooterView(view);

        homeClassListAdapter.setOnItemClickListener(new HomeClassListAdapter.OnItemClickListener<NewClassEntity>() {
            @Override
            public void onItemClick(View view, NewClassEntity data) {
                // real_student_count is filled from counts.student_count, or 0 when counts is
                // null, before the entity is put into any intent below.
                data.real_student_count = data.counts != null ? data.counts.student_count : 0;
                if (view.getId() == R.id.tv_invitation) {
                    t("class_button_yq");
                    // Virtual classes cannot invite members, so only a toast is shown and no
                    // screen opens.
                    if (data.virtual) {//虚拟班级
                        ToastUtils.show("请创建真实班级后使用此功能");
                    } else {
                        Intent intent = new Intent(getActivity(), InviteClassMemberActivity.class);
                        intent.putExtra("class_entity", data);
                        startActivity(intent);
                    }

                } else if (view.getId() == R.id.root_view) {
                    t("class_button_class");
                    // Only user_class_status 1 opens class details; any other value shows the
                    // toast and returns. The members button below uses the same check.
                    if (data.user_class_status != 1) {
                        ToastUtils.show("班主任通过后才能查看班级详情哦~");
                        return;
                    }

                    Intent intent = new Intent();
                    intent.putExtra("class_entity", data);
                    intent.putExtra("class_id", data.class_id);
                    intent.putExtra("class_uid", data.owner_id);
                    intent.setClass(requireActivity(), HomeClassInfoActivity.class);
                    startActivity(intent);

                } else if (view.getId() == R.id.tv_see_members) {
                    t("class_button_chakan");
                    if (data.user_class_status != 1) {
                        ToastUtils.show("班主任通过后才能查看班级详情哦~");
                        return;
                    }
                    Intent intent = new Intent(requireActivity(), LookClassMembersActivity.class);
                    intent.putExtra("class_entity", data);
                    startActivity(intent);
                }
            }

        });

        ivCreate.setOnClickListener(onClickListener);

        // Starting state: panel visible and loading, list hidden until the first successful result
        // swaps them.
        loadingPanel.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
        getClassDataFromServer();
        // Posted so it runs after ivCreate is attached and laid out, because the guide popup is
        // anchored to it with showAsDropDown.
        ivCreate.post(new Runnable() {
            @Override
            public void run() {
                showClassCreateGuidePopWindow();
            }
        });
    }

    private void showPopTopWithDarkBg() {
        View contentView = LayoutInflater.from(requireActivity()).inflate(R.layout
                .classes_pop_menu, null);
        contentView.findViewById(R.id.menu1).setOnClickListener(onClickListener);
        contentView.findViewById(R.id.menu2).setOnClickListener(onClickListener);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(requireActivity())
                .setView(contentView)
                .enableBackgroundDark(false)
                .setBgDarkAlpha(0.5f)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create();
        mCustomPopWindow.showAsDropDown(ivCreate, 0, 0);
    }

    private void showClassCreateGuidePopWindow() {
        // The flag key joins user id, a fixed text and the app version name with no separator, so
        // the guide shows once per user per app version; with no mUser it shows on every visit and
        // nothing is saved.
        boolean isShowGuide = true;
        if (mUser != null) {
            isShowGuide = SharedPreferencesUtil.getBooleanValue(app, mUser.user_id + "first_in_class_list" + AppUtil.getVersionName(app), true);
        }
        // The posted runnable may run after the fragment has left its activity, so a null activity
        // skips the guide.
        if (isShowGuide && getActivity() != null) {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_class_guide, null);
            ((TextView) contentView.findViewById(R.id.tv_pop)).setText("点击这里可以创建或加入班级哦~");
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCustomPopWindow != null) {
                        mCustomPopWindow.dissmiss();
                    }
                }
            });
            mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                    .setView(contentView)
                    .enableBackgroundDark(false)
                    .setFocusable(true)
                    .setOutsideTouchable(true)
                    .create();
            mCustomPopWindow.showAsDropDown(ivCreate, 0, 0);
            if (mUser != null)
                SharedPreferencesUtil.saveValue(app, mUser.user_id + "first_in_class_list" + AppUtil.getVersionName(app), false);
        }
    }

    @Override
    public void onStartGetClasses() {

    }

    @Override
    public void onGetClassesSuccess(List<NewClassEntity> temps) {
        // refreshLayout is null after onDestroyView unbinds, so results arriving once the view is
        // gone are dropped here.
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.finishRefresh();
        // A null or empty result shows the NoData panel; mDatas keeps its previous contents but
        // stays hidden.
        if (temps == null || temps.isEmpty()) {
            loadingPanel.setVisibility(View.VISIBLE);
            loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
            refreshLayout.setVisibility(View.GONE);
        } else {
            loadingPanel.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            // Clearing and refilling the adapter's own list, then notifying, replaces the whole
            // list; no per-item diff is made.
            mDatas.clear();
            mDatas.addAll(temps);
            homeClassListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetClassesFailed(int errorCode, String errorMsg) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            ToastUtils.show(errorMsg);
            // If the list is already on screen, a failure only toasts and ends the refresh,
            // leaving the previous data visible; the panel shows Failed only when it is the
            // visible view.
            if (loadingPanel.getVisibility() == View.VISIBLE)
                loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed);
        }

    }

    @Override
    public void onStartGetClassMembers() {

    }

    @Override
    public void onGetClassMembersSuccess(String s) {

    }

    @Override
    public void onGetClassMembersFailed(int errorCode, String errorMsg) {

    }

    /**
     * Handles the create icon, both empty-view actions and both menu popup items, chosen by view
     * id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_class_create:
                    showPopTopWithDarkBg();
                    break;
                // menu1 has no break: after dismissing the popup it falls through to the
                // tv_empty_action case, so both start PerfectCreateClassActivity; menu2 falls
                // through to the join case the same way.
                case R.id.menu1:
                    if (mCustomPopWindow != null) {
                        mCustomPopWindow.dissmiss();
                    }
                case R.id.tv_empty_action:
                    t("class_button_create");
                    Intent intent = new Intent(getActivity(), PerfectCreateClassActivity.class);
                    startActivity(intent);
                    break;
                case R.id.menu2:
                    if (mCustomPopWindow != null) {
                        mCustomPopWindow.dissmiss();
                    }
                case R.id.tv_empty_action2:
                    t("class_button_join");
                    Intent intent2 = new Intent(getActivity(), JoinClassActivity.class);
                    startActivity(intent2);
                    break;
            }
        }
    };

    /**
     * classListPresenter is created in initView, so this needs the view to have been created
     * first.
     */
    public void getClassDataFromServer() {
        classListPresenter.getMyClassList();
    }

    /**
     * Unbinding nulls the view fields that the presenter callbacks test; the popup is dismissed so
     * it does not outlive the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (mCustomPopWindow != null) {
            mCustomPopWindow.dissmiss();
        }
    }
}
