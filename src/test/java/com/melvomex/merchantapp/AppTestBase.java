package com.melvomex.merchantapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvomex.merchantapp.models.UserResponse;
import com.melvomex.merchantapp.network.ApiInterface;
import com.melvomex.merchantapp.network.RemoteServiceHelper;
import com.melvomex.merchantapp.sharedpref.PrefManager;
import com.melvomex.merchantapp.utils.CommonProgress;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import shopapi.ShopApiServer;

/** Runs each test against a fresh API replacement on the address that api_base_url names. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ShopApiServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = ShopApiServer.start(8765);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
        try {
            CommonProgress.cancelProgress();
        } catch (RuntimeException ignored) {
        }
    }

    /** Idles the main looper until done holds: the app's callbacks arrive from OkHttp's threads. */
    protected static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in through the API and stores the session as LoginActivity does. */
    protected PrefManager logIn() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("username", ShopApiServer.USER_NAME);
        params.put("password", ShopApiServer.PASSWORD);
        UserResponse response = RemoteServiceHelper.getRetrofitInstance(app).create(ApiInterface.class)
                .userLogin(params).execute().body();
        PrefManager pref = new PrefManager(app);
        pref.createLogin(response);
        pref.setLoggedInUserId(response.getResult().getId());
        pref.setActive(response.getResult().getStatus());
        return pref;
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** Lays the list out so that its rows exist, and gives the row at position. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String day(LocalDate date) {
        return date.format(DateTimeFormatter.ofPattern("d-M-yyyy"));
    }

    protected static Intent startedIntent(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
