// Stand-in for the card-reader vendor SDK (RoamReaderUnifiedAPI): a reader that plays back the test card it is given.
package com.roam.roamreaderunifiedapi;

import com.roam.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.roam.roamreaderunifiedapi.constants.Command;
import com.roam.roamreaderunifiedapi.constants.FirmwareComponentType;
import com.roam.roamreaderunifiedapi.constants.Parameter;
import com.roam.roamreaderunifiedapi.data.ApplicationIdentifier;
import com.roam.roamreaderunifiedapi.data.Device;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationManager {

    private final DeviceManager device;
    final Set<String> contactAids = new LinkedHashSet<>();
    final Set<String> contactlessAids = new LinkedHashSet<>();
    boolean contactlessEnabled;
    int keyIndex;

    ConfigurationManager(DeviceManager device) {
        this.device = device;
    }

    public boolean activateDevice(Device reader) {
        return reader != null && reader.getDeviceType() == device.getType();
    }

    public void stopLogRecordViaUSB(DeviceResponseHandler handler) {
        device.reply(handler, Command.StopLogRecordViaUSB, null);
    }

    public void getDeviceCapabilities(DeviceResponseHandler handler) {
        Map<Parameter, Object> values = new HashMap<>();
        values.put(Parameter.InterfaceDeviceSerialNumber, device.serialNumber);
        // A fixed capabilities value in this stub, not one read from a reader.
        values.put(Parameter.TerminalCapabilities, "E0F8C8");
        device.reply(handler, Command.ReadCapabilities, values);
    }

    public void getFirmwareVersion(FirmwareComponentType component, DeviceResponseHandler handler) {
        Map<Parameter, Object> values = new HashMap<>();
        values.put(Parameter.FirmwareVersion, device.firmwareVersion);
        device.reply(handler, Command.GetFirmwareVersion, values);
    }

    /**
     * The version argument is ignored and only a reply is sent, so the stored firmware version
     * never changes.
     */
    public void setFirmwareVersion(FirmwareComponentType component, String version, DeviceResponseHandler handler) {
        device.reply(handler, Command.SetFirmwareVersion, null);
    }

    public void generateBeep(DeviceResponseHandler handler) {
        device.reply(handler, Command.GenerateBeep, null);
    }

    /**
     * The tag list is ignored here, as in the other DOL setters below; each only sends a reply.
     */
    public void setMagStripeDOL(List<String> tags, DeviceResponseHandler handler) {
        device.reply(handler, Command.SetMagStripeDOL, null);
    }

    public void setOnlineDOL(List<String> tags, DeviceResponseHandler handler) {
        device.reply(handler, Command.SetOnlineDOL, null);
    }

    public void setResponseDOL(List<String> tags, DeviceResponseHandler handler) {
        device.reply(handler, Command.SetResponseDOL, null);
    }

    public void setContactlessOnlineDOL(List<String> tags, DeviceResponseHandler handler) {
        device.reply(handler, Command.SetContactlessOnlineDOL, null);
    }

    public void setContactlessResponseDOL(List<String> tags, DeviceResponseHandler handler) {
        device.reply(handler, Command.SetContactlessResponseDOL, null);
    }

    public void configureContactlessTransactionOptions(boolean supportCvm, boolean supportAmex, boolean enableCryptogram17,
                                                       boolean enableOnlineCryptogram, boolean enableOnlinePin,
                                                       boolean enableMagStripe, boolean enableMsd, boolean enableVisaDebit,
                                                       boolean enableTransactionResult, boolean enableAppleVas,
                                                       boolean enableGoogleSmartTap, int timeoutMs, DeviceResponseHandler handler) {
        // Every option flag and timeoutMs is ignored in this stub; only a reply is sent.
        device.reply(handler, Command.ConfigureContactlessTransactionOptions, null);
    }

    public void submitAIDList(Collection<ApplicationIdentifier> aids, DeviceResponseHandler handler) {
        contactAids.clear();
        for (ApplicationIdentifier aid : aids) {
            contactAids.add(aid.getAID());
        }
        device.reply(handler, Command.SubmitAIDList, null);
    }

    public void submitContactlessAIDList(Collection<ApplicationIdentifier> aids, DeviceResponseHandler handler) {
        contactlessAids.clear();
        for (ApplicationIdentifier aid : aids) {
            contactlessAids.add(aid.getAID());
        }
        device.reply(handler, Command.SubmitContactlessAIDList, null);
    }

    public void enableContactless(DeviceResponseHandler handler) {
        contactlessEnabled = true;
        device.reply(handler, Command.EnableContactless, null);
    }

    public void selectE2EKey(int index, DeviceResponseHandler handler) {
        keyIndex = index;
        device.reply(handler, Command.SelectE2EKey, null);
    }

    public void retrieveKSN(int index, DeviceResponseHandler handler) {
        Map<Parameter, Object> values = new HashMap<>();
        values.put(Parameter.KSN, device.getTransactionManager().currentKsn());
        device.reply(handler, Command.RetrieveKSN, values);
    }
}
