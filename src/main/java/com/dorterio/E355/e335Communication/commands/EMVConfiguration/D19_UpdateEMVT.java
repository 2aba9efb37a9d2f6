/*
 * Builds the D19 request frame that carries one record of contactless limits, action codes and
 * terminal settings, and turns the reader's two-character status reply into a shared response
 * code. getCommand must run before parseResponse on the same instance, because it stores the reply
 * marker that parseResponse searches for. The frame is the encoded "D19", a four-digit hex byte
 * count, the encoded data fields and 03, then wrapped with a leading 02 and an LRC before
 * CommandUtils builds the request. parseResponse writes its result into the static
 * BuildErrorResponse.responseCode and also records the status through setCmdResponseCode.
 */
package com.dorterio.E355.e335Communication.commands.EMVConfiguration;

import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.e335Communication.commands.Command;
import com.dorterio.E355.e335Communication.constants.BuildErrorResponse;
import com.dorterio.E355.e335Communication.constants.CmdExpectedResponse;
import com.dorterio.E355.e335Communication.utills.CommandUtils;
import com.dorterio.E355.e335Communication.utills.HexUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class D19_UpdateEMVT extends Command {

  private final Logger LOG = LogManager.getLogger(D19_UpdateEMVT.class.getSimpleName());
  private final String logKey;

  public D19_UpdateEMVT(String cmd_name) {
    super(cmd_name);
    logKey = "";
  }

  @Override
  public String getCommand(String... cmdparam) {
    // Kept in the inherited field because parseResponse uses it to find where the status starts in
    // the reply.
    expectedResponse = CmdExpectedResponse.D19.getHexValue();
    // Parameters are read by position, fourteen in all; passing fewer throws
    // ArrayIndexOutOfBoundsException before anything is built.
    String Recno = cmdparam[0];
    String GroupName = cmdparam[1];
    String CTLSFloorLimit = cmdparam[2];
    String CTLSCVMLimit = cmdparam[3];
    String CTLSTRNLimit = cmdparam[4];
    String CTLSTACDefault = cmdparam[5];
    String CTLSTACDenial = cmdparam[6];
    String CTLSTACOnline = cmdparam[7];
    String VISATTQ = cmdparam[8];
    String MVTIndex = cmdparam[9];
    String TerminalCapabilities = cmdparam [10];
    String AdditionalTerminalCapabilities = cmdparam [11];
    String CTLSCountryCode = cmdparam [12];
    String CTLSCurrencyCode = cmdparam [13];


    StringBuilder Cmd = new StringBuilder();
    HexUtils hexObj = HexUtils.getInstance();
    Cmd.append(hexObj.stringToHex("D19"));

    StringBuilder Data = new StringBuilder();

    // The record number is left-padded with "0" to three characters before encoding, so "7" is
    // sent as "007".
    Data.append(hexObj.stringToHex(hexObj.leftPadding(Recno, 3, "0")));
    // Padding is applied after encoding here, so the group name is filled out to 40 hex digits (20
    // bytes) with trailing "0" digits, not "0" characters.
    Data.append(hexObj.rightPadding(hexObj.stringToHex(GroupName), 40, "0"));

    // The decimal point is dropped, so "10.00" is sent as the digits "1000"; the encoded amount is
    // then right-padded to 24 hex digits (12 bytes). A null amount throws at this replace call.
    String CTLSFloorLimitVal = hexObj.stringToHex(CTLSFloorLimit.replace(".", ""));
    CTLSFloorLimitVal = hexObj.rightPadding(CTLSFloorLimitVal, 24, "0");
    Data.append(CTLSFloorLimitVal);

    String CTLSCVMLimitVal = hexObj.stringToHex(CTLSCVMLimit.replace(".", ""));
    CTLSCVMLimitVal = hexObj.rightPadding(CTLSCVMLimitVal, 24, "0");
    Data.append(CTLSCVMLimitVal);

    String CTLSTRNLimitVal = hexObj.stringToHex(CTLSTRNLimit.replace(".", ""));
    CTLSTRNLimitVal = hexObj.rightPadding(CTLSTRNLimitVal, 24, "0");
    Data.append(CTLSTRNLimitVal);

    // These values are encoded as given with no padding, so their length comes only from the
    // caller, and the byte count below follows it.
    Data.append(hexObj.stringToHex(CTLSTACDefault));
    Data.append(hexObj.stringToHex(CTLSTACDenial));
    Data.append(hexObj.stringToHex(CTLSTACOnline));
    Data.append(hexObj.stringToHex(VISATTQ));

    Data.append(hexObj.stringToHex(hexObj.leftPadding(MVTIndex, 2, "0")));

    Data.append(hexObj.stringToHex(TerminalCapabilities));

    Data.append(hexObj.stringToHex(AdditionalTerminalCapabilities));

    Data.append(hexObj.stringToHex(CTLSCountryCode));
    Data.append(hexObj.stringToHex(CTLSCurrencyCode));

    // The byte count is half the hex-digit count, e.g. 120 bytes gives "78", padded to "0078"; it
    // must be taken after every field has been appended.
    int dataSize = Data.length() / 2;
    String dataLengthHex = hexObj.DecimaltoHex(dataSize);
    Cmd.append(hexObj.leftPadding(dataLengthHex, 4, "0"));
    Cmd.append(Data);
    Cmd.append("03");

    String CmdHex1 = Cmd.toString();
    // The LRC covers everything from the command code through the 03 trailer; the leading 02 is
    // added afterwards and is not part of it.
    String CmdHex2 = "02" + CmdHex1 + CommandUtils.calculateLRC(CmdHex1);
    String cmd = CommandUtils.BuildE355ComRequest(CmdHex2, "2");
    // Appended to the inherited buffer, whose whole contents are returned.
    command.append(cmd);

    return command.toString();
  }

  @Override
  public boolean parseResponse() {
    try {
      String parser;

      // A blank reply is the only case that returns true, and it is mapped to the timeout code.
      if (response.trim().isEmpty()) {
        BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionTimeoutScrnSwipe;
        return true;
      }
      // Skips past the marker stored by getCommand; the next four hex digits encode the
      // two-character status.
      int responseIndex = response.indexOf(expectedResponse);
      int responseLength = expectedResponse.length();
      response = response.substring(responseIndex + responseLength);

      parser = response.substring(0, 4);
      HexUtils hexObj = HexUtils.getInstance();
      // response is overwritten with the decoded status, so the raw reply is gone after this line.
      response = hexObj.hexToString(parser);
      LOG.info("D14 :: Parser :: " + response);
      setCmdResponseCode(response);

      // Every branch returns false; status "03" and any unlisted value map to UnknownError.
      switch (response) {
        case "00":
          BuildErrorResponse.responseCode = ResponseCodes.D_Success;
          return false;

        case "01":
          BuildErrorResponse.responseCode = ResponseCodes.D_01;
          return false;

        case "02":
          BuildErrorResponse.responseCode = ResponseCodes.D_02;
          return false;

        case "04":
          BuildErrorResponse.responseCode = ResponseCodes.D_04;
          return false;

        case "05":
          BuildErrorResponse.responseCode = ResponseCodes.D_05;
          return false;

        case "06":
          BuildErrorResponse.responseCode = ResponseCodes.D_06;
          return false;

        case "07":
          BuildErrorResponse.responseCode = ResponseCodes.D_07;
          return false;

        case "08":
          BuildErrorResponse.responseCode = ResponseCodes.D_08;
          return false;

        case "09":
          BuildErrorResponse.responseCode = ResponseCodes.D_09;
          return false;

        case "10":
          BuildErrorResponse.responseCode = ResponseCodes.D_10;
          return false;

        default:
          BuildErrorResponse.responseCode = ResponseCodes.UnknownError;
          return false;
      }

    } catch (Exception e) {
      // Any failure, such as a reply too short to hold four status digits, is logged and rethrown
      // as an unchecked exception.
      LOG.error(" Exception :: " + e.getMessage());
      throw new RuntimeException("Exception D14 parseResponse :: " + e.getMessage());
    }
  }


}
