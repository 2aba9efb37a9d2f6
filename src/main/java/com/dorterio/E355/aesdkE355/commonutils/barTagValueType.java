/*
 * Enum with no constants, used only as a holder for five value-type name strings.
 */
package com.dorterio.E355.aesdkE355.commonutils;

enum barTagValueType {
    ;

    public static final String BINARY = "BINARY";
    public static final String NUMERIC = "NUMERIC";
    public static final String TEXT = "TEXT";
    public static final String MIXED = "MIXED";
    public static final String DOL = "DOL";

}
