/*
 * Binds a JSON object through Jackson to seven named string fields, from FileData to FileName,
 * each with its own getter and setter. Keys outside those seven are stored in a map by the
 * any-setter and emitted again by the any-getter, so reading an object and writing it back keeps
 * them.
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

/**
 * On output, null fields are dropped and the fixed keys follow the listed order rather than the
 * field declaration order; entries from the extra map are written with them.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "FileData",
        "PacketSize",
        "FileSize",
        "FileOffset",
        "TotalChunk",
        "ChunkIndex",
        "FileName"
})
@JsonIgnoreProperties(ignoreUnknown = true)
public class FileDownloaderRequest {

    // Sizes, offsets and chunk counters are all held as strings, so nothing here parses or
    // range-checks them: "12" and "abc" are both accepted.
    @JsonProperty("ChunkIndex")
    private String chunkIndex;
    @JsonProperty("FileData")
    private String fileData;
    @JsonProperty("FileName")
    private String fileName;
    @JsonProperty("FileOffset")
    private String fileOffset;
    @JsonProperty("FileSize")
    private String fileSize;
    @JsonProperty("PacketSize")
    private String packetSize;
    @JsonProperty("TotalChunk")
    private String totalChunk;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    @JsonProperty("FileData")
    public String getFileData() {
        return fileData;
    }

    @JsonProperty("FileData")
    public void setFileData(String fileData) {
        this.fileData = fileData;
    }

    @JsonProperty("PacketSize")
    public String getPacketSize() {
        return packetSize;
    }

    @JsonProperty("PacketSize")
    public void setPacketSize(String packetSize) {
        this.packetSize = packetSize;
    }

    @JsonProperty("FileSize")
    public String getFileSize() {
        return fileSize;
    }

    @JsonProperty("FileSize")
    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    @JsonProperty("FileOffset")
    public String getFileOffset() {
        return fileOffset;
    }

    @JsonProperty("FileOffset")
    public void setFileOffset(String fileOffset) {
        this.fileOffset = fileOffset;
    }

    @JsonProperty("TotalChunk")
    public String getTotalChunk() {
        return totalChunk;
    }

    @JsonProperty("TotalChunk")
    public void setTotalChunk(String totalChunk) {
        this.totalChunk = totalChunk;
    }

    @JsonProperty("ChunkIndex")
    public String getChunkIndex() {
        return chunkIndex;
    }

    @JsonProperty("ChunkIndex")
    public void setChunkIndex(String chunkIndex) {
        this.chunkIndex = chunkIndex;
    }

    @JsonProperty("FileName")
    public String getFileName() {
        return fileName;
    }

    @JsonProperty("FileName")
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    // Returns the live map rather than a copy, so changes a caller makes show up in the next
    // serialization.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this once for each key outside the fixed seven; a key seen twice keeps its
    // last value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
    
}
