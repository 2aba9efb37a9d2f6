package com.dorterio.adk.bo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The FileDownloader message written to the ADK PED for one chunk: the chunk description and the
 * additional info. Null parts are omitted when written.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "FileDownloaderRequest",
        "AdditionalInfo"
})
public class FileDownloaderRequestBo {

    @JsonProperty("FileDownloaderRequest")
    private FileDownloaderRequest fileDownloaderRequest;
    @JsonProperty("AdditionalInfo")
    private AdditionalInfo additionalInfo;

    @JsonProperty("FileDownloaderRequest")
    public void setFileDownloaderRequest(FileDownloaderRequest fileDownloaderRequest) {
        this.fileDownloaderRequest = fileDownloaderRequest;
    }

    @JsonProperty("AdditionalInfo")
    public void setAdditionalInfo(AdditionalInfo additionalInfo) {
        this.additionalInfo = additionalInfo;
    }
}
