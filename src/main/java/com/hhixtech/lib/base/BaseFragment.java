package com.hhixtech.lib.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.hhixtech.lib.R;
import com.hhixtech.lib.entity.User;
import com.hhixtech.lib.reconsitution.present.BasePresenter;
import com.hhixtech.lib.utils.DialogUtils;
import com.hhixtech.lib.utils.behaviour.BehaviourUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Root of the app's fragments: the current user and the application, the dialog helper
 * (mProgressDialog, its dialogs keyed by TAG), the last request (mCommCall, cancelled on destroy),
 * the presenters that follow this fragment's lifecycle, the optional EventBus registration,
 * the host's slide transitions and the permission requests (see BaseActivity).
 */
public abstract class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();

    protected DialogUtils mProgressDialog = new DialogUtils();
    protected User mUser;
    protected BaseApplication app = BaseApplication.getInstance();
    /** The last request started by the fragment; cancelled when the fragment is destroyed. */
    protected Call<String> mCommCall;

    private final List<BasePresenter> mLifeCycleList = new ArrayList<>();
    private String[] mAskedPermissions;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (app == null) {
            app = BaseApplication.getInstance();
        }
        mUser = app != null ? app.getUser_2() : null;
        if (isNeedEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (mCommCall != null) {
            mCommCall.cancel();
        }
        for (BasePresenter presenter : mLifeCycleList) {
            getLifecycle().removeObserver(presenter);
        }
        mLifeCycleList.clear();
        if (isNeedEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /** Whether the fragment is registered with EventBus from onCreate to onDestroy. */
    protected boolean isNeedEventBus() {
        return false;
    }

    /**
     * Records a user action for the analytics (kept on the device).
     */
    protected void t(String key) {
        if (!TextUtils.isEmpty(key)) {
            BehaviourUtils.track(key);
        }
    }

    /**
     * The presenter follows this fragment's lifecycle; it is detached when the fragment is
     * destroyed.
     */
    public void addLifeCyclerObserver(BasePresenter presenter) {
        if (presenter != null) {
            mLifeCycleList.add(presenter);
            getLifecycle().addObserver(presenter);
        }
    }

    /** Call right after startActivity: the new screen slides in from the right. */
    protected void startTransation() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.overridePendingTransition(R.anim.lib_base_slide_in_right, R.anim.lib_base_slide_out_left);
        }
    }

    /** Closes the host screen, sliding it out to the right. */
    protected void finishTransation() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
            activity.overridePendingTransition(R.anim.lib_base_slide_in_left, R.anim.lib_base_slide_out_right);
        }
    }

    // ------------------------------------------------------------------ permissions

    /**
     * Asks for the permissions: granted ones go straight to hasPermissionsDo; otherwise the
     * rationale is shown first, then the system asks. Cancel or a denial ends there.
     */
    protected void requestPermissions(String rationale, final String[] perms) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (PermissionAsk.allGranted(activity, perms)) {
            hasPermissionsDo(perms);
            return;
        }
        mAskedPermissions = perms;
        PermissionAsk.showRationale(activity, 0, rationale, new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    requestPermissions(perms, PermissionAsk.REQUEST_CODE);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionAsk.REQUEST_CODE && PermissionAsk.allGranted(grantResults)) {
            hasPermissionsDo(mAskedPermissions != null ? mAskedPermissions : permissions);
        }
    }

    /** All asked permissions are granted. */
    protected void hasPermissionsDo() {
    }

    protected void hasPermissionsDo(String[] perms) {
        hasPermissionsDo();
    }
}
