/*
 * One ordered item, filled by Gson from the order details answer, with its price and quantity kept
 * as text.
 */
package com.melvomex.merchantapp.models;

public class Items {
    private String item_name, item_price, quantity;

    public String getItem_name() { return item_name; }
    public String getItem_price() { return item_price; }
    public String getQuantity() { return quantity; }
}
