/*
 * Prompts for CVV entry and stores the entered value in TransactionDetails. getCommand frames the
 * single character "0" as "02" + hex + LRC, sends it with "2", and resets expectedResponse.
 * parseResponse matches "~"-separated tags from expectedResponse against the reply to set the
 * response code. On "00" it extracts the CVV; on "01", "02" or "03" it sets a shared error code
 * and throws. The shared state is BuildErrorResponse.responseCode, the inherited response code and
 * TransactionDetails.
 */
package com.dorterio.E355.e335Communication.commands;

import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.e335Communication.bo.TransactionDetails;
import com.dorterio.E355.e335Communication.constants.BuildErrorResponse;
import com.dorterio.E355.e335Communication.utills.CommandUtils;
import com.dorterio.E355.e335Communication.utills.HexUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class S12CVVPromptEntry extends Command {
    private final Logger LOG = LogManager.getLogger("S12CVVPromptEntry");
    private final String logKey = "";

    public S12CVVPromptEntry(String commandName) {
        super(commandName);
    }

    @Override
    public String getCommand(String... cmdParam) {

        String requestFromE355 = "";
        expectedResponse = "";

        StringBuilder sbData = new StringBuilder();
        sbData.append("");
        // The payload is the one character "0", hex "30".
        sbData.append("0");
        sbData.append("");

        String Data = sbData.toString();
        String FrmtData = HexUtils.getInstance().stringToHex(Data);
        String lrcData = CommandUtils.calculateLRC(FrmtData);
        FrmtData = "02" + FrmtData + lrcData;

        requestFromE355 = CommandUtils.BuildE355ComRequest(FrmtData, "2");
        command.append(requestFromE355);

        return command.toString();
    }

    @Override
    public boolean parseResponse() {
        boolean isScanCardStarted = true;
        try {
            // A blank reply records a timeout and returns true without storing a CVV.
            if(response.trim().isEmpty()){
                BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionTimeOut;
                return isScanCardStarted;
            }

            // For each tag found, response keeps the text after the tag's first occurrence. The
            // code comes from the tag's characters after the first two, decoded from hex. A later
            // matching tag overwrites an earlier one.
            String[] restOfTags = expectedResponse.split("~");
            for (String tag : restOfTags) {
                if (response.contains(tag)) {
                    response = response.split(tag)[1]; //client expects tag+resp at offset-0

                    String responseCodeHex = tag.substring(2);
                    setCmdResponseCode(HexUtils.getInstance().hexToString(responseCodeHex));
                    LOG.debug("responseCode :: " + responseCodeHex);

                }
            }
            if(getCmdResponseCode().equalsIgnoreCase("00")){//success
                String cvvStr = "";
                //CVV Data Len - Optional
                String len6Bytes1stBytes = response.substring(6, 8);
                if(len6Bytes1stBytes.equalsIgnoreCase("03")){//3 Byte CVV Len
                    cvvStr = HexUtils.getInstance().hexToString(response.substring(0, 6));//3Byte len
                }else{
                    String len8Bytes1stBytes = response.substring(8, 10);
                    if(len8Bytes1stBytes.equalsIgnoreCase("03")){//4 Byte CVV Len
                        cvvStr = HexUtils.getInstance().hexToString(response.substring(0, 8));//4Byte len
                    }
                }

                TransactionDetails.getInstance().setCvv(cvvStr);
            }else{
                // Codes "01", "02" and "03" each set their own shared response code and then
                // throw. Any other non-"00" code falls through and returns true without storing a
                // CVV.
                if(getCmdResponseCode().equalsIgnoreCase("01")){
                    LOG.debug("Response Unsuccessful");
                    BuildErrorResponse.responseCode = ResponseCodes.Unsuccessful_error_S13_S16;
                    throw new RuntimeException("Unsuccessful");
                }else if(getCmdResponseCode().equalsIgnoreCase("02")){
                    LOG.debug("Response Timeout");
                    BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionTimeOut;
                    throw new RuntimeException("TimeOut");
                }else if(getCmdResponseCode().equalsIgnoreCase("03")){ //cancel key pressed
                    LOG.debug("Response Cancel Key Pressed");
                    BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionCancelled;
                    throw new RuntimeException("Cancel Key Pressed");
                }
            }

            // Every normal path returns true.
            isScanCardStarted = true;

        } catch (Exception ex) {
            LOG.error(" Exception :: " + ex.getMessage());
            throw new RuntimeException("Exception S12 parseResponse :: " + ex.getMessage());
        }
        return isScanCardStarted;
    }
}
