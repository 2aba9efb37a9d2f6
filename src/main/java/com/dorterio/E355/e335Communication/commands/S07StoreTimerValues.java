/*
 * Sends the prompt, PIN-entry and account-balance timeouts from CmdConstant as one hex-encoded
 * string followed by its LRC, without the "02" prefix. No expected marker is set, and
 * parseResponse returns false without reading the reply.
 */
package com.dorterio.E355.e335Communication.commands;

import com.dorterio.E355.e335Communication.constants.CmdConstant;
import com.dorterio.E355.e335Communication.utills.CommandUtils;
import com.dorterio.E355.e335Communication.utills.HexUtils;

public class S07StoreTimerValues extends Command {
    public S07StoreTimerValues(String commandName) {
        super(commandName);
    }

    @Override
    public String getCommand(String... cmdParam) {
        expectedResponse = "";
        String requestFromE355 = "";

        String promptScreenTimeout = String.valueOf(CmdConstant.promptScrnTimeout);
        String pinEntryScreenTimeout = String.valueOf(CmdConstant.pinEntryScrnTimeout);
        String accountBalanceDisplayTimeout = String.valueOf(CmdConstant.accountBalanceDisplayTimeout);

        // The values are joined as decimal text with no separators. For example, 30, 60 and 5
        // become "30605", so field widths follow each value's digit count.
        String data = "" + promptScreenTimeout + "" + pinEntryScreenTimeout + "" + accountBalanceDisplayTimeout + "";
        String FrmtData = HexUtils.getInstance().stringToHex(data);
        String lrcData = CommandUtils.calculateLRC(FrmtData);
        FrmtData = "" + FrmtData + lrcData;
        requestFromE355 = CommandUtils.BuildE355ComRequest(FrmtData, "");
        command.append(requestFromE355);

        return command.toString();
    }

    @Override
    public boolean parseResponse() throws RuntimeException {
        return false;
    }
}
