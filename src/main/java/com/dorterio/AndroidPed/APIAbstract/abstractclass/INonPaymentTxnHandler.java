/*
 * Contract for non-payment handlers: process a transaction via an IntrManager, returning a
 * JSONObject.
 */
package com.dorterio.AndroidPed.APIAbstract.abstractclass;

import com.dorterio.AndroidPed.adapter.interfaces.IntrManager;

import org.json.JSONObject;

public abstract class INonPaymentTxnHandler {

	public abstract JSONObject processTransction(IntrManager intrManager);

}
