/*
 * Contract for reading account data, reporting the entry source, and setting card and payment
 * type.
 */
package com.dorterio.AndroidPed.APIAbstract.interfaces;

public interface CardDataManager {

    String getAccountDataInfo(String param);
    int getEntryDataSource();
    boolean SetCardAndPaymentType(String entryMode, boolean credit);
    
}
