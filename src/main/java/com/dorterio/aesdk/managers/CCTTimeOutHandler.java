/*
 * Runs a once-per-second countdown for one pending device request and, when it runs out, answers
 * that request for the thread waiting on it. A start method replaces any running java.util.Timer
 * and resets the shared tick counter. Each tick either advances the counter or, at the limit,
 * stops the timer and looks up the RequestInformation for requestType on the manager chosen by
 * EcommConfiguration.getCommMgrType(). It then stores a failure response on that manager and
 * notifies the request's lock object. The constructor used decides which single manager field is
 * set, so the configured mode has to match it because the other fields stay null.
 */
package com.dorterio.aesdk.managers;

import com.dorterio.AndroidPed.managers.AXIUMPEDManager;
import com.dorterio.aesdk.commonutils.ADKUtilities;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.tcp.EnterpriseTCPIPManager;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;

public final class CCTTimeOutHandler {

	private static final LoggerService LOG = LoggerFactory.getLoggerManager("CCTTimeOutHandler");

	/**
	 * The one live countdown. Each start method replaces it and stoper clears it, and stopOwnTimer
	 * compares against it to tell a stale task from the current one.
	 */
	private Timer timer;

	private EnterprisePEDManager multiConnectionManager = null;
	private EnterpriseTCPIPManager multiConnectionTCPManager = null;
	private ADKPEDManager multiConnectionTCPManagerADK = null;
	private AXIUMPEDManager multiConnectionTCPManagerAxium = null;
	private ADKHybridBluetoothManager multiConnectionBTManagerADK = null;
	/**
	 * Ticks counted since the current countdown started. Every start method and stoper reset it to
	 * 0, and whichever task is running shares it.
	 */
	private int counter = 1;
	/**
	 * Set to true after a countdown runs out and a failure response is sent. stoper clears it, so
	 * it must be set after the timer is stopped.
	 */
	private boolean timeOutFlag = false;
	private final String logKey;
	/**
	 * Key passed to the manager's getRequestInformation and removeRequestInformation.
	 * startResponseTimer also uses it to pick the timeout length.
	 */
	private String requestType;

	/* Constructor for AxiumManager */
	public CCTTimeOutHandler(AXIUMPEDManager multiConnectionTCPManagerAxium, final String logKeyValue, final String requestType) {
		logKey = logKeyValue;
		this.multiConnectionTCPManagerAxium = multiConnectionTCPManagerAxium;
		this.requestType = requestType;
	}

	/* Constructor for Hybrid Bluetooth */
	protected CCTTimeOutHandler(final ADKHybridBluetoothManager multiConnectionBTManagerADK, final String logKeyValue, final String requestType) {
		logKey = logKeyValue;
		this.multiConnectionBTManagerADK = multiConnectionBTManagerADK;
		this.requestType = requestType;
	}

	/* Constructor for ADK */
	protected CCTTimeOutHandler(final ADKPEDManager multiConnectionTCPManagerADK, final String logKeyValue, final String requestType) {
		logKey = logKeyValue;
		this.multiConnectionTCPManagerADK = multiConnectionTCPManagerADK;
		this.requestType = requestType;
	}

	/* Constructor for EnterprisePEDManager */
	protected CCTTimeOutHandler(final EnterprisePEDManager multiConnectionManager, final String logKeyValue, final String requestType) {
		logKey = logKeyValue;
		this.multiConnectionManager = multiConnectionManager;
		this.requestType = requestType;
	}

	public CCTTimeOutHandler(final EnterpriseTCPIPManager mulitConnectionTCPManager, final String logKeyValue, final String requestType) {
		logKey = logKeyValue;
		multiConnectionTCPManager = mulitConnectionTCPManager;
		this.requestType = requestType;
	}

	/* Constructor for TimeoutHandler */
	protected CCTTimeOutHandler(String timerName, final EnterprisePEDManager multiConnectionManager, final String logKeyValue, final String requestType) {
		logKey = logKeyValue;
		this.multiConnectionManager = multiConnectionManager;
		this.requestType = requestType;
	}

	public boolean isTimeOutFlag() {
		return timeOutFlag;
	}

	public void setTimeOutFlag(boolean timeOutFlag) {
		this.timeOutFlag = timeOutFlag;
	}

	/**
	 * Resets the counter, then cancels and drops the current timer if there is one, and clears
	 * timeOutFlag. It leaves the timer alone when none is running, and stopOwnTimer calls it when
	 * a countdown runs out.
	 */
	public synchronized void stoper() {
		LOG.info(logKey + "@Stoper() method called");
		try {
			counter = 0;

			if (timer != null) {
				timer.cancel();
				timer.purge();
				timer = null;
				LOG.info(logKey + "@Stoper() Stopped timer for before request");
			}
		} catch (Exception e) {
			LOG.error(logKey + "@Stoper() Exception : " + e.getMessage());
		}

		// Sits outside the try so the flag resets even if cancelling the timer throws.
		setTimeOutFlag(false);
	}

	/**
	 * Stops the countdown only if ownTimer is still the current timer; otherwise cancels just
	 * ownTimer and returns false so a newer countdown keeps running.
	 */
	private synchronized boolean stopOwnTimer(final Timer ownTimer) {
		if (timer != ownTimer) {
			ownTimer.cancel();
			return false;
		}
		stoper();
		return true;
	}

	/**
	 * Starts a countdown whose length is chosen on every tick: 5 ticks for "CCTTicketDisplay", the
	 * per-API value for request types in EnterpriseConstants.API_LIST, and otherwise the
	 * configured PED waiting time. It also gives up early when an ADK, Axium or Bluetooth manager
	 * has seen no ACK.
	 */
	public synchronized void startResponseTimer() {
		LOG.info(logKey + "In startResponseTimer()");
		try {
			counter = 0;

			if (timer != null) {
				timer.cancel();
				timer.purge();
				timer = null;
			}

			// Kept in a final local so the task can compare its own timer with the field before it
			// stops anything.
			final Timer ownTimer = new Timer();
			timer = ownTimer;
			LOG.info(logKey + "In startResponseTimer" + timer);

			// Delay 0 and period 1000 ms mean the first tick runs at once with counter 0. With a
			// limit of 5 the counter goes 1 to 5 on the ticks at 0 to 4 seconds, and the countdown
			// runs out on the tick at about 5 seconds.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Read on each tick, so a change to the configured waiting time takes effect
					// during a running countdown.
					double timeOutValue = EcommConfiguration.getPedWaitingTime();
					if(StringUtils.isNotBlank(requestType) && requestType.equalsIgnoreCase("CCTTicketDisplay")) {
						timeOutValue = 5.0;
					} else if(StringUtils.isNotBlank(requestType) && EnterpriseConstants.API_LIST.contains(requestType)) {
						timeOutValue = EnterpriseConstants.API_TIMOUT_MAP.get(requestType);
					}
					if (counter >= timeOutValue) {
						LOG.info(logKey + "@startResponseTimer() Timeout value :: " + counter);
						// Stops before doing anything else. A false result means a newer countdown
						// has replaced this one, and this task must not answer the request.
						if (!stopOwnTimer(ownTimer)) return;
						// Set after stopOwnTimer, because the stoper call inside it clears the
						// flag.
						timeOutFlag = true;
						RequestInformation requestInformation = null;
						// Only modes "E" and "EO" look up the request here. For the other modes
						// requestInformation stays null, and sendTimeOutResponse does the lookup
						// on their manager.
						if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("E")) {
							requestInformation = multiConnectionManager.getRequestInformation(requestType);
						} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
							requestInformation = multiConnectionTCPManager.getRequestInformation(requestType);
						}
						// Modes "AT", "AXT" and "ABH" answer through the matching manager. Other
						// modes fall to the shared branch, which acts only when a request was
						// found.
						if(EcommConfiguration.getCommMgrType().equalsIgnoreCase("AT")) {
							sendTimeOutResponse(multiConnectionTCPManagerADK, requestType);
						} else if(EcommConfiguration.getCommMgrType().equalsIgnoreCase("AXT")) {
							sendTimeOutResponse(multiConnectionTCPManagerAxium, requestType);
						} else if(EcommConfiguration.getCommMgrType().equalsIgnoreCase("ABH")) {
							sendTimeOutResponse(multiConnectionBTManagerADK, requestType);
						} else {
							if (requestInformation != null) {
								// The response is stored and notify is called while holding the
								// request's lock object, as Object.notify requires, so the waiting
								// thread wakes with the response already in place.
								synchronized (requestInformation.getObject()) {
									if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("E")) {
										LOG.info(logKey + "@getTimedOutResponse 1  ");
										multiConnectionManager.setCctResponse(getTimedOutResponse());
									} else {
										LOG.info(logKey + "@getTimedOutResponse 2  ");
										multiConnectionTCPManager.setCctResponse(getTimedOutResponse());
									}
									requestInformation.getObject().notify();
								}

								if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("E")) {
									multiConnectionManager.removeRequestInformation(requestType);
								} else {
									multiConnectionTCPManager.removeRequestInformation(requestType);
								}
							}
						}
					} else {
						counter++;
						// the ACK has to arrive within the first 5 seconds
						double waitTime = timeOutValue - 5.0;
						// waitTime is timeOutValue minus 5, so this bound is 5 for any limit. With
						// a limit of 30 it is 30 - 25 = 5: once counter reaches 6 and the manager
						// reports no ACK, the request gets a timeout at once. Each check applies
						// only to the manager this handler was built with, because the others are
						// null.
						if(counter > (timeOutValue - waitTime) && multiConnectionTCPManagerADK != null && !multiConnectionTCPManagerADK.isACKReceived) {
							if (!stopOwnTimer(ownTimer)) return;
							timeOutFlag = true;
							sendTimeOutResponse(multiConnectionTCPManagerADK, requestType);
						}
						if(counter > (timeOutValue - waitTime) && multiConnectionTCPManagerAxium != null && !multiConnectionTCPManagerAxium.isACKReceived) {
							if (!stopOwnTimer(ownTimer)) return;
							timeOutFlag = true;
							sendTimeOutResponse(multiConnectionTCPManagerAxium, requestType);
						}
						if(counter > (timeOutValue - waitTime) && multiConnectionBTManagerADK != null && !multiConnectionBTManagerADK.isACKReceived) {
							if (!stopOwnTimer(ownTimer)) return;
							timeOutFlag = true;
							sendTimeOutResponse(multiConnectionBTManagerADK, requestType);
						}

						// Logs progress every 20 ticks. For example, counter 20 with a limit of 40
						// prints "50.00 %".
						if (counter % 20 == 0) {
							DecimalFormat df = new DecimalFormat("###.00");

							LOG.info(logKey + " " + timeOutValue + " " + "@startResponseTimer() Timer value : " + df.format(((double) counter / timeOutValue) * 100.0) + " " + "%");
						}
					}
				}
			}, 0, 1000);
		} catch (Exception e) {
			LOG.error(logKey + "@startResponseTimer Exception : " + e.getMessage());
		}
	}

	/**
	 * Fixed 5-tick countdown that answers with a "PED NOT READY" response instead of a timeout,
	 * and does so only in modes "E" and "EO". Unlike the other start methods it leaves timeOutFlag
	 * false, as stoper set it.
	 */
	public synchronized void startHBTimer() {
		LOG.info(logKey + "In startHBTimer()");
		try {
			counter = 0;

			if (timer != null) {
				timer.cancel();
				timer.purge();
				timer = null;
			}

			final Timer ownTimer = new Timer();
			timer = ownTimer;
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// The counter goes 1 to 5 on the ticks at 0 to 4 seconds, so this fires on the
					// tick at about 5 seconds.
					if (counter >= 5.0) {
						LOG.info(logKey + "@startHBTimer() Timeout value :: " + counter);
						if (!stopOwnTimer(ownTimer)) return;

						RequestInformation requestInformation = null;
						if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("E")) {
							requestInformation = multiConnectionManager.getRequestInformation(requestType);
						} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
							requestInformation = multiConnectionTCPManager.getRequestInformation(requestType);
						}
						if (requestInformation != null) {
							synchronized (requestInformation.getObject()) {
								if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("E")) {
									multiConnectionManager.setCctResponse(getPedNotReadyResponse());
								} else {
									multiConnectionTCPManager.setCctResponse(getPedNotReadyResponse());
								}
								requestInformation.getObject().notify();
							}

							if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("E")) {
								multiConnectionManager.removeRequestInformation(requestType);
							} else {
								multiConnectionTCPManager.removeRequestInformation(requestType);
							}
						}
					} else {
						counter++;
						Double timeOutValue = 5.0;
						DecimalFormat df = new DecimalFormat("###.00");
						LOG.info(logKey + " " + timeOutValue + " " + "@startHBTimer() Timer value : " + counter);
					}
				}
			}, 0, 1000);
		} catch (Exception e) {
			LOG.error(logKey + "@startHBTimer Exception : " + e.getMessage());
		}
	}

	/**
	 * Wraps the "TRY AGAIN" response code and text between the STX and ETX constants inside a
	 * TimedOutResponse element. Modes "E" and "EO" use it.
	 */
	private String getTimedOutResponse() {
		LOG.info(logKey + "Inside getTimedOutResponse ");
		return "<TimedOutResponse>" + EnterpriseConstants.STX_VALUE + "<R>" + EnterpriseConstants.RESPONSE_CODES_MAPPING.get("TRY AGAIN") + "<X>TRY AGAIN" + EnterpriseConstants.ETX_VALUE
				+ "</TimedOutResponse>";
	}
	/**
	 * Same layout as getTimedOutResponse but with the "PED NOT READY" code and text. startHBTimer
	 * uses it.
	 */
	private String getPedNotReadyResponse() {
		LOG.info(logKey + "Inside getTimedOutResponse ");
		return "<TimedOutResponse>" + EnterpriseConstants.STX_VALUE + "<R>" + EnterpriseConstants.RESPONSE_CODES_MAPPING.get("PED NOT READY") + "<X>PED NOT READY" + EnterpriseConstants.ETX_VALUE
				+ "</TimedOutResponse>";
	}
	/**
	 * Picks the payload for the ADK, Axium and Bluetooth managers: "TimeOut" when the device never
	 * sent an ACK, and "TRY AGAIN" when it did. Any other type gets the element-wrapped TRY AGAIN
	 * form.
	 */
	private String getTimedOutResponse(Object intrManager) {
		LOG.info("Inside getTimedOutResponse ");
		if(intrManager instanceof ADKPEDManager) {
			if(!((ADKPEDManager)intrManager).isACKReceived) {
				return "<<STX>>" + ADKUtilities.comErrorResponseBuilder("TimeOut") + "<<ETX>>";
			} else {
				return "<<STX>>" + ADKUtilities.comErrorResponseBuilder("TRY AGAIN") + "<<ETX>>";
			}
		} else if(intrManager instanceof AXIUMPEDManager) {
			if(!((AXIUMPEDManager)intrManager).isACKReceived) {
				return "<<STX>>" + ADKUtilities.comErrorResponseBuilder("TimeOut") + "<<ETX>>";
			} else {
				return "<<STX>>" + ADKUtilities.comErrorResponseBuilder("TRY AGAIN") + "<<ETX>>";
			}
		} else if(intrManager instanceof ADKHybridBluetoothManager) {
			if(!((ADKHybridBluetoothManager)intrManager).isACKReceived) {
				return "<<STX>>" + ADKUtilities.comErrorResponseBuilder("TimeOut") + "<<ETX>>";
			} else {
				return "<<STX>>" + ADKUtilities.comErrorResponseBuilder("TRY AGAIN") + "<<ETX>>";
			}
		} else {
			return "<TimedOutResponse>" + EnterpriseConstants.STX_VALUE + "<R>" + EnterpriseConstants.RESPONSE_CODES_MAPPING.get("TRY AGAIN") + "<X>TRY AGAIN" + EnterpriseConstants.ETX_VALUE
					+ "</TimedOutResponse>";
		}
	}

	/**
	 * Looks up the request, then stores the timeout payload and wakes the waiter under the
	 * request's lock, then removes the request. It does nothing when no request is registered
	 * under requestType.
	 */
	private void sendTimeOutResponse(IntrManager intrManager, String requestType) {
		RequestInformation requestInformation = null;
		requestInformation = intrManager.getRequestInformation(requestType);
		if (requestInformation != null) {
			synchronized (requestInformation.getObject()) {
				intrManager.setCctResponse(getTimedOutResponse(intrManager));
				requestInformation.getObject().notify();
			}
			intrManager.removeRequestInformation(requestType);
		}
	}

	/**
	 * Same steps for managers of the AndroidPed IntrManager type. The declared type of the
	 * argument decides which overload runs.
	 */
	private void sendTimeOutResponse(com.dorterio.AndroidPed.adapter.interfaces.IntrManager intrManager, String requestType) {
		RequestInformation requestInformation = intrManager.getRequestInformation(requestType);
		if (requestInformation != null) {
			synchronized (requestInformation.getObject()) {
				intrManager.setCctResponse(getTimedOutResponse(intrManager));
				requestInformation.getObject().notify();
			}
			intrManager.removeRequestInformation(requestType);
		}
	}

	/**
	 * Waits for an ACK. The counter is raised before the check, so it passes 10 on the eleventh
	 * tick, about 10 seconds in, and the request is then answered through multiConnectionManager.
	 * That manager is set only by the EnterprisePEDManager constructors.
	 */
	public synchronized void startACKTimer() {
		try {
			counter = 0;

			if (timer != null) {
				timer.cancel();
				timer.purge();
				timer = null;
			}

			final Timer ownTimer = new Timer();
			timer = ownTimer;
			LOG.info(logKey + "In startACKTimer " + timer);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					counter++;
					if (counter > 10) {
						LOG.info(logKey + "StartACKTimer timeout value " + counter);
						if (!stopOwnTimer(ownTimer)) return;
						timeOutFlag = true;

						LOG.info(logKey + "ACK not received from CCT, for request :: " + requestType);
						sendTimeOutResponse(multiConnectionManager, requestType);
					}
				}
			}, 0, 1000);
		} catch (Exception e) {
			LOG.error(logKey + "Exception @startACKTimer Exception " + e.getMessage());
		}
	}

}
