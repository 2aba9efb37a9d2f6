/*
 * Holds one transaction detail record as Jackson reads it from JSON, with each field bound to the
 * capitalised key in its JsonProperty annotation. The class is package-private and is reached
 * through TransDetailsData, whose getters forward to the getters here. Because of ignoreUnknown,
 * keys with no matching field are skipped, so extra keys in a response do not make deserialization
 * fail.
 */
package com.dorterio.E355.androidaesdk.bo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
class TransDetailData {

  /**
   * String fields start as "", so a key missing from the JSON leaves an empty string rather than
   * null. A key that is present with a JSON null still overwrites the default with null.
   */
  @JsonProperty("TransactionTypeCode")
  private String transactionTypeCode = "";

  @JsonProperty("TransactionIdentifier")
  private String transactionId = "";

  @JsonProperty("ApprovalCode")
  private String approvalCode = "";

  @JsonProperty("TotalApprovedAmount")
  private String totalApprovedAmount = "";

  @JsonProperty("ResponseCode")
  private String responseCode = "";

  @JsonProperty("TransactionResponseText")
  private String transactionResponseText = "";

  @JsonProperty("ResponseText")
  private String responseText = "";

  /**
   * There is no default here, so this stays null when the AdditionalReceiptInfo key is absent.
   * TransResponseBo catches the exception that follows when it reads receipt lines from a missing
   * object.
   */
  @JsonProperty("AdditionalReceiptInfo")
  private AdditionalReceiptInfo additionalReceiptInfo;

  /**
   * Jackson needs this no-argument constructor to create the object before it fills the fields.
   */
  public TransDetailData() {
  }

  public AdditionalReceiptInfo getAdditionalReceiptInfo() {
    return additionalReceiptInfo;
  }

  public void setAdditionalReceiptInfo(AdditionalReceiptInfo additionalReceiptInfo) {
    this.additionalReceiptInfo = additionalReceiptInfo;
  }

  public String getApprovalCode() {
    return approvalCode;
  }

  public void setApprovalCode(String approvalCode) {
    this.approvalCode = approvalCode;
  }

  public String getTotalApprovedAmount() {
    return totalApprovedAmount;
  }

  public void setTotalApprovedAmount(String totalApprovedAmount) {
    this.totalApprovedAmount = totalApprovedAmount;
  }

  public String getTransactionId() {
    return transactionId;
  }

  public void setTransactionId(String transactionId) {
    this.transactionId = transactionId;
  }

  public String getTransactionTypeCode() {
    return transactionTypeCode;
  }

  public void setTransactionTypeCode(String transactionTypeCode) {
    this.transactionTypeCode = transactionTypeCode;
  }

  public String getResponseCode() {
    return responseCode;
  }

  public void setResponseCode(String responseCode) {
    this.responseCode = responseCode;
  }

  public String getTransactionResponseText() {
    return transactionResponseText;
  }

  public void setTransactionResponseText(String transactionResponseText) {
    this.transactionResponseText = transactionResponseText;
  }

  public String getResponseText() {
    return responseText;
  }

  public void setResponseText(String responseText) {
    this.responseText = responseText;
  }

  /**
   * Prints six of the string fields; the approval code and the receipt info are left out.
   */
  @Override
  public String toString() {
    return "{" +
        "transactionTypeCode='" + transactionTypeCode + '\'' +
        ", transactionId='" + transactionId + '\'' +
        ", responseCode='" + responseCode + '\'' +
        ", transactionResponseText='" + transactionResponseText + '\'' +
        ", responseText='" + responseText + '\'' +
        ", totalApprovedAmount='" + totalApprovedAmount + '\'' +
        '}';
  }
}
