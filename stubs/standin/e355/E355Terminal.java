// Stand-in for the E355 card terminal on its Bluetooth serial link: answers the SDK's framed commands with the test card it is given.
package standin.e355;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

/**
 * Reads frames (FF 5A, type, port, four hex digits of length, data, CRC-16/MCRF4XX) from the SDK
 * and answers each command in the same framing. Command data is STX, the command code and its
 * FS-separated fields, ETX and an LRC; replies carry the reply code, the two-digit status and
 * the data. The terminal holds no keys: "encrypted" card data is the clear data, tagged with a
 * KSN. Frames it cannot read are answered with an ACK.
 */
public class E355Terminal implements Runnable {

    public enum Entry { CHIP, TAP, SWIPE }

    private static final byte STX = 0x02, ETX = 0x03, ACK = 0x06, NAK = 0x15, FS = 0x1C;

    private final InputStream fromSdk;
    private final OutputStream toSdk;
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    /**
     * Every instance reports this same serial, and S95 answers with fixed model and version
     * strings, where a real terminal reports its own.
     */
    private final String serial = "123-456-789";
    private volatile String pan, expiry, name, aid, label, pin;
    private volatile Entry entry;
    private String amount = "000000000000";
    private int counter;

    public E355Terminal(InputStream fromSdk, OutputStream toSdk) {
        this.fromSdk = fromSdk;
        this.toSdk = toSdk;
    }

    /**
     * The card presented at the next card prompt; it stays presented until the SDK asks for its
     * removal (I02). expiry is YYMM; pin null means the cardholder bypasses the PIN.
     */
    public void present(String pan, String expiry, String name, String aid, String label, String pin, Entry entry) {
        this.pan = pan;
        this.expiry = expiry;
        this.name = name;
        this.aid = aid;
        this.label = label;
        this.pin = pin;
        this.entry = entry;
    }

    public Thread start() {
        Thread thread = new Thread(this, "e355-terminal");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    @Override
    public void run() {
        byte[] chunk = new byte[1024];
        try {
            while (true) {
                int read;
                try {
                    read = fromSdk.read(chunk);
                } catch (IOException e) {
                    if (String.valueOf(e.getMessage()).contains("closed")) {
                        return;
                    }
                    // a pipe reports the SDK's writing thread ended; the next request revives it
                    Thread.sleep(50);
                    continue;
                }
                if (read < 0) {
                    return;
                }
                buffer.write(chunk, 0, read);
                byte[] pending;
                while ((pending = nextFrame()) != null) {
                    answer(pending);
                }
            }
        } catch (IOException | InterruptedException closed) {
            // the SDK closed the link
        }
    }

    /** Takes one complete frame (as {type, port or 0, data...}) off the buffer, or null. */
    private byte[] nextFrame() {
        byte[] b = buffer.toByteArray();
        int start = 0;
        while (start + 1 < b.length && !((b[start] & 0xFF) == 0xFF && b[start + 1] == 0x5A)) {
            start++;
        }
        if (b.length - start < 6) {
            return null;
        }
        int type = b[start + 2] & 0xFF;
        if (type != 0x64) {
            consume(b, start + 6);
            return new byte[]{(byte) type, b[start + 3]};
        }
        // the port digit is optional: the frame is the reading whose CRC checks
        boolean incomplete = false;
        for (int port = 1; port >= 0; port--) {
            int lenAt = start + 3 + port;
            if (lenAt + 4 > b.length) {
                incomplete = true;
                continue;
            }
            int length;
            try {
                length = Integer.parseInt(new String(b, lenAt, 4, StandardCharsets.US_ASCII), 16);
            } catch (NumberFormatException e) {
                continue;
            }
            int end = lenAt + 4 + length + 2;
            if (end > b.length) {
                incomplete = true;
                continue;
            }
            int crc = crc16(b, start, end - 2 - start);
            if ((b[end - 2] & 0xFF) == (crc >> 8) && (b[end - 1] & 0xFF) == (crc & 0xFF)) {
                byte[] frame = new byte[2 + length];
                frame[0] = (byte) type;
                frame[1] = port == 1 ? b[start + 3] : 0;
                System.arraycopy(b, lenAt + 4, frame, 2, length);
                consume(b, end);
                return frame;
            }
        }
        if (incomplete) {
            return null;
        }
        consume(b, start + 2);
        return nextFrame();
    }

    private void consume(byte[] b, int upTo) {
        buffer.reset();
        buffer.write(b, upTo, b.length - upTo);
    }

    private void answer(byte[] frame) throws IOException {
        int type = frame[0] & 0xFF;
        byte port = frame[1];
        if (type != 0x64) {
            // channel open/close: acknowledged with type 'a'
            byte[] reply = {(byte) 0xFF, 0x5A, 0x61, port, 0, 0};
            int crc = crc16(reply, 0, 4);
            reply[4] = (byte) (crc >> 8);
            reply[5] = (byte) crc;
            write(reply);
            return;
        }
        byte[] data = Arrays.copyOfRange(frame, 2, frame.length);
        if (data.length == 1 && (data[0] == ACK || data[0] == NAK)) {
            return;
        }
        if (data.length > 1 && data[0] == 0x0F) {
            // connection test
            write(frame(port, new byte[]{STX, 0x00, 0x01, 0x11, ETX}));
            return;
        }
        String text = data.length > 1 && data[0] == STX ? new String(data, 1, data.length - 1, StandardCharsets.ISO_8859_1) : "";
        int etx = text.indexOf(ETX);
        text = etx >= 0 ? text.substring(0, etx) : text;
        String code = text.length() >= 3 ? text.substring(0, 3) : "";
        String[] fields = text.length() > 3 ? text.substring(3).split(String.valueOf((char) FS), -1) : new String[]{""};
        byte[] reply = reply(code, fields);
        write(reply == null ? frame(port, new byte[]{ACK}) : frame(port, reply));
    }

    private byte[] reply(String code, String[] fields) {
        switch (code) {
            case "C30":
                amount = String.format(Locale.US, "%012d", Math.round(Double.parseDouble(fields[0].isEmpty() ? "0" : fields[0]) * 100));
                if (entry == null) {
                    return message("C31", "06");
                }
                // One counter per terminal feeds both the KSN and the 9F36 transaction counter,
                // and it advances at each card prompt that has a card presented. On a real EMV
                // card that counter is kept by the card itself and counts that card's own
                // transactions.
                counter++;
                switch (entry) {
                    case CHIP:
                        return message("C31", "00", "C");
                    case TAP:
                        return message("C31", "00", "T" + (char) FS + tlv());
                    default:
                        return message("C31", "21", "S" + (char) FS + "%B" + pan + "^" + name + "^" + expiry + "101?" + (char) FS + track2() + (char) FS);
                }
            case "E06":
                return entry == null ? message("E07", "01") : message("E07", "00", "05" + (char) FS + dataType() + (char) FS + "00000000" + blob() + (char) FS);
            case "C32":
                return message("C33", "00", tlv());
            case "C36":
                return message("C36", "00", tlv());
            case "C34":
                return message("C34", "00");
            case "S13":
                return message("S13", "10");
            case "S16":
                return message("S16", "00", pan);
            case "S12":
                return message("S12", "00", expiry.substring(2) + expiry.substring(0, 2));
            case "Z62":
                return pin == null ? message("Z63", "10") : message("Z63", "00", ksn() + (char) FS + pinBlock());
            case "S17":
                return message("S17", "00");
            case "S95":
                return message("S95", "00", String.join(String.valueOf((char) FS), "E355", "1.0.0", "1.0.0", "6.2.0", serial.replace("-", ""), "1.0", "1.0", serial));
            case "I05":
                return message("I05", entry == Entry.CHIP ? "1" : "0");
            case "I02":
                entry = null;
                return message("I02", "0");
            case "D01":
                return message("", "00");
            default:
                return code.matches("D\\d\\d") ? message(code, "00") : null;
        }
    }

    private String dataType() {
        return entry == Entry.CHIP ? "02" : entry == Entry.TAP ? "05" : "01";
    }

    /**
     * The service code 101 is the same for every card here, also in tag 57 and in blob(); a real
     * reader passes on the service code stored on the card.
     */
    private String track2() {
        return ";" + pan + "=" + expiry + "101?";
    }

    private String ksn() {
        return String.format(Locale.US, "FFFF%06d%010d", 9876, counter);
    }

    /** Card type 00 (payment card) between tags 9000/9001, the track between 9020/9021, then the KSN. */
    private String blob() {
        byte[] track = (pan + "D" + expiry + "101").getBytes(StandardCharsets.US_ASCII);
        byte[] ksn = ksn().getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x90); out.write(0x00); out.write(0x00); out.write(0x01); out.write(0x00);
        out.write(0x90); out.write(0x01); out.write(0x00); out.write(0x00);
        out.write(0x90); out.write(0x20); out.write(track.length >> 8); out.write(track.length);
        out.write(track, 0, track.length);
        out.write(0x90); out.write(0x21); out.write(ksn.length >> 8); out.write(ksn.length);
        out.write(ksn, 0, ksn.length);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /** The card's EMV tags, as the raw TLV bytes in a Latin-1 string. */
    private String tlv() {
        String panHex = pan.length() % 2 == 0 ? pan : pan + "F";
        String t2 = pan + "D" + expiry + "101";
        String atc = String.format(Locale.US, "%04X", counter);
        // The 82, 95, 9F27 and 9F34 values are fixed whatever happened at the prompt, where a real
        // terminal and card fill them from the checks and cardholder verification they actually
        // ran.
        String hex = tag("4F", aid) + tag("50", hex(label)) + tag("57", t2.length() % 2 == 0 ? t2 : t2 + "F") + tag("5A", panHex)
                + tag("5F20", hex(name)) + tag("5F24", expiry + "31") + tag("5F2A", "0840") + tag("82", "1980") + tag("84", aid)
                + tag("95", "0000008000") + tag("9A", new SimpleDateFormat("yyMMdd", Locale.US).format(new Date())) + tag("9C", "00")
                + tag("9F02", amount) + tag("9F1A", "0840") + tag("9F26", cryptogram(atc)) + tag("9F27", "80")
                + tag("9F34", "1F0302") + tag("9F36", atc);
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }

    /** ISO format 0 PIN block (clear: the terminal holds no PIN key). */
    private String pinBlock() {
        String pinField = String.format("0%d%s", pin.length(), pin) + "FFFFFFFFFFFFFF".substring(0, 14 - pin.length());
        String panField = "0000" + pan.substring(pan.length() - 13, pan.length() - 1);
        long block = Long.parseUnsignedLong(pinField, 16) ^ Long.parseUnsignedLong(panField, 16);
        return String.format("%016X", block);
    }

    /**
     * 9F26 here is the first eight bytes of a SHA-256 over PAN, amount and counter, so anyone can
     * reproduce it; a real card computes its application cryptogram as a MAC under a key that only
     * it and its issuer hold.
     */
    private String cryptogram(String atc) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((pan + amount + atc).getBytes(StandardCharsets.US_ASCII));
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < 8; i++) s.append(String.format("%02X", d[i] & 0xFF));
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String tag(String tag, String valueHex) {
        return tag + String.format("%02X", valueHex.length() / 2) + valueHex;
    }

    private static String hex(String text) {
        StringBuilder s = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.ISO_8859_1)) s.append(String.format("%02X", b & 0xFF));
        return s.toString();
    }

    /** STX, reply code, status, data, ETX, then the LRC of everything after STX. */
    private static byte[] message(String code, String status, String... data) {
        byte[] body = (code + status + (data.length > 0 ? data[0] : "") + (char) ETX).getBytes(StandardCharsets.ISO_8859_1);
        byte lrc = 0;
        for (byte b : body) lrc ^= b;
        byte[] message = new byte[body.length + 2];
        message[0] = STX;
        System.arraycopy(body, 0, message, 1, body.length);
        message[message.length - 1] = lrc;
        return message;
    }

    private static byte[] frame(byte port, byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0xFF); out.write(0x5A); out.write(0x64);
        if (port != 0) out.write(port);
        byte[] length = String.format("%04X", data.length).getBytes(StandardCharsets.US_ASCII);
        out.write(length, 0, length.length);
        out.write(data, 0, data.length);
        byte[] b = out.toByteArray();
        int crc = crc16(b, 0, b.length);
        out.write(crc >> 8); out.write(crc);
        return out.toByteArray();
    }

    private void write(byte[] bytes) throws IOException {
        synchronized (toSdk) {
            toSdk.write(bytes);
            toSdk.flush();
        }
    }

    /** CRC-16/MCRF4XX: reflected polynomial 0x8408, start 0xFFFF. */
    static int crc16(byte[] b, int offset, int length) {
        int crc = 0xFFFF;
        for (int i = offset; i < offset + length; i++) {
            crc ^= b[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8408 : crc >>> 1;
            }
        }
        return crc & 0xFFFF;
    }
}
