package com.dorterio.usbSerial.driver;

import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

/**
 * One serial port of a {@link UsbSerialDriver}.
 */
public interface UsbSerialPort {

    /**
     * Opens the port on a connection from {@link android.hardware.usb.UsbManager#openDevice}.
     */
    public void open(UsbDeviceConnection connection) throws IOException;

    /**
     * Releases the port; the connection itself stays with the caller.
     */
    public void close() throws IOException;

    /**
     * Reads what the device sent, waiting at most timeoutMillis.
     *
     * @return the number of bytes read, 0 when nothing arrived in time
     */
    public int read(byte[] dest, int timeoutMillis) throws IOException;

    /**
     * Writes all of src, waiting at most timeoutMillis for each packet.
     */
    public void write(byte[] src, int timeoutMillis) throws IOException;

    /**
     * Sets baud rate, data bits (5-8), stop bits (1, 2, or 3 for 1.5) and parity
     * (0 none, 1 odd, 2 even, 3 mark, 4 space).
     */
    public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;
}
