package com.melvomex.merchantapp.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melvomex.merchantapp.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the shop's API. The base URL is the api_base_url setting, and
 * callbacks are delivered on the main thread.
 */
public class RemoteServiceHelper {

    public static Retrofit getRetrofitInstance(Context context) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
    }
}
