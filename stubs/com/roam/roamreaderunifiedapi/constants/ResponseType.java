// Stand-in for the card-reader vendor SDK (RoamReaderUnifiedAPI): a reader that plays back the test card it is given.
package com.roam.roamreaderunifiedapi.constants;

/**
 * What a transaction reply carries. For a test card it also names how the card is presented:
 * CONTACT_RESPONSE_DOL inserted, CONTACTLESS_ONLINE_DOL tapped, MAGNETIC_CARD_DATA swiped.
 */
public enum ResponseType {
    LIST_OF_AIDS, CONTACT_AMOUNT_DOL, CONTACT_RESPONSE_DOL, CONTACT_ONLINE_DOL, CONTACT_QUICK_CHIP_RESPONSE_DOL,
    CONTACTLESS_AMOUNT_DOL, CONTACTLESS_RESPONSE_DOL, CONTACTLESS_ONLINE_DOL, MAGNETIC_CARD_DATA, APPLE_VAS_RESPONSE
}
