/*
 * Checks that a user name was typed and that a network is up, then posts the name as the username
 * form field and toasts whatever message the server returns. The click listener set in onCreate is
 * the only caller of forgotPasswordApiService, and it reaches it only after both guards pass. The
 * progress dialog opened before the request is closed in both callbacks.
 */
package com.melvomex.merchantapp.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import com.melvomex.merchantapp.R;
import com.melvomex.merchantapp.models.SimpleResponse;
import com.melvomex.merchantapp.network.ApiInterface;
import com.melvomex.merchantapp.network.RemoteServiceHelper;
import com.melvomex.merchantapp.utils.AppConstants;
import com.melvomex.merchantapp.utils.CheckConnection;
import com.melvomex.merchantapp.utils.CommonProgress;
import com.melvomex.merchantapp.utils.NetworkUtils;
import com.melvomex.merchantapp.utils.Util;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the typed user name to the API's forgot-password call and shows the server's message.
 */
public class ForgotPasswordActivity extends AppCompatActivity {

    /**
     * Kept as a field because it is read twice: once by the click listener's check and again when
     * the request map is built.
     */
    private AppCompatEditText userNameEdtTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        getSupportActionBar().setTitle("Forgot Password");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        userNameEdtTxt = findViewById(R.id.user_name_edt_txt);
        TextView submitBtn = findViewById(R.id.forgot_submit_button);
        submitBtn.setOnClickListener(v -> {
            // The text is trimmed only for this check, so a name of spaces alone counts as empty
            // and is refused.
            if (userNameEdtTxt.getText().toString().trim().length() == 0) {
                Toast.makeText(this, "Please enter user name", Toast.LENGTH_SHORT).show();
                return;
            }
            Util.hideKeyboard(v, this);
            if (!NetworkUtils.isConnected(this)) {
                CheckConnection.displayNetworkError(this);
                return;
            }
            forgotPasswordApiService();
        });
    }

    private void forgotPasswordApiService() {
        CommonProgress.showProgress(this, AppConstants.LOADING);
        Map<String, String> params = new HashMap<>();
        params.put("username", userNameEdtTxt.getText().toString());
        ApiInterface apiInterface = RemoteServiceHelper.getRetrofitInstance(this).create(ApiInterface.class);
        apiInterface.forgotPassword(params).enqueue(new Callback<SimpleResponse>() {
            @Override
            public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                CommonProgress.cancelProgress();
                // Retrofit gives a null body for a non-success HTTP status, so in that case only
                // the dialog closes and no message appears.
                if (response.body() != null) {
                    Toast.makeText(ForgotPasswordActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SimpleResponse> call, Throwable t) {
                CommonProgress.cancelProgress();
                // Reached on transport errors or a body Gson cannot parse, not on HTTP error
                // codes.
                Toast.makeText(ForgotPasswordActivity.this, AppConstants.SERVER_ERROR, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home, and finishing returns to
        // whichever screen started this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
