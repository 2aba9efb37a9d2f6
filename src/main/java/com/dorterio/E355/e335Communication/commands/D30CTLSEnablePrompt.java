/*
 * Builds a device request from two caller-supplied strings and reads one status code from the
 * reply. getCommand joins cmdParam[0] and cmdParam[1], hex-encodes them and frames them as "02" +
 * hex + LRC. It hands the framed text to CommandUtils.BuildE355ComRequest with "2" and appends the
 * result to the inherited command buffer. It also sets expectedResponse to the D30 marker, which
 * parseResponse uses to find the reply, so getCommand must run first.
 */
package com.dorterio.E355.e335Communication.commands;

import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.e335Communication.constants.BuildErrorResponse;
import com.dorterio.E355.e335Communication.constants.CmdExpectedResponse;
import com.dorterio.E355.e335Communication.utills.CommandUtils;
import com.dorterio.E355.e335Communication.utills.HexUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class D30CTLSEnablePrompt extends Command {
    private final Logger LOG = LogManager.getLogger("D30CTLSEnablePrompt");
    private final String logKey = "";

    public D30CTLSEnablePrompt(String commandName) {
        super(commandName);
    }

    @Override
    public String getCommand(String... cmdParam) {

        String requestFromE355 = "";

        expectedResponse = CmdExpectedResponse.D30.getHexValue();

        // At least two parameters are required; with fewer, this indexing throws
        // ArrayIndexOutOfBoundsException.
        String param = cmdParam[0];
        String param1 = cmdParam[1];
        String data = "" + param + "" + param1 + "";
        String FrmtData = HexUtils.getInstance().stringToHex(data);
        String lrcData = CommandUtils.calculateLRC(FrmtData);
        FrmtData = "02" + FrmtData + lrcData;

        requestFromE355 = CommandUtils.BuildE355ComRequest(FrmtData, "2");
        command.append(requestFromE355);

        return command.toString();
    }

    @Override
    public boolean parseResponse() {
        boolean isE06Started = true;
        try {
            // A blank or whitespace-only reply records the swipe-screen timeout code and returns
            // true. A parsed reply returns false, so true means no status was read.
            if (response.trim().isEmpty()) {
                BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionTimeoutScrnSwipe;
                return isE06Started;
            }

            // Drops everything up to the end of the expected marker. The next four hex characters
            // (two bytes) are then decoded as the status text; for example, "3030" becomes "00".
            response = response.substring(response.indexOf(expectedResponse) + expectedResponse.length());
            String statusCode = HexUtils.getInstance().hexToString(response.substring(0, 4));
            LOG.info("Parser :: " + statusCode);

            setCmdResponseCode(statusCode);
            isE06Started = false;

        } catch (Exception ex) {
            LOG.error(" Exception :: " + ex.getMessage());
            throw new RuntimeException("Exception D30 parseResponse :: " + ex.getMessage());
        }
        return isE06Started;
    }
}
