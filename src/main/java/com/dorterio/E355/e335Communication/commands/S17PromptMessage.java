/*
 * Sends a message that the terminal shows without waiting for input. getCommand moves the last
 * parameter, the display time, to just after the command name and puts the message lines after it
 * as separate fields. parseResponse decodes the status into the command response code only; it
 * sets no BuildErrorResponse code for any status.
 */
package com.dorterio.E355.e335Communication.commands;

import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.e335Communication.constants.BuildErrorResponse;
import com.dorterio.E355.e335Communication.constants.CmdConstant;
import com.dorterio.E355.e335Communication.constants.CmdExpectedResponse;
import com.dorterio.E355.e335Communication.utills.CommandUtils;
import com.dorterio.E355.e335Communication.utills.HexUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Shows a message without waiting for a key. Params: one to three lines, then the display time
 * in seconds as five digits ("99999" keeps it up).
 */
public class S17PromptMessage extends Command {
    private final Logger LOG = LogManager.getLogger("S17PromptMessage");
    private final String logKey = "";

    public S17PromptMessage(String commandName) {
        super(commandName);
    }

    @Override
    public String getCommand(String... cmdParam) {
        expectedResponse = CmdExpectedResponse.S17.getHexValue();

        StringBuilder data = new StringBuilder("S17");
        // At least one parameter is needed, because with none the index is -1 and this throws. For
        // ("Please wait", "00010") the text is "S17", then "00010", then a separator and "Please
        // wait".
        data.append(cmdParam[cmdParam.length - 1]);
        for (int i = 0; i < cmdParam.length - 1; i++) {
            data.append(CmdConstant.mconstFS).append(cmdParam[i]);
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
            // Only an empty reply returns true; any decoded reply returns false.
            if (response.trim().isEmpty()) {
                BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionTimeOut;
                return true;
            }
            response = response.substring(response.indexOf(expectedResponse) + expectedResponse.length());
            setCmdResponseCode(HexUtils.getInstance().hexToString(response.substring(0, 4)));
            LOG.info("S17 :: Parser :: " + getCmdResponseCode());
            return false;
        } catch (Exception ex) {
            LOG.error(" Exception :: " + ex.getMessage());
            throw new RuntimeException("Exception S17 parseResponse :: " + ex.getMessage());
        }
    }
}
