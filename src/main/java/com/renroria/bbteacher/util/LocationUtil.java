/*
 * Wraps a location client set up for one high-accuracy fix with a reverse-geocoded address, and
 * sends results to the listener given at construction. The constructor creates the client and
 * applies initLocation's options, so the listener is attached before any request. Callers run
 * startCheckPermissionToLocation, call location() from the granted callback, and finish with
 * releaseLocation. After that this instance can no longer locate.
 */
package com.renroria.bbteacher.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.hhixtech.lib.base.BaseApplication;

public class LocationUtil {
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    private AMapLocationListener locationListener;

    public LocationUtil(Context context, AMapLocationListener listener) {
        locationListener=listener;
        mLocationClient = new AMapLocationClient(context);
        initLocation();
    }

    /**
     * The activity is started from the application context, not an Activity, and Android requires
     * FLAG_ACTIVITY_NEW_TASK in that case. The package URI opens this app's own details page.
     */
    public static void openAppSetting() {
        Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromParts("package",
                BaseApplication.getInstance().getPackageName(), null);
        intent.setData(uri);
        BaseApplication.getInstance().startActivity(intent);
    }

    /**
     * The listener runs only when fine location is already granted. Otherwise a request with code
     * 0 is sent and the listener is not called; the answer goes to the activity's
     * onRequestPermissionsResult, and this method has to be called again. A null activity makes
     * the call a no-op.
     */
    public void startCheckPermissionToLocation(Activity activity, OnStartLocationListener listener) {
        if (activity == null) return;
        int hasPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
            if (null != listener)
                listener.onStartLocationListener();

        } else {
            requestLocationPermission(activity);
        }
    }

    private void requestLocationPermission(Activity activity) {
        if (activity != null)
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
    }

    public interface OnStartLocationListener {
        void onStartLocationListener();
    }

    public void location() {
        if (null != mLocationClient)
            mLocationClient.startLocation();
    }

    /**
     * The listener is unregistered before the client is stopped and destroyed. Clearing the field
     * turns repeated calls, and any later location() call, into no-ops.
     */
    public void releaseLocation() {
        if (null != mLocationClient) {
            if (null != locationListener)
                mLocationClient.unRegisterLocationListener(locationListener);
            mLocationClient.stopAssistantLocation();
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    public void initLocation() {
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setGpsFirst(false);
        mLocationOption.setHttpTimeOut(30000);
        mLocationOption.setInterval(2000);

        //设置返回逆地理地址信息
        mLocationOption.setNeedAddress(true);
        //设置单次定位
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(false);
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        mLocationOption.setSensorEnable(false);
        mLocationOption.setWifiScan(true);
        mLocationOption.setLocationCacheEnable(true);
        mLocationOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);

        // The constructor assigns the client before calling this, so the check passes there. If
        // this runs after releaseLocation, the options are built but never applied.
        if (null != mLocationClient) {
            mLocationClient.setLocationOption(mLocationOption);
            if (null != locationListener)
                mLocationClient.setLocationListener(locationListener);
        }

    }
}
