/*
 * Sends a registration or auto-installation request to a PED through a communication manager and
 * returns the device's decoded JSON reply. sendRequest hex-encodes the incoming JSON and wraps it
 * in a framed text message built by one of the two request-string helpers. It hands the message to
 * the first connected manager found through FormFactorHandler.posMapper and blocks on a private
 * lock until the manager stores a reply. responseType finds the reply's tag so the JSON body can
 * be cut out and unwrapped from its STX/ETX hex framing. The request, manager and logKey fields
 * are overwritten on every call.
 */
package com.dorterio.aesdk.abstractfactory.enterprise.services;

import com.dorterio.aesdk.abstractfactory.formfactor.FormFactorHandler;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.EnterprisePEDManager;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.validationengine.POSRequestValidator;

import java.util.Iterator;

import org.json.JSONObject;

/*
Description: Service class for PED Registration operation.
*/

public class ServiceInStoreRegistration {
    private static final LoggerService LOG = LoggerFactory.getLoggerManager(ServiceInStoreRegistration.class.getSimpleName());

    private final Object response = null;
    private final JSONObject respObj = null;
    private JSONObject request = null;
    private IntrManager manager = null;
    private String logKey = "{[DORTERIO] REGISTER AESDK} ";

    public ServiceInStoreRegistration() {

    }

    @SuppressWarnings("unchecked")
    protected JSONObject sendRequest(JSONObject requestOfRegFlow, String typeOfAPI) {
        request = requestOfRegFlow;
        JSONObject respJSON = new JSONObject();
        if (request != null) {
            try {
                // The port part is Utils.getComPort() when set, else derived from the base port
                // and CCTID; a non-numeric CCTID makes Integer.valueOf throw into the catch below,
                // leaving the result empty.
                logKey = "[P~" + Utils.getString(request, "POSID") + "~L~" + Utils.getString(request, "CCTID") + "~" + (Utils.getComPort() == null ? (EcommConfiguration.getBasePort() + Integer.valueOf(Utils.getString(request, "CCTID"))) : Utils.getComPort()) + "] ";
                Iterator iterator = FormFactorHandler.posMapper.keySet().iterator();
                while (iterator.hasNext()) {
                    String posID = "";
                    String cctID;
                    // In M2M mode the map keys are lane (CCT) ids and posID stays empty; otherwise
                    // the keys are POS ids and the lane comes from the mapped entry's lane number.
                    if (EcommConfiguration.getPedCommType().equalsIgnoreCase("M2M")) {
                        cctID = (String) iterator.next();
                    } else {
                        posID = (String) iterator.next();
                        cctID = FormFactorHandler.posMapper.get(posID).getLaneNumber();
                    }
                    manager = getManagerType(cctID, posID);
                    String projectIDReq = "";
                    if (manager != null) {
                        boolean isConnected = manager instanceof EnterprisePEDManager
                                ? manager.checkConnectivityStatus(typeOfAPI)
                                : manager.checkConnectivityStatus();

                        JSONObject projectIdReqJSONObject = new JSONObject();
                        // The whole incoming request travels as hex text between literal STX and
                        // ETX markers in the formFactorInstallation field; the reply uses the same
                        // framing and is unwrapped the same way below.
                        String hex = Utils.byte2hex(request.toString().getBytes());
                        hex = "STX" + hex + "ETX";
                        if (typeOfAPI.equalsIgnoreCase("getAutoInstallationDetails")) {
                            projectIdReqJSONObject = Utils.getAutoMethod("getAutoInstallationDetails");
                            projectIdReqJSONObject.put("formFactorInstallation", hex);
                            projectIDReq = getAutoInstallationReqString(projectIdReqJSONObject);
                        } else if (typeOfAPI.equalsIgnoreCase("registerFormfactor")) {
                            projectIdReqJSONObject = Utils.getAutoMethod("registerFormfactor");
                            projectIdReqJSONObject.put("formFactorInstallation", hex);
                            projectIDReq = getRegistrationReqString(projectIdReqJSONObject);
                        }

                        LOG.info(logKey + "Registration process request :: " + projectIDReq);
                        if (isConnected) {
                            // A fresh lock is registered with the manager before the request is
                            // set, so the side that stores the reply can notify on it; clearing
                            // the old reply first stops a stale one from ending the wait.
                            Object lock = new Object();
                            manager.setCctResponse("");
                            manager.setmObject(lock);
                            String respFromEnterprise;
                            synchronized (lock) {
                                // Publishing the request while holding the lock keeps the
                                // responder from notifying before this thread waits; the loop
                                // rechecks because wait can return spuriously or the reply may
                                // already be there.
                                manager.setCctRequest(projectIDReq);
                                LOG.info(logKey + "AESDK Registration Request sent for processing");
                                // Blocks on the lock handed to the manager until a response is
                                // stored. The response is read inside the same synchronized block.
                                respFromEnterprise = manager.getCctResponse();
                                while (respFromEnterprise == null || respFromEnterprise.isEmpty()) {
                                    lock.wait();
                                    respFromEnterprise = manager.getCctResponse();
                                }
                            }
                            // Empties the manager's reply slot for the next request.
                            manager.setCctResponse("");
                            String respType = "<" + responseType(respFromEnterprise) + ">";
                            int beginIndex = respFromEnterprise.indexOf(respType) + respType.length();
                            // The JSON body sits between the reply's opening tag and the
                            // &ThreadID= marker; if the marker is absent endIndex is -1, substring
                            // throws and the catch yields an empty result.
                            int endIndex = respFromEnterprise.indexOf("&ThreadID=");
                            String response = respFromEnterprise.substring(beginIndex, endIndex);
                            JSONObject respJson = new JSONObject(response);
                            String fff = respJson.getString("formFactorInstallation");
                            // Strip the "STX" prefix and "ETX" suffix around the hex payload
                            String fFErrIdAndInstId = fff.substring(3);
                            String fFInstId = fFErrIdAndInstId.substring(0, fFErrIdAndInstId.length() - 3);
                            byte[] hexReqBytes = Utils.hex2byte(fFInstId);
                            String respInString = new String(hexReqBytes);
                            respJSON = new JSONObject(respInString);
                            // Stops at the first connected device; unconnected ones are logged
                            // below and the loop moves on.
                            break;
                        }
                        LOG.info(logKey + "PED Device is not connnected with AESDK :: " + cctID + " / " + posID);
                    }
                }
            } catch (Exception ex) {
                // Restores the interrupt flag so code further up can still see the interruption.
                if (ex instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
                LOG.error(logKey + "Unable to process the AESDK Registration Request: " + ex.getMessage());
            }
        }
        return respJSON;
    }

    /**
     * Returns the reply's tag name, or an empty string if parsing throws. With &TxnDetails=, text
     * after that 12-character marker is cut before the first { and the part between < and > is
     * kept, so <registerFormfactorResponse>{...} gives registerFormfactorResponse; without it,
     * text from after the first < up to Response is returned, so <fooResponse> gives foo.
     */
    public String responseType(String requestXml) {
        try {
            String str = "";

            if (requestXml.contains("&TxnDetails=")) {
                int start = requestXml.indexOf("&TxnDetails=") + 12;
                str = requestXml.substring(start);
                start = str.indexOf("{");

                str = str.substring(0, start);

                start = str.indexOf("<") + 1;
                int end = str.indexOf(">");

                str = str.substring(start, end);
            } else {
                str = requestXml.substring(requestXml.indexOf("<") + 1, requestXml.indexOf("Response"));

                LOG.info(logKey + "ResponseType ::" + str);
            }

            return str;
        } catch (Exception e) {
            LOG.error(logKey + "Exception responseType ::" + e.getMessage());
        }

        return "";
    }

    /**
     * Only manager type E looks a manager up; for other types the field keeps its previous value,
     * null until one is assigned.
     */
    private IntrManager getManagerType(String cctID, String posID) {
        if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("E")) {
            manager = POSRequestValidator.getEnterpriseManager(posID, cctID);
        }
        return manager;
    }

    /**
     * Produces
     * <<STX>>[H]&DateTime=<date><time>&EncFlag=&TxnDetails=<registerFormfactorRequest>{json}&ThreadID=</registerFormfactorRequest>&AdditionalInfo=&JParam={}<<ETX>>;
     * the JSON ends right before &ThreadID=, the marker sendRequest uses to find the end of a
     * reply body.
     */
    private String getRegistrationReqString(JSONObject jSONObject) {
        StringBuffer reqInPedFormat = new StringBuffer();
        reqInPedFormat.append("<<STX>>[H]&DateTime=" + Utils.getCurrentDate() + Utils.getCurrentTime() + "&EncFlag=" + "&TxnDetails=")
                .append("<registerFormfactorRequest>")
                .append(jSONObject.toString())
                .append("&ThreadID=" + "</registerFormfactorRequest>" + "&AdditionalInfo=" + "&JParam={}" + "<<ETX>>");
        return reqInPedFormat.toString();
    }

    /**
     * Same framing as getRegistrationReqString, with getAutoInstallationDetailsRequest as the tag.
     */
    private String getAutoInstallationReqString(JSONObject jSONObject) {
        StringBuffer reqInPedFormat = new StringBuffer();
        reqInPedFormat.append("<<STX>>[H]&DateTime=" + Utils.getCurrentDate() + Utils.getCurrentTime() + "&EncFlag=" + "&TxnDetails=")
                .append("<getAutoInstallationDetailsRequest>")
                .append(jSONObject.toString())
                .append("&ThreadID=" + "</getAutoInstallationDetailsRequest>" + "&AdditionalInfo=" + "&JParam={}" + "<<ETX>>");
        return reqInPedFormat.toString();
    }

}
