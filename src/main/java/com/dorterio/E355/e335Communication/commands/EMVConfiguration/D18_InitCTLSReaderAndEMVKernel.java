/*
 * Builds the D18 request frame from three strings and maps the device's reply to a shared status
 * code. getCommand hex-encodes the id and each value back to back, appends 03, adds an LRC and
 * passes the frame to CommandUtils.BuildE355ComRequest in one expression. getCommand sets the
 * marker that parseResponse searches for, so it must run first; results land in the static
 * BuildErrorResponse.responseCode.
 */
package com.dorterio.E355.e335Communication.commands.EMVConfiguration;

import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.e335Communication.commands.Command;
import com.dorterio.E355.e335Communication.constants.BuildErrorResponse;
import com.dorterio.E355.e335Communication.constants.CmdExpectedResponse;
import com.dorterio.E355.e335Communication.utills.CommandUtils;
import com.dorterio.E355.e335Communication.utills.HexUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class D18_InitCTLSReaderAndEMVKernel extends Command {

    private final Logger LOG = LogManager.getLogger("D18_InitCTLSReaderAndEMVKernel");
    private final String logKey = "";

    public D18_InitCTLSReaderAndEMVKernel(String commandName) {
        super(commandName);
    }

    @Override
    public String getCommand(String... cmdParam) {
        expectedResponse = CmdExpectedResponse.D18.getHexValue();

        // Needs at least three entries in this order.
        String Scheme = cmdParam[0];
        String RegId = cmdParam[1];
        String CSNF = cmdParam[2];

        StringBuilder data = new StringBuilder();
        HexUtils hexUtils = HexUtils.getInstance();
        data.append(hexUtils.stringToHex("D18"));
        // Values are encoded without padding, so the device sees their widths only as the caller
        // sets them.
        data.append(hexUtils.stringToHex(Scheme));
        data.append(hexUtils.stringToHex(RegId));
        data.append(hexUtils.stringToHex(CSNF));
        // Unlike D15 and D17, no length field precedes the values; the 03 follows them directly.
        data.append("03");

        // The LRC covers the id, values and 03; the 02 is prefixed outside it.
        String fullCommand = CommandUtils.BuildE355ComRequest("02" + data + CommandUtils.calculateLRC(data.toString()), "2");
        command.append(fullCommand);
        return command.toString();
    }

    @Override
    public boolean parseResponse() {
        try {
            // An empty reply counts as a timeout and is the only path that returns true.
            if (this.response.trim().isEmpty()) {
                BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionTimeoutScrnSwipe;
                return true;
            }

            this.response = this.response.substring(this.response.indexOf(expectedResponse) + expectedResponse.length());

            // Response is replaced by the decoded two-character status, so the raw reply is not
            // kept.
            this.response = HexUtils.getInstance().hexToString(this.response.substring(0, 4));
            LOG.info("D18 :: Parser :: "+ this.response);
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
                case "10" : BuildErrorResponse.responseCode = ResponseCodes.D_10; break;
                default: BuildErrorResponse.responseCode = ResponseCodes.UnknownError;
            }
        } catch (Exception e) {
            // Failures, such as a reply with fewer than four characters past the marker, are
            // logged and rethrown unchecked, keeping only the message.
            LOG.error(" Exception :: "+e.getMessage());
            throw new RuntimeException("Exception D18 parseResponse :: "+e.getMessage());
        }
        return false;
    }
}
