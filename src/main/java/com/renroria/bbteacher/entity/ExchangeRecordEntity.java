/*
 * Holds an order record with its id, creation time, the goods exchanged and the customer's contact
 * details.
 */
package com.renroria.bbteacher.entity;

public class ExchangeRecordEntity {
    public String order_id;
    public long created_at;
    public CustomerBean customer;
    public RewardEntity goods;
    public static class CustomerBean {
        public String name;
        public String mobile;
        public String address;
    }
}
