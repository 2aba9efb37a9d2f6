// Stand-in for the card-reader vendor SDK (RoamReaderUnifiedAPI): a reader that plays back the test card it is given.
package com.roam.roamreaderunifiedapi;

import com.roam.roamreaderunifiedapi.constants.DeviceType;
import com.roam.roamreaderunifiedapi.constants.Parameter;

import java.util.HashMap;
import java.util.Map;

public class RoamReaderUnifiedAPI {

    private static final Map<DeviceType, DeviceManager> managers = new HashMap<>();
    private static Map<Parameter, Object> testCard;

    public static synchronized DeviceManager getDeviceManager(DeviceType type) {
        DeviceManager manager = managers.get(type);
        if (manager == null) {
            manager = new DeviceManager(type);
            managers.put(type, manager);
        }
        return manager;
    }

    /**
     * Stand-in only: the card presented at the next transaction, or null for none. Keys: PAN,
     * CardExpDate (YYMM), CardHolderName, ApplicationLabel, ApplicationIdentifier (AID hex) and
     * ResponseType for how it is presented (CONTACT_RESPONSE_DOL inserted, CONTACTLESS_ONLINE_DOL
     * tapped, MAGNETIC_CARD_DATA swiped).
     */
    public static synchronized void setTestCard(Map<Parameter, Object> card) {
        testCard = card;
    }

    static synchronized Map<Parameter, Object> getTestCard() {
        return testCard;
    }
}
