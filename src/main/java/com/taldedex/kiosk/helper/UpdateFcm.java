/*
 * Registers this kiosk's push messaging token with the backend. process builds a request from the
 * stored restaurant location id, the device id and the token, and turns it into JSON with Gson. It
 * passes the JSON through ConstantVariables.getBase64RequestJson and sends it asynchronously
 * through Retrofit. The result arrives in the callback: on service status S the token and the
 * current local date-time are stored in the kiosk SharedPreferences file. HTTP errors and network
 * failures show a toast on the kiosk instead.
 */
package com.taldedex.kiosk.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.taldedex.kiosk.api.LunchAPI;
import com.taldedex.kiosk.api.RetrofitClient;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.model.DataModel;
import com.taldedex.kiosk.model.FcmRequestModel;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateFcm {

    Context context;

    Gson gson = new Gson();

    /**
     * Kept until the callback runs, so the saved fcmToken is exactly the one that was sent.
     */
    String tempFcmToken = "";

    public UpdateFcm(String fcmToken, Context con) {
        tempFcmToken = fcmToken;
        this.context = con;
    }

    public void process() {
        SharedPreferences storage = context.getSharedPreferences("kiosk", Context.MODE_PRIVATE);

        String MobUrl = storage.getString("mobUrl", "");
        String restLocationId = storage.getString("restLocationId", "");
        String AppCode = storage.getString("AppCode", "");
        String mobUrlId = storage.getString("mobUrl_Id", "");
        String pOSUserName = storage.getString("pOSUserName", "");
        String pOSUserPassword = storage.getString("pOSUserPassword", "");

        String token = storage.getString("token", "");

        String kioskCode = Helper.getDeviceId(context);

        int restId = 0;

        // A missing or non-numeric restLocationId leaves restId at 0; for example, the empty
        // default fails parseInt and is sent as 0.
        try {
            restId = Integer.parseInt(restLocationId.toString());
        } catch (Exception ex) {
        }

        FcmRequestModel fcmRequestModel = new FcmRequestModel("YOUR_APP_ID",
                new FcmRequestModel.Data(restId, kioskCode, new FcmRequestModel.Data.IPOSData(tempFcmToken)));
        // Plain Gson JSON at this point; the wrapping for transport happens in the call below.
        String encryptedRequestString = gson.toJson(fcmRequestModel);

        Log.d("tempFcmToken", "FCM: token received");

        LunchAPI api = RetrofitClient.getInstance("https://kiosk-api.example/").create(LunchAPI.class);
        // enqueue returns at once, so code running after process cannot assume the token has been
        // saved yet.
        api.iSaveKISOKFCMToken(ConstantVariables.getBase64RequestJson(encryptedRequestString)).enqueue(new Callback<DataModel>() {
            @Override
            public void onResponse(Call<DataModel> call, Response<DataModel> response) {
                Log.d("iSavePOSFCMToken", "#### ------->" + call.request().url().toString() + " - responseCODE: " + response.code());

                if (response.isSuccessful()) {

                    int responseCode = response.code();
                    String dynamicMessage = "";
                    // Successful responses other than 200, such as 204, store nothing.
                    if (responseCode == 200) {

                        DataModel dataModel = response.body();
                        if (dataModel != null) {

                            if (dataModel.getMessage() != null)
                                dynamicMessage = dataModel.getMessage();

                            // Only status S counts as saved. Any other status, or a null body,
                            // leaves the previous fcmToken and fcmRefreshDate in place.
                            if (dataModel.getServiceStatus() != null && dataModel.getServiceStatus().equals("S")) {
                                SharedPreferences storage = context.getSharedPreferences("kiosk", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = storage.edit();
                                editor.putString("fcmRefreshDate", ConstantVariables.getCurrentDateTimeLocalDevice());
                                editor.putString("fcmToken", tempFcmToken);
                                editor.apply();
                            }
                        }

                    }

                    if (!dynamicMessage.isEmpty()) {
                    }
                } else {
                    int responseCode = response.code();
                    Helper.showToastKiosk(context, "Error Please Try Again.. responseCode: " + responseCode);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.d("iSavePOSFCMToken", "#### $$$$ ---------> " + call.request().url() + " EXCEPTION: " + t.toString());
                // A cancelled call fails silently; only other failures show the network toast.
                if (!call.isCanceled()) {
                    Helper.showToastKiosk(context, "Check your network connection");
                }
            }
        });
    }
}
