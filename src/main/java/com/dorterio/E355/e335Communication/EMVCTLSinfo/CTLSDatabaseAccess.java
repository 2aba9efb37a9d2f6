/*
 * Answers whether an amount falls within the contactless limits stored for an application
 * identifier, reading them from the database that CTLSDbHelper provides. One shared instance keeps
 * the helper built from the first context passed in. open() must be called before getFloorLimit,
 * which queries through the database field that open() sets.
 */
package com.dorterio.E355.e335Communication.EMVCTLSinfo;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CTLSDatabaseAccess
{
    private final Logger LOG= LogManager.getLogger("CTLSDatabaseAccess");
    private final String logKey = "CTLSDatabaseAccess ";

    private static CTLSDatabaseAccess instance;
    private SQLiteOpenHelper openHelper;
    private SQLiteDatabase database;


    private CTLSDatabaseAccess( Context context ) {
        this.openHelper = new CTLSDbHelper(context);
    }

    /**
     * The context is used only on the first call; later calls return the same instance whatever
     * context they pass.
     */
    public static CTLSDatabaseAccess getInstance( Context context ) {
        if (instance == null) {
            instance = new CTLSDatabaseAccess(context);
        }
        return instance;
    }
    public void open() {
        this.database = openHelper.getReadableDatabase();
    }
    public void close() {
        if(database!=null)
            this.database.close();
    }

    /**
     * Reads the limits of the first terminal capabilities row whose MVTIndex matches a Recno of
     * the given AID, and returns true only when floor limit <= amount <= transaction limit.
     * Example: floor 0 and transaction limit 100 give true for "50" and false for "150"; floor 10
     * gives false for "5". No matching row returns false; a value that is not a number makes
     * parseFloat throw, and the cursor is still closed.
     */
    public boolean getFloorLimit(String aid, String rAmount)
    {
        String query = "SELECT CTLSFloorLimit, CTLSCVMLimit,CTLSTRNLimit" +

                " FROM "+ CTLSTableName.TerminalCapabilities.getName()+
                " WHERE MVTIndex IN (Select Recno"+
                " FROM TblSupportedAID"+
                " WHERE SupportedAID = ?)";
        Cursor c = database.rawQuery(query, new String[]{String.valueOf(aid)});
        try {
        if(c!=null&&c.moveToFirst())
        {
            String CTLSFloorLimit=c.getString(0);
            String CTLSCVMLimit=c.getString(1);
            String CTLSTRNLimit=c.getString(2);

            float Amount= Float.parseFloat(rAmount);

            float CTLSFloorLimit1=Float.parseFloat(CTLSFloorLimit);
            float CTLSCVMLimit1= Float.parseFloat(CTLSCVMLimit);
            float CTLSTRNLimit1 =Float.parseFloat(CTLSTRNLimit);

            System.out.println("rAmount "+Amount);
            System.out.println("CTLSCVMLimit "+CTLSFloorLimit1);
            System.out.println("CTLSTRNLimit "+CTLSCVMLimit1);
            System.out.println("CTLSTRNLimit "+CTLSTRNLimit1);
            if(Amount>CTLSTRNLimit1)
            {
                LOG.error( "CTLSDatabaseAccess Transaction limit exceeded");
                return false;
            }
            else {
                if (CTLSFloorLimit1 > Amount) {
                    LOG.error( "CTLSDatabaseAccess Floor limit exceeded");
                    return false;
                }
                return true;
            }
        }
        else
        {
            LOG.error( "CTLSDatabaseAccess Floor limit Not Found");
        }
        return false;
        } finally {
            if (c != null) c.close();
        }
    }

}
