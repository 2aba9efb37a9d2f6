/*
 * Binds a JSON object through Jackson: the "ThreadID" key maps to a string property, and every
 * other key is kept in a map and written back beside it, so unknown keys survive a read followed
 * by a write.
 */
package com.dorterio.adk.bo;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "ThreadID"
})
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdditionalInfo {

    @JsonProperty("ThreadID")
    private String threadID;
    // Ignored as a property so the map is not written as a nested key; its entries are flattened
    // into the object by the any-getter instead.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("ThreadID")
    public String getThreadID() {
        return threadID;
    }

    @JsonProperty("ThreadID")
    public void setThreadID(String threadID) {
        this.threadID = threadID;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
}
