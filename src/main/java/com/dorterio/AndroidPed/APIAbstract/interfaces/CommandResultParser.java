/*
 * Contract with a single method for parsing a command's result.
 */
package com.dorterio.AndroidPed.APIAbstract.interfaces;

public interface CommandResultParser {
	public void parseResult();
}
