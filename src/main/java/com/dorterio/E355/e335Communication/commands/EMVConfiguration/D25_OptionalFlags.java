/*
 * Builds the D25 request that sends one flags string to the device and decodes its two-character
 * status reply into the shared BuildErrorResponse.responseCode. Unlike D22 and D23, the frame has
 * no length field: it is just the hex command id, the hex flags, the 03 trailer and the LRC, with
 * a 02 prefix. getCommand must run before parseResponse because it sets the expectedResponse
 * marker the parser searches for.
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

public class D25_OptionalFlags extends Command {

    private final Logger LOG = LogManager.getLogger("D25_OptionalFlags");

    private final String logKey;

    public D25_OptionalFlags(String logKey) {
        super(logKey);
        this.logKey = "";
    }

    @Override
    public String getCommand(String... cmdParam) {

        expectedResponse = CmdExpectedResponse.D25.getHexValue();
        // Only the first parameter is read and any further entries are ignored. An empty array
        // throws ArrayIndexOutOfBoundsException.
        String Flags = cmdParam[0];

        // The flags are hex encoded without padding, so their length alone sets the frame size.
        String commandData = HexUtils.getInstance().stringToHex("D25") + HexUtils.getInstance().stringToHex(Flags) + "03";

        // The LRC covers the id, flags and 03 trailer, and is computed before 02 is added so the
        // prefix stays outside it.
        String crcStr = CommandUtils.calculateLRC(commandData);
        commandData = "02" + commandData + crcStr;

        String cmd = CommandUtils.BuildE355ComRequest(commandData, "2");
        command.append(cmd);

        return command.toString();
    }

    @Override
    public boolean parseResponse() {

        try {

            // A blank reply sets the timeout code and is the only case that returns true.
            if (this.response.trim().isEmpty()) {
                BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionTimeoutScrnSwipe;
                return true;
            }

            // Skips past the marker and decodes the next four hex digits into the status. A
            // shorter remainder throws and is rethrown as a RuntimeException.
            this.response = this.response.substring(this.response.indexOf(expectedResponse) + expectedResponse.length());
            this.response = HexUtils.getInstance().hexToString(this.response.substring(0, 4));

            LOG.info("D25 :: Parser :: " + this.response);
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
                // Statuses without a case, such as 03, map to UnknownError.
                default:
                    BuildErrorResponse.responseCode = ResponseCodes.UnknownError;
                    break;
            }

            return false;

        } catch (Exception e) {
            LOG.error(" Exception :: " + e.getMessage());
            throw new RuntimeException("Exception D25 parseResponse :: " + e.getMessage());
        }

    }

}
