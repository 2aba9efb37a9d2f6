/*
 * Declares a data access contract for the offline tables: generic save, update, delete, load and
 * lookup calls that take table, column and id names as strings or an entity Class, plus typed
 * searches that return lists of each offline entity. Callers depend only on these signatures and
 * argument orders; results typed as Object or List<?> must be cast by the caller.
 */
package com.dorterio.aesdk.enterprise.database.DAO;

import com.dorterio.aesdk.enterprise.database.entities.OfflineFailReversalTransactionEntity;
import com.dorterio.aesdk.enterprise.database.entities.OfflineRefundTransactionEntity;
import com.dorterio.aesdk.enterprise.database.entities.OfflineReversalTransactionEntity;
import com.dorterio.aesdk.enterprise.database.entities.OfflineSaleTransactionEntity;
import com.dorterio.aesdk.enterprise.database.entities.OfflineSignatureEntity;
import com.dorterio.aesdk.enterprise.database.entities.OfflineTransactionsEntity;
import com.dorterio.aesdk.enterprise.database.entities.OfflineTransactionsEntityMoby;
import com.dorterio.aesdk.enterprise.database.entities.OfflineVoidTransactionEntity;

import java.util.List;

public interface RegistrationDao {
	void save(Object activity);
	/**
	 * Two update overloads exist: this one takes table, column, new value, where column and where
	 * value as strings, the other an entity object.
	 */
	void update(String tabelname,String columnname,String columnvalue,String wherecolumn,String whereid);
	void deleteByProperty(String tableName,String propertyName, String propertyValue);
	void deleteAllRows(String tableName);

	Object load(Class table,String id);
	Object search(String X);
	String searchVal(String id,Class table); 
	/**
	 * getValue is overloaded only by argument count (two, three or four Strings), so a further
	 * String-only overload of those sizes would clash.
	 */
	String getValue(String request, String response);
	List<?> searchAllrows(String tablename);
	String getValue(String tablename,String id,String columnname);
	String getValue(String tablename,String id,String idColumn,String columnname);
	String getCardValue(String id,int pos,String columnname,String tablename);
	Object searchById(String id, Class entity);
	List<?> searchTransactionsById(String id, String status, String idColumn);
	List<?> searchTransactionsByTwoIds(String id1, String id2, String idColumn1, String idColumn2, String status);
	void delete(Object obj);
	void update(Object obj);
	Object saveofflinedata(Object obj);
	List<OfflineTransactionsEntity> searchOfflineTransactions(String ticketNumber);

	List<OfflineTransactionsEntity> searchOfflineTransactionsByRequestIdentifier(String hostrequest,String userId,String status);

	List<OfflineSaleTransactionEntity> searchSales(String ticketNumber);
	List<OfflineVoidTransactionEntity> searchVoid(String ticketNumber);
	List<OfflineReversalTransactionEntity> searchReversals(String tickerReversal);
	List<OfflineFailReversalTransactionEntity> searchFailReversal(String tickerReversal);

	/**
	 * Returns a count filtered by three strings rather than the matching rows.
	 */
	int getOfflineTransactionsCountByHostRequestType(String transType, String identifier, String status);


	//moby methods
	List<OfflineTransactionsEntityMoby> searchOfflineTransactionsMoby(String ticketNumber);
	List<OfflineTransactionsEntityMoby> searchOfflineTransactionsByRequestIdentifierMoby(String userId,String status,String tempTicketNumber);
	List<OfflineSignatureEntity> searchSignature(String ticketNumber);
	List<OfflineRefundTransactionEntity> searchRefund(String ticketNumber);
	List<OfflineRefundTransactionEntity> searchRefundbyStatus(String ticketNumber);
	/**
	 * Returns an int count with no filter argument, unlike the list searches around it.
	 */
	int getOfflineTransactionsCountForMoby();

}
