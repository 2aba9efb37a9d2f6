package com.dorterio.aesdk.adapter.request.enterprise;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnterpriseAdapterTestRequestBuilderTest {

    /** A ticket display's tag entries are sent as their keys and values. */
    @Test
    public void ticketDisplayTags() throws Exception {
        EnterpriseAdapterTestRequestBuilder builder = new EnterpriseAdapterTestRequestBuilder("");
        builder.cctTicketDisplayRequestBuilder(new JSONObject().put("POSID", "730101").put("Tags",
                new JSONArray().put(new JSONObject().put("Key", "InvoiceNumber").put("Value", "INV7"))));
        JSONArray tags = builder.getRequest().getJSONArray("Tags");
        assertEquals("InvoiceNumber", tags.getString(0));
        assertEquals("INV7", tags.getString(1));
    }
}
