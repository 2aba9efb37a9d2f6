/*
 * A callback that receives the card-reading result as one string.
 */
package com.dorterio.E355.aesdkE355.adapter.interfaces;

public interface DorterioEnterpriseInterface {

    void onCardReadingResult(String resString);
}
