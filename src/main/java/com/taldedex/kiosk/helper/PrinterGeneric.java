/*
 * Prints a receipt bitmap on a USB printer through the AutoReplyPrint library, off the calling
 * thread. printWithMacAdd starts a thread running MultithreadingDemo, which calls
 * runPrintThreadCode with attempt 1. That method opens the USB port by name and requests USB
 * permission for the device. If it gets no port handle, it sleeps one second and calls itself
 * again, up to totalTryCount attempts. With a handle, receiptPrintImage resets the printer, prints
 * the bitmap scaled to the paper width, feeds, cuts and waits for the result, and then the port is
 * closed. Exceptions are caught and logged, never rethrown.
 */
package com.taldedex.kiosk.helper;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.caysn.autoreplyprint.AutoReplyPrint;
import com.sun.jna.Pointer;

public class PrinterGeneric {

	public Context context;
	public Activity activity;
	/**
	 * Maximum number of open attempts, counted from 1: with 6, attempts 1 through 6 run, so there
	 * are at most five one-second waits before giving up.
	 */
	int totalTryCount = 6;

	public PrinterGeneric(Context context, Activity activity){
		this.context = context;
		this.activity = activity;

	}

	/**
	 * Returns at once, so the caller never learns whether printing succeeded; port_name is the
	 * name handed to CP_Port_OpenUsb and matched against USB device names for the permission
	 * request.
	 */
	public void printWithMacAdd(String port_name, String printer_type, int paperSize, Bitmap receiptBitmap){

		new Thread(new MultithreadingDemo(port_name, printer_type, paperSize, receiptBitmap)).start();
	}

	/**
	 * Needs an open port handle. The reset and encoding setup run before the bitmap check, so a
	 * null or zero-sized bitmap still resets the printer but prints, feeds and cuts nothing.
	 */
	private void receiptPrintImage(Pointer pointer, int paperSize, Bitmap receiptBitmap) {
		AutoReplyPrint.INSTANCE.CP_Pos_ResetPrinter(pointer);
		AutoReplyPrint.INSTANCE.CP_Pos_SetMultiByteMode(pointer);
		AutoReplyPrint.INSTANCE.CP_Pos_SetMultiByteEncoding(pointer, 1);

		if(receiptBitmap == null || receiptBitmap.getWidth() == 0 || receiptBitmap.getHeight() == 0){
			return;
		}

		// Keeps the aspect ratio at paper width, e.g. paperSize 576 with a 600x900 bitmap gives
		// 576 * 1.5 = 864; the cast below truncates any fraction.
		double imageRatioH = (paperSize * (receiptBitmap.getHeight() / (double) receiptBitmap.getWidth()));
		int height = (int) (imageRatioH);

		AutoReplyPrint.INSTANCE.CP_Label_BackPaperToPrintPosition(pointer);
		AutoReplyPrint.CP_Pos_PrintRasterImageFromData_Helper.PrintRasterImageFromBitmap(pointer, paperSize, height, receiptBitmap, 2, 0);
		AutoReplyPrint.INSTANCE.CP_Label_FeedPaperToTearPosition(pointer);

		AutoReplyPrint.INSTANCE.CP_Pos_FeedLine(pointer, 5);
		AutoReplyPrint.INSTANCE.CP_Pos_FullCutPaper(pointer);
		// Blocks up to 30000 ms waiting for the printer's result; the returned value is not
		// examined.
		AutoReplyPrint.INSTANCE.CP_Pos_QueryPrintResult(pointer, 30000);
	}

	/**
	 * Carries the print arguments onto the worker thread; run always starts the attempt count at
	 * 1.
	 */
	class MultithreadingDemo implements Runnable {
		private String to;
		private String printer_type;
		int paperSize;
		Bitmap receiptBitmap;

		public MultithreadingDemo(String to, String printer_type, int paperSize, Bitmap receiptBitmap) {
			this.to = to;
			this.printer_type = printer_type;
			this.paperSize = paperSize;
			this.receiptBitmap = receiptBitmap;
		}
		@Override
		public void run() {
			runPrintThreadCode(1, to, printer_type, paperSize, receiptBitmap);
		}
	}

	/**
	 * Each retry is a recursive call on the same worker thread, so the depth is bounded by
	 * totalTryCount.
	 */
	void runPrintThreadCode(int tryCount, String to, String printer_type, int paperSize, Bitmap receiptBitmap){
		try {
			Pointer pointer = AutoReplyPrint.INSTANCE.CP_Port_OpenUsb(to, 0);

			// Permission is requested on every attempt, after the open call for that attempt.
			checkAndRequestUsbPermission(to);

			System.out.println("########## Exception pointer"+printer_type+":  "+pointer);
			System.out.println("########## Exception count"+tryCount);

			Helper.writeToLog("########## Exception pointer"+printer_type+":  "+pointer);
			Helper.writeToLog("########## Exception count"+tryCount);

			// retry opening the port until the try limit is reached
			if(pointer == null){
				// When attempt totalTryCount still has no handle, the method returns quietly and
				// nothing is printed.
				if(tryCount < totalTryCount){
					Thread.sleep(1000);
					int innerCount = tryCount + 1;
					runPrintThreadCode(innerCount, to, printer_type, paperSize, receiptBitmap);
					return;
				}
				return;
			}

			receiptPrintImage(pointer, paperSize, receiptBitmap);
			AutoReplyPrint.INSTANCE.CP_Port_Close(pointer);
		} catch (Exception e) {

			System.out.println("###### Exception is caught test print :  "+e.toString());

			Helper.writeToLog("###### Exception is caught test print :  "+e.toString());

		}
	}

	/**
	 * Asks Android for USB permission without waiting for the user's answer; the answer is
	 * broadcast with the custom action below. It prefers the device carried in the activity's
	 * launch intent under EXTRA_DEVICE, otherwise it enumerates attached devices, and any
	 * exception is swallowed.
	 */
	private void checkAndRequestUsbPermission(String currentDeviceName){

		try {
			String ACTION_USB_PERMISSION = "com.taldedex.starprinter.USB_PERMISSION";

			Intent intent = activity.getIntent();
			if (intent == null){
				Log.e("UsbPermissions", "INTENT IS NULL");
				return;
			}

			UsbManager usbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
			if (usbManager == null) {
				Log.e("UsbPermissions", "No device manager found!");
				return;
			}

			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), PendingIntent.FLAG_IMMUTABLE);
			UsbDevice cachedUsbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

			if (cachedUsbDevice == null) {
				Log.e("UsbPermissions", "DEVICE IS NULL, enumerate");
				// Every attached device whose device name equals currentDeviceName gets a request;
				// all devices are logged, matching or not.
				for(UsbDevice usbDevice : usbManager.getDeviceList().values()){
					int vendorId = usbDevice.getVendorId();
					int productId = usbDevice.getProductId();
					String name = usbDevice.getDeviceName();

					if (name.equals(currentDeviceName)){
						usbManager.requestPermission(usbDevice, pendingIntent);
					}

					Log.e("UsbPermissions", "vendorId: " + vendorId);
					Log.e("UsbPermissions", "productId: " + productId);
					Log.e("UsbPermissions", "name: " + name);
					Log.e("UsbPermissions", "Request permission");
				}
			}else{
				Log.e("UsbPermissions", "DEVICE IS NOT NULL");
				int deviceId = cachedUsbDevice.getDeviceId();
				int vendorId = cachedUsbDevice.getVendorId();
				String name = cachedUsbDevice.getDeviceName();
				int protocol = cachedUsbDevice.getDeviceProtocol();

				Log.e("UsbPermissions", "deviceId: " + deviceId);
				Log.e("UsbPermissions", "deviceId: " + vendorId);
				Log.e("UsbPermissions", "name: " + name);
				Log.e("UsbPermissions", "protocol: " + protocol);
				Log.e("UsbPermissions", "Request permission");

				// In this branch the cached device is asked for regardless of whether its name
				// equals currentDeviceName.
				usbManager.requestPermission(cachedUsbDevice, pendingIntent);
			}
		}catch (Exception e){
		}
	}
}
