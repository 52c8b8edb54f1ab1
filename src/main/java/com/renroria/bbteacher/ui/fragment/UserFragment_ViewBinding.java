/*
 * Connects UserFragment's annotated fields to the inflated layout. The constructor looks up each
 * id in the source view and stores the view in the matching field, and unbind clears them all. The
 * constructor runs when ButterKnife.bind is called from onCreateView. Unbind may run only once,
 * since it clears target and a second call throws.
 */
package com.renroria.bbteacher.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renroria.bbteacher.R;
import com.zyp.cardview.YcCardView;

public class UserFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null marks the bindings as cleared.
   */
  private UserFragment target;

  @UiThread
  public UserFragment_ViewBinding(UserFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type throws with the field
    // named in the message, instead of leaving the field null.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.classCreator = Utils.findRequiredViewAsType(source, R.id.class_creator, "field 'classCreator'", TextView.class);
    target.gradeSubject = Utils.findRequiredViewAsType(source, R.id.gradesubject, "field 'gradeSubject'", TextView.class);
    target.mainSv = Utils.findRequiredViewAsType(source, R.id.main_sv, "field 'mainSv'", NestedScrollView.class);
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'versionTv'", TextView.class);
    target.rlMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'rlMore'", TextView.class);
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_my_setting, "field 'ivSetting'", ImageView.class);
    target.tvPublish = Utils.findRequiredViewAsType(source, R.id.tv_publish_list_text, "field 'tvPublish'", TextView.class);
    target.tvMyFile = Utils.findRequiredViewAsType(source, R.id.my_cloud_file_btn, "field 'tvMyFile'", TextView.class);
    target.tvMyCourses = Utils.findRequiredViewAsType(source, R.id.my_courses, "field 'tvMyCourses'", TextView.class);
    target.tvFeedback = Utils.findRequiredViewAsType(source, R.id.feedback_btn, "field 'tvFeedback'", TextView.class);
    target.tvTrain = Utils.findRequiredViewAsType(source, R.id.help_btn, "field 'tvTrain'", TextView.class);
    target.tvHelp = Utils.findRequiredViewAsType(source, R.id.help_video_btn, "field 'tvHelp'", TextView.class);
    target.myTitle = Utils.findRequiredViewAsType(source, R.id.my_title, "field 'myTitle'", LinearLayout.class);
    target.headCard = Utils.findRequiredViewAsType(source, R.id.card_head, "field 'headCard'", YcCardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind hit the exception above.
    this.target = null;

    // Dropping these references lets the destroyed view hierarchy be collected while the fragment
    // object lives on.
    target.ivHeader = null;
    target.classCreator = null;
    target.gradeSubject = null;
    target.mainSv = null;
    target.versionTv = null;
    target.rlMore = null;
    target.ivSetting = null;
    target.tvPublish = null;
    target.tvMyFile = null;
    target.tvMyCourses = null;
    target.tvFeedback = null;
    target.tvTrain = null;
    target.tvHelp = null;
    target.myTitle = null;
    target.headCard = null;
  }
}
