package com.renroria.bbteacher.entity;

/**
 * Location result handed to the web page (JSON): success 1 succeeded, 0 failed
 */
public class JsLocation {
    public int success;
    public JsLocationInner data;

    /**
     * Latitude, longitude, province, city and district
     */
    public static class JsLocationInner {
        public String longitude;
        public String latitude;
        public String province;
        public String city;
        public String district;

        public JsLocationInner(String longitude, String latitude, String province, String city, String district) {
            this.longitude = longitude;
            this.latitude = latitude;
            this.province = province;
            this.city = city;
            this.district = district;
        }
    }
}
