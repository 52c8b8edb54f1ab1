/*
 * Shows a pull-to-refresh, load-more list of assistant messages from the message-center endpoint,
 * with classify set to 1 and twenty items per page. The first load, a refresh and the failed-state
 * retry all fetch without a cursor. Load-more passes the mj_msgid of the last shown item, and the
 * callback tells the base list whether the batch was a first page. Tapping an item with one of
 * five m_gocode values logs an analytics event, opens the screen that Router.noticeHelperMap maps
 * to that code, and asks the presenter to mark an unread item read. onOperateSuccess then sets
 * is_read on the matching row and redraws it.
 */
package com.renroria.bbteacher.ui.activitys.home;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.base.BaseListActivity;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultListCallBack;
import com.hhixtech.lib.reconsitution.present.IOperateView;
import com.hhixtech.lib.reconsitution.present.educationalstatus.EducationalStatusPresenter;
import com.hhixtech.lib.utils.DensityUtils;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.consts.Router;
import com.renroria.bbteacher.entity.AssistantMessageEntity;
import com.renroria.bbteacher.entity.RouterBean;
import com.renroria.bbteacher.ui.adapter.EducationalStatusAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EducationalStatusActivity extends BaseListActivity<AssistantMessageEntity, EducationalStatusAdapter> implements
        CommonRecyclerAdapter.OnItemClickListener<AssistantMessageEntity>, IOperateView<String> {

    /**
     * Created with this activity as its IOperateView, so mark-read outcomes arrive through the
     * onOperate callbacks below. It is added as a lifecycle observer in initView.
     */
    private EducationalStatusPresenter presenter = new EducationalStatusPresenter(this);

    @Override
    protected EducationalStatusAdapter getAdapter() {
        return new EducationalStatusAdapter(this, mDataList);
    }

    @Override
    protected boolean enablePullToRefresh() {
        return true;
    }

    @Override
    protected boolean enablePullToLoadMore() {
        return true;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        fetchServerData(null);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        // Cursor paging: the last loaded item's mj_msgid marks where the next page starts. An
        // empty list sends null, which fetchServerData treats as a first-page request.
        fetchServerData(mDataList.isEmpty() ? null : mDataList.get(mDataList.size() - 1).mj_msgid);
    }

    @Override
    protected DividerConfig dividerConfig() {
        // One 12dp pixel value is used for the top and bottom gaps and for both divider sizes.
        int gap = DensityUtils.dp2px(this, 12);
        return super.dividerConfig()
                .topGap(gap)
                .bottomGap(gap)
                .verticalDividerHeight(gap)
                .horizontalDividerWidth(gap);
    }

    @Override
    protected void initView() {
        super.initView();
        addLifeCyclerObserver(presenter);
        mPageTitle.hideMoreBtn();
        mPageTitle.setTitleName("教务动态");
        mRootStateView.setEmptyBackResource(R.drawable.no_educational_icon);
        mRootStateView.setEmptyText("暂无教务动态哦～");
        mCRAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // Only the first load shows the loading state; refresh and retry call fetchServerData
        // directly.
        changeToLoadingState();
        fetchServerData(null);
    }

    @Override
    protected OnStateViewClickListener onStateViewClickListener() {
        return new OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                fetchServerData(null);
            }
        };
    }
    @Override
    protected String getResumeAnalyticsKey() {
        return "im_jiaowudongtai_page";
    }

    /**
     * 分页拉取教务动态。
     *
     * @param lastMsgId 上一页最后一条消息的 id，为空时拉取第一页
     */
    private void fetchServerData(final String lastMsgId) {
        // msgid is sent only when a non-empty cursor is given, and limit is always 20.
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("classify", "1");
        if (!TextUtils.isEmpty(lastMsgId)) {
            requestParams.put("msgid", lastMsgId);
        }
        requestParams.put("limit", String.valueOf(20));
        mCommCall = HttpApiUtils.get("v1/api/common/msgcenter", requestParams, new ResultListCallBack<AssistantMessageEntity>(AssistantMessageEntity.class) {
            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                // lastMsgId == null tells the base list whether this was a first-page request. The
                // null list and the final false mark the request as failed.
                dealStateAfterRefreshOrLoadMore(null,
                        lastMsgId == null,
                        lastMsgId == null,
                        false);
            }

            @Override
            public void onSuccess(String url, List<AssistantMessageEntity> contentList, String noticeMessage) {
                // The returned page goes to the base list with the same first-page flags. For
                // example, a refresh passes true, true, and a load-more after twenty items passes
                // false, false.
                dealStateAfterRefreshOrLoadMore(contentList,
                        lastMsgId == null,
                        lastMsgId == null,
                        true);
            }
        });
    }

    @Override
    public void onItemClick(int i, AssistantMessageEntity data) {
        // Only these five m_gocode values react to a tap; a null item or any other code is
        // ignored.
        if (data != null && (data.m_gocode == 15 ||
                data.m_gocode == 26 || data.m_gocode == 35 || data.m_gocode == 134 ||
                data.m_gocode == 103)) {
            if (data.m_gocode == 15) {
                t("im_jwdt_page_tz");
            }else if (data.m_gocode == 26) {
                t("im_jwdt_page_jxtz");
            }else if (data.m_gocode == 35) {
                t("im_jwdt_page_dc");
            }else if (data.m_gocode == 134) {
                t("im_jwdt_page_dk");
            }else if (data.m_gocode == 103) {
                t("im_jwdt_page_cjd");
            }
            gotoDetail(data);
            // Navigation starts before the read-state request, and the request is skipped for
            // items whose is_read is not 0.
            if (data.is_read == 0)
                presenter.updateEducationalStatusReadState(data.mj_id);
        }
    }

    @Override
    public void onItemLongClick(int i, AssistantMessageEntity data) {

    }

    private void gotoDetail(AssistantMessageEntity entity) {
        // If a code is missing from the map, no screen is opened.
        RouterBean bean = Router.noticeHelperMap.get(entity.m_gocode);
        if (bean == null) return;
        Intent intent = new Intent(this, bean.Class);
        switch (entity.m_gocode) {
            case 15:
            case 26:
            case 35:
            case 103:
            case 134:
                // Of the params listed for the route, only notify_id gets a value, taken from
                // m_goid; other names stay unset.
                for (String param : bean.params) {
                    if (param.equals("notify_id")) {
                        intent.putExtra(param, entity.m_goid);
                    }
                }
                break;
        }
        startActivity(intent);
    }

    @Override
    public void onOperateStart() {

    }

    @Override
    public void onOperateSuccess(String s) {
        // The string is compared with each row's mj_id, and only the first match is updated.
        // indexOf gives that row's position for setItem.
        for (AssistantMessageEntity educationalStatusEntity : mDataList) {
            if (TextUtils.equals(educationalStatusEntity.mj_id, s)) {
                educationalStatusEntity.is_read = 1;
                mCRAdapter.setItem(mDataList.indexOf(educationalStatusEntity), educationalStatusEntity);
                break;
            }
        }
    }

    @Override
    public void onOperateFail(int i, String s) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
