/*
 * Shows the shared no-network message as a long toast on the given context.
 */
package com.melvomex.merchantapp.utils;

import android.content.Context;
import android.widget.Toast;

public class CheckConnection {
    public static final String NETWORK_ERROR = "No internet connection, please check your network";

    public static void displayNetworkError(Context context) {
        Toast.makeText(context, NETWORK_ERROR, Toast.LENGTH_LONG).show();
    }
}
