/*
 * Contract that builds a JSON host request from an IntrManager.
 */
package com.dorterio.AndroidPed.APIAbstract.interfaces;

import com.dorterio.AndroidPed.adapter.interfaces.IntrManager;

import org.json.JSONObject;

public interface IntrHostRequestBuilder {

    JSONObject buildHostRequest(IntrManager intrManager);
}
