/*
 * Opens an RFCOMM Bluetooth socket to one device by trying the candidate service UUIDs in list
 * order and keeping the first socket that connects. The secure flag picks the secure or insecure
 * socket type for every attempt. connect() must succeed before getUnderlyingSocket() returns a
 * connected socket.
 */
package com.dorterio.aesdk.managers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

/**
 * Opens the RFCOMM link to a Bluetooth PED, trying each candidate service UUID in turn.
 */
public class BluetoothConnectorManager {
	private static final LoggerService LOG = LoggerFactory.getLoggerManager(BluetoothConnectorManager.class);

	private final BluetoothDevice device;
	private final boolean secure;
	private final BluetoothAdapter adapter;
	private final List<UUID> uuidCandidates;
	private BluetoothSocket socket;

	public BluetoothConnectorManager(BluetoothDevice device, boolean secure, BluetoothAdapter adapter, List<UUID> uuidCandidates) {
		this.device = device;
		this.secure = secure;
		this.adapter = adapter;
		this.uuidCandidates = uuidCandidates;
	}

	public BluetoothConnectorManager connect() throws IOException {
		// Thrown as is when the list is empty, so the caller always gets an IOException and never
		// a silent return.
		IOException lastException = new IOException("No UUID to connect to " + device.getAddress());
		for (UUID uuid : uuidCandidates) {
			try {
				socket = secure ? device.createRfcommSocketToServiceRecord(uuid) : device.createInsecureRfcommSocketToServiceRecord(uuid);
				// Discovery is cancelled before each attempt, since an ongoing scan slows down or
				// disrupts RFCOMM connects.
				adapter.cancelDiscovery();
				socket.connect();
				LOG.info("Bluetooth connected with UUID " + uuid);
				return this;
			} catch (IOException e) {
				LOG.error("Bluetooth connection failed with UUID " + uuid + " : " + e.getMessage());
				lastException = e;
				// A failed socket is closed before the next UUID is tried; after all attempts
				// fail, socket still refers to the last closed one.
				if (socket != null) {
					try {
						socket.close();
					} catch (IOException closeException) {
						LOG.error("Bluetooth socket close failed : " + closeException.getMessage());
					}
				}
			}
		}
		// Only the last UUID's error reaches the caller; earlier errors are only logged.
		throw lastException;
	}

	public BluetoothSocket getUnderlyingSocket() {
		return socket;
	}
}
