package com.renroria.bbteacher.entity;

/**
 * 兑换礼品的收货人（v1/api/points/orderinfo）。与兑换记录里的收货人（ExchangeRecordEntity.CustomerBean）
 * 是同一份信息：name、mobile、address。
 */
public class ReceiverInfo extends ExchangeRecordEntity.CustomerBean {

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }
}
