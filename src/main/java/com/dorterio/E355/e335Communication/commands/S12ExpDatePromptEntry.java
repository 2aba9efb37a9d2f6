/*
 * Builds the keypad request for the card's expiry date and reads its reply into the shared
 * transaction state. getCommand must run first, because it sets expectedResponse, the hex marker
 * that parseResponse later searches the raw reply for. parseResponse cuts the reply after that
 * marker and reads a two-character status. It then either stores the first data field as the
 * expiry date, or records an error code in BuildErrorResponse and throws, so callers learn of a
 * failure both from the exception and from that static code.
 */
package com.dorterio.E355.e335Communication.commands;

import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.e335Communication.bo.TransactionDetails;
import com.dorterio.E355.e335Communication.constants.BuildErrorResponse;
import com.dorterio.E355.e335Communication.constants.CmdConstant;
import com.dorterio.E355.e335Communication.utills.CommandUtils;
import com.dorterio.E355.e335Communication.utills.HexUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Prompts for the card's expiry date (prompt type "1"; the CVV prompt is type "0"). On "00" the
 * reply data is the date as MMYY, stored as the expiry. "01" unsuccessful, "02" timeout and "03"
 * cancel stop the card read.
 */
public class S12ExpDatePromptEntry extends Command {
    private final Logger LOG = LogManager.getLogger("S12ExpDatePromptEntry");
    private final String logKey = "";

    public S12ExpDatePromptEntry(String commandName) {
        super(commandName);
    }

    @Override
    public String getCommand(String... cmdParam) {
        // The reply is hex text, so the marker is hex too: "S12" becomes "533132".
        expectedResponse = HexUtils.getInstance().stringToHex("S12");

        // The LRC is computed over the hex payload only, so the leading "02" added on the next
        // line is outside it.
        String hexData = HexUtils.getInstance().stringToHex("S12" + "1" + CmdConstant.mconstFS + CmdConstant.cvvExpTimeout + CmdConstant.mconstETX);
        String finalCommand = "02" + hexData + CommandUtils.calculateLRC(hexData);
        command.append(CommandUtils.BuildE355ComRequest(finalCommand, "2"));
        return command.toString();
    }

    @Override
    public boolean parseResponse() {
        try {
            // An empty reply sets the timeout code but returns normally, without throwing and
            // without setting a command response code.
            if (response.trim().isEmpty()) {
                BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionTimeOut;
                return true;
            }
            response = response.substring(response.indexOf(expectedResponse) + expectedResponse.length());
            // The status is two characters sent as four hex digits, e.g. "3030" decodes to "00";
            // the text from index 4 on is the data.
            setCmdResponseCode(HexUtils.getInstance().hexToString(response.substring(0, 4)));
            LOG.debug("responseCode :: " + getCmdResponseCode());
        } catch (Exception ex) {
            LOG.error(" Exception :: " + ex.getMessage());
            throw new RuntimeException("Exception S12 parseResponse :: " + ex.getMessage());
        }
        // The status checks sit outside the try, so their exceptions reach the caller unwrapped;
        // any status other than the four listed returns true with no expiry stored and the error
        // code left as it was.
        if (getCmdResponseCode().equalsIgnoreCase("00")) {
            TransactionDetails.getInstance().setExpiryDate(CommandUtils.getResponseFields(response.substring(4))[0]);
        } else if (getCmdResponseCode().equalsIgnoreCase("01")) {
            LOG.debug("Response Unsuccessful");
            BuildErrorResponse.responseCode = ResponseCodes.Unsuccessful_error_S13_S16;
            throw new RuntimeException("Unsuccessful");
        } else if (getCmdResponseCode().equalsIgnoreCase("02")) {
            LOG.debug("Response Timeout");
            BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionTimeOut;
            throw new RuntimeException("TimeOut");
        } else if (getCmdResponseCode().equalsIgnoreCase("03")) {
            LOG.debug("Response Cancel Key Pressed");
            BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionCancelled;
            throw new RuntimeException("Cancel Key Pressed");
        }
        return true;
    }
}
