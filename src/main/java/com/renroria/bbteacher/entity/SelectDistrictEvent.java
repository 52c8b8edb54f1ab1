/*
 * Carries an event string with a chosen district's id and a city-district text, all set at
 * construction.
 */
package com.renroria.bbteacher.entity;

public class SelectDistrictEvent {

    public SelectDistrictEvent(String event, String districtId, String cityDistrict) {
        this.event = event;
        this.districtId = districtId;
        this.cityDistrict = cityDistrict;
    }

    public String event;
    public String districtId;
    public String cityDistrict;
}
