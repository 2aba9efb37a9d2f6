/*
 * Numbers the payment families CREDIT through FLEET as int constants 0 to 9, each with its own
 * value.
 */
package com.dorterio.AndroidPed.commonutils;

public class PaymentType {

	public static final int CREDIT = 0;

	public static final int GIFT = 1;

	public static final int DEBIT = 2;

	public static final int EBT = 3;

	public static final int EWIC = 4;

	public static final int FSA = 5;

	public static final int PREPAID = 6;

	public static final int PLCC = 7;

	public static final int DCC = 8;
	
	public static final int FLEET = 9;

}
