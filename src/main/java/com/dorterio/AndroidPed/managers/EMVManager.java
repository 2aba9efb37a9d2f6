/*
 * Supplies the contact-EMV steps that CardManager calls through CardDataManager, all read from
 * DataManager's current card. It builds the URL-encoded account data from the track data, pushes a
 * payment type to BinParser from the card type, and maps the card data source code to a numeric
 * entry mode.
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

public class EMVManager implements CardDataManager {

	private static final LoggerService LOG = LoggerFactory.getLoggerManager("[EMVManager]");
	private static final String logKey = "[EMVManager]";

	@Override
	public String getAccountDataInfo(String cardnumber) {
		String accountdatainfo = "";
		try {
			LOG.info(logKey + "Building account data");
			CardData carddata = DataManager.getCardData();
			String track1data = carddata.getTrack1data();
			String track2data = carddata.getTrack2data();
			String ksn = carddata.getKSN();
			String iv0 = carddata.getIV0();
			String entryDataSource = carddata.getEncryptionType();
			String encryptionStatus = entryDataSource.equals("0") ? "00" : "01";
			if (encryptionStatus.equals("01")) {
				if (!StringUtils.isEmpty(track1data) && !StringUtils.isEmpty(track2data))
					accountdatainfo = track1data + EnterpriseConstants.RECORD_SEPARATOR + track2data + "~" + ksn + "~" + iv0;
				else if (!StringUtils.isEmpty(track1data))
					accountdatainfo = track1data + "~" + ksn + "~" + iv0;
				else if (!StringUtils.isEmpty(track2data))
					accountdatainfo = track2data + "~" + ksn + "~" + iv0;
			} else {
				if (!StringUtils.isEmpty(track1data) && !StringUtils.isEmpty(track2data))
					accountdatainfo = track1data + "~" + track2data;
				else if (!StringUtils.isEmpty(track1data))
					accountdatainfo = track1data;
				else if (!StringUtils.isEmpty(track2data))
					accountdatainfo = track2data;
			}
			// URLEncoder turns '%' into "%25", so a literal "%1D" in the joined text becomes
			// "%251D", and the replace restores it. The uppercasing applies to the whole encoded
			// string; for example "ab~12" becomes "AB%7E12".
			accountdatainfo = URLEncoder.encode(accountdatainfo, "UTF-8").toUpperCase().replace("%251D", "%1D");
			LOG.info(logKey + " EMV manager accountDataInfo length is :: " + accountdatainfo.length());

		} catch (Exception e) {
			LOG.error(logKey + "Exception@ getAccountDataInfo", e);
		}
		return accountdatainfo;
	}

	@Override
	public boolean SetCardAndPaymentType(String cardnumber, boolean iscvmcaptured) {
		LOG.info("Getting SetCardAndPaymentType");
		boolean status = true;
		String cardtype = DataManager.getCardData().getCardType();
		if (StringUtils.isNotBlank(cardtype)) {
			if (cardtype.contains("Credit") || cardtype.endsWith("C")) {
				BinParser.setsPaymentType("CREDIT_CARD");
			} else if (cardtype.contains("Debit") || cardtype.endsWith("D")) {
				LOG.info("SetCardAndPaymentTypeElseIFPart");
				BinParser.setsPaymentType("DEBIT_CARD");
			} else {
				BinParser.setsPaymentType(cardtype);
			}
		} else {
			status = false;
		}
		return status;
	}

	@Override
	public int getEntryDataSource() {
		int entryDataSource = 0;
		try {
			String carddatasource = DataManager.getCardData().getCardDataSource();
			if (StringUtils.equalsIgnoreCase(carddatasource, "0")) {
				entryDataSource = 3;
			} else if (StringUtils.equalsIgnoreCase(carddatasource, "3")) {
				entryDataSource = 6;
			}
		} catch (Exception e) {
			LOG.error("Error in GetEntryDataSource: ", e);
		}
		return entryDataSource;
	}

}
