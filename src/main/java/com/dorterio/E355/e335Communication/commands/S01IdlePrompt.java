/*
 * Appends a request that CommandUtils.BuildE355ComRequest builds from an empty payload and an
 * empty second argument, and sets no expected marker. parseResponse ignores the reply and returns
 * false.
 */
package com.dorterio.E355.e335Communication.commands;

import com.dorterio.E355.e335Communication.utills.CommandUtils;

public class S01IdlePrompt extends Command {
    public S01IdlePrompt(String commandName) {
        super(commandName);
    }

    @Override
    public String getCommand(String... cmdParam) {
        expectedResponse = "";
        String requestFromE355 = "";
        requestFromE355 = CommandUtils.BuildE355ComRequest("", "");
        command.append(requestFromE355);
        return command.toString();
    }

    @Override
    public boolean parseResponse() {
        return false;
    }
}
