/*
 * Exercises the three tabs of ProfileActivity, reached the way a user gets there: log in, open
 * Home, tap its profile card and follow the intent Home started. The profile and vehicle tabs edit
 * through dialogs. Each update is first sent under an unknown shop id to show that a refusal keeps
 * the dialog open, then under id 1, after which both the page text and the server's stored shop
 * carry the new values. The password tab checks its fields, changes the password and leads to
 * LoginActivity. Another test destroys the screen while each kind of update is still waiting for
 * its answer.
 */
package com.melvomex.merchantapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melvomex.merchantapp.activities.HomeActivity;
import com.melvomex.merchantapp.activities.LoginActivity;
import com.melvomex.merchantapp.activities.ProfileActivity;
import com.melvomex.merchantapp.activities.profile.FragmentA;
import com.melvomex.merchantapp.activities.profile.FragmentB;
import com.melvomex.merchantapp.activities.profile.FragmentC;
import com.melvomex.merchantapp.models.UserResponse;
import com.melvomex.merchantapp.network.ApiInterface;
import com.melvomex.merchantapp.network.RemoteServiceHelper;
import com.melvomex.merchantapp.sharedpref.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import shopapi.ShopApiServer;

/** The profile, vehicle and password tabs. */
public class ProfileTest extends AppTestBase {

    /**
     * Controller of the ProfileActivity that page() opened last. Each page() call replaces it, and
     * the leaving test destroys the screen through it.
     */
    private ActivityController<ProfileActivity> screen;

    /** Opens ProfileActivity from Home's profile card and shows the page of the given tab. */
    private View page(int position, Class<? extends Fragment> type) throws Exception {
        // logIn stores the session that Home and the profile screen read, including the cached
        // login response that the profile tab shows.
        logIn();
        HomeActivity home = start(HomeActivity.class, new Intent());
        click(home, R.id.profile_cardview_rel_comp);
        // The screen is built from the intent Home started, so it gets exactly the extras Home
        // passes.
        screen = Robolectric.buildActivity(ProfileActivity.class, startedIntent(home)).setup();
        ProfileActivity profile = screen.get();
        ViewPager pager = profile.findViewById(R.id.profile_viewPager);
        assertEquals("Password", pager.getAdapter().getPageTitle(2).toString());
        // Pages are fragments the pager attaches only when the main looper runs. The test
        // therefore waits until a fragment of the asked type exists before taking its view, and
        // fails with that type if none is found.
        pager.setCurrentItem(position);
        waitUntil(() -> profile.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        for (Fragment fragment : profile.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.requireView();
        }
        throw new AssertionError(type);
    }

    /**
     * Same as the base text(), but for views inside a fragment page rather than an activity.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Dialog is not a View, so the field is looked up through whichever of the two holder is.
     */
    private static void type(Object holder, int id, String text) {
        View field = holder instanceof Dialog ? ((Dialog) holder).findViewById(id) : ((View) holder).findViewById(id);
        ((EditText) field).setText(text);
    }

    /** A status-false answer (an unknown shop) keeps the dialog open; then the real update goes. */
    private void refusedThenAccepted(Dialog dialog, int updateButton) {
        // Id 9 is a shop the server doesn't know, so the update is answered with status false and
        // "Unknown shop", which is toasted while the dialog stays up. Setting the id back to 1
        // lets the second click go through. The method doesn't wait for that answer, so callers
        // wait for the dialog to close.
        PrefManager pref = new PrefManager(app);
        pref.setLoggedInUserId("9");
        dialog.findViewById(updateButton).performClick();
        waitUntil(() -> ShadowToast.showedToast("Unknown shop"));
        assertTrue(dialog.isShowing());
        pref.setLoggedInUserId("1");
        dialog.findViewById(updateButton).performClick();
    }

    @Test
    public void profileTabShowsTheCachedProfileAndUpdatesTheMinimumOrder() throws Exception {
        View page = page(0, FragmentA.class);
        assertEquals("Ravi Kumar", text(page, R.id.user_name_tv));
        assertEquals("ravi@example.com", text(page, R.id.email_tv));
        assertEquals("12 Market Road, Pune", text(page, R.id.shop_address_tv));
        assertEquals("150", text(page, R.id.min_order_tv));

        page.findViewById(R.id.edit_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A single space is rejected like an empty amount.
        type(dialog, R.id.amount_edt_txt, " ");
        dialog.findViewById(R.id.dialog_upd_btn).performClick();
        assertTrue(ShadowToast.showedToast("Please enter valid amount to update!"));

        type(dialog, R.id.amount_edt_txt, "200");
        type(dialog, R.id.delivery_est_edt_txt, "25 min");
        refusedThenAccepted(dialog, R.id.dialog_upd_btn);
        waitUntil(() -> !dialog.isShowing());
        // The page shows the new values once the dialog closes, without reopening the tab.
        assertEquals("200", text(page, R.id.min_order_tv));
        assertEquals("25 min", text(page, R.id.delivery_est_tv));
        // The server's stored shop confirms that the update reached it, not only the page.
        assertEquals("200", server.shop.get("min_order"));
    }

    @Test
    public void vehicleTabChecksColourAndLicenceThenUpdates() throws Exception {
        View page = page(1, FragmentB.class);
        page.findViewById(R.id.edit_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // One click reports both missing fields, so the checks don't stop at the first failure.
        dialog.findViewById(R.id.dialog_upda_btn).performClick();
        assertTrue(ShadowToast.showedToast("Please enter vehicle color"));
        assertTrue(ShadowToast.showedToast("Please enter license"));

        // Nothing matches the empty displayed type, so the spinner stays on its prompt.
        type(dialog, R.id.vehicle_col_edt_txt, "Red");
        type(dialog, R.id.vehicle_lic_edt_txt, "MH12AB1234");
        dialog.findViewById(R.id.dialog_upda_btn).performClick();
        assertTrue(ShadowToast.showedToast("Please select vehicle type"));
        Spinner spinner = dialog.findViewById(R.id.quantity_spinner);
        // Position 3 is the entry shown as Bike, as the page asserts after the update.
        spinner.setSelection(3);
        refusedThenAccepted(dialog, R.id.dialog_upda_btn);
        waitUntil(() -> !dialog.isShowing());
        assertEquals("Bike", text(page, R.id.vehicle_type_tv));
        assertEquals("Red", text(page, R.id.vehicle_color_tv));
        assertEquals("MH12AB1234", server.shop.get("license"));

        // Reopening preselects the spinner entry that matches the displayed type, unlike the
        // empty-type case above.
        page.findViewById(R.id.edit_btn).performClick();
        Spinner reopened = ShadowDialog.getLatestDialog().findViewById(R.id.quantity_spinner);
        assertEquals("the displayed type is selected", 3, reopened.getSelectedItemPosition());
    }

    @Test
    public void leavingWhileAnUpdateIsPendingDoesNotCrash() throws Exception {
        // Each update is sent while answerAfterLeaving holds the server's answer back and destroys
        // the screen, so its callback runs after the activity and fragment are gone. The test
        // passes if that callback doesn't crash and the server still applied the change.
        View profile = page(0, FragmentA.class);
        profile.findViewById(R.id.edit_btn).performClick();
        Dialog amount = ShadowDialog.getLatestDialog();
        type(amount, R.id.amount_edt_txt, "180");
        answerAfterLeaving(1, () -> amount.findViewById(R.id.dialog_upd_btn).performClick(),
                () -> screen.pause().stop().destroy());
        assertEquals("180", server.shop.get("min_order"));

        // page() logs in again and opens a new Home and ProfileActivity, replacing screen.
        View vehicle = page(1, FragmentB.class);
        vehicle.findViewById(R.id.edit_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.quantity_spinner)).setSelection(2);
        type(dialog, R.id.vehicle_col_edt_txt, "Blue");
        type(dialog, R.id.vehicle_lic_edt_txt, "MH12CD5678");
        answerAfterLeaving(1, () -> dialog.findViewById(R.id.dialog_upda_btn).performClick(),
                () -> screen.pause().stop().destroy());
        assertEquals("MH12CD5678", server.shop.get("license"));

        // The password change comes last because page() logs in with ShopApiServer.PASSWORD, which
        // this step replaces. A later page() call would no longer log in.
        View password = page(2, FragmentC.class);
        type(password, R.id.old_password_edt_txt, ShopApiServer.PASSWORD);
        type(password, R.id.new_password_edt_txt, "secret99");
        type(password, R.id.confirm_new_password_edt_txt, "secret99");
        answerAfterLeaving(1, () -> password.findViewById(R.id.update_btn).performClick(),
                () -> screen.pause().stop().destroy());
        assertEquals("secret99", server.shop.get("password"));
    }

    @Test
    public void passwordTabChecksItsFieldsAndTheOldPasswordThenOpensLogin() throws Exception {
        View page = page(2, FragmentC.class);
        // One click reports all three empty fields.
        page.findViewById(R.id.update_btn).performClick();
        assertTrue(ShadowToast.showedToast("Please enter old password field"));
        assertTrue(ShadowToast.showedToast("Please enter new password field"));
        assertTrue(ShadowToast.showedToast("Please enter confirm password field"));

        type(page, R.id.old_password_edt_txt, "wrong");
        type(page, R.id.new_password_edt_txt, "secret99");
        type(page, R.id.confirm_new_password_edt_txt, "secret99");
        page.findViewById(R.id.update_btn).performClick();
        // The server refuses a wrong old password, and its message is toasted.
        waitUntil(() -> ShadowToast.showedToast("Old password is incorrect"));

        type(page, R.id.old_password_edt_txt, ShopApiServer.PASSWORD);
        page.findViewById(R.id.update_btn).performClick();
        waitUntil(() -> ShadowToast.showedToast("Password updated, please log in again"));
        // Intents started earlier in the test sit ahead in the app's queue, so intents are taken
        // off until the one for LoginActivity.
        Intent login = shadowOf(app).getNextStartedActivity();
        while (!LoginActivity.class.getName().equals(login.getComponent().getClassName())) {
            login = shadowOf(app).getNextStartedActivity();
        }

        // Logging in again shows that the server now accepts the new password and refuses the old
        // one.
        Map<String, String> params = new HashMap<>();
        params.put("username", ShopApiServer.USER_NAME);
        params.put("password", "secret99");
        UserResponse next = RemoteServiceHelper.getRetrofitInstance(app).create(ApiInterface.class).userLogin(params).execute().body();
        assertTrue(next.isStatus());
        params.put("password", ShopApiServer.PASSWORD);
        assertFalse(RemoteServiceHelper.getRetrofitInstance(app).create(ApiInterface.class).userLogin(params).execute().body().isStatus());
    }
}
