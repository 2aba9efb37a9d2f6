package com.dorterio.E355.e335Communication.commands;

import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.e335Communication.constants.BuildErrorResponse;
import com.dorterio.E355.e335Communication.utills.CommandUtils;
import com.dorterio.E355.e335Communication.utills.HexUtils;

public class Test11 extends Command {
    public Test11(String cmdName){
        super(cmdName);
    }

    @Override
    public String getCommand(String... cmdParams) {
        expectedResponse = "020001";
        String test = "\u000f11\u000e";

        String data = HexUtils.getInstance().stringToHex(test);
        String param = data + CommandUtils.calculateLRC(data);
        String request = CommandUtils.BuildE355ComRequest(param, "2");

        command.append(request);

        return command.toString();
    }

    @Override
    public boolean parseResponse() {

        if (response.trim().isEmpty()) {
            BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionTimeOut;
            return true;
        }

        System.out.println("response ===== === === "+response);

        if (response.contains("303030350200011")) {
            setCmdResponseCode("Succuss");
            System.out.println("response ===== === === Succuss "+response);
        } else {
            setCmdResponseCode("Failed");
        }

        return false;
    }
}
