/*
 * Static helpers shared by the form factor flows. Static fields hold the POS identity (POS ID,
 * name, CCT ID, host name), a rolling six-digit transaction sequence number and the last host
 * round-trip times. Other helpers look up the device MAC, serial, host name and IPv4 address, mask
 * IP addresses and card numbers for logs, and build the install status replies sent to the CCT.
 * PED messages are Base64-wrapped and AES-encrypted with the key that serialKeyExchangeProcess
 * stores in EcommConfiguration. While that key is blank, encryptRequest and decryptResponse pass
 * text through unchanged. xml2Properties loads the SDK settings file and records its directory in
 * EcommConfiguration.
 */
package com.dorterio.aesdk.commonutils;

import com.dorterio.adk.adapter.request.EnterpriseAdaptorAdkRequestBuilder;
import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIFactory;
import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTRequest;
import com.dorterio.aesdk.adapter.request.enterprise.EnterpriseAdapterCTTRequestBuilder;
import com.dorterio.aesdk.aes.DorterioAesFactory;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.validationengine.POSRequestValidator;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Utility Class of the aesdk package. The common utils (getString, json2Xml, dates, hex...) are
 * inherited from the E355 Utils; this class holds the POS, PED and host helpers of the form
 * factor flows.
 */
public final class Utils extends com.dorterio.E355.aesdkE355.commonutils.Utils {
    private static final Logger LOG = LogManager.getLogger(Utils.class.getSimpleName());

    /** Managers created for the CCT connections of the TCP service (comm type "EO"). */
    public static final Set<IntrManager> managerSet = Collections.newSetFromMap(new ConcurrentHashMap<IntrManager, Boolean>());
    public static EnterpriseAdaptorAdkRequestBuilder cctReq;

    /**
     * These identity fields are static, so one value holds for the whole process and the last
     * setter call wins; the strings start as "" until set.
     */
    private static String posId = "";
    private static String posName = "";
    private static String hostName = "";
    private static int cctId;
    /**
     * Runs from 1 to 999999 and never reaches 0; see incrementTransactionSequenceNumber.
     */
    private static int transactionSequenceNumber = 1;
    /**
     * Millisecond stamps of the last host exchange. setHostRequesttime must come before
     * setHostResponsetime in each exchange, or the logged time mixes two exchanges.
     */
    private static long hostRequesttime;
    private static long hostResponsetime;

    private Utils() {
        // To Avoid Instantiating the Object of the class.
    }

    public static String getPosId() {
        return posId;
    }

    /** "01" gives "1"; a value that is no number, such as an optional field left out, stays as it is. */
    public static String stringToIntToString(String value) {
        // isNumeric is false for null, "", a sign or a decimal point, so "-5" and "1.0" come back
        // unchanged. A digit string beyond int range, such as "99999999999", passes isNumeric, and
        // parseInt then throws NumberFormatException.
        return StringUtils.isNumeric(value) ? String.valueOf(Integer.parseInt(value)) : value;
    }

    public static void setPosId(String posId) {
        Utils.posId = posId;
    }

    public static String getPosName() {
        return posName;
    }

    public static void setPosName(String posName) {
        Utils.posName = posName;
    }

    public static void setCctId(int cctId) {
        Utils.cctId = cctId;
    }

    public static void setHostName(String hostName) {
        Utils.hostName = hostName;
    }

    /**
     * Host name sent in the DorterioRequestID header; the device host name until one is set.
     */
    public static String getHostName() {
        // A blank value, including the initial "", triggers a fresh local host name lookup on
        // every call; that lookup gives "" if it fails.
        return StringUtils.isNotBlank(hostName) ? hostName : getMacAddressHostName(2);
    }

    public static void setHostRequesttime(long hostRequesttime) {
        Utils.hostRequesttime = hostRequesttime;
    }

    public static void setHostResponsetime(long hostResponsetime) {
        Utils.hostResponsetime = hostResponsetime;
        // Logs the gap: a request stamp of 1000 and a response stamp of 1350 give 350 ms. If no
        // request time was ever set the field is 0, and the raw response stamp is logged instead.
        LOG.info("Host response time in ms " + (hostResponsetime - hostRequesttime));
    }

    public static String getTransactionSequenceNumber() {
        // Zero-padded to six digits, so 42 gives "000042".
        return String.format("%06d", transactionSequenceNumber);
    }

    public static void incrementTransactionSequenceNumber() {
        // After 999999 the number wraps to 1, not 0, so the formatted value stays six digits and
        // never reads "000000".
        transactionSequenceNumber = transactionSequenceNumber >= 999999 ? 1 : transactionSequenceNumber + 1;
    }

    public static int getBaudRate() {
        return EcommConfiguration.getBaud_rate();
    }

    /**
     * The manager registered for the request's POSID and CCTID at initialisation.
     */
    public static IntrManager getManagerType(JSONObject request) {
        // Both IDs are read with the inherited getString from the request's POSID and CCTID keys;
        // the lookup itself is done by POSRequestValidator.
        return POSRequestValidator.getManager(getString(request, "POSID"), getString(request, "CCTID"));
    }

    /**
     * PED request builder of the configured PED app type: E enterprise CCT, A ADK.
     */
    public static IntrCCTRequest getRequestBuilder(String logKey) {
        IntrCCTRequest cctRequest = null;
        // Only "A", in any case, picks the ADK builder; every other value gets the enterprise CCT
        // builder. A null app type throws NullPointerException here.
        if (EcommConfiguration.getPedAppType().equalsIgnoreCase("A")) {
            cctRequest = new EnterpriseAdaptorAdkRequestBuilder(logKey);
        } else {
            cctRequest = new EnterpriseAdapterCTTRequestBuilder(logKey);
        }
        return cctRequest;
    }

    /**
     * type 1: MAC address of the device ("XX-XX-XX-XX-XX-XX"), type 2: host name. "" when not
     * available.
     */
    public static String getMacAddressHostName(int type) {
        try {
            // Any type other than 2 takes the MAC path, not only type 1.
            if (type == 2) {
                return InetAddress.getLocalHost().getHostName();
            }
            // The first non-loopback interface with a hardware address wins, in the order
            // NetworkInterface reports them, so the result can change when adapters are added or
            // reordered.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = networkInterface.getHardwareAddress();
                // An interface without a hardware address (null or empty) is skipped, as is the
                // loopback interface.
                if (mac == null || mac.length == 0 || networkInterface.isLoopback()) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < mac.length; i++) {
                    // Each byte becomes two upper-case hex digits with dashes between, so six
                    // bytes give 17 characters such as "0A-1B-2C-3D-4E-5F".
                    sb.append(String.format("%02X", mac[i])).append(i < mac.length - 1 ? "-" : "");
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // An unknown local host or a SocketException is logged and ends in "" rather than
            // propagating.
            LOG.error("Exception @ getMacAddressHostName " + e.getMessage());
        }
        // Also reached when no interface qualifies for the MAC path.
        return "";
    }

    public static String getMacAddress() {
        return getMacAddressHostName(1);
    }

    public static String getdeviceserialNumber() {
        return getMacAddressHostName(1);
    }

    public static String getSerialNumber() {
        // Dashes are removed, so "0A-1B-2C-3D-4E-5F" becomes "0A1B2C3D4E5F"; the result is "" when
        // no MAC was found.
        return getdeviceserialNumber().replace("-", "");
    }

    public static String getIPAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // A 4-byte address is IPv4. IPv6 and loopback addresses are passed over, and
                    // the first match in interface order is returned.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
            // When no non-loopback IPv4 address exists, this falls back to whatever the local host
            // name resolves to, which may be a loopback address.
            return InetAddress.getLocalHost().getHostAddress();
        } catch (Exception e) {
            LOG.error("Exception @ getIPAddress " + e.getMessage());
        }
        return "";
    }

    public static String getFormatedIp(InetAddress inetAddress) {
        return inetAddress == null ? "" : inetAddress.getHostAddress();
    }

    public static String getFormatedIp(String ip) {
        return StringUtils.substringBefore(StringUtils.removeStart(ip, "/"), ":");
    }

    public static String maskIP(String ip) {
        // Blank input, and any value without a dot such as a host name, comes back unchanged.
        if (StringUtils.isBlank(ip) || !ip.contains(".")) {
            return ip;
        }
        return ip.replaceAll("[^.]+(?=\\.)", "***");
    }

    /**
     * Masks card numbers (13 to 19 digits) in a CCT frame, keeping the first six and last four.
     */
    public static String maskCCTRequest(String request) {
        // A null frame gives "" rather than throwing.
        if (request == null) {
            return "";
        }
        // The lookarounds forbid a match inside a longer digit run, so runs of 13 to 19 digits are
        // masked as a whole and longer runs are untouched. For "4111111111111111", group 1 is
        // "411111", group 2 the six middle digits and group 3 "1111", giving "411111******1111".
        Matcher matcher = Pattern.compile("(?<!\\d)(\\d{6})(\\d{3,9})(\\d{4})(?!\\d)").matcher(request);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            // The replacement holds only digits and asterisks, so the special handling of '$' and
            // '\' in appendReplacement never comes into play.
            matcher.appendReplacement(sb, matcher.group(1) + StringUtils.repeat("*", matcher.group(2).length()) + matcher.group(3));
        }
        // Copies the text after the last match; without this the frame would be cut short.
        matcher.appendTail(sb);
        return sb.toString();
    }

    public static String getCurrentTimeinMMDDYYHHMMSS() {
        // Twelve digits with no separators: month, day, two-digit year, 24-hour hour, minute and
        // second, in the default time zone.
        return new SimpleDateFormat("MMddyyHHmmss").format(new Date());
    }

    public static String getUserAgentInfo() {
        // Shaped as "AESDK/<version> (<OS name> <OS version>)", built from the inherited getters.
        return "AESDK/" + getAesdkVersion() + " (" + getOSName() + " " + getOSVersion() + ")";
    }

    /**
     * A PED response is never null for the parsers.
     */
    public static String chekResponse(String response) {
        return response == null ? "" : response;
    }

    /**
     * PED requests are encrypted with the key of the last key exchange when the CCT has an
     * encryption type; type "0" or none sends them plain.
     */
    public static String encryptRequest(String request, String encryptionType) {
        // Text goes out plain when the CCT's encryption type is blank or "0", or while no AES key
        // is stored, for example before a key exchange succeeds. Any other type value turns
        // encryption on.
        if (StringUtils.isBlank(encryptionType) || encryptionType.equals("0") || StringUtils.isBlank(EcommConfiguration.getAesKey())) {
            return request;
        }
        return DorterioAesFactory.getInstance().encrypt(request, EcommConfiguration.getAesKey());
    }

    public static String decryptResponse(String response) {
        // Only a response that contains "[FS]" is decrypted. Others, null included, and every
        // response while the key is blank come back as received.
        if (response == null || !response.contains("[FS]") || StringUtils.isBlank(EcommConfiguration.getAesKey())) {
            return response;
        }
        // A leading "1|" on the decrypted text is dropped; text without that prefix is returned
        // whole.
        return StringUtils.removeStart(DorterioAesFactory.getInstance().decrypt(response, EcommConfiguration.getAesKey()), "1|");
    }

    public static String encodeBase64Request(String request, String encryptionType) {
        // Base64 comes first and encryption second, so when a key is set the encrypted payload is
        // the Base64 text. getBytes uses the platform default charset.
        return encryptRequest(Base64.getEncoder().encodeToString(request.getBytes()), encryptionType);
    }

    public static String decodeBase64Response(String response) {
        // Reverses encodeBase64Request: decrypt first, then Base64-decode.
        String decrypted = decryptResponse(response);
        try {
            // Text that is not valid Base64 comes back decrypted but still encoded. A null value
            // throws inside the try, so null is returned.
            return new String(Base64.getDecoder().decode(decrypted));
        } catch (Exception e) {
            return decrypted;
        }
    }

    /**
     * The customised decline message configured for the response code, or "".
     */
    public static Object aesdkDeclineCustomMessage(String responseCode) {
        // Returns the configured JSONObject itself, not a message string, so callers get either
        // the String "" or a JSONObject.
        JSONObject customized = EnterpriseConstants.CREDIT_CUSTOMIZE_RESPONSE_CODE_MAP.get(responseCode);
        return customized == null ? "" : customized;
    }

    /**
     * The SDK settings for an init or registration request: the aesdk-config.properties in the
     * request's ConfigFilePath, or in the SDK's configuration directory when the request names
     * none, as the POS's AESDKRegistrationRequest after auto installation. null when unreadable.
     */
    public static Properties xml2Properties(String request) {
        Properties properties = null;
        try {
            // The request may be XML or JSON. The inherited xml2Json is tried first, and JSON
            // parsing happens only when it returns null. Backslashes become slashes before that
            // parse, so Windows paths in the JSON are not read as escape sequences.
            JSONObject json = xml2Json(request);
            if (json == null) {
                json = new JSONObject(request.replace("\\", "/"));
            }
            JSONObject node = null;
            // The first root name found wins; later names are checked only while node is still
            // null.
            for (String name : new String[]{"InitAesdkRequest", "InitAESDKRequest", "InitAESDKRequestEx", "AESDKRegistrationRequest"}) {
                node = node != null ? node : json.optJSONObject(name);
            }
            // A blank ConfigFilePath falls back to the path already held by EcommConfiguration;
            // separators are normalised to '/'.
            String path = StringUtils.defaultIfBlank(getString(node, "ConfigFilePath"), EcommConfiguration.getConfigFilePath()).replace("\\", "/");
            // A trailing slash is ensured so the file name can be appended directly: "C:\aesdk"
            // becomes "C:/aesdk/".
            path = path.endsWith("/") ? path : path + "/";
            // The directory is stored before the file is opened, so it stays in EcommConfiguration
            // even when the read below fails.
            EcommConfiguration.setConfigFilePath(path);
            try (InputStream in = new FileInputStream(path + "aesdk-config.properties")) {
                properties = new Properties();
                properties.load(in);
            }
        } catch (Exception e) {
            LOG.error("Exception in Init AESDK :: " + e.getMessage());
            // Any parse error, I/O error or missing root gives null rather than partial settings;
            // a Properties object made before a failed load is discarded.
            properties = null;
        }
        return properties;
    }

    /**
     * EMV receipt tags (AID, TVR, TSI...) of the host's EMV data.
     */
    public static HashMap<String, String> parseEmvAdditinalReciept(String data) {
        // Starts from an empty map; the tag parsing is done by the inherited two-argument
        // overload.
        return parseEmvAdditinalReciept(data, new HashMap<>());
    }

    /**
     * Ticket and product count followed by each product's fields, the same layout as the L3
     * product data.
     */
    public static String ticketProductData(JSONObject ticketProductData) {
        StringBuilder sb = new StringBuilder();
        try {
            // Tickets or Ticket may be absent. A missing Ticket is replaced with an empty object,
            // so the ticket number and product count fields are still written.
            JSONObject tickets = ticketProductData.optJSONObject("Tickets");
            JSONObject ticket = tickets == null ? null : tickets.optJSONObject("Ticket");
            ticket = ticket == null ? new JSONObject() : ticket;
            sb.append(getString(ticket, "TicketNumber")).append(EnterpriseConstants.SEPARATOR_UNIT);
            sb.append(getString(ticket, "ProductCount")).append(EnterpriseConstants.SEPARATOR_UNIT);
            JSONObject products = ticket.optJSONObject("Products");
            Object product = products == null ? null : products.opt("Product");
            // Product may be one object or an array, and both are normalised to an array; any
            // other value gives no products.
            JSONArray productArray = product instanceof JSONArray ? (JSONArray) product : new JSONArray();
            if (product instanceof JSONObject) {
                productArray.put(product);
            }
            for (int i = 0; i < productArray.length(); i++) {
                JSONObject item = productArray.getJSONObject(i);
                // Fields are written in the JSONObject's key order, which org.json does not tie to
                // the order of the input.
                Iterator<String> keys = item.keys();
                while (keys.hasNext()) {
                    // Each value is followed by the product separator, each product by the record
                    // separator, and the whole block by the group separator. One product with
                    // fields A and B gives: TicketNumber, unit, ProductCount, unit, A, product, B,
                    // product, record, group.
                    sb.append(getString(item, keys.next())).append(EnterpriseConstants.SEPARATOR_PRODUCT);
                }
                sb.append(EnterpriseConstants.SEPARATOR_RECORD);
            }
            sb.append(EnterpriseConstants.SEPARATOR_GROUP);
        } catch (Exception e) {
            LOG.error("Exception @ ticketProductData " + e.getMessage());
        }
        // After an exception, the partly built text is still returned.
        return sb.toString();
    }

    /**
     * GetInstallStatus answer to the CCT with the installation status matrix.
     */
    public static String getInstallStatusResponse(String request, int port) {
        // The request is only logged, so the reply is the same for any request. It is the matrix
        // entries joined with commas between the fixed head and tail, closed by "<<ETX>>".
        LOG.info("GetInstallStatus from CCT on port " + port + " :: " + request);
        return Constants.INST_STATUS_START + String.join(",", InstallationUtils.getMatrix())
                + Constants.INST_STATUS_TAIL + "<<ETX>>";
    }

    /**
     * UpdateInstallStatus answer to the CCT: the status it reports is stored in the matrix.
     */
    public static String updateInstallStatusResponse(String request) {
        // Index is the text from "&Index=" to the next "&", and Status the text from "&Status=" to
        // the next "<". substringBetween gives null when a marker is missing.
        String index = StringUtils.substringBetween(request, "&Index=", "&");
        String status = StringUtils.substringBetween(request, "&Status=", "<");
        // The matrix is updated only for a digit-only index and a found status; otherwise the
        // current matrix is returned unchanged.
        if (StringUtils.isNumeric(index) && status != null) {
            InstallationUtils.updateMatrix(Integer.parseInt(index), status);
        }
        return Constants.UPDATE_INST_RES_START + String.join(",", InstallationUtils.getMatrix())
                + Constants.UPDATE_INST_RES_END + "<<ETX>>";
    }

    public static String getADKInstallStatusResponse(JSONObject request, String cctId, int type) {
        JSONObject response = new JSONObject();
        try {
            // The reply is {"GetInstallStatusResponse":{"CCTID":...,"StatusMatrix":[...]}} framed
            // by "<<STX>>" and "<<ETX>>". On a JSON error, the frame wraps "{}".
            JSONObject status = new JSONObject();
            status.put("CCTID", cctId);
            status.put("StatusMatrix", new JSONArray(InstallationUtils.getMatrix()));
            response.put("GetInstallStatusResponse", status);
        } catch (Exception e) {
            LOG.error("Exception @ getADKInstallStatusResponse " + e.getMessage());
        }
        return "<<STX>>" + response + "<<ETX>>";
    }

    public static String updateADKInstallStatusRequest(JSONObject request) {
        JSONObject update = request == null ? null : request.optJSONObject("UpdateInstallStatusRequest");
        // Without an Index key nothing is stored. A non-numeric Index gives 0 through optInt, and
        // a missing Status gives "".
        if (update != null && update.has("Index")) {
            InstallationUtils.updateMatrix(update.optInt("Index"), update.optString("Status"));
        }
        JSONObject response = new JSONObject();
        try {
            JSONObject status = new JSONObject();
            status.put("StatusMatrix", new JSONArray(InstallationUtils.getMatrix()));
            response.put("UpdateInstallStatusResponse", status);
        } catch (Exception e) {
            LOG.error("Exception @ updateADKInstallStatusRequest " + e.getMessage());
        }
        // Framed like the GetInstallStatus reply; on a JSON error the frame wraps "{}".
        return "<<STX>>" + response + "<<ETX>>";
    }

    /**
     * Key exchange with the host (service 1002); its AES key is kept for the PED messages.
     */
    public static void serialKeyExchangeProcess(String reason) {
        try {
            LOG.info("Serial key exchange :: " + reason);
            // Service id 1002 selects the key exchange service; service() must run before
            // getResponse() is read.
            AbstractAPIService serviceObj = AbstractAPIFactory.getAPIServiceFactory(1002);
            serviceObj.service(new JSONObject(getKeyExchangeRequest()));
            // A missing KeyExchangeResponse object throws here and is caught below, so setAesKey
            // is skipped and the previous key stays.
            JSONObject jsonObject = ((JSONObject) serviceObj.getResponse()).getJSONObject("KeyExchangeResponse");
            EcommConfiguration.setAesKey(getString(jsonObject, "75.4"));
        } catch (Exception e) {
            // Failures are only logged and the caller carries on. PED messages then use the
            // previous key, or stay plain while it is blank.
            LOG.error("SERIAL KEY EXCHANGE FAILED " + e.getMessage());
        }
    }

    /**
     * Trusts every certificate for HTTPS downloads from the file server.
     */
    public static void disableCertificateVerification() {
        try {
            TrustManager[] trustAll = new TrustManager[]{new X509TrustManager() {
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }

                public void checkClientTrusted(X509Certificate[] certs, String authType) {
                }

                public void checkServerTrusted(X509Certificate[] certs, String authType) {
                }
            }};
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustAll, new java.security.SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier((hostname, session) -> true);
        } catch (Exception e) {
            LOG.error("Exception @ disableCertificateVerification " + e.getMessage());
        }
    }
}
