package com.hhixtech.lib.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.hhixtech.lib.R;

/**
 * "Get code" button. A tap calls validate(), where the caller checks the phone number and requests
 * the code; once it is sent the caller calls start() to begin the countdown (setDelayTime seconds,
 * 60 by default), during which the button cannot be tapped; at the end it goes back to "Get again"
 * and calls onTimeOut().
 */
public class SMSButton extends AppCompatTextView {

    private int mDelayTime = 60;
    private SMSOnClickListener mListener;
    private CountDownTimer mTimer;

    public interface SMSOnClickListener {
        void validate();

        void onTimeOut();
    }

    public SMSButton(Context context) {
        this(context, null);
    }

    public SMSButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        if (getText() == null || getText().length() == 0) {
            setText(R.string.lib_view_sms_send);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTimer == null && mListener != null) {
                    mListener.validate();
                }
            }
        });
    }

    public void setSMSOnClickListener(SMSOnClickListener listener) {
        mListener = listener;
    }

    public void setDelayTime(int seconds) {
        mDelayTime = seconds;
    }

    public void start() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        setEnabled(false);
        setText(getContext().getString(R.string.lib_view_sms_count, mDelayTime));
        mTimer = new CountDownTimer(mDelayTime * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(getContext().getString(R.string.lib_view_sms_count, (int) Math.ceil(millisUntilFinished / 1000.0)));
            }

            @Override
            public void onFinish() {
                mTimer = null;
                setEnabled(true);
                setText(R.string.lib_view_sms_resend);
                if (mListener != null) {
                    mListener.onTimeOut();
                }
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            setEnabled(true);
            setText(R.string.lib_view_sms_resend);
        }
    }
}
