/*
 * Feeds AdapterCCTEnterpriseResponseParser framed replies in which fields are joined by
 * ampersands, card data sits as tagged values inside transDetailData, and extra values ride in a
 * JParam JSON. It then checks the JSON the parser builds for a transaction reply, a close reply
 * and a card entry it cannot read.
 */
package com.dorterio.aesdk.adapter.response.enterprise;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdapterCCTEnterpriseResponseParserTest {

    /**
     * Builds a transaction reply where only the host result code and text vary, parses it, and
     * returns the first card entry. The ticket and batch number are copied onto that entry, so one
     * object carries every field the test checks.
     */
    private static JSONObject parse(String code, String text) throws Exception {
        String reply = "<<STX>>[P]&DateTime=12172026101500&EncFlag=&TxnDetails=<TransResponse>&POSID=730101&APPID=04&CCTID=01"
                + "&transDetailData=<TY>01<C>XXXXXXXXXXXX1111<CT>VIC<CE>S<A>20.00<R>" + code + "<X>" + text
                + "<I>300000000001<AC>123456<E>1229<CN>TOKEN1&BatchNumber=000001&DorterioPayTicketNum=400000000000000001"
                + "&ThreadID=7</TransResponse>&AdditionalInfo=&JParam={\"72.4\":\"20.00\"}<<ETX>>";
        JSONObject trans = new AdapterCCTEnterpriseResponseParser(reply, "").transResponseParser("730101", "04", "01")
                .getJSONObject("TransResponse");
        return trans.getJSONObject("TransDetailsData").getJSONArray("TransDetailData").getJSONObject(0)
                .put("DorterioPayTicketNum", trans.getString("DorterioPayTicketNum")).put("BatchNumber", trans.getString("BatchNumber"));
    }

    /** A PED's transaction reply: its tagged card entry, the ticket after the batch number, the host code in five digits. */
    @Test
    public void transactionReplyOfThePed() throws Exception {
        // Worked case: host code "000" becomes "00000", a three-digit code widened to five digits.
        JSONObject approved = parse("000", "APPROVAL");
        assertEquals("00000", approved.getString("ResponseCode"));
        assertEquals("XXXXXXXXXXXX1111", approved.getString("CardNumber"));
        assertEquals("VIC", approved.getString("CardType"));
        assertEquals("20.00", approved.getString("TransactionAmount"));
        assertEquals("123456", approved.getString("ApprovalCode"));
        assertEquals("300000000001", approved.getString("TransactionIdentifier"));
        assertEquals("TOKEN1", approved.getString("CardToken"));
        // TotalApprovedAmount is not a tag in the entry; 20.00 appears both as <A> and under
        // JParam's 72.4, so this check alone does not show which of the two the parser reads.
        assertEquals("20.00", approved.getString("TotalApprovedAmount"));
        assertEquals("400000000000000001", approved.getString("DorterioPayTicketNum"));
        assertEquals("000001", approved.getString("BatchNumber"));

        // Host code "001" becomes "10001", so a non-zero code gets a different leading digit than
        // approval.
        assertEquals("10001", parse("001", "DECLINED").getString("ResponseCode"));
    }

    /** A close reply whose JParam names the transaction but carries no ticket is still the PED's answer. */
    @Test
    public void closeReplyWithoutTicket() throws Exception {
        // The only place 300000000001 appears in this reply is JParam's 72.9, so the
        // TransactionIdentifier asserted below must come from there.
        String reply = "<<STX>>[P]&DateTime=12172026101500&EncFlag=&TxnDetails=<CloseTransactionResponse>&POSID=730101&APPID=04&CCTID=01"
                + "&ResponseCode=00000&ResponseText=SUCCESS&ThreadID=7</CloseTransactionResponse>&AdditionalInfo=&JParam={\"72.9\":\"300000000001\"}<<ETX>>";
        JSONObject close = new AdapterCCTEnterpriseResponseParser(reply, "").closeTransactionResponseParser("730101", "04", "01")
                .getJSONObject("CloseTransactionResponse");
        assertEquals("00000", close.getString("ResponseCode"));
        assertEquals("300000000001", close.getString("TransactionIdentifier"));
    }

    /** A card entry without a card type is a reply the parser can't read: it says so instead of throwing. */
    @Test
    public void transactionReplyWithoutCardType() throws Exception {
        // Besides lacking <CT>, this entry also has no <I>, <AC>, <E> or <CN> tags, and JParam is
        // empty.
        String reply = "<<STX>>[P]&DateTime=12172026101500&EncFlag=&TxnDetails=<TransResponse>&POSID=730101&APPID=04&CCTID=01"
                + "&transDetailData=<TY>01<C>XXXXXXXXXXXX1111<CE>S<A>20.00<R>000<X>APPROVAL&BatchNumber=000001&DorterioPayTicketNum=400000000000000001"
                + "&ThreadID=7</TransResponse>&AdditionalInfo=&JParam={}<<ETX>>";
        JSONObject detail = new AdapterCCTEnterpriseResponseParser(reply, "").transResponseParser("730101", "04", "01")
                .getJSONObject("TransResponse").getJSONObject("TransDetailsData").getJSONArray("TransDetailData").getJSONObject(0);
        assertEquals("INVALID CCT RESPONSE FORMAT", detail.getString("ResponseText"));
    }
}
