/*
 * Bottom sheet that lists share platforms in a four-column grid and shares one prepared web page
 * to whichever platform is tapped. setShareInfo stores the title, text, image URL and link.
 * show(String...) replaces the adapter's platform names and opens the dialog. A tap on a grid item
 * builds ShareSDK parameters from the stored fields, starts the share and closes the dialog.
 * PlatformAdapter turns each platform name into a label and icon through getPlatformName and
 * getPlatformIconId.
 */
package com.renroria.bbteacher.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.utils.ScreenUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.renroria.bbteacher.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CommonShareDialog extends Dialog {
    /**
     * Default order is WeChat friends, WeChat Moments, QQ, then QZone. The list is static, so
     * every instance passes the same list object to its adapter.
     */
    private static List<String> mDefaultPlatformNames = new ArrayList<>(Arrays.asList(Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME));

    private TextView mBtnCancel;
    private RecyclerView mRvList;
    /**
     * Created in a field initializer, which Java runs after the Dialog super constructor, so
     * getContext() already returns the dialog's context here.
     */
    private PlatformAdapter mAdapter = new PlatformAdapter(getContext(), mDefaultPlatformNames);

    /**
     * These four fields are read when an item is tapped, not when they are set; any field never
     * set is passed as null.
     */
    private String shareTitleStr;
    private String shareContentStr;
    private String shareImageUrl;
    private String shareToUrl;

    public CommonShareDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public CommonShareDialog(@NonNull Context context) {
        this(context, R.style.commonDialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_common);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.shotcutDialogAnimation);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ScreenUtils.getScreenWidth(getContext());
            window.setAttributes(lp);
        }
        initView();
    }

    private void initView() {
        mBtnCancel = (TextView) findViewById(R.id.tv_cancel);
        mRvList = (RecyclerView) findViewById(R.id.rv_list);
        // Four columns with vertical scrolling turned off, so the four default platforms fill one
        // row and the grid never scrolls inside the sheet.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRvList.setLayoutManager(mLayoutManager);
        mRvList.setFocusable(false);
        mRvList.setAdapter(mAdapter);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
        mAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(int position, final String data) {
                // data is the platform name of the tapped cell and picks the ShareSDK platform;
                // the title link and page link are both shareToUrl.
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(shareTitleStr);
                sp.setText(shareContentStr);
                sp.setImageUrl(shareImageUrl);
                sp.setTitleUrl(shareToUrl);
                sp.setUrl(shareToUrl);
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setSafetyLevel(1);

                Platform p = ShareSDK.getPlatform(data);
                p.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> result) {
                        ToastUtils.show("分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        ToastUtils.show("分享失败");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
                p.share(sp);
                // Dismisses right after starting the share; the listener's toasts arrive on their
                // own, later.
                dismiss();
            }

            @Override
            public void onItemLongClick(int position, String data) {

            }
        });
    }

    /**
     * Call before the user taps a platform; the values may change between shows because they are
     * read at tap time.
     */
    public void setShareInfo(String shareTitleStr, String shareContentStr, String shareImageUrl, String shareToUrl) {
        this.shareTitleStr = shareTitleStr;
        this.shareContentStr = shareContentStr;
        this.shareImageUrl = shareImageUrl;
        this.shareToUrl = shareToUrl;
    }

    @Override
    public void show() {
        super.show();
        VdsAgent.showDialog((Dialog) this);
    }

    /**
     * Replaces the listed platforms with the given names in order. For example, show(QQ.NAME,
     * Wechat.NAME) lists QQ, then WeChat friends. With no arguments the adapter is only cleared.
     * If already showing, the dialog stays open with the new list.
     */
    public void show(String... platformNames) {
        mAdapter.clear();
        if (platformNames.length != 0) {
            mAdapter.addMoreDatas(Arrays.asList(platformNames));
        }
        if (!isShowing()) {
            // The first show runs onCreate, which attaches the adapter already filled above.
            show();
        }
    }

    private static class PlatformAdapter extends CommonRecyclerAdapter<String> {

        PlatformAdapter(Context mContext, List<String> mDatas) {
            super(mContext, mDatas);
        }

        @Override
        public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
            View layout = mInflater.inflate(R.layout.item_share_platform, parent, false);
            return new ViewHolder(layout);
        }

        @Override
        public void onBind(RecyclerView.ViewHolder holder, int realPosition, String data) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // The icon and label both come from the static lookups below, keyed by platform name.
            viewHolder.mIcon.setImageResource(getPlatformIconId(data));
            viewHolder.mName.setText(getPlatformName(data));
        }

        class ViewHolder extends Holder {

            ImageView mIcon;
            TextView mName;

            public ViewHolder(View itemView) {
                super(itemView);
                mIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
                mName = (TextView) itemView.findViewById(R.id.tv_name);
            }
        }
    }

    /**
     * Returns a display label for the four known platforms, and any other name unchanged so it
     * still shows as text.
     */
    private static String getPlatformName(String sharePlatform) {
        String platformName = sharePlatform;
        if (TextUtils.equals(Wechat.NAME, sharePlatform)) {
            platformName = "微信好友";
        } else if (TextUtils.equals(WechatMoments.NAME, sharePlatform)) {
            platformName = "微信朋友圈";
        } else if (TextUtils.equals(QQ.NAME, sharePlatform)) {
            platformName = "QQ好友";
        } else if (TextUtils.equals(QZone.NAME, sharePlatform)) {
            platformName = "QQ空间";
        }
        return platformName;
    }

    /**
     * Returns the drawable for the four known platforms; any other name gives -1.
     */
    private static int getPlatformIconId(String sharePlatform) {
        int platformIconId = -1;
        if (TextUtils.equals(Wechat.NAME, sharePlatform)) {
            platformIconId = R.drawable.class_wechat_icon;
        } else if (TextUtils.equals(WechatMoments.NAME, sharePlatform)) {
            platformIconId = R.drawable.moments;
        } else if (TextUtils.equals(QQ.NAME, sharePlatform)) {
            platformIconId = R.drawable.class_qq_icon;
        } else if (TextUtils.equals(QZone.NAME, sharePlatform)) {
            platformIconId = R.drawable.zone_icon;
        }
        return platformIconId;
    }
}
