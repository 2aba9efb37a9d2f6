/*
 * Callback that receives fetched logcat text and a map of card data to display.
 */
package com.dorterio.mobydevice;

import java.util.HashMap;

public interface OnLogsFetchListener {
    public void onLogsFetch(String logcat);

    public void onFetchCardData(HashMap<String, String> displayMap);
}
