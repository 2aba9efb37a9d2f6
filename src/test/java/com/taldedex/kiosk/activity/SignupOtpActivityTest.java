/*
 * Drives SignupOtpActivity against a local backend server, first replaying through LunchAPI the
 * calls that come before it: device registration, a token for the registered device, and the
 * signup OTP request. The JSON sent for the OTP is also passed to the activity as its
 * "userReqData" extra. The code the server recorded for the email is then read back and typed into
 * the screen. Each test gets its own server, whose URL is published through
 * RetrofitClient.BACKEND_PROPERTY and removed again in tearDown.
 */
package com.taldedex.kiosk.activity;

import static com.taldedex.kiosk.activity.PayFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.taldedex.kiosk.R;
import com.taldedex.kiosk.api.LunchAPI;
import com.taldedex.kiosk.api.RetrofitClient;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.model.DataModel;
import com.taldedex.kiosk.model.RegisterDetailsModel;
import com.taldedex.kiosk.model.RegisterRequestModelKiosk;
import com.taldedex.kiosk.model.SendSignupOtpReqModel;
import com.taldedex.kiosk.model.TokenRequestModel;
import com.taldedex.kiosk.model.TokenResponseModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Call;
import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SignupOtpActivityTest {

    private BackendServer server;
    private final Gson gson = new Gson();

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(0);
        server.start();
        // The property holds this test's server URL until tearDown clears it and stops the server.
        System.setProperty(RetrofitClient.BACKEND_PROPERTY, server.url());
    }

    @After
    public void tearDown() {
        System.clearProperty(RetrofitClient.BACKEND_PROPERTY);
        server.stop();
    }

    /** The code sent for SignupActivity's request creates the account; a wrong code keeps the screen open. */
    @Test
    public void otpCreatesAccount() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LunchAPI api = RetrofitClient.getInstance("https://kiosk-api.example/").create(LunchAPI.class);
        // Each request body is JSON passed through ConstantVariables.getBase64RequestJson, and
        // each reply is unwrapped by payload; the registration reply supplies the app code, URL
        // and id that the token request needs.
        RegisterDetailsModel device = gson.fromJson(payload(api.RegisterKIOSKDevice(ConstantVariables.getBase64RequestJson(gson.toJson(
                new RegisterRequestModelKiosk("YOUR_KIOSK_APP_CODE", new RegisterRequestModelKiosk.Data(7301, "7301", Helper.getDeviceId(context))))))),
                RegisterDetailsModel.class);
        String token = gson.fromJson(payload(api.GetNewToken(ConstantVariables.getBase64RequestJson(gson.toJson(new TokenRequestModel(
                device.getAppCode(), device.getMobUrl(), new TokenRequestModel.Data(device.getMobUrl_Id())))))), TokenResponseModel.class).gettId();
        String userReqData = gson.toJson(new SendSignupOtpReqModel(token, new SendSignupOtpReqModel.Data("Harbour Street Grill",
                new SendSignupOtpReqModel.Data.CustomerData("Jo", "", "Doe", "5550199", "", "jo@example.com", "pw-123"))));
        payload(api.SendSignupOTP(ConstantVariables.getBase64RequestJson(userReqData)));

        SignupOtpActivity activity = Robolectric.buildActivity(SignupOtpActivity.class,
                new Intent(context, SignupOtpActivity.class).putExtra("userReqData", userReqData)).setup().get();
        // Picks a code that differs from the real one: "000001" when the server issued "000000",
        // otherwise "000000".
        String otp = server.backend.otp("jo@example.com");
        verify(activity, otp.equals("000000") ? "000001" : "000000");
        // The rejected code shows a toast and leaves the screen open.
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertFalse(activity.isFinishing());

        verify(activity, otp);
        waitFor(activity::isFinishing);
        // The result intent carries the new account's email, its password and a positive user id.
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra("IS_ACCOUNT_CREATED", false));
        assertEquals("jo@example.com", result.getStringExtra("ACCOUNT_CREATED_EMAIL_ID"));
        assertEquals("pw-123", result.getStringExtra("ACCOUNT_CREATED_PASSWORD"));
        assertTrue(result.getIntExtra("ACCOUNT_CREATED_USER_ID", -1) > 0);
    }

    private static void verify(SignupOtpActivity activity, String otp) {
        ((EditText) activity.findViewById(R.id.pinView)).setText(otp);
        activity.findViewById(R.id.verifyOtp).performClick();
    }

    /**
     * Runs the call synchronously and fails with the server's message unless the service status is
     * "S"; it returns the decoded text of the data field.
     */
    private static String payload(Call<DataModel> call) throws Exception {
        DataModel dataModel = call.execute().body();
        assertEquals(dataModel.getMessage(), "S", dataModel.getServiceStatus());
        return ConstantVariables.getStringFromEncodedBase64String(dataModel.getData());
    }
}
