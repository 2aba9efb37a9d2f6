// Stand-in for the card-reader vendor SDK (RoamReaderUnifiedAPI): a reader that plays back the test card it is given.
package com.roam.roamreaderunifiedapi.data;

import java.io.Serializable;

public class ApplicationIdentifier implements Serializable {
    private final String aid;
    private final String applicationLabel;

    public ApplicationIdentifier(String aid, String applicationLabel) {
        this.aid = aid;
        this.applicationLabel = applicationLabel;
    }

    public String getAID() {
        return aid;
    }

    public String getApplicationLabel() {
        return applicationLabel;
    }

    @Override
    public String toString() {
        return applicationLabel + " " + aid;
    }
}
