/*
 * Describes a transaction request as a set of string fields that Jackson maps to and from JSON
 * under the capitalised names in the JsonProperty annotations. A caller creates it with the
 * no-argument constructor and fills only the fields that a given transaction needs through the
 * setters. Unset fields keep their "" default, so they serialize as empty strings rather than
 * null. The Orig-prefixed fields are slots separate from the current ticket number and transaction
 * identifier, and each is set on its own.
 */
package com.dorterio.E355.androidaesdk.bo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys are skipped when this class is read from JSON, so extra keys do not cause a
 * failure.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TransRequestBo {

  @JsonProperty("TransactionType")
  private String transactionType = "";

  @JsonProperty("DorterioPayTicketNum")
  private String dorterioPayTicketNum = "";

  @JsonProperty("CardToken")
  private String cardToken = "";

  @JsonProperty("OrigDorterioPayTicketNum")
  private String origDorterioPayTicketNum = "";

  @JsonProperty("OrigTransactionIdentifier")
  private String origTransactionIdentifier = "";

  @JsonProperty("TransactionIdentifier")
  private String transactionIdentifier = "";

  @JsonProperty("CardNumber")
  private String cardNumber = "";

  /**
   * Kept for Jackson, which builds the object through this constructor and then assigns the
   * annotated fields.
   */
  public TransRequestBo() {
  }

  public String getTransactionIdentifier() {
    return transactionIdentifier;
  }

  public void setTransactionIdentifier(String transactionIdentifier) {
    this.transactionIdentifier = transactionIdentifier;
  }

  public String getCardNumber() {
    return cardNumber;
  }

  public void setCardNumber(String cardNumber) {
    this.cardNumber = cardNumber;
  }

  public String getTransactionType() {
    return transactionType;
  }

  public void setTransactionType(String transactionType) {
    this.transactionType = transactionType;
  }

  public String getDorterioPayTicketNum() {
    return dorterioPayTicketNum;
  }

  public void setDorterioPayTicketNum(String dorterioPayTicketNum) {
    this.dorterioPayTicketNum = dorterioPayTicketNum;
  }

  public String getCardToken() {
    return cardToken;
  }

  public void setCardToken(String cardToken) {
    this.cardToken = cardToken;
  }

  public String getOrigDorterioPayTicketNum() {
    return origDorterioPayTicketNum;
  }

  public void setOrigDorterioPayTicketNum(String origDorterioPayTicketNum) {
    this.origDorterioPayTicketNum = origDorterioPayTicketNum;
  }

  public String getOrigTransactionIdentifier() {
    return origTransactionIdentifier;
  }

  public void setOrigTransactionIdentifier(String origTransactionIdentifier) {
    this.origTransactionIdentifier = origTransactionIdentifier;
  }

  /**
   * Puts each field on its own line, each followed by a comma except the last, and includes the
   * card number and card token exactly as stored.
   */
  @Override
  public String toString() {
    return "TransRequestBo{" + "\n" +
        "transactionType='" + transactionType + '\'' + "," + "\n" +
        " dorterioPayTicketNum='" + dorterioPayTicketNum + '\'' + "," + "\n" +
        " cardToken='" + cardToken + '\'' + "," + "\n" +
        " origDorterioPayTicketNum='" + origDorterioPayTicketNum + '\'' + ","
        + "\n" +
        " origTransactionIdentifier='" + origTransactionIdentifier + '\'' + ","
        + "\n" +
        " transactionIdentifier='" + transactionIdentifier + '\'' + ","
        + "\n" +
        " cardNumber='" + cardNumber + '\'' +
        '}';
  }
}
