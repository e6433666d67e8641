/*
 * Answer of the orders list call; result holds one OrderResult per order card and may be null.
 */
package com.melvomex.merchantapp.models;

/** A list of orders. */
public class Order {
    private boolean status;
    private String message;
    private OrderResult[] result;

    public boolean isStatus() { return status; }
    public String getMessage() { return message; }
    public OrderResult[] getResult() { return result; }
}
