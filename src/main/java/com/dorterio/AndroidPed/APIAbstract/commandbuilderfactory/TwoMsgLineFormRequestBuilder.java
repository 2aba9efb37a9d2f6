/*
 * Turns a POS request or a form configuration into a framed JSON command for the PED that shows a
 * multi-line message form. buildCommand copies a fixed set of fields from the POS request held by
 * the ObjectConfigurator data manager. The two buildConfigurationCommand overloads build a
 * FormName, Template and FormElement payload under the key named by the request's "Command" field.
 * Each path adds the current thread id and stores the text between <<STX>> and <<ETX>> markers
 * through setRequest, and errors are only logged, leaving the previous request in place.
 */
package com.dorterio.AndroidPed.APIAbstract.commandbuilderfactory;

import com.dorterio.AndroidPed.APIAbstract.interfaces.CommandBuilder;
import com.dorterio.AndroidPed.adapter.bo.RequestBO;
import com.dorterio.AndroidPed.commonutils.ObjectConfigurator;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;

import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * Command builder for the two-message-line form; the built text is kept in the RequestBO request
 * field.
 */
public class TwoMsgLineFormRequestBuilder extends RequestBO implements CommandBuilder {

    private static final LoggerService LOG = LoggerFactory
            .getLoggerManager("[TwoMsgLineFormRequestBuilder]");

    /**
     * Prefix added to the log lines of this builder instance.
     */
    private final String logKey;

    public TwoMsgLineFormRequestBuilder(final String logkey) {

        this.logKey = logkey;
    }

    /**
     * To build the command.
     */
    @Override
    public void buildCommand() {
        // The POS request must already be stored in the data manager. optString turns each missing
        // field into "", so the command always carries all six keys.
        try {
            LOG.info(" Inside buildCommand() :: ");
            JSONObject mposRequest = ObjectConfigurator
                    .getDatamanager().getPosrequest();
            JSONObject outer = new JSONObject();
            JSONObject command = new JSONObject();
            if (mposRequest != null) {
                command.put("Header",
                        mposRequest.optString("Header"));
                command.put("Msg1",
                        mposRequest.optString("Msg1"));
                command.put("Msg2",
                        mposRequest.optString("Msg2"));
                command.put("Msg3",
                        mposRequest.optString("Msg3"));
                command.put("AllowCancel",
                        mposRequest.optString("AllowCancel"));
                command.put("TimeOut", mposRequest.optString("TimeOut"));
                // The form fields are nested under "twomsgline_form", with ThreadID beside them at
                // the outer level.
                outer.put("twomsgline_form", command);
                outer.put("ThreadID",
                        String.format("%d", Thread.currentThread().getId()));
                LOG.info(logKey + "Command is ::" + outer);
                // The markers wrap the JSON text so that the receiver can find where the command
                // starts and ends.
                this.setRequest("<<STX>>" + outer + "<<ETX>>");
                LOG.info(logKey + "Request send to ped is :::"
                        + this.getRequest());
            } else {
                // With no POS request, setRequest is not called, so any earlier request stays set.
                LOG.info(logKey + "POS Request is null");
            }
        } catch (Exception e) {
            LOG.error(logKey + "Exceptionn @ TwoMsgLineForm command ", e);
        }
    }

    /**
     * To build the command.
     */
    @Override
    public void buildConfigurationCommand(JSONObject jsnCardRequest) {
        // A null request only logs. A request without a "Msgs" object throws at the first lookup,
        // and the catch leaves the request unset.
        try {
            if (null != jsnCardRequest) {
                LOG.info(" Inside buildConfigurationCommand 1 :: " + jsnCardRequest);
                JSONObject formData = new JSONObject();
                JSONObject formElement = new JSONObject();
                JSONObject command = new JSONObject();
                // Each message line is copied only if it is present and not blank, so empty lines
                // are left out of the form. For example, Msg2 set to " " is skipped.
                if (jsnCardRequest.optJSONObject("Msgs").has("Header")
                        && StringUtils.isNotBlank(jsnCardRequest.optJSONObject("Msgs").optString("Header"))) {
                    formElement.put("Header",
                            jsnCardRequest.optJSONObject("Msgs").optString("Header"));
                }
                if (jsnCardRequest.optJSONObject("Msgs").has("Msg1")
                        && StringUtils.isNotBlank(jsnCardRequest.optJSONObject("Msgs").optString("Msg1"))) {
                    formElement.put("Msg1",
                            jsnCardRequest.optJSONObject("Msgs").optString("Msg1"));
                }
                if (jsnCardRequest.optJSONObject("Msgs").has("Msg2")
                        && StringUtils.isNotBlank(jsnCardRequest.optJSONObject("Msgs").optString("Msg2"))) {
                    formElement.put("Msg2",
                            jsnCardRequest.optJSONObject("Msgs").optString("Msg2"));
                }
                if (jsnCardRequest.optJSONObject("Msgs").has("Msg3")
                        && StringUtils.isNotBlank(jsnCardRequest.optJSONObject("Msgs").optString("Msg3"))) {
                    formElement.put("Msg3",
                            jsnCardRequest.optJSONObject("Msgs").optString("Msg3"));
                }
                if (jsnCardRequest.optJSONObject("Msgs").has("Footer")
                        && StringUtils.isNotBlank(jsnCardRequest.optJSONObject("Msgs").optString("Footer"))) {
                    formElement.put("Footer",
                            jsnCardRequest.optJSONObject("Msgs").optString("Footer"));
                }
                // Operation entries are copied as strings after the message lines, so an operation
                // key such as "Header" replaces the message value.
                if (jsnCardRequest.has("Operations")) {
                    Iterator<String> itr = jsnCardRequest
                            .optJSONObject("Operations").keys();
                    while (itr.hasNext()) {
                        final String key = itr.next();
                        formElement.put(key,
                                jsnCardRequest.optJSONObject("Operations")
                                        .optString(key));
                    }
                }
                if (jsnCardRequest.has("FormName")) {
                    formData.put("FormName",
                            jsnCardRequest.optString("FormName"));
                }
                if (jsnCardRequest.has("Template")) {
                    formData.put("Template",
                            jsnCardRequest.optString("Template"));
                }
                formData.put("FormElement", formElement);
                // The form payload is nested under the key named by "Command". Without it, the
                // command holds only ThreadID.
                if (jsnCardRequest.has("Command")) {
                    command.put(jsnCardRequest.optString("Command"), formData);
                }

                // The thread id is written as a decimal string, which lets a response be matched
                // to the thread that sent it.
                command.put("ThreadID",
                        String.format("%d", Thread.currentThread().getId()));
                this.setRequest("<<STX>>" + command + "<<ETX>>");
            } else {
                LOG.info("Configuration TwoMsgLineForm Command Request is blank.");
            }
        } catch (Exception e) {
            LOG.error("Exceptionn @ Trans TwoMsgLineForm command ", e);
        }
    }

    /**
     * To build the command.
     */
    @Override
    public void buildConfigurationCommand(JSONObject jsnCardRequest,
                                          String reqRespGetCardBin) {
        // This overload does no null check on the request, so a null argument or a missing "Msgs"
        // object throws and is logged.
        try {
            LOG.info(" Inside buildConfigurationCommand 2 :: " + jsnCardRequest);
            JSONObject command = new JSONObject();
            JSONObject formData = new JSONObject();
            JSONObject formElement = new JSONObject();

            // Unlike the single-argument form, message lines are copied whenever present, even if
            // blank, and only Header, Msg1 and Msg2 are read.
            if (jsnCardRequest.optJSONObject("Msgs").has(
                    "Header")) {
                formElement.put("Header",
                        jsnCardRequest.optJSONObject("Msgs").optString(
                                "Header"));
            }
            if (jsnCardRequest.optJSONObject("Msgs").has(
                    "Msg1")) {
                formElement.put("Msg1",
                        jsnCardRequest.optJSONObject("Msgs").optString(
                                "Msg1"));
            }
            if (jsnCardRequest.optJSONObject("Msgs").has(
                    "Msg2")) {
                formElement.put("Msg2",
                        jsnCardRequest.optJSONObject("Msgs").optString(
                                "Msg2"));
            }
            // As in the other overload, operation values are applied after the message lines and
            // replace any with the same key.
            if (jsnCardRequest.has("Operations")) {
                Iterator<String> itr = jsnCardRequest
                        .optJSONObject("Operations").keys();
                while (itr.hasNext()) {
                    final String key = itr.next();
                    formElement.put(key, jsnCardRequest
                            .optJSONObject("Operations").optString(key));

                }
            }

            if (jsnCardRequest.has("FormName")) {
                formData.put("FormName",
                        jsnCardRequest.optString("FormName"));
            }
            if (jsnCardRequest.has("Template")) {
                formData.put("Template",
                        jsnCardRequest.optString("Template"));
            }
            formData.put("FormElement", formElement);
            if (jsnCardRequest.has("Command")) {
                command.put(jsnCardRequest.optString("Command"), formData);
            }

            command.put("ThreadID",
                    String.format("%d", Thread.currentThread().getId()));
            // The framed command replaces any earlier request on this builder.
            this.setRequest("<<STX>>" + command + "<<ETX>>");
            LOG.info(logKey + "Request send to ped is ::"
                    + this.getRequest());
        } catch (Exception e) {
            LOG.error("Exceptionn @ Trans TwoMsgLineForm command ", e);
        }
    }
}
