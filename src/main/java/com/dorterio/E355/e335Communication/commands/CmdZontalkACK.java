/*
 * Returns a fixed, precomputed frame and sets no expected response; parseResponse always returns
 * false. The Zontalk file commands expect this same frame back.
 */
package com.dorterio.E355.e335Communication.commands;

public class CmdZontalkACK extends Command {
    public CmdZontalkACK(String commandName) {
        super(commandName);
    }

    @Override
    public String getCommand(String... cmdParam) {
        expectedResponse = "";
        command.append("FF5A64343030303106223D");
        return command.toString();
    }

    @Override
    public boolean parseResponse() {
        return false;
    }
}
