/*
 * Declares the shop API's endpoints for Retrofit. Retrofit turns each method into a POST to the
 * named path, resolved against the client's base URL, and sends every map entry as one form field.
 * Each method returns a Call that is not sent until enqueue runs it on OkHttp's threads or execute
 * runs it on the calling thread. Gson converts each answer body into the declared response type.
 */
package com.melvomex.merchantapp.network;

import com.melvomex.merchantapp.models.DutyResponse;
import com.melvomex.merchantapp.models.HomePageResponse;
import com.melvomex.merchantapp.models.MonthCountResponse;
import com.melvomex.merchantapp.models.NotificationResponse;
import com.melvomex.merchantapp.models.Order;
import com.melvomex.merchantapp.models.OrderDetailedResponse;
import com.melvomex.merchantapp.models.OrderUpdateResponse;
import com.melvomex.merchantapp.models.PasswordUpdateResponse;
import com.melvomex.merchantapp.models.ProfileUpdateResponse;
import com.melvomex.merchantapp.models.SimpleResponse;
import com.melvomex.merchantapp.models.UserResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The shop's HTTP API. Every call posts its request map as form fields.
 */
public interface ApiInterface {

    /**
     * The paths have no leading slash, so they resolve relative to the base URL's path rather than
     * its host root.
     */
    @FormUrlEncoded
    @POST("login")
    Call<UserResponse> userLogin(@FieldMap Map<String, String> params);

    /**
     * ForgotPasswordActivity sends a single username field.
     */
    @FormUrlEncoded
    @POST("forgot_password")
    Call<SimpleResponse> forgotPassword(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("home_count")
    Call<HomePageResponse> homePageOrdersCountResponse(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("change_status")
    Call<SimpleResponse> changeStatus(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("duty_status")
    Call<DutyResponse> switchOnOffDuty(@FieldMap Map<String, String> params);

    /**
     * OrdersListActivity sends user_id, status, date and todate; Retrofit rejects a null key or
     * value in a field map.
     */
    @FormUrlEncoded
    @POST("orders_list")
    Call<Order> getOrdersList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("order_details")
    Call<OrderDetailedResponse> getDetailedOrderById(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("update_order_status")
    Call<OrderUpdateResponse> updateOrderStatus(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("month_count")
    Call<MonthCountResponse> getMonthCount(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("notifications")
    Call<NotificationResponse> getNotificationsList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("update_profile")
    Call<ProfileUpdateResponse> updateUserNameAndVehicleDetails(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("update_password")
    Call<PasswordUpdateResponse> updatePassword(@FieldMap Map<String, String> params);
}
