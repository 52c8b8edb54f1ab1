/*
 * Confirms a completed points exchange and offers to share the new order to WeChat or WeChat
 * Moments, or to open the exchange records list. initView sets the title and routes all three
 * buttons to this activity's onClick. initData reads the "points" and "order_id" extras and
 * prepares the share title and text that onClick later uses.
 */
package com.renroria.bbteacher.ui.activitys.bonuspoints;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.utils.ToastUtils;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.util.ShareUtils;

/**
 * 兑换结果
 */

public class ExchangeResultActivity extends BaseContentActivity implements View.OnClickListener{
    @Override
    protected String getResumeAnalyticsKey() {
        return "result_page";
    }

    @Override
    protected int getRealContentId() {
        return R.layout.activity_exchange_result;
    }

    @BindView(R.id.tv_see_exchange_records) TextView tvSeeRecords;
    @BindView(R.id.tv_wechat) TextView tvWechat;
    @BindView(R.id.tv_friends) TextView tvFriends;
    private String shareTitle;
    private String shareText;
    /**
     * Point balance from the "points" extra, -1 when missing; it is only forwarded to the records
     * screen.
     */
    private int myPoints;
    /**
     * Order id from the "order_id" extra; null when absent, which disables both share buttons.
     */
    private String orderId;

    @Override
    protected void initView() {
        mPageTitle.hideMoreBtn();
        mPageTitle.setTitleName(R.string.exchange_result);
        tvSeeRecords.setOnClickListener(this);
        tvWechat.setOnClickListener(this);
        tvFriends.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null){
            myPoints = intent.getIntExtra("points",-1);
            orderId = intent.getStringExtra("order_id");
            // The title is set only when mUser exists. Otherwise shareTitle stays null and both
            // share buttons do nothing when tapped.
            if (mUser != null){
                shareTitle = String.format(getString(R.string.share_title),mUser.real_name);
            }
        }
        shareText = getString(R.string.share_text);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.tv_wechat:
                // Both the title and the order id must be non-empty, or the tap is ignored without
                // any message.
                if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(orderId)){
                    if (ShareUtils.isWeixinAvilible(app)){
                        ShareUtils.shareToPlatformsNoEncode(String.format("https://m.share-site.example/points/order/%s/share",orderId),shareTitle,shareText,Wechat.NAME);
                        t("result_wechat");
                    }else {
                        ToastUtils.show(getString(R.string.class_install_wx));
                    }
                }
                break;
            case R.id.tv_friends:
                if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(orderId)){
                    if (ShareUtils.isWeixinAvilible(app)){
                        ShareUtils.shareToPlatformsNoEncode(String.format("https://m.share-site.example/points/order/%s/share",orderId),shareTitle,shareText,WechatMoments.NAME);
                        t("result_moment");
                    }else {
                        ToastUtils.show(getString(R.string.class_install_wx));
                    }
                }
                break;
            case R.id.tv_see_exchange_records:
                t("result_jilubutton");
                // Finishing first removes this screen, so pressing back from the records list does
                // not return here; the point balance is passed on in the "points" extra.
                finish();
                startActivity(new Intent(this,ExchangeRecordsActivity.class).putExtra("points",myPoints));
                break;

        }
    }
}
