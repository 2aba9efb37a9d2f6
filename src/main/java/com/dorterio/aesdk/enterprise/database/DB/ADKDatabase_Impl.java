/*
 * Defines the on-disk schema behind ADKDatabase and supplies the lifecycle hooks that the
 * persistence library calls while opening it. The schema has seventeen tables of registration,
 * device-initialisation, configuration, count and offline-transaction rows. createOpenHelper wraps
 * the hooks in a RoomOpenHelper: on a new file createAllTables builds the tables and writes the
 * identity hash, and on later opens the stored hash is compared and, after migrations,
 * onValidateSchema checks every table and stops the open at the first mismatch. onOpen then keeps
 * the connection and starts invalidation tracking over the tables named in
 * createInvalidationTracker. clearAllTables empties them all in one transaction, and getADKDao
 * lazily builds the single DAO through which queries run.
 */
package com.dorterio.aesdk.enterprise.database.DB;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database class. Apart from the cached DAO it keeps no state of its own and relies on
 * the base class for the connection, transactions and callbacks. The seventeen table names recur
 * in createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and
 * clearAllTables, in the same order each time, so adding, removing or renaming a table means
 * editing all five together. A table left out of one of them is, for example, created but never
 * cleared, or cleared but never validated, and nothing in this class reports the gap.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ADKDatabase_Impl extends ADKDatabase {
  // Cached DAO, null until the first getADKDao call and never reassigned after that. It is
  // volatile so that a thread reading it outside the lock in getADKDao sees either null or a fully
  // constructed ADKDao_Impl, never a reference published before its constructor finished.
  private volatile ADKDao _aDKDao;

  // Called by the base class while the database object is being set up; it returns the helper that
  // will open the file but does not open it. Schema knowledge lives in the RoomOpenHelper callback
  // built below (create, drop, validate and lifecycle hooks), while the SQLite implementation
  // comes from the factory in the configuration. None of the callback methods runs here: they run
  // only when the base class first asks the returned helper for a readable or writable database,
  // which may be much later and on another thread.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Delegate(1) declares schema version 1. The first string after the delegate is the identity
    // hash that createAllTables also writes into room_master_table; the second is a legacy hash
    // accepted as an alternative. On every open the helper compares the stored value with these,
    // so the literal here and the one in createAllTables must stay equal. For example, a file
    // written before a table was added still holds the old hash, so opening it with new hash
    // literals but the same version 1 fails the identity check instead of running against a
    // missing table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      // Runs when the database file is new, and again after dropAllTables during a destructive
      // migration. Every statement uses IF NOT EXISTS, so a table that already exists is left as
      // it is, rows included, not replaced; if such a table had a different shape this method
      // would not notice, and only onValidateSchema would. Each entity table has a single-column
      // TEXT primary key, and none declares foreign keys, indices or column defaults. The
      // statement order here is the table order used by every other method in this class.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // One row per Corporate_Id, the only NOT NULL column. Every other setting, flags, timeouts
        // and times included, is nullable TEXT with no default, so a setting that was never
        // written reads back as null, and any numeric or yes/no meaning has to be parsed by the
        // code that reads it. Writing a second row with the same Corporate_Id collides with the
        // key rather than adding a row beside the first.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AESDKRegistrationData` (`Corporate_Id` TEXT NOT NULL, `Terminal_ID` TEXT, `Merchant_ID` TEXT, `Store_ID` TEXT, `DorterioPayPrimaryUrl` TEXT, `DorterioPaySecondaryUrl` TEXT, `HostName` TEXT, `CurrencyCode` TEXT, `LanguageIndicator` TEXT, `ZipCode` TEXT, `SoftWareVersion` TEXT, `Registration_Status` TEXT, `pos_Com_Mode` TEXT, `Is_First_Transaction_Completed` TEXT, `Previous_Ticket_No` TEXT, `SUPPORT_PERSISTENT_NON_PERSISTENT_SOCKET` TEXT, `REGISTRY_NAME` TEXT, `ALLOW_TAP_AS_SWIPE` TEXT, `ALLOW_AVS` TEXT, `ALLOWED_CARD_TYPE` TEXT, `ALLOW_GIFT_SWIPE` TEXT, `RFID_FLAG` TEXT, `REBOOT_TIME` TEXT, `HOST_RESPONSE_TIMEOUT` TEXT, `SCREEN_TIMEOUT` TEXT, `P2PE_FLAG1` TEXT, `PIN_BYPASS_FLAG` TEXT, `ENCRYPT_KEY_EXCHANGE_FLAG` TEXT, `SETTLEMENT_MODE` TEXT, `BATCH_UPLOAD_TIME` TEXT, `COUNTRY_CODE` TEXT, `MAC_ADDRESS` TEXT, `COM_PORT` TEXT, `SNF_Upload_MOD` TEXT, `LOG_Upload_MOD` TEXT, `Primary_Host_ConnTime` TEXT, `Secondary_Host_ConnTime` TEXT, PRIMARY KEY(`Corporate_Id`))");
        // Keyed by ID. CCTSerialNumber is also NOT NULL but has no UNIQUE constraint, so two rows
        // with different ID values may hold the same serial number, and a lookup by serial number
        // can return several rows. AESKey and EncryptionFlag sit in the same row as the device
        // identifiers, so deleting a row removes all of them together.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CCTRegistrationData` (`ID` TEXT NOT NULL, `CCTSerialNumber` TEXT NOT NULL, `CCT_Corporate_Id` TEXT, `CCT_Terminal_ID` TEXT, `CCT_Merchant_ID` TEXT, `CCT_Store_ID` TEXT, `CCTZipCode` TEXT, `CCTSoftVersion` TEXT, `EncryptionFlag` TEXT, `AESKey` TEXT, `CCT_ID` TEXT, `CCT_HostName` TEXT, `CCT_Reg_DateTime` TEXT, `CCT_Authentication_Mode` TEXT, `CCT_OS_Version` TEXT, `CCT_App_Version` TEXT, `CCT_IsPed_Registered` TEXT, `CCT_Reboot_Reason` TEXT, `CCT_Model_Name` TEXT, PRIMARY KEY(`ID`))");
        // Keyed by DorterioPayTicketNumber, so this table holds at most one row per ticket number.
        // This table spells three columns Transaction_Date, Request_Type and Terminal_Id, while
        // the six offline tables below use TransactionDate, RequestType and TerminalId. SQL
        // written against those tables cannot be pointed at this one unchanged.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OfflineFailReversal` (`DorterioPayTicketNumber` TEXT NOT NULL, `Offline_Request` TEXT, `Offline_Status` TEXT, `Encryption_Key` TEXT, `Transaction_Date` TEXT, `Request_Type` TEXT, `Terminal_Id` TEXT, `MarkAsDeleted` TEXT, `RequestIdentifier` TEXT, PRIMARY KEY(`DorterioPayTicketNumber`))");
        // Nine columns: the TEXT key DorterioPayTicketNumber, then nullable request, status, key,
        // date, type, terminal, MarkAsDeleted and RequestIdentifier values. Because the ticket
        // number is the key, a second insert with the same number either fails or replaces the
        // earlier row, depending on the conflict strategy of the DAO statement that writes it; it
        // can never leave two rows for one ticket in this table. Encryption_Key is stored per row,
        // beside the request it goes with, rather than in a shared table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OfflineRefundTransaction` (`DorterioPayTicketNumber` TEXT NOT NULL, `Offline_Request` TEXT, `Offline_Status` TEXT, `Encryption_Key` TEXT, `TransactionDate` TEXT, `RequestType` TEXT, `TerminalId` TEXT, `MarkAsDeleted` TEXT, `RequestIdentifier` TEXT, PRIMARY KEY(`DorterioPayTicketNumber`))");
        // Same nine columns as OfflineRefundTransaction, but a separate table with its own key
        // space: one ticket number may appear here and in the refund table at the same time, since
        // nothing in the schema relates rows across tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OfflineReversalTransaction` (`DorterioPayTicketNumber` TEXT NOT NULL, `Offline_Request` TEXT, `Offline_Status` TEXT, `Encryption_Key` TEXT, `TransactionDate` TEXT, `RequestType` TEXT, `TerminalId` TEXT, `MarkAsDeleted` TEXT, `RequestIdentifier` TEXT, PRIMARY KEY(`DorterioPayTicketNumber`))");
        // MarkAsDeleted is nullable TEXT rather than a boolean. In SQL a row whose MarkAsDeleted
        // is null matches neither MarkAsDeleted = 'x' nor MarkAsDeleted != 'x', whatever 'x' is,
        // so a filter meant to include unmarked rows needs an explicit IS NULL test alongside the
        // comparison.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OfflineSaleTransaction` (`DorterioPayTicketNumber` TEXT NOT NULL, `Offline_Request` TEXT, `Offline_Status` TEXT, `Encryption_Key` TEXT, `TransactionDate` TEXT, `RequestType` TEXT, `TerminalId` TEXT, `MarkAsDeleted` TEXT, `RequestIdentifier` TEXT, PRIMARY KEY(`DorterioPayTicketNumber`))");
        // TransactionDate is TEXT, so ORDER BY or range tests on it compare strings character by
        // character. That follows time order only when every stored value has one fixed-width
        // layout with the largest unit first; otherwise, for example, a value starting with 2
        // sorts after one starting with 10.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OfflineSignature` (`DorterioPayTicketNumber` TEXT NOT NULL, `Offline_Request` TEXT, `Offline_Status` TEXT, `Encryption_Key` TEXT, `TransactionDate` TEXT, `RequestType` TEXT, `TerminalId` TEXT, `MarkAsDeleted` TEXT, `RequestIdentifier` TEXT, PRIMARY KEY(`DorterioPayTicketNumber`))");
        // Offline_Request, Encryption_Key and the status sit together in each row, and no foreign
        // key links any offline table to any other table, so each row stands alone: deleting a
        // registration or configuration row leaves the rows here untouched.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OfflineTransactions` (`DorterioPayTicketNumber` TEXT NOT NULL, `Offline_Request` TEXT, `Offline_Status` TEXT, `Encryption_Key` TEXT, `TransactionDate` TEXT, `RequestType` TEXT, `TerminalId` TEXT, `MarkAsDeleted` TEXT, `RequestIdentifier` TEXT, PRIMARY KEY(`DorterioPayTicketNumber`))");
        // RequestIdentifier, like every non-key column in the offline tables, has no uniqueness
        // constraint, so two rows with different ticket numbers may share an identifier, and a
        // query by it can return more than one row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OfflineVoidTransaction` (`DorterioPayTicketNumber` TEXT NOT NULL, `Offline_Request` TEXT, `Offline_Status` TEXT, `Encryption_Key` TEXT, `TransactionDate` TEXT, `RequestType` TEXT, `TerminalId` TEXT, `MarkAsDeleted` TEXT, `RequestIdentifier` TEXT, PRIMARY KEY(`DorterioPayTicketNumber`))");
        // Keyed by BatchNumber, so each batch number has at most one row. Because the key is TEXT,
        // ORDER BY BatchNumber puts '10' before '9'. TransactionSequenceNumber is the only INTEGER
        // column among the entity tables and is NOT NULL, so it sorts numerically (9 before 10)
        // and every insert must supply it. The remaining twenty columns, the alert fields
        // included, are nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EcommConfigurationEntity` (`BatchNumber` TEXT NOT NULL, `TransactionSequenceNumber` INTEGER NOT NULL, `EncryptionMap` TEXT, `OsVersion` TEXT, `CurrentApplicationVersion` TEXT, `CctSerialNumber` TEXT, `CctTerminalid` TEXT, `CctDummyTid` TEXT, `SetSeed` TEXT, `Cct_key_exchange_fail_Alert` TEXT, `Duplicate_transaction_Alert` TEXT, `Debit_transaction_failed_Alert` TEXT, `Application_download_failure_Alert` TEXT, `Form_factor_offline` TEXT, `Invalid_server_response_Alert` TEXT, `Aesdk_key_exchange_Alert` TEXT, `Aesdk_host_comm_Alert` TEXT, `Host_res_timeout_Alert` TEXT, `Pos_cct_comm_fail_Alert` TEXT, `Aesdk_failed_alert_store` TEXT, `Cct_failed_alert_store` TEXT, `Cct_registration_failed_Alert` TEXT, PRIMARY KEY(`BatchNumber`))");
        // All ten columns, the counts included, are NOT NULL, so an insert that leaves any of them
        // null fails with a constraint error. The counts are TEXT: ORDER BY or MAX over one of
        // them is lexical, so '10' ranks below '9', and adding to a count inside SQL relies on
        // SQLite converting the text to a number first.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OfflineTransCountData` (`ID` TEXT NOT NULL, `OFFLINE_DORTERIO_IVR` TEXT NOT NULL, `OFFLINE_FAILED_REVERSAL` TEXT NOT NULL, `OFFLINE_PROCESSOR_IVR` TEXT NOT NULL, `OFFLINE_REFUND` TEXT NOT NULL, `OFFLINE_REVERSAL` TEXT NOT NULL, `OFFLINE_SALE` TEXT NOT NULL, `OFFLINE_SIGNATURE` TEXT NOT NULL, `OFFLINE_VOID` TEXT NOT NULL, `OFFLINE_SERIALNO` TEXT NOT NULL, PRIMARY KEY(`ID`))");
        // Starts with the same columns as AESDKRegistrationData, adds Serial_No, REGISTRY_TYPE and
        // eight settings after LOG_Upload_MOD (TIME_ZONE through CASHBACK_FLAG), and lacks the two
        // host connection-time columns, giving 45 in all. It is keyed by Corporate_Id alone, so
        // Serial_No does not tell rows apart: two serial numbers under one corporate id cannot
        // both be stored as separate rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ADSDKPedRegistrationData` (`Corporate_Id` TEXT NOT NULL, `Serial_No` TEXT, `Terminal_ID` TEXT, `Merchant_ID` TEXT, `Store_ID` TEXT, `DorterioPayPrimaryUrl` TEXT, `DorterioPaySecondaryUrl` TEXT, `HostName` TEXT, `CurrencyCode` TEXT, `LanguageIndicator` TEXT, `ZipCode` TEXT, `SoftWareVersion` TEXT, `Registration_Status` TEXT, `pos_Com_Mode` TEXT, `Is_First_Transaction_Completed` TEXT, `Previous_Ticket_No` TEXT, `SUPPORT_PERSISTENT_NON_PERSISTENT_SOCKET` TEXT, `REGISTRY_NAME` TEXT, `REGISTRY_TYPE` TEXT, `ALLOW_TAP_AS_SWIPE` TEXT, `ALLOW_AVS` TEXT, `ALLOWED_CARD_TYPE` TEXT, `ALLOW_GIFT_SWIPE` TEXT, `RFID_FLAG` TEXT, `REBOOT_TIME` TEXT, `HOST_RESPONSE_TIMEOUT` TEXT, `SCREEN_TIMEOUT` TEXT, `P2PE_FLAG1` TEXT, `PIN_BYPASS_FLAG` TEXT, `ENCRYPT_KEY_EXCHANGE_FLAG` TEXT, `SETTLEMENT_MODE` TEXT, `BATCH_UPLOAD_TIME` TEXT, `COUNTRY_CODE` TEXT, `MAC_ADDRESS` TEXT, `COM_PORT` TEXT, `SNF_Upload_MOD` TEXT, `LOG_Upload_MOD` TEXT, `TIME_ZONE` TEXT, `SUPPORT_EMV` TEXT, `MANUAL_ENTRY_CARD_TYPE` TEXT, `ZIP_PROMPT` TEXT, `CASHBACK_LIMIT` TEXT, `TIP_FLAG` TEXT, `AMNT_CNFRM_PROMPT` TEXT, `CASHBACK_FLAG` TEXT, PRIMARY KEY(`Corporate_Id`))");
        // Keyed by ID, with CCT_Serial_No required but not unique. Many fields repeat those of
        // CCTRegistrationData under slightly different names, for example CCT_Appl_Version here
        // against CCT_App_Version there, and CCT_Auth_Mode against CCT_Authentication_Mode, so a
        // query written for one table needs its column names changed before it runs against the
        // other.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PedInitData` (`ID` TEXT NOT NULL, `CCT_Serial_No` TEXT NOT NULL, `CCT_MAC_Address` TEXT, `CCT_Terminal_ID` TEXT, `CCT_Corporate_Id` TEXT, `CCT_Merchant_ID` TEXT, `CCT_Store_ID` TEXT, `CCT_Seed_Key` TEXT, `CCT_Auth_Mode` TEXT, `CCT_OS_Version` TEXT, `CCT_Appl_Version` TEXT, `CCT_isPed_Registered` TEXT, `CCT_Reboot_Reason` TEXT, `CCT_Model_Name` TEXT, `CCT_HostName` TEXT, PRIMARY KEY(`ID`))");
        // Every one of the 80 columns is NOT NULL TEXT, amounts, billing, shipping and card fields
        // alike. An insert therefore fails if any field is null, so the code that fills a row must
        // give every field a non-null value even when a transaction has no use for it. Amounts
        // here compare as text in SQL, so ordering or MAX on them is lexical, not numeric.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TransactionRequestPedData` (`ID` TEXT NOT NULL, `Trans_transactionType` TEXT NOT NULL, `Trans_requestType` TEXT NOT NULL, `Trans_amount` TEXT NOT NULL, `Trans_tenderAmount` TEXT NOT NULL, `Trans_entrySource` TEXT NOT NULL, `Trans_showResponse` TEXT NOT NULL, `Trans_totalamount` TEXT NOT NULL, `Trans_donationAmount ` TEXT NOT NULL, `Trans_taxAmount` TEXT NOT NULL, `Trans_tipAmount` TEXT NOT NULL, `Trans_productTotalAmount` TEXT NOT NULL, `Trans_cashbackAmount` TEXT NOT NULL, `Trans_cashbackFees` TEXT NOT NULL, `Trans_originalDorterioPayTicketNo` TEXT NOT NULL, `Trans_DorterioPayTicketNo` TEXT NOT NULL, `Trans_servicesTotalAmount` TEXT NOT NULL, `Trans_discount` TEXT NOT NULL, `Trans_convienceFees` TEXT NOT NULL, `Trans_subTransType` TEXT NOT NULL, `Trans_cardPresent` TEXT NOT NULL, `Trans_purchasePresent` TEXT NOT NULL, `Trans_keyedEntryReasonCode` TEXT NOT NULL, `Trans_referenceNumber` TEXT NOT NULL, `Trans_receiptNumber` TEXT NOT NULL, `Trans_invoiceNumber` TEXT NOT NULL, `Trans_ClerkID` TEXT NOT NULL, `Trans_POSIP` TEXT NOT NULL, `Trans_POSID` TEXT NOT NULL, `Trans_APPID` TEXT NOT NULL, `Trans_CCTID` TEXT NOT NULL, `Trans_billingFirstName` TEXT NOT NULL, `Trans_billingAddress` TEXT NOT NULL, `Trans_billingMiddleName` TEXT NOT NULL, `Trans_billingLastName` TEXT NOT NULL, `Trans_billingAddressLine1` TEXT NOT NULL, `Trans_billingAddressLine2` TEXT NOT NULL, `Trans_billingAddressLine3` TEXT NOT NULL, `Trans_billingCity` TEXT NOT NULL, `Trans_billingState` TEXT NOT NULL, `Trans_billingProvince` TEXT NOT NULL, `Trans_billingCountry` TEXT NOT NULL, `Trans_billingZip` TEXT NOT NULL, `Trans_billingMobileNumber` TEXT NOT NULL, `Trans_billingOtherMobileNumber` TEXT NOT NULL, `Trans_billingEmailId` TEXT NOT NULL, `Trans_shippingFirstName` TEXT NOT NULL, `Trans_shippingMiddleName` TEXT NOT NULL, `Trans_shippingLastName` TEXT NOT NULL, `Trans_shippingAddressLine1` TEXT NOT NULL, `Trans_shippingAddressLine2` TEXT NOT NULL, `Trans_shippingAddressLine3` TEXT NOT NULL, `Trans_shippingCity` TEXT NOT NULL, `Trans_shippingState` TEXT NOT NULL, `Trans_shippingCountry` TEXT NOT NULL, `Trans_shippingProvinence` TEXT NOT NULL, `Trans_shippingZip` TEXT NOT NULL, `Trans_shippingMobileNumber` TEXT NOT NULL, `Trans_shippingOtherMobileNumber` TEXT NOT NULL, `Trans_shippingEmailId` TEXT NOT NULL, `Trans_customerFirstName` TEXT NOT NULL, `Trans_customerLastName` TEXT NOT NULL, `Trans_customerIdentifier` TEXT NOT NULL, `Trans_productCount` TEXT NOT NULL, `Trans_productData` TEXT NOT NULL, `Trans_billingdata` TEXT NOT NULL, `Trans_shippingdata` TEXT NOT NULL, `Trans_onetimetoken` TEXT NOT NULL, `Trans_transIdentifier` TEXT NOT NULL, `Trans_processingMode` TEXT NOT NULL, `Trans_batchNumber` TEXT NOT NULL, `Trans_totalTransAmount` TEXT NOT NULL, `Trans_signFlag` TEXT NOT NULL, `Trans_giftCardNumber` TEXT NOT NULL, `Trans_track2Data` TEXT NOT NULL, `Trans_giftamount` TEXT NOT NULL, `Trans_cardActivationDate` TEXT NOT NULL, `Trans_cardExpirationDate` TEXT NOT NULL, `Trans_CardLogo` TEXT NOT NULL, `Trans_ShowSwipeBtna` TEXT NOT NULL, PRIMARY KEY(`ID`))");
        // Holds the same kinds of counts as OfflineTransCountData under shorter names (Sale for
        // OFFLINE_SALE, Void for OFFLINE_VOID, and so on), again all NOT NULL TEXT. Only ID is
        // unique, so one SerialNumber may appear in several rows, and a per-device lookup by
        // serial number may return more than one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OfflineTransCntPedData` (`ID` TEXT NOT NULL, `SerialNumber` TEXT NOT NULL, `DorterioIVR` TEXT NOT NULL, `FailedReversal` TEXT NOT NULL, `ProcessorIVR` TEXT NOT NULL, `Refund` TEXT NOT NULL, `Reversal` TEXT NOT NULL, `Sale` TEXT NOT NULL, `Signature` TEXT NOT NULL, `Void` TEXT NOT NULL, PRIMARY KEY(`ID`))");
        // 81 columns keyed by ID; only ID and SERIAL_NO are required. Ports, limits, thresholds,
        // intervals and expiry values are all nullable TEXT, so a value never set reads back as
        // null and the reader must convert numbers itself. Some settings repeat ones in the
        // registration tables under different spellings, such as AMOUNT_CONFIRM_PROMPT here
        // against AMNT_CNFRM_PROMPT in ADSDKPedRegistrationData.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UpdatePedInitData` (`ID` TEXT NOT NULL, `SERIAL_NO` TEXT NOT NULL, `MODEL` TEXT, `CORP_ID` TEXT, `MERCHANT_ID` TEXT, `STORE_ID` TEXT, `TERMINAL_ID` TEXT, `FORM_FACTOR_CODE` TEXT, `LANGUAGE_INDICATOR` TEXT, `SOFTWARE_VERSION` TEXT, `TIMEZONE` TEXT, `CURRENCY_CODE` TEXT, `COUNTRY_CODE` TEXT, `PARAMETER_COUNT` TEXT, `AURUSPAY_PRIMARY_URL` TEXT, `AURUSPAY_SECONDARY_URL` TEXT, `AURUSPAY_PRIMARY_PORT` TEXT, `AURUSPAY_SECONDARY_PORT` TEXT, `SSL_FLAG` TEXT, `ECR_URL` TEXT, `ECR_PORT` TEXT, `ALLOW_GIFT_SWIPE` TEXT, `DISPLAY_ININTIAL_CARD_NUMBER` TEXT, `ALLOW_AN_KEYPAD` TEXT, `Manual_Entry_Card_Type` TEXT, `CHECK_DUPLICATE_TRANS_FLAG` TEXT, `RFID_FLAG` TEXT, `P2PE_FLAG1` TEXT, `POS_FEATURED_LIST_FLAG` TEXT, `SUPPORT_EMV` TEXT, `AMOUNT_CONFIRM_PROMPT` TEXT, `REBOOT_TIME` TEXT, `FACTORY_DEF` TEXT, `HOST_RESPONSE_TIMEOUT` TEXT, `SCREEN_TIMEOUT` TEXT, `AUTO_UPGRADE_STATUS` TEXT, `ALLOW_SIGNATURE_PROMPT` TEXT, `SIGNATURE_PROMPT_THRESHOLD` TEXT, `TIP_FLAG` TEXT, `ALLOW_SNF` TEXT, `SNF_TRANSACTION_LIMIT` TEXT, `BATCH_UPLOAD_TIME` TEXT, `SNF_BATCH_LIMIT` TEXT, `SM_ALERT_INTERVAL` TEXT, `BATCH_UPLOAD_UPPER_TIME` TEXT, `ALLOW_ECNCRYPTION` TEXT, `RSA_PUBLIC_KEY` TEXT, `KEY_EXPIRY` TEXT, `ALLOW_SM` TEXT, `SM_PRIMARY_URL` TEXT, `SM_SECONDARY_URL` TEXT, `SM_PRIMARY_PORT` TEXT, `SM_SECONDARY_PORT` TEXT, `AESDK_SOFTWARE_VERSION` TEXT, `E335_SERIAL_NUMBER` TEXT, `REGISTRY_NAME` TEXT, `REGISTER_ID` TEXT, `LANE_NUMBER` TEXT, `ALLOW_SURVEY_PROMPT` TEXT, `GLOBAL_EMV_CREDIT_TID` TEXT, `GLOBAL_EMV_DEBIT_TID` TEXT, `PLCC_CREDIT_TID` TEXT, `PLCC_DEBIT_TID` TEXT, `DATAWIRE_DEBIT_TID` TEXT, `CHECK_PROCESSOR_TID` TEXT, `FLEET_TID` TEXT, `FLEET_DATAWIRE_TID` TEXT, `EBT_TID` TEXT, `EBT_DATAWIRE_TID` TEXT, `FSA_TID` TEXT, `FSA_DATAWIRE_TID` TEXT, `PREPAID_TID` TEXT, `PREPAID_DATAWIRE_TID` TEXT, `CHARITY_DETAILS` TEXT, `CASHBACK_FLAG` TEXT, `Zip_Prompt` TEXT, `ADSDK_API` TEXT, `PASSWORD_QUARTER` TEXT, `PASSWORD_EXPIRY` TEXT, `PASSWORD` TEXT, `IMAGE_EXPIRY_DATE` TEXT, PRIMARY KEY(`ID`))");
        // Unlike the other offline tables, the key here is OfflineTicketNumber.
        // DorterioPayTicketNumber is an ordinary nullable column with no uniqueness, so several rows
        // may share a ticket number or have none. Amount and TransSequenceNumber are TEXT, so SQL
        // ordering on them is lexical.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OfflineTransactionsMoby` (`OfflineTicketNumber` TEXT NOT NULL, `DorterioPayTicketNumber` TEXT, `Offline_Status` TEXT, `TransactionDate` TEXT, `TerminalId` TEXT, `MarkAsDeleted` TEXT, `HostRequestType` TEXT, `TransactionId` TEXT, `HostRequest` TEXT, `TransSequenceNumber` TEXT, `Amount` TEXT, `CardToken` TEXT, PRIMARY KEY(`OfflineTicketNumber`))");
        // Bookkeeping table the open helper reads on each open to find which schema wrote the
        // file. Its id column is the INTEGER PRIMARY KEY, so the insert below lands on a single
        // fixed row. It is created with the entity tables, but dropAllTables and clearAllTables
        // leave it alone, so the stored hash survives both.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps a single row, so running createAllTables again
        // overwrites the stored hash instead of adding a second one. The literal must equal the
        // first hash passed to the RoomOpenHelper constructor; if they differ, the very next open
        // finds a mismatch and fails.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '56c5cddfe57d54940f15b4b9c2f211dd')");
      }

      // Called when no migration path exists for the file's version and the builder allows a
      // destructive fallback. All seventeen entity tables are dropped and createAllTables then
      // rebuilds them empty, so every stored row, the offline tables included, is lost. IF EXISTS
      // lets the method carry on past a table that is already gone, so it also works on a file
      // whose older schema lacked some of these tables. room_master_table is not dropped here; the
      // helper rewrites its hash when the tables are recreated.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drop order follows creation order; with no foreign keys anywhere in the schema, the
        // order has no effect on whether a drop succeeds.
        _db.execSQL("DROP TABLE IF EXISTS `AESDKRegistrationData`");
        _db.execSQL("DROP TABLE IF EXISTS `CCTRegistrationData`");
        _db.execSQL("DROP TABLE IF EXISTS `OfflineFailReversal`");
        _db.execSQL("DROP TABLE IF EXISTS `OfflineRefundTransaction`");
        _db.execSQL("DROP TABLE IF EXISTS `OfflineReversalTransaction`");
        _db.execSQL("DROP TABLE IF EXISTS `OfflineSaleTransaction`");
        _db.execSQL("DROP TABLE IF EXISTS `OfflineSignature`");
        _db.execSQL("DROP TABLE IF EXISTS `OfflineTransactions`");
        _db.execSQL("DROP TABLE IF EXISTS `OfflineVoidTransaction`");
        _db.execSQL("DROP TABLE IF EXISTS `EcommConfigurationEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `OfflineTransCountData`");
        _db.execSQL("DROP TABLE IF EXISTS `ADSDKPedRegistrationData`");
        _db.execSQL("DROP TABLE IF EXISTS `PedInitData`");
        _db.execSQL("DROP TABLE IF EXISTS `TransactionRequestPedData`");
        _db.execSQL("DROP TABLE IF EXISTS `OfflineTransCntPedData`");
        _db.execSQL("DROP TABLE IF EXISTS `UpdatePedInitData`");
        _db.execSQL("DROP TABLE IF EXISTS `OfflineTransactionsMoby`");
        // Callbacks hear about the destructive migration only after every drop has finished, so an
        // onDestructiveMigration handler sees the entity tables already gone. The null check
        // covers a database built without any callback list.
        if (mCallbacks != null) {
          // The size is read once before the loop, and each registered callback is called in
          // registration order with the same database handle.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a new file, when every table and the master row already
      // exist. It only forwards to registered callbacks, so a callback is the place to seed
      // initial rows; nothing is inserted by this method itself, and every table starts empty.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Same null guard and index loop as in dropAllTables; with no callbacks registered the
        // method does nothing.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every successful open, after any creation or migration and after the helper has
      // checked the stored identity hash. Its three steps run in a fixed order, explained line by
      // line below.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored first so that anything reached from the tracker setup or from user callbacks can
        // already use the base class's database reference.
        mDatabase = _db;
        // Prepares invalidation tracking on this connection for the tables named in
        // createInvalidationTracker; observers receive change notifications only after this call.
        internalInitInvalidationTracker(_db);
        // User onOpen callbacks run last, once the connection is stored and tracking is ready, so
        // they may query or observe tables straight away.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called before any manual migration runs. It removes the triggers the library uses to keep
      // full-text-search content in sync, so that a migration which alters tables is not affected
      // by them. None of the tables declared in createAllTables is a full-text-search table.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs on the same handle the migrations will use, before the first of them.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Empty because no table in this schema is a full-text-search table, so there are no sync
      // triggers to restore once migrations finish.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares the live schema with the expected shape of each table, in creation order, and
      // returns at the first mismatch; only when all seventeen match does it return a valid
      // result. For each table it builds a column map and empty foreign-key and index sets, reads
      // the actual table with TableInfo.read, and compares the two with equals. Column names,
      // declared type affinity, NOT NULL and primary-key position all count, so changing any of
      // them in the CREATE statements above without the matching entry here, or the reverse, makes
      // the check fail and the open stop.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected columns of AESDKRegistrationData, keyed by column name. The 37 is only the
        // map's initial capacity; it equals the number of entries put below, but nothing checks
        // that.
        final HashMap<String, TableInfo.Column> _columnsAESDKRegistrationData = new HashMap<String, TableInfo.Column>(37);
        // Arguments after the name: declared type, NOT NULL flag, position in the primary key with
        // 0 for columns outside it, and default value. So ("TEXT", true, 1, null) reads as a
        // required TEXT column that is the first and only key column with no default, which is
        // exactly PRIMARY KEY(`Corporate_Id`) with NOT NULL in createAllTables. The map key and
        // the Column name must be the same string, because columns are matched by name.
        _columnsAESDKRegistrationData.put("Corporate_Id", new TableInfo.Column("Corporate_Id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // ("TEXT", false, 0, null) is a nullable column outside the key with no default, matching
        // a bare `Terminal_ID` TEXT declaration. If a migration made this column NOT NULL, the
        // description read from disk would show it as required and the equality check below would
        // fail.
        _columnsAESDKRegistrationData.put("Terminal_ID", new TableInfo.Column("Terminal_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAESDKRegistrationData.put("Merchant_ID", new TableInfo.Column("Merchant_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAESDKRegistrationData.put("Store_ID", new TableInfo.Column("Store_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAESDKRegistrationData.put("DorterioPayPrimaryUrl", new TableInfo.Column("DorterioPayPrimaryUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAESDKRegistrationData.put("DorterioPaySecondaryUrl", new TableInfo.Column("DorterioPaySecondaryUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAESDKRegistrationData.put("HostName", new TableInfo.Column("HostName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAESDKRegistrationData.put("CurrencyCode", new TableInfo.Column("CurrencyCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAESDKRegistrationData.put("LanguageIndicator", new TableInfo.Column("LanguageIndicator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAESDKRegistrationData.put("ZipCode", new TableInfo.Column("ZipCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAESDKRegistrationData.put("SoftWareVersion", new TableInfo.Column("SoftWareVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAESDKRegistrationData.put("Registration_Status", new TableInfo.Column("Registration_Status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAESDKRegistrationData.put("pos_Com_Mode", new TableInfo.Column("pos_Com_Mode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAESDKRegistrationData.put("Is_First_Transaction_Completed", new TableInfo.Column("Is_First_Transaction_Completed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAESDKRegistrationData.put("Previous_Ticket_No", new TableInfo.Column("Previous_Ticket_No", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAESDKRegistrationData.put("SUPPORT_PERSISTENT_NON_PERSISTENT_SOCKET", new TableInfo.Column("SUPPORT_PERSISTENT_NON_PERSISTENT_SOCKET", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAESDKRegistrationData.put("REGISTRY_NAME", new TableInfo.Column("REGISTRY_NAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAESDKRegistrationData.put("ALLOW_TAP_AS_SWIPE", new TableInfo.Column("ALLOW_TAP_AS_SWIPE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAESDKRegistrationData.put("ALLOW_AVS", new TableInfo.Column("ALLOW_AVS", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAESDKRegistrationData.put("ALLOWED_CARD_TYPE", new TableInfo.Column("ALLOWED_CARD_TYPE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAESDKRegistrationData.put("ALLOW_GIFT_SWIPE", new TableInfo.Column("ALLOW_GIFT_SWIPE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAESDKRegistrationData.put("RFID_FLAG", new TableInfo.Column("RFID_FLAG", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAESDKRegistrationData.put("REBOOT_TIME", new TableInfo.Column("REBOOT_TIME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAESDKRegistrationData.put("HOST_RESPONSE_TIMEOUT", new TableInfo.Column("HOST_RESPONSE_TIMEOUT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAESDKRegistrationData.put("SCREEN_TIMEOUT", new TableInfo.Column("SCREEN_TIMEOUT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAESDKRegistrationData.put("P2PE_FLAG1", new TableInfo.Column("P2PE_FLAG1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAESDKRegistrationData.put("PIN_BYPASS_FLAG", new TableInfo.Column("PIN_BYPASS_FLAG", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAESDKRegistrationData.put("ENCRYPT_KEY_EXCHANGE_FLAG", new TableInfo.Column("ENCRYPT_KEY_EXCHANGE_FLAG", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAESDKRegistrationData.put("SETTLEMENT_MODE", new TableInfo.Column("SETTLEMENT_MODE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAESDKRegistrationData.put("BATCH_UPLOAD_TIME", new TableInfo.Column("BATCH_UPLOAD_TIME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAESDKRegistrationData.put("COUNTRY_CODE", new TableInfo.Column("COUNTRY_CODE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAESDKRegistrationData.put("MAC_ADDRESS", new TableInfo.Column("MAC_ADDRESS", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAESDKRegistrationData.put("COM_PORT", new TableInfo.Column("COM_PORT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAESDKRegistrationData.put("SNF_Upload_MOD", new TableInfo.Column("SNF_Upload_MOD", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAESDKRegistrationData.put("LOG_Upload_MOD", new TableInfo.Column("LOG_Upload_MOD", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAESDKRegistrationData.put("Primary_Host_ConnTime", new TableInfo.Column("Primary_Host_ConnTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAESDKRegistrationData.put("Secondary_Host_ConnTime", new TableInfo.Column("Secondary_Host_ConnTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty because createAllTables declares no foreign keys or indices for this table; the
        // same holds for every table checked in this method.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAESDKRegistrationData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAESDKRegistrationData = new HashSet<TableInfo.Index>(0);
        // The expected description of the whole table; its printed form becomes the Expected part
        // of the failure message.
        final TableInfo _infoAESDKRegistrationData = new TableInfo("AESDKRegistrationData", _columnsAESDKRegistrationData, _foreignKeysAESDKRegistrationData, _indicesAESDKRegistrationData);
        // Reads the table as it really is in the open file. If the table does not exist, the
        // description read back has no columns, so it cannot equal the expected one and the check
        // fails with a message instead of throwing here.
        final TableInfo _existingAESDKRegistrationData = TableInfo.read(_db, "AESDKRegistrationData");
        // A strict equality, not a subset test: an extra column left behind by a migration fails
        // the check just as a missing or retyped one does.
        if (! _infoAESDKRegistrationData.equals(_existingAESDKRegistrationData)) {
          // The message gives the table name, the entity class in parentheses, then both
          // descriptions, so the log shows which column differs: if Terminal_ID were NOT NULL on
          // disk, Found would list it as required while Expected lists it as nullable. Returning
          // here skips all later tables, so only the first mismatch is reported even if several
          // tables differ.
          return new RoomOpenHelper.ValidationResult(false, "AESDKRegistrationData(com.dorterio.aesdk.enterprise.database.entities.AESDKRegistrationDataEntity).\n"
                  + " Expected:\n" + _infoAESDKRegistrationData + "\n"
                  + " Found:\n" + _existingAESDKRegistrationData);
        }
        // 19 columns for CCTRegistrationData; ID is the key and CCTSerialNumber the only other
        // required column.
        final HashMap<String, TableInfo.Column> _columnsCCTRegistrationData = new HashMap<String, TableInfo.Column>(19);
        _columnsCCTRegistrationData.put("ID", new TableInfo.Column("ID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // ("TEXT", true, 0, null) means required but outside the primary key, the description of a
        // NOT NULL column that is not part of PRIMARY KEY(`ID`).
        _columnsCCTRegistrationData.put("CCTSerialNumber", new TableInfo.Column("CCTSerialNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCTRegistrationData.put("CCT_Corporate_Id", new TableInfo.Column("CCT_Corporate_Id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCTRegistrationData.put("CCT_Terminal_ID", new TableInfo.Column("CCT_Terminal_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCTRegistrationData.put("CCT_Merchant_ID", new TableInfo.Column("CCT_Merchant_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCTRegistrationData.put("CCT_Store_ID", new TableInfo.Column("CCT_Store_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCTRegistrationData.put("CCTZipCode", new TableInfo.Column("CCTZipCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCTRegistrationData.put("CCTSoftVersion", new TableInfo.Column("CCTSoftVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCTRegistrationData.put("EncryptionFlag", new TableInfo.Column("EncryptionFlag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCTRegistrationData.put("AESKey", new TableInfo.Column("AESKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCTRegistrationData.put("CCT_ID", new TableInfo.Column("CCT_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCTRegistrationData.put("CCT_HostName", new TableInfo.Column("CCT_HostName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCTRegistrationData.put("CCT_Reg_DateTime", new TableInfo.Column("CCT_Reg_DateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCTRegistrationData.put("CCT_Authentication_Mode", new TableInfo.Column("CCT_Authentication_Mode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCTRegistrationData.put("CCT_OS_Version", new TableInfo.Column("CCT_OS_Version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCTRegistrationData.put("CCT_App_Version", new TableInfo.Column("CCT_App_Version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCTRegistrationData.put("CCT_IsPed_Registered", new TableInfo.Column("CCT_IsPed_Registered", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCTRegistrationData.put("CCT_Reboot_Reason", new TableInfo.Column("CCT_Reboot_Reason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCTRegistrationData.put("CCT_Model_Name", new TableInfo.Column("CCT_Model_Name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices expected: CCTRegistrationData is linked to no other table,
        // not even PedInitData, whose fields overlap it.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCCTRegistrationData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCCTRegistrationData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCCTRegistrationData = new TableInfo("CCTRegistrationData", _columnsCCTRegistrationData, _foreignKeysCCTRegistrationData, _indicesCCTRegistrationData);
        // Each check reads its table afresh from the database, so the comparison sees the schema
        // exactly as creation or migration left it.
        final TableInfo _existingCCTRegistrationData = TableInfo.read(_db, "CCTRegistrationData");
        if (! _infoCCTRegistrationData.equals(_existingCCTRegistrationData)) {
          return new RoomOpenHelper.ValidationResult(false, "CCTRegistrationData(com.dorterio.aesdk.enterprise.database.entities.CCTRegistrationEntity).\n"
                  + " Expected:\n" + _infoCCTRegistrationData + "\n"
                  + " Found:\n" + _existingCCTRegistrationData);
        }
        // Expected columns for OfflineFailReversal use the underscored names from its own CREATE
        // statement, so this block and the six identical blocks after it cannot be swapped or
        // copied without renaming three entries.
        final HashMap<String, TableInfo.Column> _columnsOfflineFailReversal = new HashMap<String, TableInfo.Column>(9);
        // The ticket number at key position 1 and required; the other eight entries are nullable
        // and outside the key.
        _columnsOfflineFailReversal.put("DorterioPayTicketNumber", new TableInfo.Column("DorterioPayTicketNumber", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineFailReversal.put("Offline_Request", new TableInfo.Column("Offline_Request", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineFailReversal.put("Offline_Status", new TableInfo.Column("Offline_Status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineFailReversal.put("Encryption_Key", new TableInfo.Column("Encryption_Key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Underscored spelling expected; a migration that renamed this column to TransactionDate,
        // to match the other offline tables, would make this block fail unless this entry changed
        // with it.
        _columnsOfflineFailReversal.put("Transaction_Date", new TableInfo.Column("Transaction_Date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineFailReversal.put("Request_Type", new TableInfo.Column("Request_Type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineFailReversal.put("Terminal_Id", new TableInfo.Column("Terminal_Id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineFailReversal.put("MarkAsDeleted", new TableInfo.Column("MarkAsDeleted", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineFailReversal.put("RequestIdentifier", new TableInfo.Column("RequestIdentifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflineFailReversal = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfflineFailReversal = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflineFailReversal = new TableInfo("OfflineFailReversal", _columnsOfflineFailReversal, _foreignKeysOfflineFailReversal, _indicesOfflineFailReversal);
        final TableInfo _existingOfflineFailReversal = TableInfo.read(_db, "OfflineFailReversal");
        if (! _infoOfflineFailReversal.equals(_existingOfflineFailReversal)) {
          return new RoomOpenHelper.ValidationResult(false, "OfflineFailReversal(com.dorterio.aesdk.enterprise.database.entities.OfflineFailReversalTransactionEntity).\n"
                  + " Expected:\n" + _infoOfflineFailReversal + "\n"
                  + " Found:\n" + _existingOfflineFailReversal);
        }
        // First of six blocks with identical columns. They differ only in the table name and the
        // entity class named in the message, and each table is read and compared on its own, so
        // drift in one of them is reported under that table's name alone.
        final HashMap<String, TableInfo.Column> _columnsOfflineRefundTransaction = new HashMap<String, TableInfo.Column>(9);
        _columnsOfflineRefundTransaction.put("DorterioPayTicketNumber", new TableInfo.Column("DorterioPayTicketNumber", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineRefundTransaction.put("Offline_Request", new TableInfo.Column("Offline_Request", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineRefundTransaction.put("Offline_Status", new TableInfo.Column("Offline_Status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineRefundTransaction.put("Encryption_Key", new TableInfo.Column("Encryption_Key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The unprefixed TransactionDate spelling, shared by the six identical offline tables and
        // by OfflineTransactionsMoby.
        _columnsOfflineRefundTransaction.put("TransactionDate", new TableInfo.Column("TransactionDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineRefundTransaction.put("RequestType", new TableInfo.Column("RequestType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineRefundTransaction.put("TerminalId", new TableInfo.Column("TerminalId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineRefundTransaction.put("MarkAsDeleted", new TableInfo.Column("MarkAsDeleted", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineRefundTransaction.put("RequestIdentifier", new TableInfo.Column("RequestIdentifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflineRefundTransaction = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfflineRefundTransaction = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflineRefundTransaction = new TableInfo("OfflineRefundTransaction", _columnsOfflineRefundTransaction, _foreignKeysOfflineRefundTransaction, _indicesOfflineRefundTransaction);
        final TableInfo _existingOfflineRefundTransaction = TableInfo.read(_db, "OfflineRefundTransaction");
        if (! _infoOfflineRefundTransaction.equals(_existingOfflineRefundTransaction)) {
          return new RoomOpenHelper.ValidationResult(false, "OfflineRefundTransaction(com.dorterio.aesdk.enterprise.database.entities.OfflineRefundTransactionEntity).\n"
                  + " Expected:\n" + _infoOfflineRefundTransaction + "\n"
                  + " Found:\n" + _existingOfflineRefundTransaction);
        }
        // OfflineReversalTransaction: if a migration changed only this table, this block alone
        // would fail, and the message would name OfflineReversalTransactionEntity.
        final HashMap<String, TableInfo.Column> _columnsOfflineReversalTransaction = new HashMap<String, TableInfo.Column>(9);
        _columnsOfflineReversalTransaction.put("DorterioPayTicketNumber", new TableInfo.Column("DorterioPayTicketNumber", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineReversalTransaction.put("Offline_Request", new TableInfo.Column("Offline_Request", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineReversalTransaction.put("Offline_Status", new TableInfo.Column("Offline_Status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineReversalTransaction.put("Encryption_Key", new TableInfo.Column("Encryption_Key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineReversalTransaction.put("TransactionDate", new TableInfo.Column("TransactionDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineReversalTransaction.put("RequestType", new TableInfo.Column("RequestType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineReversalTransaction.put("TerminalId", new TableInfo.Column("TerminalId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineReversalTransaction.put("MarkAsDeleted", new TableInfo.Column("MarkAsDeleted", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineReversalTransaction.put("RequestIdentifier", new TableInfo.Column("RequestIdentifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflineReversalTransaction = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfflineReversalTransaction = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflineReversalTransaction = new TableInfo("OfflineReversalTransaction", _columnsOfflineReversalTransaction, _foreignKeysOfflineReversalTransaction, _indicesOfflineReversalTransaction);
        final TableInfo _existingOfflineReversalTransaction = TableInfo.read(_db, "OfflineReversalTransaction");
        if (! _infoOfflineReversalTransaction.equals(_existingOfflineReversalTransaction)) {
          return new RoomOpenHelper.ValidationResult(false, "OfflineReversalTransaction(com.dorterio.aesdk.enterprise.database.entities.OfflineReversalTransactionEntity).\n"
                  + " Expected:\n" + _infoOfflineReversalTransaction + "\n"
                  + " Found:\n" + _existingOfflineReversalTransaction);
        }
        // OfflineSaleTransaction: each non-key column is expected nullable, so a migration that
        // made any of them NOT NULL would fail here even if every stored value fitted.
        final HashMap<String, TableInfo.Column> _columnsOfflineSaleTransaction = new HashMap<String, TableInfo.Column>(9);
        _columnsOfflineSaleTransaction.put("DorterioPayTicketNumber", new TableInfo.Column("DorterioPayTicketNumber", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineSaleTransaction.put("Offline_Request", new TableInfo.Column("Offline_Request", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineSaleTransaction.put("Offline_Status", new TableInfo.Column("Offline_Status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineSaleTransaction.put("Encryption_Key", new TableInfo.Column("Encryption_Key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineSaleTransaction.put("TransactionDate", new TableInfo.Column("TransactionDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineSaleTransaction.put("RequestType", new TableInfo.Column("RequestType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineSaleTransaction.put("TerminalId", new TableInfo.Column("TerminalId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineSaleTransaction.put("MarkAsDeleted", new TableInfo.Column("MarkAsDeleted", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineSaleTransaction.put("RequestIdentifier", new TableInfo.Column("RequestIdentifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflineSaleTransaction = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfflineSaleTransaction = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflineSaleTransaction = new TableInfo("OfflineSaleTransaction", _columnsOfflineSaleTransaction, _foreignKeysOfflineSaleTransaction, _indicesOfflineSaleTransaction);
        final TableInfo _existingOfflineSaleTransaction = TableInfo.read(_db, "OfflineSaleTransaction");
        if (! _infoOfflineSaleTransaction.equals(_existingOfflineSaleTransaction)) {
          return new RoomOpenHelper.ValidationResult(false, "OfflineSaleTransaction(com.dorterio.aesdk.enterprise.database.entities.OfflineSaleTransactionEntity).\n"
                  + " Expected:\n" + _infoOfflineSaleTransaction + "\n"
                  + " Found:\n" + _existingOfflineSaleTransaction);
        }
        // OfflineSignature: the ticket number must stay at primary-key position 1 and be the only
        // key column; a composite key would change the positions read back and fail the check.
        final HashMap<String, TableInfo.Column> _columnsOfflineSignature = new HashMap<String, TableInfo.Column>(9);
        _columnsOfflineSignature.put("DorterioPayTicketNumber", new TableInfo.Column("DorterioPayTicketNumber", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineSignature.put("Offline_Request", new TableInfo.Column("Offline_Request", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineSignature.put("Offline_Status", new TableInfo.Column("Offline_Status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineSignature.put("Encryption_Key", new TableInfo.Column("Encryption_Key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineSignature.put("TransactionDate", new TableInfo.Column("TransactionDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineSignature.put("RequestType", new TableInfo.Column("RequestType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineSignature.put("TerminalId", new TableInfo.Column("TerminalId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineSignature.put("MarkAsDeleted", new TableInfo.Column("MarkAsDeleted", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineSignature.put("RequestIdentifier", new TableInfo.Column("RequestIdentifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflineSignature = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfflineSignature = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflineSignature = new TableInfo("OfflineSignature", _columnsOfflineSignature, _foreignKeysOfflineSignature, _indicesOfflineSignature);
        final TableInfo _existingOfflineSignature = TableInfo.read(_db, "OfflineSignature");
        if (! _infoOfflineSignature.equals(_existingOfflineSignature)) {
          return new RoomOpenHelper.ValidationResult(false, "OfflineSignature(com.dorterio.aesdk.enterprise.database.entities.OfflineSignatureEntity).\n"
                  + " Expected:\n" + _infoOfflineSignature + "\n"
                  + " Found:\n" + _existingOfflineSignature);
        }
        // OfflineTransactions: the message names OfflineTransactionsEntity, a different entity
        // from the one behind OfflineTransactionsMoby, which has its own shape and is checked
        // last.
        final HashMap<String, TableInfo.Column> _columnsOfflineTransactions = new HashMap<String, TableInfo.Column>(9);
        _columnsOfflineTransactions.put("DorterioPayTicketNumber", new TableInfo.Column("DorterioPayTicketNumber", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineTransactions.put("Offline_Request", new TableInfo.Column("Offline_Request", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineTransactions.put("Offline_Status", new TableInfo.Column("Offline_Status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineTransactions.put("Encryption_Key", new TableInfo.Column("Encryption_Key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineTransactions.put("TransactionDate", new TableInfo.Column("TransactionDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineTransactions.put("RequestType", new TableInfo.Column("RequestType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineTransactions.put("TerminalId", new TableInfo.Column("TerminalId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineTransactions.put("MarkAsDeleted", new TableInfo.Column("MarkAsDeleted", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineTransactions.put("RequestIdentifier", new TableInfo.Column("RequestIdentifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflineTransactions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfflineTransactions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflineTransactions = new TableInfo("OfflineTransactions", _columnsOfflineTransactions, _foreignKeysOfflineTransactions, _indicesOfflineTransactions);
        final TableInfo _existingOfflineTransactions = TableInfo.read(_db, "OfflineTransactions");
        if (! _infoOfflineTransactions.equals(_existingOfflineTransactions)) {
          return new RoomOpenHelper.ValidationResult(false, "OfflineTransactions(com.dorterio.aesdk.enterprise.database.entities.OfflineTransactionsEntity).\n"
                  + " Expected:\n" + _infoOfflineTransactions + "\n"
                  + " Found:\n" + _existingOfflineTransactions);
        }
        // OfflineVoidTransaction, the last of the six identical blocks; the checks after it cover
        // configuration, count and device tables, each with a shape of its own.
        final HashMap<String, TableInfo.Column> _columnsOfflineVoidTransaction = new HashMap<String, TableInfo.Column>(9);
        _columnsOfflineVoidTransaction.put("DorterioPayTicketNumber", new TableInfo.Column("DorterioPayTicketNumber", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineVoidTransaction.put("Offline_Request", new TableInfo.Column("Offline_Request", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineVoidTransaction.put("Offline_Status", new TableInfo.Column("Offline_Status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineVoidTransaction.put("Encryption_Key", new TableInfo.Column("Encryption_Key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineVoidTransaction.put("TransactionDate", new TableInfo.Column("TransactionDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineVoidTransaction.put("RequestType", new TableInfo.Column("RequestType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineVoidTransaction.put("TerminalId", new TableInfo.Column("TerminalId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineVoidTransaction.put("MarkAsDeleted", new TableInfo.Column("MarkAsDeleted", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineVoidTransaction.put("RequestIdentifier", new TableInfo.Column("RequestIdentifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflineVoidTransaction = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfflineVoidTransaction = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflineVoidTransaction = new TableInfo("OfflineVoidTransaction", _columnsOfflineVoidTransaction, _foreignKeysOfflineVoidTransaction, _indicesOfflineVoidTransaction);
        final TableInfo _existingOfflineVoidTransaction = TableInfo.read(_db, "OfflineVoidTransaction");
        if (! _infoOfflineVoidTransaction.equals(_existingOfflineVoidTransaction)) {
          return new RoomOpenHelper.ValidationResult(false, "OfflineVoidTransaction(com.dorterio.aesdk.enterprise.database.entities.OfflineVoidTransactionEntity).\n"
                  + " Expected:\n" + _infoOfflineVoidTransaction + "\n"
                  + " Found:\n" + _existingOfflineVoidTransaction);
        }
        // 22 expected columns for EcommConfigurationEntity, the one block that expects a column of
        // a type other than TEXT.
        final HashMap<String, TableInfo.Column> _columnsEcommConfigurationEntity = new HashMap<String, TableInfo.Column>(22);
        _columnsEcommConfigurationEntity.put("BatchNumber", new TableInfo.Column("BatchNumber", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // INTEGER and NOT NULL: a migration that declared this column TEXT would give it text
        // affinity and fail the check even if every stored value looked numeric.
        _columnsEcommConfigurationEntity.put("TransactionSequenceNumber", new TableInfo.Column("TransactionSequenceNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEcommConfigurationEntity.put("EncryptionMap", new TableInfo.Column("EncryptionMap", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEcommConfigurationEntity.put("OsVersion", new TableInfo.Column("OsVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEcommConfigurationEntity.put("CurrentApplicationVersion", new TableInfo.Column("CurrentApplicationVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEcommConfigurationEntity.put("CctSerialNumber", new TableInfo.Column("CctSerialNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEcommConfigurationEntity.put("CctTerminalid", new TableInfo.Column("CctTerminalid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEcommConfigurationEntity.put("CctDummyTid", new TableInfo.Column("CctDummyTid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEcommConfigurationEntity.put("SetSeed", new TableInfo.Column("SetSeed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEcommConfigurationEntity.put("Cct_key_exchange_fail_Alert", new TableInfo.Column("Cct_key_exchange_fail_Alert", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEcommConfigurationEntity.put("Duplicate_transaction_Alert", new TableInfo.Column("Duplicate_transaction_Alert", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEcommConfigurationEntity.put("Debit_transaction_failed_Alert", new TableInfo.Column("Debit_transaction_failed_Alert", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEcommConfigurationEntity.put("Application_download_failure_Alert", new TableInfo.Column("Application_download_failure_Alert", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEcommConfigurationEntity.put("Form_factor_offline", new TableInfo.Column("Form_factor_offline", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEcommConfigurationEntity.put("Invalid_server_response_Alert", new TableInfo.Column("Invalid_server_response_Alert", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEcommConfigurationEntity.put("Aesdk_key_exchange_Alert", new TableInfo.Column("Aesdk_key_exchange_Alert", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEcommConfigurationEntity.put("Aesdk_host_comm_Alert", new TableInfo.Column("Aesdk_host_comm_Alert", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEcommConfigurationEntity.put("Host_res_timeout_Alert", new TableInfo.Column("Host_res_timeout_Alert", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEcommConfigurationEntity.put("Pos_cct_comm_fail_Alert", new TableInfo.Column("Pos_cct_comm_fail_Alert", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEcommConfigurationEntity.put("Aesdk_failed_alert_store", new TableInfo.Column("Aesdk_failed_alert_store", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEcommConfigurationEntity.put("Cct_failed_alert_store", new TableInfo.Column("Cct_failed_alert_store", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEcommConfigurationEntity.put("Cct_registration_failed_Alert", new TableInfo.Column("Cct_registration_failed_Alert", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEcommConfigurationEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEcommConfigurationEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEcommConfigurationEntity = new TableInfo("EcommConfigurationEntity", _columnsEcommConfigurationEntity, _foreignKeysEcommConfigurationEntity, _indicesEcommConfigurationEntity);
        final TableInfo _existingEcommConfigurationEntity = TableInfo.read(_db, "EcommConfigurationEntity");
        if (! _infoEcommConfigurationEntity.equals(_existingEcommConfigurationEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "EcommConfigurationEntity(com.dorterio.aesdk.enterprise.database.entities.EcommConfigurationEntity).\n"
                  + " Expected:\n" + _infoEcommConfigurationEntity + "\n"
                  + " Found:\n" + _existingEcommConfigurationEntity);
        }
        // Ten columns, each with true as the NOT NULL argument, matching the CREATE statement
        // where every count column is NOT NULL; relaxing any of them in a migration fails this
        // block.
        final HashMap<String, TableInfo.Column> _columnsOfflineTransCountData = new HashMap<String, TableInfo.Column>(10);
        _columnsOfflineTransCountData.put("ID", new TableInfo.Column("ID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // true then 0: a required count outside the key. The same pair repeats for every count
        // below.
        _columnsOfflineTransCountData.put("OFFLINE_DORTERIO_IVR", new TableInfo.Column("OFFLINE_DORTERIO_IVR", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineTransCountData.put("OFFLINE_FAILED_REVERSAL", new TableInfo.Column("OFFLINE_FAILED_REVERSAL", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineTransCountData.put("OFFLINE_PROCESSOR_IVR", new TableInfo.Column("OFFLINE_PROCESSOR_IVR", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineTransCountData.put("OFFLINE_REFUND", new TableInfo.Column("OFFLINE_REFUND", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineTransCountData.put("OFFLINE_REVERSAL", new TableInfo.Column("OFFLINE_REVERSAL", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineTransCountData.put("OFFLINE_SALE", new TableInfo.Column("OFFLINE_SALE", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineTransCountData.put("OFFLINE_SIGNATURE", new TableInfo.Column("OFFLINE_SIGNATURE", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineTransCountData.put("OFFLINE_VOID", new TableInfo.Column("OFFLINE_VOID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineTransCountData.put("OFFLINE_SERIALNO", new TableInfo.Column("OFFLINE_SERIALNO", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflineTransCountData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfflineTransCountData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflineTransCountData = new TableInfo("OfflineTransCountData", _columnsOfflineTransCountData, _foreignKeysOfflineTransCountData, _indicesOfflineTransCountData);
        final TableInfo _existingOfflineTransCountData = TableInfo.read(_db, "OfflineTransCountData");
        if (! _infoOfflineTransCountData.equals(_existingOfflineTransCountData)) {
          return new RoomOpenHelper.ValidationResult(false, "OfflineTransCountData(com.dorterio.aesdk.enterprise.database.entities.OfflineTransCountEntity).\n"
                  + " Expected:\n" + _infoOfflineTransCountData + "\n"
                  + " Found:\n" + _existingOfflineTransCountData);
        }
        // 45 columns keyed by Corporate_Id. The message names the entity class
        // AESDKPedRegistrationDataEntity while the table is ADSDKPedRegistrationData; the check
        // itself goes only by the table name given to TableInfo, so the class name affects just
        // the message text.
        final HashMap<String, TableInfo.Column> _columnsADSDKPedRegistrationData = new HashMap<String, TableInfo.Column>(45);
        // Required key at position 1, as in AESDKRegistrationData, so the two tables accept the
        // same corporate id independently of each other.
        _columnsADSDKPedRegistrationData.put("Corporate_Id", new TableInfo.Column("Corporate_Id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Nullable and outside the key, so a row may exist here with no serial number at all.
        _columnsADSDKPedRegistrationData.put("Serial_No", new TableInfo.Column("Serial_No", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("Terminal_ID", new TableInfo.Column("Terminal_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("Merchant_ID", new TableInfo.Column("Merchant_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("Store_ID", new TableInfo.Column("Store_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("DorterioPayPrimaryUrl", new TableInfo.Column("DorterioPayPrimaryUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("DorterioPaySecondaryUrl", new TableInfo.Column("DorterioPaySecondaryUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("HostName", new TableInfo.Column("HostName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("CurrencyCode", new TableInfo.Column("CurrencyCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("LanguageIndicator", new TableInfo.Column("LanguageIndicator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("ZipCode", new TableInfo.Column("ZipCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("SoftWareVersion", new TableInfo.Column("SoftWareVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("Registration_Status", new TableInfo.Column("Registration_Status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("pos_Com_Mode", new TableInfo.Column("pos_Com_Mode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("Is_First_Transaction_Completed", new TableInfo.Column("Is_First_Transaction_Completed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("Previous_Ticket_No", new TableInfo.Column("Previous_Ticket_No", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("SUPPORT_PERSISTENT_NON_PERSISTENT_SOCKET", new TableInfo.Column("SUPPORT_PERSISTENT_NON_PERSISTENT_SOCKET", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("REGISTRY_NAME", new TableInfo.Column("REGISTRY_NAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("REGISTRY_TYPE", new TableInfo.Column("REGISTRY_TYPE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("ALLOW_TAP_AS_SWIPE", new TableInfo.Column("ALLOW_TAP_AS_SWIPE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("ALLOW_AVS", new TableInfo.Column("ALLOW_AVS", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("ALLOWED_CARD_TYPE", new TableInfo.Column("ALLOWED_CARD_TYPE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("ALLOW_GIFT_SWIPE", new TableInfo.Column("ALLOW_GIFT_SWIPE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("RFID_FLAG", new TableInfo.Column("RFID_FLAG", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("REBOOT_TIME", new TableInfo.Column("REBOOT_TIME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("HOST_RESPONSE_TIMEOUT", new TableInfo.Column("HOST_RESPONSE_TIMEOUT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("SCREEN_TIMEOUT", new TableInfo.Column("SCREEN_TIMEOUT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("P2PE_FLAG1", new TableInfo.Column("P2PE_FLAG1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("PIN_BYPASS_FLAG", new TableInfo.Column("PIN_BYPASS_FLAG", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("ENCRYPT_KEY_EXCHANGE_FLAG", new TableInfo.Column("ENCRYPT_KEY_EXCHANGE_FLAG", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("SETTLEMENT_MODE", new TableInfo.Column("SETTLEMENT_MODE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("BATCH_UPLOAD_TIME", new TableInfo.Column("BATCH_UPLOAD_TIME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("COUNTRY_CODE", new TableInfo.Column("COUNTRY_CODE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("MAC_ADDRESS", new TableInfo.Column("MAC_ADDRESS", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("COM_PORT", new TableInfo.Column("COM_PORT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("SNF_Upload_MOD", new TableInfo.Column("SNF_Upload_MOD", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("LOG_Upload_MOD", new TableInfo.Column("LOG_Upload_MOD", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("TIME_ZONE", new TableInfo.Column("TIME_ZONE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("SUPPORT_EMV", new TableInfo.Column("SUPPORT_EMV", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("MANUAL_ENTRY_CARD_TYPE", new TableInfo.Column("MANUAL_ENTRY_CARD_TYPE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("ZIP_PROMPT", new TableInfo.Column("ZIP_PROMPT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("CASHBACK_LIMIT", new TableInfo.Column("CASHBACK_LIMIT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("TIP_FLAG", new TableInfo.Column("TIP_FLAG", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("AMNT_CNFRM_PROMPT", new TableInfo.Column("AMNT_CNFRM_PROMPT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsADSDKPedRegistrationData.put("CASHBACK_FLAG", new TableInfo.Column("CASHBACK_FLAG", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysADSDKPedRegistrationData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesADSDKPedRegistrationData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoADSDKPedRegistrationData = new TableInfo("ADSDKPedRegistrationData", _columnsADSDKPedRegistrationData, _foreignKeysADSDKPedRegistrationData, _indicesADSDKPedRegistrationData);
        final TableInfo _existingADSDKPedRegistrationData = TableInfo.read(_db, "ADSDKPedRegistrationData");
        if (! _infoADSDKPedRegistrationData.equals(_existingADSDKPedRegistrationData)) {
          return new RoomOpenHelper.ValidationResult(false, "ADSDKPedRegistrationData(com.dorterio.aesdk.enterprise.database.entities.AESDKPedRegistrationDataEntity).\n"
                  + " Expected:\n" + _infoADSDKPedRegistrationData + "\n"
                  + " Found:\n" + _existingADSDKPedRegistrationData);
        }
        // 15 columns for PedInitData, with ID as key and CCT_Serial_No the only other required
        // column.
        final HashMap<String, TableInfo.Column> _columnsPedInitData = new HashMap<String, TableInfo.Column>(15);
        _columnsPedInitData.put("ID", new TableInfo.Column("ID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Required but not part of the key, so two rows may carry the same CCT_Serial_No.
        _columnsPedInitData.put("CCT_Serial_No", new TableInfo.Column("CCT_Serial_No", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedInitData.put("CCT_MAC_Address", new TableInfo.Column("CCT_MAC_Address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedInitData.put("CCT_Terminal_ID", new TableInfo.Column("CCT_Terminal_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedInitData.put("CCT_Corporate_Id", new TableInfo.Column("CCT_Corporate_Id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedInitData.put("CCT_Merchant_ID", new TableInfo.Column("CCT_Merchant_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedInitData.put("CCT_Store_ID", new TableInfo.Column("CCT_Store_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedInitData.put("CCT_Seed_Key", new TableInfo.Column("CCT_Seed_Key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedInitData.put("CCT_Auth_Mode", new TableInfo.Column("CCT_Auth_Mode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedInitData.put("CCT_OS_Version", new TableInfo.Column("CCT_OS_Version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedInitData.put("CCT_Appl_Version", new TableInfo.Column("CCT_Appl_Version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedInitData.put("CCT_isPed_Registered", new TableInfo.Column("CCT_isPed_Registered", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedInitData.put("CCT_Reboot_Reason", new TableInfo.Column("CCT_Reboot_Reason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedInitData.put("CCT_Model_Name", new TableInfo.Column("CCT_Model_Name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedInitData.put("CCT_HostName", new TableInfo.Column("CCT_HostName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets again; PedInitData has no foreign key to CCTRegistrationData despite the
        // shared fields.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPedInitData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPedInitData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPedInitData = new TableInfo("PedInitData", _columnsPedInitData, _foreignKeysPedInitData, _indicesPedInitData);
        final TableInfo _existingPedInitData = TableInfo.read(_db, "PedInitData");
        if (! _infoPedInitData.equals(_existingPedInitData)) {
          return new RoomOpenHelper.ValidationResult(false, "PedInitData(com.dorterio.aesdk.enterprise.database.entities.PedInitEntity).\n"
                  + " Expected:\n" + _infoPedInitData + "\n"
                  + " Found:\n" + _existingPedInitData);
        }
        // 80 columns, every one expected NOT NULL. The check therefore fails if a migration
        // relaxes any column to nullable, not only if one is dropped or renamed.
        final HashMap<String, TableInfo.Column> _columnsTransactionRequestPedData = new HashMap<String, TableInfo.Column>(80);
        _columnsTransactionRequestPedData.put("ID", new TableInfo.Column("ID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Every entry from here on repeats true and 0: required, outside the key.
        _columnsTransactionRequestPedData.put("Trans_transactionType", new TableInfo.Column("Trans_transactionType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_requestType", new TableInfo.Column("Trans_requestType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_amount", new TableInfo.Column("Trans_amount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_tenderAmount", new TableInfo.Column("Trans_tenderAmount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_entrySource", new TableInfo.Column("Trans_entrySource", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_showResponse", new TableInfo.Column("Trans_showResponse", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_totalamount", new TableInfo.Column("Trans_totalamount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_donationAmount ", new TableInfo.Column("Trans_donationAmount ", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_taxAmount", new TableInfo.Column("Trans_taxAmount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_tipAmount", new TableInfo.Column("Trans_tipAmount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_productTotalAmount", new TableInfo.Column("Trans_productTotalAmount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_cashbackAmount", new TableInfo.Column("Trans_cashbackAmount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_cashbackFees", new TableInfo.Column("Trans_cashbackFees", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_originalDorterioPayTicketNo", new TableInfo.Column("Trans_originalDorterioPayTicketNo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_DorterioPayTicketNo", new TableInfo.Column("Trans_DorterioPayTicketNo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_servicesTotalAmount", new TableInfo.Column("Trans_servicesTotalAmount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_discount", new TableInfo.Column("Trans_discount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_convienceFees", new TableInfo.Column("Trans_convienceFees", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_subTransType", new TableInfo.Column("Trans_subTransType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_cardPresent", new TableInfo.Column("Trans_cardPresent", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_purchasePresent", new TableInfo.Column("Trans_purchasePresent", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_keyedEntryReasonCode", new TableInfo.Column("Trans_keyedEntryReasonCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_referenceNumber", new TableInfo.Column("Trans_referenceNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_receiptNumber", new TableInfo.Column("Trans_receiptNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_invoiceNumber", new TableInfo.Column("Trans_invoiceNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_ClerkID", new TableInfo.Column("Trans_ClerkID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_POSIP", new TableInfo.Column("Trans_POSIP", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_POSID", new TableInfo.Column("Trans_POSID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_APPID", new TableInfo.Column("Trans_APPID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_CCTID", new TableInfo.Column("Trans_CCTID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_billingFirstName", new TableInfo.Column("Trans_billingFirstName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_billingAddress", new TableInfo.Column("Trans_billingAddress", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_billingMiddleName", new TableInfo.Column("Trans_billingMiddleName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_billingLastName", new TableInfo.Column("Trans_billingLastName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_billingAddressLine1", new TableInfo.Column("Trans_billingAddressLine1", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_billingAddressLine2", new TableInfo.Column("Trans_billingAddressLine2", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_billingAddressLine3", new TableInfo.Column("Trans_billingAddressLine3", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_billingCity", new TableInfo.Column("Trans_billingCity", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_billingState", new TableInfo.Column("Trans_billingState", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_billingProvince", new TableInfo.Column("Trans_billingProvince", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_billingCountry", new TableInfo.Column("Trans_billingCountry", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_billingZip", new TableInfo.Column("Trans_billingZip", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_billingMobileNumber", new TableInfo.Column("Trans_billingMobileNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_billingOtherMobileNumber", new TableInfo.Column("Trans_billingOtherMobileNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_billingEmailId", new TableInfo.Column("Trans_billingEmailId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_shippingFirstName", new TableInfo.Column("Trans_shippingFirstName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_shippingMiddleName", new TableInfo.Column("Trans_shippingMiddleName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_shippingLastName", new TableInfo.Column("Trans_shippingLastName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_shippingAddressLine1", new TableInfo.Column("Trans_shippingAddressLine1", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_shippingAddressLine2", new TableInfo.Column("Trans_shippingAddressLine2", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_shippingAddressLine3", new TableInfo.Column("Trans_shippingAddressLine3", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_shippingCity", new TableInfo.Column("Trans_shippingCity", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_shippingState", new TableInfo.Column("Trans_shippingState", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_shippingCountry", new TableInfo.Column("Trans_shippingCountry", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_shippingProvinence", new TableInfo.Column("Trans_shippingProvinence", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_shippingZip", new TableInfo.Column("Trans_shippingZip", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_shippingMobileNumber", new TableInfo.Column("Trans_shippingMobileNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_shippingOtherMobileNumber", new TableInfo.Column("Trans_shippingOtherMobileNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_shippingEmailId", new TableInfo.Column("Trans_shippingEmailId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_customerFirstName", new TableInfo.Column("Trans_customerFirstName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_customerLastName", new TableInfo.Column("Trans_customerLastName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_customerIdentifier", new TableInfo.Column("Trans_customerIdentifier", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_productCount", new TableInfo.Column("Trans_productCount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_productData", new TableInfo.Column("Trans_productData", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_billingdata", new TableInfo.Column("Trans_billingdata", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_shippingdata", new TableInfo.Column("Trans_shippingdata", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_onetimetoken", new TableInfo.Column("Trans_onetimetoken", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_transIdentifier", new TableInfo.Column("Trans_transIdentifier", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_processingMode", new TableInfo.Column("Trans_processingMode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_batchNumber", new TableInfo.Column("Trans_batchNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_totalTransAmount", new TableInfo.Column("Trans_totalTransAmount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_signFlag", new TableInfo.Column("Trans_signFlag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_giftCardNumber", new TableInfo.Column("Trans_giftCardNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_track2Data", new TableInfo.Column("Trans_track2Data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_giftamount", new TableInfo.Column("Trans_giftamount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_cardActivationDate", new TableInfo.Column("Trans_cardActivationDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_cardExpirationDate", new TableInfo.Column("Trans_cardExpirationDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_CardLogo", new TableInfo.Column("Trans_CardLogo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRequestPedData.put("Trans_ShowSwipeBtna", new TableInfo.Column("Trans_ShowSwipeBtna", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTransactionRequestPedData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTransactionRequestPedData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTransactionRequestPedData = new TableInfo("TransactionRequestPedData", _columnsTransactionRequestPedData, _foreignKeysTransactionRequestPedData, _indicesTransactionRequestPedData);
        final TableInfo _existingTransactionRequestPedData = TableInfo.read(_db, "TransactionRequestPedData");
        if (! _infoTransactionRequestPedData.equals(_existingTransactionRequestPedData)) {
          return new RoomOpenHelper.ValidationResult(false, "TransactionRequestPedData(com.dorterio.aesdk.enterprise.database.entities.TransactionRequestPedEntity).\n"
                  + " Expected:\n" + _infoTransactionRequestPedData + "\n"
                  + " Found:\n" + _existingTransactionRequestPedData);
        }
        // Ten columns for OfflineTransCntPedData, all expected NOT NULL to mirror its CREATE
        // statement.
        final HashMap<String, TableInfo.Column> _columnsOfflineTransCntPedData = new HashMap<String, TableInfo.Column>(10);
        // ID is the only key column; SerialNumber, next, is required but not unique.
        _columnsOfflineTransCntPedData.put("ID", new TableInfo.Column("ID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineTransCntPedData.put("SerialNumber", new TableInfo.Column("SerialNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineTransCntPedData.put("DorterioIVR", new TableInfo.Column("DorterioIVR", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineTransCntPedData.put("FailedReversal", new TableInfo.Column("FailedReversal", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineTransCntPedData.put("ProcessorIVR", new TableInfo.Column("ProcessorIVR", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineTransCntPedData.put("Refund", new TableInfo.Column("Refund", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineTransCntPedData.put("Reversal", new TableInfo.Column("Reversal", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineTransCntPedData.put("Sale", new TableInfo.Column("Sale", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineTransCntPedData.put("Signature", new TableInfo.Column("Signature", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineTransCntPedData.put("Void", new TableInfo.Column("Void", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflineTransCntPedData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfflineTransCntPedData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflineTransCntPedData = new TableInfo("OfflineTransCntPedData", _columnsOfflineTransCntPedData, _foreignKeysOfflineTransCntPedData, _indicesOfflineTransCntPedData);
        final TableInfo _existingOfflineTransCntPedData = TableInfo.read(_db, "OfflineTransCntPedData");
        if (! _infoOfflineTransCntPedData.equals(_existingOfflineTransCntPedData)) {
          return new RoomOpenHelper.ValidationResult(false, "OfflineTransCntPedData(com.dorterio.aesdk.enterprise.database.entities.OfflineTransCntPedEntity).\n"
                  + " Expected:\n" + _infoOfflineTransCntPedData + "\n"
                  + " Found:\n" + _existingOfflineTransCntPedData);
        }
        // 81 columns for UpdatePedInitData, the largest map in this method; only ID and SERIAL_NO
        // are expected NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsUpdatePedInitData = new HashMap<String, TableInfo.Column>(81);
        _columnsUpdatePedInitData.put("ID", new TableInfo.Column("ID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Required but outside the key; every entry after this one is expected nullable.
        _columnsUpdatePedInitData.put("SERIAL_NO", new TableInfo.Column("SERIAL_NO", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("MODEL", new TableInfo.Column("MODEL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("CORP_ID", new TableInfo.Column("CORP_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("MERCHANT_ID", new TableInfo.Column("MERCHANT_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("STORE_ID", new TableInfo.Column("STORE_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("TERMINAL_ID", new TableInfo.Column("TERMINAL_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("FORM_FACTOR_CODE", new TableInfo.Column("FORM_FACTOR_CODE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("LANGUAGE_INDICATOR", new TableInfo.Column("LANGUAGE_INDICATOR", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("SOFTWARE_VERSION", new TableInfo.Column("SOFTWARE_VERSION", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("TIMEZONE", new TableInfo.Column("TIMEZONE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("CURRENCY_CODE", new TableInfo.Column("CURRENCY_CODE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("COUNTRY_CODE", new TableInfo.Column("COUNTRY_CODE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("PARAMETER_COUNT", new TableInfo.Column("PARAMETER_COUNT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("AURUSPAY_PRIMARY_URL", new TableInfo.Column("AURUSPAY_PRIMARY_URL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("AURUSPAY_SECONDARY_URL", new TableInfo.Column("AURUSPAY_SECONDARY_URL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("AURUSPAY_PRIMARY_PORT", new TableInfo.Column("AURUSPAY_PRIMARY_PORT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("AURUSPAY_SECONDARY_PORT", new TableInfo.Column("AURUSPAY_SECONDARY_PORT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("SSL_FLAG", new TableInfo.Column("SSL_FLAG", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("ECR_URL", new TableInfo.Column("ECR_URL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("ECR_PORT", new TableInfo.Column("ECR_PORT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("ALLOW_GIFT_SWIPE", new TableInfo.Column("ALLOW_GIFT_SWIPE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("DISPLAY_ININTIAL_CARD_NUMBER", new TableInfo.Column("DISPLAY_ININTIAL_CARD_NUMBER", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("ALLOW_AN_KEYPAD", new TableInfo.Column("ALLOW_AN_KEYPAD", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("Manual_Entry_Card_Type", new TableInfo.Column("Manual_Entry_Card_Type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("CHECK_DUPLICATE_TRANS_FLAG", new TableInfo.Column("CHECK_DUPLICATE_TRANS_FLAG", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("RFID_FLAG", new TableInfo.Column("RFID_FLAG", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("P2PE_FLAG1", new TableInfo.Column("P2PE_FLAG1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("POS_FEATURED_LIST_FLAG", new TableInfo.Column("POS_FEATURED_LIST_FLAG", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("SUPPORT_EMV", new TableInfo.Column("SUPPORT_EMV", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("AMOUNT_CONFIRM_PROMPT", new TableInfo.Column("AMOUNT_CONFIRM_PROMPT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("REBOOT_TIME", new TableInfo.Column("REBOOT_TIME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("FACTORY_DEF", new TableInfo.Column("FACTORY_DEF", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("HOST_RESPONSE_TIMEOUT", new TableInfo.Column("HOST_RESPONSE_TIMEOUT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("SCREEN_TIMEOUT", new TableInfo.Column("SCREEN_TIMEOUT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("AUTO_UPGRADE_STATUS", new TableInfo.Column("AUTO_UPGRADE_STATUS", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("ALLOW_SIGNATURE_PROMPT", new TableInfo.Column("ALLOW_SIGNATURE_PROMPT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("SIGNATURE_PROMPT_THRESHOLD", new TableInfo.Column("SIGNATURE_PROMPT_THRESHOLD", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("TIP_FLAG", new TableInfo.Column("TIP_FLAG", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("ALLOW_SNF", new TableInfo.Column("ALLOW_SNF", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("SNF_TRANSACTION_LIMIT", new TableInfo.Column("SNF_TRANSACTION_LIMIT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("BATCH_UPLOAD_TIME", new TableInfo.Column("BATCH_UPLOAD_TIME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("SNF_BATCH_LIMIT", new TableInfo.Column("SNF_BATCH_LIMIT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("SM_ALERT_INTERVAL", new TableInfo.Column("SM_ALERT_INTERVAL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("BATCH_UPLOAD_UPPER_TIME", new TableInfo.Column("BATCH_UPLOAD_UPPER_TIME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("ALLOW_ECNCRYPTION", new TableInfo.Column("ALLOW_ECNCRYPTION", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("RSA_PUBLIC_KEY", new TableInfo.Column("RSA_PUBLIC_KEY", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("KEY_EXPIRY", new TableInfo.Column("KEY_EXPIRY", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("ALLOW_SM", new TableInfo.Column("ALLOW_SM", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("SM_PRIMARY_URL", new TableInfo.Column("SM_PRIMARY_URL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("SM_SECONDARY_URL", new TableInfo.Column("SM_SECONDARY_URL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("SM_PRIMARY_PORT", new TableInfo.Column("SM_PRIMARY_PORT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("SM_SECONDARY_PORT", new TableInfo.Column("SM_SECONDARY_PORT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("AESDK_SOFTWARE_VERSION", new TableInfo.Column("AESDK_SOFTWARE_VERSION", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("E335_SERIAL_NUMBER", new TableInfo.Column("E335_SERIAL_NUMBER", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("REGISTRY_NAME", new TableInfo.Column("REGISTRY_NAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("REGISTER_ID", new TableInfo.Column("REGISTER_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("LANE_NUMBER", new TableInfo.Column("LANE_NUMBER", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("ALLOW_SURVEY_PROMPT", new TableInfo.Column("ALLOW_SURVEY_PROMPT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("GLOBAL_EMV_CREDIT_TID", new TableInfo.Column("GLOBAL_EMV_CREDIT_TID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("GLOBAL_EMV_DEBIT_TID", new TableInfo.Column("GLOBAL_EMV_DEBIT_TID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("PLCC_CREDIT_TID", new TableInfo.Column("PLCC_CREDIT_TID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("PLCC_DEBIT_TID", new TableInfo.Column("PLCC_DEBIT_TID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("DATAWIRE_DEBIT_TID", new TableInfo.Column("DATAWIRE_DEBIT_TID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("CHECK_PROCESSOR_TID", new TableInfo.Column("CHECK_PROCESSOR_TID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("FLEET_TID", new TableInfo.Column("FLEET_TID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("FLEET_DATAWIRE_TID", new TableInfo.Column("FLEET_DATAWIRE_TID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("EBT_TID", new TableInfo.Column("EBT_TID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("EBT_DATAWIRE_TID", new TableInfo.Column("EBT_DATAWIRE_TID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("FSA_TID", new TableInfo.Column("FSA_TID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("FSA_DATAWIRE_TID", new TableInfo.Column("FSA_DATAWIRE_TID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("PREPAID_TID", new TableInfo.Column("PREPAID_TID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("PREPAID_DATAWIRE_TID", new TableInfo.Column("PREPAID_DATAWIRE_TID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("CHARITY_DETAILS", new TableInfo.Column("CHARITY_DETAILS", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("CASHBACK_FLAG", new TableInfo.Column("CASHBACK_FLAG", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("Zip_Prompt", new TableInfo.Column("Zip_Prompt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("ADSDK_API", new TableInfo.Column("ADSDK_API", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("PASSWORD_QUARTER", new TableInfo.Column("PASSWORD_QUARTER", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("PASSWORD_EXPIRY", new TableInfo.Column("PASSWORD_EXPIRY", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("PASSWORD", new TableInfo.Column("PASSWORD", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpdatePedInitData.put("IMAGE_EXPIRY_DATE", new TableInfo.Column("IMAGE_EXPIRY_DATE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUpdatePedInitData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUpdatePedInitData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUpdatePedInitData = new TableInfo("UpdatePedInitData", _columnsUpdatePedInitData, _foreignKeysUpdatePedInitData, _indicesUpdatePedInitData);
        final TableInfo _existingUpdatePedInitData = TableInfo.read(_db, "UpdatePedInitData");
        if (! _infoUpdatePedInitData.equals(_existingUpdatePedInitData)) {
          return new RoomOpenHelper.ValidationResult(false, "UpdatePedInitData(com.dorterio.aesdk.enterprise.database.entities.UpdatePedInitEntity).\n"
                  + " Expected:\n" + _infoUpdatePedInitData + "\n"
                  + " Found:\n" + _existingUpdatePedInitData);
        }
        // 12 columns. OfflineTicketNumber is the key; DorterioPayTicketNumber is an ordinary nullable
        // column here, unlike in the other offline tables.
        final HashMap<String, TableInfo.Column> _columnsOfflineTransactionsMoby = new HashMap<String, TableInfo.Column>(12);
        _columnsOfflineTransactionsMoby.put("OfflineTicketNumber", new TableInfo.Column("OfflineTicketNumber", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineTransactionsMoby.put("DorterioPayTicketNumber", new TableInfo.Column("DorterioPayTicketNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineTransactionsMoby.put("Offline_Status", new TableInfo.Column("Offline_Status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineTransactionsMoby.put("TransactionDate", new TableInfo.Column("TransactionDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineTransactionsMoby.put("TerminalId", new TableInfo.Column("TerminalId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineTransactionsMoby.put("MarkAsDeleted", new TableInfo.Column("MarkAsDeleted", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineTransactionsMoby.put("HostRequestType", new TableInfo.Column("HostRequestType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineTransactionsMoby.put("TransactionId", new TableInfo.Column("TransactionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineTransactionsMoby.put("HostRequest", new TableInfo.Column("HostRequest", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // TransSequenceNumber and Amount are expected as TEXT; declaring either as INTEGER or REAL
        // in a migration would change its affinity and fail this block.
        _columnsOfflineTransactionsMoby.put("TransSequenceNumber", new TableInfo.Column("TransSequenceNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineTransactionsMoby.put("Amount", new TableInfo.Column("Amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineTransactionsMoby.put("CardToken", new TableInfo.Column("CardToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflineTransactionsMoby = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfflineTransactionsMoby = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflineTransactionsMoby = new TableInfo("OfflineTransactionsMoby", _columnsOfflineTransactionsMoby, _foreignKeysOfflineTransactionsMoby, _indicesOfflineTransactionsMoby);
        final TableInfo _existingOfflineTransactionsMoby = TableInfo.read(_db, "OfflineTransactionsMoby");
        if (! _infoOfflineTransactionsMoby.equals(_existingOfflineTransactionsMoby)) {
          return new RoomOpenHelper.ValidationResult(false, "OfflineTransactionsMoby(com.dorterio.aesdk.enterprise.database.entities.OfflineTransactionsEntityMoby).\n"
                  + " Expected:\n" + _infoOfflineTransactionsMoby + "\n"
                  + " Found:\n" + _existingOfflineTransactionsMoby);
        }
        // Reached only after all seventeen tables matched; a valid result carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "56c5cddfe57d54940f15b4b9c2f211dd", "8e4154a0a9f1be0363df58a3f7128ab5");
    // config.name becomes the file name; under the SupportSQLiteOpenHelper contract a null name
    // gives an in-memory database that disappears when closed. The callback built above is the
    // only link between this helper and the schema code in this class.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration chooses the SQLite implementation; creating the helper
    // does not open the file.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Builds the tracker that notes which tables a write touched, so observers of those tables can
  // be told. The two empty maps mean no table has a full-text-search shadow table and no database
  // view depends on any table, so every change is reported under the table's own name.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Lists the same seventeen tables, in the same order, as createAllTables. A table left out
    // here would still accept reads and writes, but the tracker would not know it and could report
    // no changes for it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AESDKRegistrationData","CCTRegistrationData","OfflineFailReversal","OfflineRefundTransaction","OfflineReversalTransaction","OfflineSaleTransaction","OfflineSignature","OfflineTransactions","OfflineVoidTransaction","EcommConfigurationEntity","OfflineTransCountData","ADSDKPedRegistrationData","PedInitData","TransactionRequestPedData","OfflineTransCntPedData","UpdatePedInitData","OfflineTransactionsMoby");
  }

  // Deletes every row from all seventeen entity tables while keeping the tables and
  // room_master_table, then checkpoints and compacts the file. The deletes share one transaction,
  // so a failure part-way leaves every table as it was. Afterwards the schema is unchanged and the
  // identity hash still matches, so the next open needs neither creation nor migration.
  @Override
  public void clearAllTables() {
    // Fails on the main thread unless the builder allowed main-thread queries, because the
    // deletes, the checkpoint and VACUUM can take a long time.
    super.assertNotMainThread();
    // Getting the writable database may itself open the file for the first time and so trigger
    // creation, migration and the onOpen steps above before any delete runs.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Begun through the base class rather than on _db directly, so the base class's own work
      // around transactions, including invalidation bookkeeping, runs as well.
      super.beginTransaction();
      // DELETE without a WHERE clause removes every row; the order of the seventeen statements
      // does not matter because no table references another.
      _db.execSQL("DELETE FROM `AESDKRegistrationData`");
      _db.execSQL("DELETE FROM `CCTRegistrationData`");
      _db.execSQL("DELETE FROM `OfflineFailReversal`");
      _db.execSQL("DELETE FROM `OfflineRefundTransaction`");
      _db.execSQL("DELETE FROM `OfflineReversalTransaction`");
      _db.execSQL("DELETE FROM `OfflineSaleTransaction`");
      _db.execSQL("DELETE FROM `OfflineSignature`");
      _db.execSQL("DELETE FROM `OfflineTransactions`");
      _db.execSQL("DELETE FROM `OfflineVoidTransaction`");
      _db.execSQL("DELETE FROM `EcommConfigurationEntity`");
      _db.execSQL("DELETE FROM `OfflineTransCountData`");
      _db.execSQL("DELETE FROM `ADSDKPedRegistrationData`");
      _db.execSQL("DELETE FROM `PedInitData`");
      _db.execSQL("DELETE FROM `TransactionRequestPedData`");
      _db.execSQL("DELETE FROM `OfflineTransCntPedData`");
      _db.execSQL("DELETE FROM `UpdatePedInitData`");
      _db.execSQL("DELETE FROM `OfflineTransactionsMoby`");
      // Marked successful only after all seventeen deletes; if any of them throws first,
      // endTransaction rolls every delete back.
      super.setTransactionSuccessful();
    } finally {
      // In finally, so the transaction is closed whether or not the deletes succeeded; the
      // checkpoint and VACUUM below run after a rolled-back attempt too.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log into the main file; the returned cursor is
      // closed at once because only the side effect matters. On a database not using write-ahead
      // logging there is no log to copy.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller still has an
      // outer transaction open on this connection; the rows are then deleted but the file is not
      // compacted.
      if (!_db.inTransaction()) {
        // Rebuilds the file so that space freed by the deletes is given back to the file system
        // instead of kept as free pages.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO class to the type-converter classes it needs, letting the base class check when
  // the database is built that a matching converter instance was supplied. The list is taken from
  // ADKDao_Impl rather than repeated here, so it follows whatever that class declares.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // ADKDao is the only DAO this database exposes, so it is the only entry.
    _typeConvertersMap.put(ADKDao.class, ADKDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // No auto-migration specs exist, so the builder needs none supplied.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // A new mutable set on each call, so a caller that modifies it does not change what the next
    // call returns.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns no automatic migrations. Moving a file off schema version 1 therefore relies on
  // migrations given to the builder or, where the builder allows it, the destructive path through
  // dropAllTables.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // A fresh empty list on each call; the autoMigrationSpecs argument is not used.
    return new ArrayList<Migration>();
  }

  // Returns one shared DAO per database instance, built on first use. The unlocked check makes
  // later calls cost only a volatile read; the synchronized block handles the first calls, when
  // several threads may see null at once.
  @Override
  public ADKDao getADKDao() {
    // Fast path: once the field is set it is never cleared, so a non-null read can be returned
    // without locking.
    if (_aDKDao != null) {
      return _aDKDao;
    } else {
      // Locks on the database object itself, so other code that synchronizes on this instance
      // competes with the first DAO creation.
      synchronized(this) {
        // Rechecked under the lock because another thread may have assigned the field between the
        // unlocked read and taking the lock; without this, two ADKDao_Impl instances could be
        // built.
        if(_aDKDao == null) {
          _aDKDao = new ADKDao_Impl(this);
        }
        // Returned while still holding the lock; every caller, whichever path it took, gets the
        // same instance.
        return _aDKDao;
      }
    }
  }
}
