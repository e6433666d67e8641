/*
 * Gson maps each JSON key of the order details answer onto the field of the same name, so the
 * field names, restaurent_data included, are the keys the server sends. Every amount and status
 * stays a String, and a key missing from the answer leaves its field null.
 */
package com.melvomex.merchantapp.models;

/** One order with its customer, its restaurant and its items. */
public class OrderDetail {
    /**
     * Amounts arrive as text, so any sum or comparison has to parse them first.
     */
    private String id, delivery_address, description, expected_time, order_amount, tax_amount,
            delivery_fee, tip_amount, paid_amount, payment_type, paid_status, order_status;
    private CustomerData customer_data;
    private RestaurantData restaurent_data;
    private Items[] items;

    public String getId() { return id; }
    public String getDelivery_address() { return delivery_address; }
    public String getDescription() { return description; }
    public String getExpected_time() { return expected_time; }
    public String getOrder_amount() { return order_amount; }
    public String getTax_amount() { return tax_amount; }
    public String getDelivery_fee() { return delivery_fee; }
    public String getTip_amount() { return tip_amount; }
    public String getPaid_amount() { return paid_amount; }
    public String getPayment_type() { return payment_type; }
    public String getPaid_status() { return paid_status; }
    public String getOrder_status() { return order_status; }
    public CustomerData getCustomer_data() { return customer_data; }
    public RestaurantData getRestaurent_data() { return restaurent_data; }
    /**
     * This is null when the answer carries no items key; Gson does not substitute an empty array.
     */
    public Items[] getItems() { return items; }

    /**
     * Declared static so that Gson can build it without an outer instance.
     */
    public static class CustomerData {
        private String customer_name, customer_mobile;

        public String getCustomer_name() { return customer_name; }
        public String getCustomer_mobile() { return customer_mobile; }
    }

    public static class RestaurantData {
        private String shop_name, owner_name, owner_mobile, shop_address;

        public String getShop_name() { return shop_name; }
        public String getOwner_name() { return owner_name; }
        public String getOwner_mobile() { return owner_mobile; }
        public String getShop_address() { return shop_address; }
    }
}
