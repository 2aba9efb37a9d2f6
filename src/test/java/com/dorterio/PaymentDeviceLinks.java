package com.dorterio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import standin.payhost.PayHostServer;
import standin.paymentdevice.PaymentDevice;

/**
 * A PaymentDevice terminal running the ADK application on a serial link (USB cable or Bluetooth
 * socket) for PaymentDeviceUsbTest and PaymentDeviceBluetoothTest: the payment-host stand-in
 * registers it with the link's PED type and the PED stand-in answers on the other end. The SDK is
 * one per process, so each link has its own test class (one JVM each).
 */
abstract class PaymentDeviceLinks {

    protected PayHostServer host;
    protected PaymentDevice ped;

    @Before
    public void start() throws Exception {
        System.setProperty("dorterio.adk.key", "ADKTESTKEYPREFIX01");
        AppInitializer.getInstance(RuntimeEnvironment.getApplication()).initializeComponent(WorkManagerInitializer.class);
        host = new PayHostServer(0);
        host.start();
        ped = new PaymentDevice("127.0.0.1", 0, host.url(), new PaymentDevice.Card("4111111111111111", "1229", "S"));
    }

    @After
    public void stop() {
        ped.stop();
        host.stop();
    }

    /** The host registers the terminal with pedType ("x~model~20~connection": the ADK application). */
    protected void register(String pedType) throws Exception {
        host.addTerminal("CORP01", "STORE0101", pedType);
        JSONObject reply = PaymentDeviceTest.process(SdkCalls.registration("STORE0101", "CORP01", host.url()));
        assertEquals("SUCCESS", reply.getJSONObject("AESDKRegistrationResponse").getString("ResponseText"));
    }

    /** An approved sale over the link: its payload is encrypted with the ADK key both ways. */
    protected void sale() throws Exception {
        JSONObject sale = PaymentDeviceTest.process(new JSONObject().put("TransRequest", new JSONObject().put("POSID", "STORE0101")
                .put("APPID", "04").put("CCTID", "01").put("TransactionType", "01")
                .put("TransAmountDetails", new JSONObject().put("TenderAmount", "20.00").put("TransactionTotal", "20.00")))).getJSONObject("TransResponse");
        JSONObject detail = sale.getJSONObject("TransDetailsData").getJSONArray("TransDetailData").getJSONObject(0);
        assertEquals("00000", detail.getString("ResponseCode"));
        assertEquals("20.00", detail.getString("TransactionAmount"));
    }

    /** A close reaches the terminal over the link and its answer comes back. */
    protected void closeOnThePed() throws Exception {
        JSONObject close = PaymentDeviceTest.process(new JSONObject().put("CloseTransactionRequest", new JSONObject().put("POSID", "STORE0101")
                .put("APPID", "04").put("CCTID", "01").put("CloseReasonCode", "TRANSACTION_COMPLETE"))).getJSONObject("CloseTransactionResponse");
        assertEquals("00000", close.getString("ResponseCode"));
        assertTrue(ped.requests.contains("CloseTransaction"));
    }
}
