package com.dorterio.aesdk.commonutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorterio.E355.e335Communication.utills.AndroidUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallationUtilsTest {

    @Test
    public void payloadWrapsAsHexWithItsMethodAndUnwraps() throws Exception {
        JSONObject iso = new JSONObject().put("91.2.1", "CORP01").put("91.2.2", "STORE0101");

        JSONObject payload = InstallationUtils.makePayLoad(1037, iso);

        assertEquals("getAutoInstallationDetails", payload.getString("methodName"));
        assertEquals(Utils.byte2hex(iso.toString().getBytes()), payload.getString("formFactorInstallation"));
        assertEquals(iso.toString(), InstallationUtils.getPlainPayload(payload).toString());
    }

    @Test
    public void replyWithoutPayloadUnwrapsToNull() throws Exception {
        assertNull(InstallationUtils.getPlainPayload(new JSONObject().put("72.2", "000")));
    }

    @Test
    public void shortHostCodesMapToFiveDigits() {
        assertEquals("20001", Utils.getResponseCode("1"));
        assertEquals("30050", Utils.getResponseCode("050"));
        assertEquals("10005", Utils.getResponseCode("5"));
        assertEquals("10123", Utils.getResponseCode("123"));
        assertEquals("51012", Utils.getResponseCode("51012"));
    }

    @Test
    public void tenCharacterCardTokenIsMaskedInTheLog() {
        AndroidUtils.setActivityContext(RuntimeEnvironment.getApplication());
        assertEquals("<CardToken>12XXXXXX90</CardToken>", EcommConfiguration.logMasking("<CardToken>1234567890</CardToken>"));
    }
}
