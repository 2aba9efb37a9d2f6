/*
 * Plays a looping spoken prompt from an MP3 stored under KIOSK_VOICE in the app's external files
 * directory, named by one of the constants below plus voiceExtension. A prompt plays only when the
 * device setting for the offline siren is "1". A single static MediaPlayer is shared by all
 * instances, so stopVoice on any instance silences whatever any instance started.
 */
package com.taldedex.kiosk.helper;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

public class NoInternetVoiceHelper {
    public static String LoginNow_voice = "LoginNow",
            PleaseTakeTicketToCashier_voice = "PleaseTakeTicketToCashier",
            ThankYouForYourOrder_voice = "ThankYouForYourOrder",
            UsePinPad_voice = "UsePinPad",
            InternetDisconnected_voice = "InternetDisconnected",
            Welcome_voice = "Welcome",
            CouponAdded_voice = "CouponAdded",
            SuggestiveSell_voice = "SuggestiveSell";

    public static String voiceExtension = ".mp3";
    Context context;
    /**
     * Shared across instances. It is null when nothing is loaded and is released and cleared by
     * stopVoice.
     */
    public static  MediaPlayer data;

    public NoInternetVoiceHelper(Context context) {
        this.context = context;
    }

    public void stopVoice() {

        try {
            if (data != null) {
                try {
                    data.stop();
                } catch (Exception ignored) {
                }
                data.release();
            }
            data = null;
        } catch (Exception e) {
        }

    }

    public void playVoice(String audioname)
    {
        try {
            DeviceSettingsConfigurationModel deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
            String is_OFFLINE_SIREN_On= deviceSettingsConfigurationModel.getIs_OFFLINE_SIREN_On();
            // A missing setting is treated like "off".
            if (is_OFFLINE_SIREN_On == null)
                return;;

            if (!is_OFFLINE_SIREN_On.equals("1")) {
                return;
            }
            try {
                // While a prompt is playing, any new request is ignored, even for a different
                // prompt. stopVoice must be called first to switch.
                if (data != null && data.isPlaying()) {
                    return;
                }
            } catch (Exception ignored) {
            }


            // Releases any finished or idle player before a new one is created, so only one native
            // player is held at a time.
            stopVoice();
            data = getKioskSavedVoiceByName(audioname);
            if (data == null) {
                return;
            }
            // Looping means the prompt repeats until stopVoice is called.
            data.setLooping(true); //Set looping
            data.prepare();
            data.start();
        } catch (Exception e) {
            Log.d("voice error","unable to play voice file");
        }

    }

    public MediaPlayer getKioskSavedVoiceByName(String name) {
        MediaPlayer mediaPlayer = null;
        try {
            // The path is the external files directory, then "/KIOSK_VOICE/", the name and ".mp3".
            // The player is returned unprepared, and playVoice prepares and starts it.
            String filePath = context.getExternalFilesDir(null) + "/KIOSK_VOICE/" + name + voiceExtension;

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(filePath);

        } catch (Exception e) {
            Log.d("voice error","unable to get voice file");
        }


        return mediaPlayer;
    }

}
