/*
 * Gives each reversal cause a one-letter string code, such as "T" for timeout or "D" for
 * decryption failure; no two constants share a letter.
 */
package com.dorterio.AndroidPed.commonutils;

public class ReversalIdentifier {

	// Concentrator DB failure
	public static final String Concentrator_Reversal = "C";

	// decryption failure
	public static final String Decryption_Reversal = "D";

	public static final String FAILED_REVERSAL = "F";

	public static final String MAC_Reversal = "R";

	public static final String TIMEOUT_REVERSAL = "T";

	public static final String Failed_Offline_Transactions = "B";

	public static final String Invalid_Server_Response = "I";

	public static final String Offline_Voided = "O";
}
