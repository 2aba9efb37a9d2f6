/*
 * Persists and checks terminal data through one shared RegistrationDao: POS and pin pad
 * registration records, CCT pairing data, offline store-and-forward transactions, BIN lookup data
 * and cancel records. On the POS side, handleOfflineTransactions(JSONObject) runs validateForSnf,
 * stores an encrypted copy of the payload through saveOfflineDatabase and answers with a local
 * approval from generateHostResponseForOfflineTxn. These steps pass data through the static
 * isoPayload and transType fields, so their call order matters. The overloads that take a request
 * type decode framed store-and-forward requests, check the terminal id and hand off to
 * saveOfflineData, while parseandActionIdleData answers heartbeat packets through
 * checkOfflineDataCenterADK. getInstallStatusRequest and updateInstallStatusRequest keep the
 * status matrix in InstallationUtils up to date and return encrypted JSON replies framed by
 * <<STX>> and <<ETX>>.
 */
package com.dorterio.aesdk.enterprise.DataBaseService;

import com.dorterio.AndroidPed.commandPojo.BinParserDTO;
import com.dorterio.AndroidPed.commonutils.PaxUtils;
import com.dorterio.E355.aesdkE355.aes.DorterioAesFactory;
import com.dorterio.E355.aesdkE355.commonutils.SnfResponse;
import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.androidaesdk.persistAppData.SharedPreferenceManager;
import com.dorterio.E355.e335Communication.bo.TransactionDetails;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.E355.e335Communication.utills.HexUtils;
import com.dorterio.aesdk.commonutils.ADKUtilities;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseADKConstants;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.HelperUtility;
import com.dorterio.aesdk.commonutils.InstallationUtils;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.enterprise.database.DAO.RegistrationDAOImpl;
import com.dorterio.aesdk.enterprise.database.DAO.RegistrationDao;
import com.dorterio.aesdk.enterprise.database.DB.ADKDatabase;
import com.dorterio.aesdk.enterprise.database.entities.AESDKPedRegistrationDataEntity;
import com.dorterio.aesdk.enterprise.database.entities.AESDKRegistrationDataEntity;
import com.dorterio.aesdk.enterprise.database.entities.BatchPedEntity;
import com.dorterio.aesdk.enterprise.database.entities.CCTRegistrationEntity;
import com.dorterio.aesdk.enterprise.database.entities.CancelLastPedEntity;
import com.dorterio.aesdk.enterprise.database.entities.EcommConfigurationEntity;
import com.dorterio.aesdk.enterprise.database.entities.OfflineTransactionsEntity;
import com.dorterio.aesdk.enterprise.database.entities.OfflineTransactionsEntityMoby;
import com.dorterio.aesdk.enterprise.database.entities.PedInitEntity;
import com.dorterio.aesdk.enterprise.database.entities.RevDBTempPedEntity;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ADKDataBaseService {

	private static final LoggerService LOG = LoggerFactory.getLoggerManager(ADKDataBaseService.class.getSimpleName());
	private static String logKey = "{[DORTERIO] ADKDATABASE SERVICE} ";
	/**
	 * Shared DAO, created when the class loads with the activity context of that moment.
	 * saveSerialRegistrationData and savePedRegistrationData replace it with a fresh instance, and
	 * every method that uses daoImpl then goes through the replacement.
	 */
	private static RegistrationDao daoImpl = new RegistrationDAOImpl(AndroidUtils.getActivityContext());
	/**
	 * Suffix counter for numbered host names, shared by all instances and never reset here.
	 * getNewHostName increments it, and updateInstallStatusRequest writes the indicator-0
	 * registration only while it is still 0.
	 */
	private static int registerCount = 0;
	/**
	 * Reassigned from ADKDatabase.getInstance on each validateForSnf and isInDatabaseWithReq call.
	 * isInDatabaseWithReq reads offline rows through it rather than through daoImpl.
	 */
	private static ADKDatabase adkDatabase = null;
	/**
	 * Per-instance host name, seeded from the POS id. getInstallStatusRequest overwrites it with
	 * the result of changeHostName and stores it in the CCT record.
	 */
	private String hostName = Utils.getPosId();
	private String hostPedName = PaxUtils.getPosId();
	private static final String LOGKEY = "{Ins-Utils}";
	/**
	 * Transaction type of the payload last seen by validateForSnf or saveOfflineDatabase.
	 * buildErrorResponseForSnf echoes it and isInDatabaseWithReq reads it, so those must run after
	 * one of the setters or they see a stale or null value.
	 */
	private static String transType;

	/**
	 * Returns the first row the DAO finds for the named entity class, or null if the search
	 * throws. The CCTRegistrationEntity case only adds a log line.
	 */
	public static Object getAESDKRegistrationData(String classname) {
		Object obj = null;
		try {
			obj = daoImpl.search(classname);
			if (obj instanceof CCTRegistrationEntity) {
				LOG.error("Save CCTRegistrationEntity <<<<<<<<<<<<<<:: ");
			}
		} catch (Exception e) {
			LOG.error("Exception @ getting data from the database" + e);
		}
		return obj;
	}

	/**
	 * Same lookup as getAESDKRegistrationData without the extra log line; used to fetch the
	 * EcommConfigurationEntity row.
	 */
	public static Object getEcomConfigurationData(String classname) {
		Object obj = null;
		try {
			obj = daoImpl.search(classname);
		} catch (Exception e) {
			LOG.error("Exception @ getting data from the database" + e);
		}
		return obj;
	}
	
	/**
	 * Loads one row of the given entity class by its id through the DAO, or returns null after
	 * logging if that throws. checkOfflineDataCenterADK calls it with the id "corporateId".
	 */
	public static Object load(Class classname, String entityId) {
		Object obj = null;
		try {
			obj = daoImpl.load(classname, entityId);
		} catch (Exception e) {
			LOG.error("Exception @ load " + e);
		}
		return obj;
	}

	/**
	 * Writes changes to an existing CCT row. A failure is only printed, so callers get no signal.
	 */
	public static void update(CCTRegistrationEntity cctData) {
		try {
			daoImpl.update(cctData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears every row of the named entity table. getInstallStatusRequest calls it before
	 * re-reading the CCT record, so the read that follows reflects an empty table.
	 */
	public static void removeAllData(String classname) {
		try {
			LOG.info("deleting already existing data from " + classname);
			System.err.println("deleting already existing data");
			daoImpl.deleteAllRows(classname);
		} catch (Exception e) {
			LOG.error("Exception @ getAllData" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Builds the POS registration record from a response whose keys are dotted numeric paths, read
	 * with Utils.getString, and saves it with status "Y". The zip code comes from key 1.4 of the
	 * install details via JSONObject.getString, which throws when the key is absent; then nothing
	 * is saved and only the log shows it.
	 */
	public static void saveSerialRegistrationData(JSONObject registrationResponse,
			JSONObject getAutoInstallationDetails) {
		try {
			// Replaces the shared DAO, so this save and every later call go through a DAO bound to
			// the current activity context.
			daoImpl = new RegistrationDAOImpl(AndroidUtils.getActivityContext());
			AESDKRegistrationDataEntity eRegistrationEntity = new AESDKRegistrationDataEntity();
			eRegistrationEntity.setCorporateId(EcommConfiguration.getCorporateId());
			eRegistrationEntity.setDorterioPayPrimaryUrl(Utils.getString(registrationResponse, "92.1.2"));
			eRegistrationEntity.setMerchantId(Utils.getString(registrationResponse, "1.1"));
			eRegistrationEntity.setStoreId(Utils.getString(registrationResponse, "1.2"));
			eRegistrationEntity.setTerminalId(Utils.getString(registrationResponse, "1.3"));
			eRegistrationEntity.setDorterioPayPrimaryUrl(Utils.getString(registrationResponse, "92.1.2"));
			eRegistrationEntity.setDorterioPaySecondaryUrl(Utils.getString(registrationResponse, "92.1.3"));
			// A blank 92.1.24 is stored as "0", so an absent key yields "0" rather than an empty
			// field.
			String spcode = Utils.getString(registrationResponse, "92.1.24");
			if(!StringUtils.isNotBlank(spcode)) {
				spcode="0";
			}
			eRegistrationEntity.setSupportpersistentnonpersistentsocket(spcode);
			eRegistrationEntity.setHostName(Utils.getString(registrationResponse, "91.2.5"));
			eRegistrationEntity.setCurrencyCode(Utils.getString(registrationResponse, "4.20"));
			eRegistrationEntity.setLanguageIndicator(Utils.getString(registrationResponse, "3.4"));
			eRegistrationEntity.setSoftWareVersion(Utils.getString(registrationResponse, "92.8.3"));
			
			eRegistrationEntity.setAllowtapasswipe(Utils.getString(registrationResponse, "92.19.11"));
			eRegistrationEntity.setAllowavs(Utils.getString(registrationResponse, "92.19.3"));
			eRegistrationEntity.setCom_port(Utils.getString(registrationResponse, "92.19.8"));
			eRegistrationEntity.setPosComMode(Utils.getString(registrationResponse, "92.19.9"));
			
			eRegistrationEntity.setAllowdcardtype(Utils.getString(registrationResponse, "92.2.1"));
			eRegistrationEntity.setAllowgiftswipe(Utils.getString(registrationResponse, "92.2.4"));
			
			eRegistrationEntity.setRfidflag(Utils.getString(registrationResponse, "92.22.1"));
			eRegistrationEntity.setReboottime(Utils.getString(registrationResponse, "92.22.10"));
			eRegistrationEntity.setHostresponsetimeout(Utils.getString(registrationResponse, "92.22.12"));
			eRegistrationEntity.setScreentimeout(Utils.getString(registrationResponse, "92.22.13"));
			eRegistrationEntity.setP2peflag1(Utils.getString(registrationResponse, "92.22.3"));
			
			eRegistrationEntity.setPinbypassflag(Utils.getString(registrationResponse, "92.3.5"));
			eRegistrationEntity.setEncryptkeyexchangeflag(Utils.getString(registrationResponse, "92.7.1"));
			eRegistrationEntity.setSettlementmode(Utils.getString(registrationResponse, "92.8.2"));
			eRegistrationEntity.setBatchuploadtime(Utils.getString(registrationResponse, "92.6.5"));
			eRegistrationEntity.setCountry_code(Utils.getString(registrationResponse, "4.21"));
			// The two upload-mode setters run only for non-blank values, so the entity keeps its
			// default otherwise.
			String snfUploadmod = Utils.getString(registrationResponse, "92.19.64");
			if (StringUtils.isNotBlank(snfUploadmod)) {
				eRegistrationEntity.setSnf_upload_mod(snfUploadmod);
			}
			String luploadmod = Utils.getString(registrationResponse, "92.19.65");
			if (StringUtils.isNotBlank(luploadmod)) {
				eRegistrationEntity.setLog_upload_mod(luploadmod);
			}
			eRegistrationEntity.setMac_address(Utils.getMacAddressHostName(1));
			// Marks registration as done. getInstallStatusRequest and updateInstallStatusRequest
			// test this "Y" when they set slot 0 of the status matrix.
			eRegistrationEntity.setRegistrationStatus("Y");
			if (getAutoInstallationDetails != null) {
				eRegistrationEntity.setZipCode(getAutoInstallationDetails.getString("1.4"));
			}
			daoImpl.save(eRegistrationEntity);
			LOG.info("Registration Data Saved into Database");
		} catch (Exception e) {
			LOG.error("Exception @saveRegistrationData" + e.getMessage());
		}
	}
	
	
	/**
	 * Payload of the offline request being handled, set by handleOfflineTransactions(JSONObject)
	 * and read by validateForSnf, buildErrorResponseForSnf and generateHostResponseForOfflineTxn.
	 * It is the object the caller passed in, so the approval fields written into it are visible to
	 * the caller.
	 */
	private static JSONObject isoPayload;
	
	/**
	 * Decides whether a transaction is approved offline. It validates the payload, requires the
	 * first-transaction flag in shared preferences, and rejects an already stored ticket unless
	 * the type is refund or void. It then saves the encrypted request and returns the caller's
	 * payload with approval fields added. A validation failure returns the error JSON from
	 * validateForSnf, and an incomplete first transaction returns an OFFLINE_DECLINE response.
	 */
	public static JSONObject handleOfflineTransactions(JSONObject payload) {
		LoggerService log = LOG ;
		log.info("Inside handleOfflineTransactions ");
		isoPayload=payload;
		JSONObject snfResposne = new JSONObject();	
		
		try 
		{
			// validateForSnf must run first because it sets transType, which isInDatabaseWithReq
			// relies on. A null result means every check passed.
			snfResposne =  validateForSnf();
			// The flag comes back as a string and is compared with "true" ignoring case.
			String firstTransactionFlow= SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext()).getFirstTransactionCompleted();

			if(snfResposne == null ) 
			{
				if(firstTransactionFlow.equalsIgnoreCase("true")) 
				{
					// 4.24 holds the referenced ticket. isInDatabaseWithReq also answers true for
					// a ticket that does not start with "O" when transType is "2" or "5", empty
					// tickets included, so such requests are rejected here unless they are refund
					// or void types.
					if (isInDatabaseWithReq(payload.optString("4.24"))
							&& !DatabaseHandler.isHostRefundTransType(payload.optString("4.1"))
							&& !DatabaseHandler.isHostVoidTransType(payload.optString("4.1"))) 
						{
							log.info(" buildErrorResponseForSnf ");
							return buildErrorResponseForSnf(SnfResponse.TranAlreadyExist);
					}
					// saveOfflineDatabase returns null on any storage error.
					// generateHostResponseForOfflineTxn then throws a NullPointerException, which
					// it does not catch, and the catch below returns null, the value
					// validateForSnf gave.
					OfflineTransactionsEntityMoby offlineData = (OfflineTransactionsEntityMoby) saveOfflineDatabase(payload);
					log.info("Offline Transactions Successfully Added ");
					return generateHostResponseForOfflineTxn(offlineData, payload);	
		
					} 
				
				else 
				{
					log.error("First Transaction is not Completed Yet ");
					return buildErrorResponse("OFFLINE_DECLINE");
				}
				
			} 
			else {
				log.error("snf validation failed : "+snfResposne);	
				return snfResposne;
			}
		} catch (Exception e) {
			// Reached on any runtime error, including NumberFormatException from validateForSnf
			// when a configured limit or the amount is not numeric. The method then returns
			// snfResposne: the initial empty object if validateForSnf threw, otherwise null.
			LOG.error("Ignore this Warning Exception @  handle offline transactions ", e);
		}
		return snfResposne;
		
	}

	/**
	 * Stores one offline transaction row with status "NOT DONE" and markdeleted "N", whose host
	 * request holds an encrypted copy of the payload. The key is the first 9 characters of the AES
	 * key, then the first 9 of the MAC address, then the request's txnDateTime. substring throws
	 * if either source is shorter than 9, and any exception makes the method return null.
	 */
	public static Object saveOfflineDatabase(JSONObject isoPayload) {
		LoggerService log = LOG ;
		OfflineTransactionsEntityMoby offlineData = null;
		// Also sets the shared transType, so this method can run without validateForSnf before it.
		transType = isoPayload.optString("4.1");
		try {
			log.info("Inside saveOfflineDatabase ");
			offlineData = new OfflineTransactionsEntityMoby();
			String tid = isoPayload.optString("1.3");
			log.info(" - terminalId :: " + tid);
			log.info(" - offlineStatus :: NOT DONE");
			String transDate = isoPayload.optString("4.18");
			log.info(" - transactionDate :: " + transDate);
			log.info(" - markDeleted :: N");
			String transAmount = isoPayload.optString("4.5");
			log.info(" - transAmount :: " + transAmount);
			// The card token comes from the shared TransactionDetails singleton, not from the
			// payload.
			String cardToken = TransactionDetails.getInstance().getCardToken();
			log.info(" - cardToken :: " + cardToken);
			String hostRequestType = "";

			// Maps the host transaction type to a request-type constant, testing sale, void,
			// refund, signature and sale reversal in that order. A type that matches none leaves
			// the value blank.
			if (DatabaseHandler.isHostSaleTransType(transType)) {
				hostRequestType = EnterpriseConstants.OFFLINE_TRANS;
			} else if (DatabaseHandler.isHostVoidTransType(transType)) {
				hostRequestType = EnterpriseConstants.OFFLINE_VOID;
			} else if (DatabaseHandler.isHostRefundTransType(transType)) {
				hostRequestType = EnterpriseConstants.OFFLINE_REFUND;
			} else if (DatabaseHandler.isHostSignatureTransType(transType)) {
				hostRequestType = EnterpriseConstants.OFFLINE_SIGNATURE;
			} else if (DatabaseHandler.isReversalSaleTransType(transType)) {
				hostRequestType = EnterpriseConstants.Credit_Sale_Reversal;
			}
			log.info(" - hostRequestType :: " + hostRequestType);
			// An empty 4.68 (no transaction identifier) takes this branch. It generates a fresh
			// offline ticket and uses it as ticket number, offline ticket and transaction id.
			if (isoPayload.optString("4.68").isEmpty()
					&& isoPayload.optString("4.68").equals("")) {
				log.info("generating transaction it and auruspayTicketNumber");
				String transactionid = SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext())
						.generateOfflineTicketNumber(tid);
				AndroidUtils.setOfflineSequnceNo(transactionid);
				// The sequence number is the last three characters of the ticket; for example, a
				// ticket ending in 457 gives "457" before leftPadding with width 6 and pad "0". A
				// ticket shorter than three characters throws, and the method returns null.
				String last3Char = transactionid.substring(transactionid.length() - 3);
				String transSequenceNumber = HexUtils.getInstance().leftPadding(last3Char, 6, "0");
				JSONObject txnDetails = com.dorterio.E355.aesdkE355.commonutils.Utils.getRequestStructure(tid, "01");
				String key = com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAesKey().substring(0, 9)
						+ com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO()
						.getMacAddress().substring(0, 9) + txnDetails.getString("txnDateTime");
				
				String offlineTxnEnc = DorterioAesFactory.getInstance().encrypt(isoPayload.toString(), key);
				log.info(" - encryptedPayload :: " + offlineTxnEnc);
				// The encrypted text is wrapped in STX and ETX markers, the same markers the
				// request-type overloads of handleOfflineTransactions strip with substringBetween.
				offlineTxnEnc = "STX" + offlineTxnEnc + "ETX";
				txnDetails.put("payload", offlineTxnEnc);
				String hostRequest = txnDetails.toString();
				log.info(" - hostRequest :: " + hostRequest);

				offlineData.setDorterioPayTicketNumber(transactionid);
				offlineData.setOffline_status("NOT DONE");
				offlineData.setOfflineTicketNumber(transactionid);
				offlineData.setTransactiondate(transDate);
				offlineData.setTerminalid(tid);
				offlineData.setMarkdeleted("N");
				offlineData.setHostrequesttype(hostRequestType);
				offlineData.setTransactionid(transactionid);
				offlineData.setTranssequencenumber(transSequenceNumber);
				offlineData.setHostrequest(hostRequest);
				offlineData.setTransamount(transAmount);
				offlineData.setTranscardtoken(cardToken);
					log.info("Offline: Saving Data"+ offlineData.toString());
					// The result of saveofflinedata is not checked; the built entity is returned
					// either way.
					daoImpl.saveofflinedata(offlineData);
					log.info(" : Offline Transacton Data :: " + offlineData);
				
		} else {
				// With a transaction identifier present, the saved row keeps the caller's ticket
				// (4.24) and identifier (4.68), and a new offline ticket is generated and stored
				// alongside them.
				log.info("Transaction id and AuruspayTicketNumber already present");
				String dorterioPayTicketNumber = isoPayload.optString("4.24");
				log.info(" - dorterioPayTicketNumber :: " + dorterioPayTicketNumber);
				String offlineTicketNumber = SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext())
						.generateOfflineTicketNumber(tid);
				log.info(" - offlineTransactionNo :: " + offlineTicketNumber);
				String transactionid = isoPayload.optString("4.68");
				String last3Char = transactionid.substring(transactionid.length() - 3);
				String transSequenceNumber = HexUtils.getInstance().leftPadding(last3Char, 6, "0");
				log.info("transSequenceNumber :: " + transSequenceNumber);

				JSONObject offlineTxn = com.dorterio.E355.aesdkE355.commonutils.Utils.getRequestStructure(tid, "01");
				// Encryption
				String key = com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAesKey().substring(0, 9)
						+ com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO()
						.getMacAddress().substring(0, 9) + offlineTxn.getString("txnDateTime");
				String encryptedOfflineTxn = DorterioAesFactory.getInstance().encrypt(isoPayload.toString(), key);
				
				log.info("encryptedPayload :: " + encryptedOfflineTxn);
				encryptedOfflineTxn = "STX" + encryptedOfflineTxn + "ETX";
				offlineTxn.put("payload",encryptedOfflineTxn );
				String hostRequest = offlineTxn.toString();
				
				offlineData.setDorterioPayTicketNumber(dorterioPayTicketNumber);
				offlineData.setOffline_status("NOT DONE");
				offlineData.setOfflineTicketNumber(offlineTicketNumber);
				offlineData.setTransactiondate(transDate);
				offlineData.setTerminalid(tid);
				offlineData.setMarkdeleted("N");
				offlineData.setHostrequesttype(hostRequestType);
				offlineData.setTransactionid(transactionid);
				offlineData.setTranssequencenumber(transSequenceNumber);
				offlineData.setHostrequest(hostRequest);
				offlineData.setTransamount(transAmount);
				offlineData.setTranscardtoken(cardToken);
					log.info("Offline: Saving Data"+ offlineData.toString());
					daoImpl.saveofflinedata(offlineData);
					log.info(" : Offline Transacton Data :: " + offlineData);
				
					// A second entity keyed by the new offline ticket replaces offlineData, and
					// this method returns it. The caller's approval therefore reports the offline
					// ticket in 72.9 and 4.29 rather than the 4.68 identifier.
					offlineData = new OfflineTransactionsEntityMoby();
				offlineData.setDorterioPayTicketNumber(offlineTicketNumber);
				offlineData.setOffline_status("NOT DONE");
				offlineData.setOfflineTicketNumber(offlineTicketNumber);
				offlineData.setTransactiondate(transDate);
				offlineData.setTerminalid(tid);
				offlineData.setMarkdeleted("N");
				offlineData.setHostrequesttype(hostRequestType);
				offlineData.setTransactionid(offlineTicketNumber);
				offlineData.setTranssequencenumber(transSequenceNumber);
				offlineData.setHostrequest(hostRequest);
				offlineData.setTransamount(transAmount);
				offlineData.setTranscardtoken(cardToken);
			}

		} catch (Exception ex) {
			LOG.error(logKey + "Exception Error while storing to db " + ex.getMessage());
			return null;
		}
		return offlineData;
	}

	/**
	 * Turns the caller's payload into a local approval by writing ticket, sequence, date, approval
	 * code and text keys into it in place, then returning the same object. 72.3 is the sequence
	 * number prefixed with "OL", and 72.4 is copied from 4.11 of isoPayload. Only JSONException is
	 * caught, returning null; a null offlineData throws to the caller.
	 */
	private static JSONObject generateHostResponseForOfflineTxn(OfflineTransactionsEntityMoby offlineData,
			JSONObject hostResponse) {
		try {
			hostResponse.put("72.9", offlineData.getTransactionid());
			hostResponse.put("4.29", offlineData.getDorterioPayTicketNumber());
			hostResponse.put("4.2", offlineData.getTranssequencenumber());
			hostResponse.put("4.18", offlineData.getTransactiondate());
			hostResponse.put("72.4", isoPayload.optString("4.11"));
			hostResponse.put("72.3", "OL" + offlineData.getTranssequencenumber());
			hostResponse.put("72.26", ResponseCodes.APPROVAL.getResponseText());
			hostResponse.put("72.2", ResponseCodes.APPROVAL.getResponseCode());
			hostResponse.put("72.6",ResponseCodes.APPROVAL.getResponseText());
		} catch (JSONException e) {
			LOG.error(logKey + "generateHostResponseForOfflineTxn Exception :: " + e.getMessage());
			return null;
		}
		return hostResponse;
	}

	
	/**
	 * Builds the decline returned when an offline check fails. It holds the SnfResponse text and
	 * code, fields echoed from isoPayload, the current card token and the shared transType; the
	 * expiry from 4.70 is echoed under 75.13. Returns null if building throws.
	 */
	private static JSONObject buildErrorResponseForSnf(final SnfResponse snfResponse) {
		try {
			JSONObject errorResponse = new JSONObject();
			errorResponse.put("4.1", transType);
			errorResponse.put("72.6", snfResponse.getResponseText());
			errorResponse.put("72.2", snfResponse.getResponseCode());
			errorResponse.put("4.5", com.dorterio.E355.aesdkE355.commonutils.Utils.getString(isoPayload, "4.5"));
			errorResponse.put("72.1", com.dorterio.E355.aesdkE355.commonutils.Utils.getString(isoPayload, "72.1"));
			errorResponse.put("72.18", TransactionDetails.getInstance().getCardToken());
			errorResponse.put("75.13", com.dorterio.E355.aesdkE355.commonutils.Utils.getString(isoPayload, "4.70"));
			errorResponse.put("4.18", com.dorterio.E355.aesdkE355.commonutils.Utils.getString(isoPayload, "4.18"));
			errorResponse.put("4.19", com.dorterio.E355.aesdkE355.commonutils.Utils.getString(isoPayload, "4.19"));
			errorResponse.put("4.2", com.dorterio.E355.aesdkE355.commonutils.Utils.getString(isoPayload, "4.2"));
			errorResponse.put("4.13", com.dorterio.E355.aesdkE355.commonutils.Utils.getString(isoPayload, "4.13"));
			errorResponse.put("4.9", com.dorterio.E355.aesdkE355.commonutils.Utils.getString(isoPayload, "4.9"));
			errorResponse.put("4.8", com.dorterio.E355.aesdkE355.commonutils.Utils.getString(isoPayload, "4.8"));
			errorResponse.put("4.3", com.dorterio.E355.aesdkE355.commonutils.Utils.getString(isoPayload, "4.3"));
			return errorResponse;
		} catch (Exception e1) {
			LOG.error(logKey + " Exception :: " + e1.getMessage());
		}
		return null;
	}
/**
 * conditions to check for SnF Transaction
 */
	  private static JSONObject validateForSnf() {
	  	// Runs the checks in a fixed order and returns the decline for the first one that fails,
	  	// or null when the request may be stored offline. The order matters: the tag-data case
	  	// skips every later check, and the count limit comes before the original-ticket lookup, so
	  	// reordering changes which decline a request gets.
	  	adkDatabase = ADKDatabase.getInstance(AndroidUtils.getActivityContext());
	    LoggerService log = LOG;
	    log.debug(logKey + "snf Payload" + isoPayload);

	    String origTicketNumberPayload = com.dorterio.E355.aesdkE355.commonutils.Utils.getString(isoPayload, "4.24");
	    String transIdentifier = com.dorterio.E355.aesdkE355.commonutils.Utils.getString(isoPayload, "4.68");
	    String origTicketNumber = com.dorterio.E355.aesdkE355.commonutils.Utils.getString(isoPayload, "4.29");
	    String transAmount = com.dorterio.E355.aesdkE355.commonutils.Utils.getString(isoPayload, "4.5");
	    transType = com.dorterio.E355.aesdkE355.commonutils.Utils.getString(isoPayload, "4.1");
	    String entryMode = com.dorterio.E355.aesdkE355.commonutils.Utils.getString(isoPayload, "4.36");
	    String expiryDate = com.dorterio.E355.aesdkE355.commonutils.Utils.getString(isoPayload, "4.70");
	    String tagData = com.dorterio.E355.aesdkE355.commonutils.Utils.getString(isoPayload, "72.3");

	    // True for a refund that names no original ticket; only the not-found check below uses it.
	    boolean isRefundWithOutOrigTicketNumber = DatabaseHandler.isHostRefundTransType(transType)
	        && origTicketNumberPayload.isEmpty();
	    JSONObject errorResponse = null;

	    // The four configuration values are parsed as ints. A blank or non-numeric setting throws
	    // NumberFormatException out of this method to the caller's catch.
	    int isAllowSaf = Integer.parseInt(com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getAllow_SnF());
	    int maxOfflineTrans = Integer.parseInt(com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getSnF_Transaction_Limit());
	    int offlineSaleAmountLimit = Integer.parseInt(com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getSnF_Threshold());
	    int offlineRefundAmountLimit = Integer.parseInt(com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getSnF_Refund_Threshold());

	    log.info("transType :: " + transType);
	    // Allow_SnF of 0 turns offline processing off outright.
	    if (isAllowSaf == 0) {
	      errorResponse = buildErrorResponseForSnf(SnfResponse.OfflineNotAllowed);
	    } else if (!tagData.isEmpty() && (transType.equalsIgnoreCase("123") || entryMode.equalsIgnoreCase("20"))) {
	    	errorResponse = null;
	    } else if (!DatabaseHandler.isSnFTransTypeSupported(transType)) {
	      errorResponse = buildErrorResponseForSnf(SnfResponse.TransTypeNotSupported);
	    } else if (!DatabaseHandler
	        .isPOSTransTypeSupportedForSnf(TransactionDetails.getInstance().getPOSTransType())) {
	      errorResponse = buildErrorResponseForSnf(SnfResponse.TransTypeNotSupported);
	    } else if ((Float.valueOf(transAmount) <= 0) && (!DatabaseHandler.isHostSignatureTransType(transType))) {
	      errorResponse = buildErrorResponseForSnf(SnfResponse.ZeroAmountNotAllowed);
	      
	    } else if (Float.valueOf(transAmount) > Float.valueOf(offlineSaleAmountLimit)
	        && DatabaseHandler.isHostSaleTransType(transType)     
	        ) {
	      // Limits are compared as floats against whole-number thresholds. With SnF_Threshold
	      // "50", a sale of "50.00" passes and "50.01" is declined. Sale reversals share the sale
	      // limit, and refunds use SnF_Refund_Threshold.
	      errorResponse = buildErrorResponseForSnf(SnfResponse.OfflineAmountLimitExceeds);
	    } else if (Float.valueOf(transAmount) > Float.valueOf(offlineSaleAmountLimit)
	        && DatabaseHandler.isReversalSaleTransType(transType)
	        ) {
	      errorResponse = buildErrorResponseForSnf(SnfResponse.OfflineAmountLimitExceeds);
	    } else if (Float.valueOf(transAmount) > Float.valueOf(offlineRefundAmountLimit)
	      && DatabaseHandler.isHostRefundTransType(transType)
	      ) {
	      errorResponse = buildErrorResponseForSnf(SnfResponse.OfflineAmountLimitExceeds);
	    } else if (com.dorterio.E355.aesdkE355.commonutils.Utils.getString(isoPayload, "1.3").trim().isEmpty()) {
	      // Terminal id 1.3 must be non-blank after trimming.
	      errorResponse = buildErrorResponseForSnf(SnfResponse.UnauthorizedTerminal);
	    } else if ((DatabaseHandler.isHostSaleTransType(transType)
	        && !origTicketNumber.isEmpty())
	       
	        || (DatabaseHandler.isReversalSaleTransType(transType)
	        && !origTicketNumber.isEmpty())
	       ) {
	      // A sale or sale reversal that already carries a ticket in 4.29 is declined as a split.
	      errorResponse = buildErrorResponseForSnf(SnfResponse.SplitNotAllowed);
	    } else if ((DatabaseHandler.isHostRefundTransType(transType)
	        || DatabaseHandler.isHostVoidTransType(transType))
	       
	        && !origTicketNumberPayload.isEmpty()
	        && DatabaseHandler.isAlreadyRefundedWithReq(origTicketNumberPayload)) {
	      // The next five checks look up the original ticket 4.24 through DatabaseHandler for
	      // refunds and voids. In order, they decline: already refunded, already voided, refund of
	      // a refund, void of a void, and refund of a void.
	      errorResponse = buildErrorResponseForSnf(SnfResponse.TransRefunded);
	    } else if (DatabaseHandler.isHostVoidTransType(transType)
	        
	        && !origTicketNumberPayload.isEmpty()
	        && DatabaseHandler.isAlreadyVoidedWithReq(origTicketNumberPayload)) {
	      errorResponse = buildErrorResponseForSnf(SnfResponse.TransVoided);
	    } else if (DatabaseHandler.isHostRefundTransType(transType) 
	        && !origTicketNumberPayload.isEmpty()
	        && DatabaseHandler.isRefundOfRefundWithReq(origTicketNumberPayload)) {
	      errorResponse = buildErrorResponseForSnf(SnfResponse.RefundOfRefundNotAllowed);
	    } else if (DatabaseHandler.isHostVoidTransType(transType) 
	        && !origTicketNumberPayload.isEmpty()
	        && DatabaseHandler.isVoidOfVoidWithReq(origTicketNumberPayload)) {
	      errorResponse = buildErrorResponseForSnf(SnfResponse.VoidOfVoidNotAllowed);
	    } else if (DatabaseHandler.isHostRefundTransType(transType) 
	        && !origTicketNumberPayload.isEmpty()
	        && DatabaseHandler.isVoidOfRefundWithReq(origTicketNumberPayload)) {
	      errorResponse = buildErrorResponseForSnf(SnfResponse.RefundOfVoidNotAllowed);

	    } else if (DatabaseHandler.isHostRefundTransType(transType) 
	        && !origTicketNumberPayload.isEmpty()
	        && transIdentifier.isEmpty()
	        && DatabaseHandler.isRefundWithDiffCardToken(origTicketNumberPayload)) {
	      // A refund that references an original ticket without a transaction identifier must use
	      // the same card token as the original.
	      errorResponse = buildErrorResponseForSnf(SnfResponse.OrgTransWithDiffCard);
	    } else if (!(transType.equalsIgnoreCase("22")
	        && transType.equalsIgnoreCase("22")
	        && (TransactionDetails.getInstance().isPINBypass()))
	        && transIdentifier.isEmpty()
	        && !DatabaseHandler.isHostVoidTransType(transType)
	        && TransactionDetails.getInstance().getCardTypeFlag().equalsIgnoreCase("D")) {
	      // debit card without PIN bypass, transaction identifier or void
	      errorResponse = buildErrorResponseForSnf(SnfResponse.DebitNotAllowed);
	    } else if (TransactionDetails.getInstance().isOnlinePin()
	        && !TransactionDetails.getInstance().isPINBypass()
	        && transIdentifier.isEmpty()
	        && !DatabaseHandler.isHostVoidTransType(transType)) {
	      // Online-PIN cards are declined unless PIN bypass applies, a transaction identifier is
	      // present or the type is void.
	      errorResponse = buildErrorResponseForSnf(SnfResponse.OnlinePinNotAllowed);
	    } else if (TransactionDetails.getInstance().isFallback()
	        && transIdentifier.isEmpty()
	        && !DatabaseHandler.isHostVoidTransType(transType)) {
	      // Fallback reads get the same exemption for a transaction identifier or a void.
	      errorResponse = buildErrorResponseForSnf(SnfResponse.FallbackNotAllowed);
	    } else if (!DatabaseHandler.isHostVoidTransType(transType)
	        && !transIdentifier.isEmpty()
	        && !DatabaseHandler.isHostPLCCTransType(transType)
	        && !DatabaseHandler.isHostRefundTransType(transType)
	        && !DatabaseHandler.isHostSignatureTransType(transType)
	        && !com.dorterio.E355.aesdkE355.commonutils.Utils.isValidExpiryDate(expiryDate)) {
	      // Expiry is checked only for requests with a transaction identifier that are not void,
	      // PLCC, refund or signature types.
	      errorResponse = buildErrorResponseForSnf(SnfResponse.CardExpired);
	    } else if (daoImpl.getOfflineTransactionsCountForMoby() >= maxOfflineTrans) {
	      // A stored offline count at or above SnF_Transaction_Limit declines; with a limit of 10
	      // and 10 rows already stored, the eleventh is declined.
	      errorResponse = buildErrorResponseForSnf(SnfResponse.TransCountExceeded);
	    } else if (!isRefundWithOutOrigTicketNumber
	        && !origTicketNumberPayload.isEmpty()
	        
	        && !isInDatabaseWithReq(origTicketNumberPayload)) {
	      // A referenced original ticket must be found by isInDatabaseWithReq, which for types "2"
	      // and "5" also accepts any ticket not starting with "O".
	      errorResponse = buildErrorResponseForSnf(SnfResponse.TransNotFound);
	    } else if (DatabaseHandler.isHostRefundTransType(transType) 
	        && !origTicketNumberPayload.isEmpty()
	        && !DatabaseHandler.isRefundTransAmountCorrect(origTicketNumberPayload, transAmount)) {
	      // Refunds and voids that name an original ticket must pass the DatabaseHandler amount
	      // check against that original.
	      errorResponse = buildErrorResponseForSnf(SnfResponse.TranAmountMismatch);
	    } else if (DatabaseHandler.isHostVoidTransType(transType) 
	        && !origTicketNumberPayload.isEmpty()
	        && !DatabaseHandler.isVoidTransAmountCorrect(origTicketNumberPayload, transAmount)) {
	      errorResponse = buildErrorResponseForSnf(SnfResponse.TranAmountMismatch);
	    }

	    return errorResponse;
	  }
	
	/**
	 * Gets the install status request.
	 *
	 * @param inputPayload the input payload
	 * @param cctID        the cct id
	 * @return the install status request
	 */
	public synchronized String getInstallStatusRequest(JSONObject inputPayload, String cctID) {
		// Synchronized on this instance only, while the static DAO and registerCount are shared
		// with other instances. The fields come from GetInstallStatusRequest; optJSONObject
		// returns null when that object is missing, so the first read throws and the method
		// returns an empty string.
		LOG.info(logKey + "cctID :: " + cctID);
		String pedSerialNumber, tid, pedSoftVersion, storeId, pedRegDateTime;

		JSONObject getInstallStatusResponse = new JSONObject();
		JSONObject pedResponse = new JSONObject();
		JSONObject getInstallStatusPayload = new JSONObject();
		JSONObject payloadWrapper = new JSONObject();
		JSONObject additionalInfo = new JSONObject();
		boolean storeswap=false;
		try {
			pedSerialNumber = inputPayload.optJSONObject("GetInstallStatusRequest").optString("SerialNo");
			tid = inputPayload.optJSONObject("GetInstallStatusRequest").optString("TID");
			pedSoftVersion = inputPayload.optJSONObject("GetInstallStatusRequest").optString("SoftwareVersion");
			storeId = inputPayload.optJSONObject("GetInstallStatusRequest").optString("StoreID");
			pedRegDateTime = inputPayload.optJSONObject("GetInstallStatusRequest").optString("PedRegDateTime");
			LOG.info("PedRegDateTime :::"+pedRegDateTime);
			AESDKRegistrationDataEntity aesdkRegistrationDataEntity = (AESDKRegistrationDataEntity) daoImpl.search("AESDKRegistrationDataEntity"); 
			CCTRegistrationEntity cctRegistrationEntity = (CCTRegistrationEntity) getAESDKRegistrationData("CCTRegistrationEntity"); 
			// A store swap is flagged when the request's store id differs, ignoring case, from the
			// stored CCT store id, or failing that from the registered store id; both values must
			// be non-empty. Only StoreSwapIndicator in the reply reflects it.
			if(!storeId.isEmpty() && !cctRegistrationEntity.getCctstoreId().isEmpty() && !storeId.equalsIgnoreCase(cctRegistrationEntity.getCctstoreId())) {
				LOG.info("########## Store Swap #########");
				LOG.info("Pinpad device has been changed from another store");
				storeswap=true;
			}else if(!storeId.isEmpty() && !aesdkRegistrationDataEntity.getStoreId().isEmpty() && !storeId.equalsIgnoreCase(aesdkRegistrationDataEntity.getStoreId())){
				LOG.info("########## Store Swap ######### 2");
				LOG.info("Pinpad device has been changed from another store");
				storeswap=true;
			}else if (!cctRegistrationEntity.getCctSerialNumber().isEmpty()
					&& !pedSerialNumber.equalsIgnoreCase(cctRegistrationEntity.getCctSerialNumber())) {
				// When no swap was flagged but the pin pad serial changed, the CCT table is wiped
				// and re-read, and the empty-serial block below rebuilds it for the new device.
				LOG.info("Pinpad device has been changes");
				removeAllData("CCTRegistrationEntity");
				cctRegistrationEntity = (CCTRegistrationEntity) getAESDKRegistrationData("CCTRegistrationEntity");
			}
			// A CCT record without a serial is rebuilt from the request and the given cctID. The
			// serial is also pushed into EcommConfiguration.
			if(cctRegistrationEntity.getCctSerialNumber().isEmpty()) {
				removeAllData("CCTRegistrationEntity");
				cctRegistrationEntity = (CCTRegistrationEntity) getAESDKRegistrationData("CCTRegistrationEntity"); 
				cctRegistrationEntity.setCctSerialNumber(pedSerialNumber); 
				cctRegistrationEntity.setCctstoreId(storeId);
				cctRegistrationEntity.setCctId(String.valueOf(cctID)); 
				cctRegistrationEntity.setCctcorporateId(EcommConfiguration.getCorporateId());
				EcommConfiguration.setSerialNumber(pedSerialNumber);
				saveCCTRegistrationData(cctRegistrationEntity); 
			}
			String autoStoreId = "", autoZipCode = "";
			// Slot 0 of the status matrix is 1 only when the POS registration status is "Y";
			// otherwise slots 0 and 4 are both set to 0.
			if(aesdkRegistrationDataEntity!=null && aesdkRegistrationDataEntity.getRegistrationStatus().equalsIgnoreCase("Y")) {
				InstallationUtils.updateMatrix(0, "1"); 
				autoStoreId = aesdkRegistrationDataEntity.getStoreId(); 
				autoZipCode = aesdkRegistrationDataEntity.getZipCode(); 
				// The host name is resolved on every call that reaches this branch and is written
				// back to the CCT record.
				hostName = changeHostName(hostName, cctRegistrationEntity); 
				cctRegistrationEntity.setCcthostName(hostName);
				saveCCTRegistrationData(cctRegistrationEntity); 
				// Slot 4 becomes 1 only when the stored CCT serial and TID are non-blank and equal
				// the request's, and the registration times do not disagree. An empty time on
				// either side counts as a match.
				if(cctRegistrationEntity!=null && (StringUtils.isNotBlank(cctRegistrationEntity.getCctterminalId()) && StringUtils.isNotBlank(cctRegistrationEntity.getCctSerialNumber()) && StringUtils.equalsIgnoreCase(pedSerialNumber, cctRegistrationEntity.getCctSerialNumber()) && StringUtils.equalsIgnoreCase(tid, cctRegistrationEntity.getCctterminalId()))) { /** Checking the Values with DB **/  
					LOG.info("Serial Number and TID Matched");
					LOG.info("Checking Registration Time in DB " + cctRegistrationEntity.getCctregDatetime());
					LOG.info("Checking Registration Time in Req " + pedRegDateTime);
					if(!pedRegDateTime.isEmpty() && !cctRegistrationEntity.getCctregDatetime().isEmpty() && !StringUtils.equalsIgnoreCase(pedRegDateTime, cctRegistrationEntity.getCctregDatetime())) {
						LOG.info("Registration Time Not Matched... "); 
						InstallationUtils.updateMatrix(4, "0");
					}else {
						InstallationUtils.updateMatrix(4, "1");
					}
					EcommConfiguration.setSerialNumber(pedSerialNumber); 
				} else { 
					LOG.info("Serial Number and TID not Matched");
					InstallationUtils.updateMatrix(4, "0");
					EcommConfiguration.setSerialNumber(pedSerialNumber); 
				} 
			} else { 
				InstallationUtils.updateMatrix(0, "0"); 
				InstallationUtils.updateMatrix(4, "0"); 
			}
			// The matrix is flattened to digits: elements 1, 0, 0, 0, 1 print as "[1, 0, 0, 0, 1]"
			// and become "10001".
			String statusMatrix = Arrays.toString(InstallationUtils.getMatrix()).replace("[", "").replace("]", "").replace(",", "").replace(" ", ""); 
			pedResponse.put("StatusMatrix", statusMatrix);
			pedResponse.put("SoftwareVersion", pedSoftVersion);
			pedResponse.put("POSID", Utils.getPosId());
			// An empty store id or zip code is reported as "11111".
			pedResponse.put("StoreID", autoStoreId.isEmpty() ? "11111" : autoStoreId); 
			pedResponse.put("ZIPCode", autoZipCode.isEmpty() ? "11111" : autoZipCode); 
			pedResponse.put("ADSDKVersion", HelperUtility.getAesdkVersion()); 
			pedResponse.put("CorporateID", EcommConfiguration.getCorporateId()); 
			// The network address fields are always sent as 0.0.0.0.
			pedResponse.put("IPAddress", "0.0.0.0");
			pedResponse.put("DNS1Address", "0.0.0.0"); 
			pedResponse.put("DNS2Address", "0.0.0.0"); 
			pedResponse.put("GatewayAddress", "0.0.0.0"); 
			pedResponse.put("SubnetMaskAddress", "0.0.0.0"); 
			// getPOSInfo supplies the serial number at index 1 and the MAC address at index 0.
			pedResponse.put("ADSDKSerialNumber", ADKUtilities.getPOSInfo().get(1)); 
			pedResponse.put("ADSDKMacAddress", ADKUtilities.getPOSInfo().get(0));
			pedResponse.put("StoreSwapIndicator", storeswap? "1":"0");
			getInstallStatusResponse.put("GetInstallStatusResponse", pedResponse); 
			// The same date-time string is passed to payloadEncrypter and sent as DateTime.
			String dateTime = Utils.getCurrentDate() + Utils.getCurrentTime();
			getInstallStatusPayload.put("Payload", ADKUtilities.payloadEncrypter(getInstallStatusResponse.toString(), dateTime));
			getInstallStatusPayload.put("DateTime", dateTime);
			getInstallStatusPayload.put("EncFlag", "02"); 
			getInstallStatusPayload.put("FormFactorID", tid); 
			getInstallStatusPayload.put("ApiName", "GetInstallStatusResponse"); 
			payloadWrapper.put("PayloadResponse", getInstallStatusPayload);
			additionalInfo.put("ThreadId", Thread.currentThread().getId()); 
			payloadWrapper.put("AdditionalInfo", additionalInfo); 
			LOG.info("Response is :::" + getInstallStatusPayload);
			// The reply frames the wrapper, which holds the encrypted payload and the thread id,
			// between <<STX>> and <<ETX>>.
			return "<<STX>>" + payloadWrapper + "<<ETX>>";
		} catch (Exception e) {
			LOG.error("Excepion @ GetInsatallStatus Request ", e);
		}
		return "";
	}
	
	/**
	 * Chooses the host name by priority. A stored CCT host name wins. If it is blank, M2M
	 * communication gets a numbered name from getNewHostName and other types get
	 * Utils.getHostName. With no CCT record, the given name is returned unchanged.
	 */
	private String changeHostName(String hostname, CCTRegistrationEntity cctRegData) {
		if (cctRegData != null && StringUtils.isBlank(cctRegData.getCcthostName())
				&& EcommConfiguration.getPedCommType().equalsIgnoreCase("M2M")) {
			hostname = getNewHostName(Utils.getHostName());
		} else if (cctRegData != null && StringUtils.isBlank(cctRegData.getCcthostName())
				&& !EcommConfiguration.getPedCommType().equalsIgnoreCase("M2M")) {
			hostname = Utils.getHostName();
		} else if (cctRegData != null && StringUtils.isNotBlank(cctRegData.getCcthostName())) {
			hostname = cctRegData.getCcthostName();
		}
		return hostname;
	}

	/**
	 * Appends the incremented registerCount, zero-padded when the count before incrementing is
	 * below 10. With count 0 and base "H" the result is "H01", and with count 10 it is "H11". The
	 * counter is static, so each call yields a new suffix.
	 */
	private String getNewHostName(String hostname) {
		if (registerCount < 10) {
			hostname += "0" + ++registerCount;
		} else {
			hostname += ++registerCount;
		}
		return hostname;
	}

	/**
	 * Applies an UpdateInstallStatusRequest and answers with the recomputed status matrix.
	 * Indicator "0" with a response code containing "000" writes a POS registration record, and
	 * indicator "1" with such a code writes the request's pin pad details into the CCT record. A
	 * null payload skips both and only reports status.
	 */
	public synchronized String updateInstallStatusRequest(JSONObject inputPayload) {

		String serialNumber = "";
		String indicator = "";
		String responseCode = "";
		JSONObject updateInstallStatusResponse = new JSONObject();
		JSONObject pedResponse = new JSONObject();
		JSONObject updateInstallStatusPayload = new JSONObject();
		JSONObject payloadWrapper = new JSONObject();
		JSONObject additionalInfo = new JSONObject();
		String tid = "";
		try {
			if (inputPayload != null) {
				indicator = inputPayload.optJSONObject("UpdateInstallStatusRequest").optString("Indicator");
				responseCode = inputPayload.optJSONObject("UpdateInstallStatusRequest").optString("ResponseCode");
			}
			// registerCount is raised whenever getNewHostName builds an M2M host name, so after
			// any such call this branch no longer runs in the process.
			if (indicator.equalsIgnoreCase("0") && responseCode.contains("000") && registerCount==0) {
				AESDKRegistrationDataEntity aesdkRegistrationDataEntity = new AESDKRegistrationDataEntity();
				String storeId = inputPayload.optJSONObject("UpdateInstallStatusRequest").optString("SID");
				String zipCode = inputPayload.optJSONObject("UpdateInstallStatusRequest").optString("ZIPCode");
				String merchantID = inputPayload.optJSONObject("UpdateInstallStatusRequest").optString("MID");
				String terminalId = inputPayload.optJSONObject("UpdateInstallStatusRequest").optString("TID");
				String softwareVersion = inputPayload.optJSONObject("UpdateInstallStatusRequest")
						.optString("SoftwareVersion");
				aesdkRegistrationDataEntity.setTerminalId(terminalId);
				aesdkRegistrationDataEntity.setStoreId(storeId);
				aesdkRegistrationDataEntity.setZipCode(zipCode);
				aesdkRegistrationDataEntity.setCorporateId(EcommConfiguration.getCorporateId());
				aesdkRegistrationDataEntity.setMerchantId(merchantID);
				aesdkRegistrationDataEntity.setSoftWareVersion(softwareVersion);
				aesdkRegistrationDataEntity.setHostName(Utils.getPosId());
				aesdkRegistrationDataEntity.setRegistrationStatus("Y");
				// The entity goes through update rather than save, and its status "Y" makes slot 0
				// read 1 below.
				daoImpl.update(aesdkRegistrationDataEntity);
			} else if (indicator.equalsIgnoreCase("1") && responseCode.contains("000")) {
				serialNumber = inputPayload.optJSONObject("UpdateInstallStatusRequest").optString("SerialNo");
				tid = inputPayload.optJSONObject("UpdateInstallStatusRequest").optString("TID");
				String merchantId = inputPayload.optJSONObject("UpdateInstallStatusRequest").optString("MID");
				String softwareVersion = inputPayload.optJSONObject("UpdateInstallStatusRequest")
						.optString("SoftwareVersion");
				String storeId = inputPayload.optJSONObject("UpdateInstallStatusRequest").optString("SID");
				String zipCode = inputPayload.optJSONObject("UpdateInstallStatusRequest").optString("ZIPCode");
				CCTRegistrationEntity cctRegistrationEntity = (CCTRegistrationEntity) getAESDKRegistrationData("CCTRegistrationEntity");
				cctRegistrationEntity.setCctcorporateId(EcommConfiguration.getCorporateId());
				cctRegistrationEntity.setCctmerchantId(merchantId);
				cctRegistrationEntity.setCctterminalId(tid);
				cctRegistrationEntity.setCctSerialNumber(serialNumber);
				cctRegistrationEntity.setCctSoftVersion(softwareVersion);
				cctRegistrationEntity.setCctstoreId(storeId);
				cctRegistrationEntity.setCctZipCode(zipCode);
				ADKDataBaseService.saveCCTRegistrationData(cctRegistrationEntity);

			}
			// serialNumber and tid are filled only by the indicator-"1" branch. For any other
			// request they stay empty, the match below fails and slot 4 reports 0.
			AESDKRegistrationDataEntity aesRegistrationentity = (AESDKRegistrationDataEntity) daoImpl
					.search("AESDKRegistrationDataEntity");
			if (aesRegistrationentity != null && StringUtils.equalsIgnoreCase(aesRegistrationentity.getRegistrationStatus(), "Y")) {
				InstallationUtils.updateMatrix(0, "1");
				CCTRegistrationEntity cctRegistrationEntity = (CCTRegistrationEntity) getAESDKRegistrationData("CCTRegistrationEntity");
				if (cctRegistrationEntity != null && (StringUtils.isNotBlank(cctRegistrationEntity.getCctterminalId())
						&& StringUtils.isNotBlank(cctRegistrationEntity.getCctSerialNumber())
						&& StringUtils.equalsIgnoreCase(serialNumber, cctRegistrationEntity.getCctSerialNumber())
						&& StringUtils.equalsIgnoreCase(tid, cctRegistrationEntity.getCctterminalId()))) {


					InstallationUtils.updateMatrix(4, "1");

				} else {

					InstallationUtils.updateMatrix(4, "0");
				}

			} else {
				InstallationUtils.updateMatrix(4, "0");
				InstallationUtils.updateMatrix(0, "0");
			}
			String statusMatrix = Arrays.toString(InstallationUtils.getMatrix()).replace("[", "").replace("]", "")
					.replace(",", "").replace(" ", "");
			pedResponse.put("StatusMatrix", statusMatrix);

			updateInstallStatusResponse.put("UpdateInstallStatusResponse", pedResponse);
			String dateTime = Utils.getCurrentDate()+Utils.getCurrentTime();
			updateInstallStatusPayload.put("Payload",
					ADKUtilities.payloadEncrypter(updateInstallStatusResponse.toString(), dateTime));
			updateInstallStatusPayload.put("DateTime", dateTime);
			updateInstallStatusPayload.put("EncFlag", "02");
			// Unlike getInstallStatusRequest, this reply sends FormFactorID empty.
			updateInstallStatusPayload.put("FormFactorID", "");
			updateInstallStatusPayload.put("ApiName", "UpdateInstallStatusResponse");
			payloadWrapper.put("PayloadResponse", updateInstallStatusPayload);
			additionalInfo.put("ThreadId", Thread.currentThread().getId());
			payloadWrapper.put("AdditionalInfo", additionalInfo);
			LOG.info("Response is :::" + updateInstallStatusPayload);
			return "<<STX>>" + payloadWrapper + "<<ETX>>";
		} catch (Exception e) {
			LOG.error("Exception @ updateInstallstatusResponse ", e);
		}
		return "";
	}

	// check if the transactions already exists
	public static boolean isInDatabaseWithReq(String ticketNumber) {
	    // Reads the static transType, so a null type throws when the ticket does not start with
	    // "O". For types "2" and "5", such a ticket is reported present without a lookup: "A123"
	    // returns true while "O123" is searched for.
	    if (!ticketNumber.startsWith("O")
	        && (transType.equalsIgnoreCase("2") || transType.equalsIgnoreCase("5"))) {
	      LOG.info(" isInDatabaseWithReq :: origTicketNumber does not start with 'O'");
	      return true;
	    }
		LoggerService log = LOG;
		adkDatabase = ADKDatabase.getInstance(AndroidUtils.getActivityContext());
		// Scans every stored offline row and compares its ticket number ignoring case; an empty
		// list gives false.
		List<OfflineTransactionsEntityMoby> listOFflineTrnxMoby = adkDatabase.getADKDao()
				.searchOfflineTransactionsForMoby() ;
		for (OfflineTransactionsEntityMoby listOfflineTrnxMoby1 : listOFflineTrnxMoby) {
			log.info(" isInDatabaseWithReq :: " + listOfflineTrnxMoby1);
			if (listOfflineTrnxMoby1.getDorterioPayTicketNumber().equalsIgnoreCase(ticketNumber)) {
				log.info(" isInDatabaseWithReq true");
				return true;
			}
		}
		log.info(" isInDatabaseWithReq false");
		return false;

	}
	
	

	/**
	 * Builds a minimal decline with ResponseText and the code mapped by
	 * HOST_RESPONSE_CODES_MAPPING. When the map has no entry, org.json drops the ResponseCode key,
	 * because put with a null value removes the mapping.
	 */
	private static JSONObject buildErrorResponse(String snfResponse) {
		try {
			JSONObject response = new JSONObject();
			response.put("ResponseText", snfResponse);
			response.put("ResponseCode",
					EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(snfResponse));

			return response;
		} catch (Exception e) {
			LOG.error(logKey + e.getMessage());
		}
		return null;
	}

	/**
	 * Handles a store-and-forward request sent as JSON. It unwraps
	 * StoreAndforwardRequest.HostRequest and takes the text between STX and ETX as the encrypted
	 * payload. buildencryptionLogic turns that into a list read here as ticket number (0),
	 * terminal id (1) and decrypted payload (2). The request is stored only when that terminal id
	 * equals the CCT record's and the ticket is non-blank; otherwise sendOfflineResponse frames
	 * BAD REQUEST or TID NOT PRESENT.
	 */
	public static String handleOfflineTransactions(JSONObject hostResponse,String hostRequestType){
		LoggerService log = LOG;
		log.info(LOGKEY + "Inside handleOfflineTransactions " + hostRequestType);


		String encryptedPayload = "";
		String revTxnType= "";
		ArrayList<Object> tickerNumberTid = new ArrayList<>();
		String response = null;
		String encFlag="";
		JSONObject txnDetailsJson = null;
		String txnDateTime = "";
		
		try
		{
			// optJSONObject yields null when StoreAndforwardRequest is missing, so this line
			// throws and the catch answers BAD REQUEST.
			revTxnType=hostResponse.optJSONObject("StoreAndforwardRequest").optString("RevTxnType");

			String additionalInfo="";
			txnDetailsJson=hostResponse.optJSONObject("StoreAndforwardRequest").optJSONObject("HostRequest");
			txnDateTime = Utils.getString(txnDetailsJson, "txnDateTime");
			encFlag = Utils.getString(txnDetailsJson, "encryptionFlag");
			 encryptedPayload = txnDetailsJson.optString("payload");
			// Only the text between the first STX and the next ETX is kept. If either marker is
			// missing, substringBetween gives null.
			encryptedPayload=StringUtils.substringBetween(encryptedPayload, "STX", "ETX");
			// Reversal type "6" also decrypts the payload with the current seed plus txnDateTime
			// into additionalInfo, removing every "1|" and "-". saveOfflineData parses that text
			// as JSON for the reversal row.
			if (StringUtils.equalsIgnoreCase(revTxnType, "6")) {
				log.info("REVERSAL REQUEST PARAM");
				additionalInfo = com.dorterio.aesdk.aes.DorterioAesFactory.getInstance()
						.decrypt(encryptedPayload, ADKUtilities.getCurrentSeed() + txnDateTime)
						.replace("1|", "").replace("-", "").trim();
			}
			tickerNumberTid=ADKUtilities.buildencryptionLogic(encFlag,encryptedPayload,txnDateTime,hostRequestType);
			// The seed plus date-time is stored with the row as its seed key.
			String checkseed = ADKUtilities.getCurrentSeed() + txnDateTime;
			// With no CCT row, this call throws and the request is answered BAD REQUEST.
			String currentTerminal = ((CCTRegistrationEntity) getAESDKRegistrationData("CCTRegistrationEntity")).getCctterminalId();
			log.info("Terminal ID :::" + currentTerminal);

			if( StringUtils.isNotBlank(tickerNumberTid.get(1).toString()) && tickerNumberTid.get(1).toString().equalsIgnoreCase(currentTerminal)){
				if(StringUtils.isNotBlank(tickerNumberTid.get(0).toString())){
					String decryptedPayload=tickerNumberTid.get(2).toString();
					return saveOfflineData(revTxnType,txnDetailsJson,txnDateTime,encFlag,checkseed,tickerNumberTid,additionalInfo,hostRequestType,decryptedPayload);
				}else
				{
					log.info("Offline Ticket NO. is Empty Nothing to write ");
					response= sendOfflineResponse(EnterpriseADKConstants.IDLE_DATA_RESPONSE_MAP.get("BAD REQUEST"),
							txnDateTime, encFlag, "BAD REQUEST");
				}

			}
			else{
				response= sendOfflineResponse(EnterpriseADKConstants.IDLE_DATA_RESPONSE_MAP.get("TID NOT PRESENT"),
						txnDateTime, encFlag,"TID NOT PRESENT");
			}

		}catch (Exception e) {
			// Any failure answers BAD REQUEST, using whatever date-time and flag were read before
			// it.
			LOG.error("Ignore this Warning Exception @  handle offline transactions ", e);
			response= sendOfflineResponse(EnterpriseADKConstants.IDLE_DATA_RESPONSE_MAP.get("BAD REQUEST"),
					txnDateTime, encFlag, "BAD REQUEST");
		}
		return  response;
	}

	/**
	 * Same flow for a request in key=value text form, read with substringBetween in the order
	 * &TxnType=, &DateTime=, &EncFlag=, &TxnDetails=, &AdditionalInfo=, the layout
	 * sendOfflineResponse1 writes. Here the reversal type is "03", the seed comes from
	 * InstallationUtils, and the terminal id must equal the dummy TID of the stored
	 * EcommConfigurationEntity.
	 */
	public static String handleOfflineTransactions(String response,String hostRequestType){
		LoggerService log = LOG ;
		log.info(LOGKEY + "Inside handleOfflineTransactions " + hostRequestType);


		String encryptedPayload = "";
		String revTxnType= "";
		ArrayList<Object> tickerNumberTid = new ArrayList<>();
		String responseStr = null;
		String encFlag="";
		JSONObject txnDetailsJson = null;
		String txnDateTime = "";

		try
		{
			revTxnType=StringUtils.substringBetween(response, "&TxnType=","&DateTime=");
			// substringBetween returns null when a marker is missing, so the JSONObject
			// constructor throws and the request is answered BAD REQUEST.
			txnDetailsJson=new JSONObject(StringUtils.substringBetween(response, "&TxnDetails=","&AdditionalInfo="));
			String additionalInfo="";
			txnDateTime = StringUtils.substringBetween(response, "&DateTime=", "&EncFlag=");
			encFlag = StringUtils.substringBetween(response, "&EncFlag=", "&TxnDetails=");
			encryptedPayload = txnDetailsJson.optString("payload");
			encryptedPayload=StringUtils.substringBetween(encryptedPayload, "STX", "ETX");
			if (StringUtils.equalsIgnoreCase(revTxnType, "03")) {
				log.info("REVERSAL REQUEST PARAM");
				additionalInfo = com.dorterio.aesdk.aes.DorterioAesFactory.getInstance()
						.decrypt(encryptedPayload, InstallationUtils.getCurrentSeed() + txnDateTime)
						.replace("1|", "").replace("-", "").trim();
			}
			tickerNumberTid=ADKUtilities.buildencryptionLogic(encFlag,encryptedPayload,txnDateTime,hostRequestType);
			String checkseed = InstallationUtils.getCurrentSeed() + txnDateTime;
			// With no configuration row, the calls below throw and the catch answers BAD REQUEST.
			EcommConfigurationEntity ecomconfig = (EcommConfigurationEntity) getEcomConfigurationData("EcommConfigurationEntity");
			ecomconfig.getCctTerminalid();
			log.info("CCT Terminal Number" + ecomconfig.getCctDummyTid());
			log.info("CCT Terminal Number" + ecomconfig.toString());
			if( StringUtils.isNotBlank(tickerNumberTid.get(1).toString()) && tickerNumberTid.get(1).toString().equalsIgnoreCase(ecomconfig.getCctDummyTid() )){
				log.info("true ");
				if(StringUtils.isNotBlank(tickerNumberTid.get(0).toString())){
					String decryptedPayload=tickerNumberTid.get(2).toString();
					// saveOfflineData treats only "6" as a reversal, so an "03" request with a
					// non-blank request type is stored as a single row.
					return saveOfflineData(revTxnType,txnDetailsJson,txnDateTime,encFlag,checkseed,tickerNumberTid,additionalInfo,hostRequestType,decryptedPayload);
				}else
				{
					log.info("Offline Ticket NO. is Empty Nothing to write ");
					responseStr= sendOfflineResponse(EnterpriseADKConstants.IDLE_DATA_RESPONSE_MAP.get("BAD REQUEST"),
							txnDateTime, encFlag, "BAD REQUEST");
				}

			}
			else{
				responseStr= sendOfflineResponse(EnterpriseADKConstants.IDLE_DATA_RESPONSE_MAP.get("TID NOT PRESENT"),
						txnDateTime, encFlag,"TID NOT PRESENT");
			}

		}catch (Exception e) {
			LOG.error("Ignore this Warning Exception @  handle offline transactions ", e);
			responseStr= sendOfflineResponse(EnterpriseADKConstants.IDLE_DATA_RESPONSE_MAP.get("BAD REQUEST"),
					txnDateTime, encFlag, "BAD REQUEST");
		}
		return  responseStr;
	}

	/**
	 * Stores a decoded store-and-forward request and returns the framed reply. With a non-blank
	 * request type and a type other than "6", it saves one UPLOADING row tagged with that request
	 * type. Otherwise it saves the request as an "OT" row plus an "OR" reversal row built by
	 * buildReversalRequest. The reply is "00"/"Approved" when the last saveofflinedata returns
	 * non-null; otherwise, or if anything throws, the reply is DBInsertionFailed.
	 */
	public static String  saveOfflineData(String revTxnType, JSONObject txnDetailsJson, String txnDateTime, String encFlag, String checkseed, ArrayList<Object>tickerNumberTid, String additionalInfo, String hostRequestType, String decryptedPayload) {
		try {
			String responseStr="";
			if (StringUtils.isNotBlank(hostRequestType) &&  !StringUtils.equalsIgnoreCase(revTxnType, "6")) {
				OfflineTransactionsEntity offlineEntity = new OfflineTransactionsEntity();
				offlineEntity.setDorterioPayTicketNumber(tickerNumberTid.get(0).toString());
				offlineEntity.setTerminalid(tickerNumberTid.get(1).toString());
				offlineEntity.setOffline_request(txnDetailsJson.toString());
				offlineEntity.setSeedkey(checkseed);
				offlineEntity.setTransactiondate(txnDateTime);
				offlineEntity.setRequestIdentifier(hostRequestType);
				offlineEntity.setMarkdeleted("N");
				offlineEntity.setOffline_status("UPLOADING");
				LOG.info("offlinetransaction  " + offlineEntity);
				// A non-null result from saveofflinedata is taken as success.
				Object offlinecount = daoImpl.saveofflinedata(offlineEntity);
				if (offlinecount != null) {
					responseStr=sendOfflineResponse1(revTxnType, "00",
							txnDateTime, encFlag,
							"Approved");
				} else {
					responseStr=sendOfflineResponse(EnterpriseADKConstants.IDLE_DATA_RESPONSE_MAP.get("DBInsertionFailed"),
							txnDateTime, encFlag, "DBInsertionFailed");
				}
			} else {
				LOG.info("Received OfflineReversalRequest From PED and Insert Into Db");
				OfflineTransactionsEntity postEntity = new OfflineTransactionsEntity();
				postEntity.setDorterioPayTicketNumber(tickerNumberTid.get(0).toString());
				postEntity.setTerminalid(tickerNumberTid.get(1).toString());
				postEntity.setOffline_request(txnDetailsJson.toString());
				postEntity.setSeedkey(checkseed);
				postEntity.setTransactiondate(txnDateTime);
				postEntity.setRequestIdentifier("OT");
				postEntity.setMarkdeleted("N");
				postEntity.setOffline_status("UPLOADING");
				// The "OT" row goes through save with no result check. Only the reversal row's
				// outcome decides the reply, and a later failure leaves this row in place.
				daoImpl.save(postEntity);

				OfflineTransactionsEntity reversalEntity = new OfflineTransactionsEntity();
				// additionalInfo is empty unless the caller decrypted a reversal. A blank request
				// type without type "6" therefore makes new JSONObject throw, and the catch
				// reports DBInsertionFailed.
				String reversalRequest = ADKUtilities.buildReversalRequest(encFlag, txnDetailsJson, new JSONObject(
						decryptedPayload), new JSONObject(additionalInfo), false);
				reversalEntity.setTransactiondate(txnDateTime);
				reversalEntity.setSeedkey(checkseed);
				reversalEntity.setOffline_request(reversalRequest);
				reversalEntity.setTerminalid(tickerNumberTid.get(1).toString());
				// The reversal ticket is "R" + txnDateTime + key 4.2 of the decrypted payload;
				// date-time D and 4.2 "000457" give "RD000457".
				String generateReversalTicketNumber = "R" + txnDateTime
						+ Utils.getString(new JSONObject(decryptedPayload), "4.2");
				LOG.info("Offline DorterioPay Ticket no. is for Reversal Put is " + generateReversalTicketNumber);
				reversalEntity.setDorterioPayTicketNumber(generateReversalTicketNumber);
				reversalEntity.setRequestIdentifier("OR");
				reversalEntity.setOffline_status("UPLOADING");
				reversalEntity.setMarkdeleted("N");
				LOG.info("offlinereversal " + reversalEntity);
				Object offlineReversalcount = daoImpl.saveofflinedata(reversalEntity);
				LOG.info("offlinereversalCount " + offlineReversalcount);
				if (offlineReversalcount != null) {
					LOG.info("savedOfflineData " + offlineReversalcount);

					responseStr=sendOfflineResponse1(revTxnType, "00",
							txnDateTime, encFlag,
							"Approved");

				} else {
					responseStr=sendOfflineResponse(EnterpriseADKConstants.IDLE_DATA_RESPONSE_MAP.get("DBInsertionFailed"),
							txnDateTime, encFlag, "DBInsertionFailed");
				}
			}
			return responseStr;
		}catch(Exception e) {

			LOG.error("Exception @ Save Offline Data", e);
			return sendOfflineResponse(EnterpriseADKConstants.IDLE_DATA_RESPONSE_MAP.get("DBInsertionFailed"),
					txnDateTime, encFlag, "DBInsertionFailed");
		}
	}
	/**
	 * Answers a HeartBeat message. A blank or "00" PacketType gets the alive reply. Other types
	 * are matched against four colon-separated lists with String.contains and sent to
	 * checkOfflineDataCenterADK as sale "OT", signature "OS", reversal "OR" or void "OV"; the
	 * first match wins. A type in no list, or an exception, returns an empty string.
	 */
	public static String parseandActionIdleData(JSONObject idleData){
		String checkdatacenterval="";
		try{

			JSONObject innerRequest = idleData.optJSONObject("HeartBeat");
			String packetType = Utils.getString(innerRequest, "PacketType");
			JSONObject offlinedrequest=idleData.optJSONObject("HeartBeat").optJSONObject("StoreAndforwardRequest");
			JSONObject offlinerequest = null;
			// HostRequest is taken only when a StoreAndforwardRequest is present, and the
			// JSONObject created first is replaced at once.
			if(offlinedrequest!=null) {
				 offlinerequest=new JSONObject();
				 offlinerequest = offlinedrequest.optJSONObject("HostRequest");
			}

			if (StringUtils.isNotBlank(packetType) && !StringUtils.equalsIgnoreCase(packetType,"00")) {
				String offlineSaleTxPackets = "01:02:03:21:22:23:24:25:26:27:28:29:30:31:32:34:35:36:37:10:11:12";
				String offlineSignatureTxtPackets = "04:05:06";
				String offlineReversalTxPackets = "07:08:09";
				String offlineVoidTxPackets = "13:14:15";
				/** offline sale transaction **/
				if(offlineSaleTxPackets.contains(packetType)) {
					LOG.info("checking offline sale data center");
					checkdatacenterval = checkOfflineDataCenterADK(OfflineTransactionsEntity.class,innerRequest,offlinerequest, packetType,"OT");
				}
				/** Offline Signature transaction */
				else if(offlineSignatureTxtPackets.contains(packetType)) {
					LOG.info("checking offline signature data center");
					checkdatacenterval = checkOfflineDataCenterADK(OfflineTransactionsEntity.class,innerRequest ,offlinerequest,packetType,"OS");
				}
				/** Offline Reversal transaction */
				else if(offlineReversalTxPackets.contains(packetType)) {
					LOG.info("checking offline reversal data center");
					checkdatacenterval = checkOfflineDataCenterADK(OfflineTransactionsEntity.class,innerRequest ,offlinerequest, packetType,"OR");
				}
				/** Offline Void transaction */
				else if(offlineVoidTxPackets.contains(packetType)) {
					LOG.info("checking offline void data center");
					checkdatacenterval = checkOfflineDataCenterADK(OfflineTransactionsEntity.class,innerRequest,offlinerequest, packetType,"OV");
				}
			}else {
				checkdatacenterval = ADKUtilities.alive();
			}
		}catch(Exception e) {
			LOG.error("Exception @ parseandActionIdleData ", e);
		}
		return checkdatacenterval;
	}
	/**
	 * Answers one heartbeat about an offline ticket. It first purges marked-deleted rows when the
	 * ticket differs from the registration's previous ticket. It then either stores a new
	 * UPLOADING row for post packets or reports the stored row's status. Returns null on
	 * exception, including a missing registration row, and also when the stored status is not one
	 * of those handled.
	 */
	private static String checkOfflineDataCenterADK(Class entityClass,JSONObject idleData,JSONObject postrequest,String packetType,String requestIdentifier) {
		OfflineTransactionsEntity offlineTransactions = null;
		String uploadcount=null;
		try {
			// Used only as an existence test: with no offline rows at all, a status query answers
			// TRANSACTION NOT FOUND.
			offlineTransactions = (OfflineTransactionsEntity) daoImpl.search("OfflineTransactionsEntity");
			String postuploadticketno = idleData.optString("TicketNumber");
			String getAesdkentity=((AESDKRegistrationDataEntity) ADKDataBaseService.load(AESDKRegistrationDataEntity.class,
					"corporateId")).getPreviousticktno();
			// The comparison ignores case and treats two nulls as equal. On a mismatch, each
			// listed identifier's rows are searched, but deleteOfflineTransactions removes only
			// those already marked "Y".
			if(!StringUtils.equalsIgnoreCase(getAesdkentity, postuploadticketno)) {
				List<OfflineTransactionsEntity>  offlineresetSale= daoImpl.searchOfflineTransactionsByRequestIdentifier("RequestIdentifier",
						"OT", "OfflineTransactionsEntity");
				deleteOfflineTransactions(offlineresetSale);
				List<OfflineTransactionsEntity>  offlineresetOfflineSale= daoImpl.searchOfflineTransactionsByRequestIdentifier("RequestIdentifier",
						"OSale", "OfflineTransactionsEntity");
				deleteOfflineTransactions(offlineresetOfflineSale);
				List<OfflineTransactionsEntity>  offlineresetReversal=daoImpl.searchOfflineTransactionsByRequestIdentifier("RequestIdentifier",
						"OR","OfflineTransactionsEntity");
				deleteOfflineTransactions(offlineresetReversal);
				List<OfflineTransactionsEntity>  offlineresetSignature= daoImpl.searchOfflineTransactionsByRequestIdentifier("RequestIdentifier",
						"OS", "OfflineTransactionsEntity");
				deleteOfflineTransactions(offlineresetSignature);
				List<OfflineTransactionsEntity> offlineresetOfflineVoid= daoImpl.searchOfflineTransactionsByRequestIdentifier("RequestIdentifier",
						"OV","OfflineTransactionsEntity");
				deleteOfflineTransactions(offlineresetOfflineVoid);
				List<OfflineTransactionsEntity> offlinediffReversal= daoImpl.searchOfflineTransactionsByRequestIdentifier("RequestIdentifier",
						"ORefund","OfflineTransactionsEntity");
				deleteOfflineTransactions(offlinediffReversal);
				List<OfflineTransactionsEntity> offlineresetVoid= daoImpl.searchOfflineTransactionsByRequestIdentifier("RequestIdentifier",
						"OVoid","OfflineTransactionsEntity");
				deleteOfflineTransactions(offlineresetVoid);
			}
			// A packet in this post list, with a HostRequest and a non-blank TicketNumber, creates
			// a row tagged with the identifier chosen by parseandActionIdleData. The row takes its
			// terminal id from formFactorId and also stores the current seed and the raw request.
			if(postrequest != null && ("02:05:08:11:14:22:26:30:35:33".contains(packetType)) && StringUtils.isNotBlank(idleData.optString("TicketNumber"))) {
				{
					LOG.info("offline request is present");
					OfflineTransactionsEntity offlineentity = new OfflineTransactionsEntity();

					String tid = postrequest.optString("formFactorId");
					String tdate = postrequest.optString("txnDateTime");
					offlineentity.setTerminalid(tid);
					offlineentity.setTransactiondate(tdate);
					offlineentity.setDorterioPayTicketNumber(idleData.optString("TicketNumber"));
					offlineentity.setMarkdeleted("N");
					offlineentity.setOffline_status("UPLOADING");
					offlineentity.setRequestIdentifier(requestIdentifier);
					offlineentity.setSeedkey(ADKUtilities.getCurrentSeed());
					offlineentity.setOffline_request(postrequest.toString());
					Object saveofflinecount = daoImpl.saveofflinedata(offlineentity);
					if(saveofflinecount != null) {
						uploadcount = ADKUtilities.buildIdleDataResponse(idleData,"Saved",EnterpriseADKConstants.IDLE_DATA_RESPONSE_MAP.get("Saved"));
					}else {
						uploadcount = ADKUtilities.buildIdleDataResponse(idleData,"DBInsertionFailed",EnterpriseADKConstants.IDLE_DATA_RESPONSE_MAP.get("DBInsertionFailed"));
					}
				}
			}
			else if(offlineTransactions == null) 
			{
				uploadcount= ADKUtilities.buildIdleDataResponse(idleData,"TRANSACTION NOT FOUND",
						EnterpriseADKConstants.IDLE_DATA_RESPONSE_MAP.get("TRANSACTION NOT FOUND"));
			}
			else if(offlineTransactions != null) 
			{
				String postIdleData = idleData.optString("TicketNumber");
				// The row is loaded using the ticket number as its id.
				offlineTransactions = (OfflineTransactionsEntity) daoImpl.load(entityClass, postIdleData);
				if (offlineTransactions == null) {
					uploadcount= ADKUtilities.buildIdleDataResponse(idleData,"TRANSACTION NOT FOUND",
							EnterpriseADKConstants.IDLE_DATA_RESPONSE_MAP.get("TRANSACTION NOT FOUND"));
				}
				else {
					// Statuses compare ignoring case. For an uploaded row, packets in the delete
					// list set markdeleted "Y" and save it, so a later purge removes it; other
					// packets just get "Uploaded".
					if (StringUtils.equalsIgnoreCase(offlineTransactions.getOffline_status(),"Uploaded")) {
						if (("03:06:09:12:15:23:27:31:36").contains(packetType)) {
							if (offlineTransactions != null) {
								offlineTransactions.setMarkdeleted("Y");
								// saveCCTRegistrationData only logs and calls daoImpl.save, so it
								// also works for this entity.
								ADKDataBaseService.saveCCTRegistrationData(offlineTransactions);
								LOG.info("Transaction is marked as deleted for auruspayticketno ::: " + postIdleData);
								LOG.info("SENDING THE DELETE CONFIRM FOR AURUSPAYTICKET NO : " + postIdleData);
							}
							/** delete request received from POS **/
							uploadcount= ADKUtilities.buildIdleDataResponse(idleData,"UpdationDeletion",EnterpriseADKConstants.IDLE_DATA_RESPONSE_MAP.get("UpdationDeletion"));
						}
						else {
							uploadcount=ADKUtilities.buildIdleDataResponse(idleData,"Uploaded",EnterpriseADKConstants.IDLE_DATA_RESPONSE_MAP.get("Uploaded"));
						}
					}else if(StringUtils.equalsIgnoreCase(offlineTransactions.getOffline_status(),"UPLOADING")) {
						uploadcount=ADKUtilities.buildIdleDataResponse(idleData,"UPLOADING",EnterpriseADKConstants.IDLE_DATA_RESPONSE_MAP.get("UPLOADING"));
					}
					else if(StringUtils.equalsIgnoreCase(offlineTransactions.getOffline_status(),"Batch Upload In Process")) {
						uploadcount=ADKUtilities.buildIdleDataResponse(idleData,"Batch Upload In Process",EnterpriseADKConstants.IDLE_DATA_RESPONSE_MAP.get("Batch Upload In Process"));
					}
				}
			}
		}
		catch(Exception e) {
			LOG.error("Exception @ checkofflinedatacenter ", e);
			return null;
		}
		return uploadcount;
	}
	/**
	 * Frames a JSON StoreAndForwardResponse.HostResponse between <<STX>> and <<ETX>>. It holds the
	 * code, flag, date-time and txnDetails text, with responseStatus true and flgAESDK_DEC_FAILED
	 * false. Returns "" if building fails.
	 */
	public static String sendOfflineResponse(String responseCode, String dateTime, String encryptionFlag, String txnDetails) {
		LOG.info("Inside SendOfflineResponse ");
		JSONObject finalResponse = new JSONObject();
		JSONObject hostResponse = new JSONObject();
		JSONObject bodyParamsResponse = new JSONObject();
		try {
			bodyParamsResponse.put("responseStatus", true);
			bodyParamsResponse.put("encryptionFlag", encryptionFlag);
			bodyParamsResponse.put("response", txnDetails);
			bodyParamsResponse.put("responseCode", responseCode);
			bodyParamsResponse.put("txnDateTime", dateTime);
			bodyParamsResponse.put("flgAESDK_DEC_FAILED", false);
			hostResponse.put("HostResponse", bodyParamsResponse);
			finalResponse.put("StoreAndForwardResponse", hostResponse);
			return "<<STX>>"+finalResponse+"<<ETX>>";
		} catch (Exception ex) {
			LOG.error(" Exception @ sendOfflineResponse :: " + ex.getCause());
		}
		return "";
	}
	/**
	 * Builds the text reply
	 * "<<STX>>[A]&TxnType=…&ResponseCode=…&DateTime=…&EncFlag=…&TxnDetails=…&AdditionalInfo=<<ETX>>"
	 * and echoes the request's type; an approved type "6" gives
	 * "…&TxnType=6&ResponseCode=00…&TxnDetails=Approved&AdditionalInfo=<<ETX>>".
	 */
	private static String sendOfflineResponse1(String revTxnType, String responseCode, String dateTime, String encryptionFlag, String txnDetails) {
		LOG.info(logKey + "Inside sendOfflineResponse ");
		StringBuffer sb = new StringBuffer("<<STX>>[A]");
		try {
			sb.append("&TxnType=" + revTxnType).append("&ResponseCode=" + responseCode)
					.append("&DateTime=" + dateTime)
					.append("&EncFlag=" + encryptionFlag)
					.append("&TxnDetails=" + txnDetails)
					.append("&AdditionalInfo=<<ETX>>");
			return sb.toString();
		} catch (Exception ex) {
			LOG.info(logKey + "Exception @ sendOfflineResponse :: " + ex.getCause());
		}
		return "";
	}
	/**
	 * Returns a single field value from the DAO, or "" when it is blank, missing or the lookup
	 * throws.
	 */
	public static String getData(String entityField, String entity)
	{
		try {
			String field = daoImpl.getValue(entityField, entity);
			if(StringUtils.isNotBlank(field)) {
				LOG.info(entityField+" is :: "+field);
				return field;
			}
		}catch (Exception e) {
			LOG.error("Exception @ getting data from the database"+e);
		}
		return "";
	}

	public static void updateRow(String dbColumnName, String dbFieldValue, String entityColumnName,String entityFieldValue, String tableName)
	{
	}
	/**
	 * Purges marked-deleted offline rows per category from a count report. When all five counts
	 * are present, only categories reporting 0 are purged: Sale "0" with Refund "2" purges OT rows
	 * and leaves ORefund rows. If any count is blank, all five categories are purged. All five
	 * counts are parsed before any delete, so a non-numeric count purges nothing and is only
	 * printed.
	 */
	public static void processofflineTxnCount(JSONObject txnCountJson){
		try{
			if(StringUtils.isNotBlank(Utils.getString(txnCountJson,"Sale")) && StringUtils.isNotBlank(Utils.getString(txnCountJson,"Refund")) && StringUtils.isNotBlank(Utils.getString(txnCountJson,"Void"))
					&& StringUtils.isNotBlank(Utils.getString(txnCountJson,"Reversal")) && StringUtils.isNotBlank(Utils.getString(txnCountJson,"Signature"))){
				int saleTxn=Integer.parseInt(Utils.getString(txnCountJson,"Sale"));
				int signatureTxn=Integer.parseInt(Utils.getString(txnCountJson,"Signature"));
				int revTxn=Integer.parseInt(Utils.getString(txnCountJson,"Reversal"));
				int refundTxn=Integer.parseInt(Utils.getString(txnCountJson,"Refund"));
				int voidTxn=Integer.parseInt(Utils.getString(txnCountJson,"Void"));
				if(saleTxn == 0){
					List<OfflineTransactionsEntity>  offlineresetSale= daoImpl.searchOfflineTransactionsByRequestIdentifier("RequestIdentifier",
							"OT", "OfflineTransactionsEntity");
					deleteOfflineTransactions(offlineresetSale);
				}
				// Here signature counts map to identifier "OSale" and reversals to "OReversal",
				// while checkOfflineDataCenterADK purges "OS" and "OR".
				if(signatureTxn == 0){
					List<OfflineTransactionsEntity>  offlineresetOfflineSale= daoImpl.searchOfflineTransactionsByRequestIdentifier("RequestIdentifier",
							"OSale", "OfflineTransactionsEntity");
					deleteOfflineTransactions(offlineresetOfflineSale);
				}
				if(revTxn == 0){
					List<OfflineTransactionsEntity> offlineresetReversal = daoImpl.searchOfflineTransactionsByRequestIdentifier("RequestIdentifier",
							"OReversal","OfflineTransactionsEntity");
					deleteOfflineTransactions(offlineresetReversal);
				}
				if(refundTxn == 0){
					List<OfflineTransactionsEntity> offlinediffReversal= daoImpl.searchOfflineTransactionsByRequestIdentifier("RequestIdentifier",
							"ORefund","OfflineTransactionsEntity");
					deleteOfflineTransactions(offlinediffReversal);
				}
				if(voidTxn == 0){
					List<OfflineTransactionsEntity> offlineresetVoid= daoImpl.searchOfflineTransactionsByRequestIdentifier("RequestIdentifier",
							"OVoid","OfflineTransactionsEntity");
					deleteOfflineTransactions(offlineresetVoid);
				}

			}else{
				List<OfflineTransactionsEntity>  offlineresetSale= daoImpl.searchOfflineTransactionsByRequestIdentifier("RequestIdentifier",
						"OT", "OfflineTransactionsEntity");
				deleteOfflineTransactions(offlineresetSale);
				List<OfflineTransactionsEntity>  offlineresetOfflineSale= daoImpl.searchOfflineTransactionsByRequestIdentifier("RequestIdentifier",
						"OSale", "OfflineTransactionsEntity");
				deleteOfflineTransactions(offlineresetOfflineSale);
				List<OfflineTransactionsEntity>  offlineresetReversal=daoImpl.searchOfflineTransactionsByRequestIdentifier("RequestIdentifier",
						"OReversal","OfflineTransactionsEntity");
				deleteOfflineTransactions(offlineresetReversal);
				List<OfflineTransactionsEntity> offlinediffReversal= daoImpl.searchOfflineTransactionsByRequestIdentifier("RequestIdentifier",
						"ORefund","OfflineTransactionsEntity");
				deleteOfflineTransactions(offlinediffReversal);
				List<OfflineTransactionsEntity> offlineresetVoid= daoImpl.searchOfflineTransactionsByRequestIdentifier("RequestIdentifier",
						"OVoid","OfflineTransactionsEntity");
				deleteOfflineTransactions(offlineresetVoid);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Deletes, by ticket number, only the entries whose markdeleted is "Y", ignoring case; the
	 * rest stay. A null list throws inside the try and is logged.
	 */
	public static void deleteOfflineTransactions(List<OfflineTransactionsEntity> Offlinesearch){

		try {
			for (OfflineTransactionsEntity entity :Offlinesearch) {

				String auruspayTicketno = entity.getDorterioPayTicketNumber();
				if (StringUtils.equalsIgnoreCase(entity.getMarkdeleted(),"Y")) {
					LOG.info("Deleted offline ADSDKDATABASE AuruspayTicketNo Status "+ entity.getMarkdeleted());
					daoImpl.deleteByProperty("OfflineTransactionsEntity", "dorterioPayTicketNumber", auruspayTicketno);
					LOG.info("Deleted offline" + entity.getRequestIdentifier() + "transactions");
				}
			}
		}catch (Exception e) {
			LOG.error("Exception@ deleting offline transactions"+e);
			e.printStackTrace();
		}
	}
	/**
	 * Counts pending offline rows plus failed-reversal rows. If either query throws, 0 is
	 * returned.
	 */
	public static Integer getStoredBatch(){
		LOG.info(logKey+"Inside :: ADSDatabseService :: getStoredBatch()");
		Integer count = 0;
		try {
			int offlinecount = daoImpl.searchOfflineTransactions("OfflineTransactionsEntity").size();
			int offlineFailCount = daoImpl.searchFailReversal("OfflineFailReversalTransactionEntity").size();
			count = offlinecount + offlineFailCount;
		}catch (Exception e) {
			LOG.error(logKey+"Exception @ getStoredBatch"+e);
			e.printStackTrace();
		}
		return count;
	}
	/**
	 * Same effect as removeAllData, without the log lines.
	 */
	public static void deleteData(String clz){
		try {
			daoImpl.deleteAllRows(clz);
		}catch (Exception e) {
			LOG.error("Exception@ deleting data database service"+e);
		}
	}
	/**
	 * Generic save: the instanceof test only picks a log line, so any entity can be passed, as
	 * checkOfflineDataCenterADK does.
	 */
	public static void saveCCTRegistrationData(Object object){
		LoggerService log =LOG;
		log.info("Saving CCT Registration Data");
		try {
			if (object instanceof CCTRegistrationEntity) {
				log.info("Save CCTRegistrationEntity >>>>>>>>>>>>>:: ");
			}
			daoImpl.save(object);
		}catch (Exception e) {
			LOG.error("Exception @saving cct serial number " + e);
		}
	}


	/**
	 * The same generic save as saveCCTRegistrationData, with a different log line.
	 */
	public static void saveAESDKRegistrationData(Object object){
		LoggerService log =LOG;
		log.info("Saving AESDK Registration Data");
		try {
			if (object instanceof AESDKRegistrationDataEntity) {
				log.info("Save AESDKRegistrationData >>>>>>>>>>>>>:: ");
			}
			daoImpl.save(object);
		}catch (Exception e) {
			LOG.error("Exception @saving cct serial number " + e);
		}
	}
	
	/**
	 * Same lookup as getAESDKRegistrationData; the PedInitEntity case only logs.
	 */
	public static Object getAESDKPedRegistrationData(String classname){
		Object obj = null;
		try {
			obj = daoImpl.search(classname);
			if (obj instanceof PedInitEntity) {
				LOG.error("Save CCTRegistrationEntity <<<<<<<<<<<<<<:: ");
			}
		} catch (Exception e) {
			LOG.error("Exception @ getting data from the database"+e);
		}
		return obj;
	}
	
	/**
	 * Updates a pin pad init row; a failure is only printed.
	 */
	public static void updatePedInitEntity(PedInitEntity cctData) {
		try{
			daoImpl.update(cctData);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Builds the pin pad registration record from the registration response, like
	 * saveSerialRegistrationData but with its own field set. The first-transaction flag is "N",
	 * the registry type comes from configuration and the software version from key 3.5. The serial
	 * number is the first nine characters of the getMacAddressHostName(1) value.
	 */
	public static void savePedRegistrationData(JSONObject registrationResponse, JSONObject getAutoInstallationDetails){
		try {
			daoImpl = new RegistrationDAOImpl(AndroidUtils.getActivityContext());
			  AESDKPedRegistrationDataEntity eRegistrationEntity = new AESDKPedRegistrationDataEntity();
			  eRegistrationEntity.setRegistrytype(EcommConfiguration.getRegType());
			  eRegistrationEntity.setIsFirstTransactionCompleted("N");
			  eRegistrationEntity.setCorporateId(EcommConfiguration.getCorporateId());
			  eRegistrationEntity.setDorterioPayPrimaryUrl(PaxUtils.getString(registrationResponse, "92.1.2"));
			  eRegistrationEntity.setMerchantId(PaxUtils.getString(registrationResponse, "1.1"));
			  eRegistrationEntity.setStoreId(PaxUtils.getString(registrationResponse, "1.2"));
			  eRegistrationEntity.setTerminalId(PaxUtils.getString(registrationResponse, "1.3"));
			  eRegistrationEntity.setDorterioPayPrimaryUrl(PaxUtils.getString(registrationResponse, "92.1.2"));
			  eRegistrationEntity.setDorterioPaySecondaryUrl(PaxUtils.getString(registrationResponse, "92.1.3"));
			  String spcode = PaxUtils.getString(registrationResponse, "92.1.24");
				if(!StringUtils.isNotBlank(spcode)) {
					spcode="0";
				}
			  eRegistrationEntity.setSupportpersistentnonpersistentsocket(spcode);
			  eRegistrationEntity.setRegistryname(PaxUtils.getString(registrationResponse, "91.2.5"));
			  eRegistrationEntity.setTimezone(PaxUtils.getString(registrationResponse, "3.8"));
			  eRegistrationEntity.setSupportemv(PaxUtils.getString(registrationResponse, "92.22.6"));
			  eRegistrationEntity.setManualcardtype(PaxUtils.getString(registrationResponse, "92.2.11"));
			  eRegistrationEntity.setZipprompt(PaxUtils.getString(registrationResponse, "92.19.24"));
			  eRegistrationEntity.setCashbacklimit(PaxUtils.getString(registrationResponse, "92.19.13"));
			  eRegistrationEntity.setTipflag(PaxUtils.getString(registrationResponse,"92.5.1"));
			  eRegistrationEntity.setAmtcofmprmt(PaxUtils.getString(registrationResponse, "92.22.9"));
			  eRegistrationEntity.setCashbackflag(PaxUtils.getString(registrationResponse, "92.19.14"));
			  
			  
			  eRegistrationEntity.setHostName(PaxUtils.getString(registrationResponse, "91.2.5"));
			  eRegistrationEntity.setCurrencyCode(PaxUtils.getString(registrationResponse, "4.20"));
			  eRegistrationEntity.setLanguageIndicator(PaxUtils.getString(registrationResponse, "3.4"));
			
			  eRegistrationEntity.setSoftWareVersion(PaxUtils.getString(registrationResponse, "3.5"));
			  
			  eRegistrationEntity.setAllowtapasswipe(PaxUtils.getString(registrationResponse, "92.19.11"));
			  eRegistrationEntity.setAllowavs(PaxUtils.getString(registrationResponse,"92.19.3"));
			  eRegistrationEntity.setCom_port(PaxUtils.getString(registrationResponse,"92.19.8"));
			  eRegistrationEntity.setPosComMode(PaxUtils.getString(registrationResponse,"92.19.9"));
			  eRegistrationEntity.setAllowdcardtype(PaxUtils.getString(registrationResponse, "92.2.1"));
			  eRegistrationEntity.setAllowgiftswipe(PaxUtils.getString(registrationResponse,"92.2.4"));
			  eRegistrationEntity.setRfidflag(PaxUtils.getString(registrationResponse,"92.22.1"));
			  eRegistrationEntity.setReboottime(PaxUtils.getString(registrationResponse,"92.22.10"));
			  eRegistrationEntity.setHostresponsetimeout(PaxUtils.getString(registrationResponse,"92.22.12"));
			  eRegistrationEntity.setScreentimeout(PaxUtils.getString(registrationResponse,"92.22.13"));
			  eRegistrationEntity.setP2peflag1(PaxUtils.getString(registrationResponse,"92.22.3"));
			  
			  eRegistrationEntity.setPinbypassflag(PaxUtils.getString(registrationResponse,"92.3.5"));
			  eRegistrationEntity.setEncryptkeyexchangeflag(PaxUtils.getString(registrationResponse,"92.7.1"));
			  eRegistrationEntity.setSettlementmode(PaxUtils.getString(registrationResponse,"92.8.2"));
			  eRegistrationEntity.setBatchuploadtime(PaxUtils.getString(registrationResponse,"92.6.5"));
			  
			  eRegistrationEntity.setCountry_code(PaxUtils.getString(registrationResponse,"4.21"));

			  String snfUploadmod = PaxUtils.getString(registrationResponse, "92.19.64");
				if (StringUtils.isNotBlank(snfUploadmod)) {
					eRegistrationEntity.setSnf_upload_mod(snfUploadmod);
				}
				String luploadmod = PaxUtils.getString(registrationResponse, "92.19.65");
				if (StringUtils.isNotBlank(luploadmod)) {
					eRegistrationEntity.setLog_upload_mod(luploadmod);
				}
			  String macAddresshoName = PaxUtils.getMacAddressHostName(1);
			  eRegistrationEntity.setMac_address(macAddresshoName);
			  // StringUtils.left returns the whole string when it is shorter than 9, and null for
			  // null.
			  eRegistrationEntity.setSerialNo(StringUtils.left(macAddresshoName, 9));
			  eRegistrationEntity.setRegistrationStatus("Y");
			  if(getAutoInstallationDetails != null)
			  {
				  // getString throws when key 1.4 is absent, so the whole record is then not
				  // saved.
				  eRegistrationEntity.setZipCode(getAutoInstallationDetails.getString("1.4"));
			  }
			  // The entity is saved here, and saveAESDKPedRegistrationData passes it to save
			  // again.
			  daoImpl.save(eRegistrationEntity);
			  saveAESDKPedRegistrationData(eRegistrationEntity);
			  LOG.info("Registration Data Saved into Database");
		  } catch (Exception e) {
			  LOG.error("Exception @saveRegistrationData" + e);
		  }
	}
  	
  	/**
  	 * Looks up a value of the form name~length and stores the two parts on BinParserDTO;
  	 * "RANGES~6" sets table "RANGES" and minimum length 6. A value without "~", or with a
  	 * non-numeric length, throws and is only logged, leaving BinParserDTO unchanged.
  	 */
  	public static void getMasterBinData(String columnName1,String columnName2,String columnName3,String tableName){
  		try {
  			    String dataFromDatabase = daoImpl.getValue(columnName1, columnName3,tableName);

              LOG.info("tableName_minBinLength is : " + dataFromDatabase);

              if (dataFromDatabase != null) {
                  String[] tableName_minBinLength = dataFromDatabase.split("~");

                  String table_name = tableName_minBinLength[0];
                  Integer minimum_bin_length = Integer.parseInt(tableName_minBinLength[1]);
                  LOG.info(logKey + "Range table name :: " + table_name);
                  LOG.info(logKey + "Min bin length  :: " + minimum_bin_length);
                  if(table_name != null && minimum_bin_length != null)
                  {
                      LOG.info(logKey + "Table name is ::"+table_name);
                      LOG.info(logKey + "Minimum bin length is ::"+minimum_bin_length);
                      BinParserDTO.setTableName(table_name);
                      BinParserDTO.setMinBinLength(minimum_bin_length);
                  }
                  else
                  {
                      LOG.info("No results found");
                  }
              } else {
                  LOG.info("No results found in getMasterBinData");
              }
		} catch (Exception e) {
			LOG.error("Exception@ getMasterBinData",e);
		}
  	}

  	/**
  	 * Returns the card brand the DAO finds for the table, range and column value, or "" when none
  	 * is found or the lookup throws.
  	 */
  	public static String getCardType(String tableName,int range,String columnName1,String ValueForcolumnName1){
  		try {
  			  String cardBrand = daoImpl.getCardValue(tableName,range,columnName1,ValueForcolumnName1);

              LOG.info("Card brand is ::"+cardBrand);

              if (cardBrand != null) {
                  LOG.info("Card brand is ::" + cardBrand);
                  return cardBrand;
              } else {
                  LOG.info("No card brand found in the database for curent card token");
              }
		} catch (Exception e) {
			LOG.error("Exception@ getCardBrand",e);
		}
  		return "";
  	}
  	/**
  	 * Overload that returns the first row of the named entity class, or null if the search throws.
  	 */
  	public static Object getData(String className)
  	{
  		Object obj = null;
		try {
			obj = daoImpl.search(className);
		} catch (Exception e) {
			LOG.error("Exception @ getData Single Method",e);
		}
  		return obj;
  	}


  	public static void saveData(RevDBTempPedEntity obj){
		try {
			daoImpl.save(obj);
		} catch (Exception e) {
			LOG.error("Exception @ saveData Single Method",e);
		}

  	}
  	/**
  	 * Saves a cancel record only when both the ticket number and the transaction identifier are
  	 * non-blank; otherwise it only logs.
  	 */
  	public static void saveCancelLastData(String auruspayTicketNo,String transactionIdentifier){
  		LoggerService log = LOG ;
  		log.info("Saving transaction identifier and ticket no in cancelLast DB");
  		try {
  			if (StringUtils.isNotBlank(auruspayTicketNo) && StringUtils.isNotBlank(transactionIdentifier)) {
  			CancelLastPedEntity cancelLast = new CancelLastPedEntity();
				cancelLast.setAuruspayTicketNo(auruspayTicketNo);
				cancelLast.setTransactionIdentifier(transactionIdentifier);
				daoImpl.save(cancelLast);
  			}else {
  				log.info("ArurusPayTicket no and Transaction Identifier are blank");
  			}
  		}catch (Exception e) {
  			LOG.error("Exception @ saveCancelLastData",e);
		}

  	}
  	/**
  	 * Returns the DAO's rows where key equals value in the given table, cast unchecked to
  	 * BatchPedEntity. Returns null when there are none or on error.
  	 */
  	public static List<BatchPedEntity> searchBatchTransactionsById(String key, String value, String table) {
  		List<BatchPedEntity> listbatchTrnx = null;
  		try {
  			listbatchTrnx = (List<BatchPedEntity>) daoImpl.searchTransactionsById(key, value, table);
  			if (listbatchTrnx != null) {
  			return listbatchTrnx;
  			}else {
  				LOG.info(logKey+"Batch data is null");
  			}
  		}catch (Exception e) {
  			LOG.error(logKey+"Exception @ searchBatchTransactionById",e);
		}
  		return listbatchTrnx;
  	}
  	/**
  	 * Generic save for the pin pad init row; its first log text is the same as the CCT save's.
  	 */
  	public static void savePedInitData(Object cctdata){
		LoggerService log =LOG;
		log.info("Saving CCT Registration Data");
		try {
			if (cctdata instanceof PedInitEntity) {
				log.info("Save PedInitEntity >>>>>>>>>>>>>:: ");
			}
			daoImpl.save(cctdata);
		}catch (Exception e) {
			LOG.error("Exception @saving cct serial number " + e);
		}
	}

	/**
	 * The same generic save, used by savePedRegistrationData after its own save call.
	 */
	public static void saveAESDKPedRegistrationData(Object cctdata){
		LoggerService log =LOG;
		log.info("Saving AESDK Registration Data");
		try {
			if (cctdata instanceof AESDKPedRegistrationDataEntity) {
				log.info("Save AESDKPedRegistrationDataEntity >>>>>>>>>>>>>:: ");
			}
			daoImpl.save(cctdata);
		}catch (Exception e) {
			LOG.error("Exception @saving cct serial number " + e);
		}
	}

}
