// Test helper, not a stand-in: starts Debian's prosody (apt-get install prosody) as the kiosk's XMPP server, on 127.0.0.1:5222.
package standin.xmpp;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

/**
 * One prosody process for the XMPP domain IMService uses, with TLS (IMService requires it) on a
 * self-signed certificate made here, plain accounts made with prosodyctl, and its data, log and
 * certificate in the folder given. trustStore() is a PKCS12 file (password "changeit") that
 * trusts that certificate, for javax.net.ssl.trustStore.
 */
public class ProsodyServer {

    public static final String DOMAIN = "im2.kioskvendor.example";
    public static final int PORT = 5222;

    private final Path dir;
    private final Path config;
    private Process process;

    public ProsodyServer(Path dir) throws Exception {
        this.dir = dir.toAbsolutePath();
        this.config = this.dir.resolve("prosody.cfg.lua");
        Files.createDirectories(this.dir.resolve("data"));
        run("openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "3650",
                "-keyout", this.dir.resolve("key.pem").toString(), "-out", this.dir.resolve("cert.pem").toString(),
                "-subj", "/CN=" + DOMAIN, "-addext", "subjectAltName=DNS:" + DOMAIN);
        Files.writeString(config, String.join("\n",
                "run_as_root = true",
                "prosody_user = \"" + System.getProperty("user.name") + "\"",
                "data_path = \"" + this.dir.resolve("data") + "\"",
                "certificates = \"" + this.dir + "\"",
                "interfaces = { \"127.0.0.1\" }",
                "c2s_ports = { " + PORT + " }",
                "modules_enabled = { \"roster\"; \"saslauth\"; \"tls\"; \"disco\"; \"ping\" }",
                "modules_disabled = { \"s2s\"; \"offline\" }",
                "authentication = \"internal_hashed\"",
                "log = { info = \"" + this.dir.resolve("prosody.log") + "\" }",
                "VirtualHost \"" + DOMAIN + "\"",
                "  ssl = { certificate = \"" + this.dir.resolve("cert.pem") + "\"; key = \"" + this.dir.resolve("key.pem") + "\" }",
                ""));
    }

    /** Starts prosody and waits (up to 10 s) until it takes connections. */
    public void start() throws Exception {
        process = new ProcessBuilder("prosody", "--config", config.toString(), "-F")
                .redirectErrorStream(true).redirectOutput(dir.resolve("prosody.out").toFile()).start();
        for (int i = 0; i < 100; i++) {
            try (Socket s = new Socket("127.0.0.1", PORT)) {
                return;
            } catch (IOException notYet) {
                if (!process.isAlive()) break;
                Thread.sleep(100);
            }
        }
        throw new IOException("prosody did not start: " + Files.readString(dir.resolve("prosody.out")));
    }

    public void stop() {
        if (process != null) process.destroy();
    }

    /** Creates the account user@DOMAIN with prosodyctl. */
    public void register(String user, String password) throws Exception {
        run("prosodyctl", "--config", config.toString(), "register", user, DOMAIN, password);
    }

    public String trustStore() throws Exception {
        Path file = dir.resolve("truststore.p12");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        try (FileInputStream in = new FileInputStream(dir.resolve("cert.pem").toFile())) {
            ks.setCertificateEntry(DOMAIN, CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        try (FileOutputStream out = new FileOutputStream(file.toFile())) {
            ks.store(out, "changeit".toCharArray());
        }
        return file.toString();
    }

    private void run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) throw new IOException(String.join(" ", command) + ": " + out);
    }
}
