/*
 * Drives HomeActivity, the shop owner's per-status order counts for a date range, and
 * OrdersListActivity, which lists the orders behind one count card. The default server data has
 * twelve orders today, with 2 each pending, new, delivered and cancelled, and a price total shown
 * in the action bar. Date pickers and the submit button reload the counts, and a range whose end
 * precedes its start is rejected with a toast. A separate test checks that the shop's active
 * switch is restored from preferences without sending anything. Toggling the switch stores a
 * status only once the server confirms it.
 */
package com.melvomex.merchantapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvomex.merchantapp.activities.HomeActivity;
import com.melvomex.merchantapp.activities.OrdersListActivity;
import com.melvomex.merchantapp.adapter.OrderDetailsActivity;
import com.melvomex.merchantapp.sharedpref.PrefManager;
import com.melvomex.merchantapp.utils.AppConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Order counts of a range, shop active/inactive, orders of one status. */
public class HomeTest extends AppTestBase {

    /**
     * Waits until all_count_tv reads 12, today's total in the default data, so tests begin after
     * the first count load.
     */
    private HomeActivity openHome() {
        HomeActivity home = start(HomeActivity.class, new Intent());
        waitUntil(() -> text(home, R.id.all_count_tv).equals("12"));
        return home;
    }

    /**
     * Opens the picker behind a date field, sets the date with a zero-based month and presses OK,
     * as a user would.
     */
    private static void pick(HomeActivity home, int dateView, LocalDate date) {
        click(home, dateView);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Searches the view tree depth-first for a TextView whose text equals price, because the
     * action bar view lies outside the content view.
     */
    private static boolean priceShown(View view, String price) {
        if (view instanceof TextView && price.contentEquals(((TextView) view).getText())) return true;
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (priceShown(((ViewGroup) view).getChildAt(i), price)) return true;
        }
        return false;
    }

    @Test
    public void countsAndPriceOfTodayThenOfThePickedRange() throws Exception {
        logIn();
        HomeActivity home = openHome();
        assertEquals("2", text(home, R.id.pending_count_tv));
        assertEquals("2", text(home, R.id.new_count_tv));
        assertEquals("2", text(home, R.id.deliver_count_tv));
        assertEquals("2", text(home, R.id.cancel_count_tv));
        assertEquals(day(LocalDate.now()), text(home, R.id.from_date_text_view));
        // The price total is action_price's action view in the action bar.
        waitUntil(() -> priceShown(home.getWindow().getDecorView(), "₹ 3126"));

        // Ten weeks of orders: one every third day from 3 to 60 days back joins today's twelve.
        pick(home, R.id.from_date_text_view, LocalDate.now().minusDays(60));
        assertEquals(day(LocalDate.now().minusDays(60)), text(home, R.id.from_date_text_view));
        click(home, R.id.date_submit_btn);
        // One order every third day from 3 to 60 days back adds 20 orders, so 12 + 20 gives 32.
        waitUntil(() -> text(home, R.id.all_count_tv).equals("32"));

        // An end date one day before the start date is refused, and the counts keep their earlier
        // 32.
        pick(home, R.id.to_date_text_view, LocalDate.now().minusDays(61));
        click(home, R.id.date_submit_btn);
        waitUntil(() -> ShadowToast.showedToast("Invalid date range"));
        assertEquals("32", text(home, R.id.all_count_tv));
    }

    @Test
    public void switchRestoresWithoutSendingAndFollowsTheServer() throws Exception {
        PrefManager pref = logIn();
        // The stored status is "0" while the server holds "1", so restoring the switch must show
        // InActive without sending an update.
        pref.setActive("0");
        HomeActivity home = openHome();
        Switch activeSwitch = home.findViewById(R.id.activite_inactive_switch);
        assertEquals("InActive", activeSwitch.getText().toString());
        assertEquals("restoring sends nothing", "1", server.shop.get("active"));

        // Each toggle is sent to the server, and the label and stored status change only after the
        // answer.
        activeSwitch.setChecked(true);
        waitUntil(() -> "Active".contentEquals(activeSwitch.getText()));
        assertEquals("1", pref.getIsActive());
        activeSwitch.setChecked(false);
        waitUntil(() -> "InActive".contentEquals(activeSwitch.getText()));
        assertEquals("0", pref.getIsActive());
        assertEquals("0", server.shop.get("active"));

        // Without an answer the stored status stays as the server last said.
        server.stop();
        activeSwitch.setChecked(true);
        waitUntil(() -> ShadowToast.showedToast(AppConstants.SERVER_ERROR));
        assertEquals("0", pref.getIsActive());
        assertEquals("InActive", activeSwitch.getText().toString());
    }

    @Test
    public void cardOpensItsOrdersAndZeroCountSaysNoOrders() throws Exception {
        logIn();
        HomeActivity home = openHome();
        // The pending card passes status "3", the user id and today's date as "todate".
        click(home, R.id.pending_cardview_rel_comp);
        Intent opened = startedIntent(home);
        assertEquals(OrdersListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("3", opened.getStringExtra("status"));
        assertEquals("1", opened.getStringExtra("userId"));
        assertEquals(day(LocalDate.now()), opened.getStringExtra("todate"));

        OrdersListActivity list = start(OrdersListActivity.class, opened);
        // The list screen titles itself from the status it was given.
        assertEquals("Pending Orders", list.getSupportActionBar().getTitle().toString());
        RecyclerView orders = list.findViewById(R.id.orders_recycler_view);
        waitUntil(() -> orders.getAdapter() != null);
        assertEquals(2, orders.getAdapter().getItemCount());
        // Tapping a row opens OrderDetailsActivity with that order's id.
        row(orders, 0).performClick();
        Intent details = startedIntent(list);
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("103", details.getStringExtra("selectedOrderId"));

        // The all-orders card passes an empty status, which lists all 12 of today's orders.
        click(home, R.id.all_cardview_rel_comp);
        opened = startedIntent(home);
        assertEquals("", opened.getStringExtra("status"));
        OrdersListActivity all = start(OrdersListActivity.class, opened);
        RecyclerView allOrders = all.findViewById(R.id.orders_recycler_view);
        waitUntil(() -> allOrders.getAdapter() != null);
        assertEquals(12, allOrders.getAdapter().getItemCount());

        LocalDate tomorrow = LocalDate.now().plusDays(1);
        pick(home, R.id.from_date_text_view, tomorrow);
        pick(home, R.id.to_date_text_view, tomorrow);
        click(home, R.id.date_submit_btn);
        // A range of tomorrow only has no orders, so every count drops to 0.
        waitUntil(() -> text(home, R.id.all_count_tv).equals("0"));
        // A card with a zero count shows a toast and starts nothing.
        click(home, R.id.new_cardview_rel_comp);
        assertTrue(ShadowToast.showedToast("No Orders found"));
        assertFalse(startedIntent(home) != null);

        // The earlier intent is reused with an end date before its start, so OrdersListActivity
        // checks the range itself.
        opened.putExtra("todate", day(LocalDate.now().minusDays(1)));
        start(OrdersListActivity.class, opened);
        waitUntil(() -> ShadowToast.showedToast("Invalid date range"));
    }
}
