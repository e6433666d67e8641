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
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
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
    private HttpServer fixedAnswer;

    @Before
    public void startServer() throws Exception {
        server = ShopApiServer.start(8765);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
        if (fixedAnswer != null) fixedAnswer.stop(0);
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

    /** Stops the replacement and answers every call with this HTTP status and JSON body instead. */
    protected void answerEveryCallWith(int code, String json) throws IOException {
        server.stop();
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        fixedAnswer = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        fixedAnswer.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        fixedAnswer.start();
    }

    /**
     * Holds the server's answers back while ask sends its calls and leave closes the screen, then
     * lets the answers go and idles the main looper until every call's callback has run.
     */
    protected void answerAfterLeaving(int calls, Runnable ask, Runnable leave) {
        waitUntil(() -> runningCalls() == 0);
        synchronized (server) {
            ask.run();
            waitUntil(() -> runningCalls() == calls);
            leave.run();
        }
        waitUntil(() -> runningCalls() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** OkHttp names the thread of a running call after its URL, and gives the name back when it ends. */
    private static long runningCalls() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("OkHttp http")).count();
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
