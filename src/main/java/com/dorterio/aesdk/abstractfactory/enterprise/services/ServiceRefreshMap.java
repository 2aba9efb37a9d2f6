/*
 * Refreshes the shared FormFactorHandler.posMapper, which links a POS identifier and a lane
 * (CCTID) to a PED communication manager and the Timer that runs it. parseRequest turns the raw
 * input into the request field, processRequest reads that field and leaves a JSON result in
 * respObj, and buildResponse wraps respObj into the value getResponse returns. Each step reads
 * what the step before left in fields, so the three must run in that order. All map changes happen
 * while holding the lock on posMapper. Depending on configuration and on which manager already
 * exists, the code reuses, moves or rebuilds an entry, or creates a new one.
 */
package com.dorterio.aesdk.abstractfactory.enterprise.services;

import com.dorterio.aesdk.abstractfactory.formfactor.FormFactorHandler;
import com.dorterio.aesdk.abstractfactory.formfactor.bo.FormFactorBO;
import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrHostRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrHostResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrPOSResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrTestResponse;
import com.dorterio.aesdk.adapter.response.AdapterPOSResponseBuilder;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.ADKPEDManager;
import com.dorterio.aesdk.managers.CCTManager;
import com.dorterio.aesdk.managers.EnterprisePEDManager;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.validationengine.POSRequestValidator;

import java.util.Calendar;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceRefreshMap extends AbstractAPIService 
{
	private static final LoggerService LOG = LoggerFactory.getLoggerManager(ServiceRefreshMap.class.getSimpleName());
	
	private final String posRequest = "";
	@SuppressWarnings("unused")
	private final IntrHostRequest hostRequest = null;
	@SuppressWarnings("unused")
	private final IntrHostResponse hostResponse = null;
	@SuppressWarnings("unused")
	private final IntrTestResponse testResponse = null;
	@SuppressWarnings("unused")
	private final IntrCCTRequest cctReq = null;
	@SuppressWarnings("unused")
	private final IntrCCTResponse cctRes = null;
	private final boolean isProcessingError = false;
	private final boolean hasErrorOccurred = false;
	/**
	 * Parsed request body; set by parseRequest, and stays null when parsing fails, which
	 * processRequest treats as a parse error.
	 */
	private JSONObject request = null;
	private Object response = null;
	/**
	 * JSON result chosen by processRequest or its handlers; buildResponse turns it into the final
	 * response.
	 */
	private JSONObject respObj = null;
	private IntrPOSResponse posRes = null;
	private IntrManager manager = null;
	/**
	 * Prefix for log lines; processRequest replaces it with a per-request key, and buildResponse
	 * passes the current value on to the response builder.
	 */
	private String logKey = "{[ACME] REFRESH MAP} ";
	
	public ServiceRefreshMap()
	{
	}
	
	/**
	 * Returns whatever buildResponse last stored, so it is null until buildResponse has run.
	 */
	@Override
	public Object getResponse() 
	{
		return this.response;
	}

	/**
	 * Any exception, including a bad cast or malformed JSON or XML, is caught below and leaves
	 * request null rather than propagating.
	 */
	@Override
	protected void parseRequest(Object posRequest) 
	{
		try
		{
			LOG.info(this.logKey + "Refresh Map REQUEST :: " +posRequest);			
			// Flow type "B" takes the body as it is, as a JSON string or a JSONObject; every other
			// flow converts by the configured format and unwraps the RefreshPEDMapRequest element.
			// A format other than XML or JSON gives null, so the unwrap throws and the catch
			// leaves request null.
			if("B".equalsIgnoreCase(EcommConfiguration.getFlowType()))
				this.request = (posRequest instanceof String) ? new JSONObject((String) posRequest) : (JSONObject) posRequest;
			else
				this.request = (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")? Utils.xml2Json((String) posRequest) : 
								(EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")? ((posRequest instanceof String) ? new JSONObject((String) posRequest) : (JSONObject) posRequest) : null)).getJSONObject("RefreshPEDMapRequest");
		}
		catch(Exception e)
		{
			LOG.info(this.logKey + "Error in parsing Request :: " + e.getMessage());
			// Nulling request sends processRequest to its "UNABLE TO PARSE REQUEST" branch.
			this.request = null;
		}
	}

	/**
	 * Sets respObj on every path, either by itself or through one of the two refresh handlers; an
	 * exception anywhere ends in an "UNABLE TO PROCESS REQUEST" error response.
	 */
	@Override
	protected void processRequest() 
	{
		try
		{
			// Comm manager type "H" rejects the API before the request is read or the map lock is
			// taken.
			if(EcommConfiguration.getCommMgrType().equalsIgnoreCase("H"))
			{
				this.logKey = "{[ACME] CARRIER/INSURER AUTH TRANSACTION } ";
				this.respObj = buildErrorResponse("UNSUPPORTED API");
				LOG.error(logKey + "Refresh Map API is not supported");
			}
			else
			{
			
				// Holding the posMapper lock makes the lookups, removals and puts below one step
				// as seen by any other code that locks the same map.
				synchronized(FormFactorHandler.posMapper)
				{
					if(this.request != null)
					{
						// Builds the key from POSID, CCTID and a port. With no COM port, the port
						// is base port plus CCTID: POSID "7", CCTID "3" and base port 5000 give
						// "[P~7~L~3~5003] ". A non-numeric CCTID throws here, outside the inner
						// try, and reaches the outer catch.
						this.logKey = "[P~"+Utils.getString(request, "POSID")+"~L~"+Utils.getString(request, "CCTID")+"~"+
								((Utils.getComPort() == null )?(String.valueOf(EcommConfiguration.getBasePort() + Integer.valueOf(Utils.getString(this.request, "CCTID")).intValue())):(Utils.getComPort()))+"] ";
						
						// Only comm type "E" looks up an existing enterprise manager; for other
						// types the field is still null on a new instance, so the creation branch
						// below is taken.
						this.manager = getManagerType();
						
						try
						{	
							// Validation runs before any manager work, so a malformed request
							// never touches the map.
							if(!POSRequestValidator.refreshMapRequestValidator(this.request, this.logKey))
							{
								this.respObj = buildPojoResponse(this.request, "INVALID POS REQUEST FORMAT");
							}
							else
							{	
								// A found manager's class picks which handler reconciles the map;
								// the two handlers follow the same steps with different manager
								// classes.
								if(this.manager != null)
								{
									if(this.manager instanceof CCTManager)
										legacyManagerRefreshHandler();
									else if(this.manager instanceof EnterprisePEDManager)
										enterpriseManagerRefreshHandler();
								}
								else 
								{
									// With no existing manager, a new one is built only once
									// configuration is loaded; otherwise the reply is "AESDK NOT
									// REGISTERED".
									if(EcommConfiguration.isPropertiesInitialized())
									{
										// Type "AT" uses an ADKPEDManager and all other types an
										// EnterprisePEDManager; both branches store the new entry
										// under the CCTID key.
										if(EcommConfiguration.getCommMgrType() != null && EcommConfiguration.getCommMgrType().equalsIgnoreCase("AT"))
										{
											ADKPEDManager pedManager = new ADKPEDManager(Utils.getString(this.request, "POSID"), Integer.parseInt(Utils.getString(this.request, "CCTID")));
											FormFactorBO formFactorBO = new FormFactorBO();
											formFactorBO.setManager(pedManager);
											
											// The entry goes into the map only when the socket
											// opens, so a failed socket leaves the map unchanged
											// and the reply is "MAP NOT REFRESHED".
											if(pedManager.createPEDSocket())
											{
												Calendar calendar = Calendar.getInstance();
												// The Timer is named POSID~CCTID and runs as a
												// daemon thread, so it does not keep the JVM alive.
												Timer timer = new Timer(Utils.getString(this.request, "POSID")+"~"+Utils.getString(this.request, "CCTID"), true);
												
												LOG.info(this.logKey + "Starting Daemon Timer : "+Utils.getString(this.request, "POSID")+"~"+Utils.getString(this.request, "CCTID"));
												// Scheduling at the current time runs the manager's
												// task once, as soon as the timer thread picks it
												// up.
												timer.schedule(pedManager, calendar.getTime());
												
												formFactorBO.setTimer(timer);
												// Keyed by CCTID, so a later request on the same
												// lane replaces this entry in the map.
												FormFactorHandler.posMapper.put(Utils.getString(this.request, "CCTID"), formFactorBO);
												this.respObj = buildPojoResponse(this.request, "SUCCESS");
												LOG.info(this.logKey + "Map Refreshed Successfully");
												
												// The sleep runs while the map lock is still held,
												// so other refreshes wait for it too.
												try
												{
													Thread.sleep(500);//delay added to make the current timer to execute the scheduled task
												}
												catch(Exception e){}
											}
											else
											{
												LOG.info(this.logKey + "PEDManager initialization failure");
												this.respObj = buildPojoResponse(this.request, "MAP NOT REFRESHED");
												LOG.info(this.logKey + "Map Not Refreshed");
											}
										}
										else
										{
											// Same steps as the "AT" branch, with an
											// EnterprisePEDManager.
											EnterprisePEDManager pedManager = new EnterprisePEDManager(Utils.getString(this.request, "POSID"), Integer.parseInt(Utils.getString(this.request, "CCTID")));
											FormFactorBO formFactorBO = new FormFactorBO();
											formFactorBO.setManager(pedManager);
											
											if(pedManager.createPEDSocket())
											{
												Calendar calendar = Calendar.getInstance();
												Timer timer = new Timer(Utils.getString(this.request, "POSID")+"~"+Utils.getString(this.request, "CCTID"), true);
												
												LOG.info(this.logKey + "Starting Daemon Timer : "+Utils.getString(this.request, "POSID")+"~"+Utils.getString(this.request, "CCTID"));
												timer.schedule(pedManager, calendar.getTime());
												
												formFactorBO.setTimer(timer);
												FormFactorHandler.posMapper.put(Utils.getString(this.request, "CCTID"), formFactorBO);
												this.respObj = buildPojoResponse(this.request, "SUCCESS");
												LOG.info(this.logKey + "Map Refreshed Successfully");
											
												try
												{
													Thread.sleep(500);//delay added to make the current timer to execute the scheduled task
												}
												catch(Exception e){}
											}
											else
											{
												LOG.info(this.logKey + "PEDManager initialization failure");
												this.respObj = buildPojoResponse(this.request, "MAP NOT REFRESHED");
												LOG.info(this.logKey + "Map Not Refreshed");
											}
										}				
									}
									else
									{
										this.respObj = buildErrorResponse("AESDK NOT REGISTERED");
										LOG.error(this.logKey + "AESDK not initialized");
									}
								}
							}
						}
						catch(Exception e)
						{
							// Catches failures from validation, manager creation, socket release
							// or parsing CCTID to an int.
							this.respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
						}
					}
					else 
					{
						// A null request here means parseRequest failed, so the error response
						// echoes no identifiers taken from a parsed body.
						this.respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
						LOG.error(this.logKey + "Unable to parse Auth Transaction Request");
					}
				}
			}
		}
		catch(Exception e)
		{
			// Last-resort handler, reached for example by a bad CCTID while building logKey or by
			// a failing configuration lookup.
			this.respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
			LOG.error(this.logKey + "Unable to process the Auth Transaction Request: ",e);
		}
	}

	/**
	 * A fresh builder is made on each call from the current logKey, and it formats respObj into
	 * the refresh-map response form.
	 */
	@Override
	protected void buildResponse() 
	{
		this.posRes = new AdapterPOSResponseBuilder(this.logKey);
		this.posRes.refreshMapResponseBuilder(this.respObj);
		this.response = this.posRes.getResponse();
	}

	/**
	 * Echoes APPID, POSID and CCTID taken from the request field, and maps the message text to a
	 * response code.
	 */
	@Override
	protected JSONObject buildPojoResponse(JSONObject request, String error) 
	{
		JSONObject res = null;
		JSONObject responseObj = null;
		try
		{
			res = new JSONObject();
			responseObj = new JSONObject();
			
			res.put("APPID", Utils.getString(this.request, "APPID"));
			res.put("POSID", Utils.getString(this.request, "POSID"));
			res.put("CCTID", Utils.getString(this.request, "CCTID"));
			// org.json's put drops the key when the value is null, so a message with no code
			// mapping gives a response without ResponseCode.
			res.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(error));
			res.put("ResponseText", error);
			
			responseObj.put("RefreshPEDMapResponse", res);
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
			return null;
		}
		return responseObj;
	}

	/**
	 * Same shape as buildPojoResponse, but a message with no code, or an empty one, takes the code
	 * mapped to "INVALID POS REQUEST FORMAT".
	 */
	@Override
	protected JSONObject buildErrorResponse(String error) 
	{
		JSONObject res = null;
		JSONObject responseObj = null;
		try
		{
			res = new JSONObject();
			responseObj = new JSONObject();
			
			res.put("APPID", Utils.getString(this.request, "APPID"));
			res.put("POSID", Utils.getString(this.request, "POSID"));
			res.put("CCTID", Utils.getString(this.request, "CCTID"));
			String statusCode = EnterpriseConstants.RESPONSE_CODES_MAPPING.get(error);
			// Example: "UNSUPPORTED API" with no mapping in the table still gets the
			// invalid-format code instead of an absent ResponseCode.
			if(statusCode != null && !statusCode.isEmpty())
				res.put("ResponseCode", statusCode);
			else
				res.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get("INVALID POS REQUEST FORMAT"));
			res.put("ResponseText", error);
			
			responseObj.put("RefreshPEDMapResponse", res);
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
			return null;
		}
		return responseObj;
	}

	/**
	 * Assigns the field as well as returning it, so processRequest's assignment stores the same
	 * value again.
	 */
	private IntrManager getManagerType()
	{
		if(EcommConfiguration.getCommMgrType().equalsIgnoreCase("E"))
			this.manager = POSRequestValidator.getEnterpriseManager(Utils.getString(this.request, "POSID"),Utils.getString(this.request, "CCTID"));
		
		return this.manager;
	}
	
	
	
	/**
	 * Reconciles posMapper for a lane served by a CCTManager. In M2M mode the map is keyed by
	 * CCTID; otherwise it is keyed by POSID and each entry records its lane number.
	 */
	private void legacyManagerRefreshHandler()
	{
		boolean posExists = false;
		boolean laneExists = false;
		CCTManager tempManager = null;
		String currentLaneNumber = "";
		FormFactorBO tempFormFactorBO = null;
		
		// M2M mode lets several POS share the map by lane, so an existing lane entry is reused as
		// it stands.
		if(EcommConfiguration.getPedCommType().equalsIgnoreCase("M2M"))
		{
			LOG.info(logKey + "Checking for Refresh Map with Multi POS Communication mode");
			// A hit means the lane already has a manager, and the reply is SUCCESS with nothing
			// changed.
			tempFormFactorBO =  FormFactorHandler.posMapper.get(Utils.getString(this.request, "CCTID"));
			
			if(tempFormFactorBO != null)
				this.respObj = buildPojoResponse(this.request, "SUCCESS");
			else
			{
				// Same creation steps as processRequest: the map is written only after the socket
				// opens.
				tempManager = new CCTManager(Utils.getString(this.request, "POSID"), Integer.parseInt(Utils.getString(this.request, "CCTID")));
				tempFormFactorBO = new FormFactorBO();
				tempFormFactorBO.setManager(tempManager);
				
				if(tempManager.createPEDSocket())
				{
					Calendar calendar = Calendar.getInstance();
					Timer timer = new Timer(Utils.getString(this.request, "POSID")+"~"+Utils.getString(this.request, "CCTID"), true);
					
					LOG.info(this.logKey + "Starting Daemon Timer : "+Utils.getString(this.request, "POSID")+"~"+Utils.getString(this.request, "CCTID"));
					timer.schedule(tempManager, calendar.getTime());
					
					tempFormFactorBO.setTimer(timer);
					FormFactorHandler.posMapper.put(Utils.getString(this.request, "CCTID"), tempFormFactorBO);
					this.respObj = buildPojoResponse(this.request, "SUCCESS");
					LOG.info(this.logKey + "Map Refreshed Successfully");
					
					try
					{
						Thread.sleep(500);//delay added to make the current timer to execute the scheduled task
					}
					catch(Exception e){}
				}
				else
				{
					LOG.info(this.logKey + "PEDManager initialization failure");
					this.respObj = buildPojoResponse(this.request, "MAP NOT REFRESHED");
					LOG.info(this.logKey + "Map Not Refreshed");
				}
			}
		}
		else
		{
			
			// In this mode an entry under POSID means this POS is already bound to some lane.
			tempFormFactorBO = FormFactorHandler.posMapper.get(Utils.getString(this.request, "POSID"));
			
			if(tempFormFactorBO != null)
				posExists = true;
				
			LOG.info(this.logKey + "@refreshPEDMap Iterating over POS Lane map");
			// Finds the first entry, in map iteration order, whose lane equals CCTID, ignoring
			// case. currentLaneNumber then holds that entry's map key, a POSID, and
			// tempFormFactorBO is overwritten with that entry.
			for(String key: FormFactorHandler.posMapper.keySet())
			{
				FormFactorBO bo = FormFactorHandler.posMapper.get(key);
				
				if(bo.getLaneNumber().equalsIgnoreCase(Utils.getString(this.request, "CCTID")))
				{
					tempFormFactorBO = bo;
					currentLaneNumber = key;
					laneExists = true;
					break;
				}
			}
			
			// Four cases follow from the two flags. Example: map {P1→lane 2, P5→lane 3} with
			// request P1/3 sets both flags: P5's manager is released, P5 is removed, P1's old
			// manager is released, and P1 is rebound to lane 3.
			if(!laneExists && !posExists)
			{
				LOG.info(this.logKey + "@refreshPEDMap New LaneNumber and POS scenario");
				FormFactorBO bo = new FormFactorBO();
				bo.setLaneNumber(Utils.getString(this.request, "CCTID"));
				
				tempManager = new CCTManager(Utils.getString(this.request, "POSID"), Integer.parseInt(Utils.getString(this.request, "CCTID"))); 
				bo.setManager(tempManager);
				
				if(tempManager.createPEDSocket())
				{
					Calendar calendar = Calendar.getInstance();
					// These timers are built with no arguments, so unlike the M2M ones they are
					// unnamed and not daemon threads.
					Timer timer = new Timer();
					timer.schedule(tempManager, calendar.getTime());
										
					bo.setTimer(timer);
					FormFactorHandler.posMapper.put(Utils.getString(this.request, "POSID"), bo);
					this.respObj = buildPojoResponse(this.request, "SUCCESS");	
				}
				else
				{
					LOG.info(this.logKey + "@refreshPEDMap PEDManager initialization failure");
					this.respObj = buildPojoResponse(this.request, "MAP NOT REFRESHED");
				}
					
			}
			else if(!laneExists && posExists)
			{
				// Here tempFormFactorBO is the POS's own entry; its old socket is released and the
				// same object is reused for the new lane.
				LOG.info(this.logKey + "@refreshPEDMap New Lane and existing POS scenario");
				Timer timer = tempFormFactorBO.getTimer();
				tempManager = (CCTManager) tempFormFactorBO.getManager();
				// The entry is removed before the rebuild, so if the new socket fails the POS
				// stays unmapped and the reply is "MAP NOT REFRESHED".
				FormFactorHandler.posMapper.remove(Utils.getString(this.request, "POSID"));
				
				try
				{
					tempManager.releaseSocket(timer);
				}
				catch (Exception ex) 
				{
					LOG.error(logKey + "Exception in release socket", ex);
				}
				
				// A manager is built for the new lane; the timer, manager and lane number on the
				// reused entry are replaced only if its socket opens.
				tempManager = new CCTManager(Utils.getString(this.request, "POSID"), Integer.parseInt(Utils.getString(this.request, "CCTID")));
				
				if(tempManager.createPEDSocket())
				{
					Calendar calendar = Calendar.getInstance();
					timer = new Timer();
					timer.schedule(tempManager, calendar.getTime());
					
					// Replacing the timer, manager and lane on the reused entry before putting it
					// back keeps one entry per POS.
					tempFormFactorBO.setTimer(timer);
					tempFormFactorBO.setManager(tempManager);
					tempFormFactorBO.setLaneNumber(Utils.getString(this.request, "CCTID"));
					
					FormFactorHandler.posMapper.put(Utils.getString(this.request, "POSID"), tempFormFactorBO);
					this.respObj = buildPojoResponse(this.request, "SUCCESS");
				}
				else
					this.respObj = buildPojoResponse(this.request, "MAP NOT REFRESHED");

			}
			else if(laneExists && !posExists)
			{
				// The lane belongs to another POS; that POS's manager is released and its entry is
				// re-keyed under the requesting POSID.
				LOG.info(this.logKey + "@refreshPEDMap Existing Lane and New POS scenario");
				Timer timer = tempFormFactorBO.getTimer();
				tempManager = (CCTManager) tempFormFactorBO.getManager();
				
				try
				{
					tempManager.releaseSocket(timer);	
				}
				catch (Exception ex) 
				{
					LOG.error(this.logKey + "Exception in release socket ::" +ex.getMessage());
				}
				
				// Removes the old owner by its key, so that POS loses its mapping whether or not
				// the new socket opens.
				FormFactorHandler.posMapper.remove(currentLaneNumber);
					
				tempManager = new CCTManager(Utils.getString(this.request, "POSID"), Integer.parseInt(Utils.getString(this.request, "CCTID")));
				
				if(tempManager.createPEDSocket())
				{
					Calendar calendar = Calendar.getInstance();
					timer = new Timer();
					timer.schedule(tempManager, calendar.getTime());
					
					tempFormFactorBO.setTimer(timer);
					tempFormFactorBO.setManager(tempManager);
					tempFormFactorBO.setLaneNumber(Utils.getString(this.request, "CCTID"));
					
					// The same entry object now sits under the new POSID with a fresh manager and
					// timer.
					FormFactorHandler.posMapper.put(Utils.getString(this.request, "POSID"), tempFormFactorBO);
					this.respObj = buildPojoResponse(this.request, "SUCCESS");
				}	
				else
					this.respObj = buildPojoResponse(this.request, "MAP NOT REFRESHED");
			}
			else if(laneExists && posExists)
			{
				// tempFormFactorBO is the lane owner found by the loop, which may be a different
				// POS from existingBO.
				LOG.info(this.logKey + "@refreshPEDMap Existing Lane and existing POS scenario");
				Timer timer = tempFormFactorBO.getTimer();	
				tempManager = (CCTManager) tempFormFactorBO.getManager();
				
				// existingBO is the requesting POS's own entry, found by POSID.
				FormFactorBO existingBO = FormFactorHandler.posMapper.get(Utils.getString(this.request, "POSID"));
				
				// When the POS is already on this lane, both lookups point to the same entry and
				// the else branch replies SUCCESS with no change.
				if(!Utils.getString(this.request, "CCTID").equalsIgnoreCase(existingBO.getLaneNumber()))
				{
					try
					{
						tempManager.releaseSocket(timer);
					}
					catch (Exception ex) 
					{
						LOG.error(this.logKey + "@refreshPEDMap Exception in release socket ::" +ex.getMessage());
					}
					
					FormFactorHandler.posMapper.remove(currentLaneNumber);
					
					tempManager = (CCTManager) existingBO.getManager();
					// This release sits outside a try, so an exception here skips the rebuild and
					// ends in processRequest's catch.
					tempManager.releaseSocket(existingBO.getTimer());
					
					tempManager = new CCTManager(Utils.getString(this.request, "POSID"), Integer.parseInt(Utils.getString(this.request, "CCTID")));
					
					if(tempManager.createPEDSocket())
					{
						Calendar calendar = Calendar.getInstance();
						timer = new Timer();
						timer.schedule(tempManager, calendar.getTime());
						
						existingBO.setTimer(timer);
						existingBO.setManager(tempManager);
						existingBO.setLaneNumber(Utils.getString(this.request, "CCTID"));
						
						// The POS entry keeps its key and gets the new lane; the old lane owner
						// was removed above.
						FormFactorHandler.posMapper.put(Utils.getString(this.request, "POSID"), existingBO);
						this.respObj = buildPojoResponse(this.request, "SUCCESS");
					}	
					else
						this.respObj = buildPojoResponse(this.request, "MAP NOT REFRESHED");
				}
				else
					this.respObj = buildPojoResponse(this.request, "SUCCESS");	
			}
		}
	}
	
	/**
	 * Mirrors legacyManagerRefreshHandler step for step, using EnterprisePEDManager for every
	 * lookup, cast and new manager.
	 */
	private void enterpriseManagerRefreshHandler()
	{
		boolean posExists = false;
		boolean laneExists = false;
		EnterprisePEDManager tempManager = null;
		String currentLaneNumber = "";
		FormFactorBO tempFormFactorBO = null;
		
		if(EcommConfiguration.getPedCommType().equalsIgnoreCase("M2M"))
		{
			LOG.info(logKey + "Checking for Refresh Map with Multi POS Communication mode");
			// M2M mode: the map is keyed by CCTID, and an existing lane entry is kept and answered
			// with SUCCESS.
			tempFormFactorBO =  FormFactorHandler.posMapper.get(Utils.getString(this.request, "CCTID"));
			
			if(tempFormFactorBO != null)
				this.respObj = buildPojoResponse(this.request, "SUCCESS");
			else
			{
				tempManager = new EnterprisePEDManager(Utils.getString(this.request, "POSID"), Integer.parseInt(Utils.getString(this.request, "CCTID")));
				tempFormFactorBO = new FormFactorBO();
				tempFormFactorBO.setManager(tempManager);
				
				if(tempManager.createPEDSocket())
				{
					Calendar calendar = Calendar.getInstance();
					Timer timer = new Timer(Utils.getString(this.request, "POSID")+"~"+Utils.getString(this.request, "CCTID"), true);
					
					LOG.info(this.logKey + "Starting Daemon Timer : "+Utils.getString(this.request, "POSID")+"~"+Utils.getString(this.request, "CCTID"));
					timer.schedule(tempManager, calendar.getTime());
					
					tempFormFactorBO.setTimer(timer);
					FormFactorHandler.posMapper.put(Utils.getString(this.request, "CCTID"), tempFormFactorBO);
					this.respObj = buildPojoResponse(this.request, "SUCCESS");
					LOG.info(this.logKey + "Map Refreshed Successfully");
					
					try
					{
						Thread.sleep(500);//delay added to make the current timer to execute the scheduled task
					}
					catch(Exception e){}
				}
				else
				{
					LOG.info(this.logKey + "PEDManager initialization failure");
					this.respObj = buildPojoResponse(this.request, "MAP NOT REFRESHED");
					LOG.info(this.logKey + "Map Not Refreshed");
				}
			}
		}
		else
		{
			
			// Non-M2M mode: the map is keyed by POSID, and the loop below finds which entry
			// currently holds the requested lane.
			tempFormFactorBO = FormFactorHandler.posMapper.get(Utils.getString(this.request, "POSID"));
			
			if(tempFormFactorBO != null)
				posExists = true;
				
			LOG.info(this.logKey + "@refreshPEDMap Iterating over POS Lane map");
			// The first entry whose lane number equals CCTID, ignoring case, is taken as the lane
			// owner and its POSID key is kept for removal.
			for(String key: FormFactorHandler.posMapper.keySet())
			{
				FormFactorBO bo = FormFactorHandler.posMapper.get(key);
				
				if(bo.getLaneNumber().equalsIgnoreCase(Utils.getString(this.request, "CCTID")))
				{
					tempFormFactorBO = bo;
					currentLaneNumber = key;
					laneExists = true;
					break;
				}
			}
			
			// New POS on a new lane: a new entry with a non-daemon timer is stored under POSID,
			// but only if the socket opens.
			if(!laneExists && !posExists)
			{
				LOG.info(this.logKey + "@refreshPEDMap New LaneNumber and POS scenario");
				FormFactorBO bo = new FormFactorBO();
				bo.setLaneNumber(Utils.getString(this.request, "CCTID"));
				
				tempManager = new EnterprisePEDManager(Utils.getString(this.request, "POSID"), Integer.parseInt(Utils.getString(this.request, "CCTID"))); 
				bo.setManager(tempManager);
				
				if(tempManager.createPEDSocket())
				{
					Calendar calendar = Calendar.getInstance();
					Timer timer = new Timer();
					timer.schedule(tempManager, calendar.getTime());
										
					bo.setTimer(timer);
					FormFactorHandler.posMapper.put(Utils.getString(this.request, "POSID"), bo);
					this.respObj = buildPojoResponse(this.request, "SUCCESS");	
				}
				else
				{
					LOG.info(this.logKey + "@refreshPEDMap PEDManager initialization failure");
					this.respObj = buildPojoResponse(this.request, "MAP NOT REFRESHED");
				}
					
			}
			else if(!laneExists && posExists)
			{
				// Existing POS moving to a free lane: the old socket is released and the entry
				// removed first, then the entry is rebuilt and put back only on a successful
				// socket.
				LOG.info(this.logKey + "@refreshPEDMap New Lane and existing POS scenario");
				Timer timer = tempFormFactorBO.getTimer();
				tempManager = (EnterprisePEDManager) tempFormFactorBO.getManager();
				FormFactorHandler.posMapper.remove(Utils.getString(this.request, "POSID"));
				
				try
				{
					tempManager.releaseSocket(timer);
				}
				catch (Exception ex) 
				{
					LOG.error(logKey + "Exception in release socket", ex);
				}
				
				tempManager = new EnterprisePEDManager(Utils.getString(this.request, "POSID"), Integer.parseInt(Utils.getString(this.request, "CCTID")));
				
				if(tempManager.createPEDSocket())
				{
					Calendar calendar = Calendar.getInstance();
					timer = new Timer();
					timer.schedule(tempManager, calendar.getTime());
					
					tempFormFactorBO.setTimer(timer);
					tempFormFactorBO.setManager(tempManager);
					tempFormFactorBO.setLaneNumber(Utils.getString(this.request, "CCTID"));
					
					FormFactorHandler.posMapper.put(Utils.getString(this.request, "POSID"), tempFormFactorBO);
					this.respObj = buildPojoResponse(this.request, "SUCCESS");
				}
				else
					this.respObj = buildPojoResponse(this.request, "MAP NOT REFRESHED");

			}
			else if(laneExists && !posExists)
			{
				// A new POS takes a lane held by another POS: the owner's manager is released and
				// its entry moves to the requesting POSID.
				LOG.info(this.logKey + "@refreshPEDMap Existing Lane and New POS scenario");
				Timer timer = tempFormFactorBO.getTimer();
				tempManager = (EnterprisePEDManager) tempFormFactorBO.getManager();
				
				try
				{
					tempManager.releaseSocket(timer);	
				}
				catch (Exception ex) 
				{
					LOG.error(this.logKey + "Exception in release socket ::" +ex.getMessage());
				}
				
				FormFactorHandler.posMapper.remove(currentLaneNumber);
					
				tempManager = new EnterprisePEDManager(Utils.getString(this.request, "POSID"), Integer.parseInt(Utils.getString(this.request, "CCTID")));
				
				if(tempManager.createPEDSocket())
				{
					Calendar calendar = Calendar.getInstance();
					timer = new Timer();
					timer.schedule(tempManager, calendar.getTime());
					
					tempFormFactorBO.setTimer(timer);
					tempFormFactorBO.setManager(tempManager);
					tempFormFactorBO.setLaneNumber(Utils.getString(this.request, "CCTID"));
					
					FormFactorHandler.posMapper.put(Utils.getString(this.request, "POSID"), tempFormFactorBO);
					this.respObj = buildPojoResponse(this.request, "SUCCESS");
				}	
				else
					this.respObj = buildPojoResponse(this.request, "MAP NOT REFRESHED");
			}
			else if(laneExists && posExists)
			{
				// Both exist: unless the POS already holds this lane, the lane owner and the POS's
				// own manager are both released and the POS entry is rebound.
				LOG.info(this.logKey + "@refreshPEDMap Existing Lane and existing POS scenario");
				Timer timer = tempFormFactorBO.getTimer();	
				tempManager = (EnterprisePEDManager) tempFormFactorBO.getManager();
				
				FormFactorBO existingBO = FormFactorHandler.posMapper.get(Utils.getString(this.request, "POSID"));
				
				if(!Utils.getString(this.request, "CCTID").equalsIgnoreCase(existingBO.getLaneNumber()))
				{
					try
					{
						tempManager.releaseSocket(timer);
					}
					catch (Exception ex) 
					{
						LOG.error(this.logKey + "@refreshPEDMap Exception in release socket ::" +ex.getMessage());
					}
					
					// Removing the lane owner before rebuilding leaves at most one entry per lane
					// in this mode.
					FormFactorHandler.posMapper.remove(currentLaneNumber);
					
					tempManager = (EnterprisePEDManager) existingBO.getManager();
					// Uncaught, like the legacy handler: a failure here skips the rebuild and
					// leads to an "UNABLE TO PROCESS REQUEST" reply.
					tempManager.releaseSocket(existingBO.getTimer());
					
					tempManager = new EnterprisePEDManager(Utils.getString(this.request, "POSID"), Integer.parseInt(Utils.getString(this.request, "CCTID")));
					
					if(tempManager.createPEDSocket())
					{
						Calendar calendar = Calendar.getInstance();
						timer = new Timer();
						timer.schedule(tempManager, calendar.getTime());
						
						existingBO.setTimer(timer);
						existingBO.setManager(tempManager);
						existingBO.setLaneNumber(Utils.getString(this.request, "CCTID"));
						
						FormFactorHandler.posMapper.put(Utils.getString(this.request, "POSID"), existingBO);
						this.respObj = buildPojoResponse(this.request, "SUCCESS");
					}	
					else
						this.respObj = buildPojoResponse(this.request, "MAP NOT REFRESHED");
				}
				else
					this.respObj = buildPojoResponse(this.request, "SUCCESS");	
			}
		}
	}
}
