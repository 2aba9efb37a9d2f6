/*
 * Wraps two card lookups behind one shared instance: a contactless floor-limit check for an AID
 * and amount, and an EBT card-type lookup by BIN. Each lookup opens its database just for the
 * query and closes it afterwards.
 */
package com.dorterio.E355.e335Communication.EMVCTLSinfo;

import com.dorterio.E355.e335Communication.binInfo.BinBo;
import com.dorterio.E355.e335Communication.binInfo.BinDatabaseAccess;
import com.dorterio.E355.e335Communication.binInfo.TableName;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;

public class CTLSManager {
    private static CTLSManager CTLSManager = null;


    private CTLSManager()
    {

    }

    public static CTLSManager getInstance()
    {
        if(CTLSManager == null)
        {
            CTLSManager = new CTLSManager();
        }
        return CTLSManager;
    }
    public boolean CheckFloorLimit(String aid, String amount)
    {
        boolean result =false;

        CTLSDatabaseAccess database = CTLSDatabaseAccess.getInstance(AndroidUtils.getActivityContext());
        database.open();
        result = database.getFloorLimit(aid,amount);
        database.close();

        return result;
    }

    public String isEBTCard(String bin)
    {
        String cardtype = "";
        // A blank BIN or one shorter than six characters returns an empty type without touching
        // the database; a BIN not found in the EBT table also gives an empty string.
        if(bin.trim().isEmpty() || bin.length() < 6) {
            cardtype =  "";
        } else {
            BinDatabaseAccess binDb = BinDatabaseAccess.getInstance(AndroidUtils.getActivityContext());

            binDb.open();
            BinBo binBO  = binDb.isCardPresent(bin, TableName.EBTCard);
            binDb.close();

            if(binBO != null) {
                cardtype = binBO.getCardType();
            }
        }
        return cardtype;
    }
}
