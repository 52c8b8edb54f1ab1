/*
 * Shows a list of extra apps and opens the one the user taps. MoreAppsPresenter, registered as a
 * lifecycle observer, loads the list and reports back through onStartGetMoreApp,
 * onGetMoreAppSuccess and onGetMoreAppFailed. Those callbacks fill the one list shared with the
 * adapter and switch between the RecyclerView and a loading panel that shows loading, no-data or
 * failed, and that retries when tapped. A tap is routed by module and URL. Modules 9 and 14 first
 * fetch a token and then open a web page with it. A face-collection URL fetches the user's
 * head-photo state and opens FaceRecordActivity. Anything else opens the URL in WebViewActivity.
 */
package com.renroria.bbteacher.ui.activitys.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.face.FaceRecordActivity;
import com.hhixtech.lib.face.UploadFaceUtil;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.reconsitution.entity.MoreAppEntity;
import com.hhixtech.lib.reconsitution.entity.UserHeadEntity;
import com.hhixtech.lib.reconsitution.navigate.NavigateUtil;
import com.hhixtech.lib.reconsitution.present.other.MoreAppsPresenter;
import com.hhixtech.lib.reconsitution.present.other.OtherContract;
import com.hhixtech.lib.utils.HhixLog;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.ListEmptyView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.activitys.common.WebViewActivity;
import com.renroria.bbteacher.ui.adapter.MoreAppAdapter;
import com.renroria.bbteacher.ui.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import online.bugfly.kim.util.GsonUtil;

import rx.Subscriber;

public class MoreAppActivity extends BaseActivity implements OnItemClickListener, OtherContract.IMoreAppView<List<MoreAppEntity>> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.loading_panel)
    ListEmptyView loadingPanel;//加载view

    private MoreAppAdapter adapter;
    /**
     * The same list instance is handed to the adapter in initView, so updates must change its
     * contents in place rather than replace the reference, or the adapter and onItemClick would
     * read different data.
     */
    private List<MoreAppEntity> moreAppEntityList = new ArrayList<>();
    private MoreAppsPresenter moreAppsPresenter;
    /**
     * Kept so onDestroy can unsubscribe from a head-state fetch that is still running.
     */
    private Subscriber<String> mStateSubscriber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_more_app);
    }


    @Override
    protected void initView() {
        if (mPageTitle != null) {
            mPageTitle.setTitleName(getString(R.string.more_app_str));
            mPageTitle.hideMoreBtn();
        }

        initRecyclerView();
        initLoadingPanel();

        adapter = new MoreAppAdapter(moreAppEntityList, this);
        recyclerView.setAdapter(adapter);

        moreAppsPresenter = new MoreAppsPresenter(this);
        // Registered as a lifecycle observer so the presenter follows this activity's lifecycle.
        // initData calls it, so initView must have run first.
        addLifeCyclerObserver(moreAppsPresenter);
    }


    private void initLoadingPanel() {
        loadingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while a load is already in progress, so repeated taps can't start
                // overlapping requests.
                if (loadingPanel.getLoadingState() != ListEmptyView.LoadingState.Loading) {
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
                    if (moreAppsPresenter != null) {
                        moreAppsPresenter.getMoreApps();
                    }
                }
            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Tells RecyclerView that changes to the items won't change its own size.
        recyclerView.setHasFixedSize(true);

    }


    @Override
    protected void initData() {
        // Shows the loading state before the request starts. The presenter's success or failure
        // callback later replaces it.
        loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
        moreAppsPresenter.getMoreApps();
    }

    private void getDataFromServer() {
        mCommCall = HttpApiUtils.get("v1/api/common/appmore", new ResultCallBack() {
            @Override
            public void onSuccess(String urlNow, String result, String message) {
                if (!TextUtils.isEmpty(result)) {
                    moreAppEntityList = JSON.parseObject(result, new TypeReference<List<MoreAppEntity>>() {
                    });
                    if (moreAppEntityList == null || moreAppEntityList.isEmpty()) {
                        recyclerView.setVisibility(View.GONE);
                        loadingPanel.setVisibility(View.VISIBLE);
                        loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
                    } else {

                        MoreAppEntity moreAppEntity = new MoreAppEntity();
                        moreAppEntity.setModule(15);
                        moreAppEntity.setName("教师照片");
                        moreAppEntityList.add(moreAppEntity);

                        recyclerView.setVisibility(View.VISIBLE);
                        loadingPanel.setVisibility(View.GONE);
                    }

                    adapter.refreshData(moreAppEntityList != null ? moreAppEntityList : new ArrayList<MoreAppEntity>());

                } else {
                    recyclerView.setVisibility(View.GONE);
                    loadingPanel.setVisibility(View.VISIBLE);
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
                }

            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                recyclerView.setVisibility(View.GONE);
                loadingPanel.setVisibility(View.VISIBLE);
                loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed);
            }
        });
    }


    /**
     * Fetches a token from the workcode endpoint and opens weburl in WebViewActivity with that
     * token and its type. A successful but empty result closes the dialog and opens nothing.
     */
    private void getTokenFromServer(final String weburl, final int from) {
        if (mProgressDialog != null) {
            mProgressDialog.showProgressDialog(this, TAG);
        }

        Map<String, String> requestParams = new HashMap<>();
        // The module number is sent as a string, so module 14 is sent as type "14", and the same
        // number goes to the web view as webview_token_type.
        requestParams.put("type", "" + from);
        mCommCall = HttpApiUtils.get("v1/api/userstep/workcode", requestParams, new ResultCallBack() {
            @Override
            public void onSuccess(String urlNow, String result, String message) {
                if (mProgressDialog != null) {
                    mProgressDialog.dissMissProgressDialog();
                }

                if (!StringUtils.isEmpty(result)) {
                    Intent i = new Intent(MoreAppActivity.this, WebViewActivity.class);
                    i.putExtra("web_url", weburl);
                    i.putExtra("web_token", result);
                    i.putExtra("webview_token_type", from);
                    startActivity(i);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                // A failed request shows the server's message and stays on the list.
                ToastUtils.show(errorMsg);
                if (mProgressDialog != null) {
                    mProgressDialog.dissMissProgressDialog();
                }
            }
        });
    }

    @Override
    public void onItemClick(View v, int position) {
        // The bounds check guards against a click arriving for a position outside the current
        // list, for example right after a refresh empties it.
        if (moreAppEntityList != null && position >= 0 && position < moreAppEntityList.size()) {
            String url = moreAppEntityList.get(position).getUrl();
            int module = moreAppEntityList.get(position).getModule();
            // Modules 9 and 14 need a server token before their page can open, so they take the
            // asynchronous token path.
            if (module == 9 || module == 14) {
                getTokenFromServer(url, module);
            } else {
                // Only URLs with this exact prefix go through the head-state check; a null URL
                // falls through to the plain web view.
                if (url != null && url.startsWith("hhixnative://m.local.example/teacher/moreapp/teacherfacecollect")) {
                    fetchState(moreAppEntityList.get(position));
                } else {
                    Intent i = new Intent(this, WebViewActivity.class);
                    i.putExtra("web_url", url);
                    // Entries whose head value is 0 open with token type 11; all others open with
                    // no token type extra.
                    if (moreAppEntityList.get(position).getHead() == 0){
                        i.putExtra("webview_token_type", 11);
                    }
                    startActivity(i);
                }

            }
        }
    }


    /**
     * 获取照片信息
     *
     * @param entity
     */
    private void fetchState(final MoreAppEntity entity) {
        // The subscriber is stored in mStateSubscriber as it is created, so a new tap replaces the
        // reference and onDestroy unsubscribes only the latest one.
        UploadFaceUtil.fetchHeadState(mUser.user_id, mStateSubscriber = new Subscriber<String>() {
            @Override
            public void onStart() {
                super.onStart();
                mProgressDialog.showProgressDialog(MoreAppActivity.this, TAG);
            }

            @Override
            public void onCompleted() {
                mProgressDialog.dissMissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                mProgressDialog.dissMissProgressDialog();
                ToastUtils.show(e.toString());
            }

            @Override
            public void onNext(String string) {
                HhixLog.e("===>" + string);
                try {
                    // 请求成功
                    JSONObject jsonObject = JSONObject.parseObject(string);
                    // If "code" is missing, getInteger returns null, unboxing it into an int
                    // throws, and the catch below reports a data-structure error.
                    int code = jsonObject.getInteger("code");
                    String message = jsonObject.getString("message");

                    // Code 0 means the photo data is in "result". A null parse result opens
                    // nothing, and only the dialog is dismissed.
                    if (code == 0) {
                        String result = jsonObject.getString("result");
                        UserHeadEntity headEntity = GsonUtil.json2Bean(result, UserHeadEntity.class);
                        if (null != headEntity) {
                            // navigate is computed only for the log line. user_id is read from the
                            // entity URL's own query, not from the logged-in user.
                            String navigate = NavigateUtil.changeUri(entity.getUrl(), "user_id");
                            String userId = NavigateUtil.getValue(entity.getUrl(), "user_id");
                            HhixLog.e("navigate: "+navigate+"\n user_id: "+userId);
                            Intent intent = new Intent(MoreAppActivity.this, FaceRecordActivity.class);
                            intent.putExtra("is_teacher", true);
                            intent.putExtra("user_id", userId);
                            intent.putExtra("data", headEntity);
                            startActivity(intent);
                        }
                    } else if (code == -2
                            || code == -3
                            || code == -4) {
                        // Codes -2, -3 and -4 still open the capture screen, with a locally built
                        // entity whose status is the code as a string, for example "-3", plus a
                        // matching error message.
                        UserHeadEntity headEntity = new UserHeadEntity();
                        headEntity.setStatus(String.valueOf(code));
                        if (code == -2) {
                            headEntity.setErrorMsg("图片不合格");
                        } else if (code == -3) {
                            headEntity.setErrorMsg("解码失败");
                        } else {
                            headEntity.setErrorMsg("存储失败");
                        }
                        if (null != mUser) {
                            Intent intent = new Intent(MoreAppActivity.this, FaceRecordActivity.class);
                            // This branch passes the logged-in user's id as "cid", unlike the code
                            // 0 branch, which passes "user_id" taken from the URL.
                            intent.putExtra("cid", mUser.user_id);
                            intent.putExtra("is_teacher", true);
                            intent.putExtra("data", headEntity);
                            startActivity(intent);
                        }
                    } else {
                        // Any other code shows the server's message as an error toast and opens
                        // nothing.
                        ToastUtils.showIconCenter(R.drawable.toast_false, message);
                    }

                    // The dialog is dismissed here as well as in onCompleted and onError, so every
                    // outcome of onNext clears it.
                    mProgressDialog.dissMissProgressDialog();
                } catch (Exception e) {
                    // JSON or parsing errors from any step above end here with a generic message,
                    // and nothing is opened.
                    mProgressDialog.dissMissProgressDialog();
                    ToastUtils.showIconCenter(R.drawable.toast_false, "服务数据结构错误");
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onItemLongClick(View v, int position) {

    }


    @Override
    public void onStartGetMoreApp() {
        HhixLog.e("onStartGetMoreApp");
    }

    @Override
    public void onGetMoreAppSuccess(List<MoreAppEntity> result) {
        // The shared list is cleared before it is refilled, so a retry replaces the old entries
        // rather than appending to them; a null or empty result leaves it empty and shows the
        // no-data state.
        moreAppEntityList.clear();
        if (result == null || result.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            loadingPanel.setVisibility(View.VISIBLE);
            loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
        } else {
            moreAppEntityList.addAll(result);
            recyclerView.setVisibility(View.VISIBLE);
            loadingPanel.setVisibility(View.GONE);
        }

        // The adapter is refreshed even in the empty case, so stale rows disappear along with the
        // data.
        adapter.refreshData(moreAppEntityList != null ? moreAppEntityList : new ArrayList<MoreAppEntity>());
    }

    @Override
    public void onGetMoreAppFailed(int errcode, String errmsg) {
        HhixLog.e("onGetMoreAppFailed: " + errmsg);
        // Failure shows the failed state, and tapping the panel calls getMoreApps again.
        recyclerView.setVisibility(View.GONE);
        loadingPanel.setVisibility(View.VISIBLE);
        loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super.onDestroy stops a pending head-state fetch from delivering
        // its result, and starting an activity, after this screen is gone.
        if (mStateSubscriber != null) {
            mStateSubscriber.unsubscribe();
        }
        super.onDestroy();
    }
}
