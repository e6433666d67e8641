/*
 * Answer of the order details call: the status flag, the server's message and one OrderDetail as
 * the result.
 */
package com.melvomex.merchantapp.models;

public class OrderDetailedResponse {
    private boolean status;
    private String message;
    private OrderDetail result;

    public boolean isStatus() { return status; }
    public String getMessage() { return message; }
    public OrderDetail getResult() { return result; }
}
