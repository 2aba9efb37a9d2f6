/*
 * Builds card data from the read stored in DataManager. getAccountDataInfo joins the track data
 * into one URL-encoded string, adding the KSN and IV when the read is encrypted.
 * SetCardAndPaymentType maps the read's card type onto BinParser's payment type.
 * getEntryDataSource turns the card data source code into a numeric entry mode. Each method reads
 * DataManager.getCardData when called, so the card read must be stored before they run.
 */
package com.dorterio.AndroidPed.managers;

import com.dorterio.AndroidPed.APIAbstract.interfaces.CardDataManager;
import com.dorterio.AndroidPed.commandPojo.CardData;
import com.dorterio.AndroidPed.commonutils.BinParser;
import com.dorterio.AndroidPed.commonutils.DataManager;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;

import java.net.URLEncoder;

import org.apache.commons.lang.StringUtils;

public class CTLSManager implements CardDataManager {

	private static final LoggerService LOG = LoggerFactory.getLoggerManager("[CTLSManager]");

	private static final String logKey = "[CTLSManager]";

	@Override
	public String getAccountDataInfo(String cardnumber) {
		String track1Data = "";
		String track2Data = "";

		String accountData = "";

		try {
			LOG.info(logKey + "Building account data");

			CardData cardData = DataManager.getCardData();

			LOG.info(logKey + "card data is in CTLS :: " + cardData);

			track1Data = cardData.getTrack1data();
			track2Data = cardData.getTrack2data();

			String ksn = cardData.getKSN();
			String iv = cardData.getIV0();
			// Any encryption type other than "0" counts as encrypted; a null type throws here and
			// the method returns an empty string.
			String encryptionType = cardData.getEncryptionType().equals("0") ? "00" : "01";

			if (encryptionType.equals("01")) {
				// Encrypted form: with both tracks the result is track1, separator, track2~ksn~iv;
				// with one track it is track~ksn~iv; with neither track it stays empty.
				if (!StringUtils.isEmpty(track1Data) && !StringUtils.isEmpty(track2Data))
					accountData = track1Data + EnterpriseConstants.RECORD_SEPARATOR + track2Data + "~" + ksn + "~" + iv;

				else if (!StringUtils.isEmpty(track1Data))
					accountData = track1Data + "~" + ksn + "~" + iv;

				else if (!StringUtils.isEmpty(track2Data))
					accountData = track2Data + "~" + ksn + "~" + iv;
			} else {
				// Clear form joins the tracks with "~" instead of the record separator and adds no
				// KSN or IV.
				if (!StringUtils.isEmpty(track1Data) && !StringUtils.isEmpty(track2Data))
					accountData = track1Data + "~" + track2Data;

				else if (!StringUtils.isEmpty(track1Data))
					accountData = track1Data;

				else if (!StringUtils.isEmpty(track2Data))
					accountData = track2Data;
			}

			// Upper-casing covers the whole encoded string, track letters included; for example
			// "ab~c" becomes "AB%7EC". The replace then turns an encoded literal "%1D" (now
			// "%251D") back into "%1D".
			accountData = URLEncoder.encode(accountData, "UTF-8").toUpperCase().replace("%251D", "%1D");
			// Track data is sensitive, so only its length is logged
			LOG.info(logKey + " CTLS manager accountDataInfo length is :: " + accountData.length());
		} catch (Exception e) {
			// The return is accountData as it stood at the failure: empty if it was never built,
			// or not yet encoded if encoding failed.
			LOG.error(logKey + "Exception@ getAccountDataInfo", e);
		}

		return accountData;
	}

	@Override
	public boolean SetCardAndPaymentType(String cardNumber, boolean isCvmCaptured) {
		boolean isCardTypeCaptured = false;

		// A null card read throws here, and nothing in this method catches it.
		String cardType = DataManager.getCardData().getCardType();

		if (StringUtils.isNotBlank(cardType)) {
			isCardTypeCaptured = true;

			// Matching is case-sensitive and by substring. "Credit" is tested first, so a type
			// containing both words maps to CREDIT_CARD, and any other non-blank type is passed on
			// unchanged.
			if (cardType.contains("Credit")) {
				BinParser.setsPaymentType("CREDIT_CARD");
			} else if (cardType.contains("Debit")) {
				BinParser.setsPaymentType("DEBIT_CARD");
			} else {
				BinParser.setsPaymentType(cardType);
			}
		}
		// False for a blank type, which also leaves BinParser untouched.
		return isCardTypeCaptured;
	}

	@Override
	public int getEntryDataSource() {
		LOG.info("Getting entry mode");

		int entryMode = 0;

		try {

			CardData cardData = DataManager.getCardData();

			String cardDataSource = cardData.getCardDataSource();

			// Source "0" gives entry mode 3 and "4" gives 17. For "5", both tracks give 11, track
			// 2 alone gives 10 and track 1 alone gives 9. Any other source, or "5" with no track,
			// returns 0.
			if (StringUtils.equalsIgnoreCase(cardDataSource, "0"))
				entryMode = 3;
			else if (StringUtils.equalsIgnoreCase(cardDataSource, "4"))
				entryMode = 17;

			else if (StringUtils.equalsIgnoreCase(cardDataSource, "5")) {
				if (!StringUtils.isEmpty(cardData.getTrack1data()) && !StringUtils.isEmpty(cardData.getTrack2data()))
					entryMode = 11;

				else if (!StringUtils.isEmpty(cardData.getTrack2data()))
					entryMode = 10;
				else if (!StringUtils.isEmpty(cardData.getTrack1data()))
					entryMode = 9;

				LOG.info(" Entry mode for swipe :: " + entryMode);
			}
		} catch (Exception e) {
			// After an error, entryMode keeps whatever value it had reached, 0 if none was set.
			LOG.error("Error in GetEntryDataSource: ", e);
		}
		return entryMode;
	}

}
