// Stand-in for the pinpad vendor SDK (RBA_SDK, native, not served): plays the pinpad in memory; files written by M62 land in the folder of system property rba.pinpad.dir.
package com.alnolix.rba_sdk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class RBA_API {

    public enum LOG_LEVEL { LTL_TRACE }

    public enum LOG_OUTPUT_FORMAT_OPTIONS { LOFO_NO_INSTANCE_ID }

    public enum ConnectionStatus { CONNECTED, DISCONNECTED }

    public static class Tag {
        public final int tagId;
        public final Boolean emvFlag;
        public final byte[] data;

        Tag(int tagId, Boolean emvFlag, byte[] data) {
            this.tagId = tagId;
            this.emvFlag = emvFlag;
            this.data = data;
        }
    }

    /** Instance used by the calls without an instance id. */
    private static final int DEFAULT_INSTANCE = 0;

    private static final Map<Integer, Pinpad> instances = new ConcurrentHashMap<>();
    private static int nextInstanceId = 1;
    private static LogTraceInterface logCallBack;
    private static LOG_LEVEL logLevel;
    private static LOG_OUTPUT_FORMAT_OPTIONS logFormat;

    /** State of one SDK instance and the pinpad behind it. */
    private static class Pinpad {
        String name;
        Comm_Settings settings;
        Comm_Timeout timeouts = new Comm_Timeout();
        boolean connected;
        boolean online;
        boolean asyncMode;
        EventHandlerInterface eventHandler;
        ConnectedHandlerInterface connectedHandler;
        DisconnectedHandlerInterface disconnectedHandler;
        final Map<PARAMETER_ID, StringBuilder> params = new EnumMap<>(PARAMETER_ID.class);
        final Map<MESSAGE_ID, List<Tag>> tags = new EnumMap<>(MESSAGE_ID.class);
        final Map<ATTRIBUTE_ID, String> attributes = new EnumMap<>(ATTRIBUTE_ID.class);
        final ReentrantLock paramLock = new ReentrantLock();
        File openFile;
        int lastSegment;

        Pinpad(String name) {
            this.name = name;
        }
    }

    private static void log(int instId, String text) {
        if (logCallBack != null && logLevel != null) {
            logCallBack.Log(logFormat == LOG_OUTPUT_FORMAT_OPTIONS.LOFO_NO_INSTANCE_ID ? text : "[" + instId + "] " + text);
        }
    }

    public static ERROR_ID SetDefaultLogLevel(LOG_LEVEL level) {
        logLevel = level;
        return ERROR_ID.RESULT_SUCCESS;
    }

    public static ERROR_ID SetTraceOutputFormatOption(LOG_OUTPUT_FORMAT_OPTIONS option) {
        logFormat = option;
        return ERROR_ID.RESULT_SUCCESS;
    }

    public static ERROR_ID SetLogCallBack(LogTraceInterface callBack) {
        logCallBack = callBack;
        return ERROR_ID.RESULT_SUCCESS;
    }

    /**
     * GetVersion gives a fixed text in this stub, whereas the SDK reports the version of the
     * library actually loaded.
     */
    public static String GetVersion() {
        return "RBA_SDK stand-in 1.0";
    }

    public static ERROR_ID Initialize() {
        instances.putIfAbsent(DEFAULT_INSTANCE, new Pinpad(""));
        log(DEFAULT_INSTANCE, "Initialize");
        return ERROR_ID.RESULT_SUCCESS;
    }

    public static synchronized int Initialize(String name) {
        int instId = nextInstanceId++;
        instances.put(instId, new Pinpad(name));
        log(instId, "Initialize " + name);
        return instId;
    }

    public static ERROR_ID Shutdown() {
        return Shutdown(DEFAULT_INSTANCE);
    }

    public static ERROR_ID Shutdown(int instId) {
        Pinpad pinpad = instances.get(instId);
        if (pinpad == null) {
            return ERROR_ID.RESULT_ERROR_NOT_INITIALIZED;
        }
        Disconnect(instId);
        instances.remove(instId);
        log(instId, "Shutdown");
        return ERROR_ID.RESULT_SUCCESS;
    }

    public static ERROR_ID SetInstanceName(int instId, String name) {
        Pinpad pinpad = instances.get(instId);
        if (pinpad == null) {
            return ERROR_ID.RESULT_ERROR_NOT_INITIALIZED;
        }
        pinpad.name = name;
        return ERROR_ID.RESULT_SUCCESS;
    }

    public static ERROR_ID SetMessageCallBack(EventHandlerInterface handler) {
        return SetMessageCallBack(DEFAULT_INSTANCE, handler);
    }

    public static ERROR_ID SetMessageCallBack(int instId, EventHandlerInterface handler) {
        Pinpad pinpad = instances.get(instId);
        if (pinpad == null) {
            return ERROR_ID.RESULT_ERROR_NOT_INITIALIZED;
        }
        pinpad.eventHandler = handler;
        return ERROR_ID.RESULT_SUCCESS;
    }

    public static ERROR_ID SetNotifyRbaConnected(ConnectedHandlerInterface handler) {
        return SetNotifyRbaConnected(DEFAULT_INSTANCE, handler);
    }

    public static ERROR_ID SetNotifyRbaConnected(int instId, ConnectedHandlerInterface handler) {
        Pinpad pinpad = instances.get(instId);
        if (pinpad == null) {
            return ERROR_ID.RESULT_ERROR_NOT_INITIALIZED;
        }
        pinpad.connectedHandler = handler;
        return ERROR_ID.RESULT_SUCCESS;
    }

    public static ERROR_ID SetNotifyRbaDisconnected(DisconnectedHandlerInterface handler) {
        return SetNotifyRbaDisconnected(DEFAULT_INSTANCE, handler);
    }

    public static ERROR_ID SetNotifyRbaDisconnected(int instId, DisconnectedHandlerInterface handler) {
        Pinpad pinpad = instances.get(instId);
        if (pinpad == null) {
            return ERROR_ID.RESULT_ERROR_NOT_INITIALIZED;
        }
        pinpad.disconnectedHandler = handler;
        return ERROR_ID.RESULT_SUCCESS;
    }

    public static ERROR_ID SetCommTimeouts(Comm_Timeout timeouts) {
        return SetCommTimeouts(DEFAULT_INSTANCE, timeouts);
    }

    public static ERROR_ID SetCommTimeouts(int instId, Comm_Timeout timeouts) {
        Pinpad pinpad = instances.get(instId);
        if (pinpad == null) {
            return ERROR_ID.RESULT_ERROR_NOT_INITIALIZED;
        }
        pinpad.timeouts = timeouts;
        return ERROR_ID.RESULT_SUCCESS;
    }

    public static Comm_Timeout GetCommTimeouts(int instId) {
        Pinpad pinpad = instances.get(instId);
        return pinpad == null ? null : pinpad.timeouts;
    }

    public static ERROR_ID Connect(Comm_Settings settings) {
        return Connect(DEFAULT_INSTANCE, settings);
    }

    public static ERROR_ID Connect(int instId, Comm_Settings settings) {
        Pinpad pinpad = instances.get(instId);
        if (pinpad == null) {
            return ERROR_ID.RESULT_ERROR_NOT_INITIALIZED;
        }
        // No port is opened here: any non-empty port name with a positive baud rate counts as
        // connected, and the connected handler runs at once, unlike the SDK, which has to reach
        // the pinpad over that port first.
        if (settings == null || settings.Com_Port == null || settings.Com_Port.isEmpty() || settings.BaudRate <= 0) {
            return ERROR_ID.RESULT_ERROR_INVALID_PARAMETER;
        }
        pinpad.settings = settings;
        pinpad.connected = true;
        log(instId, "Connected on " + settings.Com_Port + " at " + settings.BaudRate);
        if (pinpad.connectedHandler != null) {
            pinpad.connectedHandler.ConnectedCallBack();
        }
        return ERROR_ID.RESULT_SUCCESS;
    }

    public static ERROR_ID Reconnect(int instId) {
        Pinpad pinpad = instances.get(instId);
        if (pinpad == null) {
            return ERROR_ID.RESULT_ERROR_NOT_INITIALIZED;
        }
        Disconnect(instId);
        return Connect(instId, pinpad.settings);
    }

    public static ERROR_ID Disconnect() {
        return Disconnect(DEFAULT_INSTANCE);
    }

    public static ERROR_ID Disconnect(int instId) {
        Pinpad pinpad = instances.get(instId);
        if (pinpad == null) {
            return ERROR_ID.RESULT_ERROR_NOT_INITIALIZED;
        }
        if (pinpad.connected) {
            pinpad.connected = false;
            pinpad.online = false;
            pinpad.openFile = null;
            log(instId, "Disconnected");
            if (pinpad.disconnectedHandler != null) {
                pinpad.disconnectedHandler.DisconnectedCallBack();
            }
        }
        return ERROR_ID.RESULT_SUCCESS;
    }

    public static ConnectionStatus GetConnectionStatus(int instId) {
        Pinpad pinpad = instances.get(instId);
        return pinpad != null && pinpad.connected ? ConnectionStatus.CONNECTED : ConnectionStatus.DISCONNECTED;
    }

    public static ERROR_ID SetParam(PARAMETER_ID id, String data) {
        return SetParam(DEFAULT_INSTANCE, id, data);
    }

    public static ERROR_ID SetParam(int instId, PARAMETER_ID id, String data) {
        Pinpad pinpad = instances.get(instId);
        if (pinpad == null) {
            return ERROR_ID.RESULT_ERROR_NOT_INITIALIZED;
        }
        if (data == null) {
            return ERROR_ID.RESULT_ERROR_INVALID_PARAMETER;
        }
        pinpad.params.put(id, new StringBuilder(data));
        return ERROR_ID.RESULT_SUCCESS;
    }

    public static ERROR_ID AddParam(int instId, PARAMETER_ID id, String data) {
        Pinpad pinpad = instances.get(instId);
        if (pinpad == null) {
            return ERROR_ID.RESULT_ERROR_NOT_INITIALIZED;
        }
        if (data == null) {
            return ERROR_ID.RESULT_ERROR_INVALID_PARAMETER;
        }
        pinpad.params.computeIfAbsent(id, k -> new StringBuilder()).append(data);
        return ERROR_ID.RESULT_SUCCESS;
    }

    public static StringBuilder GetMutableParam(int instId, PARAMETER_ID id) {
        Pinpad pinpad = instances.get(instId);
        return pinpad == null ? null : pinpad.params.computeIfAbsent(id, k -> new StringBuilder());
    }

    public static String GetParam(int instId, PARAMETER_ID id) {
        Pinpad pinpad = instances.get(instId);
        StringBuilder value = pinpad == null ? null : pinpad.params.get(id);
        return value == null ? "" : value.toString();
    }

    public static ERROR_ID ResetParam(int instId, PARAMETER_ID id) {
        Pinpad pinpad = instances.get(instId);
        if (pinpad == null) {
            return ERROR_ID.RESULT_ERROR_NOT_INITIALIZED;
        }
        pinpad.params.remove(id);
        return ERROR_ID.RESULT_SUCCESS;
    }

    public static ERROR_ID LockParam(int instId) {
        Pinpad pinpad = instances.get(instId);
        if (pinpad == null) {
            return ERROR_ID.RESULT_ERROR_NOT_INITIALIZED;
        }
        pinpad.paramLock.lock();
        return ERROR_ID.RESULT_SUCCESS;
    }

    public static ERROR_ID UnlockParam(int instId) {
        Pinpad pinpad = instances.get(instId);
        if (pinpad == null) {
            return ERROR_ID.RESULT_ERROR_NOT_INITIALIZED;
        }
        if (!pinpad.paramLock.isHeldByCurrentThread()) {
            return ERROR_ID.RESULT_ERROR;
        }
        pinpad.paramLock.unlock();
        return ERROR_ID.RESULT_SUCCESS;
    }

    public static ERROR_ID AddTagParam(int instId, MESSAGE_ID msgId, int tagId, byte[] data) {
        return AddTagParam(instId, msgId, tagId, null, data);
    }

    public static ERROR_ID AddTagParam(int instId, MESSAGE_ID msgId, int tagId, Boolean emvFlag, byte[] data) {
        Pinpad pinpad = instances.get(instId);
        if (pinpad == null) {
            return ERROR_ID.RESULT_ERROR_NOT_INITIALIZED;
        }
        if (data == null) {
            return ERROR_ID.RESULT_ERROR_INVALID_PARAMETER;
        }
        pinpad.tags.computeIfAbsent(msgId, k -> new ArrayList<>()).add(new Tag(tagId, emvFlag, data.clone()));
        return ERROR_ID.RESULT_SUCCESS;
    }

    /** Takes the next tag of the message, writes its data to out and returns its id (-1 when none is left). */
    public static int GetTagParam(int instId, MESSAGE_ID msgId, ByteArrayOutputStream out) {
        Tag tag = GetTag(instId, msgId, out);
        return tag == null ? -1 : tag.tagId;
    }

    public static Tag GetTag(int instId, MESSAGE_ID msgId, ByteArrayOutputStream out) {
        Pinpad pinpad = instances.get(instId);
        List<Tag> list = pinpad == null ? null : pinpad.tags.get(msgId);
        if (list == null || list.isEmpty()) {
            return null;
        }
        Tag tag = list.remove(0);
        out.write(tag.data, 0, tag.data.length);
        return tag;
    }

    public static ERROR_ID ResetTagParam(int instId, MESSAGE_ID msgId, int tagId) {
        Pinpad pinpad = instances.get(instId);
        if (pinpad == null) {
            return ERROR_ID.RESULT_ERROR_NOT_INITIALIZED;
        }
        List<Tag> list = pinpad.tags.get(msgId);
        if (list != null) {
            for (Iterator<Tag> it = list.iterator(); it.hasNext(); ) {
                if (it.next().tagId == tagId) {
                    it.remove();
                }
            }
        }
        return ERROR_ID.RESULT_SUCCESS;
    }

    /**
     * Nothing is sent in this stub: rawData is only logged and receive is ignored, while the SDK
     * passes the message to the pinpad.
     */
    public static ERROR_ID SendCustomMessage(int instId, String rawData, boolean receive) {
        Pinpad pinpad = instances.get(instId);
        if (pinpad == null) {
            return ERROR_ID.RESULT_ERROR_NOT_INITIALIZED;
        }
        if (!pinpad.connected) {
            return ERROR_ID.RESULT_ERROR_NOT_CONNECTED;
        }
        log(instId, "Custom message " + rawData);
        return ERROR_ID.RESULT_SUCCESS;
    }

    public static ERROR_ID SetAttribute(int instId, ATTRIBUTE_ID id, String data) {
        Pinpad pinpad = instances.get(instId);
        if (pinpad == null) {
            return ERROR_ID.RESULT_ERROR_NOT_INITIALIZED;
        }
        // Attributes are only stored here; nothing in this stub reads them back, so they change no
        // behaviour.
        pinpad.attributes.put(id, data);
        return ERROR_ID.RESULT_SUCCESS;
    }

    public static ERROR_ID SetProcessMessageSyncMode(int instId) {
        return setAsyncMode(instId, false);
    }

    public static ERROR_ID SetProcessMessageAsyncMode(int instId) {
        return setAsyncMode(instId, true);
    }

    private static ERROR_ID setAsyncMode(int instId, boolean async) {
        Pinpad pinpad = instances.get(instId);
        if (pinpad == null) {
            return ERROR_ID.RESULT_ERROR_NOT_INITIALIZED;
        }
        pinpad.asyncMode = async;
        return ERROR_ID.RESULT_SUCCESS;
    }

    public static ERROR_ID ProcessMessage(MESSAGE_ID msgId) {
        return ProcessMessage(DEFAULT_INSTANCE, msgId);
    }

    /** Runs the message on the pinpad; in asynchronous mode the message handler hears of each answered message. */
    public static ERROR_ID ProcessMessage(int instId, MESSAGE_ID msgId) {
        Pinpad pinpad = instances.get(instId);
        if (pinpad == null) {
            return ERROR_ID.RESULT_ERROR_NOT_INITIALIZED;
        }
        if (!pinpad.connected) {
            return ERROR_ID.RESULT_ERROR_NOT_CONNECTED;
        }
        ERROR_ID result;
        // Only M00, M01, M07 and M62 are acted on in this stub; any other id, such as M21 or M50,
        // ends as RESULT_ERROR_INVALID_PARAMETER instead of reaching a pinpad.
        switch (msgId) {
            case M00_OFFLINE:
                pinpad.online = false;
                result = ERROR_ID.RESULT_SUCCESS;
                break;
            case M01_ONLINE:
                result = GetParam(instId, PARAMETER_ID.P01_REQ_APPID).isEmpty()
                        || GetParam(instId, PARAMETER_ID.P01_REQ_PARAMID).isEmpty()
                        ? ERROR_ID.RESULT_ERROR_INVALID_PARAMETER : ERROR_ID.RESULT_SUCCESS;
                pinpad.online = result == ERROR_ID.RESULT_SUCCESS;
                break;
            case M07_UNIT_DATA:
                log(instId, "Unit data: pinpad " + pinpad.name + " on " + pinpad.settings.Com_Port
                        + (pinpad.online ? " online" : " offline"));
                result = ERROR_ID.RESULT_SUCCESS;
                break;
            case M62_FILE_WRITE:
                result = writeFileSegment(instId, pinpad);
                break;
            default:
                result = ERROR_ID.RESULT_ERROR_INVALID_PARAMETER;
                break;
        }
        log(instId, msgId + " -> " + result);
        if (result == ERROR_ID.RESULT_SUCCESS && pinpad.asyncMode && pinpad.eventHandler != null) {
            pinpad.eventHandler.PinPadMessageCallBack(msgId);
        }
        return result;
    }

    /**
     * One M62 segment. Record type 0 is a whole file, 1 starts a file, 2 continues it and 3 ends
     * it; segments are numbered 01..99 and wrap to 01. Encoding format 8 escapes a byte below
     * 0x20 as 0xFF, byte+0x20 and 0xFF as 0xFF, 0xFF.
     */
    private static ERROR_ID writeFileSegment(int instId, Pinpad pinpad) {
        String recordType = GetParam(instId, PARAMETER_ID.P62_REQ_RECORD_TYPE);
        String fileName = GetParam(instId, PARAMETER_ID.P62_REQ_FILE_NAME);
        String segment = GetParam(instId, PARAMETER_ID.P62_REQ_SEGMENT_NBR);
        boolean newFile = recordType.equals("0") || recordType.equals("1");
        if (fileName.isEmpty() || !(newFile || recordType.equals("2") || recordType.equals("3"))) {
            return ERROR_ID.RESULT_ERROR_INVALID_PARAMETER;
        }
        int segmentNumber;
        try {
            segmentNumber = Integer.parseInt(segment);
        } catch (NumberFormatException e) {
            return ERROR_ID.RESULT_ERROR_INVALID_PARAMETER;
        }
        int expected = newFile ? 1 : pinpad.lastSegment % 99 + 1;
        if (segmentNumber != expected || (!newFile && pinpad.openFile == null)) {
            log(instId, "File write out of sequence: segment " + segment + ", expected " + expected);
            pinpad.openFile = null;
            return ERROR_ID.RESULT_ERROR;
        }
        byte[] data = GetParam(instId, PARAMETER_ID.P62_REQ_FILE_DATA).getBytes(StandardCharsets.ISO_8859_1);
        if (GetParam(instId, PARAMETER_ID.P62_REQ_ENCODING_FORMAT).equals("8")) {
            ByteArrayOutputStream decoded = new ByteArrayOutputStream(data.length);
            for (int i = 0; i < data.length; i++) {
                int b = data[i] & 0xFF;
                if (b == 0xFF && i + 1 < data.length) {
                    int next = data[++i] & 0xFF;
                    b = next == 0xFF ? 0xFF : next - 0x20;
                }
                decoded.write(b);
            }
            data = decoded.toByteArray();
        }
        File file = newFile
                ? new File(System.getProperty("rba.pinpad.dir",
                        new File(System.getProperty("java.io.tmpdir"), "rba_pinpad").getPath()), new File(fileName).getName())
                : pinpad.openFile;
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file, !newFile)) {
            out.write(data);
        } catch (IOException e) {
            log(instId, "File write failed: " + e.getMessage());
            pinpad.openFile = null;
            return ERROR_ID.RESULT_ERROR;
        }
        pinpad.lastSegment = segmentNumber;
        pinpad.openFile = recordType.equals("0") || recordType.equals("3") ? null : file;
        return ERROR_ID.RESULT_SUCCESS;
    }
}
