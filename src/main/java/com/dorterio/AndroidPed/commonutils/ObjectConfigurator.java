/*
 * Keeps process-wide settings in static fields reached through plain getters and setters: the PED
 * init entity, the encryption counters, the AES failure flag, the encryption flag in use and a
 * DataManagerEntity. A value lasts until a setter replaces it, so every caller sees the last one
 * written.
 */
package com.dorterio.AndroidPed.commonutils;

import android.util.Log;

import com.dorterio.AndroidPed.commandPojo.DataManagerEntity;
import com.dorterio.aesdk.enterprise.database.entities.UpdatePedInitEntity;

public class ObjectConfigurator {

	private static UpdatePedInitEntity cctInfo;
	private static int AesEncryptionCounter;
	private static int hexEncryptionCounter;
	private static int defaultEncryptionCounter;
	private static DataManagerEntity datamanager;
	private static boolean aesFailed = false;
	/**
	 * getEncFlagUsed returns an empty string until setEncFlagUsed is first called.
	 */
	private static String encFlagUsed = "";
	/**
	 * This is the one instance field: a cashback amount set on one ObjectConfigurator is not seen
	 * through another.
	 */
	private String cashbackAmount;

	public static boolean isAesFailed() {
		return aesFailed;
	}

	public static void setAesFailed(boolean aesFailed) {
		ObjectConfigurator.aesFailed = aesFailed;
	}

	public static String getEncFlagUsed() {
		return encFlagUsed;
	}

	public static void setEncFlagUsed(String encFlagUsed) {
		// Each call also writes the flag to the Android log at error level.
		Log.e("setEncFlagUsed::", encFlagUsed);
		ObjectConfigurator.encFlagUsed = encFlagUsed;
	}

	public static UpdatePedInitEntity getCctInfo() {
		return cctInfo;
	}

	public static void setCctInfo(UpdatePedInitEntity cctInfo) {
		ObjectConfigurator.cctInfo = cctInfo;
	}

	public static int getAesEncryptionCounter() {
		return AesEncryptionCounter;
	}

	public static void setAesEncryptionCounter(int aesEncryptionCounter) {
		AesEncryptionCounter = aesEncryptionCounter;
	}

	public static int getDefaultEncryptionCounter() {
		return defaultEncryptionCounter;
	}

	public static void setDefaultEncryptionCounter(int defaultEncryptionCounter) {
		ObjectConfigurator.defaultEncryptionCounter = defaultEncryptionCounter;
	}

	public static DataManagerEntity getDatamanager() {
		return datamanager;
	}

	public static void setDatamanager(DataManagerEntity datamanager) {
		ObjectConfigurator.datamanager = datamanager;
	}

	public String getCashbackAmount() {
		return cashbackAmount;
	}

	public void setCashbackAmount(String cashbackAmount) {
		this.cashbackAmount = cashbackAmount;
	}

}
