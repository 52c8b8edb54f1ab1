/*
 * Shows a frameless dialog asking the teacher to share a class invitation through WeChat or QQ.
 * The content depends on the parent list passed to setParentList before the view is created. A
 * non-empty list shows a count and the parents' avatars, while null or empty shows a plain prompt.
 * The same empty-or-not test picks the analytics event names on resume and on each share tap. The
 * sharing itself is left to the listener, and any click, including close, dismisses the dialog.
 */
package com.renroria.bbteacher.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.entity.CommUserEntity;
import com.hhixtech.lib.entity.ParentEntity;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.behaviour.BehaviourUtils;
import com.hhixtech.lib.views.like.LikeGroup;
import com.renroria.bbteacher.R;

import java.util.ArrayList;
import java.util.List;

public class DialogClassInviteParents extends DialogFragment implements
        View.OnClickListener {
    private LinearLayout dialog_btn_wx;
    private LinearLayout dialog_btn_qq;
    private ImageView ivClose;
    private BtnClickListener listener;

    private TextView tv_invite_title;
    private TextView tv_invite_subtitle;
    private TextView tv_content;
    private TextView tv_parent_count;
    private RelativeLayout top_layout;
    private LinearLayout layout_count;
    private LikeGroup lg_parent;

    /**
     * onCreateView reads this once to choose the layout, so it must be set before the view is
     * created. Null and empty are treated alike everywhere.
     */
    private List<ParentEntity> parentList = null;

    /**
     * Receives the share actions. If no listener is set, neither method is called, but the dialog
     * still dismisses.
     */
    public interface BtnClickListener {
        void share2WX();
        void share2QQ();
    }

    public void setBtnClickListener(BtnClickListener listener) {
        this.listener = listener;
    }

    public void setParentList(List<ParentEntity> parentList) {
        this.parentList = parentList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the dialog's content view is set, otherwise requesting the feature
        // throws.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_class_invite_parents, null);
        ivClose = (ImageView) view.findViewById(R.id.dialog_close);
        tv_invite_title = (TextView) view.findViewById(R.id.tv_invite_title);
        tv_invite_subtitle = (TextView) view.findViewById(R.id.tv_invite_subtitle);
        top_layout = (RelativeLayout) view.findViewById(R.id.top_layout);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        layout_count = (LinearLayout) view.findViewById(R.id.layout_count);
        tv_parent_count = (TextView) view.findViewById(R.id.tv_parent_count);
        lg_parent = (LikeGroup) view.findViewById(R.id.lg_parent);
        dialog_btn_wx = (LinearLayout) view.findViewById(R.id.dialog_btn_wx);
        dialog_btn_qq = (LinearLayout) view.findViewById(R.id.dialog_btn_qq);

        // The subtitle and body text depend on the app type, and the non-Banban type gets one
        // hard-coded string in both. Which of the two views stays visible is decided just below.
        if (BaseApplication.getInstance().getAppType() == BaseApplication.AppTypeEnum.Banban) {
            tv_invite_subtitle.setText(R.string.class_d_title_sub);
            tv_content.setText(R.string.class_d_content);
        } else {
            tv_invite_subtitle.setText("家长加入班级，班级管理更轻松");
            tv_content.setText("家长加入班级，班级管理更轻松");
        }

        // Parents have already joined, so the subtitle and count row are shown and the body text
        // is hidden.
        if (parentList != null && !parentList.isEmpty()) {
            tv_invite_title.setText(StringUtils.getString(R.string.class_d_title_m));
            top_layout.setBackgroundResource(R.drawable.invitation_pop_top);
            tv_invite_subtitle.setVisibility(View.VISIBLE);
            // Each setVisibility is followed by an analytics report carrying the same visibility
            // value.
            VdsAgent.onSetViewVisibility(tv_invite_subtitle, View.VISIBLE);
            tv_content.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_content, View.GONE);
            layout_count.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(layout_count, View.VISIBLE);
            // The count uses the full list size, null entries included, while the avatar loop
            // skips nulls. A list of three with one null says three parents but shows two avatars.
            tv_parent_count.setText("已有" + parentList.size() + "位家长加入班级");
            int size = parentList.size();
            List<CommUserEntity> favorUsers = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                ParentEntity parentEntity = parentList.get(i);
                if (parentEntity != null) {
                    // Only id, name and avatar are passed on to the avatar group.
                    CommUserEntity user = new CommUserEntity(parentEntity.user_id, parentEntity.name, parentEntity.avatar);
                    favorUsers.add(user);
                }
            }
            lg_parent.setNewData(favorUsers);
        } else {
            // No parents yet, so the opposite visibility set applies and the avatar group is given
            // no data.
            tv_invite_title.setText(StringUtils.getString(R.string.class_d_title));
            top_layout.setBackgroundResource(R.drawable.invitation_pop_top_n);
            tv_invite_subtitle.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_invite_subtitle, View.GONE);
            tv_content.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_content, View.VISIBLE);
            layout_count.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(layout_count, View.GONE);
        }

        ivClose.setOnClickListener(this);
        dialog_btn_wx.setOnClickListener(this);
        dialog_btn_qq.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs which variant was shown each time the fragment resumes, so returning to the dialog
        // counts again.
        if (parentList != null && !parentList.isEmpty()) {
            BehaviourUtils.track("class_dialog_yaoqing");
        } else {
            BehaviourUtils.track("class_dialog_noyaoqing");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            // The width comes from the activity's display metrics at three quarters, so 720 px
            // gives 540 px, and the height wraps the content.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.75),
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Events are tracked only when a listener is set, after its share call returns. The close
        // button matches neither branch.
        if (listener != null) {
            if (v == dialog_btn_wx) {
                listener.share2WX();
                if (parentList != null && !parentList.isEmpty()) {
                    BehaviourUtils.track("class_dialog_yaoqing_weixin");
                } else {
                    BehaviourUtils.track("class_dialog_noyaoqingweixin");
                }
            } else if (v == dialog_btn_qq) {
                listener.share2QQ();
                if (parentList != null && !parentList.isEmpty()) {
                    BehaviourUtils.track("class_dialog_yaoqing_qq");
                } else {
                    BehaviourUtils.track("class_dialog_noyaoqingqq");
                }
            }
        }
        // This runs for every click, so both sharing and closing end the dialog.
        dismiss();
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Commits while allowing state loss, so showing after the host has saved its state does
        // not throw. It returns the back stack id.
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        VdsAgent.onFragmentTransactionAdd(transaction, this, tag, transaction.add(this, tag));
        return transaction.commitAllowingStateLoss();
    }
}
