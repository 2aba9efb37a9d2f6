/*
 * Keeps one process-wide record of terminal details: name, package and library versions, EMV and
 * contactless versions, OS version, and raw and formatted serial numbers. Callers fill it through
 * the setters and read it through the getters or toString. Every field starts as an empty string,
 * so a value that was never set reads as "" rather than null. The formatted serial is read
 * elsewhere in this package when EMV tag data is built.
 */
package com.dorterio.E355.e335Communication.bo;

public class E355DetailsBo {

    /**
     * Shared instance. It is created on the first getInstance call and never cleared, so values
     * set once stay for the life of the process.
     */
    private static E355DetailsBo e355details;
    private String Terminal_Name = "";
    private String CXPI_Package_Version = "";
    private String Core_Library_Version = "";
    private String EMV_Kernel_Version = "";
    private String Unformatted_Serial = "";
    private String OS_Version = "";
    private String CTLS_Version = "";
    private String Formatted_Serial = "";

    /**
     * The constructor is private, so getInstance is the only way to obtain an object.
     */
    private E355DetailsBo() {
    }

    /**
     * Creates the instance lazily on the first call, then returns that same object on every later
     * call.
     */
    public static E355DetailsBo getInstance() {
        if (e355details == null) {
            e355details = new E355DetailsBo();
        }
        return e355details;
    }

    @Override
    public String toString() {
        // Builds a nested JSON-style text with one key per field, under an outer "E355details"
        // key. Values are inserted exactly as stored between double quotes. An unset field
        // therefore shows as "".
        return "{\"E355details\" : {\n" +
                " \"Terminal_Name\" : \"" + Terminal_Name + "\",\n" +
                " \"CXPI_Package_Version\" : \"" + CXPI_Package_Version + "\",\n" +
                " \"Core_Library_Version\" : \"" + Core_Library_Version + "\",\n" +
                " \"EMV_Kernel_Version\" : \"" + EMV_Kernel_Version + "\",\n" +
                " \"Unformatted_Serial\" : \"" + Unformatted_Serial + "\",\n" +
                " \"OS_Version\" : \"" + OS_Version + "\",\n" +
                " \"CTLS_Version\" : \"" + CTLS_Version+ "\",\n" +
                " \"Formatted_Serial\" : \"" + Formatted_Serial + "\"\n" +
                "}  }";
    }

    public String getTerminal_Name() {
        return Terminal_Name;
    }

    public void setTerminal_Name(String terminal_Name) {
        Terminal_Name = terminal_Name;
    }

    public String getCXPI_Package_Version() {
        return CXPI_Package_Version;
    }

    public void setCXPI_Package_Version(String CXPI_Package_Version) {
        this.CXPI_Package_Version = CXPI_Package_Version;
    }

    public String getCore_Library_Version() {
        return Core_Library_Version;
    }

    public void setCore_Library_Version(String core_Library_Version) {
        Core_Library_Version = core_Library_Version;
    }

    public String getEMV_Kernel_Version() {
        return EMV_Kernel_Version;
    }

    public void setEMV_Kernel_Version(String EMV_Kernel_Version) {
        this.EMV_Kernel_Version = EMV_Kernel_Version;
    }

    public String getUnformatted_Serial() {
        return Unformatted_Serial;
    }

    public void setUnformatted_Serial(String unformatted_Serial) {
        Unformatted_Serial = unformatted_Serial;
    }

    public String getOS_Version() {
        return OS_Version;
    }

    public void setOS_Version(String OS_Version) {
        this.OS_Version = OS_Version;
    }

    public String getCTLS_Version() {
        return CTLS_Version;
    }

    public void setCTLS_Version(String CTLS_Version) {
        this.CTLS_Version = CTLS_Version;
    }

    public String getFormatted_Serial() {
        return Formatted_Serial;
    }

    public void setFormatted_Serial(String formatted_Serial) {
        Formatted_Serial = formatted_Serial;
    }
}
