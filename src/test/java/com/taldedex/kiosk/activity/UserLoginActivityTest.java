/*
 * Exercises the customer login screen three ways: id and password from PaymentActivity's prompt, a
 * QR code that the kiosk polls until the server marks it logged in, and a password reset through
 * ResetPasswordActivity and ActivityForgotPassword. Each test starts a server and a cart through
 * PayFixture and stops the server afterwards. Login results land in ConstantVariables statics (the
 * logged-in user, its loyalty details, its coupons), and the assertions read them once waitFor
 * sees the screen finish. Each screen is built separately, so results passing between activities
 * are delivered by hand with receiveResult.
 */
package com.taldedex.kiosk.activity;

import static com.taldedex.kiosk.activity.PayFixture.texts;
import static com.taldedex.kiosk.activity.PayFixture.toast;
import static com.taldedex.kiosk.activity.PayFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.taldedex.kiosk.R;
import com.taldedex.kiosk.constant.ConstantVariables;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The server comes from PayFixture and is stopped through it in tearDown.
        server = PayFixture.start();
        PayFixture.service(5);
        PayFixture.addToCart(1001, 0, 1);
    }

    @After
    public void tearDown() {
        PayFixture.stop(server);
    }

    /** LOGIN on the payment screen's prompt; id and password load loyalty and coupons, and the coupon list opens. */
    @Test
    public void passwordLoginOpensCouponList() throws Exception {
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        // The payment screen opens a prompt when it is created; the prompt's confirm button starts
        // the login screen for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
        Intent loginIntent = shadowOf(payment).getNextStartedActivityForResult().intent;
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, loginIntent).setup().get();
        submit(login, "maya.lindqvist@example.com", "Maya#2024");
        // Loyalty details arrive after the login, so the wait covers both the screen finishing and
        // the details being filled.
        waitFor(() -> login.isFinishing() && ConstantVariables.currentLoggedInUserData.getCustLoyaltyDetailsResModels() != null);
        assertEquals(120, ConstantVariables.currentLoggedInUserData.getCustLoyaltyDetailsResModels().getCurrentBalance(), 0);

        // Hands the login result back to the payment screen; idling the main looper lets it open
        // the coupon list dialog.
        shadowOf(payment).receiveResult(loginIntent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        ShadowLooper.idleMainLooper();
        Dialog couponList = ShadowDialog.getLatestDialog();
        assertEquals(4, ((RecyclerView) couponList.findViewById(R.id.recyclerViewCoupons)).getAdapter().getItemCount());
        assertTrue(texts(couponList.getWindow().getDecorView()).contains("MAYA10"));
        assertEquals("Maya", ((TextView) payment.findViewById(R.id.userNamePayment)).getText().toString());
    }

    /** The QR code carries the stand-in's QR token; the kiosk polls every 6 s until the phone has logged it in. */
    @Test
    public void qrLoginPollsUntilPhoneLogsIn() throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.findViewById(R.id.qrLoginBtn).performClick();
        // Several dialogs can be showing, so the QR popup is the first one whose view tree has a
        // qrImage.
        ImageView qrImage = ShadowDialog.getShownDialogs().stream().map(d -> (ImageView) d.findViewById(R.id.qrImage))
                .filter(v -> v != null).findFirst().get();
        // the layout's placeholder icon until the token arrives, then the 500 x 500 code
        waitFor(() -> ((BitmapDrawable) qrImage.getDrawable()).getBitmap().getWidth() == 500);
        Bitmap qr = ((BitmapDrawable) qrImage.getDrawable()).getBitmap();
        // Copies the bitmap's ARGB pixels so ZXing can decode the QR text, a JSON object whose
        // "tId" is the token.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        JSONObject content = new JSONObject(new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());

        // One 6 s poll plus a second of slack: nothing has logged the token in yet, so the screen
        // stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(login.isFinishing());
        // The server logs the token in as user 1201; the next 6 s poll finds it, and the screen
        // finishes with that user and 4 coupons.
        assertEquals("OK", server.backend.qrLogin(content.getString("tId"), 1201));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        waitFor(login::isFinishing);
        assertEquals(1201, ConstantVariables.currentLoggedInUserData.getId());
        assertEquals(4, ConstantVariables.couponDataModels.size());
        // the code's 60 s expiry passes after the login: no new popup opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(1, qrPopups());
    }

    /** OK closes the QR popup; it does not open again when its code expires. */
    @Test
    public void qrPopupClosedByOkStaysClosed() throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.findViewById(R.id.qrLoginBtn).performClick();
        ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.qrImage) != null).findFirst().get()
                .findViewById(R.id.okBtn).performClick();
        // 61 s passes the code's 60 s expiry; getShownDialogs records every dialog shown during
        // the test, closed ones included, so a count of 1 means no second popup appeared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(1, qrPopups());
    }

    /**
     * Counts the QR popups shown so far, open or closed.
     */
    private static long qrPopups() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.qrImage) != null).count();
    }

    /** Forgot password sends a code; code and new password reset it; the old password is refused with the server's message, the new one logs in. */
    @Test
    public void resetPasswordReplacesOldOne() throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.findViewById(R.id.forgotPasswordTV).performClick();
        // Runs 200 ms of main-looper time before the reset screen's start intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
                shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) reset.findViewById(R.id.editTextEmail)).setText("maya.lindqvist@example.com");
        reset.findViewById(R.id.confirmBtn).performClick();
        // The email request runs asynchronously, so this waits until the reset screen has started
        // the code screen for a result.
        waitFor(() -> shadowOf(reset).peekNextStartedActivityForResult() != null);
        Intent codeIntent = shadowOf(reset).getNextStartedActivityForResult().intent;
        ActivityForgotPassword code = Robolectric.buildActivity(ActivityForgotPassword.class, codeIntent).setup().get();
        ((EditText) code.findViewById(R.id.verificationCode)).setText(server.backend.otp("maya.lindqvist@example.com"));
        ((EditText) code.findViewById(R.id.newPassword)).setText("Summer#2025");
        // The verification code is the one the server issued for this email; confirming it with
        // the new password finishes the code screen.
        code.findViewById(R.id.confirmBtn).performClick();
        waitFor(code::isFinishing);
        // Delivering the code screen's result makes the reset screen finish as well.
        shadowOf(reset).receiveResult(codeIntent, Activity.RESULT_OK, shadowOf(code).getResultIntent());
        assertTrue(reset.isFinishing());

        // The count is taken first so that the wait below fires only on a toast from this attempt.
        int toasts = ShadowToast.shownToastCount();
        submit(login, "maya.lindqvist@example.com", "Maya#2024");
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Invalid username or password", toast());
        assertFalse(login.isFinishing());
        submit(login, "maya.lindqvist@example.com", "Summer#2025");
        waitFor(login::isFinishing);
        assertEquals(1201, ConstantVariables.currentLoggedInUserData.getId());
    }

    /**
     * Fills the id and password fields and presses submit; the request is asynchronous, so callers
     * wait for a toast or for the screen to finish.
     */
    private static void submit(UserLoginActivity login, String id, String password) {
        ((EditText) login.findViewById(R.id.editTextId)).setText(id);
        ((EditText) login.findViewById(R.id.editTextPass)).setText(password);
        login.findViewById(R.id.submitButton).performClick();
    }
}
