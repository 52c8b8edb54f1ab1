/*
 * Loads one address from the intent into an X5WebView with JavaScript turned on, and keeps link
 * clicks inside that view. The WebViewClient shows the progress bar when a page starts and
 * switches to the failed state on a main-page error. The WebChromeClient moves the progress bar
 * and copies the page title into the title bar. showFailed hides the web view and shows
 * mStateView, and a tap on that view while it is Failed swaps them back and reloads. Back walks
 * the web view's history first, and onDestroy stops and destroys the view.
 */
package com.hhixtech.lib.ui.activitys;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.hhixtech.lib.R;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.views.ListEmptyView;
import com.hhixtech.lib.views.X5WebView;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Web page: opens a hyperlink from the body text (extra "web_url"). The title is the page's own
 * title; links inside the page open in the same view and back goes back through them before the
 * screen closes. A page that cannot be loaded shows the failed look, and a tap on it loads the page
 * again.
 */
public class HyperWebViewActivity extends BaseActivity {

    private X5WebView mWebView;
    private ProgressBar mProgressBar;
    private ListEmptyView mStateView;
    private String mWebUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.lib_screen_activity_web);
    }

    @Override
    protected void initView() {
        mWebView = (X5WebView) findViewById(R.id.lib_screen_web_view);
        mProgressBar = (ProgressBar) findViewById(R.id.lib_screen_web_progress);
        mStateView = (ListEmptyView) findViewById(R.id.lib_screen_web_state);
        mPageTitle.hideMoreBtn();
        mStateView.setFailedStateText(getString(R.string.lib_screen_web_load_fail));
        mStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored unless the state view shows the Failed state.
                if (mStateView.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                    mStateView.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                    mWebView.reload();
                }
            }
        });
    }

    @Override
    protected void initData() {
        mWebUrl = getIntent().getStringExtra("web_url");
        WebSettings settings = mWebView.getSettings();
        // The settings are checked for null, so JavaScript is only turned on when the view returns
        // a settings object.
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links stay in this view.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar is hidden again either by onProgressChanged reaching 100 or by
                // showFailed.
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                showFailed();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only the page itself failing counts, not a picture or script in it.
                if (request == null || request.isForMainFrame()) {
                    // A null request is counted the same as the main page failing.
                    showFailed();
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                mProgressBar.setProgress(progress);
                // Progress runs from 0 to 100: at 40 the bar stays shown with 40 filled, and at
                // 100 it is hidden.
                mProgressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // An empty title keeps whatever title the bar already shows, for example the
                // previous page's title.
                if (!TextUtils.isEmpty(title)) {
                    mPageTitle.setTitleName(title);
                }
            }
        });
        if (TextUtils.isEmpty(mWebUrl)) {
            // With no address, nothing is loaded and the failed look appears at once.
            showFailed();
            return;
        }
        // A link written without its scheme ("www.example.com") is opened as http.
        if (!mWebUrl.contains("://")) {
            mWebUrl = "http://" + mWebUrl;
        }
        mWebView.loadUrl(mWebUrl);
    }

    /**
     * Shared by both error callbacks and the no-address case. It also hides the progress bar, so a
     * failed load does not leave the bar showing over the state view.
     */
    private void showFailed() {
        mProgressBar.setVisibility(View.GONE);
        mWebView.setVisibility(View.GONE);
        mStateView.setVisibility(View.VISIBLE);
        mStateView.setLoadingState(ListEmptyView.LoadingState.Failed);
    }

    @Override
    protected void onClickBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // History is only used while the web view is visible, so in the failed state back closes
        // the screen. The null check covers calls after onDestroy has cleared the field.
        if (mWebView != null && mWebView.getVisibility() == View.VISIBLE && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The page is stopped before the view is destroyed. The field is then nulled, so
            // onBackPressed skips the view.
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
