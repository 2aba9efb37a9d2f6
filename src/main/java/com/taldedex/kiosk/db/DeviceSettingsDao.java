/*
 * Room DAO over the DeviceSettings table that reads and writes settings by NodeName.
 */
package com.taldedex.kiosk.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface DeviceSettingsDao {
    @Query("SELECT * FROM DeviceSettings")
    List<DeviceSettings> getAllDeviceSettings();
    /**
     * NodeName is not unique, so with several matching rows Room returns the first one, and it
     * returns null when none match.
     */
    @Query("SELECT * FROM DeviceSettings WHERE NodeName=:nodeName")
    DeviceSettings getDeviceSettings(String nodeName);
    /**
     * Changes every row with that name, and inserts nothing when no such row exists.
     */
    @Query("UPDATE DeviceSettings SET NodeValue=:nodeValue where NodeName=:nodeName")
    void updateDeviceSettings(String nodeName,String nodeValue);
    @Query("SELECT * FROM DeviceSettings")
    List<DeviceSettings> getAll();
    @Insert
    void insertData(DeviceSettings... device);
    @Query("DELETE FROM DeviceSettings")
    void deleteDeviceSetting();
    /**
     * REPLACE acts only on id conflicts, because id is the table's only unique key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertDataList(ArrayList<DeviceSettings> DeviceSettingList);
    @Query("SELECT * FROM DeviceSettings where NodeName=:nodeName")
    DeviceSettings getDeviceNodeName(String nodeName);
}
