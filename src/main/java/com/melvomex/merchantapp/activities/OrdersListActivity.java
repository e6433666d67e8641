/*
 * Fetches the orders that match the status and date range carried in the starting intent and shows
 * them as cards. A request runs on each onCreate and each onRestart. buildRequest reads the extras
 * again every time, so a refetch repeats the same query. A successful answer with a result
 * replaces the adapter as a whole, and an answer flagged as failed clears the list and toasts the
 * server's message.
 */
package com.melvomex.merchantapp.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvomex.merchantapp.R;
import com.melvomex.merchantapp.adapter.MainActivityFragmentA;
import com.melvomex.merchantapp.adapter.MainActivityRecyclerViewAdapter1;
import com.melvomex.merchantapp.models.Order;
import com.melvomex.merchantapp.network.ApiInterface;
import com.melvomex.merchantapp.network.RemoteServiceHelper;
import com.melvomex.merchantapp.utils.AppConstants;
import com.melvomex.merchantapp.utils.CommonProgress;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Orders of one status ("" for all) between the extras "date" and "todate", as HomeActivity and
 * the calendar pass them. A card opens OrderDetailsActivity.
 */
public class OrdersListActivity extends AppCompatActivity {

    private RecyclerView ordersRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String statusString = getIntent().getStringExtra("statusString");
        // The statusString extra only sets the title; the request filter comes from the separate
        // status extra in buildRequest.
        getSupportActionBar().setTitle(statusString != null ? statusString : "Orders");

        ordersRecyclerView = findViewById(R.id.orders_recycler_view);
        ordersRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        getOrdersList();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // An order moved on in its details screen may have left this list.
        getOrdersList();
    }

    private void getOrdersList() {
        // The dialog blocks input until one of the two callbacks closes it.
        CommonProgress.showProgress(this, AppConstants.LOADING);
        ApiInterface apiInterface = RemoteServiceHelper.getRetrofitInstance(this).create(ApiInterface.class);
        apiInterface.getOrdersList(buildRequest()).enqueue(new Callback<Order>() {
            @Override
            public void onResponse(Call<Order> call, Response<Order> response) {
                CommonProgress.cancelProgress();
                // Cards are built only when both the status flag and a non-null result are
                // present; a true status with a null result falls through to the next branch.
                if (response.body() != null && response.body().isStatus() && response.body().getResult() != null) {
                    ordersRecyclerView.setAdapter(new MainActivityRecyclerViewAdapter1(OrdersListActivity.this,
                            MainActivityFragmentA.convertArrayToList(response.body().getResult())));
                } else if (response.body() != null) {
                    // Removing the adapter empties the list, so cards from an earlier load do not
                    // stay after a refetch finds nothing.
                    ordersRecyclerView.setAdapter(null);
                    Toast.makeText(OrdersListActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Order> call, Throwable t) {
                CommonProgress.cancelProgress();
                Toast.makeText(OrdersListActivity.this, AppConstants.SERVER_ERROR, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private Map<String, String> buildRequest() {
        Map<String, String> params = new HashMap<>();
        // String.valueOf turns a missing extra into the text "null", so every key always has a
        // non-null value, which Retrofit's field map requires.
        params.put("user_id", String.valueOf(getIntent().getStringExtra("userId")));
        params.put("status", String.valueOf(getIntent().getStringExtra("status")));
        params.put("date", String.valueOf(getIntent().getStringExtra("date")));
        params.put("todate", String.valueOf(getIntent().getStringExtra("todate")));
        return params;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen and returns to whichever screen opened the list.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
