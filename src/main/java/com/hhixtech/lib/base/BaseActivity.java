package com.hhixtech.lib.base;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gyf.barlibrary.ImmersionBar;
import com.hhixtech.lib.R;
import com.hhixtech.lib.entity.User;
import com.hhixtech.lib.reconsitution.present.BasePresenter;
import com.hhixtech.lib.utils.DialogUtils;
import com.hhixtech.lib.utils.behaviour.BehaviourUtils;
import com.hhixtech.lib.views.PageTitleView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import retrofit2.Call;

/**
 * Root of the app's screens. A screen calls setContentViewResId from onCreate: its layout is put
 * under the shared title bar (mPageTitle), its views are bound, then initView and initData run.
 * <p>
 * The base also keeps the current user and the application, the dialog helper (mProgressDialog,
 * its dialogs keyed by TAG), the last request (mCommCall, cancelled on destroy), the presenters
 * that follow this screen's lifecycle, the EventBus registration (isNeedEventBus), the status bar
 * and the permission requests (requestPermissions, then hasPermissionsDo or
 * permissionsDeniedOrCancelDo).
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();

    protected PageTitleView mPageTitle;
    protected DialogUtils mProgressDialog;
    protected User mUser;
    protected BaseApplication app;
    /** The last request started by the screen; cancelled when the screen is destroyed. */
    protected Call<String> mCommCall;
    protected ImmersionBar mImmersionBar;

    private final List<BasePresenter> mLifeCycleList = new ArrayList<>();
    private String[] mAskedPermissions;
    private ViewTreeObserver.OnGlobalLayoutListener mSoftInputListener;

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = BaseApplication.getInstance();
        mUser = app != null ? app.getUser_2() : null;
        mProgressDialog = new DialogUtils();
        if (keepScreenOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (openStatusBar()) {
            mImmersionBar = ImmersionBar.with(this);
        }
        if (isNeedEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Puts the layout under the title bar, binds the views and runs initView and initData.
     */
    protected void setContentViewResId(int layoutResID) {
        setContentView(R.layout.lib_base_activity_frame);
        mPageTitle = findViewById(R.id.page_title);
        mPageTitle.setBackListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                onClickBack();
            }
        });
        buildContent((FrameLayout) findViewById(R.id.lib_base_content), layoutResID);
        if (openStatusBar() && mImmersionBar != null) {
            // Dark icons, the page below the status bar.
            mImmersionBar.fitsSystemWindows(true).statusBarDarkFont(true, 0.2f).init();
        }
        ButterKnife.bind(this);
        initView();
        initData();
        mPageTitle.hideUntilTitled();
    }

    /**
     * Fills the area under the title bar; the content screens put a state view over the layout.
     */
    void buildContent(FrameLayout container, int layoutResID) {
        getLayoutInflater().inflate(layoutResID, container, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String key = getResumeAnalyticsKey();
        if (!TextUtils.isEmpty(key)) {
            t(key);
        }
    }

    @Override
    protected void onDestroy() {
        if (mCommCall != null) {
            mCommCall.cancel();
        }
        if (mProgressDialog != null) {
            mProgressDialog.dissMissCustomDialog();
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

    // ------------------------------------------------------------------ hooks

    /** Whether the base styles the status bar (dark icons, content below the bar) once the layout is set. */
    protected boolean openStatusBar() {
        return true;
    }

    /** Whether the screen is registered with EventBus from onCreate to onDestroy. */
    protected boolean isNeedEventBus() {
        return false;
    }

    /** Analytics key recorded on every onResume; null records nothing. */
    protected String getResumeAnalyticsKey() {
        return null;
    }

    protected boolean keepScreenOn() {
        return false;
    }

    /** The title bar's back: closes the screen. */
    protected void onClickBack() {
        finish();
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Records a user action for the analytics (kept on the device).
     */
    protected void t(String key) {
        if (!TextUtils.isEmpty(key)) {
            BehaviourUtils.track(key);
        }
    }

    protected void track(String key) {
        t(key);
    }

    public DialogUtils getProgressDialog() {
        return mProgressDialog;
    }

    /**
     * The presenter follows this screen's lifecycle; it is detached when the screen is destroyed.
     */
    public void addLifeCyclerObserver(BasePresenter presenter) {
        if (presenter != null) {
            mLifeCycleList.add(presenter);
            getLifecycle().addObserver(presenter);
        }
    }

    /** Call right after startActivity: the new screen slides in from the right. */
    public void startTransation() {
        overridePendingTransition(R.anim.lib_base_slide_in_right, R.anim.lib_base_slide_out_left);
    }

    /** Closes the screen, sliding it out to the right. */
    public void finishTransation() {
        finish();
        overridePendingTransition(R.anim.lib_base_slide_in_left, R.anim.lib_base_slide_out_right);
    }

    // ------------------------------------------------------------------ status bar and keyboard

    /**
     * The window shrinks above the soft keyboard.
     */
    protected void fitSystemWithSoftMode() {
        fitSystemWithSoftMode(0);
    }

    /**
     * The window shrinks above the soft keyboard and keeps extraDp free between the content and
     * the keyboard while it is shown.
     */
    protected void fitSystemWithSoftMode(final int extraDp) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final View content = findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        if (mSoftInputListener != null) {
            content.getViewTreeObserver().removeOnGlobalLayoutListener(mSoftInputListener);
        }
        final int extraPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, extraDp,
                getResources().getDisplayMetrics());
        mSoftInputListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                content.getWindowVisibleDisplayFrame(visible);
                int screenHeight = content.getRootView().getHeight();
                // More than a quarter of the screen covered: the keyboard is up.
                boolean keyboardShown = screenHeight > 0 && screenHeight - visible.bottom > screenHeight / 4;
                int bottom = keyboardShown ? extraPx : 0;
                if (content.getPaddingBottom() != bottom) {
                    content.setPadding(content.getPaddingLeft(), content.getPaddingTop(), content.getPaddingRight(), bottom);
                }
            }
        };
        content.getViewTreeObserver().addOnGlobalLayoutListener(mSoftInputListener);
    }

    /** fit true: the content starts below the status bar; false: it is drawn under it. */
    protected void setFitSystem(boolean fit) {
        statusBar().fitsSystemWindows(fit).init();
    }

    /** A white status bar with dark icons, the content below it. */
    protected void setUnFitSystemColor() {
        statusBar().fitsSystemWindows(true).statusBarDarkFont(true, 0.2f).init();
        setStatusBarColor(Color.WHITE);
    }

    /** The content (this image at the top) drawn under a see-through status bar with light icons. */
    protected void setUnFitSystemColor(ImageView topView) {
        statusBar().transparentStatusBar().fitsSystemWindows(false).statusBarDarkFont(false, 0f).init();
    }

    /** The content drawn under a see-through status bar with dark icons. */
    protected void setUnFitSystemColorWithDark() {
        statusBar().transparentStatusBar().fitsSystemWindows(false).statusBarDarkFont(true, 0.2f).init();
    }

    /** A see-through status bar with dark (true) or light (false) icons. */
    protected void setStatuBarColorAndMode(boolean darkFont) {
        statusBar().transparentStatusBar().fitsSystemWindows(false).statusBarDarkFont(darkFont, 0.2f).init();
    }

    private ImmersionBar statusBar() {
        if (mImmersionBar == null) {
            mImmersionBar = ImmersionBar.with(this);
        }
        return mImmersionBar;
    }

    private void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    // ------------------------------------------------------------------ permissions

    /**
     * Asks for the permissions: granted ones go straight to hasPermissionsDo; otherwise the
     * rationale is shown first (see showPermissionDialog), then the system asks.
     */
    public void requestPermissions(String rationale, String[] perms) {
        requestPermissions(rationale, 0, perms);
    }

    /**
     * As requestPermissions(rationale, perms), the rationale dialog in the given theme.
     */
    public void requestPermissions(String rationale, int themeResId, final String[] perms) {
        if (PermissionAsk.allGranted(this, perms)) {
            hasPermissionsDo(perms);
            return;
        }
        mAskedPermissions = perms;
        if (showPermissionDialog()) {
            PermissionAsk.showRationale(this, themeResId, rationale, new Runnable() {
                @Override
                public void run() {
                    ActivityCompat.requestPermissions(BaseActivity.this, perms, PermissionAsk.REQUEST_CODE);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    permissionsDeniedOrCancelDo();
                }
            });
        } else {
            ActivityCompat.requestPermissions(this, perms, PermissionAsk.REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PermissionAsk.REQUEST_CODE) {
            return;
        }
        if (PermissionAsk.allGranted(grantResults)) {
            hasPermissionsDo(mAskedPermissions != null ? mAskedPermissions : permissions);
        } else {
            permissionsDeniedOrCancelDo();
        }
    }

    /** Whether the rationale is shown before the system asks. */
    protected boolean showPermissionDialog() {
        return true;
    }

    /** All asked permissions are granted. */
    protected void hasPermissionsDo() {
    }

    protected void hasPermissionsDo(String[] perms) {
        hasPermissionsDo();
    }

    /** A permission was denied, or the rationale was cancelled. */
    protected void permissionsDeniedOrCancelDo() {
    }
}
