/*
 * Exercises the driver screen MainActivity: its tabs of new and assigned orders, its duty switch,
 * its menu and its behaviour when left early. It also checks NotificationActivity's list and
 * clear-all. Orders and notifications load asynchronously from the local test server, so tests
 * wait for adapters before asserting. Adapters are also bound directly to check that a recycled
 * card drops every field of the earlier order. The duty switch keeps the state the server last
 * confirmed when a request fails.
 */
package com.melvomex.merchantapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.melvomex.merchantapp.activities.MainActivity;
import com.melvomex.merchantapp.activities.NotificationActivity;
import com.melvomex.merchantapp.activities.OrderCountViewActivity;
import com.melvomex.merchantapp.activities.ProfileActivity;
import com.melvomex.merchantapp.adapter.MainActivityRecyclerViewAdapter1;
import com.melvomex.merchantapp.adapter.MainActivityRecyclerViewAdapter2;
import com.melvomex.merchantapp.adapter.OrderDetailsActivity;
import com.melvomex.merchantapp.models.OrderResult;
import com.melvomex.merchantapp.network.ApiInterface;
import com.melvomex.merchantapp.network.RemoteServiceHelper;
import com.melvomex.merchantapp.utils.AppConstants;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The driver home and its notifications. */
public class MainTest extends AppTestBase {

    @Test
    public void tabsListTodaysNewAndAssignedOrdersAndRefresh() throws Exception {
        logIn();
        MainActivity main = start(MainActivity.class, new Intent());
        // The header date uses the pattern "MMM, dd" in the default locale.
        assertEquals(new SimpleDateFormat("MMM, dd").format(new Date()), text(main, R.id.date_tv));
        TabLayout tabs = main.findViewById(R.id.home_page_tabs);
        assertEquals(2, tabs.getTabCount());
        RecyclerView newOrders = main.findViewById(R.id.recycler_view1);
        RecyclerView assigned = main.findViewById(R.id.recycler_view2);
        waitUntil(() -> newOrders.getAdapter() != null && assigned.getAdapter() != null);
        assertEquals("New", ((TextView) row(newOrders, 0).findViewById(R.id.ordered_status_tv)).getText().toString());
        // The default data has two assigned orders, and tapping the first opens its details with
        // id 101.
        assertEquals(2, assigned.getAdapter().getItemCount());
        row(assigned, 0).performClick();
        Intent details = startedIntent(main);
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("101", details.getStringExtra("selectedOrderId"));

        // Marks order 101 with status "3" through the app's own ApiInterface, using a synchronous
        // execute(), and then the refresh button reloads the assigned tab, which drops to one
        // order.
        Map<String, String> pickedUp = new HashMap<>();
        pickedUp.put("order_id", "101");
        pickedUp.put("status", "3");
        RemoteServiceHelper.getRetrofitInstance(app).create(ApiInterface.class).updateOrderStatus(pickedUp).execute();
        main.findViewById(R.id.refresh_fab_icon2).performClick();
        waitUntil(() -> assigned.getAdapter().getItemCount() == 1);
    }

    @Test
    public void leavingBeforeTheOrdersArriveDoesNotCrash() throws Exception {
        logIn();
        List<ActivityController<MainActivity>> main = new ArrayList<>();
        // The first lambda builds MainActivity through a controller kept in the list, and the
        // second pauses, stops and destroys it. The test passes only if no exception escapes.
        answerAfterLeaving(2, () -> main.add(Robolectric.buildActivity(MainActivity.class, new Intent()).setup()),
                () -> main.get(0).pause().stop().destroy());
    }

    @Test
    public void aReusedCardShowsNothingOfTheEarlierOrder() throws Exception {
        logIn();
        MainActivity main = start(MainActivity.class, new Intent());
        // Gson parses two orders, and the second is an empty object, so all of its fields are
        // null.
        List<OrderResult> orders = Arrays.asList(new Gson().fromJson("[{\"id\":\"101\",\"customer_name\":\"Asha\","
                + "\"date\":\"17-12-2026\",\"order_status\":\"New\",\"order_no\":\"ORD1001\",\"paid_amount\":\"135\"},{}]",
                OrderResult[].class));
        // Both tabs' adapters are checked, and the second one's view ids end in 2.
        bindTwice(new MainActivityRecyclerViewAdapter1(main, orders), main.findViewById(R.id.recycler_view1),
                R.id.customer_name_tv, R.id.ordered_date_tv, R.id.ordered_status_tv, R.id.order_no_tv, R.id.order_price_tv);
        bindTwice(new MainActivityRecyclerViewAdapter2(main, orders), main.findViewById(R.id.recycler_view2),
                R.id.customer_name_tv2, R.id.ordered_date_tv2, R.id.ordered_status_tv2, R.id.order_no_tv2, R.id.order_price_tv2);
    }

    /** Binds one card to the full order, then, as scrolling reuses it, to the order without fields. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void bindTwice(RecyclerView.Adapter adapter, RecyclerView list, int... fields) {
        // One card of view type 0 is created and reused for both binds.
        RecyclerView.ViewHolder card = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(card, 0);
        assertEquals("Asha", ((TextView) card.itemView.findViewById(fields[0])).getText().toString());
        adapter.bindViewHolder(card, 1);
        // Every listed field must be empty after binding the blank order, which proves that
        // nothing from the first bind remains.
        for (int field : fields) {
            assertEquals("", ((TextView) card.itemView.findViewById(field)).getText().toString());
        }
    }

    @Test
    public void dutySwitchFollowsTheServerAndMenuOpensItsScreens() throws Exception {
        logIn();
        MainActivity main = start(MainActivity.class, new Intent());
        Switch duty = main.findViewById(R.id.login_logout_switch);
        // Going on duty sends duty "1", and the label changes only once the server has answered.
        duty.setChecked(true);
        waitUntil(() -> "On-Duty".contentEquals(duty.getText()));
        assertEquals("1", server.shop.get("duty"));
        duty.setChecked(false);
        waitUntil(() -> "Off-Duty".contentEquals(duty.getText()));
        // An HTTP error answer: the switch goes back to what the server last confirmed.
        answerEveryCallWith(500, "");
        duty.setChecked(true);
        waitUntil(() -> ShadowToast.showedToast(AppConstants.SERVER_ERROR));
        // After the 500 answer, both the checked state and the label return to Off-Duty.
        assertFalse(duty.isChecked());
        assertEquals("Off-Duty", duty.getText().toString());

        shadowOf(main).clickMenuItem(R.id.action_notification);
        assertEquals(NotificationActivity.class.getName(), startedIntent(main).getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.action_profile);
        assertEquals(ProfileActivity.class.getName(), startedIntent(main).getComponent().getClassName());
        // The calendar item starts OrderCountViewActivity without any range extras.
        shadowOf(main).clickMenuItem(R.id.action_calender);
        Intent calendar = startedIntent(main);
        assertEquals(OrderCountViewActivity.class.getName(), calendar.getComponent().getClassName());
        // Without a range the calendar starts on today.
        OrderCountViewActivity opened = start(OrderCountViewActivity.class, calendar);
        assertEquals(day(LocalDate.now()), text(opened, R.id.start_date_text_view));
    }

    @Test
    public void notificationsListThenClearAllClosesAndLeavesNone() throws Exception {
        logIn();
        NotificationActivity notifications = start(NotificationActivity.class, new Intent());
        RecyclerView list = notifications.findViewById(R.id.notification_recycler_view);
        waitUntil(() -> list.getAdapter() != null);
        // The default data has three notifications, and the first is titled "New order".
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("New order", ((TextView) row(list, 0).findViewById(R.id.notification_title_tv)).getText().toString());

        // The clear-all menu item clears the list and then finishes the screen.
        shadowOf(notifications).clickMenuItem(R.id.notification_icon);
        waitUntil(notifications::isFinishing);
        NotificationActivity again = start(NotificationActivity.class, new Intent());
        waitUntil(() -> ShadowToast.showedToast("No notifications"));
        // Reopening shows a toast and leaves the list without an adapter.
        assertNull(((RecyclerView) again.findViewById(R.id.notification_recycler_view)).getAdapter());
    }
}
