/*
 * Turns a CommandName constant into a fresh Command object for that command, so callers can pick a
 * command by enum value instead of naming its class. Each call of getCommand builds a new instance
 * and passes a text label to its constructor. Nothing is cached or shared between calls. Most
 * labels equal the constant's name, with the few exceptions noted below. A constant with no case
 * here still yields a usable object, a CmdACK, after a message is printed to standard output.
 */
package com.dorterio.E355.e335Communication.factory;

import com.dorterio.E355.e335Communication.commands.C30EnableEMVEntry;
import com.dorterio.E355.e335Communication.commands.C32EMVTransactionRequest;
import com.dorterio.E355.e335Communication.commands.C34CompleteOnlineEMVTrans;
import com.dorterio.E355.e335Communication.commands.C36GetEMVTagsInfo;
import com.dorterio.E355.e335Communication.commands.CmdACK;
import com.dorterio.E355.e335Communication.commands.CmdCloseControl;
import com.dorterio.E355.e335Communication.commands.CmdCloseXPI;
import com.dorterio.E355.e335Communication.commands.CmdOpenControl;
import com.dorterio.E355.e335Communication.commands.CmdOpenXPI;
import com.dorterio.E355.e335Communication.commands.CmdZontalkACK;
import com.dorterio.E355.e335Communication.commands.CmdZontalkENQ;
import com.dorterio.E355.e335Communication.commands.CmdZontalkFileData;
import com.dorterio.E355.e335Communication.commands.CmdZontalkFileEnd;
import com.dorterio.E355.e335Communication.commands.CmdZontalkFileHeader;
import com.dorterio.E355.e335Communication.commands.CmdZontalkOpen;
import com.dorterio.E355.e335Communication.commands.CmdZontalkSendParamData;
import com.dorterio.E355.e335Communication.commands.Command;
import com.dorterio.E355.e335Communication.commands.D01SetPinBypass;
import com.dorterio.E355.e335Communication.commands.D30CTLSEnablePrompt;
import com.dorterio.E355.e335Communication.commands.E06GetEncryptedData;
import com.dorterio.E355.e335Communication.commands.EMVConfiguration.D11_CreateCAPKFile;
import com.dorterio.E355.e335Communication.commands.EMVConfiguration.D12_ClearCAPKFiles;
import com.dorterio.E355.e335Communication.commands.EMVConfiguration.D13_UpdateAIDinEST;
import com.dorterio.E355.e335Communication.commands.EMVConfiguration.D14_UpdateMVT;
import com.dorterio.E355.e335Communication.commands.EMVConfiguration.D15_UpdateEST;
import com.dorterio.E355.e335Communication.commands.EMVConfiguration.D16_CreateEMVTables;
import com.dorterio.E355.e335Communication.commands.EMVConfiguration.D17_UpdateEEST;
import com.dorterio.E355.e335Communication.commands.EMVConfiguration.D18_InitCTLSReaderAndEMVKernel;
import com.dorterio.E355.e335Communication.commands.EMVConfiguration.D19_UpdateEMVT;
import com.dorterio.E355.e335Communication.commands.EMVConfiguration.D21_UpdateMCAT;
import com.dorterio.E355.e335Communication.commands.EMVConfiguration.D22_UpdateMCCT;
import com.dorterio.E355.e335Communication.commands.EMVConfiguration.D23_UpdateMCRT;
import com.dorterio.E355.e335Communication.commands.EMVConfiguration.D25_OptionalFlags;
import com.dorterio.E355.e335Communication.commands.G08PercentBatteryRemaining;
import com.dorterio.E355.e335Communication.commands.I02CardRemoveRequest;
import com.dorterio.E355.e335Communication.commands.I05CardPresentRequest;
import com.dorterio.E355.e335Communication.commands.S00FallbackOff;
import com.dorterio.E355.e335Communication.commands.S00FallbackOn;
import com.dorterio.E355.e335Communication.commands.S01IdlePrompt;
import com.dorterio.E355.e335Communication.commands.S07StoreTimerValues;
import com.dorterio.E355.e335Communication.commands.S11DisplayMessage;
import com.dorterio.E355.e335Communication.commands.S12CVVPromptEntry;
import com.dorterio.E355.e335Communication.commands.S12ExpDatePromptEntry;
import com.dorterio.E355.e335Communication.commands.S13DisplayMenu;
import com.dorterio.E355.e335Communication.commands.S16ManualEntry;
import com.dorterio.E355.e335Communication.commands.S17PromptMessage;
import com.dorterio.E355.e335Communication.commands.S95RequestSerial;
import com.dorterio.E355.e335Communication.commands.Test11;
import com.dorterio.E355.e335Communication.commands.XPI01DownloadRequest;
import com.dorterio.E355.e335Communication.commands.Z62AcceptPin;
import com.dorterio.E355.e335Communication.constants.CommandName;

/**
 * Holds no fields and is used only through its static method, so it needs no instance and keeps no
 * state between calls.
 */
public class CommandFactory {
    /**
     * Selects by a switch on the enum, so a null commandName throws NullPointerException before
     * any case is tried. Each case returns a new object labelled with the string shown in that
     * case; for example, C36 gives a C36GetEMVTagsInfo labelled "C36".
     */
    public static Command getCommand(CommandName commandName) {
        switch (commandName) {
            case OpenXPI:
                return new CmdOpenXPI("OpenXPI");
            // This is the only case whose label is a description rather than the constant's name:
            // Test11 is labelled "Connection Test".
            case Test11:
                return new Test11("Connection Test");
            case XPI01CMD:
                return new XPI01DownloadRequest("XPI01CMD");
            case CloseXPI:
                return new CmdCloseXPI("CloseXPI");
            case OpenControl:
                return new CmdOpenControl("OpenControl");
            case CloseControl:
                return new CmdCloseControl("CloseControl");
            case ZontalkOpen:
                return new CmdZontalkOpen("ZontalkOpen");
            case ZontalkENQ:
                return new CmdZontalkENQ("ZontalkENQ");
            case ZontalkFileHeader:
                return new CmdZontalkFileHeader("ZontalkFileHeader");
            case ZontalkFileEnd:
                return new CmdZontalkFileEnd("ZontalkFileEnd");
            case ZontalkSendParamData:
                return new CmdZontalkSendParamData("ZontalkSendParamData");
            case ZontalkSendFileData:
                return new CmdZontalkFileData("ZontalkSendFileData");
            // ACK and ZontalkACK are separate constants that build separate classes, CmdACK and
            // CmdZontalkACK, with their own labels.
            case ACK:
                return new CmdACK("ACK");
            case ZontalkACK:
                return new CmdZontalkACK("ZontalkACK");
            // The two fallback constants are spelled differently: S00FallBackOn has a capital B
            // and S00FallbackOff does not. The Off object is still labelled "S00FallBackOff" with
            // a capital B, so code that matches on the label must use the label text, not the
            // constant name.
            case S00FallBackOn:
                return new S00FallbackOn("S00FallBackOn");
            case S00FallbackOff:
                return new S00FallbackOff("S00FallBackOff");
            case C30:
                return new C30EnableEMVEntry("C30");
            case C32:
                return new C32EMVTransactionRequest("C32");
            case C34:
                return new C34CompleteOnlineEMVTrans("C34");
            case C36:
                return new C36GetEMVTagsInfo("C36");
            case S95:
                return new S95RequestSerial("S95");
            case E06:
                return new E06GetEncryptedData("E06");
            case I02:
                return new I02CardRemoveRequest("I02");
            case S01:
                return new S01IdlePrompt("S01");
            case S11:
                return new S11DisplayMessage("S11");
            // S12CVV and S12EXP share the S12 prefix but build different classes,
            // S12CVVPromptEntry and S12ExpDatePromptEntry. Each is labelled with its full constant
            // name, suffix included.
            case S12CVV:
                return new S12CVVPromptEntry("S12CVV");
            case S12EXP:
                return new S12ExpDatePromptEntry("S12EXP");
            case S13:
                return new S13DisplayMenu("S13");
            case S17:
                return new S17PromptMessage("S17");
            case S16:
                return new S16ManualEntry("S16");
            case I05:
                return new I05CardPresentRequest("I05");
            case S07:
                return new S07StoreTimerValues("S07");
            case D01:
                return new D01SetPinBypass("D01");
            case D30:
                return new D30CTLSEnablePrompt("D30");
            case Z62:
                return new Z62AcceptPin("Z62");
            // The D-numbered configuration commands all come from the EMVConfiguration subpackage.
            // Each is labelled with its bare constant name, so D18 gives a
            // D18_InitCTLSReaderAndEMVKernel labelled "D18".
            case D11:
                return new D11_CreateCAPKFile("D11");
            case D12:
                return new D12_ClearCAPKFiles("D12");
            case D13:
                return new D13_UpdateAIDinEST("D13");
            case D14:
                return new D14_UpdateMVT("D14");
            case D15:
                return new D15_UpdateEST("D15");
            case D16:
                return new D16_CreateEMVTables("D16");
            case D17:
                return new D17_UpdateEEST("D17");
            case D18:
                return new D18_InitCTLSReaderAndEMVKernel("D18");
            case D19:
                return new D19_UpdateEMVT("D19");
            case D21:
                return new D21_UpdateMCAT("D21");
            case D22:
                return new D22_UpdateMCCT("D22");
            case D23:
                return new D23_UpdateMCRT("D23");
            case D25:
                return new D25_OptionalFlags("D25");
            case G08:
                return new G08PercentBatteryRemaining("G08");

            // Every constant without a case above ends up here. The message goes only to standard
            // output, and the caller gets a CmdACK labelled "ACK", exactly as from the ACK case.
            // The returned object alone therefore cannot show that the requested command had no
            // mapping.
            default:
                System.out.println("Command Not added to Factory Yet...!!!");
                return new CmdACK("ACK");
        }
    }
}
