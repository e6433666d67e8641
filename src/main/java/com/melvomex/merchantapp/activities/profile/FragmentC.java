/*
 * Changes the account password from a three-field form. The update button runs validateFormData,
 * which only checks that each field has non-space text, then the connectivity check, then
 * updatePasswordApi, which posts the map from updatePasswordRequest with the stored user id. A
 * status true reply opens LoginActivity; a status false reply shows the server's message and
 * leaves the typed values in place. Whether the new and confirm values match is not checked here;
 * both are sent as typed.
 */
package com.melvomex.merchantapp.activities.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.melvomex.merchantapp.R;
import com.melvomex.merchantapp.activities.LoginActivity;
import com.melvomex.merchantapp.models.PasswordUpdateResponse;
import com.melvomex.merchantapp.network.ApiInterface;
import com.melvomex.merchantapp.network.RemoteServiceHelper;
import com.melvomex.merchantapp.sharedpref.PrefManager;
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

public class FragmentC extends Fragment {

    private AppCompatEditText oldPasswordEdtTxt, newPasswordEdtTxt, confirmPasswordEdtTxt;
    private TextView updatePasswordBtn;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_password, container, false);
        // initializing code starts from here
        oldPasswordEdtTxt = rootView.findViewById(R.id.old_password_edt_txt);
        newPasswordEdtTxt = rootView.findViewById(R.id.new_password_edt_txt);
        confirmPasswordEdtTxt = rootView.findViewById(R.id.confirm_new_password_edt_txt);
        // The update control is a TextView with a click listener, not a Button.
        updatePasswordBtn = rootView.findViewById(R.id.update_btn);
        updatePasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Form errors are reported before connectivity is tested, so an empty field is
                // flagged even offline.
                if (validateFormData()) {
                    Util.hideKeyboard(view, getContext());
                    if (!NetworkUtils.isConnected(getContext())) {
                        CheckConnection.displayNetworkError(getContext());
                        return;
                    }
                    updatePasswordApi();
                }
            }
        });


        return rootView;
    }

    /**
     * A progress dialog is shown until either callback fires, and both callbacks close it first.
     * Once the screen has been left, that is all they do.
     */
    private void updatePasswordApi() {
        CommonProgress.showProgress(getContext(), AppConstants.LOADING);
        ApiInterface apiInterface = RemoteServiceHelper.getRetrofitInstance(getContext()).create(ApiInterface.class);
        apiInterface.updatePassword(updatePasswordRequest()).enqueue(new Callback<PasswordUpdateResponse>() {
            @Override
            public void onResponse(Call<PasswordUpdateResponse> call, Response<PasswordUpdateResponse> response) {
                CommonProgress.cancelProgress();
                if (getContext() == null) return;
                // Only a body with status true counts as success; a null body, as with a non-2xx
                // response, falls through to the generic server error.
                if (response.body() != null && response.body().isStatus()) {
                    Toast.makeText(getContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    Intent mainActivityIntent = new Intent(getContext(), LoginActivity.class);
                    // CLEAR_TOP finishes any activities above an existing LoginActivity in this
                    // task and brings it forward; if there is none, a new one is started.
                    mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mainActivityIntent);
                } else if (response.body() != null && !response.body().isStatus())
                    Toast.makeText(getContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getContext(), AppConstants.SERVER_ERROR, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<PasswordUpdateResponse> call, Throwable t) {
                CommonProgress.cancelProgress();
                if (getContext() == null) return;
                Toast.makeText(getContext(), AppConstants.SERVER_ERROR, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Passwords are sent untrimmed, so leading or trailing spaces stay part of the value even
     * though validation trims before its length check.
     */
    @NonNull
    private Map<String, String> updatePasswordRequest() {
        Map<String, String> params = new HashMap<>();
        PrefManager prefManager = new PrefManager(getContext());
        params.put("user_id", prefManager.getLoggedInUserId());
        params.put("old_password", oldPasswordEdtTxt.getText().toString());
        params.put("new_password", newPasswordEdtTxt.getText().toString());
        params.put("confirm_password", confirmPasswordEdtTxt.getText().toString());
        return params;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Checks all three fields without stopping early, so a toast is queued for each blank one;
     * with only the old password filled, two toasts show and false is returned.
     */
    private boolean validateFormData() {
        boolean isOldPassword = false;
        boolean isNewPassword = false;
        boolean isConfirmNewPassword = false;

        if (oldPasswordEdtTxt.getText().toString() != null &&
                oldPasswordEdtTxt.getText().toString().trim().length() > 0)
            isOldPassword = true;
        else
            Toast.makeText(getContext(), "Please enter old password field", Toast.LENGTH_SHORT).show();
        if (newPasswordEdtTxt.getText().toString() != null &&
                newPasswordEdtTxt.getText().toString().trim().length() > 0)
            isNewPassword = true;
        else
            Toast.makeText(getContext(), "Please enter new password field", Toast.LENGTH_SHORT).show();

        if (confirmPasswordEdtTxt.getText().toString() != null &&
                confirmPasswordEdtTxt.getText().toString().trim().length() > 0)
            isConfirmNewPassword = true;
        else
            Toast.makeText(getContext(), "Please enter confirm password field", Toast.LENGTH_SHORT).show();
        if (isOldPassword && isNewPassword && isConfirmNewPassword)
            return true;
        else
            return false;
    }
}
