/*
 * Builds the D23 request frame from thirteen caller strings and decodes the two-character status
 * reply into the shared BuildErrorResponse.responseCode. getCommand records expectedResponse,
 * which parseResponse relies on to locate the status, so the request must be built before the
 * reply is parsed. The frame follows the same order as D22: hex command id, four-digit byte
 * length, data, 03 trailer and LRC, with 02 put in front.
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

public class D23_UpdateMCRT extends Command {

    private final String logKey;
    private final Logger LOG = LogManager.getLogger("D23_UpdateMCRT");

    public D23_UpdateMCRT(String logKey) {
        super(logKey);
        this.logKey = "";
    }

    @Override
    public String getCommand(String... cmdParam) {

        // cmdParam needs at least thirteen entries, or the reads below throw
        // ArrayIndexOutOfBoundsException.
        expectedResponse = CmdExpectedResponse.D23.getHexValue();
        String contactMertId = cmdParam[0];
        String contactTranRefAmount = cmdParam[1];
        String contactTransactionLimit = cmdParam[2];
        String countryCode = cmdParam[3];
        String mobileSupport = cmdParam[4];
        String contactTransactionFloorLimit = cmdParam[5];
        String contactTransactionCurrencyCode = cmdParam[6];
        String contactMerchantCategoryCode = cmdParam[7];
        String contactMerchantCountryCode = cmdParam[8];
        String charityMcc = cmdParam[9];
        String contactlessNoCvmRequired_Limit = cmdParam[10];
        String contactlessTranLimit = cmdParam[11];
        String kernelVersion = cmdParam[12];

        StringBuilder commandData = new StringBuilder();
        HexUtils hexUtils = HexUtils.getInstance();
        commandData.append(hexUtils.stringToHex("D23"));

        // Unlike D22, every field here is hex encoded and the merchant id is not padded. The four
        // amount fields lose their decimal points and are right padded with zeros to 24 hex digits
        // (12 bytes). For example, "12.50" becomes "1250", which is four bytes of hex followed by
        // sixteen zeros. The remaining fields get no padding, so their widths come straight from
        // the caller's strings.
        String header = hexUtils.stringToHex(contactMertId) +
                hexUtils.rightPadding(hexUtils.stringToHex(contactTranRefAmount.replace(".", "")), 12 * 2, "0") +
                hexUtils.rightPadding(hexUtils.stringToHex(contactTransactionLimit.replace(".", "")), 12 * 2, "0") +
                hexUtils.stringToHex(countryCode) +
                hexUtils.stringToHex(mobileSupport) +
                hexUtils.stringToHex(contactTransactionFloorLimit) +
                hexUtils.stringToHex(contactTransactionCurrencyCode) +
                hexUtils.stringToHex(contactMerchantCategoryCode) +
                hexUtils.stringToHex(contactMerchantCountryCode) +
                hexUtils.stringToHex(charityMcc) +
                hexUtils.rightPadding(hexUtils.stringToHex(contactlessNoCvmRequired_Limit.replace(".", "")), 12 * 2, "0") +
                hexUtils.rightPadding(hexUtils.stringToHex(contactlessTranLimit.replace(".", "")), 12 * 2, "0") +
                hexUtils.stringToHex(kernelVersion);

        // Byte count of the data at two hex digits per byte, left padded with zeros to four hex
        // digits.
        String dataLen = hexUtils.DecimaltoHex(header.length() / 2);
        String dataLenStr = hexUtils.leftPadding(dataLen, 2 * 2, "0");

        commandData = commandData.append(dataLenStr).append(header).append("03");

        // The check value is computed before 02 is inserted, so the prefix is not covered by it.
        String crcStr = CommandUtils.calculateLRC(commandData.toString());
        commandData.insert(0, "02");
        commandData.append(crcStr);

        String cmd = CommandUtils.BuildE355ComRequest(commandData.toString(), "2");
        command.append(cmd);

        return command.toString();
    }

    @Override
    public boolean parseResponse() {

        try {

            // A blank reply sets the timeout code and returns true. Every other path returns false
            // or throws.
            if (this.response.trim().isEmpty()) {
                BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionTimeoutScrnSwipe;
                return true;
            }

            // Cuts past the marker and decodes the next four hex digits into the two-character
            // status. If fewer remain, the exception is rethrown as a RuntimeException.
            this.response = this.response.substring(this.response.indexOf(expectedResponse) + expectedResponse.length());
            this.response = HexUtils.getInstance().hexToString(this.response.substring(0, 4));

            LOG.info("D23 :: Parser :: " + this.response);
            setCmdResponseCode(this.response);

            switch (this.response) {
                case "00":
                    BuildErrorResponse.responseCode = ResponseCodes.D_Success;
                    break;
                case "01":
                    BuildErrorResponse.responseCode = ResponseCodes.D_01;
                    break;
                case "02":
                    BuildErrorResponse.responseCode = ResponseCodes.D_02;
                    break;
                case "04":
                    BuildErrorResponse.responseCode = ResponseCodes.D_04;
                    break;
                case "05":
                    BuildErrorResponse.responseCode = ResponseCodes.D_05;
                    break;
                case "06":
                    BuildErrorResponse.responseCode = ResponseCodes.D_06;
                    break;
                case "07":
                    BuildErrorResponse.responseCode = ResponseCodes.D_07;
                    break;
                case "08":
                    BuildErrorResponse.responseCode = ResponseCodes.D_08;
                    break;
                case "09":
                    BuildErrorResponse.responseCode = ResponseCodes.D_09;
                    break;
                case "10":
                    BuildErrorResponse.responseCode = ResponseCodes.D_10;
                    break;
                // Unlisted statuses, such as 03, become UnknownError.
                default:
                    BuildErrorResponse.responseCode = ResponseCodes.UnknownError;
                    break;
            }

            return false;

        } catch (Exception e) {
            LOG.error(" Exception :: " + e.getMessage());
            throw new RuntimeException("Exception D23 parseResponse :: " + e.getMessage());
        }

    }


}
