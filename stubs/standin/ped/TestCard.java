// Stand-in for the card the EX6000 PED stand-in reads: a test card described by its number, expiry, holder, entry mode and optional PIN.
package standin.ped;

import org.json.JSONObject;

/**
 * What the PED reports for a card is worked out from these fields: clear tracks for a swipe,
 * EMV TLV data (PAN, expiry, AID by brand, cryptogram from the data) for a chip or tap, a token
 * and a masked PAN from the number, a PIN block and KSN when a PIN is given.
 */
public class TestCard {

    /** PED card entry mode: "1" swipe, "3" chip, "4" contactless. */
    public final String entryMode;
    public final String pan;
    /** YYMM */
    public final String expiry;
    public final String holder;
    public final String pin;

    public TestCard(String entryMode, String pan, String expiry, String holder, String pin) {
        this.entryMode = entryMode;
        this.pan = pan;
        this.expiry = expiry;
        this.holder = holder;
        this.pin = pin;
    }

    JSONObject ok() throws Exception {
        return new JSONObject().put("ResCode", "00000").put("ResText", "SUCCESS");
    }

    JSONObject readCardResult(String amount) throws Exception {
        boolean swipe = entryMode.equals("1");
        return ok().put("BtnPress", "").put("EncryptionType", "0")
                .put("Track1", swipe ? track1() : "").put("Track2", swipe ? track2() : "")
                .put("EMVTLV", swipe ? "" : emvTlv(amount, false)).put("CardEntryMode", entryMode)
                .put("SerCode", "201").put("ChName", holder).put("KSN", "").put("IV0", "")
                .put("MPAN", maskedPan()).put("CardToken", token()).put("FallBackFlag", "0")
                .put("Expiry", expiry);
    }

    String track1() {
        return "%B" + pan + "^" + holder.toUpperCase() + "^" + expiry + "201" + "00000000?";
    }

    String track2() {
        return ";" + pan + "=" + expiry + "201" + "00000000?";
    }

    String maskedPan() {
        return pan.substring(0, 6) + "*".repeat(pan.length() - 10) + pan.substring(pan.length() - 4);
    }

    /** A token that stands for the number: 16 digits derived from it. */
    String token() throws Exception {
        String hex = PedStandIn.digest("token:" + pan, 16);
        StringBuilder digits = new StringBuilder();
        for (char c : hex.toCharArray()) {
            digits.append(Character.digit(c, 16) % 10);
        }
        return digits.toString();
    }

    String pinBlock() throws Exception {
        return PedStandIn.digest("pin:" + pin + ":" + pan, 16);
    }

    String ksn() throws Exception {
        return "FFFF" + PedStandIn.digest("ksn:" + pan, 16);
    }

    /** AID of the card's brand by its first digit (Visa 4, Mastercard 5/2, else Discover). */
    String aid() {
        switch (pan.charAt(0)) {
            case '4':
                return "A0000000031010";
            case '5':
            case '2':
                return "A0000000041010";
            default:
                return "A0000001523010";
        }
    }

    /**
     * The card's EMV data; after the online step (EMV01) it also holds the issuer result.
     */
    String emvTlv(String amount, boolean completed) throws Exception {
        String cents = String.format("%012d", Math.round(Double.parseDouble(amount.isEmpty() ? "0" : amount) * 100));
        String panHex = pan.length() % 2 == 0 ? pan : pan + "F";
        StringBuilder tlv = new StringBuilder();
        tlv.append(tag("4F", aid())).append(tag("5A", panHex)).append(tag("5F24", expiry + "31"))
                .append(tag("5F28", "0840")).append(tag("82", "1980")).append(tag("84", aid()))
                .append(tag("95", "0000008000")).append(tag("9A", new java.text.SimpleDateFormat("yyMMdd", java.util.Locale.US).format(new java.util.Date()))).append(tag("9C", "00"))
                .append(tag("9F02", cents)).append(tag("9F03", "000000000000")).append(tag("9F07", "FF00"))
                .append(tag("9F1A", "0840")).append(tag("9F26", PedStandIn.digest("arqc:" + pan + cents, 16)))
                .append(tag("9F27", completed ? "40" : "80")).append(tag("9F34", pin != null ? "420300" : "1E0300"))
                .append(tag("9F36", "0001")).append(tag("9F37", PedStandIn.digest("un:" + cents, 8)))
                .append(tag("9F10", "06010A03A00000"));
        if (completed) {
            tlv.append(tag("8A", "3030")).append(tag("9B", "6800"));
        }
        return tlv.toString();
    }

    private static String tag(String tag, String hexValue) {
        return tag + String.format("%02X", hexValue.length() / 2) + hexValue;
    }
}
