/*
 * Checks the PED link and, on the first transaction, runs a key-exchange health check. It then
 * reads the transaction type from DataManager's request entity and delegates to the factory
 * controller for "01", "06" or "02", taking that controller's response as its own. For any other
 * type the response is left as it was. If the link is down, an error response under code 1003 is
 * built from the manager's error text.
 */
package com.dorterio.AndroidPed.APIAbstract.AESDKcontroller;

import com.dorterio.AndroidPed.APIAbstract.APIServiceFactory;
import com.dorterio.AndroidPed.APIAbstract.abstractclass.APIControllerService;
import com.dorterio.AndroidPed.APIAbstract.abstractclass.IAdsdkResponse;
import com.dorterio.AndroidPed.adapter.interfaces.IntrManager;
import com.dorterio.AndroidPed.commandPojo.TransactionRequestEntity;
import com.dorterio.AndroidPed.commonutils.DataManager;
import com.dorterio.AndroidPed.commonutils.PaxUtils;
import com.dorterio.AndroidPed.managers.AXIUMPEDManager;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.enterprise.DataBaseService.ADKDataBaseService;
import com.dorterio.aesdk.enterprise.database.entities.AESDKPedRegistrationDataEntity;

import org.apache.commons.lang.StringUtils;

/**
 * Dispatches transactions to the matching transaction controller by transaction type.
 */
public class TransactionController extends APIControllerService {

    private static final LoggerService LOG = LoggerFactory.getLoggerManager("TransactionController");
    /**
     * Loaded once when the class is initialised, and the first-transaction flag is read from this
     * cached entity on every call.
     */
    public static AESDKPedRegistrationDataEntity regData = (AESDKPedRegistrationDataEntity) ADKDataBaseService.getAESDKPedRegistrationData("AESDKPedRegistrationDataEntity");
    protected IntrManager manager;
    private final String logKey = "{" + "[DORTERIO]" + " " + "AUTH TRANSACTION" + "} ";
    IAdsdkResponse adapterPOSResponseHandler = null;
    private Object response = null;

    public TransactionController() {
        response = null;
    }

    @Override
    public Object getResponse() {
        return response;
    }

    @Override
    public void setResponse(Object response) {
        this.response = response;
    }

    @Override
    public void acitivityController(IntrManager manager) {
        try {
            boolean connectivityStatus = false;
            if (manager instanceof AXIUMPEDManager) {
                connectivityStatus = manager.checkConnectivityStatus(null);
            } else {
                connectivityStatus = manager.checkConnectivityStatus();
            }
            // Stored before the branch because errorResponse reads the manager's error text
            // through this field.
            this.manager = manager;
            if (connectivityStatus) {
                TransactionRequestEntity trEntity = DataManager.getTransactionRequestEntity();
                // The comparison with "Y" is case-sensitive. A null flag throws, and the catch
                // below then skips delegation.
                if (regData.getIsFirstTransactionCompleted().equals("Y")) {
                    LOG.info("Key Exchange Already Completed");
                } else {
                    // Runs whenever the cached flag is anything other than "Y".
                    PaxUtils.healthCheckUp01("0");
                    LOG.info("Key Exchange Completed");
                }
                APIControllerService controller = null;
                // Type matching ignores case, and each type value is tested separately. Because
                // the three values differ, at most one controller runs.
                if (StringUtils.equalsIgnoreCase("01", trEntity.getTransactionType())) {
                    LOG.info("Transaction perform for sale-01");
                    controller = APIServiceFactory.getTransactionController("01");
                    controller.acitivityController(manager);
                    setResponse(controller.getResponse());
                }
                if (StringUtils.equalsIgnoreCase("06", trEntity.getTransactionType())) {
                    LOG.info("Transaction perform for Void-06");
                    controller = APIServiceFactory.getTransactionController("06");
                    controller.acitivityController(manager);
                    setResponse(controller.getResponse());
                }
                if (StringUtils.equalsIgnoreCase("02", trEntity.getTransactionType())) {
                    LOG.info("Transaction perform for Refund-02");
                    controller = APIServiceFactory.getTransactionController("02");
                    controller.acitivityController(manager);
                    setResponse(controller.getResponse());
                }
            } else {
                errorResponse(logKey, "");
            }
        } catch (Exception e) {
            // Exceptions are only logged, so the response keeps whatever value it had before.
            LOG.error("Exception @ activityController", e);
        }
    }

    public void errorResponse(String logKey, String response) {
        adapterPOSResponseHandler = APIServiceFactory.getAdapterPOSResponseHandler(response, 1003, logKey);
        // A null POJO is passed together with the manager's error text as the error detail.
        adapterPOSResponseHandler.buildPojoResponse(null, manager.getErrorResponse());
        setResponse(adapterPOSResponseHandler.getResponse());
    }
}
