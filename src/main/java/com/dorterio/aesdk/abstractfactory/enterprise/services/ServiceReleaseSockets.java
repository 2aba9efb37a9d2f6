/*
 * Releases the socket of every entry in FormFactorHandler.posMapper: each entry's manager gets
 * releaseSocket with that entry's own timer. The service reads no input and builds no response, so
 * parseRequest and buildResponse are empty and getResponse returns
 * EnterpriseConstants.NULL_STRING.
 */
package com.dorterio.aesdk.abstractfactory.enterprise.services;

import com.dorterio.aesdk.abstractfactory.formfactor.FormFactorHandler;
import com.dorterio.aesdk.abstractfactory.formfactor.bo.FormFactorBO;
import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;

import org.json.JSONObject;

public class ServiceReleaseSockets extends AbstractAPIService {

	private static final LoggerService LOG = LoggerFactory.getLoggerManager("ServiceReleaseSockets");
	private final String logKey = "{[DORTERIO] RELEASE SOCKETS} ";

	@Override
	protected void parseRequest(Object request) {

	}

	@Override
	protected void processRequest() {

		if(FormFactorHandler.posMapper.size() > 0){

			for(String key : FormFactorHandler.posMapper.keySet()){
				// Each entry has its own try, so one failed release is logged and the loop goes on
				// to the rest.
				try{
					FormFactorBO bo = FormFactorHandler.posMapper.get(key);
					// A manager that is not an IntrManager throws ClassCastException, which the
					// same handler logs.
					IntrManager intrManager = (IntrManager) bo.getManager();
					intrManager.releaseSocket(bo.getTimer());
				}catch(Exception release){
					LOG.error(logKey + "@release socket Exception ::" + release.getMessage());
				}
			}

		}


	}

	@Override
	protected void buildResponse() {

	}

	@Override
	protected JSONObject buildErrorResponse(final String responseText) {
		// Nothing here produces an error object, so this and buildPojoResponse return null.
		return null;
	}

	@Override
	protected JSONObject buildPojoResponse(final JSONObject obj, final String responseText) {

		return null;
	}

	@Override
	public Object getResponse() {

		return EnterpriseConstants.NULL_STRING;
	}

}
