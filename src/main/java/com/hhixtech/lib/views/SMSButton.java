package com.hhixtech.lib.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.hhixtech.lib.R;

/**
 * “获取验证码”按钮。点击回调 validate()，由调用方检查手机号并请求验证码；发送成功后调用方
 * start() 开始倒计时（setDelayTime 秒，默认 60），倒计时中不可点；结束时恢复“重新获取”并回调 onTimeOut()。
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
        }
    }
}
