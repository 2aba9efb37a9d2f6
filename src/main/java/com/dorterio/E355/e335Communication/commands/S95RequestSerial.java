/*
 * Reads the terminal's identity and version fields and passes its serial on to the rest of the
 * program. getCommand sends the bare request with no parameters and sets the reply marker from
 * CmdExpectedResponse. On status "00", parseResponse copies the data fields by position into the
 * shared E355DetailsBo, then builds a device info that holds the serial with its hyphens removed.
 * Other statuses are only logged, and BuildErrorResponse changes only for an empty reply.
 */
package com.dorterio.E355.e335Communication.commands;

import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.e335Communication.bo.E355DetailsBo;
import com.dorterio.E355.e335Communication.constants.BuildErrorResponse;
import com.dorterio.E355.e335Communication.constants.CmdConstant;
import com.dorterio.E355.e335Communication.constants.CmdExpectedResponse;
import com.dorterio.E355.e335Communication.utills.CommandUtils;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.E355.e335Communication.utills.HexUtils;
import com.dorterio.aesdk.managers.bo.DorterioDeviceInfo;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reads the terminal's identity block into E355DetailsBo. The reply data fields are, in order:
 * terminal name, XPI package version, core library version, EMV kernel version, unformatted
 * serial, OS version, contactless version, formatted serial.
 */
public class S95RequestSerial extends Command {
    private final Logger LOG = LogManager.getLogger("S95RequestSerial");
    private final String logKey = "";

    public S95RequestSerial(String commandName) {
        super(commandName);
    }

    @Override
    public String getCommand(String... cmdParam) {
        expectedResponse = CmdExpectedResponse.S95.getHexValue();
        String hexData = HexUtils.getInstance().stringToHex("S95" + CmdConstant.mconstETX);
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
            // A status other than "00" still returns true, so a caller must read the command
            // response code to know that the details were not filled.
            if (getCmdResponseCode().equalsIgnoreCase("00")) {
                String[] fields = CommandUtils.getResponseFields(response.substring(4));
                E355DetailsBo details = E355DetailsBo.getInstance();
                // Fields are taken by position, so a reply that reorders or skips a field shifts
                // every later value; missing trailing fields become empty strings instead of
                // throwing.
                details.setTerminal_Name(field(fields, 0));
                details.setCXPI_Package_Version(field(fields, 1));
                details.setCore_Library_Version(field(fields, 2));
                details.setEMV_Kernel_Version(field(fields, 3));
                details.setUnformatted_Serial(field(fields, 4));
                details.setOS_Version(field(fields, 5));
                details.setCTLS_Version(field(fields, 6));
                details.setFormatted_Serial(field(fields, 7));
                // the registration request builder takes the terminal's serial from the device info
                DorterioDeviceInfo deviceInfo = new DorterioDeviceInfo();
                // Hyphens are stripped, so "123-456-789" gives "123456789"; an absent formatted
                // serial gives an empty serial.
                deviceInfo.setDeviceSerialNumber(details.getFormatted_Serial().replace("-", ""));
                // The device info passed on is a new object with only the serial set.
                AndroidUtils.setDorterioDeviceInfo(deviceInfo);
                LOG.info("Terminal :: " + details.getTerminal_Name() + " Serial :: " + details.getFormatted_Serial());
            } else {
                LOG.info("S95 Not Success : Code : " + getCmdResponseCode());
            }
            return true;
        } catch (Exception ex) {
            LOG.error(" Exception :: " + ex.getMessage());
            throw new RuntimeException("Exception S95 parseResponse :: " + ex.getMessage());
        }
    }

    /**
     * Guards against short replies: field(fields, 7) on a five-field reply returns "".
     */
    private static String field(String[] fields, int index) {
        return index < fields.length ? fields[index] : "";
    }
}
