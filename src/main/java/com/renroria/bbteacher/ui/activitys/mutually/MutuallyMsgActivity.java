/*
 * Shows a paged list of interaction messages, loaded through a presenter that reports back via the
 * start, success and fail callbacks below. The first load, pull-to-refresh and retry after a
 * failure all request with cursor "0" and refresh set to true. Load-more passes the m_id of the
 * last loaded item instead. Results, or null on failure, go to the base class's
 * dealStateAfterRefreshOrLoadMore. Tapping an item picks a type from its m_gocode and opens a
 * comments screen, while an unlisted code shows only a toast.
 */
package com.renroria.bbteacher.ui.activitys.mutually;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.base.BaseListActivity;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.entity.MutuallyMsgEntity;
import com.hhixtech.lib.reconsitution.present.pt.PTContract;
import com.hhixtech.lib.reconsitution.present.pt.PTMutuallyMsgPresenter;
import com.hhixtech.lib.ui.clockin.ClockCommentsActivity;
import com.hhixtech.lib.utils.ToastUtils;
import com.renroria.bbteacher.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

/**
 * 互动消息列表页
 */

public class MutuallyMsgActivity extends BaseListActivity<MutuallyMsgEntity, MutuallyMsgAdapter>
  implements CommonRecyclerAdapter.OnItemClickListener<MutuallyMsgEntity>, PTContract.IMutuallyMsgList<List<MutuallyMsgEntity>> {

  /**
   * Built with this activity as its view when the field is initialised; initView later registers
   * it as a lifecycle observer so it follows the activity's lifecycle.
   */
  private PTMutuallyMsgPresenter presenter = new PTMutuallyMsgPresenter(this);

  @Override
  protected MutuallyMsgAdapter getAdapter() {
    return new MutuallyMsgAdapter(this, mDataList);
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
    fetchServerData("0", true);
  }

  @Override
  public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    super.onLoadMore(refreshLayout);
    // With nothing loaded there is no cursor, so this falls back to a fresh first page.
    if (mDataList.isEmpty()) {
      fetchServerData("0", true);
    } else {
      // Cursor paging: with 20 items loaded, the request asks for messages after the m_id of item
      // 19 and marks it as not a refresh.
      fetchServerData(mDataList.get(mDataList.size() - 1).m_id, false);
    }
  }

  @Override
  protected void initView() {
    super.initView();
    mPageTitle.hideMoreBtn();
    mPageTitle.setTitleName("互动消息");
    mRootStateView.setEmptyBackResource(R.drawable.no_interact_icon);
    mRootStateView.setEmptyText("暂无互动消息哦～");
    mCRAdapter.setOnItemClickListener(this);
    addLifeCyclerObserver(presenter);
  }

  @Override
  protected void initData() {
    // Shows the loading state before the first request so the screen is not blank while waiting.
    changeToLoadingState();
    fetchServerData("0", true);
  }

  @Override
  protected BaseContentActivity.OnStateViewClickListener onStateViewClickListener() {
    return new BaseContentActivity.OnStateViewClickListener() {
      @Override
      public void onFailStateClick() {
        // Retry after a failure starts over from the first page.
        fetchServerData("0", true);
      }
    };
  }

  @Override
  protected String getResumeAnalyticsKey() {
    return "im_jiaowudongtai_page";
  }

  private void fetchServerData(String lastMsgId, boolean refresh) {
    presenter.getMutuallyMsgList(String.valueOf(lastMsgId), refresh);
  }

  @Override
  public void onGetMutuallyMsgListStart(boolean isRefresh) {

  }

  @Override
  public void onGetMutuallyMsgListSuccess(boolean isRefresh, List<MutuallyMsgEntity> data) {
    // Success and failure both pass isRefresh for two of the flags; the base class decides the
    // list and state view from the data.
    dealStateAfterRefreshOrLoadMore(data, isRefresh, isRefresh, false);
  }

  @Override
  public void onGetMutuallyMsgListFail(boolean isRefresh, int errorCode, String errorMsg) {
    // Null data signals failure to the base class.
    dealStateAfterRefreshOrLoadMore(null, isRefresh, isRefresh, false);
  }

  @Override
  public void onItemClick(int position, MutuallyMsgEntity entity) {
    // Starts at type 1; codes 27, 28 and 29 switch to type 2, while 135, 136 and 137 keep 1 and
    // record an analytics event.
    int type = 1;
    switch (entity.m_gocode) {
      case 135: // 点赞
        t("im_hudong_likego");
        break;
      case 27:
        type = 2;
        break;
      case 136:
        t("im_hudong_pinglungo");
        break;
      case 28:
        type = 2;
        break;
      case 137:
        t("im_hudong_huifugo");
        break;
      case 29:
        type = 2;
        break;
      default:
        ToastUtils.showIconCenter(R.drawable.wrong_toast, "当前版本较低,请更新到最新版本");
        return;
    }
    Intent intent = new Intent(this, ClockCommentsActivity.class);
    intent.putExtra("type", type);
    intent.putExtra("notify_id", entity.ext.reply_id);
    // Codes 135 and 27 send anchor_type 2 and no comment_id; 136, 137, 28 and 29 send the
    // comment_id instead.
    if (entity.m_gocode == 135 || entity.m_gocode == 27) {
      intent.putExtra("anchor_type", 2);
    } else {
      intent.putExtra("comment_id", entity.ext.comment_id);
    }
    startActivity(intent);
  }

  @Override
  public void onItemLongClick(int position, MutuallyMsgEntity data) {

  }

  @Override
  protected void onResume() {
    super.onResume();
    // Records a page event on every resume, not just the first.
    t("im_hudong_page");
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
