/*
 * Builds the D13 request that writes one application identifier record to the terminal, and
 * decodes the two-character status it returns. Unlike D11, the frame has no length field:
 * SupportedAID and Rec follow the header directly, and the rest is a run of fixed-width,
 * zero-padded fields that are located by position. getCommand sets expectedResponse, which
 * parseResponse later searches for. parseResponse reports its outcome through the static
 * BuildErrorResponse.responseCode and through setCmdResponseCode.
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
 * Update AID in EST
 * 
 * Package : com.dorterio.E355.e335Communication.commands.EMV Configuration
 * API		: D13
 */
public class D13_UpdateAIDinEST extends Command {

    private final Logger LOG = LogManager.getLogger("D13_UpdateAIDinEST");
    private final String logKey = "";

    public D13_UpdateAIDinEST(String cmdName) {
        super(cmdName);
    }

    @Override
    public String getCommand(String... cmdParams) {
        // This must be set before parseResponse runs, because the reply is cut just after this
        // header.
        expectedResponse = CmdExpectedResponse.D13.getHexValue();

      
        String SupportedAID  = cmdParams[0];	// sent as ASCII hex
        String Rec = cmdParams[1];				// sent as ASCII hex
        String AID = cmdParams[2];			// sent as ASCII hex, padded to 64 hex digits
        String AIDLen = cmdParams[3]; 	// AID length, already hex
        String PartialNameFlag = cmdParams[4];	// sent as ASCII hex, padded to 12 hex digits
        String TermAVN2 = cmdParams[5];			// sent as ASCII hex, padded to 12 hex digits
        String RecommendAIDName = cmdParams[6];		// sent as ASCII hex, padded to 32 hex digits

        // Keeps at most 8 characters. As ASCII hex these fill 16 of the 32 digits reserved further
        // down, and the rest become zeros. For example, "VISA CREDIT" is sent as "VISA CRE".
        if(RecommendAIDName.length()>8)
        {
        	RecommendAIDName=RecommendAIDName.substring(0,8);        	
        }
       
        StringBuilder dataStr = new StringBuilder();
        dataStr.append(HexUtils.getInstance().stringToHex("D13"));
        
        // s holds the fixed-width block: AID 64, length 8, flag 12, version 12 and name 32 hex
        // digits. When each value fits its width, the block is 128 hex digits, or 64 bytes.
        StringBuilder s = new StringBuilder();
        
        // SupportedAID and Rec go straight into dataStr ahead of s, with no length prefix or
        // padding, so their width on the wire is whatever the caller passes.
        dataStr.append(HexUtils.getInstance().stringToHex(SupportedAID));
        dataStr.append(HexUtils.getInstance().stringToHex(Rec));
        
        // For example, a 14-character AID becomes 28 hex digits followed by 36 zeros.
        s.append(HexUtils.getInstance().rightPadding(HexUtils.getInstance().stringToHex(AID),64,"0"));
        // AIDLen is already hex. It is first padded to two digits and then filled to four bytes;
        // for example, "7" becomes "07" and then "07000000".
        s.append(HexUtils.getInstance().rightPadding(HexUtils.getInstance().leftPadding(AIDLen,2,"0"),8,"0")); 
        s.append(HexUtils.getInstance().rightPadding(HexUtils.getInstance().stringToHex(PartialNameFlag),12,"0"));
        s.append(HexUtils.getInstance().rightPadding(HexUtils.getInstance().stringToHex(TermAVN2),12,"0"));
        s.append(HexUtils.getInstance().rightPadding(HexUtils.getInstance().stringToHex(RecommendAIDName),32,"0"));
        
        dataStr.append(s);
        dataStr.append("03");

        String data = dataStr.toString();
        // The LRC is computed over the header through "03", before the leading "02" is prepended.
        String parm = data + CommandUtils.calculateLRC(data);
        String request = CommandUtils.BuildE355ComRequest("02" + parm, "2");
        command.append(request);
        return command.toString();
    }

    @Override
    public boolean parseResponse() {
        try {
            // A blank reply is treated as a timeout and is the only case that returns true.
            if (this.response.trim().isEmpty()) {
            	BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionTimeoutScrnSwipe;
                return true;
            }
            // Keeps only what follows the first occurrence of the expected header.
            this.response = this.response.substring(this.response.indexOf(expectedResponse) + expectedResponse.length());
            
            // status code: two ASCII characters following the expected header
            this.response = HexUtils.getInstance().hexToString(response.substring(0, 4));
           
            LOG.info("D14 :: Parser :: " + response);
            setCmdResponseCode(this.response);
            // Status "03" and any unlisted value fall through to UnknownError.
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
            // Failures such as a reply with fewer than four hex digits after the header are logged
            // and rethrown unchecked.
            LOG.error(logKey + " Exception :: " + e.getMessage());
            throw new RuntimeException("Exception D14 parseResponse :: " + e.getMessage());
        }
        // Returns false for every decoded status, including errors, so callers check
        // BuildErrorResponse.responseCode.
        return false;
    }
}
