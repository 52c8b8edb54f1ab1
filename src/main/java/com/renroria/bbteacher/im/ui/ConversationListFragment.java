/*
 * Hosts the messaging tab: it embeds the conversation list fragment supplied by the IM service and
 * keeps the title bar text in step with connection-state callbacks. It also installs click and
 * long-click handlers that send system conversations to their own screens. Callbacks are
 * registered with the shared ImConfigHolder in onCreateView and removed in onDestroy, so the two
 * calls are paired across the fragment's lifetime. A first-visit guide overlay is posted 300 ms
 * after the view is built and is shown once per user per app version.
 */
package com.renroria.bbteacher.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hhixtech.lib.base.BaseFragment;
import com.hhixtech.lib.dialogs.ConversationListContextDialog;
import com.hhixtech.lib.dialogs.DialogSingleBtn;
import com.hhixtech.lib.utils.AppUtil;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ScreenUtils;
import com.hhixtech.lib.utils.SharedPreferencesUtil;
import com.hhixtech.lib.views.ImPageTitleView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.activitys.home.EducationalStatusActivity;
import com.renroria.bbteacher.ui.activitys.home.NoticeHelperActivity;
import com.renroria.bbteacher.ui.activitys.mutually.MutuallyMsgActivity;

import java.util.HashMap;

import online.bugfly.kim.bean.ConversationBean;
import online.bugfly.kim.callback.ImConversationClickCallback;
import online.bugfly.kim.callback.ImEventCallback;
import online.bugfly.kim.config.ImConfigHolder;
import online.bugfly.kim.service.ServiceManager;
import online.bugfly.kim.serviceimpl.rc.ui.conversation.ConversationFragmentEx;

public class ConversationListFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.im_page_tile)
    ImPageTitleView imPageTitleView;
    @BindView(R.id.frame_content)
    FrameLayout frameLayout;
    private View view;
    /**
     * Uses the main looper so the delayed guide runnable runs on the UI thread, where views may be
     * added to the window.
     */
    private Handler myHandler = new Handler(Looper.getMainLooper());
    private View guideView;
    /**
     * Kept in a field so onDestroy can cancel the same runnable instance that postShowGuide
     * queued.
     */
    private Runnable myGuideRunner = new MyGuideRunner();
    /**
     * Rewrites the title on each IM connection-state change (connecting, connected, disconnected,
     * network unavailable) and returns whatever the base implementation returns.
     */
    private ImEventCallback imEventCallback = new ImEventCallback() {
        @Override
        public boolean onConnecting() {
            imPageTitleView.setImTitleName("消息(连接中...)");
            return super.onConnecting();
        }

        @Override
        public boolean onConnected() {
            imPageTitleView.setImTitleName("消息");
            return super.onConnected();
        }

        @Override
        public boolean onDisconnected() {
            imPageTitleView.setImTitleName("消息(未连接)");
            return super.onDisconnected();
        }

        @Override
        public boolean onNetUnavailable() {
            imPageTitleView.setImTitleName("消息(网络不可用)");
            return super.onNetUnavailable();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only once and reused if the fragment's view is recreated, but
        // every step below still runs on each call.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_conversation, container, false);
        }
        // Top padding equal to the action-bar height keeps the content clear of the bar.
        view.setPadding(0, ScreenUtils.getActionBarHeight(app), 0, 0);
        ButterKnife.bind(this, view);
        imPageTitleView.setImContactListener(() -> {
            t("im_tongxunlu");
            startActivity(new Intent(requireActivity(), ContactBookActivity.class));
        });
        imPageTitleView.setImCreateListener(() -> {
            t("talkgroup_faqi");
            startActivity(new Intent(requireActivity(), SelectGroupMemberActivity.class));
        });
        imPageTitleView.setImTitleName("消息");
        // Queues the guide overlay, which appears 300 ms later unless onDestroy cancels it first.
        postShowGuide();
        // 会话列表
        ConversationFragmentEx conversationFragmentEx = (ConversationFragmentEx) ServiceManager
                .getInstance().conversationService.getConversationFragment();
        // Uses replace rather than add, so running onCreateView again does not stack a second list
        // fragment in the container.
        getChildFragmentManager().beginTransaction().replace(R.id.frame_content, conversationFragmentEx).commit();
        conversationFragmentEx.setConversationLoadListener(new ConversationFragmentEx.ConversationLoadListener() {
            @Override
            public void onLoaded(ListView listView) {
            }
        });
        //会话点击事件监听
        ImConfigHolder.getInstance().setImConversationClickCallback(new ImConversationClickCallback() {
            @Override
            public boolean onConversationClick(@NonNull String conversationId, int conversationType) {
                // Ids starting with bb_user or bb_group return false, leaving the click unhandled
                // here. The ids bb_sys_1, bb_sys_2 and bb_sys_4 open their own screens, and any
                // other id shows a dialog with a single dismiss button. Every branch except the
                // first returns true.
                boolean isReturn = false;
                if (conversationId.startsWith("bb_user")
                        || conversationId.startsWith("bb_group")) {
                    isReturn = false;
                } else if ("bb_sys_1".equals(conversationId)) {
                    t("im_assistant");
                    Intent intent = new Intent(getActivity(), NoticeHelperActivity.class);
                    startActivity(intent);
                    isReturn = true;
                } else if ("bb_sys_2".equals(conversationId)) {
                    t("im_jiaowudongtai");
                    Intent intent = new Intent(getActivity(), EducationalStatusActivity.class);
                    startActivity(intent);
                    isReturn = true;
                } else if ("bb_sys_4".equals(conversationId)) {
                    t("im_hudong_button");
                    Intent intent = new Intent(getActivity(), MutuallyMsgActivity.class);
                    startActivity(intent);
                    isReturn = true;
                } else {
                    mProgressDialog.showSingleBtnDialogWithFrag(ConversationListFragment.this,
                            "当前版本不支持查看，请更新版本",TAG,new DialogSingleBtn.BtnClickListener() {

                                @Override
                                public void onOK() {
                                    mProgressDialog.dissMissSingleBtnDialog();
                                }
                            });
                    isReturn = true;
                }
                return isReturn;
            }

            @Override
            public boolean onConversationLongClick(@NonNull String conversationId, int conversationType, boolean isTop) {
                // The pin/delete menu appears for user and group conversations and for ids absent
                // from the local system-conversation map, while registered system conversations
                // get no menu. The method returns true in both cases.
                if (conversationId.startsWith("bb_user")
                        || conversationId.startsWith("bb_group")
                        || !conversationHasRegister(conversationId)) {
                    ConversationListContextDialog.newInstance(requireActivity(), new String[]{
                            isTop ? "取消置顶" : "置顶会话",
                            "删除会话",
                    }).setOptionsPopupDialogListener((pos) -> {
                        // Position 0 toggles pinning (isTop false pins, isTop true unpins), and
                        // position 1 deletes the conversation.
                        if (pos == 0) {
                            t(isTop ? "im_quxiaozhiding" : "im_zhiding");

                            ServiceManager.getInstance().conversationService.setConversationTop(conversationId, conversationType, !isTop,null);
                        } else if (pos == 1) {
                            ServiceManager.getInstance().conversationService.deleteConversation(conversationId, conversationType);
                        }
                    }).show();
                }
                return true;

            }

        });
        ImConfigHolder.getInstance().addImEventCallback(imEventCallback);
        // The title shadow is drawn only while the list is scrolled away from its top.
        conversationFragmentEx.setListViewListener(new ConversationFragmentEx.ListViewListener() {
            @Override
            public void onListScroll(boolean isTop) {
                if (isTop) {
                    imPageTitleView.setShouldDrawShadow(false);
                } else {
                    imPageTitleView.setShouldDrawShadow(true);
                }
            }
        });
        return view;
    }

    /**
     * Returns false when the holder has no local system-conversation map, so every id then counts
     * as unregistered and gets the long-click menu.
     */
    private boolean conversationHasRegister(String conversationId) {
        boolean b = false;
        HashMap<String, ConversationBean> locallConversations = ImConfigHolder.getInstance().getLocalSysConversationMap();
        if (locallConversations != null) {
            b = locallConversations.containsKey(conversationId);
        }
        return b;
    }

    @Override
    public void onResume() {
        super.onResume();
        t("im_page_1");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a guide that is still waiting in the handler, then unregisters both IM callbacks
        // so the shared holder stops calling into a destroyed fragment.
        if (myGuideRunner != null && myHandler != null) {
            myHandler.removeCallbacks(myGuideRunner);
        }
        ImConfigHolder.getInstance().removeImConversationClickCallback();
        ImConfigHolder.getInstance().removeImEventCallback(imEventCallback);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * Removes the overlay from the activity's decor view, and does nothing if the overlay was
     * never shown or the fragment is detached.
     */
    private void onClickToHide() {
        if (guideView != null && getActivity() != null) {
            FrameLayout decorView = (FrameLayout) getActivity().getWindow().getDecorView();
            decorView.removeView(guideView);
        }
    }

    private class MyGuideRunner implements Runnable {
        @Override
        public void run() {
            showGuideView();
        }

    }

    public void postShowGuide() {
        myHandler.postDelayed(myGuideRunner, 300);
    }

    /**
     * The preference key joins the user id, a fixed marker and the version name, so for user 42 on
     * version 3.1 it is "42IS_FIRST_INTO_MESSAGE3.1". The flag defaults to true and is saved as
     * false after showing, which gives one display per user per version.
     */
    private void showGuideView() {
        boolean isShowGuide = true;
        // With no user the flag stays true, but the inner mUser check below then skips showing
        // anything.
        if (mUser != null) {
            isShowGuide = SharedPreferencesUtil.getBooleanValue(app, mUser.user_id + "IS_FIRST_INTO_MESSAGE" + AppUtil.getVersionName(app), true);
        }
        if (isShowGuide) {
            if (getActivity() != null) {
                if (mUser != null) {
                    guideView = LayoutInflater.from(app)
                            .inflate(R.layout.guide_conversion
                                    , null);
                    // A top padding of the status-bar height and a right padding of 16 dp position
                    // the overlay's content below the status bar.
                    guideView.setPadding(0, ScreenUtils.getStatusHeight(app), DensityUtils.dp2px(app, 16), 0);
                    guideView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickToHide();
                        }
                    });
                    // Added directly to the decor view so it covers the whole window, title bar
                    // included, and a click on it calls onClickToHide.
                    FrameLayout decorView = (FrameLayout) getActivity().getWindow().getDecorView();
                    decorView.addView(guideView);
                    SharedPreferencesUtil.saveValue(app, mUser.user_id
                                    + "IS_FIRST_INTO_MESSAGE" + AppUtil.getVersionName(app),
                            false);
                }
            }
        }
    }
}
