package com.taldedex.kiosk.printing;

/**
 * Receipt texts in the printer's language, handed to createRasterMainReceiptData. The receipts
 * print their English texts, so callers pass null.
 */
public interface ILocalizeReceipts {
}
