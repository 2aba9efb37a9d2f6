/*
 * Builds the D14 request that carries one terminal configuration record and interprets the
 * device's reply. getCommand reads 48 string parameters by fixed position, encodes each into a hex
 * field of fixed or computed width, prefixes the data byte count, frames the result with "02",
 * "03" and an LRC, and hands the frame to CommandUtils for wrapping. It also sets
 * expectedResponse, which parseResponse searches for in the reply, so getCommand must run before
 * parseResponse. parseResponse decodes the two-character status that follows that marker and
 * publishes the outcome through the shared static BuildErrorResponse.responseCode.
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

/**
 * Relies on Command for the command buffer, the response text and the expectedResponse marker,
 * none of which are declared here.
 */
public class D14_UpdateMVT extends Command {

    private final String logKey = "";
    /**
     * Logs each decoded status code and any parse failure under the name D14_UpdateMVT.
     */
    private final Logger LOG = LogManager.getLogger("D14_UpdateMVT");

    /**
     * cmdHex goes unchanged to the Command constructor; getCommand builds its own frame from its
     * parameters instead.
     */
    public D14_UpdateMVT(String cmdHex) {
        super(cmdHex);
    }

    /**
     * cmdParam must hold at least 48 entries in the order read below. A shorter array throws
     * ArrayIndexOutOfBoundsException, and a null or non-decimal entry in any position passed to
     * Integer.parseInt throws NumberFormatException; neither is caught here.
     */
    @Override
    public String getCommand(String... cmdParam) {
        // Stored so parseResponse can locate the status code that follows this marker in the
        // reply.
        expectedResponse = CmdExpectedResponse.D14.getHexValue();
        String paramRec = cmdParam[0];
        String paramSchmRef = cmdParam[1];
        String paramIssuerRef = cmdParam[2];
        String paramTRMDataPresent = cmdParam[3];
        String paramTargetRSPercent = cmdParam[4];
        String paramRSThreshold = cmdParam[5];
        String paramFloorLimit = cmdParam[6];
        String paramMaxTargetRSPercent = cmdParam[7];
        String paramMerchForceOnlineFlg = cmdParam[8];
        String paramBlackListCardSupportFlg = cmdParam[9];
        String paramFallBackAllowedFlg = cmdParam[10];
        String paramTACDefault = cmdParam[11];
        String paramTACDenial = cmdParam[12];
        String paramTACOnline = cmdParam[13];
        String paramDefaultTDOL = cmdParam[14];
        String paramDefaultDDOL = cmdParam[15];
        String paramNextRecord = cmdParam[16];
        String paramAutoSelectAppl = cmdParam[17];
        String paramEMVCounter = cmdParam[18];
        String paramCountryCode = cmdParam[19];
        String paramCurrencyCode = cmdParam[20];
        String paramTermCapability = cmdParam[21];
        String paramAdditionalCapability = cmdParam[22];
        String paramTermType = cmdParam[23];
        String paramMerchCatCode = cmdParam[24];
        String paramTerminalCatCode = cmdParam[25];
        String paramTermID = cmdParam[26];
        String paramMerchID = cmdParam[27];
        String paramAcpuireID = cmdParam[28];
        String paramCAPKIndex = cmdParam[29];
        String paramPINBypassFlg = cmdParam[30];
        String paramPINTimout = cmdParam[31];
        String paramPINFormat = cmdParam[32];
        String paramPINScriptNumber = cmdParam[33];
        String paramPINMacroNumber = cmdParam[34];
        String paramPINDevriKeyFlg = cmdParam[35];
        String paramPINDevriMacroNum = cmdParam[36];
        String paramCardStatDisplayFlg = cmdParam[37];
        String paramTermCurExp = cmdParam[38];
        String paramIssAcqflag = cmdParam[39];
        String paramNoDisplaySupportFlag = cmdParam[40];
        String paramModifyCandListFlag = cmdParam[41];
        String paramStringRFU1 = cmdParam[42];
        String paramStringRFU2 = cmdParam[43];
        String paramStringRFU3 = cmdParam[44];
        String paramShortRFU1 = cmdParam[45];
        String paramShortRFU2 = cmdParam[46];
        String paramShortRFU3 = cmdParam[47];

        StringBuilder cmdPayload = new StringBuilder();
        // The command name leads the payload in hex-encoded text form, ahead of the length field.
        cmdPayload.append(HexUtils.getInstance().stringToHex("D14"));
        // Data is collected separately so its byte count is known before the count is written
        // after the name.
        StringBuilder tempCmdData = new StringBuilder();
        tempCmdData.append(HexUtils.getInstance().stringToHex(paramRec));
        // No padding call wraps this value or the issuer reference, so their width is whatever
        // DecimaltoHex returns for the number.
        tempCmdData.append(HexUtils.getInstance().DecimaltoHex(Integer.parseInt(paramSchmRef)));
        tempCmdData.append(HexUtils.getInstance().DecimaltoHex(Integer.parseInt(paramIssuerRef)));
        // One-byte value in a two-byte field: left-padded to two hex digits, then zero-filled on
        // the right, so 1 becomes "01" and then "0100", low byte first like the four-byte fields
        // below.
        tempCmdData.append(HexUtils.getInstance().rightPadding(HexUtils.getInstance().
                leftPadding(HexUtils.getInstance().DecimaltoHex(Integer.parseInt(paramTRMDataPresent)), 2, "0"), 4, "0"));
        tempCmdData.append(HexUtils.getInstance().rightPadding(HexUtils.getInstance().
                leftPadding(HexUtils.getInstance().DecimaltoHex(Integer.parseInt(paramTargetRSPercent)), 2, "0"), 4, "0"));
        // Four bytes, low byte first, so 100 becomes "64000000" and 1000 becomes "E8030000".
        tempCmdData.append(HexUtils.getInstance().leftPadding(HexUtils.getInstance().
                DecimaltoHex(Integer.reverseBytes(Integer.parseInt(paramRSThreshold))), 8, "0"));
        // Same four-byte encoding as the threshold above, low byte first: 300 is 0x12C, reversed
        // to 0x2C010000 and written "2C010000".
        tempCmdData.append(HexUtils.getInstance().leftPadding(HexUtils.getInstance().
                DecimaltoHex(Integer.reverseBytes(Integer.parseInt(paramFloorLimit))), 8, "0"));
        tempCmdData.append(HexUtils.getInstance().rightPadding(HexUtils.getInstance().
                leftPadding(HexUtils.getInstance().DecimaltoHex(Integer.parseInt(paramMaxTargetRSPercent)), 2, "0"), 4, "0"));
        tempCmdData.append(HexUtils.getInstance().rightPadding(HexUtils.getInstance().
                leftPadding(HexUtils.getInstance().DecimaltoHex(Integer.parseInt(paramMerchForceOnlineFlg)), 2, "0"), 4, "0"));
        tempCmdData.append(HexUtils.getInstance().rightPadding(HexUtils.getInstance().
                leftPadding(HexUtils.getInstance().DecimaltoHex(Integer.parseInt(paramBlackListCardSupportFlg)), 2, "0"), 4, "0"));
        tempCmdData.append(HexUtils.getInstance().rightPadding(HexUtils.getInstance().
                leftPadding(HexUtils.getInstance().DecimaltoHex(Integer.parseInt(paramFallBackAllowedFlg)), 2, "0"), 4, "0"));
        // Encoded TAC text is zero-filled on the right to 24 hex characters, 12 bytes; the two TAC
        // fields that follow use the same width.
        tempCmdData.append(HexUtils.getInstance().rightPadding(HexUtils.getInstance().stringToHex(paramTACDefault), 24, "0"));
        tempCmdData.append(HexUtils.getInstance().rightPadding(HexUtils.getInstance().stringToHex(paramTACDenial), 24, "0"));
        tempCmdData.append(HexUtils.getInstance().rightPadding(HexUtils.getInstance().stringToHex(paramTACOnline), 24, "0"));
        // TDOL and DDOL each take 132 hex characters, 66 bytes, zero-filled after the encoded
        // text.
        tempCmdData.append(HexUtils.getInstance().rightPadding(HexUtils.getInstance().stringToHex(paramDefaultTDOL), 132, "0"));
        tempCmdData.append(HexUtils.getInstance().rightPadding(HexUtils.getInstance().stringToHex(paramDefaultDDOL), 132, "0"));
        // Like the scheme and issuer references, the next-record and auto-select values are
        // written without padding.
        tempCmdData.append(HexUtils.getInstance().DecimaltoHex(Integer.parseInt(paramNextRecord)));
        tempCmdData.append(HexUtils.getInstance().DecimaltoHex(Integer.parseInt(paramAutoSelectAppl)));
        // The counter is taken as hex already: it is not encoded, only zero-filled on the right to
        // 8 characters.
        tempCmdData.append(HexUtils.getInstance().rightPadding(paramEMVCounter, 8, "0"));
        // Left-padding to four characters happens before encoding, so "840" becomes "0840", and
        // its encoding is then zero-filled to 12 hex characters; the currency code is handled the
        // same way.
        tempCmdData.append(HexUtils.getInstance().rightPadding(HexUtils.getInstance().
                stringToHex(HexUtils.getInstance().leftPadding(paramCountryCode, 4, "0")), 12, "0"));
        tempCmdData.append(HexUtils.getInstance().rightPadding(HexUtils.getInstance().
                stringToHex(HexUtils.getInstance().leftPadding(paramCurrencyCode, 4, "0")), 12, "0"));
        // From here each text field is hex-encoded and right-filled to its own width: 16 for
        // capability, 24 for additional capability, 8 for type, and so on down to the currency
        // exponent.
        tempCmdData.append(HexUtils.getInstance().rightPadding(HexUtils.getInstance().
                stringToHex(paramTermCapability), 16, "0"));
        tempCmdData.append(HexUtils.getInstance().rightPadding(HexUtils.getInstance().
                stringToHex(paramAdditionalCapability), 24, "0"));
        tempCmdData.append(HexUtils.getInstance().rightPadding(HexUtils.getInstance().
                stringToHex(paramTermType), 8, "0"));
        tempCmdData.append(HexUtils.getInstance().rightPadding(HexUtils.getInstance().
                stringToHex(paramMerchCatCode), 12, "0"));
        tempCmdData.append(HexUtils.getInstance().rightPadding(HexUtils.getInstance().
                stringToHex(paramTerminalCatCode), 8, "0"));
        tempCmdData.append(HexUtils.getInstance().rightPadding(HexUtils.getInstance().
                stringToHex(paramTermID), 18, "0"));
        tempCmdData.append(HexUtils.getInstance().rightPadding(HexUtils.getInstance().
                stringToHex(paramMerchID), 32, "0"));
        tempCmdData.append(HexUtils.getInstance().rightPadding(HexUtils.getInstance().
                stringToHex(paramAcpuireID), 28, "0"));
        tempCmdData.append(HexUtils.getInstance().rightPadding(HexUtils.getInstance().
                stringToHex(paramCAPKIndex), 6, "0"));
        tempCmdData.append(HexUtils.getInstance().rightPadding(HexUtils.getInstance().
                stringToHex(paramPINBypassFlg), 4, "0"));
        tempCmdData.append(HexUtils.getInstance().rightPadding(HexUtils.getInstance().
                stringToHex(paramPINTimout), 8, "0"));
        tempCmdData.append(HexUtils.getInstance().rightPadding(HexUtils.getInstance().
                stringToHex(paramPINFormat), 4, "0"));
        tempCmdData.append(HexUtils.getInstance().rightPadding(HexUtils.getInstance().
                stringToHex(paramPINScriptNumber), 4, "0"));
        tempCmdData.append(HexUtils.getInstance().rightPadding(HexUtils.getInstance().
                stringToHex(paramPINMacroNumber), 6, "0"));
        tempCmdData.append(HexUtils.getInstance().rightPadding(HexUtils.getInstance().
                stringToHex(paramPINDevriKeyFlg), 4, "0"));
        tempCmdData.append(HexUtils.getInstance().rightPadding(HexUtils.getInstance().
                stringToHex(paramPINDevriMacroNum), 6, "0"));
        tempCmdData.append(HexUtils.getInstance().rightPadding(HexUtils.getInstance().
                stringToHex(paramCardStatDisplayFlg), 4, "0"));
        tempCmdData.append(HexUtils.getInstance().rightPadding(HexUtils.getInstance().
                stringToHex(paramTermCurExp), 4, "0"));
        // These three flags go back to the numeric one-byte-in-two-byte encoding used for the
        // earlier flags.
        tempCmdData.append(HexUtils.getInstance().rightPadding(HexUtils.getInstance().leftPadding(HexUtils.getInstance().
                DecimaltoHex(Integer.parseInt(paramIssAcqflag)), 2, "0"), 4, "0"));
        tempCmdData.append(HexUtils.getInstance().rightPadding(HexUtils.getInstance().leftPadding(HexUtils.getInstance().
                DecimaltoHex(Integer.parseInt(paramNoDisplaySupportFlag)), 2, "0"), 4, "0"));
        tempCmdData.append(HexUtils.getInstance().rightPadding(HexUtils.getInstance().leftPadding(HexUtils.getInstance().
                DecimaltoHex(Integer.parseInt(paramModifyCandListFlag)), 2, "0"), 4, "0"));
        // Reserved text fields, each zero-filled to 52 hex characters after encoding.
        tempCmdData.append(HexUtils.getInstance().rightPadding(HexUtils.getInstance().stringToHex(paramStringRFU1), 52, "0"));
        tempCmdData.append(HexUtils.getInstance().rightPadding(HexUtils.getInstance().stringToHex(paramStringRFU2), 52, "0"));
        tempCmdData.append(HexUtils.getInstance().rightPadding(HexUtils.getInstance().stringToHex(paramStringRFU3), 52, "0"));
        // Numeric reserved values are left-padded to four hex digits, most significant first,
        // unlike the reversed four-byte fields, so 10 becomes "000A".
        tempCmdData.append(HexUtils.getInstance().leftPadding(HexUtils.getInstance().DecimaltoHex(Integer.parseInt(paramShortRFU1)), 4, "0"));
        tempCmdData.append(HexUtils.getInstance().leftPadding(HexUtils.getInstance().DecimaltoHex(Integer.parseInt(paramShortRFU2)), 4, "0"));
        tempCmdData.append(HexUtils.getInstance().leftPadding(HexUtils.getInstance().DecimaltoHex(Integer.parseInt(paramShortRFU3)), 4, "0"));

        // data length in bytes, then data and ETX
        cmdPayload.append(HexUtils.getInstance().leftPadding(HexUtils.getInstance().DecimaltoHex((tempCmdData.length()) / 2), 4, "0"));
        // The count written above is the hex length of the data halved and written in four digits,
        // most significant first, so 300 data bytes give "012C"; the trailing "03" is outside that
        // count.
        cmdPayload.append(tempCmdData).append("03");
        String tempCommand = cmdPayload.toString();
        // The LRC is computed before "02" is prefixed, so it covers the name, length, data and
        // "03" but not the leading "02".
        tempCommand = "02" + tempCommand + CommandUtils.calculateLRC(tempCommand);
        // CommandUtils wraps the frame for transport with the argument "2"; the result is appended
        // to the inherited command buffer, and the whole buffer is returned.
        String requestHex = CommandUtils.BuildE355ComRequest(tempCommand, "2");
        command.append(requestHex);
        return command.toString();
    }

    /**
     * Returns true only for an empty or blank reply, after setting the timeout code; every decoded
     * status, success or error, returns false, so callers read the outcome from
     * BuildErrorResponse.responseCode.
     */
    @Override
    public boolean parseResponse() {

        try {
            // A null response throws here, inside the try, and surfaces as the RuntimeException
            // below.
            if (this.response.trim().isEmpty()) {
                BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionTimeoutScrnSwipe;
                return true;
            }

            // Drops everything up to and including the first occurrence of the marker that
            // getCommand set.
            response = response.substring(this.response.indexOf(expectedResponse) + expectedResponse.length());
            // The status is four hex characters that decode to two text characters, so "3030"
            // becomes "00".
            response = HexUtils.getInstance().hexToString(response.substring(0, 4));
            LOG.info("D14 :: Parser :: " + response);
            // Recorded before any branching, so the raw code is kept for every outcome, unknown
            // ones included.
            setCmdResponseCode(response);

            if ("00".equals(response)) {
                BuildErrorResponse.responseCode = ResponseCodes.D_Success;
                return false;
            }
            // Each listed code maps to the ResponseCodes constant of the same number; any other
            // code, including "01" and "03", maps to UnknownError.
            switch (response) {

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

                default:
                    BuildErrorResponse.responseCode = ResponseCodes.UnknownError;
                    break;
            }
        } catch (Exception e) {
            // Any failure, such as a reply shorter than four characters after the marker, is
            // logged and rethrown as a RuntimeException that carries only the message, not the
            // original cause.
            LOG.error(" Exception :: " + e.getMessage());
            throw new RuntimeException("Exception D14 parseResponse :: " + e.getMessage());
        }
        // Reached after the switch for every code other than "00".
        return false;
    }

}
