/*
 * Drives OrderDetailsActivity against the test API server. Each test opens an order by its
 * selectedOrderId extra, waits for the details to load, and then reads the views and the
 * visibility of the four action buttons. Status changes go through the screen's buttons or the
 * cancel dialog. Each accepted change finishes the screen, so the test reopens the order to see
 * what the server now holds. The base class starts a fresh server for every test, so orders
 * changed in one test are back to their first state in the next.
 */
package com.melvomex.merchantapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.melvomex.merchantapp.adapter.OrderDetailsActivity;
import com.melvomex.merchantapp.network.ApiInterface;
import com.melvomex.merchantapp.network.RemoteServiceHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Order details and moving an order on. */
public class OrderDetailsTest extends AppTestBase {

    /**
     * Starts the screen for orderId, then idles the main looper until the load toast has shown.
     * The details arrive through an asynchronous API call, so views are read only after that
     * toast.
     */
    private OrderDetailsActivity open(String orderId) {
        OrderDetailsActivity details = start(OrderDetailsActivity.class,
                new Intent().putExtra("selectedOrderId", orderId));
        waitUntil(() -> ShadowToast.showedToast("Order details loaded"));
        return details;
    }

    /** Which of cancel, picked up, arrived and delivered show. */
    private static String buttons(OrderDetailsActivity details) {
        // Builds a four-character mask in the order cancel, picked up, arrived, delivered, with 1
        // for visible. For example, "1100" means cancel and picked up show while arrived and
        // delivered are hidden.
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.cancelled_btn, R.id.picked_up_btn, R.id.arrived_btn, R.id.delivered_btn}) {
            shown.append(details.findViewById(id).getVisibility() == View.VISIBLE ? '1' : '0');
        }
        return shown.toString();
    }

    @Test
    public void detailsShowAndPickedUpMovesTheOrderOn() {
        OrderDetailsActivity details = open("101");
        assertEquals("Asha", text(details, R.id.customer_name_text_view));
        assertEquals("9000000010", text(details, R.id.mobile_no_text_view));
        assertEquals("1 Lake View, Pune", text(details, R.id.cust_location_text_view));
        assertEquals("Spice Corner", text(details, R.id.pickup_restaurant_name));
        assertEquals("Ravi Kumar", text(details, R.id.restaurant_merchant_name_text_view));
        assertEquals("12 Market Road, Pune", text(details, R.id.merchant_location_text_view));
        assertEquals("135", text(details, R.id.total_amount_tv));
        assertEquals("Cash", text(details, R.id.payment_type_tv));
        assertEquals("Assigned", text(details, R.id.order_status_tv));
        assertEquals("45 min", text(details, R.id.deadline_text_view));
        assertEquals("Less spicy, ring the bell", text(details, R.id.tv_delivery_instructions));
        assertEquals(View.VISIBLE, details.findViewById(R.id.rel_5).getVisibility());
        ListView items = details.findViewById(R.id.order_item_list);
        // Item rows are numbered from 1 in the order the server lists them.
        assertEquals("1. Veg Biryani (40 x 1)", items.getAdapter().getItem(0));
        assertEquals("2. Masala Dosa (5 x 2)", items.getAdapter().getItem(1));
        assertTrue("sized to its rows", items.getLayoutParams().height > 0);
        // An Assigned order offers only cancel and picked up.
        assertEquals("1100", buttons(details));

        // The accepted move finishes the screen, so the new state is checked on a freshly opened
        // one.
        click(details, R.id.picked_up_btn);
        waitUntil(() -> ShadowToast.showedToast("Order is now Picked Up"));
        assertTrue(details.isFinishing());
        OrderDetailsActivity again = open("101");
        assertEquals("Picked Up", text(again, R.id.order_status_tv));
        // Once the order is picked up, arrived takes the place of picked up and cancel stays.
        assertEquals("1010", buttons(again));

        // Moved on elsewhere meanwhile: the server refuses and the screen stays.
        Map<String, String> cancel = new HashMap<>();
        // Changes order 101 directly through the API, behind the open screen's back. Its buttons
        // still offer arrived for a state the server no longer holds.
        cancel.put("order_id", "101");
        cancel.put("status", "6");
        cancel.put("reason", "Shop closed");
        try {
            RemoteServiceHelper.getRetrofitInstance(app).create(ApiInterface.class).updateOrderStatus(cancel).execute();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // The server's refusal message is shown as a toast, and the screen stays open because
        // nothing changed.
        click(again, R.id.arrived_btn);
        waitUntil(() -> ShadowToast.showedToast("An order that is Cancelled can't be moved to Arrived"));
        assertFalse(again.isFinishing());
    }

    @Test
    public void buttonsFollowTheStatus() {
        // Orders 104, 102 and 105 are in other server states than 101. Order 104 offers cancel and
        // delivered, while 102 and 105 offer no action at all.
        assertEquals("1001", buttons(open("104")));
        assertEquals("0000", buttons(open("102")));
        assertEquals("0000", buttons(open("105")));
    }

    @Test
    public void cancelNeedsAReasonThenCancels() {
        OrderDetailsActivity details = open("103");
        click(details, R.id.cancelled_btn);
        // Cancel opens a dialog that asks for a reason. Submitting it empty only toasts, and the
        // dialog stays up.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel_dialog_submit_btn).performClick();
        assertTrue(ShadowToast.showedToast("Please mention the reason to proceed"));
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.cancel_order_edt_txt)).setText("Customer not reachable");
        dialog.findViewById(R.id.cancel_dialog_submit_btn).performClick();
        waitUntil(() -> ShadowToast.showedToast("Order is now Cancelled"));
        assertTrue(details.isFinishing());
        // A cancelled order offers no further action.
        OrderDetailsActivity again = open("103");
        assertEquals("Cancelled", text(again, R.id.order_status_tv));
        assertEquals("0000", buttons(again));
    }

    @Test
    public void phoneNumberAsksForCallPermissionThenDials() {
        OrderDetailsActivity details = open("101");
        // Tapping the customer's number first asks for CALL_PHONE with request code 101.
        click(details, R.id.mobile_no_text_view);
        ShadowActivity.PermissionsRequest asked = shadowOf(details).getLastRequestedPermission();
        assertEquals(101, asked.requestCode);
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);

        // A denial reported under request code 102 still gives the denied toast.
        details.onRequestPermissionsResult(102, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.showedToast("Oops you just denied the permission"));

        // CALL_PHONE is granted at the app level before the granted result is delivered, so the
        // permission is really held when the activity places the ACTION_CALL to the customer's
        // number.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        details.onRequestPermissionsResult(101, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = startedIntent(details);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9000000010", call.getDataString());

        // With the permission now held, tapping the merchant's number starts a call intent
        // straight away.
        click(details, R.id.merchant_mobile_no_text_view);
        assertEquals("tel:9876543210", startedIntent(details).getDataString());
    }
}
