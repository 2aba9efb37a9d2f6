package com.dorterio.E355.e335Communication.commands;

import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.e335Communication.constants.BuildErrorResponse;
import com.dorterio.E355.e335Communication.utills.CommandUtils;
import com.dorterio.E355.e335Communication.utills.HexUtils;

import org.apache.commons.lang3.StringUtils;

public class CmdZontalkENQ extends Command {
    public CmdZontalkENQ(String commandName) {
        super(commandName);
    }

    @Override
    public String getCommand(String... cmdParam) {
        expectedResponse = "564649";
        expectedResponse = expectedResponse + "~FF5A6E34374DC2";
        String cmd = HexUtils.getInstance().stringToHex("\u0005");
        cmd = CommandUtils.BuildE355ComRequest(cmd, "4");
        command.append(cmd);
        return command.toString();
    }

    @Override
    public boolean parseResponse() {
        if (response.trim().isEmpty()) {
            BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionTimeOut;
            return true;
        }
        if(response.contains(HexUtils.getInstance().stringToHex("VFI"))) {
            response =
                    StringUtils.substringBetween(HexUtils.getInstance().hexToString(response), String.valueOf('\u0002'), String.valueOf('\u0003'));
            setCmdResponseCode("Succuss");
        } else {
            setCmdResponseCode("NAK");
        }
        return false;
    }
}
