// Stand-in for the card-reader vendor SDK (RoamReaderUnifiedAPI): a reader that plays back the test card it is given.
package com.roam.roamreaderunifiedapi;

import android.content.Context;

import com.roam.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.roam.roamreaderunifiedapi.callback.DeviceStatusHandler;
import com.roam.roamreaderunifiedapi.callback.SearchListener;
import com.roam.roamreaderunifiedapi.constants.Command;
import com.roam.roamreaderunifiedapi.constants.CommunicationType;
import com.roam.roamreaderunifiedapi.constants.DeviceType;
import com.roam.roamreaderunifiedapi.constants.Parameter;
import com.roam.roamreaderunifiedapi.constants.ProgressMessage;
import com.roam.roamreaderunifiedapi.constants.ResponseCode;
import com.roam.roamreaderunifiedapi.data.Device;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One USB reader of this manager's type. Replies come in order on the reader's own thread, a
 * moment after each call, as from a real device.
 */
public class DeviceManager {

    private static final long REPLY_DELAY_MS = 200;

    private final DeviceType type;
    private final Device reader;
    private final ConfigurationManager configurationManager;
    private final TransactionManager transactionManager;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "reader");
        thread.setDaemon(true);
        return thread;
    });
    private CommunicationType activeCommunicationType;
    private DeviceStatusHandler statusHandler;
    String firmwareVersion = "14.09.0001";
    byte[] firmwareImage;
    final String serialNumber;

    DeviceManager(DeviceType type) {
        this.type = type;
        this.serialNumber = String.format("%s-%08d", type.name(), Math.abs(type.name().hashCode()) % 100000000);
        this.reader = new Device(type, CommunicationType.Usb, type.name(), serialNumber);
        this.configurationManager = new ConfigurationManager(this);
        this.transactionManager = new TransactionManager(this);
    }

    public DeviceType getType() {
        return type;
    }

    public CommunicationType getActiveCommunicationType() {
        return activeCommunicationType;
    }

    public ConfigurationManager getConfigurationManager() {
        return configurationManager;
    }

    public TransactionManager getTransactionManager() {
        return transactionManager;
    }

    /**
     * The attached reader is reported before this returns, when USB is among the types searched.
     */
    public void searchDevices(Context context, boolean includeBondedDevices, long timeoutMs, Short lowRSSI, Short highRSSI,
                              List<CommunicationType> communicationTypes, SearchListener listener) {
        // The timeout, RSSI bounds and bonded flag are ignored and the one reader is reported at
        // once, whereas the library's search runs over the given timeout and reports devices as it
        // finds them.
        if (communicationTypes == null || communicationTypes.contains(CommunicationType.Usb)) {
            listener.onDeviceDiscovered(reader);
        }
        listener.onDiscoveryComplete();
    }

    public void cancelSearch() {
    }

    /**
     * Always returns true and posts onConnected without reaching any device, and ignores
     * timeoutSeconds and configuration, where the library opens the link to a real reader.
     */
    public boolean initialize(Context context, boolean usb, int timeoutSeconds, String configuration, DeviceStatusHandler handler) {
        statusHandler = handler;
        activeCommunicationType = usb ? CommunicationType.Usb : CommunicationType.Bluetooth;
        post(handler::onConnected);
        return true;
    }

    public void enableFirmwareUpdateMode(DeviceResponseHandler handler) {
        reply(handler, Command.EnableFirmwareUpdateMode, null);
    }

    /**
     * Takes the image's bytes and the version from a file named like "..._14.09.0003_....uns", then
     * restarts (disconnects); an unreadable file is an error and changes nothing.
     */
    public void updateFirmware(String filePath, int mode, DeviceResponseHandler handler) {
        // The mode is ignored and nothing is flashed: the image bytes are only kept in
        // firmwareImage, unlike the library, which writes the image to the reader.
        try {
            firmwareImage = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(filePath));
        } catch (Exception e) {
            reply(handler, Command.UpdateFirmware, ResponseCode.Error, null);
            return;
        }
        post(() -> handler.onProgress(ProgressMessage.UpdatingFirmware, "100%"));
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("_(\\d+\\.\\d+\\.\\d+)_").matcher(String.valueOf(filePath));
        if (matcher.find()) {
            firmwareVersion = matcher.group(1);
        }
        reply(handler, Command.UpdateFirmware, null);
        if (statusHandler != null) {
            post(statusHandler::onDisconnected);
        }
    }

    void post(Runnable action) {
        worker.submit(() -> {
            try {
                Thread.sleep(REPLY_DELAY_MS);
                action.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    void reply(DeviceResponseHandler handler, Command command, Map<Parameter, Object> values) {
        reply(handler, command, ResponseCode.Success, values);
    }

    void reply(DeviceResponseHandler handler, Command command, ResponseCode code, Map<Parameter, Object> values) {
        Map<Parameter, Object> response = new HashMap<>();
        if (values != null) {
            response.putAll(values);
        }
        response.put(Parameter.Command, command);
        response.put(Parameter.ResponseCode, code);
        post(() -> handler.onResponse(response));
    }
}
