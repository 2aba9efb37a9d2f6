/*
 * Builds the request that asks the PinPad for a fixed list of EMV tag values, and parses the
 * reply. getCommand wraps the tag list in an E1 template with a byte length, then adds a
 * four-digit overall length, the hex-encoded command code, framing bytes and an LRC. parseResponse
 * reads a two-character status, passes successful data to CommandUtils.getTLVvalue, and publishes
 * the result through the static BuildErrorResponse.responseCode.
 */
package com.dorterio.E355.e335Communication.commands;

import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.e335Communication.constants.BuildErrorResponse;
import com.dorterio.E355.e335Communication.constants.CardEntryStatus;
import com.dorterio.E355.e335Communication.constants.CmdExpectedResponse;
import com.dorterio.E355.e335Communication.utills.CommandUtils;
import com.dorterio.E355.e335Communication.utills.HexUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class C36GetEMVTagsInfo extends Command {

    private final Logger LOG = LogManager.getLogger("C36GetEMVTagsInfo");
    private final String logKey = "";

    public C36GetEMVTagsInfo(String commandName) {
        super(commandName);
    }

    @Override
    public String getCommand(String... cmdParam) {
        // parseResponse searches the reply for this value, so getCommand must run before
        // parseResponse.
        expectedResponse = CmdExpectedResponse.C36.getHexValue();
        StringBuilder tags = new StringBuilder();
        tags.append("4F50575A5F205F245F255F285F2A5F2D5F305F345F5682848E959A9B9C9F029F039F069F079F089F099F0D9F0E9F0F9F109F129F159F1A9F1C9F1E9F219F269F279F339F349F359F369F379F399F409F419F499F4A9F4C9F53DF78DF799F66");
        // The length counts bytes, and each byte is two hex characters, so a 100-character tag
        // list would give 50.
        String buffer = "E1" + CommandUtils.toHexpad2(tags.length() / 2) + tags;
        // The four-digit byte count covers the E1 tag, its length and the tags.
        String buff = CommandUtils.toHexpad4(buffer.length() / 2) + buffer;
        String cmd = HexUtils.getInstance().stringToHex("C36") + buff + "03";
        // The LRC is computed before 02 is put in front, so it covers the code, the data and the
        // trailing 03 but not the leading 02.
        cmd = "02" + cmd + CommandUtils.calculateLRC(cmd);
        cmd = CommandUtils.BuildE355ComRequest(cmd, "2");
        command.append(cmd);
        return command.toString();
    }

    @Override
    public String toString() {
        return "CommandName ::" + getCommandName();
    }

    @Override
    public boolean parseResponse() {
        try {
            if (response.trim().isEmpty()) {
                BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionTimeOut;
                return true;
            }
            // Only the text after the first occurrence of the expected marker is kept.
            response = response.substring(response.indexOf(expectedResponse) + expectedResponse.length());
            // The first four hex characters are two ASCII digits, so 3030 becomes "00" and 3036
            // becomes "06".
            setCmdResponseCode(HexUtils.getInstance().hexToString(response.substring(0, 4)));
            if (getCmdResponseCode().equalsIgnoreCase("00")) {
                CommandUtils.getTLVvalue(response);
            } else {
                // cardEntryStatus is static, so every Command sees this CANCELLED value until
                // something sets it again.
                cardEntryStatus = CardEntryStatus.CANCELLED;
            }
            // Every parsed status is mapped here, success included; for example "06" gives
            // CCT_TransactionTimeOut.
            BuildErrorResponse.responseCode = C36Response(getCmdResponseCode());
            LOG.info("Response Code :: " + BuildErrorResponse.responseCode.getResponseCode() + " : " + BuildErrorResponse.responseCode.getResponseText());
            return true;
        } catch (Exception e) {
            LOG.error(" Exception :: " + e.getMessage());
            throw new RuntimeException("Exception C36 parseResponse :: " + e.getMessage());
        }
    }

    /**
     * Statuses not listed here map to UnknownError. The other EMV commands (C30, C32, C34) share
     * these codes.
     */
    static ResponseCodes C36Response(String responseCode) {
        // Matching is by exact string, so "6" without its leading zero falls to UnknownError.
        return switch (responseCode) {
            case "00" -> ResponseCodes.Successful;
            case "01" -> ResponseCodes.CCT_InvalidCommandCode;
            case "02" -> ResponseCodes.CCT_InvalidDataFormat;
            case "03" -> ResponseCodes.CCT_ResponseHasMorePacks;
            case "04" -> ResponseCodes.CCT_PreviousStepMissing;
            case "05" -> ResponseCodes.CCT_InvalidConfiguration;
            case "06" -> ResponseCodes.CCT_TransactionTimeOut;
            case "07" -> ResponseCodes.CCT_TimerError;
            case "08" -> ResponseCodes.CCT_OperationCancelled;
            case "09" -> ResponseCodes.CCT_EmvCommunicationError;
            case "10" -> ResponseCodes.CCT_EmvFailure;
            case "21" -> ResponseCodes.CCT_CardWasSwiped;
            case "22" -> ResponseCodes.CCT_ChipError;
            case "23" -> ResponseCodes.CCT_CardRemovedEMVCard;
            case "24" -> ResponseCodes.CCT_CardBlocked;
            case "25" -> ResponseCodes.CCT_CardNotSupported;
            case "26" -> ResponseCodes.CCT_CardSwipedDuringFallback;
            case "42" -> ResponseCodes.CCT_CandidateListEmpty;
            case "90" -> ResponseCodes.Vx700_external_reader_not_available;
            default -> ResponseCodes.UnknownError;
        };
    }
}
