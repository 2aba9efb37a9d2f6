/*
 * Drives CDC-ACM serial devices through Android's USB host API. The constructor counts the
 * device's communication-class interfaces and makes one port per interface, and one port even when
 * there are none. A port's open pairs the Nth communication interface with the first CDC data
 * interface after it, claims both, picks the bulk IN and OUT endpoints and raises DTR and RTS.
 * read, write and setParameters need a successful open first, and close releases both interfaces
 * but leaves the connection with the caller.
 */
package com.dorterio.usbSerial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Driver for USB CDC-ACM (communications device class, abstract control model) serial devices.
 * Each communication interface of the device, with the data interface that follows it, is one port.
 */
public class CdcAcmSerialDriver implements UsbSerialDriver {

    private static final int USB_RECIP_INTERFACE = 0x01;
    /**
     * UsbConstants.USB_TYPE_CLASS is 0x20, so this is 0x21: a host-to-device class request sent to
     * an interface, the form that both ACM requests below use.
     */
    private static final int USB_RT_ACM = UsbConstants.USB_TYPE_CLASS | USB_RECIP_INTERFACE;

    /**
     * These are class request codes and control-line bits of the CDC ACM standard; DTR | RTS gives
     * a wValue of 0x03.
     */
    private static final int SET_LINE_CODING = 0x20;
    private static final int SET_CONTROL_LINE_STATE = 0x22;
    private static final int CONTROL_LINE_DTR = 0x01;
    private static final int CONTROL_LINE_RTS = 0x02;

    private final UsbDevice mDevice;
    private final List<UsbSerialPort> mPorts = new ArrayList<>();

    public CdcAcmSerialDriver(UsbDevice device) {
        mDevice = device;
        int portCount = 0;
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_COMM) {
                portCount++;
            }
        }
        // Taking at least one port means a device with no communication interface still lists port
        // 0, whose open then fails with "No CDC ACM interfaces for port 0".
        for (int port = 0; port < Math.max(portCount, 1); port++) {
            mPorts.add(new CdcAcmSerialPort(port));
        }
    }

    @Override
    public UsbDevice getDevice() {
        return mDevice;
    }

    @Override
    public List<UsbSerialPort> getPorts() {
        return mPorts;
    }

    class CdcAcmSerialPort implements UsbSerialPort {

        private final int mPortNumber;
        private UsbDeviceConnection mConnection;
        private UsbInterface mControlInterface;
        private UsbInterface mDataInterface;
        private UsbEndpoint mReadEndpoint;
        private UsbEndpoint mWriteEndpoint;

        CdcAcmSerialPort(int portNumber) {
            mPortNumber = portNumber;
        }

        @Override
        public void open(UsbDeviceConnection connection) throws IOException {
            if (mConnection != null) {
                throw new IOException("Already open");
            }
            if (connection == null) {
                throw new IOException("No connection");
            }
            int commCount = 0;
            // The loop ends as soon as a data interface is paired, so later interfaces are never
            // looked at.
            for (int i = 0; i < mDevice.getInterfaceCount() && mDataInterface == null; i++) {
                UsbInterface usbInterface = mDevice.getInterface(i);
                // The post-increment counts every communication interface seen. For interfaces
                // [comm, data, comm, data] and port 1, the first comm bumps the count to 1 without
                // a match, the data after it is skipped because no control is set yet, and the
                // second comm and its data form the pair.
                if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_COMM && commCount++ == mPortNumber) {
                    mControlInterface = usbInterface;
                } else if (mControlInterface != null && usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA) {
                    mDataInterface = usbInterface;
                }
            }
            if (mControlInterface == null || mDataInterface == null) {
                // Both fields are cleared so that no half-found pair stays on the port after the
                // failure.
                mControlInterface = null;
                mDataInterface = null;
                throw new IOException("No CDC ACM interfaces for port " + mPortNumber);
            }
            if (!connection.claimInterface(mControlInterface, true)) {
                throw new IOException("Could not claim control interface");
            }
            if (!connection.claimInterface(mDataInterface, true)) {
                // The control interface is released so that a failed open leaves nothing claimed.
                connection.releaseInterface(mControlInterface);
                throw new IOException("Could not claim data interface");
            }
            // Only bulk endpoints are used, and if there are several in one direction the last one
            // wins.
            for (int i = 0; i < mDataInterface.getEndpointCount(); i++) {
                UsbEndpoint endpoint = mDataInterface.getEndpoint(i);
                if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                        mReadEndpoint = endpoint;
                    } else {
                        mWriteEndpoint = endpoint;
                    }
                }
            }
            // The connection is stored only after both claims succeed, so after any failure the
            // port still counts as closed and open can be called again.
            mConnection = connection;
            // Raise DTR and RTS: the device sends only to a host that signals it is ready.
            sendAcmControlMessage(SET_CONTROL_LINE_STATE, CONTROL_LINE_DTR | CONTROL_LINE_RTS, null);
        }

        @Override
        public void close() throws IOException {
            if (mConnection == null) {
                throw new IOException("Already closed");
            }
            // The interface fields are kept after close. Because mDataInterface is then non-null,
            // a later open skips the search loop and claims the same pair again.
            mConnection.releaseInterface(mDataInterface);
            mConnection.releaseInterface(mControlInterface);
            mConnection = null;
        }

        @Override
        public int read(byte[] dest, int timeoutMillis) throws IOException {
            if (mConnection == null) {
                throw new IOException("Connection closed");
            }
            // bulkTransfer returns a negative value on timeout or error; the clamp turns both into
            // 0, the same as "nothing arrived".
            int numBytesRead = mConnection.bulkTransfer(mReadEndpoint, dest, dest.length, timeoutMillis);
            return Math.max(numBytesRead, 0);
        }

        @Override
        public void write(byte[] src, int timeoutMillis) throws IOException {
            if (mConnection == null) {
                throw new IOException("Connection closed");
            }
            int offset = 0;
            while (offset < src.length) {
                // Data goes out at most one max-size packet per transfer. For example, 150 bytes
                // on a 64-byte endpoint are sent as 64, 64 and 22.
                int length = Math.min(src.length - offset, mWriteEndpoint.getMaxPacketSize());
                int written = mConnection.bulkTransfer(mWriteEndpoint, src, offset, length, timeoutMillis);
                // A zero or negative result stops the write with an IOException; any chunks
                // already sent stay sent.
                if (written <= 0) {
                    throw new IOException("Error writing " + length + " bytes at offset " + offset);
                }
                // The offset moves by what the device actually took, which may be less than
                // length, so a short transfer is resumed from there.
                offset += written;
            }
        }

        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            byte stopBitsByte;
            // The stop-bit count is mapped to the line-coding byte as 1 to 0, 3 (meaning 1.5) to
            // 1, and 2 to 2. The arguments are checked before the connection, so bad values throw
            // IllegalArgumentException even on a closed port.
            switch (stopBits) {
                case 1: stopBitsByte = 0; break;
                case 3: stopBitsByte = 1; break;
                case 2: stopBitsByte = 2; break;
                default: throw new IllegalArgumentException("Bad value for stopBits: " + stopBits);
            }
            if (parity < 0 || parity > 4) {
                throw new IllegalArgumentException("Bad value for parity: " + parity);
            }
            if (dataBits < 5 || dataBits > 8) {
                throw new IllegalArgumentException("Bad value for dataBits: " + dataBits);
            }
            // This is the 7-byte line coding: the baud rate as four little-endian bytes, then stop
            // bits, parity and data bits. For 9600 8N1 it is {0x80, 0x25, 0x00, 0x00, 0, 0, 8}.
            byte[] lineCoding = {
                    (byte) (baudRate & 0xff),
                    (byte) ((baudRate >> 8) & 0xff),
                    (byte) ((baudRate >> 16) & 0xff),
                    (byte) ((baudRate >> 24) & 0xff),
                    stopBitsByte,
                    (byte) parity,
                    (byte) dataBits};
            sendAcmControlMessage(SET_LINE_CODING, 0, lineCoding);
        }

        /**
         * The request goes to the claimed control interface's id with a 5000 ms timeout, and a
         * null buffer sends no data stage. A negative result becomes an IOException that names the
         * request in hex, for example "0x22".
         */
        private void sendAcmControlMessage(int request, int value, byte[] buf) throws IOException {
            if (mConnection == null) {
                throw new IOException("Connection closed");
            }
            int len = mConnection.controlTransfer(USB_RT_ACM, request, value, mControlInterface.getId(),
                    buf, buf != null ? buf.length : 0, 5000);
            if (len < 0) {
                throw new IOException("Control transfer 0x" + Integer.toHexString(request) + " failed");
            }
        }
    }
}
