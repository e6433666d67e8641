/*
 * Home screen showing today's date, a tabbed pager and a switch that sends on-duty or off-duty
 * status to the server. The switch listener compares the new checked state with onDuty, the state
 * the server last confirmed, and only a difference leads to a request. Every outcome then calls
 * setChecked with the confirmed state, which fires the listener again but makes it return at once,
 * so no second request is sent. Menu items open the order count, notification and profile screens,
 * or a logout dialog that clears the PrefManager session and returns to LoginActivity. onRestart
 * runs initWidgets again, which redraws the date, sets a new switch listener and builds a new
 * pager adapter.
 */
package com.melvomex.merchantapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.melvomex.merchantapp.R;
import com.melvomex.merchantapp.adapter.MainActivityViewPagerAdapter;
import com.melvomex.merchantapp.models.DutyResponse;
import com.melvomex.merchantapp.network.ApiInterface;
import com.melvomex.merchantapp.network.RemoteServiceHelper;
import com.melvomex.merchantapp.sharedpref.PrefManager;
import com.melvomex.merchantapp.utils.AppConstants;
import com.melvomex.merchantapp.utils.CheckConnection;
import com.melvomex.merchantapp.utils.CommonProgress;
import com.melvomex.merchantapp.utils.NetworkUtils;
import com.melvomex.merchantapp.utils.Util;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    private TextView dateTv;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MainActivityViewPagerAdapter mainActivityViewPagerAdapter;
    /**
     * Set on the first back press and cleared by a posted task after two seconds.
     */
    boolean doubleBackToExitPressedOnce = false;
    private Switch simpleSwitch;
    /** The duty state that the server last confirmed. The switch starts as Off-Duty. */
    private boolean onDuty;
    /**
     * Kept as a field so that both dialog button listeners can dismiss the same dialog.
     */
    private AlertDialog pinDialog;
    private ViewGroup viewGroup;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Replaces the default action-bar title with the custom titlebar layout, whose TextView is
        // then looked up and given the title text.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.titlebar);
        TextView textviewTitle = findViewById(R.id.action_bar_title);
        textviewTitle.setText("Food Kaka Driver App");

        initWidgets();

    }

    //Initialize Top level widgets
    private void initWidgets(){

        simpleSwitch = findViewById(R.id.login_logout_switch);
        dateTv = findViewById(R.id.date_tv);

        //Get Current Date
        Calendar calendar = Calendar.getInstance();
        // The pattern gives the short month name, a comma and a two-digit day in the default
        // locale, for example "Mar, 05" for the fifth of March.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM, dd");
        String formattedDate = simpleDateFormat.format(calendar.getTime());
        dateTv.setText(formattedDate);

        //On/Off Duty functionality
        simpleSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // This listener fires on every checked-state change, including setChecked in the
            // response callback. Setting the switch to the confirmed state sends nothing.
            if (isChecked == onDuty) return;
            // Checked maps to the status value "1" and unchecked to "0", the two values the
            // response handler recognises.
            if(isChecked){
                makeAnApiCallForOnAndOffDuty(buttonView,"1");
            }else{
                makeAnApiCallForOnAndOffDuty(buttonView,"0");
            }
        });

        //TabLayout Views
        tabLayoutInit();
    }

    //Initialize TabLayout Views
    private void tabLayoutInit(){
        tabLayout = findViewById(R.id.home_page_tabs);
        viewPager = findViewById(R.id.home_page_viewPager);
        mainActivityViewPagerAdapter = new MainActivityViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mainActivityViewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Keeps up to two pages on each side of the current one attached, so switching tabs does
        // not rebuild them.
        viewPager.setOffscreenPageLimit(2);

        // Expects the adapter to supply at least two pages, because getTabAt returns null for an
        // index that has no tab.
        tabLayout.getTabAt(0).setIcon(R.drawable.ic_pending_icon);
        tabLayout.getTabAt(1).setIcon(R.drawable.complete);
    }


    //call On and Off duty API
    private void makeAnApiCallForOnAndOffDuty(CompoundButton buttonView, String onOffInteger) {
        // When offline, the switch goes back to the confirmed state, and its text stays as before.
        Util.hideKeyboard(buttonView,MainActivity.this);
        if (!NetworkUtils.isConnected(MainActivity.this)) {
            CheckConnection.displayNetworkError(MainActivity.this);
            // The listener fires again here, but isChecked now equals onDuty, so it returns
            // without sending a request.
            buttonView.setChecked(onDuty);
            return;
        }

        makeSwitchOnOffApiCall(onOffInteger);

    }

    //Method use to call Switch On and off duty API
    private void makeSwitchOnOffApiCall(String onOffInteger) {
        // The progress dialog covers the request and is cancelled in every callback path.
        CommonProgress.showProgress(MainActivity.this,AppConstants.LOADING);
        ApiInterface apiInterface = RemoteServiceHelper.getRetrofitInstance(MainActivity.this).create(ApiInterface.class);
        // The request carries the stored user id and the requested status, which switchRequest
        // builds.
        Call<DutyResponse> dutyResponseCall = apiInterface.switchOnOffDuty(switchRequest(onOffInteger));
        dutyResponseCall.enqueue(new Callback<DutyResponse>() {
            @Override
            public void onResponse(Call<DutyResponse> call, Response<DutyResponse> response) {
                CommonProgress.cancelProgress();
                // The switch text is set only from the server result, and only for "1" or "0". Any
                // other value leaves the text and checked state unchanged. A refusal or an error
                // puts the switch back to the confirmed state.
                if (response.body()!=null && response.body().isStatus()){
                    if(response.body().getResult() != null){
                        // Example: the user turns the switch on and "1" is sent; the server
                        // replies with status true and result "1", so onDuty becomes true, the
                        // text becomes "On-Duty", and setChecked(true) causes no further call. A
                        // reply of "0" would instead turn the switch off.
                        if(response.body().getResult().equals("1")){
                            onDuty = true;
                            simpleSwitch.setText("On-Duty");
                            simpleSwitch.setChecked(true);
                        }else if(response.body().getResult().equals("0")){
                            onDuty = false;
                            simpleSwitch.setText("Off-Duty");
                            simpleSwitch.setChecked(false);
                        }
                    }
                    Toast.makeText(MainActivity.this,response.body().getMessage(),Toast.LENGTH_SHORT).show();
                } else if(response.body() != null && !response.body().isStatus()){
                    Toast.makeText(MainActivity.this,response.body().getMessage(),Toast.LENGTH_SHORT).show();
                    // A refusal from the server puts the switch back, and because the restored
                    // state equals onDuty, no new request is sent.
                    simpleSwitch.setChecked(onDuty);
                } else {
                    // A null body, as on a non-2xx response, is treated as a server error and the
                    // switch is restored.
                    Toast.makeText(MainActivity.this,AppConstants.SERVER_ERROR,Toast.LENGTH_SHORT).show();
                    simpleSwitch.setChecked(onDuty);
                }
            }

            @Override
            public void onFailure(Call<DutyResponse> call, Throwable t) {
               // Network or conversion failure shows the same server-error text and restores the
               // confirmed state.
               CommonProgress.cancelProgress();
               Toast.makeText(MainActivity.this,AppConstants.SERVER_ERROR,Toast.LENGTH_SHORT).show();
               simpleSwitch.setChecked(onDuty);
            }
        });
    }

    //Prepare ON/Off Switch Request Object up-to API payload
    private Map<String, String> switchRequest(String onOffInteger) {
        Map<String, String> params = new HashMap<>();
        PrefManager prefManager = new PrefManager(MainActivity.this);
        // The user id comes from the value LoginActivity stored after a successful login.
        params.put("user_id",prefManager.getLoggedInUserId());
        params.put("status",onOffInteger);
        return params;
    }

    //Menu Creation
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true to consume the selection; any other item is passed to
        // super.
        switch (item.getItemId()) {

            case R.id.action_calender:
                Intent calendarActivity=new Intent(MainActivity.this, OrderCountViewActivity.class);
                startActivity(calendarActivity);
                return true;

            case R.id.action_notification:
                Intent notificationActivity=new Intent(MainActivity.this, NotificationActivity.class);
                startActivity(notificationActivity);
                return true;

            case R.id.action_profile:
                Intent profileActivity=new Intent(MainActivity.this, ProfileActivity.class);
                startActivity(profileActivity);
                return true;

            case R.id.action_logout:
                menuLogoutDialog();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //Create logout dialog
    private void menuLogoutDialog() {
        // The view is inflated with attachToRoot false and then becomes the dialog's content
        // through setView.
        View dialog_layout = LayoutInflater.from(MainActivity.this).inflate(R.layout.logout_dialog_layout, viewGroup, false);

        Button dialogCancelBtn = dialog_layout.findViewById(R.id.dialog_cancel_btn);
        Button dialogSubmitBtn = dialog_layout.findViewById(R.id.dialog_submit_btn);

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.logoutPopupDialog);

        builder.setView(dialog_layout);

        pinDialog = builder.create();
        // Touching outside the dialog does not dismiss it, so an accidental tap cannot close it.
        pinDialog.setCanceledOnTouchOutside(false);

        pinDialog.show();

        // Cancel only dismisses the dialog, and the session is left as it was.
        dialogCancelBtn.setOnClickListener(v -> {
            pinDialog.dismiss();
        });

        // The order is: dismiss the dialog, clear the stored session, start LoginActivity, then
        // finish this screen.
        dialogSubmitBtn.setOnClickListener(v -> {
            pinDialog.dismiss();
            PrefManager prefManager = new PrefManager(MainActivity.this);
            prefManager.clearSession();
            Intent intent = new Intent(MainActivity.this,LoginActivity.class);
            // With CLEAR_TOP, if a LoginActivity is already in the task, the activities above it
            // are finished and it is brought to the front instead of a new one being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        });
    }

    //Back button press exit from the app
    @Override
    public void onBackPressed() {
        // Second press within two seconds closes this activity and those below it in the task. A
        // first press only sets the flag and shows a toast.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            finishAffinity();//closing the activity
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // Posted to the main looper, this resets the flag after 2000 ms, so a second press after
        // that counts as a first press again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }


    //Reinitialize widgets on restart
    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs the whole setup again on each return. The date is refreshed, a new listener and a
        // new pager adapter are set, and onDuty keeps its last confirmed value.
        initWidgets();
    }
}
