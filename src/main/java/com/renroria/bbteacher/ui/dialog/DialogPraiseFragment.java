/*
 * Shows a praise overlay with an icon, a description ribbon and a plus-prefixed score, then plays
 * glow, fireworks and scale animations and closes itself on a timer. onCreateView fills the views
 * and posts run 300 ms later. run starts the animations and schedules close about 3.3 s after
 * that. close is reached by the timer or by tapping the close icon or the dialog view; it cancels
 * both timers and either calls the close listener or finishes the host activity with a result
 * code. When no listener is set, destroying the view also posts an assessment event.
 */
package com.renroria.bbteacher.ui.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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

public class DialogPraiseFragment extends BaseFragment implements View.OnClickListener, Runnable {

    public interface onCloseListener {
        void close();
    }

    private onCloseListener closeListener;
    private ImageView ivFirworks;
    private ImageView ivGlow;
    private ImageView ivClose;
    private View dialogView;
    private TextView tvScore;
    private ImageView ivIcon;
    private TextView tvRibbon;
    /**
     * Read in onCreateView, as desc and iconUrl are, so all three must be set before the view is
     * created.
     */
    private int score;
    private String desc;
    private String iconUrl;
    private View rootView;
    /**
     * Holds only the auto-close runnable, so clearing all its callbacks cancels just that timer.
     */
    private final Handler closeHandler = new Handler(Looper.getMainLooper());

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
        rootView = inflater.inflate(R.layout.dialog_praise, null);
        ivGlow = rootView.findViewById(R.id.iv_glow);
        dialogView = rootView.findViewById(R.id.view_dialog_praise);
        ivIcon = rootView.findViewById(R.id.iv_icon);
        tvScore = rootView.findViewById(R.id.tv_score);
        ivFirworks = rootView.findViewById(R.id.iv_fire_works);
        ivClose = rootView.findViewById(R.id.iv_close);
        tvRibbon = rootView.findViewById(R.id.tv_ribbon);
        dialogView.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        // A null or empty URL skips loading and keeps the layout's own icon; a null or empty
        // description likewise keeps the ribbon text.
        if(!TextUtils.isEmpty(iconUrl)){
            ImageFetcher.loadImage(iconUrl,ivIcon,R.drawable.default_appraise_icon,0);
        }
        if(!TextUtils.isEmpty(desc)){
            tvRibbon.setText(desc);
        }
        tvScore.setText("+" + score);
        // Delays the animations by 300 ms; the posted runnable is this fragment's run method,
        // which close() removes again.
        rootView.postDelayed(this, 300);
        return rootView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);

        switch (v.getId()) {
            case R.id.iv_close:
            case R.id.view_dialog_praise:
                close();
                break;
        }
    }

    @Override
    public void run() {
        // If the fragment is detached by then, nothing animates and no close timer is set.
        if(getActivity() != null) {
            Animation rotate = AnimationUtils.loadAnimation(getActivity(), R.anim.rote_repeat);
            rotate.setInterpolator(new LinearInterpolator());
            ivGlow.startAnimation(rotate);
            DialogAnim.alpha(ivGlow).start();
            DialogAnim.scale(ivFirworks).start();
            DialogAnim.scale(ivIcon).start();
            DialogAnim.scale(tvRibbon).start();
            DialogAnim.scale(ivGlow).start();
            DialogAnim.scaleScore(tvScore).start();

            // The timer is cancelled when close() runs or the view is destroyed.
            closeHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    close();
                }
            }, 200 + 3000 + 100);
        }
    }

    @Override
    public void onDestroyView() {
        closeHandler.removeCallbacksAndMessages(null);
        // Posts the event only when no close listener was set, on every view destruction,
        // including one that follows close().
        if (closeListener == null)
            EventPoster.post(new AssessmentEvent(10));
        super.onDestroyView();
    }

    public void setCloseListener(onCloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * Cancels the auto-close timer and the pending delayed start before acting, so a tap in the
     * first 300 ms also keeps the animations from starting. With a listener, closing is left to
     * it; otherwise the host activity gets result code 10000 and finishes with a fade.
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
