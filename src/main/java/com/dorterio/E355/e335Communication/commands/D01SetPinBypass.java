package com.dorterio.E355.e335Communication.commands;

import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.e335Communication.constants.BuildErrorResponse;
import com.dorterio.E355.e335Communication.utills.CommandUtils;
import com.dorterio.E355.e335Communication.utills.HexUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class D01SetPinBypass extends Command {
    private final Logger LOG = LogManager.getLogger("D01SetPinBypass");
    private final String logKey = "";

    public D01SetPinBypass(String commandName) {
        super(commandName);
    }

    @Override
    public String getCommand(String... cmdParam) {
        expectedResponse = "023030~023031";
        String cmd = HexUtils.getInstance().stringToHex("D011\u0003");
        cmd = CommandUtils.BuildE355ComRequest("02" + cmd + CommandUtils.calculateLRC(cmd), "2");
        command.append(cmd);
        return command.toString();
    }

    @Override
    public boolean parseResponse() throws RuntimeException {
        try {
            if (response.trim().isEmpty()) {
                BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionTimeOut;
                return true;
            }
            String[] responses = expectedResponse.split("~");
            for (String response : responses) {
                if (this.response.contains(response)) {
                    this.response = this.response.split(response)[1];
                    String code = response.substring(2);
                    code = HexUtils.getInstance().hexToString(code);
                    if (code.equalsIgnoreCase("00"))
                        LOG.info("Response Code :: " + code + " Successful");
                    else
                        LOG.info("Response Code :: " + code + " Unsuccessful");
                }
            }
            return true;
        } catch (Exception e) {
            LOG.error(" Exception :: " + e.getMessage());
            throw new RuntimeException("Exception D01 parseResponse :: " + e.getMessage());
        }
    }
}
