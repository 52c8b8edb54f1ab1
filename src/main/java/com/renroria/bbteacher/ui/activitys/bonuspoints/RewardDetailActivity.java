/*
 * Shows one reward from a RewardEntity passed in the Intent. initView reads the entity and the
 * user's points, sizes the image banner and starts it. initData fills the texts, the banner images
 * and a line indicator, or switches to the fail state when no entity was passed. One image list is
 * shared by the banner click handler, the indicator setup and the page-change callbacks, which
 * reduce the banner position modulo its size. The exchange button opens RewardExchangeActivity
 * only when the stored points reach the reward's value. An EventBus subscription updates those
 * points after an exchange.
 */
package com.renroria.bbteacher.ui.activitys.bonuspoints;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.download.packdownload.FileManager;
import com.hhixtech.lib.entity.UploadPhotoInfo;
import com.hhixtech.lib.event.BonusPointsEvent;
import com.hhixtech.lib.ui.activitys.PictureShowActivity;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.utils.behaviour.BehaviourUtils;
import com.hhixtech.lib.views.banner.Banner;
import com.hhixtech.lib.views.banner.OnBannerListener;
import com.hhixtech.lib.views.indication.LineNavigator;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.RewardEntity;
import com.renroria.bbteacher.util.RewardImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * It implements OnPageChangeListener so that the banner's page events drive the indicator through
 * the three callbacks at the bottom.
 */
public class RewardDetailActivity extends BaseContentActivity implements ViewPager.OnPageChangeListener{

    /**
     * These views are injected by ButterKnife.bind in onCreate and are null before binding and
     * after unbind.
     */
    @BindView(R.id.tv_reward_name)
    TextView tvRewardName;
    @BindView(R.id.tv_points)
    TextView tvPoints;
    @BindView(R.id.tv_exchange_count)
    TextView btnExchangeCount;
    @BindView(R.id.tv_reward_desc)
    TextView tvRewardDesc;
    @BindView(R.id.btn_exchange)
    TextView btnExchange;
    @BindView(R.id.banner_reward)
    Banner bannerReward;
    @BindView(R.id.banner_indicator)
    MagicIndicator bannerIndicator;
    @BindView(R.id.tv_reward_params)
    TextView tvRewardParams;

    /**
     * This stays null when the Intent lacks the extra; initData then shows the fail state and the
     * exchange click does nothing.
     */
    private RewardEntity rewardEntity=null;
    /**
     * It is set from the Intent in initView and again by exchange events, so the click check uses
     * the latest balance.
     */
    private int myPoints=0;
    /**
     * The banner is given this list in initView and initData refills it, so the click handler and
     * the page listeners always read the current images.
     */
    private List<String> imageList=new ArrayList<>();

    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_exchange:
                    if(rewardEntity!=null){
                        // Exchange needs myPoints to be at least point_value: 500 points against a
                        // 500-point reward goes ahead, while 499 shows the shortage toast.
                        if(myPoints<rewardEntity.point_value){
                            ToastUtils.showIconCenter(R.drawable.wrong_toast,"兑换积分不足");
                        }else{
                            BehaviourUtils.track("goods_page_button");
                            // The entity and the current balance are passed on to the exchange
                            // screen.
                            Intent intent =new Intent(RewardDetailActivity.this,RewardExchangeActivity.class);
                            intent.putExtra("reward_entity",rewardEntity);
                            intent.putExtra("points",myPoints);
                            startActivity(intent);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected int getRealContentId() {
        return R.layout.activity_reward_detail;
    }

    @Override
    protected String getResumeAnalyticsKey() {
        return "goods_page_details";
    }

    @Override
    protected boolean isNeedEventBus() {
        // Returning true lets the base class register this activity, and pointsChange needs that
        // registration to receive events.
        return true;
    }

    /**
     * This runs on the main thread. Only exchange actions change the balance, and other
     * BonusPointsEvent actions are ignored.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void pointsChange(BonusPointsEvent event) {
        if(event.getAction() == BonusPointsEvent.Action.exchange) {
            //积分兑换积分变动
            myPoints = event.getResultPoints();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This binds every @BindView field against the activity's window.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // getParcelableExtra gives null when the extra is missing, and the points default to 0.
        rewardEntity=getIntent().getParcelableExtra("reward_entity");
        myPoints=getIntent().getIntExtra("points",0);

        ViewGroup.LayoutParams lParams=bannerReward.getLayoutParams();
        // The banner spans the screen width and is 0.8 of that high, so a 1080-pixel-wide screen
        // gives an 864-pixel-high banner.
        lParams.width=app.screenSize.screenWidth;
        lParams.height=(int)(lParams.width*0.80f);
        bannerReward.setLayoutParams(lParams);

        mPageTitle.setTitleName("兑换商品");
        mPageTitle.hideMoreBtn();

        // The banner starts on imageList, which is still empty here; initData later passes the
        // reward's images through update.
        bannerReward.setImages(imageList)
                .setImageLoader(new RewardImageLoader())
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // Every image, not just the tapped one, goes to the viewer so the user can
                        // page through them. Each URL also serves as its id, and its extension
                        // comes from FileManager.
                        ArrayList<UploadPhotoInfo> photoInfos = new ArrayList<UploadPhotoInfo>();
                        for(int i = 0,len = imageList.size();i < len;i ++) {
                            String data = imageList.get(i);
                            UploadPhotoInfo uploadPhotoInfo = new UploadPhotoInfo();
                            uploadPhotoInfo.id = data;
                            uploadPhotoInfo.url = data;
                            uploadPhotoInfo.extendName = FileManager.getExtensionName(data);
                            photoInfos.add(uploadPhotoInfo);
                        }
                        Intent intent = new Intent(RewardDetailActivity.this, PictureShowActivity.class);
                        intent.putParcelableArrayListExtra("pic_path_list", photoInfos);
                        intent.putExtra("pic_need_delete",false);
                        // The viewer opens at the tapped position, with deletion turned off.
                        intent.putExtra("pic_current_index", position);
                        startActivity(intent);
                    }
                }).setDelayTime(3000).setItemPadding(0)
                .start();
        // Page changes are forwarded to this activity's listener methods, which move the
        // indicator.
        bannerReward.setOnPageChangeListener(this);

        btnExchange.setOnClickListener(onClickListener);
    }

    @Override
    protected void initData() {

        if(rewardEntity!=null ){
            // Called with false, the non-empty case, because an entity is present.
            changeToSuccessState(false);

            // The banner and imageList each get their own copy of info_list. imageList is cleared
            // first, so a repeat call replaces its contents instead of appending.
            List<String> tempList= new ArrayList<>();
            tempList.addAll(rewardEntity.info_list);

            imageList.clear();
            // imageList must be filled before initMagicBannerIndicator, which takes its line count
            // from this list's size.
            imageList.addAll(rewardEntity.info_list);
            bannerReward.update(tempList);
            //初始化magic indicator
            initMagicBannerIndicator();
            // The indicator appears only with two or more images, so a single image leaves it
            // hidden.
            bannerIndicator.setVisibility(tempList.size()>1? View.VISIBLE:View.GONE);
            tvRewardName.setText(rewardEntity.title==null?"":rewardEntity.title);
            tvRewardDesc.setText(rewardEntity.detail==null?"":rewardEntity.detail);
            // Concatenating with an empty string turns the int into text.
            tvPoints.setText(""+rewardEntity.point_value);
            btnExchangeCount.setText("已兑"+rewardEntity.getShownum()+"件");

            // TextUtils.isEmpty covers both a null and an empty params value, and the row is
            // hidden in either case.
            if(!TextUtils.isEmpty(rewardEntity.params)){
                tvRewardParams.setVisibility(View.VISIBLE);
                tvRewardParams.setText("产品参数："+rewardEntity.params);
            }else{
                tvRewardParams.setVisibility(View.GONE);
            }

            // The button is styled and enabled whenever an entity exists, because the points check
            // happens at click time.
            btnExchange.setText("立即兑换");
            btnExchange.setTextColor(ContextCompat.getColor(app ,R.color.white));
            btnExchange.setBackgroundResource(R.drawable.bg_round_corner_gradient_orange2red);
            btnExchange.setEnabled(true);
        }else{
            // Without an entity no view is filled, and exchange clicks do nothing since
            // rewardEntity stays null.
            changeToFailState();
        }

    }
    //在开始的时候调用该函数
    @Override
    public void onResume() {
        super.onResume();
        if(bannerReward!=null){
            //开始轮播
            bannerReward.startAutoPlay();
        }
    }
    //在退出的时候调用该函数
    @Override
    public void onStop() {
        super.onStop();
        if(bannerReward!=null){
            //结束轮播
            bannerReward.stopAutoPlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initMagicBannerIndicator(){
        LineNavigator lineNavigator=new LineNavigator(app);
        // The indicator draws one line per image, 4dp apart; the normal and selected colours are
        // parsed from ARGB hex strings.
        lineNavigator.setLineCount(imageList.size());
        lineNavigator.setLineSpacing(DensityUtils.dp2px(app,4));
        lineNavigator.setmNormalColor(Color.parseColor("#802798FC"));
        lineNavigator.setmSelectColor(Color.parseColor("#FF2798FC"));
        bannerIndicator.setNavigator(lineNavigator);
    }
    /***************** ViewPager.OnPageChangeListener **************/
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if(bannerIndicator!=null && imageList!=null && !imageList.isEmpty()){
            bannerIndicator.onPageScrolled(position%imageList.size(),positionOffset,positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if(bannerIndicator!=null && imageList!=null && !imageList.isEmpty() ){
            bannerIndicator.onPageSelected(position%imageList.size());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if(bannerIndicator!=null && imageList!=null && !imageList.isEmpty() ){
            // The state is passed on unchanged, behind the same guard as the other two callbacks.
            bannerIndicator.onPageScrollStateChanged(state);
        }
    }
}
