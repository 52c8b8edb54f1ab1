/*
 * Hosts one IM conversation: it reads an optional messageExtra JSON from the intent URI, asks the
 * message service for a MessageFragmentEx, and puts it in the center layout, then adds host
 * behaviours around it. initData registers click, mention, extension and revoke callbacks on the
 * ImConfigHolder singleton, and onDestroy removes them. Because initData dereferences
 * messageFragmentEx at once, initView must run before it. Group details come back through
 * GroupInfosPresenter and set master and groupStatusEntity, which decide revoke rights, the more
 * button and which theme screen opens. A long press shows a popup context menu whose items can
 * copy, delete, quote, revoke or start multi-select mode, and multi-select mode swaps the header
 * buttons.
 */
package com.renroria.bbteacher.kim;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.download.packdownload.FileManager;
import com.hhixtech.lib.entity.GroupDetailEntity;
import com.hhixtech.lib.entity.UploadPhotoInfo;
import com.hhixtech.lib.imagepicker.ImagePicker;
import com.hhixtech.lib.imagepicker.SearchTypeEnum;
import com.hhixtech.lib.imagepicker.bean.ImageItem;
import com.hhixtech.lib.imagepicker.ui.ImageGridActivity;
import com.hhixtech.lib.reconsitution.present.im.GroupInfosPresenter;
import com.hhixtech.lib.reconsitution.present.im.GroupSettingContract;
import com.hhixtech.lib.ui.activitys.DiscussThemeActivity;
import com.hhixtech.lib.ui.activitys.PictureShowActivity;
import com.hhixtech.lib.utils.CommonUtil;
import com.hhixtech.lib.utils.ImUtil;
import com.hhixtech.lib.utils.ScreenUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.CustomPopWindow;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.im.ui.ChatMemberDetailActivity;
import com.renroria.bbteacher.im.ui.DiscussAllMemberActivity;
import com.renroria.bbteacher.im.ui.DiscussSettingActivity;
import com.renroria.bbteacher.im.ui.EditDiscussThemeActivity;
import com.renroria.bbteacher.ui.activitys.classinfo.ParentProfileActivity;
import com.renroria.bbteacher.ui.activitys.classinfo.TeacherProfileActivity;

import java.util.ArrayList;
import java.util.List;

import online.bugfly.kim.bean.MessageBean;
import online.bugfly.kim.bean.MessageExtraBean;
import online.bugfly.kim.bean.UserBean;
import online.bugfly.kim.callback.ImExtensionClickCallback;
import online.bugfly.kim.callback.ImMentionCallback;
import online.bugfly.kim.callback.ImMessageCallback;
import online.bugfly.kim.callback.ImMessageClickCallback;
import online.bugfly.kim.config.ImConfigHolder;
import online.bugfly.kim.service.IOperateCallback;
import online.bugfly.kim.service.ServiceManager;
import online.bugfly.kim.serviceimpl.rc.ui.message.MessageFragmentEx;
import online.bugfly.kim.util.GsonUtil;

/**
 * The fragment calls back through IMessageMultiCheckListener for the check-mode delete button and
 * for closing check mode, and the presenter reports its group info fetch through IGroupInfosView.
 */
public class ChatActivity extends BaseActivity implements MessageFragmentEx.IMessageMultiCheckListener, GroupSettingContract.IGroupInfosView<List<GroupDetailEntity>> {

    /**
     * Used to launch the image picker and matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_SELECT = 3;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.tv_class_tag)
    TextView tvClassTag;

    /**
     * Created in initView, and almost every callback and click handler reads it, so it must exist
     * before initData runs.
     */
    private MessageFragmentEx messageFragmentEx;
    /**
     * Kept so that onDestroy can remove this exact instance, because it is added with
     * addImMessageCallback, unlike the other callbacks, which are set and removed by type.
     */
    private ImMessageCallback imMessageCallback;


    private GroupInfosPresenter groupInfosPresenter;
    /**
     * Holds the first entry of the latest non-empty group info response and stays null until one
     * arrives, so readers fall back to defaults.
     */
    private GroupDetailEntity groupStatusEntity;
    /**
     * True only while a theme click is waiting for group info. It makes the presenter callbacks
     * show and dismiss a progress dialog and open the theme screen once the data arrives.
     */
    private boolean showLoading;
    private boolean isGroupChat;
    /**
     * Copied from is_creator. It stays false until group info arrives, so until then the
     * long-press revoke rule and the theme screen choice treat the user as a non-creator.
     */
    private boolean master;
    /**
     * The most recent context menu, kept so the menu's click listener and the revoke callback can
     * dismiss it.
     */
    private CustomPopWindow popupWindow;
    /**
     * The message whose context menu was opened last, compared by id in onMessageRevoke.
     */
    private MessageBean revokeMessageBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_custom_chat);
        fitSystemWithSoftMode();
    }

    @Override
    protected boolean showPermissionDialog() {
        return false;
    }

    @Override
    protected void initView() {
        // Stays null when the intent has no data URI or the URI has no messageExtra parameter, and
        // null is then passed to getMessageFragment.
        MessageExtraBean messageExtraBean = null;
        Uri uri = getIntent().getData();
        if (uri != null) {
            String messageExtraStr = uri.getQueryParameter("messageExtra");
            if (messageExtraStr != null) {
                messageExtraBean = GsonUtil.json2Bean(messageExtraStr, MessageExtraBean.class);
            }
        }

        // The cast requires messageService to return a MessageFragmentEx, or a ClassCastException
        // is thrown here.
        messageFragmentEx = (MessageFragmentEx) ServiceManager.getInstance()
                .messageService
                .getMessageFragment(messageExtraBean);
        // Registered before the fragment is added, so its delete-button and check-mode-close
        // events reach this activity.
        messageFragmentEx.setMessageMultiCheckListener(this);
        // commit() schedules the add rather than running it at once.
        getSupportFragmentManager().beginTransaction().add(R.id.center_layout, messageFragmentEx).commit();
    }

    @Override
    protected void initData() {
        // The presenter reports back through onStartGetGroupsInfo, onGetGroupsInfoSuccess and
        // onGetGroupsInfoFailed on this activity.
        groupInfosPresenter = new GroupInfosPresenter(this);
        addLifeCyclerObserver(groupInfosPresenter);

        messageFragmentEx.setPageInitListener(new MessageFragmentEx.IPageInitListener() {
            @Override
            public void onPageInit(boolean isGroup, String title) {
                // For a group the more button is left unchanged here, and onGetGroupsInfoSuccess
                // decides it from exist; for a private chat it is shown at once.
                if (isGroup) {
                    isGroupChat = isGroup;
                    t("im_details_page2");
                    // This fetch leaves showLoading unchanged, so no progress dialog shows unless
                    // a theme click has set the flag, and the presenter gets the id as reduced by
                    // ImUtil.cutGroupUid rather than the raw target id.
                    groupInfosPresenter.getGroupInfos(ImUtil.cutGroupUid(messageFragmentEx.getChatTargetId()));
                } else {
                    t("im_details_page");
                    ivMore.setVisibility(View.VISIBLE);
                }
                ivMore.setImageResource(R.drawable.header_more);
                tvTitle.setText(title);
                // The class tag needs the prefix "bb_group_" with its trailing underscore, whereas
                // the portrait handler below only checks "bb_group".
                tvClassTag.setVisibility(messageFragmentEx.getChatTargetId().startsWith("bb_group_")
                        ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onGroupState(boolean inGroup, boolean over, boolean isForbidden) {
                // While check mode is on, the header buttons belong to check mode, so a group
                // state update cannot bring the more button back mid-selection. Outside it the
                // button shows only when inGroup is true and over is false, and isForbidden is not
                // used here.
                if (!messageFragmentEx.isInCheckMode()) {
                    ivMore.setVisibility(inGroup && !over ? View.VISIBLE : View.GONE);
                }
            }
        });
        ImConfigHolder.getInstance().setImMentionCallback(new ImMentionCallback() {
            @Override
            public void onMention(String targetId, int conversationType) {
                // master is passed as isMaster, so it is false if group info has not arrived yet.
                startActivity(new Intent(ChatActivity.this, DiscussAllMemberActivity.class).putExtra("identify",
                        targetId).putExtra("isMaster", master));
                startTransation();
            }
        });
        ImConfigHolder.getInstance().setImMessageClickCallback(new ImMessageClickCallback() {
            @Override
            public void onMessagePortraitClick(@NonNull UserBean userBean, @Nullable String from) {
                super.onMessagePortraitClick(userBean, from);
                t("im_tarentouxiang");
                // Role and uid are both cut from the same user id. Role "3" opens
                // ParentProfileActivity, and any other value, null included, opens
                // TeacherProfileActivity, since "3".equals(role) is null-safe.
                String role = ImUtil.cutOutRole(userBean.getId());
                String uid = ImUtil.cutOutUid(userBean.getId());
                Intent intent;
                if ("3".equals(role)) {
                    intent = new Intent(ChatActivity.this, ParentProfileActivity.class);
                } else {
                    intent = new Intent(ChatActivity.this, TeacherProfileActivity.class);
                }

                intent.putExtra("uid", uid);
                // talk_id is added only for group targets, and isFromPrivateChat is always sent.
                if (messageFragmentEx.getChatTargetId().startsWith("bb_group")) {
                    intent.putExtra("talk_id", messageFragmentEx.getChatTargetId());
                }
                intent.putExtra("isFromPrivateChat", messageFragmentEx.isPrivateChat());
                startActivity(intent);
            }

            @Override
            public void onMessageImageClick(@NonNull List<String> imageUrls, int clickedIndex) {
                super.onMessageImageClick(imageUrls, clickedIndex);

                // Each URL serves as both id and url. clickedIndex is passed unchanged, so it must
                // follow the order of imageUrls.
                ArrayList<UploadPhotoInfo> temp = new ArrayList<>();
                for (String s : imageUrls) {
                    UploadPhotoInfo uploadPhotoInfo = new UploadPhotoInfo();
                    uploadPhotoInfo.id = s;
                    uploadPhotoInfo.url = s;
                    uploadPhotoInfo.extendName = FileManager.getImPicExtendName(s);
                    temp.add(uploadPhotoInfo);
                }
                startActivity(new Intent(ChatActivity.this, PictureShowActivity.class)
                        .putExtra("pic_path_list", temp)
                        .putExtra("pic_current_index", clickedIndex)
                        .putExtra("pic_delete_tip", false)
                        .putExtra("pic_need_delete", false));
            }

            @Override
            public void onMessageLongClick(@NonNull MessageBean messageBean, @NonNull UserBean userBean, @Nullable String
                    message, @NonNull View view, boolean isRevoke, long sendTime) {
                super.onMessageLongClick(messageBean, userBean, message, view, isRevoke, sendTime);
                // The menu opens only when mUser and mUser.rc are present. The creator may revoke
                // another member's message while sendTime < 604,800,000 (7 × 86,400,000 ms), and
                // anyone may revoke their own while sendTime < 120,000 (2 × 60 × 1000). For
                // example, the creator's own message with sendTime 200,000 fails both tests: the
                // first because the sender is the same, the second because 200,000 ≥ 120,000.
                boolean canRevoke = false;
                if (mUser != null && mUser.rc != null) {
                    if (master && !mUser.rc.rc_user_id.equals(userBean.getId()) && sendTime < 7 *
                            86400000) {//群主可以撤回其他成员消息，时间限制7天内
                        canRevoke = true;
                    } else if (mUser.rc.rc_user_id.equals(userBean.getId()) && sendTime < 2 *
                            60 * 1000) {//自己的消息2分钟之内可以撤回
                        canRevoke = true;
                    }
                    // The quote item is offered only for message type code 20481, and
                    // showContextMenu uses the same code for the copy item.
                    showContextMenu(view, messageBean, canRevoke, messageBean.getType() == 20481);
                }
            }

            @Override
            public void onMessageLinkClick(@NonNull String url) {
                super.onMessageLinkClick(url);
                // tel: links open the dialer with the number filled in, since ACTION_DIAL does not
                // place the call, and every other URL goes to the in-app web browser.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } else
                    CommonUtil.toWebBrowserActivity(ChatActivity.this, url);
            }

            @Override
            public void onGroupSubjectSettingClick(@NonNull String rcTalkId) {
                super.onGroupSubjectSettingClick(rcTalkId);
                // If group info is already loaded the theme screen opens at once. Otherwise a
                // loading fetch starts, and onGetGroupsInfoSuccess opens the screen when it
                // completes.
                if (groupStatusEntity != null) {
                    goDiscussTheme();
                } else {
                    showLoading = true;
                    groupInfosPresenter.getGroupInfos(ImUtil.cutGroupUid(messageFragmentEx.getChatTargetId()));
                }
            }
        });
        ImConfigHolder.getInstance().setImExtensionClickCallback(new ImExtensionClickCallback() {
            @Override
            public void onImagePluginClick() {
                ImagePicker imagePicker = ImagePicker.getInstance();
                // The picker is a shared instance, so the limit of 9 is set before each launch,
                // and the result returns to onActivityResult under REQUEST_CODE_SELECT.
                imagePicker.setSelectLimit(9);

                Intent intent1 = new Intent(ChatActivity.this, ImageGridActivity.class);
                intent1.putExtra("search_type_enum", SearchTypeEnum.IMAGE);
                startActivityForResult(intent1, REQUEST_CODE_SELECT);
            }
        });

        ImConfigHolder.getInstance().addImMessageCallback(imMessageCallback = new ImMessageCallback() {
            @Override
            public boolean onMessageRevoke(MessageBean messageBean) {
                // Closes the open context menu when the message it was opened for is revoked, for
                // example by another member. It compares ids, and the null check covers the case
                // where no menu has been opened yet. The return value comes from super.
                if (revokeMessageBean != null
                        && revokeMessageBean.getId() == messageBean.getId()
                        && popupWindow != null) {
                    popupWindow.dissmiss();
                }
                return super.onMessageRevoke(messageBean);
            }
        });
    }

    private void goDiscussTheme() {
        // The creator gets the editable screen with the full target id and the current theme, if
        // known. Others get the read-only screen with the group uid cut from the target id, so the
        // two screens receive different id forms.
        if (master) {
            Intent intent = new Intent(this, EditDiscussThemeActivity.class);
            intent.putExtra("discuss_id", messageFragmentEx.getChatTargetId());
            if (groupStatusEntity != null) {
                intent.putExtra("full_name", groupStatusEntity.theme);
            }
            startActivity(intent);
            startTransation();
        } else {
            startActivity(new Intent(ChatActivity.this, DiscussThemeActivity.class).putExtra("talk_id",
                    ImUtil.cutGroupUid(messageFragmentEx.getChatTargetId())));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1004 with non-null data is handled, and every other result, including a
        // cancelled pick, is ignored.
        if (resultCode == 1004 && data != null) {
            if (requestCode == REQUEST_CODE_SELECT) {
                // isOri falls back to false when the extra is missing and is passed straight to
                // sendImage.
                boolean isOri = data.getBooleanExtra("isOri", false);
                //从选择列表中返回
                ArrayList<ImageItem> images = data.getParcelableArrayListExtra("extra_result_items");
                if (images != null) {
                    List<Uri> result = new ArrayList<>();
                    for (ImageItem imageItem : images) {
                        Uri uri = Uri.parse("file://" + imageItem.path);
                        result.add(uri);
                    }
                    ServiceManager.getInstance()
                            .messageService
                            .sendImage(messageFragmentEx.getChatTargetId(), result, isOri, messageFragmentEx.isGroupChat());
                }
            }
        }
    }

    /**
     * isRevoke receives the caller's canRevoke, and showRefs controls the quote item. The delete
     * and multi-select items have no visibility toggle here.
     */
    private void showContextMenu(View view, MessageBean message, boolean isRevoke, boolean showRefs) {
        final View contentView = LayoutInflater.from(this).inflate(R.layout.layout_context_menu, null);
        TextView tv_copy = contentView.findViewById(R.id.tv_copy);
        TextView tv_revoke = contentView.findViewById(R.id.tv_revoke);
        TextView tv_del = contentView.findViewById(R.id.tv_del);
        TextView tv_refs = contentView.findViewById(R.id.tv_refs);
        TextView tvMultiCheck = contentView.findViewById(R.id.tv_multi_check);
        View view_copy = contentView.findViewById(R.id.view_copy);
        View view_revoke = contentView.findViewById(R.id.view_revoke);
        View view_refs = contentView.findViewById(R.id.view_multi_check);
        LinearLayout menuBox = contentView.findViewById(R.id.layout_menu);
        ImageView ivMenuArrow = contentView.findViewById(R.id.iv_menu_arrow);

        // Copy and its divider depend on type code 20481, while revoke and quote each hide
        // together with their divider when their flag is false.
        tv_copy.setVisibility(message.getType() == 20481 ? View.VISIBLE : View.GONE);
        view_copy.setVisibility(message.getType() == 20481 ? View.VISIBLE : View.GONE);
        tv_revoke.setVisibility(isRevoke ? View.VISIBLE : View.GONE);
        view_revoke.setVisibility(isRevoke ? View.VISIBLE : View.GONE);
        tv_refs.setVisibility(showRefs ? View.VISIBLE : View.GONE);
        view_refs.setVisibility(showRefs ? View.VISIBLE : View.GONE);

        // Assigning the field replaces the reference to any earlier menu, so later dismiss calls
        // reach only this one.
        popupWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .enableBackgroundDark(false)
                .setBgDarkAlpha(0.7f)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create();
        popupWindow.setWidthMatchParent();
        // One listener serves every item: it dismisses the menu first, then acts on the clicked
        // view's id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dissmiss();
                }
                switch (v.getId()) {
                    case R.id.tv_copy:
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        if (null != cm) {
                            // Copies the message summary as plain text under the label "label",
                            // and does nothing if the clipboard service is unavailable.
                            ClipData mClipData = ClipData.newPlainText("label", message.getSummary());
                            cm.setPrimaryClip(mClipData);
                        }
                        break;
                    case R.id.tv_del:
                        ServiceManager.getInstance()
                                .messageService
                                .deleteRemoteMessage(message);
                        break;
                    case R.id.tv_multi_check:
                        // Entering check mode hides back and more and shows cancel, and
                        // onCheckModeClose reverses this.
                        messageFragmentEx.toCheckMode(message);
                        tvCancel.setVisibility(View.VISIBLE);
                        ivMore.setVisibility(View.GONE);
                        ivBack.setVisibility(View.GONE);
                        break;
                    case R.id.tv_refs:
                        // Quoting is refused while the group is forbidden, and a single-button
                        // dialog explains why.
                        if (messageFragmentEx.isGroupForbidden()) {
                            mProgressDialog.showSingleBtnDialog(ChatActivity.this,
                                    "讨论组禁言中，请解除禁言后再试。",
                                    ChatActivity.class.getSimpleName(), null);
                        } else {
                            messageFragmentEx.quoteMessage(message);
                        }
                        break;
                    case R.id.tv_revoke:
                        // Revoke only opens a confirmation sheet; nothing is sent until its OK
                        // button is tapped.
                        initRevokePop(message);
                        break;
                    default:
                        break;
                }
            }
        };
        tv_copy.setOnClickListener(listener);
        tv_revoke.setOnClickListener(listener);
        tv_del.setOnClickListener(listener);
        tv_refs.setOnClickListener(listener);
        tvMultiCheck.setOnClickListener(listener);

        int itemWidth = view.getWidth();
        int itemHeight = view.getHeight();
        int pop_width = contentView.getMeasuredWidth();
        int popHeight = contentView.getMeasuredHeight();
        final int screenWidth = ScreenUtils.getScreenWidth(app);

        int[] location = new int[2];
        view.getLocationInWindow(location);

        LinearLayout.LayoutParams ivParams = (LinearLayout.LayoutParams) ivMenuArrow.getLayoutParams();
        // The arrow's left margin puts it at the horizontal center of the pressed view, in window
        // coordinates.
        ivParams.setMargins(location[0] + itemWidth / 2, 0, 0, 0);
        ivMenuArrow.setLayoutParams(ivParams);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) menuBox.getLayoutParams();
        // The menu box is centered on the pressed view, set to 10 if that goes past the left edge,
        // then moved left in steps of 10 until its right edge is within screenWidth − 10. Example:
        // view x 900, width 200, menu 400, screen 1080 gives 900 + 100 − 200 = 800, and 800 + 400
        // = 1200 > 1070, so thirteen steps bring it to 670.
        int leftMargin = location[0] + itemWidth / 2 - pop_width / 2;
        leftMargin = leftMargin < 0 ? 10 : leftMargin;
        // 向左移动直到菜单不超出屏幕右边界
        while (leftMargin + pop_width > screenWidth - 10) {
            leftMargin -= 10;
        }
        params.setMargins(leftMargin, 0, 0, 0);
        menuBox.setLayoutParams(params);

        // 显示PopupWindow
        popupWindow.showAsDropDown(view, 0, -(itemHeight + popHeight));

        // Remembered so onMessageRevoke can close this menu if this message is revoked while the
        // menu is open.
        revokeMessageBean = message;
    }

    private void showDeleteDialog() {
        // Confirming deletes every checked message through the fragment, and cancelling does
        // nothing.
        mProgressDialog.showDelConfirmDialog(ChatActivity.this,
                "删除聊天记录",
                "取消",
                "确定",
                "删除后不可恢复，你确定要删除吗？",
                ContextCompat.getColor(app, R.color.black_text),
                TAG, new DialogDeleteConfirm.BtnClickListener() {
                    @Override
                    public void onOK() {
                        messageFragmentEx.doDeleteCheckedMessages();
                    }

                    @Override
                    public void onCancle() {
                    }

                });
    }

    /**
     * Shows a bottom sheet whose two buttons both close the dialog first. OK then asks the message
     * service to revoke. Only a failure is handled here, as a toast, and success does nothing in
     * this method.
     */
    private void initRevokePop(MessageBean message) {
        View moreLayout = LayoutInflater.from(this).inflate(R.layout.popupwindow_revoke, null);
        TextView tvOk = moreLayout.findViewById(R.id.tool_ok);
        // This local tvCancel is the sheet's button and hides the header field of the same name
        // inside this method.
        TextView tvCancel = moreLayout.findViewById(R.id.tool_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressDialog.dissMissCustomDialog();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressDialog.dissMissCustomDialog();
                ServiceManager.getInstance()
                        .messageService
                        .revokeMessage(message, new IOperateCallback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(Object obj) {
                            }

                            @Override
                            public void onFail(int errCode, String msg) {
                                // The error code is substituted into the revoke_failed format
                                // string.
                                ToastUtils.show(String.format(getString(R.string.revoke_failed), errCode));
                            }
                        });
            }
        });
        mProgressDialog.showDialogFromBottom(this, moreLayout);
    }

    @OnClick({R.id.iv_back, R.id.iv_more, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back closes check mode before finishing.
                if (messageFragmentEx.isInCheckMode()) {
                    messageFragmentEx.closeCheckMode();
                }
                finish();
                break;
            case R.id.iv_more:
                // For a private chat the detail screen opens only once the fragment knows the
                // target user, and until then the tap does nothing.
                if (messageFragmentEx.isGroupChat()) {
                    startActivity(new Intent(this, DiscussSettingActivity.class).putExtra("identify",
                            messageFragmentEx.getChatTargetId()));
                } else {
                    if (messageFragmentEx.getPrivateChatTargetUserBean() != null) {
                        startActivity(new Intent(this, ChatMemberDetailActivity.class).putExtra("imUser",
                                messageFragmentEx.getPrivateChatTargetUserBean())
                                .putExtra("im_user_ids", messageFragmentEx
                                        .getPrivateChatTargetRelationUserIds()));
                    }
                }
                break;
            case R.id.tv_cancel:
                // Closing check mode lets the fragment call onCheckModeClose, which restores the
                // header.
                messageFragmentEx.closeCheckMode();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // All four callbacks are removed so the singleton stops calling into this finished
        // activity. The message callback is removed by instance because it was added rather than
        // set.
        ImConfigHolder.getInstance().removeImMessageClickCallback();
        ImConfigHolder.getInstance().removeImExtensionClickCallback();
        ImConfigHolder.getInstance().removeImMentionCallback();
        if (imMessageCallback != null) {
            ImConfigHolder.getInstance().removeImMessageCallback(imMessageCallback);
        }
        super.onDestroy();
    }

    @Override
    public void onDeleteButtonClick() {
        // Called by the fragment when its delete button is tapped in check mode, and asks for
        // confirmation first.
        showDeleteDialog();
    }

    @Override
    public void onCheckModeClose() {
        // Restores the header. more stays hidden only when loaded group info says exist is false,
        // and without group info, as in a private chat or before loading, it is shown.
        tvCancel.setVisibility(View.GONE);

        if (groupStatusEntity != null) {
            if (groupStatusEntity.exist) {
                ivMore.setVisibility(View.VISIBLE);
            }
        } else {
            ivMore.setVisibility(View.VISIBLE);
        }
        ivBack.setVisibility(View.VISIBLE);
    }


    @Override
    public void onBackPressed() {
        // Mirrors the back arrow: leaves check mode, then finishes.
        if (messageFragmentEx.isInCheckMode()) {
            messageFragmentEx.closeCheckMode();
        }
        finish();
        super.onBackPressed();
    }

    @Override
    public void onStartGetGroupsInfo() {
        // The progress dialog shows only for the fetch started by a theme click, and the page-init
        // fetch stays silent.
        if (showLoading) {
            mProgressDialog.showUpLoadProgressDialog(this, TAG, "正在加载");
        }
    }

    @Override
    public void onGetGroupsInfoSuccess(List<GroupDetailEntity> entity) {
        // Only the first entry is used. A null or empty list leaves the previous state and only
        // ends any pending loading.
        if (entity != null && !entity.isEmpty()) {
            groupStatusEntity = entity.get(0);

            master = groupStatusEntity.is_creator;
            ivMore.setVisibility(groupStatusEntity.exist ? View.VISIBLE : View.GONE);

            // Pushes four flags keyed by rc_talk_id: exist as in-group, status 0 as normal,
            // self_gag as forbidden and status 1 as over. Any other status marks neither normal
            // nor over.
            ServiceManager.getInstance().imUserService.updateGroupInState(groupStatusEntity.rc_talk_id, groupStatusEntity.exist);
            ServiceManager.getInstance().imUserService.updateGroupNormalState(groupStatusEntity.rc_talk_id, groupStatusEntity.status == 0);
            ServiceManager.getInstance().imUserService.updateGroupForbiddenState(groupStatusEntity.rc_talk_id, groupStatusEntity.self_gag);
            ServiceManager.getInstance().imUserService.updateGroupOverState(groupStatusEntity.rc_talk_id, groupStatusEntity.status == 1); //是否结束

            // A theme click was waiting on this fetch, so the loading flag is cleared and the
            // theme screen opens now that master and the theme are known.
            if (showLoading) {
                showLoading = false;
                mProgressDialog.dissMissUploadProgressDialog();
                goDiscussTheme();
            }
        } else if (showLoading) {
            showLoading = false;
            mProgressDialog.dissMissUploadProgressDialog();
        }
    }

    @Override
    public void onGetGroupsInfoFailed(int err, final String message) {
        // On failure only the progress dialog is closed, and no screen opens.
        if (showLoading) {
            mProgressDialog.dissMissUploadProgressDialog();
        }
    }
}
