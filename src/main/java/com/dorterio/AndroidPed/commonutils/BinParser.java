/*
 * Classifies a card number by BIN prefix lookups against database tables through
 * ADKDataBaseService, publishing the outcome in static state rather than only in return values.
 * getCardType(String) runs the whole sequence: a master-table lookup on the first three digits, a
 * brand lookup on six digits in TBL_CARDBRAND, then a gift-table check and, failing that, a debit
 * check, before appending "C" or "D" to the brand stored in BinParserDTO and setting sPaymentType.
 * checkCardPresentInBin overwrites BinParserDTO's table name with its argument, and
 * checkCardPresentInDebitBin reads that table name afterwards, so the calls depend on this order.
 */
package com.dorterio.AndroidPed.commonutils;

import com.dorterio.AndroidPed.commandPojo.BinParserDTO;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.enterprise.DataBaseService.ADKDataBaseService;
import com.dorterio.aesdk.enterprise.database.entities.BINMasterPedEntity;
import com.dorterio.aesdk.enterprise.database.entities.CardBrandPedEntity;

import org.apache.commons.lang.StringUtils;

public class BinParser {

    private static final LoggerService LOG = LoggerFactory
            .getLoggerManager("[" + EcommConfiguration.getLoggerReplaceName() + ".]  BinParser");
    private static final String logKey = "{[" + EcommConfiguration.getLoggerReplaceName() + "] BINPARSER SERVICE} ";
    private static String cardBrand = "";
    private static String sPaymentType = "";

    /**
     * Set to "GIFT_CARD" or "DEBIT_CARD" by getCardType(String); the remaining branch of that
     * method resets it to an empty string.
     */
    public static String getsPaymentType() {
        return sPaymentType;
    }

    public static void setsPaymentType(String sPaymentType) {
        BinParser.sPaymentType = sPaymentType;
    }

    /**
     * Returns true once classification finishes, whichever branch is taken, and false only if an
     * exception escapes, in which case sPaymentType keeps its earlier value; the outcome is read
     * through getsPaymentType() and BinParserDTO.getBrandType().
     */
    public static boolean getCardType(String szPAN) {
        try {
            CardBrandPedEntity cardBrandPedEntity = new CardBrandPedEntity();
            LOG.info(" cardbrandentity table created here");

            getMasterBinDetails(szPAN, 3);
            LOG.info(logKey + "Fetching brand from BIN");
            BinParserDTO.setBrandType(getCardType(szPAN, 6, "TBL_CARDBRAND"));
            LOG.info(logKey + "Brand Type from table ::" + BinParserDTO.getBrandType());

            // Gift is tested first with a minimum prefix of four, so a PAN matching TBL_GIFTBIN at
            // six, five or four digits is treated as gift even if it would also match a debit
            // table.
            if(checkCardPresentInBin(szPAN,"TBL_GIFTBIN",4)){
                LOG.info("sPaymentType : GIFT_CARD");
                sPaymentType = "GIFT_CARD";
                BinParserDTO.setBrandType(BinParserDTO.getBrandType().concat("C"));
            }else if(checkCardPresentInDebitBin(szPAN)){
                LOG.info("sPaymentType : D");
                BinParserDTO.setBrandType(BinParserDTO.getBrandType().concat("D"));
                sPaymentType = "DEBIT_CARD";
            }else{
                LOG.info("sPaymentType : C");
                sPaymentType = "";
                BinParserDTO.setBrandType(BinParserDTO.getBrandType().concat("C"));
            }
            return true;

        } catch (Exception e) {
            LOG.error(e);
            return false;
        }
    }

    /**
     * Sets BinParserDTO's table name before the lookup, so anything reading it later sees
     * cardTableName; a zero min_binLength is replaced with BinParserDTO's minimum length.
     * Exceptions are logged and give false.
     */
    public static boolean checkCardPresentInBin(String szCardNumber, String cardTableName, int min_binLength) {
        LOG.info("Inside checkCardPresentInBin");
        BinParserDTO.setTableName(cardTableName);
        try {
            if (!StringUtils.isEmpty(BinParserDTO.getTableName())) {
                if (min_binLength == 0) {
                    min_binLength = BinParserDTO.getMinBinLength();
                }
                LOG.info("Minimum bin length is ::" + min_binLength + "Table Name ::" + BinParserDTO.getTableName());
                // Try BIN prefixes from 6 digits down to the minimum length; the 6-digit lookup always runs
                int i = 6;
                do {
                    String cardType = getCardType(szCardNumber, i, BinParserDTO.getTableName());
                    LOG.info("Card Type is from checkisbinpresent::::" + cardType);
                    BinParserDTO.setCardType(cardType);
                    if (!BinParserDTO.getCardType().isEmpty()) {
                        LOG.info("BIN MATCH IN DB");
                        return true;
                    }
                } while (--i >= min_binLength);
            } else {
                LOG.info("Master Table Name Is Not Present");
            }
        } catch (Exception e) {
            LOG.info("Exception @checkCardPresentInTable", e);
        }

        return false;
    }

    /**
     * Repeats the master lookup before reading the table name and minimum length from
     * BinParserDTO; when called from getCardType(String), the gift check has just set that table
     * name to TBL_GIFTBIN.
     */
    public static boolean checkCardPresentInDebitBin(String szPAN) {
        LOG.info(logKey + "##### Inside checkCardPresentInDebitBin ######");
        boolean result = false;
        try {
            getMasterBinDetails(szPAN, 3);
            // A zero minimum length is rejected here because passing 0 on to checkCardPresentInBin
            // would fall back to that same zero and let its loop run down to a zero-digit prefix.
            if (StringUtils.isNotBlank(BinParserDTO.getTableName()) && BinParserDTO.getMinBinLength() != 0) {
                BinParserDTO.setBrandType(getCardType(szPAN, 6, "TBL_CARDBRAND"));
                // A blank brand skips the table check and leaves the result false.
                if (StringUtils.isNotBlank(BinParserDTO.getBrandType())) {
                    result = checkCardPresentInBin(szPAN, BinParserDTO.getTableName(), 0);
                }
            } else {
                LOG.info(logKey + "BIN NOT PRESENT IN MASTER TBL");
            }
        } catch (Exception e) {
            LOG.error(logKey + "Exception @ checkCadPresnetInDebitBin", e);
        }
        return result;
    }


    /**
     * Only the first iCardDigit characters are sent; commons-lang substring clips to the PAN's
     * length, so a two-digit PAN sends both digits and a null PAN sends null. The method returns
     * nothing.
     */
    public static void getMasterBinDetails(String szPAN, int iCardDigit) {
        BINMasterPedEntity binMasterPedEntity = new BINMasterPedEntity();
        LOG.info(" binmasterentity table created here");
        String szCardBIN = StringUtils.substring(szPAN, 0, iCardDigit);
        LOG.info("szCardBIN is :: " + szCardBIN);
        ADKDataBaseService.getMasterBinData("TBL_NAME", "MIN_BIN_LENGTH", szCardBIN, "TBL_MASTER");
    }

    /**
     * Returns "" when the lookup throws, so a failed query looks the same to callers as an empty
     * card type.
     */
    public static String getCardType(String szPAN, int iCardDigit, String classname) {
        try {
            String szCardBin = StringUtils.substring(szPAN, 0, iCardDigit);
            LOG.info("szCardBin::" + szCardBin);
            String cardType = ADKDataBaseService.getCardType("CARDTYPE", iCardDigit, szCardBin, classname);
            return cardType;
        } catch (Exception e) {
            LOG.error("Exception @ getCardType", e);
        }
        return "";
    }
}
