/*
 * Bottom sheet that offers ways to invite parents into one class: a class-notice page, QQ, WeChat,
 * and an SMS box whose tap is handled by the caller. The caller builds it with an Activity and a
 * NewClassEntity, may set the SMS listener, then calls show(), which fills in the class name. QQ
 * and WeChat taps build a title, text, image URL and join link and pass them to shareInvite, which
 * hands them to ShareSDK. getShareUrlStr builds the join link for both the share and msgInvite
 * paths. The cancel, notice, QQ and WeChat taps all end by dismissing the dialog.
 */
package com.renroria.bbteacher.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.entity.NewClassEntity;
import com.hhixtech.lib.utils.ScreenUtils;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.TimeUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.activitys.home.ClassNoticeWebActivity;
import com.renroria.bbteacher.util.ShareUtils;

import java.util.HashMap;

public class CommonInviteDialog extends Dialog implements View.OnClickListener {
    /**
     * Class being invited to; its name and code are read at show and click time. When null, the
     * notice, QQ and WeChat taps only close the dialog, and the join link is empty.
     */
    private NewClassEntity mClassEntity;

    private LinearLayout mLLNoticeInvite, mLLWeChatInvite, mLLQQInvite, mLLMsgInvite;
    private TextView mBtnCancel, mTvClassName;
    private Activity mContext;
    /**
     * Caller-supplied handler for the SMS box; this class never calls msgInvite itself, so the
     * handler decides what that tap does.
     */
    private View.OnClickListener msgShareClicklistener;

    /**
     * The only public constructor: it chains through the private ones so the dialog always gets
     * R.style.commonDialogTheme.
     */
    public CommonInviteDialog(Activity context, NewClassEntity mClassEntity) {
        this(context);
        this.mContext = context;
        this.mClassEntity = mClassEntity;

    }

    /**
     * Call before the dialog is first shown, because initView reads this field once, from
     * onCreate; a later call leaves the SMS box without a listener.
     */
    public void setMsgShareClicklistener(View.OnClickListener msgShareClicklistener1) {
        this.msgShareClicklistener = msgShareClicklistener1;
    }

    private CommonInviteDialog(@NonNull Context context) {
        this(context, R.style.commonDialogTheme);
    }

    private CommonInviteDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_class_invite_common);
        // Pins the window to the bottom edge at full screen width; skipped if the dialog has no
        // window.
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.shotcutDialogAnimation);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ScreenUtils.getScreenWidth(getContext());
            window.setAttributes(lp);
        }
        initView();
    }

    private void initView() {
        mBtnCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvClassName = (TextView) findViewById(R.id.tv_class_name);
        mLLNoticeInvite = (LinearLayout) findViewById(R.id.ll_notice_invite_box);
        mLLWeChatInvite = (LinearLayout) findViewById(R.id.ll_wechat_invite_box);
        mLLQQInvite = (LinearLayout) findViewById(R.id.ll_qq_invite_box);
        mLLMsgInvite = (LinearLayout) findViewById(R.id.ll_msg_invite_box);
        mBtnCancel.setOnClickListener(this);
        mLLNoticeInvite.setOnClickListener(this);
        mLLWeChatInvite.setOnClickListener(this);
        mLLQQInvite.setOnClickListener(this);
        if (mClassEntity != null && msgShareClicklistener != null) {
            mLLMsgInvite.setOnClickListener(msgShareClicklistener);
        }
    }

    /**
     * Precondition: the dialog must already be created, since mTvClassName is looked up in
     * initView, and entity must be non-null, since its name is read directly.
     */
    public void resetClassEntity(NewClassEntity entity) {
        mClassEntity = entity;
        mTvClassName.setText(mClassEntity.name);
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first call, so the name view exists before it is
        // filled below.
        super.show();
        VdsAgent.showDialog((Dialog) this);
        if (mClassEntity != null) {
            mTvClassName.setText(mClassEntity.name);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_notice_invite_box://公告邀请
                if (mClassEntity != null) {
                    Intent intent = new Intent(mContext, ClassNoticeWebActivity.class);
                    intent.putExtra("class_entity", mClassEntity);
                    mContext.startActivity(intent);
                }
                dismiss();
                break;
            case R.id.ll_qq_invite_box://QQ邀请
                // A missing QQ client gives a toast instead of a share; the dialog closes either
                // way.
                if (ShareUtils.isQQClientAvailable(mContext)) {
                    if (mClassEntity != null) {
                        // The title fills the format's two %s slots with the current user's
                        // real_name and the class name.
                        String shareTitleStr = String.format("班主任%s邀请您加入%s", BaseApplication.getInstance().getUser_2().real_name, mClassEntity.name);
                        String shareContentStr = "点击加入班级，即可查看孩子在校表现，一手掌握孩子的在校动态。";
                        // The current time in seconds is appended as a query, so the image URL
                        // differs from one second to the next.
                        String shareImageUrl = "http://cos.school-cloud.example/avatar/system/discover/banbanico.png?" + TimeUtils.getCurrentTimeInSecond();

                        String shareUrl = getShareUrlStr();
                        shareInvite(QQ.NAME, shareTitleStr, shareContentStr, shareImageUrl, shareUrl);
                    }
                } else {
                    ToastUtils.show(mContext.getString(R.string.whether_install_qq));
                }

                dismiss();
                break;
            case R.id.ll_wechat_invite_box://微信邀请
                // Same flow as the QQ case, with the WeChat client check, its own not-installed
                // message and Wechat.NAME.
                if (ShareUtils.isWeixinAvilible(mContext)) {
                    if (mClassEntity != null) {
                        String shareTitleStr = String.format("班主任%s邀请您加入%s", BaseApplication.getInstance().getUser_2().real_name, mClassEntity.name);
                        String shareContentStr = "点击加入班级，即可查看孩子在校表现，一手掌握孩子的在校动态。";
                        String shareImageUrl = "http://cos.school-cloud.example/avatar/system/discover/banbanico.png?" + TimeUtils.getCurrentTimeInSecond();

                        String shareUrl = getShareUrlStr();
                        shareInvite(Wechat.NAME, shareTitleStr, shareContentStr, shareImageUrl, shareUrl);
                    }
                } else {
                    ToastUtils.show(mContext.getString(R.string.whether_install_wx));
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Opens the SMS composer with no recipient. The sms_body text fills R.string.share_sms with
     * the user's real_name, the class code and the join link, so mClassEntity must be non-null
     * here.
     */
    public void msgInvite() {
        Uri uri = Uri.parse("smsto:");

        Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);

        String shareStr = String.format(StringUtils.getString(R.string.share_sms), BaseApplication.getInstance().getUser_2().real_name, mClassEntity.code, getShareUrlStr());
        sendIntent.putExtra("sms_body", shareStr);
        mContext.startActivity(sendIntent);
    }

    /**
     * Shares a web page whose title link and page link are both shareToUrl. The result arrives
     * later on the listener, possibly after the dialog has closed.
     */
    private void shareInvite(final String platformName, final String shareTitleStr, String shareContentStr, String shareImageUrl, String shareToUrl) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareTitleStr);
        sp.setText(shareContentStr);
        sp.setImageUrl(shareImageUrl);
        sp.setTitleUrl(shareToUrl);
        sp.setUrl(shareToUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setSafetyLevel(1);

        Platform p = ShareSDK.getPlatform(platformName);
        p.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> result) {
                // WeChat gets no success toast; the other platforms do. Cancelling shows nothing.
                if (!TextUtils.equals(platformName, Wechat.NAME)) {
                    ToastUtils.show("分享成功");
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtils.show("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        p.share(sp);
    }

    /**
     * 获取分享链接
     */
    private String getShareUrlStr() {
        // Returns an empty string when there is no class. For code ABC12, the path
        // invite/parent?code=ABC12&x-client=3&from-jj=0 is appended to the fixed base URL.
        String shareUrl = "";
        if (mClassEntity != null) {
            String url = String.format("invite/parent?code=%s&x-client=3&from-jj=0", mClassEntity.code);
            shareUrl = "https://m.class-app.example/" + url;
        }
        return shareUrl;
    }
}
