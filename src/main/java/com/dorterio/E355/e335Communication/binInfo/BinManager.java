/*
 * Answers card questions for a card number: getCardManType classifies the first six digits against
 * a fixed in-memory range table, while the other methods each look the number up in one table of
 * the bin database. Each lookup takes the shared BinDatabaseAccess with the current activity
 * context, opens it, queries its table and closes it again, so calls share no open connection.
 * Debit and DCC lookups report presence as a boolean. Gift, PLCC and EBT lookups return the
 * matched row's card type, or an empty string when nothing matches or the number is too short.
 */
package com.dorterio.E355.e335Communication.binInfo;

import com.dorterio.E355.e335Communication.utills.AndroidUtils;

// This class represents the interface to fetch the bin relative information

public class BinManager {
    private static BinManager binManager ;

    private BinManager(){}

    /**
     * Lazily created shared instance; BinManager keeps no other state.
     */
    public static BinManager getInstance(){
        if (binManager == null){
            binManager = new BinManager();
        }

        return binManager;
    }


    /**
     *
     * @param cardPan - bin number of card
     * @return VI, AX, MC, DC, NV, PL, JB, DB or XX
     */
    public String getCardManType(String cardPan) {
        // Numbers outside 13 to 19 characters are rejected before parsing, which also guarantees
        // that the six-character prefix exists.
        if (cardPan.length() < 13 || cardPan.length() > 19) {
            return "XX";
        }
        // low, High and cardManufacture are parallel arrays read by the same index, so they must
        // stay the same length and order.
        int[] low = {400000, 340000, 370000, 500000, 300000, 360000, 380000, 390000, 600000, 604400, 310000, 350000, 330000, 222100, 601100, 601120, 601174, 601177, 601186, 644000,999999};
        int[] High = {499999, 349999, 379999, 599999, 309999, 369999, 389999, 399999, 604399, 699999, 319999, 359999, 339999, 272099, 601109, 601149, 601174, 601179, 601199, 659999,999999};
        String cardManufacture[] = {"VI", "AX", "AX", "MC", "DC", "DC", "DC", "DC", "NV","PL", "JB", "JB", "JB", "MC", "NV", "NV", "NV","NV", "NV", "NV", "DB"};
        int index;
        boolean cardfound = false;
        // A prefix with non-digit characters makes Integer.parseInt throw NumberFormatException
        // instead of returning XX.
        int binValue = Integer.parseInt(cardPan.substring(0,6));
        // Ranges are scanned in array order and the first one containing the value wins, so
        // overlapping ranges resolve to the earlier entry. Example: prefix 512345 fails the first
        // three ranges and falls in 500000 to 599999, returning MC.
        for(index = 0; index < cardManufacture.length; index++) {
            if((binValue >= low[index]) && (binValue <= High[index])) {
                cardfound = true;
                break;
            }
        }

        if(cardfound) {
            return cardManufacture[index];
        } else {
            return "XX";
        }
    }

    public boolean isDebitCard(String cardNumber) {
        // Blank or shorter-than-six input returns false without touching the database, which keeps
        // the substring in isCardPresent in range.
        if(cardNumber.trim().isEmpty() || cardNumber.length() < 6 ){ return false; }
        BinDatabaseAccess binDatabaseAccess = BinDatabaseAccess.getInstance(AndroidUtils.getActivityContext());
        binDatabaseAccess.open();
        BinBo  binBo = binDatabaseAccess.isCardPresent(cardNumber, TableName.DebitCard);
        binDatabaseAccess.close();
        if(binBo!=null){
            return true;
        }
        return  false;
    }

    public String isGiftCard(String cardNumber){
        if(cardNumber.trim().isEmpty() || cardNumber.length() < 6 ){ return ""; }
        BinDatabaseAccess binDatabaseAccess = BinDatabaseAccess.getInstance(AndroidUtils.getActivityContext());
        binDatabaseAccess.open();
        BinBo  binBo = binDatabaseAccess.isCardPresent(cardNumber, TableName.GiftCard);
        binDatabaseAccess.close();
        if(binBo!=null){
            return binBo.getCardType();
        }
        return  "";
    }

    public String isPLCCCard(String cardNumber){
        if(cardNumber.trim().isEmpty() || cardNumber.length() < 6 ){ return ""; }
        BinDatabaseAccess binDatabaseAccess = BinDatabaseAccess.getInstance(AndroidUtils.getActivityContext());
        binDatabaseAccess.open();
        BinBo  binBo = binDatabaseAccess.isCardPresent(cardNumber, TableName.PLCCCard);
        binDatabaseAccess.close();
        if(binBo!=null){
            return binBo.getCardType();
        }
        return  "";
    }

    public boolean isDccCard(String cardNumber){
        if(cardNumber.trim().isEmpty() || cardNumber.length() < 6 ){ return false; }
        BinDatabaseAccess binDatabaseAccess = BinDatabaseAccess.getInstance(AndroidUtils.getActivityContext());
        binDatabaseAccess.open();
        BinBo  binBo = binDatabaseAccess.isCardPresent(cardNumber, TableName.DccCard);
        binDatabaseAccess.close();
        if(binBo!=null){
            return true;
        }
        return  false;
    }

    public String isEBTCard(String cardNumber){
        if(cardNumber.trim().isEmpty() || cardNumber.length() < 6 ){ return ""; }
        BinDatabaseAccess binDatabaseAccess = BinDatabaseAccess.getInstance(AndroidUtils.getActivityContext());
        binDatabaseAccess.open();
        BinBo  binBo = binDatabaseAccess.isCardPresent(cardNumber, TableName.EBTCard);
        binDatabaseAccess.close();
        if(binBo!=null){
            return binBo.getCardType();
        }
        return  "";
    }

}
