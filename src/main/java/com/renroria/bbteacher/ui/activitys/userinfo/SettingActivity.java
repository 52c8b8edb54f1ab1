/*
 * Drives the settings screen: a switch stored in the "Settings" preferences file, links to other
 * pages, a cache size label with a clear action, and logout. initData measures several cache
 * directories on an io thread and keeps the total in cacheSize, which the clear action later reads
 * to decide whether there is anything to delete. Logging out either sends a user with an unset
 * password to PwdActivity first, or wipes the stored login state and posts "finish_page" on
 * EventBus, which this screen also listens for, before opening the login page.
 */
package com.renroria.bbteacher.ui.activitys.userinfo;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.consts.Const;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.ui.activitys.LogoutForeverActivity;
import com.hhixtech.lib.utils.CleanUtils;
import com.hhixtech.lib.utils.FileUtils;
import com.hhixtech.lib.utils.SharedPreferencesUtil;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.utils.behaviour.BehaviourUtils;
import com.hhixtech.lib.views.SwitchButton;
import com.renroria.bbteacher.IMApplication;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.consts.CustomConst;
import com.renroria.bbteacher.ui.activitys.login.LoginPwdActivity;

import java.io.File;

import online.bugfly.kim.service.ServiceManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.btn_wifi) SwitchButton btnWifi;
    @BindView(R.id.tv_size) TextView tvSize;
    @BindView(R.id.rl_setting_clear_cache) RelativeLayout rlClearCache;
    /**
     * Total bytes of the measured caches. It is written on the io thread and read on the main
     * thread, and it stays at 0 until measuring finishes or after a clear, which makes the clear
     * row do nothing.
     */
    private long cacheSize;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_setting_hhix);
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName(R.string.settings);
        mPageTitle.hideMoreBtn();

        btnWifi.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Saving on every toggle keeps the stored flag in step with the switch; initData
                // reads the same key and file back.
                SharedPreferencesUtil.saveValueTOFile(IMApplication.getInstance(), "allow_notify_when_not_wifi", isChecked, "Settings");
            }
        });
    }


    @Override
    protected void initData() {
        // A missing key reads as true, so the switch starts on until the user turns it off.
        btnWifi.setChecked(SharedPreferencesUtil.getBooleanValueOfFile(IMApplication.getInstance(), "allow_notify_when_not_wifi", true, "Settings"));

        Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> subscriber) {
                // Sums five locations: the app's external cache, the video and voice cache
                // directories, the hhtdownload folder on external storage, and the image disk
                // cache, where getDirLengthWithoutPrefix is given the prefix ixImThumb.
                cacheSize = FileUtils.getDirLength(IMApplication.getInstance().getExternalCacheDir())
                        + FileUtils.getDirLength(Const.VIDEO_CACHE_DIR)
                        + FileUtils.getDirLength(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "hhtdownload"))
                        + FileUtils.getDirLength(CustomConst.VOICE_CACHE_DIR)
                        + FileUtils.getDirLengthWithoutPrefix(new File(IMApplication.getInstance().getCacheDir() + "/image_manager_disk_cache/"), "ixImThumb");
                subscriber.onNext(cacheSize);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long aLong) {
                // Reads the field instead of the emitted value; both hold the same total. A total
                // of 0 leaves the label empty instead of showing a zero size.
                if (cacheSize > 0) {
                    tvSize.setText(FileUtils.byte2FitMemorySizeInInt(cacheSize));
                } else {
                    tvSize.setText("");
                }
            }
        });
    }


    @Override
    protected boolean isNeedEventBus() {
        // Opting in to EventBus is what lets finishCurrentPage below receive posted strings.
        return true;
    }


    /**
     * Any String posted on EventBus arrives here on the main thread; only "finish_page", which
     * logout posts, closes this screen.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void finishCurrentPage(String event) {
        if (TextUtils.equals(event, "finish_page")) {
            SettingActivity.this.finish();
        }
    }


    @OnClick({R.id.tv_about_us, R.id.tv_account, R.id.btn_logout, R.id.tv_logout, R.id.rl_setting_clear_cache, R.id.tv_msg})
    @Instrumented
    void onClick(View view) {
        // The click is handed to the analytics agent before the switch dispatches on the clicked
        // view's id.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.tv_msg:
                Intent intentMsg = new Intent(this, NotificationAlertActivity.class);
                startActivity(intentMsg);
                break;
            case R.id.tv_account:
                Intent intent = new Intent(SettingActivity.this, AccountSecurityActivity.class);
                startActivity(intent);

                break;
            case R.id.tv_about_us: //关于我们
                Intent intent3 = new Intent(this, AboutUsActivity.class);
                startActivity(intent3);
                break;

            //退出
            case R.id.btn_logout:
                //退出登录的行为
                BehaviourUtils.track("set_button_out");
                //需要更新密码
                if (mUser != null && mUser.password_unsettled == 1) {
                    mProgressDialog.showDelConfirmDialog(this, getResources().getString(R.string.need_pwd), TAG, new DialogDeleteConfirm.BtnClickListener() {
                        @Override
                        public void onOK() {
                            Intent intent = new Intent(SettingActivity.this, PwdActivity.class);
                            intent.putExtra("type", 3);
                            startActivity(intent);
                        }

                        @Override
                        public void onCancle() {

                        }
                    });
                } else {//无需更新密码
                    // Only this branch reaches logout, and only after the user confirms.
                    mProgressDialog.showDelConfirmDialog(this, "取消", "确定退出", getResources().getString(R.string.logout_confirm), TAG,
                            new DialogDeleteConfirm.BtnClickListener() {
                                @Override
                                public void onOK() {
                                    logout();
                                }

                                @Override
                                public void onCancle() {

                                }
                            });
                }
                break;

            case R.id.tv_logout://设置-账户投诉与信息注销
                //账号注销
                Intent intentLogout = new Intent(this, LogoutForeverActivity.class);
                startActivity(intentLogout);
                break;

            case R.id.rl_setting_clear_cache:
                BehaviourUtils.track("set_button_clean");
                // With cacheSize at 0, because nothing was measured yet or the cache was already
                // cleared, the click only records the tracking event and shows no dialog.
                if (cacheSize > 0) {
                    mProgressDialog.showUpLoadProgressDialog(this, TAG, getString(R.string.cache_is_cleaning));
                    // The files are deleted on the io scheduler, as initData measures them, so the
                    // dialog shows while they go.
                    Observable.create(new Observable.OnSubscribe<Long>() {
                        @Override
                        public void call(Subscriber<? super Long> subscriber) {
                            CleanUtils.cleanExternalCache(IMApplication.getInstance());
                            CleanUtils.cleanCustomDir(CustomConst.VOICE_CACHE_DIR);
                            CleanUtils.cleanCustomDir(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "hhtdownload");
                            CleanUtils.cleanCustomDir(Const.VIDEO_CACHE_DIR);
                            CleanUtils.deleteDirFileWithoutPrefix(new File(IMApplication.getInstance().getCacheDir() + "/image_manager_disk_cache/"), "ixImThumb");
                            // The emitted 0 is not read; onNext only signals that deletion
                            // finished.
                            subscriber.onNext(0L);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failure during deletion closes the progress dialog but leaves the
                            // size label and cacheSize unchanged.
                            mProgressDialog.dissMissUploadProgressDialog();
                        }

                        @Override
                        public void onNext(Long aLong) {
                            // The reset runs one second after deletion ends, so the progress
                            // dialog stays up at least that long. Setting cacheSize to 0 turns
                            // later clicks on the row into no-ops until the screen is opened
                            // again.
                            tvSize.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    cacheSize = 0;
                                    tvSize.setText("");
                                    mProgressDialog.dissMissUploadProgressDialog();

                                    ToastUtils.showIconCenter(R.drawable.toast_suss, getString(R.string.cache_have_been_cleaned));
                                }
                            }, 1000);
                        }
                    });
                }
                break;

            default:
                break;
        }
    }


    /**
     * Clears signed-in state in a fixed sequence: notifications, the stored location flag, user
     * info, token and agreement flag, then the in-memory token, the IM session and the current
     * user. Only then are other pages told to close and the login page opened.
     */
    private void logout() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            mNotificationManager.cancelAll();
        }
        SharedPreferencesUtil.saveValue(app, "locationflag", "");
        SharedPreferencesUtil.saveValue(app, "user_info", "");
        SharedPreferencesUtil.saveValue(app, "user_token", "");
        SharedPreferencesUtil.saveValue(app, "is_check_agree", false);//未同意协议

        app.setTokenCode("");
        //退出Im
        ServiceManager.getInstance().imUserService.logout();
        BaseApplication.getInstance().setUser(null);

        BaseApplication.getInstance().setTokenCode("");
        // Subscribers such as finishCurrentPage close their pages on this event, so screens left
        // under the login page do not stay open after logout.
        EventBus.getDefault().post("finish_page");

        Intent intent = new Intent(SettingActivity.this, LoginPwdActivity.class);
        startActivity(intent);
        this.finish();
    }
}
