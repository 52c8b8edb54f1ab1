/*
 * Shows the user's points-exchange orders fetched from the server and lets them share any order to
 * WeChat, WeChat Moments, QQ or QZone. initData sets up the adapter footer, title bar and empty
 * state, shows the loading state and calls getRecords. Pull-to-refresh and a tap on the failure
 * state both call getRecords again, and each response goes to dealStateAfterRefreshOrLoadMore.
 * Tapping a row opens a bottom share sheet, where a single click listener picks the action by the
 * tapped view's id.
 */
package com.renroria.bbteacher.ui.activitys.bonuspoints;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.base.BaseListActivity;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.dialogs.DialogSingleBtn;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultListCallBack;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.PageTitleView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.ExchangeRecordEntity;
import com.renroria.bbteacher.ui.adapter.ExchangeRecordAdapter;
import com.renroria.bbteacher.util.ShareUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 兑换记录
 */

public class ExchangeRecordsActivity extends BaseListActivity<ExchangeRecordEntity,ExchangeRecordAdapter> implements OnRefreshListener,CommonRecyclerAdapter.OnItemClickListener<ExchangeRecordEntity>{

    @Override
    protected String getResumeAnalyticsKey() {
        return "recording_page";
    }

    /**
     * Point balance the caller passes in the "points" extra, or -1 when the extra is absent;
     * ExchangeResultActivity supplies it when it opens this screen.
     */
    private int myPoints;
    @Override
    protected ExchangeRecordAdapter getAdapter() {
        // The adapter is built over mDataList, so it renders whatever list the base class keeps
        // there.
        return new ExchangeRecordAdapter(this,mDataList);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null){
            myPoints = intent.getIntExtra("points",-1);
        }
        // A spacer in the page background colour is set as the adapter footer, leaving a gap below
        // the last row.
        View footView = new View(this);
        footView.setBackgroundResource(R.color.global_bg);
        // The height is 12dp converted to pixels for the current screen, e.g. 36px at a display
        // density of 3.0.
        RecyclerView.LayoutParams rl = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this,12));
        footView.setLayoutParams(rl);
        mCRAdapter.setFooterView(footView);
        mCRAdapter.setOnItemClickListener(this);
        mPageTitle.setTitleName(R.string.exchange_records);
        mPageTitle.setMoreItem(R.drawable.icon_service);
        mRootStateView.setEmptyText(getString(R.string.no_exchange_records));
        mRootStateView.setEmptyBackResource(R.drawable.no_ecording_icon);
        // The title bar's extra button opens the customer-service notice rather than any list
        // action.
        mPageTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                showServiceDialog();
            }
        });
        mRefreshSrl.setOnRefreshListener(this);
        // The loading state is set before the first request; the request callback then settles the
        // view through dealStateAfterRefreshOrLoadMore.
        changeToLoadingState();
        getRecords();
    }

    private void showServiceDialog(){
        // A one-button notice whose OK only dismisses it; TAG is passed along with the colour and
        // texts.
        mProgressDialog.showSingleBtnDialog(this, getString(R.string.contact_customer_service), getString(R.string.contact_customer_service_content), getString(R.string.i_know), ContextCompat.getColor(this, R.color.theme_blue), TAG, new DialogSingleBtn.BtnClickListener() {
            @Override
            public void onOK() {
                mProgressDialog.dissMissSingleBtnDialog();
            }
        });
    }

    @Override
    protected boolean enablePullToRefresh() {
        return true;
    }

    @Override
    protected BaseContentActivity.OnStateViewClickListener onStateViewClickListener() {
        // Tapping the failure state view simply repeats the same request.
        return new BaseContentActivity.OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                getRecords();
            }
        };
    }

    /**
     * Sends an empty parameter map, so every call, whether first load, refresh or retry, fetches
     * the whole order list with no paging. The pending call is kept in mCommCall.
     */
    private void getRecords(){
        Map<String,String> params = new HashMap<String, String>();
        mCommCall = HttpApiUtils.get("v1/api/points/orders", params, new ResultListCallBack<ExchangeRecordEntity>(ExchangeRecordEntity.class) {
            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                // On failure the base class gets a null list with all flags false, and the
                // server's error message is shown as a toast.
                dealStateAfterRefreshOrLoadMore(null,false,false,false);
                ToastUtils.show(errorMsg);
            }

            @Override
            public void onSuccess(String url, List<ExchangeRecordEntity> list, String message) {
                // On success the list is handed over with all three flags true.
                dealStateAfterRefreshOrLoadMore(list,true,true,true);
            }
        });
    }


    /**
     * Builds the share content for one order. The title is formatted with the user's real name,
     * the text is fixed, and the link has the order's order_id put in place of %s. Callers must
     * pass a non-null order, which onItemClick checks.
     */
    private void showShareDialog(@NonNull ExchangeRecordEntity data){
        final String shareTitle = String.format(getString(R.string.share_title),mUser.real_name);
        final String shareText = getString(R.string.share_text);
        final String shareUrl = String.format("https://m.share-site.example/points/order/%s/share",data.order_id);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // For the WeChat and Moments buttons the sheet closes only after a share was sent.
                // If WeChat is missing, a toast is shown and the sheet stays open; the QQ and
                // QZone branches do the same with the QQ client check. Cancel only closes the
                // sheet.
                switch (v.getId()){
                    case R.id.tv_wechat://微信
                        if (ShareUtils.isWeixinAvilible(app)){
                            ShareUtils.shareToPlatformsNoEncode(shareUrl,shareTitle,shareText,Wechat.NAME);
                            t("share_wechat");
                            mProgressDialog.dissMissCustomDialog();
                        }else {
                            ToastUtils.show(getString(R.string.class_install_wx));
                        }
                        break;
                    case R.id.tv_wechat_friends://朋友圈
                        if (ShareUtils.isWeixinAvilible(app)){
                            ShareUtils.shareToPlatformsNoEncode(shareUrl,shareTitle,shareText,WechatMoments.NAME);
                            t("share_moment");
                            mProgressDialog.dissMissCustomDialog();
                        }else {
                            ToastUtils.show(getString(R.string.class_install_wx));
                        }
                        break;
                    case R.id.tv_qq_friends://QQ
                        if (ShareUtils.isQQClientAvailable(app)){
                            ShareUtils.shareToPlatformsNoEncode(shareUrl,shareTitle,shareText,QQ.NAME);
                            mProgressDialog.dissMissCustomDialog();
                        }else {
                            ToastUtils.show(getString(R.string.class_install_qq));
                        }
                        break;
                    case R.id.tv_qzone://QQ空间
                        if (ShareUtils.isQQClientAvailable(app)){
                            ShareUtils.shareToPlatformsNoEncode(shareUrl,shareTitle,shareText,QZone.NAME);
                            mProgressDialog.dissMissCustomDialog();
                        }else {
                            ToastUtils.show(getString(R.string.class_install_qq));
                        }
                        break;
                    case R.id.tv_share_cancel://取消
                        mProgressDialog.dissMissCustomDialog();
                        break;
                }
            }
        };
        // One listener is attached to all five buttons of the inflated layout before it is shown
        // as a bottom dialog.
        View contentView = View.inflate(this, R.layout.layout_bottom_share,null);
        TextView wechat = (TextView) contentView.findViewById(R.id.tv_wechat);
        TextView wechatFriends = (TextView) contentView.findViewById(R.id.tv_wechat_friends);
        TextView qqFriends = (TextView) contentView.findViewById(R.id.tv_qq_friends);
        TextView qZone = (TextView) contentView.findViewById(R.id.tv_qzone);
        TextView cancel = (TextView) contentView.findViewById(R.id.tv_share_cancel);
        wechat.setOnClickListener(listener);
        wechatFriends.setOnClickListener(listener);
        qqFriends.setOnClickListener(listener);
        qZone.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
        mProgressDialog.showDialogFromBottom(this,contentView);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        getRecords();
    }

    @Override
    public void onItemClick(int position, ExchangeRecordEntity data) {
        // Null rows are ignored; any other row opens the share sheet for that order.
        if (data != null){
            showShareDialog(data);
        }
    }

    @Override
    public void onItemLongClick(int position, ExchangeRecordEntity data) {

    }

}
