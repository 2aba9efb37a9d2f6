package com.dorterio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

import com.dorterio.aesdk.abstractfactory.formfactor.FormFactorHandler;
import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIFactory;
import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.InstallationUtils;
import com.dorterio.aesdk.commonutils.Utils;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.payhost.PayHostServer;
import standin.paymentdevice.PaymentDevice;

/**
 * The POS requests of a PaymentDevice terminal that the host registers on TCP ("1~LINK2500~10~1",
 * comm type "E"), each through the SDK's one request API, against the payment-host stand-in and
 * the PED stand-in. The SDK listens for its PED on base port 5000 (its default configuration)
 * plus lane 01. The SDK is one per process, so the terminal is registered once for the class.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentDeviceTest {

    private static PayHostServer host;
    private static PaymentDevice ped;

    @Before
    public void register() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppInitializer.getInstance(context).initializeComponent(WorkManagerInitializer.class);
        if (host != null) {
            return;
        }
        host = new PayHostServer(0);
        host.start();
        host.addTerminal("CORP01", "STORE0101", "1~LINK2500~10~1");
        ped = new PaymentDevice("127.0.0.1", 5001, host.url(), new PaymentDevice.Card("4111111111111111", "1229", "S"));
        ped.start();
        JSONObject reply = process(SdkCalls.registration("STORE0101", "CORP01", host.url()));
        assertEquals("SUCCESS", reply.getJSONObject("AESDKRegistrationResponse").getString("ResponseText"));
    }

    @AfterClass
    public static void stop() {
        if (host != null) {
            ped.stop();
            host.stop();
        }
    }

    static JSONObject process(JSONObject request) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        return (JSONObject) Executors.newSingleThreadExecutor().submit(() -> DorterioSDKHandler.getInstance(context)
                .OnAESDKProcessRequest(request.toString(), context, message -> { })).get();
    }

    static JSONObject ids() throws Exception {
        return new JSONObject().put("POSID", "STORE0101").put("APPID", "04").put("CCTID", "01");
    }

    /** The first TransDetailData of a TransRequest of the type for the amount, with the original ticket of a follow-up. */
    private static JSONObject trans(String type, String amount, String originalTicket) throws Exception {
        JSONObject reply = process(new JSONObject().put("TransRequest", ids().put("TransactionType", type)
                .put("TransAmountDetails", new JSONObject().put("TenderAmount", amount).put("TransactionTotal", amount))
                .put("OrigDorterioPayTicketNum", originalTicket))).getJSONObject("TransResponse");
        return reply.getJSONObject("TransDetailsData").getJSONArray("TransDetailData").getJSONObject(0)
                .put("DorterioPayTicketNum", reply.getString("DorterioPayTicketNum"));
    }

    /** A sale within the host's limit is approved on the card read; one above it is declined. */
    @Test
    public void saleApprovedOrDeclinedByTheHost() throws Exception {
        JSONObject approved = trans("01", "20.00", "");
        assertEquals("00000", approved.getString("ResponseCode"));
        assertEquals("XXXXXXXXXXXX1111", approved.getString("CardNumber"));
        assertEquals("VIC", approved.getString("CardType"));
        assertEquals("S", approved.getString("CardEntryMode"));
        assertEquals("20.00", approved.getString("TransactionAmount"));
        assertEquals(6, approved.getString("ApprovalCode").length());

        JSONObject declined = trans("01", "600.00", "");
        assertEquals("10001", declined.getString("ResponseCode"));
        assertEquals("AMOUNT EXCEEDS LIMIT", declined.getString("ResponseText"));
    }

    /** A refund against an approved sale. */
    @Test
    public void refundOfASale() throws Exception {
        String ticket = trans("01", "30.00", "").getString("DorterioPayTicketNum");
        JSONObject refund = trans("02", "10.00", ticket);
        assertEquals("00000", refund.getString("ResponseCode"));
        assertEquals("10.00", refund.getString("TransactionAmount"));
    }

    /** A void (03) of the approved sale; voiding it again (20) is refused by the host. */
    @Test
    public void voidOfTheApprovedSale() throws Exception {
        JSONObject sale = trans("01", "15.00", "");
        JSONObject voided = trans("03", "", sale.getString("DorterioPayTicketNum"));
        assertEquals("00000", voided.getString("ResponseCode"));
        assertEquals(sale.getString("TransactionIdentifier"), voided.getString("TransactionIdentifier"));
        assertEquals("ALREADY VOIDED", trans("20", "", sale.getString("DorterioPayTicketNum")).getString("ResponseText"));
    }

    /** A pre-auth (04) completed by a post-auth (05) for less. */
    @Test
    public void preAuthThenPostAuth() throws Exception {
        String ticket = trans("04", "50.00", "").getString("DorterioPayTicketNum");
        JSONObject completion = trans("05", "42.00", ticket);
        assertEquals("00000", completion.getString("ResponseCode"));
        assertEquals("42.00", completion.getString("TransactionAmount"));
    }

    /** The PED cancels its last transaction; a refund of it then finds nothing to refund. */
    @Test
    public void cancelLast() throws Exception {
        String ticket = trans("01", "8.00", "").getString("DorterioPayTicketNum");
        JSONObject cancel = process(new JSONObject().put("CancelLastTransRequest", ids())).getJSONObject("CancelLastTransResponse");
        assertEquals("00000", cancel.getString("ResponseCode"));
        assertEquals("NO REFUNDABLE TRANSACTION", trans("02", "8.00", ticket).getString("ResponseText"));
    }

    /** The BIN lookup reads the card; a sale with its token is on that card. */
    @Test
    public void cardBinThenSaleWithItsToken() throws Exception {
        JSONObject bin = process(new JSONObject().put("GetCardBINRequest", ids().put("LookUpFlag", "4").put("TenderAmount", "9.00")
                .put("TransactionType", "01"))).getJSONObject("GetCardBINResponse");
        assertEquals("00000", bin.getString("ResponseCode"));
        assertEquals("VIC", bin.getString("CardType"));
        assertEquals("1229", bin.getString("CardExpiryDate"));
        JSONObject sale = process(new JSONObject().put("TransRequest", ids().put("TransactionType", "01").put("CardToken", bin.getString("CardToken"))
                .put("TransAmountDetails", new JSONObject().put("TenderAmount", "9.00").put("TransactionTotal", "9.00"))));
        JSONObject detail = sale.getJSONObject("TransResponse").getJSONObject("TransDetailsData").getJSONArray("TransDetailData").getJSONObject(0);
        assertEquals("XXXXXXXXXXXX1111", detail.getString("CardNumber"));
        assertEquals(bin.getString("CardToken"), detail.getString("CardToken"));
    }

    /** Closing a transaction files its invoice number with the host. */
    @Test
    public void closeTransaction() throws Exception {
        String ticket = trans("01", "11.00", "").getString("DorterioPayTicketNum");
        JSONObject close = process(new JSONObject().put("CloseTransactionRequest", ids().put("CloseReasonCode", "TRANSACTION_COMPLETE")
                .put("OrigDorterioPayTicketNum", ticket).put("InvoiceNumber", "INV1001"))).getJSONObject("CloseTransactionResponse");
        assertEquals("00000", close.getString("ResponseCode"));
        assertEquals(ticket, close.getString("DorterioPayTicketNum"));
    }

    /** With the host down the PED approves a sale offline and keeps it; the stored batch shows it and its upload reaches the host. */
    @Test
    public void offlineSaleStoredThenUploaded() throws Exception {
        host.stop();
        JSONObject offline = trans("01", "7.00", "");
        host.start();
        assertEquals("00000", offline.getString("ResponseCode"));
        JSONObject batch = process(new JSONObject().put("GetStoredBatchRequest", ids().put("ClerkID", "1"))).getJSONObject("GetStoredBatchResponse");
        JSONObject sales = batch.getJSONArray("BatchDetails").getJSONObject(0).getJSONObject("LineItem");
        assertEquals("Offline Sale Transaction Count", sales.getString("BatchType"));
        assertEquals("1", sales.getString("BatchTypeValue"));
        JSONObject upload = process(new JSONObject().put("UploadStoredBatchRequest", ids())).getJSONObject("UploadStoredBatchResponse");
        assertEquals("1", upload.getString("ApprovedCount"));
        assertEquals("0", upload.getString("PendingCount"));
    }

    /** The PED asks the customer for input, up to the length the request allows. */
    @Test
    public void userInput() throws Exception {
        ped.keyIn("9021012", 1);
        JSONObject input = process(new JSONObject().put("GetUserInputRequest", ids().put("Type", "1").put("HeaderText", "ZIP")
                .put("MinInputLimit", "5").put("MaxInputLimit", "5").put("ButtonText1", "OK"))).getJSONObject("GetUserInputResponse");
        assertEquals("90210", input.getString("InputData"));
        assertEquals("1", input.getString("ButtonSelection"));
    }

    /**
     * The customer touches the second option of a list and signs; the PED's status shows the
     * signature screen. A list for an APPID the SDK refuses is its VALIDATION FAILURE.
     */
    @Test
    public void listSignatureAndStatus() throws Exception {
        ped.keyIn("2", 1);
        JSONObject list = process(new JSONObject().put("ShowListRequest", ids().put("HeaderText", "TIP").put("ButtonText1", "OK")
                .put("ListData", new JSONObject().put("Paragraph", "Add a tip?")).put("OptionsMsg", new JSONObject()
                .put("LineItem", new JSONArray().put("$1").put("$2"))))).getJSONObject("ShowListResponse");
        assertEquals("1", list.getString("ButtonSelection"));
        assertEquals("$2", list.getString("OptionValue"));
        ped.keyIn("J SMITH", 1);
        JSONObject sign = process(new JSONObject().put("SignatureRequest", ids().put("HeaderLine", "SIGN BELOW"))).getJSONObject("SignatureResponse");
        assertEquals("SiBTTUlUSA==", sign.getString("SignatureData"));
        JSONObject status = process(new JSONObject().put("GetStatusRequest", ids().put("StatusType", "3"))).getJSONObject("GetStatusResponse");
        assertEquals("SIGN BELOW", status.getString("CCTScreenName"));
        assertEquals("VALIDATION FAILURE", process(new JSONObject().put("ShowListRequest", ids().put("APPID", "4$")))
                .getJSONObject("ShowListResponse").getString("ResponseText"));
    }

    /**
     * The PED keeps the card and cash-back limits and network settings it is sent, which its
     * status lists with the header an update put on its screen, and restarts to no screen. A
     * restart without its Key is the SDK's VALIDATION FAILURE. With comm manager and PED app type H
     * a restart, a status, a floor limit override, an account lookup, a signature, a screen, the
     * stored batch, a ticket display, a WIC card, a display message and a set limit request go to
     * the payment host, whose reply is returned.
     */
    @Test
    public void configurationKeptThenRestart() throws Exception {
        process(new JSONObject().put("SetLimitRequest", ids().put("SetLimitType", "1").put("SetLimitDetailsInfo", new JSONObject()
                .put("SetLimitDetails", new JSONArray().put(new JSONObject().put("CardType", "1").put("CardTypeEnable", "1")
                .put("TenderDetails", new JSONObject().put("TenderDetail", new JSONObject().put("TenderType", "50").put("TenderTypeEnable", "1")
                .put("TenderItem", new JSONArray().put(new JSONObject().put("ParameterID", "3").put("ParameterValue", "50.00"))))))))));
        process(new JSONObject().put("SetCashBackLimitRequest", ids().put("CreditAmount", "20.00")));
        process(new JSONObject().put("CCTConfigurationRequest", ids().put("GatewayAddress", "127.0.0.254")
                .put("CCTConfiguration", new JSONObject().put("CCTDetails", new JSONObject().put("CCTID", "01").put("CCTIP", "127.0.0.1")))));
        JSONObject update = process(new JSONObject().put("UpdateRequest", ids().put("HeaderText", "THANK YOU"))).getJSONObject("UpdateResponse");
        assertEquals("00000", update.getString("ResponseCode"));
        JSONObject status = process(new JSONObject().put("GetStatusRequest", ids().put("StatusType", "3"))).getJSONObject("GetStatusResponse");
        assertEquals("THANK YOU", status.getString("CCTScreenName"));
        JSONArray items = status.getJSONObject("SystemParamters").getJSONArray("LineItem");
        JSONObject kept = new JSONObject();
        for (int i = 0; i < items.length(); i++) {
            kept.put(items.getJSONObject(i).getString("ParameterName"), items.getJSONObject(i).getString("ParameterValue"));
        }
        assertEquals("1{RS}{RS}{RS}50.00~~{RS}~~{RS}~~{RS}~~{RS}", kept.getString("CardType1Limits"));
        assertEquals("20.00", kept.getString("CashBackLimit CREDIT"));
        assertEquals("127.0.0.1", kept.getString("IPAddress"));
        assertEquals("127.0.0.254", kept.getString("GatewayAddress"));
        assertEquals("SUCCESS", process(new JSONObject().put("RestartCCTRequest", ids().put("Key", "RESTART01")))
                .getJSONObject("RestartCCTResponse").getString("ResponseText"));
        assertEquals("", process(new JSONObject().put("GetStatusRequest", ids().put("StatusType", "3")))
                .getJSONObject("GetStatusResponse").getString("CCTScreenName"));
        assertEquals("VALIDATION FAILURE", process(new JSONObject().put("RestartCCTRequest", ids()))
                .getJSONObject("RestartCCTResponse").getString("ResponseText"));
        String comm = EcommConfiguration.getCommMgrType();
        String app = EcommConfiguration.getPedAppType();
        String url = EcommConfiguration.getCurrentPrimaryURL();
        EcommConfiguration.setCommMgrType("H");
        EcommConfiguration.setPedAppType("H");
        EcommConfiguration.setCurrentPrimaryURL(host.url());
        try {
            assertEquals("20000001", process(new JSONObject().put("RestartCCTRequest", ids().put("Key", "RESTART01").put("ClerkID", "7")))
                    .getString("1.3"));
            assertEquals("20000001", process(new JSONObject().put("GetStatusRequest", ids().put("StatusType", "3").put("ClerkID", "7"))).getString("1.3"));
            assertEquals("20000001", process(new JSONObject().put("FloorLimitOverrideRequest", ids().put("OverrideFlag", "1").put("ClerkID", "7")))
                    .getString("1.3"));
            assertEquals("20000001", process(new JSONObject().put("GetAccountLookupRequest", ids().put("LookupType", "1").put("ClerkID", "7")
                    .put("TimeOut", "30"))).getString("1.3"));
            assertEquals("20000001", process(new JSONObject().put("SignatureRequest", ids().put("HeaderLine", "SIGN").put("CustomDisplay2", "OK"))).getString("1.3"));
            assertEquals("20000001", process(new JSONObject().put("ShowScreenRequest", ids().put("HeaderText", "HELLO"))).getString("1.3"));
            assertEquals("20000001", process(new JSONObject().put("GetStoredBatchRequest", ids().put("ClerkID", "7"))).getString("1.3"));
            assertEquals("20000001", process(new JSONObject().put("CCTTicketDisplayRequest", ids().put("ClerkID", "7"))).getString("1.3"));
            String wic = new JSONObject().put("WICCardRequest", ids().put("ClerkID", "7")).toString();
            assertEquals("20000001", new JSONObject(Executors.newSingleThreadExecutor().submit(() -> new FormFactorHandler()
                    .getWICCardRequest(wic)).get()).getString("1.3"));
            String message = new JSONObject().put("CCTDisplayMessageRequestEx", ids().put("ClerkID", "7")).toString();
            assertEquals("20000001", new JSONObject(Executors.newSingleThreadExecutor().submit(() -> new FormFactorHandler()
                    .displayMessage(message)).get()).getString("1.3"));
            assertEquals("20000001", process(new JSONObject().put("SetLimitRequest", ids().put("SetLimitType", "0"))).getString("1.3"));
        } finally {
            EcommConfiguration.setCommMgrType(comm);
            EcommConfiguration.setPedAppType(app);
            EcommConfiguration.setCurrentPrimaryURL(url);
        }
    }

    /** A lane request is shown on the PED. */
    @Test
    public void laneRequest() throws Exception {
        JSONObject lane = process(new JSONObject().put("LaneRequest", ids().put("ADSDKSpecVer", "6.18.9").put("LaneType", "C")
                .put("HeaderText", "LANE CLOSED"))).getJSONObject("LaneResponse");
        assertEquals("00000", lane.getString("ResponseCode"));
        assertTrue(ped.requests.contains("Lane"));
    }

    /** The form-factor API's SetConfigParameters (1065) refuses a parameter that the SDK can't set, by its id. */
    @Test
    public void setConfigOfAnUnsettableParameter() throws Exception {
        JSONObject request = new JSONObject().put("SetConfigParamRequest", ids().put("SetConfigParamDetails", new JSONObject()
                .put("ParamInfo", new JSONObject().put("FFIndicator", "2").put("ParameterID", "6").put("ParameterValue", "1"))));
        Object reply = Executors.newSingleThreadExecutor().submit(() -> new FormFactorHandler().SetConfigParameters(request)).get();
        assertEquals("Invalid Request Field-ParameterID 6", new JSONObject(reply.toString()).getJSONObject("SetConfigParamResponse").getString("ResponseText"));
    }

    /** The form-factor API's GetConfigParameters (1064) of SDK parameters with FFIndicator 0 asks the PED and answers with a code. */
    @Test
    public void getConfigOfSharedParametersAsksThePed() throws Exception {
        JSONObject request = new JSONObject().put("GetConfigParamRequest", ids().put("GetConfigParamDetails", new JSONObject()
                .put("ParamInfo", new JSONObject().put("FFIndicator", "0").put("ParameterID", "flow_type"))));
        Object reply = Executors.newSingleThreadExecutor().submit(() -> new FormFactorHandler().GetConfigParameteres(request)).get();
        assertTrue(ped.requests.contains("GetConfigParam"));
        assertTrue(new JSONObject(reply.toString()).getJSONObject("GetConfigParamResponse").has("ResponseCode"));
    }

    /** The token server refuses the credentials that the host handed out: the token request gives up without a token. */
    @Test
    public void refusedTokenGivesUp() throws Exception {
        host.refuseTokens(true);
        try {
            JSONObject token = Executors.newSingleThreadExecutor().submit(InstallationUtils::getOAuthToken).get(60, TimeUnit.SECONDS);
            assertEquals("invalid_client", Utils.getString(token, "error"));
        } finally {
            host.refuseTokens(false);
        }
    }

    /** A current-version request for a CCT the SDK has no terminal for answers INVALID CCT ID for that entry. */
    @Test
    public void currentPedVersionOfAnUnknownCct() throws Exception {
        Object reply = Executors.newSingleThreadExecutor().submit(() -> new FormFactorHandler().getPEDCurrentVersion(
                new JSONObject().put("GetPEDCurrentVersionRequestEx", new JSONObject().put("VersionInfos", new JSONObject()
                .put("VersionInfo", new JSONArray().put(ids().put("CCTID", "09"))))).toString())).get();
        JSONObject entry = new JSONObject(reply.toString()).getJSONObject("GetPEDCurrentVersionResponseEx")
                .getJSONObject("VersionInfos").getJSONArray("VersionInfo").getJSONObject(0);
        assertEquals("09", entry.getString("CCTID"));
        assertEquals("INVALID CCT ID", entry.getString("ResponseText"));
    }

    /** The PED diagnostic (1048) through the form-factor API: the PED is connected and ready. */
    @Test
    public void pedDiagnostic() throws Exception {
        Object reply = Executors.newSingleThreadExecutor().submit(() -> new FormFactorHandler()
                .doPEDDiagnostic(new JSONObject().put("PEDDiagnosticRequest", ids()).toString())).get();
        assertEquals("SUCCESS", new JSONObject(reply.toString()).getJSONObject("PEDDiagnosticResponse").getString("ResponseText"));
    }

    /** A biller token is the payment host's: on a terminal the SDK reaches over TCP it is UNSUPPORTED API. */
    @Test
    public void billerTokenOnATcpTerminal() throws Exception {
        Object reply = Executors.newSingleThreadExecutor().submit(() -> new FormFactorHandler()
                .getBillerToken(new JSONObject().put("GetBillerTokenRequest", new JSONObject().put("ECOMMInfo", new JSONObject()
                        .put("MerchantIdentifier", "CORP01").put("StoreId", "STORE0101").put("TerminalId", "01"))).toString())).get();
        assertEquals("UNSUPPORTED API", new JSONObject(reply.toString()).getJSONObject("GetBillerTokenResponse").getString("ResponseText"));
    }

    /** In the SDK's test environment a session token request without its wrapper is UNABLE TO PARSE REQUEST. */
    @Test
    public void sessionTokenUnwrappedInTheTestEnvironment() throws Exception {
        String env = EcommConfiguration.getTestEnv();
        EcommConfiguration.setTestEnv("1");
        try {
            Object reply = Executors.newSingleThreadExecutor().submit(() -> new FormFactorHandler()
                    .getSessionToken(new JSONObject().put("SessionTokenRequest", new JSONObject()).toString())).get();
            assertEquals("UNABLE TO PARSE REQUEST", new JSONObject(reply.toString()).getJSONObject("GetSessionTokenResponse").getString("ResponseText"));
        } finally {
            EcommConfiguration.setTestEnv(env);
        }
    }

    /** A CCT configuration sent as XML through the form-factor API does not make a later JSON one be read as XML. */
    @Test
    public void cctConfigurationXmlThenJson() throws Exception {
        JSONObject request = new JSONObject().put("CCTConfigurationRequest", ids()
                .put("CCTConfiguration", new JSONObject().put("CCTDetails", new JSONObject().put("CCTID", "01").put("CCTIP", "127.0.0.1"))));
        try {
            Executors.newSingleThreadExecutor().submit(() -> new FormFactorHandler().cctConfigurationRequest(Utils.json2Xml(request))).get();
            Object reply = Executors.newSingleThreadExecutor().submit(() -> new FormFactorHandler().cctConfigurationRequest(request.toString())).get();
            assertEquals("SUCCESS", new JSONObject(reply.toString()).getJSONObject("CCTConfigurationResponse").getString("ResponseText"));
        } finally {
            EcommConfiguration.setInputOutputFormat("JSON");
        }
    }

    /**
     * In the SDK's test environment a card token request gets the test card token reply, a key
     * exchange request without its wrapper is UNABLE TO PARSE REQUEST, and one with it gets the
     * test key exchange reply.
     */
    @Test
    public void cardTokenAndKeyExchangeInTheTestEnvironment() throws Exception {
        String env = EcommConfiguration.getTestEnv();
        EcommConfiguration.setTestEnv("1");
        try {
            Object token = Executors.newSingleThreadExecutor().submit(() -> new FormFactorHandler().getCardToken(new JSONObject()
                    .put("GetTokenRequest", new JSONObject().put("StoreId", "STORE0101")).toString())).get();
            assertEquals("STORE0101", new JSONObject(token.toString()).getJSONObject("GetTokenResponse").getString("StoreId"));
            AbstractAPIService keyExchange = AbstractAPIFactory.getAPIServiceFactory(1002);
            keyExchange.service(new JSONObject().put("KeyExchange", ids()));
            assertEquals("UNABLE TO PARSE REQUEST", ((JSONObject) keyExchange.getResponse()).getString("ResponseText"));
            keyExchange = AbstractAPIFactory.getAPIServiceFactory(1002);
            keyExchange.service(new JSONObject().put("KeyExchangeRequest", ids()));
            assertEquals("STORE0101", ((JSONObject) keyExchange.getResponse()).getJSONObject("KeyExchangeResponse").getString("POSID"));
        } finally {
            EcommConfiguration.setTestEnv(env);
        }
    }
}
