// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocation), whose vendor servers can't be
// reached: a location read from Android's LocationManager, with the address found for it, or an error code
// (0 = found) and its description.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    /** No location could be had: no provider is enabled or none has a fix yet. */
    static final int ERROR_CODE_FAILURE_LOCATION = 13;
    /** The app may not read the location. */
    static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    private int mErrorCode;
    private String mErrorInfo = "success";
    private String mLocationDetail = "";
    private String mProvince = "";
    private String mCity = "";
    private String mDistrict = "";

    AMapLocation(Location location) {
        super(location);
    }

    AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    void setErrorInfo(String errorInfo) {
        mErrorInfo = errorInfo;
    }

    public String getLocationDetail() {
        return mLocationDetail;
    }

    void setLocationDetail(String locationDetail) {
        mLocationDetail = locationDetail;
    }

    public String getProvince() {
        return mProvince;
    }

    void setProvince(String province) {
        mProvince = province == null ? "" : province;
    }

    public String getCity() {
        return mCity;
    }

    void setCity(String city) {
        mCity = city == null ? "" : city;
    }

    public String getDistrict() {
        return mDistrict;
    }

    void setDistrict(String district) {
        mDistrict = district == null ? "" : district;
    }
}
