package com.dorterio.AndroidPed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

import com.dorterio.DorterioSDKHandler;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.enterprise.database.DAO.RegistrationDAOImpl;
import com.dorterio.aesdk.enterprise.database.entities.UpdatePedInitEntity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.payhost.PayHostServer;
import standin.ped.PedStandIn;
import standin.ped.TestCard;

/**
 * The EX6000 jobs through the SDK's one request API, with the PED stand-in connected to the
 * SDK's PED socket (base port 5000 + lane 01) and the payment-host stand-in behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class PedJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private JSONObject process(JSONObject request) throws Exception {
        Object reply = Executors.newSingleThreadExecutor().submit(() -> DorterioSDKHandler.getInstance(context)
                .OnAESDKProcessRequest(request.toString(), context, progress -> { })).get();
        return new JSONObject(reply.toString());
    }

    private static JSONObject trans(String type, String amount) throws Exception {
        return new JSONObject().put("POSID", "123401").put("APPID", "04").put("CCTID", "01").put("CardToken", "")
                .put("CardPresent", "Y").put("PurchaserPresent", "Y").put("TransactionType", type).put("CurrencyCode", "840")
                .put("EntrySource", "").put("CardNumber", "")
                .put("TransAmountDetails", new JSONObject().put("TransactionTotal", amount).put("TenderAmount", amount));
    }

    private static JSONObject detail(JSONObject reply) throws Exception {
        return reply.getJSONObject("TransResponse").getJSONObject("TransDetailsData").getJSONArray("TransDetailData").getJSONObject(0);
    }

    @Test
    public void registerThenSaleDeclineRefundVoidBinCancelClose() throws Exception {
        System.setProperty("dorterio.ped.key.prefix", "PEDTESTKEYPREFIX01");
        AppInitializer.getInstance(context).initializeComponent(WorkManagerInitializer.class);
        PayHostServer host = new PayHostServer(0);
        host.start();
        host.addTerminal("5001", "123401", "EX6000");
        PedStandIn ped = new PedStandIn(5001, "EX6K0001", "https://" + host.url(),
                new TestCard("4", "4111111111111111", "2812", "Test Card", null));
        ped.start();
        try {
            // The host names the terminal an EX6000; the SDK opens the PED socket and the PED introduces itself
            JSONObject registrationRequest = new JSONObject().put("AESDKRegistrationRequest", new JSONObject()
                    .put("POSID", "123401").put("ADSDKSpecVer", "1.2").put("CorpID", "5001").put("Environment", "UAT")
                    .put("RegistrationFlag", "Y").put("PrimaryUrl", host.url()).put("SecondaryUrl", host.url())
                    .put("PEDMaps", new JSONObject().put("PEDMap", new JSONObject().put("POSID", "123401").put("LANENO", "01"))))
                    .put("InitAESDKRequestEx", new JSONObject().put("ConfigFilePath", context.getExternalFilesDir(null).getAbsolutePath()));
            JSONObject registration = process(registrationRequest);
            assertEquals("SUCCESS", registration.getJSONObject("AESDKRegistrationResponse").getString("ResponseText"));

            // A chip card on the host's decline list is declined; a tapped sale, then a refund (of the
            // original card) and a void of it, which lists what it voided; the same void again is refused with its code and text
            ped.setCard(new TestCard("3", "4000000000000002", "2812", "Declined Card", null));
            host.declineCard("4000000000000002");
            JSONObject declined = detail(process(new JSONObject().put("TransRequest", trans("01", "6.00"))));
            assertEquals("001", declined.getString("ResponseCode"));
            ped.setCard(new TestCard("4", "4111111111111111", "2812", "Test Card", null));
            JSONObject sale = detail(process(new JSONObject().put("TransRequest", trans("01", "10.00"))));
            assertEquals("000", sale.getString("ResponseCode"));
            assertEquals("10.00", sale.getString("TotalApprovedAmount"));
            assertTrue(ped.commands.containsAll(java.util.Arrays.asList("READCARD01", "HOSTCOMM01")));
            String ticket = sale.getString("DorterioPayTicketNum");
            JSONObject refund = detail(process(new JSONObject().put("TransRequest", trans("02", "4.00")
                    .put("OrigDorterioPayTicketNum", ticket).put("OrigTransactionIdentifier", sale.getString("TransactionIdentifier")))));
            assertEquals("4.00", refund.getString("TotalApprovedAmount"));
            assertEquals("VIC", refund.getString("CardType"));
            JSONObject voided = process(new JSONObject().put("TransRequest", trans("06", "10.00")
                    .put("OrigDorterioPayTicketNum", ticket).put("OrigTransactionIdentifier", sale.getString("TransactionIdentifier"))));
            assertEquals(ticket, voided.getJSONObject("TransResponse").getString("DorterioPayTicketNum"));
            assertEquals("00000", detail(voided).getString("ResponseCode"));
            assertEquals("10.00", detail(voided).getString("TransactionAmount"));
            JSONObject again = detail(process(new JSONObject().put("TransRequest", trans("06", "10.00")
                    .put("OrigDorterioPayTicketNum", ticket).put("OrigTransactionIdentifier", sale.getString("TransactionIdentifier")))));
            assertEquals("10001 ALREADY VOIDED XXXXXXXXXXXX1111 10.00", again.getString("ResponseCode") + " " + again.getString("ResponseText")
                    + " " + again.getString("CardNumber") + " " + again.getString("TransactionAmount"));
            // a sale with the store and terminal ids and a currency code the schema refuses gets the schema's error text
            JSONObject refused = process(new JSONObject().put("TransRequest", trans("01", "5.00").put("CurrencyCode", "USD")
                    .put("ECOMMInfo", new JSONObject().put("StoreId", "S1").put("TerminalId", "T1"))));
            assertEquals("Invalid Data Input for CurrencyCode", refused.getJSONObject("TransResponse")
                    .getJSONObject("TransDetailsData").getJSONObject("TransDetailData").getString("ResponseText"));

            // The card's BIN lookup reads the card again; a token the read card does not carry is a
            // mismatch, and a keyed credit card number is not one of the card types that may be keyed
            JSONObject binRequest = new JSONObject().put("POSID", "123401").put("APPID", "04").put("CCTID", "01").put("TenderAmount", "5.00")
                    .put("LookUpFlag", "1").put("TransactionType", "01").put("AllowKeyedEntry", "N").put("EntrySource", "").put("CardNumber", "");
            JSONObject bin = process(new JSONObject().put("GetCardBINRequest", binRequest)).getJSONObject("GetCardBINResponse");
            assertEquals("4", bin.getString("CardDataSource"));
            assertEquals("TOKEN MISMATCH ERROR", process(new JSONObject().put("GetCardBINRequest", new JSONObject(binRequest.toString())
                    .put("CardToken", "8000000000000001"))).getJSONObject("GetCardBINResponse").getString("ResponseText"));
            assertEquals("Keyed Entry Not Allowed For This Card Type", process(new JSONObject().put("GetCardBINRequest", new JSONObject(binRequest.toString())
                    .put("EntrySource", "K").put("CardNumber", "4111111111111111"))).getJSONObject("GetCardBINResponse").getString("ResponseText"));
            // Keyed entry allowed but no number keyed: the PED takes the card, and credit, which the
            // keyed card types allow, is read
            EnterpriseConstants.cctConfigProperties.setProperty("ManualCardtype", "1000");
            int reads = java.util.Collections.frequency(ped.commands, "READCARD01");
            JSONObject keyed = process(new JSONObject().put("GetCardBINRequest", new JSONObject(binRequest.toString())
                    .put("AllowKeyedEntry", "Y").put("EntrySource", "K"))).getJSONObject("GetCardBINResponse");
            assertEquals((reads + 1) + " 4", java.util.Collections.frequency(ped.commands, "READCARD01") + " " + keyed.getString("CardDataSource"));

            // Cancel last voids the last sale, whose refund is then refused
            JSONObject last = detail(process(new JSONObject().put("TransRequest", trans("01", "3.75"))));
            JSONObject cancel = process(new JSONObject().put("CancelLastTransRequest", new JSONObject().put("POSID", "123401")
                    .put("APPID", "04").put("CCTID", "01").put("DorterioPayTicketNum", last.getString("DorterioPayTicketNum")).put("TransactionType", "01")));
            assertEquals("000", cancel.getJSONObject("CancelLastTransResponse").getString("ResponseCode"));
            assertEquals("025", detail(process(new JSONObject().put("TransRequest", trans("02", "3.75")
                    .put("OrigDorterioPayTicketNum", last.getString("DorterioPayTicketNum"))
                    .put("OrigTransactionIdentifier", last.getString("TransactionIdentifier"))))).getString("ResponseCode"));
            JSONObject close = process(new JSONObject().put("CloseTransactionRequest", new JSONObject().put("POSID", "123401")
                    .put("APPID", "04").put("CCTID", "01").put("CloseReasonCode", "01").put("DorterioPayTicketNum", ticket)));
            assertEquals("SUCCESS", close.getJSONObject("CloseTransactionResponse").getString("ResponseText"));

            // The PED's init update is stored with the ECR host's URL and port, both from the 92.1 group
            assertEquals("00000", ped.updatePedInit(new JSONObject().put("92.1.7", "ecr.example.com").put("92.1.9", "9001"))
                    .get(30, TimeUnit.SECONDS).getString("ResCode"));
            UpdatePedInitEntity pedInit = (UpdatePedInitEntity) Executors.newSingleThreadExecutor().submit(() ->
                    new RegistrationDAOImpl(context).searchAllrows("UpdatePedInitEntity").get(0)).get();
            assertEquals("ecr.example.com 9001", pedInit.getEcr_url() + " " + pedInit.getEcr_port());

            // Started again with a slave POS in its settings, the SDK takes the slave's address and port
            Files.writeString(new File(context.getExternalFilesDir(null), "aesdk-config.properties").toPath(),
                    "\nSLAVEPOSIP=10.0.0.2\nSLAVEPOSPORT=6001\nSM_ALLOW_FLAG=1\nSMREQUESTINTERVAL=30\n", StandardOpenOption.APPEND);
            EcommConfiguration.setPropertiesInitialized(false);
            process(registrationRequest);
            assertEquals("10.0.0.2 6001", EcommConfiguration.getSlavePosIp() + " " + EcommConfiguration.getSlavePosPort());
            // and the SM request interval apart from the SM allow flag
            assertEquals("1 30", EcommConfiguration.getSmAllowFlag() + " " + EcommConfiguration.getSmRequestInterval());
        } finally {
            ped.stop();
            host.stop();
        }
    }
}
