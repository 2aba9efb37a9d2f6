// Stand-in for the PaymentDevice PED (its CCT or ADK application): on TCP it connects to the SDK's lane socket on loopback, on a serial link (USB, Bluetooth) it talks over the link's streams; it answers the SDK's commands with the test card it is given.
package standin.paymentdevice;

import com.dorterio.aesdk.commonutils.ADKUtilities;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK listens on base port + lane ("E" comm type) and the PED connects to it. The PED sends a
 * HeartBeat; the SDK answers ALIVE or, when a POS request waits, the command
 * {@code <<STX>>[P]&DateTime=..&TxnDetails=<NameRequest>&Key=Value..</NameRequest>&AdditionalInfo=&JParam={..}&ISOParam={..}&ThreadID=..<<ETX>>}.
 * The PED answers {@code <NameResponse>} in the same framing and the SDK acknowledges it. A card
 * transaction, BIN lookup, cancel-last and close go to the payment host at {@code hostUrl} as
 * numbered fields (4.1 type, 4.4 card data, 4.11 amount, 4.24 original ticket); the answer is
 * what the host returned with what the PED read from the card. A sale the host can't be reached
 * for is approved offline and kept in the PED's stored batch, which GetStoredBatch reports and
 * UploadStoredBatch sends to the host. Prompts are answered with what the customer keyed in
 * ({@link #keyIn}). The limits and network settings it is sent are kept and listed by GetStatus
 * with the header of the screen it shows; RestartCCT drops its connection and connects again. With
 * the SDK in EO mode it connects to the SDK's TCP service (port 8030) as the lane socket is
 * connected. On a serial link ({@link #startOn}) the ADK application frames JSON instead:
 * {@code <<STX>>{"HeartBeat":{}}<<ETX>>}, the SDK's command, the PED's ACK, then its
 * {@code {"NameResponse":{..}}}.
 */
public class PaymentDevice implements Runnable {

    /** The card the customer presents: number, expiry (MMYY) and entry mode (S swipe, C chip, T tap, K keyed). */
    public static final class Card {
        final String number, expiry, entryMode;

        public Card(String number, String expiry, String entryMode) {
            this.number = number;
            this.expiry = expiry;
            this.entryMode = entryMode;
        }

        /** Track 2 for a swipe, the keyed number otherwise, as the PED sends it to the host. */
        String data() {
            return entryMode.equals("S") ? ";" + number + "=" + expiry.substring(2) + expiry.substring(0, 2) + "101?" : number;
        }
    }

    /** POS transaction type to the host's: a void is 5, pre-auth 3, post-auth 4. */
    private static final Map<String, String> HOST_TYPES = Map.of("01", "1", "02", "2", "03", "5", "04", "3", "05", "4",
            "06", "5", "20", "20");

    /** Card brand by the first digit, as the PED classes a card it approves offline. */
    private static final Map<String, String> BRANDS = Map.of("3", "AXC", "4", "VIC", "5", "MCC", "6", "NVC");

    private final String host;
    private final int port;
    private final String hostUrl;
    private volatile Card card;
    private volatile String keyed = "";
    private volatile int button = 1;
    private volatile boolean running = true;
    private Socket socket;
    private InputStream in;
    private OutputStream out;
    private boolean adk;
    private String lastTicket = "";
    /** The header of the screen it shows last, and whether its application is to restart once its answer is acknowledged. */
    private String screen = "";
    private boolean restart;
    /** What it keeps: its card and cash-back limits and network settings, by name. */
    private final Map<String, String> kept = new LinkedHashMap<>();
    /** Sales approved offline while the host could not be reached (the PED's stored batch), as sent to the host. */
    private final List<JSONObject> stored = new CopyOnWriteArrayList<>();
    private final StringBuilder received = new StringBuilder();
    /** Names of the requests answered, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public PaymentDevice(String host, int port, String hostUrl, Card card) {
        this.host = host;
        this.port = port;
        this.hostUrl = hostUrl;
        this.card = card;
    }

    public void present(Card card) {
        this.card = card;
    }

    /** What the customer types at an input prompt and which on-screen button (1-3) they press. */
    public void keyIn(String entry, int button) {
        this.keyed = entry;
        this.button = button;
    }

    public void start() {
        Thread thread = new Thread(this, "paymentdevice");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        running = false;
        close();
    }

    /**
     * The PED on a serial link (USB CDC or Bluetooth SPP) instead of TCP: it reads the SDK from in
     * and answers on out; adk: it runs the ADK application, whose frames are JSON.
     */
    public void startOn(InputStream in, OutputStream out, boolean adk) {
        this.in = in;
        this.out = out;
        this.adk = adk;
        Thread thread = new Thread(() -> {
            while (running) {
                try {
                    converse();
                } catch (Exception e) {
                    sleep(200); // a pipe whose other end's thread ended: the next write revives it
                }
            }
        }, "paymentdevice-serial");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        while (running) {
            try (Socket s = new Socket(host, port)) {
                socket = s;
                s.setSoTimeout(1000); // a HeartBeat after a second of silence: the SDK's EO port sends its request 500 ms after one
                in = s.getInputStream();
                out = s.getOutputStream();
                converse();
            } catch (Exception e) {
                sleep(200); // the SDK is not listening yet, or reopened its socket
            }
        }
    }

    /** HeartBeats, answering each command the SDK sends in reply. */
    private void converse() throws Exception {
        while (running) {
            send(adk ? "<<STX>>{\"HeartBeat\":{}}<<ETX>>" : "<<STX>><<HeartBeat>><<ETX>>");
            String frame;
            while ((frame = read()) != null) {
                if (adk ? frame.contains("Request\"") : frame.contains("&TxnDetails=")) {
                    if (adk) { // the ADK application acknowledges a command, then works on it
                        send("<<STX>>{\"ACK\":{}}<<ETX>>");
                        sleep(200);
                    }
                    send(adk ? answerAdk(frame) : answer(frame));
                    read(); // the SDK's ACK, before the next HeartBeat can share its read
                    if (restart) { // the application restarts: its connection drops and it connects again, showing no screen
                        restart = false;
                        screen = "";
                        throw new java.io.EOFException();
                    }
                }
            }
        }
    }

    /** The next frame up to <<ETX>>, or null when the SDK sent nothing within the read timeout. */
    private String read() throws Exception {
        byte[] buffer = new byte[32000];
        while (received.indexOf("<<ETX>>") < 0) {
            int n;
            try {
                n = socket != null || pause() ? in.read(buffer) : 0;
            } catch (SocketTimeoutException e) {
                return null;
            }
            if (n == 0) {
                return null;
            }
            if (n < 0) {
                throw new java.io.EOFException();
            }
            received.append(new String(buffer, 0, n, StandardCharsets.ISO_8859_1));
        }
        int end = received.indexOf("<<ETX>>") + 7;
        String frame = received.substring(0, end);
        received.delete(0, end);
        return frame;
    }

    /** A serial link has no read timeout: 300 ms without data ends the read as the socket's timeout does. */
    private boolean pause() throws Exception {
        for (int i = 0; i < 30 && in.available() == 0; i++) {
            sleep(10);
        }
        return in.available() > 0;
    }

    private void send(String message) throws Exception {
        out.write(message.getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    // ------------------------------------------------------------------ commands

    String answer(String frame) throws Exception {
        String txn = between(frame, "&TxnDetails=", "&AdditionalInfo=");
        String name = txn.substring(txn.startsWith("<") ? 1 : 2, txn.indexOf("Request"));
        Map<String, String> req = fields(frame, name);
        if (txn.startsWith("{")) { // an update's fields come as JSON
            JSONObject update = new JSONObject(txn).getJSONObject(name + "Request");
            for (String key : update.keySet()) {
                req.put(key, update.optString(key));
            }
        }
        screen = req.getOrDefault("HeaderText", req.getOrDefault("HeaderLine", screen));
        String j = between(frame, "&JParam=", "&ISOParam=");
        JSONObject jParam = new JSONObject(j.startsWith("{") ? j : "{}");
        requests.add(name);
        switch (name) {
            case "Trans":
                return trans(req);
            case "GetCardBIN": {
                Card c = card;
                JSONObject bin = host(new JSONObject().put("4.1", "102").put("4.4", c.data()), req);
                return frame(name, req, "&KI=&KIType=&CardType=" + bin.optString("72.1") + "&CardToken=" + bin.optString("4.44")
                        + "&CardEntryMode=" + c.entryMode + "&CardTokenDetailData=&FirstName=&LastName=&CardExpiryDate=" + c.expiry
                        + "&CustomerInfoValidationResult=&CustomerIdentifier=", code(bin), bin.optString("72.6"), new JSONObject());
            }
            case "CancelLastTrans": {
                String ticket = req.getOrDefault("DorterioPayTicketNum", "");
                JSONObject v = host(new JSONObject().put("4.1", "5").put("4.24", ticket.isEmpty() ? lastTicket : ticket)
                        .put("4.68", req.getOrDefault("TransactionIdentifier", "")), req);
                return frame(name, req, "", code(v), v.optString("72.6"), new JSONObject().put("4.29", v.optString("4.29")));
            }
            case "CloseTransaction": {
                if (jParam.optString("4.24").isEmpty()) { // nothing to settle: the PED only leaves the transaction
                    return frame(name, req, "", "00000", "SUCCESS", new JSONObject());
                }
                JSONObject c = host(new JSONObject().put("4.1", "120").put("4.24", jParam.optString("4.24"))
                        .put("5.1", jParam.optString("5.1")), req);
                return frame(name, req, "", code(c), c.optString("72.6"),
                        new JSONObject().put("4.29", c.optString("4.29")).put("72.9", c.optString("72.9")));
            }
            case "GetUserInput": { // the keypad takes no more than MaxInputLimit characters
                String max = req.getOrDefault("MaxInputLimit", "");
                String entry = max.matches("\\d+") && keyed.length() > Integer.parseInt(max) ? keyed.substring(0, Integer.parseInt(max)) : keyed;
                return frame(name, req, "&InputData=" + entry + "&ButtonSelection=" + pressed(req.get("ButtonText" + button)),
                        "00000", "SUCCESS", new JSONObject());
            }
            case "ShowScreen": {
                String label = "";
                for (String b : req.getOrDefault("ButtonMsg", "").split("\u001c")) {
                    if (b.startsWith("Button" + button + "~")) {
                        label = b.substring(b.indexOf('~') + 1);
                    }
                }
                return frame(name, req, "&ButtonReturn=" + pressed(label), "00000", "SUCCESS", new JSONObject());
            }
            case "ShowList": { // the customer presses a button and touches the option whose number they key in
                JSONArray options = jParam.has("301.23") ? jParam.getJSONArray("301.23") : new JSONArray(List.of(req.getOrDefault("ListData", "").split("~")));
                return frame(name, req, "&ButtonSelection=" + pressed(req.get("ButtonText" + button)), "00000", "SUCCESS",
                        new JSONObject().put("301.24", options.optString(keyed.matches("\\d{1,3}") ? Integer.parseInt(keyed) - 1 : -1)));
            }
            case "Signature": { // what the customer writes on the pad, as one packet, and the button they press if offered
                String label = jParam.optString(new String[]{"302.54", "302.55", "302.56", "302.86"}[button - 1]);
                return frame(name, req, "&SignatureType=" + jParam.optString("302.52") + "&SignatureData="
                        + Base64.getEncoder().encodeToString(keyed.getBytes(StandardCharsets.UTF_8)), "00000", "SUCCESS&CurrentPacket=1&TotalPacket=1",
                        new JSONObject().put("302.57", pressed(label)));
            }
            case "GetStatus": { // the screen it shows and what it keeps
                JSONArray items = new JSONArray();
                for (Map.Entry<String, String> k : kept.entrySet()) {
                    items.put(new JSONObject().put("ParameterName", k.getKey()).put("ParameterValue", k.getValue()));
                }
                return frame(name, req, "&StatusType=" + req.get("StatusType") + "&CCTScreenName=" + screen + "&CCTVersion=&AESDKVersion=",
                        "00000", "SUCCESS", new JSONObject().put("SystemParamters", new JSONObject().put("LineItem", items)));
            }
            case "SetLimit": { // per card type: "position":"enable{RS}online{RS}offline{RS}offline, signature, cash-back and contactless signature limits{RS}"
                java.util.regex.Matcher limit = java.util.regex.Pattern.compile("\"(\\d+)\":\"([^\"]*)\"").matcher(between(frame, "<SetLimitRequest>", "</SetLimitRequest>"));
                while (limit.find()) {
                    kept.put("CardType" + limit.group(1) + "Limits", limit.group(2));
                }
                return frame(name, req, "", "00000", "SUCCESS", new JSONObject());
            }
            case "SetCashBackLimit": // TENDER~amount per tender; a tender without an amount keeps its limit
                for (String limit : req.getOrDefault("CBLimit", "").split("\u001c")) {
                    if (limit.matches(".+~.+")) {
                        kept.put("CashBackLimit " + limit.split("~")[0], limit.split("~")[1]);
                    }
                }
                return frame(name, req, "", "00000", "SUCCESS", new JSONObject());
            case "CCTConfiguration": // its network settings
                for (String key : new String[]{"IPAddress", "DNS1Address", "DNS2Address", "GatewayAddress", "SubnetMaskAddress"}) {
                    kept.put(key, req.getOrDefault(key, ""));
                }
                return frame(name, req, "", "00000", "SUCCESS", new JSONObject());
            case "Update": // the screen takes the update's header, as above; the answer is JSON as the update was
                return "<<STX>>[P]&DateTime=" + now() + "&EncFlag=&TxnDetails=" + new JSONObject().put(name + "Response", new JSONObject()
                        .put("ResponseCode", "00000").put("ResponseText", "SUCCESS")) + "&ThreadID=" + between(frame, "{}&ThreadID=", "<<ETX>>") + "<<ETX>>";
            case "RestartCCT":
                restart = true;
                return frame(name, req, "", "00000", "SUCCESS", new JSONObject());
            case "Lane": // the lane's message is shown on the PED
                return frame(name, req, "", "00000", "SUCCESS", new JSONObject());
            case "GetStoredBatch":
                return frame(name, req, "&BatchDetails=Offline Sale Transaction Count~" + stored.size() + "\u001e"
                        + "Offline Pending Transaction Count~" + stored.size(), "00000", "SUCCESS", new JSONObject());
            case "UploadStoredBatch": { // each stored sale goes to the host; the approved and declined leave the batch
                int approved = 0, declined = 0;
                for (JSONObject sale : stored) {
                    String c = host(sale, req).optString("72.2");
                    if (!c.equals("003")) {
                        stored.remove(sale);
                        if (c.equals("000")) {
                            approved++;
                        } else {
                            declined++;
                        }
                    }
                }
                return frame(name, req, "&ApprovedCount=" + approved + "&DeclinedCount=" + declined + "&PendingCount=" + stored.size()
                        + "&PendingReason=" + (stored.isEmpty() ? "NA" : "HOST UNREACHABLE"), "00000", "SUCCESS", new JSONObject());
            }
            default:
                return frame(name, req, "", "51013", "UNSUPPORTED API", new JSONObject());
        }
    }

    /**
     * An ADK command: {"NameRequest":{fields}}, sent as a PayloadRequest (Base64, or encrypted with
     * the SDK's ADK cipher); the answer is {"NameResponse":{POS fields}}, a sale's in a PayloadResponse.
     */
    String answerAdk(String frame) throws Exception {
        JSONObject message = new JSONObject(between(frame, "<<STX>>", "<<ETX>>"));
        if (message.has("PayloadRequest")) {
            message = new JSONObject(ADKUtilities.payloadDecrypter(message).replaceFirst("^1\\|", ""));
        }
        String name = "";
        for (String key : message.keySet()) {
            name = key.endsWith("Request") ? key.substring(0, key.length() - 7) : name;
        }
        requests.add(name);
        JSONObject req = message.getJSONObject(name + "Request");
        JSONObject reply = new JSONObject().put("ResponseCode", "51013").put("ResponseText", "UNSUPPORTED API");
        if (name.equals("RestartCCT")) { // the application restarts
            reply.put("ResponseCode", "00000").put("ResponseText", "Approved");
        } else if (name.equals("Lane")) { // the lane's message is shown on the PED
            reply.put("ResponseCode", "00000").put("ResponseText", "SUCCESS");
        } else if (name.equals("CloseTransaction")) { // as on TCP: a ticket is settled with the host, else only left
            String ticket = req.optString("OrigDorterioPayTicketNum");
            JSONObject c = ticket.isEmpty() ? new JSONObject().put("72.2", "000").put("72.6", "SUCCESS")
                    : host(new JSONObject().put("4.1", "120").put("4.24", ticket).put("5.1", req.optString("InvoiceNumber")),
                    Map.of("POSID", req.optString("POSID")));
            reply.put("ResponseCode", code(c)).put("ResponseText", c.optString("72.6")).put("DorterioPayTicketNum", ticket);
        } else if (name.equals("Trans")) { // as on TCP: the card and amount to the host; its decision goes back encrypted
            JSONObject h = host(new JSONObject().put("4.1", HOST_TYPES.getOrDefault(req.optString("4.1"), req.optString("4.1")))
                    .put("4.4", card.data()).put("4.11", req.optJSONObject("302.1").optString("4.11")).put("4.70", card.expiry),
                    Map.of("POSID", req.optString("POSID")));
            reply.put("ResponseCode", code(h)).put("ResponseText", h.optString("72.6")).put("DorterioPayTicketNum", h.optString("4.29"))
                    .put("TransDetailsData", new JSONObject().put("TransDetailData", new JSONArray().put(new JSONObject()
                    .put("ResponseCode", code(h)).put("CardNumber", h.optString("72.18")).put("TransactionAmount", h.optString("72.4"))
                    .put("ApprovalCode", h.optString("72.3")))));
            return ADKUtilities.buildEncryptedResponse(new JSONObject().put("TransResponse", reply), "TransResponse");
        }
        return "<<STX>>" + new JSONObject().put(name + "Response", reply) + "<<ETX>>";
    }

    private String pressed(String label) {
        return label == null || label.isEmpty() ? "" : String.valueOf(button);
    }

    /** A sale, refund, void, pre- or post-auth: the card (or the token of an earlier BIN lookup) and amount to the host. */
    private String trans(Map<String, String> req) throws Exception {
        Card c = card;
        String type = req.getOrDefault("TransactionType", "");
        String[] amounts = (req.getOrDefault("TransAmountDetails", "") + "~~~~~~").split("~", -1);
        String amount = amounts[4].isEmpty() ? amounts[5] : amounts[4];
        String token = req.getOrDefault("CardToken", "");
        JSONObject h = host(new JSONObject().put("4.1", HOST_TYPES.getOrDefault(type, type))
                .put("4.4", token.isEmpty() ? c.data() : token).put("4.11", amount).put("4.70", c.expiry)
                .put("4.24", req.getOrDefault("OrigDorterioPayTicketNum", ""))
                .put("4.68", req.getOrDefault("OrigTransactionIdentifier", ""))
                .put("4.18", req.getOrDefault("TransactionDate", "")).put("4.19", req.getOrDefault("TransactionTime", "")), req);
        if (h.optString("72.2").equals("003") && type.equals("01")) { // host unreachable: the sale is approved offline and stored
            JSONObject sale = new JSONObject(h.getString("request"));
            stored.add(sale);
            h = new JSONObject().put("72.2", "000").put("72.6", "APPROVAL").put("4.29", "OL" + stored.size())
                    .put("72.4", amount).put("72.18", c.number.replaceAll("\\d(?=\\d{4})", "X"))
                    .put("72.1", BRANDS.getOrDefault(c.number.substring(0, 1), "OTC")); // the PED's own brand table
        }
        boolean approved = h.optString("72.2").equals("000");
        if (approved && !HOST_TYPES.getOrDefault(type, "").equals("5")) {
            lastTicket = h.optString("4.29");
        }
        String detail = "<TY>" + type + "<C>" + h.optString("72.18") + "<CT>" + h.optString("72.1") + "<CE>" + c.entryMode
                + "<A>" + h.optString("72.4", "0.00") + "<R>" + h.optString("72.2") + "<X>" + h.optString("72.6")
                + "<I>" + h.optString("72.9") + "<AC>" + h.optString("72.3") + "<E>" + c.expiry
                + "<CN>" + (token.isEmpty() ? h.optString("72.18") : token);
        return "<<STX>>[P]&DateTime=" + now() + "&EncFlag=&TxnDetails=<TransResponse>&POSID=" + req.get("POSID")
                + "&APPID=" + req.get("APPID") + "&CCTID=" + req.get("CCTID") + "&transDetailData=" + detail
                + "&BatchNumber=" + h.optString("4.13", "000001") + "&DorterioPayTicketNum=" + h.optString("4.29")
                + "&ThreadID=" + req.get("ThreadID") + "</TransResponse>&AdditionalInfo=&JParam="
                + new JSONObject().put("72.4", h.optString("72.4")).put("72.26", h.optString("72.6")) + "<<ETX>>";
    }

    private static String frame(String name, Map<String, String> req, String body, String code, String text, JSONObject jParam) {
        return "<<STX>>[P]&DateTime=" + now() + "&EncFlag=&TxnDetails=<" + name + "Response>&POSID=" + req.get("POSID")
                + "&APPID=" + req.get("APPID") + "&CCTID=" + req.get("CCTID") + body + "&ResponseCode=" + code
                + "&ResponseText=" + text + "&ThreadID=" + req.get("ThreadID") + "</" + name + "Response>&AdditionalInfo=&JParam="
                + jParam + "<<ETX>>";
    }

    /** The host's three-digit code as the PED reports it: 000 approved is 00000. */
    private static String code(JSONObject host) {
        String c = host.optString("72.2");
        return c.equals("000") ? "00000" : "10" + c;
    }

    /** Posts the numbered fields for the POS's terminal; a host that can't be reached is a COMM ERROR. */
    private JSONObject host(JSONObject iso, Map<String, String> req) throws Exception {
        iso.put("POSID", req.get("POSID"));
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("https://" + hostUrl + "/ped/transaction").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.getOutputStream().write(iso.toString().getBytes(StandardCharsets.UTF_8));
            try (InputStream in = connection.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (java.io.IOException e) {
            return new JSONObject().put("72.2", "003").put("72.6", "COMM ERROR").put("request", iso.toString());
        }
    }

    /** The &Key=Value fields inside <NameRequest>..</NameRequest>. */
    private static Map<String, String> fields(String frame, String name) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : between(frame, "<" + name + "Request>", "</" + name + "Request>").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return fields;
    }

    private static String between(String s, String from, String to) {
        int a = s.indexOf(from);
        int b = a < 0 ? -1 : s.indexOf(to, a + from.length());
        return a < 0 || b < 0 ? "" : s.substring(a + from.length(), b);
    }

    private static String now() {
        return new SimpleDateFormat("MMddyyyyHHmmss", Locale.ROOT).format(new Date());
    }

    private void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception ignored) {
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
    }
}
