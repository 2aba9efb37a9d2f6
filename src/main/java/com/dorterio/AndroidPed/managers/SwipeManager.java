/*
 * Builds the account-data string, payment type and entry mode for a swiped card from the card data
 * held by DataManager. getAccountDataInfo joins whichever tracks are present, adds KSN and IV when
 * the encryption type isn't "0", then URL-encodes and uppercases the result. SetCardAndPaymentType
 * maps the card type onto BinParser's payment type.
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

/**
 * Card data of a swiped card (card data source "1"): the tracks, with KSN and IV when encrypted.
 */
public class SwipeManager implements CardDataManager {

	private static final LoggerService LOG = LoggerFactory.getLoggerManager("[SwipeManager]");
	private static final String logKey = "[SwipeManager]";

	@Override
	public String getAccountDataInfo(String cardnumber) {
		String accountdatainfo = "";
		// The result stays "" when no track has data or when reading the card data throws, because
		// the catch only logs.
		try {
			LOG.info(logKey + "Building account data");
			CardData carddata = DataManager.getCardData();
			String track1data = carddata.getTrack1data();
			String track2data = carddata.getTrack2data();
			String ksn = carddata.getKSN();
			String iv0 = carddata.getIV0();
			// Any type other than "0" counts as encrypted. Two tracks are joined with
			// RECORD_SEPARATOR here, but with "~" in the plain branch.
			if (!carddata.getEncryptionType().equals("0")) {
				if (!StringUtils.isEmpty(track1data) && !StringUtils.isEmpty(track2data))
					accountdatainfo = track1data + EnterpriseConstants.RECORD_SEPARATOR + track2data + "~" + ksn + "~" + iv0;
				else if (!StringUtils.isEmpty(track1data))
					accountdatainfo = track1data + "~" + ksn + "~" + iv0;
				else if (!StringUtils.isEmpty(track2data))
					accountdatainfo = track2data + "~" + ksn + "~" + iv0;
			} else {
				// Plain branch: track1 "A" and track2 "B" give "A~B".
				if (!StringUtils.isEmpty(track1data) && !StringUtils.isEmpty(track2data))
					accountdatainfo = track1data + "~" + track2data;
				else if (!StringUtils.isEmpty(track1data))
					accountdatainfo = track1data;
				else if (!StringUtils.isEmpty(track2data))
					accountdatainfo = track2data;
			}
			// URLEncoder escapes "~" as "%7E", so "A~B" becomes "A%7EB". toUpperCase also
			// uppercases the track letters, and a literal "%1D", which encodes to "%251D", is put
			// back as "%1D".
			accountdatainfo = URLEncoder.encode(accountdatainfo, "UTF-8").toUpperCase().replace("%251D", "%1D");
			LOG.info(logKey + " Swipe manager accountDataInfo length is :: " + accountdatainfo.length());
		} catch (Exception e) {
			LOG.error(logKey + "Exception@ getAccountDataInfo", e);
		}
		return accountdatainfo;
	}

	@Override
	public boolean SetCardAndPaymentType(String cardnumber, boolean iscvmcaptured) {
		String cardtype = DataManager.getCardData().getCardType();
		// A blank or null type returns false and leaves the payment type as it was.
		if (StringUtils.isBlank(cardtype)) {
			return false;
		}
		// Credit is tested first, so a type matching both rules goes to CREDIT_CARD. Types
		// matching neither rule are passed on unchanged.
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
	 * equalsIgnoreCase is null-safe, so a missing source gives 0.
	 */
	@Override
	public int getEntryDataSource() {
		// swiped track data goes to the host as entry mode 3
		return StringUtils.equalsIgnoreCase(DataManager.getCardData().getCardDataSource(), "1") ? 3 : 0;
	}

}
