/*
 * Turns the card data held by DataManager into account data, entry mode and payment type, choosing
 * a CardDataManager by the card data source code. On the two tag-parsing paths it copies EMV TLV
 * values into the shared EnterpriseConstants maps, then runs the AUC check and a CVM detector that
 * read those maps: detectContactEMVCVM reads TAGMAPEMVCOMPLETIONFORHOST, while detectCTLSEMVCVM
 * and detectCTLSpin read INITEMVCTLSTAGMAPFORHOST, so the maps must be filled before a detector
 * runs. The chosen CVM label lives in the static cvmMethod, which the detectors overwrite and the
 * getter exposes. The AUC outcome goes to PaxUtils.setAUCValidation.
 */
package com.dorterio.AndroidPed.managers;

import com.dorterio.AndroidPed.APIAbstract.interfaces.CardDataManager;
import com.dorterio.AndroidPed.commandPojo.BinParserDTO;
import com.dorterio.AndroidPed.commandPojo.CardData;
import com.dorterio.AndroidPed.commonutils.DataManager;
import com.dorterio.AndroidPed.commonutils.PAXUtilities;
import com.dorterio.AndroidPed.commonutils.PaxUtils;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.enterprise.DataBaseService.ADKDataBaseService;
import com.dorterio.aesdk.enterprise.database.entities.AESDKPedRegistrationDataEntity;
import com.payneteasy.tlv.BerTag;
import com.payneteasy.tlv.BerTlv;
import com.payneteasy.tlv.BerTlvs;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CardManager {

	private static final LoggerService LOG = LoggerFactory.getLoggerManager("[CardManager]");
	/**
	 * Static, so it is shared by every caller and holds the last label a detector set, such as
	 * "OnlinePIN" or "CDCVM - Visa".
	 */
	public static String cvmMethod = "";
	public static String cardAID = "";
	/**
	 * Loaded once when the class initializes; the AUC validators take its currency code when the
	 * card gave no TerminalCC.
	 */
	public static AESDKPedRegistrationDataEntity regData = (AESDKPedRegistrationDataEntity) ADKDataBaseService.getAESDKPedRegistrationData("AESDKPedRegistrationDataEntity");
	public static String getCvmMethod() {
		return cvmMethod;
	}

	public static void setCvmMethod(String cvmMethod) {
		CardManager.cvmMethod = cvmMethod;
	}

	/**
	 * Returns the chosen manager's SetCardAndPaymentType result. It returns true when the source
	 * code matches none of "0", "1", "3", "4" or "5", because no manager is chosen and nothing is
	 * set. It returns false when anything inside throws, for example a null card data object, an
	 * AUC too short to index, or a one-character 9F34 value reaching detectCTLSpin.
	 */
	public static boolean buildCardData(String cardNumber, boolean IsCVMCaptured) {
		LOG.info("Inside buildCardData");
		boolean buildStatus = false;
		try {
			CardData carddata = DataManager.getCardData();
			String cardDataSource = carddata.getCardDataSource();
			LOG.info("building card data entry mode :: " + cardDataSource);
			buildStatus = true;
			JSONObject aucdata = new JSONObject();
			CardDataManager cardmanager = null;
			// This check is a separate if, so for "0" the else-if chain below is skipped and only
			// the common manager block at the end runs.
			if (StringUtils.equals(cardDataSource, "0")) {
				LOG.info("Inside ManualManager :: " + cardDataSource);
				cardmanager = new ManualManager();
			}
			if (StringUtils.equals(cardDataSource, "1")) {
				// swipe card data
				LOG.info("Inside SwipeManager:: " + cardDataSource);
				buildStatus = true;
				cardmanager = new SwipeManager();
				// The card type is taken from the BIN of the MPAN on the current card data.
				BinParserDTO.setCardType(PAXUtilities.getBin(DataManager.getCardData().getMPAN()));
			} else if (StringUtils.equals(cardDataSource, "3")) {
				// contact card data
				LOG.info("Inside EMVManager:: " + cardDataSource);
				PaxUtils.setCashbackCardValidation(false);
				buildStatus = true;
				cardmanager = new EMVManager();
				BerTlvs tlvs = PaxUtils.emvTlvDataParser(carddata.getEmvtlv());
				// Only listed tags that this card supplied are copied into the shared map. This
				// loop only adds entries, so a listed tag missing from this card keeps whatever
				// value the map already held.
				for (BerTag tag : EnterpriseConstants.tagListEmvCompletionForHost) {
					String hextag = tag.toString().replaceFirst("- ", ""); // get hextag value and remove - char its required while sending host
					// to crop the value as on getting the tag we get hextag like (- HexTag)
					BerTlv tlv = tlvs.find(tag);
					if (tlv != null) {
						String fieldValue = tlv.getHexValue();
						EnterpriseConstants.TAGMAPEMVCOMPLETIONFORHOST.put(hextag, fieldValue);
						if (hextag.equals("9F07")) {
							aucdata.put("AUC", fieldValue);
						} else if (hextag.equals("9F1A")) {
							aucdata.put("IssuerCC", fieldValue);
						} else if (hextag.equals("5F28")) {
							aucdata.put("TerminalCC", fieldValue);
						}
					}
				}
				// managing the terminal accepts the offline data authentication
				if(StringUtils.equalsIgnoreCase(EcommConfiguration.getPedAppType(), "AX")) {
					// App type "AX" tests the third hex digit of the AUC; every other app type
					// tests the first two digits.
					validateAUCTagEquinox(aucdata);
				} else {
					validateAUCTag(aucdata);
				}				
				// This must follow the loop, because it reads 9F34 from the map just filled.
				// Passing "4" rather than "1" means the PinByPass branch is not taken here.
				detectContactEMVCVM("4"); // CVM detection
				String CardAID = PaxUtils.findCardAIDValue(carddata.getEmvtlv());
				// These manager steps run here and again in the common block at the end, so the
				// second SetCardAndPaymentType result is the one returned.
				carddata.setEntrymode(cardmanager.getEntryDataSource());
				carddata.setAccountDataInfo(cardmanager.getAccountDataInfo(cardNumber));
				buildStatus = cardmanager.SetCardAndPaymentType(cardNumber, IsCVMCaptured);
				String BIN = PAXUtilities.getBin(DataManager.getCardData().getMPAN());
				carddata.setCardAID(CardAID);
				BinParserDTO.setCardType(BIN);
			} else if (StringUtils.equals(cardDataSource, "4")) {
				LOG.info("Inside CTLSManager 4 :: " + cardDataSource);
				buildStatus = true;
				cardmanager = new CTLSManager();
				BerTlvs tlvs = PaxUtils.emvTlvDataParser(carddata.getEmvtlv());

				for (BerTag tag : EnterpriseConstants.tagListEmvCompletionForHost) {
					String hextag = tag.toString().replaceFirst("- ", ""); // get hextag value and remove - char its required while sending host
					// to crop the value as on getting the tag we get hextag like (- HexTag)
					BerTlv tlv = tlvs.find(tag);
					if (tlv != null) {
						String fieldValue = tlv.getHexValue();
						// Contactless values go to a different map from the contact path;
						// detectCTLSEMVCVM and detectCTLSpin read this one.
						EnterpriseConstants.INITEMVCTLSTAGMAPFORHOST.put(hextag, fieldValue);
						if (hextag.equals("9F07"))
							aucdata.put("AUC", fieldValue);
					}
				}
				// This path never adds IssuerCC, so aucdata cannot reach three keys;
				// validateAUCTag only logs and the AUC flag keeps its previous value.
				validateAUCTag(aucdata);

				// Clearing first shows whether detectCTLSEMVCVM set anything this time. If it set
				// nothing (for example a blank 9F6C and an AID outside its three listed prefixes),
				// the earlier label such as "OnlinePIN" is restored.
				String priorCvmMethod = getCvmMethod();
				setCvmMethod("");
				detectCTLSEMVCVM();
				// This is evaluated before the restore, so a stale "CDCVM" label from an earlier
				// card cannot suppress detectCTLSpin.
				boolean cdcvmDetected = StringUtils.startsWith(getCvmMethod(), "CDCVM");
				if (StringUtils.isEmpty(getCvmMethod())) {
					setCvmMethod(priorCvmMethod);
				}

				// Runs after detectCTLSEMVCVM unless that detected CDCVM for this card. Otherwise,
				// when 9F34 is non-blank its result replaces the earlier one.
				if (!cdcvmDetected) {
					detectCTLSpin();
				}
				LOG.info("CVM method :: " + getCvmMethod());
				BinParserDTO.setCardType(PAXUtilities.getBin(DataManager.getCardData().getMPAN()));
			} else if (StringUtils.equals(cardDataSource, "5")) {
				LOG.info("Inside CTLSManager 5 :: " + cardDataSource);
				buildStatus = true;
				cardmanager = new CTLSManager();
				// No TLV parsing happens on this path, so detection reads the contactless map as
				// earlier fills left it.
				detectCTLSEMVCVM();
				if (StringUtils.equalsIgnoreCase(getCvmMethod(), "OnlinePIN")) {
					setCvmMethod("OnlinePIN");
				}
			}
			// Every chosen manager, including the manual one, gets entry mode, account data and
			// payment type here. A failing SetCardAndPaymentType makes the whole build return
			// false.
			if (cardmanager != null) {
				carddata.setEntrymode(cardmanager.getEntryDataSource());
				carddata.setAccountDataInfo(cardmanager.getAccountDataInfo(cardNumber));
				buildStatus = cardmanager.SetCardAndPaymentType(cardNumber, IsCVMCaptured);
			}
		} catch (Exception t) {
			LOG.info("ERROR is ::" + t);
			buildStatus = false;
		}

		return buildStatus;
	}
	
	/**
	 * Maps the first two characters of 9F34 in the contactless map to a label. For example
	 * "420300" gives "42" and "OnlinePIN", and "1F0000" falls to "NoCVM". A blank value leaves
	 * cvmMethod unchanged. A one-character value makes substring throw, and this method has no
	 * catch for that.
	 */
	public static void detectCTLSpin() {
        final String szCardCVM = EnterpriseConstants.INITEMVCTLSTAGMAPFORHOST.get("9F34");
            if (StringUtils.isNotBlank(szCardCVM)) {
            String szCardCVMFirstTwoBytes = szCardCVM.substring(0, 2);
            LOG.info("szCardCVM First two bytes:" + szCardCVMFirstTwoBytes);

            switch (szCardCVMFirstTwoBytes) {
                case "02":
                case "42":
                    setCvmMethod("OnlinePIN");
                    break;

                case "03":
                case "05":
                case "43":
                case "45":
                    setCvmMethod("OFFLINEPIN AND SIGNATURE");
                    break;

                case "1E":
                case "5E":
                    setCvmMethod("Signature");
                    break;

                default:
                    setCvmMethod("NoCVM");
                    break;
            }
        }

    }

	
	
	/**
	 * A blank or missing 9F34 gives "" and so "NoCVM". For example "410302" gives "OfflinePIN".
	 * Only a status of "1" turns the online PIN codes into "PinByPass". Unlike the contactless
	 * mappings, 01, 04, 41 and 44 map to offline PIN here.
	 */
	public static void detectContactEMVCVM(final String szPINBypassStatus) {
		final String szCardCVM = EnterpriseConstants.TAGMAPEMVCOMPLETIONFORHOST.get("9F34");
		try {
			String szCardCVMFirstTwoBytes = (StringUtils.isNotBlank(szCardCVM)) ? szCardCVM.substring(0, 2) : "";
			LOG.info("\nszCardCVM First two bytes:" + szCardCVMFirstTwoBytes);

			switch (szCardCVMFirstTwoBytes) {
				case "02":
				case "42":
					LOG.info("\nCard CVM: ONLINEPIN");
					if (szPINBypassStatus.equals("1")) {
						LOG.info("\nCard CVM: ONLINEPIN But PIN Is Bypassed");
						LOG.info("\nResetting CVM to Signature");
						setCvmMethod("PinByPass");
					} else
						setCvmMethod("OnlinePIN");
					break;

				case "01":
				case "04":
				case "41":
				case "44":
					LOG.info("\nCard CVM: OFFLINEPIN");
					setCvmMethod("OfflinePIN");
					break;

				case "1E":
				case "5E":
					LOG.info("\nCard CVM: SIGNATURE");
					setCvmMethod("Signature");
					break;

				case "03":
				case "05":
				case "43":
				case "45":
					LOG.info("\nCard CVM: OFFLINEPIN_AND_SIGNATURE");
					setCvmMethod("OFFLINEPIN AND SIGNATURE");
					break;

				default:
					LOG.info("\nCard CVM: NOCVM");
					setCvmMethod("NoCVM");
					break;

			}
		} catch (Exception t) {
			LOG.info("ERROR is ::" + t);
		}
	}
	
	/**
	 * The flag is set only when aucdata holds all three keys: AUC, IssuerCC and TerminalCC, with
	 * TerminalCC filled from registration if blank. When the country codes match, the lowest bit
	 * of the first hex digit decides; when they differ, the lowest bit of the second digit
	 * decides. For example, with AUC "AB00" and equal codes, 'A' is "1010", so the first test
	 * fails; the second test needs unequal codes, so the flag becomes false.
	 */
	private static void validateAUCTag(JSONObject aucdata) throws JSONException {
        String auctag = aucdata.optString("AUC");
        String issuerCC = aucdata.optString("IssuerCC");
        String terminalCC = aucdata.optString("TerminalCC");
        if(StringUtils.isBlank(terminalCC)) {
            terminalCC = regData.getCurrencyCode();
            aucdata.put("TerminalCC", terminalCC);
        }
        if (aucdata.length() == 3) {
            // Tests the lowest bit of the first hex digit here and of the second hex digit below.
            if (convHexToBinary(auctag.charAt(0)).endsWith("1") && (issuerCC.equals(terminalCC))) {
                System.err.println("1 AUC VALIDATION SUCCESS");
                PaxUtils.setAUCValidation(true);
            } else if (convHexToBinary(auctag.charAt(1)).endsWith("1") && (!issuerCC.equals(terminalCC))) {
                System.err.println("2 AUC VALIDATION SUCCESS");
                PaxUtils.setAUCValidation(true);
            } else {
                System.err.println("AUC VALIDATION FAILED");
                PaxUtils.setAUCValidation(false);
            }
        } else {
            System.err.println("TAG NOT FOUND OR ADDED");
        }
    }
	
	/**
	 * Reads the third hex digit of the AUC. Its highest bit decides when the country codes are
	 * equal; its second-highest bit decides when they differ. For example, with AUC "FF80" and
	 * equal codes, '8' is "1000", so the flag becomes true. When the tested bit is 0 the flag is
	 * left as it was. A non-hex third character gives "" and sets the flag false. An AUC under
	 * three characters throws.
	 */
	private static void validateAUCTagEquinox(JSONObject aucdata) throws JSONException {
        String auctag = aucdata.optString("AUC");
        String issuerCC = aucdata.optString("IssuerCC");
        String terminalCC = aucdata.optString("TerminalCC");
        String auctagValue = "";
        if(StringUtils.isBlank(terminalCC)) {
            terminalCC = regData.getCurrencyCode();
            aucdata.put("TerminalCC", terminalCC);
        }
        if (aucdata.length() == 3) {
        	auctagValue = convHexToBinary(auctag.charAt(2));
            if ((StringUtils.isNotBlank(auctagValue)) && (issuerCC.equals(terminalCC))) {
                if(auctagValue.charAt(0) == '1') {
                	LOG.info("1 AUC VALIDATION SUCCESS");
                    PaxUtils.setAUCValidation(true);	
                }
            } else if ((StringUtils.isNotBlank(auctagValue)) && (!issuerCC.equals(terminalCC))) {
            	if(auctagValue.charAt(1) == '1') {
            		LOG.info("2 AUC VALIDATION SUCCESS");
                    PaxUtils.setAUCValidation(true);                	
                }
            } else {
                LOG.info("AUC VALIDATION FAILED");
                PaxUtils.setAUCValidation(false);
            }
        } else {
            LOG.info("TAG NOT FOUND OR ADDED");
        }
    }
	
	/**
	 * Uses the same third-digit bit tests as validateAUCTagEquinox. The registration currency code
	 * is written into aucdata only, so the comparisons use the TerminalCC string read on entry.
	 */
	private static void validateAUCTagAxium(JSONObject aucdata) throws JSONException {
        String auctag = aucdata.optString("AUC");
        String issuerCC = aucdata.optString("IssuerCC");
        String terminalCC = aucdata.optString("TerminalCC");
        String auctagValue = "";
        if(StringUtils.isBlank(terminalCC)) {
            aucdata.put("TerminalCC", regData.getCurrencyCode());
        }
        if (aucdata.length() == 3) {
        	auctagValue = convHexToBinary(auctag.charAt(2));
            if ((StringUtils.isNotBlank(auctagValue)) && (issuerCC.equals(terminalCC))) {
                if(auctagValue.charAt(0) == '1') {
                	LOG.info("1 AUC VALIDATION SUCCESS");
                    PaxUtils.setAUCValidation(true);	
                }
            } else if ((StringUtils.isNotBlank(auctagValue)) && (!issuerCC.equals(terminalCC))) {
            	if(auctagValue.charAt(1) == '1') {
            		LOG.info("2 AUC VALIDATION SUCCESS");
                    PaxUtils.setAUCValidation(true);                	
                }
            } else {
                LOG.info("AUC VALIDATION FAILED");
                PaxUtils.setAUCValidation(false);
            }
        } else {
            LOG.info("TAG NOT FOUND OR ADDED");
        }
    }
	
	/**
	 * Returns the four bits of one hex digit, most significant first, with either letter case
	 * accepted. For example 'c' gives "1100". Any other character gives "", so callers that index
	 * the result throw on it.
	 */
	public static String convHexToBinary(char hexCh) {
        String strbinary = null;
        switch (hexCh) {
            case '0':
                strbinary = "0000";
                break;
            case '1':
                strbinary = "0001";
                break;
            case '2':
                strbinary = "0010";
                break;
            case '3':
                strbinary = "0011";
                break;
            case '4':
                strbinary = "0100";
                break;
            case '5':
                strbinary = "0101";
                break;
            case '6':
                strbinary = "0110";
                break;
            case '7':
                strbinary = "0111";
                break;
            case '8':
                strbinary = "1000";
                break;
            case '9':
                strbinary = "1001";
                break;
            case 'A':
            case 'a':
                strbinary = "1010";
                break;
            case 'B':
            case 'b':
                strbinary = "1011";
                break;
            case 'C':
            case 'c':
                strbinary = "1100";
                break;
            case 'D':
            case 'd':
                strbinary = "1101";
                break;
            case 'E':
            case 'e':
                strbinary = "1110";
                break;
            case 'F':
            case 'f':
                strbinary = "1111";
                break;
            default:
                strbinary = "";
                break;
        }
        return strbinary;
    }

    /**
     * First tries to detect CDCVM from AID prefix plus the 9F34 first byte. If none matches, it
     * uses the first hex digit of 9F6C when that tag is present and the AID has one of three
     * prefixes. Otherwise it falls back to the 9F34 byte mapping. When 9F6C is blank and the AID
     * has none of those three prefixes, it sets nothing.
     */
    public static void detectCTLSEMVCVM() {
        final String szCardCVM = EnterpriseConstants.INITEMVCTLSTAGMAPFORHOST.get("9F34");
        final String szCardTransactionQualifier = EnterpriseConstants.INITEMVCTLSTAGMAPFORHOST.get("9F6C");
        final String szCardAID = StringUtils.defaultString(EnterpriseConstants.INITEMVCTLSTAGMAPFORHOST.get("4F"));
        String szCardCVMFirstTwoBytes = "";
        try {
            System.err.println("SZcardCVm value:::" + szCardCVM);
            System.err.println("szCardTransactionQualifier value:::" + szCardTransactionQualifier);
            // A null 9F34 throws here and is logged, leaving the first two bytes "" for the checks
            // below.
            szCardCVMFirstTwoBytes = szCardCVM.substring(0, 2);

            // CDCVM detection by AID and CVM result
            if (((szCardAID.contains("A000000003")) || (szCardAID.contains("A000000098"))) && (szCardCVMFirstTwoBytes.equals("28"))) {
                setCvmMethod("CDCVM - Visa");
                return;
            } else if (((szCardAID.contains("A000000004"))) && (szCardCVMFirstTwoBytes.equals("01"))) {
                setCvmMethod("CDCVM - Visa");
                return;
            } else if (((szCardAID.contains("A000000025"))) && (szCardCVMFirstTwoBytes.equals("41"))) {
                setCvmMethod("CDCVM - Visa");
                return;
            }
        } catch (Exception t) {
            LOG.error("Exception in CVM Identification" + t.getMessage());
        }


        // A missing AID is treated as empty.
        if ((StringUtils.isNotBlank(szCardTransactionQualifier) && szCardTransactionQualifier.length() > 0) || (szCardAID.contains("A000000003")) || (szCardAID.contains("A000000098")) || (szCardAID.contains("A000000152"))) {
            // The AID checks repeat inside this guard. The A000000004 and A000000025 branches can
            // only be reached here when 9F6C is present.
            try {
                szCardCVMFirstTwoBytes = szCardCVM.substring(0, 2);
                if (((szCardAID.contains("A000000003")) || (szCardAID.contains("A000000098"))) && (szCardCVMFirstTwoBytes.equals("28"))) {
                    setCvmMethod("CDCVM - Visa");
                    return;
                } else if (((szCardAID.contains("A000000004"))) && (szCardCVMFirstTwoBytes.equals("01"))) {
                    setCvmMethod("CDCVM - Visa");
                    return;
                } else if (((szCardAID.contains("A000000025"))) && (szCardCVMFirstTwoBytes.equals("41"))) {
                    setCvmMethod("CDCVM - Visa");
                    return;
                }
            } catch (Exception t) {
                System.out.println("\nException in CVM Identification");
                LOG.error("Exception in CVM Identification"+t.getMessage());
            }


            // Bit 1 is the leftmost bit of the first 9F6C hex digit. For example 'C' ("1100")
            // gives ONLINEPIN_AND_SIGNATURE, '8' gives OnlinePIN, '4' gives Signature and '2'
            // gives NoCVM.
            if ((StringUtils.isNotBlank(szCardTransactionQualifier) && szCardTransactionQualifier.length() > 0) && (((szCardAID.contains("A000000003")) || (szCardAID.contains("A000000098")) || (szCardAID.contains("A000000152"))))) {
                String szCharTemp;
                // A non-hex first character yields "", and the charAt calls below then throw
                // outside any catch in this method.
                szCharTemp = convHexToBinary(szCardTransactionQualifier.charAt(0));

                if (szCharTemp.charAt(0) == '1' && szCharTemp.charAt(1) == '1') {// bit 1 = 1, bit 2 = 1
                    setCvmMethod("ONLINEPIN_AND_SIGNATURE");
                } else if (szCharTemp.charAt(0) == '1') {// bit 1 = 1, bit 2 = 0
                    setCvmMethod("OnlinePIN");
                } else if (szCharTemp.charAt(1) == '1') {// bit 1 = 0, bit 2 = 1
                    setCvmMethod("Signature");
                    return;
                } else {// bit 1 = 0, bit 2 = 0
                    setCvmMethod("NoCVM");
                }
            } else {
                System.out.println("\nszCardCVM:" + szCardCVM);
                System.out.println("\nszCardCVM First two bytes:" + szCardCVMFirstTwoBytes);

                // With a null or short 9F34 the bytes are still "", which lands in default and
                // gives "NoCVM".
                switch (szCardCVMFirstTwoBytes) {
                    case "02":
                    case "42":
                        System.out.println("\nCard CVM: ONLINEPIN");
                        setCvmMethod("OnlinePIN");
                        break;

                    case "03":
                    case "05":
                    case "43":
                    case "45":
                        System.out.println("\nCard CVM: OFFLINEPIN_AND_SIGNATURE");
                        setCvmMethod("OFFLINEPIN AND SIGNATURE");
                        break;

                    case "1E":
                    case "5E":
                        System.out.println("\nCard CVM: SIGNATURE");
                        setCvmMethod("Signature");
                        break;

                    default:
                        System.out.println("\nCard CVM: NOCVM");
                        setCvmMethod("NoCVM");
                        break;
                }
            }
        }
    }

}
