/*
 * Exposes a transaction response read from JSON as a flat set of getters over the nested
 * TransDetailsData. Each getter checks only whether TransDetailsData itself is present and returns
 * "" (or null for the line list) when it is not. Anything missing deeper down is either passed
 * through or raised by the nested classes. The ticket number comes straight from the top-level
 * DorterioPayTicketNum key.
 */
package com.dorterio.E355.androidaesdk.bo;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TransResponseBo {

  @JsonProperty("DorterioPayTicketNum")
  private String dorterioPayTicketNum;

  @JsonProperty("TransDetailsData")
  private TransDetailsData transDetailsData;

  /**
   * Starts the ticket number as "" so that a response without that key still returns a non-null
   * value.
   */
  public TransResponseBo() {
    this.dorterioPayTicketNum = "";
  }

  public String getDorterioPayTicketNum() {
    return dorterioPayTicketNum;
  }

  public String getTransactionIdentifier() {
    if (transDetailsData != null) {
      return transDetailsData.getTransactionId();
    }
    return "";
  }

  public String getTransactionType() {

    if (transDetailsData != null) {

      // A type code of "03", in any letter case, is reported as "06"; any other code, such as
      // "01", is returned unchanged.
      if (transDetailsData.getTransactionType().equalsIgnoreCase("03")) {
        return "06";
      }
      return transDetailsData.getTransactionType();
    }

    return "";
  }

  public String getResponseCode() {

    if (transDetailsData != null) {
      return transDetailsData.getResponseCode();
    }

    return "";

  }

  public String getTransactionResponseText() {

    if (transDetailsData != null) {
      return transDetailsData.getTransactionResponseText();
    }

    return "";

  }

  public String getResponseText() {

    if (transDetailsData != null) {
      return transDetailsData.getResponseText();
    }

    return "";

  }

  public String getTotalApprovedAmount() {

    if (transDetailsData != null) {
      return transDetailsData.getTotalApprovedAmount();
    }

    return "";

  }

  /**
   * String.valueOf turns the list of receipt lines into one string, so lines "A" and "B" give "[A,
   * B]". Any exception, such as one from missing receipt info, leaves the result as "".
   */
  public String getAdditionalReceiptInfo() {

    String result = "";

    try {

      if (transDetailsData != null) {
        // The lines are fetched once for the log message and again for the result, so missing
        // receipt info throws here, before result is assigned.
        Log.i("",
            "getAdditionalReceiptInfo: on a null object reference "
                + transDetailsData.getAdditionalReceiptInfo().getLine());
        result = String.valueOf(transDetailsData.getAdditionalReceiptInfo().getLine());
      }

    } catch (Exception e) {
      // receipt info may be absent; fall back to an empty string
    }

    return result;
  }

  /**
   * No exception is caught here, so a response that has details but no AdditionalReceiptInfo
   * throws a NullPointerException rather than returning null.
   */
  public List<String> getAdditionalReceiptLines() {

    if (transDetailsData != null) {
      return transDetailsData.getAdditionalReceiptInfo().getLine();
    }

    return null;
  }

  public String getApprovalCode() {

    if (transDetailsData != null) {
      return transDetailsData.getApprovalCode();
    }

    return "";

  }

  @Override
  public String toString() {
    return "TransResponseBo{" +
        "dorterioPayTicketNum='" + dorterioPayTicketNum + '\'' +
        ", transDetailsData=" + transDetailsData +
        '}';
  }
}
