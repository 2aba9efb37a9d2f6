/*
 * Builds the C34 completion request and reads its reply, which uses the same C34 marker.
 * getCommand must run first because it sets the marker parseResponse searches for. On status "00"
 * the returned TLV goes to CommandUtils. Any other status marks the command cancelled, and the
 * global response code is set either way.
 */
package com.dorterio.E355.e335Communication.commands;

import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.e335Communication.constants.BuildErrorResponse;
import com.dorterio.E355.e335Communication.constants.CardEntryStatus;
import com.dorterio.E355.e335Communication.constants.CmdConstant;
import com.dorterio.E355.e335Communication.constants.CmdExpectedResponse;
import com.dorterio.E355.e335Communication.utills.CommandUtils;
import com.dorterio.E355.e335Communication.utills.HexUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Completes the EMV transaction on the card (second generate AC). The reply is the status followed
 * by the tags the card gave at completion as TLV; tags already stored keep their values.
 */
public class C34CompleteOnlineEMVTrans extends Command {

    private final Logger LOG = LogManager.getLogger("C34CompleteOnlineEMVTrans");
    private final String logKey = "";

    public C34CompleteOnlineEMVTrans(String commandName) {
        super(commandName);
    }

    @Override
    public String getCommand(String... cmdParam) {
        expectedResponse = CmdExpectedResponse.C34.getHexValue();
        String hexData = HexUtils.getInstance().stringToHex("C34" + CmdConstant.mconstETX);
        String finalCommand = "02" + hexData + CommandUtils.calculateLRC(hexData);
        command.append(CommandUtils.BuildE355ComRequest(finalCommand, "2"));
        return command.toString();
    }

    @Override
    public boolean parseResponse() {
        try {
            // An empty reply gives the timeout code, leaves the entry status unchanged and still
            // returns true.
            if (response.trim().isEmpty()) {
                BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionTimeOut;
                return true;
            }
            response = response.substring(response.indexOf(expectedResponse) + expectedResponse.length());
            setCmdResponseCode(HexUtils.getInstance().hexToString(response.substring(0, 4)));
            LOG.info("C34 :: Parser :: " + getCmdResponseCode());
            if (getCmdResponseCode().equalsIgnoreCase("00")) {
                // The TLV lies after the 4 hex status characters and before the last 8 hex
                // characters.
                CommandUtils.getTLVvalue(response.substring(4, response.length() - 8));
            } else {
                // Only this command's own status is set; the TransactionDetails entry status is
                // not touched here.
                cardEntryStatus = CardEntryStatus.CANCELLED;
            }
            // Mapped from the status even on success, so "00" also passes through C36Response.
            BuildErrorResponse.responseCode = C36GetEMVTagsInfo.C36Response(getCmdResponseCode());
            return true;
        } catch (Exception e) {
            // Failures are logged and rethrown as RuntimeException, never returned as false.
            LOG.error(" Exception :: " + e.getMessage());
            throw new RuntimeException("Exception C34 parseResponse :: " + e.getMessage());
        }
    }
}
