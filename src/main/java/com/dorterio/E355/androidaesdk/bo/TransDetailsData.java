/*
 * Wraps the single nested object found under the TransDetailData key and forwards each getter to
 * it, which gives TransResponseBo a flat view of the response.
 */
package com.dorterio.E355.androidaesdk.bo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
class TransDetailsData {

  @JsonProperty("TransDetailData")
  private TransDetailData transDetailData;

  public TransDetailsData() {
  }

  /**
   * Every getter dereferences transDetailData without a check, so each one throws a
   * NullPointerException if that key was absent from the JSON.
   */
  public String getTransactionType() {
    return transDetailData.getTransactionTypeCode();
  }

  public String getTransactionId() {
    return transDetailData.getTransactionId();
  }

  public String getTransactionResponseText() {
    return transDetailData.getTransactionResponseText();
  }

  public String getResponseText() {
    return transDetailData.getResponseText();
  }

  public String getResponseCode() {
    return transDetailData.getResponseCode();
  }

  public String getTotalApprovedAmount() {
    return transDetailData.getTotalApprovedAmount();
  }

  public AdditionalReceiptInfo getAdditionalReceiptInfo() {
    return transDetailData.getAdditionalReceiptInfo();
  }

  public String getApprovalCode() {
    return transDetailData.getApprovalCode();
  }

  /**
   * String concatenation turns an absent nested object into "null" instead of throwing.
   */
  @Override
  public String toString() {
    return "" + transDetailData;
  }
}
