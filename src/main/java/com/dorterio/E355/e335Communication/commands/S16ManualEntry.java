/*
 * Asks for a card number typed on the keypad and records it as the card token for later commands,
 * such as the PIN request, which reads it from TransactionDetails. getCommand sets the reply
 * marker and sends a request that carries only a timeout. parseResponse decodes the status and
 * then acts on it: it stores the card and its entry mode, leaves a code so the caller can prompt
 * again, or sets an error code and throws.
 */
package com.dorterio.E355.e335Communication.commands;

import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.e335Communication.bo.TransactionDetails;
import com.dorterio.E355.e335Communication.constants.BuildErrorResponse;
import com.dorterio.E355.e335Communication.constants.CardEntryStatus;
import com.dorterio.E355.e335Communication.constants.CmdConstant;
import com.dorterio.E355.e335Communication.utills.CommandUtils;
import com.dorterio.E355.e335Communication.utills.HexUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Prompts for the card number on the keypad. On "00" the reply data is the card number, stored as
 * the card token of a manual entry. "04" (CORR key) leaves the status for the caller to prompt
 * again; "01" unsuccessful, "02"/"06" timeout and "03" cancel stop the card read.
 */
public class S16ManualEntry extends Command {
    private final Logger LOG = LogManager.getLogger("S16ManualEntry");
    private final String logKey = "";

    public S16ManualEntry(String commandName) {
        super(commandName);
    }

    @Override
    public String getCommand(String... cmdParam) {
        expectedResponse = HexUtils.getInstance().stringToHex("S16");

        // No parameters are used; the request is only the name, the manual-entry timeout and the
        // end marker.
        String hexData = HexUtils.getInstance().stringToHex("S16" + CmdConstant.manualScrnTimeout + CmdConstant.mconstETX);
        String finalCommand = "02" + hexData + CommandUtils.calculateLRC(hexData);
        command.append(CommandUtils.BuildE355ComRequest(finalCommand, "2"));
        return command.toString();
    }

    @Override
    public boolean parseResponse() {
        try {
            // An empty reply sets the manual-screen timeout code and returns without throwing,
            // unlike a timeout status, which throws.
            if (response.trim().isEmpty()) {
                BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionTimeoutScrnMan;
                return true;
            }
            response = response.substring(response.indexOf(expectedResponse) + expectedResponse.length());
            setCmdResponseCode(HexUtils.getInstance().hexToString(response.substring(0, 4)));
            LOG.info("S16 :: Parser :: " + getCmdResponseCode());
        } catch (Exception ex) {
            LOG.error(" Exception :: " + ex.getMessage());
            throw new RuntimeException("Exception S16 parseResponse :: " + ex.getMessage());
        }
        switch (getCmdResponseCode()) {
            case "00":
                // Only the first data field is kept; the manual entry mode is set both on this
                // command and in TransactionDetails, so it can be read from either afterwards.
                TransactionDetails.getInstance().setCardToken(CommandUtils.getResponseFields(response.substring(4))[0]);
                setCardEntryStatus(CardEntryStatus.MANUAL);
                TransactionDetails.getInstance().setCardEntryStatus(CardEntryStatus.MANUAL);
                BuildErrorResponse.responseCode = ResponseCodes.Successful;
                break;
            // "04" returns true without throwing; the caller tells it apart from success by the
            // CORR code or by the "04" response code.
            case "04":
                BuildErrorResponse.responseCode = ResponseCodes.CCT_CORR_KEY_PRESSED;
                break;
            case "01":
                BuildErrorResponse.responseCode = ResponseCodes.Unsuccessful_error_S13_S16;
                throw new RuntimeException("Unsuccessful");
            case "03":
                BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionCancelledScrnMan;
                throw new RuntimeException("Cancel Key Pressed");
            // Every status not listed, "02" and "06" included, throws as a timeout.
            default:
                BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionTimeoutScrnMan;
                throw new RuntimeException("TimeOut");
        }
        return true;
    }
}
