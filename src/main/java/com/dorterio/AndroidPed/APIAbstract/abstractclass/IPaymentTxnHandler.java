/*
 * Payment handler contract, implemented by CancelLastHandler: process through an IntrManager and
 * return a JSONObject.
 */
package com.dorterio.AndroidPed.APIAbstract.abstractclass;

import com.dorterio.AndroidPed.adapter.interfaces.IntrManager;

import org.json.JSONObject;

public abstract class IPaymentTxnHandler {

	public abstract JSONObject processTransction(IntrManager manager);

}
