/*
 * Logs a USB attachment, shows its layout and then closes itself almost at once by posting finish
 * to a Handler with a 1 ms delay.
 */
package com.dorterio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ScrollView;

import com.dorterio.E355.androidaesdk.R;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class USBNotificationActivity extends Activity {


    Context context;
    /**
     * Created along with the activity on the main thread, so this Handler posts its tasks to the
     * main looper.
     */
    Handler handler = new Handler();
    ScrollView scrollView;
    private final Logger LOG = LogManager.getLogger("USBNotificationActivity.class");


    public static String logFileDir;
    public static String logFileName;
    private final String logKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_usb_notification);


        LOG.info("USB Device Attached");
        Runnable runnableCode = new Runnable() {
            @Override
            public void run() {
                // Because finish runs from the posted task, onCreate returns and the layout is set
                // before the activity closes.
                USBNotificationActivity.this.finish();
            }
        };

// Close the activity on the main thread right after it is shown
        handler.postDelayed(runnableCode, 1);


    }





    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

}
