package com.dorterio;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

import com.dorterio.aesdk.commonutils.EcommConfiguration;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.payhost.PayHostServer;
import standin.paymentdevice.PaymentDevice;

/**
 * The SDK's configuration as a deployer sets it, the app's aesdk-config.properties with
 * POSMODE=EO in the folder the registration names (ConfigFilePath): the registration starts the
 * TCP service on 8030, the PED stand-in connects there as the PED application, the POS maps CCT
 * 01 to its address and a sale and its close run through EnterpriseTCPIPManager.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentDeviceEoTest {

    @Test
    public void saleAndCloseOnTheEoPort() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppInitializer.getInstance(context).initializeComponent(WorkManagerInitializer.class);
        PayHostServer host = new PayHostServer(0);
        host.start();
        host.addTerminal("CORP01", "STORE0101", "1~LINK2500~10~1");
        File config = Files.createTempDirectory("aesdk").toFile();
        try (InputStream in = context.getAssets().open("aesdk-config.properties")) {
            Files.write(new File(config, "aesdk-config.properties").toPath(), (new String(in.readAllBytes()) + "POSMODE=EO\nSM_ALLOW_FLAG=1\nSMREQUESTINTERVAL=30\n").getBytes());
        }
        PaymentDevice ped = new PaymentDevice("127.0.0.1", 8030, host.url(), new PaymentDevice.Card("4111111111111111", "1229", "S"));
        ped.start();
        try {
            JSONObject registration = SdkCalls.registration("STORE0101", "CORP01", host.url());
            registration.getJSONObject("AESDKRegistrationRequest").put("ConfigFilePath", config.getPath());
            assertEquals("SUCCESS", PaymentDeviceTest.process(registration).getJSONObject("AESDKRegistrationResponse").getString("ResponseText"));
            assertEquals("1 30", EcommConfiguration.getSmAllowFlag() + " " + EcommConfiguration.getSmRequestInterval());
            PaymentDeviceTest.process(new JSONObject().put("CCTConfigurationRequest", PaymentDeviceTest.ids()
                    .put("CCTConfiguration", new JSONObject().put("CCTDetails", new JSONObject().put("CCTID", "01").put("CCTIP", "127.0.0.1")))));
            JSONObject sale = PaymentDeviceTest.process(new JSONObject().put("TransRequest", PaymentDeviceTest.ids().put("TransactionType", "01")
                    .put("TransAmountDetails", new JSONObject().put("TenderAmount", "20.00").put("TransactionTotal", "20.00")))).getJSONObject("TransResponse");
            assertEquals("00000", sale.getJSONObject("TransDetailsData").getJSONArray("TransDetailData").getJSONObject(0).getString("ResponseCode"));
            JSONObject close = PaymentDeviceTest.process(new JSONObject().put("CloseTransactionRequest", PaymentDeviceTest.ids()
                    .put("CloseReasonCode", "TRANSACTION_COMPLETE").put("OrigDorterioPayTicketNum", sale.getString("DorterioPayTicketNum"))
                    .put("InvoiceNumber", "INV2001"))).getJSONObject("CloseTransactionResponse");
            assertEquals("00000", close.getString("ResponseCode"));
            assertEquals(sale.getString("DorterioPayTicketNum"), close.getString("DorterioPayTicketNum"));
        } finally {
            ped.stop();
            host.stop();
        }
    }
}
