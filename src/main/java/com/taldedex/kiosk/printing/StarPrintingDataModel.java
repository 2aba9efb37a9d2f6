/*
 * Holds one entry of a printout: either a text line with its alignment, size, bold, underline,
 * dotted-line and typeface settings, or a raw image as bytes. The text constructors leave
 * imageData null and the image constructor leaves line and alignment null, so the two kinds can be
 * told apart by which field is set. Both kinds carry isGotoNextLine. The class only stores values,
 * and its setters change them in place with no checks.
 */
package com.taldedex.kiosk.printing;

import android.graphics.Typeface;
import android.text.Layout;

public class StarPrintingDataModel {
    String line;
    byte[] imageData;
    Layout.Alignment alignment;
    int textSizes;
    boolean bold;
    boolean underline;
    boolean dotLine;
    boolean isGotoNextLine;
    /**
     * This initializer runs before every constructor body, so an entry built without a typeface
     * argument, image entries included, gets monospace normal; only the eight-argument constructor
     * overwrites it.
     */
    Typeface typeface = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);


    /**
     * Text entry that keeps the default monospace typeface; imageData stays null.
     */
    public StarPrintingDataModel(String line, Layout.Alignment alignment, int textSizes, boolean bold, boolean underline, boolean dotLine, boolean isGotoNextLine) {
        this.line = line;
        this.alignment = alignment;
        this.textSizes = textSizes;
        this.bold = bold;
        this.underline = underline;
        this.dotLine = dotLine;
        this.isGotoNextLine = isGotoNextLine;
    }

    /**
     * Same as the text constructor above but replaces the default typeface; passing null stores
     * null.
     */
    public StarPrintingDataModel(String line, Layout.Alignment alignment, int textSizes, boolean bold, boolean underline, boolean dotLine, boolean isGotoNextLine, Typeface typeface) {
        this.line = line;
        this.alignment = alignment;
        this.textSizes = textSizes;
        this.bold = bold;
        this.underline = underline;
        this.dotLine = dotLine;
        this.isGotoNextLine = isGotoNextLine;
        this.typeface = typeface;
    }

    /**
     * Image entry: line and alignment stay null, textSizes is 0 and every style flag is false,
     * while typeface keeps its monospace default.
     */
    public StarPrintingDataModel(byte[] imageData, boolean isGotoNextLine) {
        this.imageData = imageData;
        this.isGotoNextLine = isGotoNextLine;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public Layout.Alignment getAlignment() {
        return alignment;
    }

    public void setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public int getTextSizes() {
        return textSizes;
    }

    public void setTextSizes(int textSizes) {
        this.textSizes = textSizes;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isUnderline() {
        return underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public boolean isDotLine() {
        return dotLine;
    }

    public void setDotLine(boolean dotLine) {
        this.dotLine = dotLine;
    }

    public boolean isGotoNextLine() {
        return isGotoNextLine;
    }

    public void setGotoNextLine(boolean gotoNextLine) {
        isGotoNextLine = gotoNextLine;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * Returns the stored array itself, so a caller that changes its bytes changes this entry too.
     */
    public byte[] getImageData() {
        return imageData;
    }

    public void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }
}
