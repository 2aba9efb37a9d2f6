/*
 * Groups four Typeface references, a regular and bold pair plus a second regular and bold pair, in
 * public fields that the constructor sets and callers can reassign directly.
 */
package com.taldedex.kiosk.model;

import android.graphics.Typeface;

public class ReceiptFonts {
    public Typeface typefaceRegular;
    public Typeface typefaceBold;
    public Typeface typefaceRegular2;
    public Typeface typefaceBold2;

    public ReceiptFonts(Typeface typefaceRegular, Typeface typefaceBold,Typeface typefaceRegular2, Typeface typefaceBold2) {
        this.typefaceRegular = typefaceRegular;
        this.typefaceBold = typefaceBold;
        this.typefaceRegular2=typefaceRegular2;
        this.typefaceBold2=typefaceBold2;
    }
}
