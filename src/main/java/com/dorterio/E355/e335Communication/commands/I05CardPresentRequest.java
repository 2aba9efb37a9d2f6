/*
 * Asks the device whether a card is present and records the answer through setCardPresent.
 * getCommand frames an empty payload as "02" + LRC, sends it with "2", and sets expectedResponse
 * to the I05 marker. parseResponse finds that marker and decodes the one status byte after it. As
 * with the other commands here, getCommand must run before parseResponse so the marker is set.
 */
package com.dorterio.E355.e335Communication.commands;

import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.e335Communication.constants.BuildErrorResponse;
import com.dorterio.E355.e335Communication.constants.CmdExpectedResponse;
import com.dorterio.E355.e335Communication.utills.CommandUtils;
import com.dorterio.E355.e335Communication.utills.HexUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class I05CardPresentRequest extends Command {
    private final Logger LOG = LogManager.getLogger("I05CardPresentRequest");
    private final String logKey = "";

    public I05CardPresentRequest(String commandName) {
        super(commandName);
    }

    @Override
    public String getCommand(String... cmdParam) {
        String requestFromE355 = "";
        expectedResponse = CmdExpectedResponse.I05.getHexValue();
        String data = "";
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
            // A blank reply records a timeout, leaves the flag unchanged, and returns true.
            if(response.trim().isEmpty()){
                BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionTimeOut;
                return isE06Started;
            }
            response = response.substring(response.indexOf(expectedResponse) + expectedResponse.length());
            // Two hex characters make one byte; for example, "31" decodes to "1".
            String status = HexUtils.getInstance().hexToString(response.substring(0, 2));
            LOG.debug("I05 Parser :: " + status);
            // Only "1" counts as present. Any other value, including unexpected ones, marks the
            // card absent.
            if(status.equalsIgnoreCase("1")){
                setCardPresent(true);
                LOG.info("CardPresent in PED");
            }else{
                setCardPresent(false);
                LOG.info("Card Not Present in PED");
            }
            // Every normal path returns true; the answer is carried by the card-present flag.
            isE06Started = true;

        } catch (Exception ex) {
            LOG.error(" Exception :: " + ex.getMessage());
            throw new RuntimeException("Exception I05 parseResponse :: " + ex.getMessage());
        }
        return isE06Started;
    }
}
