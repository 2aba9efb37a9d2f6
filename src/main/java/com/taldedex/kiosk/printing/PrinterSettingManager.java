package com.taldedex.kiosk.printing;

import android.content.Context;

/**
 * Keeps the context the printer settings belong to. The selected printer itself is stored in
 * Room (PrinterDBModel), so callers only construct it.
 */
public class PrinterSettingManager {

    private Context mContext;

    public PrinterSettingManager(Context context) {
        mContext = context;
    }
}
