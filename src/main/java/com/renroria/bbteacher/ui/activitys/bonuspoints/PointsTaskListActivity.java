/*
 * Shows a list of point tasks that is never paged. initData first fills the adapter with the task
 * list carried in the launching Intent, then every onResume asks the server for the current list
 * and replaces the rows with it. A PointsGetUtils helper is created in initView and shared by the
 * bonus-tap callback, the permission hook and onDestroy. The title bar's text button opens the
 * points rules page in WebViewActivity.
 */
package com.renroria.bbteacher.ui.activitys.bonuspoints;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.hhixtech.lib.base.BaseListActivity;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultModelCallBack;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.views.PageTitleView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.BonusPointsEntity;
import com.renroria.bbteacher.ui.activitys.common.WebViewActivity;
import com.renroria.bbteacher.ui.adapter.BonusPointsTaskAdapter;
import com.renroria.bbteacher.util.PointsGetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The type arguments make the base class's mDataList and mCRAdapter hold tasks and this adapter.
 */
public class PointsTaskListActivity extends BaseListActivity<BonusPointsEntity.Task, BonusPointsTaskAdapter> {
    private int myPoints;
    /**
     * The single helper instance that bonus taps, hasPermissionsDo and onDestroy all use.
     */
    private PointsGetUtils pointsGetUtils;
    private static final String POINTS_URL = "http://points-rules.example/rules";
    @Override
    protected String getResumeAnalyticsKey() {
        return "allmission_page";
    }

    @Override
    protected BonusPointsTaskAdapter getAdapter() {
        // The adapter is given the base class's mDataList as its data.
        return new BonusPointsTaskAdapter(this,mDataList);
    }


    @Override
    protected void initView() {
        super.initView();
        // Built once here, before any bonus tap or permission callback can reach it.
        pointsGetUtils=new PointsGetUtils(this ,mProgressDialog, TAG);
    }

    @Override
    protected void initData() {
        //从intent中取出任务列表
        Intent intent=getIntent();
        // Starts empty so that a null Intent still reaches the empty state below.
        List<BonusPointsEntity.Task> templist=new ArrayList<>();
        if(intent!=null ){
            // -1 is the fallback when the launcher sent no points extra.
            myPoints=intent.getIntExtra("points",-1);
            templist=intent.getParcelableArrayListExtra("points_tasklist");
            // getParcelableArrayListExtra returns null when the extra is missing, so an empty list
            // takes its place and the isEmpty checks below stay valid.
            if(templist==null){
                templist=new ArrayList<>();
            }
        }
        mRealContent.setBackgroundColor(ContextCompat.getColor(app,R.color.white));

        // A white spacer 12dp high is set as the adapter footer; dp2px converts it to pixels for
        // this screen's density.
        View footView=new View(this);
        footView.setBackgroundResource(R.color.white);
        RecyclerView.LayoutParams rl=new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(this,12));
        footView.setLayoutParams(rl);
        mCRAdapter.setFooterView(footView);
        ((BonusPointsTaskAdapter)mCRAdapter).setOnBonusClickCallback(new BonusPointsTaskAdapter.IBonusClickCallback() {
            @Override
            public void onBonusClick(BonusPointsEntity.Task data) {
                pointsGetUtils.dealBonusTask(data);
            }
        });
        mPageTitle.hideMoreBtn();
        mPageTitle.setTitleName("全部积分任务");
        mPageTitle.setMoreText("积分规则");
        mPageTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                t("allmission_page_rule");
                // The rules page address is passed to WebViewActivity under the web_url key.
                Intent intent=new Intent(PointsTaskListActivity.this,WebViewActivity.class);
                intent.putExtra("web_url",POINTS_URL);
                startActivity(intent);
            }
        });
        // An Intent without tasks shows the empty state, and clearing before adding makes the
        // Intent list replace any rows already held.
        changeToSuccessState(templist.isEmpty());
        mCRAdapter.clear();
        if(!templist.isEmpty()){
            ((BonusPointsTaskAdapter) mCRAdapter).addNewDatas(templist);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the first, so the Intent list is shown only until
        // the first server reply replaces it.
        fetchServerData();
    }
    /******************************接口调用 Begin*******************************/
    //拉取服务器最新数据
    private void fetchServerData(){
        // The only query parameter is onlytask set to "1", and the reply is parsed into a
        // BonusPointsEntity.
        Map<String,String> params=new HashMap<>();
        params.put("onlytask","1");
        // The call is kept in the base class's mCommCall field.
        mCommCall = HttpApiUtils.get("v1/api/points/newdata",params,new ResultModelCallBack<BonusPointsEntity>(BonusPointsEntity.class){
            @Override
            public void onSuccess(String  url,BonusPointsEntity bonusPointsEntity, String message) {
                // A null entity leaves the current rows untouched; otherwise the server list
                // replaces them and the empty state follows its size.
                if(bonusPointsEntity!=null){
                    mCRAdapter.clear();
                    mCRAdapter.addMoreDatas(bonusPointsEntity.tasklist);
                    changeToSuccessState(bonusPointsEntity.tasklist.isEmpty());
                }
            }

            // On failure, the rows from the Intent or from the last success stay on screen.
            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxy) {

            }
        });
    }
    /******************************接口调用 End*********************************/

    @Override
    protected void hasPermissionsDo() {
        pointsGetUtils.msgInvitePar();
    }

    @Override
    protected boolean enablePullToRefresh() {
        // No page parameters are sent, so the whole list comes in one request and neither refresh
        // gesture is offered.
        return false;
    }

    @Override
    protected boolean enablePullToLoadMore() {
        return false;
    }
    @Override
    protected void onDestroy() {
        if(pointsGetUtils!=null){
            // The helper is released before super.onDestroy(), and the null check covers the case
            // where it was never created.
            pointsGetUtils.onDestroy();
        }
        super.onDestroy();
    }
}
