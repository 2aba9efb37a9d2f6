/*
 * Builds the framed approval-form request sent to the device, mixing configuration JSON with the
 * host response and card data held in DataManager. The one-argument overload maps Msgs by hand
 * (Line1 to Msg1 and so on), shows the header and amount separated by a space, and takes entry
 * mode from the host response. The two-argument overload flattens Msgs, Operations and Btns
 * through the private putIfPresent, which appends the amount directly to any Header, and takes
 * entry mode and a chopped card type from the card data. Both show the balance amount for
 * transaction type "9" and the approved amount otherwise, and store the result through setRequest.
 */
package com.dorterio.AndroidPed.APIAbstract.commandbuilderfactory;

import com.dorterio.AndroidPed.APIAbstract.interfaces.CommandBuilder;
import com.dorterio.AndroidPed.adapter.bo.RequestBO;
import com.dorterio.AndroidPed.commandPojo.CardData;
import com.dorterio.AndroidPed.commandPojo.HostResponseEntity;
import com.dorterio.AndroidPed.commonutils.DataManager;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;

import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalFormRequestBuilder extends RequestBO implements CommandBuilder {

    private static final LoggerService LOG = LoggerFactory.getLoggerManager("[ApprovalFormRequestBuilder]");
    private final String logKey;

    public ApprovalFormRequestBuilder(String logkey) {
        this.logKey = logkey;
    }

    @Override
    public void buildCommand() {

    }

    @Override
    public String getRequest() {
        return super.getRequest();
    }

    @Override
    public void buildConfigurationCommand(JSONObject jsonObject) {
        LOG.info(logKey + "Inside buildConfigurationCommand 1 [ApprovalForm] :::");
        String sHeaderMessage = "";
        String Amount = "";

        // The configured header is kept only when Msgs has a Header key; transaction type "9"
        // replaces it below.
        if (jsonObject != null && jsonObject.optJSONObject("Msgs") != null && jsonObject.optJSONObject("Msgs").has("Header"))
            sHeaderMessage = jsonObject.optJSONObject("Msgs").optString("Header");

        try {
            JSONObject approveFormOpObject = new JSONObject();
            JSONObject approveForm = new JSONObject();
            JSONObject op = new JSONObject();
            HostResponseEntity hostResponseEntity = null;
            CardData cardData;


            // With a null jsonObject the entity stays null, the next line throws, and the catch
            // logs it without storing a request.
            if (jsonObject != null) {
                hostResponseEntity = DataManager.getHostResponseEntity();
            }

            // Example: type "9" with balance "50.00" and header "Approved" gives a Header of
            // "Balance:  50.00", with two spaces because the prefix already ends in one; any other
            // type with approved amount "10.00" gives "Approved 10.00".
            if (hostResponseEntity.getTransactionType().equals("9")) {
                LOG.info("inside Transactiontype 9");
                Amount = hostResponseEntity.getBALANCE_AMOUNT();
                sHeaderMessage = "Balance: ";
            } else {
                Amount = hostResponseEntity.getAPPROVED_AMOUNT();
            }

            String strCardEntryMode = hostResponseEntity.getCardEntryMode();
            cardData = DataManager.getCardData();
            String cardType = cardData.getCardType();

            LOG.info("cardType is : " + cardType);


            // Each of these reads Msgs again, so a config without a Msgs object throws here and no
            // request is stored. Blank entries are left out rather than sent empty.
            if (jsonObject.optJSONObject("Msgs").has("Header") && StringUtils.isNotBlank(jsonObject.optJSONObject("Msgs").optString("Header"))) {
                op.put("Header", sHeaderMessage + " " + Amount);
            }
            if (jsonObject.optJSONObject("Msgs").has("Line1") && StringUtils.isNotBlank(jsonObject.optJSONObject("Msgs").optString("Line1"))) {
                op.put("Msg1", jsonObject.optJSONObject("Msgs").optString("Line1"));
            }
            if (jsonObject.optJSONObject("Msgs").has("Line2") && StringUtils.isNotBlank(jsonObject.optJSONObject("Msgs").optString("Line2"))) {
                op.put("Msg2", jsonObject.optJSONObject("Msgs").optString("Line2"));
            }
            if (jsonObject.optJSONObject("Msgs").has("Line3") && StringUtils.isNotBlank(jsonObject.optJSONObject("Msgs").optString("Line3"))) {
                op.put("Msg3", jsonObject.optJSONObject("Msgs").optString("Line3"));
            }
            if (jsonObject.optJSONObject("Msgs").has("Footer") && StringUtils.isNotBlank(jsonObject.optJSONObject("Msgs").optString("Footer"))) {
                op.put("Footer", jsonObject.optJSONObject("Msgs").optString("Footer"));
            }
            // CardBrand is the card type as stored, unlike the two-argument overload, which drops
            // its last character.
            op.put("CardBrand", cardType);

            op.put("CardEntryMode", strCardEntryMode);

            // Each Operations entry is copied flat into the same FormElement as a string; a key
            // equal to an earlier one, such as CardBrand, overwrites it.
            if (jsonObject.has("Operations")) {
                Iterator<String> keys = jsonObject.optJSONObject("Operations").keys();
                while (keys.hasNext()) {
                    String operationKey = keys.next();
                    op.put(operationKey, jsonObject.optJSONObject("Operations").optString(operationKey));
                }
            }
            if (jsonObject.has("FormName")) {
                approveForm.put("FormName", jsonObject.optString("FormName"));
            }
            if (jsonObject.has("Template")) {
                approveForm.put("Template", jsonObject.optString("Template"));
            }
            approveForm.put("FormElement", op);
            // Without Command the form body is not attached, and the request carries only
            // ThreadID.
            if (jsonObject.has("Command")) {
                approveFormOpObject.put(jsonObject.optString("Command"), approveForm);
            }
            approveFormOpObject.put("ThreadID", Thread.currentThread().getId());

            setRequest("<<STX>>" + approveFormOpObject.toString() + "<<ETX>>");
            LOG.info(logKey + "Request send to ped is :::" + getRequest());
        } catch (Exception e) {
            LOG.error("Exceptionn @ Trans DECCF01 command ", e);
        }

    }


    @Override
    public void buildConfigurationCommand(JSONObject resp, String featureName) {
        LOG.info(logKey + "Inside buildConfigurationCommand 2 [ApprovalForm] :::");
        try {
            String cardType = "";

            CardData cardData = DataManager.getCardData();
            // Entry mode here comes from the card data source rather than the host response used
            // by the one-argument overload.
            String strCardEntryMode = cardData.getCardDataSource();
            if (StringUtils.isNotBlank(cardData.getCardType())) {
                // StringUtils.chop removes the last character, so "VISA," becomes "VISA"; a blank
                // card type leaves the empty default.
                cardType = StringUtils.chop(cardData.getCardType());
            }
            LOG.info("cardType is : " + cardType);


            JSONObject objectOpMsgs = new JSONObject();
            JSONObject objectAxiumFormBodyChild = new JSONObject();
            JSONObject objectAxiumFormRequest = new JSONObject();

            // The private putIfPresent is used instead of PaxUtils, so a Header inside Msgs,
            // Operations or Btns gets the amount appended.
            putIfPresent(objectAxiumFormBodyChild, resp, "FormName");
            putIfPresent(objectAxiumFormBodyChild, resp, "Template");
            putIfPresent(objectOpMsgs, resp, "Msgs");
            putIfPresent(objectOpMsgs, resp, "Operations");
            putIfPresent(objectOpMsgs, resp, "Btns");

            // These run after the copies above, so they replace any same-named key taken from
            // Msgs, Operations or Btns.
            objectOpMsgs.put("CardBrand", cardType);
            objectOpMsgs.put("CardEntryMode", strCardEntryMode);


            objectAxiumFormBodyChild.put("FormElement", objectOpMsgs);
            objectAxiumFormRequest.put(resp.optString("Command"), objectAxiumFormBodyChild);

            objectAxiumFormRequest.put("ThreadID", String.format("%d", Thread.currentThread().getId()));

            setRequest("<<STX>>" + objectAxiumFormRequest.toString() + "<<ETX>>");
            LOG.info(logKey + "Request send to ped is :::" + getRequest());
        } catch (Exception e) {
            LOG.error("Exceptionn @ Trans ApprovalForm command ", e);
        }
    }

    /**
     * Copies one key from resp into the target. A string value is put under the same key. Any
     * other value is read as a JSON object and its entries are spread flat into the target, so
     * entries from Msgs, Operations and Btns share one object and a later key overwrites an
     * earlier one. A non-string value that is not a JSON object makes optJSONObject return null
     * and the key iteration throw. An absent key adds nothing.
     */
    private void putIfPresent(JSONObject objectOpMsgs, JSONObject resp, String key) throws JSONException {
        if (resp.has(key)) {

            if (!(resp.opt(key) instanceof String))

            {
                HostResponseEntity hostResponseEntity = null;
                String Amount = "";

                Iterator<String> keysMsgs = resp.optJSONObject(key).keys();
                while (keysMsgs.hasNext()) {
                    String msgKey = keysMsgs.next();
                    // Header matches case-insensitively, and only then is the host response read;
                    // the amount is joined with no separator, so "Total: " and "10.00" give
                    // "Total: 10.00".
                    if (msgKey.equalsIgnoreCase("Header")) {

                        hostResponseEntity = DataManager.getHostResponseEntity();
                        LOG.info(logKey + "Trans type :: " + hostResponseEntity.getTransactionType());
                        if (hostResponseEntity.getTransactionType().equals("9")) {
                            Amount = hostResponseEntity.getBALANCE_AMOUNT();
                            LOG.info(logKey + "inside Transaction typeApproveForm" + Amount);

                        } else {
                            Amount = hostResponseEntity.getAPPROVED_AMOUNT();
                            LOG.info(logKey + "inside Else Transaction typeApproveForm" + Amount);
                        }

                        objectOpMsgs.put(msgKey, resp.optJSONObject(key).optString(msgKey) + (Amount));
                    } else {
                        objectOpMsgs.put(msgKey, resp.optJSONObject(key).optString(msgKey));
                    }
                }

            } else {
                objectOpMsgs.put(key, resp.optString(key));
            }
        }
    }
}
