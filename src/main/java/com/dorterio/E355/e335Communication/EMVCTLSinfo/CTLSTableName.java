/*
 * Maps each contactless table to its SQLite table name, which CTLSDatabaseAccess builds into its
 * query text.
 */
package com.dorterio.E355.e335Communication.EMVCTLSinfo;

public enum CTLSTableName {


        SupportedAID("TblSupportedAID"),
        TerminalCapabilities("TblTerminalCapabilities");

        private String name;

        CTLSTableName(String name)
        {
            this.name = name;
        }

        public String getName()
        {
            return name;
        };
    }
