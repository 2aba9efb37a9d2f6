/*
 * Base class for PinPad commands. A subclass's getCommand builds the outgoing frame in the
 * per-instance builder and sets expectedResponse, the caller stores the reply with setResponse,
 * and then parseResponse interprets it. The response code, card presence and card entry status are
 * static, so every command instance reads and overwrites the same values.
 */
package com.dorterio.E355.e335Communication.commands;

import com.dorterio.E355.e335Communication.constants.CardEntryStatus;

public abstract class Command {
    protected static String cmdResponseCode; // Command specific response code returned by the PinPad
    protected static boolean cardPresent; // Whether a card is present
    protected static CardEntryStatus cardEntryStatus = null; // Card entry status
    /**
     * Several subclasses join alternatives here with "~", and D01SetPinBypass splits on it; the
     * value stays empty until getCommand runs.
     */
    protected String expectedResponse = ""; // Expected Response Code by PinPad;
    protected String response = ""; // Actual Response Code by PinPad;
    private String commandName;
    /**
     * Each instance gets one builder; subclasses append to it in getCommand and return its
     * contents.
     */
    protected StringBuilder command;

    public Command(String commandName) {
        this.commandName = commandName;
        this.command = new StringBuilder();
    }

    public static String getCmdResponseCode() {
        return cmdResponseCode;
    }

    public static void setCmdResponseCode(String cmdResponseCode) {
        Command.cmdResponseCode = cmdResponseCode;
    }

    public static boolean isCardPresent() {
        return cardPresent;
    }

    public static void setCardPresent(boolean cardPresent) {
        Command.cardPresent = cardPresent;
    }

    public static CardEntryStatus getCardEntryStatus() {
        return cardEntryStatus;
    }

    public static void setCardEntryStatus(CardEntryStatus cardEntryStatus) {
        Command.cardEntryStatus = cardEntryStatus;
    }

    public String getExpectedResponse() {
        return expectedResponse;
    }

    public String getCommandName() {
        return commandName;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public abstract String getCommand(String... param) ;

    /**
     * Subclasses return true after an empty reply, which they record as CCT_TransactionTimeOut;
     * whether a non-empty reply gives true or false depends on the command.
     */
    public abstract boolean parseResponse() throws RuntimeException;

    @Override
    public String toString() {
        return "Command{" +
                "commandName='" + commandName + '\'' +
                '}';
    }
}
