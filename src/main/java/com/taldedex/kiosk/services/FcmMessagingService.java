/*
 * Turns incoming push messages into in-app broadcasts. Firebase calls onMessageReceived, which
 * takes "alertType" and "message" from the data payload and hands them to the static overload.
 * IMService's chat listener calls that same overload for messages from its XMPP server. The
 * overload parses the message into a MessageModel to build an image key (a table prefix plus an
 * ID, with item IDs mapped to POS IDs through getItemSaveID and the global menu), logs the
 * notification and broadcasts a Bundle to the app. onNewToken passes a refreshed token to
 * UpdateFcm.
 */
package com.taldedex.kiosk.services;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.helper.UpdateFcm;
import com.taldedex.kiosk.model.MenuModel;
import com.taldedex.kiosk.model.MessageModel;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

public class FcmMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Alert codes are strings taken from the alertType field and passed through unchanged in the
     * broadcast; nothing in this class compares against them.
     */
    public static final String ALERT_TYPE_ONLY_COLOR_CHANGE = "1";
    public static final String ALERT_TYPE_ONLY_FONT_CHANGE = "2";
    public static final String ALERT_TYPE_ONLY_IMAGE_CHANGE = "3";
    public static final String ALERT_TYPE_COLOR_AND_FONT_CHANGE = "4";
    public static final String ALERT_TYPE_COLOR_AND_IMAGE_CHANGE = "5";
    public static final String ALERT_TYPE_FONT_AND_IMAGE_CHANGE = "6";
    public static final String ALERT_TYPE_COLOR_FONT_AND_IMAGE_CHANGE = "7";
    public static final String ALERT_TYPE_CATEGORY_IMAGE_CHANGE = "8";
    public static final String ALERT_TYPE_ITEM_IMAGE_CHANGE = "9";
    public static final String ALERT_TYPE_ADDON_OPTION_IMAGE_CHANGE = "10";
    public static final String ALERT_TYPE_MENU_UPDATE = "11";
    public static final String ALERT_TYPE_VOICE_CHANGE = "12";
    public static final String ALERT_TYPE_RESTART_APP = "13";

    public static final String ALERT_TYPE_SYNC_ALL = "101";
    public static final String ALERT_TYPE_NEW_UPDATE_AVAILABLE = "102";
    public static final String ALERT_TYPE_LOCATION_UPDATE = "100";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // This block only logs. Dispatch depends only on the data payload's alertType, so a
        // notification without that key is not broadcast.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            Log.d(TAG, "Message Notification alertType: " + remoteMessage.getData().get("alertType"));
        }

        if (remoteMessage.getData().get("alertType") != null) {
            String alertType = remoteMessage.getData().get("alertType");
            String message = remoteMessage.getData().get("message");
            Log.d(TAG, "Alert Type: " + alertType);
            Log.d(TAG, "message: " + message);
            onMessageReceived(alertType, message, getApplicationContext(), "FCM");
        }
    }

    /**
     * Static so the XMPP path in IMService can reuse it without a service instance; from names the
     * source in the log and in the broadcast.
     */
    public static void onMessageReceived(String alertType, String message, Context context, String from) {
        String alertedID = "";
        String alertedURL = "";

        // Any failure in this block, such as a null type or a missing global menu inside
        // getItemSaveID, is swallowed and leaves both the key and the URL empty, so the broadcast
        // still goes out.
        if (message != null) {
            try {
                Gson gson = new Gson();
                MessageModel messageModel = gson.fromJson(message, MessageModel.class);
                if (messageModel != null) {
                    String modelID = messageModel.getID();
                    String alertTableName = "";

                    // An item whose menu ID 42 has POS ID "A7" gives "Item_A7", and an addon
                    // option with ID 5 gives "Addon_5". Any other type leaves the prefix empty, so
                    // the key is the bare ID.
                    if (messageModel.getType().equalsIgnoreCase("item")) {
                        modelID = getItemSaveID(modelID);
                        alertTableName = "Item_";
                    } else if (messageModel.getType().equalsIgnoreCase("addonoption")) {
                        alertTableName = "Addon_";
                    } else if (messageModel.getType().equalsIgnoreCase("category")) {
                        alertTableName = "Category_";
                    }

                    alertedURL = messageModel.getURL();
                    alertedID = alertTableName + modelID;
                }
            } catch (Exception ignored) {
            }
        } else {
            // A null message becomes "" so the log line below shows an empty message instead of
            // "null".
            message = "";
        }

        Helper.writeToLog("########## NOTIFICATION from: " + from + " , Alert:" + alertType + " , Msg:" + message);
        // A null alertType would throw here; both shown callers pass a non-null value. An empty
        // type is logged but not broadcast.
        if (!alertType.isEmpty()) {
            Bundle data = new Bundle();
            // The action value tells receivers that this Bundle carries a notification alert; the
            // image key and URL are empty strings when the message could not be parsed.
            data.putInt("action", ConstantVariables.MSG_ON_NOTIFICATION_ALERT_TYPE);
            data.putString("alertType", alertType);
            data.putString("imageName", alertedID);
            data.putString("imageUrl", alertedURL);
            data.putString("from", from);

            ConstantVariables.broadcastMessage(data, context.getApplicationContext());
        }
    }

    /**
     * Scans the global menu's categories in order and returns the POS item ID of the item whose
     * ID, as text, equals alertedID. With no match, or with a blank POS ID, the input comes back
     * unchanged. The inner loop runs to the end of the matching category, so a later duplicate in
     * that category with a POS ID wins. The outer loop stops after that category.
     */
    public static String getItemSaveID(String alertedID) {
        String saveID = alertedID;
        for (int i = 0; i < ConstantVariables.menuModelG.getCatList().size(); i++) {
            MenuModel.CatList catList = ConstantVariables.menuModelG.getCatList().get(i);
            if (catList != null) {
                boolean isItemFound = false;
                for (int j = 0; j < catList.getItemList().size(); j++) {
                    MenuModel.CatList.ItemList itemList = catList.getItemList().get(j);
                    if (itemList != null) {
                        // Concatenating with "" turns the ID into text so it can be compared with
                        // the string from the message.
                        String dbID = itemList.getId() + "";
                        if (dbID.equals(alertedID)) {
                            String posItemID = "";
                            if (itemList.getPOSItemId() != null && !itemList.getPOSItemId().isEmpty()) {
                                posItemID = itemList.getPOSItemId();
                            }

                            if (!posItemID.isEmpty()) {
                                saveID = posItemID;
                            }
                            isItemFound = true;
                        }
                    }
                }

                if (isItemFound) {
                    break;
                }
            }
        }

        return saveID;
    }

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "refreshed token: " + token);
        // The token passed in is what UpdateFcm receives.
        new UpdateFcm(token, getApplicationContext()).process();
        // This listener fetches the current token again and only logs it.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                    return;
                }
                String token = task.getResult();
                String msg = "Token: " + token;
                Log.d(TAG, msg);
            }
        });
    }

}
