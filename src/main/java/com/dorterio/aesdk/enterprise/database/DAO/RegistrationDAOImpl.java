/*
 * Dispatches generic persistence requests for a fixed set of entity types to type-specific methods
 * of the DAO obtained from ADKDatabase.getInstance(context).getADKDao(). Writes and single-entity
 * deletes pick their target with an instanceof chain on the passed object, while bulk deletes and
 * reads pick it by matching a simple class name string in a switch. Almost every method catches
 * Exception and logs it, so callers get null, 0, a blank entity or nothing back instead of an
 * exception. The stored context is the only instance state; update funnels into save and load
 * funnels into searchById.
 */
package com.dorterio.aesdk.enterprise.database.DAO;

import android.content.Context;
import android.util.Log;

import com.dorterio.aesdk.enterprise.database.DB.ADKDatabase;
import com.dorterio.aesdk.enterprise.database.entities.AESDKPedRegistrationDataEntity;
import com.dorterio.aesdk.enterprise.database.entities.AESDKRegistrationDataEntity;
import com.dorterio.aesdk.enterprise.database.entities.BatchPedEntity;
import com.dorterio.aesdk.enterprise.database.entities.CCTRegistrationEntity;
import com.dorterio.aesdk.enterprise.database.entities.EcommConfigurationEntity;
import com.dorterio.aesdk.enterprise.database.entities.OfflineFailReversalTransactionEntity;
import com.dorterio.aesdk.enterprise.database.entities.OfflineRefundTransactionEntity;
import com.dorterio.aesdk.enterprise.database.entities.OfflineReversalTransactionEntity;
import com.dorterio.aesdk.enterprise.database.entities.OfflineSaleTransactionEntity;
import com.dorterio.aesdk.enterprise.database.entities.OfflineSignatureEntity;
import com.dorterio.aesdk.enterprise.database.entities.OfflineTransCntPedEntity;
import com.dorterio.aesdk.enterprise.database.entities.OfflineTransCountEntity;
import com.dorterio.aesdk.enterprise.database.entities.OfflineTransactionsEntity;
import com.dorterio.aesdk.enterprise.database.entities.OfflineTransactionsEntityMoby;
import com.dorterio.aesdk.enterprise.database.entities.OfflineVoidTransactionEntity;
import com.dorterio.aesdk.enterprise.database.entities.PedInitEntity;
import com.dorterio.aesdk.enterprise.database.entities.TransactionRequestPedEntity;
import com.dorterio.aesdk.enterprise.database.entities.UpdatePedInitEntity;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements RegistrationDao; the string-keyed methods expect exact simple names such as
 * "PedInitEntity", the same text Class.getSimpleName() yields, which is how searchById turns its
 * Class argument into a switch key. EcommConfigurationEntity is handled by save, searchById and
 * search but has no case in the delete, deleteByProperty, deleteAllRows, searchAllrows or
 * saveofflinedata paths.
 */
public class RegistrationDAOImpl implements RegistrationDao {

    /**
     * Static logger named after this class's simple name and shared by all instances; most error
     * paths prefix their message with logKey, while the success and diagnostic traces go through
     * android.util.Log instead.
     */
    private static final LoggerService LOG = LoggerFactory.getLoggerManager(RegistrationDAOImpl.class.getSimpleName());
    /**
     * Kept for the object's lifetime and handed to ADKDatabase.getInstance on each database call;
     * no database handle is cached in a field.
     */
    private Context context;
    /**
     * Prefix text added to most LOG messages so entries from this class can be picked out; nothing
     * in this class changes it after construction.
     */
    private String logKey = "{[DORTERIO] RegistrationDaoImpl } ";

    /**
     * @param context context used to get the database instance
     */
    public RegistrationDAOImpl(Context context) {
        // Only stores the context; the database is not touched here, so any failure from
        // getInstance shows up later inside the first method that calls it, where most methods
        // catch and log it.
        this.context = context;
    }

    /**
     * Function to save or update in database by checking the object
     *
     * @param object the object to be saved or to be Updated in Database
     */
    @Override
    public void save(Object object) {
        // Starts at -1 so that an argument matching none of the branches, including null since
        // instanceof is false for null, is reported as FAILED : -1 by the check after the chain;
        // no database write happens in that case.
        long result = -1;
        ADKDatabase adkDatabase;
        try {
            // Fetched inside the try so a failure to obtain the database is logged by the catch
            // below instead of reaching the caller.
            adkDatabase = ADKDatabase.getInstance(context);
            // Only the first matching branch runs; each casts the argument to its concrete type
            // and hands it to the matching Save method, whose return value becomes result, except
            // that two PED branches below try an update first.
            if (object instanceof AESDKRegistrationDataEntity) {
                AESDKRegistrationDataEntity registrationData = ((AESDKRegistrationDataEntity) object);
                result = adkDatabase.getADKDao().SaveAESDKRegistrationDataEntity(registrationData);
            } else if (object instanceof CCTRegistrationEntity) {
                CCTRegistrationEntity registrationData = ((CCTRegistrationEntity) object);
                result = adkDatabase.getADKDao().SaveCCTRegistrationEntity(registrationData);
                // Only the CCTRegistrationEntity and OfflineTransCountEntity branches echo the raw
                // result through LOG; the other branches rely on the SUCCESS/FAILED line after the
                // chain or on android Log traces.
                LOG.info(result);
            } else if (object instanceof OfflineTransCountEntity) {
                OfflineTransCountEntity offlineTransCountEntity = ((OfflineTransCountEntity) object);
                result = adkDatabase.getADKDao().SaveOfflineTransCountEntity(offlineTransCountEntity);
                LOG.info(result);
            } else if (object instanceof OfflineFailReversalTransactionEntity) {
                OfflineFailReversalTransactionEntity OfflineFailRevTxn = ((OfflineFailReversalTransactionEntity) object);
                result = adkDatabase.getADKDao().SaveOfflineFailReversalTransactionEntity(OfflineFailRevTxn);
            } else if (object instanceof OfflineRefundTransactionEntity) {
                OfflineRefundTransactionEntity OfflineTxnRefund = ((OfflineRefundTransactionEntity) object);
                result = adkDatabase.getADKDao().SaveOfflineRefundTransactionEntity(OfflineTxnRefund);
            } else if (object instanceof OfflineReversalTransactionEntity) {
                OfflineReversalTransactionEntity OfflineTxnRev = ((OfflineReversalTransactionEntity) object);
                result = adkDatabase.getADKDao().SaveOfflineReversalTransactionEntity(OfflineTxnRev);
            } else if (object instanceof OfflineSaleTransactionEntity) {
                OfflineSaleTransactionEntity OfflineTxnSale = ((OfflineSaleTransactionEntity) object);
                result = adkDatabase.getADKDao().SaveOfflineSaleTransactionEntity(OfflineTxnSale);
            } else if (object instanceof OfflineSignatureEntity) {
                OfflineSignatureEntity OfflineSig = ((OfflineSignatureEntity) object);
                result = adkDatabase.getADKDao().SaveOfflineSignatureEntity(OfflineSig);
            } else if (object instanceof OfflineTransactionsEntity) {
                // This branch and the Moby branch trace the entity's toString and the Save result
                // through android Log at error level, in addition to the common SUCCESS/FAILED
                // line after the chain.
                Log.e("OfflineTransactionsEntity::", "OfflineTransactionsEntity : ");
                OfflineTransactionsEntity OfflineTxnEntity = ((OfflineTransactionsEntity) object);
                Log.e("registrationData::", "registrationData : " + OfflineTxnEntity);
                result = adkDatabase.getADKDao().SaveOfflineTransactionsEntity(OfflineTxnEntity);
                Log.e("result", "result : " + result);
            } else if (object instanceof OfflineTransactionsEntityMoby) {
                Log.e("OfflineTransactionsEntityMoby::", "OfflineTransactionsEntity : ");
                OfflineTransactionsEntityMoby OfflineTxnEntity = ((OfflineTransactionsEntityMoby) object);
                Log.e("registrationData::", "registrationData : " + OfflineTxnEntity);
                result = adkDatabase.getADKDao().SaveOfflineTransactionsEntityForMoby(OfflineTxnEntity);
                Log.e("result", "result : " + result);
            } else if (object instanceof OfflineVoidTransactionEntity) {
                OfflineVoidTransactionEntity OfflienvoidTxnEntity = ((OfflineVoidTransactionEntity) object);
                result = adkDatabase.getADKDao().SaveOfflineVoidTransactionEntity(OfflienvoidTxnEntity);
                Log.e("OfflineVoidTransactionEntity::", "OfflineVoidTransactionEntity : " + result);
            } else if (object instanceof EcommConfigurationEntity) {
                EcommConfigurationEntity ecommRegistrationData = ((EcommConfigurationEntity) object);
                // EcommConfigurationEntity is inserted only through this method; saveofflinedata
                // has no branch for it, so that method returns null for this type without writing
                // anything.
                result = adkDatabase.getADKDao().SaveEcommConfigurationEntity(ecommRegistrationData);
            } else if (object instanceof AESDKPedRegistrationDataEntity) {
                AESDKPedRegistrationDataEntity registrationData = ((AESDKPedRegistrationDataEntity) object);
                // Update-then-insert: the update runs first and, if it reports one or more
                // affected rows, result is set to 0 and no insert is attempted; only a count of 0
                // leads to SaveAESDKPedRegistrationDataEntity. Example: update reports 1, result
                // becomes 0 and the log shows SUCCESS : 0; update reports 0, the insert runs and
                // its return value is what gets logged.
                result = adkDatabase.getADKDao().updateAESDKRegistrationDataEntity(registrationData) > 0 ? 0 : adkDatabase.getADKDao().SaveAESDKPedRegistrationDataEntity(registrationData);
            } else if (object instanceof PedInitEntity) {
                PedInitEntity pedInit = ((PedInitEntity) object);
                // Same update-then-insert rule as the branch above, but the affected-row count
                // comes from updateCCTRegistrationEntity called with the PedInitEntity;
                // SavePedInitEntity runs only when that count is 0.
                result = adkDatabase.getADKDao().updateCCTRegistrationEntity(pedInit) > 0 ? 0 : adkDatabase.getADKDao().SavePedInitEntity(pedInit);
            } else if (object instanceof TransactionRequestPedEntity) {
                TransactionRequestPedEntity txnRequestEntity = ((TransactionRequestPedEntity) object);
                // From here on the PED entities are inserted directly with no preceding update,
                // unlike the two branches above.
                result = adkDatabase.getADKDao().SaveTransactionRequestPedEntity(txnRequestEntity);
            } else if (object instanceof OfflineTransCntPedEntity) {
                OfflineTransCntPedEntity offlineTxnCountEntity = ((OfflineTransCntPedEntity) object);
                result = adkDatabase.getADKDao().SaveOfflineTransCntPedEntity(offlineTxnCountEntity);
            } else if (object instanceof UpdatePedInitEntity) {
                UpdatePedInitEntity pedInitUpdate = ((UpdatePedInitEntity) object);
                result = adkDatabase.getADKDao().SaveUpdatePedInitEntity(pedInitUpdate);
            }

            // Only a negative value counts as failure, so the 0 written by an update-first branch
            // is logged as SUCCESS; both outcomes use Log.e and neither is returned, since save is
            // void.
            if (result < 0) {
                Log.e("RegiData_SaveOrUpdate::", "FAILED : " + result);
            } else {
                Log.e("RegiData_SaveOrUpdate::", "SUCCESS : " + result);
            }
        } catch (Exception e) {
            // The exception is logged and printed, then swallowed; callers of save, and of update
            // which delegates here, cannot tell a failed write from a successful one.
            LOG.error(logKey + "Exception @ SaveOrUpdate RegistrationData " + e);
            e.printStackTrace();
        }
    }

    /**
     * Diagnostic read: loads every AESDKPedRegistrationDataEntity row and logs the count and the
     * list's toString, returning nothing. There is no try block, so an exception from getInstance
     * or the query reaches the caller, unlike getEcomPedData, which does the same read inside a
     * try.
     */
    public void getAESDKPedRegistrationDataEntity() {
        List<AESDKPedRegistrationDataEntity> registrationData;
        ADKDatabase adkDatabase;
        adkDatabase = ADKDatabase.getInstance(context);
        registrationData = adkDatabase.getADKDao().getAESDKPedRegistrationDataEntity();
        Log.e("Saved Result : ", "Total Size : " + registrationData.size() + " Data : " + registrationData.toString());
    }

    /**
     * Same diagnostic dump for AESDKRegistrationDataEntity rows, also without a try block, so
     * exceptions propagate to the caller.
     */
    public void getAESDKRegistrationDataEntity() {
        List<AESDKRegistrationDataEntity> registrationData;
        ADKDatabase adkDatabase;
        adkDatabase = ADKDatabase.getInstance(context);
        registrationData = adkDatabase.getADKDao().getAESDKRegistrationDataEntity();
        Log.e("Saved Result : ", "Total Size : " + registrationData.size() + " Data : " + registrationData.toString());
    }

    /**
     * Reads and logs the same AESDKRegistrationDataEntity rows as getAESDKRegistrationDataEntity,
     * but inside a try, so a failure is logged under the searchVal label and the method simply
     * returns.
     */
    public void getEcomData() {
        try {
            List<AESDKRegistrationDataEntity> registrationData;
            ADKDatabase adkDatabase;
            adkDatabase = ADKDatabase.getInstance(context);
            registrationData = adkDatabase.getADKDao().getAESDKRegistrationDataEntity();
            Log.e("Saved Result : ", "Total Size : " + registrationData.size() + " Data : " + registrationData.toString());
        } catch (Exception e) {
            LOG.error(logKey + "Exception @ searchVal RegistrationData " + e);
            e.printStackTrace();
        }

    }

    /**
     * Try-guarded counterpart of getAESDKPedRegistrationDataEntity; logs the PED registration row
     * count and contents, and on failure logs under the searchVal label.
     */
    public void getEcomPedData() {
        try {
            List<AESDKPedRegistrationDataEntity> registrationData;
            ADKDatabase adkDatabase;
            adkDatabase = ADKDatabase.getInstance(context);
            registrationData = adkDatabase.getADKDao().getAESDKPedRegistrationDataEntity();
            Log.e("Saved Result : ", "Total Size : " + registrationData.size() + " Data : " + registrationData.toString());
        } catch (Exception e) {
            LOG.error(logKey + "Exception @ searchVal RegistrationData " + e);
            e.printStackTrace();
        }

    }


    /**
     * Passes deleteKey and deleteVal to the DAO delete method chosen by className; the count the
     * DAO returns is only logged, never returned to the caller. A name with no case leaves the
     * count at 0, and a null className makes the String switch throw NullPointerException, which
     * the catch logs and swallows.
     */
    @Override
    public void deleteByProperty(String className, String deleteKey, String deleteVal) {

        // Stays 0 when no case matches, so "row affected are : 0" covers both an unknown class
        // name and a delete that removed nothing.
        int numberOfRowsDeleted = 0;
        try {
            ADKDatabase database = ADKDatabase.getInstance(context);
            // Labels are compared exactly and case-sensitively, so a name with a package prefix or
            // different capitalisation deletes nothing.
            switch (className) {
                case "AESDKRegistrationDataEntity":
                    numberOfRowsDeleted = database.getADKDao().deleteAESDKRegistrationDataEntity(deleteKey, deleteVal);
                    break;
                case "CCTRegistrationEntity":
                    numberOfRowsDeleted = database.getADKDao().deleteCCTRegistrationEntity(deleteKey, deleteVal);
                    break;
                case "OfflineTransCountEntity":
                    numberOfRowsDeleted = database.getADKDao().deleteOfflineTransCountEntity(deleteKey, deleteVal);
                    break;
                case "OfflineFailReversalTransactionEntity":
                    numberOfRowsDeleted = database.getADKDao().deleteOfflineFailReversalTransactionEntity(deleteKey, deleteVal);
                    break;
                case "OfflineRefundTransactionEntity":
                    numberOfRowsDeleted = database.getADKDao().deleteOfflineRefundTransactionEntity(deleteKey, deleteVal);
                    break;
                case "OfflineReversalTransactionEntity":
                    numberOfRowsDeleted = database.getADKDao().deleteOfflineReversalTransactionEntity(deleteKey, deleteVal);
                    break;
                case "OfflineSaleTransactionEntity":
                    numberOfRowsDeleted = database.getADKDao().deleteOfflineSaleTransactionEntity(deleteKey, deleteVal);
                    break;
                case "OfflineSignatureEntity":
                    numberOfRowsDeleted = database.getADKDao().deleteOfflineSignatureEntity(deleteKey, deleteVal);
                    break;
                // Both offline-transaction tables take only deleteVal; deleteKey is ignored for
                // these two names.
                case "OfflineTransactionsEntity":
                    numberOfRowsDeleted = database.getADKDao().deleteOfflineTransactionsEntity(deleteVal);
                    break;
                case "OfflineTransactionsEntityMoby":
                    numberOfRowsDeleted = database.getADKDao().deleteOfflineTransactionsEntityMoby(deleteVal);
                    break;
                case "OfflineVoidTransactionEntity":
                    numberOfRowsDeleted = database.getADKDao().deleteOfflineVoidTransactionEntity(deleteKey, deleteVal);
                    break;
                case "AESDKPedRegistrationDataEntity":
                    numberOfRowsDeleted = database.getADKDao().deleteAESDKPedRegistrationDataEntity(deleteKey, deleteVal);
                    break;
                case "PedInitEntity":
                    numberOfRowsDeleted = database.getADKDao().deletePedInitEntity(deleteKey, deleteVal);
                    break;
                case "TransactionRequestPedEntity":
                    numberOfRowsDeleted = database.getADKDao().deleteTransactionRequestPedEntity(deleteKey, deleteVal);
                    break;
                case "OfflineTransCntPedEntity":
                    numberOfRowsDeleted = database.getADKDao().deleteOfflineTransCntPedEntity(deleteKey, deleteVal);
                    break;
                case "UpdatePedInitEntity":
                    numberOfRowsDeleted = database.getADKDao().deleteUpdatePedInitEntity(deleteKey, deleteVal);
                    break;
            }
            // The count is logged with logKey and then discarded because the method is void.
            LOG.info(logKey + "row affected are  : " + numberOfRowsDeleted);
        } catch (Exception e) {
            LOG.error(logKey + "Exception @ deleteByProperty RegistrationData " + e);
            e.printStackTrace();
        }

    }


    /**
     * @param object the object to delete
     */
    @Override
    public void delete(Object object) {
        // Starts at 0 and, unlike save, the check after the chain treats 0 as failure, so an
        // argument with no branch, null or EcommConfigurationEntity included, logs FAILED : 0.
        int result = 0;
        ADKDatabase adkDatabase;
        try {
            adkDatabase = ADKDatabase.getInstance(context);
            // Each branch passes the whole entity to a remove method whose int return becomes
            // result; the chain covers the same types as save except EcommConfigurationEntity.
            if (object instanceof AESDKRegistrationDataEntity) {
                AESDKRegistrationDataEntity registrationData = ((AESDKRegistrationDataEntity) object);
                result = adkDatabase.getADKDao().removeAESDKRegistrationDataEntity(registrationData);
            } else if (object instanceof CCTRegistrationEntity) {
                CCTRegistrationEntity registrationData = ((CCTRegistrationEntity) object);
                result = adkDatabase.getADKDao().removeCCTRegistrationEntity(registrationData);
            } else if (object instanceof OfflineTransCountEntity) {
                OfflineTransCountEntity offlineTransCountEntity = ((OfflineTransCountEntity) object);
                result = adkDatabase.getADKDao().removeOfflineTransCountEntity(offlineTransCountEntity);
            } else if (object instanceof OfflineFailReversalTransactionEntity) {
                OfflineFailReversalTransactionEntity OfflineFailRevTxn = ((OfflineFailReversalTransactionEntity) object);
                result = adkDatabase.getADKDao().removeOfflineFailReversalTransactionEntity(OfflineFailRevTxn);
            } else if (object instanceof OfflineRefundTransactionEntity) {
                OfflineRefundTransactionEntity OfflineTxnRefund = ((OfflineRefundTransactionEntity) object);
                result = adkDatabase.getADKDao().removeOfflineRefundTransactionEntity(OfflineTxnRefund);
            } else if (object instanceof OfflineReversalTransactionEntity) {
                OfflineReversalTransactionEntity OfflineTxnRev = ((OfflineReversalTransactionEntity) object);
                result = adkDatabase.getADKDao().removeOfflineReversalTransactionEntity(OfflineTxnRev);
            } else if (object instanceof OfflineSaleTransactionEntity) {
                OfflineSaleTransactionEntity OfflineTxnSale = ((OfflineSaleTransactionEntity) object);
                result = adkDatabase.getADKDao().removeOfflineSaleTransactionEntity(OfflineTxnSale);
            } else if (object instanceof OfflineSignatureEntity) {
                OfflineSignatureEntity OfflineSig = ((OfflineSignatureEntity) object);
                result = adkDatabase.getADKDao().removeOfflineSignatureEntity(OfflineSig);
            } else if (object instanceof OfflineTransactionsEntity) {
                OfflineTransactionsEntity OfflineTxnEntity = ((OfflineTransactionsEntity) object);
                result = adkDatabase.getADKDao().removeOfflineTransactionsEntity(OfflineTxnEntity);
            } else if (object instanceof OfflineTransactionsEntityMoby) {
                OfflineTransactionsEntityMoby OfflineTxnEntity = ((OfflineTransactionsEntityMoby) object);
                result = adkDatabase.getADKDao().removeOfflineTransactionsEntityForMoby(OfflineTxnEntity);
            } else if (object instanceof OfflineVoidTransactionEntity) {
                OfflineVoidTransactionEntity OfflienvoidTxnEntity = ((OfflineVoidTransactionEntity) object);
                result = adkDatabase.getADKDao().removeOfflineVoidTransactionEntity(OfflienvoidTxnEntity);
            } else if (object instanceof AESDKPedRegistrationDataEntity) {
                AESDKPedRegistrationDataEntity pedRegData = ((AESDKPedRegistrationDataEntity) object);
                result = adkDatabase.getADKDao().removeAESDKPedRegistrationDataEntity(pedRegData);
            } else if (object instanceof PedInitEntity) {
                PedInitEntity pedInit = ((PedInitEntity) object);
                result = adkDatabase.getADKDao().removePedInitEntity(pedInit);
            } else if (object instanceof TransactionRequestPedEntity) {
                TransactionRequestPedEntity txnRequestEntity = ((TransactionRequestPedEntity) object);
                result = adkDatabase.getADKDao().removeTransactionRequestPedEntity(txnRequestEntity);
            } else if (object instanceof OfflineTransCntPedEntity) {
                OfflineTransCntPedEntity offlineTxnCountEntity = ((OfflineTransCntPedEntity) object);
                result = adkDatabase.getADKDao().removeOfflineTransCntPedEntity(offlineTxnCountEntity);
            } else if (object instanceof UpdatePedInitEntity) {
                UpdatePedInitEntity pedInitUpdate = ((UpdatePedInitEntity) object);
                result = adkDatabase.getADKDao().removeUpdatePedInitEntity(pedInitUpdate);
            }

            // Any value of 1 or more is logged as SUCCESS with the count. Example: a remove
            // returning 1 logs SUCCESS : 1, a remove returning 0 logs FAILED : 0; neither outcome
            // reaches the caller.
            if (result <= 0) {
                Log.e("Delete Operation::", "FAILED : " + result);
            } else {
                Log.e("Delete Operation::", "SUCCESS : " + result);
            }
        } catch (Exception e) {
            // As in save, the exception is only logged and printed; delete gives the caller no
            // signal.
            LOG.error(logKey + "Exception @ delete RegistrationData " + e);
            e.printStackTrace();
        }

    }


    /**
     * @param className the class name to delete all rows
     */
    @Override
    public void deleteAllRows(String className) {

        // Empties the whole table chosen by className through the matching clear method; an
        // unknown name leaves the count at 0 and logs it, and a null name throws inside the switch
        // and is caught below.
        int numberOfRowsDeleted = 0;
        try {
            ADKDatabase database = ADKDatabase.getInstance(context);
            switch (className) {
                case "AESDKRegistrationDataEntity":
                    numberOfRowsDeleted = database.getADKDao().clearAESDKRegistrationDataEntity();
                    break;
                case "CCTRegistrationEntity":
                    numberOfRowsDeleted = database.getADKDao().clearCCTRegistrationEntity();
                    break;
                case "OfflineTransCountEntity":
                    numberOfRowsDeleted = database.getADKDao().clearOfflineTransCountEntity();
                    break;
                case "OfflineFailReversalTransactionEntity":
                    numberOfRowsDeleted = database.getADKDao().clearOfflineFailReversalTransactionEntity();
                    break;
                case "OfflineRefundTransactionEntity":
                    numberOfRowsDeleted = database.getADKDao().clearOfflineRefundTransactionEntity();
                    break;
                case "OfflineReversalTransactionEntity":
                    numberOfRowsDeleted = database.getADKDao().clearOfflineReversalTransactionEntity();
                    break;
                case "OfflineSaleTransactionEntity":
                    numberOfRowsDeleted = database.getADKDao().clearOfflineSaleTransactionEntity();
                    break;
                case "OfflineSignatureEntity":
                    numberOfRowsDeleted = database.getADKDao().clearOfflineSignatureEntity();
                    break;
                case "OfflineTransactionsEntity":
                    // Unlike deleteByProperty, which passes only deleteVal for this table, the
                    // clear methods take no arguments for any name.
                    numberOfRowsDeleted = database.getADKDao().clearOfflineTransactionsEntity();
                    break;
                case "OfflineTransactionsEntityMoby":
                    numberOfRowsDeleted = database.getADKDao().clearOfflineTransactionsEntityMoby();
                    break;
                case "OfflineVoidTransactionEntity":
                    numberOfRowsDeleted = database.getADKDao().clearOfflineVoidTransactionEntity();
                    break;
                case "AESDKPedRegistrationDataEntity":
                    numberOfRowsDeleted = database.getADKDao().clearAESDKPedRegistrationDataEntity();
                    break;
                case "PedInitEntity":
                    numberOfRowsDeleted = database.getADKDao().clearPedInitEntity();
                    break;
                case "TransactionRequestPedEntity":
                    numberOfRowsDeleted = database.getADKDao().clearTransactionRequestPedEntity();
                    break;
                case "OfflineTransCntPedEntity":
                    numberOfRowsDeleted = database.getADKDao().clearOfflineTransCntPedEntity();
                    break;
                case "UpdatePedInitEntity":
                    numberOfRowsDeleted = database.getADKDao().clearUpdatePedInitEntity();
                    break;

            }
            // The count of cleared rows is logged, not returned, so callers cannot distinguish an
            // empty table from an unmatched name.
            LOG.info(logKey + "row affected are  : " + numberOfRowsDeleted);
        } catch (Exception e) {
            LOG.error(logKey + "Exception @ deleteAllRows RegistrationData " + e);
            e.printStackTrace();
        }
    }

    /**
     * @param nameQuery the class name for search whole row
     * @return list of entity class based on nameQuery
     */
    @Override
    public List<Object> searchAllrows(String nameQuery) {
        // Stays null when nameQuery matches no case or when an exception is caught, so callers
        // must handle null as well as an empty list.
        List<Object> object = null;
        try {
            ADKDatabase adkDatabase = ADKDatabase.getInstance(context);
            // A null nameQuery throws NullPointerException at this switch, which the catch turns
            // into a null return.
            switch (nameQuery) {
                case "AESDKRegistrationDataEntity":
                    // Each branch copies the typed list from the DAO into a new ArrayList<Object>
                    // so it fits the List<Object> return type; callers cast elements back to the
                    // concrete entity class. The copy is a separate list, so adding or removing
                    // entries does not change the DAO's list, though the entity objects are
                    // shared.
                    object = new ArrayList<Object>(adkDatabase.getADKDao().getAESDKRegistrationDataEntity());
                    break;
                case "CCTRegistrationEntity":
                    object = new ArrayList<Object>(adkDatabase.getADKDao().getCCTRegistrationEntity());
                    break;
                case "OfflineTransCountEntity":
                    object = new ArrayList<Object>(adkDatabase.getADKDao().getOfflineTransCountEntity());
                    break;
                case "OfflineFailReversalTransactionEntity":
                    // The offline transaction tables are read through the DAO's search methods
                    // rather than get methods; the mapping from name to method is fixed by this
                    // switch.
                    object = new ArrayList<Object>(adkDatabase.getADKDao().searchFailReversal());
                    break;
                case "OfflineRefundTransactionEntity":
                    object = new ArrayList<Object>(adkDatabase.getADKDao().searchRefund());
                    break;
                case "OfflineReversalTransactionEntity":
                    object = new ArrayList<Object>(adkDatabase.getADKDao().searchReversals());
                    break;
                case "OfflineSaleTransactionEntity":
                    object = new ArrayList<Object>(adkDatabase.getADKDao().searchSales());
                    break;
                case "OfflineSignatureEntity":
                    object = new ArrayList<Object>(adkDatabase.getADKDao().searchSignature());
                    break;
                case "OfflineTransactionsEntity":
                    object = new ArrayList<Object>(adkDatabase.getADKDao().searchOfflineTransactions());
                    break;
                case "OfflineTransactionsEntityMoby":
                    object = new ArrayList<Object>(adkDatabase.getADKDao().searchOfflineTransactionsForMoby());
                    break;
                case "OfflineVoidTransactionEntity":
                    object = new ArrayList<Object>(adkDatabase.getADKDao().searchVoid());
                    break;
                case "AESDKPedRegistrationDataEntity":
                    object = new ArrayList<Object>(adkDatabase.getADKDao().getAESDKPedRegistrationDataEntity());
                    break;
                case "PedInitEntity":
                    object = new ArrayList<Object>(adkDatabase.getADKDao().getPedInitEntity());
                    break;
                case "TransactionRequestPedEntity":
                    object = new ArrayList<Object>(adkDatabase.getADKDao().getTransactionRequestPedEntity());
                    break;
                case "OfflineTransCntPedEntity":
                    object = new ArrayList<Object>(adkDatabase.getADKDao().getOfflineTransCntPedEntity());
                    break;
                case "UpdatePedInitEntity":
                    object = new ArrayList<Object>(adkDatabase.getADKDao().getUpdatePedInitEntity());
                    break;

            }

        } catch (Exception e) {
            // The error is logged and printed, and null is returned because the assignment is the
            // last step of each case.
            LOG.error(logKey + "Exception @ SearchAllRows " + e);
            e.printStackTrace();
        }
        return object;
    }


    /**
     * Delegates entirely to save, so updates follow save's rules: only
     * AESDKPedRegistrationDataEntity and PedInitEntity try an update before inserting, and every
     * other handled type goes straight to its Save method.
     */
    @Override
    public void update(Object object) {
        try {
            save(object);
        } catch (Exception e) {
            LOG.error("Exception @ Update " + e);
            e.printStackTrace();
        }
    }

    @Override
    public void update(String className, String whichName, String updateName, String serialNumIdentifier, String posIdentifier) {
    }

    @Override
    public String searchVal(String whichName, Class className) {
        return "";
    }


    @Override
    public String getValue(String serialNumIdentifier, String posIdentifier, String fieldtoBeSearchedFor) {
        return null;
    }

    @Override
    public String getValue(String valueToBeRetrieve, String entityClass) {
        return null;
    }

    @Override
    public String getValue(String property, String propertyToCheck, String valueToCheck, String classname) {
        return null;
    }

    @Override
    public String getCardValue(String key, int id, String value,
                               String classForQuerySelection) {
        return null;
    }

    /**
     * @param whichName the primary key to search for
     * @param name      the entity class whose table is searched
     * @return first matching row, or null (or a new empty entity for some classes) when nothing matches
     */
    @Override
    public Object searchById(String whichName, Class name) {
        // Turns the Class argument into its simple name and runs the keyed query for that table,
        // returning the first row. When nothing matches, AESDKRegistrationDataEntity,
        // AESDKPedRegistrationDataEntity, PedInitEntity, TransactionRequestPedEntity,
        // OfflineTransCntPedEntity and UpdatePedInitEntity yield a new blank instance; the other
        // handled types yield null. A class with no case, or any caught exception, also yields
        // null.
        List<?> objects;
        Object hit = null;
        ADKDatabase adkDatabase;
        try {
            // A null Class throws NullPointerException here, inside the try, so searchById returns
            // null; a subclass of an entity has a different simple name and matches no case.
            String key = name.getSimpleName();
            adkDatabase = ADKDatabase.getInstance(context);
            switch (key) {
                case "AESDKRegistrationDataEntity":
                    // This case and AESDKPedRegistrationDataEntity keep the query result in
                    // objects and query once; the other keyed cases call the DAO twice, once to
                    // test the size and once to take row 0.
                    objects = adkDatabase.getADKDao().getAESDKRegistrationData(whichName);
                    if (objects.size() > 0) {
                        hit = (new ArrayList<Object>(objects)).get(0);
                    }
                    if (hit == null) {
                        // When the query found nothing, the caller receives a fresh
                        // AESDKRegistrationDataEntity with default field values rather than null.
                        hit = new AESDKRegistrationDataEntity();
                    }
                    break;
                case "CCTRegistrationEntity":
                    // This case and those that follow up to EcommConfigurationEntity have no blank
                    // fallback: an empty result leaves hit null.
                    if (adkDatabase.getADKDao().getCCTRegistrationData(whichName).size() > 0) {
                        hit = (new ArrayList<Object>(adkDatabase.getADKDao().getCCTRegistrationData(whichName))).get(0);
                    }
                    break;
                case "OfflineTransCountEntity":
                    if (adkDatabase.getADKDao().getOfflineTransCountData(whichName).size() > 0) {
                        hit = (new ArrayList<Object>(adkDatabase.getADKDao().getOfflineTransCountData(whichName))).get(0);
                    }
                    break;
                case "OfflineFailReversalTransactionEntity":
                    if (adkDatabase.getADKDao().getOfflineFailReversal(whichName).size() > 0) {
                        hit = (new ArrayList<Object>(adkDatabase.getADKDao().getOfflineFailReversal(whichName))).get(0);
                    }
                    break;
                case "OfflineRefundTransactionEntity":
                    if (adkDatabase.getADKDao().getOfflineRefundTransaction(whichName).size() > 0) {
                        hit = (new ArrayList<Object>(adkDatabase.getADKDao().getOfflineRefundTransaction(whichName))).get(0);
                    }
                    break;
                case "OfflineReversalTransactionEntity":
                    if (adkDatabase.getADKDao().getOfflineReversalTransaction(whichName).size() > 0) {
                        hit = (new ArrayList<Object>(adkDatabase.getADKDao().getOfflineReversalTransaction(whichName))).get(0);
                    }
                    break;
                case "OfflineSaleTransactionEntity":
                    if (adkDatabase.getADKDao().getOfflineSaleTransaction(whichName).size() > 0) {
                        hit = (new ArrayList<Object>(adkDatabase.getADKDao().getOfflineSaleTransaction(whichName))).get(0);
                    }
                    break;
                case "OfflineSignatureEntity":
                    if (adkDatabase.getADKDao().getOfflineSignature(whichName).size() > 0) {
                        hit = (new ArrayList<Object>(adkDatabase.getADKDao().getOfflineSignature(whichName))).get(0);
                    }
                    break;
                case "OfflineTransactionsEntity":
                    if (adkDatabase.getADKDao().getOfflineTransactions(whichName).size() > 0) {
                        hit = (new ArrayList<Object>(adkDatabase.getADKDao().getOfflineTransactions(whichName))).get(0);
                    }
                    break;

                case "OfflineTransactionsEntityMoby":
                    if (adkDatabase.getADKDao().getOfflineTransactionsForMoby(whichName).size() > 0) {
                        hit = (new ArrayList<Object>(adkDatabase.getADKDao().getOfflineTransactionsForMoby(whichName))).get(0);
                    }
                    break;
                case "OfflineVoidTransactionEntity":
                    if (adkDatabase.getADKDao().getOfflineVoidTransaction(whichName).size() > 0) {
                        hit = (new ArrayList<Object>(adkDatabase.getADKDao().getOfflineVoidTransaction(whichName))).get(0);
                    }
                    break;
                case "EcommConfigurationEntity":
                    // No keyed query is used for this table; the first configuration row is returned.
                    objects = adkDatabase.getADKDao().searchecommConfigurationEntity();
                    if (objects.size() > 0) {
                        hit = (new ArrayList<Object>(objects)).get(0);
                    }
                    break;
                case "AESDKPedRegistrationDataEntity":
                    objects = adkDatabase.getADKDao().getAESDKPedRegistrationDataEntity(whichName);
                    if (objects.size() > 0) {
                        hit = (new ArrayList<Object>(objects)).get(0);
                    }
                    if (hit == null) {
                        hit = new AESDKPedRegistrationDataEntity();
                    }
                    break;
                case "PedInitEntity":
                    if (adkDatabase.getADKDao().getPedInitEntity(whichName).size() > 0) {
                        hit = (new ArrayList<Object>(adkDatabase.getADKDao().getPedInitEntity(whichName))).get(0);
                    }
                    if (hit == null) {
                        // The PED cases from here on fall back to a new instance, the same as the
                        // two registration cases.
                        hit = new PedInitEntity();
                    }
                    break;
                case "TransactionRequestPedEntity":
                    if (adkDatabase.getADKDao().getTransactionRequestPedEntity(whichName).size() > 0) {
                        hit = (new ArrayList<Object>(adkDatabase.getADKDao().getTransactionRequestPedEntity(whichName))).get(0);
                    }
                    if (hit == null) {
                        hit = new TransactionRequestPedEntity();
                    }
                    break;
                case "OfflineTransCntPedEntity":
                    if (adkDatabase.getADKDao().getOfflineTransCntPedEntity(whichName).size() > 0) {
                        hit = (new ArrayList<Object>(adkDatabase.getADKDao().getOfflineTransCntPedEntity(whichName))).get(0);
                    }
                    if (hit == null) {
                        hit = new OfflineTransCntPedEntity();
                    }
                    break;
                case "UpdatePedInitEntity":
                    if (adkDatabase.getADKDao().getUpdatePedInitEntity(whichName).size() > 0) {
                        hit = (new ArrayList<Object>(adkDatabase.getADKDao().getUpdatePedInitEntity(whichName))).get(0);
                    }
                    if (hit == null) {
                        hit = new UpdatePedInitEntity();
                    }
                    break;

            }
        } catch (Exception e) {
            LOG.error(logKey + "Exception @ SearchById " + e);
            e.printStackTrace();
        }
        // Returns null, a stored row, or a blank instance as described above; load passes this
        // same result on.
        return hit;
    }

    /**
     * @param whichName the class name to search for
     * @return first row of the table, or a new empty entity when the table is empty
     */
    @Override
    public Object search(String whichName) {
        // Looks up the table by exact simple name and returns its first row in DAO order, or a new
        // blank instance of that entity when the table is empty; unlike searchById, every case,
        // the offline transaction tables included, has this fallback. Only an unmatched or null
        // name, or a caught exception, returns null.
        Object hit = null;
        ADKDatabase adkDatabase;
        try {
            adkDatabase = ADKDatabase.getInstance(context);
            switch (whichName) {
                case "AESDKRegistrationDataEntity":
                    // The full-table query runs twice per case: once to test whether any row
                    // exists and again to copy the rows and take index 0.
                    if (adkDatabase.getADKDao().getAESDKRegistrationDataEntity().size() > 0) {
                        hit = (new ArrayList<Object>(adkDatabase.getADKDao().getAESDKRegistrationDataEntity())).get(0);
                    }
                    // Example: with no stored AESDKRegistrationDataEntity row, size is 0, hit
                    // stays null and is replaced by a new instance, so the caller receives a
                    // non-null object whose fields hold their defaults.
                    if (hit == null) {
                        hit = new AESDKRegistrationDataEntity();
                    }
                    break;
                case "CCTRegistrationEntity":
                    if (adkDatabase.getADKDao().getCCTRegistrationEntity().size() > 0) {
                        hit = (new ArrayList<Object>(adkDatabase.getADKDao().getCCTRegistrationEntity())).get(0);
                    }
                    if (hit == null) {
                        hit = new CCTRegistrationEntity();
                    }
                    break;
                case "OfflineTransCountEntity":
                    if (adkDatabase.getADKDao().getOfflineTransCountEntity().size() > 0) {
                        hit = (new ArrayList<Object>(adkDatabase.getADKDao().getOfflineTransCountEntity())).get(0);
                    }
                    if (hit == null) {
                        hit = new OfflineTransCountEntity();
                    }
                    break;
                case "OfflineFailReversalTransactionEntity":
                    // The offline tables are read through the DAO's search methods, the same ones
                    // searchAllrows uses for these names.
                    if (adkDatabase.getADKDao().searchFailReversal().size() > 0) {
                        hit = (new ArrayList<Object>(adkDatabase.getADKDao().searchFailReversal())).get(0);
                    }
                    if (hit == null) {
                        hit = new OfflineFailReversalTransactionEntity();
                    }
                    break;
                case "OfflineRefundTransactionEntity":
                    if (adkDatabase.getADKDao().searchRefund().size() > 0) {
                        hit = (new ArrayList<Object>(adkDatabase.getADKDao().searchRefund())).get(0);
                    }
                    if (hit == null) {
                        hit = new OfflineRefundTransactionEntity();
                    }
                    break;
                case "OfflineReversalTransactionEntity":
                    if (adkDatabase.getADKDao().searchReversals().size() > 0) {
                        hit = (new ArrayList<Object>(adkDatabase.getADKDao().searchReversals())).get(0);
                    }
                    if (hit == null) {
                        hit = new OfflineReversalTransactionEntity();
                    }
                    break;
                case "OfflineSaleTransactionEntity":
                    if (adkDatabase.getADKDao().searchSales().size() > 0) {
                        hit = (new ArrayList<Object>(adkDatabase.getADKDao().searchSales())).get(0);
                    }
                    if (hit == null) {
                        hit = new OfflineSaleTransactionEntity();
                    }
                    break;
                case "OfflineSignatureEntity":
                    if (adkDatabase.getADKDao().searchSignature().size() > 0) {
                        hit = (new ArrayList<Object>(adkDatabase.getADKDao().searchSignature())).get(0);
                    }
                    if (hit == null) {
                        hit = new OfflineSignatureEntity();
                    }
                    break;
                case "OfflineTransactionsEntity":
                    if (adkDatabase.getADKDao().searchOfflineTransactions().size() > 0) {
                        hit = (new ArrayList<Object>(adkDatabase.getADKDao().searchOfflineTransactions())).get(0);
                    }
                    if (hit == null) {
                        hit = new OfflineTransactionsEntity();
                    }
                    break;
                case "OfflineTransactionsEntityMoby":
                    if (adkDatabase.getADKDao().searchOfflineTransactionsForMoby().size() > 0) {
                        hit = (new ArrayList<Object>(adkDatabase.getADKDao().searchOfflineTransactionsForMoby())).get(0);
                    }
                    if (hit == null) {
                        hit = new OfflineTransactionsEntityMoby();
                    }
                    break;
                case "OfflineVoidTransactionEntity":
                    if (adkDatabase.getADKDao().searchVoid().size() > 0) {
                        hit = (new ArrayList<Object>(adkDatabase.getADKDao().searchVoid())).get(0);
                    }
                    if (hit == null) {
                        hit = new OfflineVoidTransactionEntity();
                    }
                    break;
                case "EcommConfigurationEntity":
                    // EcommConfigurationEntity, absent from the delete and bulk-read paths, is
                    // readable here and through searchById, both of which take its first row.
                    if (adkDatabase.getADKDao().searchecommConfigurationEntity().size() > 0) {
                        hit = (new ArrayList<Object>(adkDatabase.getADKDao().searchecommConfigurationEntity())).get(0);
                    }
                    if (hit == null) {
                        hit = new EcommConfigurationEntity();
                    }
                    break;
                case "AESDKPedRegistrationDataEntity":
                    if (adkDatabase.getADKDao().getAESDKPedRegistrationDataEntity().size() > 0) {
                        hit = (new ArrayList<Object>(adkDatabase.getADKDao().getAESDKPedRegistrationDataEntity())).get(0);
                    }
                    if (hit == null) {
                        hit = new AESDKPedRegistrationDataEntity();
                    }
                    break;
                case "PedInitEntity":
                    if (adkDatabase.getADKDao().getPedInitEntity().size() > 0) {
                        hit = (new ArrayList<Object>(adkDatabase.getADKDao().getPedInitEntity())).get(0);
                    }
                    if (hit == null) {
                        hit = new PedInitEntity();
                    }
                    break;
                case "TransactionRequestPedEntity":
                    if (adkDatabase.getADKDao().getTransactionRequestPedEntity().size() > 0) {
                        hit = (new ArrayList<Object>(adkDatabase.getADKDao().getTransactionRequestPedEntity())).get(0);
                    }
                    if (hit == null) {
                        hit = new TransactionRequestPedEntity();
                    }
                    break;
                case "OfflineTransCntPedEntity":
                    if (adkDatabase.getADKDao().getOfflineTransCntPedEntity().size() > 0) {
                        hit = (new ArrayList<Object>(adkDatabase.getADKDao().getOfflineTransCntPedEntity())).get(0);
                    }
                    if (hit == null) {
                        hit = new OfflineTransCntPedEntity();
                    }
                    break;
                case "UpdatePedInitEntity":
                    if (adkDatabase.getADKDao().getUpdatePedInitEntity().size() > 0) {
                        hit = (new ArrayList<Object>(adkDatabase.getADKDao().getUpdatePedInitEntity())).get(0);
                    }
                    if (hit == null) {
                        hit = new UpdatePedInitEntity();
                    }
                    break;

            }
        } catch (Exception e) {
            // On an exception hit is still null, because each case assigns it only after its
            // queries succeed, so the caller gets null rather than a blank instance.
            LOG.error(logKey + "Exception @ SearchRow " + e);
            e.printStackTrace();
        }
        return hit;
    }

    public Object searchByValue(Class<BatchPedEntity> whichName, String offlineTxnList, String offlineTxnListValue) {
        return null;
    }

    /**
     * The whichName argument is not used; the method returns every row from the DAO's
     * searchReversals, or null when an exception is caught, with only a log entry and no stack
     * trace.
     */
    @Override
    public List<OfflineReversalTransactionEntity> searchReversals(String whichName) {
        List<OfflineReversalTransactionEntity> reversalTxnList = null;
        ADKDatabase adkDatabase;
        try {
            adkDatabase = ADKDatabase.getInstance(context);
            reversalTxnList = adkDatabase.getADKDao().searchReversals();
        } catch (Exception e) {
            LOG.error(logKey + "Exception @ search query using named query" + e);
        }
        return reversalTxnList;
    }

    /**
     * Same shape as searchReversals: whichName is ignored and all sale rows are returned, null on
     * error.
     */
    @Override
    public List<OfflineSaleTransactionEntity> searchSales(String whichName) {
        List<OfflineSaleTransactionEntity> saleTxnList = null;
        ADKDatabase adkDatabase;
        try {
            adkDatabase = ADKDatabase.getInstance(context);
            saleTxnList = adkDatabase.getADKDao().searchSales();
        } catch (Exception e) {
            LOG.error(logKey + "Exception @ search query using named query" + e);
        }
        return saleTxnList;
    }


    /**
     * Returns every refund row regardless of whichName; a caught exception yields null.
     */
    @Override
    public List<OfflineRefundTransactionEntity> searchRefund(String whichName) {
        List<OfflineRefundTransactionEntity> refundTxnList = null;
        ADKDatabase adkDatabase;
        try {
            adkDatabase = ADKDatabase.getInstance(context);
            refundTxnList = adkDatabase.getADKDao().searchRefund();
        } catch (Exception e) {
            LOG.error(logKey + "Exception @ search query using named query" + e);
        }
        return refundTxnList;
    }


    /**
     * Returns all void rows from the DAO; whichName is unused and an error yields null.
     */
    @Override
    public List<OfflineVoidTransactionEntity> searchVoid(String whichName) {
        List<OfflineVoidTransactionEntity> voidTxnList = null;
        ADKDatabase adkDatabase;
        try {
            adkDatabase = ADKDatabase.getInstance(context);
            voidTxnList = adkDatabase.getADKDao().searchVoid();
        } catch (Exception e) {
            LOG.error(logKey + "Exception @ search query using named query" + e);
        }
        return voidTxnList;
    }

    /**
     * Returns all signature rows; whichName is unused, and the result is null after a caught
     * exception.
     */
    @Override
    public List<OfflineSignatureEntity> searchSignature(String whichName) {
        List<OfflineSignatureEntity> offlineSignatureTxnList = null;
        ADKDatabase adkDatabase;
        try {
            adkDatabase = ADKDatabase.getInstance(context);
            offlineSignatureTxnList = adkDatabase.getADKDao().searchSignature();
        } catch (Exception e) {
            LOG.error(logKey + "Exception @ search query using named query" + e);
        }
        return offlineSignatureTxnList;
    }

    /**
     * Returns every row from the DAO's searchFailReversal; whichName is unused, null on error.
     */
    @Override
    public List<OfflineFailReversalTransactionEntity> searchFailReversal(String whichName) {
        List<OfflineFailReversalTransactionEntity> offlineSignatureTxnList = null;
        ADKDatabase adkDatabase;
        try {
            adkDatabase = ADKDatabase.getInstance(context);
            offlineSignatureTxnList = adkDatabase.getADKDao().searchFailReversal();
        } catch (Exception e) {
            LOG.error(logKey + "Exception @ search query using named query" + e);
        }
        return offlineSignatureTxnList;
    }

    /**
     * Returns every OfflineTransactionsEntity row, the same rows searchAllrows copies for this
     * name, but as the DAO's typed list without copying.
     */
    @Override
    public List<OfflineTransactionsEntity> searchOfflineTransactions(String whichName) {
        List<OfflineTransactionsEntity> offlineTransactions = null;
        ADKDatabase adkDatabase;
        try {
            adkDatabase = ADKDatabase.getInstance(context);
            offlineTransactions = adkDatabase.getADKDao().searchOfflineTransactions();
        } catch (Exception e) {
            LOG.error(logKey + "Exception @ search query using named query" + e);
        }
        return offlineTransactions;
    }

    /**
     * Typed counterpart for OfflineTransactionsEntityMoby rows, read through
     * searchOfflineTransactionsForMoby; whichName is unused, null on error.
     */
    @Override
    public List<OfflineTransactionsEntityMoby> searchOfflineTransactionsMoby(String whichName) {
        List<OfflineTransactionsEntityMoby> offlineTransactions = null;
        ADKDatabase adkDatabase;
        try {
            adkDatabase = ADKDatabase.getInstance(context);
            offlineTransactions = adkDatabase.getADKDao().searchOfflineTransactionsForMoby();
        } catch (Exception e) {
            LOG.error(logKey + "Exception @ search query using named query" + e);
        }
        return offlineTransactions;
    }

    /**
     * Function to OfflineTransactions by RequestIdentifier
     *
     * @param value the request identifier to search for
     * @return hit the matching entities, or null on error
     */
    @Override
    public List<OfflineTransactionsEntity> searchOfflineTransactionsByRequestIdentifier(String parameter, String value, String offlineRequestId) {
        // Only value reaches the DAO query; parameter and offlineRequestId are ignored, and a
        // caught exception yields null.
        List<OfflineTransactionsEntity> hit = null;
        ADKDatabase adkDatabase;
        try {
            adkDatabase = ADKDatabase.getInstance(context);
            hit = adkDatabase.getADKDao().getOfflineTransactionsbyRequestIdentifier(value);
        } catch (Exception e) {
            LOG.error(logKey + "Exception @ search conditional query using named query" + e);
        }
        return hit;
    }


    @Override
    public List<OfflineRefundTransactionEntity> searchRefundbyStatus(String whichName) {
        return null;
    }

    /**
     * Function to OfflineTransactions count
     *
     * @return the count of offline Moby transactions saved, 0 on error
     */
    @Override
    public int getOfflineTransactionsCountForMoby() {
        // Returns the DAO's count, or 0 when an exception is caught, so a failure looks the same
        // as an empty table to the caller.
        int offlineTxncount = 0;
        ADKDatabase adkDatabase = null;
        try {
            adkDatabase = ADKDatabase.getInstance(context);
            offlineTxncount = adkDatabase.getADKDao().getOfflineTransactionsCountForMoby();
        } catch (Exception e) {
            LOG.error(logKey + "Exception @ search conditional query using named query" + e);
        } finally {
            // The finally block only writes a log line when getInstance succeeded; nothing is
            // released or closed here.
            if (adkDatabase != null) {
                LOG.info("Finally Block for @getOfflineTransactionsCount");
            }
        }
        return offlineTxncount;
    }

    @Override
    public List<OfflineTransactionsEntityMoby> searchOfflineTransactionsByRequestIdentifierMoby(String parameter, String value, String offlineRequestId) {
        // Moby counterpart of searchOfflineTransactionsByRequestIdentifier: only value is used,
        // and null is returned after a caught exception.
        List<OfflineTransactionsEntityMoby> hit = null;
        ADKDatabase adkDatabase;
        try {
            adkDatabase = ADKDatabase.getInstance(context);
            hit = adkDatabase.getADKDao().getOfflineTransactionsbyRequestIdentifierMoby(value);
        } catch (Exception e) {
            LOG.error(logKey + "Exception @ search conditional query using named query" + e);
        }
        return hit;
    }

    /**
     * Function to count OfflineTransactions by host request type
     *
     * @param requestType the host request type to count
     * @return the count of matching offline transactions, 0 on error
     */
    @Override
    public int getOfflineTransactionsCountByHostRequestType(String parameter, String requestType, String updatedTotalCount) {
        // Only requestType reaches the DAO; parameter and updatedTotalCount are ignored. Example:
        // a DAO failure returns 0, the same as a request type with no matching rows.
        int offlineTxncount = 0;
        ADKDatabase adkDatabase = null;
        try {
            adkDatabase = ADKDatabase.getInstance(context);
            offlineTxncount = adkDatabase.getADKDao().getOfflineTransactionsCountbyHostRequestType(requestType);

        } catch (Exception e) {
            LOG.error(logKey + "Exception @ search conditional query using named query" + e);
        } finally {
            if (adkDatabase != null) {
                LOG.info("Finally Block for @getOfflineTransactionsCountByHostRequestType");
            }
        }
        return offlineTxncount;
    }

    @Override
    public List<?> searchTransactionsById(String parameter, String value, String input) {
        return null;
    }

    @Override
    public List<?> searchTransactionsByTwoIds(String parameter1, String value1, String parameter2, String value2, String input) {
        return null;
    }

    @Override
    public Object saveofflinedata(Object object) {
        // Stays null for an argument with no branch, null included, and after a caught exception;
        // otherwise it holds the Save method's return value boxed as an object.
        Object result = null;
        ADKDatabase adkDatabase = null;
        try {
            adkDatabase = ADKDatabase.getInstance(context);
            LOG.info("db" + adkDatabase);
            // Unlike save, every branch here inserts directly: AESDKPedRegistrationDataEntity and
            // PedInitEntity get no update attempt first, and EcommConfigurationEntity has no
            // branch, so it returns null without being written.
            if (object instanceof AESDKRegistrationDataEntity) {
                AESDKRegistrationDataEntity registrationData = ((AESDKRegistrationDataEntity) object);

                result = adkDatabase.getADKDao().SaveAESDKRegistrationDataEntity(registrationData);

            } else if (object instanceof CCTRegistrationEntity) {
                CCTRegistrationEntity registrationData = ((CCTRegistrationEntity) object);

                result = adkDatabase.getADKDao().SaveCCTRegistrationEntity(registrationData);

            } else if (object instanceof OfflineTransCountEntity) {
                OfflineTransCountEntity offlineTransCountEntity = ((OfflineTransCountEntity) object);
                result = adkDatabase.getADKDao().SaveOfflineTransCountEntity(offlineTransCountEntity);

            } else if (object instanceof OfflineFailReversalTransactionEntity) {
                OfflineFailReversalTransactionEntity OfflineFailRevTxn = ((OfflineFailReversalTransactionEntity) object);
                result = adkDatabase.getADKDao().SaveOfflineFailReversalTransactionEntity(OfflineFailRevTxn);
            } else if (object instanceof OfflineRefundTransactionEntity) {
                OfflineRefundTransactionEntity OfflineTxnRefund = ((OfflineRefundTransactionEntity) object);
                result = adkDatabase.getADKDao().SaveOfflineRefundTransactionEntity(OfflineTxnRefund);
            } else if (object instanceof OfflineReversalTransactionEntity) {
                OfflineReversalTransactionEntity OfflineTxnRev = ((OfflineReversalTransactionEntity) object);
                result = adkDatabase.getADKDao().SaveOfflineReversalTransactionEntity(OfflineTxnRev);
            } else if (object instanceof OfflineSaleTransactionEntity) {
                OfflineSaleTransactionEntity OfflineTxnSale = ((OfflineSaleTransactionEntity) object);
                result = adkDatabase.getADKDao().SaveOfflineSaleTransactionEntity(OfflineTxnSale);
            } else if (object instanceof OfflineSignatureEntity) {
                OfflineSignatureEntity OfflineSig = ((OfflineSignatureEntity) object);
                result = adkDatabase.getADKDao().SaveOfflineSignatureEntity(OfflineSig);
            } else if (object instanceof OfflineTransactionsEntity) {
                OfflineTransactionsEntity OfflineTxnEntity = ((OfflineTransactionsEntity) object);
                result = adkDatabase.getADKDao().SaveOfflineTransactionsEntity(OfflineTxnEntity);

            } else if (object instanceof OfflineTransactionsEntityMoby) {
                OfflineTransactionsEntityMoby OfflineTxnEntity = ((OfflineTransactionsEntityMoby) object);
                result = adkDatabase.getADKDao().SaveOfflineTransactionsEntityForMoby(OfflineTxnEntity);

            } else if (object instanceof OfflineVoidTransactionEntity) {
                OfflineVoidTransactionEntity OfflienvoidTxnEntity = ((OfflineVoidTransactionEntity) object);
                result = adkDatabase.getADKDao().SaveOfflineVoidTransactionEntity(OfflienvoidTxnEntity);
                // Only the void branch logs its result here; the other branches return theirs
                // without a log line.
                LOG.info("OfflineTransactionsEntityCount " + result);
            } else if (object instanceof AESDKPedRegistrationDataEntity) {
                AESDKPedRegistrationDataEntity registrationData = ((AESDKPedRegistrationDataEntity) object);
                result = adkDatabase.getADKDao().SaveAESDKPedRegistrationDataEntity(registrationData);
            } else if (object instanceof PedInitEntity) {
                PedInitEntity pedInit = ((PedInitEntity) object);
                result = adkDatabase.getADKDao().SavePedInitEntity(pedInit);
            } else if (object instanceof TransactionRequestPedEntity) {
                TransactionRequestPedEntity txnRequestEntity = ((TransactionRequestPedEntity) object);
                result = adkDatabase.getADKDao().SaveTransactionRequestPedEntity(txnRequestEntity);
            } else if (object instanceof OfflineTransCntPedEntity) {
                OfflineTransCntPedEntity offlineTxnCountEntity = ((OfflineTransCntPedEntity) object);
                result = adkDatabase.getADKDao().SaveOfflineTransCntPedEntity(offlineTxnCountEntity);
            } else if (object instanceof UpdatePedInitEntity) {
                UpdatePedInitEntity pedInitUpdate = ((UpdatePedInitEntity) object);
                result = adkDatabase.getADKDao().SaveUpdatePedInitEntity(pedInitUpdate);
            }

        } catch (Exception e) {
            LOG.error(logKey + "Exception @ saveofflinedata RegistrationData " + e);
            e.printStackTrace();
        } finally {
            // The finally block logs the instance and, when it was obtained, a close message; no
            // close method is called in this code.
            LOG.info(" adkDatabase" + adkDatabase);
            if (adkDatabase != null) {
                LOG.info("adk database close ");
            }
        }
        return result;
    }


    /**
     * @param whichName the entity class to load
     * @param name      the primary key to look up
     * @return the loaded object, or null on error
     */
    @Override
    public Object load(Class whichName, String name) {
        // Note the argument order: load takes the class first and the key second and passes them
        // to searchById in reverse, so it returns exactly what searchById returns, including its
        // blank-instance and null cases.
        Object object = null;
        try {
            object = searchById(name, whichName);
        } catch (Exception e) {
            LOG.error(logKey + "Exception @ load data " + e);
        }
        return object;
    }

}
