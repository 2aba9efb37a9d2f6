/*
 * Builds the D21 request frame that carries one record of kernel capabilities, a default UDOL, two
 * reader transaction limits and configuration bytes, and maps the reader's status reply onto a
 * shared response code. getCommand has to be called first on an instance, since it sets the marker
 * that parseResponse looks for in the reply. The frame layout matches the other update commands:
 * encoded "D21", a four-digit hex byte count, the encoded data and 03, with a leading 02 and an
 * LRC added before CommandUtils forms the request. The parsed result lands in the static
 * BuildErrorResponse.responseCode and is also passed to setCmdResponseCode.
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

public class D21_UpdateMCAT extends Command {

  private final Logger LOG = LogManager.getLogger(D21_UpdateMCAT.class.getSimpleName());
  private final String logKey;

  public D21_UpdateMCAT(String cmd_name) {
    super(cmd_name);
    logKey = "";
  }

  @Override
  public String getCommand(String... cmdparam) {
    // parseResponse depends on this inherited value to locate the status in the reply.
    expectedResponse = CmdExpectedResponse.D21.getHexValue();
    // Thirteen parameters are read by position; a shorter array throws
    // ArrayIndexOutOfBoundsException before any output is built.
    String Recno = cmdparam[0];
    String EESTIndex = cmdparam[1];
    String CardInputCap = cmdparam[2];
    String SecurityCapability = cmdparam[3];
    String EMVCVMReqCapabilities = cmdparam[4];
    String EMVNoCVMReqCapabilities = cmdparam[5];
    String MagStripeCVMReqCapabilities = cmdparam[6];
    String MagStripeNoCVMReqCapabilities = cmdparam[7];
    String DefaultUDOL = cmdparam[8];
    String RdrCTLSTransLimitNoOnDeviceCVM = cmdparam[9];
    String RdrCTLSTransLimitOnDeviceCVM = cmdparam[10];
    String KernelConfig = cmdparam[11];
    String ContactCVMConfig = cmdparam[12];

    StringBuilder Cmd = new StringBuilder();
    HexUtils hexObj = HexUtils.getInstance();
    Cmd.append(hexObj.stringToHex("D21"));

    StringBuilder Data = new StringBuilder();
    // Record number padded with "0" to three characters and the index to two, e.g. "5" becomes
    // "005" and "05", before encoding.
    Data.append(hexObj.stringToHex(hexObj.leftPadding(Recno, 3, "0")));
    Data.append(hexObj.stringToHex(hexObj.leftPadding(EESTIndex, 2,"0")));
    // The capability values are encoded as given with no padding, so the caller fixes their length
    // and the byte count follows it.
    Data.append(hexObj.stringToHex(CardInputCap));
    Data.append(hexObj.stringToHex(SecurityCapability));
    Data.append(hexObj.stringToHex(EMVCVMReqCapabilities));
    Data.append(hexObj.stringToHex(EMVNoCVMReqCapabilities));
    Data.append(hexObj.stringToHex(MagStripeCVMReqCapabilities));
    Data.append(hexObj.stringToHex(MagStripeNoCVMReqCapabilities));
    // The UDOL is padded after encoding, so it fills 40 hex digits (20 bytes) with trailing "0"
    // digits.
    Data.append(hexObj.rightPadding(hexObj.stringToHex(DefaultUDOL), 40, "0"));
    // The decimal point is removed first, so "50.00" is sent as "5000", then the encoded value is
    // right-padded to 24 hex digits (12 bytes); a null limit throws here.
    String RdrCTLSTransLimitNoOnDeviceCVMVal = hexObj.stringToHex(RdrCTLSTransLimitNoOnDeviceCVM.replace(".", ""));
    RdrCTLSTransLimitNoOnDeviceCVMVal = hexObj.rightPadding(RdrCTLSTransLimitNoOnDeviceCVMVal, 24, "0");
    Data.append(RdrCTLSTransLimitNoOnDeviceCVMVal);

    String RdrCTLSTransLimitOnDeviceCVMVal = hexObj.stringToHex(RdrCTLSTransLimitOnDeviceCVM.replace(".", ""));
    RdrCTLSTransLimitOnDeviceCVMVal = hexObj.rightPadding(RdrCTLSTransLimitOnDeviceCVMVal,24, "0");
    Data.append(RdrCTLSTransLimitOnDeviceCVMVal);

    // Both configuration values are appended unpadded, in this order, after the two limits.
    Data.append(hexObj.stringToHex(KernelConfig));
    Data.append(hexObj.stringToHex(ContactCVMConfig));

    // Byte count is half the number of hex digits, e.g. 45 bytes gives "2D", padded to "002D"; it
    // must be taken after the last field.
    int dataSize = Data.length() / 2;
    String dataLengthHex = hexObj.DecimaltoHex(dataSize);
    Cmd.append(hexObj.leftPadding(dataLengthHex, 4, "0"));
    Cmd.append(Data);
    Cmd.append("03");

    String CmdHex1 = Cmd.toString();
    // The LRC is computed over the command code through the 03 trailer, before the leading 02 is
    // prepended.
    String CmdHex2 = "02" + CmdHex1 + CommandUtils.calculateLRC(CmdHex1);
    String cmd = CommandUtils.BuildE355ComRequest(CmdHex2, "2");
    // Added to the inherited buffer, and the buffer's full contents are what is returned.
    command.append(cmd);

    return command.toString();
  }

  @Override
  public boolean parseResponse() {
    try {
      String parser;

      // Only a blank reply returns true; it is recorded as the timeout code.
      if (response.trim().isEmpty()) {
        BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionTimeoutScrnSwipe;
        return true;
      }
      // The status begins right after the expected marker; four hex digits there decode to two
      // characters.
      int responseIndex = response.indexOf(expectedResponse);
      int responseLength = expectedResponse.length();
      response = response.substring(responseIndex + responseLength);

      parser = response.substring(0, 4);
      HexUtils hexObj = HexUtils.getInstance();
      // The decoded status replaces the raw reply in response for the rest of the method.
      response = hexObj.hexToString(parser);
      LOG.info("D21 :: Parser :: " + response);
      setCmdResponseCode(response);

      // All branches return false; "03" and any value not listed become UnknownError.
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
      // Errors such as a reply shorter than four digits after the marker are logged, then rethrown
      // unchecked with the D21 prefix.
      LOG.error(" Exception :: " + e.getMessage());
      throw new RuntimeException("Exception D21 parseResponse :: " + e.getMessage());
    }
  }


}
