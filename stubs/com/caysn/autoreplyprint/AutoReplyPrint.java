// Stand-in for the Caysn AutoReplyPrint printer SDK (native, not served): ESC/POS over a loopback socket.
package com.caysn.autoreplyprint;

import android.graphics.Bitmap;

import com.sun.jna.Pointer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * The calls the kiosk makes, sent as ESC/POS bytes. This machine has no USB printer: the
 * setting autoreplyprint.usb ("path=127.0.0.1:port") says which USB path stands for a printer and
 * the loopback port that printer (standin.printer.StandinPrinter) listens on. Without it no USB
 * device is found and every open fails, as with nothing plugged in. A handle is a Pointer whose
 * address numbers the open connection; calls on a null or closed handle return false.
 */
public class AutoReplyPrint {

    public static final AutoReplyPrint INSTANCE = new AutoReplyPrint();

    private static final Map<Long, Connection> connections = new HashMap<>();
    private static long nextHandle = 1;

    private static class Connection {
        Socket socket;
        OutputStream out;
        InputStream in;
        Charset charset = Charset.forName("windows-1252");
    }

    private static String[] usbSetting() {
        String setting = System.getProperty("autoreplyprint.usb", "");
        int split = setting.lastIndexOf('=');
        return split < 0 ? null : new String[]{setting.substring(0, split), setting.substring(split + 1)};
    }

    public Pointer CP_Port_OpenUsb(String name, int autoReplyMode) {
        String[] usb = usbSetting();
        if (usb == null || !usb[0].equals(name)) {
            return null;
        }
        String address = usb[1];
        int colon = address.lastIndexOf(':');
        try {
            Connection connection = new Connection();
            connection.socket = new Socket();
            connection.socket.connect(new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1))), 3000);
            connection.out = connection.socket.getOutputStream();
            connection.in = connection.socket.getInputStream();
            synchronized (connections) {
                long handle = nextHandle++;
                connections.put(handle, connection);
                return new Pointer(handle);
            }
        } catch (Exception e) {
            return null;
        }
    }

    public boolean CP_Port_Close(Pointer handle) {
        Connection connection;
        synchronized (connections) {
            connection = handle == null ? null : connections.remove(Pointer.nativeValue(handle));
        }
        if (connection == null) {
            return false;
        }
        try {
            connection.socket.close();
        } catch (Exception e) {
        }
        return true;
    }

    private static Connection connection(Pointer handle) {
        synchronized (connections) {
            return handle == null ? null : connections.get(Pointer.nativeValue(handle));
        }
    }

    private static boolean write(Pointer handle, byte... data) {
        Connection connection = connection(handle);
        if (connection == null) {
            return false;
        }
        try {
            connection.out.write(data);
            connection.out.flush();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean CP_Pos_ResetPrinter(Pointer handle) {
        return write(handle, (byte) 0x1B, (byte) '@');
    }

    public boolean CP_Pos_SetMultiByteMode(Pointer handle) {
        return write(handle, (byte) 0x1C, (byte) '&');
    }

    /**
     * 1 is UTF-8; other encodings fall back to the single-byte code page.
     */
    public boolean CP_Pos_SetMultiByteEncoding(Pointer handle, int encoding) {
        Connection connection = connection(handle);
        if (connection == null) {
            return false;
        }
        connection.charset = Charset.forName(encoding == 1 ? "UTF-8" : "windows-1252");
        return true;
    }

    /**
     * Label positioning: a receipt printer has no gap to find, so nothing is sent.
     */
    public boolean CP_Label_BackPaperToPrintPosition(Pointer handle) {
        return connection(handle) != null;
    }

    public boolean CP_Label_FeedPaperToTearPosition(Pointer handle) {
        return connection(handle) != null;
    }

    public boolean CP_Pos_FeedLine(Pointer handle, int lines) {
        return write(handle, (byte) 0x1B, (byte) 'd', (byte) lines);
    }

    public boolean CP_Pos_FullCutPaper(Pointer handle) {
        return write(handle, (byte) 0x1D, (byte) 'V', (byte) 0);
    }

    public boolean CP_Pos_SetTextScale(Pointer handle, int widthScale, int heightScale) {
        return write(handle, (byte) 0x1D, (byte) '!', (byte) ((widthScale << 4) | heightScale));
    }

    public boolean CP_Pos_SetTextBold(Pointer handle, int bold) {
        return write(handle, (byte) 0x1B, (byte) 'E', (byte) (bold != 0 ? 1 : 0));
    }

    public boolean CP_Pos_SetTextUnderline(Pointer handle, int underline) {
        return write(handle, (byte) 0x1B, (byte) '-', (byte) underline);
    }

    public boolean CP_Pos_SetAlignment(Pointer handle, int alignment) {
        return write(handle, (byte) 0x1B, (byte) 'a', (byte) alignment);
    }

    public boolean CP_Pos_SetHorizontalAbsolutePrintPosition(Pointer handle, int position) {
        return write(handle, (byte) 0x1B, (byte) '$', (byte) (position & 0xFF), (byte) (position >> 8));
    }

    public boolean CP_Pos_PrintText(Pointer handle, String text) {
        Connection connection = connection(handle);
        return connection != null && write(handle, text.getBytes(connection.charset));
    }

    /**
     * Asks the printer for its four real-time status bytes (DLE EOT 1 to 4) and packs them, the
     * first in the lowest byte. 0 when the printer does not answer within timeout ms.
     */
    public int CP_Pos_QueryRTStatus(Pointer handle, int timeout) {
        Connection connection = connection(handle);
        if (connection == null) {
            return 0;
        }
        int status = 0;
        try {
            connection.socket.setSoTimeout(timeout);
            for (int n = 1; n <= 4; n++) {
                connection.out.write(new byte[]{0x10, 0x04, (byte) n});
                connection.out.flush();
                int reply = connection.in.read();
                if (reply < 0) {
                    return 0;
                }
                status |= reply << (8 * (n - 1));
            }
        } catch (Exception e) {
            return 0;
        }
        return status;
    }

    /**
     * True when the printer answers and reports no error after the job.
     */
    public boolean CP_Pos_QueryPrintResult(Pointer handle, int timeout) {
        int status = CP_Pos_QueryRTStatus(handle, timeout);
        return status != 0 && !CP_RTSTATUS_Helper.CP_RTSTATUS_OFFLINE(status)
                && !CP_RTSTATUS_Helper.CP_RTSTATUS_COVERUP(status) && !CP_RTSTATUS_Helper.CP_RTSTATUS_NOPAPER(status);
    }

    public static class CP_Port_EnumUsb_Helper {
        public static String[] EnumUsb() {
            String[] usb = usbSetting();
            return usb == null ? new String[0] : new String[]{usb[0]};
        }
    }

    /**
     * Bits of the packed status: offline in the DLE EOT 1 byte, cover open and paper-end stop in
     * the DLE EOT 2 byte.
     */
    public static class CP_RTSTATUS_Helper {
        public static boolean CP_RTSTATUS_OFFLINE(int status) {
            return (status & 0x08) != 0;
        }

        public static boolean CP_RTSTATUS_COVERUP(int status) {
            return (status & (0x04 << 8)) != 0;
        }

        public static boolean CP_RTSTATUS_NOPAPER(int status) {
            return (status & (0x20 << 8)) != 0;
        }
    }

    public static class CP_Pos_PrintRasterImageFromData_Helper {
        /**
         * The bitmap scaled to width x height dots, black where darker than mid grey, sent as an
         * ESC/POS raster image (GS v 0).
         */
        public static boolean PrintRasterImageFromBitmap(Pointer handle, int width, int height, Bitmap bitmap, int binaryzationMethod, int compressionMethod) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            int widthBytes = (width + 7) / 8;
            byte[] data = new byte[8 + widthBytes * height];
            data[0] = 0x1D;
            data[1] = 'v';
            data[2] = '0';
            data[3] = 0;
            data[4] = (byte) (widthBytes & 0xFF);
            data[5] = (byte) (widthBytes >> 8);
            data[6] = (byte) (height & 0xFF);
            data[7] = (byte) (height >> 8);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int pixel = scaled.getPixel(x, y);
                    int alpha = pixel >>> 24;
                    int grey = (((pixel >> 16) & 0xFF) * 30 + ((pixel >> 8) & 0xFF) * 59 + (pixel & 0xFF) * 11) / 100;
                    if (alpha >= 128 && grey < 128) {
                        data[8 + y * widthBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                    }
                }
            }
            return write(handle, data);
        }
    }
}
