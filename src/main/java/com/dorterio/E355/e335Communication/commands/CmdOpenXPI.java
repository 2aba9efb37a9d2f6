/*
 * Sends FF5A6F followed by 32 with an MCRF4XX CRC-16 and expects FF5A6132 plus its CRC, matching
 * CmdCloseXPI's reply. parseResponse returns true with a timeout code for an empty reply and false
 * for anything else, without examining it.
 */
package com.dorterio.E355.e335Communication.commands;

import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.e335Communication.constants.BuildErrorResponse;
import com.dorterio.E355.e335Communication.crcUtills.CRCUtills;
import com.dorterio.E355.e335Communication.crcUtills.Crc16;

public class CmdOpenXPI extends Command {
    public CmdOpenXPI(String commandName) {
        super(commandName);
    }

    @Override
    public String getCommand(String... cmdParam) {
        expectedResponse = "FF5A6132";
        expectedResponse = expectedResponse + CRCUtills.getInstance().ComputeCrc(expectedResponse, Crc16.Crc16Mcrf4Xx);
        command.append("FF5A6F");
        command.append("32");
        // The CRC must be appended last because it is computed over the builder's current
        // contents.
        command.append(CRCUtills.getInstance().ComputeCrc(command.toString(), Crc16.Crc16Mcrf4Xx));
        return command.toString();
    }

    @Override
    public boolean parseResponse() {
        if (response.trim().isEmpty()) {
            BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionTimeOut;
            return true;
        }
        return false;
    }
}
