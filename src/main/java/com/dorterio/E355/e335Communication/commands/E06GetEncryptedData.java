/*
 * Requests encrypted card data from the device and unpacks the reply into the shared
 * TransactionDetails singleton. getCommand sends an empty payload and records the E07 marker as
 * expectedResponse. parseResponse strips the reply through that marker and reads a status, an
 * encryption type and a data type. It then Base64-decodes the blob from CommandUtils.GetBlobData
 * and turns it into hex text for tag searches. Based on the card-type byte, it stores track data
 * and KSN (checking for EBT), or it marks a gift/PLC card and stores its number.
 */
package com.dorterio.E355.e335Communication.commands;

import android.util.Base64;

import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.e335Communication.binInfo.BinManager;
import com.dorterio.E355.e335Communication.bo.TransactionDetails;
import com.dorterio.E355.e335Communication.constants.BuildErrorResponse;
import com.dorterio.E355.e335Communication.constants.Card;
import com.dorterio.E355.e335Communication.constants.CmdExpectedResponse;
import com.dorterio.E355.e335Communication.utills.CommandUtils;
import com.dorterio.E355.e335Communication.utills.HexUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class E06GetEncryptedData extends Command {
    private final Logger LOG = LogManager.getLogger("E06GetEncryptedData.class");
    private final String logKey = "";

    public E06GetEncryptedData(String commandName) {
        super(commandName);
    }

    @Override
    public String getCommand(String... cmdParam) {

        String requestFromE355 = "";
        expectedResponse = CmdExpectedResponse.E07.getHexValue();
        requestFromE355 = CommandUtils.BuildE355ComRequest("", "2");
        command.append(requestFromE355);
        return command.toString();
    }

    /**
     * Returns the last two hex characters of the text that CommandUtils.getStringInBetween yields
     * between "9000" and "9001". For a segment ending in "0A01" it returns "01". A segment shorter
     * than two characters throws.
     */
    private String getCardTypeFromBlob(String ccEmvDataTLV) {
        String startTagValue = "9000";
        String endTagValue = "9001";
        String subString = CommandUtils.getStringInBetween(ccEmvDataTLV, startTagValue, endTagValue);
        subString = subString.substring(subString.length() - 2, subString.length());
        //CardType    : 00 CC
        //              01 Gift Card
        //              02 PLC
        return subString;
    }

    @Override
    public boolean parseResponse() {
        boolean retval = true;
        try {
            // A blank reply records a timeout and returns true without touching
            // TransactionDetails.
            if(response.trim().isEmpty()){
                BuildErrorResponse.responseCode = ResponseCodes.CCT_TransactionTimeOut;
                return retval;
            }

            // Offsets below count hex characters, and each four-character field decodes to two
            // ASCII characters; for example, status "3030" decodes to "00".
            response = response.substring(response.indexOf(expectedResponse) + expectedResponse.length());
            String responseCode = HexUtils.getInstance().hexToString(response.substring(0, 4));
            response = response.substring(4); //skip len bytes
            setCmdResponseCode(responseCode);
            String cardType;
            // Only status "00" is unpacked. Any other code is only logged, and the method still
            // returns true.
            if(responseCode.equalsIgnoreCase("00")){
                String encTypeCode = HexUtils.getInstance().hexToString(response.substring(0, 4));
                response = response.substring(6); //skip len + 01 bytes
                // Encryption types other than "05" are only logged. They leave TransactionDetails
                // unchanged.
                if(encTypeCode.equalsIgnoreCase("05")){//Dorterio P2PE Encryption Standard No padding

                    //StrReturnData     : (Format:1-Byte Data Type + up to 256-Byte TLV + 1-Byte Card Type)
                    //				1-Byte Data Type,	01 = Track Data
                    //                                  02 = EMV Data (Contact)
                    //                                  03 = Manual Entry (Non EMV - No Track Data)
                    //                                  04 = MSD (Contactless)
                    //                                  05 = EMV Data (Contactless)
                    //
                    //where Type 4 | Tag 4 | Len 8 | Value (TLV) - up to 256 bytes long
                    //
                    //CardType    : 00 CC
                    //              01 Gift Card
                    //              02 PLC

                    String dataType = HexUtils.getInstance().hexToString(response.substring(0, 4));
                    response = response.substring(6); /* skip len + data bytes */
                    // These branches only log. After them, the data type matters only for the "03"
                    // test below.
                    if(dataType.equalsIgnoreCase("01")){//Track Info
                        LOG.debug("Data Type returned : Track Data");
                    }else if(dataType.equalsIgnoreCase("02")){//EMV Info
                        LOG.debug("Data Type returned : EMV Data");
                    }else if(dataType.equalsIgnoreCase("03")){//Manual Entry Data
                        LOG.debug("Data Type returned : Manual Entry Data");
                    }else if(dataType.equalsIgnoreCase("04")){//MSD Contactless
                        LOG.debug("Data Type returned : MSD Contactless");
                    }else if(dataType.equalsIgnoreCase("05")){//EMV Contactless
                        LOG.debug("Data Type returned : EMV Contactless (Future)");
                    }
                    // The remaining reply goes through CommandUtils.GetBlobData, is Base64-decoded
                    // and is turned back into a hex string. Every tag search below therefore works
                    // on hex text.
                    byte [] tempBytes = Base64.decode(CommandUtils.GetBlobData(response), Base64.DEFAULT);
                    String tmpValue = HexUtils.getInstance().byteArrayToHexString(tempBytes);

                    cardType = getCardTypeFromBlob(tmpValue);
                    // Both branches of this test carry the same steps. A change to one must be
                    // copied to the other to keep manual entry and other data types behaving
                    // alike. Card types other than 00, 01 and 02 leave TransactionDetails
                    // unchanged.
                    if(dataType.equalsIgnoreCase("03")) {
                        if (cardType.equalsIgnoreCase("00")) {
                            LOG.info("Payment Card");
                            String trackDataStartTag = "9020";
                            String trackDataEndTag = "9021";
                            String trackData = "";
                            String ksnData = "";
                            // Track data is the text between "9020" and "9021" minus its first
                            // four characters. For example, "9020" + "0004AABB" + "9021" gives
                            // "AABB". KSN is the piece after the last "9021", also minus four
                            // characters.
                            if (tmpValue.contains(trackDataStartTag) && tmpValue.contains(trackDataEndTag)) {
                                String subString = CommandUtils.getStringInBetween(tmpValue, trackDataStartTag, trackDataEndTag);
                                trackData = subString.substring(4, subString.length());

                                ksnData = tmpValue.split(trackDataEndTag)[tmpValue.split(trackDataEndTag).length - 1];
                                ksnData = ksnData.substring(4, ksnData.length());

                            } else if (tmpValue.contains("`")) {
                                trackData = tmpValue.split("`")[1];
                            }
                            // Both values are written on this path. A blob with neither tags nor a
                            // backtick therefore overwrites earlier track data and KSN with empty
                            // strings.
                            TransactionDetails.getInstance().setTrackData(trackData);
                            TransactionDetails.getInstance().setKsnData(ksnData);

                            // The EBT lookup uses the card token already held in
                            // TransactionDetails, which this branch does not set. A non-empty
                            // result switches the card to Card.EBTCard.
                            String cardType1 = BinManager.getInstance().isEBTCard(TransactionDetails.getInstance().getCardToken());
                            if (!cardType1.isEmpty()) {
                                LOG.info("" + cardType1);
                                TransactionDetails.getInstance().setCard(Card.EBTCard);
                            }
                        } else if (cardType.equalsIgnoreCase("01") || cardType.equalsIgnoreCase("02")) {
                            LOG.info("Gift or PLC Card");
                            TransactionDetails.getInstance().setCard(Card.GiftCard);
                            TransactionDetails.getInstance().setP2PEFlag("00");
                            TransactionDetails.getInstance().setCardholderIdCode("4");
                            // The card number is the text after the first "9002" (up to any later
                            // "9002"), minus four characters, decoded from hex. For example,
                            // "9002" + "0004" + "31323334" gives "1234".
                            if (tmpValue.contains("9002")) {
                                String cardNum1 = tmpValue.split("9002")[1].substring(4);
                                cardNum1 = HexUtils.getInstance().hexToString(cardNum1);
                                TransactionDetails.getInstance().setCardToken(cardNum1);
                                LOG.debug("Card Number received");
                            }
                        }
                    }else{
                        if (cardType.equalsIgnoreCase("00")) {
                            LOG.info("Payment Card");
                            String trackDataStartTag = "9020";
                            String trackDataEndTag = "9021";
                            String trackData = "";
                            String ksnData = "";
                            if (tmpValue.contains(trackDataStartTag) && tmpValue.contains(trackDataEndTag)) {
                                String subString = CommandUtils.getStringInBetween(tmpValue, trackDataStartTag, trackDataEndTag);
                                trackData = subString.substring(4, subString.length());

                                ksnData = tmpValue.split(trackDataEndTag)[tmpValue.split(trackDataEndTag).length - 1];
                                ksnData = ksnData.substring(4, ksnData.length());

                            } else if (tmpValue.contains("`")) {
                                trackData = tmpValue.split("`")[1];
                            }
                            TransactionDetails.getInstance().setTrackData(trackData);
                            TransactionDetails.getInstance().setKsnData(ksnData);

                            String cardType1 = BinManager.getInstance().isEBTCard(TransactionDetails.getInstance().getCardToken());
                            if (!cardType1.isEmpty()) {
                                LOG.info("" + cardType1);
                                TransactionDetails.getInstance().setCard(Card.EBTCard);
                            }
                        } else if (cardType.equalsIgnoreCase("01") || cardType.equalsIgnoreCase("02")) {
                            LOG.info("Gift or PLC Card");
                            TransactionDetails.getInstance().setCard(Card.GiftCard);
                            TransactionDetails.getInstance().setP2PEFlag("00");
                            TransactionDetails.getInstance().setCardholderIdCode("4");
                            if (tmpValue.contains("9002")) {
                                String cardNum1 = tmpValue.split("9002")[1].substring(4);
                                cardNum1 = HexUtils.getInstance().hexToString(cardNum1);
                                TransactionDetails.getInstance().setCardToken(cardNum1);
                                LOG.debug("Card Number received");
                            }
                        }
                    }
                }else{
                    LOG.info("E06 Encryption Type Not Supported : "+ encTypeCode);
                }
            }else{
                LOG.info("E06 Not Success : Code : "+ getCmdResponseCode());
            }
            // Every path that returns normally returns true, whether or not any data was stored.
            retval = true;
        } catch (Exception ex) {
            LOG.error(" Exception :: " + ex.getMessage());
            BuildErrorResponse.responseCode = ResponseCodes.UnknownError;
            throw new RuntimeException("Exception E06 parseResponse :: " + ex.getMessage());
        }
        return retval;
    }
}
