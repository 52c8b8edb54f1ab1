/*
 * Shows a negative-assessment overlay with an icon, a description ribbon and the score as plain
 * text. It animates six leaf images fading and sliding into place along with wind and scale
 * effects, then closes itself on a timer. onCreateView binds the views and posts run 300 ms later,
 * and run starts every animation and schedules close 4.5 s after that. close is reached by the
 * timer, the close icon or a tap on the dialog view; it cancels pending work and either calls the
 * close listener or finishes the host activity with a result code. Destroying the view posts an
 * assessment event whenever no close listener is set.
 */
package com.renroria.bbteacher.ui.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseFragment;
import com.hhixtech.lib.event.EventPoster;
import com.hhixtech.lib.reconsitution.entity.AssessmentEvent;
import com.hhixtech.lib.utils.ImageFetcher;
import com.renroria.bbteacher.R;

public class DialogUnPraiseFragment extends BaseFragment implements View.OnClickListener, Runnable {

    public interface onCloseListener {
        void close();
    }

    private onCloseListener closeListener;
    private ImageView ivLeave1;
    private ImageView ivLeave2;
    private ImageView ivLeave3;
    private ImageView ivLeave4;
    private ImageView ivLeave5;
    private ImageView ivLeave6;
    private ImageView ivClose;
    private ImageView ivWind;
    private ImageView ivIcon;
    private TextView tvScore;
    private TextView tvRibbon;

    /**
     * Shown with no sign added, so the caller's value appears as given; for example, -3 is shown
     * as -3.
     */
    private int score;
    private String desc;
    private String iconUrl;
    private View unPraise;
    private View rootView;
    /**
     * Only the auto-close runnable is posted here, so removing all callbacks cancels exactly that
     * timer.
     */
    private final Handler closeHandler = new Handler(Looper.getMainLooper());

    public void setCloseListener(onCloseListener listener) {
        this.closeListener = listener;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setScore(int score) {
        this.score = score;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_un_praise, null);
        ivLeave1 = rootView.findViewById(R.id.iv_leave_1);
        ivLeave2 = rootView.findViewById(R.id.iv_leave_2);
        ivLeave3 = rootView.findViewById(R.id.iv_leave_3);
        ivLeave4 = rootView.findViewById(R.id.iv_leave_4);
        ivLeave5 = rootView.findViewById(R.id.iv_leave_5);
        ivLeave6 = rootView.findViewById(R.id.iv_leave_6);
        ivClose = rootView.findViewById(R.id.iv_close);
        ivWind = rootView.findViewById(R.id.iv_wind);
        ivIcon = rootView.findViewById(R.id.iv_icon);
        tvRibbon = rootView.findViewById(R.id.tv_ribbon);
        tvScore = rootView.findViewById(R.id.tv_score);
        unPraise = rootView.findViewById(R.id.view_dialog_unpraise);
        ivClose.setOnClickListener(this);
        unPraise.setOnClickListener(this);
        // A null or empty URL or description leaves the layout's own icon or ribbon text.
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageFetcher.loadImage(iconUrl, ivIcon, R.drawable.default_appraise_icon, 0);
        }
        if (!TextUtils.isEmpty(desc)) {
            tvRibbon.setText(desc);
        }
        tvScore.setText(score + "");
        // Delays all animations by 300 ms; close() removes this runnable if it runs first.
        rootView.postDelayed(this, 300);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);

        switch (v.getId()) {
            case R.id.iv_close:
            case R.id.view_dialog_unpraise:
                close();
                break;
        }
    }


    @Override
    public void run() {
        // Each leaf gets its own duration and start delay in milliseconds. The latest to end, the
        // first leaf, finishes 560 + 1000 = 1560 ms after run starts, well before the close timer
        // fires.
        flowAnim(ivLeave1,1000,560);
        flowAnim(ivLeave2,1000,350);
        flowAnim(ivLeave3,840,130);
        flowAnim(ivLeave4,840,430);
        flowAnim(ivLeave5,1100,0);
        flowAnim(ivLeave6,1100,200);
        DialogAnim.alpha(ivWind).start();
        DialogAnim.scale(ivIcon).start();
        DialogAnim.scale(tvRibbon).start();
        DialogAnim.scaleScore(tvScore).start();
        // This runs with no activity check, but close() checks it. The timer is cancelled when
        // close() runs or the view is destroyed.
        closeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                close();
            }
        }, 4400 + 100);
    }

    /**
     * Moves the view from its current vertical offset back to zero while fading it from
     * transparent to opaque. With a single target value, the animator reads the starting
     * translationY from the view. Both parts share the same delay and duration so they finish
     * together, and the linear interpolator applies to the movement only.
     */
    private void flowAnim(View view,long duringTime,long delayTime){
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator transY = ObjectAnimator.ofFloat(view, "translationY", 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        alpha.setStartDelay(delayTime);
        alpha.setDuration(duringTime);
        transY.setDuration(duringTime);
        transY.setStartDelay(delayTime);
        transY.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(transY, alpha);
        animatorSet.start();
    }

    @Override
    public void onDestroyView() {
        closeHandler.removeCallbacksAndMessages(null);
        // Posted on every view destruction when there is no listener, including after close()
        // finishes the activity.
        if (closeListener == null)
            EventPoster.post(new AssessmentEvent(10));
        super.onDestroyView();
    }

    /**
     * Clearing both the timer and the delayed start first means an early tap also keeps the
     * animations from beginning. With a listener, the listener handles closing; otherwise the
     * activity gets result code 10000, finishes, and fades out.
     */
    private void close() {
        closeHandler.removeCallbacksAndMessages(null);
        if (rootView != null) rootView.removeCallbacks(this);
        if (closeListener != null) {
            closeListener.close();
        } else if(getActivity() != null) {
            getActivity().setResult(10000);
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        }
    }

}
