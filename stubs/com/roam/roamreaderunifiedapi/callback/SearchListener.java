// Stand-in for the card-reader vendor SDK (RoamReaderUnifiedAPI): a reader that plays back the test card it is given.
package com.roam.roamreaderunifiedapi.callback;

import com.roam.roamreaderunifiedapi.data.Device;

public interface SearchListener {
    void onDeviceDiscovered(Device device);

    void onDiscoveryComplete();
}
