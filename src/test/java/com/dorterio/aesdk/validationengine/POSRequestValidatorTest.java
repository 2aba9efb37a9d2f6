/*
 * Checks transRequestValidator's id rules with one valid request and five requests that each break
 * a single rule.
 */
package com.dorterio.aesdk.validationengine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class POSRequestValidatorTest {

    /**
     * The request holds only the three ids under test.
     */
    private static boolean valid(String posId, String appId, String cctId) throws Exception {
        return POSRequestValidator.transRequestValidator(new JSONObject().put("POSID", posId).put("APPID", appId).put("CCTID", cctId), "");
    }

    /** POSID 1 to 20 characters, APPID 1 to 10 letters or digits, CCTID 1 to 3 digits. */
    @Test
    public void transRequestIds() throws Exception {
        assertTrue(valid("730101", "04", "01"));
        assertFalse(valid("", "04", "01"));
        // 21 characters, one over the 20-character POSID limit.
        assertFalse(valid("730101730101730101730", "04", "01"));
        assertFalse(valid("730101", "04-1", "01"));
        assertFalse(valid("730101", "04", "1A"));
        // Four digits, one over the CCTID limit.
        assertFalse(valid("730101", "04", "0001"));
    }
}
