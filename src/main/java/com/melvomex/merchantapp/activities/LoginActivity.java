/*
 * Shows a login form, checks that both fields are filled in, and on a connected device posts the
 * username, password and a stored push-notification token to the login endpoint through Retrofit.
 * A successful reply is written to PrefManager as the user record, user id and status, and
 * HomeActivity is started. A refusal only shows the server's message. At start-up the activity
 * asks Firebase Messaging for the device token and stores it in PrefManager, where loginRequest
 * reads it back, so a login sent before that task finishes carries whatever PrefManager returns at
 * that moment. The back key needs two presses within two seconds to close the app.
 */
package com.melvomex.merchantapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import com.melvomex.merchantapp.R;
import com.melvomex.merchantapp.models.UserResponse;
import com.melvomex.merchantapp.network.ApiInterface;
import com.melvomex.merchantapp.network.RemoteServiceHelper;
import com.melvomex.merchantapp.sharedpref.PrefManager;
import com.melvomex.merchantapp.utils.AppConstants;
import com.melvomex.merchantapp.utils.CheckConnection;
import com.melvomex.merchantapp.utils.CommonProgress;
import com.melvomex.merchantapp.utils.NetworkUtils;
import com.melvomex.merchantapp.utils.Util;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    private AppCompatEditText userNameEdtTxt,passwordEdtTxt;
    private TextView loginBtn,forgotPasswordTxt;
    /**
     * Set by the first back press and cleared by a task posted two seconds later. A second press
     * while it is true exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Must run before any click, because validateFormData and loginRequest read the edit texts
        // it looks up.
        initWidgets();

        // The token request is asynchronous, so onCreate returns before the token is stored.
        callNotificationService();
    }

    //check validations on form data
    private boolean validateFormData() {
        // Both fields are always checked, with no early return, so an empty form shows two toasts,
        // one per field.
        boolean isUserName=false,isPassword=false;
        // Input is trimmed before its length is tested, so a value of "   " has length 0 and
        // counts as empty.
        if (userNameEdtTxt.getText().toString()!=null && userNameEdtTxt.getText().toString().trim().length()>0){
            isUserName = true;
        }else {
            Toast.makeText(this,"Please enter user name",Toast.LENGTH_SHORT).show();
            isUserName=false;
        }

        if (passwordEdtTxt.getText().toString()!=null && passwordEdtTxt.getText().toString().trim().length()>0){
            isPassword = true;
        }else {
            Toast.makeText(this,"Please enter password",Toast.LENGTH_SHORT).show();
            isPassword = false;
        }

        if (isUserName && isPassword)
            return true;
        else
            return false;
    }

    // Initialize Top level widgets
    private void initWidgets(){
        userNameEdtTxt=findViewById(R.id.user_name_edt_txt);
        passwordEdtTxt=findViewById(R.id.password_edt_txt);
        loginBtn=findViewById(R.id.login_submit_button);
        forgotPasswordTxt=findViewById(R.id.forgot_password_txt);



        //Login button functionality
        loginBtn.setOnClickListener(v -> {

            // Validation runs first, then the keyboard is hidden, then the connection is checked.
            // When offline, an error is shown and no request is sent.
            if(validateFormData()){
                Util.hideKeyboard(v,LoginActivity.this);
                if (!NetworkUtils.isConnected(LoginActivity.this)) {
                    CheckConnection.displayNetworkError(LoginActivity.this);
                    return;
                }
                loginAPIService();
            }

        });


        //Forgot password button functionality
        forgotPasswordTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This activity is not finished here, so back from ForgotPasswordActivity returns
                // to the form.
                Intent mainActivityIntent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(mainActivityIntent);
            }
        });

    }


    // Method use to call login service api
    private void loginAPIService() {

        // The progress dialog is shown before the enqueue and is cancelled in both callbacks.
        CommonProgress.showProgress(this, AppConstants.LOADING);
        ApiInterface apiInterface = RemoteServiceHelper.getRetrofitInstance(this).create(ApiInterface.class);
        Call<UserResponse> userResponseCall = apiInterface.userLogin(loginRequest());
        // Retrofit runs the call off the main thread and, on Android, delivers these callbacks on
        // the main thread, so views and toasts can be used in them directly.
        userResponseCall.enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                CommonProgress.cancelProgress();
                // There are three outcomes: a body with status true logs in; a body with status
                // false shows the server message; a null body, as on an HTTP error, only closes
                // the progress dialog.
                if (response.body() != null && response.body().isStatus()){
                    Toast.makeText(LoginActivity.this,response.body().getMessage(),Toast.LENGTH_SHORT).show();

                    UserResponse userResponse = response.body();
                    PrefManager prefManager = new PrefManager(LoginActivity.this);
                    // The whole response is saved first, then the id and status are saved
                    // separately from its result object.
                    prefManager.createLogin(userResponse);
                    prefManager.setLoggedInUserId(userResponse.getResult().getId());
                    prefManager.setActive(userResponse.getResult().getStatus());
                    Log.e("RespId", "id"+userResponse.getResult().getId());

                    //Success login to move home page
                    Intent mainActivityIntent = new Intent(LoginActivity.this, HomeActivity.class);
                    // LoginActivity is not finished, so it stays beneath HomeActivity in the back
                    // stack.
                    startActivity(mainActivityIntent);
                } else if(response.body()!= null && !response.body().isStatus()){
                    Toast.makeText(LoginActivity.this,response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                CommonProgress.cancelProgress();
                // Covers network errors and responses that could not be converted, with a fixed
                // message instead of the server's.
                Toast.makeText(LoginActivity.this,AppConstants.LOGGED_IN_ERROR,Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Method use to call Notification token service api
    private void callNotificationService(){
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    // A failed token task returns without storing anything, so the token
                    // PrefManager already held is kept.
                    if (!task.isSuccessful()) {
                        return;
                    }

                    // Get new FCM registration token
                    String token = task.getResult();
                    Log.e("TOKEN" , "TOKEN "+token);
                    PrefManager prefManager=new PrefManager(LoginActivity.this);
                    prefManager.setDeviceTokenId(token);

                });
    }

    // Method use to prepare data to login api
    private Map<String, String> loginRequest(){
        // Builds the form fields for userLogin from the untrimmed text, so surrounding spaces are
        // sent as typed. For example, " bob " is sent with its spaces even though validation
        // trimmed it.
        PrefManager prefManager=new PrefManager(LoginActivity.this);
        Map<String, String> params = new HashMap<>();
        params.put("username",userNameEdtTxt.getText().toString());
        params.put("password",passwordEdtTxt.getText().toString());
        params.put("device_id",prefManager.getDeviceTokenId());
        Log.e("deviceId", "Id"+prefManager.getDeviceTokenId());
        Log.e("userNameEdtTxt", "Id"+userNameEdtTxt.getText().toString());
        // The device type is always sent as the fixed string "1".
        params.put("device_type","1");
        return params;
    }

    @Override
    public void onBackPressed() {
        // Second press within the window: super handles the back press and finishAffinity closes
        // this activity and those below it in the task.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            finishAffinity();//closing the activity
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // A Handler made with no Looper uses the current thread's looper, here the main thread.
        // After 2000 ms the flag is reset, so a press three seconds later starts the cycle again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

}
