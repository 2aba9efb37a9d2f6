package com.dorterio.E355.androidaesdk.handler;

import com.dorterio.E355.aesdkE355.abstractfactory.formfactor.AesdkHandler;
import com.dorterio.E355.aesdkE355.aes.DorterioAesFactory;
import com.dorterio.E355.aesdkE355.commonutils.EnterpriseConstants;
import com.dorterio.E355.aesdkE355.commonutils.Utils;
import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.androidaesdk.persistAppData.SharedPreferenceManager;
import com.dorterio.E355.e335Communication.bo.TransactionDetails;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.enterprise.database.DAO.RegistrationDAOImpl;
import com.dorterio.aesdk.enterprise.database.DAO.RegistrationDao;
import com.dorterio.aesdk.enterprise.database.DB.ADKDatabase;
import com.dorterio.aesdk.enterprise.database.entities.OfflineTransactionsEntityMoby;
import com.dorterio.aesdk.managers.bo.DorterioDeviceInfo;
import com.dorterio.aesdk.managers.snf.SnFHostConnectionManager;
import com.dorterio.mobydevice.MobyConnection;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidHandler {

    private static final RegistrationDao daoImpl = new RegistrationDAOImpl(AndroidUtils.getActivityContext());

    private static final Logger LOG = LogManager.getLogger("AndroidHandler");
    private static ADKDatabase adkDatabase = null;
    private RegistrationDAOImpl daoimpl = new RegistrationDAOImpl(AndroidUtils.getActivityContext());

    private JSONObject buildGetCardBINResponseForMoby(String cardNo) throws JSONException {
        LOG.info("cardNum :: ****" + StringUtils.right(cardNo, 4));
        JSONObject merchantInfo = new JSONObject();
        merchantInfo.put("POSID", Utils.getString(com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getRegRequest(), "POSID"));
        merchantInfo.put("APPID", "");
        merchantInfo.put("CCTID", "");
        merchantInfo.put("KI", "");
        merchantInfo.put("KIType", "");
        merchantInfo.put("CardType", TransactionDetails.getInstance().getCardType());
        merchantInfo.put("CardToken", TransactionDetails.getInstance().getMaskCardToken());
        merchantInfo.put("CardEntryMode", TransactionDetails.getInstance().getCardEntryMode());
        merchantInfo.put("CardDataSource", "");
        merchantInfo.put("CardTokenDetailData", "");
        merchantInfo.put("FirstName", TransactionDetails.getInstance().getFirstName());
        merchantInfo.put("LastName", TransactionDetails.getInstance().getLastName());
        merchantInfo.put("CardExpiryDate", TransactionDetails.getInstance().getExpiryDate());
        merchantInfo.put("CustomerInfoValidationResult", "");
        merchantInfo.put("CustomerIdentifier", "");
        merchantInfo.put("Level3Capable", "");
        merchantInfo.put("ProcessorToken", "");
        merchantInfo.put("DCCOffered", TransactionDetails.getInstance().getDccOffered());

        if (com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.isRegistrationCompleted()
                && com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.isDeserializeFlag()) {
            JSONObject ecommInfo = new JSONObject();
            ecommInfo.put("MerchantIdentifier", com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getMerchantId());
            ecommInfo.put("StoreId", com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getStoreId());
            ecommInfo.put("TerminalId", com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getTerminalId());
            ecommInfo.put("CardIdentifier", "");
            ecommInfo.put("OneOrderToken", "");
            merchantInfo.put("ECOMMInfo", ecommInfo);
        }
        merchantInfo.put("ResponseCode", "000");
        merchantInfo.put("ResponseText", "APPROVAL");

        JSONObject reqObject = new JSONObject();
        reqObject.put("GetCardBINResponse", merchantInfo);
        JSONObject maskedResponse = (JSONObject) EcommConfiguration.logMasking(reqObject);
        LOG.debug("GetCard BIN Response" + maskedResponse);
        return maskedResponse;
    }

    int ApprovedCount = 0;
    int DeclinedCount = 0;
    int PendingCount = 0;

    private Object processUploadStoreBatchRequestForMoby(final JSONObject posRequest) {
        LOG.info("### processUploadStoreBatchRequest started ###");
        if (SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext()).getFirstTransactionCompleted().equalsIgnoreCase("true")) {
            List<?> offlineTransactionsEntities = daoimpl.searchOfflineTransactionsMoby("OfflineTransactionsEntityMoby");
            LOG.info("AdkStoreAndForwardDataFactory total offline transcation :: " + offlineTransactionsEntities.size());
            if (!offlineTransactionsEntities.isEmpty()) {
                adkDatabase = ADKDatabase.getInstance(AndroidUtils.getActivityContext());
                List<OfflineTransactionsEntityMoby> offlinetransactions = adkDatabase.getADKDao().uploadOfflineTransactionForMoby("OT");
                LOG.info("OfflineSale Upload started.");
                for (OfflineTransactionsEntityMoby li : offlinetransactions) {
                    uploadOfflineTransactionsForMoby(li, "sale");
                }

                List<OfflineTransactionsEntityMoby> offlinetransactions1 = adkDatabase.getADKDao().uploadOfflineTransactionForMoby("OR");
                LOG.info(" OfflineRefund Upload started.");
                for (OfflineTransactionsEntityMoby li : offlinetransactions1) {
                    uploadOfflineTransactionsForMoby(li, "refund");
                }
                List<OfflineTransactionsEntityMoby> offlinetransactions2 = adkDatabase.getADKDao().uploadOfflineTransactionForMoby("OV");

                LOG.info(" OfflineVoid Upload started.");

                for (OfflineTransactionsEntityMoby li : offlinetransactions2) {
                    uploadOfflineTransactionsForMoby(li, "void");

                }
            }
        } else {
            LOG.info("First transaction is not completed yet");
        }
        try {
            PendingCount = daoImpl.getOfflineTransactionsCountForMoby();
            JSONObject responseObject = new JSONObject();
            JSONObject response = new JSONObject();
            response.put("POSID", posRequest.getJSONObject("UploadStoredBatchRequest").get("POSID"));
            response.put("CCTID", posRequest.getJSONObject("UploadStoredBatchRequest").get("CCTID"));
            response.put("APPID", posRequest.getJSONObject("UploadStoredBatchRequest").get("APPID"));
            response.put("ResponseText", "APPROVAL");
            response.put("ResponseCode", "00000");
            response.put("PendingReason", "NA");
            response.put("CreditSettlementStatus", "");
            response.put("DebitSettlementStatus", "");
            response.put("ApprovedCount", ApprovedCount);
            response.put("DeclinedCount", DeclinedCount);
            response.put("PendingCount", PendingCount);

            responseObject.put("UploadStoredBatchResponse", response);
            return responseObject;
        } catch (Exception e) {
            LOG.error("Exception @ run AndroidHandlerMoby" + e);
            return buildInvalidResponse(ResponseCodes.Decline.getResponseCode(),
                    ResponseCodes.Decline.getResponseText(), "UploadStoredBatchResponse");
        }
    }

    private boolean uploadOfflineTransactionsForMoby(OfflineTransactionsEntityMoby offlinetransactions, String uploadtype) {
        JSONObject response = new JSONObject();
        try {
            if (!offlinetransactions.getOffline_status().equalsIgnoreCase("UPLOADED")) {
                SnFHostConnectionManager snFHostConnectionManager = new SnFHostConnectionManager();
                JSONObject hostRequest = new JSONObject(offlinetransactions.getHostrequest());
                LOG.info("offlinetransactions:: Data" + offlinetransactions);

                response = snFHostConnectionManager.handleRequestResponse(hostRequest, 1003, "");
                LOG.info("UPLOADING STATUS FOR NORMAL OFFLINE TRANSACTIONS IS :: " + response + "Counter Is ::::::::::" + 0);
                String payload = response.getString("response");
                LOG.info("RESP PAYLOAD  IS :: " + payload);

                // key = first 9 chars of AES key + first 9 chars of MAC address + transaction date/time
                String sbiK1 = com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAesKey();
                String sbiK3 = com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getMacAddress();
                String txndatetime = response.getString("txnDateTime");
                String skey = "";
                skey = sbiK1.substring(0, 9) + sbiK3.substring(0, 9) + txndatetime;
                // strip the "STX" prefix and "ETX" suffix
                payload = payload.substring(3);

                payload = payload.substring(0, payload.length() - 3);
                String decrypted = DorterioAesFactory.getInstance().decrypt(payload, skey);
                String responseCode = decrypted.substring(0, decrypted.indexOf("|"));
                String responseJson = decrypted.substring(decrypted.indexOf("|") + 1);
                JSONObject responseObject = new JSONObject(responseJson);

                if (uploadtype.equals("sale") && responseObject.getString("72.6").equals("APPROVAL")) {
                    String currentDorterioPayTicketNum = offlinetransactions.getDorterioPayTicketNumber();
                    String currentTransId = offlinetransactions.getTransactionid();

                    LOG.info("Green offline corvel tic num :: " + currentDorterioPayTicketNum);
                    LOG.info("Green offline trans id :: " + currentTransId);

                    offlinetransactions.setDorterioPayTicketNumber(responseObject.getString("4.29"));
                    offlinetransactions.setTransactionid(responseObject.getString("72.9"));

                    LOG.info("Green online corvel tic num :: " + offlinetransactions.getDorterioPayTicketNumber());
                    LOG.info("Green online trans id :: " + offlinetransactions.getTransactionid());

                    offlinetransactions.setOffline_status("UPLOADED");
                    daoimpl.update(offlinetransactions);

                    adkDatabase = ADKDatabase.getInstance(AndroidUtils.getActivityContext());
                    List<OfflineTransactionsEntityMoby> refundVoidTransactions = adkDatabase.getADKDao().searchOfflineRefundVoidTransForMoby(currentDorterioPayTicketNum);

                    JSONObject refundVoidRequest;
                    if (refundVoidTransactions.size() > 0) {
                        // re-encrypt the pending refund/void with the ticket and transaction id returned by the host
                        refundVoidRequest = new JSONObject(refundVoidTransactions.get(0).getHostrequest());
                        payload = refundVoidRequest.getString("payload");
                        payload = payload.substring(3);
                        payload = payload.substring(0, payload.length() - 3);
                        sbiK1 = com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAesKey();
                        sbiK3 = com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getMacAddress();
                        txndatetime = refundVoidRequest.getString("txnDateTime");
                        skey = sbiK1.substring(0, 9) + sbiK3.substring(0, 9) + txndatetime;
                        String refundVoidDecrypted = DorterioAesFactory.getInstance().decrypt(payload, skey);
                        responseCode = refundVoidDecrypted.substring(0, decrypted.indexOf("|"));
                        JSONObject refundVoidPayload = new JSONObject(refundVoidDecrypted.substring(decrypted.indexOf("|") + 1));
                        refundVoidPayload.put("4.68", responseObject.getString("72.9"));
                        refundVoidPayload.put("4.29", responseObject.getString("4.29"));
                        String hostRequest1 = "STX" + DorterioAesFactory.getInstance().encrypt(refundVoidPayload.toString(), skey) + "ETX";
                        refundVoidRequest.put("payload", hostRequest1);

                        adkDatabase.getADKDao().updateField(currentDorterioPayTicketNum, responseObject.getString("72.9"), refundVoidRequest.toString());

                    }

                } else if (uploadtype.equals("sale") && responseObject.getString("72.6").equals("ALREADY ACTIVE")) {
                    offlinetransactions.setOffline_status("UPLOADED");
                    daoimpl.update(offlinetransactions);
                } else if (uploadtype.equals("refund") && responseObject.getString("72.6").equals("APPROVAL")) {
                    offlinetransactions.setOffline_status("UPLOADED");
                    daoimpl.update(offlinetransactions);
                } else if (uploadtype.equals("void") && responseObject.getString("72.6").equals("APPROVAL")) {
                    offlinetransactions.setOffline_status("UPLOADED");
                    daoimpl.update(offlinetransactions);
                } else if (!responseObject.getString("72.6").equals("APPROVAL")) {
                    DeclinedCount++;
                }
            }
            if (offlinetransactions.getOffline_status().equalsIgnoreCase("UPLOADED")) {
                ApprovedCount++;
                daoimpl.deleteByProperty("OfflineTransactionsEntityMoby", "dorterioPayTicketNumber", offlinetransactions.getDorterioPayTicketNumber());
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            LOG.error("Exception @ uploading offline transaction");
            return false;
        }

    }

    private Object processGetStoredBatchRequestForMoby(final JSONObject posRequest) {
        JSONObject responseObject = new JSONObject();
        JSONObject response = new JSONObject();
        JSONObject lineItem = new JSONObject();
        JSONArray arrjson = new JSONArray();
        try {
            int offlineSaleCount = daoImpl.getOfflineTransactionsCountByHostRequestType("hostrequesttype", EnterpriseConstants.OFFLINE_TRANS, "OfflineTransactionsEntityMoby");
            int offlineVoidCount = daoImpl.getOfflineTransactionsCountByHostRequestType("hostrequesttype", EnterpriseConstants.OFFLINE_VOID, "OfflineTransactionsEntityMoby");
            int offlineRefundCount = daoImpl.getOfflineTransactionsCountByHostRequestType("hostrequesttype", EnterpriseConstants.OFFLINE_REFUND, "OfflineTransactionsEntityMoby");
            int reversalCount = daoImpl.getOfflineTransactionsCountByHostRequestType("hostrequesttype", EnterpriseConstants.REVERSAL_TRANS, "OfflineTransactionsEntityMoby");
            int Signature = daoImpl.getOfflineTransactionsCountByHostRequestType("hostrequesttype", EnterpriseConstants.OFFLINE_SIGNATURE, "OfflineTransactionsEntityMoby");
            int processorivr = daoImpl.getOfflineTransactionsCountByHostRequestType("hostrequesttype", EnterpriseConstants.OFFLINE_PROCESSOR_IVR, "OfflineTransactionsEntityMoby");
            int aurusivr = daoImpl.getOfflineTransactionsCountByHostRequestType("hostrequesttype", EnterpriseConstants.OFFLINE_DORTERIO_IVR, "OfflineTransactionsEntityMoby");
            Integer offlineTotalCount = offlineSaleCount + offlineVoidCount + offlineRefundCount + reversalCount + Signature + processorivr+aurusivr;
            String offlineTotalCountLimit = "" + com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getSnF_Transaction_Limit();
            String offlineAmountLimit = "" + com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getSnF_Threshold();
            arrjson.put(0, new JSONObject().put("BatchType", "Offline Sale Transaction Count").put("BatchTypeValue", offlineSaleCount));
            arrjson.put(1, new JSONObject().put("BatchType", "Offline Void TransactionCount").put("BatchTypeValue", offlineVoidCount));
            arrjson.put(2, new JSONObject().put("BatchType", "Offline Refund Transaction Count").put("BatchTypeValue", offlineRefundCount));
            arrjson.put(3, new JSONObject().put("BatchType", "Offline Pending Transaction Count").put("BatchTypeValue", offlineTotalCount));
            arrjson.put(4, new JSONObject().put("BatchType", "Offline Pending Reason").put("BatchTypeValue", "NA"));
            arrjson.put(5, new JSONObject().put("BatchType", "Reversal Transaction Count").put("BatchTypeValue", reversalCount));
            arrjson.put(6, new JSONObject().put("BatchType", "Offline Signature Count").put("BatchTypeValue", Signature));
            arrjson.put(7, new JSONObject().put("BatchType", "Offline Transaction Count Limit").put("BatchTypeValue", offlineTotalCountLimit));
            arrjson.put(8, new JSONObject().put("BatchType", "Offline Transaction Amount Limit").put("BatchTypeValue", offlineAmountLimit));
            arrjson.put(9, new JSONObject().put("BatchType", "Offline Processor IVR Count").put("BatchTypeValue", processorivr));
            arrjson.put(10, new JSONObject().put("BatchType", "Offline Corvel IVR Count").put("BatchTypeValue", aurusivr));
            arrjson.put(11, new JSONObject().put("BatchType", "PLCC Offline Transaction Amount Limit").put("BatchTypeValue", "N/A"));
            arrjson.put(12, new JSONObject().put("BatchType", "Credit Settlement Count").put("BatchTypeValue", "0"));
            arrjson.put(13, new JSONObject().put("BatchType", "Debit Settlement Count").put("BatchTypeValue", "0"));

            lineItem.put("LineItem", arrjson);

            response.put("ResponseCode", "00000");
            response.put("CCTID", posRequest.getJSONObject("GetStoredBatchRequest").get("CCTID"));
            response.put("POSID", posRequest.getJSONObject("GetStoredBatchRequest").get("POSID"));
            response.put("ResponseText", "APPROVAL");
            response.put("APPID", posRequest.getJSONObject("GetStoredBatchRequest").get("APPID"));
            response.put("BatchDetails", lineItem);

            responseObject.put("GetStoredBatchResponse", response);
            return responseObject;
        } catch (JSONException e) {
            return buildInvalidResponse(ResponseCodes.Decline.getResponseCode(),
                    ResponseCodes.Decline.getResponseText(), "GetStoredBatchResponse");
        }
    }

    private Object initAesdkForMoby(final JSONObject posRequest) {
        LOG.info(" InitAesdkforMoby");
        MobyConnection mobyConnection = MobyConnection.getInstance();
        mobyConnection.createConnection();
        LOG.info("Moby checkConnectivityStatus :: " + mobyConnection.checkConnectivityStatus());
        if (mobyConnection.checkConnectivityStatus()) {

            JSONObject initreq;
            try {
                LOG.info(" Registration Request :: " + posRequest);
                JSONObject initrequest = posRequest.getJSONObject("AESDKRegistrationRequest");
                if (initrequest.optString("POSID", "").isEmpty()) {
                    return buildInvalidResponse(ResponseCodes.MandatoryDataNotEnteredFor.getResponseCode(),
                            ResponseCodes.MandatoryDataNotEnteredFor.getResponseText() + "POSID",
                            "AESDKRegistrationResponse");
                }
                DorterioDeviceInfo dorterioDeviceInfo = AndroidUtils.getDorterioDeviceInfo();
                if (dorterioDeviceInfo != null) {
                    String deviceSerialNumber = String.valueOf(dorterioDeviceInfo.getDeviceSerialNumber());
                    LOG.info("Green Moby Device Serial No:: " + deviceSerialNumber);
                    initrequest.put("SelectedDeviceType", 606);
                    initrequest.put("E335SerialNumber", deviceSerialNumber);
                    posRequest.put("AESDKRegistrationRequest", initrequest);
                    initreq = (JSONObject) new AesdkHandler().initAESDK(posRequest);
                    JSONObject json1 = initreq.getJSONObject("AESDKRegistrationResponse");
                    json1.optString("RegistrationCompleted","NO").equalsIgnoreCase("NO");
                    LOG.info("init resp :: " + initreq);
                    if(json1.has("RegistrationCompleted")){
                        json1.remove("RegistrationCompleted");
                    }
                    return initreq;
                } else {
                    return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(),
                            ResponseCodes.PED_ConnectionFailed.getResponseText(), "AESDKRegistrationRequest");
                }

            } catch (JSONException e) {
                LOG.error(" Exception :: " + e.getMessage());
                return null;
            }
        } else {
            LOG.info("Device not found!");
            return buildResponse(ResponseCodes.PED_ConnectionFailed);
        }
    }

    private String getTransactionAmount(JSONObject jsonObject, String key) {
        String amount = "0.00";
        try {
            JSONObject tempobject = jsonObject.optJSONObject(key);

            if (tempobject.has("TransAmountDetails")) {

                JSONObject transAmountDetailsObject = tempobject.getJSONObject("TransAmountDetails");
                amount = Utils.getDefaultString(transAmountDetailsObject, "EBTAmount", "0.00");

                if (!Utils.getString(tempobject, "EBTType").equalsIgnoreCase("2")) {
                    amount = Utils.getString(transAmountDetailsObject, "TransactionTotal");
                }

                String tAmount = Utils.getString(transAmountDetailsObject, "TenderAmount");


                String hAmt = "0.00";

                // "first~second" holds two amounts; the second one is the transaction amount
                if (amount.contains("~")) {
                    hAmt = Utils.getFAmount(StringUtils.substringBefore(amount, "~"));
                    amount = Utils.getFAmount(StringUtils.substringAfter(amount, "~"));
                } else {
                    if (StringUtils.isNotEmpty(tAmount)) {
                        hAmt = Utils.getFAmount(amount);
                        amount = Utils.getFAmount(tAmount);
                    }

                }
            }
        } catch (JSONException jex) {
            return amount;
        }
        System.out.println("TA "+amount);
        return amount;
    }
}
