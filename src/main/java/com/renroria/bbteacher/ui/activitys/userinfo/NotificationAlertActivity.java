/*
 * Shows one switch that mirrors the notification service's do-not-disturb mode: on means
 * notifications are allowed, which is the reverse of do-not-disturb. initData reads the current
 * mode and sets the switch without firing the listener. A user toggle then calls
 * removeNoDisturbing or setNoDisturbing, and when the call fails the switch is put back without
 * firing the listener again.
 */
package com.renroria.bbteacher.ui.activitys.userinfo;

import android.os.Bundle;

import butterknife.BindView;

import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.SwitchButton;
import com.renroria.bbteacher.R;

import online.bugfly.kim.service.IOperateCallback;
import online.bugfly.kim.service.ServiceManager;

public class NotificationAlertActivity extends BaseActivity implements SwitchButton.OnCheckedChangeListener {

    @BindView(R.id.allow_notification)
    SwitchButton allow_notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_notification_alert);

    }

    @Override
    protected void initView() {
        if (mPageTitle != null){
            mPageTitle.setTitleName(R.string.notification_alert);
            mPageTitle.hideMoreBtn();
        }

    }

    @Override
    protected void initData() {

        // The listener is attached before the query so the switch is live straight away; the
        // query's result is then applied through setCheckedSilently.
        allow_notification.setOnCheckedChangeListener(this);

        ServiceManager.getInstance().notificationService.isInNotDisturbMode(new IOperateCallback<Boolean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Boolean aBoolean) {

                // Do-not-disturb true means the switch is shown off, and false means it is shown
                // on.
                setCheckedSilently(!aBoolean.booleanValue());
            }

            @Override
            public void onFail(int code, String description) {
                // If the mode can't be read, the switch defaults to on (notifications allowed).
                setCheckedSilently(true);
            }
        });
    }

    /**
     * Detaching the listener around setChecked stops a programmatic change from reaching
     * onCheckedChanged and sending another service call.
     */
    private void setCheckedSilently(boolean checked) {
        allow_notification.setOnCheckedChangeListener(null);
        allow_notification.setChecked(checked);
        allow_notification.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        switch (view.getId()){
            case R.id.allow_notification:
                // isChecked is the state the user just picked, so on asks the service to leave
                // do-not-disturb and off asks it to enter it.
                if (isChecked){

                    ServiceManager.getInstance().notificationService.removeNoDisturbing(new IOperateCallback<String>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(String s) {
                            allow_notification.setChecked(true);
                        }

                        @Override
                        public void onFail(int code, String description) {
                            ToastUtils.show(description);
                            // A failed change shows the service's description and silently puts
                            // the switch back to off, its state before the tap.
                            setCheckedSilently(false);
                        }
                    });

                }else {

                    ServiceManager.getInstance().notificationService.setNoDisturbing(new IOperateCallback<String>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(String s) {
                            allow_notification.setChecked(false);
                        }

                        @Override
                        public void onFail(int code, String description) {
                            ToastUtils.show(description);
                            // As in the other branch, failure reverts the switch silently, here
                            // back to on.
                            setCheckedSilently(true);
                        }
                    });

                }
                break;
        }
    }
}
