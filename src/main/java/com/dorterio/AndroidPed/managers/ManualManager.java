/*
 * Supplies a keyed card's data to the card flow, reading everything from DataManager's current
 * CardData, which must be filled before any call. getAccountDataInfo builds the URL-encoded
 * account string from the card number and expiry. SetCardAndPaymentType sets BinParser's payment
 * type from the stored card type. getEntryDataSource reports the host entry mode.
 */
package com.dorterio.AndroidPed.managers;

import com.dorterio.AndroidPed.APIAbstract.interfaces.CardDataManager;
import com.dorterio.AndroidPed.commandPojo.CardData;
import com.dorterio.AndroidPed.commonutils.BinParser;
import com.dorterio.AndroidPed.commonutils.DataManager;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;

import java.net.URLEncoder;

import org.apache.commons.lang.StringUtils;

/**
 * Card data of a keyed card (card data source "0"): the card number and its expiry.
 */
public class ManualManager implements CardDataManager {

	private static final LoggerService LOG = LoggerFactory.getLoggerManager("[ManualManager]");
	private static final String logKey = "[ManualManager]";

	@Override
	public String getAccountDataInfo(String cardnumber) {
		String accountdatainfo = "";
		try {
			LOG.info(logKey + "Building account data");
			CardData carddata = DataManager.getCardData();
			// A blank argument falls back to the stored manual PAN.
			String pan = StringUtils.isNotBlank(cardnumber) ? cardnumber : carddata.getMPAN();
			// For example, PAN 4111111111111111 with expiry 1225 becomes "4111111111111111~1225",
			// and URL encoding turns it into "4111111111111111%7E1225"; with no expiry, only the
			// PAN is sent.
			accountdatainfo = StringUtils.isEmpty(carddata.getExpiry()) ? pan : pan + "~" + carddata.getExpiry();
			accountdatainfo = URLEncoder.encode(accountdatainfo, "UTF-8").toUpperCase();
			LOG.info(logKey + " Manual manager accountDataInfo length is :: " + accountdatainfo.length());
		} catch (Exception e) {
			// On failure the value reached so far is returned: "" when the card data is missing,
			// or the unencoded string if encoding failed.
			LOG.error(logKey + "Exception@ getAccountDataInfo", e);
		}
		return accountdatainfo;
	}

	@Override
	public boolean SetCardAndPaymentType(String cardnumber, boolean iscvmcaptured) {
		String cardtype = DataManager.getCardData().getCardType();
		// A blank card type returns false and leaves the payment type unchanged.
		if (StringUtils.isBlank(cardtype)) {
			return false;
		}
		// The credit test runs first, so "VIC" maps to CREDIT_CARD and "VID" to DEBIT_CARD; any
		// other type is passed through as it is.
		if (cardtype.contains("Credit") || cardtype.endsWith("C")) {
			BinParser.setsPaymentType("CREDIT_CARD");
		} else if (cardtype.contains("Debit") || cardtype.endsWith("D")) {
			BinParser.setsPaymentType("DEBIT_CARD");
		} else {
			BinParser.setsPaymentType(cardtype);
		}
		return true;
	}

	/**
	 * Any other source, including null, gives 0.
	 */
	@Override
	public int getEntryDataSource() {
		// keyed entry goes to the host as entry mode 1
		return StringUtils.equalsIgnoreCase(DataManager.getCardData().getCardDataSource(), "0") ? 1 : 0;
	}

}
