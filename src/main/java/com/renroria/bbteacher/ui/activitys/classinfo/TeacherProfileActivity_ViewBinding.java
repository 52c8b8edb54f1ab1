/*
 * Binds each annotated view field of TeacherProfileActivity to its view in the layout, and clears
 * those fields again. The one-argument constructor searches the window's decor view, so it must
 * run after the content view is set. The two-argument constructor looks up every id under the
 * given source view. unbind nulls the same fields so the activity no longer holds its views.
 */
package com.renroria.bbteacher.ui.activitys.classinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renroria.bbteacher.R;

public class TeacherProfileActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; null marks bindings that are already released.
     */
    private TeacherProfileActivity target;

    @UiThread
    public TeacherProfileActivity_ViewBinding(TeacherProfileActivity target) {
        // Delegates to the source constructor with the whole window as the search root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TeacherProfileActivity_ViewBinding(TeacherProfileActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the given class. The quoted
        // field name goes into that error message.
        target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_school_name, "field 'tvSchoolName'", TextView.class);
        target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", TextView.class);
        target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", TextView.class);
        target.layoutNickname = Utils.findRequiredViewAsType(source, R.id.layout_nickname, "field 'layoutNickname'", LinearLayout.class);
        target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
        target.tvGroupNickName= Utils.findRequiredViewAsType(source, R.id.tv_group_nickname, "field 'tvGroupNickName'", TextView.class);
        target.mainSv = Utils.findRequiredViewAsType(source, R.id.main_sv, "field 'mainSv'", NestedScrollView.class);
        target.startChatBtn = Utils.findRequiredViewAsType(source, R.id.start_chat_btn, "field 'startChatBtn'", TextView.class);

        target.layoutRemark = Utils.findRequiredViewAsType(source, R.id.remark_layout, "field 'layoutRemark'", RelativeLayout.class);
        target.mobileLayout = Utils.findRequiredViewAsType(source, R.id.mobile_layout, "field 'mobileLayout'", RelativeLayout.class);

        target.classList = Utils.findRequiredViewAsType(source, R.id.recycle_class_list, "field 'classList'", RecyclerView.class);
        target.tvTitleClassList = Utils.findRequiredViewAsType(source, R.id.tv_title_class_list, "field 'tvTitleClassList'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TeacherProfileActivity target = this.target;
        // A second unbind throws instead of silently repeating.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // This list mirrors the constructor, so a field added there must also be cleared here.
        target.ivHeader = null;
        target.name = null;
        target.tvSchoolName = null;
        target.remark = null;
        target.mobile = null;
        target.layoutNickname = null;
        target.tvNick = null;
        target.tvGroupNickName = null;
        target.mainSv = null;
        target.startChatBtn = null;

        target.layoutRemark = null;
        target.mobileLayout = null;

        target.classList = null;
        target.tvTitleClassList = null;
    }
}
