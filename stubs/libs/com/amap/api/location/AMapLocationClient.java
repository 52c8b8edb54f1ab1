// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationClient), whose vendor servers can't be
// reached. It reads Android's LocationManager: the newest last known location of the enabled providers, with
// its province / city / district from Android's Geocoder when asked for, delivered to the listeners on the
// main thread; with none, the listeners get an AMapLocation with a non-zero error code.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> mListeners = new ArrayList<>();
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    /** Bumped by each start and stop, so a report of a stopped run is dropped. */
    private int mRun;
    private boolean mStarted;

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option == null ? new AMapLocationClientOption() : option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        mListeners.remove(listener);
    }

    public void startLocation() {
        mStarted = true;
        locate(++mRun);
    }

    public void stopLocation() {
        mStarted = false;
        mRun++;
    }

    /** Stops the client and lets go of its listeners; the client is not used after this. */
    public void onDestroy() {
        stopLocation();
        mListeners.clear();
    }

    /** The assistant (web-page) location is not kept by this client, so there is nothing to stop. */
    public void stopAssistantLocation() {
    }

    private void locate(final int run) {
        final AMapLocationClientOption option = mOption;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AMapLocation location = readLocation(option);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (run != mRun || !mStarted) {
                            return;
                        }
                        for (AMapLocationListener listener : new ArrayList<>(mListeners)) {
                            listener.onLocationChanged(location);
                        }
                        if (option.onceLocation) {
                            mStarted = false;
                        } else {
                            mMainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (run == mRun && mStarted) {
                                        locate(run);
                                    }
                                }
                            }, Math.max(1000, option.interval));
                        }
                    }
                });
            }
        }, "AMapLocationClient").start();
    }

    private AMapLocation readLocation(AMapLocationClientOption option) {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "定位失败", "设备没有定位服务");
        }
        Location best = null;
        try {
            // Only each enabled provider's last known location is read, and no fresh fix is ever
            // requested, unlike AMap, which locates through its own positioning service; so a
            // device with no earlier fix always gets error 13 here, however long the client runs.
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last == null) {
                    continue;
                }
                boolean gps = LocationManager.GPS_PROVIDER.equals(provider);
                if (option.gpsFirst && gps) {
                    // the GPS fix wins over the others
                    best = last;
                    break;
                }
                if (best == null || last.getTime() > best.getTime()) {
                    best = last;
                }
            }
        } catch (SecurityException e) {
            return failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限",
                    "请在设置中打开定位权限");
        }
        if (best == null) {
            return failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "定位失败",
                    "没有可用的定位结果，请打开GPS或网络定位后重试");
        }
        AMapLocation location = new AMapLocation(best);
        if (option.needAddress) {
            fillAddress(location);
        }
        return location;
    }

    private void fillAddress(AMapLocation location) {
        if (!Geocoder.isPresent()) {
            return;
        }
        try {
            // The province, city and district come from Android's Geocoder rather than AMap's
            // address lookup, so they are left empty when no Geocoder is present or it returns no
            // address.
            List<Address> addresses = new Geocoder(mContext, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                location.setProvince(address.getAdminArea());
                location.setCity(address.getLocality() != null ? address.getLocality() : address.getSubAdminArea());
                location.setDistrict(address.getSubLocality());
            }
        } catch (Exception e) {
            location.setLocationDetail("地址解析失败: " + e.getMessage());
        }
    }

    private static AMapLocation failure(int code, String info, String detail) {
        AMapLocation location = new AMapLocation("lbs");
        location.setErrorCode(code);
        location.setErrorInfo(info);
        location.setLocationDetail(detail);
        return location;
    }
}
