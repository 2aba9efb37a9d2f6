package com.dorterio.E355.e335Communication.commands.EMVConfiguration;

import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.e335Communication.commands.Command;
import com.dorterio.E355.e335Communication.constants.BuildErrorResponse;
import com.dorterio.E355.e335Communication.constants.CmdExpectedResponse;
import com.dorterio.E355.e335Communication.utills.CommandUtils;
import com.dorterio.E355.e335Communication.utills.HexUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/***
 * Clear CAPK files
 * 
 * Package : com.dorterio.E355.e335Communication.commands.EMV Configuration
 * API		: D12
 */
public class D12_ClearCAPKFiles extends Command {

    private final Logger LOG = LogManager.getLogger("D12_ClearCAPKFiles");
    private final String logKey = "";

    public D12_ClearCAPKFiles(String cmdName) {
        super(cmdName);
    }

    @Override
    public String getCommand(String... cmdParams) {
        expectedResponse = CmdExpectedResponse.D12.getHexValue();

        String cmd = HexUtils.getInstance().stringToHex("D1200\u0003");
        cmd = "02"+cmd+ CommandUtils.calculateLRC(cmd);
        cmd = CommandUtils.BuildE355ComRequest(cmd,"2");
        command.append(cmd);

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
            
            // status code: two ASCII characters following the expected header
            this.response = HexUtils.getInstance().hexToString(response.substring(0, 4));
           
            LOG.info("D12 :: Parser :: " + response);
            setCmdResponseCode(this.response);
            switch (response) {

                case "00":	// Success
                	BuildErrorResponse.responseCode = ResponseCodes.D_Success;
                	break;
                case "01":
                	BuildErrorResponse.responseCode = ResponseCodes.D_01;
                	break;
                case "02":
                	BuildErrorResponse.responseCode = ResponseCodes.D_02;
                	break;
                case "04":
                	BuildErrorResponse.responseCode = ResponseCodes.D_04;
                	break;
                case "05":
                	BuildErrorResponse.responseCode = ResponseCodes.D_05;
                	break;
                case "06":
                	BuildErrorResponse.responseCode = ResponseCodes.D_06;
                	break;
                case "07":
                	BuildErrorResponse.responseCode = ResponseCodes.D_07;
                	break;
                case "08":
                	BuildErrorResponse.responseCode = ResponseCodes.D_08;
                	break;
                case "09":
                	BuildErrorResponse.responseCode = ResponseCodes.D_09;
                	break;
                default: // Unknown Error
                	BuildErrorResponse.responseCode = ResponseCodes.UnknownError;
                	break;

            }

        } catch (Exception e) {
            LOG.error(logKey + " Exception :: " + e.getMessage());
            throw new RuntimeException("Exception D12 parseResponse :: " + e.getMessage());
        }
        return false;
    }
}
