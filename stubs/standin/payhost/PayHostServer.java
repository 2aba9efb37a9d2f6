// Stand-in for the card-payment host the SDK (com.dorterio.*) posts to: HTTPS on loopback with a self-signed certificate made at start-up.
package standin.payhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

/**
 * The SDK builds its host URL as "https://" + PrimaryUrl + "/" + service path and first probes
 * "https://" + PrimaryUrl with a GET that must answer 200, so the registration request's
 * PrimaryUrl/SecondaryUrl must be {@link #url()} (host:port, no scheme). Its TLS code keeps the
 * default trust managers, so start() makes the JVM trust this server's certificate.
 * Any POST path is served; the body says what it is:
 * <ul>
 * <li>{"formFactorInstallation": hex or "STX"+hex+"ETX", "methodName": …}: installation messages
 * 1037/1038/1039/1040/1041, answered in the same framing;</li>
 * <li>{"encryptionFlag": "00"|"01", "txnDateTime", "formFactorId", "payload": "STX"+hex or AES+"ETX"}:
 * transactions and the key exchange, answered as {"encryptionFlag", "response": "STX"…"ETX", "responseCode"};</li>
 * <li>anything else: the numbered fields themselves, answered the same way.</li>
 * </ul>
 * A transaction posted to .../cancelLast (the cancel-last service) voids the terminal's last transaction.
 * Besides: POST .../oauth2/token (Basic credentials handed out by 1084) gives a bearer token, and
 * GET .../file/download/ with that token and FilePathDetails/FileName headers gives the offered file.
 */
public class PayHostServer {

    private static final Map<String, Integer> METHODS = Map.of("getautoinstallationdetails", 1037,
            "registerformfactor", 1038, "confirmupgradeeventstatus", 1039, "confirmupgradeevent", 1039,
            "getlivetemplateparameters", 1040, "getscpdownloaddetails", 1041, "scpdetails", 1041,
            "authenticationdetails", 1084, "getauthenticationdetails", 1084);
    private static final char[] PASSWORD = "payhost".toCharArray();

    private final int port;
    private final PayHostLedger ledger = new PayHostLedger();
    private static KeyStore identity;
    private static File trustStore;
    private HttpsServer server;
    private volatile boolean tokensRefused;
    private ExecutorService pool;

    public PayHostServer(int port) {
        this.port = port;
    }

    public void start() throws Exception {
        SSLContext tls = SSLContext.getInstance("TLS"); // the JVM's first TLS provider (Conscrypt under Robolectric)
        synchronized (PayHostServer.class) {
            if (trustStore == null) {
                makeIdentity();
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(identity, PASSWORD);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(identity);
            tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        }
        // started again after stop(): the same port, the same ledger (the host back from an outage)
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), server != null ? server.getAddress().getPort() : port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "payhost");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.start();
        ledger.setHostUrl(url());
    }

    /**
     * One key and certificate per JVM, trusted JVM-wide: the SDK's TLS code keeps the default
     * trust managers, and Conscrypt keeps the first default it builds, so the trust store
     * (the JDK's cacerts plus this certificate) is set as javax.net.ssl.trustStore before any
     * client context can be made here.
     */
    private static void makeIdentity() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        X509Certificate certificate = selfSigned(keys, InetAddress.getLoopbackAddress());
        identity = KeyStore.getInstance("PKCS12", "SUN");
        identity.load(null, null);
        identity.setKeyEntry("payhost", keys.getPrivate(), PASSWORD, new Certificate[]{certificate});
        KeyStore trust = KeyStore.getInstance("PKCS12", "SUN");
        trust.load(null, null);
        File cacerts = new File(System.getProperty("java.home"), "lib/security/cacerts");
        if (cacerts.isFile()) {
            KeyStore jdk = KeyStore.getInstance(KeyStore.getDefaultType(), "SUN");
            try (InputStream in = new FileInputStream(cacerts)) {
                jdk.load(in, null);
            }
            for (String alias : Collections.list(jdk.aliases())) {
                trust.setCertificateEntry(alias, jdk.getCertificate(alias));
            }
        }
        trust.setCertificateEntry("payhost", certificate);
        File file = File.createTempFile("payhost-trust", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            trust.store(out, PASSWORD);
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        trustStore = file;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
        }
    }

    /** What the SDK takes as PrimaryUrl/SecondaryUrl: loopback host and port, the SDK adds "https://". */
    public String url() {
        InetSocketAddress a = server.getAddress();
        String host = a.getAddress().getHostAddress();
        return (a.getAddress() instanceof Inet6Address ? "[" + host + "]" : host) + ":" + a.getPort();
    }

    /**
     * A merchant (by CorpID) and one of its POS (POSID = store id + two-digit lane), answering
     * 1037 with the PED type of pedType: PaymentDevice, EX6000, E355, NFC, MOBY, VayuLite,
     * VayuEntR1, VayuEntBlueLite, or a raw "x~modelType~model~connType" string.
     */
    public void addTerminal(String corpId, String posId, String pedType) {
        ledger.addTerminal(corpId, posId, pedType);
    }

    /** Sales, pre-auths and unreferenced refunds above the limit are declined (default 500.00). */
    public void setAmountLimit(BigDecimal limit) {
        ledger.setAmountLimit(limit);
    }

    public void declineCard(String pan) {
        ledger.declineCard(pan);
    }

    /** Registration (1038) allows offline approval up to the whole-unit amount and the count given. */
    public void setStoreAndForward(int threshold, int limit) throws Exception {
        ledger.setStoreAndForward(threshold, limit);
    }

    /** Where 1041 sends the SDK to upload its logs; without it 1041 is declined. */
    public void setSftp(String host, int port, String user, String password) {
        ledger.setSftp(host, port, user, password);
    }

    /**
     * A file (dir/file on this machine) a key exchange tells the terminal to download (71.2), of type
     * fileType (71.3.9), from this host's HTTPS downloader with a token of its OAuth server.
     */
    public void setDownload(String dir, String file, String fileType) {
        ledger.setDownload(dir, file, fileType);
    }

    /** While refused, the OAuth server turns every client away (401), as for wrong credentials. */
    public void refuseTokens(boolean refused) {
        tokensRefused = refused;
    }

    /** The trust store start() made the JVM's default; a client in another JVM must use it (password "payhost"). */
    public static File trustStore() {
        return trustStore;
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange exchange) {
        try (exchange) {
            int status = 200;
            String reply = "PayHost";
            String path = exchange.getRequestURI().getPath();
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            byte[] file = null;
            if ("POST".equalsIgnoreCase(exchange.getRequestMethod()) && path.endsWith("/oauth2/token")) {
                JSONObject token = tokensRefused ? null : ledger.token(authorization);
                status = token == null ? 401 : 200;
                reply = token == null ? new JSONObject().put("error", "invalid_client").toString() : token.toString();
                System.out.println("payhost: " + path + " -> " + status);
            } else if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                try {
                    reply = answer(new JSONObject(body), path).toString();
                } catch (Exception e) {
                    status = 400;
                    reply = new JSONObject().put("ResponseCode", "400").put("ResponseText", String.valueOf(e.getMessage())).toString();
                }
                System.out.println("payhost: " + path + " " + body + " -> " + reply);
            } else if (path.contains("/file/download")) {
                file = ledger.download(authorization, exchange.getRequestHeaders().getFirst("FilePathDetails"),
                        exchange.getRequestHeaders().getFirst("FileName"));
                status = file == null ? 404 : 200;
                reply = file == null ? "NO SUCH FILE" : "";
                System.out.println("payhost: " + path + " -> " + status);
            }
            byte[] bytes = file != null ? file : reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", file != null ? "application/octet-stream" : "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
        } catch (Exception e) {
            System.out.println("payhost: " + e);
        }
    }

    JSONObject answer(JSONObject request, String path) throws Exception {
        if (request.has("formFactorInstallation")) {
            String framed = request.getString("formFactorInstallation");
            boolean stx = framed.startsWith("STX") && framed.endsWith("ETX");
            JSONObject iso = new JSONObject(new String(PayloadCipher.unhex(stx ? framed.substring(3, framed.length() - 3) : framed),
                    StandardCharsets.UTF_8));
            String hex = PayloadCipher.hex(ledger.install(apiId(request.optString("methodName"), path, iso), iso).toString());
            return new JSONObject().put("formFactorInstallation", stx ? "STX" + hex + "ETX" : hex);
        }
        if (!request.has("encryptionFlag")) {
            return ledger.transact(request, "", path);
        }
        String formFactorId = request.optString("formFactorId");
        String payload = request.optString("payload");
        if (payload.startsWith("STX") && payload.endsWith("ETX")) {
            payload = payload.substring(3, payload.length() - 3);
        }
        JSONObject iso;
        String key = null;
        if (payload.isEmpty()) {
            iso = new JSONObject().put("4.1", "64").put("1.3", formFactorId); // a key exchange sends the envelope only
        } else if ("01".equals(request.optString("encryptionFlag"))) {
            String text = null;
            for (String k : ledger.candidateKeys(formFactorId, request.optString("txnDateTime"))) {
                text = PayloadCipher.decrypt(payload, k);
                if (text != null) {
                    key = k;
                    break;
                }
            }
            if (text == null) {
                return envelope(new JSONObject().put("72.2", PayHostLedger.UNDECRYPTABLE).put("72.6", "DECRYPTION FAILED"), null);
            }
            ledger.keyUsed(key, formFactorId);
            iso = new JSONObject(text);
        } else {
            iso = new JSONObject(new String(PayloadCipher.unhex(payload), StandardCharsets.UTF_8));
        }
        JSONObject reply = envelope(ledger.transact(iso, formFactorId, path), key);
        if (request.has("txnDateTime")) {
            reply.put("txnDateTime", request.getString("txnDateTime")); // the SDK's offline upload keys its decryption on the reply's own date-time
        }
        if (!payload.contains("[FS]")) {
            reply.put("response", reply.getString("response").replace("[FS]", ""));
        }
        return reply;
    }

    private static JSONObject envelope(JSONObject iso, String key) throws Exception {
        String body = key == null ? PayloadCipher.hex(iso.toString()) : PayloadCipher.encrypt(iso.toString(), key);
        return new JSONObject().put("encryptionFlag", key == null ? "00" : "01").put("response", "STX" + body + "ETX")
                .put("responseCode", iso.optString("72.2"));
    }

    /** By method name, else by a numeric or named last path segment, else by the fields sent. */
    private static int apiId(String methodName, String path, JSONObject iso) {
        String segment = path.substring(path.lastIndexOf('/') + 1);
        for (String s : new String[]{methodName, segment}) {
            if (METHODS.containsKey(s.toLowerCase(Locale.ROOT))) {
                return METHODS.get(s.toLowerCase(Locale.ROOT));
            } else if (s.matches("10\\d\\d")) {
                return Integer.parseInt(s);
            }
        }
        if (iso.has("91.2.2")) {
            return 1037;
        } else if (iso.has("91.2.5") && iso.has("3.3")) {
            return 1038;
        } else if (iso.has("91.1.5")) {
            return 1039;
        } else if (iso.has("91.2.1") && iso.has("1.3")) {
            return 1041;
        }
        return 0;
    }

    // ------------------------------------------------------------------ certificate (DER by hand)

    private static X509Certificate selfSigned(KeyPair keys, InetAddress ip) throws Exception {
        byte[] algorithm = der(0x30, oid(1, 2, 840, 113549, 1, 1, 11), new byte[]{0x05, 0x00}); // sha256WithRSAEncryption
        byte[] name = der(0x30, der(0x31, der(0x30, oid(2, 5, 4, 3), der(0x0C, "PayHost stand-in".getBytes(StandardCharsets.UTF_8)))));
        long now = System.currentTimeMillis();
        byte[] validity = der(0x30, utc(now - 86_400_000L), utc(now + 365 * 86_400_000L));
        byte[] altNames = der(0x30, der(0x87, ip.getAddress()), der(0x82, "localhost".getBytes(StandardCharsets.UTF_8)));
        byte[] extensions = der(0xA3, der(0x30, der(0x30, oid(2, 5, 29, 17), der(0x04, altNames))));
        byte[] serial = new byte[9];
        new SecureRandom().nextBytes(serial);
        serial[0] = 0x01;
        byte[] tbs = der(0x30, der(0xA0, der(0x02, new byte[]{2})), der(0x02, serial), algorithm, name, validity, name,
                keys.getPublic().getEncoded(), extensions);
        Signature signer = Signature.getInstance("SHA256withRSA", "SunRsaSign");
        signer.initSign(keys.getPrivate());
        signer.update(tbs);
        byte[] signature = signer.sign();
        byte[] bits = new byte[signature.length + 1];
        System.arraycopy(signature, 0, bits, 1, signature.length);
        byte[] cert = der(0x30, tbs, algorithm, der(0x03, bits));
        return (X509Certificate) CertificateFactory.getInstance("X.509", "SUN").generateCertificate(new ByteArrayInputStream(cert));
    }

    private static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            body.writeBytes(p);
        }
        int n = body.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (n < 0x80) {
            out.write(n);
        } else if (n < 0x100) {
            out.write(0x81);
            out.write(n);
        } else {
            out.write(0x82);
            out.write(n >> 8);
            out.write(n & 0xFF);
        }
        out.writeBytes(body.toByteArray());
        return out.toByteArray();
    }

    private static byte[] oid(long... arcs) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write((int) (40 * arcs[0] + arcs[1]));
        for (int i = 2; i < arcs.length; i++) {
            int groups = 1;
            while (arcs[i] >> (7 * groups) != 0) {
                groups++;
            }
            for (int g = groups - 1; g >= 0; g--) {
                out.write((int) ((arcs[i] >> (7 * g)) & 0x7F) | (g > 0 ? 0x80 : 0));
            }
        }
        return der(0x06, out.toByteArray());
    }

    private static byte[] utc(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyMMddHHmmss'Z'", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return der(0x17, f.format(new Date(millis)).getBytes(StandardCharsets.US_ASCII));
    }

    // ------------------------------------------------------------------ main

    /**
     * java standin.payhost.PayHostServer [port] [corpId:posId:pedType ...]; prints the URL to
     * register with and the trust store a client JVM must use.
     */
    public static void main(String[] args) throws Exception {
        PayHostServer host = new PayHostServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        host.start();
        for (int i = 1; i < args.length; i++) {
            String[] t = args[i].split(":", 3);
            host.addTerminal(t[0], t[1], t.length > 2 ? t[2] : "PaymentDevice");
        }
        System.out.println("PayHost stand-in at " + host.url() + " (PrimaryUrl/SecondaryUrl); trust store "
                + trustStore() + " password " + new String(PASSWORD));
        Thread.currentThread().join();
    }
}
