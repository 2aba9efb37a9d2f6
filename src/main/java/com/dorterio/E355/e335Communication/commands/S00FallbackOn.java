/*
 * Frames and sends a request made only of the LRC of an empty hex string, with no "02" prefix, an
 * empty second argument and no expected marker. The reply is not inspected. A blank reply returns
 * true after recording a timeout code, and any other reply returns false.
 */
package com.dorterio.E355.e335Communication.commands;

import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.e335Communication.constants.BuildErrorResponse;
import com.dorterio.E355.e335Communication.utills.CommandUtils;
import com.dorterio.E355.e335Communication.utills.HexUtils;

public class S00FallbackOn extends Command {
    public S00FallbackOn(String commandName) {
        super(commandName);
    }

    @Override
    public String getCommand(String... cmdParam) {

        expectedResponse = "";
        String requestFromE355 = "";

        String data = "";
        String FrmtData = HexUtils.getInstance().stringToHex(data);
        String lrcData = CommandUtils.calculateLRC(FrmtData);
        FrmtData = "" + FrmtData + lrcData;

        requestFromE355 = CommandUtils.BuildE355ComRequest(FrmtData, "");
        command.append(requestFromE355);

        return command.toString();
    }

    @Override
    public boolean parseResponse() {

        if(response.trim().isEmpty()){
            BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionTimeOut;
            return true;
        }
        return false;
    }
}
