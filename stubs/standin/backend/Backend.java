// Stand-in for the kiosk ordering backend: its state (from backend-data.json) and the .imsvc services.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every reply is computed from the request and from the state loaded from the data file: the
 * location, its kiosk settings and menu, the kiosk passcodes, customers and their coupons. The
 * state lives in memory only; a new Backend starts again from the data file.
 */
public class Backend {

    static final DateTimeFormatter US_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss");

    /** One reply: ServiceStatus "S" or "F", the message shown in toasts, and the payload. */
    public record Reply(String status, String message, JsonElement data) {
        static Reply ok(String message, JsonElement data) { return new Reply("S", message, data); }
        static Reply fail(String message) { return new Reply("F", message, null); }
    }

    /**
     * A session token (GetNewToken) or a QR login token. custId is set once a customer logs in with
     * it; a QR token then lives as long as a session token.
     */
    static class Token {
        final boolean qr;
        long expires;
        final String deviceId;
        int custId;

        Token(boolean qr, long expires, String deviceId) {
            this.qr = qr;
            this.expires = expires;
            this.deviceId = deviceId;
        }
    }

    record Otp(String code, long expires) {}

    final JsonObject data;
    final JsonObject location;
    final Orders orders = new Orders(this);
    final Map<String, Token> tokens = new LinkedHashMap<>();
    final Map<String, Otp> signupOtps = new HashMap<>();
    final Map<String, Otp> resetOtps = new HashMap<>();
    final List<JsonObject> errorLogs = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    public Backend(JsonObject data) {
        this.data = data;
        this.location = data.getAsJsonObject("location");
    }

    /**
     * Reads the data file: the file named by the system property backend.data, else
     * backend-data.json beside this class on the class path, else stubs/standin/backend/ under the
     * working directory.
     */
    public static Backend load() throws Exception {
        String file = System.getProperty("backend.data");
        if (file == null) {
            try (InputStream in = Backend.class.getResourceAsStream("backend-data.json")) {
                if (in != null) {
                    return new Backend(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
                }
            }
            file = "stubs/standin/backend/backend-data.json";
        }
        return new Backend(JsonParser.parseString(Files.readString(Path.of(file))).getAsJsonObject());
    }

    /** Runs the service the path names on the decoded request JSON. */
    public synchronized Reply call(String service, JsonObject req) {
        JsonObject d = obj(req, "data");
        switch (service) {
            case "RegisterKIOSKDevice": return register(req, d);
            case "GetNewToken":
            case "iGet_KIOSK_QRLoginToken": return newToken(service.startsWith("iGet"), req, d);
            case "iGetiKIOSK_LocationSettings": return settings(req, d);
            case "Update_KIOSK_DeviceName": return renameDevice(req, d);
            case "iSaveKIOSKFCMToken": return saveFcmToken(req, d);
            case "KIOSK_APIErrorLogs_Submit": return errorLog(req, d);
            case "iGetKIOSKOrderInfo": return appKey(req, "tId") ? orders.info(d) : Reply.fail("Invalid app code");
            case "iGet_KIOSK_CustLoyaltyDetails": return loyalty(req, d);
            case "iCheck_KIOSK_QRLogin": return checkQrLogin(req, d);
            default:
        }
        Token token = tokens.get(str(req, "tId"));
        if (token == null || token.expires < System.currentTimeMillis() || (token.qr && token.custId == 0)) {
            return Reply.fail("Session expired. Please try again.");
        }
        switch (service) {
            case "GetLocationdetails":
                return num(d, "locationId") == num(location, "Id") ? Reply.ok("Success", location) : Reply.fail("Location not found");
            case "GetMenuDetail": return menu(d);
            case "DoLogin": return login(token, d);
            case "GetUserCoupons":
                return token.custId != 0 && token.custId != num(d, "custId") ? Reply.fail("Customer does not match the session") : coupons(d);
            case "SendSignupOTP": return sendSignupOtp(d);
            case "NewUser": return newUser(d);
            case "SendForgetPasswordOTP": return sendResetOtp(d);
            case "ResetPassword_OTP": return resetPassword(d);
            case "SetOrder": return orders.place(token, obj(d, "orderData"));
            default: return Reply.fail("Unknown service " + service);
        }
    }

    // ---- device, tokens, location data ----

    Reply register(JsonObject req, JsonObject d) {
        JsonObject kiosk = null;
        for (JsonElement k : data.getAsJsonArray("kiosks")) {
            if (str(k.getAsJsonObject(), "passcode").equals(str(d, "ikiosk_passcode"))) kiosk = k.getAsJsonObject();
        }
        if (!appKey(req, "tId") || num(d, "locationId") != num(location, "Id") || kiosk == null || str(d, "ikiosk_deviceid").isEmpty()) {
            return Reply.fail("Invalid Restaurant ID or Passcode");
        }
        for (JsonElement k : data.getAsJsonArray("kiosks")) {
            if (str(k.getAsJsonObject(), "deviceId").equals(str(d, "ikiosk_deviceid"))) k.getAsJsonObject().addProperty("deviceId", "");
        }
        kiosk.addProperty("deviceId", str(d, "ikiosk_deviceid"));
        JsonObject customer = customer((int) num(data, "posCustId"));
        JsonObject r = new JsonObject();
        r.addProperty("RestLocationId", String.valueOf((int) num(location, "Id")));
        r.addProperty("mobUrl_Id", str(data, "mobUrl_Id"));
        r.addProperty("AppCode", str(data, "appCode"));
        r.addProperty("mobUrl", str(data, "mobUrl"));
        r.addProperty("POSUserName", str(customer, "Email"));
        r.addProperty("POSUserPassword", str(customer, "Password"));
        r.addProperty("currOrderIndex", 0);
        r.addProperty("sequencePrefix", str(data, "sequencePrefix"));
        r.addProperty("DeviceName", str(kiosk, "deviceName"));
        return Reply.ok("Device registered successfully", r);
    }

    Reply newToken(boolean qr, JsonObject req, JsonObject d) {
        if (!appKey(req, "AppCode") || !str(req, "mobUrl").equals(str(data, "mobUrl")) || !str(d, "mobUrl").equals(str(data, "mobUrl_Id"))) {
            return Reply.fail("Invalid app code");
        }
        if (qr && device(d) == null) return Reply.fail("Device is not registered");
        long life = (long) (qr ? num(settingsOf(null), "QRExpirationTime") * 1000 : num(data, "tokenMinutes") * 60_000);
        String id = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(id, new Token(qr, System.currentTimeMillis() + life, qr ? str(d, "ikiosk_deviceid") : null));
        JsonObject r = new JsonObject();
        r.addProperty("tId", id);
        r.addProperty("LocationCurrentDate", LocalDateTime.now(java.time.ZoneOffset.UTC).format(US_DATE));
        return Reply.ok("Success", r);
    }

    Reply menu(JsonObject d) {
        for (JsonElement m : location.getAsJsonArray("Menus")) {
            if (num(m.getAsJsonObject(), "Id") == num(d, "menuId") && num(d, "locationId") == num(location, "Id")) {
                return Reply.ok("Success", data.get("menu"));
            }
        }
        return Reply.fail("Menu not found");
    }

    /** The kiosk settings, with the passcode of the kiosk that asks. */
    JsonObject settingsOf(JsonObject kiosk) {
        JsonObject s = data.getAsJsonObject("settings").deepCopy();
        if (kiosk != null) s.addProperty("KIOSK_Passcode", str(kiosk, "passcode"));
        return s;
    }

    Reply settings(JsonObject req, JsonObject d) {
        JsonObject kiosk = device(d);
        if (!appKey(req, "tId")) return Reply.fail("Invalid app code");
        return kiosk == null ? Reply.fail("Device is not registered") : Reply.ok("Success", settingsOf(kiosk));
    }

    Reply renameDevice(JsonObject req, JsonObject d) {
        JsonObject kiosk = device(d);
        if (!appKey(req, "tId")) return Reply.fail("Invalid app code");
        if (kiosk == null) return Reply.fail("Device is not registered");
        if (str(d, "ikiosk_deviceName").isBlank()) return Reply.fail("Please enter a device name");
        kiosk.addProperty("deviceName", str(d, "ikiosk_deviceName").trim());
        return Reply.ok("Device name updated successfully", null);
    }

    Reply saveFcmToken(JsonObject req, JsonObject d) {
        JsonObject kiosk = null;
        for (JsonElement k : data.getAsJsonArray("kiosks")) {
            if (str(k.getAsJsonObject(), "deviceId").equals(str(d, "kioskCode"))) kiosk = k.getAsJsonObject();
        }
        String fcm = str(obj(d, "iPOSData"), "fcmToken");
        if (!appKey(req, "tId")) return Reply.fail("Invalid app code");
        if (kiosk == null || num(d, "restId") != num(location, "Id") || str(d, "kioskCode").isEmpty()) return Reply.fail("Device is not registered");
        if (fcm.isEmpty()) return Reply.fail("FCM token is missing");
        kiosk.addProperty("fcmToken", fcm);
        return Reply.ok("FCM token saved", null);
    }

    Reply errorLog(JsonObject req, JsonObject d) {
        if (!appKey(req, "tId")) return Reply.fail("Invalid app code");
        JsonObject log = d.deepCopy();
        log.addProperty("receivedOn", LocalDateTime.now().format(US_DATE));
        errorLogs.add(log);
        return Reply.ok("Error log saved", null);
    }

    // ---- customers ----

    Reply login(Token token, JsonObject d) {
        String id = str(d, "id").trim();
        for (JsonElement e : data.getAsJsonArray("customers")) {
            JsonObject c = e.getAsJsonObject();
            boolean match = id.equalsIgnoreCase(str(c, "Email")) || (!id.isEmpty() && (id.equals(str(c, "Tel")) || id.equals(str(c, "Cell"))));
            if (match && str(c, "Password").equals(str(d, "pass"))) {
                token.custId = (int) num(c, "Id");
                return Reply.ok("Login successful", loginData(c));
            }
        }
        return Reply.fail("Invalid username or password");
    }

    /** What DoLogin and QR login hand back: the customer without the password. */
    JsonObject loginData(JsonObject c) {
        JsonObject r = c.deepCopy();
        r.remove("Password");
        return r;
    }

    Reply checkQrLogin(JsonObject req, JsonObject d) {
        Token t = tokens.get(str(req, "tId"));
        if (t == null || !t.qr || !t.deviceId.equals(str(d, "ikiosk_deviceid"))) return Reply.fail("Invalid QR code");
        if (t.expires < System.currentTimeMillis()) return Reply.fail("QR code expired");
        if (t.custId == 0) return Reply.fail("Waiting for login");
        return Reply.ok("Login successful", loginData(customer(t.custId)));
    }

    /** Does what the customer's phone does after scanning the kiosk's QR code; an empty tId means the newest QR token. */
    public synchronized String qrLogin(String tId, int custId) {
        String newest = "";
        for (Map.Entry<String, Token> e : tokens.entrySet()) {
            if (e.getValue().qr) newest = e.getKey();
        }
        Token t = tokens.get(tId.isEmpty() ? newest : tId);
        if (t == null || !t.qr || t.expires < System.currentTimeMillis()) return "QR code expired or unknown";
        if (customer(custId) == null) return "Customer not found";
        t.custId = custId;
        t.expires = System.currentTimeMillis() + (long) (num(data, "tokenMinutes") * 60_000);
        return "OK";
    }

    /** Ends every session and QR token now, as if their time had run out. */
    public synchronized void expireTokens() {
        for (Token t : tokens.values()) t.expires = 0;
    }

    Reply loyalty(JsonObject req, JsonObject d) {
        JsonObject c = customer((int) num(d, "custId"));
        if (!appKey(req, "tId")) return Reply.fail("Invalid app code");
        if (device(d) == null) return Reply.fail("Device is not registered");
        if (c == null) return Reply.fail("Customer not found");
        JsonObject r = data.getAsJsonObject("loyalty").deepCopy();
        r.addProperty("CurrentBalance", num(c, "LoyaltyPoints"));
        return Reply.ok("Success", r);
    }

    Reply coupons(JsonObject d) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("customerCoupons")) {
            if (num(e.getAsJsonObject(), "CustId") == num(d, "custId")) list.add(e);
        }
        return customer((int) num(d, "custId")) == null ? Reply.fail("Customer not found") : Reply.ok("Success", list);
    }

    Reply sendSignupOtp(JsonObject d) {
        JsonObject c = obj(d, "customerData");
        String email = str(c, "eMail").trim().toLowerCase();
        if (email.isEmpty() || str(c, "fName").isBlank() || str(c, "password").isEmpty()) return Reply.fail("Please fill in all the required fields");
        if (findCustomer(email, str(c, "tel")) != null) return Reply.fail("An account with this email or phone number already exists");
        // Nothing is delivered here, unlike a live OTP service that sends the code to the address
        // the reply names. The code only waits in signupOtps until NewUser checks it, or otp() and
        // /standin/otp hand it to a test.
        signupOtps.put(email, newOtp());
        return Reply.ok("OTP sent to " + email, null);
    }

    Reply newUser(JsonObject d) {
        JsonObject c = obj(d, "customerData");
        String email = str(c, "eMail").trim().toLowerCase();
        Otp otp = signupOtps.get(email);
        if (num(d, "checkOTP") != 0 && (otp == null || otp.expires < System.currentTimeMillis() || !otp.code.equals(str(c, "OTP")))) {
            return Reply.fail("Invalid or expired OTP");
        }
        if (email.isEmpty() || str(d, "password").isEmpty()) return Reply.fail("Please fill in all the required fields");
        if (findCustomer(email, str(c, "tel")) != null) return Reply.fail("An account with this email or phone number already exists");
        signupOtps.remove(email);
        JsonObject n = new JsonObject();
        int id = 0;
        for (JsonElement e : data.getAsJsonArray("customers")) id = Math.max(id, (int) num(e.getAsJsonObject(), "Id"));
        n.addProperty("Id", id + 1);
        n.addProperty("FName", str(c, "fName"));
        n.addProperty("MName", str(c, "mName"));
        n.addProperty("LName", str(c, "lName"));
        n.addProperty("Email", email);
        n.addProperty("Tel", str(c, "tel"));
        n.addProperty("Cell", str(c, "cell"));
        n.addProperty("MobileOptIn", (int) num(c, "mobileOptIn"));
        n.addProperty("LoyaltyPoints", 0);
        n.addProperty("Password", str(d, "password"));
        data.getAsJsonArray("customers").add(n);
        return Reply.ok("Account created successfully", loginData(n));
    }

    Reply sendResetOtp(JsonObject d) {
        JsonObject c = findCustomer(str(d, "username").trim(), "");
        if (c == null) return Reply.fail("No account found for this email");
        // As with signup, no message goes out. The reset code stays in resetOtps, keyed by the
        // lower-cased email, for ResetPassword_OTP and otp() to read.
        resetOtps.put(str(c, "Email").toLowerCase(), newOtp());
        JsonObject r = new JsonObject();
        r.addProperty("id", num(c, "Id"));
        r.addProperty("username", str(c, "Email"));
        r.addProperty("Email", str(c, "Email"));
        for (String k : new String[]{"FName", "MName", "LName", "Tel", "Cell", "MobileOptIn"}) r.addProperty(k, str(c, k));
        return Reply.ok("OTP sent to " + str(c, "Email"), r);
    }

    Reply resetPassword(JsonObject d) {
        JsonObject c = findCustomer(str(d, "username").trim(), "");
        Otp otp = c == null ? null : resetOtps.get(str(c, "Email").toLowerCase());
        if (otp == null || otp.expires < System.currentTimeMillis() || !otp.code.equals(str(obj(d, "CustomerData"), "OTP"))) {
            return Reply.fail("Invalid or expired OTP");
        }
        if (str(d, "password").isEmpty()) return Reply.fail("Please enter a new password");
        resetOtps.remove(str(c, "Email").toLowerCase());
        c.addProperty("Password", str(d, "password"));
        return Reply.ok("Your password has been reset. Please log in with the new password.", null);
    }

    /** A copy of the state: kiosks (deviceId, deviceName, fcmToken), customers, customerCoupons, nextOrderNumber. */
    public synchronized JsonObject data() {
        return data.deepCopy();
    }

    /** The orders taken so far, each as sent plus OrderId, OrderNumber and OrderSequence. */
    public synchronized List<JsonObject> orders() {
        return new ArrayList<>(orders.list);
    }

    /** The error reports KIOSK_APIErrorLogs_Submit stored (locationId, ikiosk_deviceid, errorobj). */
    public synchronized List<JsonObject> errorLogs() {
        return new ArrayList<>(errorLogs);
    }

    /** The OTP last sent to this email for signup or password reset, or null. */
    public synchronized String otp(String email) {
        Otp o = signupOtps.getOrDefault(email.toLowerCase(), resetOtps.get(email.toLowerCase()));
        return o == null ? null : o.code;
    }

    Otp newOtp() {
        return new Otp(String.format("%06d", random.nextInt(1_000_000)), System.currentTimeMillis() + (long) (num(data, "otpMinutes") * 60_000));
    }

    JsonObject findCustomer(String email, String tel) {
        for (JsonElement e : data.getAsJsonArray("customers")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "Email").equalsIgnoreCase(email) || (!tel.isEmpty() && tel.equals(str(c, "Tel")))) return c;
        }
        return null;
    }

    JsonObject customer(int id) {
        for (JsonElement e : data.getAsJsonArray("customers")) {
            if (num(e.getAsJsonObject(), "Id") == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** The registered kiosk named by data.ikiosk_deviceid at data.locationId, or null. */
    JsonObject device(JsonObject d) {
        for (JsonElement k : data.getAsJsonArray("kiosks")) {
            String id = str(k.getAsJsonObject(), "deviceId");
            if (!id.isEmpty() && id.equals(str(d, "ikiosk_deviceid")) && num(d, "locationId") == num(location, "Id")) return k.getAsJsonObject();
        }
        return null;
    }

    boolean appKey(JsonObject req, String key) {
        JsonElement code = get(req, key);
        return code != null && data.getAsJsonArray("appCodes").contains(code);
    }

    // ---- JSON access; keys match whatever case the kiosk's models give them ----

    static JsonElement get(JsonObject o, String key) {
        if (o == null) return null;
        if (o.has(key)) return o.get(key);
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key)) return e.getValue();
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }
}
