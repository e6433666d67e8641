/*
 * Gson fills each field from the key of the same name in one orders list entry, and every value,
 * the amount and date included, stays the server's text.
 */
package com.melvomex.merchantapp.models;

/** One order as a list card shows it. */
public class OrderResult {
    private String id, order_no, customer_name, date, order_status, paid_amount;

    public String getId() { return id; }
    public String getOrder_no() { return order_no; }
    public String getCustomer_name() { return customer_name; }
    public String getDate() { return date; }
    public String getOrder_status() { return order_status; }
    public String getPaid_amount() { return paid_amount; }
}
