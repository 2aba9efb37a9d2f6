/*
 * Builds the D15 request frame from seven strings and maps the device's reply to a shared status
 * code. getCommand packs a fixed-order payload, prefixes its byte length, appends 03, adds an LRC
 * and passes the result to CommandUtils.BuildE355ComRequest. It also sets the marker that
 * parseResponse searches for, so it must run first on the same instance. Results go to the static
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

public class D15_UpdateEST extends Command {

    private final Logger LOG = LogManager.getLogger("D15_UpdateEST");
    private final String logKey = "";

    public D15_UpdateEST(String commandName) {
        super(commandName);
    }

    @Override
    public String getCommand(String... cmdParam) {
        expectedResponse = CmdExpectedResponse.D15.getHexValue();

        // Needs at least seven entries in this order; fewer throws ArrayIndexOutOfBoundsException.
        String Scheme = cmdParam[0];
        String recno = cmdParam[1];
        String RegId = cmdParam[2];
        String CSNF = cmdParam[3];
        String CSNList = cmdParam[4];
        String EMVTRec = cmdParam[5];
        String numberTrans = cmdParam[6];

        StringBuilder data = new StringBuilder();
        HexUtils hexUtils = HexUtils.getInstance();

        data.append(hexUtils.stringToHex("D15"));

        StringBuilder payload = new StringBuilder();
        payload.append(hexUtils.stringToHex(Scheme));
        // recno, EMVTRec and numberTrans are zero-padded but not passed through stringToHex, so
        // they enter the frame as given.
        payload.append(hexUtils.leftPadding(recno, 8, "0"));
        payload.append(hexUtils.addHexWithRightPadding(RegId, 36));
        payload.append(hexUtils.addHexWithRightPadding(CSNF, 11));
        payload.append(hexUtils.addHexWithRightPadding(CSNList, 32));
        payload.append(hexUtils.rightPadding(EMVTRec,8,"0"));
        payload.append(hexUtils.rightPadding(numberTrans, 62, "0"));


        // Each payload byte takes two hex characters, so a 150-character payload gives 75 bytes,
        // written in hex and left-padded to four characters as 004B.
        data.append(hexUtils.leftPadding(hexUtils.DecimaltoHex(payload.length() / 2), 4, "0"));
        data.append(payload);
        data.append("03");

        // The LRC covers the id, length, payload and 03, but not the leading 02.
        String finalCommand = "02" + data + CommandUtils.calculateLRC(data.toString());

        String fullCommand = CommandUtils.BuildE355ComRequest(finalCommand, "2");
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

            // The next four hex characters decode to the two-character status; response now holds
            // that status, not the raw reply.
            this.response = HexUtils.getInstance().hexToString(this.response.substring(0, 4));
            LOG.info("D15 :: Parser :: "+ this.response);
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
            throw new RuntimeException("Exception D15 parseResponse :: "+e.getMessage());
        }
        // Any decoded status returns false; callers read the outcome from
        // BuildErrorResponse.responseCode.
        return false;
    }
}
