/*
 * Logs the kiosk's POS user in against the remote API and saves the returned customer id. process
 * reads the saved token and credentials from the "kiosk" preferences, sends them as an encoded
 * JSON body through Retrofit, and reports through LoginCallback once the asynchronous call
 * completes. Unsuccessful HTTP statuses and network errors are retried by calling process again
 * with a higher count. A reply that arrives but yields no usable id fails at once, without a
 * retry.
 */
package com.taldedex.kiosk.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.taldedex.kiosk.api.LunchAPI;
import com.taldedex.kiosk.api.RetrofitClient;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.model.DataModel;
import com.taldedex.kiosk.model.DoLoginRequestModel;
import com.taldedex.kiosk.model.DoLoginResponseDataModel;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DoLogin {

    Context context;
    Gson gson = new Gson();

    public DoLogin(Context context) {
        this.context = context;
    }


    /**
     * Each process call leads to exactly one of these: onSuccess with the saved id, or onFailure
     * with a message.
     */
    public interface LoginCallback {
        void onSuccess(int cust_id);

        void onFailure(String msg);
    }

    /**
     * tryCount is the attempt number, and retries continue while it is 3 or less. Starting at 0
     * allows up to five requests (counts 0 to 4); starting at 1 allows four.
     */
    public void process(int tryCount, LoginCallback callback) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("kiosk", Context.MODE_PRIVATE);

        String mobUrl = sharedPreferences.getString("mobUrl", "");
        String restLocationId = sharedPreferences.getString("restLocationId", "");
        String AppCode = sharedPreferences.getString("AppCode", "");
        String mobUrl_Id = sharedPreferences.getString("mobUrl_Id", "");
        String posUserName = sharedPreferences.getString("pOSUserName", "");
        String posUserPassword = sharedPreferences.getString("pOSUserPassword", "");
        String token = sharedPreferences.getString("token", "");

        String curDeviceId = Helper.getDeviceId(context);

        // A missing or non-numeric location id leaves 0, because the parse error is swallowed.
        int restLocationId_int = 0;
        try {
            restLocationId_int = Integer.parseInt(restLocationId);
        } catch (Exception ee) {
        }

        DoLoginRequestModel requestBody = new DoLoginRequestModel(token, new DoLoginRequestModel.DoLoginRequestData(posUserName, posUserPassword));
        String json = gson.toJson(requestBody);

        LunchAPI lAPI = RetrofitClient.getInstance("https://kiosk-api.example/").create(LunchAPI.class);
        Call<DataModel> call = lAPI.DoLogin(ConstantVariables.getBase64RequestJson(json));
        // enqueue returns at once and the result arrives later in these methods, so process never
        // reports synchronously.
        call.enqueue(new Callback<DataModel>() {
            @Override
            public void onResponse(Call<DataModel> call, Response<DataModel> response) {
                Log.d("DoLogin", "#### ------->" + call.request().url().toString() + " - responseCODE: " + response.code());

                if (!response.isSuccessful()) {
                    if (tryCount > 3) {
                        int responseCode = response.code();
                        callback.onFailure("Error Please Try Again.. responseCode: " + responseCode);
                    } else {
                        int nextCount = (tryCount + 1);

                        // A retry starts a fresh request immediately, with no delay. The wrapper
                        // forwards success unchanged but replaces any nested failure text with
                        // "Failed". The detailed status message therefore reaches the caller only
                        // when the first attempt is also the last, e.g. a call made with tryCount
                        // 4.
                        process(nextCount, new LoginCallback() {
                            @Override
                            public void onSuccess(int cust_id) {
                                callback.onSuccess(cust_id);
                            }

                            @Override
                            public void onFailure(String msg) {
                                callback.onFailure("Failed");
                            }
                        });
                    }
                    return;
                }

                // Only status exactly 200 is processed. Other 2xx codes fall to the generic
                // failure at the end without a retry.
                if (response.code() == 200) {
                    DataModel responseModel = response.body();
                    // Service status "S" is required. A null body, a null status, an empty decoded
                    // payload or malformed JSON all end in "Something went wrong".
                    if (responseModel != null && responseModel.getServiceStatus() != null && responseModel.getServiceStatus().equals("S")) {
                        String data = ConstantVariables.getStringFromEncodedBase64String(responseModel.getData());

                        if (!data.isEmpty()) {
                            DoLoginResponseDataModel dataModel = null;
                            try {
                                dataModel = gson.fromJson(data, DoLoginResponseDataModel.class);
                            } catch (Exception ioe) {
                            }

                            if (dataModel != null) {
                                Integer storedId = null;
                                // The id is saved as custId in the same "kiosk" preferences. apply
                                // updates the in-memory copy at once and writes to disk in the
                                // background. Any exception here leaves storedId null, so failure
                                // is reported instead of success.
                                try {
                                    int id = dataModel.getId();
                                    SharedPreferences sharedPreferences = context.getSharedPreferences("kiosk", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor mEditor = sharedPreferences.edit();
                                    mEditor.putInt("custId", id);
                                    mEditor.apply();
                                    storedId = id;
                                } catch (Exception ex) {
                                }
                                if (storedId != null) {
                                    callback.onSuccess(storedId);
                                    return;
                                }
                            }
                        }
                    }
                }
                callback.onFailure("Something went wrong");
            }

            @Override
            public void onFailure(Call<DataModel> call, Throwable exp) {
                Log.d("DoLogin", "#### $$$$ ---------> " + call.request().url() + " EXCEPTION: " + exp.toString());

                // Network failures follow the same retry rule. The toast appears only on the last
                // attempt, and only when the call was not cancelled.
                if (tryCount > 3) {
                    if (!call.isCanceled()) {
                        Helper.showToastKiosk(context, "Check your network connection");
                    }
                    callback.onFailure("Check your network connection");
                } else {
                    int nextCount = (tryCount + 1);

                    process(nextCount, new LoginCallback() {
                        @Override
                        public void onSuccess(int cust_id) {
                            callback.onSuccess(cust_id);
                        }

                        @Override
                        public void onFailure(String msg) {
                            callback.onFailure("Failed");
                        }
                    });
                }
                exp.printStackTrace();
            }
        });
    }

}
