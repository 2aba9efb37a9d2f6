/*
 * Checks a request JSON against per-request rules read from the RuleSet.txt asset and returns a
 * comma-separated list of problems, empty when the request is valid. The rules file is a JSON
 * object keyed by request name; validationRequest looks the name up from an API id, while
 * getValidationStatusE355 takes the name directly and validates the sub-object stored under it.
 * performValidation walks data and rules together, matching keys case-insensitively and recursing
 * into objects and arrays, and validate applies each string rule of the form regex#M|O[#len].
 * Messages build up in the static msg field, which getValidationStatus resets on each call, so
 * overlapping calls share one buffer.
 */
package com.dorterio.E355.aesdkE355.managers;

import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.google.common.collect.ImmutableMap;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Validates request JSON against the rules in the RuleSet.txt asset.
 */
public class ValidationEngine {

    private static final Logger LOG = LogManager.getLogger(ValidationEngine.class.getSimpleName());
    /**
     * Appended after every message and stripped from the end of the result by getValidationStatus.
     */
    private static final String separator = ", ";
    private static final String logKey = "";
    /**
     * Maps API ids to rule-set names; an unknown id gives null, and the rule lookup then throws a
     * JSONException that is reported as the generic engine error.
     */
    private static final ImmutableMap<Integer, String> requestMap =
            ImmutableMap.<Integer, String>builder().put(1001, "InitAesdkRequest").put(1003, "TransRequest").put(1013, "GetCardBINRequest").put(1014, "CCTTicketDisplayRequest").put(1015, "CloseTransactionRequest").put(1016, "GetUserInputRequest").put(1017, "ShowListRequest").put(1018, "ShowScreenRequest").put(1019, "SignatureRequest").put(1020, "GetStatusRequest").put(1022, "GetAccountLookupRequest").put(1023, "ByPassScreenRequest").put(1024, "PLCCApplicationRequest").put(1025, "CancelLastTransRequest").put(1026, "GetSignatureStatusRequest").put(1027, "FloorLimitOverrideRequest").put(1028, "EmailOptionRequest").put(1029, "CalibrateCCTRequest").put(1030, "RestartCCTRequest").put(1031, "WICCardRequest").put(1033, "OtherAmountRequest").put(1034, "GetStoredBatchRequest").put(1035, "UploadStoredBatchRequest").put(1036, "SetCashBackLimitRequest").put(1064, "SetConfigParamRequest").put(1065, "GetConfigParamRequest").put(1066, "LaneRequest").put(1067, "CCTConfigurationRequest").put(1120, "UIUXDesignRequest").put(1074, "UpdateRequest").put(1069, "UploadSDKLogsRequest").build();
    /**
     * Holds the messages collected during the current validation.
     */
    private static String msg;


    /**
     * validationRequest - Validates the request with the rules of the request type mapped to apiid
     *
     * @return msg - String
     */
    public static String validationRequest(JSONObject request, final int apiid,
                                           String logKey) {
        String fileName = requestMap.get(apiid);
        // The third argument evaluates to false, so the request object itself is validated rather
        // than a sub-object inside it.
        return getValidationStatus(request, fileName, true == false);
    }

    /**
     * The 'getValidationStatusE355' is call from e355 direct flow because there tag is already
     * there
     *
     * @param inputJsonObject : JSONObject
     * @return msg - String
     */
    public static String getValidationStatusE355(JSONObject inputJsonObject, String requestType) {
        // With the flag true, the fields are read from inputJsonObject.getJSONObject(requestType),
        // so the request must wrap them under its request-type key.
        return getValidationStatus(inputJsonObject, requestType, true);
    }

    /**
     * getValidationStatus - Get Validation Status
     *
     * @return msg - String
     */
    private static String getValidationStatus(JSONObject inputJsonObject, String requestType,
                                              Boolean flag) {
        try {
            // Cleared first so messages from an earlier call are not returned again.
            ValidationEngine.msg = "";
            StringBuffer sb = new StringBuffer();
            try (BufferedReader bufferedReader =
                    new BufferedReader(new InputStreamReader(AndroidUtils.getActivityContext().getAssets().open("RuleSet.txt")))) {

                String data;
                // Lines are trimmed and joined without separators before parsing, so the asset
                // must still be valid JSON with its line breaks removed.
                while ((data = bufferedReader.readLine()) != null) {
                    sb.append(data.trim());
                }
            }

            JSONObject jsonObject = new JSONObject((sb.toString().trim()));

            // A request name with no rule block throws JSONException, which is caught below and
            // reported.
            JSONObject rules_properties = (JSONObject) jsonObject.get(requestType);
            performValidation(flag ? inputJsonObject.getJSONObject(requestType) : inputJsonObject,
                    rules_properties);
        } catch (FileNotFoundException e) {
            LOG.info("Error In validation Engine, " + e);
            ValidationEngine.msg = ValidationEngine.msg + "Error In validation Engine\n";
        } catch (JSONException e) {
            LOG.info("Error In validation Engine, " + e);
            ValidationEngine.msg = ValidationEngine.msg + "Error In validation Engine\n";
        } catch (IOException e) {
            LOG.info("Error In validation Engine, " + e);
            ValidationEngine.msg = ValidationEngine.msg + "Error In validation Engine\n";
        }
        LOG.info("Validation Status - " +
                (ValidationEngine.msg.isEmpty() ? "Valid Request" : ValidationEngine.msg));

        /*
         *  Removing ',' from last string
         */
        if ((ValidationEngine.msg.length()) > 2) {
            // Strips the trailing ", ", e.g. "Invalid Data Input for amount, " becomes "Invalid
            // Data Input for amount"; messages ending in a newline are left unchanged.
            String lastTwoChar = ValidationEngine.msg.substring(ValidationEngine.msg.length() - 2);
            if (lastTwoChar.equalsIgnoreCase(separator)) {
                ValidationEngine.msg =
                        ValidationEngine.msg.substring(0, ValidationEngine.msg.length() - 2);
            }
        }
        return ValidationEngine.msg;
    }

    /**
     * @param dataJSON : JSON
     * @param ruleJSON : JSON
     */
    private static void performValidation(JSONObject dataJSON, JSONObject ruleJSON) {
        try {
            // For each data key, the first rule key equal to it ignoring case decides the check:
            // object pairs recurse, array pairs are matched element by element, and string pairs
            // go to validate; other type pairings are not checked.
            Iterator<?> keys = dataJSON.keys();
            while (keys.hasNext()) {
                String dataKey = (String) keys.next();
                Iterator<?> ruleKeys = ruleJSON.keys();
                while (ruleKeys.hasNext()) {
                    String ruleKey = (String) ruleKeys.next();
                    if (dataKey.equalsIgnoreCase(ruleKey)) {
                        String dataValue = dataJSON.get(dataKey).toString();
                        String ruleValue = ruleJSON.get(ruleKey).toString();
                        boolean dataJSONValue = dataJSON.get(dataKey) instanceof JSONObject;
                        boolean ruleJSONValue = ruleJSON.get(ruleKey) instanceof JSONObject;
                        if (dataJSONValue && ruleJSONValue) {
                            JSONObject ruleSubJSON = (JSONObject) ruleJSON.get(ruleKey);
                            JSONObject dataSubJSON = (JSONObject) dataJSON.get(dataKey);
                            performValidation(dataSubJSON, ruleSubJSON);
                            break;
                        } else if (dataJSON.get(dataKey) instanceof JSONArray && ruleJSON.get(ruleKey) instanceof JSONArray) {
                            JSONArray dataArray = (JSONArray) dataJSON.get(dataKey);
                            JSONArray ruleArray = (JSONArray) ruleJSON.get(ruleKey);
                            // Each data element is checked against only one rule element: an
                            // object against the first object rule, anything else against the
                            // first non-object rule, and only string elements are actually
                            // validated.
                            for (int i = 0; i < dataArray.length(); i++) {
                                Object dataItem = dataArray.get(i);
                                for (int j = 0; j < ruleArray.length(); j++) {
                                    Object ruleItem = ruleArray.get(j);
                                    if (dataItem instanceof JSONObject && ruleItem instanceof JSONObject) {
                                        JSONObject dataJSONObject = dataArray.getJSONObject(i);
                                        JSONObject ruleJSONObject = ruleArray.getJSONObject(j);
                                        performValidation(dataJSONObject, ruleJSONObject);
                                        break;
                                    } else if (dataItem instanceof JSONObject || ruleItem instanceof JSONObject) {
                                        continue;
                                    } else if (dataItem instanceof String) {
                                        validate(dataItem.toString(), ruleItem.toString(), dataKey);
                                    }
                                    break;
                                }
                            }
                        }
                        // Data values that are numbers or booleans are not validated even when
                        // their rule is a string.
                        if (dataJSON.get(dataKey) instanceof String && ruleJSON.get(ruleKey) instanceof String) {
                            validate(dataValue, ruleValue, dataKey);
                        }
                        break;
                    }
                }
            }
            // Second pass: any string rule whose key is absent from the data is validated with an
            // empty value, so a missing mandatory ("M") field is reported; rules holding objects
            // or arrays get no such check.
            Iterator<?> ruleKeyIterator = ruleJSON.keys();
            while (ruleKeyIterator.hasNext()) {
                String ruleKey = (String) ruleKeyIterator.next();
                if (!hasKeyIgnoreCase(dataJSON, ruleKey) && ruleJSON.get(ruleKey) instanceof String) {
                    validate("", ruleJSON.get(ruleKey).toString(), ruleKey);
                }
            }
        } catch (Exception e) {
            // Any exception appends the generic error and skips the remaining keys at this level;
            // nested calls catch their own exceptions.
            e.printStackTrace();
            LOG.info("Error In validation Engine, " + e);
            ValidationEngine.msg = ValidationEngine.msg + "Error In validation Engine, ";
        }
    }

    /**
     * The whole value must match, not just a part of it; an invalid regex throws
     * PatternSyntaxException, which validate catches.
     */
    private static boolean matchPattern(String data, String expression) {
        Pattern p = Pattern.compile(expression);
        Matcher m = p.matcher(data);
        return m.matches();
    }

    private static boolean hasKeyIgnoreCase(JSONObject json, String key) {
        Iterator<?> keys = json.keys();
        while (keys.hasNext()) {
            if (key.equalsIgnoreCase((String) keys.next())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rule format: regex#M|O[#maxLen | #minLen~maxLen]
     *
     * @param strPropertyValueToValidate -- json data set
     * @param ruleValue                  --  properties value set
     * @param strPropertyNameToValidate  -- json data key
     */
    private static void validate(String strPropertyValueToValidate, String ruleValue,
                                 String strPropertyNameToValidate) {

        try {
            // An empty rule imposes no check.
            if (ruleValue.isEmpty()) {
                return;
            }
            // Example: "^[0-9]+$#M#1~6" gives regex "^[0-9]+$", mandatory, length 1 to 6. Because
            // the rule is split on '#', the regex itself cannot contain '#', and a rule without
            // '#' makes input[1] throw, which becomes the generic error.
            String[] input = ruleValue.split("#");
            String regexFormat = input[0];
            String mandatoryOrNot = input[1];
            String fixedLengthField = "";

            try {
                // The length part is optional; without it the limits stay 0 to 999 and are not
                // enforced.
                fixedLengthField = input[2];
            } catch (Exception Ex) {
            }
            int minLen = 0;
            int maxLen = 999;
            boolean lengthExist = false;
            boolean fixedLengthType = false;
            // With "~" both bounds are enforced, while a single number such as "10" only caps the
            // length at 10.
            if (!fixedLengthField.isEmpty() && fixedLengthField.contains("~")) {
                lengthExist = true;
                String len[] = fixedLengthField.split("~");
                minLen = Integer.parseInt(len[0]);
                maxLen = Integer.parseInt(len[1]);

            } else if (!fixedLengthField.isEmpty()) {
                maxLen = Integer.parseInt(fixedLengthField);
                fixedLengthType = true;
            }
            // An empty value is judged only by M or O, so an empty optional value skips the length
            // and regex tests; an empty value with any other letter still goes on to those tests.
            if (StringUtils.isEmpty(strPropertyValueToValidate) && mandatoryOrNot.equalsIgnoreCase("M")) {
                msg = msg + "Mandatory data not entered for " + strPropertyNameToValidate + separator;
            } else if (StringUtils.isEmpty(strPropertyValueToValidate) && mandatoryOrNot.equalsIgnoreCase("O")) {
                // ignore
            } else if ((!((strPropertyValueToValidate.length()) <= maxLen && (strPropertyValueToValidate.length()) >= minLen) && lengthExist)) {
                // e.g. rule length 1~6 and value "1234567": a length of 7 is above 6, so the range
                // message is added.
                msg =
                        msg + "Invalid Length for Data Input " + strPropertyNameToValidate + ", " + "expected length range from " + minLen + " to " + maxLen + separator;
            } else if (((strPropertyValueToValidate.length()) > maxLen && fixedLengthType)) {
                msg =
                        msg + "Invalid Length for Data Input " + strPropertyNameToValidate + separator + "expected maximum length : " + maxLen + separator;
            } else if (!matchPattern(strPropertyValueToValidate, String.valueOf(regexFormat))) {
                // Reached only after the length tests pass, so each value gets at most one
                // message.
                msg = msg + "Invalid Data Input for " + strPropertyNameToValidate + separator;
            }
        } catch (Exception e) {
            LOG.info("Error In validation Engine, " + e);
            ValidationEngine.msg = ValidationEngine.msg + "Error In validation Engine \n";
        }
    }
}
