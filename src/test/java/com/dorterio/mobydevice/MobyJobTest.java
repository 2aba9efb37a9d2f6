package com.dorterio.mobydevice;

import static org.junit.Assert.assertEquals;
import com.dorterio.SdkCalls;


import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

import com.roam.roamreaderunifiedapi.RoamReaderUnifiedAPI;
import com.roam.roamreaderunifiedapi.constants.Command;
import com.roam.roamreaderunifiedapi.constants.DeviceType;
import com.roam.roamreaderunifiedapi.constants.Parameter;
import com.roam.roamreaderunifiedapi.constants.ResponseCode;
import com.roam.roamreaderunifiedapi.constants.ResponseType;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.payhost.PayHostServer;

/**
 * MOBY reader jobs through the SDK's one call: a tapped card read, the sale, its void and the
 * close; a refund; a cancel last; an offline sale stored and uploaded. The SDK is one per
 * process, so the reader is registered once for the class.
 */
@RunWith(RobolectricTestRunner.class)
public class MobyJobTest {

    /**
     * Static so it outlives each test instance; its being non-null is also the sign that
     * registration has already been done.
     */
    private static PayHostServer host;

    @Before
    public void register() throws Exception {
        // Runs before the guard, so WorkManager is initialised for every test and not just the
        // first one.
        AppInitializer.getInstance(RuntimeEnvironment.getApplication()).initializeComponent(WorkManagerInitializer.class);
        // Only the first test reaches the lines below; later tests reuse the running host and the
        // SDK's existing registration.
        if (host != null) {
            return;
        }
        host = new PayHostServer(0);
        host.start();
        // The terminal and POS IDs here must match the registration below and the POSID that every
        // request sends.
        host.addTerminal("7001", "31000101", "MOBY");
        host.setStoreAndForward(100, 5);
        JSONObject reply = SdkCalls.call(SdkCalls.registration("31000101", "7001", host.url()));
        // ResponseCode 00000 is the success code that every reply in this class is checked
        // against.
        assertEquals("00000", reply.getJSONObject("AESDKRegistrationResponse").getString("ResponseCode"));
    }

    @AfterClass
    public static void stopHost() {
        if (host != null) {
            host.stop();
        }
    }

    @Test
    public void readCardSellVoidAndClose() throws Exception {
        // The card must be loaded before GetCardBIN, since the request's CardNumber is empty and
        // the card data comes from the reader.
        tapCard("4111111111111111");
        JSONObject bin = SdkCalls.call(new JSONObject().put("GetCardBINRequest", new JSONObject().put("POSID", "31000101").put("APPID", "04")
                .put("CCTID", "01").put("LookUpFlag", "4").put("TenderAmount", "12.50").put("AllowKeyedEntry", "N")
                .put("CardNumber", ""))).getJSONObject("GetCardBINResponse");
        assertEquals("00000", bin.getString("ResponseCode"));
        assertEquals("VIC", bin.getString("CardType"));
        // The token keeps the PAN's first six and last four digits, so 4111111111111111 becomes
        // 411111XXXXXX1111, and the sale below is sent with that token rather than the PAN.
        assertEquals("411111XXXXXX1111", bin.getString("CardToken"));

        JSONObject saleResponse = SdkCalls.call(new JSONObject().put("TransRequest", new JSONObject().put("POSID", "31000101").put("APPID", "04")
                .put("CCTID", "01").put("CardToken", bin.getString("CardToken")).put("CardPresent", "Y").put("PurchaserPresent", "Y")
                .put("TransAmountDetails", new JSONObject().put("TenderAmount", "12.50").put("TransactionTotal", "12.50"))
                .put("TransactionType", "01").put("CurrencyCode", "840").put("TransactionDate", "12172026")
                .put("TransactionTime", "101500").put("ECOMMInfo", new JSONObject().put("OneTimeToken", ""))))
                .getJSONObject("TransResponse");
        // The ticket number sits at TransResponse level, while the identifier and amounts are in
        // the nested TransDetailData; the void needs both.
        JSONObject sale = saleResponse.getJSONObject("TransDetailsData").getJSONObject("TransDetailData");
        assertEquals("00000", sale.getString("ResponseCode"));
        assertEquals("12.50", sale.getString("TotalApprovedAmount"));

        // The void (06) points at the sale through its ticket number and transaction identifier,
        // for the same 12.50 total.
        JSONObject voided = SdkCalls.call(new JSONObject().put("TransRequest", new JSONObject().put("POSID", "31000101").put("APPID", "04")
                .put("CCTID", "01").put("TransactionType", "06").put("OrigDorterioPayTicketNum", saleResponse.getString("DorterioPayTicketNum"))
                .put("OrigTransactionIdentifier", sale.getString("TransactionIdentifier"))
                .put("TransAmountDetails", new JSONObject().put("TransactionTotal", "12.50")).put("CurrencyCode", "840")
                .put("TransactionDate", "12172026").put("TransactionTime", "101600")
                .put("ECOMMInfo", new JSONObject().put("OneTimeToken", ""))))
                .getJSONObject("TransResponse").getJSONObject("TransDetailsData").getJSONObject("TransDetailData");
        assertEquals("00000", voided.getString("ResponseCode"));

        host.declineCard("5500000000000004"); // a tapped card on the host's decline list
        // trans taps this PAN before sending, so the host sees the listed card and answers with
        // the DECLINED text.
        assertEquals("DECLINED", trans("01", "12.50", "", "5500000000000004").getString("TransactionResponseText"));

        JSONObject reply = SdkCalls.call(new JSONObject().put("CloseTransactionRequest", new JSONObject().put("POSID", "31000101")));
        assertEquals("00000", reply.getJSONObject("CloseTransactionResponse").getString("ResponseCode"));
    }

    /** A refund (02) of part of a sale. */
    @Test
    public void refundOfPartOfTheSale() throws Exception {
        JSONObject sale = trans("01", "20.00", "");
        // Refers to the 20.00 sale by its ticket, and expects 5.00 approved in full rather than
        // the sale's total.
        JSONObject refund = trans("02", "5.00", sale.getString("DorterioPayTicketNum"));
        assertEquals("00000", refund.getString("ResponseCode"));
        assertEquals("5.00", refund.getString("TotalApprovedAmount"));
    }

    /** Cancel last (76) voids the last sale; the host then refuses to void it again. */
    @Test
    public void cancelLastSale() throws Exception {
        JSONObject sale = trans("01", "9.00", "");
        // Built from ids() with the sale's ticket and identifier; unlike trans, it taps no card.
        JSONObject cancel = SdkCalls.call(new JSONObject().put("CancelLastTransRequest", ids().put("TransactionType", "76")
                .put("DorterioPayTicketNum", sale.getString("DorterioPayTicketNum"))
                .put("TransactionIdentifier", sale.getString("TransactionIdentifier")))).getJSONObject("CancelLastTransResponse");
        assertEquals("00000", cancel.getString("ResponseCode"));
        // trans taps a card and sends only the original ticket, without OrigTransactionIdentifier.
        assertEquals("ALREADY VOIDED", trans("06", "9.00", sale.getString("DorterioPayTicketNum")).getString("TransactionResponseText"));
    }

    /** With the host down a sale is approved offline and stored; once the host is back the batch is uploaded. */
    @Test
    public void offlineSaleStoredThenUploaded() throws Exception {
        assertEquals("00000", trans("01", "3.00", "").getString("ResponseCode"));
        // From here the SDK cannot reach the host, so the next sale has to be approved locally.
        host.stop();
        JSONObject offline = trans("01", "7.00", "");
        assertEquals("00000", offline.getString("ResponseCode"));
        // batchValue returns the figure as a string, so "1" means only the 7.00 sale is stored and
        // not the earlier online one.
        assertEquals("1", SdkCalls.batchValue(ids(), "Offline Sale Transaction Count"));
        host.start();
        JSONObject upload = SdkCalls.call(new JSONObject().put("UploadStoredBatchRequest", ids())).getJSONObject("UploadStoredBatchResponse");
        assertEquals("00000", upload.getString("ResponseCode"));
        // ApprovedCount is an int in the reply, while the count read back below is a string; "0"
        // shows the upload emptied the stored batch.
        assertEquals(1, upload.getInt("ApprovedCount"));
        assertEquals("0", SdkCalls.batchValue(ids(), "Offline Sale Transaction Count"));
    }

    /** An inserted chip card approves offline (cryptogram TC): the reader's transaction ends without online authorisation. */
    @Test
    public void offlineApprovedChipNeedsNoOnlineAuthorisation() throws Exception {
        BlockingQueue<Boolean> onlineRequired = new LinkedBlockingQueue<>();
        // One proxy stands for both the transaction callback and the logs listener; only done is
        // recorded, and every other call does nothing and returns null.
        Object callback = Proxy.newProxyInstance(RUATransactionProcessor.class.getClassLoader(),
                new Class<?>[] {RUATransactionProcessor.TransactionCallback.class, OnLogsFetchListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("done")) {
                        onlineRequired.add((Boolean) args[0]);
                    }
                    return null;
                });
        RUATransactionProcessor processor = new RUATransactionProcessor(RuntimeEnvironment.getApplication(), RoamReaderUnifiedAPI.getDeviceManager(DeviceType.RP750x));
        processor.setmOnLogsFetchListener((OnLogsFetchListener) callback);
        // Clears any card left by an earlier test, so the transaction starts with no card present.
        RoamReaderUnifiedAPI.setTestCard(null);
        processor.processTransaction(700, true, true, false, (RUATransactionProcessor.TransactionCallback) callback);
        tapCard("4111111111111111");
        Map<Parameter, Object> cardData = new HashMap<>();
        cardData.put(Parameter.Command, Command.EMVTransactionData);
        cardData.put(Parameter.ResponseCode, ResponseCode.Success);
        cardData.put(Parameter.ResponseType, ResponseType.CONTACT_RESPONSE_DOL);
        // A CryptogramInformationData of 40, which this test's javadoc names TC, is what tells the
        // processor the card approved offline.
        cardData.put(Parameter.CryptogramInformationData, "40");
        // Feeds the EMV data straight to the processor's test handler instead of waiting for the
        // reader to send it.
        processor.new TestEMVCommandResponseHandler().onResponse(cardData);
        // poll returns null if done is not called within 10 seconds, and null also fails against
        // FALSE.
        assertEquals(Boolean.FALSE, onlineRequired.poll(10, TimeUnit.SECONDS));
    }

    private static JSONObject ids() throws Exception {
        // Returns a new object on each call, so the puts each caller chains on do not leak into
        // other requests.
        return new JSONObject().put("POSID", "31000101").put("APPID", "04").put("CCTID", "01");
    }

    /** The card is tapped once the reader has ended its last transaction (its stop reply). */
    private static void tapCard(String pan) throws InterruptedException {
        Thread.sleep(500);
        Map<Parameter, Object> card = new HashMap<>();
        card.put(Parameter.PAN, pan);
        card.put(Parameter.CardExpDate, "2912");
        card.put(Parameter.CardHolderName, "DOE/JANE");
        card.put(Parameter.ApplicationLabel, "VISA CREDIT");
        card.put(Parameter.ApplicationIdentifier, "A0000000031010");
        card.put(Parameter.ResponseType, ResponseType.CONTACTLESS_ONLINE_DOL);
        // setTestCard replaces any earlier card; the expiry, name, label and AID are the same
        // whichever PAN is passed.
        RoamReaderUnifiedAPI.setTestCard(card);
    }

    private static JSONObject trans(String type, String amount, String originalTicket) throws Exception {
        return trans(type, amount, originalTicket, "4111111111111111");
    }

    /** The TransDetailData of a TransRequest (the card tapped for a sale), with the reply's ticket. */
    private static JSONObject trans(String type, String amount, String originalTicket, String pan) throws Exception {
        tapCard(pan);
        // An empty originalTicket is still sent as OrigDorterioPayTicketNum, with "" as its value,
        // for a fresh sale.
        JSONObject reply = SdkCalls.call(new JSONObject().put("TransRequest", ids().put("TransactionType", type).put("CardPresent", "Y")
                .put("OrigDorterioPayTicketNum", originalTicket)
                .put("TransAmountDetails", new JSONObject().put("TenderAmount", amount).put("TransactionTotal", amount))
                .put("CurrencyCode", "840").put("TransactionDate", "12172026").put("TransactionTime", "101500")
                .put("ECOMMInfo", new JSONObject().put("OneTimeToken", "")))).getJSONObject("TransResponse");
        // Copies the ticket into the returned detail object, so callers get the ticket and the
        // identifier from one object; optString gives "" when the reply has no ticket.
        return reply.getJSONObject("TransDetailsData").getJSONObject("TransDetailData")
                .put("DorterioPayTicketNum", reply.optString("DorterioPayTicketNum"));
    }

}
