/*
 * Builds the D11 request that loads one public key record (RID, key index, modulus, exponent,
 * checksum and expiry date) onto the E355 terminal, and decodes the two-character status that
 * comes back. getCommand must run before parseResponse, because it sets expectedResponse, the
 * header that parseResponse searches for in the raw reply. parseResponse writes its outcome into
 * the static BuildErrorResponse.responseCode and records the status through setCmdResponseCode.
 * Callers therefore read the result from that shared state rather than from the returned boolean.
 */
package com.dorterio.E355.e335Communication.commands.EMVConfiguration;

import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.e335Communication.commands.Command;
import com.dorterio.E355.e335Communication.constants.BuildErrorResponse;
import com.dorterio.E355.e335Communication.constants.CmdExpectedResponse;
import com.dorterio.E355.e335Communication.utills.CommandUtils;
import com.dorterio.E355.e335Communication.utills.HexUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/***
 * Create CAPK details
 * 
 * Package : com.dorterio.E355.e335Communication.commands.EMV Configuration
 * API		: D11
 */
public class D11_CreateCAPKFile extends Command {

    private final Logger LOG = LogManager.getLogger("D11_CreateCAPKFile");
    private final String logKey = "";

    public D11_CreateCAPKFile(String cmdName) {
        super(cmdName);
    }

    @Override
    public String getCommand(String... cmdParams) {
        // This must be set here, because parseResponse cuts the reply just after this header.
        expectedResponse = CmdExpectedResponse.D11.getHexValue();

      
        String RID  = cmdParams[0];			// RID, sent as ASCII hex
        String pkIndex = cmdParams[1];		// public key index, sent as ASCII hex
        String modulus = cmdParams[2];			// public key modulus, already hex
        String exponent = cmdParams[3]; 	// public key exponent, already hex
        String checksum = cmdParams[4];		// public key checksum, already hex
        String CapkExpiryDate = cmdParams[5];		// expiry date, sent as ASCII hex


        StringBuilder dataStr = new StringBuilder();
        dataStr.append(HexUtils.getInstance().stringToHex("D11"));
        // s holds only the payload and is kept apart from dataStr so that its length can be
        // measured before it is appended.
        StringBuilder s = new StringBuilder();
        // RID and key index each carry a three-digit decimal count of their characters, sent as
        // ASCII hex like the value itself; for example, a 10-character RID gives "010".
        s.append(HexUtils.getInstance().stringToHex(HexUtils.getInstance().leftPadding(RID.length()+"",3,"0")));
        s.append(HexUtils.getInstance().stringToHex(RID));
        s.append(HexUtils.getInstance().stringToHex(HexUtils.getInstance().leftPadding(pkIndex.length()+"",3,"0")));
        s.append(HexUtils.getInstance().stringToHex(pkIndex));
        // Modulus and exponent are already hex, so their counts are in bytes (hex digits halved):
        // a 256-digit modulus gives "128" and a 2-digit exponent gives "001".
        s.append(HexUtils.getInstance().stringToHex(HexUtils.getInstance().leftPadding(modulus.length()/2+"",3,"0")));
        s.append(modulus);
        s.append(HexUtils.getInstance().stringToHex(HexUtils.getInstance().leftPadding(exponent.length()/2+"",3,"0")));
        s.append(exponent);
        // The checksum has no length prefix and is appended as given.
        s.append(checksum);
        // 1C is written as a raw byte between the checksum and the expiry date, not passed through
        // stringToHex.
        s.append("1C");
        s.append(HexUtils.getInstance().stringToHex(CapkExpiryDate));
        // The length field is the payload's byte count (for example, 300 hex digits give 150),
        // passed through DecimaltoHex and left-padded with zeros to four characters. It counts
        // only s, not the "D11" header or the trailing "03".
        dataStr.append(HexUtils.getInstance().leftPadding(HexUtils.getInstance().DecimaltoHex(s.length() / 2), 4, "0"));
        dataStr.append(s);
        dataStr.append("03");

        String data = dataStr.toString();
        // The LRC covers everything from the "D11" header through "03". The leading "02" is added
        // afterwards and is not included.
        String parm = data + CommandUtils.calculateLRC(data);
        String request = CommandUtils.BuildE355ComRequest("02" + parm, "2");
        command.append(request);
        return command.toString();
    }

    @Override
    public boolean parseResponse() {
        try {
            // A blank reply is reported as a timeout, and it is the only path that returns true. A
            // null reply throws inside the try and comes out as a RuntimeException.
            if (this.response.trim().isEmpty()) {
            	BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionTimeoutScrnSwipe;
                return true;
            }
            // Drops everything up to and including the first occurrence of the expected header.
            this.response = this.response.substring(this.response.indexOf(expectedResponse) + expectedResponse.length());
            
            // status code: two ASCII characters following the expected header
            this.response = HexUtils.getInstance().hexToString(response.substring(0, 4));
           
            LOG.info("D11 :: Parser :: " + response);
            setCmdResponseCode(this.response);
            // Status "03" has no case, so like any other unlisted value it maps to UnknownError.
            switch (response) {

                case "00":	// Success
                	BuildErrorResponse.responseCode = ResponseCodes.D_Success;
                	break;
                case "01":
                	BuildErrorResponse.responseCode = ResponseCodes.D_01;
                	break;
                case "02":
                	BuildErrorResponse.responseCode = ResponseCodes.D_02;
                	break;
                case "04":
                	BuildErrorResponse.responseCode = ResponseCodes.D_04;
                	break;
                case "05":
                	BuildErrorResponse.responseCode = ResponseCodes.D_05;
                	break;
                case "06":
                	BuildErrorResponse.responseCode = ResponseCodes.D_06;
                	break;
                case "07":
                	BuildErrorResponse.responseCode = ResponseCodes.D_07;
                	break;
                case "08":
                	BuildErrorResponse.responseCode = ResponseCodes.D_08;
                	break;
                case "09":
                	BuildErrorResponse.responseCode = ResponseCodes.D_09;
                	break;
                case "10":
                	BuildErrorResponse.responseCode = ResponseCodes.D_10;
                	break;
                default: // Unknown Error
                	BuildErrorResponse.responseCode = ResponseCodes.UnknownError;
                	break;

            }

        } catch (Exception e) {
            // Any parsing failure, such as fewer than four hex digits after the header, is logged
            // and rethrown as an unchecked exception.
            LOG.error(logKey + " Exception :: " + e.getMessage());
            throw new RuntimeException("Exception D11 parseResponse :: " + e.getMessage());
        }
        // Returns false after any decoded status, success or not, so the outcome must be read from
        // BuildErrorResponse.responseCode.
        return false;
    }
}
