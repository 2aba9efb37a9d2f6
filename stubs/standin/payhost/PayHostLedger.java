// Stand-in for the card-payment host: its merchants, terminals, keys and transactions, and the rules it answers by.
package standin.payhost;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.payneteasy.tlv.BerTag;
import com.payneteasy.tlv.BerTlv;
import com.payneteasy.tlv.BerTlvParser;
import com.payneteasy.tlv.HexUtil;

import org.json.JSONObject;

/**
 * Messages are the SDK's numbered-field JSON. 72.2 is the host response code ("000" approved,
 * "001" declined, "003" unknown CorpID or POS, "004" unknown terminal, "025" no such
 * transaction, "394" undecryptable payload, which makes the SDK redo the key exchange), 72.6 its
 * text. Transaction types in 4.1 (after the SDK's own renumbering): 1 sale, 2 refund, 3
 * pre-auth, 4 post-auth, 5/6/20 void, 63/64 key exchange, 102/107 BIN lookup, 116 status, 120
 * close (invoice update).
 */
final class PayHostLedger {

    static final String APPROVED = "000", DECLINED = "001", REFUSED = "003", UNKNOWN_TERMINAL = "004",
            NOT_FOUND = "025", UNDECRYPTABLE = "394";

    /** The PED type string (field 92.19.52, "x~modelType~model~connType") per device family. */
    static final Map<String, String> PED_TYPES = Map.of(
            "PaymentDevice", "1~LINK2500~10~2",
            "EX6000", "1~EX6000~22~1",
            "E355", "1~E355~30~4",
            "NFC", "1~NFC~40~3",
            "MOBY", "1~MOBY~12~2",
            "VayuLite", "1~VayuLite~50~3",
            "VayuEntR1", "1~VayuEntR1~50~3",
            "VayuEntBlueLite", "1~VayuEntBlueLite~50~3");

    static final class Terminal {
        String corpId, merchantId, storeId, terminalId, posId, pedType, mac = "", key;
        boolean registered;
        Txn last;
    }

    static final class Txn {
        String id, ticket, approval, type, terminalId, pan, invoice = "";
        BigDecimal amount, returned = BigDecimal.ZERO;
        boolean approved, voided, completed, closed;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> merchantIds = new HashMap<>();
    private final Map<String, Terminal> byPos = new HashMap<>(), byTerminalId = new HashMap<>();
    private final Map<String, Txn> byTicket = new HashMap<>(), byId = new HashMap<>();
    private final Map<String, String> cardTokens = new HashMap<>();
    private final List<String> unboundKeys = new ArrayList<>();
    private final Set<String> declinedCards = new HashSet<>();
    private BigDecimal amountLimit = new BigDecimal("500.00");
    private String hostUrl = "";
    private String[] sftp;
    private String[] download;
    private final Map<String, String> clients = new HashMap<>();
    private final Set<String> accessTokens = new HashSet<>();
    private final JSONObject storeAndForward = new JSONObject();
    private int seq;

    synchronized void addTerminal(String corpId, String posId, String pedType) {
        Terminal t = new Terminal();
        t.corpId = corpId;
        t.merchantId = merchantIds.computeIfAbsent(corpId, c -> String.format("%012d", 100000000000L + merchantIds.size() + 1));
        t.posId = posId;
        t.storeId = posId.substring(0, posId.length() - 2); // the POS id is the store id and a two-digit lane
        t.terminalId = String.format("%08d", 20000000 + byPos.size() + 1);
        t.pedType = PED_TYPES.getOrDefault(pedType, pedType);
        byPos.put(posId, t);
        byTerminalId.put(t.terminalId, t);
    }

    synchronized void declineCard(String pan) {
        declinedCards.add(pan);
    }

    synchronized void setAmountLimit(BigDecimal limit) {
        amountLimit = limit;
    }

    synchronized void setHostUrl(String url) {
        hostUrl = url;
    }

    /** Offline approval allowed (92.6.1), up to the amount (92.6.2, 92.6.15 for refunds) and count (92.6.3), for sales, refunds and voids (92.6.12). */
    synchronized void setStoreAndForward(int threshold, int limit) throws Exception {
        storeAndForward.put("92.6.1", "1").put("92.6.2", String.valueOf(threshold)).put("92.6.3", String.valueOf(limit))
                .put("92.6.12", "1111").put("92.6.15", String.valueOf(threshold));
    }

    synchronized void setSftp(String host, int port, String user, String password) {
        sftp = new String[]{host, String.valueOf(port), user, password};
    }

    synchronized void setDownload(String dir, String file, String fileType) {
        download = new String[]{dir, file, fileType};
    }

    // ------------------------------------------------------------------ installation (1037-1041)

    synchronized JSONObject install(int apiId, JSONObject in) throws Exception {
        switch (apiId) {
            case 1037: {
                String corp = in.optString("91.2.1");
                Terminal t = byPos.get(in.optString("91.2.2"));
                if (!merchantIds.containsKey(corp)) {
                    return refusal("INVALID CORP ID");
                }
                if (t == null || !t.corpId.equals(corp)) {
                    return refusal("INVALID POS ID");
                }
                t.mac = in.optString("2.2");
                return ids(reply(APPROVED, "APPROVAL"), t).put("1.4", t.corpId).put("91.2.2", t.posId)
                        .put("92.19.52", t.pedType);
            }
            case 1038: {
                Terminal t = byPos.get(in.optString("91.2.5", in.optString("91.2.6")));
                if (t == null || !t.terminalId.equals(in.optString("1.3")) || !t.merchantId.equals(in.optString("1.1"))) {
                    return reply(UNKNOWN_TERMINAL, "INVALID TERMINAL");
                }
                t.registered = true;
                if (!in.optString("2.2").isEmpty()) {
                    t.mac = in.optString("2.2");
                }
                JSONObject out = ids(reply(APPROVED, "APPROVAL"), t).put("91.2.5", t.posId).put("3.3", in.optString("3.3"))
                        .put("92.1.2", hostUrl).put("92.1.3", hostUrl).put("4.20", "840").put("4.21", "840").put("3.4", "00");
                for (java.util.Iterator<String> k = storeAndForward.keys(); k.hasNext(); ) {
                    String key = k.next();
                    out.put(key, storeAndForward.get(key));
                }
                return out;
            }
            case 1039:
            case 1040: {
                Terminal t = byTerminalId.get(in.optString("1.3"));
                if (apiId == 1039 && "IA".equals(in.optString("91.1.6"))) {
                    download = null; // the terminal confirmed the pushed file
                }
                return t == null || !t.registered ? reply(UNKNOWN_TERMINAL, "INVALID TERMINAL") : ids(reply(APPROVED, "APPROVAL"), t);
            }
            case 1041: {
                Terminal t = byTerminalId.get(in.optString("1.3"));
                if (t == null || !t.registered) {
                    return reply(UNKNOWN_TERMINAL, "INVALID TERMINAL");
                }
                if (sftp == null) {
                    return reply(DECLINED, "NO LOG SERVER");
                }
                return ids(reply(APPROVED, "APPROVAL"), t).put("71.3.6", sftp[0]).put("71.3.7", sftp[1])
                        .put("71.3.10", sftp[2]).put("71.3.11", sftp[3]).put("71.3.8", "/" + t.corpId + "/" + t.terminalId);
            }
            case 1084: { // OAuth client credentials and the token server (this host, by name: the SDK adds no port to a numeric host)
                Terminal t = byTerminalId.get(in.optString("1.3"));
                if (t == null || !t.registered) {
                    return reply(UNKNOWN_TERMINAL, "INVALID TERMINAL");
                }
                String secret = clients.computeIfAbsent(t.terminalId, id -> randomChars(16));
                return ids(reply(APPROVED, "APPROVAL"), t).put("92.7.17", t.terminalId).put("92.7.18", secret)
                        .put("92.7.19", "localhost" + hostUrl.substring(hostUrl.lastIndexOf(':')));
            }
            default:
                return reply(DECLINED, "SERVICE NOT SUPPORTED");
        }
    }

    // ------------------------------------------------------------------ OAuth and file download

    /** A bearer token for "Basic base64(client:secret)" of credentials handed out by 1084, else null. */
    synchronized JSONObject token(String authorization) throws Exception {
        String[] basic = authorization == null || !authorization.startsWith("Basic ") ? new String[0]
                : new String(java.util.Base64.getDecoder().decode(authorization.substring(6).trim())).split(":", 2);
        if (basic.length != 2 || !basic[1].equals(clients.get(basic[0]))) {
            return null;
        }
        String token = randomChars(24);
        accessTokens.add(token);
        // The token claims a one-hour life but is never removed from accessTokens, so download
        // accepts it for as long as this ledger lives; an OAuth server refuses an access token
        // once its expires_in has passed.
        return new JSONObject().put("access_token", token).put("token_type", "Bearer").put("expires_in", 3600);
    }

    /** The offered file's bytes, for a bearer token issued here, else null. */
    synchronized byte[] download(String authorization, String dir, String file) throws Exception {
        if (download == null || authorization == null || !accessTokens.contains(authorization.replaceFirst("^Bearer ", ""))
                || !download[0].equals(dir) || !download[1].equals(file)) {
            return null;
        }
        return java.nio.file.Files.readAllBytes(new java.io.File(dir, file).toPath());
    }

    // ------------------------------------------------------------------ keys

    /** Keys that may have encrypted a payload sent as formFactorId at txnDateTime. */
    synchronized List<String> candidateKeys(String formFactorId, String txnDateTime) {
        List<String> keys = new ArrayList<>();
        List<Terminal> order = new ArrayList<>();
        Terminal own = byTerminalId.get(formFactorId);
        if (own != null) {
            order.add(own);
        }
        order.addAll(byTerminalId.values());
        for (Terminal t : order) {
            if (t.key == null) {
                continue;
            }
            keys.add(t.key + txnDateTime);
            String mac = t.mac.replaceAll("[^0-9A-Za-z]", "");
            for (String m : new String[]{mac, mac.replaceAll("(..)(?!$)", "$1-"), mac.replaceAll("(..)(?!$)", "$1:")}) {
                if (m.length() >= 9) {
                    keys.add(t.key.substring(0, 9) + m.substring(0, 9) + txnDateTime);
                }
            }
        }
        for (String k : unboundKeys) {
            keys.add(k + txnDateTime);
        }
        return keys;
    }

    /** The SDK's key exchange sends no terminal id on some paths: such keys are bound on first use. */
    synchronized void keyUsed(String key, String formFactorId) {
        for (String k : unboundKeys) {
            Terminal t = byTerminalId.get(formFactorId);
            if (key.startsWith(k) && t != null) {
                t.key = k;
                unboundKeys.remove(k);
                return;
            }
        }
    }

    // ------------------------------------------------------------------ transactions

    /** The cancel-last service (posted to .../cancelLast) voids the terminal's last transaction, whatever 4.1 carries. */
    synchronized JSONObject transact(JSONObject in, String formFactorId, String service) throws Exception {
        boolean cancelLast = service.endsWith("/cancelLast");
        String type = in.optString("4.1");
        if (type.isEmpty()) { // cancel-last and close sent by name, not by field number
            type = in.has("CloseReasonCode") ? "120" : in.has("TransactionType") ? "5" : "";
        }
        Terminal t = byTerminalId.get(first(in.optString("1.3"), nested(in, "ECOMMInfo", "TerminalId"), formFactorId));
        if (t == null) {
            t = byPos.get(in.optString("POSID"));
        }
        if (type.equals("63") || type.equals("64")) {
            String key = randomChars(18);
            if (t != null && t.registered) {
                t.key = key;
            } else if (in.optString("1.3").isEmpty()) {
                unboundKeys.add(key);
            } else {
                return reply(UNKNOWN_TERMINAL, "INVALID TERMINAL");
            }
            JSONObject keyed = ids(reply(APPROVED, "APPROVAL"), t).put("75.4", key);
            if (download != null) { // auto-download flag and where the file lies (this host's HTTPS downloader)
                keyed.put("71.2", "1").put("71.3.4", download[1]).put("71.3.5", download[1])
                        .put("71.3.6", hostUrl.substring(0, hostUrl.lastIndexOf(':')))
                        .put("71.3.7", hostUrl.substring(hostUrl.lastIndexOf(':') + 1)).put("71.3.8", download[0])
                        .put("71.3.9", download[2]);
            }
            return keyed;
        }
        if (t == null || !t.registered) {
            return reply(UNKNOWN_TERMINAL, "INVALID TERMINAL");
        }
        String pan = pan(in.optString("4.4"));
        Txn orig = cancelLast ? t.last : first(byTicket.get(first(in.optString("4.24"), in.optString("DorterioPayTicketNum"))),
                byId.get(first(in.optString("4.68"), in.optString("4.59"), in.optString("TransactionIdentifier"))));
        JSONObject out = ids(reply(APPROVED, "APPROVAL"), t).put("72.20", type);
        for (String echo : new String[]{"4.18", "4.19", "5.13", "5.14", "3.3"}) {
            if (!in.optString(echo).isEmpty()) {
                out.put(echo, in.optString(echo));
            }
        }
        switch (cancelLast ? "5" : type) {
            case "102":
            case "107": {
                if (pan.isEmpty()) {
                    return set(out, DECLINED, "INVALID CARD DATA");
                }
                String token = randomChars(16);
                cardTokens.put(token, pan);
                return out.put("72.1", cardType(pan)).put("72.18", mask(pan)).put("4.44", token);
            }
            case "1":
            case "3":
            case "2":
                if (type.equals("2") && orig != null) {
                    return refund(out, orig, amount(in), t);
                }
                return authorize(out, type, amount(in), pan, t);
            case "4":
                if (orig == null || !orig.type.equals("3") || !orig.approved || orig.voided || orig.completed) {
                    return set(out, NOT_FOUND, "NO OPEN PRE-AUTH");
                }
                if (amount(in).compareTo(orig.amount) > 0) {
                    return set(out, DECLINED, "AMOUNT EXCEEDS PRE-AUTH");
                }
                authorize(out, type, amount(in), orig.pan, t);
                orig.completed = APPROVED.equals(out.optString("72.2"));
                return out;
            case "5":
            case "6":
            case "20": {
                Txn v = orig != null ? orig : t.last;
                if (v == null || !v.approved || !v.terminalId.equals(t.terminalId)) {
                    return voidRecord(set(out, NOT_FOUND, "TRANSACTION NOT FOUND"), pan, amount(in),
                            first(in.optString("4.68"), in.optString("4.59"), in.optString("TransactionIdentifier")));
                }
                if (v.voided) {
                    return voidRecord(set(out, DECLINED, "ALREADY VOIDED"), v.pan, v.amount, v.id);
                }
                v.voided = true;
                describe(out, v).put("72.3", randomDigits(6));
                return voidRecord(out, v.pan, v.amount, v.id);
            }
            case "116":
                return orig == null ? set(out, NOT_FOUND, "TRANSACTION NOT FOUND")
                        : describe(out, orig).put("72.6", orig.voided ? "VOIDED" : orig.approved ? "APPROVED" : "DECLINED");
            case "120": {
                if (orig == null) {
                    return set(out, NOT_FOUND, "TRANSACTION NOT FOUND");
                }
                orig.closed = true;
                orig.invoice = first(in.optString("5.1"), in.optString("InvoiceNumber"));
                return describe(out, orig).put("5.1", orig.invoice);
            }
            default:
                return set(out, DECLINED, "INVALID TRANSACTION TYPE");
        }
    }

    private JSONObject authorize(JSONObject out, String type, BigDecimal amount, String pan, Terminal t) throws Exception {
        Txn x = record(type, amount, pan, t);
        // Approval here depends only on the amount, the limit from setAmountLimit and the
        // declineCard list, and the six-digit approval code is random; a real host takes both the
        // decision and the approval code from the card issuer.
        if (amount.signum() <= 0) {
            set(out, DECLINED, "INVALID AMOUNT");
        } else if (amount.compareTo(amountLimit) > 0) {
            set(out, DECLINED, "AMOUNT EXCEEDS LIMIT");
        } else if (declinedCards.contains(pan)) {
            set(out, DECLINED, "DECLINED");
        } else {
            x.approved = true;
            x.approval = randomDigits(6);
            t.last = x;
        }
        return describe(out, x);
    }

    private JSONObject refund(JSONObject out, Txn orig, BigDecimal amount, Terminal t) throws Exception {
        if (!orig.approved || orig.voided || orig.type.equals("3") || orig.type.equals("2")) {
            return set(out, NOT_FOUND, "NO REFUNDABLE TRANSACTION");
        }
        if (amount.signum() <= 0 || orig.returned.add(amount).compareTo(orig.amount) > 0) {
            return set(out, DECLINED, "REFUND EXCEEDS ORIGINAL");
        }
        orig.returned = orig.returned.add(amount);
        Txn x = record("2", amount, orig.pan, t);
        x.approved = true;
        x.approval = randomDigits(6);
        t.last = x;
        return describe(out, x);
    }

    private Txn record(String type, BigDecimal amount, String pan, Terminal t) {
        Txn x = new Txn();
        seq++;
        x.id = String.format("%012d", 300000000000L + seq);
        x.ticket = String.format("%018d", 400000000000000000L + seq);
        x.type = type;
        x.amount = amount;
        x.pan = pan;
        x.terminalId = t.terminalId;
        byId.put(x.id, x);
        byTicket.put(x.ticket, x);
        return x;
    }

    private JSONObject describe(JSONObject out, Txn x) throws Exception {
        out.put("72.9", x.id).put("4.29", x.ticket).put("72.4", x.approved ? x.amount.toPlainString() : "0.00")
                .put("72.1", cardType(x.pan)).put("72.18", mask(x.pan));
        if (x.approval != null) {
            out.put("72.3", x.approval);
        }
        return out;
    }

    /** The void record (72.13), which the EX6000 path reads a void's outcome from: the reply's own code, approval and text. */
    private static JSONObject voidRecord(JSONObject out, String pan, BigDecimal amount, String id) throws Exception {
        return out.put("72.13", "<C>" + mask(pan) + "<CT>" + cardType(pan) + "<CE><A>" + amount.toPlainString() + "<T>0.00<I>" + id
                + "<R>" + out.getString("72.2") + "<AC>" + out.optString("72.3") + "<B><AV><S><X>" + out.getString("72.6") + "<E><N><CN><SF>0<EF>0<ED>");
    }

    // ------------------------------------------------------------------ helpers

    private static JSONObject reply(String code, String text) throws Exception {
        return new JSONObject().put("72.2", code).put("72.6", text);
    }

    /** The SDK shows the host's own text for a registration refused with ResponseCode 50003. */
    private static JSONObject refusal(String text) throws Exception {
        return reply(REFUSED, text).put("ResponseCode", "50003").put("ResponseText", text);
    }

    private static JSONObject set(JSONObject out, String code, String text) throws Exception {
        return out.put("72.2", code).put("72.6", text);
    }

    private static JSONObject ids(JSONObject out, Terminal t) throws Exception {
        return t == null ? out : out.put("1.1", t.merchantId).put("1.2", t.storeId).put("1.3", t.terminalId);
    }

    private static BigDecimal amount(JSONObject in) {
        try {
            return new BigDecimal(first(in.optString("4.11"), in.optString("4.64"), "0"));
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * The card number in 4.4: a token from an earlier BIN lookup, the PAN element (5A) of chip or
     * tap data (EMV TLV in hex, the MOBY reader's followed by "%7E" and its KSN), or the digits of
     * track or keyed data.
     */
    private String pan(String cardData) {
        if (cardTokens.containsKey(cardData)) {
            return cardTokens.get(cardData);
        }
        try {
            BerTlv pan = new BerTlvParser().parse(HexUtil.parseHex(cardData.split("%7E")[0])).find(new BerTag(0x5A));
            if (pan != null) {
                return pan.getHexValue().replace("F", "");
            }
        } catch (RuntimeException notTlv) { // track or keyed data
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\d{13,19}").matcher(cardData);
        return m.find() ? m.group() : "";
    }

    static String cardType(String pan) {
        if (pan.startsWith("4")) {
            return "VIC";
        } else if (pan.matches("5[1-5].*|2[2-7].*")) {
            return "MCC";
        } else if (pan.matches("3[47].*")) {
            return "AXC";
        } else if (pan.matches("6011.*|65.*|64[4-9].*")) {
            return "NVC";
        }
        return pan.isEmpty() ? "" : "OTH";
    }

    private static String mask(String pan) {
        return pan.length() < 4 ? pan : "X".repeat(pan.length() - 4) + pan.substring(pan.length() - 4);
    }

    private static String nested(JSONObject in, String obj, String key) {
        JSONObject o = in.optJSONObject(obj);
        return o == null ? "" : o.optString(key);
    }

    @SafeVarargs
    private static <T> T first(T... values) {
        for (T v : values) {
            if (v != null && !"".equals(v)) {
                return v;
            }
        }
        return values[values.length - 1];
    }

    private String randomChars(int n) {
        String abc = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(abc.charAt(random.nextInt(abc.length())));
        }
        return sb.toString();
    }

    private String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }
}
