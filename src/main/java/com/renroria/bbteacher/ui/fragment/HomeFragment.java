/*
 * Drives the teacher home screen: a RecyclerView whose header holds a rotating banner, shortcut
 * buttons and a to-do row, whose body is a paged feed of notices, tasks, surveys, clock-ins, score
 * reports and type-7 promoted entries, and whose footer shows the loading, empty or failed state.
 * Presenters created in initView fetch data and answer through the view-interface callbacks
 * implemented below, which refill the adapter, close the refresh layout and pick the footer state.
 * A nested LayoutManager measures scroll distance and feeds a listener that shrinks and
 * cross-fades the top bar. EventBus events from other screens either reload the feed or patch one
 * matching entry in place.
 */
package com.renroria.bbteacher.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.dialogs.LoadingDialog;
import com.hhixtech.lib.entity.NoticeAuthEntity;
import com.hhixtech.lib.event.DynamicEvent;
import com.hhixtech.lib.help.HelpVideosActivity;
import com.hhixtech.lib.reconsitution.entity.DynamicBean;
import com.hhixtech.lib.reconsitution.entity.IndexEntity;
import com.hhixtech.lib.reconsitution.entity.NoticeDetailEntity;
import com.hhixtech.lib.reconsitution.entity.ParentTodoCountBean;
import com.hhixtech.lib.reconsitution.present.main.AdHidePresenter;
import com.hhixtech.lib.reconsitution.present.main.AdReadPresenter;
import com.hhixtech.lib.reconsitution.present.main.BannerClickPresenter;
import com.hhixtech.lib.reconsitution.present.main.BannerPresenter;
import com.hhixtech.lib.reconsitution.present.main.DynamicListPresenter;
import com.hhixtech.lib.reconsitution.present.main.MainContract;
import com.hhixtech.lib.reconsitution.present.main.NoticeAuthPresenter;
import com.hhixtech.lib.reconsitution.present.main.NoticeTempPresenter;
import com.hhixtech.lib.reconsitution.present.pt.PTContract;
import com.hhixtech.lib.reconsitution.present.pt.PTSubmitSelectPresenter;
import com.hhixtech.lib.reconsitution.present.pt.ParentTodoCountPresenter;
import com.hhixtech.lib.ui.activitys.CourseWareActivity;
import com.hhixtech.lib.ui.fragment.BaseForClockInFragment;
import com.hhixtech.lib.utils.AnswerLocalDraftUtils;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.HhixLog;
import com.hhixtech.lib.utils.RefreshLayoutUtil;
import com.hhixtech.lib.utils.ScreenUtils;
import com.hhixtech.lib.utils.SharedPreferencesUtil;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.TimeUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.utils.UIUtils;
import com.hhixtech.lib.utils.behaviour.BehaviourUtils;
import com.hhixtech.lib.views.ListEmptyView;
import com.hhixtech.lib.views.banner.Banner;
import com.hhixtech.lib.views.banner.OnBannerListener;
import com.hhixtech.lib.views.indication.LineNavigator;
import com.hhixtech.lib.views.refresh.IxCircleFooter;
import com.hhixtech.lib.views.refresh.IxCircleHeader;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.activitys.MainActivity;
import com.renroria.bbteacher.ui.activitys.album.AlbumActivity;
import com.renroria.bbteacher.ui.activitys.bonuspoints.BonusPointsActivity;
import com.renroria.bbteacher.ui.activitys.classinfo.ScanQRCodeActivity;
import com.renroria.bbteacher.ui.activitys.clockin.ClockInCreateActivity;
import com.renroria.bbteacher.ui.activitys.common.WebViewActivity;
import com.renroria.bbteacher.ui.activitys.courseassessment.CourseAssessmentActivity;
import com.renroria.bbteacher.ui.activitys.home.NoticeCreateActivity;
import com.renroria.bbteacher.ui.activitys.home.TaskCreateActivity;
import com.renroria.bbteacher.ui.activitys.home.TodoListActivity;
import com.renroria.bbteacher.ui.adapter.HomeTypeAdapter;
import com.renroria.bbteacher.util.ClassAuthUtil;
import com.renroria.bbteacher.util.HomeBannerImageLoader;
import com.renroria.bbteacher.util.NoticeTemplateUtil;
import com.pt.common.ClockInActivity;
import com.pt.common.PTChooseNoticeSelectActivity;
import com.pt.common.PTClockInDetailActivity;
import com.pt.common.PTNoticeDetailActivity;
import com.pt.common.PTScoreDetailActivity;
import com.pt.common.PTSurveyDetailActivity;
import com.pt.common.PTTaskDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页Fragment
 */
public class HomeFragment extends BaseForClockInFragment implements OnRefreshListener, OnLoadMoreListener,
        MainContract.IBannerView<IndexEntity>, MainContract.IBannerClickView<String>, ViewPager.OnPageChangeListener,
        MainContract.IDynamicListView<List<DynamicBean>>, MainContract.INoticeAuthView<NoticeAuthEntity>,
        CommonRecyclerAdapter.OnItemClickExtListener<DynamicBean>, MainContract.IHideAdView<String>,
        MainContract.INoticeTempView<NoticeDetailEntity>, PTContract.IParentTodoCount<ParentTodoCountBean>,
        PTContract.IPTCommitSelectView<String> {
    /**
     * Placeholder whose height initView sets to the status bar height, so the custom top bar
     * starts below the system bar.
     */
    @BindView(R.id.view_status)
    View viewStatus;
    @BindView(R.id.iv_symbol)
    ImageView ivSymbol;
    @BindView(R.id.tv_app_name)
    TextView tvAppName;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_name)
    TextView tvName;
    /**
     * Top bar whose height the scroll listener moves between 70dp (list at rest) and 48dp
     * (scrolled by at least slidSpace).
     */
    @BindView(R.id.header_frame_layout)
    ConstraintLayout headerFrameLayout;
    @BindView(R.id.iv_gift)
    ImageView ivGift;
    /**
     * Shown only while the scroll offset is zero or negative; hidden as soon as the list has moved
     * down.
     */
    @BindView(R.id.white_view)
    View whiteView;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Scroll distance in pixels over which the top bar finishes its change; set in initHeaderView
     * to the banner height, so the bar is fully collapsed once the banner has scrolled away.
     */
    private int slidSpace = 0;

    private AdHidePresenter adHidePresenter;
    private TextView tvDynamicType;
    private NoticeTemplateUtil noticeTemplateUtil;
    private NoticeAuthPresenter noticeAuthPresenter;
    private NoticeTempPresenter noticeTempPresenter;
    /**
     * Footer spinner shown only in the Loading state of initEmptyView.
     */
    private LinearLayout progressBarLayout;

    private Group emptyBox;
    private TextView tvEmptyTitle;
    private TextView tvEmptyAlbum;
    /**
     * Filter currently applied to the feed; its values are the keys of dyTypeMap (0 meaning all
     * types), and refresh, load more, the create event and the filter dialog all read it.
     */
    private int mDynamicType = 0;//动态类型
    /**
     * Filter requested by refreshDynamicListData; onGetDynamicListSuccess copies it into
     * mDynamicType, so the visible filter label changes only after a fetch has succeeded, and a
     * failed fetch leaves mDynamicType as it was.
     */
    private int mTemporaryType = 0;//加载时临时保存动态类型

    /**
     * Built with a null view argument, unlike the other presenters; only its readAd call is used,
     * when a type-7 entry is opened.
     */
    private AdReadPresenter adReadPresenter = null;

    /**
     * Stores the given title in the arguments under "arg_column_title" before the fragment is
     * attached.
     */
    public static HomeFragment newInstance(String title) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString("arg_column_title", title);
        fragment.setArguments(args);
        return fragment;
    }

    private BannerPresenter bannerPresenter;
    private BannerClickPresenter bannerClickPresenter;
    private DynamicListPresenter dynamicListPresenter;
    private ParentTodoCountPresenter todoCountPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onDynamicEvent receives DynamicEvent
        // posts for the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding must come first because initView and initData use the bound views; initView also
        // builds the header and footer that initData hands to the adapter.
        View contentView = inflater.inflate(R.layout.fragment_home_mouting, container, false);
        ButterKnife.bind(this, contentView);
        initView();
        initData();
        return contentView;
    }

    /**
     * Last offset and percent seen by the scroll listener; repeated values are ignored so the
     * header is not re-laid out on every scroll callback.
     */
    private int preOffsetY = 0;
    private float prePercent = 0;

    private void initView() {
        // Sizes the status-bar spacer from the measured status height of the application context.
        ViewGroup.LayoutParams layoutParams = viewStatus.getLayoutParams();
        layoutParams.height = ScreenUtils.getStatusHeight(BaseApplication.getInstance());
        viewStatus.setLayoutParams(layoutParams);

        initPicker();
        // Fills the greeting and date once here; onResume calls it again so the time-of-day
        // greeting stays current.
        showHeaderTitle();

        // Needs the host cast to BaseActivity; its template data comes from onGetNoticeTempSuccess
        // and it is released in onDestroy.
        noticeTemplateUtil = new NoticeTemplateUtil((BaseActivity) getActivity());

        //为recyclerView添加滑动监听,获取滑动偏移量，进行顶部布局的变换
        OffsetLinearLayoutManager layoutManager = new OffsetLinearLayoutManager(getActivity(), new OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(int offsetY) {
                // percent 为滑动偏移量与 slidSpace 的比例，最大为 1
                if (offsetY != preOffsetY) {
                    preOffsetY = offsetY;
                    // Example: slidSpace 336 px and offsetY 168 give percent 0.5; offsetY 400
                    // gives 1.19, clamped to 1 below.
                    float percent = Math.abs(offsetY) * 1.0f / slidSpace;
                    if (percent > 1.0f) {
                        percent = 1.0f;
                    }
                    if (percent != prePercent) {
                        prePercent = percent;
                        // Any positive offset hides the white view; only offset 0 or less shows
                        // it.
                        int visibility = offsetY > 0 ? View.GONE : View.VISIBLE;
                        whiteView.setVisibility(visibility);
                        VdsAgent.onSetViewVisibility((View) whiteView, visibility);
                        // Greeting, date and logo fade out while the app name fades in by the same
                        // percent, so at percent 0.5 both sets are at alpha 0.5.
                        tvDate.setAlpha(1 - percent);
                        tvName.setAlpha(1 - percent);
                        ivSymbol.setAlpha(1 - percent);
                        tvAppName.setAlpha(percent);
                        ViewGroup.LayoutParams params = headerFrameLayout.getLayoutParams();
                        // Height goes linearly from 70dp to 48dp: percent 0.5 gives 59dp, percent
                        // 1 gives 48dp, converted to pixels before being applied.
                        float height = 70 - 22 * percent;
                        params.height = DensityUtils.dp2px(app, height);
                        headerFrameLayout.setLayoutParams(params);
                    }
                }
            }
        });
        // The custom manager is what reports the offset; a plain LinearLayoutManager would leave
        // the top bar fixed.
        rvList.setLayoutManager(layoutManager);//创建布局管理

        // Each presenter takes this fragment as its view and is handed to addLifeCyclerObserver;
        // its results come back through the matching onStart/onSuccess/onFailed callbacks below.
        bannerPresenter = new BannerPresenter(this);//获取顶部自定义的banner
        addLifeCyclerObserver(bannerPresenter);

        bannerClickPresenter = new BannerClickPresenter(this);//顶部自定义的banner的点击跳转请求
        addLifeCyclerObserver(bannerClickPresenter);

        noticeTempPresenter = new NoticeTempPresenter(this);//获取通知模板
        addLifeCyclerObserver(noticeTempPresenter);

        noticeAuthPresenter = new NoticeAuthPresenter(this);//老师身份和班级验证
        addLifeCyclerObserver(noticeAuthPresenter);

        dynamicListPresenter = new DynamicListPresenter(this);//获取列表
        addLifeCyclerObserver(dynamicListPresenter);

        adHidePresenter = new AdHidePresenter(this);
        addLifeCyclerObserver(adHidePresenter);

        adReadPresenter = new AdReadPresenter(null);
        addLifeCyclerObserver(adReadPresenter);

        todoCountPresenter = new ParentTodoCountPresenter(this);
        addLifeCyclerObserver(todoCountPresenter);

        selectPresenter = new PTSubmitSelectPresenter(this);
        addLifeCyclerObserver(selectPresenter);

        //初始化通知/任务 动态类型
        dyTypeMap.put(0, "全部");
        // Labels shown in tvDynamicType for each filter type; a type missing from this map leaves
        // the previous label in place.
        dyTypeMap.put(1, "通知");
        dyTypeMap.put(4, "打卡活动");
        dyTypeMap.put(6, "成绩单");
        dyTypeMap.put(2, "教学拓展");

        // Maps a filter type to its row in the filter dialog: type 4 opens at row 3 and type 6 at
        // row 4, while types 0, 1 and 2 keep their own numbers.
        dyTypeIndexMap.put(0, 0);
        dyTypeIndexMap.put(1, 1);
        dyTypeIndexMap.put(2, 2);
        dyTypeIndexMap.put(4, 3);
        dyTypeIndexMap.put(6, 4);

        //设置下拉刷新，上拉加载的头尾布局
        refreshLayout.setRefreshHeader(new IxCircleHeader(app));
        // Both pull-down refresh and pull-up load more start enabled; setCanLoadMore later turns
        // load more off while the feed is empty.
        refreshLayout.setRefreshFooter(new IxCircleFooter(app));

        //设置一开始可以承载下拉和上拉
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);

        //设置监听
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);

        // Header and footer must exist before initData, which attaches the header to the adapter
        // and shows the Loading footer.
        initHeaderView();
        initFooterView();
    }

    private ImageView ivEmptyView;

    private void initFooterView() {
        // Inflated against rvList without attaching, so it gets RecyclerView layout params; the
        // adapter attaches it through setFooterView.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_item_home_type, rvList, false);
        progressBarLayout = footerView.findViewById(R.id.progress_bar_layout);
        tvEmptyTitle = footerView.findViewById(R.id.tv_empty_title);
        tvEmptyAlbum = footerView.findViewById(R.id.tv_empty_album);
        emptyBox = footerView.findViewById(R.id.empty_box);
        ivEmptyView = footerView.findViewById(R.id.iv_emptyView);
        // The single footer button both retries and offers publishing; the shared click listener
        // tells the cases apart by the button text.
        tvEmptyAlbum.setOnClickListener(onClickListener);
    }

    private MagicIndicator bannerIndicator;
    private Banner tabBanner;
    private View tvEvaluate;
    private View tvCourse;
    private View tvAlbum;
    private RelativeLayout layoutGift;
    private TextView tvCoin;
    private View dynamicTypeLayout;
    private LinearLayout layoutTodo;
    private TextView tvTodo;
    private TextView tvTodoMessage;

    private void initHeaderView() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_item_home_type, rvList, false);
        bannerIndicator = headerView.findViewById(R.id.banner_indicator);
        tabBanner = headerView.findViewById(R.id.tab_banner);
        tvEvaluate = headerView.findViewById(R.id.tv_evaluate);
        tvCourse = headerView.findViewById(R.id.tv_course);
        tvAlbum = headerView.findViewById(R.id.tv_album);
        layoutGift = headerView.findViewById(R.id.layout_gift);
        tvCoin = (TextView) headerView.findViewById(R.id.tv_coin);
        dynamicTypeLayout = headerView.findViewById(R.id.dynamic_type_layout);
        tvDynamicType = (TextView) headerView.findViewById(R.id.tv_dynamic_type);
        layoutTodo = (LinearLayout) headerView.findViewById(R.id.layout_todo);
        tvTodo = (TextView) headerView.findViewById(R.id.tv_todo);
        tvTodoMessage = (TextView) headerView.findViewById(R.id.tv_todo_message);
        // The gift icon keeps its space but is hidden, and the gift row in the header takes no
        // space.
        ivGift.setVisibility(View.INVISIBLE);
        layoutGift.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility((View) layoutGift, View.GONE);
        ViewGroup.LayoutParams params = tabBanner.getLayoutParams();
        params.width = app.screenSize.screenWidth;
        // The banner spans the screen width at a 0.312 ratio: a 1080 px screen gives 336 px, which
        // also becomes slidSpace.
        params.height = (int) (params.width * 0.312f);
        tabBanner.setLayoutParams(params);
        slidSpace = params.height;

        tvEvaluate.setOnClickListener(onClickListener);
        tvCourse.setOnClickListener(onClickListener);
        tvAlbum.setOnClickListener(onClickListener);
        tvCoin.setOnClickListener(onClickListener);
        dynamicTypeLayout.setOnClickListener(onClickListener);
        layoutTodo.setOnClickListener(onClickListener);
        // Passing a null typeface with BOLD_ITALIC applies the style to the default font.
        tvTodo.setTypeface(null, Typeface.BOLD_ITALIC);
    }

    private void showHeaderTitle() {
        if (mUser != null) {
            // The greeting needs a user; without one only the date line is refreshed.
            tvName.setText(TimeUtils.getTimeInterval() + mUser.real_name + "老师");
        }
        tvDate.setText(TimeUtils.getHomeTime());
    }

    private ArrayList<DynamicBean> mDataList = new ArrayList<>();
    private View footerView, headerView;

    private void initData() {
        // Reads the persisted location flag written by onGetBannerSuccess so onRefresh has it even
        // before the banner request returns.
        locationflag = SharedPreferencesUtil.getStringValue(app, "locationflag", "");

        // mDataList is the list handed to the adapter; paging, empty checks and event handling
        // below read it to see the feed contents.
        mDataList.clear();
        mAdapter = new HomeTypeAdapter(getActivity(), mDataList);
        rvList.setAdapter(mAdapter);
        mAdapter.setOnItemClickExtListener(this);
        mAdapter.setHeaderView(headerView);

        //为统一banner的图片集合，进行banner的更新及简介的设置
        tabBanner.setImages(imageList).setImageLoader(new HomeBannerImageLoader()).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Tracking key uses a 1-based index: the first banner, position 0, gives
                // "home_290_banner1".
                t(String.format("home_290_banner%d", position + 1));
                bannerClick(position);
            }
        }).setDelayTime(3000).start();
        tabBanner.setOnPageChangeListener(this);

        // Built with the current image count, which is zero here; onGetBannerSuccess rebuilds it
        // once images arrive.
        initMagicBannerIndicator();

        //设置是哪种banner类型
        judgeBannerType();
        //每次刷新
        dynamicListPresenter.getDynamicList(mDynamicType, "", 20, true, false);

        //设置空数据
        initEmptyView(ListEmptyView.LoadingState.Loading);
    }

    private PTSubmitSelectPresenter selectPresenter;

    /**
     * Filter type to label; filled in initView.
     */
    private Map<Integer, String> dyTypeMap = new HashMap<>();
    /**
     * Filter type to row in the filter dialog; filled in initView.
     */
    private Map<Integer, Integer> dyTypeIndexMap = new HashMap<>();

    private void setTodoNum(int todoNum) {
        // Cleared first because the positive branch builds the text with append.
        tvTodoMessage.setText("");
        if (todoNum > 0) {
            tvTodoMessage.setTextColor(ContextCompat.getColor(app, R.color.black_text));
            SpannableString span = new SpannableString(" " + todoNum + " ");
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC05B")), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan(14, true), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTodoMessage.append("你有");
            tvTodoMessage.append(span);
            tvTodoMessage.append("条待处理的消息");
        } else {
            tvTodoMessage.setTextColor(ContextCompat.getColor(app, R.color.black_text_1));
            tvTodoMessage.setText("暂时没有待处理的消息");
        }
    }

    /**
     * Image URLs shown by tabBanner, rebuilt from bannerList on each successful banner load and
     * used for the indicator count and page modulo.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Banner entries in server order; bannerClick indexes into it with the position reported by
     * the banner view.
     */
    private List<IndexEntity.BannerBean> bannerList = new ArrayList<>();
    /**
     * URL of the last clicked banner needing a token, read again in onBannerClickSuccess; a second
     * such click before the reply replaces it.
     */
    private String webUrl;
    private double longitude = 0;
    private double latitude = 0;
    /**
     * 0 or 2, chosen in judgeBannerType and reused by onRefresh.
     */
    private int bannerType = 0;
    /**
     * Server-supplied flag persisted under "locationflag"; when present it forces bannerType 2 and
     * is sent with the banner request.
     */
    private String locationflag;

    /**
     * banner条目点击事件
     */
    private void bannerClick(int itemPosition) {
        BehaviourUtils.track("home_button_banner");

        // Out-of-range positions and null entries are ignored, as is any banner whose access is
        // not 1; a missing url opens the help videos instead of a web page.
        if ((bannerList != null) && (itemPosition >= 0) && (itemPosition < bannerList.size())) {
            IndexEntity.BannerBean bannerBean = bannerList.get(itemPosition);
            if ((getActivity() != null) && (bannerBean != null)) {
                if (bannerBean.access == 1) {
                    if (!TextUtils.isEmpty(bannerBean.url)) {
                        // Saved because the token path finishes asynchronously in
                        // onBannerClickSuccess, which opens this URL with the returned token.
                        webUrl = bannerBean.url;
                        if (bannerBean.needtoken == 1) {
                            //需要token的进行bannerClick操作
                            bannerClickPresenter.bannerClick();
                        } else {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("web_url", webUrl);
                            getActivity().startActivity(intent);
                        }
                    } else {
                        BehaviourUtils.track("my_button_help");

                        Intent intent = new Intent(getActivity(), HelpVideosActivity.class);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * 按动态类型刷新列表数据
     *
     * @param dyType 动态类型
     */
    public void refreshDynamicListData(int dyType) {
        // Does nothing before initView has created the presenter; otherwise records the wanted
        // type as pending, shows the progress dialog and asks for page one of that type.
        if (dynamicListPresenter != null) {
            mTemporaryType = dyType;
            if (getActivity() != null) {
                mProgressDialog.showProgressDialog((BaseActivity) getActivity(), TAG);
            }
            dynamicListPresenter.getDynamicList(dyType, "", 20, true, false);
        }
    }

    private HomeTypeAdapter mAdapter = null;

    /**
     * Picks the banner request from the stored location flag: with a flag, type 2 and the flag;
     * without one, type 2 with zero coordinates if the user has a school name, else type 0 with
     * the latitude and longitude fields.
     */
    public void judgeBannerType() {
        locationflag = SharedPreferencesUtil.getStringValue(app, "locationflag", "");
        if ("jinjiang".equals("banban")) {
            bannerType = 0;
            bannerPresenter.getBanner(bannerType, latitude, longitude, "");
        } else {
            //locationflag 为空时根据学校信息决定 banner 类型
            if (TextUtils.isEmpty(locationflag)) {
                if ((mUser != null) && (mUser.school != null) && !TextUtils.isEmpty(mUser.school.name)) {
                    bannerType = 2;
                    bannerPresenter.getBanner(bannerType, 0, 0, "");
                } else {
                    bannerType = 0;
                    bannerPresenter.getBanner(bannerType, latitude, longitude, "");
                }
            } else {
                bannerType = 2;
                bannerPresenter.getBanner(bannerType, 0, 0, locationflag);
            }
        }
    }

    private void initMagicBannerIndicator() {
        // One line per banner image, 4dp apart, translucent white for the other pages and solid
        // white for the current one.
        LineNavigator lineNavigator = new LineNavigator(app);
        lineNavigator.setLineCount(imageList.size());
        lineNavigator.setLineSpacing(DensityUtils.dp2px(app, 4.0f));
        lineNavigator.setmNormalColor(Color.parseColor("#33ffffff"));
        lineNavigator.setmSelectColor(Color.parseColor("#ffffff"));
        bannerIndicator.setNavigator(lineNavigator);
    }

    /**
     * Handles the top-bar gift and scan icons bound by ButterKnife; the header buttons use
     * onClickListener instead.
     */
    @OnClick({R.id.iv_gift, R.id.iv_scan})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.iv_gift:
                t("home_290_jf");
                startActivity(new Intent(getActivity(), BonusPointsActivity.class));
                break;
            case R.id.iv_scan:
                // perWhat tells hasPermissionsDo which action was waiting on the permission, so
                // the camera grant leads to goCapture.
                perWhat = 1;
                requestPermissions("扫码需要获取相机权限，请点击允许", new String[]{Manifest.permission.CAMERA});
                break;
            default:
                break;
        }
    }

    /**
     * Opens the QR scanner with source code 3 in "scan_qr_code_from".
     */
    private void goCapture() {
        BehaviourUtils.track("home_button_scan");
        Intent intent = new Intent(getActivity(), ScanQRCodeActivity.class);
        intent.putExtra("scan_qr_code_from", 3);
        startActivity(intent);
    }

    @Override
    public void onItemClick(int position, DynamicBean bean) {
        if (bean != null) {
            switch (bean.getAnn_type()) {
                case 1:
                    t("home_290_tzkp");
                    Intent intent_1 = new Intent(getActivity(), PTNoticeDetailActivity.class);
                    intent_1.putExtra("notify_id", String.valueOf(bean.getAnn_id()));
                    startActivity(intent_1);
                    break;
                case 2:
                    t("home_290_jxtzkp");
                    Intent intent_2 = new Intent(getActivity(), PTTaskDetailActivity.class);
                    intent_2.putExtra("notify_id", String.valueOf(bean.getAnn_id()));
                    startActivity(intent_2);
                    break;
                case 3:
                    //问卷
                    t("home_290_dckp");
                    // Surveys open only when a logged-in user with an id is present.
                    if (mUser != null && mUser.user_id != null) {
                        Intent intent = new Intent(getActivity(), PTSurveyDetailActivity.class);
                        intent.putExtra("notify_id", String.valueOf(bean.getAnn_id()));
                        startActivity(intent);
                    }
                    break;
                case 4://打卡
                    t("home_290_dkkp");
                    Intent intent_4 = new Intent(getActivity(), PTClockInDetailActivity.class);
                    intent_4.putExtra("notify_id", String.valueOf(bean.getAnn_id()));
                    startActivity(intent_4);
                    break;
                case 6://成绩单
                    t("home_scorecard");
                    Intent intent_6 = new Intent(getActivity(), PTScoreDetailActivity.class);
                    intent_6.putExtra("notify_id", String.valueOf(bean.getAnn_id()));
                    startActivity(intent_6);
                    break;
                case 7:
                    t("feed_click_huodong");
                    // The read count is bumped and the row redrawn locally right away, independent
                    // of the readAd request.
                    adReadPresenter.readAd(bean.getAnn_id(), "");
                    bean.setTeacher_read_count(bean.getTeacher_read_count() + 1);
                    mAdapter.notifyItem(position);
                    if (bean.getExt_banner() != null) {
                        // route_type 0 opens route_url in the web view; 1, 2 and 4 open the
                        // notice, task or clock-in editor prefilled from this entry; any other
                        // value only records the read.
                        if (bean.getExt_banner().getRoute_type() == 0) {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("web_url", bean.getExt_banner().getRoute_url());
                            startActivity(intent);
                        } else if (bean.getExt_banner().getRoute_type() == 1) {

                            Intent intent7 = new Intent(app, NoticeCreateActivity.class);
                            intent7.putExtra("notice_detail", bean.changeToNoticeDetailEntity());
                            startActivity(intent7);
                        } else if (bean.getExt_banner().getRoute_type() == 2) {

                            Intent intent7 = new Intent(app, TaskCreateActivity.class);
                            intent7.putExtra("notice_detail", bean.changeToNoticeDetailEntity());
                            startActivity(intent7);
                        } else if (bean.getExt_banner().getRoute_type() == 4) {

                            Bundle bundle = new Bundle();
                            bundle.putParcelable("clockInTemplate", bean.changeToClockInTemplateEntity());
                            Intent clockInCreateIntent = new Intent(app, ClockInCreateActivity.class);
                            clockInCreateIntent.putExtras(bundle);
                            startActivity(clockInCreateIntent);

                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemLongClick(int position, DynamicBean data) {

    }

    @Override
    public void onItemClickExt(int position, DynamicBean data, int ext) {
        if (data != null) {
            if (ext == HomeTypeAdapter.ADDELETE) {
                t("feed_hide_huodong");
                // The row is not removed here; onHideAdSuccess removes it once the server
                // confirms.
                adHidePresenter.hideAd(data.getAnn_id(), "");
            } else if (ext == HomeTypeAdapter.REPLY_NOTICE) {
                if (data.getReply() == 1) {
                    // A reply-required notice with no selects list opens nothing.
                    if (data.selects != null) {
                        // 跳转到选择题详情页面
                        Intent intent = new Intent(getActivity(), PTChooseNoticeSelectActivity.class);
                        intent.putExtra("notify_id", String.valueOf(data.getAnn_id()));
                        intent.putParcelableArrayListExtra("data", data.selects);
                        intent.putExtra("clockin_from_list", true);
                        startActivity(intent);
                        // Replaces the default activity transition with a fade.
                        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                } else {
                    // 跳转到通知详情页面
                    Intent intent = new Intent(getActivity(), PTNoticeDetailActivity.class);
                    intent.putExtra("notify_id", String.valueOf(data.getAnn_id()));
                    startActivity(intent);
                }
            } else if (ext == HomeTypeAdapter.REPLY_TASK) {
                if (data.getReply() == 1) {
                    // Remembered because gotoClockInActivity, reached now or after the submit
                    // dialog, reads the bean from this field.
                    mCurClickBean = data;
                    hasDraft(data, 2);
                } else {
                    // 跳转到任务详情页面
                    Intent intent = new Intent(getActivity(), PTTaskDetailActivity.class);
                    intent.putExtra("notify_id", String.valueOf(data.getAnn_id()));
                    startActivity(intent);
                }
            }
        }

    }

    private DynamicBean mCurClickBean = null;

    /**
     * A saved local answer for this id and type goes straight to the answer screen; otherwise the
     * submit dialog is shown, only while the fragment is attached.
     */
    public void hasDraft(DynamicBean data, int type) {
        boolean hasDraft = AnswerLocalDraftUtils.getInstance().hasDraft(data.getAnn_id() + "", type);
        if (hasDraft) {
            gotoClockInActivity();
        } else {
            if (getActivity() != null) {
                showSubmitDialog(type);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded because onResume can run before the header is inflated only if the view was
        // never created.
        if (tabBanner != null) tabBanner.startAutoPlay();
        showHeaderTitle();
    }

    private void releaseLocation() {
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping auto play here pairs with the start in onResume.
        if (tabBanner != null) tabBanner.stopAutoPlay();
    }

    @Override
    public void onDestroy() {
        // The template helper is released and the bus unregistered before the superclass teardown.
        if (noticeTemplateUtil != null) {
            noticeTemplateUtil.onDestroy();
        }
        EventBus.getDefault().unregister(this);
        releaseLocation();
        super.onDestroy();
    }

    private void checkPermission() {
    }

    /**
     * Goes through the activity with request code 0, so the result is delivered to the activity's
     * permission callback.
     */
    private void requestLocationPermission() {
        if (getActivity() != null) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        }
    }

    @Override
    protected void hasPermissionsDo() {
        // The base class calls this once requested permissions are granted; only perWhat 1, the
        // camera request from the scan icon, leads anywhere here.
        super.hasPermissionsDo();
        if (perWhat == 1) {
            goCapture();
        }
    }

    @Override
    protected void gotoClockInActivity() {
        // Does nothing unless a task row set mCurClickBean; sends type 2, the id, the list flag
        // and the base-class photo list to the answer screen.
        if (mCurClickBean != null) {
            Intent intent = new Intent(requireActivity(), ClockInActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("notify_id", String.valueOf(mCurClickBean.getAnn_id()));
            intent.putExtra("clockin_from_list", true);
            intent.putParcelableArrayListExtra("pic_path_list", submitPhotos);
            startActivity(intent);
            startTransation();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (bannerPresenter != null) {
            bannerPresenter.getBanner(bannerType, latitude, longitude, locationflag);
        }

        if (dynamicListPresenter != null) {
            dynamicListPresenter.getDynamicList(mDynamicType, "", 20, true, false);
        }

        if (todoCountPresenter != null) {
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        String last_feed_id = "";
        if (mDataList != null) {
            for (int i = mDataList.size() - 1; i >= 0; i--) {
                if (mDataList.get(i).getAnn_type() != 7) {
                    last_feed_id = String.valueOf(mDataList.get(i).getFeed_id());
                    break;
                }
            }
        }
        dynamicListPresenter.getDynamicList(mDynamicType, last_feed_id, 20, false, false);
    }

    @Override
    public void onStartGetBanner() {
        HhixLog.e("开始获取banner：");
    }

    @Override
    public void onGetBannerSuccess(IndexEntity data) {
        if (data != null) {
            locationflag = data.locationflag;
            SharedPreferencesUtil.saveValue(app, "locationflag", locationflag);

            if (data.applytrain != null) {
                SharedPreferencesUtil.saveValue(app, "trainurl", data.applytrain.url);
                SharedPreferencesUtil.saveValue(app, "trainneedtoken", data.applytrain.needtoken);
            }
            if ((data.banner != null) && (!data.banner.isEmpty())) {
                imageList.clear();
                bannerList.clear();
                bannerList.addAll(data.banner);
                HhixLog.e("custom_banner: " + data);
                for (int i = 0, size = data.banner.size(); i < size; i++) {
                    IndexEntity.BannerBean bannerBean = data.banner.get(i);
                    // Entries without an image are left out of imageList.
                    if ((bannerBean != null) && !TextUtils.isEmpty(bannerBean.img)) {
                        imageList.add(bannerBean.img);
                    }
                }
                tabBanner.update(imageList);
                MagicIndicator bannerIndicator = this.bannerIndicator;
                // The dot indicator appears only with two or more images.
                bannerIndicator.setVisibility(imageList.size() > 1 ? View.VISIBLE : View.GONE);
                VdsAgent.onSetViewVisibility((View) bannerIndicator, imageList.size() > 1 ? View.VISIBLE : View.GONE);
                initMagicBannerIndicator();
            }
        }
    }

    @Override
    public void onGetBannerFailed(int errorCode, String errorMsg) {
        HhixLog.e("获取banner失败： errorCode: " + errorCode + " errorMsg: " + errorMsg);
    }

    @Override
    public void onStartBannerClick() {
        HhixLog.e("开始点击banner：");
    }

    @Override
    public void onBannerClickSuccess(String data) {
        if (!StringUtils.isEmpty(data)) {
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("web_url", webUrl);
                intent.putExtra("web_token", data);
                getActivity().startActivity(intent);
            }
        }
    }

    @Override
    public void onBannerClickFailed(int errorCode, String errorMsg) {
        HhixLog.e("banner点击失败： errorCode: " + errorCode + " errorMsg: " + errorMsg);
    }

    //结束刷新
    public void finishRefresh(boolean success) {
        mProgressDialog.dissMissProgressDialog();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(success);
        }
    }

    @Override
    public void onStartGetDynamicList() {

    }

    @Override
    public void onGetDynamicListSuccess(List<DynamicBean> dynamicList, boolean isRefresh) {
        mProgressDialog.dissMissProgressDialog();
        mDynamicType = mTemporaryType;
        if ((tvDynamicType != null) && !TextUtils.isEmpty(dyTypeMap.get(mDynamicType))) {
            tvDynamicType.setText(dyTypeMap.get(mDynamicType));
        }
        if (isRefresh) {
            mAdapter.setNewDatas(dynamicList);
            finishRefresh(true);
            // setCanLoadMore runs after setNewDatas so it sees the new contents of mDataList.
            setCanLoadMore();
            // Fewer than 20 items means the last page: 12 items sets no-more-data; a null list
            // leaves loading enabled.
            refreshLayout.setNoMoreData(((dynamicList != null) && (dynamicList.size() < 20)));
        } else {
            if (dynamicList != null && !dynamicList.isEmpty()) {
                mAdapter.addMoreDatas(dynamicList);
            }
            if ((dynamicList != null) && (dynamicList.size() < 20)) {
                // A short page closes loading after 300 ms as successful with no more data; a full
                // page of 20 just closes loading.
                refreshLayout.finishLoadMore(300, true, true);
            } else {
                refreshLayout.finishLoadMore();
            }
        }
        headerState(dynamicList, isRefresh);
    }

    /**
     * An empty feed turns pull-up off so the footer state is not followed by a load that can't
     * extend anything.
     */
    private void setCanLoadMore() {
        if (mDataList.isEmpty()) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
    }


    /**
     * Chooses the footer: a null result with an empty feed shows Failed after a refresh and NoData
     * after load more; a non-null result shows NoData or the list; a null result with a non-empty
     * feed leaves the footer untouched.
     */
    private void headerState(List<DynamicBean> data, boolean isRefresh) {
        if (data == null) {
            if (mDataList.isEmpty()) {
                if (isRefresh) {
                    initEmptyView(ListEmptyView.LoadingState.Failed);
                } else {
                    initEmptyView(ListEmptyView.LoadingState.NoData);
                }
            }
        } else {
            if (mDataList.isEmpty()) {
                initEmptyView(ListEmptyView.LoadingState.NoData);
            } else {
                initEmptyView(ListEmptyView.LoadingState.Data);
            }
        }
    }

    @Override
    public void onGetDynamicListFailed(int errorCode, String errorMsg, boolean isRefresh) {
        HhixLog.e("加载列表数据失败： " + errorCode + " errorMsg:  " + errorMsg);
        mProgressDialog.dissMissProgressDialog();
        if (isRefresh) {
            finishRefresh(false);
            refreshLayout.setNoMoreData(true);
        } else {
            refreshLayout.finishLoadMore();
        }
        ToastUtils.show(errorMsg);
        // Passes null so headerState treats this as a failure.
        headerState(null, isRefresh);
    }

    @Override
    public void onStartGetNoticeTemp() {
        mProgressDialog.showProgressDialog((BaseActivity) getActivity(), TAG);
    }

    @Override
    public void onGetNoticeTempSuccess(NoticeDetailEntity data) {
        mProgressDialog.dissMissProgressDialog();
        // The template helper decides what to show from the returned template.
        noticeTemplateUtil.dealNoticeTemplateData(data);
    }

    @Override
    public void onGetNoticeTempFailed(int errorCode, String errorMsg) {
        mProgressDialog.dissMissProgressDialog();
    }

    //老师身份和班级验证
    @Override
    public void onStartGetNoticeAuth() {
        if (getActivity() != null) {
            mProgressDialog.showProgressDialog((BaseActivity) getActivity(), TAG);
        }
    }

    @Override
    public void onGetNoticeAuthSuccess(NoticeAuthEntity data) {
        if (getActivity() != null) {
            mProgressDialog.dissMissProgressDialog();
            ClassAuthUtil classAuthUtil = new ClassAuthUtil();
            classAuthUtil.classAuth((BaseActivity) getActivity(), mProgressDialog, mUser, data, mDynamicType, true
                    , new ClassAuthUtil.PublishAuthListener() {
                        @Override
                        public void toCreateClass() {

                        }

                        @Override
                        public void toNoticeTemp() {
                            isNeedGetUnsentClass();
                        }
                    });
        }
    }

    /**
     * 提示次数未满时获取通知模板，否则直接进入发布通知页面
     */
    private void isNeedGetUnsentClass() {
        // Per-user counter under user_id + "notice_unsent_tips_num": with the global flag on and a
        // count of 2 the template is fetched; at 3 or more, or with the flag off, the notice
        // editor opens directly. No user means nothing happens.
        if (mUser != null) {
            int tipsNum = SharedPreferencesUtil.getIntValue(BaseApplication.getInstance(),
                    mUser.user_id + "notice_unsent_tips_num", 0);
            if (BaseApplication.isShowNoticeTemplate && tipsNum < 3) {
                noticeTempPresenter.getNoticeTemp();
            } else {
                Intent intent = new Intent(getActivity(), NoticeCreateActivity.class);
                startActivity(intent);
                startTransation();
            }
        }
    }

    @Override
    public void onGetNoticeAuthFailed(int errorCode, String errorMsg) {
        if (getActivity() != null) {
            mProgressDialog.dissMissProgressDialog();
        }
    }

    /**
     * 设置空数据的显示内容
     *
     * @param loadingState
     */
    private void initEmptyView(ListEmptyView.LoadingState loadingState) {
        // Failed, NoData and Loading all attach the footer with different content; any other state
        // removes it. Loading blanks both texts and shows only the spinner.
        String emptyTitle = "";
        String emptyButton = "";
        emptyBox.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility((View) emptyBox, View.VISIBLE);
        progressBarLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility((View) progressBarLayout, View.GONE);
        if (loadingState == ListEmptyView.LoadingState.Failed) {
            // The button text set here is what the click listener compares to choose retry over
            // publishing.
            emptyTitle = "网络不太给力\n请检查网络设置或稍后重试";
            emptyButton = "重新加载";
            ivEmptyView.setImageResource(R.drawable.no_network_icon);
            if (mAdapter != null) mAdapter.setFooterView(footerView);
        } else if (loadingState == ListEmptyView.LoadingState.NoData) {
            emptyTitle = "还没有老师发布消息，快去发布吧～";
            emptyButton = "去发布";
            ivEmptyView.setImageResource(R.drawable.no_interact_icon);
            if (mAdapter != null) mAdapter.setFooterView(footerView);
        } else if (loadingState == ListEmptyView.LoadingState.Loading) {
            progressBarLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) progressBarLayout, View.VISIBLE);
            emptyBox.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) emptyBox, View.GONE);
            if (mAdapter != null) mAdapter.setFooterView(footerView);
        } else {
            if (mAdapter != null) mAdapter.removeFooterView();
        }
        tvEmptyTitle.setText(emptyTitle);
        tvEmptyAlbum.setText(emptyButton);
    }

    /**
     * After a removal, an empty feed shows NoData and disables pull-up; a feed of 1 to 19 items
     * still allowing more data pulls the next page to refill, for example after a delete leaves
     * 19.
     */
    private void autoLoad() {
        if ((mDataList == null) || (mDataList.size() < 1)) {
            initEmptyView(ListEmptyView.LoadingState.NoData);
            setCanLoadMore();
        }

        if (mDataList != null && mDataList.size() > 0 && mDataList.size() < 20 && !RefreshLayoutUtil.isNoMoreData(refreshLayout)) {
            onLoadMore(refreshLayout);
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onDynamicEvent(DynamicEvent event) {
        if (event != null) {
            if (event.mAction == DynamicEvent.Action.create) {
                if (mDynamicType == 0 || mDynamicType == event.type) {
                    dynamicListPresenter.getDynamicList(mDynamicType, "", 20, true, false);
                }
            } else {
                for (int i = 0; i < mDataList.size(); i++) {
                    DynamicBean dynamicBean = mDataList.get(i);
                    // Ids are compared as strings because the event carries mId as text.
                    if (dynamicBean.getAnn_type() == event.type && TextUtils.equals(String.valueOf(dynamicBean.getAnn_id()), event.mId)) {
                        if (event.mAction == DynamicEvent.Action.read) {
                            // Only received notices and tasks count; operational_steps records
                            // what was already counted, so a second read event changes nothing.
                            if ((dynamicBean.getAnn_type() == 1 || dynamicBean.getAnn_type() == 2) && dynamicBean.isIs_receive() && dynamicBean.operational_steps < 1) {
                                dynamicBean.setAnn_readnum(dynamicBean.getAnn_readnum() + 1);
                                dynamicBean.operational_steps = 1;
                                mAdapter.notifyItem(i);
                                break;
                            } else {
                                break;
                            }
                        } else if (event.mAction == DynamicEvent.Action.reply) {
                            // Example: at steps 0 a reply adds one read and one reply and sets
                            // steps 2; at steps 1 it adds only the reply; at steps 2 nothing
                            // changes.
                            if ((dynamicBean.getAnn_type() == 1 || dynamicBean.getAnn_type() == 2) && dynamicBean.isIs_receive() && dynamicBean.operational_steps < 2) {
                                if (dynamicBean.operational_steps == 0) {
                                    dynamicBean.setAnn_readnum(dynamicBean.getAnn_readnum() + 1);
                                }
                                dynamicBean.setAnn_replynum(dynamicBean.getAnn_replynum() + 1);
                                dynamicBean.operational_steps = 2;
                                mAdapter.notifyItem(i);
                                break;
                            } else {
                                break;
                            }
                        } else if (event.mAction == DynamicEvent.Action.end) {
                            // End marks the entry closed and redraws it.
                            dynamicBean.setAnn_makefix(1);
                            mAdapter.notifyItem(i);
                            break;
                        } else if (event.mAction == DynamicEvent.Action.delete) {
                            if (mAdapter.getHeaderView() != null) {
                                mAdapter.removeItem(i);
                            } else {
                                mAdapter.removeItem(i);
                            }
                            // Refills or shows the empty footer after the row is removed.
                            autoLoad();
                            break;
                        }
                        // Stops at the first match whatever the action did.
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onStartHideAd() {
        if (getActivity() != null) {
            mProgressDialog.showProgressDialog((BaseActivity) getActivity(), TAG);
        }
    }

    @Override
    public void onHideAdSuccess(String data, int adId) {
        mProgressDialog.dissMissProgressDialog();
        for (int i = 0; i < mDataList.size(); i++) {
            if (adId == mDataList.get(i).getAnn_id() && mDataList.get(i).getAnn_type() == 7) {
                if (mAdapter != null) mAdapter.removeItem(i);
                break;
            }
        }
        autoLoad();
    }

    @Override
    public void onHideAdFailed(int errorCode, String errorMsg) {
        mProgressDialog.dissMissProgressDialog();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (bannerIndicator != null && imageList != null && imageList.size() > 0) {
            // The modulo maps the banner's page positions onto image indexes: with 3 images,
            // position 4 becomes 1. The size check also keeps the modulo from dividing by zero.
            bannerIndicator.onPageScrolled(position % imageList.size(), positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (bannerIndicator != null && imageList != null && imageList.size() > 0) {
            bannerIndicator.onPageSelected(position % imageList.size());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (bannerIndicator != null && imageList != null && imageList.size() > 0) {
            bannerIndicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onGetTodoCountStart() {

    }

    @Override
    public void onGetTodoCountSuccess(ParentTodoCountBean data, String childId) {
        // Pushes the server count into the header to-do row.
        setTodoNum(data.count);
    }

    @Override
    public void onGetTodoCountFailed(int errorCode, String errorMsg) {

    }

    @Override
    public void onStartPTCommitSelect() {
        // The commit result updates this same loading dialog to success or to the error text.
        mProgressDialog.showLoadingDialog((BaseActivity) getActivity(), "正在提交");
    }

    @Override
    public void onPTCommitSelectSuccess(String data) {
        mProgressDialog.updateLoadingState(LoadingDialog.StateLoadingDialog.success, "提交成功");
    }

    @Override
    public void onPTCommitSelectFailed(int errorCode, String errorMsg) {
        mProgressDialog.updateLoadingState(LoadingDialog.StateLoadingDialog.fail, errorMsg);
    }

    /**
     * Shared listener for the header buttons and the footer button.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.dynamic_type_layout:
                    t("home_shaixuan");
                    if (getActivity() != null) {
                        // Null-checked before unboxing, so a filter type missing from the index
                        // map opens no dialog instead of failing.
                        if (dyTypeIndexMap.get(mDynamicType) != null) {
                            int selIndex = dyTypeIndexMap.get(mDynamicType);
                            ((MainActivity) getActivity()).showDynamicTypeDialog(selIndex);
                        }
                    }
                    break;
                case R.id.layout_todo: {
                    // 跳转到待办列表页面
                    startActivity(new Intent(requireActivity(), TodoListActivity.class));
                    break;
                }
                case R.id.tv_album:
                    // Ignores a repeated tap arriving too quickly after the previous one.
                    if (!UIUtils.isFastDoubleClick()) {
                        BehaviourUtils.track("home_button_xc");
                        startActivity(new Intent(getActivity(), AlbumActivity.class));
                    }
                    break;
                case R.id.tv_coin:
                    t("home_coin");
                    startActivity(new Intent(getActivity(), BonusPointsActivity.class));
                    break;
                case R.id.tv_course:
                    t("home_button_kj");
                    CourseWareActivity.showCourseWareList(getActivity());
                    break;
                case R.id.tv_empty_album:
                    // "重新加载" is the Failed-state text, so this retries page one with the Loading
                    // footer; any other text, the NoData state, opens the host's create dialog.
                    if (TextUtils.equals(tvEmptyAlbum.getText().toString(), "重新加载")) {
                        initEmptyView(ListEmptyView.LoadingState.Loading);
                        dynamicListPresenter.getDynamicList(mDynamicType, "", 20, true, false);
                    } else {
                        t("home_290_dtkpnull");
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).showCreateDialog();
                        }
                    }
                    break;
                case R.id.tv_evaluate:
                    BehaviourUtils.track("home_button_pj");
                    startActivity(new Intent(getActivity(), CourseAssessmentActivity.class));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives the accumulated scroll offset computed by OffsetLinearLayoutManager.
     */
    public interface OnOffsetChangedListener {
        void onOffsetChanged(int offsetY);
    }

    /**
     * LinearLayoutManager that works out how far the list has scrolled from recorded child heights
     * and reports it to the listener.
     */
    public class OffsetLinearLayoutManager extends LinearLayoutManager {
        private OnOffsetChangedListener listener = null;

        // 已布局子 View 的高度，用于累加计算滑动偏移量
        private Map<Integer, Integer> heightMap = new HashMap<>();

        public OffsetLinearLayoutManager(Context context, OnOffsetChangedListener listener) {
            super(context);
            this.listener = listener;

        }

        @Override
        public void onLayoutCompleted(RecyclerView.State state) {
            super.onLayoutCompleted(state);
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);
                heightMap.put(i, view.getHeight());
            }
        }

        @Override
        public int computeVerticalScrollOffset(RecyclerView.State state) {
            if (getChildCount() == 0) {
                return 0;
            }
            try {
                int firstVisiablePosition = findFirstVisibleItemPosition();
                View firstVisiableView = findViewByPosition(firstVisiablePosition);
                // Example: first visible position 2 with y -50 and recorded heights 336 and 200
                // gives 50 + 536 = 586.
                int offsetY = -(int) firstVisiableView.getY();
                for (int i = 0; i < firstVisiablePosition; i++) {
                    offsetY += heightMap.get(i) == null ? 0 : heightMap.get(i);
                }
                if (listener != null) {
                    listener.onOffsetChanged(offsetY);
                }
                return super.computeVerticalScrollOffset(state);
            } catch (Exception e) {
                return 0;
            }
        }

    }
}
