/*
 * Static helpers for the E355 exchange. They compute an XOR check byte, wrap a hex command in a
 * frame with header, port, length and CRC, and pull fields out of hex replies. getTLVvalue walks a
 * TLV reply and stores each listed tag's value in the shared TransactionDetails instance.
 * checkforEMVPin then reads tag 95 from that store, so it must run after the TLV parse.
 * getEntryMode turns the stored tracks into the mode number that parseCardTrackData expects, and
 * the card results go back into the same instance.
 */
package com.dorterio.E355.e335Communication.utills;

import com.dorterio.E355.e335Communication.bo.TransactionDetails;
import com.dorterio.E355.e335Communication.constants.CmdConstant;
import com.dorterio.E355.e335Communication.crcUtills.CRCUtills;
import com.dorterio.E355.e335Communication.crcUtills.Crc16;

import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CommandUtils {
	private static final String logKey = "";
	static Logger LOG = LogManager.getLogger("CommandUtils");
	/**
	 * Gets LRC checksum 
	 */
	public static String calculateLRC(String HaxData)
	{
		byte[] bytes=HexUtils.getInstance().hexStringToByteArray(HaxData);

		// XORs every decoded byte and prints the result as two uppercase hex digits, so "0102"
		// gives 01^02 = "03" and an empty input gives "00".
		byte LRC = 0;
		for (byte b : bytes) {
			LRC ^= b;
		}

		String strLRC=String.format("%02X", LRC);
		return strLRC;
	}
	
	public static String toHexpad2(int val) {
		// Two uppercase hex digits at minimum, so 10 gives "0A"; values above 255 print more
		// digits.
		return String.format(Locale.US, "%02X", val);
	}

	public static String toHexpad4(int val) {
		// Four digits at minimum, so 300 gives "012C".
		return String.format(Locale.US, "%04X", val);
	}
	/**
	 * Build the E355 wrapper frame around a command
	 */
	public static String BuildE355ComRequest(String Data,String Port) { 
		// Payload size in bytes, at two hex characters per byte, so "A1B2C3" gives 3.
		int length = (Data.length() / 2);

		String Frame = "FF5A64";
		Frame = Frame + HexUtils.getInstance().stringToHex(Port);
		// The port and the four-digit hex length text (3 becomes "0003") each go through
		// stringToHex before being appended.
		Frame = Frame + HexUtils.getInstance().stringToHex(String.format("%04X", length));
		Frame = Frame + Data;

		// The CRC covers everything built so far, header included, so the payload must be in place
		// before this call.
		String CRC = CRCUtills.getInstance().ComputeCrc(Frame, Crc16.Crc16Mcrf4Xx);
		Frame = Frame + CRC;
		return Frame;
	}
	/**
	 * Extract the Tag and its value from the TLV Response
	 */
	public static String getTLVvalue(String TLVResponse)
	{
		String tempResp = "";
		String CurrTag = "";
		// The leading and trailing commas make the contains check match only whole entries, so a
		// bare "9F" never matches.
		String Tag_Sequence = ",9C,9FA005,95,9F09,8E,5F2D,9F40,9F4A,9F0F,9F37,9F49,9F21,5F28,9F33,5F24,9F41,5F20,50,DF78,5F56,9F06,5F2A,9F02,9F26,9F10,9F34,9F1E,5F25,9F1A,5A,DF79,9F4C,9F03,9F15,9F27,9F39,9F0D,9F35,82,4F,57,5F34,9F08,5F30,84,9A,9F12,9F0E,9F36,9B,9F1C,";

		try {
		while(!TLVResponse.equals(""))
		{
			// Tries tag widths of one, two and three bytes (2, 4, 6 hex characters) and keeps the
			// shortest listed match. If none is listed, it drops one byte and tries again.
			for(int i=2;i<=6;i=i+2)
			{
				
				String Tag =  TLVResponse.substring(0,i).toUpperCase();
				
				if((Tag_Sequence.contains("," + Tag + ",")))
				{
					CurrTag = Tag;
					// Stores the value and returns how far to advance past the tag, length and
					// value.
					int positionIndex = readTagData(i, TLVResponse, CurrTag);
					TLVResponse = TLVResponse.substring(positionIndex);
					break;
				}
				else
				{
					if(i==6)
						TLVResponse = TLVResponse.substring(2);
				}
				
			}
		}
		}catch (Exception e) {
		// A remainder shorter than the width being tried, or a bad length, ends the parse with "";
		// tags already stored stay.
		return "";	
		}
		
		// Callers read the parsed tags from TransactionDetails.getEmvTagInfo().
		return tempResp;
	}
	/**
	 * Reads one item starting at endIndex, just past the tag: one length byte, then that many
	 * value bytes, stored under the tag. A length above 128 has 128 taken off, so "85" means 5
	 * bytes. For tag "9F02" (endIndex 4) with length "06", the value is 12 hex characters and the
	 * result is 4 + 2 + 12 = 18.
	 */
	private static int readTagData(int endIndex, String dataTLVRef, String Tag_Value) {
		String Tag = "";
		int fullLength;
		TransactionDetails transactionDetails = TransactionDetails.getInstance();
		dataTLVRef = dataTLVRef.substring(endIndex);
		String lengthwithExtraByte = dataTLVRef.substring(0, 2);
		String dataTemp = dataTLVRef.substring(2);		
		int extraByte = Integer.parseInt(lengthwithExtraByte, 16);
		int length = extraByte > 128 ? extraByte - 128 : extraByte;
		length *= 2;
		Tag = Tag_Value.toUpperCase();
		transactionDetails.setEmvTagInfo(Tag, dataTemp.substring(0, length));
		dataTemp = dataTemp.substring(length);
		fullLength = endIndex + length + 2;
		return fullLength;
	}
	/**
	 * Extract Pin Block From TLV
	 */
	public static void checkforEMVPin(String HexResp) {
		String pinBlock = "";
		String ksnBLock = "";
		String PinTlvResp = "";
		try {
			LOG.debug(" response -- " + HexResp);

			TransactionDetails.getInstance().setPINBypass(false);
			// Needs the tag 95 value already stored by getTLVvalue; any exception here skips the
			// PIN extraction below.
			String tempSystemCapabilities = TransactionDetails.getInstance().getEmvTagInfo().get("95").substring(5, 6);
			if (tempSystemCapabilities.equalsIgnoreCase("8")) {
				TransactionDetails.getInstance().setPINBypass(true);
			}

			if (HexResp.contains("9FA005")) {

				// Takes the text after the first 9FA005 and reads its length byte with the same
				// minus-128 rule. The value is decoded to text and split on FS, with the KSN first
				// and the PIN block second.
				PinTlvResp = HexResp.toUpperCase().split("9FA005")[1];
				int ActualLength = 0;
				int extraByte = Integer.parseInt(PinTlvResp.substring(0, 2), 16);
				ActualLength = extraByte > 128 ? extraByte - 128 : extraByte;
				String PinBlockResp = PinTlvResp.substring(2).substring(0, ActualLength * 2);

				String[] EncryptedBlock = HexUtils.getInstance().hexToString(PinBlockResp).split("" + CmdConstant.mconstFS);
				pinBlock = EncryptedBlock[1];
				ksnBLock = EncryptedBlock[0];
				LOG.debug("PinBlock received, length : " + pinBlock.length());
				LOG.debug("KsnBlock : " + ksnBLock);
				TransactionDetails.getInstance().setKsnBlock(ksnBLock);
				TransactionDetails.getInstance().setPinBlock(pinBlock);
			}

		} catch (Exception e) {
			// Errors, including a value with fewer than two FS-separated fields, are logged and
			// not passed on.
			LOG.error(" Exception :: " + e.getMessage());
			e.printStackTrace();
		}

	}
	/**
	 * Extracts the data blob from an E06 response
	 */
	public static String GetBlobData(String E06response) {
		String Data = "";

		// Drops the first 16 and last 8 hex characters (8 and 4 bytes), then returns the decoded
		// text before the first FS, or all of it if there is no FS.
		String hex = E06response.substring(16);
		hex = hex.substring(0, hex.length() - 8);
		String[] TlvArr = HexUtils.getInstance().hexToString(hex).split("" + CmdConstant.mconstFS);

		Data = TlvArr[0];
		return Data;
	}
	/**
	 * Reads the data of a reply, given as hex after its two status characters: the text up to ETX,
	 * split on FS. For example "31323334" + "1C" + "3536" + "03..." gives {"1234", "56"}.
	 */
	public static String[] getResponseFields(String dataHex) {
		String data = HexUtils.getInstance().hexToString(dataHex);
		int etx = data.indexOf(CmdConstant.mconstETX);
		if (etx >= 0) {
			data = data.substring(0, etx);
		}
		// The -1 limit keeps trailing empty fields, so "12" FS "" gives {"12", ""}; with no ETX
		// the whole text is split.
		return data.split(String.valueOf(CmdConstant.mconstFS), -1);
	}
	/**
	 * To extract string in between other strings
	 */
	public static String getStringInBetween(String str1, String str2, String str3) {
		// Uses the first occurrence of each marker; if str3 is missing or found before the end of
		// str2, substring throws.
		return str1.substring(str1.indexOf(str2) + str2.length(), str1.indexOf(str3));
	}
	/**
	 * Get The Entry Mode
	 */
	public static int getEntryMode() {
		int entryMode = 0;
		// Tracks 1 and 2 give 4 with or without track 3, track 2 alone gives 2, track 1 alone
		// gives 1, and none gives 0; mode 3 is never returned here.
		if (!TransactionDetails.getInstance().getTrack1().isEmpty()
				&& !TransactionDetails.getInstance().getTrack2().isEmpty()
				&& !TransactionDetails.getInstance().getTrack3().isEmpty()) {
			entryMode = 4;
		} else if (!TransactionDetails.getInstance().getTrack1().isEmpty()
				&& !TransactionDetails.getInstance().getTrack2().isEmpty()) {
			entryMode = 4;
		} else if (!TransactionDetails.getInstance().getTrack2().isEmpty()) {
			entryMode = 2;

		} else if (!TransactionDetails.getInstance().getTrack1().isEmpty()) {
			entryMode = 1;
		}
		return entryMode;
	}
	
	public static boolean isEMVDebitCard(String aid)
	{
		// True when aid contains any listed identifier written all in upper or all in lower case;
		// an empty aid matches none.
		return (aid.contains("A0000000033010") || aid.contains("a0000000033010")
				|| aid.contains("A0000000042203") ||aid.contains("a0000000042203")
				|| aid.contains("A0000000980840") || aid.contains("a0000000980840")
				|| aid.contains("A0000000043060") || aid.contains("a0000000043060")
				|| aid.contains("A0000001524010") || aid.contains("a0000001524010")
				|| aid.contains("A00000980840")||aid.contains("a00000980840")
				|| aid.contains("A00000042203")||aid.contains("a00000042203")
				|| aid.contains("A0000001534010")||aid.contains("a0000001534010")
				|| aid.contains("A000000333010108")||aid.contains("a000000333010108")
				|| aid.contains("A0000006200620")||aid.contains("a0000006200620")
		)&& aid.length() > 0;		
	}
	/**
	 * To transfer the Track Data to the Transaction Model
	 */
	public static void parseCardTrackData(int entryMode) throws Exception{
		String strTrack1Data[] = null;
		String strTrack2Data[] = null;
		String strCardToken = "";
		String strExpiryDate = "";
		// Modes 2, 3 and 4 read track 2, mode 1 reads track 1
		if (entryMode == 3 
				|| entryMode == 2
                || entryMode == 4) {
			// The token is the part before "=" minus its first character, and the expiry is the
			// first four characters after "="; a track without "=" throws to the caller.
			strTrack2Data = TransactionDetails.getInstance().getTrack2().split("=");
			strCardToken = strTrack2Data[0].substring(1);
			strExpiryDate = strTrack2Data[1].substring(0, 4);
		} else if (entryMode == 1) {
			String strTrack1 = TransactionDetails.getInstance().getTrack1();
			strTrack1Data = strTrack1.split("\\^");
			LOG.debug("strTrack1 length : " + strTrack1.length());
			LOG.debug("strTrack1Data fields : " + strTrack1Data.length);
			// The token is field 0 of the "^" split from its third character, and the expiry is
			// the start of field 2.
			strCardToken = strTrack1Data[0].substring(2);
			strExpiryDate = strTrack1Data[2].substring(0, 4);
		}
			// Swaps the two halves, so "abcd" becomes "cdab"; for any other entry mode both values
			// stay empty and are stored empty.
			if (strExpiryDate.length() > 3)
				strExpiryDate = strExpiryDate.substring(2, 4) + strExpiryDate.substring(0, 2);
			else
				strExpiryDate = "";
		
		TransactionDetails.getInstance().setExpiryDate(strExpiryDate);
		TransactionDetails.getInstance().setCardToken(strCardToken);		
	}
}
