/*
 * Acts as a short-lived bridge screen that is started with a JSON request in the "req" extra and
 * at once launches the activity for action com.dorterio.cots.DorterioCOTSActivity. It forwards
 * that request together with the device serial number, this app's version name and the stored PED
 * model, then waits for the result. When the result arrives it stores the parsed JSON reply (or
 * null on a failure path) through AndroidUtils.setmResponse, finishes itself and calls notifyAll
 * on the lock object kept in AndroidUtils, waking the thread that started it. The reply is stored
 * before the notify so the woken thread reads it.
 */
package com.dorterio.vayu;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.dorterio.E355.androidaesdk.persistAppData.SharedPreferenceManager;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.PEDType;
import com.dorterio.aesdk.commonutils.Utils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class MPoCManager extends AppCompatActivity {
    private static final String logKey = "MPoCManager";
    private static final Logger LOG = LogManager.getLogger(logKey);

    Activity mContext;

    /**
     * Set to 100 just before launching; the result callback acts only when it is 100, and with any
     * other value it does nothing, not even releasing the waiter.
     */
    int mRequestCode = 0;
    /**
     * Holds the "req" extra, which is forwarded unchanged as the "Request" extra; it stays null
     * when the starting intent is missing.
     */
    String mRequest;
    /**
     * Registered while the activity is being constructed, as the result API requires before the
     * activity starts. Only a RESULT_OK result whose "success" extra parses as JSON takes the
     * early return. Cancellation, missing data or unparseable text all fall through to
     * releaseWaiter, so the waiting thread is woken with a null response.
     */
    ActivityResultLauncher<Intent> someActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (mRequestCode == 100) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        if (result != null && result.getData() != null) {
                            String result1 = result.getData().getStringExtra("success");
                            try {
                                JSONObject resJsonObj = new JSONObject(result1);
                                Log.e("tester", "onActivityResult: " + resJsonObj.toString());
                                // Stored before notifying so the caller woken in VayuHandler finds
                                // it through AndroidUtils.getmResponse.
                                AndroidUtils.setmResponse(resJsonObj);
                                finish();
                                Object objPOS = AndroidUtils.getmObjectCPOCResponse();
                                synchronized(objPOS) {
                                    objPOS.notifyAll();
                                }
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    }
                    releaseWaiter();
                }
            });

    /**
     * Failure path: it clears any earlier reply so the waiter sees null rather than a stale
     * response, then closes this screen and wakes the waiter.
     */
    private void releaseWaiter() {
        AndroidUtils.setmResponse(null);
        finish();
        Object objPOS = AndroidUtils.getmObjectCPOCResponse();
        synchronized (objPOS) {
            objPOS.notifyAll();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
           mRequest =  getIntent().getStringExtra("req");
        }
        callFromMpos();
    }

    /**
     * This method will be called from MPOS side to initiate COTS.
     */
    private void callFromMpos() {
        LOG.info("MPoCManager" + "######### Initiating Vayu application #########");
        String ecrId = Utils.getSerialNumber();
        Intent intent = new Intent("com.dorterio.cots.DorterioCOTSActivity");
        intent.putExtra("serialNumber", ecrId);
        PEDType pedType = SharedPreferenceManager.getInstance(this).getPEDType();
        LOG.info("MPoCManager" + "Ped Type is : " + (pedType != null ? pedType.getName() : null));
        PackageInfo packageInfo;
        try {
            // A NameNotFoundException is rethrown unchecked, so on that path the waiter is not
            // released here.
            packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        String versionName = packageInfo.versionName;
        LOG.info("MPoCManager" + "AESDK Version: " + versionName);
        intent.putExtra("MposVersion", versionName);

        // When no PED type is stored, MakeModel is left out entirely rather than sent as null.
        if (pedType != null) {
            intent.putExtra("MakeModel", pedType.getName());
        }
        intent.putExtra("Request", mRequest);
        try {
            mRequestCode = 100;
            someActivityResultLauncher.launch(intent);

        } catch (ActivityNotFoundException e) {
            // If no installed app handles the action, the waiter is woken with a null response so
            // that VayuHandler does not block indefinitely.
            releaseWaiter();
        }

    }

    /**
     * This method will be called from Vayu side to send response.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles request code 100 in the same way as the launcher callback, except that parse
        // failures only print the stack trace and do not release the waiter.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                LOG.info("MPoCManager" + "######### Received response from Vayu application #########");
                String result = data.getStringExtra("success");
                try {
                    JSONObject resJsonObj = new JSONObject(result);
                    AndroidUtils.setmResponse(resJsonObj);
                    finish();
                    Object objPOS = AndroidUtils.getmObjectCPOCResponse();
                    synchronized(objPOS) {
                        objPOS.notifyAll();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException exception) {
                    exception.printStackTrace();
                }
            }
        }
    }
}
