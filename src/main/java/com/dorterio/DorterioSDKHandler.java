package com.dorterio;

import android.content.Context;

/**
 * Holds one SDK instance for the whole process, built on the first getInstance call.
 */
public class DorterioSDKHandler {

    private static DorterioEnterpriseSDK dorterioEnterpriseSDK = null;

    private static DorterioSDKHandler handlerManager = null;

    // private constructor restricted to this class itself
    private DorterioSDKHandler(Context context) {
        dorterioEnterpriseSDK = new DorterioEnterpriseSDK(context);
    }

    // static method to create instance of Singleton class

    public static DorterioEnterpriseSDK getInstance(Context context) {
        // Only the first call's context builds the SDK. Later calls ignore their context and
        // return the same instance.
        if (handlerManager == null) {
            System.out.println("Creating new Object ");
            handlerManager = new DorterioSDKHandler(context);
        }
        return dorterioEnterpriseSDK;
    }
}
