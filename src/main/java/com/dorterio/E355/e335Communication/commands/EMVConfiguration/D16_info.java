package com.dorterio.E355.e335Communication.commands.EMVConfiguration;

/**
 * Holds one D16 entry: the EMV table id and its record count, both as the zero-padded strings
 * D16_CreateEMVTables sends.
 */
public class D16_info {
    private String Table;
    private String NumberOfRecords;

    public String getTable() {
        return Table;
    }

    public void setTable(String table) {
        Table = table;
    }

    public String getNumberOfRecords() {
        return NumberOfRecords;
    }

    public void setNumberOfRecords(String numberOfRecords) {
        NumberOfRecords = numberOfRecords;
    }
}
