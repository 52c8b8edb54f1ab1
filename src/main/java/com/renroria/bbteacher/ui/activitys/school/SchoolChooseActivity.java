/*
 * Lets a teacher pick a school, starting from the device's location and falling back to a district
 * choice. onCreate configures a single-fix AMap location client and checks the fine-location
 * permission; the location callback stores coordinates and city names and then loads page 1 of
 * nearby schools, whether the fix succeeded or not. dealWithNetData and buildData split each first
 * page into the user's own schools (the first "myschoolnum" entries) and all other schools, each
 * list feeding its own adapter. A SelectDistrictEvent switches paging to a district keyword query,
 * and the "type" intent extra decides whether a tapped school is returned by event, opens a class
 * list, or is saved to the profile.
 */
package com.renroria.bbteacher.ui.activitys.school;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.entity.SchoolEntity;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.reconsitution.present.user.UpdateProfilePresent;
import com.hhixtech.lib.reconsitution.present.user.UserContract;
import com.hhixtech.lib.utils.HhixLog;
import com.hhixtech.lib.utils.SharedPreferencesUtil;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.ListEmptyView;
import com.hhixtech.lib.views.refresh.IxCircleFooter;
import com.hhixtech.lib.views.refresh.IxCircleHeader;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.School;
import com.renroria.bbteacher.entity.SelectDistrictEvent;
import com.renroria.bbteacher.entity.SelectSchoolEvent;
import com.renroria.bbteacher.entity.UpdateSchoolEvent;
import com.renroria.bbteacher.ui.activitys.common.SelectCityActivity;
import com.renroria.bbteacher.ui.adapter.SchoolChooseAdapter;
import com.renroria.bbteacher.ui.listener.OnItemClickListener;
import com.renroria.bbteacher.util.LocationUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the permission callback for the location request and the profile-update view, which
 * the presenter calls back once a school change has been saved.
 */
public class SchoolChooseActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, UserContract.IUpdateProfileView<String> {

    /**
     * Request code that onRequestPermissionsResult matches so it only reacts to this screen's
     * location request.
     */
    private static final int PERMISSION_REQUEST_LOCATION = 0;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.loading_panel)
    ListEmptyView loadingPanel;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.iv_reload_location)
    ImageView iv_reload_location;
    @BindView(R.id.tv_school_tips)
    TextView tvSchoolTips;
    @BindView(R.id.scrollview)
    NestedScrollView scrollview;
    @BindView(R.id.recycler_myschool)
    RecyclerView recycler_myschool;
    @BindView(R.id.ll_myschool)
    RelativeLayout llMySchool;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_more)
    TextView tvMore;

    /**
     * Built in initLocation, which must run before location() calls startLocation; onDestroy
     * releases the client and sets it back to null.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    private Context mContext = null;
    /**
     * Coordinates from the last successful fix; getNearbySchool sends them even after a failed
     * fix, so they are 0.0 if no fix has ever succeeded.
     */
    private double lng;
    private double lat;
    private String district;
    private String city;
    private String cityDistrict;
    private SchoolChooseAdapter mAdapter;
    private SchoolChooseAdapter mAdapter_mySchool;
    /**
     * Backs mAdapter with the "other schools" list; buildData and dealWithNetData fill it, and
     * refreshes clear it first.
     */
    private ArrayList<School> schoolNameList = null;
    /**
     * Holds every one of the user's own schools from the last refreshed nearby page, even when the
     * adapter shows only the first MYSCHOOL_LIMIT of them.
     */
    private ArrayList<School> schoolNameList_myScholl = null;
    /**
     * Set by onDistrictSelected and cleared by location(); it is the "country" parameter of the
     * keyword query and is also handed to the search screen.
     */
    private String districtId;
    /**
     * Page number, starting at 1; load-more increments it before the request and the failure
     * handlers decrement it again, so a failed page is asked for again next time.
     */
    private int page = 1;
    private static final int LIMIT = 20;
    /**
     * Number of the user's own schools shown before tv_more is tapped.
     */
    private static final int MYSCHOOL_LIMIT = 2;
    /**
     * location() sets this and onDistrictSelected clears it; the refresh and load-more listeners
     * use it to choose between the nearby and the keyword request.
     */
    private boolean currentType = true;//true 表示为原来的地理位置进行请求。默认
    private Intent intent;
    /**
     * Read from the "type" extra in initView; JOIN_CLASS is the value 3.
     */
    private int type = 1;//1为选择学校并返回，3为加入班级，其他为修改资料中的学校
    private ObjectAnimator relocationAnimator;//重新定位动画
    /**
     * schoolName and schoolId are stored by alterinfo and read in onUpdateProfileSuccess, because
     * the presenter's callback does not carry them.
     */
    private String schoolName;//新学校名字
    private String schoolId;

    //声明AMapLocationListener 接口对象
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            HhixLog.e("location: " + location);
            if (location != null) {
                // Only the failure branch fills this buffer, and it is used only for the log line.
                StringBuffer sb = new StringBuffer();
                //errCode 等于0代表定位成功，其他的为定位失败
                if(location.getErrorCode() == 0){
                    updateWithNewLocation(location);
                }else {
                    //定位失败
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + location.getErrorCode() + "\n");
                    sb.append("错误信息:" + location.getErrorInfo() + "\n");
                    sb.append("错误描述:" + location.getLocationDetail() + "\n");
                    tvLocation.setTextColor(ContextCompat.getColor(SchoolChooseActivity.this, R.color.text_fail));
                    iv_reload_location.setImageResource(R.drawable.refresh1);
                    tvLocation.setText(R.string.geography_location_fail);
                    ToastUtils.show(R.string.please_locate);
                    locationAnimation(false);
                    // Shows the loading panel and hides the list before the nearby request
                    // replaces them.
                    initLocationOprate();
                    getNearbySchool(true, 1);
                }
                HhixLog.e(TAG, sb.toString());
            } else {
                tvLocation.setTextColor(ContextCompat.getColor(SchoolChooseActivity.this, R.color.text_fail));
                tvLocation.setText(R.string.geography_location_fail);
                iv_reload_location.setImageResource(R.drawable.refresh1);
                ToastUtils.show(R.string.please_locate);
                locationAnimation(false);
                initLocationOprate();
                getNearbySchool(true, 1);
            }
        }
    };
    private boolean isFirstNotNotice = true;//首次没勾选不再提醒，在申请一次。

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_choose_school);
        // The screen listens for district and school events until onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mContext = this;
        initLocation();
        checkPermission();
    }

    /**
     * Configures one high-accuracy fix with address data, so the listener receives city and
     * district names; the listener is attached here, before any startLocation call.
     */
    private void initLocation() {
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否优先返回GPS定位结果，如果30秒内GPS没有返回定位结果则进行网络定位
        //注意：只有在高精度模式下的单次定位有效，其他方式无效
        mLocationOption.setGpsFirst(false);
        //设置联网超时时间
        mLocationOption.setHttpTimeOut(30000);
        //定位间隔
        mLocationOption.setInterval(2000);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //单次定位
        mLocationOption.setOnceLocation(true);
        //获取最近3s内精度最高的一次定位结果：
        //PS：设置setOnceLocationLatest(boolean b)接口为true，启动定位时SDK会返回最近3s内精度最高的一次定位结果。
        //如果设置其为true，setOnceLocation(boolean b)接口也会被设置为true，反之不会，默认为false。
        mLocationOption.setOnceLocationLatest(false);
        //设置是否使用传感器
        mLocationOption.setSensorEnable(false);
        //设置是否扫描wifi
        mLocationOption.setWifiScan(true);
        //设置定位http的请求协议,默认为HTTP协议，可选择HTTPS协议。
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        //设置定位缓存机制
        mLocationOption.setLocationCacheEnable(true);
        //设置定位语言
        mLocationOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);

        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //设置定位回调监听
        mLocationClient.setLocationListener(locationListener);
    }

    /**
     * 检查定位的权限
     */
    private void checkPermission() {
        // Called from onCreate, from the reload icon and location text, and from the failed
        // loading panel; each call either starts a fix or asks for the permission again.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            //具有定位的权限，开始定位
            location();
        } else {
            //申请定位的权限
            requestLocationPermission();
        }
    }

    //申请ACCESS_FINE_LOCATION权限
    private void requestLocationPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_LOCATION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_LOCATION) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //权限已被授予，开始定位
                location();
            } else if (permissions.length == 1 && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                //权限没有被授予，用户选中了不再提示，提示用户在设置页面开启权限。
                if (!isFirstNotNotice) {
                    mProgressDialog.showDelConfirmDialog(this, "暂不", "去设置",
                            getString(R.string.location_permission), TAG, new DialogDeleteConfirm.BtnClickListener() {
                                @Override
                                public void onOK() {
                                    LocationUtil.openAppSetting();
                                }

                                @Override
                                public void onCancle() {
                                }
                            });
                }
                isFirstNotNotice = false;
            }
        }
    }

    /**
     * Resets the screen to location mode by clearing districtId, setting page to 1 and currentType
     * to true, and starts the spinning reload icon; the result arrives in locationListener.
     */
    private void location() {
        iv_reload_location.setImageResource(R.drawable.loading_btn_blue);
        locationAnimation(true);
        this.districtId = null;
        tvLocation.setText(R.string.geography_position_in);//将位置显示设为默认
        mLocationClient.startLocation();
        page = 1;
        this.currentType = true;
    }

    @Override
    protected void initView() {
        // The presenter performs updateSchool for alterinfo and reports back through
        // onUpdateProfileSuccess or onUpdateProfileFailed.
        updateProfilePresent = new UpdateProfilePresent(this);
        addLifeCyclerObserver(updateProfilePresent);
        intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 1);
        }
        mPageTitle.setTitleName(R.string.select_school);
        mPageTitle.hideMoreBtn();
        iv_reload_location.setImageResource(R.drawable.loading_btn_blue);

        scrollview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        // A second layout manager is needed because a RecyclerView's LayoutManager can be attached
        // to only one RecyclerView.
        LinearLayoutManager llm2 = new LinearLayoutManager(this);
        llm.setSmoothScrollbarEnabled(true);
        llm.setAutoMeasureEnabled(true);
        schoolNameList = new ArrayList<>();
        schoolNameList_myScholl = new ArrayList<>();

        recycler_myschool.setLayoutManager(llm2);
        recycler_myschool.setHasFixedSize(true);
        recyclerview.setLayoutManager(llm);
        recyclerview.setHasFixedSize(true);
        recyclerview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Nested scrolling is turned off on both lists so that the outer NestedScrollView does
            // all the scrolling.
            recyclerview.setNestedScrollingEnabled(false);
            recycler_myschool.setNestedScrollingEnabled(false);
        }

        initRefresh();
        // The flag passed to MyItemClickListener (1 for other schools, 0 for the user's own) tells
        // the shared click logic which list a position indexes.
        mAdapter = new SchoolChooseAdapter(schoolNameList, null, this, new MyItemClickListener(1));
        mAdapter_mySchool = new SchoolChooseAdapter(schoolNameList_myScholl, null, this, new MyItemClickListener(0));

        recyclerview.setAdapter(mAdapter);
        recycler_myschool.setAdapter(mAdapter_mySchool);

        //对于数据本身为空时的显示
        loadingPanel.setEmptyText(String.format("该地区暂无学校\n请微信联系%s工作人员", getString(R.string.app_home)));
        loadingPanel.setEmptyBackResource(R.drawable.no_search_icon);
        loadingPanel.setEmptyButtonText("");
        // A tap only acts in the Failed state: it runs the permission check and location again and
        // switches the panel back to Loading.
        loadingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadingPanel.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                    //重新定位
                    checkPermission();
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
                }
            }
        });
    }

    /**
     * Pull-to-refresh is disabled and automatic loading is off, so more pages load only when the
     * user drags the footer; the refresh listener still resets page to 1 if a refresh is
     * triggered.
     */
    private void initRefresh() {
        refreshLayout.setRefreshHeader(new IxCircleHeader(this));
        IxCircleFooter ixCircleFooter = (new IxCircleFooter(this));
        refreshLayout.setRefreshFooter(ixCircleFooter);
        refreshLayout.setEnableAutoLoadMore(false);//关闭自动加载
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                if (currentType) {
                    getNearbySchool(true, page);
                } else {
                    getKeywordSchool(true, districtId, page);
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Increments before the request; a failed request rolls this back, for example 2
                // becomes 3 and then returns to 2.
                page++;
                if (currentType) {
                    getNearbySchool(false, page);
                } else {
                    getKeywordSchool(false, districtId, page);
                }
            }
        });
    }

    //loadType: 2 为刷新，3 为加载更多
    private void finishRefresh(RefreshLayout refreshLayout, int loadType, boolean loadNoData) {
        if (loadType == 2) {//下拉刷新
            refreshLayout.finishRefresh();
            if (loadNoData) {//表示没有更多数据了。
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                //恢复上啦加载功能
                refreshLayout.setNoMoreData(false);
            }
        } else if (loadType == 3) {
            if (loadNoData) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }


    @Override
    protected void initData() {

    }

    public static final int JOIN_CLASS = 3;

    /**
     * Both branches apply the same logic to different lists. The bounds check drops taps whose
     * position no longer fits the list. The my-school adapter may show a sublist that starts at
     * index 0, so its positions match the full list.
     */
    private class MyItemClickListener implements OnItemClickListener {
        private int isMySchool;//0表示我的学校列表。1 表示其他的学校

        public MyItemClickListener(int isMySchool) {
            this.isMySchool = isMySchool;
        }

        @Override
        public void onItemClick(View v, int position) {
            if (isMySchool == 0) {
                if (schoolNameList_myScholl == null || schoolNameList_myScholl.isEmpty()
                        || position < 0 || position >= schoolNameList_myScholl.size()) {
                    return;
                }
                // Type 1 returns the choice by event and closes. This screen's own
                // onSchoolSelected also receives the event and finishes.
                if (type == 1) {
                    EventBus.getDefault().post(new SelectSchoolEvent("select_school", schoolNameList_myScholl.get(position).school_id, schoolNameList_myScholl.get(position).s_name));
                    finish();
                } else if (type == JOIN_CLASS) {
                    // Joining a class opens the class list and leaves this screen open behind it.
                    startActivity(new Intent(SchoolChooseActivity.this, ClassInSchoolActivity.class)
                            .putExtra("school_id", schoolNameList_myScholl.get(position).school_id)
                            .putExtra("select_school", schoolNameList_myScholl.get(position).s_name));
                } else {
                    // Any other type saves the school to the profile; the screen closes only after
                    // the server confirms the change.
                    alterinfo(schoolNameList_myScholl.get(position).school_id, schoolNameList_myScholl.get(position).s_name);
                }
            } else if (isMySchool == 1) {
                if (schoolNameList == null || schoolNameList.isEmpty()
                        || position < 0 || position >= schoolNameList.size()) {
                    return;
                }
                if (type == 1) {
                    EventBus.getDefault().post(new SelectSchoolEvent("select_school", schoolNameList.get(position).school_id, schoolNameList.get(position).s_name));
                    finish();
                } else if (type == JOIN_CLASS) {
                    startActivity(new Intent(SchoolChooseActivity.this, ClassInSchoolActivity.class)
                            .putExtra("school_id", schoolNameList.get(position).school_id)
                            .putExtra("select_school", schoolNameList.get(position).s_name));
                } else {
                    alterinfo(schoolNameList.get(position).school_id, schoolNameList.get(position).s_name);
                }
            }

        }

        @Override
        public void onItemLongClick(View v, int position) {
        }
    }


    /**
     * Shows a progress dialog, which either presenter callback dismisses, and stores the id and
     * name for the success callback.
     */
    private void alterinfo(String schoolid, String schoolname) {
        mProgressDialog.showProgressDialog(this, TAG);
        this.schoolId = schoolid;
        this.schoolName = schoolname;
        updateProfilePresent.updateSchool(schoolId);

    }

    @Override
    public void onUpdateProfileSuccess(String data) {
        mProgressDialog.dissMissProgressDialog();
        mUser.school = new SchoolEntity();
        mUser.school.name = schoolName;
        app.setUser(mUser);
        SharedPreferencesUtil.saveValue(app, "locationflag", "");
        EventBus.getDefault().post(new UpdateSchoolEvent());
        EventBus.getDefault().post(new SelectSchoolEvent("select_school", schoolId, schoolName));
        finish();
    }

    @Override
    public void onUpdateProfileFailed(int errorCode, String errorMsg) {
        // On failure the screen stays open with the previous selection and only shows the server's
        // message.
        mProgressDialog.dissMissProgressDialog();
        ToastUtils.show(errorMsg);
    }


    /**
     * Reached only with an error code of 0. Coordinates are always stored, and every branch loads
     * nearby page 1; the branches differ only in whether the location text shows the place name or
     * the failure text.
     */
    private void updateWithNewLocation(AMapLocation location) {

        if (location != null) {
            lat = location.getLatitude();
            lng = location.getLongitude();
            city = location.getCity();//市级
            district = location.getDistrict();//区县级
            // The place name shown is city followed by district, with no separator.
            cityDistrict = city + district;
            if (!TextUtils.isEmpty(cityDistrict)) {
                tvLocation.setTextColor(ContextCompat.getColor(this, R.color.text_gray1));
                tvLocation.setText(cityDistrict);
                locationAnimation(false);
                initLocationOprate();
                getNearbySchool(true, 1);
            } else {
                tvLocation.setTextColor(ContextCompat.getColor(this, R.color.text_fail));
                tvLocation.setText(R.string.geography_location_fail);
                ToastUtils.show(R.string.please_locate);
                locationAnimation(false);
                initLocationOprate();
                getNearbySchool(true, 1);
            }
        } else {
            tvLocation.setTextColor(ContextCompat.getColor(this, R.color.text_fail));
            tvLocation.setText(R.string.geography_location_fail);
            ToastUtils.show(R.string.please_locate);
            locationAnimation(false);
            initLocationOprate();
            getNearbySchool(true, 1);
        }
        iv_reload_location.setImageResource(R.drawable.refresh1);
    }


    /**
     * Puts the screen into its loading look; dealWithNetData or a failure callback sets the
     * panel's next state.
     */
    private void initLocationOprate() {
        recyclerview.setVisibility(View.GONE);
        loadingPanel.setVisibility(View.VISIBLE);
        loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
    }

    /**
     * Sends the stored coordinates with LIMIT (20) schools per page. The response holds
     * "myschoolnum" and a "data" array string; optInt yields 0 when the count is absent, so every
     * school then goes to the other list.
     */
    private void getNearbySchool(final boolean isRefresh, int currentPage) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("latitude", lat + "");
        requestParams.put("longitude", lng + "");
        requestParams.put("limit", LIMIT + "");
        requestParams.put("curpage", currentPage + "");
        mCommCall = HttpApiUtils.get("v1/api/common/schoolnear", requestParams, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                HhixLog.e("onSuccess: " + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int schoolCount = jsonObject.optInt("myschoolnum");
                    String data_new = jsonObject.optString("data");
                    dealWithNetData(isRefresh, data_new, true, schoolCount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                ToastUtils.showIconCenter(R.drawable.wrong_toast, errorMsg);
                // Passing false keeps load-more available after a failure so the page can be
                // retried.
                finishRefresh(refreshLayout, isRefresh ? 2 : 3, false);
                if (!isRefresh) {
                    page--;
                }
                // The panel only shows Failed, and so only offers a retry tap, when no schools are
                // listed.
                if (schoolNameList == null || schoolNameList.isEmpty()) {
                    loadingPanel.setVisibility(View.VISIBLE);
                    if (loadingPanel.getVisibility() == View.VISIBLE) {
                        loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed);
                    }
                }
            }
        }, true);
    }

    /**
     * isLocation marks a nearby response, whose refreshed first page is split into own and other
     * schools; keyword responses are only appended to the other list. An empty data string ends
     * paging, hides the my-school section and shows NoData.
     */
    private void dealWithNetData(Boolean isRefresh, String data, boolean isLocation, int count) {
        if (loadingPanel.getVisibility() == View.VISIBLE) {
            loadingPanel.setVisibility(View.GONE);
        }
        // With the list still hidden, as initLocationOprate leaves it, the panel is shown again;
        // the branches below decide its final state.
        if (recyclerview.getVisibility() == View.GONE) {
            loadingPanel.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(data)) {
            // A refresh clears the list first so the new page replaces the old one rather than
            // adding to it.
            if (isRefresh) {
                schoolNameList.clear();
                mAdapter.refreshAdapter(schoolNameList);
            }
            // Only a refreshed nearby page resets the user's schools, so a keyword search keeps
            // the my-school section from the last location load.
            if (isLocation && isRefresh) {
                schoolNameList_myScholl.clear();
                mAdapter_mySchool.refreshAdapter(schoolNameList_myScholl);
            }
            final List<School> data_net = JSONArray.parseArray(data, School.class);
            if (isLocation) {
                buildData(data_net, count, isRefresh);
                if (isRefresh) {
                    if (schoolNameList_myScholl != null && schoolNameList_myScholl.size() > 0) {
                        llMySchool.setVisibility(View.VISIBLE);
                        recycler_myschool.setVisibility(View.VISIBLE);
                        // Shows at most two of the user's schools. For example, with 5 schools the
                        // adapter gets sublist 0..2 and tv_more appears; tapping it passes the
                        // full list.
                        if (schoolNameList_myScholl.size() > MYSCHOOL_LIMIT) {
                            tvMore.setVisibility(View.VISIBLE);
                            List<School> subList = schoolNameList_myScholl.subList(0, MYSCHOOL_LIMIT);
                            mAdapter_mySchool.refreshAdapter(subList);
                        } else {
                            tvMore.setVisibility(View.GONE);
                            mAdapter_mySchool.refreshAdapter(schoolNameList_myScholl);
                        }
                    } else {
                        mAdapter_mySchool.refreshAdapter(schoolNameList_myScholl);
                        llMySchool.setVisibility(View.GONE);
                        recycler_myschool.setVisibility(View.GONE);
                    }
                }
            } else {
                schoolNameList.addAll(data_net);
            }

            if (schoolNameList != null && !schoolNameList.isEmpty()) {
                mAdapter.refreshAdapter(schoolNameList);
                recyclerview.setVisibility(View.VISIBLE);
                tvSchoolTips.setVisibility(View.VISIBLE);
                loadingPanel.setVisibility(View.GONE);//隐藏控件
            } else {
                mAdapter.refreshAdapter(schoolNameList);
                loadingPanel.setVisibility(View.VISIBLE);
                loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
                recyclerview.setVisibility(View.GONE);
                tvSchoolTips.setVisibility(View.GONE);
            }
            // A full page of 20 leaves load-more enabled; a shorter page, for example 13 schools,
            // shows the no-more-data footer.
            if (data_net != null && data_net.size() >= LIMIT) {
                finishRefresh(refreshLayout, isRefresh ? 2 : 3, false);
            } else {
                finishRefresh(refreshLayout, isRefresh ? 2 : 3, true);
            }
        } else {
            finishRefresh(refreshLayout, isRefresh ? 2 : 3, true);//显示所有加载完成的风格
            llMySchool.setVisibility(View.GONE);
            loadingPanel.setVisibility(View.VISIBLE);
            if (loadingPanel.getVisibility() == View.VISIBLE) {
                loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
            }
        }
    }

    /**
     * On a refresh, the first mySchool_count entries of the page are the user's schools. For
     * example, 20 items with a count of 3 give index 2, so items 0–2 go to my schools and 3–19 to
     * others. A count of 0 gives index -1, so all 20 go to others. A count of 20 or more puts the
     * whole page into my schools. On load-more the count is ignored and the whole page is appended
     * to others.
     */
    private void buildData(List<School> data_net, int mySchool_count, boolean isRefresh) {
        if (isRefresh) {//下拉刷新
            if (data_net != null && data_net.size() > 0) {
                int count = data_net.size();
                int index = -1;
                if (mySchool_count >= count) {//服务器返回的个数大于等于列表内容的长度。则全部为我的加校
                    index = count - 1;
                } else {
                    if (mySchool_count > 0) {
                        index = mySchool_count - 1;
                    }
                }

                HhixLog.e("index: " + index);
                schoolNameList_myScholl.addAll(data_net.subList(0, index + 1));
                schoolNameList.addAll(data_net.subList(index + 1, count));
            }
        } else {
            schoolNameList.addAll(data_net);
        }
    }

    /**
     * Queries by district id (sent as "country") with an empty "countrystr"; the whole response
     * body is the array string. It passes isLocation false and a count of 0, so results only
     * extend the other-schools list.
     */
    private void getKeywordSchool(final boolean isRefresh, String districtId, int curpage) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("country", districtId);
        requestParams.put("countrystr", "");
        requestParams.put("limit", LIMIT + "");
        requestParams.put("curpage", curpage + "");
        mCommCall = HttpApiUtils.get("v1/api/common/Schoolkey", requestParams, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                HhixLog.e("onSuccess:  " + data);
                dealWithNetData(isRefresh, data, false, 0);
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                ToastUtils.showIconCenter(R.drawable.wrong_toast, errorMsg);
                finishRefresh(refreshLayout, isRefresh ? 2 : 3, false);
                if (!isRefresh) {
                    page--;
                }
                // Unlike the nearby request, this one sets Failed only when the panel is already
                // visible.
                if ((schoolNameList == null || schoolNameList.isEmpty()) &&
                        loadingPanel.getVisibility() == View.VISIBLE) {
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed);
                }
            }
        });
    }

    /**
     * The search screen receives the type and the current location context. The city picker is
     * started without waiting for a result; a district choice is handled only when a
     * SelectDistrictEvent arrives.
     */
    @OnClick({R.id.iv_reload_location, R.id.tv_location_not_right, R.id.tv_location,
            R.id.select_school_layout, R.id.tv_more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_school_layout:
                Intent searchIntent = new Intent(this, SchoolSearchActivity.class);
                searchIntent.putExtra("type", type);
                searchIntent.putExtra("locationCountry", district);
                searchIntent.putExtra("locationCity", city);
                searchIntent.putExtra("selectCityId", districtId);
                startActivity(searchIntent);
                break;
            case R.id.tv_location_not_right:
                Intent intent = new Intent(mContext, SelectCityActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_reload_location:
            case R.id.tv_location://重新定位
                checkPermission();
                break;
            case R.id.tv_more:
                // Expands only while the adapter shows fewer schools than the full list, then
                // hides tv_more.
                if (mAdapter_mySchool != null && schoolNameList_myScholl != null
                        && mAdapter_mySchool.getItemCount() < schoolNameList_myScholl.size()) {
                    mAdapter_mySchool.refreshAdapter(schoolNameList_myScholl);
                    tvMore.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onDistrictSelected(SelectDistrictEvent event) {
        if (event.event.equals("select_district")) {
            districtId = event.districtId;
            cityDistrict = event.cityDistrict;
            tvLocation.setText(cityDistrict);
            currentType = false;//表示当前获取的列表是用关键字进行搜索的
            page = 1;
            getKeywordSchool(true, districtId, page);
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onSchoolSelected(SelectSchoolEvent event) {
        if (event.event.equals("select_school")) {
            finish();
        }
    }

    //重新定位动画
    private void locationAnimation(boolean start) {
        if (relocationAnimator == null) {
            relocationAnimator = ObjectAnimator.ofFloat(iv_reload_location, "rotation", 0, 360);
            relocationAnimator.setDuration(400);
            relocationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            relocationAnimator.setRepeatMode(ObjectAnimator.RESTART);
            relocationAnimator.setInterpolator(new LinearInterpolator());
        }
        if (start) {
            relocationAnimator.start();
        } else {
            relocationAnimator.end();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            if (locationListener != null) {
                mLocationClient.unRegisterLocationListener(locationListener);
            }
            //停止定位
            mLocationClient.stopAssistantLocation();
            mLocationClient.stopLocation();
            //释放定位客户端
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        EventBus.getDefault().unregister(this);
        if (relocationAnimator != null) {
            relocationAnimator.cancel();
        }
    }
    /**
     * Created in initView and added as a lifecycle observer there.
     */
    private UpdateProfilePresent updateProfilePresent = null;

}
