/*
 * Loads one list of orders for the logged-in user from the remote API and shows it in a
 * RecyclerView through MainActivityRecyclerViewAdapter1. A fetch runs when the view is created
 * (only if the device is online), on a swipe-to-refresh and on a tap of the floating button. Each
 * fetch opens a progress dialog, queues a Retrofit call whose request asks for status "2" and
 * today's date, and sets an 8-second timer that also closes the dialog. The views must be bound in
 * onCreateView before onViewCreated and the callbacks use them.
 */
package com.melvomex.merchantapp.adapter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.melvomex.merchantapp.utils.CommonProgress;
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

public class MainActivityFragmentA extends Fragment {

    /**
     * All three are set in onCreateView; onViewCreated and the network callbacks run later and
     * rely on them being bound already.
     */
    private RecyclerView recyclerView1;
    private SwipeRefreshLayout swipeToRefreshLayout1;
    private FloatingActionButton refreshFloatButton;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.main_activity_fragment, container, false);
        swipeToRefreshLayout1 = rootView.findViewById(R.id.swipe_to_refresh1);
        recyclerView1 = rootView.findViewById(R.id.recycler_view1);
        refreshFloatButton = rootView.findViewById(R.id.refresh_fab_icon);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView1.setLayoutManager(layoutManager);
        // Tells RecyclerView that swapping adapters does not change its own size, so it can skip a
        // relayout of itself.
        recyclerView1.setHasFixedSize(true);

        refreshFloatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spin runs alongside the fetch and is not tied to when the answer arrives.
                refreshFloatButton.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate));
                getOrdersDataFromAPI1();
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeToRefreshLayout1.setOnRefreshListener(() -> {
            // enqueue returns at once, so the indicator is cleared right after the call is queued,
            // not when the answer comes; the progress dialog covers the wait.
            swipeToRefreshLayout1.setRefreshing(true);
            getOrdersDataFromAPI1();
            try {
                swipeToRefreshLayout1.setRefreshing(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // With no connection it returns before the first fetch. The swipe listener is already set,
        // so swiping loads the list once the connection is back.
        if (!NetworkUtils.isConnected(getContext())) {
            CheckConnection.displayNetworkError(getContext());
            return;
        }
        getOrdersDataFromAPI1();
    }


    //To fetch the orders list
    private void getOrdersDataFromAPI1(){
        // The dialog is closed by whichever comes first: a callback or the 8-second timer below.
        CommonProgress.showProgress(getContext() , AppConstants.LOADING);
        ApiInterface apiInterface = RemoteServiceHelper.getRetrofitInstance(getContext()).create(ApiInterface.class);
        // The request map is rebuilt on each fetch, so the date sent is today's date at the moment
        // of the call.
        Call<Order> call = apiInterface.getOrdersList(buildOrdersListReqObject());
        call.enqueue(new Callback<Order>() {
            @Override
            public void onResponse(@NonNull Call<Order> call, @NonNull Response<Order> response) {
                CommonProgress.cancelProgress();
                // Once the screen has been left, the answer only closes the dialog.
                if (getContext() == null) return;
                // Retrofit gives a null body for a non-2xx reply, and neither branch handles that
                // case, so an HTTP error shows no message.
                if (response.body() != null && response.body().isStatus()){
                    if (response.body().getResult() != null){
                        // A new adapter replaces the old one, so the list is swapped whole on each
                        // successful fetch.
                        MainActivityRecyclerViewAdapter1 adapter = new MainActivityRecyclerViewAdapter1(getContext(), convertArrayToList(response.body().getResult()));
                        recyclerView1.setAdapter(adapter);
                        Toast.makeText(getContext() , response.body().getMessage() , Toast.LENGTH_SHORT).show();
                    }else {
                        try {
                            // With no result, the adapter is removed so rows from an earlier fetch
                            // do not stay on screen.
                            recyclerView1.setAdapter(null);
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
                CommonProgress.cancelProgress();
                if (getContext() == null) return;
                Toast.makeText(getContext() , AppConstants.SERVER_ERROR , Toast.LENGTH_SHORT).show();
            }
        });
        // After 8000 ms the dialog is closed even if the call is still pending; the call carries
        // on and can still fill the list when it answers.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    CommonProgress.cancelProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 8000);
    }


    //To construct api body request data
    private Map<String, String> buildOrdersListReqObject() {
        Map<String, String> params = new HashMap<>();
        PrefManager prefManager = new PrefManager(getContext());
        // The user id is read from shared preferences on every fetch rather than cached in the
        // fragment.
        params.put("user_id", String.valueOf(prefManager.getLoggedInUserId()));
        // This tab always asks for status "2"; the other tab's fragment sends "1" with the same
        // keys.
        params.put("status", "2");
        params.put("date", returnCurrentDate());
        return params;
    }

    //To return today's date
    private String returnCurrentDate(){
        Date currentDate = new Date();
        // The day comes from the device clock and time zone, so near midnight it can differ from
        // the server's day.
        // Locale.US keeps the digits ASCII whatever the device's locale.
        @SuppressLint({"NewApi", "LocalSuppress"}) SimpleDateFormat currentDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // The pattern pads month and day to two digits, so the third month and fifth day come out
        // as "03" and "05".
        return currentDateFormat.format(currentDate);
    }



    //Helper method for converting array to list

    public static List<OrderResult> convertArrayToList(OrderResult[] ordersArray) {
        // Arrays.asList returns a fixed-size list backed by the array, which is enough since the
        // adapter only reads it; callers check the array for null before calling.
        return Arrays.asList(ordersArray);
    }
}
