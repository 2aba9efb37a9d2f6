package com.dorterio.E355.e335Communication.commands.EMVConfiguration;

import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.e335Communication.commands.Command;
import com.dorterio.E355.e335Communication.constants.BuildErrorResponse;
import com.dorterio.E355.e335Communication.constants.CmdExpectedResponse;
import com.dorterio.E355.e335Communication.utills.CommandUtils;
import com.dorterio.E355.e335Communication.utills.HexUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class D16_CreateEMVTables extends Command {

    private final Logger LOG = LogManager.getLogger("D16_CreateEMVTables");
    private final String logKey = "";

    public D16_CreateEMVTables(String commandName) {
        super(commandName);
    }

    @Override
    public String getCommand(String... cmdParam) {
        expectedResponse = CmdExpectedResponse.D16.getHexValue();

        String M = cmdParam[0];
        String N = cmdParam[1];

        String hexData  = HexUtils.getInstance().stringToHex("D16" + M + N + "\u0003");
        String finalCommand = "02" + hexData + CommandUtils.calculateLRC(hexData);

        String fullCommand = CommandUtils.BuildE355ComRequest(finalCommand, "2");
        command.append(fullCommand);
        return command.toString();
    }

    @Override
    public boolean parseResponse() {
        try {
            if (this.response.trim().isEmpty()) {
                BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionTimeoutScrnSwipe;
                return true;
            }

            this.response = this.response.substring(this.response.indexOf(expectedResponse) + expectedResponse.length());

            this.response = HexUtils.getInstance().hexToString(this.response.substring(0, 4));
            LOG.info("D16 :: Parser :: "+ this.response);
            setCmdResponseCode(this.response);

            switch(this.response){
                case "00" : BuildErrorResponse.responseCode = ResponseCodes.D_Success; break;
                case "01" : BuildErrorResponse.responseCode = ResponseCodes.D_01; break;
                case "02" : BuildErrorResponse.responseCode = ResponseCodes.D_02; break;
                case "04" : BuildErrorResponse.responseCode = ResponseCodes.D_04; break;
                case "05" : BuildErrorResponse.responseCode = ResponseCodes.D_05; break;
                case "06" : BuildErrorResponse.responseCode = ResponseCodes.D_06; break;
                case "07" : BuildErrorResponse.responseCode = ResponseCodes.D_07; break;
                case "08" : BuildErrorResponse.responseCode = ResponseCodes.D_08; break;
                case "09" : BuildErrorResponse.responseCode = ResponseCodes.D_09; break;
                default: BuildErrorResponse.responseCode = ResponseCodes.UnknownError;
            }
        } catch (Exception e) {
            LOG.error(" Exception :: "+e.getMessage());
            throw new RuntimeException("Exception D16 parseResponse :: "+e.getMessage());
        }
        return false;
    }
}
