/*
 * Lets the user pick up to five classes and returns them to the caller. initData reads any classes
 * chosen earlier from the launching intent. initView sets up the title bar, the list and the retry
 * panel, then starts getClasses. getClasses fetches the classes, drops unusable entries, re-checks
 * the earlier choices and reveals the confirm button. Row taps toggle each entity's isChecked
 * flag, and the confirm button collects the checked rows and either shows a warning or returns
 * them as the selected_classes extra with RESULT_OK.
 */
package com.renroria.bbteacher.ui.activitys.album;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.ListEmptyView;
import com.hhixtech.lib.views.PageTitleView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.NoticeSendToEntity;
import com.renroria.bbteacher.ui.adapter.ChooseClassAdapter;
import com.renroria.bbteacher.ui.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseClassActivity extends BaseActivity {

    private Intent intent;
    private List<NoticeSendToEntity> list;
    /**
     * Classes chosen on an earlier visit; only their class_id is compared, to pre-check matching
     * rows once the class list arrives.
     */
    private List<NoticeSendToEntity> selectedList;
    private ChooseClassAdapter chooseClassAdapter;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.loading_panel)
    ListEmptyView loadingPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_album_zan);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishTransation();
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName(R.string.choose_class);
        mPageTitle.setBackIcon(R.drawable.header_close);
        mPageTitle.setMoreText(getResources().getString(R.string.folder_new_ok));
        // The confirm button stays hidden until getClasses gets a non-empty class array back.
        mPageTitle.hideMoreBtn();
        mPageTitle.setBackListener(new PageTitleView.IClick() {

            @Override
            public void onClick() {
                finishTransation();
            }
        });
        mPageTitle.setMoreListener(new PageTitleView.IClick() {

            @Override
            public void onClick() {
                // The selection is read from the isChecked flags on the list field, not asked of
                // the adapter.
                ArrayList<NoticeSendToEntity> selDatas = new ArrayList<>();
                if (list != null && !list.isEmpty()) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        NoticeSendToEntity entity = list.get(i);
                        if (entity != null && entity.isChecked) {
                            selDatas.add(entity);
                        }
                    }
                }
                // Both zero checked rows and more than five show a warning and keep the screen
                // open; e.g. 6 checked classes are rejected and 5 are accepted.
                if (selDatas.size() == 0) {
                    ToastUtils.show("请选择相册所属班级");
                } else if (selDatas.size() > 5) {
                    ToastUtils.showIconCenter(R.drawable.wrong_toast, "最多选择5个班级");
                } else {
                    // The launching intent is reused as the result, so its incoming
                    // selected_classes extra is replaced by the new selection.
                    Intent intent = getIntent();
                    intent.putParcelableArrayListExtra("selected_classes", selDatas);
                    setResult(RESULT_OK, intent);
                    finishTransation();
                }
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        loadingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loadingPanel.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                    getClasses();
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
                }
            }
        });
        list = new ArrayList<>();
        chooseClassAdapter = new ChooseClassAdapter(list, onItemClickListener);
        recyclerview.setAdapter(chooseClassAdapter);
        getClasses();
    }

    /**
     * Toggles the tapped row's checked flag and redraws the whole list; an out-of-range position
     * or a null row is ignored.
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            if (list != null && !list.isEmpty()) {
                if (position >= 0 && position < list.size()) {
                    NoticeSendToEntity bean = list.get(position);
                    if (bean != null) {
                        bean.isChecked = !bean.isChecked;
                        chooseClassAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

        @Override
        public void onItemLongClick(View v, int position) {

        }

    };

    @Override
    protected void initData() {
        // selectedList is read only in the success callback of getClasses, so it has to be set
        // before that response is handled.
        intent = getIntent();
        if (intent != null) {
            selectedList = intent.getParcelableArrayListExtra("selected_classes");
        }
    }

    private void getClasses() {
        loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
        Map<String, String> params = new HashMap<>();
        params.put("auth", "3");
        params.put("hasstudents", "0");
        params.put("hasteachers", "0");
        params.put("hasparents", "0");
        mCommCall = HttpApiUtils.get("v1/api/group/classmem", params, new ResultCallBack() {
            @Override
            public void onSuccess(String requestUrl, String response, String message) {
                if (!StringUtils.isEmpty(response)) {
                    List<NoticeSendToEntity> temps = JSON.parseObject(response, new TypeReference<List<NoticeSendToEntity>>() {
                    });
                    if (temps != null && !temps.isEmpty()) {
                        List<NoticeSendToEntity> showDatas = new ArrayList<NoticeSendToEntity>();
                        int size = temps.size();
                        for (int i = 0; i < size; i++) {
                            NoticeSendToEntity entity = temps.get(i);
                            // Rows with a null class_id and the user's virtual class are dropped;
                            // if mUser is null every row is dropped, the list ends up empty and
                            // NoData is shown.
                            if (entity != null && entity.class_id != null &&
                                    mUser != null && !TextUtils.equals(mUser.virtualClassId, entity.class_id)) {
                                showDatas.add(entity);
                            }
                        }
                        list.clear();
                        list.addAll(showDatas);
                        // Each earlier choice checks at most the first row with the same class_id;
                        // a choice whose class is no longer returned is not part of the new
                        // selection.
                        if (selectedList != null) {
                            for (NoticeSendToEntity noticeSendToEntity : selectedList) {
                                for (NoticeSendToEntity sendToEntity : list) {
                                    if (TextUtils.equals(noticeSendToEntity.class_id,sendToEntity.class_id)) {
                                        sendToEntity.isChecked = true;
                                        break;
                                    }
                                }
                            }
                        }
                        chooseClassAdapter.notifyDataSetChanged();
                        // The confirm button appears whenever the server returned any classes,
                        // even if filtering left none to choose.
                        mPageTitle.showMoreBtn();
                        mPageTitle.setMoreText(getResources().getString(R.string.folder_new_ok));
                    }
                }
                // Visibility is set both ways here because a retry can follow an earlier empty or
                // failed state.
                if (list != null && !list.isEmpty()) {
                    recyclerview.setVisibility(View.VISIBLE);
                    loadingPanel.setVisibility(View.GONE);
                } else {
                    recyclerview.setVisibility(View.GONE);
                    loadingPanel.setVisibility(View.VISIBLE);
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, Throwable t, ProxyInfo PI) {
                ToastUtils.showIconCenter(R.drawable.toast_false, errorMsg);
                // Failed is set only while the panel is visible; when rows are already shown, the
                // error appears only as the toast.
                if (loadingPanel.getVisibility() == View.VISIBLE) {
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed);
                }
            }
        });
    }
}
