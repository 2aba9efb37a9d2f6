/*
 * Sends FF5A6F followed by 34 with an MCRF4XX CRC-16 and records whether the PinPad acknowledged
 * it. parseResponse treats an empty reply as a timeout and returns true; otherwise it sets the
 * shared response code to "Succuss" when FF5A6134 appears and to "NAK" when it does not, returning
 * false either way.
 */
package com.dorterio.E355.e335Communication.commands;

import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.e335Communication.constants.BuildErrorResponse;
import com.dorterio.E355.e335Communication.crcUtills.CRCUtills;
import com.dorterio.E355.e335Communication.crcUtills.Crc16;

public class CmdZontalkOpen extends Command {

    public CmdZontalkOpen(String commandName) {
        super(commandName);
    }

    @Override
    public String getCommand(String... cmdParam) {
        expectedResponse = "FF5A6134";
        expectedResponse = expectedResponse + CRCUtills.getInstance().ComputeCrc(expectedResponse, Crc16.Crc16Mcrf4Xx);
        // The "~" joins two acceptable replies, and the other Zontalk commands list the same
        // second reply.
        expectedResponse = expectedResponse + "~FF5A6E34374DC2";
        command.append("FF5A6F");
        command.append("34");
        command.append(CRCUtills.getInstance().ComputeCrc(command.toString(), Crc16.Crc16Mcrf4Xx));
        return command.toString();
    }

    @Override
    public boolean parseResponse() {
        if (response.trim().isEmpty()) {
            BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionTimeOut;
            return true;
        }
        // Only the four-byte prefix is matched, so the CRC in the expected reply is not checked
        // here.
        if(response.contains("FF5A6134")) {
            setCmdResponseCode("Succuss");
        } else {
            setCmdResponseCode("NAK");
        }
        return false;
    }
}
