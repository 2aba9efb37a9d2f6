/*
 * Looks up a card number in one bin table of a SQLite database and returns the first matching row
 * as a BinBo, or null when none matches. One shared instance holds the open helper. Callers must
 * call open before isCardPresent, since that is where the database field is set, and call close
 * afterwards. Rows are first narrowed in SQL by the card's six-character prefix, then each
 * candidate's low and high bounds are checked against the full card number in Java.
 */
package com.dorterio.E355.e335Communication.binInfo;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BinDatabaseAccess {
    private  final Logger LOG = LogManager.getLogger("BinDatabaseAccess");
    private final String logKey = "";
    private SQLiteOpenHelper openHelper;
    private SQLiteDatabase database;
    private static BinDatabaseAccess instance;
    /**
     * Private constructor to aviod object creation from outside classes.
     *
     * @param context
     */
    private BinDatabaseAccess(Context context) {
        this.openHelper = new CustomDbHelper(context);
    }

    /**
     * Return a singleton instance of DatabaseAccess.
     *
     * @param context the Context
     * @return the instance of DabaseAccess
     */
    public static BinDatabaseAccess getInstance(Context context) {
        // Only the context from the first call is kept; later calls get the same instance whatever
        // context they pass.
        if (instance == null) {
            instance = new BinDatabaseAccess(context);
        }
        return instance;
    }

    /**
     * Open the database connection.
     */
    public void open() {
        this.database = openHelper.getReadableDatabase();
    }

    /**
     * Close the database connection.
     */
    public void close() {
        if (database != null) {
            this.database.close();
        }
    }

    //returning BinBo object in case cardPresent. Else NULL
    public BinBo isCardPresent(String cardNumber, final TableName tableName) {
        // Needs at least six characters or substring throws; BinManager checks this before
        // calling.
        String cardBin=cardNumber.substring(0,6);
        // The first pair matches rows whose low and high both begin with the prefix; the second
        // matches rows whose range brackets the prefix as SQLite compares them.
        String query = "SELECT * FROM "+tableName.getName()+" WHERE (low like ? and high like ?) OR (low <= ? and high >= ?)";
        Cursor cursor = database.rawQuery(query, new String[]{cardBin + "%", cardBin + "%", cardBin, cardBin});
        cursor.moveToFirst();
        List<BinBo> list = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            BinBo quote = new BinBo(cursor.getString(0), cursor.getString(1), cursor.getString(2));
            list.add(quote);
            LOG.info(cursor.getString(0)+" "+cursor.getString(1)+" "+cursor.getString(2));
            cursor.moveToNext();
        }
        cursor.close();
        BinBo binBo = null;
        if(list.size()==0){
            LOG.info(tableName.getName()+" :: Bin Not Found");
            return null;
        }
        else{
            for(BinBo bo : list){
                int minLen, maxLen, minLenCmpLow, minLenCmpHigh;
                // Each bound is compared only over the length it shares with the card number, so a
                // bound shorter than the card acts as a prefix. Example: card 4111111111111111
                // with low 400000 and high 499999 compares 411111 against both, landing above low
                // and below high, which is a match.
                minLen = Math.min(cardNumber.length(), bo.getLow().length());
                maxLen = Math.min(cardNumber.length(), bo.getHigh().length());
                minLenCmpLow = cardNumber.substring(0, minLen).compareTo(bo.getLow().substring(0, minLen));
                minLenCmpHigh = cardNumber.substring(0, maxLen).compareTo(bo.getHigh().substring(0, maxLen));

                // A value equal to either bound counts as inside, and the break makes the first
                // matching row win.
                if(minLenCmpLow == 0 || minLenCmpHigh == 0
                        || (minLenCmpLow > 0 && minLenCmpHigh < 0)) {
                    binBo = bo;
                    LOG.info(" :: Bin Found in Records "+binBo);

                    // Only rows from the debit table get their card type set to D here.
                    if(tableName == TableName.DebitCard ){
                        binBo.setCardType("D");
                    }
                    break;
                }
            }

            if(binBo==null){
                LOG.info(" :: Bin Not Found in Records");
            }
        }
        return binBo;
    }

}
