package com.renroria.bbteacher.ui.activitys.home;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.dialogs.SelectDialog;
import com.hhixtech.lib.event.DynamicEvent;
import com.hhixtech.lib.imagepicker.view.NormalItemDecoration;
import com.hhixtech.lib.reconsitution.entity.DynamicBean;
import com.hhixtech.lib.reconsitution.entity.NoticeDetailEntity;
import com.hhixtech.lib.reconsitution.entity.PTSelectBean;
import com.hhixtech.lib.reconsitution.entity.TodosBean;
import com.hhixtech.lib.reconsitution.present.pt.PTContract;
import com.hhixtech.lib.reconsitution.present.pt.PTSubmitSelectPresenter;
import com.hhixtech.lib.reconsitution.present.pt.TodoListPresenter;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.refresh.IxCircleFooter;
import com.hhixtech.lib.views.refresh.IxCircleHeader;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.adapter.TodoAdapter;
import com.pt.common.PTChooseSelectAdapter;
import com.pt.common.PTNoticeDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TodoListActivity extends BaseContentActivity implements PTContract.ITodoList<TodosBean>
        , TodoAdapter.OnItemViewClickListener<DynamicBean>, PTContract.IPTCommitSelectView<String>, OnRefreshListener {
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView recyclerView;

    private TodoListPresenter todoListPresenter;
    private TodoAdapter todoAdapter;
    /**
     * Treated items, always preceded at index 0 by a header bean whose ann_id is -1 whenever the
     * list is non-empty.
     */
    private List<DynamicBean> treated = new ArrayList<>();
    private List<DynamicBean> unTreated = new ArrayList<>();
    private List<DynamicBean> all = new ArrayList<>();
    private PTSubmitSelectPresenter selectPresenter;
    /**
     * Ann id of the last clicked item, read later by onPTCommitSelectSuccess to find which item to
     * move.
     */
    private int currentAnnId;

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    /**
     * Empty-state view for this screen, pairing the no-backlog image with a message.
     */
    @Override
    protected View getCustomRootEmptyView() {
        View EmptyView = View.inflate(this, R.layout.empty_view, null);

        ImageView ivBackground = (ImageView) EmptyView.findViewById(R.id.iv_empty_background);
        TextView text = EmptyView.findViewById(R.id.tv_empty_text);
        ivBackground.setBackgroundResource(R.drawable.no_backlog_icon);
        text.setText("暂时还没有待处理的消息哦～");

        return EmptyView;
    }

    @Override
    protected int getRealContentId() {
        return R.layout.activity_todo_list;
    }

    @Override
    protected OnStateViewClickListener onStateViewClickListener() {
        return new OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                // Retries with isRefresh true, so startGetTodoList skips the loading state and the
                // lists are cleared before the new data is added.
                todoListPresenter.getTodoList(true);
            }
        };
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName("待办消息");
        mPageTitle.hideMoreBtn();

        refreshLayout.setRefreshHeader(new IxCircleHeader(this));
        refreshLayout.setRefreshFooter(new IxCircleFooter(this));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableRefresh(true);
        // Only pull-down refresh is enabled; getTodoList takes no page argument, so each fetch
        // returns the whole list.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        todoListPresenter = new TodoListPresenter(this);
        this.addLifeCyclerObserver(todoListPresenter);
        // The first load passes false, so the loading state is shown and the success path appends
        // to the still-empty lists.
        todoListPresenter.getTodoList(false);

        selectPresenter = new PTSubmitSelectPresenter(this);
        addLifeCyclerObserver(selectPresenter);

        // The adapter wraps `all` itself, which is why later updates mutate it and call
        // notifyDataSetChanged.
        todoAdapter = new TodoAdapter(all, this);
        todoAdapter.setOnItemViewClickListener(this);
        recyclerView.setAdapter(todoAdapter);
    }

    /**
     * Delivered on the main thread, so the list changes in refreshListData happen on the UI
     * thread.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onDynamicEvent(DynamicEvent event) {
        refreshListData(StringUtils.stringToInt(event.mId), event.mAction);
    }


    /**
     * Moves one untreated item to treated only when the action fits the item's mode: a read event
     * for a reply == 0 item, or a reply event for a reply == 1 item. For example, a read event for
     * ann_id 5 whose reply is 1 leaves it untreated until a receipt is submitted. An annId of 0 is
     * ignored.
     */
    private void refreshListData(int annId, DynamicEvent.Action mAction) {
        if (annId != 0) {
            DynamicBean treatedBean = null;
            // Keeps scanning after a match, so if ids repeat, the last matching bean is used.
            for (DynamicBean dynamicBean : unTreated) {
                if (annId == dynamicBean.getAnn_id()) {
                    treatedBean = dynamicBean;
                }
            }
            if (treatedBean != null && unTreated.contains(treatedBean)
                    && ((mAction == DynamicEvent.Action.read && treatedBean.getReply() == 0) ||
                    (mAction == DynamicEvent.Action.reply && treatedBean.getReply() == 1))) {
                //待处理变为已处理
                treatedBean.hasTreated = true;
                unTreated.remove(treatedBean);
                // A non-empty treated list already starts with the header, so inserting at index 1
                // puts the newly handled item directly under it.
                if (!treated.isEmpty()) {
                    treated.add(1, treatedBean);
                } else {
                    // First treated item: create the ann_id -1 header before it so the treated
                    // section still has its label.
                    DynamicBean treatHeaderBean = new DynamicBean();
                    treatHeaderBean.setAnn_id(-1);
                    treated.add(treatHeaderBean);
                    treated.add(treatedBean);
                }
                //重新排列，刷新布局
                all.clear();
                all.addAll(unTreated);
                all.addAll(treated);
                todoAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        todoListPresenter.getTodoList(true);
    }

    @Override
    public void startGetTodoList(boolean isRefresh) {
        // A pull or retry refresh keeps the current content visible; only the initial load
        // switches to the loading state.
        if (!isRefresh) {
            changeToLoadingState();
        }
    }

    @Override
    public void getTodoListSuccess(boolean isRefresh, TodosBean data) {
        // With null data the lists stay as they were, but the refresh animation still stops and
        // the state view is updated.
        if (data != null) {
            // Only refreshes clear the lists; the initial load (isRefresh false) starts from the
            // empty lists created with the fields.
            if (isRefresh) {
                all.clear();
                treated.clear();
                unTreated.clear();
            }
            if (data.untreated != null) {
                unTreated.addAll(data.untreated);
            }
            if (data.treated != null) {
                //添加已处理的标签
                for (DynamicBean dynamicBean : data.treated) {
                    dynamicBean.hasTreated = true;
                }
                // The header is added whenever the treated array is present, even if it holds no
                // items.
                DynamicBean treatHeaderBean = new DynamicBean();
                treatHeaderBean.setAnn_id(-1);
                treated.add(treatHeaderBean);
                treated.addAll(data.treated);
            }
            all.addAll(unTreated);
            all.addAll(treated);
            todoAdapter.notifyDataSetChanged();
        }
        refreshLayout.finishRefresh();
        // The empty view is shown only when neither section contributed any entry, header
        // included.
        changeToSuccessState(all.isEmpty());
    }

    @Override
    public void getTodoListFailed(int errorCode, String errorMsg) {
        // Stops the pull animation and switches to the fail state, whose retry click calls
        // getTodoList(true) again.
        refreshLayout.finishRefresh();
        changeToFailState();
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(errorMsg);
        }
    }

    @Override
    public void onItemViewClick(View view, DynamicBean data) {
        // Recorded on every click, because a later commit success has no other reference to the
        // chosen item.
        currentAnnId = data.getAnn_id();
        // Only the operation button on an item that expects a reply opens the receipt choices. A
        // reply == 1 item with null selects does nothing. Every other click opens the detail page.
        if (view.getId() == R.id.tv_operation && data.getReply() == 1) {
            if (data.selects != null) {
                // Converts each notice select option into the PTSelectBean form that
                // PTChooseSelectAdapter displays.
                ArrayList<PTSelectBean> list = new ArrayList<>();
                for (NoticeDetailEntity.SelectBean selectBean : data.selects) {
                    PTSelectBean bean = new PTSelectBean();
                    bean.setId(selectBean.id);
                    bean.setContent(selectBean.content);
                    bean.setNum(selectBean.num);
                    list.add(bean);
                }
                showSelectionsDialog(new PTChooseSelectAdapter(TodoListActivity.this, list), currentAnnId + "");
            }
        } else {
            // The detail page needs both the notice id and the child's user id, each passed as a
            // string, so items without a user are not opened.
            if (data.getUser() != null) {
                startActivity(new Intent(this, PTNoticeDetailActivity.class)
                        .putExtra("notify_id", currentAnnId + "")
                        .putExtra("child_uid", data.getUser().user_id + ""));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any select or loading dialog still showing when the activity goes away.
        if (mProgressDialog != null) {
            mProgressDialog.dismissSelectDialog();
            mProgressDialog.dissMissLoadingDialog();
        }
    }

    /**
     * Two steps guard a submission that can't be undone: pick an option, then confirm. Only the
     * confirm's OK sends the choice for annId.
     */
    private void showSelectionsDialog(final PTChooseSelectAdapter adapter, final String annId) {
        mProgressDialog.showSelectDialog(this, "请选择回执", adapter, new NormalItemDecoration(0, 1, false, true, false, Color.parseColor("#EFF0F4")),
                new SelectDialog.SelectClickListener() {
                    @Override
                    public void onSureClick() {
                        mProgressDialog.dismissSelectDialog();
                        //二次确认弹窗
                        mProgressDialog.showDelConfirmDialog(TodoListActivity.this, "提交回执", "取消", "确定",
                                "提交后不可修改，你确定要提交吗？", Color.parseColor("#393C46"), this.toString(), new DialogDeleteConfirm.BtnClickListener() {
                                    @Override
                                    public void onOK() {
                                        // If no option was picked, nothing is submitted.
                                        if (adapter.getSelectData() != null) {
                                            selectPresenter.commitSelect(adapter.getSelectData().getId(), annId, "");
                                        }
                                    }

                                    @Override
                                    public void onCancle() {

                                    }
                                });

                    }

                    @Override
                    public void onCancelClick() {
                        mProgressDialog.dismissSelectDialog();
                    }
                }, false);
    }

    @Override
    public void onStartPTCommitSelect() {
        mProgressDialog.showLoadingDialog(this, "正在提交");
    }

    @Override
    public void onPTCommitSelectSuccess(String data) {
        // Reuses the event path with the reply action, so the submitted reply == 1 item moves to
        // the treated section without a refetch.
        refreshListData(currentAnnId,DynamicEvent.Action.reply);
        mProgressDialog.dissMissLoadingDialog();
        ToastUtils.showIconCenter(R.drawable.toast_suss, "提交成功");
    }

    @Override
    public void onPTCommitSelectFailed(int errorCode, String errorMsg) {
        // On failure the item stays untreated; the toast is skipped if the server gave no message.
        mProgressDialog.dissMissLoadingDialog();
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showIconCenter(R.drawable.toast_false, errorMsg);
        }
    }

}
