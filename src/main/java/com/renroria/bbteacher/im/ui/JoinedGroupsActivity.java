/*
 * Lists the discussion groups the user has joined, using BaseListActivity's mDataList shared with
 * JoinedGroupAdapter. initData creates JoinedGroupsPresenter and requests the first load with
 * false. Later loads pass true and are triggered by a "refresh" RefreshEvent or by a tap on the
 * failure state. Results arrive in onGetJoinedGroupSuccess and onGetJoinedGroupFailed, which
 * switch the page state; tapping a row opens that group's chat.
 */
package com.renroria.bbteacher.im.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.base.BaseListActivity;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.event.RefreshEvent;
import com.hhixtech.lib.reconsitution.present.im.ContactContract;
import com.hhixtech.lib.reconsitution.present.im.JoinedGroupsPresenter;
import com.hhixtech.lib.ui.adapter.JoinedGroupAdapter;
import com.hhixtech.lib.ui.adapter.TalkGroupModel;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.renroria.bbteacher.R;

import java.util.List;

import online.bugfly.kim.service.ServiceManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我加入的讨论组
 */

public class JoinedGroupsActivity extends BaseListActivity<TalkGroupModel, JoinedGroupAdapter> implements ContactContract.IJoinedGroupView<List<TalkGroupModel>>, CommonRecyclerAdapter.OnItemClickListener<TalkGroupModel> {
    private JoinedGroupsPresenter presenter;

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }


    @Override
    protected View getCustomRootEmptyView() {
        // Inflates the empty view without a parent, then sets its image and its message.
        View emptyView = View.inflate(this, R.layout.empty_view, null);
        ImageView ivEmptyBG = (ImageView) emptyView.findViewById(R.id.iv_empty_background);
        TextView tvEmptyTxt = (TextView) emptyView.findViewById(R.id.tv_empty_text);

        ivEmptyBG.setImageResource(R.drawable.no_interact_icon);
        tvEmptyTxt.setText("你还没有加入讨论组哦～");

        return emptyView;
    }

    @Override
    protected JoinedGroupAdapter getAdapter() {
        // The adapter is built over mDataList, the same list the base class fills.
        return new JoinedGroupAdapter(this, mDataList);
    }


    @Override
    protected void initData() {
        mPageTitle.hideMoreBtn();
        mPageTitle.setTitleName("我加入的讨论组");
        presenter = new JoinedGroupsPresenter(this);
        addLifeCyclerObserver(presenter);
        presenter.joinedGroups(false);
        // Adds a blank 50dp footer view below the rows, sized with DensityUtils.dp2px.
        View footerView = new View(this);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 50));
        footerView.setLayoutParams(params);

        mCRAdapter.setFooterView(footerView);
        mCRAdapter.setOnItemClickListener(this);
    }

    /**
     * Runs on the main thread with priority 1. Only events whose event is "refresh" reload the
     * list; others, such as the "finish" that MessageHistoryActivity posts, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void refreshPage(RefreshEvent event) {
        if ("refresh".equals(event.event)) {
            presenter.joinedGroups(true);
        }
    }

    @Override
    protected BaseContentActivity.OnStateViewClickListener onStateViewClickListener() {
        return new BaseContentActivity.OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                presenter.joinedGroups(true);
            }
        };
    }

    @Override
    public void onStartGetJoinedGroup() {
        changeToLoadingState();
    }

    @Override
    public void onGetJoinedGroupSuccess(boolean isRefresh, List<TalkGroupModel> data) {
        // Null or empty data switches to the success state with the empty flag set, then returns
        // before dealStateAfterRefreshOrLoadMore, so the list is left as it was.
        changeToSuccessState(data == null || data.isEmpty());
        if (data == null || data.isEmpty()) {
            return;
        }
        // isRefresh is passed as both the second and third argument, and false as the last.
        dealStateAfterRefreshOrLoadMore(data, isRefresh, isRefresh, false);
    }


    @Override
    public void onGetJoinedGroupFailed(int errorCode, String errorMsg) {
        // On failure, the refresh and load-more state is settled with null data before switching
        // to the failure view. errorMsg is then toasted as given.
        dealStateAfterRefreshOrLoadMore(null, false, false, false);
        changeToFailState();
        ToastUtils.show(errorMsg);
    }

    @Override
    public void onItemClick(int position, TalkGroupModel data) {
        // Opens the chat by the group's rc_talk_id and name, passing true and null as the last two
        // arguments.
        ServiceManager.getInstance().messageService.toChat(this, data.rc_talk_id, data.name, true, null);
    }

    @Override
    public void onItemLongClick(int position, TalkGroupModel data) {

    }
}
