// Stand-in for a LAN or USB receipt printer: takes print data on 127.0.0.1 or over USB and answers status from its own state.
package standin.printer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

/**
 * Two kinds, as the kiosk's printers speak:
 * Star (StarIO "TCP:127.0.0.1" with empty port settings): answers the jar's UDP probe on 22222,
 * takes the print data on 9100 and answers each status request on 9101 with a 9-byte automatic
 * status, whose ETB counter counts the ETB marks the jar puts around a checked block. On USB (a
 * printer-class device, starUsb) a bulk OUT transfer is print data and each bulk IN transfer reads
 * that status.
 * ESC/POS (the AutoReplyPrint stand-in's USB printer): one TCP port; DLE EOT n is answered with
 * status byte n, everything else is print data.
 * coverOpen, paperEmpty and offline are the printer's state; the status bytes report them.
 */
public class StandinPrinter implements AutoCloseable {

    public volatile boolean coverOpen;
    public volatile boolean paperEmpty;
    public volatile boolean offline;

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private int etbCounter;
    private int window;
    private boolean raster;
    private boolean clearEtb;
    private boolean star;
    private final List<AutoCloseable> sockets = new ArrayList<>();
    private final InetAddress loopback = InetAddress.getLoopbackAddress();

    /** Everything received as print data so far. */
    public synchronized byte[] printed() {
        return printed.toByteArray();
    }

    /**
     * The last raster image received whole, a row of dots a line (bit x set: a black dot); none
     * while it is still coming in. Star raster: ESC * r A to ESC * r B, "b n1 n2" and the row's
     * bytes, ESC * r Y n NUL for n blank rows, other ESC * r settings up to their NUL. ESC/POS:
     * GS v 0 with the row's bytes and the height in its header.
     */
    public synchronized List<BitSet> raster() {
        byte[] d = printed.toByteArray();
        List<BitSet> rows = new ArrayList<>();
        int start = star ? lastIndexOf(d, 0x1B, '*', 'r', 'A') : lastIndexOf(d, 0x1D, 'v', '0');
        if (!star) {
            if (start >= 0 && start + 8 <= d.length) {
                int width = (d[start + 4] & 0xFF) | (d[start + 5] & 0xFF) << 8;
                int height = (d[start + 6] & 0xFF) | (d[start + 7] & 0xFF) << 8;
                for (int y = 0; y < height && start + 8 + width * height <= d.length; y++) {
                    rows.add(row(d, start + 8 + y * width, width));
                }
            }
            return rows;
        }
        if (start < 0 || lastIndexOf(d, 0x1B, '*', 'r', 'B') < start) {
            return rows;
        }
        for (int i = start + 4; !(d[i] == 0x1B && d[i + 3] == 'B'); ) {
            if (d[i] == 'b') {
                int n = (d[i + 1] & 0xFF) | (d[i + 2] & 0xFF) << 8;
                rows.add(row(d, i + 3, n));
                i += 3 + n;
                continue;
            }
            int end = i;
            while (d[end] != 0) end++;
            if (d[i + 3] == 'Y') {
                for (int n = Integer.parseInt(new String(d, i + 4, end - i - 4)); n > 0; n--) rows.add(new BitSet());
            }
            i = end + 1;
        }
        return rows;
    }

    private static BitSet row(byte[] d, int from, int length) {
        BitSet row = new BitSet();
        for (int x = 0; x < length * 8; x++) {
            if ((d[from + x / 8] & (0x80 >> (x % 8))) != 0) row.set(x);
        }
        return row;
    }

    private static int lastIndexOf(byte[] d, int... part) {
        outer:
        for (int i = d.length - part.length; i >= 0; i--) {
            for (int j = 0; j < part.length; j++) {
                if (d[i + j] != (byte) part[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    public StandinPrinter startStar() throws IOException {
        star = true;
        DatagramSocket probe = new DatagramSocket(new InetSocketAddress(loopback, 22222));
        sockets.add(probe);
        thread(() -> {
            byte[] request = new byte[512];
            while (true) {
                DatagramPacket packet = new DatagramPacket(request, request.length);
                probe.receive(packet);
                // the model name stands at offset 36, NUL-terminated
                byte[] reply = new byte[100];
                byte[] model = "Stand-in".getBytes();
                System.arraycopy(model, 0, reply, 36, model.length);
                probe.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
            }
        });
        accept(listen(9100), (in, out) -> {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                for (int i = 0; i < n; i++) {
                    takeStar(buffer[i] & 0xFF);
                }
            }
        });
        accept(listen(9101), (in, out) -> {
            byte[] request = new byte[51];
            while (in.read(request) > 0) {
                out.write(starStatus());
                out.flush();
            }
        });
        return this;
    }

    /** A USB bulk transfer of the host's to this Star printer: OUT takes the data, IN reads the status; the bytes moved. */
    public synchronized int starUsb(boolean out, byte[] buffer, int length) {
        star = true;
        if (out) {
            for (int i = 0; i < length; i++) {
                takeStar(buffer[i] & 0xFF);
            }
            return length;
        }
        byte[] status = starStatus();
        System.arraycopy(status, 0, buffer, 0, Math.min(length, status.length));
        return Math.min(length, status.length);
    }

    public StandinPrinter startEscPos(int port) throws IOException {
        accept(listen(port), (in, out) -> {
            int b;
            while ((b = in.read()) >= 0) {
                if (b == 0x10) {
                    int eot = in.read();
                    if (eot == 0x04) {
                        out.write(escPosStatus(in.read()));
                        out.flush();
                        continue;
                    }
                    synchronized (this) {
                        printed.write(b);
                        printed.write(eot);
                    }
                } else {
                    synchronized (this) {
                        printed.write(b);
                    }
                }
            }
        });
        return this;
    }

    /**
     * Raster data (ESC * r A up to ESC * r B) is only stored. Outside it ETB counts up the ETB
     * counter and ESC RS E n clears it.
     */
    private synchronized void takeStar(int b) {
        printed.write(b);
        window = (window << 8) | b;
        if (raster) {
            raster = window != 0x1B2A7242;
        } else if (clearEtb) {
            etbCounter = 0;
            clearEtb = false;
        } else if (window == 0x1B2A7241) {
            raster = true;
        } else if ((window & 0xFFFFFF) == 0x1B1E45) {
            clearEtb = true;
        } else if (b == 0x17) {
            etbCounter = (etbCounter + 1) & 0x1F;
        }
    }

    /** A printer with its cover open or out of paper goes offline too. */
    private boolean offline() {
        return offline || coverOpen || paperEmpty;
    }

    private synchronized byte[] starStatus() {
        int c = etbCounter;
        byte etb = (byte) (((c & 0x10) << 2) | ((c & 0x08) << 2) | ((c & 0x04) << 1) | ((c & 0x02) << 1) | ((c & 0x01) << 1));
        return new byte[]{
                0x23, (byte) 0x80,
                (byte) ((offline() ? 0x08 : 0) | (coverOpen ? 0x20 : 0)),
                0, 0,
                (byte) (paperEmpty ? 0x0C : 0),
                0, etb, 0};
    }

    /** n 1: printer (offline 0x08); 2: offline cause (cover 0x04, paper end 0x20); 4: paper sensor (end 0x60). */
    private byte escPosStatus(int n) {
        int status = 0x12;
        if (n == 1 && offline()) status |= 0x08;
        if (n == 2 && coverOpen) status |= 0x04;
        if (n == 2 && paperEmpty) status |= 0x20;
        if (n == 4 && paperEmpty) status |= 0x60;
        return (byte) status;
    }

    private ServerSocket listen(int port) throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(loopback, port));
        sockets.add(server);
        return server;
    }

    interface Connection {
        void serve(InputStream in, OutputStream out) throws IOException;
    }

    interface Loop {
        void run() throws IOException;
    }

    private void accept(ServerSocket server, Connection connection) {
        thread(() -> {
            while (true) {
                Socket socket = server.accept();
                synchronized (sockets) {
                    sockets.add(socket);
                }
                thread(() -> {
                    try (Socket s = socket) {
                        connection.serve(s.getInputStream(), s.getOutputStream());
                    }
                });
            }
        });
    }

    private void thread(Loop loop) {
        Thread thread = new Thread(() -> {
            try {
                loop.run();
            } catch (IOException e) {
                // closed
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void close() throws Exception {
        synchronized (sockets) {
            for (AutoCloseable socket : sockets) {
                socket.close();
            }
        }
    }
}
