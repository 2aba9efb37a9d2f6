// Stand-in for the card-reader vendor SDK (RoamReaderUnifiedAPI): a reader that plays back the test card it is given.
package com.roam.roamreaderunifiedapi.constants;

public enum DeviceType {
    MOBY5500, MOBY6500, MOBY8500, MOBY9500, RP750x, G4x
}
