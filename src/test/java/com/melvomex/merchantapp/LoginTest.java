/*
 * Covers login, forgot-password, logout and exit across LoginActivity, ForgotPasswordActivity,
 * HomeActivity and MainActivity against a local ShopApiServer that accepts ShopApiServer.USER_NAME
 * and PASSWORD. A successful login stores the user id, active flag, profile and push token through
 * PrefManager, and the server receives the same token as device_id. Empty fields, wrong
 * credentials, no network and a stopped server each produce their own toast. Logout goes through a
 * confirm dialog, and exiting needs two back presses within two seconds.
 */
package com.melvomex.merchantapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.melvomex.merchantapp.activities.ForgotPasswordActivity;
import com.melvomex.merchantapp.activities.HomeActivity;
import com.melvomex.merchantapp.activities.LoginActivity;
import com.melvomex.merchantapp.activities.MainActivity;
import com.melvomex.merchantapp.sharedpref.PrefManager;
import com.melvomex.merchantapp.utils.AppConstants;
import com.melvomex.merchantapp.utils.CheckConnection;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import shopapi.ShopApiServer;

/** Log in, forgot password, log out and exit. */
public class LoginTest extends AppTestBase {

    /**
     * Starts a fresh LoginActivity on each call, so text typed in an earlier attempt cannot carry
     * over.
     */
    private LoginActivity typeAndSubmit(String user, String password) {
        LoginActivity login = start(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.user_name_edt_txt)).setText(user);
        ((EditText) login.findViewById(R.id.password_edt_txt)).setText(password);
        click(login, R.id.login_submit_button);
        return login;
    }

    @Test
    public void launcherOpensLoginFormAndRightPasswordOpensHome() {
        // The launcher intent for the package resolves to LoginActivity first, so login is the
        // entry screen.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(LoginActivity.class.getName(), found.get(0).activityInfo.name);

        LoginActivity login = typeAndSubmit(ShopApiServer.USER_NAME, ShopApiServer.PASSWORD);
        waitUntil(() -> ShadowToast.showedToast("Login successful"));
        assertEquals(HomeActivity.class.getName(), startedIntent(login).getComponent().getClassName());
        PrefManager pref = new PrefManager(app);
        assertEquals("1", pref.getLoggedInUserId());
        assertEquals("1", pref.getIsActive());
        assertEquals("Ravi Kumar", pref.getProfileObject().getProfileResult().getOwner_name());
        // The push token from the Firebase stand-in is stored and sent as device_id.
        assertFalse(pref.getDeviceTokenId().isEmpty());
        assertEquals(pref.getDeviceTokenId(), server.shop.get("device_id"));
    }

    @Test
    public void emptyFieldsWrongPasswordOfflineAndServerDownEachSayWhy() {
        // A password of a single space is rejected like an empty user name, each with its own
        // toast.
        typeAndSubmit("", " ");
        assertTrue(ShadowToast.showedToast("Please enter user name"));
        assertTrue(ShadowToast.showedToast("Please enter password"));
        assertNull("nothing is sent", ShadowDialog.getLatestDialog());

        // A first start, before any push token is stored: the request still goes out.
        LoginActivity login = start(LoginActivity.class, new Intent());
        // The token is cleared after the activity starts, so the request is built without a stored
        // token.
        new PrefManager(app).setDeviceTokenId(null);
        ((EditText) login.findViewById(R.id.user_name_edt_txt)).setText(ShopApiServer.USER_NAME);
        ((EditText) login.findViewById(R.id.password_edt_txt)).setText("wrong");
        click(login, R.id.login_submit_button);
        waitUntil(() -> ShadowToast.showedToast("Invalid user name or password"));
        assertNull(startedIntent(login));
        // A refused login stores no user id.
        assertNull(new PrefManager(app).getLoggedInUserId());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, CheckConnection stops the request before it is sent. The saved
        // network info is restored afterwards so that the next attempt goes out.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        typeAndSubmit(ShopApiServer.USER_NAME, ShopApiServer.PASSWORD);
        assertTrue(ShadowToast.showedToast(CheckConnection.NETWORK_ERROR));
        shadowOf(connectivity).setActiveNetworkInfo(online);

        // With the server stopped, the request fails and LOGGED_IN_ERROR is shown.
        server.stop();
        typeAndSubmit(ShopApiServer.USER_NAME, ShopApiServer.PASSWORD);
        waitUntil(() -> ShadowToast.showedToast(AppConstants.LOGGED_IN_ERROR));
    }

    @Test
    public void forgotPasswordSendsTheUserNameAndShowsTheServersAnswer() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login, R.id.forgot_password_txt);
        Intent opened = startedIntent(login);
        assertEquals(ForgotPasswordActivity.class.getName(), opened.getComponent().getClassName());

        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class, opened);
        EditText userName = forgot.findViewById(R.id.user_name_edt_txt);
        // An empty user name is refused locally with a toast.
        click(forgot, R.id.forgot_submit_button);
        assertTrue(ShadowToast.showedToast("Please enter user name"));

        userName.setText(ShopApiServer.USER_NAME);
        click(forgot, R.id.forgot_submit_button);
        waitUntil(() -> ShadowToast.showedToast("A password reset link has been sent to ravi@example.com"));
        // An unknown user name gets the server's own message back as a toast.
        userName.setText("nobody");
        click(forgot, R.id.forgot_submit_button);
        waitUntil(() -> ShadowToast.showedToast("No account found for nobody"));
    }

    @Test
    public void logoutDialogCancelKeepsSessionAndSubmitClearsItInHomeAndMain() throws Exception {
        // The same flow is checked on both screens, and logIn runs on each pass because the
        // previous pass's submit cleared the session.
        for (Class<? extends Activity> screen : List.of(HomeActivity.class, MainActivity.class)) {
            logIn();
            Activity activity = start(screen, new Intent());
            shadowOf(activity).clickMenuItem(R.id.action_logout);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // Cancel closes the dialog and leaves the stored user id untouched.
            dialog.findViewById(R.id.dialog_cancel_btn).performClick();
            assertFalse(dialog.isShowing());
            assertEquals("1", new PrefManager(app).getLoggedInUserId());

            shadowOf(activity).clickMenuItem(R.id.action_logout);
            ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit_btn)).performClick();
            // Submit clears both the user id and the stored profile.
            assertNull(new PrefManager(app).getLoggedInUserId());
            assertNull(new PrefManager(app).getProfileObject());
            Intent next = startedIntent(activity);
            // Reads started intents until it finds LoginActivity, since other screens may have
            // been started first.
            while (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
                next = startedIntent(activity);
            }
            assertNotNull(screen + " opens login", next);
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void secondBackWithinTwoSecondsExitsLoginHomeAndMain() throws Exception {
        logIn();
        // One login covers all three screens, including LoginActivity itself.
        for (Class<? extends Activity> screen : List.of(LoginActivity.class, HomeActivity.class, MainActivity.class)) {
            Activity activity = start(screen, new Intent());
            activity.onBackPressed();
            assertTrue(ShadowToast.showedToast("Please click BACK again to exit"));
            assertFalse(activity.isFinishing());
            // Advances the main looper past the two-second window, so the next press counts as a
            // first press again.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            activity.onBackPressed();
            assertFalse("a press after 2 s only warns again", activity.isFinishing());
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
        }
    }
}
