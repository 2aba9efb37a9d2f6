package com.taldedex.kiosk.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.model.ReceiptFonts;

import java.io.File;

/**
 * Gives the kiosk's fonts. A font is the file of that name in KIOSK_FONTS under the app's external
 * files directory (downloaded by the kiosk settings screen); while that file is missing, the font
 * bundled in res/font is used.
 */
public class FontsHelper {

    /**
     * File names in KIOSK_FONTS. The download list (MainActivity.fontFileNames) must use the same
     * names, in the order regular, bold, light, receipt regular, receipt bold, kitchen regular,
     * kitchen bold.
     */
    public static String fontRegular = "font_regular.ttf";
    public static String fontBold = "font_bold.ttf";
    public static String fontLight = "font_light.ttf";
    public static String fontRegularMenu = "font_regular_menu.ttf";
    public static String fontBoldMenu = "font_bold_menu.ttf";
    public static String fontReceiptRegular = "font_receipt_regular.ttf";
    public static String fontReceiptBold = "font_receipt_bold.ttf";
    public static String fontKitchenRegular = "font_kitchen_regular.ttf";
    public static String fontKitchenBold = "font_kitchen_bold.ttf";

    Context context;

    public FontsHelper(Context context) {
        this.context = context;
    }

    public void applyFontsToTextView(TextView textView, String fontName) {
        if (textView == null) {
            return;
        }
        textView.setTypeface(getKioskSavedFontsByName(fontName));
    }

    public Typeface getKioskSavedFontsByName(String fontName) {
        File fontFile = new File(context.getExternalFilesDir(null) + "/KIOSK_FONTS/" + fontName);
        if (fontFile.exists() && fontFile.length() > 0) {
            try {
                return Typeface.createFromFile(fontFile);
            } catch (Exception e) {
                // a damaged download falls back to the bundled font
            }
        }
        try {
            Typeface typeface = ResourcesCompat.getFont(context, getBundledFont(fontName));
            if (typeface != null) {
                return typeface;
            }
        } catch (Exception e) {
        }
        return Typeface.DEFAULT;
    }

    public ReceiptFonts getReceiptFonts() {
        return new ReceiptFonts(getKioskSavedFontsByName(fontReceiptRegular), getKioskSavedFontsByName(fontReceiptBold),
                getKioskSavedFontsByName(fontKitchenRegular), getKioskSavedFontsByName(fontKitchenBold));
    }

    private int getBundledFont(String fontName) {
        if (fontName.equals(fontBold)) {
            return R.font.flame_bold;
        } else if (fontName.equals(fontLight)) {
            return R.font.flame_sans_regular;
        } else if (fontName.equals(fontRegularMenu) || fontName.equals(fontKitchenRegular)) {
            return R.font.roboto_regular;
        } else if (fontName.equals(fontBoldMenu) || fontName.equals(fontKitchenBold)) {
            return R.font.roboto_bold;
        } else if (fontName.equals(fontReceiptRegular)) {
            return R.font.reciept_bebasneue_regular;
        } else if (fontName.equals(fontReceiptBold)) {
            return R.font.reciept_bebasneue_bold;
        }
        return R.font.flame_regular;
    }
}
