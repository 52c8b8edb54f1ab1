/*
 * Shows a parent's profile (avatar, names, phone and linked children) and lets the teacher dial
 * the parent or open a chat with them. initData reads uid, talk_id and isFromPrivateChat from the
 * launching intent, sets up the children adapter and asks PersonalInfoPresenter for the profile.
 * The presenter answers through onStartGetPersonalInfo, then onGetPersonalInfoSuccess or
 * onGetPersonalInfoFailed, which switch the page between loading, content and failure states. A
 * successful load stores parentEntity, which both click actions read, so they rely on a load
 * having succeeded.
 */
package com.renroria.bbteacher.ui.activitys.classinfo;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.entity.PersonalInfoEntity;
import com.hhixtech.lib.reconsitution.present.im.ContactContract;
import com.hhixtech.lib.reconsitution.present.im.PersonalInfoPresenter;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImUtil;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.RoundRectTextView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.im.adapter.ChatDetailRelationAdapter;

import java.util.ArrayList;
import java.util.List;

import online.bugfly.kim.bean.MessageExtraBean;
import online.bugfly.kim.bean.MessageExtraUserBean;
import online.bugfly.kim.service.ServiceManager;

/**
 * desc:                   家长资料页面
 */

public class ParentProfileActivity extends BaseContentActivity implements View.OnClickListener, ContactContract.IPersonalInfoView<PersonalInfoEntity> {
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.name)
    TextView tvName;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.layout_mobile)
    RelativeLayout layoutMobile;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.layout_nickname)
    LinearLayout layoutNickname;
    @BindView(R.id.tv_group_nickname)
    TextView tvGroupNickname; // 群聊昵称
    @BindView(R.id.data_list)
    RecyclerView dataList;
    @BindView(R.id.main_sv)
    NestedScrollView mainSv;
    @BindView(R.id.start_chat_btn)
    RoundRectTextView btnSend;
    @BindView(R.id.tv_title_children)
    TextView tvTitleChildren;
    /**
     * True when opened from a one-to-one conversation; then the chat button only closes this page
     * instead of opening a chat.
     */
    private boolean isFromPrivateChat;

    /**
     * Starts empty, but initData overwrites it with the intent extra, which is null when the extra
     * is absent.
     */
    private String uid = "";
    /**
     * Talk group id; when non-empty it changes which name is shown and makes a successful load
     * update the group member info. It goes through ImUtil.cutGroupUid before each request.
     */
    private String groupId;
    /**
     * Backing list shared with mAdapter; it is filled in place on success so the adapter sees the
     * new rows.
     */
    private List<PersonalInfoEntity.ChildBean> childBeans = new ArrayList<>();
    /**
     * Last loaded profile; stays null until onGetPersonalInfoSuccess gets non-null data.
     */
    private PersonalInfoEntity parentEntity;
    private PersonalInfoPresenter personalInfoPresenter;
    private ChatDetailRelationAdapter mAdapter;

    @Override
    protected int getRealContentId() {
        return R.layout.activity_parent_profile;
    }

    @Override
    protected void onResume() {
        super.onResume();
        t("im_tarenxiangqing");
    }

    @Override
    protected void initView() {
        dataList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            uid = intent.getStringExtra("uid");
            groupId = intent.getStringExtra("talk_id");//讨论组id
            isFromPrivateChat = intent.getBooleanExtra("isFromPrivateChat", false);//是否从对话点过来的，以区别于从讨论组列表点过来的，默认是false
        }
        mPageTitle.setTitleName("家长详情");
        mPageTitle.hideMoreBtn();

        mAdapter = new ChatDetailRelationAdapter(this, childBeans);
        // The value 3 is also the role passed to the presenter and to ImUtil.buildImUserId for the
        // parent, while each child's IM id is built with 2.
        mAdapter.setUserRole(3);
        dataList.setAdapter(mAdapter);

        personalInfoPresenter = new PersonalInfoPresenter(this);
        addLifeCyclerObserver(personalInfoPresenter);
        personalInfoPresenter.getPersonalInfo(uid, 3, ImUtil.cutGroupUid(groupId));
        btnSend.setOnClickListener(this);
        layoutMobile.setOnClickListener(this);
    }

    @Override
    protected OnStateViewClickListener onStateViewClickListener() {
        // Tapping the failure state repeats the initData request with the same uid and group id.
        return new OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                personalInfoPresenter.getPersonalInfo(uid, 3, ImUtil.cutGroupUid(groupId));
            }
        };
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.start_chat_btn: // 发起聊天
                // From a private chat no new chat is opened; in both cases this page finishes.
                if (!isFromPrivateChat) {
                    getIMContact(parentEntity);
                }
                finish();
                break;
            case R.id.layout_mobile: // 打电话
                // A null or empty number does nothing; ACTION_DIAL only opens the dialer with the
                // number filled in and does not place the call.
                String phoneNum = parentEntity.mobile;
                if (phoneNum != null && phoneNum.length() > 0) {
                    t("im_dadianhua");
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
                    startActivity(dialIntent);
                }
                break;
        }
    }

    /**
     * Builds the message extras for a chat with this parent and opens it: the sender is the
     * logged-in teacher (mUser), the receiver is the parent under the IM id buildImUserId(user_id,
     * 3), and each child becomes a RelationUser with role 2 and its relation name. It shows a
     * toast and stops if the parent has no user_id, and stops silently if the current user or its
     * rc data is missing.
     */
    private void getIMContact(PersonalInfoEntity entity) {
        if (TextUtils.isEmpty(entity.user_id)) {
            ToastUtils.show("用户id不能为空");
            return;
        }
        if (mUser == null || mUser.rc == null) {
            return;
        }

        MessageExtraBean messageExtraBean = new MessageExtraBean();
        // Sender label is the subject, then 老师, then ImUtil.addBracket of the real name; for
        // subject 数学 it starts with 数学老师.
        String senderMark = mUser.subject + "老师" + ImUtil.addBracket(mUser.real_name);
        MessageExtraUserBean sender = new MessageExtraUserBean(mUser.rc.rc_user_id, senderMark, mUser.avatar);
        messageExtraBean.setSender(sender);

        MessageExtraUserBean receiver = new MessageExtraUserBean(ImUtil.buildImUserId(entity.user_id, 3),
                entity.display_name, entity.avatar);
        List<MessageExtraUserBean.RelationUser> relationUsers = new ArrayList<>();
        if (entity.children != null) {
            for (PersonalInfoEntity.ChildBean info : entity.children) {
                // RelationUser is an inner class of MessageExtraUserBean, so each one is created
                // through the receiver instance.
                relationUsers.add(receiver.new RelationUser(ImUtil.buildImUserId(info.user_id, 2), info.name, info.relation_name));
            }
        }
        receiver.setRelationUsers(relationUsers);
        messageExtraBean.setReceiver(receiver);
        ServiceManager.getInstance().messageService
                .toChat(this, receiver.getImUserId(), entity.display_name, false, messageExtraBean);
        finish();
    }



    @Override
    protected void onDestroy() {
        // Dismisses the custom dialog before the base class tears the activity down.
        if (mProgressDialog != null) {
            mProgressDialog.dissMissCustomDialog();
        }
        super.onDestroy();
    }

    @Override
    public void onStartGetPersonalInfo() {
        changeToLoadingState();
    }

    @Override
    public void onGetPersonalInfoSuccess(PersonalInfoEntity data) {
        // The state call gets true for a null result, and nothing else on the page is updated in
        // that case.
        changeToSuccessState(data == null);
        if (data != null) {
            parentEntity = data;
            mainSv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mainSv, View.VISIBLE);
            tvNick.setText("昵称：");
            // Title fallback inside a group is mark_name, then talk_group_nick, then name; outside
            // a group display_name takes the place of talk_group_nick. With an empty mark_name and
            // a group nick of 小明妈妈, the title is 小明妈妈.
            if (!TextUtils.isEmpty(groupId)) {
                tvName.setText(!TextUtils.isEmpty(data.mark_name) ? data.mark_name : !TextUtils.isEmpty(data.talk_group_nick) ? data.talk_group_nick : data.name);
                tvGroupNickname.setText(data.talk_group_nick);
            } else {
                tvName.setText(!TextUtils.isEmpty(data.mark_name) ? data.mark_name : !TextUtils.isEmpty(data.display_name) ? data.display_name : data.name);
                tvGroupNickname.setText(data.display_name);
            }
            // When the title and the nickname line ended up with the same text, as in that
            // example, the second line is relabelled 姓名 and shows the real name, so the same text
            // is not shown twice.
            if (TextUtils.equals(tvName.getText(), tvGroupNickname.getText())) {
                tvNick.setText("姓名：");
                tvGroupNickname.setText(data.name);
            }
            // The nickname row is hidden when, after the swap above, it would be empty.
            int nicknameVisibility = TextUtils.isEmpty(tvGroupNickname.getText()) ? View.GONE : View.VISIBLE;
            layoutNickname.setVisibility(nicknameVisibility);
            VdsAgent.onSetViewVisibility(layoutNickname, nicknameVisibility);
            ImageFetcher.loadImage(data.avatar, ivHeader, R.drawable.head_default_circle, DensityUtils.dp2px(BaseApplication.getInstance(), 24));
            tvMobile.setText(data.mobile);
            if (data.children != null) {
                // Children are appended to the shared list and the adapter is refreshed; the
                // children heading is shown only while that list has entries.
                childBeans.addAll(data.children);
                mAdapter.notifyDataSetChanged();
            }
            int childrenTitleVisibility = childBeans.isEmpty() ? View.GONE : View.VISIBLE;
            tvTitleChildren.setVisibility(childrenTitleVisibility);
            VdsAgent.onSetViewVisibility(tvTitleChildren, childrenTitleVisibility);
            // Opened from a group with a group nickname: that nickname is written to the local
            // group member info under the parent's IM id.
            if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(data.talk_group_nick)) {
                ServiceManager.getInstance().imUserService.updateGroupMemberInfo(groupId,
                            ImUtil.buildImUserId(data.user_id, 3), data.talk_group_nick);
            }
            // Returns the scroll view to the top after its content changed.
            mainSv.scrollTo(0, 0);
        }
    }

    @Override
    public void onGetPersonalInfoFailed(int errorCode, String errorMsg) {
        // The failure state is always shown; the toast appears only for a non-empty message.
        changeToFailState();
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(errorMsg);
        }
    }

}
