/*
 * Sends a fixed, precomputed frame and sets no expected response; parseResponse always returns
 * false without reading the reply.
 */
package com.dorterio.E355.e335Communication.commands;

public class CmdACK extends Command {

    public CmdACK(String commandName) {
        super(commandName);
    }

    @Override
    public String getCommand(String... cmdParam) {
        expectedResponse = "";
        command.append("FF5A643230303031063AC7");
        return command.toString();
    }

    @Override
    public boolean parseResponse() {
        return false;
    }
}
