package com.renroria.bbteacher.entity;

/**
 * Receiver of a redeemed gift (v1/api/points/orderinfo). The same information as the receiver in
 * the redemption records (ExchangeRecordEntity.CustomerBean): name, mobile, address.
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
