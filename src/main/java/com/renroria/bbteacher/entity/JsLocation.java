package com.renroria.bbteacher.entity;

/**
 * 交给网页的定位结果（JSON）：success 1 成功，0 失败
 */
public class JsLocation {
    public int success;
    public JsLocationInner data;

    /**
     * 经纬度和省市区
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
