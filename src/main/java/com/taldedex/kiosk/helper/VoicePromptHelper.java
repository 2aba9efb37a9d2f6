/*
 * Plays one voice prompt at a time from mp3 files in the KIOSK_VOICE folder under the app's
 * external files directory, named after the constants such as Welcome. The MediaPlayer lives in a
 * static field. A playVoice call from any instance therefore stops and releases the prompt already
 * playing before preparing and starting the next one.
 */
package com.taldedex.kiosk.helper;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

public class VoicePromptHelper {
    //region voice constant

    public static String Welcome_voice = "Welcome";
    public static String LoginNow_voice = "LoginNow";
    public static String ThankYouForYourOrder_voice = "ThankYouForYourOrder";
    public static String CouponAdded_voice = "CouponAdded";
    public static String SuggestiveSell_voice = "SuggestiveSell";
    public static String UsePinPad_voice = "UsePinPad";
    public static String PleaseTakeTicketToCashier_voice = "PleaseTakeTicketToCashier";
    public static String InternetDisconnected_voice = "InternetDisconnected";
    public static String voiceExtension = ".mp3";
    /**
     * Shared by all instances; null when nothing is loaded.
     */
    public static MediaPlayer data;
    //endregion
    //voice prompt logic
    Context context;

    public VoicePromptHelper(Context context){
        this.context= context;
    }
    public void playVoice(String voiceName){
        try {
            if (data != null) {
                try {
                    data.stop();
                } catch (Exception ignored) {
                }
                data.release();
                data = null;
            }
        } catch (Exception ex) {
        }
        try {
            data = getKioskSavedVoiceByName(voiceName);
            if (data == null) {
                return;
            }
            // prepare runs synchronously on the calling thread. If the file is missing,
            // setDataSource or prepare fails; that is logged and the prompt is skipped.
            data.prepare();
            data.start();
        } catch (Exception ex) {
            Log.d("voice error", "unable to play voice file");
        }
    }
    public MediaPlayer getKioskSavedVoiceByName(String voiceName) {
        MediaPlayer mp = null;
        String voicePath = "";
        try {
            // For example, Welcome resolves to the external files directory followed by
            // /KIOSK_VOICE/Welcome.mp3.
            voicePath = context.getExternalFilesDir(null) + "/KIOSK_VOICE/" + voiceName + voiceExtension;

            mp = new MediaPlayer();
            mp.setDataSource(voicePath);
        } catch (Exception ex) {
            Log.d("voice error", "unable to get voice file");
        }
        return mp;
    }
}
