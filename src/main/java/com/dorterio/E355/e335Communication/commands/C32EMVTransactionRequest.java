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
 * Runs the EMV transaction on the inserted card (application selection, card data, cardholder
 * verification). The C33 reply is the status followed by the card's tags as TLV; they go into
 * TransactionDetails, and an online PIN block (tag 9FA005) is taken out of them.
 */
public class C32EMVTransactionRequest extends Command {

    private final Logger LOG = LogManager.getLogger("C32EMVTransactionRequest");
    private final String logKey = "";

    public C32EMVTransactionRequest(String commandName) {
        super(commandName);
    }

    @Override
    public String getCommand(String... cmdParam) {
        expectedResponse = CmdExpectedResponse.C33.getHexValue();
        String hexData = HexUtils.getInstance().stringToHex("C32" + CmdConstant.mconstETX);
        String finalCommand = "02" + hexData + CommandUtils.calculateLRC(hexData);
        command.append(CommandUtils.BuildE355ComRequest(finalCommand, "2"));
        return command.toString();
    }

    @Override
    public boolean parseResponse() {
        try {
            if (response.trim().isEmpty()) {
                BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionTimeOut;
                return true;
            }
            response = response.substring(response.indexOf(expectedResponse) + expectedResponse.length());
            setCmdResponseCode(HexUtils.getInstance().hexToString(response.substring(0, 4)));
            LOG.info("C33 :: Parser :: " + getCmdResponseCode());
            if (getCmdResponseCode().equalsIgnoreCase("00")) {
                // the TLV data sits between the status and the trailing ETX, LRC and CRC
                String tlv = response.substring(4, response.length() - 8);
                CommandUtils.getTLVvalue(tlv);
                CommandUtils.checkforEMVPin(tlv);
            } else {
                cardEntryStatus = CardEntryStatus.CANCELLED;
            }
            BuildErrorResponse.responseCode = C36GetEMVTagsInfo.C36Response(getCmdResponseCode());
            return true;
        } catch (Exception e) {
            LOG.error(" Exception :: " + e.getMessage());
            throw new RuntimeException("Exception C32 parseResponse :: " + e.getMessage());
        }
    }
}
