/*
 * Shows one clock-in template in detail, all filled from a GET to v1/api/call/mouldinfo keyed by
 * the id in the launching intent: a blurred and a sharp cover image, title, content, day count,
 * frequency, a user count and an image grid. Its own title bar sits over the content just below
 * the status bar. The bar switches from a transparent look to a white look with title and shadow
 * once the scroll passes 30dp. The base page title is hidden at start and on success and shown on
 * failure. The use button hands the loaded template, plus the class entity if one arrived, to
 * ClockInCreateActivity. A type 4 create event closes the screen.
 */
package com.renroria.bbteacher.ui.activitys.clockin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;
import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.event.DynamicEvent;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultModelCallBack;
import com.hhixtech.lib.reconsitution.entity.ClockInTemplateEntity;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.views.GridDividerItemDecoration;
import com.hhixtech.lib.views.PageTitleView;
import com.hhixtech.lib.views.RoundRectTextView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.ClassEntity;
import com.renroria.bbteacher.ui.adapter.ClockInTemplateImageAdapter;
import com.renroria.bbteacher.util.BlurTransformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClockInTemplateDetailActivity extends BaseContentActivity implements View.OnClickListener {


    @BindView(R.id.ptv_title)
    PageTitleView mTitle;
    @BindView(R.id.nsv_box)
    NestedScrollView mNsvScroll;
    @BindView(R.id.iv_cover_blur)
    ImageView mIvBlurCover;
    @BindView(R.id.iv_cover)
    ImageView mIvCover;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_times)
    TextView mTvTimes;
    @BindView(R.id.tv_frequency)
    TextView mTvFrequency;
    @BindView(R.id.tv_use_count)
    TextView mTvUseCount;
    @BindView(R.id.rrt_use)
    RoundRectTextView mRrtUse;
    @BindView(R.id.rv_image_list)
    RecyclerView mRvImageList;
    /**
     * Template id from the "id" extra. The fail-state retry reuses it.
     */
    private String mId;

    private ClockInTemplateImageAdapter mClockInTemplateImageAdapter;
    private ClassEntity mClassEntity;

    /**
     * Set only by a successful fetch. While it is null, the use button does nothing.
     */
    private ClockInTemplateEntity mClockInTemplateEntity;

    @Override
    protected int getRealContentId() {
        return R.layout.activity_clockin_template_detail;
    }

    @Override
    protected OnStateViewClickListener onStateViewClickListener() {
        return new OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                fetchServerData(mId);
            }
        };
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        mPageTitle.hideMoreBtn();
        mPageTitle.hide();
        mRrtUse.setOnClickListener(this);
        // Pushes the custom title down by the status bar height, so the bar starts below the
        // status bar.
        ConstraintLayout.LayoutParams lp = ((ConstraintLayout.LayoutParams) mTitle.getLayoutParams());
        lp.topMargin = ImmersionBar.getStatusBarHeight(this);
        mTitle.setLayoutParams(lp);

        // Applies the at-top look before any scroll event arrives.
        setStatus(true);
        mTitle.hideMoreBtn();
        mTitle.setBackColor(Color.TRANSPARENT);
        mNsvScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Below 30dp the bar keeps the top look, and from 30dp on it turns white. For
                // example, if 30dp comes to 90px, scrollY 89 stays transparent and 90 switches.
                setStatus(scrollY < DensityUtils.dp2px(ClockInTemplateDetailActivity.this, 30));
            }
        });

        mTitle.setBackListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                finish();
            }
        });

        mClockInTemplateImageAdapter = new ClockInTemplateImageAdapter(this, new ArrayList<>());
        mRvImageList.setLayoutManager(new GridLayoutManager(this, 3));
        mRvImageList.addItemDecoration(new GridDividerItemDecoration(DensityUtils.dp2px(this, 6), ActivityCompat.getColor(this, R.color.transparent)));
        mRvImageList.setAdapter(mClockInTemplateImageAdapter);
    }


    /**
     * true gives a transparent bar with no title or shadow and the dark status variant. false
     * gives a white bar with a visible title and shadow. It runs on every scroll change, so it
     * reapplies the same settings while the state stays the same.
     */
    private void setStatus(boolean inTop) {
        if (inTop) {
            setUnFitSystemColorWithDark();
            mTitle.setBackColor(Color.TRANSPARENT);
            mTitle.setTitlevisibility(View.GONE);
            mTitle.setShouldDrawShadow(false);
        } else {
            setUnFitSystemColor();
            mTitle.setBackColor(Color.WHITE);
            mTitle.setTitlevisibility(View.VISIBLE);
            mTitle.setShouldDrawShadow(true);
        }
    }

    @Override
    protected void initData() {
        mId = getIntent().getStringExtra("id");
        mClassEntity = getIntent().getParcelableExtra("class_entity");
        // A missing or empty id goes straight to the fail state without sending any request.
        if (TextUtils.isEmpty(mId)) {
            changeToFailState();
        } else {
            fetchServerData(mId);
        }
    }


    @Override
    public void changeToLoadingState() {
        super.changeToLoadingState();
    }

    @Override
    public void changeToFailState() {
        // The base page title is shown here, before the base call, and hidden again on success, so
        // the fail state has a visible title.
        mPageTitle.show();
        super.changeToFailState();
    }

    @Override
    public void changeToSuccessState(boolean isNoData) {
        mPageTitle.hide();
        super.changeToSuccessState(isNoData);
    }

    private void fetchServerData(String id) {
        changeToLoadingState();
        Map<String, String> params = new HashMap<>();
        // The template id is sent as the anid query parameter.
        params.put("anid", id);
        mCommCall = HttpApiUtils.get("v1/api/call/mouldinfo", params, new ResultModelCallBack<ClockInTemplateEntity>(ClockInTemplateEntity.class) {
            @Override
            public void onSuccess(String url, ClockInTemplateEntity clockInTemplateEntity, String message) {
                mClockInTemplateEntity = clockInTemplateEntity;
                mTitle.setTitleName(clockInTemplateEntity.getAnn_title());
                // The same cover URL feeds both images: the sharp one uses the default_image
                // placeholder and a 2dp value, and the blurred backdrop goes through
                // BlurTransformation(25, 5).
                ImageFetcher.loadImage(clockInTemplateEntity.getCover(), mIvCover, R.drawable.default_image, DensityUtils.dp2px(ClockInTemplateDetailActivity.this, 2));
                ImageFetcher.loadImage(clockInTemplateEntity.getCover(), mIvBlurCover, new BlurTransformation(25, 5));
                mTvTitle.setText(clockInTemplateEntity.getAnn_title());
                mTvContent.setText(clockInTemplateEntity.getAnn_content());
                mTvTimes.setText(String.format("%d天", clockInTemplateEntity.getAnn_days()));
                mTvFrequency.setText(clockInTemplateEntity.getStrfre());
                // The count passes through useNumberFormat, so "25000" is shown as 2.5 with the
                // unit suffix.
                mTvUseCount.setText(String.format("已有 %s 人使用",
                        useNumberFormat(clockInTemplateEntity.getNj_num())));
                // Clearing before adding keeps a retry from stacking images from an earlier load.
                mClockInTemplateImageAdapter.clear();
                mClockInTemplateImageAdapter.addMoreDatas(clockInTemplateEntity.getFiles());
                changeToSuccessState(false);
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo mProxyInfo) {
                changeToFailState();
            }
        });

    }

    /**
     * Returns the count string unchanged below 10000. Otherwise it returns the count in units of
     * ten thousand, truncated to at most two decimals, plus the unit suffix. Input that won't
     * parse, null included, yields "0". Trace for 12345: whole part 1, remainder 2345 gives ".2",
     * then 345 gives "3", so the result is "1.23" with the suffix.
     */
    private String useNumberFormat(String number) {
        String result = "0";
        try {
            int n = Integer.valueOf(number);
            // Negative values also pass this check, so they come back unchanged.
            if (n < 10000) {
                return number;
            }
            // Decimals are truncated, not rounded. For example, 19999 becomes 1.99.
            int roundNumber = (n) / 10000;
            int remainderNumber = n % 10000;
            result = roundNumber + "";
            // When the tenths digit is nonzero, it is appended, then the hundredths digit if that
            // is nonzero too. For example, 10050 leaves remainder 50, under 100, so it prints 1
            // alone.
            if (remainderNumber >= 1000) {
                result += "." + remainderNumber / 1000;
                remainderNumber = remainderNumber % 1000;
                if (remainderNumber >= 100) {
                    result += remainderNumber / 100;
                }
            } else if (remainderNumber >= 100) {
                result += ".0" + remainderNumber / 100;
            }
            result += "万";
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rrt_use:
                // Ignored until a fetch has succeeded, so this path never sends a null template.
                if (mClockInTemplateEntity != null) {
                    t("clock_template_detail_shiyong");

                    Bundle bundle = new Bundle();
                    // Sent as a Bundle under "clockInTemplate", alongside "class_entity" when
                    // present.
                    bundle.putParcelable("clockInTemplate", mClockInTemplateEntity);
                    if (mClassEntity != null) {
                        bundle.putParcelable("class_entity", mClassEntity);
                    }

                    Intent intent = new Intent(this, ClockInCreateActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    startTransation();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        t("clock_template_detail");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//解绑
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEvent(final DynamicEvent event) {
        if (event == null) {
            return;
        }

        // Only a type 4 event with the create action closes the screen. Other events pass through
        // untouched.
        if (event.type == 4) {
            if (DynamicEvent.Action.create == event.getAction()) {
                if (!isFinishing()) {
                    finish();
                }
            }
        }
    }

}
