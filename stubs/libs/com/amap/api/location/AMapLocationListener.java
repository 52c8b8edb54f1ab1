// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationListener), whose vendor servers can't
// be reached: told each location found, or the error, on the main thread.
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
