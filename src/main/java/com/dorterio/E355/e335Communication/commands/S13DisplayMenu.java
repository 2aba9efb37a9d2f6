/*
 * Sends a two-line question with buttons and reports which key was pressed. getCommand writes the
 * timeout and then every parameter as its own field. parseResponse stores the key as the command
 * response code and maps it to a BuildErrorResponse code, so a caller checks both after the call.
 * No status makes parseResponse throw; it throws only when the reply cannot be cut or decoded.
 */
package com.dorterio.E355.e335Communication.commands;

import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.e335Communication.constants.BuildErrorResponse;
import com.dorterio.E355.e335Communication.constants.CmdConstant;
import com.dorterio.E355.e335Communication.utills.CommandUtils;
import com.dorterio.E355.e335Communication.utills.HexUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Shows a two-line question with up to four buttons. Params: line 1, line 2, button 1..4 (empty
 * for none). The reply status is the key pressed: "10".."13" for buttons 1..4, "00" OK, "03"
 * cancel, "06" timeout; callers read it from the command response code.
 */
public class S13DisplayMenu extends Command {
    private final Logger LOG = LogManager.getLogger("S13DisplayMenu");
    private final String logKey = "";

    public S13DisplayMenu(String commandName) {
        super(commandName);
    }

    @Override
    public String getCommand(String... cmdParam) {
        expectedResponse = HexUtils.getInstance().stringToHex("S13");

        StringBuilder data = new StringBuilder("S13");
        data.append(CmdConstant.promptScrnTimeout);
        // Each parameter, empty or not, gets a field separator before it, so an empty button still
        // keeps the later fields in place; for ("Pay now?", "", "Yes", "No", "", "") six fields
        // follow the timeout.
        for (String param : cmdParam) {
            data.append(CmdConstant.mconstFS).append(param);
        }
        data.append(CmdConstant.mconstETX);
        String hexData = HexUtils.getInstance().stringToHex(data.toString());
        String finalCommand = "02" + hexData + CommandUtils.calculateLRC(hexData);
        command.append(CommandUtils.BuildE355ComRequest(finalCommand, "2"));
        return command.toString();
    }

    @Override
    public boolean parseResponse() {
        try {
            if (response.trim().isEmpty()) {
                BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionTimeOut;
                return true;
            }
            response = response.substring(response.indexOf(expectedResponse) + expectedResponse.length());
            setCmdResponseCode(HexUtils.getInstance().hexToString(response.substring(0, 4)));
            LOG.info("S13 :: key :: " + getCmdResponseCode());
            // Every status other than "01", "03" and "06" counts as Successful, including "00",
            // "10".."13" and unknown codes; the key itself stays in the command response code.
            switch (getCmdResponseCode()) {
                case "01": BuildErrorResponse.responseCode = ResponseCodes.Unsuccessful_error_S13_S16; break;
                case "03": BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionCancelled; break;
                case "06": BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionTimeOut; break;
                default: BuildErrorResponse.responseCode = ResponseCodes.Successful;
            }
            return true;
        } catch (Exception ex) {
            LOG.error(" Exception :: " + ex.getMessage());
            throw new RuntimeException("Exception S13 parseResponse :: " + ex.getMessage());
        }
    }
}
