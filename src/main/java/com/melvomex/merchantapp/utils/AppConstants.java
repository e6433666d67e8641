package com.melvomex.merchantapp.utils;

/** Messages and the order status names that the order details screen compares. */
public class AppConstants {
    public static final String LOADING = "Loading...";
    public static final String SERVER_ERROR = "Something went wrong, please try again";
    public static final String LOGGED_IN_ERROR = "Login failed, please try again";

    public static final String ASSIGNED = "Assigned";
    public static final String PICKED_UP = "Picked Up";
    public static final String ARRIVED = "Arrived";
}
