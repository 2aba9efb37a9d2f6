/*
 * Declares the Room operations on saved printers in the printerdbmodel table.
 * Helper.checkIsStarAndReassign reads the newest row through getLastItem and saves a changed port
 * through updateData.
 */
package com.taldedex.kiosk.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface PrinterDBDao {
    @Insert
    void insertData(PrinterDBModel... datas);
    @Insert
    void insertDataList(ArrayList<PrinterDBModel> datas);
    @Delete
    void delete(PrinterDBModel data);
    @Delete
    void reset(List<PrinterDBModel> datas);
    @Update
    void updateData(PrinterDBModel... datas);
    @Query("DELETE FROM printerdbmodel")
    void deleteAll();
    @Query("SELECT * FROM printerdbmodel")
    List<PrinterDBModel> getAll();
    /**
     * Returns the printer with that id, or null when none matches.
     */
    @Query("SELECT * FROM printerdbmodel WHERE id = :mid")
    PrinterDBModel getSingleItem(String mid);
    /**
     * The newest printer is taken to be the one with the highest id.
     */
    @Query("SELECT * FROM printerdbmodel ORDER BY id DESC LIMIT 1")
    PrinterDBModel getLastItem();
    @Query("SELECT * FROM printerdbmodel WHERE mPortName = :mPortName")
    PrinterDBModel getPrinterByPortName(String mPortName);
}
