/*
 * Asks the customer for a PIN and stores the encrypted result in TransactionDetails. getCommand
 * needs the card token to be set there first, for example by the manual entry command, and sends
 * it with the bypass choice and a timeout. parseResponse reads the Z63 reply. A PIN block sets the
 * KSN, the PIN block and online PIN; every other reply sets PIN bypass and picks a
 * BuildErrorResponse code. No status throws, so callers decide the outcome from that code and from
 * the command response code.
 */
package com.dorterio.E355.e335Communication.commands;

import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.e335Communication.bo.TransactionDetails;
import com.dorterio.E355.e335Communication.constants.BuildErrorResponse;
import com.dorterio.E355.e335Communication.constants.CmdConstant;
import com.dorterio.E355.e335Communication.constants.CmdResponseCode;
import com.dorterio.E355.e335Communication.utills.CommandUtils;
import com.dorterio.E355.e335Communication.utills.HexUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Takes the PIN for the card token and encrypts it on the device. Param: PIN bypass allowed
 * ("Y"/"N"). The Z63 reply: "00" with the KSN and the PIN block as data, "10" when the PIN was
 * bypassed, "03" cancel, "06" timeout. Every reply without a PIN block marks the card as PIN
 * bypass, and callers check the status to tell a bypass from a cancel.
 */
public class Z62AcceptPin extends Command {
    private final Logger LOG = LogManager.getLogger("Z62AcceptPin");
    private final String logKey = "";

    public Z62AcceptPin(String commandName) {
        super(commandName);
    }

    @Override
    public String getCommand(String... cmdParam) {
        // The reply is named Z63, not Z62, so the marker searched for in the reply differs from
        // the request name.
        expectedResponse = HexUtils.getInstance().stringToHex("Z63");

        // Any value other than PinByPassAllow, compared without case, is sent as
        // PinByPassNotAllow; cmdParam[0] must be present.
        String bypass = cmdParam[0].equalsIgnoreCase(CmdResponseCode.PinByPassAllow) ? CmdResponseCode.PinByPassAllow : CmdResponseCode.PinByPassNotAllow;
        String hexData = HexUtils.getInstance().stringToHex("Z62" + TransactionDetails.getInstance().getCardToken() + CmdConstant.mconstFS
                + bypass + CmdConstant.mconstFS + CmdConstant.pinEntryScrnTimeout + CmdConstant.mconstETX);
        String finalCommand = "02" + hexData + CommandUtils.calculateLRC(hexData);
        command.append(CommandUtils.BuildE355ComRequest(finalCommand, "2"));
        return command.toString();
    }

    @Override
    public boolean parseResponse() {
        try {
            if (response.trim().isEmpty()) {
                BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionTimeoutPinEntry;
                return true;
            }
            response = response.substring(response.indexOf(expectedResponse) + expectedResponse.length());
            setCmdResponseCode(HexUtils.getInstance().hexToString(response.substring(0, 4)));
            LOG.info("Z63 :: Parser :: " + getCmdResponseCode());

            // Fields are split for every status, before the status is checked.
            String[] fields = CommandUtils.getResponseFields(response.substring(4));
            // A "00" reply needs both fields; a "00" with only one field goes to the bypass branch
            // and, since it matches no case there, ends with the PIN-entry timeout code.
            if (getCmdResponseCode().equalsIgnoreCase("00") && fields.length > 1) {
                TransactionDetails.getInstance().setKsnBlock(fields[0]);
                TransactionDetails.getInstance().setPinBlock(fields[1]);
                TransactionDetails.getInstance().setPINBypass(false);
                TransactionDetails.getInstance().setOnlinePin(true);
                BuildErrorResponse.responseCode = ResponseCodes.Successful;
            } else {
                TransactionDetails.getInstance().setPINBypass(true);
                TransactionDetails.getInstance().setOnlinePin(false);
                switch (getCmdResponseCode()) {
                    // "10" counts as Successful while the flags still mark that no PIN was taken.
                    case "10": BuildErrorResponse.responseCode = ResponseCodes.Successful; break;
                    case "03": BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionCancelledPinEntry; break;
                    default: BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionTimeoutPinEntry;
                }
            }
            return true;
        } catch (Exception ex) {
            LOG.error(" Exception :: " + ex.getMessage());
            throw new RuntimeException("Exception Z62 parseResponse :: " + ex.getMessage());
        }
    }
}
