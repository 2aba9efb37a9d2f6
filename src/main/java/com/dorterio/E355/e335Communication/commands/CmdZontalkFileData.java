package com.dorterio.E355.e335Communication.commands;

import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.e335Communication.constants.BuildErrorResponse;
import com.dorterio.E355.e335Communication.crcUtills.CRCUtills;
import com.dorterio.E355.e335Communication.crcUtills.Crc16;
import com.dorterio.E355.e335Communication.utills.CommandUtils;
import com.dorterio.E355.e335Communication.utills.HexUtils;

import org.apache.commons.lang3.StringUtils;

public class CmdZontalkFileData extends Command {
    public CmdZontalkFileData(String commandName) {
        super(commandName);
    }

    @Override
    public String getCommand(String... cmdParam) {
        expectedResponse = "FF5A64343030303106223D";
        expectedResponse = expectedResponse + "~FF5A6E34374DC2";
        String cmd = cmdParam[0];
        cmd = cmd + CRCUtills.getInstance().ComputeCrc(cmd, Crc16.Crc16Buypass);
        cmd = CommandUtils.BuildE355ComRequest("02" + cmd, "4");
        command.append(cmd);
        return command.toString();
    }

    @Override
    public boolean parseResponse() {
        if (response.trim().isEmpty()) {
            BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionTimeOut;
            return true;
        }
        if(response.contains("FF5A64343030303106223D")) {
            response =
                    StringUtils.substringBetween(HexUtils.getInstance().hexToString(response), String.valueOf('\u0002'), String.valueOf('\u0003'));
            setCmdResponseCode("Succuss");
        } else {
            setCmdResponseCode("NAK");
        }
        return false;
    }
}
