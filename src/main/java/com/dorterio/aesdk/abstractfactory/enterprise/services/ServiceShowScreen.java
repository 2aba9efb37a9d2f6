package com.dorterio.aesdk.abstractfactory.enterprise.services;

import com.dorterio.E355.aesdkE355.managers.ValidationEngine;
import com.dorterio.adk.responseBuilder.EnterpriseADKResponseParser;
import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrHostRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrPOSResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrTestResponse;
import com.dorterio.aesdk.adapter.response.AdapterPOSResponseBuilder;
import com.dorterio.aesdk.adapter.response.enterprise.AdapterCCTEnterpriseResponseParser;
import com.dorterio.aesdk.adapter.response.enterprise.EnterpriseAdapterTestResponseBuilder;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.ADKHybridBluetoothManager;
import com.dorterio.aesdk.managers.ADKPEDManager;
import com.dorterio.aesdk.managers.CCTManager;
import com.dorterio.aesdk.managers.EnterprisePEDManager;
import com.dorterio.aesdk.managers.HostConnectionManager;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.validationengine.ECommRequestValidator;
import com.dorterio.aesdk.validationengine.POSRequestValidator;
import com.dorterio.tcp.EnterpriseTCPIPManager;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This service is used to show the message on the PED screen
 */
public class ServiceShowScreen extends AbstractAPIService {

  // LOGGER for the class
  private static final LoggerService LOG = LoggerFactory.getLoggerManager(ServiceShowScreen.class.getSimpleName());

  private final IntrHostRequest requestBuilder = null; // Builds the host request
  private final String posRequest = ""; // Request send by POS to AESDK
  private JSONObject request = null; // POS request converted to Json Object
  private Object response = null; // Response sent by AESDK to POS
  private JSONObject respObj = null;

  private IntrTestResponse testResponse = null;
  private IntrCCTRequest cctReq = null;
  private IntrCCTResponse cctRes = null;
  private IntrPOSResponse posRes = null;
  private IntrManager manager = null; // Manager handling the PED communication
  private boolean isProcessingError = false;
  private boolean hasErrorOccurred = false;
  
  private String logKey = "{[DORTERIO] SHOW SCREEN} ";

  public ServiceShowScreen() {
  }

  /**
   * Method to parse the POS request received from Facade
   */
  @Override
  protected void parseRequest(final Object request) {

    try {
      LOG.info(logKey+"SHOW SCREEN REQUEST :: " + request);
      
      // For flow type "B" the POS object is used as it stands, without unwrapping a
      // "ShowScreenRequest" element.
      if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) 
        this.request = request instanceof String ? new JSONObject((String)request) : (JSONObject)request;
      else {
        
        JSONObject tempObj = null;

        if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
          tempObj = Utils.xml2Json((String)request);
        } else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
          tempObj = request instanceof String ? new JSONObject((String)request) : (JSONObject)request;
        }
        // Only the inner "ShowScreenRequest" object is kept. If that key is missing, a
        // JSONException makes the request null. If the format is neither XML nor JSON, tempObj
        // stays null and so does the request.
        this.request = tempObj != null ? tempObj.getJSONObject("ShowScreenRequest") : tempObj;
      }

    } catch (Exception exception) {
      LOG.info(logKey+"Error in parsing Show Screen Request :: " + exception.getMessage());
      // A null request makes processRequest answer "UNABLE TO PARSE REQUEST".
      this.request = null;
    }
  }

  @Override
  public Object getResponse() {
    return this.response;
  }

  /**
   * This method process the POS request based on request message type and pass it to the respective utility classes
   */
  @Override
  protected void processRequest() {

    try {

      if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
        
        // Flow "B" always rejects this API. The log key is switched so the error line is tagged
        // for that flow.
        logKey = "{[DORTERIO] CARRIER/INSURER SHOW SCREEN } ";

        respObj = buildErrorResponse("UNSUPPORTED API");

        LOG.error(logKey+"Show Screen API is not supported"); 

      } else {
        
        // Unless the properties are initialized, every request is answered "AESDK NOT REGISTERED"
        // before parsing is checked.
        if (EcommConfiguration.isPropertiesInitialized()) {
          if (this.request != null) {

            JSONObject date = Utils.getCurrentDateTime();
            // If either the date or the time is empty, both are overwritten, so the two always
            // come from one clock reading.
            if (Utils.getString(this.request, "TransactionDate").isEmpty()
                || Utils.getString(this.request, "TransactionTime").isEmpty()) {
              this.request.put("TransactionDate", date.getString("current_date"));
              this.request.put("TransactionTime", date.getString("current_time"));
            }

            // When the test environment is "1", every host and PED path is skipped. The reply
            // comes from the test builder, and respObj stays null.
            if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {

              if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {

                /***********************************************************************************
                 * EXTERNAL SERVER
                 *******************************************************************************/

                if (ECommRequestValidator.showScreenRequestValidator(this.request)) {

                  // The log key is rebuilt only after validation passes, so it holds the validated
                  // merchant, store and terminal values.
                  logKey = "{[DORTERIO] SHOW SCREEN~" + Utils.getString(this.request, "MerchantIdentifier") + "~"
                      + Utils.getString(this.request, "StoreId") + "~"
                      + Utils.getString(this.request, "TerminalId") + "} ";

                  // Check Peripheral Type
                  if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {

                    /***************************************************************************
                     * HOST CONNECTION
                     *************************************************************************/

                    // Send request to host
                    this.respObj = new HostConnectionManager().handleRequestResponse(this.request,
                        1018, logKey);

                    // Response Handling
                    if (!Utils.getString(this.respObj, "ResponseCode").isEmpty()
                        && Utils.getString(this.respObj, "ResponseCode").startsWith("5")) {
                      // A host ResponseCode starting with "5" is replaced by an error response
                      // that carries the host's ResponseText. This also sets hasErrorOccurred.
                      this.respObj = buildErrorResponse(Utils.getString(this.respObj, "ResponseText"));
                    }

                    /***************************************************************************
                     * HOST CONNECTION ...END
                     *************************************************************************/
                  } else {
                    this.respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");
                  }
                } else {
                  this.respObj = buildErrorResponse("VALIDATION FAILURE");
                  LOG.error(logKey+"Failed to validate Show Screen API Request");
                }
                /***********************************************************************************
                 * EXTERNAL SERVER ...END
                 *******************************************************************************/
              }

              else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {

                /***********************************************************************************
                 * OEM SERVER
                 *******************************************************************************/

                /*
                 * OEM SERVER
                 * ********************************************************************************
                 * Send Show Screen message to PED app. Forward PED app response back to POS.
                 ********/

                // Log Key for Transaction Specific Logging
                logKey = "[P~" + Utils.getString(this.request, "POSID") + "~L~"
                    + Utils.getString(request, "CCTID") + "~"
                    + (Utils.getComPort() == null
                        ? String.valueOf(EcommConfiguration.getBasePort() + Integer.valueOf(Utils.getString(request, "CCTID")))
                        : Utils.getComPort())
                    + "] ";

                // In the log key built above, the port falls back to base port plus CCTID when no
                // COM port is set. For example, base 5000 and CCTID "3" give "5003". An empty or
                // non-numeric CCTID throws NumberFormatException, which ends in "UNABLE TO PROCESS
                // REQUEST".
                this.cctReq = Utils.getRequestBuilder(logKey);

                // Check Manager Type
                this.manager = Utils.getManagerType(request);

                if (manager != null) {

                  // Check PED connectivity based on the manager type
                  boolean ready = false;

                  // TCP/IP managers check connectivity for this API and this CCTID. Other managers
                  // use the check that takes no arguments.
                  if (this.manager instanceof EnterpriseTCPIPManager) {
                    ready = this.manager.checkTCPConnectivityStatus("ShowScreen",
                        Utils.getString(this.request, "CCTID"));
                  } else {
                    ready = this.manager.checkConnectivityStatus();
                  }

                  if (ready)   {

                    // A new monitor object is created for each request, and this wait uses only
                    // that object.
                    Object mObject = new Object();

                    this.manager.setmObject(mObject);

                    LOG.info(logKey+"Show Screen Request sent for processing");

                    // Wait for triggered call
                    String response;
                    // This wait has no timeout, so the thread stays blocked until the manager
                    // notifies mObject or the thread is interrupted. An InterruptedException
                    // reaches the outer catch and becomes "UNABLE TO PROCESS REQUEST". The
                    // request is handed over and the response read inside the same monitor that
                    // the notification comes through.
                    synchronized (mObject) {
                      this.manager.setCctRequest(getPEDRequest());
                      mObject.wait();

                      response = this.manager.getCctResponse();
                    }

                    // The reply is parsed before the manager's copy is reset, which is safe
                    // because it is held in a local variable.
                    this.responseHandler(response);

                    // Reset the CCTResponse when message is consumed
                    this.manager.setCctResponse("");

                  } else {
                    this.respObj = buildPojoResponse(request, this.manager.getErrorResponse());
                  }

                } else {
                  this.respObj = buildPojoResponse(request, "INVALID CCT ID");
                }

                /***********************************************************************************
                 * OEM SERVER ...END
                 *******************************************************************************/

              } else {

                /***********************************************************************************
                 * LOCAL SERVER
                 *******************************************************************************/

                // Log Key for Transaction Specific Logging
                logKey = "[P~" + Utils.getString(this.request, "POSID") + "~L~"
                    + Utils.getString(request, "CCTID") + "~"
                    + (Utils.getComPort() == null
                        ? String.valueOf(EcommConfiguration.getBasePort() + Integer.valueOf(Utils.getString(request, "CCTID")))
                        : Utils.getComPort())
                    + "] ";

                // Validating Show Screen request
                if (POSRequestValidator.showScreenRequestValidator(this.request, logKey)) {

                  // Schema Validation
                  String validationResult = ValidationEngine.validationRequest(request, 1018, logKey);

                  // An empty result means schema validation passed. Any other text becomes the
                  // ResponseText of the error response.
                  if (validationResult.isEmpty()) {

                    // Requesting Builder object to create the CCT Request
                    this.cctReq = Utils.getRequestBuilder(logKey);

                    // Get the Manager Instance
                    this.manager = Utils.getManagerType(request);

                    // A CCTManager does not handle Show Screen, so it gets a PED-style
                    // "UNSUPPORTED API" reply.
                    if (manager instanceof CCTManager) {
                      
                      this.respObj = new JSONObject();
                      this.respObj = this.buildPojoResponse(this.request, "UNSUPPORTED API");
                      
                    } else {
                      
                      if (this.manager != null) {

                        boolean ready = false;

                        // PED managers are told which API is asking, so they can check
                        // connectivity for it.
                        if (this.manager instanceof ADKPEDManager || this.manager instanceof EnterprisePEDManager) {
                          ready = this.manager.checkConnectivityStatus("ShowScreen");
                        } else {
                          ready = this.manager.checkConnectivityStatus();
                        }

                        if (ready) {

                          // Triggering the waiting mechanism
                          Object mObject = new Object();

                          this.manager.setmObject(mObject);

                          // Wait for triggered call
                          String response;
                          // This wait has no timeout either. The monitor was handed to the manager
                          // before the request, and the request is handed over inside it, so the
                          // manager cannot signal a reply before the wait.
                          synchronized (mObject) {
                            // ADK and hybrid Bluetooth managers always get the plain request.
                            // Encryption is only considered for the other managers.
                            if (this.manager instanceof ADKPEDManager || this.manager instanceof ADKHybridBluetoothManager) {
                              this.manager.setCctRequest(getPEDRequest());

                              LOG.info(logKey+" ShowScreen Request sent for processing");

                            } else if (EcommConfiguration.getAutoInstBO() != null && EcommConfiguration.getAutoInstBO().getEncryptionMap() != null
                                && EcommConfiguration.getAutoInstBO().getEncryptionMap().size() >= 1
                                && StringUtils
                                    .isNotBlank(EcommConfiguration.getAutoInstBO().getEncryptionMap().get(Utils.getString(request, "CCTID")))
                                && (EcommConfiguration.getAutoInstBO().getEncryptionMap().get(Utils.getString(request, "CCTID"))
                                    .equalsIgnoreCase("1")
                                    || EcommConfiguration.getAutoInstBO().getEncryptionMap()
                                        .get(Utils.getString(request, "CCTID")).equalsIgnoreCase("5"))) {

                              // The request is encrypted only when this CCTID's entry in the
                              // encryption map is "1" or "5". That map value is passed through as
                              // the encryption mode.
                              this.manager.setCctRequest(
                                  Utils.encryptRequest(getPEDRequest(), EcommConfiguration.getAutoInstBO().getEncryptionMap().get(Utils.getString(request, "CCTID"))));

                              LOG.info(logKey+" Encrypted ShowScreen Request sent for processing");

                            } else {
                              this.manager.setCctRequest(getPEDRequest());

                              LOG.info(logKey+" Plain ShowScreen Request sent for processing");
                            }

                            mObject.wait();

                            // Get the response from CCT
                            response = this.manager.getCctResponse();
                          }

                          // The reply is already in a local variable, so the manager's copy is
                          // cleared to "" before parsing. This keeps a later request on the same
                          // manager from reading this reply.
                          this.manager.setCctResponse("");

                          this.responseHandler(response);

                        } else {
                          this.respObj = buildPojoResponse(request, this.manager.getErrorResponse());
                        }
                      } else {
                        this.respObj = buildPojoResponse(this.request, "INVALID CCT ID");
                      }
                    }
                  } else {
                    this.respObj = buildErrorResponse(validationResult);
                    LOG.error(logKey+"Schema Validation of ShowScreen request failed");
                  }
                } else {
                  this.respObj = buildErrorResponse("VALIDATION FAILURE");
                  LOG.error(logKey+"Failed to validate Show Screen API Request");
                }
                /**********************************************************************************
                 * LOCAL SERVER ...END
                 ******************************************************************************/
              }
              
            } else {
              
              testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);

              testResponse.showScreenResponseBuilder(this.request);

            }

          } else {
            this.respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
            LOG.error(logKey+"Unable to parse Show Screen API Request");
          }
          
        } else {
          this.respObj = buildErrorResponse("AESDK NOT REGISTERED");
          LOG.error(logKey+"Adsdk not initialized");
        }
      }

    } catch (Exception exception) {
      // This also catches InterruptedException from the waits and NumberFormatException from the
      // port calculation.
      this.respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
      LOG.error(logKey+"Unable to process the Show Screen API Request: ",exception);
    }
  }

  /**
   * This method build the response to send back to POS
   */
  @Override
  protected void buildResponse() {

    if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) 
      this.response = this.respObj;
    else {

      if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
        
        // Manager types listed in BUILD_RES_MAPPING get their reply shaped by the POS response
        // builder from respObj.
        if (EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())) {

          // Build the POS response from the parsed values
          this.posRes = new AdapterPOSResponseBuilder(logKey);
          this.posRes.showScreenResponseBuilder(this.respObj);

          this.response = this.posRes.getResponse();
          
        } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
          
          // In "H" mode the host reply or an error response (hasErrorOccurred, set by
          // buildErrorResponse) is emitted here. A null respObj leaves response null for the
          // fallback below.
          if (this.hasErrorOccurred || this.respObj != null) {
            
            if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
              this.response = Utils.json2Xml(this.respObj);
            } else {
              this.response = this.respObj;
            }
          }
        }
        
      } else {
        
        // testResponse is still null in the test environment when the request could not be parsed
        // or the SDK is not registered. In that case the error in respObj goes through the POS
        // builder.
        if (testResponse != null) {
          
          this.response = this.testResponse.getResponse();
          
        } else {
          
          // Build the POS response from the parsed values
          this.posRes = new AdapterPOSResponseBuilder(logKey);
          this.posRes.showScreenResponseBuilder(this.respObj);

          this.response = this.posRes.getResponse();
          
        }
      }
      
      // Sending error INVALID HOST RESPONSE when no response could be built
      if (this.response == null) {
        // The fallback error follows the configured I/O format, so XML clients get XML.
        if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
          this.response = Utils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE"));
        } else {
          this.response = buildErrorResponse("INVALID HOST RESPONSE");
        }
      }
    }
  }

  // Builds the error response sent back to POS
  @Override
  protected JSONObject buildErrorResponse(final String responseText) {

    final JSONObject parentObj = new JSONObject();
    final JSONObject obj = new JSONObject();

    try {
      
      // Flow "B" returns a flat object keyed by numeric tags, with no "ShowScreenResponse"
      // wrapper. It does not set hasErrorOccurred.
      if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
        
        obj.put("72.6", responseText);
        obj.put("72.2", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));

        return obj;
        
      } else {

        // Following tags are returned in adapter response
        obj.put("MerchantIdentifier", Utils.getString(this.request, "MerchantIdentifier"));
        obj.put("StoreId", Utils.getString(this.request, "StoreId"));
        obj.put("TerminalId", Utils.getString(this.request, "TerminalId"));
        obj.put("ResponseText", responseText);

        String responseCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseText);

        // Any text that is not mapped to a host code reuses the code for "INVALID REQUEST FORMAT",
        // so ResponseCode is never left out.
        if (responseCode != null && !responseCode.isEmpty()) {
          obj.put("ResponseCode", responseCode);
        } else {
          obj.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
        }

        parentObj.put("ShowScreenResponse", obj);
        
        // buildResponse checks this flag in "H" mode.
        this.hasErrorOccurred = true;

        return parentObj;
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }

    // Null is returned only after a JSONException. buildResponse then substitutes "INVALID HOST
    // RESPONSE".
    return null;
  }

  // Builds the response sent back to POS for PED related failures
  @Override
  protected JSONObject buildPojoResponse(final JSONObject request, final String responseText) {

    final JSONObject obj = new JSONObject();
    final JSONObject parentObj = new JSONObject();
    try {

      // Following tags are returned in adapter response
      obj.put("APPID", Utils.getString(this.request, "APPID"));
      obj.put("POSID", Utils.getString(this.request, "POSID"));
      obj.put("CCTID", Utils.getString(this.request, "CCTID"));
      // If responseText has no mapping, org.json drops the ResponseCode key rather than storing
      // null.
      obj.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));
      obj.put("ResponseText", responseText);
      // ButtonSelection is always empty on these failure replies.
      obj.put("ButtonSelection", "");

      parentObj.put("ShowScreenResponse", obj);

      return parentObj;

    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * This method will invoke the parser response based on the type of Manager
   * 
   * @param response CCT Response
   */
  private void responseHandler(final String response) {
    
    // Initialize the parser based on Request Type
    this.initAdapterResponseParser(response, logKey);

    // Parse the show screen response
    this.respObj = cctRes.showScreenResponseParser(Utils.getString(this.request, "POSID"), Utils.getString(this.request, "APPID"),
        Utils.getString(this.request, "CCTID"));
  }

  /**
   * This method is used for initialize Adapter Response Parser based on Request Type
   */
  private void initAdapterResponseParser(final String response, final String logKey) {

    // This is an exact, case-sensitive match on "A", unlike the other configuration checks. Any
    // other value selects the adapter parser.
    if ("A".equals(EcommConfiguration.getPedAppType())) {
      this.cctRes = new EnterpriseADKResponseParser(response, logKey);
    } else {
      this.cctRes = new AdapterCCTEnterpriseResponseParser(response, logKey);
    }
  }

  /**
   * This method will create the show screen request for the PED
   * 
   * @return the PED request
   */
  private String getPEDRequest() {
    
    // cctReq must already be set from Utils.getRequestBuilder, which both PED branches do before
    // calling this.
    this.cctReq.showScreenRequestBuilder(this.request);
    
    return this.cctReq.getRequest();
  }

  private boolean isProcessingError() {
    return isProcessingError;
  }

  private void setProcessingError(boolean isProcessingError) {
    this.isProcessingError = isProcessingError;
  }

}
