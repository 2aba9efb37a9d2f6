/*
 * Reads the terminal's PEDINIT01 reply, which is plain JSON with no <<STX>>/<<ETX>> markers. It
 * first sets the model name and the current serial number from that reply. It then loads or
 * creates the PedInitEntity for that serial number, fills it from the reply and from the stored
 * registration entity, and saves it. It also builds an OfflineTransCntPedEntity from the reply's
 * offline transaction counts and saves that too. Any failure inside the try is logged. Work
 * already done stays in place, so an earlier save is not undone by a later error.
 */
package com.dorterio.AndroidPed.APIAbstract.commandResultParser;

import com.dorterio.AndroidPed.APIAbstract.interfaces.CommandResultParser;
import com.dorterio.AndroidPed.adapter.bo.ResponseBO;
import com.dorterio.AndroidPed.commonutils.DataManager;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.enterprise.DataBaseService.ADKDataBaseService;
import com.dorterio.aesdk.enterprise.database.DAO.RegistrationDAOImpl;
import com.dorterio.aesdk.enterprise.database.entities.AESDKPedRegistrationDataEntity;
import com.dorterio.aesdk.enterprise.database.entities.OfflineTransCntPedEntity;
import com.dorterio.aesdk.enterprise.database.entities.PedInitEntity;

import org.json.JSONObject;

public class PEDINIT01ResultParser extends ResponseBO implements CommandResultParser
{
    static LoggerService LOG = LoggerFactory.getLoggerManager("PEDINIT01ResultParser");
    /**
     * Default prefix, always replaced by the constructor's argument.
     */
    private String       logKey    = "{[DORTERIO] INIT AESDK} ";

    public PEDINIT01ResultParser(String logkey, Object result)
    {
        setResponse(result);
        logKey = logkey;
    }

    @Override
    public Object getResponse()
    {
        return super.getResponse();
    }

    @Override
    public void parseResult()
    {
        // Created outside the try, so an exception while building the DAO is not caught here and
        // reaches the caller.
        RegistrationDAOImpl daoImp = new RegistrationDAOImpl(AndroidUtils.getActivityContext());

        try
        {
            // Unlike the other parsers, the whole reply is parsed as JSON with no marker
            // extraction.
            JSONObject response = new JSONObject(getResponse().toString());

            JSONObject pedInitResponse = response.optJSONObject("PEDINIT01");
            // The model and serial number are set before any database work. They stay set even if
            // a later step fails.
            EcommConfiguration.setModelName(pedInitResponse.optString("Model"));
            DataManager.setCurrentPEDSerialNo(pedInitResponse.optString("SerialNo"));

            AESDKPedRegistrationDataEntity registrationDataEntity = (AESDKPedRegistrationDataEntity) daoImp
                    .search("AESDKPedRegistrationDataEntity");

            // The current serial number is the key, so a terminal seen before updates its existing
            // row instead of adding one.
            PedInitEntity regEntity = (PedInitEntity) daoImp.load(PedInitEntity.class, DataManager.getCurrentPEDSerialNo());
            if (regEntity == null)
            {
                regEntity = new PedInitEntity();
            }
            regEntity.setCctSerialNumber(DataManager.getCurrentPEDSerialNo());
            regEntity.setCctAuthMode(pedInitResponse.optString("AuthenticationMode"));
            regEntity.setCctterminalId(pedInitResponse.optString("TID"));
            regEntity.setCctPedRegister(pedInitResponse.optString("IsPedRegistered"));
            regEntity.setCctRebootReason(pedInitResponse.optString("RebootReason"));
            regEntity.setCctAppVersion(pedInitResponse.optString("AppVersion"));
            regEntity.setCctOSVersion(pedInitResponse.optString("OSVersion"));
            regEntity.setCctmodelName(pedInitResponse.optString("Model"));
            regEntity.setCctMacAddress(pedInitResponse.optString("MACAddress"));
            regEntity.setCctmerchantId(pedInitResponse.optString("MID"));
            regEntity.setCctstoreId(pedInitResponse.optString("SID"));
            // Host name and corporate ID come from the registration entity found by name above.
            // When that entity is absent, this line throws and nothing is saved.
            regEntity.setCctHostName(registrationDataEntity.getHostName());
            regEntity.setCctcorporateId(registrationDataEntity.getCorporateId());
            // This overrides the IsPedRegistered value set above, so the saved flag is always Y.
            regEntity.setCctPedRegister("Y");

            // The same entity goes to the DAO and also to ADKDataBaseService.
            daoImp.save(regEntity);
            ADKDataBaseService.savePedInitData(regEntity);
            LOG.info("CCTREGISTRATIONENTITY Data Saved into Database");
            // Save the offline transaction counts
            JSONObject offlineTransCount = pedInitResponse.optJSONObject("OfflineTransCount");
            // A new entity is made on every call, with its serial number taken straight from the
            // reply.
            OfflineTransCntPedEntity pedOfflineTransCount = new OfflineTransCntPedEntity();
            pedOfflineTransCount.setSerialNumber(pedInitResponse.optString("SerialNo"));
            // Each count missing from OfflineTransCount is stored as "0".
            pedOfflineTransCount.setDorterioIVR(offlineTransCount.optString("DorterioIVR", "0"));
            pedOfflineTransCount.setFailedReversal(offlineTransCount.optString("FailedReversal", "0"));
            pedOfflineTransCount.setProcessorIVR(offlineTransCount.optString("ProcessorIVR", "0"));
            pedOfflineTransCount.setRefund(offlineTransCount.optString("Refund", "0"));
            pedOfflineTransCount.setReversal(offlineTransCount.optString("Reversal", "0"));
            pedOfflineTransCount.setSale(offlineTransCount.optString("Sale", "0"));
            pedOfflineTransCount.setSignature(offlineTransCount.optString("Signature", "0"));
            pedOfflineTransCount.setVoid(offlineTransCount.optString("Void", "0"));
            daoImp.save(pedOfflineTransCount);
            LOG.info("OFFLINETRANSCOUNTENTITY Data Saved into Database");

        }
        catch (Exception e)
        {
            LOG.error(logKey + "Exception @ PEDINIT01ResultParser :: ", e);
        }

    }
}
