/*
 * Contract that processes a command string with an IntrManager and returns a string result.
 */
package com.dorterio.AndroidPed.APIAbstract.interfaces;

import com.dorterio.AndroidPed.adapter.interfaces.IntrManager;

public interface ICommandHandler {
	public String processCommand( String sCommand, IntrManager intrManager );
}
