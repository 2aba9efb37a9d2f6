/*
 * Builds the EMV02 command string for the pin pad and stores it through setRequest, inherited from
 * RequestBO. buildCommand copies the issuer fields from the POS request held in the shared data
 * manager. The two-argument configuration variant only checks its request for null, fills fixed
 * values, and adds the transaction total to a header when the second argument is "Trans". Both
 * produce the command JSON tagged with the calling thread's id and wrapped between <<STX>> and
 * <<ETX>> markers. The one-argument configuration variant does nothing.
 */
package com.dorterio.AndroidPed.APIAbstract.commandbuilderfactory;

import com.dorterio.AndroidPed.APIAbstract.interfaces.CommandBuilder;
import com.dorterio.AndroidPed.adapter.bo.RequestBO;
import com.dorterio.AndroidPed.commandPojo.TransactionRequestEntity;
import com.dorterio.AndroidPed.commonutils.DataManager;
import com.dorterio.AndroidPed.commonutils.ObjectConfigurator;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class EMV02RequestBuilder extends RequestBO implements CommandBuilder{

    private static final LoggerService LOG = LoggerFactory.getLoggerManager("[EMV02RequestBuilder]");
    /**
     * Prefix put in front of this builder's log messages.
     */
    private final String logKey;

    public EMV02RequestBuilder(String logkey) {
        this.logKey = logkey;
    }

    @Override
    public void buildCommand() {

        try {
            LOG.info(logKey + "buildCommand [ emv02 ] ");
            // The POS request comes from shared state rather than a parameter; when it is null,
            // setRequest is never called and any earlier request stays in place.
            JSONObject posRequest = ObjectConfigurator.getDatamanager().getPosrequest();
            JSONObject jsonCommand = new JSONObject();
            JSONObject jsonEmv02 = new JSONObject();
            if (posRequest != null) {

            	jsonEmv02.put("AuthResult", "2");
            	jsonEmv02.put("AuthCode", "Y3");
            	// optString returns an empty string for a missing key, so absent issuer fields are
            	// sent as empty values rather than being left out.
            	jsonEmv02.put("IssuerAuthData", posRequest.optString("IssuerAuthData"));
            	jsonEmv02.put("IssuerScript71", posRequest.optString("IssuerScript71"));
            	jsonEmv02.put("IssuerScript72", posRequest.optString("IssuerScript72"));
            	jsonCommand.put("EMV02", jsonEmv02);
            	// The thread id is sent as a decimal string, so thread 12 gives "12".
            	jsonCommand.put("ThreadID", String.format("%d", Thread.currentThread().getId()));

            	LOG.info(logKey + "Command is ::" + jsonCommand);
                // The result has the form "<<STX>>{"EMV02":{...},"ThreadID":"12"}<<ETX>>", using
                // the JSONObject's toString form.
                setRequest("<<STX>>" + jsonCommand + "<<ETX>>");
                LOG.info(logKey + "Request send to ped is :::" + getRequest());
            } else {
            	LOG.info(logKey + "POS Request is null");
            }
        } catch (Exception ex) {
        	// Any failure is only logged, so the caller sees no exception and the stored request
        	// is left unchanged.
        	LOG.error(logKey + "Exceptionn @ EMV02 command ", ex);
        }
    }

    @Override
    public void buildConfigurationCommand(JSONObject posRequest) {

    }

    /**
     * give_receipt chooses where the header total comes from: only "Trans", in any letter case,
     * reads the transaction entity.
     */
    @Override
    public void buildConfigurationCommand(JSONObject posRequest, String give_receipt) {
    	LOG.info(logKey + "buildConfigurationCommand [emv02 ] ");
        JSONObject jsonCommand = new JSONObject();
        JSONObject jsonEmv02 = new JSONObject();

        TransactionRequestEntity transactionRequestEntity = null;
		// equalsIgnoreCase accepts null, so a null give_receipt leaves the entity null and the
		// total empty.
		if (StringUtils.equalsIgnoreCase(give_receipt, "Trans")) {
			transactionRequestEntity = DataManager.getTransactionRequestEntity();
			LOG.info(logKey + "TransactionRequestEntity in emv02 is : " + transactionRequestEntity);
		}
		String totalAmount = "";
		if (transactionRequestEntity != null) {
			totalAmount = transactionRequestEntity.getTotalamount();
			LOG.info(logKey + "Totalamount in ( emv02 is) :: " + totalAmount);
		}

        try {
            // Only the null check uses posRequest; none of its fields are read here.
            if (posRequest != null) {
            	// With a total of "12.50" the header reads "Total: $12.50"; with no transaction
            	// entity it reads "Total: $".
            	jsonEmv02.put("Header", "Total: $" + totalAmount);
            	jsonEmv02.put("ExecuteBck", "0");
            	jsonEmv02.put("AuthResult", "2");
            	jsonEmv02.put("AuthCode", "Y3");
            	// Unlike buildCommand, this variant always sends empty issuer fields.
            	jsonEmv02.put("IssuerAuthData", "");
            	jsonEmv02.put("IssuerScript71", "");
            	jsonEmv02.put("IssuerScript72", "");
            	jsonEmv02.put("TimeOut", "10");
            	jsonCommand.put("EMV02", jsonEmv02);
            	jsonCommand.put("ThreadID", String.format("%d", Thread.currentThread().getId()));

                setRequest("<<STX>>" + jsonCommand + "<<ETX>>");
                LOG.info(logKey + "Request send to ped is :::" + getRequest());
            } else {
                LOG.info("POS Request is null");
            }
        } catch (Exception ex) {
        	LOG.error("Exceptionn @ EMV02 command ", ex);
        }
    }
}
