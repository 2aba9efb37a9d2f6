package com.dorterio.mobydevice;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.dorterio.DorterioSDKHandler;
import com.roam.roamreaderunifiedapi.RoamReaderUnifiedAPI;
import com.roam.roamreaderunifiedapi.constants.Parameter;
import com.roam.roamreaderunifiedapi.constants.ResponseType;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import standin.payhost.PayHostServer;

/** MOBY reader: registration, a tapped card read, the sale, its void and the close, through the SDK's one call. */
@RunWith(RobolectricTestRunner.class)
public class MobyJobTest {

    private PayHostServer host;

    @Before
    public void startHost() throws Exception {
        WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        host = new PayHostServer(0);
        host.start();
        host.addTerminal("7001", "31000101", "MOBY");
    }

    @After
    public void stopHost() {
        host.stop();
    }

    @Test
    public void registerReadCardSellVoidAndClose() throws Exception {
        JSONObject reply = call(new JSONObject().put("AESDKRegistrationRequest", new JSONObject().put("POSID", "31000101")
                .put("ADSDKSpecVer", "6.18.9").put("CorpID", "7001").put("Environment", "UAT").put("RegistrationFlag", "1")
                .put("PrimaryUrl", host.url()).put("SecondaryUrl", host.url())));
        assertEquals("00000", reply.getJSONObject("AESDKRegistrationResponse").getString("ResponseCode"));

        Map<Parameter, Object> card = new HashMap<>();
        card.put(Parameter.PAN, "4111111111111111");
        card.put(Parameter.CardExpDate, "2912");
        card.put(Parameter.CardHolderName, "DOE/JANE");
        card.put(Parameter.ApplicationLabel, "VISA CREDIT");
        card.put(Parameter.ApplicationIdentifier, "A0000000031010");
        card.put(Parameter.ResponseType, ResponseType.CONTACTLESS_ONLINE_DOL);
        RoamReaderUnifiedAPI.setTestCard(card);
        JSONObject bin = call(new JSONObject().put("GetCardBINRequest", new JSONObject().put("POSID", "31000101").put("APPID", "04")
                .put("CCTID", "01").put("LookUpFlag", "4").put("TenderAmount", "12.50").put("AllowKeyedEntry", "N")
                .put("CardNumber", ""))).getJSONObject("GetCardBINResponse");
        assertEquals("00000", bin.getString("ResponseCode"));
        assertEquals("VIC", bin.getString("CardType"));
        assertEquals("411111XXXXXX1111", bin.getString("CardToken"));

        JSONObject saleResponse = call(new JSONObject().put("TransRequest", new JSONObject().put("POSID", "31000101").put("APPID", "04")
                .put("CCTID", "01").put("CardToken", bin.getString("CardToken")).put("CardPresent", "Y").put("PurchaserPresent", "Y")
                .put("TransAmountDetails", new JSONObject().put("TenderAmount", "12.50").put("TransactionTotal", "12.50"))
                .put("TransactionType", "01").put("CurrencyCode", "840").put("TransactionDate", "12172026")
                .put("TransactionTime", "101500").put("ECOMMInfo", new JSONObject().put("OneTimeToken", ""))))
                .getJSONObject("TransResponse");
        JSONObject sale = saleResponse.getJSONObject("TransDetailsData").getJSONObject("TransDetailData");
        assertEquals("00000", sale.getString("ResponseCode"));
        assertEquals("12.50", sale.getString("TotalApprovedAmount"));

        JSONObject voided = call(new JSONObject().put("TransRequest", new JSONObject().put("POSID", "31000101").put("APPID", "04")
                .put("CCTID", "01").put("TransactionType", "06").put("OrigDorterioPayTicketNum", saleResponse.getString("DorterioPayTicketNum"))
                .put("OrigTransactionIdentifier", sale.getString("TransactionIdentifier"))
                .put("TransAmountDetails", new JSONObject().put("TransactionTotal", "12.50")).put("CurrencyCode", "840")
                .put("TransactionDate", "12172026").put("TransactionTime", "101600")
                .put("ECOMMInfo", new JSONObject().put("OneTimeToken", ""))))
                .getJSONObject("TransResponse").getJSONObject("TransDetailsData").getJSONObject("TransDetailData");
        assertEquals("00000", voided.getString("ResponseCode"));

        reply = call(new JSONObject().put("CloseTransactionRequest", new JSONObject().put("POSID", "31000101")));
        assertEquals("00000", reply.getJSONObject("CloseTransactionResponse").getString("ResponseCode"));
    }

    /** The SDK is called off the main thread, as the kiosk does, while the main looper runs. */
    private static JSONObject call(JSONObject request) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Future<Object> reply = Executors.newSingleThreadExecutor().submit(
                () -> DorterioSDKHandler.getInstance(context).OnAESDKProcessRequest(request.toString(), context, text -> { }));
        while (!reply.isDone()) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return new JSONObject(reply.get().toString());
    }
}
