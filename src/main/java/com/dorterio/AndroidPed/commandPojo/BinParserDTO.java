/*
 * Keeps a table name, a minimum bin length, a brand type and a card type in static fields, so all
 * callers share and overwrite one single copy.
 */
package com.dorterio.AndroidPed.commandPojo;

public class BinParserDTO {
	
	private static String TableName="";
	/**
	 * Defaults to 0 until setMinBinLength runs; the string fields default to empty.
	 */
	private static int MinBinLength;
	private static String BrandType="";
	private static String CardType="";
	
	public static String getTableName() {
		return TableName;
	}
	public static void setTableName(String tablename) {
		TableName = tablename;
	}
	public static int getMinBinLength() {
		return MinBinLength;
	}
	public static void setMinBinLength(int minbinlength) {
		MinBinLength = minbinlength;
	}
	public static String getBrandType() {
		return BrandType;
	}
	public static void setBrandType(String brandtype) {
		BrandType = brandtype;
	}
	public static String getCardType() {
		return CardType;
	}
	public static void setCardType(String cardtype) {
		CardType = cardtype;
	}
		
	
}
