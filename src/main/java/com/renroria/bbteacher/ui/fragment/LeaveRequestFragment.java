/*
 * Shows a paged list of leave requests for one status, optionally limited to one class, and lets
 * the user call the requester, approve a request, or reject it with a reason. newInstance stores
 * the arguments, and onCreate reads them back. onCreateView binds the views, sets up the list and
 * the refresh layout, then starts loading the first page. Pull-to-refresh, load-more, the retry
 * panel and refreshData each reset or advance curPage before calling getRequestDataFromServer,
 * whose callback fills mDatas, the list the adapter shares. A button tap on a row stores that
 * entry in currentRequestEntity, which the reject dialog reads when posting; a successful reply
 * removes the entry locally and posts reload events.
 */
package com.renroria.bbteacher.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.hhixtech.lib.base.BaseFragment;
import com.hhixtech.lib.dialogs.CustomDialog;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.utils.SoftInputUtil;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.ListEmptyView;
import com.hhixtech.lib.views.refresh.IxCircleFooter;
import com.hhixtech.lib.views.refresh.IxCircleHeader;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.LeaveRequestEntity;
import com.renroria.bbteacher.ui.adapter.RequestAdapter;
import com.renroria.bbteacher.ui.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LeaveRequestFragment extends BaseFragment {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.loading_panel)
    ListEmptyView loadingPanel;
    /**
     * Status filter sent as the "status" query parameter; it defaults to 1 and is replaced by the
     * "type_request" argument in onCreate.
     */
    private int type = 1;

    /**
     * Page index starting at 1, sent as "curpage". A full reload resets it to 1, load-more
     * increments it before the request, and onFailure rolls that increment back.
     */
    private int curPage = 1;
    /**
     * The adapter is built once on this very list in initData, so the code changes it in place
     * with clear, addAll and remove, then calls notifyDataSetChanged, and never reassigns it.
     */
    private List<LeaveRequestEntity> mDatas = new ArrayList<>();
    private RequestAdapter mAdapter;

    //reject dialog
    private CustomDialog mCustomDialog;
    /**
     * Reason field of the reject dialog; it stays null until the dialog is first built, hence the
     * null check after a successful reply.
     */
    private EditText input_content;

    //当前选中的请假数据
    private LeaveRequestEntity currentRequestEntity;
    private static final String CLASS_ID="class_id";
    /**
     * Optional class filter; when it is empty or null, the "cid" parameter is left out of the
     * request.
     */
    private String classId="";

    /**
     * Passes the status filter and class id through the arguments Bundle, which Android keeps when
     * it recreates the fragment.
     */
    public static LeaveRequestFragment newInstance(int type,String classId) {
        LeaveRequestFragment fragment = new LeaveRequestFragment();
        Bundle args = new Bundle();
        args.putInt("type_request", type);
        args.putString(CLASS_ID,classId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, the defaults stay: type 1 and an empty classId.
        if (bundle != null) {
            type = bundle.getInt("type_request");
            classId=bundle.getString(CLASS_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leave_request, container, false);
        ButterKnife.bind(this, view);
        // ButterKnife must bind the views on the line above before this runs, because both setup
        // and the first load use loadingPanel and refreshLayout.
        initView();
        initData();
        return view;
    }

    private void initView() {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setSmoothScrollbarEnabled(true);
        llm.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(llm);

        loadingPanel.setEmptyBackResource(R.drawable.no_leave_icon);
        loadingPanel.setEmptyText(getString(R.string.no_leave_request));
        // Clicks retry only while the panel is in the Failed state; an empty or loading panel
        // ignores them.
        loadingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loadingPanel.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                    curPage = 1;
                    getRequestDataFromServer(1);
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
                }
            }
        });

        initRefresh();
    }

    private void initRefresh() {
        refreshLayout.setRefreshHeader(new IxCircleHeader(getActivity()));
        refreshLayout.setRefreshFooter(new IxCircleFooter(getActivity()));
        // Load-more runs only on an explicit pull, not when the list is scrolled to its end.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                curPage = 1;
                getRequestDataFromServer(2);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With nothing loaded there is no page to continue from, so the pull requests
                // nothing.
                if(null==mDatas||mDatas.isEmpty()) return;
                // Incrementing first makes the request fetch the next page; onFailure undoes this
                // for loadType 3.
                curPage++;
                getRequestDataFromServer(3);
            }
        });
    }

    private void initData() {
        mDatas.clear();
        // Because the adapter holds the mDatas instance itself, every later change to mDatas shows
        // up after notifyDataSetChanged.
        mAdapter = new RequestAdapter(mDatas, mOnItemClickListener);
        recyclerView.setAdapter(mAdapter);

        curPage = 1;
        getRequestDataFromServer(1);
    }

    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Ignores positions outside the current list, such as a click on a row whose data has
            // since changed.
            if (mDatas == null || position < 0 || position >= mDatas.size()) return;
            currentRequestEntity = mDatas.get(position);
            if (currentRequestEntity == null) return;
            switch (view.getId()) {
                case R.id.call:
                    t("leave_call");
                    // ACTION_DIAL opens the dialer with the requester's number filled in; the user
                    // still places the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+currentRequestEntity.pcinfo.mobile));
                    startActivity(intent);
                    break;
                case R.id.approve:
                    // The result code is "2" for approve and "3" for reject; only a reject carries
                    // a reason.
                    postRequestReplyToServer(currentRequestEntity.n_id, "2", "");
                    break;
                case R.id.reject:
                    SoftInputUtil.showKeyboard(view);
                    showRejectInputDialog();
                    break;
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }
    };

    private void showRejectInputDialog() {
        // The dialog is built once and reused. Its listeners read currentRequestEntity when
        // clicked, so each reopening acts on the row clicked most recently.
        if (mCustomDialog == null) {
            View rejectInputView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_leave_reject, null);
            TextView btn_cancel = rejectInputView.findViewById(R.id.cancel);
            TextView btn_confirm = rejectInputView.findViewById(R.id.confirm);
            input_content = rejectInputView.findViewById(R.id.content);
            TextView left_number = rejectInputView.findViewById(R.id.left_number);
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the reason as typed, without trimming, even though the counter checks
                    // the trimmed length.
                    postRequestReplyToServer(currentRequestEntity.n_id, "3", input_content.getText().toString());
                    SoftInputUtil.hiderKeyboard(input_content);
                    mCustomDialog.dismiss();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoftInputUtil.hiderKeyboard(input_content);
                    mCustomDialog.dismiss();
                }
            });
            input_content.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Counts the trimmed text. For example, three spaces show 0/50 and disable
                    // confirm; 51 characters show 51/50 and also disable it; 12 characters enable
                    // it.
                    String content = input_content.getText().toString().trim();
                    int length = content.length();
                    left_number.setText(length + "/50");
                    if (length == 0 || length > 50) {
                        btn_confirm.setEnabled(false);
                        btn_confirm.setAlpha(0.5f);
                    } else {
                        btn_confirm.setEnabled(true);
                        btn_confirm.setAlpha(1.0f);
                    }
                }
            });

            mCustomDialog = new CustomDialog(getActivity(), R.style.Theme_Dialog);
            mCustomDialog.setContentView(rejectInputView);
            Window window = mCustomDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Places the dialog full-width at the bottom of the screen; ADJUST_PAN shifts the
                // window so the keyboard does not cover the input.
                lp.gravity = Gravity.BOTTOM;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                mCustomDialog.getWindow().setAttributes(lp);
                mCustomDialog.getWindow().setWindowAnimations(R.style.shotcutDialogAnimation);
                mCustomDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                mCustomDialog.setCanceledOnTouchOutside(true);
            }
        }

        // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices check
        // only isFinishing. Showing a dialog over a finished activity would fail with a bad window
        // token.
        boolean isDestroyed=false;
        if(null!=getActivity()&&Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isDestroyed=getActivity().isDestroyed();
        }

        if(null==getActivity()||isDestroyed||getActivity().isFinishing()){
            return;
        }

        mCustomDialog.show();
    }

    /**
     * Public entry point for a full reload from page 1, reported to the refresh layout as a
     * pull-to-refresh (loadType 2).
     */
    public void refreshData() {
        curPage = 1;
        getRequestDataFromServer(2);
    }

    /**
     * loadType goes to finishRefresh, so the indicator that started the request is the one
     * stopped; onFailure also uses it to decide on the page rollback.
     */
    public void getRequestDataFromServer(final int loadType) {
        // The panel is shown at the start of a request only while the list is empty, so the
        // failure check below shows the error only over an empty page.
        if (mDatas.isEmpty()) {
            loadingPanel.setVisibility(View.VISIBLE);
        }

        Map<String, String> requestParams = new HashMap<>();
        // The page size of 20 must match the threshold of 20 in onSuccess, which decides whether
        // more pages exist.
        requestParams.put("status", String.valueOf(type));
        requestParams.put("limit", String.valueOf(20));
        requestParams.put("curpage", String.valueOf(curPage));
        if(!TextUtils.isEmpty(classId)){
            requestParams.put("cid",classId);
        }
        mCommCall = HttpApiUtils.get("v1/api/note/notestea", requestParams, new ResultCallBack() {
            @Override
            public void onSuccess(String action, String data, String message) {
                if (!StringUtils.isEmpty(data)) {
                    List<LeaveRequestEntity> tmpDatas = JSONObject.parseArray(data, LeaveRequestEntity.class);
                    // Page 1 replaces the whole list; later pages append to it.
                    if (curPage == 1) {
                        mDatas.clear();
                    }
                    // A short page marks the end. For example, 13 items on page 2 set
                    // no-more-data, while exactly 20 items keep load-more enabled even if the next
                    // page comes back empty.
                    finishRefresh(loadType, tmpDatas.size() >= 20 ? false : true);
                    mDatas.addAll(tmpDatas);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // An empty response also counts as the end of the list.
                    finishRefresh(loadType, true);
                }
                // Chooses between the list and the NoData panel based on the merged list, not on
                // this page alone.
                if (null == mDatas || mDatas.isEmpty()) {
                    refreshLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);

                    loadingPanel.setVisibility(View.VISIBLE);
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
                } else {
                    refreshLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);

                    loadingPanel.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg, Throwable t, ProxyInfo desc) {
                // Passing false leaves further loading allowed, so the user can pull again after
                // an error.
                finishRefresh(loadType, false);
                // Undoes the increment from onLoadMore so the next pull retries the same page; for
                // example, a failed page 3 sets curPage back to 2.
                if (loadType == 3 && curPage > 1) {
                    curPage--;
                }
                ToastUtils.show(error_msg);

                //页面没有数据的时候显示加载错误
                if (loadingPanel.getVisibility() == View.VISIBLE) {
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed);
                    loadingPanel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (loadingPanel.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                                curPage = 1;
                                getRequestDataFromServer(1);
                                loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
                            }
                        }
                    });
                }
            }
        });
    }

    // loadType: 1 首次加载, 2 下拉刷新, 3 上拉加载更多
    private void finishRefresh(int loadType, boolean noData) {
        // For the first load and pull-to-refresh, the no-more-data flag is set either way, so a
        // refresh that returns a full page enables load-more again.
        if (loadType == 2 || loadType == 1) {
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(noData);
            if (noData) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else if (loadType == 3) {
            // For load-more, a short page ends with the no-more-data footer; otherwise the footer
            // resets, ready for the next pull.
            if(noData) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }else{
                refreshLayout.finishLoadMore();
            }
        }
    }

    /**
     * reply_id is sent as "noteid" and reply_action as "result"; reply_reason is sent only when
     * the action is "3".
     */
    public void postRequestReplyToServer(final String reply_id, final String reply_action, final String reply_reason) {
        mProgressDialog.showProgressDialog((AppCompatActivity) getActivity(), TAG);
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("noteid", reply_id);
        requestParams.put("result", reply_action);
        if ("3".equals(reply_action)) {
            requestParams.put("reason", reply_reason);
        }
        mCommCall = HttpApiUtils.post("v1/api/note/marknote", requestParams, new ResultCallBack() {
            @Override
            public void onSuccess(String action, String data, String message) {
                // Clears the reason so the reused dialog opens blank next time.
                if (null != input_content) {
                    input_content.setText("");
                }
                mProgressDialog.dissMissProgressDialog();
                // These string events tell EventBus subscribers that the request lists and class
                // lists should reload.
                EventBus.getDefault().post("change_leave_request");
                EventBus.getDefault().post("reload_classlist");
                EventBus.getDefault().post("reload_myclasslist");
                //将当前数据从列表中移除
                for (int i = 0; i < mDatas.size(); i++) {
                    // Removes the entry with the replied id, so the row disappears without
                    // reloading from the server.
                    if (mDatas.get(i).n_id.equals(reply_id)) {
                        mDatas.remove(i);
                        mAdapter.notifyDataSetChanged();
                        // When the last row is removed, the NoData panel replaces the list, the
                        // same view a load with no results shows.
                        if (mDatas.isEmpty()) {
                            loadingPanel.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                            loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg, Throwable t, ProxyInfo desc) {
                mProgressDialog.dissMissProgressDialog();
                ToastUtils.show(error_msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog before the fragment is destroyed, so its window does not outlive
        // the fragment's activity.
        if (null != mCustomDialog && mCustomDialog.isShowing()) {
            mCustomDialog.dismiss();
            mCustomDialog = null;
        }
        super.onDestroy();
    }
}
