/*
 * A ButterKnife binding that fills the score holder's tvScore field from the inflated item view
 * and clears it again on unbind.
 */
package com.renroria.bbteacher.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renroria.bbteacher.R;

public class BehaviourScoreAdapter$ScoreHolder_ViewBinding implements Unbinder {
  private BehaviourScoreAdapter.ScoreHolder target;

  @UiThread
  public BehaviourScoreAdapter$ScoreHolder_ViewBinding(BehaviourScoreAdapter.ScoreHolder target,
      View source) {
    this.target = target;

    // If the layout lacks tv_score, or it is not a TextView, this fails with an error naming the
    // field.
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BehaviourScoreAdapter.ScoreHolder target = this.target;
    // The first unbind nulls target, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvScore = null;
  }
}
