/*
 * Shows a three-column grid of clock-in templates under a banner image, both filled from one GET
 * to v1/api/call/mouldlist, and sends the user onward from there. initData reads the optional
 * class entity from the launching intent and starts the fetch. The fetch moves the base screen
 * through the loading, success or fail state, and tapping the fail state repeats it. A grid tap
 * opens ClockInTemplateDetailActivity for that template's id, while the publish button opens
 * ClockInCreateActivity with no template at all. The screen is registered with EventBus from
 * initView until onDestroy, and it closes itself when a matching create event arrives.
 */
package com.renroria.bbteacher.ui.activitys.clockin;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.event.DynamicEvent;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.reconsitution.entity.ClockInTemplateEntity;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.views.GridDividerItemDecoration;
import com.hhixtech.lib.views.RoundRectTextView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.ClassEntity;
import com.renroria.bbteacher.ui.adapter.ClockInTemplateAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ClockInTemplateActivity extends BaseContentActivity implements View.OnClickListener {


    @BindView(R.id.iv_banner)
    ImageView mIvBanner;
    @BindView(R.id.rv_list)
    RecyclerView mRlList;
    @BindView(R.id.rrt_publish)
    RoundRectTextView mRrtPublish;


    /**
     * Built over mDataList in initView. Each successful fetch refreshes it by calling clear and
     * then addMoreDatas.
     */
    ClockInTemplateAdapter mAdapter;

    /**
     * The class passed in under "class_entity". It may be null, so both forward paths check it
     * before adding the extra.
     */
    private ClassEntity mClassEntity;

    @Override
    protected int getRealContentId() {
        return R.layout.activity_clockin_template;
    }

    @Override
    protected OnStateViewClickListener onStateViewClickListener() {
        return new OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                fetchServerData();
            }
        };
    }

    List<ClockInTemplateEntity> mDataList = new ArrayList<>();

    @Override
    protected void initView() {
        // Registration here pairs with unregister in onDestroy, so onEvent can fire for as long as
        // this activity exists.
        EventBus.getDefault().register(this);
        mPageTitle.setTitleName("选择打卡模板");
        mPageTitle.hideMoreBtn();

        mRrtPublish.setOnClickListener(this);

        // Three cells per row. The GridDividerItemDecoration added below puts 12dp transparent
        // gaps between cells.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        mRlList.setLayoutManager(mLayoutManager);
        mRlList.setFocusable(false);
        mAdapter = new ClockInTemplateAdapter(this, mDataList);
        mAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<ClockInTemplateEntity>() {
            @Override
            public void onItemClick(int position, ClockInTemplateEntity data) {
                t(String.format("clock_template_click_%s", data.getAnn_id()));

                Intent intent = new Intent(ClockInTemplateActivity.this, ClockInTemplateDetailActivity.class);
                intent.putExtra("id", data.getAnn_id());
                // The extra is added only when a class entity came with this screen's own intent.
                if (mClassEntity != null) {
                    intent.putExtra("class_entity", mClassEntity);
                }
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position, ClockInTemplateEntity data) {

            }
        });

        mRlList.addItemDecoration(new GridDividerItemDecoration(DensityUtils.dp2px(this, 12), ActivityCompat.getColor(this, R.color.transparent)));
        mRlList.setAdapter(mAdapter);

    }

    @Override
    protected void initData() {
        mClassEntity = getIntent().getParcelableExtra("class_entity");

        fetchServerData();
    }

    /**
     * Sends no query parameters. A body without "banner" or "calllist" (org.json throws), or a
     * calllist that fastjson can't parse into ClockInTemplateEntity, ends in the fail state, just
     * like a transport failure. Tapping the fail state calls this method again.
     */
    private void fetchServerData() {
        changeToLoadingState();
        Map<String, String> params = new HashMap<>();
        mCommCall = HttpApiUtils.get("v1/api/call/mouldlist", params, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String bannerUrl = jsonObject.getString("banner");
                    String dataStr = jsonObject.getString("calllist");

                    List<ClockInTemplateEntity> dataList = com.alibaba.fastjson.JSONObject.parseArray(dataStr, ClockInTemplateEntity.class);

                    // The banner is loaded before the list is replaced. A parse failure above
                    // skips both, so any earlier banner and items stay as they were.
                    ImageFetcher.loadImage(bannerUrl, mIvBanner);

                    // Clearing first keeps a retry or a repeat fetch from appending duplicates to
                    // the earlier list.
                    mAdapter.clear();
                    mAdapter.addMoreDatas(dataList);
                    // false is passed even when calllist was an empty array, so the base class is
                    // never told this is the no-data case.
                    changeToSuccessState(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                    changeToFailState();
                } catch (com.alibaba.fastjson.JSONException e) {
                    e.printStackTrace();
                    changeToFailState();
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo mProxyInfo) {
                changeToFailState();
            }
        });


    }


    @Override
    protected String getResumeAnalyticsKey() {
        return "clock_template_page";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the publish button is handled here. It starts creation with no template, unlike
            // the detail screen's use button.
            case R.id.rrt_publish:
                t("clock_template_button_fabu");

                Intent intent = new Intent(this, ClockInCreateActivity.class);
                if (mClassEntity != null) {
                    intent.putExtra("class_entity", mClassEntity);
                }
                startActivity(intent);
                startTransation();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//解绑
    }

    /**
     * Delivered on the main thread, so finish() runs on the UI thread. Only a type 4 event with
     * the create action closes the screen, and the isFinishing check keeps it from finishing
     * twice.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEvent(final DynamicEvent event) {
        if (event == null) {
            return;
        }

        if (event.type == 4) {

            if (DynamicEvent.Action.create == event.getAction()) {
                if (!isFinishing()) {
                    finish();
                }
            }
        }
    }

}
