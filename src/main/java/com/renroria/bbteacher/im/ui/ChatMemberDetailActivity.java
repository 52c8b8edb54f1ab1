/*
 * Shows the details of a one-to-one chat. It reads the chat partner and an optional list of member
 * ids from the launching intent, loads the partner's avatar, and asks the conversation service for
 * the pinned and do-not-disturb states to set the two switches. Clicks open message history, a
 * clear-history confirmation, group member selection, the partner's profile or feedback, and
 * switch toggles are written back to the conversation service. Every action keys on the partner's
 * id from imUserBean, so initData must read it from the intent before any click or toggle is
 * handled. A successful member selection ends this screen and opens MainActivity.
 */
package com.renroria.bbteacher.im.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImUtil;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.SwitchButton;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.activitys.MainActivity;
import com.renroria.bbteacher.ui.activitys.classinfo.ParentProfileActivity;
import com.renroria.bbteacher.ui.activitys.classinfo.TeacherProfileActivity;
import com.renroria.bbteacher.ui.activitys.userinfo.FeedbackActivity;

import java.util.ArrayList;

import online.bugfly.kim.bean.UserBean;
import online.bugfly.kim.service.IOperateCallback;
import online.bugfly.kim.service.ServiceManager;

public class ChatMemberDetailActivity extends BaseContentActivity implements View.OnClickListener, SwitchButton.OnCheckedChangeListener {
    LinearLayout layoutSearchHistory;
    TextView btnSend;
    TextView tvClearHistory;
    SwitchButton swGroupNotification;
    SwitchButton switchGroupTop;
    ImageView ivPhoto;
    ImageView ivAdd;

    /**
     * Chat partner read from the "imUser" extra in initData; its id is the conversation key for
     * every service call in this class.
     */
    private UserBean imUserBean;
    /**
     * Member ids handed to SelectGroupMemberActivity; seeded from the "im_user_ids" extra and
     * extended with the partner's id on the add click, with duplicates skipped.
     */
    private ArrayList<String> imUserIds = new ArrayList<>();

    @Override
    protected String getResumeAnalyticsKey() {
        return "im_details_xiangqing";
    }

    @Override
    protected int getRealContentId() {
        return R.layout.activity_chat_member_detail;
    }

    @Override
    protected void initView() {
        layoutSearchHistory = (LinearLayout) findViewById(R.id.layout_search_history);
        btnSend = (TextView) findViewById(R.id.btn_send);
        tvClearHistory = (TextView) findViewById(R.id.tv_clear_history);
        swGroupNotification = (SwitchButton) findViewById(R.id.sw_notification);
        switchGroupTop = (SwitchButton) findViewById(R.id.sw_top);
        ivPhoto = (ImageView) findViewById(R.id.iv_photo);
        ivAdd = (ImageView) findViewById(R.id.iv_add);
        // Made visible here so the user can start group member selection from this screen.
        ivAdd.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_complain).setOnClickListener(this);
        ivPhoto.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        layoutSearchHistory.setOnClickListener(this);
        tvClearHistory.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        ivAdd.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            imUserBean = intent.getParcelableExtra("imUser");
            // When the extra is absent, imUserIds stays the empty list it was created as, so later
            // code never sees null.
            if (intent.getStringArrayListExtra("im_user_ids") != null) {
                imUserIds.addAll(intent.getStringArrayListExtra("im_user_ids"));
            }
        }
        btnSend.setVisibility(View.GONE);
        // The hidden state of the send button is also reported through VdsAgent, alongside the
        // plain setVisibility call.
        VdsAgent.onSetViewVisibility(btnSend, View.GONE);
        mPageTitle.setTitleName("聊天详情");
        mPageTitle.hideMoreBtn();

        ImageFetcher.loadImage(imUserBean.getPortraitUrl(), ivPhoto, R.drawable.head_default_circle, DensityUtils.dp2px(this, 24));
        // Asks whether the conversation is pinned; on success the pin switch mirrors the answer,
        // and a failure leaves the switch unchanged.
        ServiceManager.getInstance().conversationService.isConversationTop(imUserBean.getId(), false, new IOperateCallback<Boolean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Boolean data) {
                switchGroupTop.setChecked(data);
            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        });
        // Same pattern for do-not-disturb; the 24577 value is passed here and to both setters in
        // onCheckedChanged, while the pinned query above takes false instead.
        ServiceManager.getInstance().conversationService.getConversationNotDisturbState(imUserBean.getId(), 24577, new IOperateCallback<Boolean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Boolean data) {
                swGroupNotification.setChecked(data);
            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        });

        // Listeners are attached only after the initial state requests are issued, so any
        // setChecked made before this point does not trigger a write back to the service.
        switchGroupTop.setOnCheckedChangeListener(this);
        swGroupNotification.setOnCheckedChangeListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Reports the click to VdsAgent first, then dispatches on the view id.
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.layout_search_history) {
            startActivity(new Intent(this, MessageHistoryActivity.class).putExtra("targetId", imUserBean.getId()).putExtra("inGroup", false));
            startTransation();
        } else if (view.getId() == R.id.tv_clear_history) {
            showClearDialog();
        } else if (view.getId() == R.id.btn_send) {
            // the send button is hidden and has no action here
        } else if (view.getId() == R.id.iv_add) {
            // The partner is added to the id list at most once, so repeated taps on the add icon
            // do not duplicate it in the field that persists between taps.
            if (!imUserIds.contains(imUserBean.getId())) {
                imUserIds.add(imUserBean.getId());
            }
            // Request code 1012 is matched in onActivityResult to react to the selection result.
            startActivityForResult(new Intent(this, SelectGroupMemberActivity.class).putExtra("im_user_ids", imUserIds), 1012);
        } else if (view.getId() == R.id.iv_photo) {
            // ImUtil splits the partner id into a role and a uid: role "3" opens
            // ParentProfileActivity, and any other role opens TeacherProfileActivity, each given
            // the uid part.
            if ("3".equals(ImUtil.cutOutRole(imUserBean.getId()))) {
                startActivity(new Intent(this, ParentProfileActivity.class).putExtra("uid", ImUtil.cutOutUid(imUserBean.getId())));
            } else {
                startActivity(new Intent(this, TeacherProfileActivity.class).putExtra("uid", ImUtil.cutOutUid(imUserBean.getId())));
            }
        } else if (view.getId() == R.id.tv_complain) {
            startActivity(new Intent(this, FeedbackActivity.class));
        }
    }

    /**
     * Each toggle is written straight to the service with a null callback, so the result of the
     * write is not observed and the switch keeps whatever the user set.
     */
    @Override
    public void onCheckedChanged(SwitchButton view, boolean checked) {
        if (view.getId() == R.id.sw_notification) {
            ServiceManager.getInstance().conversationService.setConversationNotDisturb(imUserBean.getId(), 24577, checked, null);
        } else if (view.getId() == R.id.sw_top) {
            ServiceManager.getInstance().conversationService.setConversationTop(imUserBean.getId(), 24577, checked, null);
        }
    }

    private void showClearDialog() {
        // Only the OK button leads to clearConversation; cancel does nothing, since the dialog
        // text warns that clearing cannot be undone.
        mProgressDialog.showDelConfirmDialog(this, "清空聊天记录", "取消", "确定",
                "清空后不可恢复，你确定要清空吗？",
                ContextCompat.getColor(app, R.color.black_text), TAG, new DialogDeleteConfirm.BtnClickListener() {
                    @Override
                    public void onOK() {
                        // An empty partner id skips the clear without any message to the user.
                        if (!TextUtils.isEmpty(imUserBean.getId())) {
                            ServiceManager.getInstance().conversationService.clearConversation(imUserBean.getId(), false, new IOperateCallback<String>() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(String data) {
                                    ToastUtils.showIconCenter(R.drawable.toast_suss, "清空成功");
                                }

                                @Override
                                public void onFail(int errCode, String errMsg) {
                                    // On failure the service's own error message is shown in the
                                    // toast.
                                    ToastUtils.showIconCenter(R.drawable.toast_false, errMsg);
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancle() {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the selection started with request code 1012 counts; a cancel keeps
        // this screen open.
        if (requestCode == 1012) {
            if (resultCode == Activity.RESULT_OK) {
                ToastUtils.showIconCenter(R.drawable.toast_suss, "创建成功");
                // This screen is closed and MainActivity is started after the success toast, so
                // the user leaves the chat details once the group is created.
                finish();
                startActivity(new Intent(this, MainActivity.class));
            }
        }
    }
}
