/*
 * Shows vehicle details and lets the user edit type, colour, description and licence in a bottom
 * dialog, then posts them to the server. onCreateView only binds the display views and the edit
 * button; popupDialog builds the dialog, copies the shown values into its edit fields and calls
 * popupSpinnerInit to fill the type spinner and select the current type. The dialog's edit fields,
 * spinner and selectedSpinnerText are kept as fields because validateFormData, updateUserRequest
 * and the network callback all read them after popupDialog returns. On a status true reply the
 * display views are set from those fields and the dialog closes.
 */
package com.melvomex.merchantapp.activities.profile;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentB extends Fragment {
    @Nullable
    private ViewGroup bookingViewGroup;
    /**
     * Latest dialog from popupDialog, kept so the response callback can dismiss it.
     */
    private AlertDialog bookingPinDialog;
    private TextView editBtn;
    /**
     * Display views; their current text seeds the dialog, and vehicleTypeTv also decides which
     * spinner entry is selected when it opens.
     */
    private TextView vehicleTypeTv, vehicleColorTv, descriptionTv, licenseTv;
    /**
     * Rebound on every popupDialog call, so they always point at the widgets of the newest dialog.
     */
    private AppCompatEditText vehicleColorEdtTxt, descriptionEdtTxt, licenseEdtTxt;
    private Spinner dialogSpinner;

    /**
     * Text of the spinner's selected item, written by its listener. It holds the prompt string
     * while position 0 is selected, and is null until the listener first fires.
     */
    private String selectedSpinnerText;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_vehicle, container, false);

        vehicleTypeTv = rootView.findViewById(R.id.vehicle_type_tv);
        vehicleColorTv = rootView.findViewById(R.id.vehicle_color_tv);
        descriptionTv = rootView.findViewById(R.id.description_tv);
        licenseTv = rootView.findViewById(R.id.license_tv);

        editBtn = rootView.findViewById(R.id.edit_btn);
        editBtn.setOnClickListener(view -> {
            popupDialog();
        });

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void popupDialog() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The parent only lends layout parameters here because the attach flag is false.
        View bookingDialView = inflater.inflate(R.layout.vehicle_update_dialog_layout, bookingViewGroup, false);
        Button dialogCancelBtn = bookingDialView.findViewById(R.id.dialog_canc_btn);
        Button dialogUpdateBtn = bookingDialView.findViewById(R.id.dialog_upda_btn);
        vehicleColorEdtTxt = bookingDialView.findViewById(R.id.vehicle_col_edt_txt);
        descriptionEdtTxt = bookingDialView.findViewById(R.id.vehicle_desc_edt_txt);
        licenseEdtTxt = bookingDialView.findViewById(R.id.vehicle_lic_edt_txt);
        dialogSpinner = bookingDialView.findViewById(R.id.quantity_spinner);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.bottomPopupDialog);
        builder.setView(bookingDialView);

        bookingPinDialog = builder.create();
        // Outside touches are ignored so typed values are not lost by a stray tap; the cancel
        // button closes without sending.
        bookingPinDialog.setCanceledOnTouchOutside(false);
        bookingPinDialog.getWindow().setGravity(Gravity.BOTTOM);
        bookingPinDialog.show();

        // Fields are copied after show(); the try keeps a failure here from stopping the rest of
        // setup, so the buttons and spinner are still wired.
        try {
            vehicleColorEdtTxt.setText(vehicleColorTv.getText().toString());
            descriptionEdtTxt.setText(descriptionTv.getText().toString());
            licenseEdtTxt.setText(licenseTv.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialogCancelBtn.setOnClickListener(v -> {
            bookingPinDialog.dismiss();
        });


        // Colour, licence and a vehicle type are required, so description may be sent empty.
        dialogUpdateBtn.setOnClickListener(v -> {
            // The whole form is checked before connectivity, so field errors show even when
            // offline.
            if (validateFormData()) {
                Util.hideKeyboard(v, getContext());
                // Check network connection
                if (!NetworkUtils.isConnected(getContext())) {
                    CheckConnection.displayNetworkError(getContext());
                    return;
                }
                // Pass params to server
                updateUserDataApi();
            }
        });

        // Runs last so the spinner is filled after the dialog is up, reading vehicleTypeTv to
        // choose the starting entry.
        popupSpinnerInit();
    }

    /**
     * The displayed values are copied from the dialog fields only on a status true body. A status
     * false body leaves the dialog open, and a null body shows the server error. Once the screen
     * has been left, the answer only closes the progress dialog.
     */
    private void updateUserDataApi() {
        CommonProgress.showProgress(getContext(), AppConstants.LOADING);
        ApiInterface apiInterface = RemoteServiceHelper.getRetrofitInstance(getContext()).create(ApiInterface.class);
        apiInterface.updateUserNameAndVehicleDetails(updateUserRequest()).enqueue(new Callback<ProfileUpdateResponse>() {
            @Override
            public void onResponse(Call<ProfileUpdateResponse> call, Response<ProfileUpdateResponse> resp) {
                CommonProgress.cancelProgress();
                if (getContext() == null) return;
                if (resp.body() != null && resp.body().isStatus()) {
                    Toast.makeText(getContext(), resp.body().getMessage(), Toast.LENGTH_SHORT).show();
                    try {
                        vehicleColorTv.setText(vehicleColorEdtTxt.getText().toString());
                        descriptionTv.setText(descriptionEdtTxt.getText().toString());
                        licenseTv.setText(licenseEdtTxt.getText().toString());
                        // Storing the spinner text here means the next popupSpinnerInit matches it
                        // and opens on the same type.
                        vehicleTypeTv.setText(selectedSpinnerText);
                        bookingPinDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (resp.body() != null && !resp.body().isStatus())
                    Toast.makeText(getContext(), resp.body().getMessage(), Toast.LENGTH_SHORT).show();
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
     * Reads the live dialog widgets, so it only works after popupDialog has bound them. Values are
     * sent untrimmed, and vehicle_type carries the item text, for example "Car", not its index.
     */
    @NonNull
    private Map<String, String> updateUserRequest() {
        Map<String, String> params = new HashMap<>();
        PrefManager prefManager = new PrefManager(getContext());
        params.put("user_id", prefManager.getLoggedInUserId());
        params.put("vehicle_type", selectedSpinnerText);
        params.put("color", vehicleColorEdtTxt.getText().toString());
        params.put("description", descriptionEdtTxt.getText().toString());
        params.put("license", licenseEdtTxt.getText().toString());
        return params;
    }

    /**
     * Every field is checked without stopping at the first failure, so a toast is queued for each
     * one missing. The spinner's position-0 prompt is no vehicle type.
     */
    private boolean validateFormData() {
        // Each check runs even after an earlier one fails, so with colour and licence both blank
        // two toasts are shown and false is returned.
        boolean isColor = false;
        boolean islicense = false;
        boolean isVehicleType = false;

        if (vehicleColorEdtTxt.getText().toString() != null &&
                vehicleColorEdtTxt.getText().toString().trim().length() > 0)
            isColor = true;
        else
            Toast.makeText(getContext(), "Please enter vehicle color", Toast.LENGTH_SHORT).show();

        if (licenseEdtTxt.getText().toString() != null &&
                licenseEdtTxt.getText().toString().trim().length() > 0)
            islicense = true;
        else
            Toast.makeText(getContext(), "Please enter license", Toast.LENGTH_SHORT).show();

        // Index 0 is the prompt entry, so only positions 1 to 6 count as a chosen type.
        if (dialogSpinner.getSelectedItemPosition() > 0)
            isVehicleType = true;
        else
            Toast.makeText(getContext(), "Please select vehicle type", Toast.LENGTH_SHORT).show();

        if (isColor && islicense && isVehicleType)
            return true;
        else
            return false;
    }

    /**
     * Builds the type list, a prompt at index 0 followed by six types, wires the selection
     * listener, then selects the entry matching the shown type.
     */
    private void popupSpinnerInit() {
        List<String> vehicleModesList = new ArrayList<>();
        vehicleModesList.add("Select Vehicle Type");
        vehicleModesList.add("Truck");
        vehicleModesList.add("Car");
        vehicleModesList.add("Bike");
        vehicleModesList.add("Bicycle");
        vehicleModesList.add("Scooter");
        vehicleModesList.add("Walk");

        // Position 0 is disabled so the prompt cannot be picked from the drop-down, and it is
        // drawn grey to set it apart from the black real entries.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, vehicleModesList) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0)
                    return false;
                else
                    return true;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // The base view for this layout is a TextView, which makes the cast hold; recycled
                // views get their colour reset on every call, so a grey prompt colour never
                // carries over to another row.
                View view = super.getDropDownView(position, convertView, parent);
                TextView textview = (TextView) view;
                if (position == 0)
                    textview.setTextColor(Color.GRAY);
                else
                    textview.setTextColor(Color.BLACK);
                // setTextSize with a plain float uses scaled pixels, so 16 follows the system font
                // scale.
                textview.setTextSize(16);
                return view;
            }
        };

        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);

        // Set before the adapter, so the selection the spinner reports after the adapter and
        // setSelection is caught and stored.
        dialogSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedSpinnerText = (String) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        dialogSpinner.setAdapter(spinnerArrayAdapter);
        // Compares ignoring case with the shown type; a shown "car" selects index 2. With no match
        // the spinner stays on the prompt, so the user must choose a type before validation
        // passes.
        for (int i = 0; i < vehicleModesList.size(); i++) {
            if (vehicleModesList.get(i).equalsIgnoreCase(vehicleTypeTv.getText().toString()))
                dialogSpinner.setSelection(i);
        }
    }

}
