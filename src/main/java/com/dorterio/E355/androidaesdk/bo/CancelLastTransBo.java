/*
 * Carries the five identifiers and amounts of a transaction to be cancelled, all held as strings
 * with no parsing or validation of their content. Every value is set through the constructor. The
 * processor token has a getter but no setter, so it stays fixed after construction, while the
 * other four fields can be replaced.
 */
package com.dorterio.E355.androidaesdk.bo;

public class CancelLastTransBo {

  private String dorterioPayTicketNum;
  private String auruspayTransactionId;
  private String totalApprovedAmount;
  private String processorToken;
  private String totalTransactionAmount;

  /**
   * Arguments are stored as given, so null is accepted for any field and later shows as "null" in
   * toString.
   */
  public CancelLastTransBo(String dorterioPayTicketNum, String auruspayTransactionId,
      String totalApprovedAmount, String procssorToken, String totalTransactionAmount) {
    this.dorterioPayTicketNum = dorterioPayTicketNum;
    this.auruspayTransactionId = auruspayTransactionId;
    this.totalApprovedAmount = totalApprovedAmount;
    this.processorToken = procssorToken;
    this.totalTransactionAmount = totalTransactionAmount;
  }

  public String getDorterioPayTicketNum() {
    return dorterioPayTicketNum;
  }

  public void setDorterioPayTicketNum(String dorterioPayTicketNum) {
    this.dorterioPayTicketNum = dorterioPayTicketNum;
  }

  public String getAuruspayTransactionId() {
    return auruspayTransactionId;
  }

  public void setAuruspayTransactionId(String auruspayTransactionId) {
    this.auruspayTransactionId = auruspayTransactionId;
  }

  /**
   * Returns the token passed as the constructor's fourth argument.
   */
  public String getProcessorToeken() {
    return processorToken;
  }

  public String getTotalApprovedAmount() {
    return totalApprovedAmount;
  }

  public void setTotalApprovedAmount(String totalApprovedAmount) {
    this.totalApprovedAmount = totalApprovedAmount;
  }

  public String getTotalTransactionAmount() {
    return totalTransactionAmount;
  }

  public void setTotalTransactionAmount(String totalTransactionAmount) {
    this.totalTransactionAmount = totalTransactionAmount;
  }

  /**
   * Lists all five fields, including the processor token, each wrapped in single quotes.
   */
  @Override
  public String toString() {
    return "CancelLastTransBo{" +
        "dorterioPayTicketNum='" + dorterioPayTicketNum + '\'' +
        ", auruspayTransactionId='" + auruspayTransactionId + '\'' +
        ", totalApprovedAmount='" + totalApprovedAmount + '\'' +
        ", processorToken='" + processorToken + '\'' +
        ", totalTransactionAmount='" + totalTransactionAmount + '\'' +
        '}';
  }
}
