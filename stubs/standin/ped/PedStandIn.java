// Stand-in for the EX6000 PED (the card terminal application): connects to the SDK's PED socket on loopback and answers its commands with the test card it is given.
package standin.ped;

import com.dorterio.AndroidPed.aes.DorterioAesPedFactory;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HexFormat;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Plays the PED side of the SDK's EX6000 link: it introduces itself with PEDINIT01, then sends a
 * HeartBeat; the SDK answers Alive, or hands over the command it has waiting. A command is
 * acknowledged, answered, and the SDK acknowledges the answer. Everything the PED reports about a
 * card (tracks, EMV data, token, PIN block) is worked out from the {@link TestCard} given.
 * HOSTCOMM01 host requests are posted to the payment host at {@code hostUrl}, with the card read.
 */
public class PedStandIn implements Runnable {

    /** The PED key prefix the SDK is set to (dorterio.ped.key.prefix); the date-time completes the key. */
    static String key() {
        return System.getProperty("dorterio.ped.key.prefix");
    }

    private final int port;
    private final String serialNo;
    private final String hostUrl;
    private String terminalId = "", merchantId = "", storeId = "";
    private volatile TestCard card;
    private volatile boolean running = true;
    private Socket socket;
    private final StringBuilder received = new StringBuilder();
    /** Names of the commands answered, in order. */
    public final java.util.List<String> commands = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** An UPDATEPEDINIT01 waiting to be sent in place of the next HeartBeat, and the SDK's answer to it. */
    private volatile JSONObject update;
    private volatile java.util.concurrent.CompletableFuture<JSONObject> updateResult;

    public PedStandIn(int port, String serialNo, String hostUrl, TestCard card) {
        this.port = port;
        this.serialNo = serialNo;
        this.hostUrl = hostUrl;
        this.card = card;
    }

    public void setCard(TestCard card) {
        this.card = card;
    }

    public Thread start() {
        Thread thread = new Thread(this, "ped-standin");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    /**
     * Sends UPDATEPEDINIT01, as a PED does when its init parameters change: the terminal's ids and
     * the parameters (tag to value) as hex JSON in Data.getLiveTemplateParameters. Completes with
     * the SDK's UPDATEPEDINIT01RESULT.
     */
    public java.util.concurrent.CompletableFuture<JSONObject> updatePedInit(JSONObject parameters) throws Exception {
        updateResult = new java.util.concurrent.CompletableFuture<>();
        update = new JSONObject().put("Serial", serialNo).put("Model", "EX6000").put("TID", terminalId).put("MID", merchantId)
                .put("SID", storeId).put("Data", new JSONObject().put("getLiveTemplateParameters",
                        "STX" + HexFormat.of().formatHex(parameters.toString().getBytes(StandardCharsets.UTF_8)) + "ETX"));
        return updateResult;
    }

    public void stop() {
        running = false;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void run() {
        while (running) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                socket = s;
                s.setSoTimeout(30000);
                send(s, new JSONObject().put("PEDINIT01", pedInit()));
                JSONObject ids = read(s).optJSONObject("PEDINIT01RESULT");
                if (ids != null && !ids.optString("TID").isEmpty() && !ids.optString("TID").equals(terminalId)) {
                    // provisioned by the SDK: take the terminal's ids and introduce itself with them
                    terminalId = ids.optString("TID");
                    merchantId = ids.optString("MID");
                    storeId = ids.optString("SID");
                    send(s, new JSONObject().put("PEDINIT01", pedInit()));
                    read(s);
                }
                while (running) {
                    JSONObject pending = update;
                    if (pending != null) {
                        update = null;
                        send(s, new JSONObject().put("UPDATEPEDINIT01", pending));
                        updateResult.complete(read(s).optJSONObject("UPDATEPEDINIT01RESULT"));
                        continue;
                    }
                    send(s, new JSONObject().put("HeartBeat", new JSONObject().put("EventType", "01")));
                    // read until the SDK has nothing more to say: Alive (idle), or the ACK of an answer
                    while (true) {
                        JSONObject message = read(s);
                        String name = message.keys().next();
                        if (name.equals("Alive")) {
                            Thread.sleep(200);
                            break;
                        }
                        if (name.equals("ACK") || name.equals("NAK")) {
                            break;
                        }
                        answer(s, message, name);
                    }
                }
            } catch (Exception e) {
                if (running) {
                    sleep(300);
                }
            }
        }
    }

    private void answer(Socket s, JSONObject message, String name) throws Exception {
        if (name.equals("FINISHACTIVITY") || name.equals("Cancel")) {
            commands.add(name);
            return;
        }
        if (name.equals("HEALTHCHECKUP01")) {
            commands.add(name);
            JSONObject result = new JSONObject().put("HealthCheckUp01Result",
                    new JSONObject().put("ResCode", "00000").put("ResText", "SUCCESS").put("75.4", digest(serialNo, 16)));
            send(s, new JSONObject().put("PAYLOAD01RESULT", payload("HEALTHCHECKUP01RESULT", result)));
            return;
        }
        send(s, new JSONObject().put("ACK", new JSONObject()));
        JSONObject reply;
        if (name.equals("PAYLOAD01")) {
            JSONObject header = message.getJSONObject(name);
            String plain = DorterioAesPedFactory.getInstance().decrypt(header.getString("Data"), key() + header.getString("DateTime"));
            JSONObject inner = new JSONObject(new String(Base64.getDecoder().decode(plain.replace("1|", "").trim()), StandardCharsets.UTF_8));
            String innerName = firstObjectKey(inner);
            commands.add(innerName);
            reply = new JSONObject().put("PAYLOAD01RESULT", payload("PAYLOAD01RESULT", command(innerName, inner.getJSONObject(innerName))));
        } else {
            commands.add(name);
            reply = command(name, message.getJSONObject(name));
        }
        send(s, reply);
    }

    /** The PED's answer to one command. */
    JSONObject command(String name, JSONObject request) throws Exception {
        TestCard c = card;
        switch (name) {
            case "READCARD01":
                return new JSONObject().put("READCARD01RESULT", c.readCardResult(request.optString("Amt")));
            case "EMV01":
            case "EMV02":
                JSONObject emv = c.ok().put("BtnPress", "").put("EMVTLV", c.emvTlv(request.optString("Amt"), true))
                        .put("CardToken", c.token());
                if (c.pin != null) {
                    emv.put("PIN", c.pinBlock()).put("KSN", c.ksn());
                }
                return new JSONObject().put(name + "RESULT", emv);
            case "GETPIN01":
                JSONObject pin = c.ok().put("BtnPress", "1").put("PinByPass", c.pin == null ? "1" : "0");
                if (c.pin != null) {
                    pin.put("PIN", c.pinBlock()).put("KSN", c.ksn());
                }
                return new JSONObject().put("GETPIN01RESULT", pin);
            case "REMCARD":
                return new JSONObject().put("REMCARDRESULT", c.ok());
            case "BYPASS":
                return new JSONObject().put("BYPASSRESULT", c.ok().put("BtnPress", "1"));
            case "HOSTCOMM01":
                return new JSONObject().put("HOSTCOMM01RESULT", hostComm(request, c));
            default:
                // a form: shown, then the customer presses the first button
                JSONObject form = c.ok().put("BtnPress", "1").put("FormName", request.optString("FormName"))
                        .put("FormElement", new JSONObject().put("Btn1", "1").put("Input", ""));
                return new JSONObject().put("DisplayFormResult", form);
        }
    }

    /**
     * Posts the host request to its service (MethodName); card data (4.4) the SDK leaves empty in a
     * plain ("00", hex) request is filled with the card read: its track 2, or its EMV data.
     */
    private JSONObject hostComm(JSONObject request, TestCard c) throws Exception {
        JSONObject hostRequest = new JSONObject(request.getString("HostRequest"));
        if (hostRequest.optString("encryptionFlag").equals("00")) {
            String payload = hostRequest.getString("payload").replaceAll("^STX|ETX$", "");
            JSONObject fields = new JSONObject(new String(HexFormat.of().parseHex(payload), StandardCharsets.UTF_8));
            if (fields.optString("4.4").isEmpty()) {
                fields.put("4.4", c.entryMode.equals("1") ? c.track2() : c.emvTlv(fields.optString("4.11"), false));
                hostRequest.put("payload", "STX" + HexFormat.of().formatHex(fields.toString().getBytes(StandardCharsets.UTF_8)) + "ETX");
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(hostUrl + request.optString("MethodName")).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(hostRequest.toString().getBytes(StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        String body;
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        boolean ok = status == 200 && body.startsWith("{");
        return new JSONObject().put("ResCode", ok ? "00000" : "51008").put("ResText", ok ? "SUCCESS" : "HOST COMM FAILURE")
                .put("HostCommStatusCode", ok ? "00" : "01").put("HostResponse", ok ? body : "{}");
    }

    private JSONObject pedInit() throws Exception {
        return new JSONObject().put("SerialNo", serialNo).put("Model", "EX6000").put("TID", terminalId)
                .put("MID", merchantId).put("SID", storeId).put("AppVersion", "1.0").put("OSVersion", "1.0")
                .put("MACAddress", "00:00:00:00:00:00").put("IsPedRegistered", "Y").put("AuthenticationMode", "0")
                .put("RebootReason", "").put("OfflineTransCount", new JSONObject());
    }

    /** A PAYLOAD01RESULT: the JSON in Base64, encrypted with key prefix + its date-time. */
    private JSONObject payload(String cmdName, JSONObject body) throws Exception {
        String dateTime = new SimpleDateFormat("MMddyyyyHHmmss", Locale.US).format(new Date());
        String data = DorterioAesPedFactory.getInstance().encrypt(
                Base64.getEncoder().encodeToString(body.toString().getBytes(StandardCharsets.UTF_8)), key() + dateTime);
        return new JSONObject().put("CmdName", cmdName).put("DateTime", dateTime).put("EncFlag", "05").put("Data", data);
    }

    private static String firstObjectKey(JSONObject message) {
        Iterator<String> keys = message.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (message.optJSONObject(key) != null) {
                return key;
            }
        }
        return "";
    }

    private void send(Socket s, JSONObject message) throws Exception {
        s.getOutputStream().write(("<<STX>>" + message + "<<ETX>>").getBytes(StandardCharsets.UTF_8));
        s.getOutputStream().flush();
    }

    /** The next framed message from the SDK. */
    private JSONObject read(Socket s) throws Exception {
        byte[] buffer = new byte[32000];
        while (true) {
            int start = received.indexOf("<<STX>>");
            int end = received.indexOf("<<ETX>>", Math.max(start, 0));
            if (start >= 0 && end > start) {
                String text = received.substring(start + 7, end);
                received.delete(0, end + 7);
                return new JSONObject(text);
            }
            int n = s.getInputStream().read(buffer);
            if (n < 0) {
                throw new java.io.EOFException();
            }
            received.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
        }
    }

    static String digest(String text, int hexChars) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : hash) {
            sb.append(String.format("%02X", b));
        }
        return sb.substring(0, hexChars);
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
        }
    }
}
