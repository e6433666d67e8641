/*
 * Shows one delivery order's details and lets the user move that order through its statuses.
 * onCreate binds the views, hides all four action buttons and requests the order named by the
 * "selectedOrderId" extra through Retrofit. The callback fills the text fields, builds the item
 * list, sizes the list to its rows and shows the buttons that fit the current status. Each action
 * button posts a new status code with the order id, and the cancel button first opens a dialog
 * that requires a reason; that dialog and its text field are kept in fields because the request
 * builder and the update callback read them later. A successful update closes the screen with
 * RESULT_OK, and tapping either underlined phone number places a call, asking for CALL_PHONE first
 * when needed.
 */
package com.melvomex.merchantapp.adapter;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.melvomex.merchantapp.R;
import com.melvomex.merchantapp.models.Items;
import com.melvomex.merchantapp.models.OrderDetail;
import com.melvomex.merchantapp.models.OrderDetailedResponse;
import com.melvomex.merchantapp.models.OrderUpdateResponse;
import com.melvomex.merchantapp.network.ApiInterface;
import com.melvomex.merchantapp.network.RemoteServiceHelper;
import com.melvomex.merchantapp.utils.AppConstants;
import com.melvomex.merchantapp.utils.CommonProgress;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderDetailsActivity extends AppCompatActivity {

    private TextView customerNameTv, customerLocationTv, tipAmountTv, totalAmountTv;
    private TextView customerMobileNoTv, deadLineTimeTv;

    private TextView restaurantNameTv, restaurantMerchantNameTv, restaurantMerchantMobileTv, restaurantLocationTv,
            orderAmountTv, taxAmountTv, deliverFeeTv;

    private TextView paymentTypeTv, paymentStatusTv, orderStatusTv;
    private ArrayAdapter<String> arrayAdapter;
    private ListView orderItemList;
    private AppCompatTextView cookingInstructionTv;

    private AppCompatButton cancelBtn;
    private Button pickedUpBtn, arrivedBtn, deliveredBtn;
    private ViewGroup viewGroup;
    /**
     * Set only when the cancel dialog is built, so it stays null until the user has opened that
     * dialog at least once.
     */
    private AlertDialog pinDialog;
    /**
     * Holds the reason field of the latest cancel dialog; orderRequest reads it only for cancel
     * requests, which can come only from that dialog's submit button.
     */
    private AppCompatEditText cancelOrderEdtTxt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_details);
        // The custom title bar layout replaces the default title, and home-as-up makes the up
        // arrow report android.R.id.home, which onOptionsItemSelected handles.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.titlebar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((TextView) findViewById(R.id.action_bar_title)).setText("Order Details");

        // Widgets must be bound before the request starts, because the callback writes into these
        // fields.
        initWidgets();
        // If the extra is missing this is null and goes into the request map unchanged.
        String selectedOrderStr = getIntent().getStringExtra("selectedOrderId");

        makeAnApiCallForOrderDetails(selectedOrderStr);

    }

    private void initWidgets() {
        deadLineTimeTv = findViewById(R.id.deadline_text_view);
        customerNameTv = findViewById(R.id.customer_name_text_view);
        customerMobileNoTv = findViewById(R.id.mobile_no_text_view);
        customerLocationTv = findViewById(R.id.cust_location_text_view);

        restaurantNameTv = findViewById(R.id.pickup_restaurant_name);
        restaurantMerchantNameTv = findViewById(R.id.restaurant_merchant_name_text_view);
        restaurantMerchantMobileTv = findViewById(R.id.merchant_mobile_no_text_view);
        restaurantLocationTv = findViewById(R.id.merchant_location_text_view);
        orderAmountTv = findViewById(R.id.order_amount_tv);
        taxAmountTv = findViewById(R.id.tax_amount_tv);
        deliverFeeTv = findViewById(R.id.deliver_fee_tv);
        tipAmountTv = findViewById(R.id.tip_amount_tv);
        totalAmountTv = findViewById(R.id.total_amount_tv);
        paymentTypeTv = findViewById(R.id.payment_type_tv);
        paymentStatusTv = findViewById(R.id.payment_status_tv);
        orderStatusTv = findViewById(R.id.order_status_tv);
        orderItemList = findViewById(R.id.order_item_list);
        cookingInstructionTv = findViewById(R.id.cooking_instructions_tv);

        cancelBtn = findViewById(R.id.cancelled_btn);
        pickedUpBtn = findViewById(R.id.picked_up_btn);
        arrivedBtn = findViewById(R.id.arrived_btn);
        deliveredBtn = findViewById(R.id.delivered_btn);

        // All buttons start hidden so that an order whose status matches none of the known values
        // shows no actions at all.
        cancelBtn.setVisibility(View.GONE);
        pickedUpBtn.setVisibility(View.GONE);
        arrivedBtn.setVisibility(View.GONE);
        deliveredBtn.setVisibility(View.GONE);

        // Underlining is OR-ed into the existing paint flags so the other text flags are kept.
        customerMobileNoTv.setPaintFlags(customerMobileNoTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        restaurantMerchantMobileTv.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | restaurantMerchantMobileTv.getPaintFlags());

        customerMobileNoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL dials directly and needs CALL_PHONE, so without the grant the
                // permission is requested instead, and the call resumes in
                // onRequestPermissionsResult. Code 101 marks the customer number there.
                if (isCallPhonePermissionAllowed()) {
                    String phoneStr = customerMobileNoTv.getText().toString();
                    callActionOnPhoneNumber(phoneStr);
                } else {
                    requestCallPhonePermission(101);
                }
            }
        });

        restaurantMerchantMobileTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCallPhonePermissionAllowed()) {
                    String phoneStr = restaurantMerchantMobileTv.getText().toString();
                    callActionOnPhoneNumber(phoneStr);
                } else {
                    // Code 102 tells onRequestPermissionsResult to dial the merchant number rather
                    // than the customer one.
                    requestCallPhonePermission(102);
                }
            }
        });
    }

    /**
     * Gives the ListView a fixed height equal to the sum of its rows, so every row is shown at
     * once rather than scrolled inside the list. Returns false and changes nothing when the list
     * has no adapter.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int numberOfItems = listAdapter.getCount();
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                // Passing null as the convertView makes the adapter build a fresh row view for
                // each position, and only that view is measured.
                View item = listAdapter.getView(itemPos, null, listView);
                // Rows are measured against a width of at most 500 dp in pixels; at density 2.0
                // that is 1000 px. The height spec is UNSPECIFIED, so each row reports its full
                // natural height.
                float px = 500 * (listView.getResources().getDisplayMetrics().density);
                item.measure(View.MeasureSpec.makeMeasureSpec((int) px, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalItemsHeight += item.getMeasuredHeight();
            }
            // Dividers sit only between rows, so n rows have n-1 dividers and no rows have none. For
            // example, 3 rows of 48px with a 2px divider and 8px top and bottom padding give
            // 144 + 4 + 16 = 164px.
            int totalDividersHeight = listView.getDividerHeight() * Math.max(numberOfItems - 1, 0);
            int totalPadding = listView.getPaddingTop() + listView.getPaddingBottom();

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // The new height only takes effect once the layout params are set again and a layout
            // pass runs, hence the next two calls.
            params.height = totalItemsHeight + totalDividersHeight + totalPadding;
            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;

        } else {
            return false;
        }
    }

    private void makeAnApiCallForOrderDetails(String selectedOrderId) {
        // The progress indicator is cancelled in both callbacks, so it never outlives the request.
        CommonProgress.showProgress(OrderDetailsActivity.this, AppConstants.LOADING);
        ApiInterface apiInterface = RemoteServiceHelper.getRetrofitInstance(OrderDetailsActivity.this).create(ApiInterface.class);
        Call<OrderDetailedResponse> call = apiInterface.getDetailedOrderById(buildOrderDetailsByIdReqObject(selectedOrderId));
        call.enqueue(new Callback<OrderDetailedResponse>() {

            @Override
            public void onResponse(Call<OrderDetailedResponse> call, Response<OrderDetailedResponse> response) {
                CommonProgress.cancelProgress();
                // Retrofit gives a null body for error responses, so those show nothing; a body
                // whose status flag is false only shows its message.
                if (response.body() != null && response.body().isStatus()) {
                    // The server message is toasted on success even when no result is attached,
                    // and in that case the screen keeps its layout defaults.
                    if(response.body().getResult() != null) {
                        OrderDetail orderDetail = response.body().getResult();
                        populateData(orderDetail);
                    }
                    Toast.makeText(OrderDetailsActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else if (response.body() != null) {
                    Toast.makeText(OrderDetailsActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<OrderDetailedResponse> call, Throwable t) {
                // A network failure only hides the progress here; no message is shown and the
                // fields keep their layout defaults.
                CommonProgress.cancelProgress();
            }
        });

    }

    /**
     * Each field is written only when its value is non-null, so missing values leave the layout's
     * default text in place. The button listeners set at the end capture this order object, which
     * later updates use for the order id.
     */
    private void populateData(OrderDetail orderDetailResponse) {
        if (orderDetailResponse != null) {
            if(orderDetailResponse.getCustomer_data() != null){
                if (orderDetailResponse.getCustomer_data().getCustomer_name() != null) {
                    customerNameTv.setText(orderDetailResponse.getCustomer_data().getCustomer_name());
                }

                if (orderDetailResponse.getCustomer_data().getCustomer_mobile() != null) {
                    customerMobileNoTv.setText(orderDetailResponse.getCustomer_data().getCustomer_mobile());
                }
            }

            if (orderDetailResponse.getDelivery_address() != null) {
                customerLocationTv.setText(orderDetailResponse.getDelivery_address());
            }

            if (orderDetailResponse.getDescription() != null) {
                cookingInstructionTv.setText(orderDetailResponse.getDescription());
            }

            if (orderDetailResponse.getTax_amount() != null) {
                taxAmountTv.setText(orderDetailResponse.getTax_amount());
            }

            if (orderDetailResponse.getExpected_time() != null) {
                deadLineTimeTv.setText(orderDetailResponse.getExpected_time());
            }
            // The same description fills the cooking-instructions view above and also reveals the
            // delivery-instructions section. That section stays hidden when the description is
            // null or empty.
            if (orderDetailResponse.getDescription() != null && !TextUtils.isEmpty(orderDetailResponse.getDescription())) {
                findViewById(R.id.out_title_5).setVisibility(View.VISIBLE);
                findViewById(R.id.rel_5).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_delivery_instructions)).setText(orderDetailResponse.getDescription());
            }

            if (orderDetailResponse.getPaid_amount() != null) {
                totalAmountTv.setText(orderDetailResponse.getPaid_amount());
            }
            if (orderDetailResponse.getOrder_amount() != null) {
                orderAmountTv.setText(orderDetailResponse.getOrder_amount());
            }
            if (orderDetailResponse.getTip_amount() != null) {
                tipAmountTv.setText(orderDetailResponse.getTip_amount());
            }
            if (orderDetailResponse.getDelivery_fee() != null) {
                deliverFeeTv.setText(orderDetailResponse.getDelivery_fee());
            }
            if (orderDetailResponse.getPayment_type() != null) {
                paymentTypeTv.setText(orderDetailResponse.getPayment_type());
            }
            if (orderDetailResponse.getPaid_status() != null) {
                paymentStatusTv.setText(orderDetailResponse.getPaid_status());
            }

            if (orderDetailResponse.getOrder_status() != null) {
                orderStatusTv.setText(orderDetailResponse.getOrder_status());
            }

            if (orderDetailResponse.getRestaurent_data() != null){
                if (orderDetailResponse.getRestaurent_data().getShop_name() != null) {
                    restaurantNameTv.setText(orderDetailResponse.getRestaurent_data().getShop_name());
                }
                if (orderDetailResponse.getRestaurent_data().getOwner_name() != null) {
                    restaurantMerchantNameTv.setText(orderDetailResponse.getRestaurent_data().getOwner_name());
                }
                if (orderDetailResponse.getRestaurent_data().getOwner_mobile() != null) {
                    restaurantMerchantMobileTv.setText(orderDetailResponse.getRestaurent_data().getOwner_mobile());
                }

                if (orderDetailResponse.getRestaurent_data().getShop_address() != null) {
                    restaurantLocationTv.setText(orderDetailResponse.getRestaurent_data().getShop_address());
                }
            }


            // An empty or null item array leaves the list without an adapter, and the height
            // helper is not called.
            if(orderDetailResponse.getItems() != null && orderDetailResponse.getItems().length > 0 ) {

                List<Items> itemsList = convertArrayToList(orderDetailResponse.getItems());
                List<String> itemStrList = new ArrayList<>();

                for (int i = 0; i < itemsList.size(); i++) {
                    // Rows missing a name, price or quantity are skipped, but numbering uses the
                    // array index. For example, with items Tea(20 x 2), a priceless item and
                    // Rice(50 x 1), the list reads "1. Tea (20 x 2)" and "3. Rice (50 x 1)".
                    if (itemsList.get(i).getItem_name() != null && itemsList.get(i).getItem_price() != null && itemsList.get(i).getQuantity() != null) {
                        itemStrList.add(i + 1 + ". " + itemsList.get(i).getItem_name() + " (" + itemsList.get(i).getItem_price() + " x " + itemsList.get(i).getQuantity() +")");
                    }
                }

                // Each row inflates activity_list_view_item and writes its string into the view
                // with id textView inside it.
                arrayAdapter = new ArrayAdapter<>(this, R.layout.activity_list_view_item, R.id.textView, itemStrList);
                orderItemList.setAdapter(arrayAdapter);

                // The list is resized only after the adapter is set, because the helper measures
                // the rows through that adapter.
                setListViewHeightBasedOnItems(orderItemList);
            }

            if (orderDetailResponse.getOrder_status() != null) {
                // Status names are compared case-insensitively. Cancel is offered in each of the
                // three matched states, and each state shows exactly one forward step.
                if (orderDetailResponse.getOrder_status().equalsIgnoreCase(AppConstants.ASSIGNED)) {
                    cancelBtn.setVisibility(View.VISIBLE);
                    pickedUpBtn.setVisibility(View.VISIBLE);
                    arrivedBtn.setVisibility(View.GONE);
                    deliveredBtn.setVisibility(View.GONE);

                } else if (orderDetailResponse.getOrder_status().equalsIgnoreCase(AppConstants.PICKED_UP)) {
                    cancelBtn.setVisibility(View.VISIBLE);
                    arrivedBtn.setVisibility(View.VISIBLE);
                    deliveredBtn.setVisibility(View.GONE);
                    pickedUpBtn.setVisibility(View.GONE);
                } else if (orderDetailResponse.getOrder_status().equalsIgnoreCase(AppConstants.ARRIVED)) {
                    cancelBtn.setVisibility(View.VISIBLE);
                    pickedUpBtn.setVisibility(View.GONE);
                    arrivedBtn.setVisibility(View.GONE);
                    deliveredBtn.setVisibility(View.VISIBLE);
                }
            }

            // Listeners are attached whatever the status, but a hidden button cannot be tapped.
            // Picked-up sends "3", arrived "4" and delivered "5", each with "0" so that no reason
            // is added.
            pickedUpBtn.setOnClickListener(view -> {
                makeAnApiCallToUpdateTheStatus("3", orderDetailResponse,"0");
            });
            arrivedBtn.setOnClickListener(view -> {
                makeAnApiCallToUpdateTheStatus("4", orderDetailResponse,"0");
            });
            deliveredBtn.setOnClickListener(view -> {
                makeAnApiCallToUpdateTheStatus("5", orderDetailResponse,"0");
            });

            cancelBtn.setOnClickListener(view -> {
                // Cancel does not post at once; the dialog collects a reason first and then sends
                // status "6".
                confirmDialogBeforeCancelTheOrder(orderDetailResponse);
            });
        }
    }

    /**
     * Arrays.asList wraps the array in a fixed-size list view rather than copying it, and a null
     * array throws a NullPointerException.
     */
    public static List<Items> convertArrayToList(Items array[])
    {
        return Arrays.asList(array);
    }

    /**
     * The details endpoint takes a single "order_id" field.
     */
    private Map<String, String> buildOrderDetailsByIdReqObject(String orderId) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("order_id", orderId);
        return hashMap;
    }

    @Override
    public void onBackPressed() {
        // Setting RESULT_OK before finish tells the launching screen that this one closed
        // normally; a successful status update also ends here.
        try {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow ends the screen the same way as back, with RESULT_OK.
            case android.R.id.home:
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void confirmDialogBeforeCancelTheOrder(OrderDetail orderResult) {

        // The layout is inflated with attachToRoot false, because the dialog hosts the view
        // through setView rather than a parent view.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.cancel_order_popup_dialog_layout, viewGroup, false);
        AppCompatButton dialogCancelBtn = dialogView.findViewById(R.id.cancel_dialog_cancel_btn);
        Button dialogSubmitBtn = dialogView.findViewById(R.id.cancel_dialog_submit_btn);
        cancelOrderEdtTxt = dialogView.findViewById(R.id.cancel_order_edt_txt);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.logoutPopupDialog);

        builder.setView(dialogView);
        pinDialog = builder.create();
        // Touching outside does not close the dialog, so it closes only through its own cancel
        // button or a successful update.
        pinDialog.setCanceledOnTouchOutside(false);
        pinDialog.show();
        dialogCancelBtn.setOnClickListener(v -> pinDialog.dismiss());

        dialogSubmitBtn.setOnClickListener(v -> {
            String reasonStr = cancelOrderEdtTxt.getText().toString();
            // Blank or whitespace-only reasons are refused with a toast and the dialog stays open.
            // The reason is read again in orderRequest, where it is sent untrimmed.
            if(reasonStr != null && reasonStr.trim().length()>0){
                makeAnApiCallToUpdateTheStatus("6", orderResult, "1");
            }else{
                Toast.makeText(this, "Please mention the reason to proceed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * cancelClicked is "1" only for the cancel flow, and it decides whether orderRequest adds the
     * reason. The status string is sent exactly as the caller gives it.
     */
    private void makeAnApiCallToUpdateTheStatus(String orderStatus, OrderDetail selectedOrder, String cancelClicked) {
        CommonProgress.showProgress(OrderDetailsActivity.this, AppConstants.LOADING);
        ApiInterface apiInterface = RemoteServiceHelper.getRetrofitInstance(OrderDetailsActivity.this).create(ApiInterface.class);
        Call<OrderUpdateResponse> call = apiInterface.updateOrderStatus(orderRequest(orderStatus, selectedOrder, cancelClicked));
        call.enqueue(new Callback<OrderUpdateResponse>() {

            @Override
            public void onResponse(Call<OrderUpdateResponse> call, Response<OrderUpdateResponse> response) {
                CommonProgress.cancelProgress();
                if (response.body() != null && response.body().isStatus()) {
                    try {
                        // pinDialog is assigned only when the cancel dialog has been opened; after
                        // a pick-up, arrive or deliver update it can still be null, and the
                        // resulting exception is caught here so that the toast and exit still run.
                        pinDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(OrderDetailsActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    // After a successful update the screen closes with RESULT_OK rather than
                    // reloading the order.
                    onBackPressed();
                } else if (response.body() != null && !response.body().isStatus()) {
                    Toast.makeText(OrderDetailsActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<OrderUpdateResponse> call, Throwable t) {
                CommonProgress.cancelProgress();
                Toast.makeText(OrderDetailsActivity.this, AppConstants.SERVER_ERROR, Toast.LENGTH_SHORT).show();

            }
        });

    }

    private Map<String, String> orderRequest(String orderStatus, OrderDetail selectedOrderObj, String cancelClickedStr) {
        Map<String, String> hashMap = new HashMap<>();
        // The id comes from the order loaded by the details call, not from the intent extra.
        hashMap.put("order_id", selectedOrderObj.getId());
        hashMap.put("status", orderStatus);
        // The reason is added only for cancels, and cancelOrderEdtTxt is set by then because only
        // the dialog's submit passes "1".
        if (cancelClickedStr.equals("1")) {
            hashMap.put("reason", cancelOrderEdtTxt.getText().toString());
        }
        return hashMap;
    }

    private boolean isCallPhonePermissionAllowed() {
        int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE);
        // Only an explicit grant counts; any other result leads callers to request the permission.
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestCallPhonePermission(int code) {
        ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CALL_PHONE);
        // The request code travels back to onRequestPermissionsResult and tells it which number to
        // dial.
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE}, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 101) {
            // An empty grantResults array, as when the request is interrupted, is treated the same
            // as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The number is read from the view again at grant time, so it reflects what
                // populateData last wrote there.
                callActionOnPhoneNumber(customerMobileNoTv.getText().toString());
            } else {
                Toast.makeText(OrderDetailsActivity.this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 102) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callActionOnPhoneNumber(restaurantMerchantMobileTv.getText().toString());
            } else {
                Toast.makeText(OrderDetailsActivity.this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void callActionOnPhoneNumber(String phoneNumberStr) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        // The text is appended to "tel:" as is, so an unfilled view yields a URI with the layout's
        // default text or no number.
        callIntent.setData(Uri.parse("tel:" + phoneNumberStr));
        startActivity(callIntent);
    }
}
