/*
 * Plain holder for the thirteen string values of one D21 record, with a getter and setter per
 * field and no validation, so any field may be null or empty. The names and order match the
 * thirteen positional parameters read by D21_UpdateMCAT.getCommand, and nothing here formats a
 * value.
 */
package com.dorterio.E355.e335Communication.commands.EMVConfiguration;

public class D21_info {

  /**
   * Sent left-padded with "0" to three characters in the D21 frame.
   */
  private String Recno;
  /**
   * Sent left-padded with "0" to two characters.
   */
  private String EESTIndex;
  /**
   * This and the following five capability values are sent exactly as stored, so their length is
   * fixed only by the caller.
   */
  private String CardInputCap;
  private String SecurityCapability;
  private String EMVCVMReqCapabilities;
  private String EMVNoCVMReqCapabilities;
  private String MagStripeCVMReqCapabilities;
  private String MagStripeNoCVMReqCapabilities;
  /**
   * Encoded and then right-padded to 40 hex digits, that is 20 bytes.
   */
  private String DefaultUDOL;
  /**
   * Both limits may include a decimal point, which is dropped before encoding, so "25.00" and
   * "2500" produce the same digits; each fills 24 hex digits.
   */
  private String RdrCTLSTransLimitNoOnDeviceCVM;
  private String RdrCTLSTransLimitOnDeviceCVM;
  /**
   * Both configuration values are sent as stored, without padding.
   */
  private String KernelConfig;
  private String ContactCVMConfig;

  /**
   * Accessors keep and return the same reference; padding and encoding happen only when the
   * command is built.
   */
  public String getRecno() {
    return Recno;
  }

  public void setRecno(String recno) {
    Recno = recno;
  }

  public String getEESTIndex() {
    return EESTIndex;
  }

  public void setEESTIndex(String EESTIndex) {
    this.EESTIndex = EESTIndex;
  }

  public String getCardInputCap() {
    return CardInputCap;
  }

  public void setCardInputCap(String cardInputCap) {
    CardInputCap = cardInputCap;
  }

  public String getSecurityCapability() {
    return SecurityCapability;
  }

  public void setSecurityCapability(String securityCapability) {
    SecurityCapability = securityCapability;
  }

  public String getEMVCVMReqCapabilities() {
    return EMVCVMReqCapabilities;
  }

  public void setEMVCVMReqCapabilities(String EMVCVMReqCapabilities) {
    this.EMVCVMReqCapabilities = EMVCVMReqCapabilities;
  }

  public String getEMVNoCVMReqCapabilities() {
    return EMVNoCVMReqCapabilities;
  }

  public void setEMVNoCVMReqCapabilities(String EMVNoCVMReqCapabilities) {
    this.EMVNoCVMReqCapabilities = EMVNoCVMReqCapabilities;
  }

  public String getMagStripeCVMReqCapabilities() {
    return MagStripeCVMReqCapabilities;
  }

  public void setMagStripeCVMReqCapabilities(String magStripeCVMReqCapabilities) {
    MagStripeCVMReqCapabilities = magStripeCVMReqCapabilities;
  }

  public String getMagStripeNoCVMReqCapabilities() {
    return MagStripeNoCVMReqCapabilities;
  }

  public void setMagStripeNoCVMReqCapabilities(String magStripeNoCVMReqCapabilities) {
    MagStripeNoCVMReqCapabilities = magStripeNoCVMReqCapabilities;
  }

  public String getDefaultUDOL() {
    return DefaultUDOL;
  }

  public void setDefaultUDOL(String defaultUDOL) {
    DefaultUDOL = defaultUDOL;
  }

  public String getRdrCTLSTransLimitNoOnDeviceCVM() {
    return RdrCTLSTransLimitNoOnDeviceCVM;
  }

  public void setRdrCTLSTransLimitNoOnDeviceCVM(String rdrCTLSTransLimitNoOnDeviceCVM) {
    RdrCTLSTransLimitNoOnDeviceCVM = rdrCTLSTransLimitNoOnDeviceCVM;
  }

  public String getRdrCTLSTransLimitOnDeviceCVM() {
    return RdrCTLSTransLimitOnDeviceCVM;
  }

  public void setRdrCTLSTransLimitOnDeviceCVM(String rdrCTLSTransLimitOnDeviceCVM) {
    RdrCTLSTransLimitOnDeviceCVM = rdrCTLSTransLimitOnDeviceCVM;
  }

  public String getKernelConfig() {
    return KernelConfig;
  }

  public void setKernelConfig(String kernelConfig) {
    KernelConfig = kernelConfig;
  }

  public String getContactCVMConfig() {
    return ContactCVMConfig;
  }

  public void setContactCVMConfig(String contactCVMConfig) {
    ContactCVMConfig = contactCVMConfig;
  }
}
