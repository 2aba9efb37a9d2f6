/*
 * Keeps a kiosk inactivity countdown alive. The activity starts TimerService on creation, and on
 * almost every kind of user input it sends the service an "ADD_TIME" intent through resetTimer.
 * Input is caught at the window level by the dispatch overrides, onUserInteraction and a gesture
 * detector. It is also caught by walking the view tree to hook EditTexts, RecyclerViews, Spinners,
 * CardViews and ImageViews. On each resume it reapplies stay-awake, brightness and volume from
 * DeviceSettingsConfigurationModel after a short delay. Screens flagged with isTimerDialogScreen
 * listen between resume and pause for the service's local broadcast that opens
 * TimerDialogActivity.
 */
package com.taldedex.kiosk.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.helper.TimerService;

public abstract class BaseAppCompatTimerActivity extends AppCompatActivity {

    /**
     * Built in onCreate and rebuilt inside every delayed setAwake run, so the settings applied on
     * resume are read fresh each time.
     */
    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;
    /**
     * Created at the end of onCreate's setup; dispatchTouchEvent calls it on every touch, so it
     * must exist before the first touch arrives.
     */
    public GestureDetector gestureDetector;
    /**
     * Set by screens that don't answer TimerService's "are you there" broadcast (action 9) with a
     * dialog of their own: while such a screen is in front, TimerDialogActivity asks instead.
     */
    protected boolean isTimerDialogScreen = false;
    private final BroadcastReceiver timerDialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "action" extra is read with a default of 0, and any value other than
            // MSG_ON_R_U_THERE is ignored.
            if (intent.getIntExtra("action", 0) == ConstantVariables.MSG_ON_R_U_THERE) {
                // Each matching broadcast starts another TimerDialogActivity.
                startActivity(new Intent(BaseAppCompatTimerActivity.this, TimerDialogActivity.class));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Helper.setOrientation(this);
        super.onCreate(savedInstanceState);
        // A failure to start the service is only printed, and setup still continues.
        try {
            Intent intent = new Intent(this, TimerService.class);
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Walking the decor view here hooks only the views that already exist at this point;
            // layouts inflated later are walked by the setContentView override.
            resetTimer();
            deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(getApplicationContext());
            final ViewGroup rootView = (ViewGroup) getWindow().getDecorView().getRootView();
            setListenersOnEditTexts(rootView);
            attachTouchListenerToRecyclerViews(rootView);
            setTouchListenerForImagesAndCards(rootView);
            gestureDetector = new GestureDetector(this, new GestureListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Coming back to a stopped activity restarts the countdown even before the user touches
        // anything.
        resetTimer();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Only setContentView(int) is overridden, so this walk covers the layouts set by resource
        // id.
        final ViewGroup rootView = findViewById(android.R.id.content);
        setListenersOnEditTexts(rootView);
        attachTouchListenerToRecyclerViews(rootView);
        setTouchListenerForImagesAndCards(rootView);
    }

    /**
     * Depth-first walk: ViewGroups are recursed into, and only leaf EditTexts are hooked, each one
     * gaining focus, key, text and selection handling.
     */
    public void setListenersOnEditTexts(final ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                setListenersOnEditTexts((ViewGroup) child); // Recursive call
            } else if (child instanceof EditText) {
                // Found an EditText, set the listeners
                EditText editText = (EditText) child;
                // setOnFocusChangeListener keeps a single listener, so a listener that a subclass
                // sets after this walk replaces this one.
                editText.setOnFocusChangeListener((v, hasFocus) -> {
                    if (hasFocus) {
                        resetTimer();
                    }
                });

                // Returning false leaves the key event to the EditText's normal handling, so
                // typing still works.
                editText.setOnKeyListener((v, keyCode, event) -> {
                    // Handle key events (tapping)
                    resetTimer();
                    // Return false so the EditText handles the event normally
                    return false;
                });
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // No action needed
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Fires on programmatic text changes as well as typing, so a setText call
                        // also extends the countdown.
                        resetTimer();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // No action needed
                    }
                });
                // Disable context menu
                editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                        return false;
                    }

                    public void onDestroyActionMode(ActionMode mode) {
                    }

                    // Returning false here cancels the action mode, so no copy/paste toolbar
                    // appears for text selection.
                    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                        return false;
                    }

                    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                        return false;
                    }
                });
                editText.setLongClickable(false); // Disable long click
                editText.setTextIsSelectable(false); // Disable text selection

            }
        }
    }

    /**
     * Every call is a startService with the "ADD_TIME" action, which is delivered to TimerService
     * and creates the service if it is not running.
     */
    public void resetTimer() {
        Intent intent = new Intent(this, TimerService.class);
        intent.setAction("ADD_TIME");
        startService(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        resetTimer();
        // When the detector reports the event as handled, the activity returns true and the event
        // is not passed on to the window's views.
        if (gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Both overrides add a reset and then return the SimpleOnGestureListener default.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            resetTimer();
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            resetTimer();
            return super.onDoubleTap(e);
        }
    }


    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        // Covers non-touch pointer input such as a mouse or joystick, which dispatchTouchEvent
        // does not see.
        resetTimer();
        return super.dispatchGenericMotionEvent(ev);
    }

    @Override
    public void onUserInteraction() {
        // The framework calls this for touch, key and trackball dispatch, so one tap can send
        // several ADD_TIME intents through this method, dispatchTouchEvent and the view listeners.
        super.onUserInteraction();
        resetTimer();
    }

    /**
     * The ViewGroup check is separate from the type checks below. RecyclerView, Spinner and
     * CardView are all ViewGroups, so they are both recursed into and hooked.
     */
    public void attachTouchListenerToRecyclerViews(ViewGroup rootView) {
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View child = rootView.getChildAt(i);
            // If the child is a ViewGroup, we need to recursively check its children
            if (child instanceof ViewGroup) {
                attachTouchListenerToRecyclerViews((ViewGroup) child);
            }

            // If the child is a RecyclerView, set the OnItemTouchListener
            if (child instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) child;
                // This listener is added next to any others, and returning false from
                // onInterceptTouchEvent leaves scrolling and item clicks to the RecyclerView.
                recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                    @Override
                    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                        resetTimer();
                        // Do not consume the touch event
                        return false;
                    }

                    @Override
                    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                        resetTimer();
                    }

                    @Override
                    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                        resetTimer();
                    }
                });
            } else if (child instanceof Spinner) {
                Spinner spinner = (Spinner) child;
                // Returning false lets the Spinner open its dropdown as usual.
                spinner.setOnTouchListener((v, event) -> {
                    resetTimer();
                    return false; // Allow the spinner to handle the event
                });
                // A Spinner holds only one item-selected listener, so this replaces any listener
                // set before the walk, and a listener set after it replaces this one.
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        resetTimer();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        resetTimer();
                    }
                });
            } else if (child instanceof CardView) {
                CardView cardView = (CardView) child;
                cardView.setOnTouchListener((v, event) -> {
                    resetTimer();
                    return false; // Allow the CardView to handle the event
                });
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        setAwake();
        // The flag is read only here, so a change made after onResume takes effect on the next
        // resume.
        if (isTimerDialogScreen) {
            LocalBroadcastManager.getInstance(this).registerReceiver(timerDialogReceiver, new IntentFilter(ConstantVariables.ACTION_BROADCAST));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters without checking the flag; LocalBroadcastManager does nothing for a receiver
        // that was never registered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(timerDialogReceiver);
    }

    private void setAwake() {
        // The settings are applied 200 ms after resume rather than during it.
        int delayMillis = 200;
        // The Handler is created on the main thread in onResume, so the runnable runs there; each
        // resume posts a new one.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A non-numeric setting throws and ends the run at that step. For example, a bad
                // brightness string leaves stay-awake applied but skips brightness and volume.
                try {
                    deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(getApplicationContext());
                    // Check and apply StayAwakeOn
                    String stayAwakeOnVal = deviceSettingsConfigurationModel.getStayAwakeOn();
                    // Only the exact string "1" turns stay-awake on; null or any other value turns
                    // it off.
                    boolean isStayAwake = stayAwakeOnVal != null && stayAwakeOnVal.equals("1");
                    //Set Stay Awake
                    Log.d("setBrightnessAndVolume", "### isStayAwake: " + isStayAwake);
                    Helper.setStayAwake(BaseAppCompatTimerActivity.this, isStayAwake);

                    // Check and apply Brightness
                    String brightnessValStr = deviceSettingsConfigurationModel.getBrightnessVal();
                    // The value is parsed as a double and truncated, so "127.9" becomes 127; a
                    // null value falls back to 180.
                    int brightnessVal = brightnessValStr != null ? (int) Double.parseDouble(brightnessValStr) : (int) Double.parseDouble("180"); // Provide a default if null
                    Log.d("setBrightnessAndVolume", "### brightness: " + brightnessVal);
                    Helper.setSystemBrightness(BaseAppCompatTimerActivity.this, brightnessVal);

                    // Check and apply Volume
                    String volumeValStr = deviceSettingsConfigurationModel.getVolumeVal();
                    int volumeVal = volumeValStr != null ? (int) Double.parseDouble(volumeValStr) : (int) Double.parseDouble("70"); // Provide a default if null
                    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    // Converts a percentage to a stream index with integer division. For example,
                    // 70 with a maximum of 15 gives 70*15/100 = 1050/100 = 10.
                    int volumeToSet = (volumeVal * maxVolume) / 100;

                    // Avoid setting the volume if it's already correct
                    if (currentVolume != volumeToSet) {
                        Log.d("setBrightnessAndVolume", "Changing volume from " + currentVolume + " to " + volumeToSet);
                        // Passes the percentage volumeVal to Helper.setVolume, not the computed
                        // index volumeToSet, which is used only in the comparison above.
                        Helper.setVolume(BaseAppCompatTimerActivity.this, volumeVal);
                    } else {
                        Log.d("setBrightnessAndVolume", "Volume already set, skipping");
                    }
                } catch (Exception e) {
                }
            }
        }, delayMillis);
    }

    /**
     * ImageView subclasses such as ImageButton also match the ImageView check.
     */
    public void setTouchListenerForImagesAndCards(ViewGroup rootView) {
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View child = rootView.getChildAt(i);
            if (child instanceof ViewGroup) {
                // Recur for ViewGroup
                setTouchListenerForImagesAndCards((ViewGroup) child);
            } else if (child instanceof ImageView) {
                // Directly set a touch listener
                ImageView imageView = (ImageView) child;
                // Returning false keeps the image's own click handling intact.
                imageView.setOnTouchListener((v, event) -> {
                    resetTimer();
                    return false; // Allow event to propagate
                });
            } else if (child instanceof CardView) {
                CardView cardView = (CardView) child;
                cardView.setOnTouchListener((v, event) -> {
                    resetTimer();

                    // Simulate a click to ensure proper event handling
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.performClick();
                    }

                    return false; // Allow the event to propagate to allow clicking
                });

                cardView.setOnClickListener(v -> {
                    resetTimer();
                });
            }
        }
    }
}
