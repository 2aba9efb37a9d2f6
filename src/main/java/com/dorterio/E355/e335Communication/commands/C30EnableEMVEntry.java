/*
 * Builds the C30 card-entry prompt and parses its C31 reply into a card entry status. getCommand
 * must run first: it sets expectedResponse, which parseResponse uses to find where the reply
 * starts. Both methods work on fields inherited from Command. The parser also writes tracks or TLV
 * tags into the shared TransactionDetails and sets the global BuildErrorResponse code.
 */
package com.dorterio.E355.e335Communication.commands;

import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.e335Communication.bo.TransactionDetails;
import com.dorterio.E355.e335Communication.constants.BuildErrorResponse;
import com.dorterio.E355.e335Communication.constants.CardEntryStatus;
import com.dorterio.E355.e335Communication.constants.CmdConstant;
import com.dorterio.E355.e335Communication.constants.CmdExpectedResponse;
import com.dorterio.E355.e335Communication.utills.CommandUtils;
import com.dorterio.E355.e335Communication.utills.HexUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Prompts for a card (insert, swipe or tap) with the amount shown. Params: amount, processor
 * fallback flag ("1"/"0"). The C31 reply gives the status; the entry kind lands in the shared card
 * entry status: "00" chip (data "C") or contactless (data "T" + TLV), "21" swipe (data: tracks 1,
 * 2 and 3), "22" chip error, "23" card removed, "08" cancelled, "25" card not supported.
 */
public class C30EnableEMVEntry extends Command {

    private final Logger LOG = LogManager.getLogger("C30EnableEMVEntry");
    private final String logKey = "";

    public C30EnableEMVEntry(String commandName) {
        super(commandName);
    }

    @Override
    public String getCommand(String... cmdParam) {
        // The reply marker is kept so parseResponse can cut the reply after it.
        expectedResponse = CmdExpectedResponse.C31.getHexValue();

        // At least two params are required; fewer throws ArrayIndexOutOfBoundsException.
        String amount = cmdParam[0];
        String processorFallback = cmdParam[1];
        // Message text: "C30", amount, FS, fallback flag, FS, CTLS setting, FS, swipe screen
        // timeout, ETX. It is hex-encoded before framing.
        String hexData = HexUtils.getInstance().stringToHex("C30" + amount + CmdConstant.mconstFS + processorFallback
                + CmdConstant.mconstFS + CmdConstant.CTLS + CmdConstant.mconstFS + CmdConstant.swipScrnTimeout + CmdConstant.mconstETX);
        // STX "02" is prepended after the LRC is computed over the hex data, so the STX is not
        // part of the LRC.
        String finalCommand = "02" + hexData + CommandUtils.calculateLRC(hexData);

        command.append(CommandUtils.BuildE355ComRequest(finalCommand, "2"));
        return command.toString();
    }

    @Override
    public boolean parseResponse() {
        try {
            // An empty reply is treated as the prompt timing out: status NONE with the
            // swipe-screen timeout code, still returning true.
            if (response.trim().isEmpty()) {
                BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionTimeoutScrnSwipe;
                setEntryStatus(CardEntryStatus.NONE);
                return true;
            }
            response = response.substring(response.indexOf(expectedResponse) + expectedResponse.length());
            // The first 4 hex characters after the marker are the two-character status, e.g.
            // "3030" decodes to "00".
            setCmdResponseCode(HexUtils.getInstance().hexToString(response.substring(0, 4)));
            String[] fields = CommandUtils.getResponseFields(response.substring(4));
            LOG.info("C31 :: Parser :: " + getCmdResponseCode());

            switch (getCmdResponseCode()) {
                case "00":
                    // A first field starting with "T" marks a tap; any other first field under
                    // "00" is chip.
                    if (fields[0].startsWith("T")) {
                        // contactless: the card data came back with the tap
                        String tlv = response.substring(4 + 2 * (fields[0].length() + 1), response.length() - 8);
                        CommandUtils.getTLVvalue(tlv);
                        setEntryStatus(CardEntryStatus.CTLSEMV);
                    } else {
                        setEntryStatus(CardEntryStatus.EMV);
                    }
                    break;
                case "21":
                    // Track n is field n because field 0 comes first. Missing tracks are stored as
                    // "", so a card with only track 2 still succeeds.
                    TransactionDetails.getInstance().setTrack1(fields.length > 1 ? fields[1] : "");
                    TransactionDetails.getInstance().setTrack2(fields.length > 2 ? fields[2] : "");
                    TransactionDetails.getInstance().setTrack3(fields.length > 3 ? fields[3] : "");
                    // The same entry mode drives track parsing and is stored as the entry data
                    // source.
                    int entryMode = CommandUtils.getEntryMode();
                    CommandUtils.parseCardTrackData(entryMode);
                    TransactionDetails.getInstance().setEntryDataSource(entryMode);
                    setEntryStatus(CardEntryStatus.SWIPE);
                    break;
                case "22":
                    setEntryStatus(CardEntryStatus.CHIPERROR);
                    break;
                case "23":
                    setEntryStatus(CardEntryStatus.CARD_REMOVED);
                    break;
                case "08":
                    setEntryStatus(CardEntryStatus.CANCELLED);
                    break;
                case "25":
                    setEntryStatus(CardEntryStatus.INVALID);
                    break;
                // Any unlisted code leaves the status NONE.
                default:
                    setEntryStatus(CardEntryStatus.NONE);
            }
            // A swipe is reported as Successful directly; every other code, "00" included, is
            // mapped through C36Response.
            BuildErrorResponse.responseCode = getCmdResponseCode().equals("21") ? ResponseCodes.Successful
                    : C36GetEMVTagsInfo.C36Response(getCmdResponseCode());
            LOG.info("Card Entry Status :: " + getCardEntryStatus());
            return true;
        } catch (Exception e) {
            // Any exception is logged and rethrown as a RuntimeException carrying its message, so
            // this method never returns false.
            LOG.error(" Exception :: " + e.getMessage());
            throw new RuntimeException("Exception C30 parseResponse :: " + e.getMessage());
        }
    }

    /**
     * Every branch goes through here, so the command's status and the TransactionDetails status
     * stay in step.
     */
    private void setEntryStatus(CardEntryStatus status) {
        setCardEntryStatus(status);
        TransactionDetails.getInstance().setCardEntryStatus(status);
    }
}
