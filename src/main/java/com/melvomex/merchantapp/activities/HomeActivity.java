/*
 * Home screen for a logged-in merchant. It fetches order counts per status for a date range and
 * shows them on tappable cards that open order lists. It shows a price total in the action bar and
 * switches the shop between active and inactive through the server. The flow starts in onCreate,
 * which calls initWidgets: the stored status is loaded into the switch, datePickerInit fills both
 * date fields with the current date, and getCountApiService sends the user id and both date
 * strings. A successful reply fills the count views and priceTotal, then invalidateOptionsMenu
 * makes onPrepareOptionsMenu redraw the total. The two date text views act as shared state: the
 * count request, the order-list intent and the calendar menu action all read them.
 */
package com.melvomex.merchantapp.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.melvomex.merchantapp.R;
import com.melvomex.merchantapp.models.HomePageResponse;
import com.melvomex.merchantapp.models.SimpleResponse;
import com.melvomex.merchantapp.network.ApiInterface;
import com.melvomex.merchantapp.network.RemoteServiceHelper;
import com.melvomex.merchantapp.sharedpref.PrefManager;
import com.melvomex.merchantapp.utils.AppConstants;
import com.melvomex.merchantapp.utils.CheckConnection;
import com.melvomex.merchantapp.utils.CommonProgress;
import com.melvomex.merchantapp.utils.DataHolder;
import com.melvomex.merchantapp.utils.NetworkUtils;
import com.melvomex.merchantapp.utils.Util;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen showing order counts for a date range
 * and the shop's active/inactive switch
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Each order card reads the count text beside it when tapped, and opens a list only when that
     * count is above zero. The profile card always opens the profile screen.
     */
    private RelativeLayout newCardViewRelComp, pendingCardViewRelComp, cancelCardViewRelComp,
            DeliveredCardViewRelComp, allCardViewRelComp, profileCardViewRelComp;
    /**
     * The count views hold the strings sent by the server, and the card click handlers parse them
     * as integers. submitBtn is a TextView used as a button that sends the count request again.
     */
    private TextView pendingCountTv, newCountTv, deliveredCountTv,
            cancelCountTv, allCountTv, submitBtn;
    /**
     * Shows the shop status as a checked state plus an "Active" or "InActive" label, matching the
     * stored flag "1" or "0".
     */
    private Switch simpleSwitch;
    /**
     * Hold dates as day-month-year text with no zero padding, for example day 5 of month 3 gives
     * "5-3-" followed by the year. This text is sent to the server exactly as shown.
     */
    private TextView fromDateTextView, toDateTextView;

    /**
     * The action view of the price menu item, looked up again each time the menu is prepared.
     */
    private TextView tvTotalCount;
    private ViewGroup viewGroup;
    /**
     * Kept as a field so the cancel and submit handlers inside the dialog can dismiss the dialog
     * that was just shown.
     */
    private AlertDialog pinDialog;
    /**
     * The last price string from a count reply. It is null until the first successful reply and is
     * read only by onPrepareOptionsMenu.
     */
    private String priceTotal;

    /**
     * DatePickerDialog reports months starting at zero, so one is added before display: picking
     * index 0 shows month 1.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = (view, year, month, day) -> {
        showDate(year, month+1, day);
    };
    /**
     * Same conversion as the from-date listener, but it writes the to-date field.
     */
    private DatePickerDialog.OnDateSetListener myDateListener1 = (view, year, month, day) -> {
        show2Date(year, month+1, day);
    };
    /**
     * Starting values for the from-date picker, month zero-based as Calendar gives it. They are
     * set once in datePickerInit and a pick does not update them.
     */
    private int fromyear;
    private int frommonth;
    private int fromday;

    /**
     * Starting values for the to-date picker. They start at the current date, the same as the from
     * fields.
     */
    private int toyear;
    private int tomonth;
    private int today;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Replaces the default title with a custom layout. The title view at the next step exists
        // only after this layout is set, so the lookup must come after it.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.titlebar);
        TextView action_bar_title = findViewById(R.id.action_bar_title);
        action_bar_title.setText("Merchant App");
        // initWidgets has to run before clickListeners, because the listeners are attached to
        // fields that initWidgets finds. initWidgets also starts the first count request.
        initWidgets();
        clickListeners();
    }

    /**
     * Initialize views
     */
    private void initWidgets() {
        simpleSwitch = findViewById(R.id.activite_inactive_switch);
        pendingCardViewRelComp = findViewById(R.id.pending_cardview_rel_comp);
        newCardViewRelComp = findViewById(R.id.new_cardview_rel_comp);
        DeliveredCardViewRelComp = findViewById(R.id.delivered_cardview_rel_comp);
        cancelCardViewRelComp = findViewById(R.id.cancel_cardview_rel_comp);
        allCardViewRelComp = findViewById(R.id.all_cardview_rel_comp);
        profileCardViewRelComp = findViewById(R.id.profile_cardview_rel_comp);
        pendingCountTv = findViewById(R.id.pending_count_tv);
        newCountTv = findViewById(R.id.new_count_tv);
        deliveredCountTv = findViewById(R.id.deliver_count_tv);
        cancelCountTv = findViewById(R.id.cancel_count_tv);
        allCountTv = findViewById(R.id.all_count_tv);
        submitBtn = findViewById(R.id.date_submit_btn);

        // A null stored status makes equals throw, and the empty catch swallows it, leaving the
        // switch as the layout defines it. Any value other than "1" or "0" also leaves the switch
        // unchanged.
        PrefManager prefManager = new PrefManager(HomeActivity.this);
        try {
            String status=prefManager.getIsActive();
            // The switch is set here before its listener is attached further down. Loading the
            // stored state therefore does not trigger the status API call.
            if (status.equals("1")) {
                simpleSwitch.setChecked(true);
                simpleSwitch.setText("Active");
            }else  if (status.equals("0")) {
                simpleSwitch.setChecked(false);
                simpleSwitch.setText("InActive");
            }
        } catch (Exception e) {
        }

        // Sends the state the user just chose: "1" when checked, "0" when not. The switch already
        // shows the new position before the server answers.
        simpleSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                makeActiveOtInActive(buttonView, "1");
            }
            else {
                makeActiveOtInActive(buttonView, "0");
            }
        });
        // datePickerInit finds the date views and fills them. It must run before
        // getCountApiService, because buildRequest reads their text.
        datePickerInit();
        getCountApiService();
    }

    /**
     * Called on create, on submit and on restart. It shows a progress dialog, posts the request
     * built from the stored user id and the displayed dates, and updates the screen
     * asynchronously.
     */
    private void getCountApiService(){
        CommonProgress.showProgress(this, AppConstants.LOADING);
        ApiInterface apiInterface = RemoteServiceHelper.getRetrofitInstance(this).create(ApiInterface.class);
        apiInterface.homePageOrdersCountResponse(buildRequest()).enqueue(new Callback<HomePageResponse>() {
            @Override
            public void onResponse(Call<HomePageResponse> call, Response<HomePageResponse> response) {

                CommonProgress.cancelProgress();
                // Both branches need a body. A reply with a null body, such as an HTTP error, only
                // dismisses the progress dialog and shows nothing.
                if(response.body()!= null && response.body().isStatus()) {
                    HomePageResponse homePageResponse = response.body();
                    populateOrdersCountData(homePageResponse);
                    Toast.makeText(HomeActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
                else if(response.body()!= null && !response.body().isStatus())
                {
                    Toast.makeText(HomeActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<HomePageResponse> call, Throwable t) {
                CommonProgress.cancelProgress();
                // A network or parse failure leaves the previous counts on screen.
                Toast.makeText(HomeActivity.this, AppConstants.SERVER_ERROR, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Populates data in home screen
     */
    private void populateOrdersCountData(HomePageResponse homePageResponse){
        // Each count is set only when non-null, so a missing field keeps the previous value, or
        // the layout default on first load. priceTotal is assigned even when null.
        // invalidateOptionsMenu then reruns onPrepareOptionsMenu to show it.
        if( homePageResponse!=null && homePageResponse.getResult()!=null){
            if(homePageResponse.getResult().getPending()!= null) {
                pendingCountTv.setText(homePageResponse.getResult().getPending());
            }
            if(homePageResponse.getResult().getNeworders()!= null) {
                newCountTv.setText(homePageResponse.getResult().getNeworders());
            }
            if(homePageResponse.getResult().getCancel()!= null) {
                cancelCountTv.setText(homePageResponse.getResult().getCancel());
            }
            if(homePageResponse.getResult().getAll()!=null){
                allCountTv.setText(homePageResponse.getResult().getAll());
            }
            if(homePageResponse.getResult().getSuccess()!=null){
                deliveredCountTv.setText(homePageResponse.getResult().getSuccess());
            }
            priceTotal=homePageResponse.getResult().getPrice();
            invalidateOptionsMenu();
        }
    }

    /**
     * Builds request for order counts
     */
    private Map<String,String> buildRequest(){
        // user_id is left out when no id is stored. from_date and to_date are the displayed
        // strings built by showDate.
        Map<String,String> params = new HashMap<>();
        PrefManager pref = new PrefManager(HomeActivity.this);
        if(pref.getLoggedInUserId()!=null){
            params.put("user_id", pref.getLoggedInUserId());
        }

        params.put("from_date",fromDateTextView.getText().toString());
        params.put("to_date",toDateTextView.getText().toString());
        return params;
    }


    /**
     * Each count card uses the same pattern: parse the count text, open the list when it is above
     * zero, and toast when it is zero or less. Text that is not a number throws
     * NumberFormatException, which is caught and printed, so the tap does nothing.
     */
    private void clickListeners() {
        pendingCardViewRelComp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pendingCountTv.getText().toString()!=null) {
                    try {
                        if((Integer.parseInt(pendingCountTv.getText().toString()))>0){
                            // The first argument becomes the list title. The second is the status
                            // code sent to the list screen, here "3". The other cards pass "2",
                            // "5", "6", or an empty string for all orders.
                            passIntentDataToFetchOrdersList("Pending Orders","3");
                        }else{
                            Toast.makeText(HomeActivity.this, "No Orders found", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        newCardViewRelComp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(newCountTv.getText().toString()!=null) {
                    try {
                        if((Integer.parseInt(newCountTv.getText().toString()))>0){
                            passIntentDataToFetchOrdersList("New Orders","2");
                        }else{
                            Toast.makeText(HomeActivity.this, "No Orders found", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        DeliveredCardViewRelComp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(deliveredCountTv.getText().toString()!=null) {
                    try {
                        if((Integer.parseInt(deliveredCountTv.getText().toString()))>0){
                            passIntentDataToFetchOrdersList("Successful Orders","5");
                        }else{
                            Toast.makeText(HomeActivity.this, "No Orders found", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        cancelCardViewRelComp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cancelCountTv.getText().toString()!=null) {
                    try {
                        if((Integer.parseInt(cancelCountTv.getText().toString()))>0){
                            passIntentDataToFetchOrdersList("Cancelled Orders","6");
                        }else{
                            Toast.makeText(HomeActivity.this, "No Orders found", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        allCardViewRelComp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(allCountTv.getText().toString()!=null) {
                    try {
                        if((Integer.parseInt(allCountTv.getText().toString()))>0){
                            // All orders passes an empty status rather than a code.
                            passIntentDataToFetchOrdersList("All Orders","");
                        }else{
                            Toast.makeText(HomeActivity.this, "No Orders found", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        profileCardViewRelComp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, ProfileActivity.class);
                startActivity(intent);
            }
        });

        // Fetches the counts again for whatever dates the two fields show now.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCountApiService();
            }
        });
    }

    /**
     * Reads the dates from the text views at tap time, so the list covers the range currently
     * displayed. The user id comes from the stored session.
     */
    private void passIntentDataToFetchOrdersList(String statusString, String status) {
        Intent intent = new Intent(HomeActivity.this, OrdersListActivity.class);
        PrefManager prefManager = new PrefManager(HomeActivity.this);
        intent.putExtra("userId",prefManager.getLoggedInUserId());
        intent.putExtra("date",fromDateTextView.getText().toString());
        intent.putExtra("todate",toDateTextView.getText().toString());
        intent.putExtra("status",status);
        intent.putExtra("statusString",statusString);
        startActivity(intent);
    }

    /**
     * Init date picker
     */
    private void datePickerInit() {
        fromDateTextView = findViewById(R.id.from_date_text_view);
        toDateTextView = findViewById(R.id.to_date_text_view);

        // Both calendars read the current time, so the range starts as a single day, today to
        // today.
        Calendar calendar = Calendar.getInstance();
        fromyear = calendar.get(Calendar.YEAR);
        frommonth = calendar.get(Calendar.MONTH);
        fromday = calendar.get(Calendar.DAY_OF_MONTH);

        Calendar calendar1 = Calendar.getInstance();
        toyear = calendar1.get(Calendar.YEAR);
        tomonth = calendar1.get(Calendar.MONTH);
        today = calendar1.get(Calendar.DAY_OF_MONTH);

        // Calendar.MONTH is zero-based, so one is added to match the picker listeners.
        showDate(fromyear, frommonth +1, fromday);
        show2Date(toyear, tomonth +1, today);
        // Taps open managed dialogs through ids 999 for the from date and 9999 for the to date,
        // which onCreateDialog maps to pickers.
        fromDateTextView.setOnClickListener(v -> {
            setDate(v);
        });
        toDateTextView.setOnClickListener(v -> {
            setToDate(v);
        });
    }

    //displays our date
    private void showDate(int year, int month, int day) {
        // For example, year Y, month 7, day 4 produces "4-7-Y".
        fromDateTextView.setText(new StringBuilder().append(day).append("-")
                .append(month).append("-").append(year));
    }
    //displays our date
    private void show2Date(int year, int month, int day) {
        toDateTextView.setText(new StringBuilder().append(day).append("-")
                .append(month).append("-").append(year));
    }

    public void setDate(View v) {
        // With managed dialogs, onCreateDialog runs only the first time an id is shown, and later
        // calls reuse that dialog instance.
        showDialog(999);
    }


    public void setToDate(View v) {
        showDialog(9999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 999 builds the from-date picker and id 9999 builds the to-date picker, each seeded
        // from its own fields. Any other id returns null.
        if (id == 999) {
            return new DatePickerDialog(this, myDateListener, fromyear, frommonth,
                    fromday);
        }
        if (id == 9999) {
            return new DatePickerDialog(this, myDateListener1, toyear, tomonth,
                    today);
        }
        return null;
    }

    @Override
    protected void onRestart() {
        // Coming back to this screen from another one reloads the counts for the displayed range.
        super.onRestart();
        getCountApiService();
    }
    /**
     * Creates the menu
     *
     * @param menu {@link Menu object}
     * @return true if menu options are displayed
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu holds the price, calendar and logout items handled below.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    /**
     * sets action bar menu item (price total)
     *
     * @param menu {@link Menu object}
     * @return returns menu item
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The action view is cast to TextView. This runs on first display and again after each
        // invalidateOptionsMenu call.
        final MenuItem actCart = menu.findItem(R.id.action_price);
        tvTotalCount = (TextView) actCart.getActionView();
        // Before the first count response, or when the server sends no price, only the sign shows.
        tvTotalCount.setText(getResources().getString(R.string.str_rupee) + " " + (priceTotal != null ? priceTotal : ""));
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Notifies on menu items selection
     *
     * @param item {@link MenuItem object}
     * @return super.onOptionsItemSelected(item)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The displayed range is handed on twice: through the DataHolder companion setters and
            // as intent extras.
            case R.id.action_calender:
                DataHolder.Companion.setSelectedStartDate(fromDateTextView.getText().toString());
                DataHolder.Companion.setSelectedEndDate(toDateTextView.getText().toString());
                Intent intent = new Intent(this, OrderCountViewActivity.class);
                intent.putExtra("fromdate",fromDateTextView.getText().toString());
                intent.putExtra("todate",toDateTextView.getText().toString());
                startActivity(intent);
                return true;
            case R.id.action_logout:
                menuLogoutDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds a confirm dialog from a custom layout. A touch outside does not cancel it. Cancel
     * only closes it, while submit ends the session and returns to login.
     */
    private void menuLogoutDialog() {
        LayoutInflater inflater=LayoutInflater.from(this);
        final View dialogView = inflater.inflate(R.layout.logout_dialog_layout,viewGroup,false);
        Button dialogCancelBtn = dialogView.findViewById(R.id.dialog_cancel_btn);
        Button dialogSubmitBtn = dialogView.findViewById(R.id.dialog_submit_btn);
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.logoutPopupDialog);
        builder.setView(dialogView);
        pinDialog=builder.create();
        pinDialog.setCanceledOnTouchOutside(false);
        pinDialog.show();
        dialogCancelBtn.setOnClickListener(view -> {
            pinDialog.dismiss();
        });
        dialogSubmitBtn.setOnClickListener(view -> {
            pinDialog.dismiss();
            PrefManager prefManager = new PrefManager(HomeActivity.this);
            // Clears the stored session before LoginActivity starts, so the login screen sees no
            // logged-in user.
            prefManager.clearSession();
            Intent moveToLogInPageIntent=new Intent(HomeActivity.this, LoginActivity.class);
            // If LoginActivity is already in the task, CLEAR_TOP removes the activities above it
            // instead of stacking a second copy.
            moveToLogInPageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(moveToLogInPageIntent);
            // finish removes this screen, so Back from login does not return here.
            finish();
        });
    }

    /**
     * Exits app after double back button press
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        // A second press while the flag is still set runs the normal back handling. finishAffinity
        // then closes every activity of this task's affinity below it too.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            finishAffinity();
            return;
        }

        doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // The Handler uses the looper of the calling thread, the main thread here, and clears the
        // flag after 2000 ms. A second press must come within that window.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Method to make app active or inactive
     */
    private void makeActiveOtInActive(CompoundButton buttonView, String onOffDuty) {
        // Hides the keyboard using the switch view before any network check.
        Util.hideKeyboard(buttonView, this);
        // When offline, the switch flips back, and the stored status and the server are left
        // unchanged. This runs inside the switch's listener, so setChecked does not call it again.
        if (!NetworkUtils.isConnected(this)) {
            CheckConnection.displayNetworkError(this);
            buttonView.setChecked(!buttonView.isChecked());
            return;
        }
        // Online path only. The label text stays at the old value until the server reply sets it.
        makeSwitchOnOffApiCall(onOffDuty);
    }

    /**
     * Hit switch chang status api
     */
    private void makeSwitchOnOffApiCall(String onOffDuty){
        // Shows progress, posts shop_id and status, and applies the reply on the main thread
        // through the Retrofit callback.
        CommonProgress.showProgress(this, AppConstants.LOADING);
        ApiInterface apiInterface = RemoteServiceHelper.getRetrofitInstance(this).create(ApiInterface.class);
        apiInterface.changeStatus(switchRequest(onOffDuty)).enqueue(new Callback<SimpleResponse>() {
            @Override
            public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                CommonProgress.cancelProgress();
                // Only a confirmed result of "1" or "0" updates the label, the checked state and
                // the stored flag. On a false status, a null body or a failure, the stored flag
                // keeps its previous value, which initWidgets reads on the next creation.
                if (response.body() != null && response.body().getStatus()) {
                    PrefManager pref = new PrefManager(HomeActivity.this);
                    if(response.body().getResult()!=null) {
                        if(response.body().getResult().equals("1")) {
                            simpleSwitch.setText("Active");
                            simpleSwitch.setChecked(true);
                            pref.setActive(response.body().getResult());
                        }else if(response.body().getResult().equals("0")) {
                            simpleSwitch.setText("InActive");
                            simpleSwitch.setChecked(false);
                            pref.setActive(response.body().getResult());
                        }
                    }

                    Toast.makeText(HomeActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else if (response.body() != null && !response.body().getStatus()) {
                    Toast.makeText(HomeActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SimpleResponse> call, Throwable t) {
                CommonProgress.cancelProgress();
                Toast.makeText(HomeActivity.this, AppConstants.SERVER_ERROR, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds request switch api
     *
     * @param onOffInteger 1 or 0 to on of and vice versa
     */
    private Map<String, String> switchRequest(String onOffInteger) {
        // shop_id is the stored logged-in user id, and status is the "1" or "0" passed in from the
        // switch.
        Map<String, String> params = new HashMap<>();
        PrefManager prefManager = new PrefManager(HomeActivity.this);
        params.put("shop_id", prefManager.getLoggedInUserId());
        params.put("status", onOffInteger);
        return params;
    }

}
