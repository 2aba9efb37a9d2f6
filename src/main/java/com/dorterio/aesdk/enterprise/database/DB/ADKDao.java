/*
 * Declares the Room data-access methods for each table of the SDK's local database, grouped by
 * table. Most tables get a full read, a read filtered by Identifier, a single-row insert, update
 * and delete by entity, and SQL deletes that either empty the table or match Identifier plus
 * Value. Room generates the implementation, and ADKDatabase hands it out through getADKDao, so
 * every method here works on that one shared database. Each call blocks until SQLite finishes. The
 * builder in ADKDatabase does not allow main-thread queries, so callers must stay off the main
 * thread.
 */
package com.dorterio.aesdk.enterprise.database.DB;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.dorterio.aesdk.enterprise.database.entities.AESDKPedRegistrationDataEntity;
import com.dorterio.aesdk.enterprise.database.entities.AESDKRegistrationDataEntity;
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

import java.util.List;

/**
 * An abstract class rather than an interface, so Room generates a subclass that implements every
 * abstract method below.
 */
@Dao
public abstract class ADKDao {

    // region Transaction
    @Query("SELECT * FROM OfflineSaleTransactionEntity")
    public abstract List<OfflineSaleTransactionEntity> searchSales();

    /**
     * Returns an empty list, not null, when nothing matches. A null identifier matches no row,
     * because SQL equality with NULL is never true.
     */
    @Query("SELECT * FROM OfflineSaleTransactionEntity WHERE Identifier = :identifier")
    public abstract List<OfflineSaleTransactionEntity> getOfflineSaleTransaction(String identifier);

    /**
     * Returns the SQLite rowid of the new row. Room's default ABORT conflict strategy applies, so
     * a primary-key clash throws an SQLiteConstraintException instead of returning.
     */
    @Insert
    public abstract long SaveOfflineSaleTransactionEntity(OfflineSaleTransactionEntity entity);

    /**
     * Deletes the row whose primary key equals the entity's and returns how many rows were
     * removed, so 0 means no stored row had that key. The entity's other fields are not compared.
     */
    @Delete
    public abstract int removeOfflineSaleTransactionEntity(OfflineSaleTransactionEntity entity);

    /**
     * Overwrites every column of the row with the entity's primary key and returns the count of
     * rows changed. If that row does not exist it returns 0 and inserts nothing.
     */
    @Update
    public abstract int updateOfflineSaleTransactionEntity(OfflineSaleTransactionEntity entity);

    /**
     * Empties the table and returns the number of rows removed, which is 0 when it was already
     * empty.
     */
    @Query("Delete FROM OfflineSaleTransactionEntity")
    public abstract int clearOfflineSaleTransactionEntity();

    /**
     * Removes only rows where both Identifier and Value match, so a row with the same Identifier
     * and another Value survives. Returns the count removed, 0 if nothing matched or either
     * argument is null.
     */
    @Query("Delete FROM OfflineSaleTransactionEntity WHERE Identifier = :identifier AND Value =:value  ")
    public abstract int deleteOfflineSaleTransactionEntity(String identifier, String value);

    // endregion

    // region voidTransaction
    @Query("SELECT * FROM OfflineVoidTransactionEntity")
    public abstract List<OfflineVoidTransactionEntity> searchVoid();

    /**
     * The void, refund, reversal, fail-reversal and signature tables repeat the sale table's seven
     * methods. The notes there on empty results, rowids, conflicts and affected-row counts apply
     * to them unchanged.
     */
    @Query("SELECT * FROM OfflineVoidTransactionEntity WHERE Identifier = :identifier")
    public abstract List<OfflineVoidTransactionEntity> getOfflineVoidTransaction(String identifier);

    @Insert
    public abstract long SaveOfflineVoidTransactionEntity(OfflineVoidTransactionEntity entity);

    @Delete
    public abstract int removeOfflineVoidTransactionEntity(OfflineVoidTransactionEntity entity);

    @Update
    public abstract int updateOfflineVoidTransactionEntity(OfflineVoidTransactionEntity entity);

    @Query("Delete FROM OfflineVoidTransactionEntity")
    public abstract int clearOfflineVoidTransactionEntity();

    @Query("Delete FROM OfflineVoidTransactionEntity WHERE Identifier = :identifier AND Value =:value  ")
    public abstract int deleteOfflineVoidTransactionEntity(String identifier, String value);

    // endregion

    // region refundTransaction
    @Query("SELECT * FROM OfflineRefundTransactionEntity")
    public abstract List<OfflineRefundTransactionEntity> searchRefund();

    @Query("SELECT * FROM OfflineRefundTransactionEntity WHERE Identifier = :identifier")
    public abstract List<OfflineRefundTransactionEntity> getOfflineRefundTransaction(String identifier);

    @Insert
    public abstract long SaveOfflineRefundTransactionEntity(OfflineRefundTransactionEntity entity);

    @Delete
    public abstract int removeOfflineRefundTransactionEntity(OfflineRefundTransactionEntity entity);

    @Update
    public abstract int updateOfflineRefundTransactionEntity(OfflineRefundTransactionEntity entity);

    /**
     * Bulk delete with no filter, so every stored refund row is gone after the call.
     */
    @Query("Delete FROM OfflineRefundTransactionEntity")
    public abstract int clearOfflineRefundTransactionEntity();

    @Query("Delete FROM OfflineRefundTransactionEntity WHERE Identifier = :identifier AND Value =:value  ")
    public abstract int deleteOfflineRefundTransactionEntity(String identifier, String value);

    // endregion

    // region reversalTransaction
    @Query("SELECT * FROM OfflineReversalTransactionEntity")
    public abstract List<OfflineReversalTransactionEntity> searchReversals();

    @Query("SELECT * FROM OfflineReversalTransactionEntity WHERE Identifier = :identifier")
    public abstract List<OfflineReversalTransactionEntity> getOfflineReversalTransaction(String identifier);

    @Insert
    public abstract long SaveOfflineReversalTransactionEntity(OfflineReversalTransactionEntity entity);

    @Delete
    public abstract int removeOfflineReversalTransactionEntity(OfflineReversalTransactionEntity entity);

    @Update
    public abstract int updateOfflineReversalTransactionEntity(OfflineReversalTransactionEntity entity);

    @Query("Delete FROM OfflineReversalTransactionEntity")
    public abstract int clearOfflineReversalTransactionEntity();

    @Query("Delete FROM OfflineReversalTransactionEntity WHERE Identifier = :identifier AND Value =:value  ")
    public abstract int deleteOfflineReversalTransactionEntity(String identifier, String value);

    // endregion

    // region OfflineTransactionsEntity
    @Query("SELECT * FROM OfflineTransactionsEntity")
    public abstract List<OfflineTransactionsEntity> searchOfflineTransactions();

    /**
     * This table has no Value-based delete, only deletion by entity, by Identifier alone, or of
     * everything.
     */
    @Query("SELECT * FROM OfflineTransactionsEntity WHERE Identifier = :identifier")
    public abstract List<OfflineTransactionsEntity> getOfflineTransactions(String identifier);

    @Update
    public abstract int updateOfflineTransactionsEntity(OfflineTransactionsEntity entity);

    @Insert
    public abstract long SaveOfflineTransactionsEntity(OfflineTransactionsEntity entity);

    /**
     * Deletes by primary key only. The Identifier query below can remove several rows in one call.
     */
    @Delete
    public abstract int removeOfflineTransactionsEntity(OfflineTransactionsEntity entity);

    /**
     * Matches on Identifier alone, so it removes every row sharing that Identifier whatever its
     * other columns hold, and returns how many went.
     */
    @Query("DELETE FROM OfflineTransactionsEntity WHERE Identifier = :identifier")
    public abstract int deleteOfflineTransactionsEntity(String identifier);

    @Query("Delete FROM OfflineTransactionsEntity")
    public abstract int clearOfflineTransactionsEntity();

    /**
     * COUNT(identifier) skips rows whose identifier is NULL, so the result counts rows with this
     * hostRequestType and a non-null identifier. SQLite treats identifier and Identifier as the
     * same column because column names are case-insensitive. A null argument counts nothing and
     * returns 0.
     */
    @Query("Select Count(identifier) FROM OfflineTransactionsEntity where hostRequestType = :hostRequestType")
    public abstract int getOfflineTransactionsCountbyHostRequestType(String hostRequestType);

    /**
     * Runs the same SQL as getOfflineTransactions, so both return the same rows for the same
     * identifier.
     */
    @Query("SELECT * FROM OfflineTransactionsEntity WHERE Identifier = :identifier")
    public abstract List<OfflineTransactionsEntity> getOfflineTransactionsbyRequestIdentifier(String identifier);

    // endregion

    // region Failureversals
    @Query("SELECT * FROM OfflineFailReversalTransactionEntity")
    public abstract List<OfflineFailReversalTransactionEntity> searchFailReversal();

    @Query("SELECT * FROM OfflineFailReversalTransactionEntity WHERE Identifier = :identifier")
    public abstract List<OfflineFailReversalTransactionEntity> getOfflineFailReversal(String identifier);

    @Insert
    public abstract long SaveOfflineFailReversalTransactionEntity(OfflineFailReversalTransactionEntity entity);

    @Delete
    public abstract int removeOfflineFailReversalTransactionEntity(OfflineFailReversalTransactionEntity entity);

    @Update
    public abstract int updateOfflineFailReversalTransactionEntity(OfflineFailReversalTransactionEntity entity);

    @Query("Delete FROM OfflineFailReversalTransactionEntity")
    public abstract int clearOfflineFailReversalTransactionEntity();

    /**
     * Deletes fail-reversal rows only when both Identifier and Value match. Calling it with a
     * stale Value leaves the row in place and returns 0.
     */
    @Query("Delete FROM OfflineFailReversalTransactionEntity WHERE Identifier = :identifier AND Value =:value  ")
    public abstract int deleteOfflineFailReversalTransactionEntity(String identifier, String value);

    // endregion

    // region OfflineSignatureEntity
    @Query("SELECT * FROM OfflineSignatureEntity")
    public abstract List<OfflineSignatureEntity> searchSignature();

    @Query("SELECT * FROM OfflineSignatureEntity WHERE Identifier = :identifier")
    public abstract List<OfflineSignatureEntity> getOfflineSignature(String identifier);

    @Insert
    public abstract long SaveOfflineSignatureEntity(OfflineSignatureEntity entity);

    @Delete
    public abstract int removeOfflineSignatureEntity(OfflineSignatureEntity entity);

    @Update
    public abstract int updateOfflineSignatureEntity(OfflineSignatureEntity entity);

    @Query("Delete FROM OfflineSignatureEntity")
    public abstract int clearOfflineSignatureEntity();

    /**
     * A signature row is removed only for its exact Identifier and Value pair.
     */
    @Query("Delete FROM OfflineSignatureEntity WHERE Identifier = :identifier AND Value =:value  ")
    public abstract int deleteOfflineSignatureEntity(String identifier, String value);

    // endregion

    // region ecommConfigurationEntity
    @Query("SELECT * FROM ecommConfigurationEntity")
    public abstract List<EcommConfigurationEntity> searchecommConfigurationEntity();

    /**
     * The ecomm configuration table has only this insert and the full read above. The read names
     * the table ecommConfigurationEntity, which SQLite resolves to the EcommConfigurationEntity
     * table since table names are case-insensitive. Each save is a plain insert, so a row with an
     * existing primary key throws rather than replacing it.
     */
    @Insert
    public abstract long SaveEcommConfigurationEntity(EcommConfigurationEntity entity);

    // endregion

    // region offlineTransCountEntity
    @Query("SELECT * FROM OfflineTransCountEntity")
    public abstract List<OfflineTransCountEntity> getOfflineTransCountEntity();

    /**
     * Returns the count rows stored under this identifier, empty when none exist.
     */
    @Query("SELECT * FROM OfflineTransCountEntity WHERE Identifier = :identifier")
    public abstract List<OfflineTransCountEntity> getOfflineTransCountData(String identifier);

    @Insert
    public abstract long SaveOfflineTransCountEntity(OfflineTransCountEntity entity);

    @Delete
    public abstract int removeOfflineTransCountEntity(OfflineTransCountEntity entity);

    /**
     * Writes OfflineTransCountEntity rows, chosen by the parameter type. Its PED counterpart with
     * the same name further down writes the PED count table.
     */
    @Update
    public abstract int updateOfflineTransCountEntity(OfflineTransCountEntity entity);

    @Query("Delete FROM OfflineTransCountEntity")
    public abstract int clearOfflineTransCountEntity();

    @Query("Delete FROM OfflineTransCountEntity WHERE Identifier = :identifier AND Value =:value  ")
    public abstract int deleteOfflineTransCountEntity(String identifier, String value);

    // endregion

    //region aesdkregistrationDataEntity

    @Query("SELECT * FROM AESDKRegistrationDataEntity")
    public abstract List<AESDKRegistrationDataEntity> getAESDKRegistrationDataEntity();

    /**
     * Lowercase SQL keywords make no difference to SQLite, so this filters by Identifier like the
     * other filtered reads.
     */
    @Query("select * from AESDKRegistrationDataEntity where Identifier=:identifier")
    public abstract List<AESDKRegistrationDataEntity> getAESDKRegistrationData(String identifier);

    @Update()
    public abstract int updateAESDKRegistrationDataEntity(AESDKRegistrationDataEntity entity);

    @Delete
    public abstract int removeAESDKRegistrationDataEntity(AESDKRegistrationDataEntity entity);

    @Insert
    public abstract long SaveAESDKRegistrationDataEntity(AESDKRegistrationDataEntity entity);

    /**
     * Deletes a registration row only for its exact Identifier and Value.
     */
    @Query("Delete FROM AESDKRegistrationDataEntity WHERE Identifier = :identifier AND Value =:value  ")
    public abstract int deleteAESDKRegistrationDataEntity(String identifier, String value);

    @Query("Delete FROM AESDKRegistrationDataEntity")
    public abstract int clearAESDKRegistrationDataEntity();

    //endregion

    //region aesdkPedregistrationDataEntity

    @Query("SELECT * FROM AESDKPedRegistrationDataEntity")
    public abstract List<AESDKPedRegistrationDataEntity> getAESDKPedRegistrationDataEntity();

    /**
     * Overloads the no-argument read of the same name. Java picks the overload by argument count,
     * so passing a string filters by Identifier.
     */
    @Query("select * from AESDKPedRegistrationDataEntity where Identifier=:identifier")
    public abstract List<AESDKPedRegistrationDataEntity> getAESDKPedRegistrationDataEntity(String identifier);

    /**
     * Shares its name with the registration-table update above, but Room takes the target table
     * from the parameter type, so this one writes AESDKPedRegistrationDataEntity rows.
     */
    @Update()
    public abstract int updateAESDKRegistrationDataEntity(AESDKPedRegistrationDataEntity entity);

    @Delete
    public abstract int removeAESDKPedRegistrationDataEntity(AESDKPedRegistrationDataEntity entity);

    @Insert
    public abstract long SaveAESDKPedRegistrationDataEntity(AESDKPedRegistrationDataEntity entity);

    @Query("Delete FROM AESDKPedRegistrationDataEntity WHERE Identifier = :identifier AND Value =:value  ")
    public abstract int deleteAESDKPedRegistrationDataEntity(String identifier, String value);

    @Query("Delete FROM AESDKPedRegistrationDataEntity")
    public abstract int clearAESDKPedRegistrationDataEntity();


    //endregion


    //region PedInitEntity


    @Query("SELECT * FROM PedInitEntity")
    public abstract List<PedInitEntity> getPedInitEntity();

    /**
     * Overload of the full read. Passing an identifier narrows it to matching rows.
     */
    @Query("SELECT * FROM PedInitEntity WHERE Identifier = :identifier")
    public abstract List<PedInitEntity> getPedInitEntity(String identifier);


    @Insert
    public abstract long SavePedInitEntity(PedInitEntity pedInitEntity);

    /**
     * Room chooses the table from the parameter, so this writes PedInitEntity rows. The overload
     * of the same name taking CCTRegistrationEntity updates the CCT table instead.
     */
    @Update
    public abstract int updateCCTRegistrationEntity(PedInitEntity pedInitEntity);

    @Delete
    public abstract int removePedInitEntity(PedInitEntity pedInitEntity);

    /**
     * Both Identifier and Value must match for a PED init row to be removed.
     */
    @Query("Delete FROM PedInitEntity WHERE Identifier = :identifier AND Value =:value")
    public abstract int deletePedInitEntity(String identifier, String value);

    @Query("Delete FROM PedInitEntity")
    public abstract int clearPedInitEntity();

    //endregion


    // region UpdatePedInitEntity
    @Query("SELECT * FROM UpdatePedInitEntity")
    public abstract List<UpdatePedInitEntity> getUpdatePedInitEntity();

    /**
     * Overload of the full read, filtered by Identifier.
     */
    @Query("SELECT * FROM UpdatePedInitEntity WHERE Identifier = :identifier")
    public abstract List<UpdatePedInitEntity> getUpdatePedInitEntity(String identifier);

    @Insert
    public abstract long SaveUpdatePedInitEntity(UpdatePedInitEntity entity);

    @Delete
    public abstract int removeUpdatePedInitEntity(UpdatePedInitEntity entity);

    /**
     * Updates the UpdatePedInitEntity row with the argument's primary key. The table comes from
     * the parameter type, not the method name.
     */
    @Update
    public abstract int updateCCTConfigInfo(UpdatePedInitEntity updatePedInitEntity);


    @Query("Delete FROM UpdatePedInitEntity WHERE Identifier = :identifier AND Value =:value  ")
    public abstract int deleteUpdatePedInitEntity(String identifier, String value);

    @Query("Delete FROM UpdatePedInitEntity")
    public abstract int clearUpdatePedInitEntity();


    //endregion


    //region TransactionRequestPedEntity


    @Query("SELECT * FROM TransactionRequestPedEntity")
    public abstract List<TransactionRequestPedEntity> getTransactionRequestPedEntity();

    /**
     * Overload of the full read, filtered by Identifier, returning an empty list when nothing
     * matches.
     */
    @Query("SELECT * FROM TransactionRequestPedEntity WHERE Identifier = :identifier")
    public abstract List<TransactionRequestPedEntity> getTransactionRequestPedEntity(String identifier);

    @Insert
    public abstract long SaveTransactionRequestPedEntity(TransactionRequestPedEntity transactionRequestPedEntity);


    @Delete
    public abstract int removeTransactionRequestPedEntity(TransactionRequestPedEntity transactionRequestPedEntity);

    /**
     * Writes TransactionRequestPedEntity rows by primary key and returns 0 when the row is absent.
     */
    @Update
    public abstract int updateTransactionRequestEntity(TransactionRequestPedEntity transactionRequestPedEntity);

    /**
     * Deletes a transaction request row only when both Identifier and Value match.
     */
    @Query("Delete FROM TransactionRequestPedEntity WHERE Identifier = :identifier AND Value =:value")
    public abstract int deleteTransactionRequestPedEntity(String identifier, String value);

    @Query("Delete FROM TransactionRequestPedEntity")
    public abstract int clearTransactionRequestPedEntity();

    //endregion


    //region OfflineTransactionsEntityMoby

    @Query("SELECT * FROM OfflineTransactionsEntityMoby")
    public abstract List<OfflineTransactionsEntityMoby> searchOfflineTransactionsForMoby();

    /**
     * Returns the identifier's rows except those whose transType is 'MRC'. Rows with a NULL
     * transType are dropped too, because NULL != 'MRC' is not true in SQL.
     */
    @Query("SELECT * FROM OfflineTransactionsEntityMoby WHERE transType!= 'MRC' AND identifier = :identifier")
    public abstract List<OfflineTransactionsEntityMoby> uploadOfflineTransactionForMoby(String identifier);

    /**
     * Applies no transType filter, so unlike the upload query it also returns 'MRC' rows.
     */
    @Query("SELECT * FROM OfflineTransactionsEntityMoby WHERE Identifier = :identifier")
    public abstract List<OfflineTransactionsEntityMoby> getOfflineTransactionsForMoby(String identifier);

    @Insert
    public abstract long SaveOfflineTransactionsEntityForMoby(OfflineTransactionsEntityMoby entity);

    @Delete
    public abstract int removeOfflineTransactionsEntityForMoby(OfflineTransactionsEntityMoby entity);

    /**
     * Identifier-only delete, removing every row for that identifier, including 'MRC' rows.
     */
    @Query("DELETE FROM OfflineTransactionsEntityMoby WHERE Identifier = :identifier")
    public abstract int deleteOfflineTransactionsEntityMoby(String identifier);

    @Query("Delete FROM OfflineTransactionsEntityMoby")
    public abstract int clearOfflineTransactionsEntityMoby();

    /**
     * Runs the same SQL as uploadOfflineTransactionForMoby, so both return the same rows.
     */
    @Query("SELECT * FROM OfflineTransactionsEntityMoby WHERE transType!= 'MRC' AND identifier = :identifier")
    public abstract List<OfflineTransactionsEntityMoby> searchOfflineRefundVoidTransForMoby(String identifier);


    /**
     * Counts rows across all identifiers whose transType is not 'MRC' and whose identifier is
     * non-null. Rows with a NULL transType are left out as well.
     */
    @Query("Select Count(identifier) FROM OfflineTransactionsEntityMoby where transType!= 'MRC'")
    public abstract int getOfflineTransactionsCountForMoby();

    /**
     * Same SQL as getOfflineTransactionsForMoby, so both return every row for the identifier.
     */
    @Query("SELECT * FROM OfflineTransactionsEntityMoby WHERE Identifier = :identifier")
    public abstract List<OfflineTransactionsEntityMoby> getOfflineTransactionsbyRequestIdentifierMoby(String identifier);

    // endregion

    // region OfflineTransCntPedEntity
    @Query("SELECT * FROM OfflineTransCntPedEntity")
    public abstract List<OfflineTransCntPedEntity> getOfflineTransCntPedEntity();

    /**
     * Overload of the full read, filtered by Identifier.
     */
    @Query("SELECT * FROM OfflineTransCntPedEntity WHERE Identifier = :identifier")
    public abstract List<OfflineTransCntPedEntity> getOfflineTransCntPedEntity(String identifier);

    @Insert
    public abstract long SaveOfflineTransCntPedEntity(OfflineTransCntPedEntity entity);

    @Delete
    public abstract int removeOfflineTransCntPedEntity(OfflineTransCntPedEntity entity);

    /**
     * Named like the count-table update, but its parameter type makes Room write
     * OfflineTransCntPedEntity rows.
     */
    @Update
    public abstract int updateOfflineTransCountEntity(OfflineTransCntPedEntity entity);

    @Query("Delete FROM OfflineTransCntPedEntity")
    public abstract int clearOfflineTransCntPedEntity();

    @Query("Delete FROM OfflineTransCntPedEntity WHERE Identifier = :identifier AND Value =:value  ")
    public abstract int deleteOfflineTransCntPedEntity(String identifier, String value);

    /**
     * Compare-and-set on the AESDKRegistrationDataEntity table, not the PED count table this
     * region covers. It sets Value only on rows whose Identifier matches and whose Value still
     * equals previousValue, and returns the number changed. Example: a stored row ('k','a') with
     * updateField('k','b','a') returns 1 and leaves 'b'; repeating the call returns 0. A null
     * previousValue matches nothing.
     */
    @Query("UPDATE AESDKRegistrationDataEntity SET  Value=:value where Identifier =:identifier AND Value =:previousValue")
    abstract public int updateField(String identifier, String value, String previousValue);

    // endregion

    @Insert
    public abstract long SaveCCTRegistrationEntity(CCTRegistrationEntity entity);


    // region CCTRegistrationEntity
    @Query("SELECT * FROM CCTRegistrationEntity")
    public abstract List<CCTRegistrationEntity> getCCTRegistrationEntity();

    /**
     * Filters the CCT table by Identifier, returning an empty list when there is no match.
     */
    @Query("select * from CCTRegistrationEntity where Identifier=:identifier")
    public abstract List<CCTRegistrationEntity> getCCTRegistrationData(String identifier);

    /**
     * This overload takes CCTRegistrationEntity, so it updates the CCT table by primary key.
     */
    @Update()
    public abstract int updateCCTRegistrationEntity(CCTRegistrationEntity entity);

    @Delete
    public abstract int removeCCTRegistrationEntity(CCTRegistrationEntity entity);

    /**
     * Removes a CCT row only for its exact Identifier and Value.
     */
    @Query("Delete FROM CCTRegistrationEntity WHERE Identifier = :identifier AND Value =:value  ")
    public abstract int deleteCCTRegistrationEntity(String identifier, String value);

    /**
     * Empties the CCT table and returns the number of rows removed.
     */
    @Query("Delete FROM CCTRegistrationEntity")
    public abstract int clearCCTRegistrationEntity();

    //endregion


}
