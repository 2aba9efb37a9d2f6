package com.dorterio.E355.androidaesdk.bo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Jackson binding for the extra receipt lines of a transaction detail. A single line given as a
 * plain string (as XML-converted replies do) is read as a one-element list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdditionalReceiptInfo {

  @JsonProperty("Line")
  @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
  private List<String> line = new ArrayList<>();

  public List<String> getLine() {
    return line;
  }

  public void setLine(List<String> line) {
    this.line = line;
  }
}
