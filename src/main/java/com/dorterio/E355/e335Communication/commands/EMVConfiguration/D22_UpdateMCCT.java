/*
 * Builds the D22 request frame from five caller strings and decodes the device's two-character
 * status reply into a shared response code. getCommand sets expectedResponse, which parseResponse
 * later searches for to find the status, so a request must be built before its reply is parsed.
 * The outcome of parsing goes to the static BuildErrorResponse.responseCode and to
 * setCmdResponseCode, not into the return value.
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

public class D22_UpdateMCCT extends Command {

    private final Logger LOG = LogManager.getLogger("D22_UpdateMCCT");
    private final String logKey;

    public D22_UpdateMCCT(String logKey) {
        super(logKey);
        this.logKey = "";
    }

    @Override
    public String getCommand(String... cmdParam) {

        // Stored for parseResponse. cmdParam needs at least five entries, or this method throws
        // ArrayIndexOutOfBoundsException.
        expectedResponse = CmdExpectedResponse.D22.getHexValue();
        String contactMertId = cmdParam[0];
        String contactTerminalId = cmdParam[1];
        String emvContactConfigTag = cmdParam[2];
        String emvContactCapk = cmdParam[3];
        String emvContactCaPublicKey = cmdParam[4];

        StringBuilder commandData = new StringBuilder();
        commandData.append(HexUtils.getInstance().stringToHex("D22"));

        // Only the merchant id is hex encoded and right padded with zeros to 40 hex digits (20
        // bytes). The other four values are appended exactly as given, so callers pass them
        // already in hex.
        String header = HexUtils.getInstance().rightPadding(HexUtils.getInstance().stringToHex(contactMertId), 20 * 2, "0");

        String payload = header + contactTerminalId + emvContactConfigTag + emvContactCapk + emvContactCaPublicKey;

        // Two hex digits make one byte, so halving gives the byte count. For example, a 100-digit
        // payload is 50 bytes, written in hex and left padded with zeros to four digits.
        String dataLen = HexUtils.getInstance().DecimaltoHex(payload.length() / 2);
        String dataLenStr = HexUtils.getInstance().leftPadding(dataLen, 2 * 2, "0");

        commandData.append(dataLenStr);
        commandData.append(payload);
        commandData.append("03");

        // The LRC covers the command id, length, payload and 03 trailer. The 02 is put in front
        // only afterwards, so it stays outside the check value.
        String crcStr = CommandUtils.calculateLRC(commandData.toString());
        commandData.insert(0, "02");
        commandData.append(crcStr);

        String cmd = CommandUtils.BuildE355ComRequest(commandData.toString(), "2");
        command.append(cmd);

        return command.toString();
    }

    @Override
    public boolean parseResponse() {

        try {

            // A blank reply maps to the timeout code and is the only case that returns true.
            if (this.response.trim().isEmpty()) {
                BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionTimeoutScrnSwipe;
                return true;
            }

            // Drops everything up to and including the expected marker, then decodes the next four
            // hex digits (two bytes) into the status text. A shorter remainder throws, and the
            // catch rethrows it as a RuntimeException.
            this.response = this.response.substring(this.response.indexOf(expectedResponse) + expectedResponse.length());
            this.response = HexUtils.getInstance().hexToString(this.response.substring(0, 4));

            LOG.info("D22 :: Parser :: " + this.response);
            setCmdResponseCode(this.response);

            switch (this.response) {
                case "00":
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
                // Any status not listed, including 03, becomes UnknownError.
                default:
                    BuildErrorResponse.responseCode = ResponseCodes.UnknownError;
                    break;
            }

            return false;

        } catch (Exception e) {
            LOG.error(" Exception :: " + e.getMessage());
            throw new RuntimeException("Exception D22 parseResponse :: " + e.getMessage());
        }

    }
}
