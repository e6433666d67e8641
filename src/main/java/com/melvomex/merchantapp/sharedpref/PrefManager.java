package com.melvomex.merchantapp.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.melvomex.merchantapp.models.UserResponse;

/**
 * The session, kept in SharedPreferences: the logged-in user id, the shop's active status, the
 * push token and the login response, which the profile screen reads back.
 */
public class PrefManager {

    private static final String PREF_NAME = "merchant_session";
    private static final String KEY_LOGIN = "login_response";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_ACTIVE = "is_active";
    private static final String KEY_DEVICE_TOKEN = "device_token";

    private final SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void createLogin(UserResponse userResponse) {
        pref.edit().putString(KEY_LOGIN, new Gson().toJson(userResponse)).apply();
    }

    /** The cached login response, or null when nobody has logged in. */
    public UserResponse getProfileObject() {
        return new Gson().fromJson(pref.getString(KEY_LOGIN, null), UserResponse.class);
    }

    public void setLoggedInUserId(String userId) {
        pref.edit().putString(KEY_USER_ID, userId).apply();
    }

    public String getLoggedInUserId() {
        return pref.getString(KEY_USER_ID, null);
    }

    public void setActive(String status) {
        pref.edit().putString(KEY_ACTIVE, status).apply();
    }

    public String getIsActive() {
        return pref.getString(KEY_ACTIVE, null);
    }

    public void setDeviceTokenId(String token) {
        pref.edit().putString(KEY_DEVICE_TOKEN, token).apply();
    }

    /** Empty until the push token has arrived, so a first login can still send device_id. */
    public String getDeviceTokenId() {
        return pref.getString(KEY_DEVICE_TOKEN, "");
    }

    /** Ends the session. The push token belongs to the device and stays. */
    public void clearSession() {
        pref.edit().remove(KEY_LOGIN).remove(KEY_USER_ID).remove(KEY_ACTIVE).apply();
    }
}
