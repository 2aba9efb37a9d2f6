/*
 * Builds the frame FF5A63 followed by 35, appends its MCRF4XX CRC-16, and precomputes the expected
 * reply FF5A6135 with its own CRC. parseResponse only detects an empty reply, recording a timeout
 * and returning true; any other reply returns false without being examined.
 */
package com.dorterio.E355.e335Communication.commands;

import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.e335Communication.constants.BuildErrorResponse;
import com.dorterio.E355.e335Communication.crcUtills.CRCUtills;
import com.dorterio.E355.e335Communication.crcUtills.Crc16;

public class CmdCloseControl extends Command {
    public CmdCloseControl(String commandName) {
        super(commandName);
    }

    @Override
    public String getCommand(String... cmdParam) {
        expectedResponse = "FF5A6135";
        expectedResponse = expectedResponse + CRCUtills.getInstance().ComputeCrc(expectedResponse, Crc16.Crc16Mcrf4Xx);
        command.append("FF5A63");
        command.append("35");
        // The CRC covers everything appended so far, so it has to come after both appends.
        command.append(CRCUtills.getInstance().ComputeCrc(command.toString(), Crc16.Crc16Mcrf4Xx));
        return command.toString();
    }

    @Override
    public boolean parseResponse() {
        {
            if (response.trim().isEmpty()) {
                BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionTimeOut;
                return true;
            }
        }
        return false;
    }
}
