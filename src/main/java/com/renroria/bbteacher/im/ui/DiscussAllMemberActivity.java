/*
 * Shows all members of a group in a list with sticky section headers, turns a tap into a mention
 * in the message being composed, and then closes. The group comes from the "identify" extra, and
 * ImUtil.cutGroupUid derives from it the id passed to GroupMembersPresenter. The presenter reports
 * back through onStartGetMembers, onGetMembersSuccess and onGetMembersFailed, which switch the
 * page between the loading, content or empty, and failure states. Group owners also get an entry
 * at the top that mentions everyone.
 */
package com.renroria.bbteacher.im.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.entity.AllGroupMemberModel;
import com.hhixtech.lib.reconsitution.present.im.GroupMembersPresenter;
import com.hhixtech.lib.reconsitution.present.im.GroupSettingContract;
import com.hhixtech.lib.utils.ImUtil;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.PageTitleView;
import com.hhixtech.lib.views.StickHeaderDecoration;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.adapter.DiscussAllMemberAdapter;
import com.renroria.bbteacher.ui.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import online.bugfly.kim.service.ServiceManager;

public class DiscussAllMemberActivity extends BaseContentActivity implements GroupSettingContract.GroupMembersView<AllGroupMemberModel> {
    @BindView(R.id.page_title)
    PageTitleView mPageTitle;
    @BindView(R.id.data_list)
    RecyclerView dataList;
    private GroupMembersPresenter groupMembersPresenter;
    private DiscussAllMemberAdapter mAdapter = null;
    private List<AllGroupMemberModel.ParentBean> allMembers = new ArrayList<>();
    /**
     * Raw conversation id taken from the intent, from which mDiscussId is derived.
     */
    public String identify;
    private boolean isGroupMaster;
    private String mDiscussId;

    @Override
    protected int getRealContentId() {
        return R.layout.activity_discuss_member;
    }

    @Override
    protected void initView() {
        mPageTitle.show();
        mPageTitle.setTitleName(getString(R.string.discuss_all_member));
        mPageTitle.hideMoreBtn();
        mPageTitle.hideBackBtn();
        // The back arrow is replaced by a text close button that runs the same finishTransation
        // call as a completed mention.
        mPageTitle.showBackTxt("关闭");
        mPageTitle.setBackListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                finishTransation();
            }
        });
        dataList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            identify = intent.getStringExtra("identify");
            isGroupMaster = intent.getBooleanExtra("isMaster", false);
            // When identify is missing or empty, mDiscussId stays null and the presenter is asked
            // to load that null id.
            if (!TextUtils.isEmpty(identify)) {
                mDiscussId = ImUtil.cutGroupUid(identify);
            }
        }
        mAdapter = new DiscussAllMemberAdapter(allMembers, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps on positions outside the current list are ignored. After a valid tap the
                // page closes whether or not the entry was null.
                if (allMembers != null && allMembers.size() > 0 && position >= 0 && position < allMembers.size()) {
                    AllGroupMemberModel.ParentBean entity = allMembers.get(position);
                    if (entity != null) {
                        // The owner-only entry is recognised by its user id and mentions everyone
                        // using its display name. Any other entry mentions that member's IM user
                        // id with their group nickname.
                        if (entity.user_id.equals("GroupAtAll")) {
                            ServiceManager.getInstance().messageService.mentionAll(entity.name);
                        } else {
                            ServiceManager.getInstance().messageService.mentionSb(entity.user.im_user_id, entity.talk_group_nick, null);
                        }
                    }
                    finishTransation();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        dataList.setAdapter(mAdapter);
        dataList.addItemDecoration(new StickHeaderDecoration(this, mAdapter));

        groupMembersPresenter = new GroupMembersPresenter(this);
        addLifeCyclerObserver(groupMembersPresenter);
        groupMembersPresenter.groupMembers(mDiscussId, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStartGetMembers() {
        changeToLoadingState();
    }

    @Override
    public void onGetMembersSuccess(AllGroupMemberModel data) {
        // Teachers are appended first with one section title and the default weight, then parents
        // with another title and weight 1. For an owner, a mention-everyone entry with weight -1
        // and an empty title is then inserted at index 0. For 2 teachers and 3 parents an owner
        // sees 6 rows and a non-owner sees 5. Results are appended without clearing allMembers,
        // and a null result changes nothing.
        if (data != null) {
            if (data.teachers != null && !data.teachers.isEmpty()) {
                for (AllGroupMemberModel.ParentBean it : data.teachers) {
                    it.title_name = "全部老师";
                }
                allMembers.addAll(data.teachers);
            }
            if (data.parents != null && !data.parents.isEmpty()) {
                for (AllGroupMemberModel.ParentBean it : data.parents) {
                    it.title_name = "全部家长";
                    it.weight = 1;
                }
                allMembers.addAll(data.parents);
            }
            if (isGroupMaster) {
                AllGroupMemberModel.ParentBean entity = new AllGroupMemberModel.ParentBean();
                entity.user_id = "GroupAtAll";
                entity.name = StringUtils.getString(R.string.all_discuss_member);
                entity.title_name = "";
                entity.weight = -1;
                allMembers.add(0, entity);
            }
            // An empty list, possible only for a non-owner with no teachers or parents, switches
            // the page to the empty state.
            changeToSuccessState(allMembers.isEmpty());
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onGetMembersFailed(int errorCode, String errorMsg) {
        // The fail state is always shown, and a toast follows only when the error message is
        // non-empty.
        changeToFailState();
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(errorMsg);
        }
    }
}
