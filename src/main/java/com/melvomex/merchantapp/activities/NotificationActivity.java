/*
 * Shows the notification list for the logged-in user, fetched from the server with the stored
 * user_id. One fetch method serves the first load, swipe-to-refresh, onRestart and the clear
 * action. The clear action adds clear=1 and, once any response body arrives, closes the screen
 * with RESULT_OK. A non-empty result gets a new NotificationAdapter; an empty or null result
 * removes the adapter and shows the server's message. The back key and the toolbar up button both
 * set RESULT_OK and finish.
 */
package com.melvomex.merchantapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvomex.merchantapp.R;
import com.melvomex.merchantapp.adapter.NotificationAdapter;
import com.melvomex.merchantapp.models.Notification;
import com.melvomex.merchantapp.models.NotificationResponse;
import com.melvomex.merchantapp.network.ApiInterface;
import com.melvomex.merchantapp.network.RemoteServiceHelper;
import com.melvomex.merchantapp.sharedpref.PrefManager;
import com.melvomex.merchantapp.utils.AppConstants;
import com.melvomex.merchantapp.utils.CheckConnection;
import com.melvomex.merchantapp.utils.CommonProgress;
import com.melvomex.merchantapp.utils.NetworkUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationActivity extends AppCompatActivity {

    /**
     * Held as a field so that the refresh listener can turn its spinner on and off.
     */
    private SwipeRefreshLayout swipeToRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // requireNonNull throws at once if the theme has no action bar, before any custom view is
        // set.
        Objects.requireNonNull(getSupportActionBar()).setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.titlebar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView textviewTitle = findViewById(R.id.action_bar_title);
        textviewTitle.setText("Notifications");

        this.swipeToRefreshLayout = findViewById(R.id.swipe_to_refresh);
        // The request is only enqueued here, so setRefreshing(false) runs straight away rather
        // than when the response arrives. The progress dialog shows the wait instead.
        this.swipeToRefreshLayout.setOnRefreshListener(() -> {
            this.swipeToRefreshLayout.setRefreshing(true);
            getNotificationsDataFromAPI(false);
            try{
                this.swipeToRefreshLayout.setRefreshing(false);
            }
            catch(Exception e) {}
        });
        // Only this first load checks the connection. Refresh, onRestart and clear send the
        // request without checking.
        if (!NetworkUtils.isConnected(NotificationActivity.this)) {
            CheckConnection.displayNetworkError(NotificationActivity.this);
            return;
        }
        getNotificationsDataFromAPI(false);

    }

    //Get API notification List Data
    private void getNotificationsDataFromAPI(boolean clearAllClicked) {
        // One method serves both listing and clearing; clearAllClicked only adds the clear field
        // and closes the screen on reply.
        CommonProgress.showProgress(NotificationActivity.this,AppConstants.LOADING);
        ApiInterface apiInterface = RemoteServiceHelper.getRetrofitInstance(NotificationActivity.this).create(ApiInterface.class);
        Call<NotificationResponse> notificationResponseCall = apiInterface.getNotificationsList(buildNotificationReqObject(clearAllClicked));
        notificationResponseCall.enqueue(new Callback<NotificationResponse>() {
            @Override
            public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                CommonProgress.cancelProgress();
                if (response.body() != null && response.body().isStatus()){
                    // When clearing, onBackPressed finishes the activity with RESULT_OK, and the
                    // rest of this callback still runs on the finishing screen.
                    if(clearAllClicked) onBackPressed();
                    // A new adapter and layout manager are built on each successful load rather
                    // than updating an existing adapter.
                    if (response.body().getResult() != null && response.body().getResult().length > 0){
                        RecyclerView notificationRecyclerView = findViewById(R.id.notification_recycler_view);
                        NotificationAdapter notificationAdapter = new NotificationAdapter(NotificationActivity.this, convertArrayToList(response.body().getResult()));
                        notificationRecyclerView.setHasFixedSize(true);
                        notificationRecyclerView.setLayoutManager(new LinearLayoutManager(NotificationActivity.this));
                        notificationRecyclerView.setAdapter(notificationAdapter);
                    }else {
                        // Covers an empty or null result. An adapter is built from the converted
                        // list, which is empty for null, but setAdapter(null) removes the list
                        // from the screen.
                        try{
                            RecyclerView notificationRecyclerView = findViewById(R.id.notification_recycler_view);
                            NotificationAdapter notificationAdapter = new NotificationAdapter(NotificationActivity.this, convertArrayToList(response.body().getResult()));
                            notificationRecyclerView.setHasFixedSize(true);
                            notificationRecyclerView.setLayoutManager(new LinearLayoutManager(NotificationActivity.this));
                            notificationRecyclerView.setAdapter(null);
                            // The server message is shown only when it is present.
                            if(response.body().getMessage()!=null) {
                                Toast.makeText(NotificationActivity.this,response.body().getMessage(),Toast.LENGTH_SHORT).show();
                            }
                        } catch(Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }else{
                    // When clearing, the screen closes even though the server did not report
                    // success.
                    if(clearAllClicked)onBackPressed();
                    if (response.body() != null) {
                        Toast.makeText(NotificationActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<NotificationResponse> call, Throwable t) {
                // A failed call only closes the progress dialog and leaves the current list and
                // screen as they are.
                CommonProgress.cancelProgress();
                
            }
        });

    }

    //Build Notification Req Object
    private Map<String, String> buildNotificationReqObject(boolean clearAllClicked) {
        Map<String, String> params = new HashMap<>();
        PrefManager pref = new PrefManager(NotificationActivity.this);
        params.put("user_id",String.valueOf(pref.getLoggedInUserId()));
        // The clear field is absent from a normal fetch and is present with "1" only for the clear
        // action.
        if(clearAllClicked) {
            params.put("clear","1");
        }
        return params;
    }

    //Convert Notification array to list
    public static List<Notification> convertArrayToList(Notification[] notificationsArray) {
        // The list is fixed-size and backed by the array, so add or remove throws
        // UnsupportedOperationException. A null array gives an empty list.
        return Arrays.asList(notificationsArray != null ? notificationsArray : new Notification[0]);
    }


    //Back button press returns a result and closes the screen
    @Override
    public void onBackPressed() {
        // Sets RESULT_OK with an empty Intent and finishes without calling super, so back always
        // closes this screen with that result.
        try {
            Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);
            finish();
        } catch(Exception e){
            e.printStackTrace();
        }
    }


    //Menu option selected
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The toolbar up arrow returns the same RESULT_OK and empty Intent as the back key.
            case android.R.id.home:
                Log.e("BackPressed","backpressed");
                final Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
                return true;

            case R.id.notification_icon:
                // The notification menu icon sends the clear request, and the screen closes once a
                // response body comes back.
                getNotificationsDataFromAPI(true);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //Menu creation
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.notification_main_menu, menu);
        return true;
    }

    //Reload notifications on restart
    @Override
    protected void onRestart() {
        super.onRestart();
        // Each return to this screen fetches the list again without clearing it.
        getNotificationsDataFromAPI(false);
    }

}
