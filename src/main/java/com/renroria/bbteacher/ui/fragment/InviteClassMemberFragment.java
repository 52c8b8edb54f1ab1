/*
 * Lets the user invite people to a class by sharing an invite link through WeChat, QQ or an SMS
 * composer. The wording, icon and link path all depend on inviteType, where 0 means teachers and 3
 * means parents. newInstance packs the class entity and type into arguments, which onCreate reads
 * back. onCreateView then binds the views, wires the click listeners and shows the notice entry
 * only for parents. Every share path builds its link through getShareUrlStr from the class code,
 * and a completed parent share opens a success dialog, at most one of which is held in
 * mDialogInviteSuccess until the fragment is destroyed.
 */
package com.renroria.bbteacher.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.hhixtech.lib.base.BaseFragment;
import com.hhixtech.lib.entity.NewClassEntity;
import com.hhixtech.lib.utils.TimeUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.utils.UIUtils;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.activitys.home.ClassNoticeWebActivity;
import com.renroria.bbteacher.ui.dialog.DialogClassInviteSuccess;
import com.renroria.bbteacher.util.ShareUtils;

import java.util.HashMap;

public class InviteClassMemberFragment extends BaseFragment implements View.OnClickListener{

    @BindView(R.id.notice_layout)
    RelativeLayout noticeLayout;
    @BindView(R.id.qq_layout)
    LinearLayout qqLayout;
    @BindView(R.id.wx_layout)
    LinearLayout wxLayout;
    @BindView(R.id.book_layout)
    LinearLayout bookLayout;
    @BindView(R.id.line_view)
    View lineView;
    @BindView(R.id.main_sv)
    NestedScrollView mainSv;

    /**
     * Stays 3 when the fragment has no arguments; any value other than 0 or 3 matches no branch
     * below, leaving share texts and the link path empty.
     */
    private int inviteType = 3; //0:老师  3:家长
    /**
     * Supplies the class name and code for every share text and link; it is set from arguments in
     * onCreate.
     */
    private NewClassEntity classEntity = null;
    private DialogClassInviteSuccess mDialogInviteSuccess = null;
    private Unbinder unbinder;

    /**
     * The keys "class_entity" and "type" must match those read in onCreate; keeping the values in
     * arguments lets the system restore them when it recreates the fragment.
     */
    public static InviteClassMemberFragment newInstance(NewClassEntity classEntity, int type) {
        InviteClassMemberFragment fragment = new InviteClassMemberFragment();
        Bundle args = new Bundle();
        args.putParcelable("class_entity", classEntity);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the field defaults remain: the parent type and no class entity.
        if (getArguments() != null) {
            classEntity = getArguments().getParcelable("class_entity");
            inviteType = getArguments().getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invite_member, container, false);
        // Binding must come before initView and initData, which use the bound fields; the Unbinder
        // is kept so onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);
        initView();
        initData();
        return view;
    }
    private void initView(){
        // Makes the QQ entry focusable even in touch mode and gives it the initial focus.
        qqLayout.setFocusable(true);
        qqLayout.setFocusableInTouchMode(true);
        qqLayout.requestFocus();
        mainSv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        qqLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        bookLayout.setOnClickListener(this);
    }

    private void initData(){
        // Only the parent type shows the notice entry and its divider and makes the entry
        // clickable; for values other than 0 and 3 both keep the visibility they were inflated
        // with.
        if(inviteType==0){
            noticeLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }else if(inviteType==3){
            noticeLayout.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            noticeLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.wx_layout:
                // The share starts only when the client app is installed; otherwise a toast asks
                // the user to install it.
                if(ShareUtils.isWeixinAvilible(app)){
                    showWeixinShare();
                }else{
                    ToastUtils.show(getString(R.string.whether_install_wx));
                }
                break;

            case R.id.qq_layout:
                if(ShareUtils.isQQClientAvailable(app)){
                    showQQShare();
                }else {
                    ToastUtils.show(getString(R.string.whether_install_qq));
                }
                break;

            case R.id.book_layout:
                // Only the SEND_SMS permission is requested here; the message itself is composed
                // in hasPermissionsDo.
                requestPermissions("应用需要获取短信权限，请点击确定", new String[]{Manifest.permission.SEND_SMS});
                break;

            case R.id.notice_layout:

                // The notice page receives the same entity under the same key used for the
                // fragment arguments.
                if(classEntity!=null){
                    Intent intent= new Intent(getActivity(), ClassNoticeWebActivity.class);
                    intent.putExtra("class_entity",classEntity);
                    startActivity(intent);
                }

                break;
        }
    }

    @Override
    protected void hasPermissionsDo() {
        // ACTION_VIEW on an empty smsto: address opens the messaging app with no recipient,
        // prefilled from the sms_body extra.
        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
        String shareStr = "";
        // The teacher text takes the sender's name and the link, while the parent text also takes
        // the class code, so the two format strings need two and three placeholders.
        if(inviteType==0){
            shareStr = String.format(getString(R.string.share_sms_teacher),mUser.real_name,getShareUrlStr());
        }else if(inviteType==3){
            shareStr = String.format(getString(R.string.share_sms),mUser.real_name,classEntity.code,getShareUrlStr());
        }
        sendIntent.putExtra("sms_body",shareStr);
        startActivity(sendIntent);
    }

    private void showWeixinShare(){
        Platform.ShareParams sp = new Platform.ShareParams();
        if(inviteType==0){
            sp.setTitle(String.format("老师您好，班主任%s邀请您加入%s",mUser.real_name,classEntity.name));
            sp.setText("打开教师端App，在班级页面点击“+”>加入班级，输入班级号，即可加入班级");
            // WeChat receives the icon as a bitmap decoded from resources, whereas the QQ share
            // passes an image URL instead.
            sp.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.banbanico_teacher));
        }else if(inviteType==3){
            sp.setTitle(String.format("班主任%s邀请您加入%s",mUser.real_name,classEntity.name));
            sp.setText("点击加入班级，即可查看孩子在校表现，一手掌握孩子的在校动态。");
            sp.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.banbanico));
        }
        // WeChat opens the page given by setUrl; the QQ share sets the same link through
        // setTitleUrl.
        sp.setUrl(getShareUrlStr());
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);

        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Only parent invites show the success dialog, and a completed teacher share gives
                // no feedback on WeChat; cancelling is ignored.
                if(inviteType == 3){
                    showCommSuccessDialog(Wechat.NAME);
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

        wechat.share(sp);
    }
    /**
     * The platform name decides which app the dialog's openApp button launches, so the user
     * returns to the same app they just shared to.
     */
    public void showCommSuccessDialog(final String platformName){
        showInviteSuccessDialog(TAG, new DialogClassInviteSuccess.BtnClickListener(){
            @Override
            public void openApp() {
                if(TextUtils.equals(platformName,Wechat.NAME)){
                    UIUtils.gotoWechat(getActivity());
                }else if(TextUtils.equals(platformName,QQ.NAME)){
                    UIUtils.gotoQQ(getActivity());
                }
            }
        });

    }
    /**
     * For example, class code A1 with inviteType 3 gives the path
     * invite/parent?code=A1&x-client=3&from-jj=0, and with inviteType 0 it gives
     * invite/teacher?channel=banban&code=A1. Any other type leaves the path empty, so only the
     * fixed base is returned.
     */
    private String getShareUrlStr(){
        String url = "";
        if(inviteType==0){
            url = String.format("invite/teacher?channel=%s&code=%s","banban",classEntity.code);
        }else if(inviteType==3){
            url = String.format("invite/parent?code=%s&x-client=3&from-jj=0",classEntity.code);
        }

        return "https://m.app.example/" +url;
    }

    private void showQQShare(){
        Platform.ShareParams sp = new Platform.ShareParams();
        if(inviteType==0){
            sp.setTitle(String.format("老师您好，班主任%s邀请您加入%s",mUser.real_name,classEntity.name));
            sp.setText("打开教师端App，在班级页面点击“+”>加入班级，输入班级号，即可加入班级");
            // The current time in seconds is appended as a query, so the image URL differs every
            // second.
            sp.setImageUrl("http://static.example/avatar/icon/icontea.png?"+TimeUtils.getCurrentTimeInSecond());
        }else if(inviteType==3){
            sp.setTitle(String.format("班主任%s邀请您加入%s",mUser.real_name,classEntity.name));
            sp.setText("点击加入班级，即可查看孩子在校表现，一手掌握孩子的在校动态。");
            sp.setImageUrl("http://static.example/avatar/system/discover/banbanico.png?"+TimeUtils.getCurrentTimeInSecond());
        }
        sp.setTitleUrl(getShareUrlStr());
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setSafetyLevel(1);
        Platform qq = ShareSDK.getPlatform(QQ.NAME);

        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Unlike the WeChat path, QQ success shows a toast for both types, and parents
                // also get the dialog.
                ToastUtils.show("分享成功");
                if(inviteType == 3){
                    showCommSuccessDialog(QQ.NAME);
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

        qq.share(sp);
    }
    /**
     * Any earlier dialog is dismissed first, so at most one is held in mDialogInviteSuccess.
     * Nothing is shown when the fragment is not attached to an activity.
     */
    public void showInviteSuccessDialog(String tag, DialogClassInviteSuccess.BtnClickListener listener) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (mDialogInviteSuccess != null) {
            mDialogInviteSuccess.dismissAllowingStateLoss();
            mDialogInviteSuccess = null;
        }
        mDialogInviteSuccess = new DialogClassInviteSuccess();
        mDialogInviteSuccess.setBtnClickListener(listener);
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // show commits the transaction itself and adds the dialog under the given tag.
        mDialogInviteSuccess.show(ft, tag);
    }
    public void dissMissSuccessDialog() {
        // Only a dialog that is visible and resumed is dismissed. Otherwise the reference is kept,
        // and the next showInviteSuccessDialog call dismisses it before creating another.
        if (null != mDialogInviteSuccess && mDialogInviteSuccess.isVisible() && mDialogInviteSuccess.isResumed()) {
            mDialogInviteSuccess.dismissAllowingStateLoss();
            mDialogInviteSuccess = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the bound view fields. Clearing unbinder makes sure it runs once, since a
        // second unbind throws IllegalStateException.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        // Goes through the visible-and-resumed check in dissMissSuccessDialog, so a dialog that is
        // not showing is left alone.
        dissMissSuccessDialog();
        super.onDestroy();
    }
}
