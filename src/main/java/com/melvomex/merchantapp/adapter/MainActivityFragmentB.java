/*
 * Loads the order list for the logged-in user with status "1" and today's date and shows it in a
 * RecyclerView through MainActivityRecyclerViewAdapter2. A fetch runs when the view is created
 * (only if the device is online), on a swipe-to-refresh and on a tap of the floating button.
 * Unlike the status "2" tab, it shows no progress dialog and sets no timer. A successful reply
 * replaces the adapter, a successful reply with no result removes it, and a failed status shows
 * only the server's message.
 */
package com.melvomex.merchantapp.adapter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvomex.merchantapp.R;
import com.melvomex.merchantapp.models.Order;
import com.melvomex.merchantapp.models.OrderResult;
import com.melvomex.merchantapp.network.ApiInterface;
import com.melvomex.merchantapp.network.RemoteServiceHelper;
import com.melvomex.merchantapp.sharedpref.PrefManager;
import com.melvomex.merchantapp.utils.AppConstants;
import com.melvomex.merchantapp.utils.CheckConnection;
import com.melvomex.merchantapp.utils.NetworkUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivityFragmentB extends Fragment {

    /**
     * Bound in onCreateView; the swipe listener set in onViewCreated and the callbacks expect them
     * to be non-null.
     */
    private RecyclerView recyclerView2;
    private SwipeRefreshLayout swipeToRefreshLayout2;
    private FloatingActionButton refreshFloatButton2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.main_activity_fragment1, container, false);
        swipeToRefreshLayout2 = rootView.findViewById(R.id.swipe_to_refresh2);
        recyclerView2 = rootView.findViewById(R.id.recycler_view2);
        refreshFloatButton2 = rootView.findViewById(R.id.refresh_fab_icon2);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView2.setLayoutManager(layoutManager);
        // Adapter swaps do not change the RecyclerView's own size, so it may skip resizing itself.
        recyclerView2.setHasFixedSize(true);

        refreshFloatButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rotation is only visual; it starts on each tap and does not wait for the
                // answer.
                refreshFloatButton2.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate));
                getOrdersDataFromAPI2();
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeToRefreshLayout2.setOnRefreshListener(() -> {
            // The call is queued without blocking, so the spinner is turned off almost at once,
            // before any answer arrives.
            swipeToRefreshLayout2.setRefreshing(true);
            getOrdersDataFromAPI2();
            try {
                swipeToRefreshLayout2.setRefreshing(false);
            } catch (Exception ignored) {
            }
        });

        // Returning here skips only the first fetch. The swipe listener and the button can load
        // the list once the connection is back.
        if (!NetworkUtils.isConnected(getContext())) {
            CheckConnection.displayNetworkError(getContext());
            return;
        }
        getOrdersDataFromAPI2();
    }


    //To fetch the orders list
    private void getOrdersDataFromAPI2(){
        // Without a dialog, a failed call leaves the current list and shows the server error.
        ApiInterface apiInterface = RemoteServiceHelper.getRetrofitInstance(getContext()).create(ApiInterface.class);
        // A new Call is built each time, since a Retrofit Call can be enqueued only once.
        Call<Order> call = apiInterface.getOrdersList(buildOrdersListReqObj());
        call.enqueue(new Callback<Order>() {
            @Override
            public void onResponse(@NonNull Call<Order> call, @NonNull Response<Order> response) {
                // Once the screen has been left, the answer is dropped.
                if (getContext() == null) return;
                // A reply outside 2xx has a null body, so it falls through both branches without a
                // message.
                if (response.body() != null && response.body().isStatus()){
                    if (response.body().getResult() != null){
                        // The new adapter holds the whole new list; nothing from the previous list
                        // is merged in.
                        MainActivityRecyclerViewAdapter2 adapter = new MainActivityRecyclerViewAdapter2(getContext(), convertArrayToList(response.body().getResult()));
                        recyclerView2.setAdapter(adapter);
                        Toast.makeText(getContext() , response.body().getMessage() , Toast.LENGTH_SHORT).show();
                    }else {
                        try {
                            // Clearing the adapter empties the screen when the server reports
                            // success but sends no result array.
                            recyclerView2.setAdapter(null);
                            Toast.makeText(getContext() , response.body().getMessage() , Toast.LENGTH_SHORT).show();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                } else if (response.body() != null) {
                    Toast.makeText(getContext() , response.body().getMessage() , Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(@NonNull Call<Order> call, @NonNull Throwable t) {
                if (getContext() == null) return;
                // The list already shown is kept; only the toast reports the failure.
                Toast.makeText(getContext() , AppConstants.SERVER_ERROR , Toast.LENGTH_SHORT).show();
            }
        });
    }

    //To construct api body request data
    private Map<String, String> buildOrdersListReqObj() {
        Map<String, String> params = new HashMap<>();
        PrefManager prefManager = new PrefManager(getContext());
        params.put("user_id", String.valueOf(prefManager.getLoggedInUserId()));
        // The status value is the only request field that differs from the other tab.
        params.put("status", "1");
        params.put("date", returnCurrentDate());
        return params;
    }

    //To return today's date
    private String returnCurrentDate(){
        Date currentDate = new Date();
        // Uses the device's local date, so the day follows the phone's clock and time zone.
        // Locale.US keeps the digits ASCII whatever the device's locale.
        @SuppressLint({"NewApi", "LocalSuppress"})SimpleDateFormat currentDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // For the fifth day of the third month the result has the form "yyyy-03-05", using the
        // device's local day.
        return currentDateFormat.format(currentDate);
    }

    //Helper method for converting array to list
    public static List<OrderResult> convertArrayToList(OrderResult[] ordersArray) {
        // The returned list is fixed-size and backed by the array; the adapter only reads from it.
        return Arrays.asList(ordersArray);
    }
}
