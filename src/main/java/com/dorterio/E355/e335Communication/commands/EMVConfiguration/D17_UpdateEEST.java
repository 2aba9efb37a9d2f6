/*
 * Builds the D17 request frame from nine strings and maps the device's reply to a shared status
 * code. getCommand hex-encodes the id, packs a fixed-order payload, prefixes its byte length,
 * appends 03, adds an LRC over all of it and passes the frame to CommandUtils.BuildE355ComRequest.
 * The marker that parseResponse looks for is set in getCommand, so the two must run in that order.
 * Unlike D15, status 10 has its own mapping.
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

public class D17_UpdateEEST extends Command {

    private final Logger LOG = LogManager.getLogger("D17_UpdateEEST");
    private final String logKey = "";

    public D17_UpdateEEST(String commandName) {
        super(commandName);
    }

    @Override
    public String getCommand(String... cmdParam) {
        expectedResponse = CmdExpectedResponse.D17.getHexValue();

        // Needs at least nine entries in this order; the three flag entries must be non-null
        // because equalsIgnoreCase is called on them.
        String TransactionScheme = cmdParam[0];
        String SupportedAID = cmdParam[1];
        String Recno = cmdParam[2];
        String EMVTRec = cmdParam[3];
        String MaxAIDLength = cmdParam[4];
        String AcctSelFlag = cmdParam[5];
        String ApplicationFlow = cmdParam[6];
        String CTLSEnableFlag = cmdParam[7];
        String PartialName = cmdParam[8];

        StringBuilder data = new StringBuilder();
        HexUtils hexUtils = HexUtils.getInstance();

        data.append(hexUtils.stringToHex("D17"));

        StringBuilder payload = new StringBuilder();
        // Scheme is zero-padded to three characters before encoding, whereas SupportedAID below is
        // encoded first and then right-padded to 64 hex characters.
        payload.append(hexUtils.stringToHex(hexUtils.leftPadding(TransactionScheme,3,"0")));
        payload.append(hexUtils.rightPadding(hexUtils.stringToHex(SupportedAID), 64, "0"));
        payload.append(hexUtils.stringToHex(hexUtils.leftPadding(Recno,2,"0")));
        // EMVTRec, MaxAIDLength and PartialName are encoded without padding, so their widths come
        // entirely from the caller.
        payload.append(hexUtils.stringToHex(EMVTRec));
        payload.append(hexUtils.stringToHex(MaxAIDLength));
        // Each flag becomes 1 only for YES in any letter case; anything else, such as Y or TRUE,
        // becomes 0.
        payload.append(hexUtils.stringToHex(AcctSelFlag.equalsIgnoreCase("YES")?"1":"0"));
        payload.append(hexUtils.stringToHex(ApplicationFlow.equalsIgnoreCase("YES")?"1":"0"));
        payload.append(hexUtils.stringToHex(CTLSEnableFlag.equalsIgnoreCase("YES")?"1":"0"));
        payload.append(hexUtils.stringToHex(PartialName));

        // The byte count is half the hex payload length; for example, 40 bytes become 0028.
        data.append(hexUtils.leftPadding(hexUtils.DecimaltoHex(payload.length() / 2), 4, "0"));
        data.append(payload);
        data.append("03");

        // The LRC spans the id, length, payload and 03; the leading 02 is outside it.
        String finalCommand = "02" + data + CommandUtils.calculateLRC(data.toString());

        String fullCommand = CommandUtils.BuildE355ComRequest(finalCommand, "2");
        command.append(fullCommand);
        return command.toString();
    }

    @Override
    public boolean parseResponse() {
        try {
            // An empty reply is treated as a timeout and is the only case that returns true.
            if (this.response.trim().isEmpty()) {
                BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionTimeoutScrnSwipe;
                return true;
            }

            this.response = this.response.substring(this.response.indexOf(expectedResponse) + expectedResponse.length());

            // Decodes the four hex characters after the marker into the two-character status that
            // the switch matches.
            this.response = HexUtils.getInstance().hexToString(this.response.substring(0, 4));
            LOG.info("D17 :: Parser :: "+ this.response);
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
            LOG.error(" Exception :: "+e.getMessage());
            throw new RuntimeException("Exception D17 parseResponse :: "+e.getMessage());
        }
        return false;
    }
}
