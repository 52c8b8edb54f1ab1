/*
 * Lists evaluation comments fetched by GET and shows them through the base list activity. An edit
 * click opens ValuationEditActivity for a result. A successful save there triggers a fresh fetch,
 * so the list reflects the saved text.
 */
package com.renroria.bbteacher.ui.activitys.home;

import android.content.Intent;

import com.hhixtech.lib.base.BaseListActivity;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultListCallBack;
import com.hhixtech.lib.reconsitution.entity.ValuationModel;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.adapter.ValuationListAdapter;

import java.util.HashMap;
import java.util.List;

public class ValuationListActivity extends BaseListActivity<ValuationModel,ValuationListAdapter> {

    /**
     * Request code that marks results coming back from the edit screen.
     */
    private static final int ACTIVITYREQUEST = 1001;

    @Override
    protected ValuationListAdapter getAdapter() {
        return new ValuationListAdapter(ValuationListActivity.this,mDataList);
    }

    @Override
    protected void initView() {
        super.initView();
        mPageTitle.setTitleName(R.string.vluation_common);
        mPageTitle.hideMoreBtn();
        mCRAdapter.setOnEditListener(new ValuationListAdapter.OnEditListener() {
            @Override
            public void onClick(ValuationModel data) {
                Intent intent = new Intent(ValuationListActivity.this,ValuationEditActivity.class);
                // Passed as a Parcelable under "entity", the key and form ValuationEditActivity
                // reads with getParcelableExtra.
                intent.putExtra("entity",data);
                startActivityForResult(intent,ACTIVITYREQUEST);
            }
        });
    }

    @Override
    protected void initData() {
        getValuationList();
    }

    @Override
    protected OnStateViewClickListener onStateViewClickListener() {
        return new OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                getValuationList();
            }
        };
    }

    private void getValuationList(){
        // No query parameters: each call fetches the full list, used for the first load, retry and
        // reload after an edit.
        mCommCall = HttpApiUtils.get("v1/api/notify/workmark", new HashMap<String, String>(), new ResultListCallBack<ValuationModel>(ValuationModel.class) {
            @Override
            public void onSuccess(String url, List<ValuationModel> data, String message) {
                dealStateAfterRefreshOrLoadMore(data, true, true, false);
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                // Failure switches to the fail state, whose retry click calls getValuationList
                // again.
                changeToFailState();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: leaving the edit screen without saving gives RESULT_CANCELED and
        // no reload, and other request codes are ignored.
        if(resultCode == RESULT_OK && requestCode == ACTIVITYREQUEST){
            getValuationList();
        }
    }
}
