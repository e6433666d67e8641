/*
 * Shows the shop profile saved in preferences and lets the user change two of its values, the
 * minimum order and the delivery estimate, in a dialog at the bottom of the screen. onCreateView
 * fills the text views once from the stored profile object. The edit button opens popupDialog,
 * which starts its two fields from whatever those text views show at that moment. Its update
 * button validates the amount, checks connectivity, then calls updateProfileApi, which posts the
 * map from updateUserNameRequest together with the logged-in user id. The dialog is kept in a
 * field so the asynchronous callback can close it after a successful save, and the text views then
 * take the submitted strings.
 */
package com.melvomex.merchantapp.activities.profile;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.melvomex.merchantapp.R;
import com.melvomex.merchantapp.models.ProfileUpdateResponse;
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

public class FragmentA extends Fragment {

    /**
     * Passed as the parent when the dialog layout is inflated; with the attach flag false, a
     * parent only supplies layout parameters and the view is not added to it.
     */
    @Nullable
    private ViewGroup bookingViewGroup;
    /**
     * Holds the dialog most recently built by popupDialog so the network callback can dismiss it;
     * each tap on edit replaces the reference.
     */
    private AlertDialog bookingPinDialog;
    /**
     * Display fields filled from preferences; minOrderTv and deliveryEstTv also seed the edit
     * dialog and are overwritten after a successful update.
     */
    private TextView userNameTv,mobileNoTv,emailTv,minOrderTv, deliveryEstTv,captionTv,shopAddressTv;
    private TextView editBtn;
    private ImageView profileBgIv;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);

        userNameTv = rootView.findViewById(R.id.user_name_tv);
        mobileNoTv = rootView.findViewById(R.id.mobile_no_tv);
        emailTv = rootView.findViewById(R.id.email_tv);
        minOrderTv = rootView.findViewById(R.id.min_order_tv);
        deliveryEstTv = rootView.findViewById(R.id.delivery_est_tv);
        profileBgIv = rootView.findViewById(R.id.profile_bg_img);
        captionTv = rootView.findViewById(R.id.caption_tv);
        shopAddressTv = rootView.findViewById(R.id.shop_address_tv);


        // Fields are filled only when the stored profile exists, reports status true and carries a
        // result; otherwise the layout's own texts stay. Each value is checked on its own, so one
        // null field leaves just its own view unchanged.
        PrefManager pref = new PrefManager(getContext());
        if (pref.getProfileObject() != null && pref.getProfileObject().isStatus() &&
                pref.getProfileObject().getProfileResult() != null) {
            if (pref.getProfileObject().getProfileResult().getOwner_name() != null)
                userNameTv.setText(pref.getProfileObject().getProfileResult().getOwner_name());

            if (pref.getProfileObject().getProfileResult().getOwner_mobile() != null)
                mobileNoTv.setText(pref.getProfileObject().getProfileResult().getOwner_mobile());

            if (pref.getProfileObject().getProfileResult().getOwner_email() != null)
                emailTv.setText(pref.getProfileObject().getProfileResult().getOwner_email());

            if (pref.getProfileObject().getProfileResult().getMin_order() != null)
                minOrderTv.setText(pref.getProfileObject().getProfileResult().getMin_order());

            if (pref.getProfileObject().getProfileResult().getDelivery_est() != null)
                deliveryEstTv.setText(pref.getProfileObject().getProfileResult().getDelivery_est());

            if (pref.getProfileObject().getProfileResult().getCaption() != null)
                captionTv.setText(pref.getProfileObject().getProfileResult().getCaption());

            if (pref.getProfileObject().getProfileResult().getShop_address() != null)
                shopAddressTv.setText(pref.getProfileObject().getProfileResult().getShop_address());

            // Glide loads the logo asynchronously into the image view, tied to this fragment's
            // context; when the logo value is null nothing is requested.
            if (pref.getProfileObject().getProfileResult().getShop_logo() != null)
                Glide.with(getContext())
                        .load(pref.getProfileObject().getProfileResult().getShop_logo())
                        .into(profileBgIv);

        }


        editBtn = rootView.findViewById(R.id.edit_btn);
        // Each tap builds a new dialog, so its fields always start from the values currently on
        // screen.
        editBtn.setOnClickListener(view -> {
            popupDialog();
        });

        return rootView;
    }

    private void popupDialog() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View bookingDialogView = inflater.inflate(R.layout.profile_update_dialog_layout, bookingViewGroup, false);
        Button dialogCancelBtn = bookingDialogView.findViewById(R.id.dialog_can_btn);
        Button dialogUpdateBtn = bookingDialogView.findViewById(R.id.dialog_upd_btn);

        AppCompatEditText amountEdtTxt = bookingDialogView.findViewById(R.id.amount_edt_txt);
        AppCompatEditText deliveryEstTimeEdtTxt = bookingDialogView.findViewById(R.id.delivery_est_edt_txt);

        // After an earlier successful update these views hold the last submitted strings, so the
        // dialog reopens with them.
        if (minOrderTv.getText().toString() != null)
            amountEdtTxt.setText(minOrderTv.getText().toString());

        if (deliveryEstTv.getText().toString() != null)
            deliveryEstTimeEdtTxt.setText(deliveryEstTv.getText().toString());

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.bottomPopupDialog);
        builder.setView(bookingDialogView);

        bookingPinDialog = builder.create();
        // A touch outside does not close the dialog, so a stray tap cannot discard typed values;
        // the cancel button closes it without sending.
        bookingPinDialog.setCanceledOnTouchOutside(false);
        // getWindow is read after create(), when the dialog's window exists; BOTTOM gravity
        // anchors it to the lower edge of the screen.
        bookingPinDialog.getWindow().setGravity(Gravity.BOTTOM);
        bookingPinDialog.show();

        dialogCancelBtn.setOnClickListener(v -> {
            bookingPinDialog.dismiss();
        });


        dialogUpdateBtn.setOnClickListener(v -> {
            // Only the amount is validated, so the delivery estimate may go out empty. The form
            // check comes before the connectivity check, so a form error is reported even offline.
            if (validateFormData(amountEdtTxt.getText().toString())) {
                Util.hideKeyboard(v, getContext());
                if (!NetworkUtils.isConnected(getContext())) {
                    CheckConnection.displayNetworkError(getContext());
                    return;
                }
                // Both strings are read at tap time and captured by the callback, which shows
                // exactly these values on success.
                String amountStr = amountEdtTxt.getText().toString();
                String deliveryEstTimeStr = deliveryEstTimeEdtTxt.getText().toString();
                updateProfileApi(amountStr,deliveryEstTimeStr);
            }
        });
    }

    /**
     * The text views change only when the body has status true, so the screen shows values the
     * server accepted. With status false the dialog stays open for correction. A null body, such
     * as a non-2xx Retrofit response, shows the server error. Once the screen has been left, the
     * answer only closes the progress dialog.
     */
    private void updateProfileApi(String amountStr,String deliveryEstTimeStr) {
        CommonProgress.showProgress(getContext(), AppConstants.LOADING);
        ApiInterface apiInterface = RemoteServiceHelper.getRetrofitInstance(getContext()).create(ApiInterface.class);
        apiInterface.updateUserNameAndVehicleDetails(updateUserNameRequest(amountStr,deliveryEstTimeStr))
                .enqueue(new Callback<ProfileUpdateResponse>() {
                    @Override
                    public void onResponse(Call<ProfileUpdateResponse> call, Response<ProfileUpdateResponse> response) {
                        CommonProgress.cancelProgress();
                        // A null context means the fragment is detached, so the toast and view
                        // updates below are skipped.
                        if (getContext() == null) return;
                        if (response.body() != null && response.body().isStatus()) {
                            Toast.makeText(getContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            // The try keeps an exception while setting views or dismissing the
                            // dialog from escaping the Retrofit callback.
                            try {
                                minOrderTv.setText(amountStr);
                                deliveryEstTv.setText(deliveryEstTimeStr);
                                bookingPinDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (response.body() != null && !response.body().isStatus())
                            Toast.makeText(getContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(getContext(), AppConstants.SERVER_ERROR, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(Call<ProfileUpdateResponse> call, Throwable t) {
                        CommonProgress.cancelProgress();
                        if (getContext() == null) return;
                        Toast.makeText(getContext(), AppConstants.SERVER_ERROR, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Builds the form body: the stored user id plus the two typed values under min_order and
     * delivery_est. Values are sent untrimmed, so an amount typed as " 50 " goes out with its
     * spaces even though validation trims.
     */
    @NonNull
    private Map<String, String> updateUserNameRequest(String minOrderStr,String deliveryEstTimeStr) {
        Map<String, String> params = new HashMap<>();
        PrefManager prefManager = new PrefManager(getContext());
        params.put("user_id", prefManager.getLoggedInUserId());
        params.put("min_order", minOrderStr);
        params.put("delivery_est", deliveryEstTimeStr);
        return params;
    }

    /**
     * Accepts any amount with at least one non-space character; blank or all-space input shows a
     * toast and returns false. No numeric check is made, so "abc" passes and is sent.
     */
    private boolean validateFormData(String minAmountStr) {
        boolean isMinAmount = false;

        if (minAmountStr != null && minAmountStr.trim().length() > 0)
            isMinAmount = true;
        else
            Toast.makeText(getContext(), "Please enter valid amount to update!", Toast.LENGTH_SHORT).show();


        if (isMinAmount)
            return true;
        else
            return false;
    }
}
