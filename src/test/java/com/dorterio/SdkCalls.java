package com.dorterio;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** The POS side of the SDK's one call, shared by the SDK tests. */
public final class SdkCalls {

    private SdkCalls() {
    }

    /** A registration of the POS with the payment host at url. */
    public static JSONObject registration(String posId, String corpId, String url) throws Exception {
        return new JSONObject().put("AESDKRegistrationRequest", new JSONObject().put("POSID", posId)
                .put("ADSDKSpecVer", "6.18.9").put("CorpID", corpId).put("Environment", "UAT").put("RegistrationFlag", "1")
                .put("PrimaryUrl", url).put("SecondaryUrl", url));
    }

    /** The SDK is called off the main thread, as the kiosk does, while the main looper runs. */
    public static JSONObject call(JSONObject request) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Future<Object> reply = Executors.newSingleThreadExecutor().submit(
                () -> DorterioSDKHandler.getInstance(context).OnAESDKProcessRequest(request.toString(), context, text -> { }));
        while (!reply.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return new JSONObject(reply.get().toString());
    }

    /** The value of one line of the SDK's stored batch for the POS with these ids. */
    public static String batchValue(JSONObject ids, String type) throws Exception {
        JSONArray items = call(new JSONObject().put("GetStoredBatchRequest", ids)).getJSONObject("GetStoredBatchResponse")
                .getJSONObject("BatchDetails").getJSONArray("LineItem");
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString("BatchType").equals(type)) {
                return items.getJSONObject(i).getString("BatchTypeValue");
            }
        }
        return null;
    }
}
