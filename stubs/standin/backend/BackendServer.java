// Stand-in for the kiosk ordering backend: the HTTP server on 127.0.0.1 (services, update JSON, remote config, order confirm/image).
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves POST /proxy/&lt;Name&gt;.imsvc (multipart field postData, or the same wrapper as a JSON body,
 * holding {"postData":"&lt;Base64 of the request JSON&gt;"}), GET /update_ipos.json,
 * GET /apk/KIOSK_TALDEDEX_APK_&lt;version&gt;.apk (a small placeholder naming that version), GET /config.json,
 * POST /TAPConfirm, GET /OrdToImg, POST /LogToServer and GET / (connectivity probe). Paths under
 * /standin/ answer loopback callers only and are for tests: /standin/otp?email= (the OTP sent),
 * /standin/qrlogin?tId=&amp;custId= (the phone's QR login; no tId = the newest QR code),
 * /standin/update?version= (the version /update_ipos.json offers).
 */
public class BackendServer {

    public final Backend backend;
    private final HttpServer server;
    public final List<String> confirmations = new ArrayList<>();
    public final List<String> remoteLogs = new ArrayList<>();

    public BackendServer(int port) throws Exception {
        backend = Backend.load();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        setUpdateVersion(Backend.str(backend.data.getAsJsonObject("update"), "VersionName"));
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL to put in the system property kiosk.backend. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Sets the version (and APK url) that /update_ipos.json offers. */
    public void setUpdateVersion(String version) {
        synchronized (backend) {
            JsonObject u = backend.data.getAsJsonObject("update");
            u.addProperty("VersionCode", Double.parseDouble(version));
            u.addProperty("VersionName", version);
            u.addProperty("ApkUrl", url() + "/apk/KIOSK_TALDEDEX_APK_" + version + ".apk");
        }
    }

    /** Renames a menu item, as the backend's menu editor does. */
    public void renameItem(int id, String name) {
        synchronized (backend) {
            for (JsonElement c : backend.data.getAsJsonObject("menu").getAsJsonArray("CatList")) {
                for (JsonElement i : c.getAsJsonObject().getAsJsonArray("ItemList")) {
                    if (Backend.num(i.getAsJsonObject(), "id") == id) i.getAsJsonObject().addProperty("name", name);
                }
            }
        }
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            Matcher m = Pattern.compile("/proxy/(\\w+)\\.imsvc").matcher(path);
            if (m.matches()) {
                JsonObject req = unwrap(postData(ex, body));
                JsonObject out = new JsonObject();
                synchronized (backend) {
                    Backend.Reply r = backend.call(m.group(1), req);
                    String data = r.data() == null ? "" : r.data().toString();
                    out.addProperty("ServiceStatus", r.status());
                    out.addProperty("Message", r.message());
                    out.addProperty("Data", Base64.getEncoder().encodeToString(data.getBytes(StandardCharsets.UTF_8)));
                }
                send(ex, 200, "application/json", out.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/update_ipos.json")) {
                String update;
                synchronized (backend) { update = backend.data.get("update").toString(); }
                send(ex, 200, "application/json", update.getBytes(StandardCharsets.UTF_8));
            } else if ((m = Pattern.compile("/apk/KIOSK_TALDEDEX_APK_([\\d.]+)\\.apk").matcher(path)).matches()) {
                // The body is one line of text, not an Android package, which is a ZIP archive. A
                // device that downloads this file therefore has nothing it can install, whatever
                // version the URL names.
                send(ex, 200, "application/vnd.android.package-archive", ("Placeholder kiosk APK, version " + m.group(1)).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/config.json")) {
                JsonObject c = new JsonObject();
                c.addProperty("IMResource", "kiosk");
                // This name ends in the reserved .example domain, which never resolves, unlike a
                // live service host. Of these values, only IMHost and the URL entries point
                // anywhere, and the URL entries all point at this server.
                c.addProperty("IMServiceName", "im2.kioskvendor.example");
                c.addProperty("IMHost", "127.0.0.1");
                c.addProperty("TAPConfirmURL", url() + "/TAPConfirm");
                c.addProperty("OrdToImgURL", url() + "/OrdToImg");
                c.addProperty("TestOrdToImgURL", url() + "/OrdToImg?test=1");
                c.addProperty("LogToServerURL", url() + "/LogToServer");
                send(ex, 200, "application/json", c.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/TAPConfirm")) {
                JsonObject c = unwrap(new String(body, StandardCharsets.UTF_8));
                boolean known = order(Backend.str(c, "OrderNumber")) != null;
                if (known) synchronized (this) { confirmations.add(c.toString()); }
                send(ex, known ? 200 : 404, "text/plain", (known ? "OK" : "Order not found").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/OrdToImg")) {
                orderImage(ex, q);
            } else if (path.equals("/LogToServer")) {
                synchronized (this) { remoteLogs.add(q.get("deviceId") + ": " + new String(body, StandardCharsets.UTF_8)); }
                send(ex, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/standin/")) {
                admin(ex, path, q);
            } else if (path.equals("/")) {
                send(ex, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", ("Bad request: " + e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The request JSON inside {"postData":"<Base64 of it>"}. */
    static JsonObject unwrap(String wrapper) {
        String postData = Backend.str(JsonParser.parseString(wrapper).getAsJsonObject(), "postData");
        return JsonParser.parseString(new String(Base64.getMimeDecoder().decode(postData), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The postData wrapper: the multipart form field of that name, else the body itself. */
    static String postData(HttpExchange ex, byte[] body) {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8);
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!type.startsWith("multipart/") || !b.find()) return text;
        for (String part : text.split("--" + Pattern.quote(b.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split > 0 && part.substring(0, split).matches("(?is).*content-disposition:[^\r\n]*name=\"postData\".*")) {
                return part.substring(split + 4).replaceAll("\r\n$", "");
            }
        }
        throw new IllegalArgumentException("no postData field");
    }

    void admin(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        if (!ex.getRemoteAddress().getAddress().isLoopbackAddress()) {
            send(ex, 403, "text/plain", "Forbidden".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String answer;
        if (path.equals("/standin/otp")) {
            answer = backend.otp(q.getOrDefault("email", ""));
        } else if (path.equals("/standin/qrlogin")) {
            answer = backend.qrLogin(q.getOrDefault("tId", ""), Integer.parseInt(q.getOrDefault("custId", "0")));
        } else if (path.equals("/standin/update")) {
            setUpdateVersion(q.getOrDefault("version", ""));
            answer = backend.data.get("update").toString();
        } else {
            answer = null;
        }
        send(ex, answer == null ? 404 : 200, "text/plain", String.valueOf(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** A PNG of one order (deviceid, ordernumber), of a day's orders (ReportDate, serviceid), or a test slip. */
    void orderImage(HttpExchange ex, Map<String, String> q) throws IOException {
        List<String> lines = new ArrayList<>();
        if (q.containsKey("test")) {
            lines.add("Test print");
        } else if (q.containsKey("ReportDate")) {
            lines.add("Orders " + q.get("ReportDate"));
            synchronized (backend) {
                for (JsonObject o : backend.orders.list) {
                    String service = Backend.str(o, "ServiceId");
                    if (Backend.str(o, "CreatedOn").startsWith(q.get("ReportDate")) && service.equals(q.getOrDefault("serviceid", service))) {
                        lines.add("#" + Backend.str(o, "OrderNumber") + "  " + Backend.str(o, "OrderSequence") + "  "
                                + Orders.money(Backend.num(o, "TotalAmt")));
                    }
                }
            }
        } else {
            JsonObject o = order(q.getOrDefault("ordernumber", ""));
            if (o == null) {
                send(ex, 404, "text/plain", "Order not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            lines.add("Order #" + Backend.str(o, "OrderNumber") + "  " + Backend.str(o, "OrderSequence"));
            lines.add("Total " + Orders.money(Backend.num(o, "TotalAmt")));
        }
        BufferedImage image = new BufferedImage(384, 24 * lines.size() + 16, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 18));
        for (int i = 0; i < lines.size(); i++) g.drawString(lines.get(i), 8, 24 * (i + 1));
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(ex, 200, "image/png", png.toByteArray());
    }

    JsonObject order(String number) {
        synchronized (backend) {
            for (JsonObject o : backend.orders.list) {
                if (Backend.str(o, "OrderNumber").equals(number)) return o;
            }
        }
        return null;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return q;
    }

    static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the stand-in until stopped: java standin.backend.BackendServer [port] (default 8089). */
    public static void main(String[] args) throws Exception {
        BackendServer s = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        s.start();
        System.out.println("Backend stand-in at " + s.url() + " (start the kiosk with -Dkiosk.backend=" + s.url() + ")");
    }
}
