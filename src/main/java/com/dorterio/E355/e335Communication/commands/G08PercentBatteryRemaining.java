/*
 * Builds a request with an empty framed payload and reads a response code from the reply by
 * matching tags. getCommand replaces the command buffer, frames the empty payload as "02" + LRC,
 * and sends it with "5". parseResponse walks the "~"-separated tags in expectedResponse. For each
 * tag found in the reply, it keeps the text after the tag and takes the code from the tag's
 * characters after the first two, decoded from hex.
 */
package com.dorterio.E355.e335Communication.commands;

import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.e335Communication.constants.BuildErrorResponse;
import com.dorterio.E355.e335Communication.utills.CommandUtils;
import com.dorterio.E355.e335Communication.utills.HexUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class G08PercentBatteryRemaining extends Command {
    private final Logger LOG = LogManager.getLogger("G08PercentBatteryRemaining");
    private final String logKey = "";

    public G08PercentBatteryRemaining(String commandName) {
        super(commandName);
    }

    @Override
    public String getCommand(String... cmdParam) {

        // Replacing the buffer here means repeated calls do not pile up earlier requests.
        command = new StringBuilder();
        String strPinEntry = "";
        String strFinalData = "";
        expectedResponse = "";

        String strDataXFormat = "";
        strDataXFormat = HexUtils.getInstance().stringToHex(strPinEntry);

        strDataXFormat = "02" + strDataXFormat + CommandUtils.calculateLRC(strDataXFormat);

        strFinalData = CommandUtils.BuildE355ComRequest(strDataXFormat, "5");

        command.append(strFinalData);
        return command.toString();
    }

    @Override
    public boolean parseResponse() throws RuntimeException {
        boolean retval = true;

        // A blank reply records a timeout code. Both this path and the normal path return true.
        if(response.trim().isEmpty()){
            BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionTimeOut;
            return true;
        }
        String[] restOfTags = expectedResponse.split("~");
        for (String tag : restOfTags) {
            if (response.contains(tag)) {
                response = response.split(tag)[1]; //client expects tag+resp at offset-0

                String responseCodeHex = tag.substring(2);
                setCmdResponseCode(HexUtils.getInstance().hexToString(responseCodeHex));
                LOG.debug("responseCode :: " + responseCodeHex);

            }
        }

        // The code is compared with the hex form of "ERR"; any other value is logged as the
        // battery percentage. Neither branch changes the result.
        if (getCmdResponseCode().contains(HexUtils.getInstance().stringToHex("ERR"))) {
            LOG.debug("responseCode :: Error in getting details");
        } else {
            LOG.debug("Battery Percentage :: " + getCmdResponseCode());
        }

        return retval;
    }
}
