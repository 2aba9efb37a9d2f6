/*
 * Runs an Android service that connects over Bluetooth RFCOMM to a paired card reader, sends it
 * hex-encoded commands one at a time, waits for each reply, and builds card-reading, screen, EMV
 * configuration and file download sequences on top of that exchange. onCreate looks for bonded
 * devices with a matching name and starts a ConnectingThread for each one; once a socket connects,
 * a reading thread hands received bytes through IncomingHandler to handleMessage, which fills a
 * shared buffer that processCmd polls. Each device operation runs through processCmd, and that
 * depends on objCommand holding the command in flight, because handleMessage matches incoming data
 * against that command's expected responses. Screen commands can also be queued and run on a
 * single background executor, which getE355details starts. Connection or write failures set
 * strServiceStatus to PED_ConnectionFailed and call stopThisService, which tears down the threads
 * and broadcasts ACTION_SERVICE_DOWN.
 */
package com.dorterio.E355.e335Communication.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.ParcelUuid;

import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.e335Communication.binInfo.BinManager;
import com.dorterio.E355.e335Communication.bo.E355DetailsBo;
import com.dorterio.E355.e335Communication.bo.TransactionDetails;
import com.dorterio.E355.e335Communication.commands.CmdZontalkENQ;
import com.dorterio.E355.e335Communication.commands.CmdZontalkFileData;
import com.dorterio.E355.e335Communication.commands.CmdZontalkOpen;
import com.dorterio.E355.e335Communication.commands.Command;
import com.dorterio.E355.e335Communication.commands.EMVConfiguration.D11_info;
import com.dorterio.E355.e335Communication.commands.EMVConfiguration.D13_info;
import com.dorterio.E355.e335Communication.commands.EMVConfiguration.D14_info;
import com.dorterio.E355.e335Communication.commands.EMVConfiguration.D15_info;
import com.dorterio.E355.e335Communication.commands.EMVConfiguration.D16_info;
import com.dorterio.E355.e335Communication.commands.EMVConfiguration.D17_info;
import com.dorterio.E355.e335Communication.commands.EMVConfiguration.D19_info;
import com.dorterio.E355.e335Communication.commands.EMVConfiguration.D21_info;
import com.dorterio.E355.e335Communication.commands.EMVConfiguration.EMVCofigurationData;
import com.dorterio.E355.e335Communication.commands.I02CardRemoveRequest;
import com.dorterio.E355.e335Communication.commands.S07StoreTimerValues;
import com.dorterio.E355.e335Communication.constants.BuildErrorResponse;
import com.dorterio.E355.e335Communication.constants.Card;
import com.dorterio.E355.e335Communication.constants.CardEntryStatus;
import com.dorterio.E355.e335Communication.constants.CmdConstant;
import com.dorterio.E355.e335Communication.constants.CmdExpectedResponse;
import com.dorterio.E355.e335Communication.constants.CommandName;
import com.dorterio.E355.e335Communication.factory.CommandFactory;
import com.dorterio.E355.e335Communication.utills.CommandUtils;
import com.dorterio.E355.e335Communication.utills.HexUtils;
import com.dorterio.E355.e335Communication.utills.ZipManager;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A bound service. Clients get this instance through LocalBinder and call its public methods,
 * which block the calling thread until the device answers, a failure is flagged or processCmd
 * stops polling.
 */
public class E355BluetoothService extends Service
{

    //Initializing Logger
    Logger LOG = LogManager.getLogger("E355BluetoothService");
    /**
     * onBind returns this same binder every time, so all bound clients share one service instance
     * and one Bluetooth connection.
     */
    IBinder mBinder = new LocalBinder();

    // Output stream for writing data
    private OutputStream btOutStream;

    // Connecting Thread
    private ConnectingThread mConnectingThread;

    // SPP UUID service - this should work for most devices
    private final static UUID BTMODULEUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final String logKey = "";

    // Bluetooth adapter
    private BluetoothAdapter btAdapter = null;

    // Initializing string data
    private StringBuilder recDataString = new StringBuilder();

    // Connection status of the service
    private volatile ResponseCodes strServiceStatus = null;

    public static E355BluetoothService btDataService;

    // executed command object
    private Command objCommand;
    /**
     * Cached across calls. The first context passed to getIntent fixes the Intent that every later
     * caller receives.
     */
    private static Intent intent = null;

    /**
     * True only while processCmd waits on an I02CardRemoveRequest. Callers read it through
     * isI02Executing to see whether a card-removal prompt is pending.
     */
    private boolean I02Executing;
    /**
     * Filled by the add...ScrnToQueue methods and drained by ThreadExeQueueCommands. The
     * concurrent queue lets caller threads add entries while the executor thread polls.
     */
    private Queue<CommandToStore> cmdQueueToExe = new ConcurrentLinkedQueue<>();
    /**
     * Built as a Thread but never started directly. startExecutorExeQueue submits it to the
     * executor as a Runnable, so its loop runs on the executor's worker thread.
     */
    private Thread ThreadExeQueueCommands;
    /**
     * Null until startExecutorExeQueue runs. It is never reset, so a second start after
     * stopExecutorAfterCompleteExeQueue only logs an error.
     */
    private ExecutorService executorService = null;
    /**
     * Volatile because the queue loop reads it on the executor thread while
     * stopExecutorAfterCompleteExeQueue sets it from another thread.
     */
    private volatile boolean stopExecutor = false;

    /**
     * Static, so it is shared by every instance. processGetcardBin and doyouwanttoswipe_No clear
     * it, and doyouwanttoswipe_Yes sets it.
     */
    private static boolean isFallback = false;
    /**
     * Set by handleMessage when the device answers busy or invalid, and read and reset by
     * processCmd. Static volatile because the handler thread writes it while a processCmd call
     * polls it on another thread.
     */
    private static volatile CmdExpectedResponse cmdExecuteFailed = CmdExpectedResponse.NO;
    /**
     * Set by handleMessage once a reply matches objCommand's expected response. processCmd empties
     * it before each write and polls until it is non-empty. The direct-call threads and the queue
     * thread share this field, recDataString and objCommand.
     */
    private volatile String dataReceived;
    /**
     * The reading thread sends every message with this `what` value, and handleMessage ignores any
     * other value.
     */
    final int handlerState = 0; //used to identify handler message

    // To Send message to service
    Handler bluetoothIn;

    // Thread Started from connect thread
    private ConnectedDeviceIo btConnectedDeviceThread;

    /**
     * Only defines the queue loop. Nothing runs until getE355details calls startExecutorExeQueue.
     */
    public E355BluetoothService()
    {
        //Defining Executor for Queue Commands
        ThreadExeQueueCommands = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                LOG.info("Queue  :: Started executor for queue cmd");
                // Checks the queue continuously without pausing. The loop exits only when the
                // queue is empty and stopExecutor is set, so commands already queued still run
                // after a stop request.
                while (true)
                {
                    try
                    {
                        //if queue is not empty then pull out front element
                        if (!cmdQueueToExe.isEmpty())
                        {
                            LOG.info("Queue  :: " + cmdQueueToExe);
                            // Takes the oldest entry, so queued screens run in the order the add
                            // methods queued them.
                            CommandToStore cmdToStore = cmdQueueToExe.poll();
                            // Assigning the field, not a local, is what lets handleMessage match
                            // replies against this command.
                            objCommand = CommandFactory.getCommand(cmdToStore.getCommandName());
                            processCmd(objCommand, cmdToStore.isResponseToParse(), cmdToStore.getCmdParam());
                        }
                        else if (cmdQueueToExe.isEmpty() && stopExecutor)
                        {
                            LOG.info("Queue  :: Completed executor for queue cmd");
                            break;
                        }
                    }
                    catch (Exception e)
                    {
                        // Catches exceptions thrown by processCmd, such as a timeout or a write
                        // failure. The loop then moves on to the next queued command.
                        LOG.error("Exception @ ThreadExeQueueCommands " + e.getMessage());
                    }
                }
            }
        });
    }

    /************************************************** Started Service Code *********************************/
    public static Intent getIntent(Context context)
    {
        if (intent == null)
            intent = new Intent(context, E355BluetoothService.class);

        return intent;
    }

    /**
     * A class for clients to access the E355 Service.
     */
    public class LocalBinder extends Binder
    {
        /**
         * Gives in-process clients direct access to the service's public methods.
         */
        public E355BluetoothService getServerInstance()
        {
            return E355BluetoothService.this;
        }
    }

    private void downloadBytesDel(double CompletedBytes, double TotalBytes)
    {
        // The caller passes the file length as CompletedBytes and the bytes sent as TotalBytes, so
        // the ratio is sent over total. For example, 2000 of 4500 bytes gives 44.44%.
        String _downloadPercent = "Downloaded: " + new DecimalFormat("##.00").format(((TotalBytes / CompletedBytes) * 100)) + "%";

        LOG.info("" + _downloadPercent);
    }

    // Returns 0 on success, 1 on failure
    public int updateFromZip(String pathIn)
    {
        // Returns 0 only when the zip unpacks to a folder named after the zip, that folder holds a
        // file ending in .DLD, and updateFromDLD then succeeds. Every exception, including runtime
        // exceptions from the device commands, ends in 1.
        try
        {
            LOG.info("update From Zip");
            //For in file with local path
            File sourceDir = new File(pathIn);
            if (sourceDir.exists())
            {
                LOG.info("zip path exists");

                try
                {
                    //Extract Zip
                    LOG.info("Open downloaded zip file");
                    // Unpacks next to the zip. For example, /data/pkg.zip unpacks into
                    // /data/unzipData.
                    String _locationFilePath = sourceDir.getParent() + "/unzipData";
                    LOG.info("_targetLocation " + _locationFilePath);
                    File targetLocation = new File(_locationFilePath);
                    // Starts true so an existing folder is reused. A folder that is missing and
                    // cannot be created ends the update with 1.
                    boolean _isLocationPathExists = true;
                    if (!targetLocation.exists())
                    {
                        _isLocationPathExists = targetLocation.mkdirs();
                    }

                    if (_isLocationPathExists)
                    {
                        LOG.info("unzip File");
                        new ZipManager().unzip(pathIn, _locationFilePath);

                        String _zipFileName = File.separator;
                        // Expects the archive to contain a top folder named after the zip without
                        // its extension, for example /data/unzipData/pkg for pkg.zip. A zip name
                        // with no dot makes substring throw, and the catch returns 1.
                        String _outFileName = _locationFilePath + _zipFileName + sourceDir.getName().substring(0, sourceDir.getName().lastIndexOf("."));
                        LOG.info("Files Path: " + _outFileName);

                        boolean sttus = false;

                        File dir = new File(_outFileName);
                        // listFiles returns null when that folder does not exist. The resulting
                        // NullPointerException is caught and turned into 1.
                        File[] files = dir.listFiles();
                        LOG.info("Size: " + files.length);

                        String _OutFilePath = "";

                        // Only the first entry ending in .DLD (case-sensitive) is used. Any others
                        // are ignored.
                        for (File file : files)
                        {
                            LOG.info("Files FileName:" + file.getName());
                            // IF [ Downloading file ends with ".DLD" ]
                            if(file.getName().endsWith(".DLD"))
                            {
                                LOG.info("FOUND DLD: " + file.getAbsolutePath());
                                _OutFilePath = file.getAbsolutePath();
                                sttus = true;
                                break;
                            }
                        }

                        if(sttus)
                        {
                            return updateFromDLD(_OutFilePath);
                        }
                        else
                        {
                            LOG.error("No DLD found");
                            return 1;
                        }
                    }
                    else
                    {
                        LOG.error("Error while processing source file.");
                        return 1;
                    }
                }
                catch (Exception e)
                {
                    LOG.error("Error while processing source file.");
                    return 1;
                }
            }
            else
            {
                LOG.error("zip path not exists");
                return 1;
            }
        }
        catch (Exception e)
        {
            LOG.error("Error while processing source file.");
            return 1;
        }
    }

    /**
     * Maps each file named on a "-i" line of the DLD to that file's bytes. updateFromDLD replaces
     * it on each call, and initiateDownload reads the file data from it.
     */
    Hashtable<String, byte[]> data;

    private int updateFromDLD(String fileName)
    {
        // Stays 1 unless initiateDownload runs and returns its own code.
        int responseCode = 1;

        //Read from DLD command file
        // IF [ Downloading file ends with ".DLD" ]
        if (fileName.endsWith(".DLD"))
        {
            LOG.info("FOUND DLD: " + fileName);

            LOG.info("Download Starting");
            try
            {
                // Files named in the DLD are looked up relative to the DLD's own folder.
                String _filePath = new File(fileName).getParent();

                //List Of the Commands of DLD Command
                ArrayList<String> cmdArray = new ArrayList<>();
                data = new Hashtable<>();

                BufferedReader rdr = new BufferedReader(new FileReader(fileName));
                try
                {
                    String line = rdr.readLine();
                    while (line != null)
                    {
                        LOG.info("" + line);
                        // Lines of two characters or fewer are dropped, so a bare "-i" never
                        // reaches the command list.
                        if (2 < line.length())
                        {
                            cmdArray.add(line);

                            // Matches "-i" in either case. The text after the two-character prefix
                            // is both the file path read from disk and the key in data.
                            if (line.toLowerCase().startsWith("-i"))
                            {
                                String file = line.substring(2);

                                File fileObj = new File(_filePath + "/" + file);
                                // A listed file that does not exist adds no entry to data, but its
                                // line still stays in cmdArray.
                                if (fileObj.exists())
                                {
                                    FileInputStream fo = new FileInputStream(fileObj);
                                    try
                                    {
                                        // Sized to the file's length cast to int, and filled with
                                        // a single read call.
                                        byte[] b = new byte[(int) fileObj.length()];

                                        LOG.info(file + " length  - " + fileObj.length() / 1024);
                                        fo.read(b);

                                        data.put(file, b);
                                    }
                                    finally
                                    {
                                        fo.close();
                                    }
                                }
                            }
                        }
                        line = rdr.readLine();
                    }
                }
                finally
                {
                    rdr.close();
                }


                LOG.info("Device Updating...");

                // Initiate Update Device
                responseCode = initiateDownload(cmdArray, data);
            } catch (IOException e)
            {
                LOG.error(" Exception :: " + e.getMessage());
            }
        } else
        {
            LOG.info("No .DLD file found");
        }
        return responseCode;
    }

    // Update Device, returns 0 on success, 1 on failure
    private int initiateDownload(ArrayList<String> cmdArray, Hashtable<String, byte[]> data)
    {
        // Only logs. The check that returns 1 comes after blank lines are removed.
        if (cmdArray.isEmpty())
        {
            LOG.info("Download command list is empty.");
        }
        // For each strDownloadCommand :: ArrayList_DLD
        String cmd;

        //Check and remove empty command
        Iterator<String> itr = cmdArray.iterator();
        ArrayList<String> withoutEmptyCmd = new ArrayList<>();
        // Trims each line and keeps only the non-empty ones, so getLineType never sees surrounding
        // blanks.
        while (itr.hasNext())
        {
            cmd = itr.next().trim();
            if (cmd.length() > 0)
            {
                withoutEmptyCmd.add(cmd);
            }
        }

        //if size is 0  for total command list return failure.
        if (withoutEmptyCmd.size() == 0)
        {
            LOG.info("Download command list is empty.");
            return 1;
        }
        try
        {

            //Send *01 command to enter download mode
            LOG.info("Using the *01 command to enter Download mode.");
            // Every step below depends on the previous reply. Each check reads
            // Command.getCmdResponseCode, which is static, so it reflects the command just parsed
            // by processCmd.
            objCommand = CommandFactory.getCommand(CommandName.XPI01CMD);
            processCmd(objCommand, true);

            //if *01 command successfully executes, start Zontalk channel
            if (Command.getCmdResponseCode().equalsIgnoreCase("Succuss"))
            {
                //we need to wait a little for Zontalk to come up to steady state
                LOG.info("Lets wait for download mode");
                // A fixed half-second pause before the first channel command.
                Thread.sleep(500);

                LOG.info("Terminal in on download mode");
                //Try sending ZT Open command
                objCommand = CommandFactory.getCommand(CommandName.ZontalkOpen);
                // After this command processCmd also waits one second and writes ZontalkACK
                // instead of the normal ACK.
                processCmd(objCommand, true);

                //if ZT Open command success, send ENQ PAckage
                if (Command.getCmdResponseCode().equalsIgnoreCase("Succuss"))
                {
                    LOG.info("Open Zontalk channel");
                    LOG.info("Zontalk Sending ENQ");

                    // Up to eight ENQ attempts. After a NAK the loop waits two seconds; any other
                    // failure retries at once. After the loop, the last attempt's response code
                    // decides whether to go on.
                    for (int iteration = 0; iteration < 8; iteration++)
                    {
                        //Send ENQ command after ZT Open command
                        objCommand = CommandFactory.getCommand(CommandName.ZontalkENQ);
                        processCmd(objCommand, true);

                        //check for success
                        if (Command.getCmdResponseCode().equalsIgnoreCase("Succuss"))
                        {
                            LOG.info("Application now takes control of download.");
                            break;
                        }
                        //else if got NAK wait for 2 seconds and sent again
                        else if (Command.getCmdResponseCode().equalsIgnoreCase("NAK"))
                        {
                            LOG.info("(NAK) Failed to Send ENQ to Zontalk, starting up Zontalk channel, Please Wait...");
                            Thread.sleep(2000);
                        }
                    }

                    //If ENQ command success
                    if (Command.getCmdResponseCode().equalsIgnoreCase("Succuss"))
                    {
                        //Response
                        String[] fragments = objCommand.getResponse().split(",");
                        for (int i = 0; i < fragments.length; i++)
                        {
                            LOG.info("m_vfiZonetalkInit[" + i + "] = " + fragments[i]);
                        }

                        VFIZontalkInit m_vfiZonetalkInit = new VFIZontalkInit();
                        // Needs more than nine comma-separated fields. Field 2 and fields from 8
                        // onward are not stored, and Owner drops its first character.
                        if (fragments.length > 9)
                        {
                            m_vfiZonetalkInit.Owner = fragments[0].substring(1);
                            m_vfiZonetalkInit.Platform = fragments[1];
                            m_vfiZonetalkInit.DLType = fragments[3];
                            m_vfiZonetalkInit.CurrentZA = fragments[4];
                            m_vfiZonetalkInit.CurrentZT = fragments[5];
                            m_vfiZonetalkInit.Eeprom = fragments[6];
                            m_vfiZonetalkInit.BlockSize = fragments[7];
                        }


                        LOG.info("Initialized - now go through parameters");
                        for (int i = 0; i < withoutEmptyCmd.size(); i++)
                        {
                            String line = withoutEmptyCmd.get(i);

                            // Each line is handled by its getLineType class. Cases 2, 4 and 5 send
                            // nothing.
                            switch (getLineType(line))
                            {
                                case 0: //Send empty file header and close
                                {
                                    // The name after the two-character prefix, for example
                                    // "SETGROUP..." for "-ISETGROUP...".
                                    String _setFile = line.substring(2);

                                    Calendar setCalendar = Calendar.getInstance();
                                    int setYear = setCalendar.get(Calendar.YEAR);
                                    int setMonth = setCalendar.get(Calendar.MONTH) + 1; //+1 as 0-11 values returned by getter
                                    int setDay = setCalendar.get(Calendar.DAY_OF_MONTH);
                                    int setHour = setCalendar.get(Calendar.HOUR_OF_DAY);
                                    int setMins = setCalendar.get(Calendar.MINUTE);
                                    int setSec = setCalendar.get(Calendar.SECOND);

                                    String setYearstr = String.format(Locale.US, "%04d", setYear);
                                    String setMonthstr = String.format(Locale.US, "%02d", setMonth);
                                    String setDaystr = String.format(Locale.US, "%02d", setDay);
                                    String setHourstr = String.format(Locale.US, "%02d", setHour);
                                    String setMinstr = String.format(Locale.US, "%02d", setMins);
                                    String setSecstr = String.format(Locale.US, "%02d", setSec);

                                    LOG.info("Sending SetFile: " + _setFile);
                                    // Header for an empty file: "OD", eight zero size digits,
                                    // eight zero checksum digits, a YYYYMMDDhhmmss local
                                    // timestamp, "XXXXXXXX", then the name as written in the DLD.
                                    String setHeader = "OD0000000000000000" + setYearstr + setMonthstr + setDaystr + setHourstr + setMinstr + setSecstr + "XXXXXXXX" + _setFile;
                                    objCommand = CommandFactory.getCommand(CommandName.ZontalkFileHeader);
                                    processCmd(objCommand, true, setHeader);

                                    if (!Command.getCmdResponseCode().equalsIgnoreCase("Succuss"))
                                    {
                                        LOG.error("Failed to SetFile " + _setFile + " to Zontalk ");
                                        return 1;
                                    }

                                    LOG.info("Sending Close: " + _setFile);
                                    objCommand = CommandFactory.getCommand(CommandName.ZontalkFileEnd);
                                    // The close is sent with the same header text, and no data
                                    // blocks are sent in between.
                                    processCmd(objCommand, true, setHeader);

                                    if (!Command.getCmdResponseCode().equalsIgnoreCase("Succuss"))
                                    {
                                        LOG.error("Failed to Close " + _setFile + " to Zontalk ");
                                        return 1;
                                    }
                                    break;
                                }

                                case 1: //Send filename
                                    LOG.info("Downloading...");

                                    String _files = line.substring(2);

                                    // Looks up the bytes read by updateFromDLD under the text
                                    // after "-I", so the key must match the DLD line exactly.
                                    byte[] fileData = data.get(_files);
                                    int fileLen = fileData.length;


                                    String hexNum = HexUtils.getInstance().DecimaltoHex(fileLen);

                                    // The header's size field is always eight characters, padded
                                    // on the left with '0'.
                                    hexNum = HexUtils.getInstance().leftPadding(hexNum, 8, "0");

                                    String fileSizeHex = hexNum;

                                    Calendar calendar = Calendar.getInstance();
                                    int year = calendar.get(Calendar.YEAR);
                                    int month = calendar.get(Calendar.MONTH) + 1; //+1 as 0-11 values returned by getter
                                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                                    int mins = calendar.get(Calendar.MINUTE);
                                    int sec = calendar.get(Calendar.SECOND);


                                    String checkSumHex = "00000000";
                                    String yearstr = String.format(Locale.US, "%04d", year);
                                    String monthstr = String.format(Locale.US, "%02d", month);
                                    String daystr = String.format(Locale.US, "%02d", day);
                                    String hourstr = String.format(Locale.US, "%02d", hour);
                                    String minstr = String.format(Locale.US, "%02d", mins);
                                    String secstr = String.format(Locale.US, "%02d", sec);

                                    // Unlike case 0, the name in the header is upper-cased.
                                    String strExecutionLine = _files.toUpperCase(); //Line set in DLD
                                    String timeStamp = yearstr + monthstr + daystr + hourstr + minstr + secstr;

                                    String exec = "XXXXXXXX";

                                    // Layout: "OD" + 8-char size + 8-char zero checksum + 14-digit
                                    // timestamp + "XXXXXXXX" + upper-cased name.
                                    String headerEx = "OD" + fileSizeHex + checkSumHex + timeStamp + exec + strExecutionLine;
                                    //ZFH
                                    LOG.info("Sending Binary: " + _files);
                                    objCommand = CommandFactory.getCommand(CommandName.ZontalkFileHeader);
                                    processCmd(objCommand, true, headerEx);

                                    //if ZFH command executed successfully
                                    if (Command.getCmdResponseCode().equalsIgnoreCase("Succuss"))
                                    {
                                        //Send Binary Data
                                        byte[] binary = new byte[0];
                                        // blocksLeft counts bytes still to send, and blockCount is
                                        // the byte offset of the next block.
                                        int blocksLeft = fileLen;
                                        int blockCount = 0;
                                        int _retry = 0;
                                        boolean zontalkStatus = true;

                                        // Sends 2000-byte blocks and then the remainder. For 4500
                                        // bytes, frames go out at offsets 0, 2000 and 4000,
                                        // carrying 2000, 2000 and 500 bytes.
                                        while (blocksLeft > 0)
                                        {
                                            // A failed send is retried with the same frame before
                                            // a new block is built. _retry is not reset after a
                                            // success, so three retries in total are allowed per
                                            // file.
                                            if (!zontalkStatus)
                                            {
                                                if(_retry >= 3)
                                                {
                                                    LOG.error("NO ACK AFTER 3 RETRIES - EXITING");
                                                    LOG.error("DOWNLOAD STALLED - PLEASE RESTART:");
                                                    LOG.error("Download failed, retries exceeded.");
                                                    return 1;
                                                }
                                                _retry++;
                                                LOG.info("NO ACK. RETRY #" + _retry);
                                                zontalkStatus = sendBinary(binary);
                                                continue;
                                            }

                                            // Exactly 2000 remaining bytes take the full-block
                                            // branch instead. Both branches end with blocksLeft at
                                            // 0.
                                            if (blocksLeft < 2000)
                                            {
                                                //Less than 2000 bytes left
                                                int binaryLen = 7 + blocksLeft;
                                                // Frame layout: 'W', a two-byte big-endian data
                                                // length, a four-byte big-endian offset, then the
                                                // data. Its size is the data length plus 7.
                                                binary = new byte[binaryLen]; // OFFSET + Length is the total length.
                                                binary[0] = 'W';
                                                binary[1] = (byte) (blocksLeft >> 8);
                                                binary[2] = (byte) (blocksLeft);
                                                binary[3] = (byte) (blockCount >> 24);
                                                binary[4] = (byte) (blockCount >> 16);
                                                binary[5] = (byte) (blockCount >> 8);
                                                binary[6] = (byte) (blockCount);

                                                for (int i1 = 0; i1 < blocksLeft; i1++)
                                                {
                                                    binary[i1 + 7] = fileData[blockCount+i1];
                                                }

                                                // Setting the offset to the full length makes the
                                                // progress log below report 100%.
                                                blockCount = fileLen;

                                                blocksLeft = 0;
                                            }
                                            else
                                            {
                                                //has to be 2000
                                                int blkLen = 2000;
                                                binary = new byte[7 + blkLen];
                                                binary[0] = 'W';
                                                binary[1] = (byte) (blkLen >> 8);
                                                binary[2] = (byte) (blkLen);
                                                binary[3] = (byte) (blockCount >> 24);
                                                binary[4] = (byte) (blockCount >> 16);
                                                binary[5] = (byte) (blockCount >> 8);
                                                binary[6] = (byte) (blockCount);


                                                for (int i1 = 0; i1 < blkLen; i1++)
                                                {
                                                    binary[i1+7] = fileData[blockCount+i1];
                                                }
                                                // Advances the offset and reduces the remaining
                                                // count by one block. For example, after the first
                                                // of three blocks the offset is 2000 and 2500 bytes
                                                // remain.
                                                blockCount = blockCount + blkLen;
                                                blocksLeft = blocksLeft - blkLen;

                                            }
                                            LOG.info("Sending Binary: " + _files + "  Total Blocks: " + fileLen + "  Current Block: " + blockCount);
                                            // Called with the file length first and the bytes sent
                                            // second; downloadBytesDel divides the second by the
                                            // first.
                                            downloadBytesDel(fileLen, blockCount);
                                            // The result decides whether the next iteration
                                            // resends this frame or builds the next one.
                                            zontalkStatus = sendBinary(binary);
                                        }

                                        //ZFE
                                        LOG.info("Sending Close: " + _files);
                                        objCommand = CommandFactory.getCommand(CommandName.ZontalkFileEnd);
                                        // The file is closed with the same header that opened it.
                                        processCmd(objCommand, true, headerEx);

                                        //if ZFE Command not Success
                                        if (!Command.getCmdResponseCode().equalsIgnoreCase("Succuss"))
                                        {
                                            LOG.error("Failed to Close " + _files + " to Zontalk ");
                                            return 1;
                                        }

                                    }
                                    else
                                    {
                                        LOG.error("Failed to SetFile " + _files + " to Zontalk ");
                                        return 1;
                                    }

                                    break;

                                // Lines starting with "-F" are classified but not sent.
                                case 2: //IGNORE -F for this time
                                    break;
                                case 3: //Send parameter
                                    // Sent as "L" followed by the line with every '=' replaced by
                                    // the field separator. For example, "KEY=1" becomes "L",
                                    // "KEY", separator, "1".
                                    String paramLine = "L" + line.replace("=", String.valueOf(CmdConstant.mconstFS));
                                    LOG.info("Sending Parameter: " + line);
                                    objCommand = CommandFactory.getCommand(CommandName.ZontalkSendParamData);
                                    processCmd(objCommand, true, paramLine);

                                    if (!Command.getCmdResponseCode().equalsIgnoreCase("Succuss"))
                                    {
                                        LOG.error("Failed to Sending Parameter " + line + " to Zontalk ");
                                        return 1;
                                    }
                                    break;
                                case 4: //Blank line
                                    break;

                                // Lines that match no other class are skipped without failing the
                                // download.
                                case 5: // Error
                                    break;
                            }
                        }
                    }
                    else
                    {
                        LOG.error("Failed to Send ENQ to Zontalk ");
                        return 1;
                    }
                }
                else
                {
                    LOG.error("Failed to open Zontalk Channel ");
                    return 1;
                }
            }
            else
            {
                LOG.error("Failed to open *01 XPI");
                return 1;
            }
        } catch (InterruptedException e)
        {
            LOG.error(" Exception :: " + e.getMessage());
            return 1;
        }

        // Reached only after every line has been handled with no failure.
        return 0;
    }

    /**
     * Sends one frame as hex text. processCmd writes no acknowledgement for CmdZontalkFileData
     * commands and throws on timeout or disconnect. Returns true only for a "Succuss" response
     * code.
     */
    private boolean sendBinary(byte[] binary)
    {
        boolean zontalkStatus = true;
        String strExecutionLine = HexUtils.getInstance().byteArrayToHexString(binary);
        objCommand = CommandFactory.getCommand(CommandName.ZontalkSendFileData);
        processCmd(objCommand, true, strExecutionLine);

        if (!Command.getCmdResponseCode().equalsIgnoreCase("Succuss"))
        {
            LOG.error("Failed to send Binary: to Zontalk ");
            zontalkStatus = false;
        }
        return zontalkStatus;
    }

    /**
     * Order matters. "-ISETGROUPx", "-ISETDRIVEx" and "-ICONFIG.SYSx" give 0, other "-I..." lines
     * give 1 even if they contain '=', "-F..." gives 2, "K=V" gives 3, blank gives 4, and anything
     * else gives 5.
     */
    private int getLineType(String line)
    {
        String uLine = line.toUpperCase();
        if (uLine.startsWith("-ISETGROUP"))
            return 0;
        if (uLine.startsWith("-ISETDRIVE"))
            return 0;
        if (uLine.startsWith("-ICONFIG.SYS"))
            return 0;
        if (uLine.startsWith("-I"))
            return 1;
        if (uLine.startsWith("-F"))
            return 2;
        if (uLine.contains("="))
            return 3;
        if (uLine.trim().length() == 0)
            return 4;
        return 5;
    }

    /**
     * Creates the E355 Service.
     */
    @Override
    public void onCreate()
    {
        // The IncomingHandler created below uses the Looper of the thread running onCreate, so
        // incoming data is handled on that thread while processCmd polls on the caller's thread.
        super.onCreate();

        // Initializing Incomming handler
        bluetoothIn = new IncomingHandler(E355BluetoothService.this);
        // objCommand is preset to the open command because ConnectedDeviceIo sends whatever
        // objCommand holds as soon as the socket connects.
        LOG.info("Bluetooth Service :: SERVICE CREATED");

        // Initializing Bluetooth Adaptor
        btAdapter = BluetoothAdapter.getDefaultAdapter();

        // Initializing return code as null
        strServiceStatus = null;

        // Adding Open XPI Instance
        objCommand = CommandFactory.getCommand(CommandName.OpenXPI);

        // Check state of Bluetooth of device and also the device state
        checkBTState();

    }

    /**
     * Return the communication channel to the service.
     */

    @Override
    public IBinder onBind(Intent intent)
    {
        // Starts nothing. The connection was already started from onCreate.
        return mBinder;
    }


    @Override
    public void onRebind(Intent intent)
    {
        LOG.info("Bluetooth Service :: SERVICE onRebind");
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        // When a client unbinds, the connection is torn down and ACTION_SERVICE_DOWN is broadcast.
        stopThisService();
        return super.onUnbind(intent);
    }

    /**
     * method for clients
     */
    public ResponseCodes getServiceStatus()
    {
        // Waits up to 240 × 100 ms, about 24 seconds, for ConnectingThread or a failure path to
        // set a status.
        for (int i = 0; i < 240; i++)
        {
            if (strServiceStatus != null)
            {
                return strServiceStatus;
            }

            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
                LOG.error(" Exception :: " + e.getMessage());
            }
        }

        // After the timeout the status stays PED_ConnectionFailed, so later calls return it at
        // once.
        strServiceStatus = ResponseCodes.PED_ConnectionFailed;
        return strServiceStatus;
    }

    /**
     * This method is to check the current state of BT
     */
    private void checkBTState()
    {
        // if device doesn't not support bluetooth or bluetooth is not in on state
        if (btAdapter == null)
        {
            // getDefaultAdapter returns null when the phone has no Bluetooth hardware.
            LOG.info("Bluetooth Service :: BLUETOOTH NOT SUPPORTED BY DEVICE, STOPPING SERVICE");

            strServiceStatus = ResponseCodes.PED_ConnectionFailed;
            stopThisService();
        }
        else
        {
            // if bluetooth on
            if (btAdapter.isEnabled())
            {
                // getting list of Paired devices
                Set<BluetoothDevice> pairedDevices = btAdapter.getBondedDevices();
                if (pairedDevices.size() > 0)
                {
                    // Every bonded device whose name contains the text checked below gets its own
                    // ConnectingThread. mConnectingThread keeps only the last one started.
                    for (BluetoothDevice pairedDevice : pairedDevices)
                    {
                        String BTName = pairedDevice.getName();
                        LOG.info("Bluetooth Service :: BT ENABLED! BT ADDRESS : " + pairedDevice.getAddress() + " , BT NAME : " + pairedDevice.getName());
                        if (pairedDevice.getBondState() == (BluetoothDevice.BOND_BONDED))
                        {
                            try
                            {
                                //Creating connect thread instance and connecting
                                if (BTName.contains("Verix"))
                                {
                                    // Only logs the service UUIDs the device advertised. The
                                    // socket always uses BTMODULEUUID.
                                    for (ParcelUuid uuid : pairedDevice.getUuids())
                                    {
                                        LOG.info("Bluetooth Service :: BluetoothDevice : isConnected :: UUID :: " + uuid.getUuid());
                                    }

                                    LOG.info("Bluetooth Service :: ATTEMPTING TO CONNECT TO REMOTE DEVICE : " + pairedDevice.getAddress() + " :: " + pairedDevice.getName());
                                    mConnectingThread = new ConnectingThread(pairedDevice);
                                    mConnectingThread.start();
                                }
                            }
                            catch (Exception e)
                            {
                                LOG.error("Bluetooth Service :: EXCEPTION PROBLEM WITH MAC ADDRESS : " + e);
                                LOG.error("Bluetooth Service :: EXCEPTION BT SERVICE :: ILLEGAL MAC ADDRESS, STOPPING SERVICE");

                                strServiceStatus = ResponseCodes.PED_ConnectionFailed;
                                stopThisService();
                            }
                        }
                    }
                }
                else
                {
                    LOG.error("Bluetooth Service :: Paired Devices = 0");
                    strServiceStatus = ResponseCodes.PED_ConnectionFailed;
                    stopThisService();
                }
            }
            else
            {
                LOG.error("Bluetooth Service :: BLUETOOTH NOT ON, STOPPING SERVICE");
                strServiceStatus = ResponseCodes.PED_ConnectionFailed;
                stopThisService();
            }

        }
    }

    /**
     * Thread to connect with remote device
     */
    private class ConnectingThread extends Thread
    {
        /**
         * Final and set once in the constructor. It is null if socket creation failed.
         */
        private final BluetoothSocket btSocket;
        private final BluetoothDevice mmDevice;

        public ConnectingThread(BluetoothDevice device)
        {
            LOG.info("Connecting Thread :: IN CONNECTING THREAD");

            // Taking the pairedDevice as the argument because while creating a socket to connect to a device, we need to use the same UUID which the
            // server device is using while creating the socket.
            mmDevice = device;
            BluetoothSocket temp = null;

            // Getting the address as we need this for the btChannel with which we want to connect
            LOG.info("Connecting Thread :: MAC ADDRESS : " + mmDevice.getAddress() + " :: " + mmDevice.getName());

            // Creating a socket to connect with the server device with which paired
            LOG.info("Connecting Thread :: BT UUID : " + BTMODULEUUID);
            // Here the BTMODULEUUID is the UUID which was used by the server device to create the btChannel.

            try
            {
                // Opens an RFCOMM socket to the serial-port service record. It does not connect
                // until run calls connect.
                temp = mmDevice.createRfcommSocketToServiceRecord(BTMODULEUUID);
                LOG.info("Connecting Thread :: SOCKET CREATED : " + temp.toString());
            }
            catch (IOException e)
            {
                LOG.error("Connecting Thread EXCEPTION :: SOCKET CREATION FAILED :" + e.getStackTrace());
                LOG.error("Connecting Thread EXCEPTION :: SOCKET CREATION FAILED, STOPPING SERVICE");

                strServiceStatus = ResponseCodes.PED_ConnectionFailed;
                stopThisService();
            }
            btSocket = temp;

        }

        public void run()
        {
            // Thread.run does nothing here because no Runnable was passed, so this call has no
            // effect.
            super.run();
            LOG.info("Connecting Thread :: IN CONNECTING THREAD RUN");

            // Cancel Discovery
            btAdapter.cancelDiscovery();

            // Discovery is cancelled before connecting because an active scan slows or disturbs
            // RFCOMM connections.
            try
            {
                // connect to the remote device through the SOCKET. This call will block the program until it is connected and returns on success.
                // If it does not connect to remote device it will generate an exception. This exception is handled.
                btSocket.connect();
                LOG.info("Connecting Thread :: BT SOCKET CONNECTED");
                // Must be set before ConnectedDeviceIo is built, because processCmd polls only
                // while the status is BT_DeviceConnected and throws otherwise.
                strServiceStatus = ResponseCodes.BT_DeviceConnected;

                // The constructor starts the reader and sends the open command, blocking until a
                // reply arrives. A failure throws into the catches below, so the connected
                // broadcast is not sent.
                btConnectedDeviceThread = new ConnectedDeviceIo(btSocket);

                Intent i = new Intent();
                i.setAction("ACTION_DEVICE_CONNECTED");
                i.putExtra("ResponseCode", strServiceStatus);
                // Listeners get ACTION_DEVICE_CONNECTED only after the open command has been
                // answered.
                sendBroadcast(i);
                LOG.info("Connecting Thread :: CONNECTED THREAD STARTED");
            }
            catch (IOException unableToConnectException)
            {
                try
                {
                    // if the connection to the remote device is unsuccessful, thread (procedure) will be aborted.
                    LOG.error("Connecting Thread EXCEPTION :: SOCKET CONNECTION FAILED : ");
                    // Only fetches the stack trace and discards it, so nothing is logged by this
                    // line.
                    unableToConnectException.getStackTrace();
                    LOG.error("Connecting Thread EXCEPTION :: SOCKET CONNECTION FAILED, STOPPING SERVICE");

                    strServiceStatus = ResponseCodes.PED_ConnectionFailed;
                    btSocket.close();
                   stopThisService();
                } catch (IOException unableToCloseSocketException)
                {
                    LOG.error("Connecting Thread EXCEPTION :: SOCKET CLOSING FAILED :" + unableToCloseSocketException.getStackTrace());
                    LOG.error("Connecting Thread EXCEPTION :: SOCKET CLOSING FAILED, STOPPING SERVICE");
                    strServiceStatus = ResponseCodes.PED_ConnectionFailed;
                    stopThisService();
                }
            } catch (IllegalStateException e)
            {
                LOG.error("Connecting Thread EXCEPTION :: CONNECTED THREAD START FAILED : " + e.getStackTrace());
                LOG.error("Connecting Thread EXCEPTION :: CONNECTED THREAD START FAILED, STOPPING SERVICE");
                strServiceStatus = ResponseCodes.PED_ConnectionFailed;
                stopThisService();
            }
            catch (RuntimeException e)
            {
                // Covers RuntimeExceptions thrown by processCmd in ConnectedDeviceIo: write
                // failure, timeout or lost connection.
                LOG.error("Exception while writing open XPI device not responding or may not be ready");
                strServiceStatus = ResponseCodes.PED_ConnectionFailed;
                stopThisService();
            }
            LOG.info("Connecting Thread :: FINISHED CONNECTING THREAD RUN");
        }


        // closes the connect socket and causes thread to abort
        public void closeSocket()
        {
            try
            {
                // Closing the socket from another thread makes a blocked connect throw
                // IOException, which ends run through its failure path.
                btSocket.close();
            }
            catch (IOException connectException)
            {
                LOG.error("Connecting Thread EXCEPTION :: " + connectException.getStackTrace());
                LOG.error("Connecting Thread :: SOCKET CLOSING FAILED, STOPPING SERVICE");
                strServiceStatus = ResponseCodes.PED_ConnectionFailed;

                stopThisService();
            }
        }
    }

    private class ConnectedDeviceIo implements Closeable//IO :: Input Output
    {
        /**
         * Owns the reading thread. The output stream is kept in the service's btOutStream so
         * writeData can reach it.
         */
        private final ReadingThread btReadThread;

        ConnectedDeviceIo(final BluetoothSocket btSocket) throws IOException, RuntimeException
        {
            // The reader starts before the open command is written so that the reply is captured.
            btReadThread = new ReadingThread(btSocket);
            btReadThread.start();
            //Store stream for writing data
            btOutStream = btSocket.getOutputStream();
            // Sends the command preset in onCreate. isResponseToParse is false, so the reply is
            // only awaited and acknowledged.
            processCmd(objCommand, false); // process open XPI command
        }

        //Waiting thread used for reading data...
        private class ReadingThread extends Thread
        {
            //Input streams used for reading data from device
            private final InputStream btInStream;
            /**
             * Stays true until stopReceive or a read failure ends the loop.
             */
            private boolean isReceive = true;

            ReadingThread(BluetoothSocket bluetoothSocket)
            {
                LOG.info("Reading Thread :: IN CONNECTED THREAD");

                InputStream tmpBtInStream = null;
                //Creating streams with socket
                try
                {
                    // If the stream cannot be obtained, btInStream stays null and the service is
                    // stopped.
                    tmpBtInStream = bluetoothSocket.getInputStream();
                }
                catch (IOException e)
                {
                    LOG.error("Reading Thread EXCEPTION :: " + e.getMessage());
                    LOG.error("Reading Thread :: UNABLE TO READ, STOPPING SERVICE");

                    strServiceStatus = ResponseCodes.PED_ConnectionFailed;
                    stopThisService();
                }
                btInStream = tmpBtInStream;
            }

            /**
             * Closes the stream first so that a read blocked in run fails at once. The loop's
             * catch then also calls stopThisService.
             */
            void stopReceive()
            {
                closeStreams();
                isReceive = false;
            }

            public void run()
            {
                LOG.info("Reading Thread :: IN CONNECTED THREAD RUN");
                // Reads up to 512 bytes per call, so one device reply may arrive over several
                // messages.
                byte[] buffer = new byte[512];
                int dataSize;

                while (isReceive)
                {
                    try
                    {
                        // Read from the InputStream
                        dataSize = btInStream.read(buffer);// Returns number of bytes read or -1 if end of stream reached.
                        // A return of -1 means the remote side closed. It goes through the same
                        // catch as a read error.
                        if (dataSize < 0) throw new IOException("End of stream reached");

                        // Copies only the bytes actually read, so stale buffer contents never
                        // reach the hex string.
                        byte copiedNewData[] = new byte[dataSize];
                        System.arraycopy(buffer, 0, copiedNewData, 0, dataSize);

                        String strData = HexUtils.getInstance().byteArrayToHexString(copiedNewData);

                        LOG.info("Read  <<< : " + strData);

                        // Posts the hex text with the byte count in arg1. handleMessage uses only
                        // the text.
                        bluetoothIn.obtainMessage(handlerState, dataSize, -1, strData).sendToTarget();
                    }
                    catch (IOException exception)
                    {
                        LOG.error("Reading Thread EXCEPTION ::" + exception.getMessage());
                        LOG.error("Reading Thread :: UNABLE TO READ, STOPPING SERVICE");

                        // Any read failure ends the loop for good and stops the service. This
                        // thread never reconnects.
                        isReceive = false;
                        strServiceStatus = ResponseCodes.PED_ConnectionFailed;
                        stopThisService();
                        break;
                    }
                }
            }

            void closeStreams()
            {
                //Close the streams and socket.
                try
                {
                    btInStream.close();
                }
                catch (IOException closeException)
                {
                    LOG.error("Reading Thread ::" + closeException.getMessage());
                    LOG.error("Reading Thread :: STREAM CLOSING FAILED, STOPPING SERVICE");

                    stopThisService();
                }
            }

        }

        /**
         * Stops only the reading side. The socket's output stream is not closed here.
         */
        @Override
        public void close()
        {
            //thread will be aborted if stream not closed otherwise aborted by flag isReceive
            btReadThread.stopReceive();
        }
    }

    /**
     * Holds fields parsed from the ENQ reply in initiateDownload.
     */
    private static class VFIZontalkInit
    {
        String Owner;
        String Platform;
        String DLType;
        String CurrentZA;
        String CurrentZT;
        String Eeprom;
        String BlockSize;

        /**
         * Sets every field back to null.
         */
        public void Clear()
        {
            Owner = null;
            Platform = null;
            DLType = null;
            CurrentZA = null;
            CurrentZT = null;
            Eeprom = null;
            BlockSize = null;
        }
    }

    /**
     * Bluetooth Data Handler
     */
    static class IncomingHandler extends Handler
    {
        /**
         * Weak, so a pending message does not keep a destroyed service alive. Messages that arrive
         * after the service is collected are dropped.
         */
        private final WeakReference<E355BluetoothService> mService;

        IncomingHandler(E355BluetoothService btInstance)
        {
            mService = new WeakReference<>(btInstance);
        }

        @Override
        public void handleMessage(Message msg)
        {
            // Forwards to the instance method only while the service still exists.
            E355BluetoothService btChatServiceInstance = mService.get();
            if (btChatServiceInstance != null)
            {
                btChatServiceInstance.handleMessage(msg);
            }
        }
    }

    /**
     * Collects hex text until it contains one of objCommand's expected responses, then publishes
     * the whole buffer as dataReceived for processCmd.
     */
    private void handleMessage(Message msg)
    {
        boolean responseMatched = false;
        //Get data from connected thread
        if (msg.what == handlerState)
        {
            //char to string
            String readMessage = (String) msg.obj;
            // Appends to earlier unmatched chunks, so a reply split across several reads still
            // matches once complete.
            recDataString.append(readMessage); // Creating String from received message
            // One command can accept several replies, separated by '~' in its expected-response
            // string.
            String exeCommand[] = objCommand.getExpectedResponse().split("~");

            //If device returns 0x15 bytes
            if (recDataString.toString().contains(CmdExpectedResponse.DeviceBusy.getHexValue()) || recDataString.toString().contains(CmdExpectedResponse.InvalidCommand.getHexValue()))
            {
                //Set global flag about status of command executed
                cmdExecuteFailed = recDataString.toString().contains(CmdExpectedResponse.DeviceBusy.getHexValue()) ? CmdExpectedResponse.DeviceBusy : CmdExpectedResponse.InvalidCommand;

                //Converting HexResponse to String - True REsponse
                String response = HexUtils.getInstance().hexToString(recDataString.toString());
                //Spliting On CommandName
                String[] arySplitResponse = response.split("99E9");
                // Takes three characters following the first character after "99E9" in the decoded
                // reply, or "" if there is no such part. The name is only logged.
                String cmdName = arySplitResponse.length > 1 && arySplitResponse[1].length() >= 4 ? arySplitResponse[1].substring(1, 4) : "";

                LOG.error("Command Failed " + cmdName);

                // Drops the failed reply so the retry in processCmd starts from an empty buffer.
                recDataString.delete(0, recDataString.length()); //clear all string data
                return;
            }

            // Checks every alternative. Since each match stores the same buffer, the result does
            // not depend on which alternative matched.
            for (String expectedResponse : exeCommand)
            {
                if (recDataString.toString().contains(expectedResponse))
                {
                    LOG.info("Expected Response received for " + objCommand.getCommandName());
                    dataReceived = recDataString.toString();
                    objCommand.setResponse(dataReceived);
                    responseMatched = true;
                }
            }
        }

        // Without a match the buffer is kept, so the next chunk can complete the reply.
        if (responseMatched)
            recDataString.delete(0, recDataString.length()); //clear all string data
    }

    /**
     * Lets callers see whether a card-removal request is still awaiting its reply.
     */
    public boolean isI02Executing()
    {
        return I02Executing;
    }

    private void setI02Executing(boolean i02Executing)
    {
        I02Executing = i02Executing;
    }

    /***
     * Write Data to Card reader to process
     * @param command command to be execute
     */
    private boolean processCmd(Command command, boolean isResponseToParse, String... cmdParam) throws RuntimeException
    {
        // if data is received where we are expecting the results
        dataReceived = "";
        // The buffer and dataReceived are both emptied before writing, so only replies to this
        // command can satisfy the wait.
        recDataString.delete(0, recDataString.length()); //a new command starts with no data left from the last one

        // The command class builds its hex frame from the given parameters.
        String tempCommand = command.getCommand(cmdParam);

        LOG.info("Command   : " + command.getCommandName());
        boolean status = writeData(tempCommand);
        LOG.info(command.getCommandName() + " Write Status is - " + status);

        // A failed write has already stopped the service in writeData. The throw tells the caller
        // to abort its sequence.
        if (!status)
        {
            LOG.error("Error in Writing command " + command.getCommandName() + " to socket");
            throw new RuntimeException("Error in Writing command " + command.getCommandName() + " to socket");
        }

        // Tests the objCommand field, not the parameter, so callers must assign objCommand to the
        // command they pass.
        if(objCommand instanceof I02CardRemoveRequest) // IF [ Executing command is the Card Remove Request ]
        {
            setI02Executing(true);
        }

        //Poll every 100 ms until a response, a failure or a disconnect arrives
        final int maxWaitToCompleteExecution = 3500; //Number of polls
        // Up to 3500 polls of 100 ms each, about 350 seconds, before the wait counts as a timeout.
        for (int repeat = 0; repeat < maxWaitToCompleteExecution; repeat++)
        {
            // Leaves the loop as soon as a reply is stored, a busy or invalid answer is flagged,
            // or the connection is no longer marked connected.
            if (!(dataReceived.isEmpty() && cmdExecuteFailed == CmdExpectedResponse.NO && strServiceStatus == ResponseCodes.BT_DeviceConnected))
                break;

            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
                LOG.error(" Exception :: " + e.getMessage());
            }
        }

        // A disconnect during the wait ends in an exception and sets the shared error code to
        // PED_ConnectionFailed.
        if(strServiceStatus != ResponseCodes.BT_DeviceConnected)
        {
            BuildErrorResponse.responseCode = ResponseCodes.PED_ConnectionFailed;
            throw new RuntimeException("PED Connection Failed");
        }

        // Adds a fixed one-second pause after these two command types, even when a reply has
        // already arrived.
        if (objCommand instanceof S07StoreTimerValues || objCommand instanceof CmdZontalkOpen)
        {
            try
            {
                //Give the time to store data in memory
                Thread.sleep(1000); // 1 second delay
            }
            catch (InterruptedException e)
            {
                LOG.error(" Exception :: " + e.getMessage());
            }
        }

        //No acknowledgement is written while sending binary file data
        if (!(objCommand instanceof CmdZontalkFileData))
        {
            // Always writes one acknowledgement after the wait, even on timeout. One exact reply
            // gets its own fixed frame, the ENQ and Open commands get ZontalkACK, and everything
            // else gets ACK.
            if (dataReceived.equals("FF5A6E34374DC2"))
            {
                writeData("FF5A643430303031150027");
                LOG.info("<<<HEX ACK WRITTEN>>>");
            }
            else if (objCommand instanceof CmdZontalkENQ || objCommand instanceof CmdZontalkOpen) //Write Zontalk Ack for ZT ENQ command
            {
                writeData(CommandFactory.getCommand(CommandName.ZontalkACK).getCommand());
                LOG.info("<<<ZontalkACK WRITTEN>>>");
            }
            else
            {
                writeData(CommandFactory.getCommand(CommandName.ACK).getCommand());
            }
        }

        // Cleared on every path that reaches here. A throw earlier can leave it set.
        setI02Executing(false);

        //Response received
        if (!dataReceived.isEmpty())
        {
            // Parsing runs only when the caller asked for it, and it stores results through the
            // Command classes for later static reads.
            if(isResponseToParse)
                command.parseResponse();

            return true;
        }

        //else timed out
        if(cmdExecuteFailed == CmdExpectedResponse.NO)
        {
            LOG.error("No data Received for Command Timeout :: " + command.getCommandName());
            // Parsing still runs on timeout, presumably so the command can record a failure code,
            // and then the exception is thrown.
            if(isResponseToParse)
                command.parseResponse();

            throw new RuntimeException("No data Received for " + command.getCommandName() + " Timeout");
        }

        // On a busy or invalid answer: reset the flag, acknowledge, point objCommand back at this
        // command and send it again. This repeats for as long as the device keeps answering that
        // way.
        if(cmdExecuteFailed == CmdExpectedResponse.DeviceBusy || cmdExecuteFailed == CmdExpectedResponse.InvalidCommand)
        {
            LOG.info("Command Process Failed :: Code : " + cmdExecuteFailed);
            cmdExecuteFailed = CmdExpectedResponse.NO;

            writeData(CommandFactory.getCommand(CommandName.ACK).getCommand());
            LOG.error(" Failed Command again written " + command.getCommandName());
            objCommand = command;

            //Call self method
            return processCmd(command, isResponseToParse, cmdParam);
        }

        return true;
    }

    /**
     * Function for Writing data to connected device
     * @param data commande tobe execute
     * @return status
     */
    private boolean writeData(String data)
    {
        // Returns false only when converting or writing throws, in which case the service is also
        // stopped.
        boolean status = true;
        // Hyphens are removed first, so "FF-5A" and "FF5A" send the same bytes.
        data = data.replace("-", "");

        // This exact frame is logged as "ACK" instead of as hex.
        if (data.equalsIgnoreCase("FF5A643230303031063AC7"))
            LOG.info("Write >>> : ACK");
        else
            LOG.info("Write >>> : " + data);

        try
        {
            byte[] tempBytes = HexUtils.getInstance().hexStringToByteArray(data);

            // A null conversion result writes nothing and still reports success.
            if(tempBytes == null) return true;

            btOutStream.write(tempBytes);
            // Flushes each frame so the device receives it before the reply wait starts.
            btOutStream.flush();
        }
        catch (Exception e)
        {
            LOG.error(" Exception :: " + e.getMessage());

            LOG.error("Bluetooth Service Exception :: UNABLE TO WRITE " + e.getMessage());
            LOG.error("Bluetooth Service :: UNABLE TO WRITE, STOPPING SERVICE");
            status = false;
            strServiceStatus = ResponseCodes.PED_ConnectionFailed;
            stopThisService();
        }
        return status;
    }

    //S17 command to show screen text on device
    public boolean ShowScreenRequestS17(String top, String bot1, String bot2, String time)
    {
        // Runs on the caller's thread, outside the queue. It returns true only if a reply arrived,
        // and it throws on timeout or disconnect.
        objCommand = CommandFactory.getCommand(CommandName.S17);
        return processCmd(objCommand, true, top, bot1, bot2, time);
    }

    /***
     *
     * Add command into queue
     */
    private void addToQueue(CommandName commandName, boolean isResponseToParse, String... param)
    {
        // Only stores the request. The command object is created when the executor takes the
        // entry.
        CommandToStore cmdToStore = new CommandToStore(commandName, isResponseToParse, param);
        cmdQueueToExe.add(cmdToStore); // add into queue
    }

    /**
     * A deferred command: its name, whether to parse the reply, and the parameters to pass to
     * processCmd.
     */
    private class CommandToStore
    {
        private CommandName commandName;
        private String[] cmdParam;
        private boolean isResponseToParse;

        CommandToStore(CommandName commandName, boolean isResponseToParse, String[] cmdParam)
        {
            this.commandName = commandName;
            this.isResponseToParse = isResponseToParse;
            this.cmdParam = cmdParam;
        }

        public CommandName getCommandName()
        {
            return commandName;
        }

        public boolean isResponseToParse()
        {
            return isResponseToParse;
        }

        public String[] getCmdParam()
        {
            return cmdParam;
        }

        @Override
        public String toString()
        {
            // Used by the queue loop's log line so queued entries show their parameters.
            return "{Cmd :" + commandName + ", param:" + Arrays.toString(cmdParam) + "}";
        }
    }

    /**
     * Called from getE355details, so queued commands run only once device details have been read.
     */
    private void startExecutorExeQueue()
    {
        //Starting executor
        if (executorService == null)
        {
            // Cleared before submitting so the new loop does not stop at once.
            stopExecutor = false;
            executorService = Executors.newSingleThreadExecutor();
            executorService.submit(ThreadExeQueueCommands);
        }
        else
            LOG.error("Executor already initialized");
    }

    public void stopExecutorAfterCompleteExeQueue()
    {
        // The loop finishes the queued commands before it exits. shutdown blocks new tasks and
        // waits for nothing. Requires startExecutorExeQueue to have run first, since
        // executorService must not be null.
        stopExecutor = true;
        executorService.shutdown();
    }

    //Staring queue and start executing commands in background
    public void addApprovedScrnToQueue()
    {
        // Clearing first discards any screens not yet shown, so this result screen runs next.
        cmdQueueToExe.clear();

        String strTransaction = "Approved";
        String strThank = "Thank you";
        String strWait = "for waiting";
        String time = "00010";

        // S17 takes three display lines and a timing field.
        addToQueue(CommandName.S17, false, strTransaction, strThank, strWait, time); //"Thank you for waiting...";
    }

    public void addDeclinedScrnToQueue()
    {
        cmdQueueToExe.clear();

        String strTransaction = "Declined";
        String strThank = "Thank you";
        String strWait = "for waiting";
        String time = "00010";

        addToQueue(CommandName.S17, false, strTransaction, strThank, strWait, time); //"Thank you for waiting...";
    }

    public void addPleaseWaitScrnToQueue()
    {
        String strPleaseWait = "Please Wait...";
        String time = "99999";

        // Only one text line and the timing field are passed.
        addToQueue(CommandName.S17, false, strPleaseWait, time); //"Please Wait..."
    }

    public void addTransInProgressScrnToQueue()
    {
        String strTransaction = "Transaction";
        String strInProgress = "In";
        String strProgress = "Progress...";
        String time = "99999";

        addToQueue(CommandName.S17, false, strTransaction, strInProgress, strProgress, time); //"Transaction In Progress...";
    }

    public void addThankYouScrnToQueue()
    {
        cmdQueueToExe.clear();

        String strThank= "Thank You";
        String strPlease = "Please Visit";
        String strAgain= "Again!!!";
        String time = "00003";

        addToQueue(CommandName.S17, false, strThank, strPlease, strAgain, time); //"Thank You Pls Visit Again!";
    }

    private void addDefaultScrnToQueue()
    {
        //Adding command request for events
        String[] param = {};
        // Queues a card check (I05), a card-removal request (I02) and the please-wait screen. The
        // I02 is queued whether or not a card is present.
        CommandToStore cmdToStore = new CommandToStore(CommandName.I05, true, param); // Creating I05 Object
        cmdQueueToExe.add(cmdToStore);

        //Adding command request for events
        param = new String[]{};
        cmdToStore = new CommandToStore(CommandName.I02, true, param); // Creating I02 Object
        cmdQueueToExe.add(cmdToStore);

        addPleaseWaitScrnToQueue();
    }

    public Object processGetcardBin(String strAllowKeyedEntry, String amount, boolean processorFallback)
    {
        // Discards pending screens so they do not run during the card read.
        cmdQueueToExe.clear();
        Object responseCardInfo = null;
        try
        {
             // Each call starts with fallback off. Only doyouwanttoswipe_Yes sets it.
             isFallback = false;

             LOG.info("API   >>> : GetcardBin");

            //If Manual Card Entry is allowed
            if (strAllowKeyedEntry.equalsIgnoreCase("Y"))
             {
                 //Do Manual card Entry
                 responseCardInfo = manualCardEntry();
             }
             else
             {
                 responseCardInfo = doC30(false, amount, processorFallback);
             }

            // Queues the default screens on both success and failure, so the reader returns to its
            // idle screens.
            addDefaultScrnToQueue();
             return responseCardInfo;
        }
        catch (Exception e)
        {
            addDefaultScrnToQueue();
            // Returns an error JSON object built from the shared error code left by the failing
            // command.
            return buildResponse(BuildErrorResponse.responseCode);
        }
    }

    // Do You Want To Swipe? NO Handler Function
    private Object doyouwanttoswipe_No(String amount, boolean processorFallback)
    {
        //Disable Fallback On device
        isFallback = false;
        // Clears any card still present before the new read attempt.
        clearDevice();
        return doC30(false, amount, processorFallback);
    }

    // Do You Want To Swipe? YES Handler Function
    private Object doyouwanttoswipe_Yes(String amount, boolean processorFallback)
    {
        //Enable Fallback On device
        isFallback = true;
        clearDevice();
        return doC30(true, amount, processorFallback);
    }

    private Object doC30(boolean fallbackStatus, String amount, boolean processorFallback)
    {
        try
        {
            ResponseCodes responseCode;

            // The S00 variant chosen by fallbackStatus is sent before each C30, and C30 gets the
            // amount plus "1" or "0" for processorFallback.
            processCmd(objCommand = CommandFactory.getCommand(fallbackStatus ? CommandName.S00FallBackOn : CommandName.S00FallbackOff), false);
            processCmd(objCommand = CommandFactory.getCommand(CommandName.C30), true, amount, processorFallback ? "1" : "0");

            //If Chip Error from C30 to do fallback
            if (Command.getCardEntryStatus() == CardEntryStatus.CHIPERROR)
            {
                // On a chip error the fallback setting is sent again and the cardholder is asked
                // whether to swipe. A "10" or "00" reply retries with fallback on; any other reply
                // retries with fallback off.
                processCmd(objCommand = CommandFactory.getCommand(fallbackStatus ? CommandName.S00FallBackOn : CommandName.S00FallbackOff), false);

                processCmd(objCommand = CommandFactory.getCommand(CommandName.S13), true, "Do you want to", "swipe your card?", "YES", "NO", "", "");
                if (Command.getCmdResponseCode().equalsIgnoreCase("10") || Command.getCmdResponseCode().equalsIgnoreCase("00"))
                {
                    return doyouwanttoswipe_Yes(amount, processorFallback);
                }
                else
                {
                    return doyouwanttoswipe_No(amount, processorFallback);
                }
            }
            else if (Command.getCardEntryStatus() == CardEntryStatus.EMV || Command.getCardEntryStatus() == CardEntryStatus.SWIPE || Command.getCardEntryStatus() == CardEntryStatus.CTLSEMV)
            {
                // Chip, swipe and contactless chip reads continue in flow.
                return flow();
            }
            else if (Command.getCardEntryStatus() == CardEntryStatus.INVALID || Command.getCardEntryStatus() == CardEntryStatus.CANCELLED)
            {
               // An invalid or cancelled read falls back to manual key entry.
               return manualCardEntry();
            }
            else
            {

                // Any other entry status returns the shared error code as it stands.
                responseCode = BuildErrorResponse.responseCode;
                return buildResponse(responseCode);

            }
        }
        catch (Exception e)
        {
            // While still connected, the fallback-on S00 is sent before returning the error. If
            // that send throws, the exception leaves this method.
            if (strServiceStatus == ResponseCodes.BT_DeviceConnected)
            {
                processCmd(objCommand = CommandFactory.getCommand(CommandName.S00FallBackOn), false);
            }
            else
            {
                LOG.error("PED Connection Failed");
            }

            return buildResponse(BuildErrorResponse.responseCode);
        }
    }

    public boolean isFallback()
    {
        return isFallback;
    }

    /**
     * Asks for card status (I05) and sends a removal request (I02) only when the parse reported a
     * card present.
     */
    private void clearDevice()
    {
        //Check if card inserted then remove it
        processCmd(objCommand = CommandFactory.getCommand(CommandName.I05), true);

        //If Card is inserted, request for remove it
        if(Command.isCardPresent())
        {
            processCmd(objCommand = CommandFactory.getCommand(CommandName.I02), false);
        }
    }

    // Build Response
    private JSONObject buildResponse(ResponseCodes strResponse)
    {
        // Returns null only if JSON building fails.
        try
        {
            JSONObject response = new JSONObject();
            response.put("ResponseCode", strResponse.getResponseCode());
            response.put("ResponseText", strResponse.getResponseText());

            return response;
        }
        catch (JSONException e1)
        {
            LOG.error(" Exception :: " + e1.getMessage());
        }
        return null;
    }

    private Object flow() throws Exception
    {
        // Sent before branching on entry status, so the checks below use the status as it stands
        // after this command.
        processCmd(objCommand = CommandFactory.getCommand(CommandName.E06), true);

        LOG.info("Process GetCardBin :: Card Type :: " + Command.getCardEntryStatus());

        // EMV
        if (Command.getCardEntryStatus() == CardEntryStatus.EMV)
        {
            // Chip path: C32, then C36, then C34. A response code other than "00" at any step
            // returns the shared error code.
            processCmd(objCommand = CommandFactory.getCommand(CommandName.C32), true);
            if (Command.getCmdResponseCode().equals("00"))
            {
                // Tag 4F is the EMV application identifier. CommandUtils decides from it whether
                // the card is debit.
                String cardTag = TransactionDetails.getInstance().getEmvTagInfo().get("4F");
                boolean isDebitCard = CommandUtils.isEMVDebitCard(cardTag);

                //If transaction is PIN BYPASS
                if (isDebitCard && TransactionDetails.getInstance().isPINBypass())
                {
                    // A debit card with PIN bypass asks the cardholder to process as credit. A
                    // "no" answer cancels the transaction.
                    boolean checkAsCedit = processasCredit();
                    if (!checkAsCedit)
                    {
                        //Clearing Display, Transaction has been Cancelled
                        return buildResponse(ResponseCodes.CCT_TransactionCancelled);
                    }
                }

                //C36
                processCmd(objCommand = CommandFactory.getCommand(CommandName.C36), true);

                if (Command.getCmdResponseCode().equals("00"))
                {
                    //C34
                    processCmd(objCommand = CommandFactory.getCommand(CommandName.C34), true);

                    //Sets EMV data in Application
                    TransactionDetails.getInstance().setEmvData();
                    // The empty "00" branch falls through to the approval at the end.
                    if (Command.getCmdResponseCode().equals("00"))
                    {
                    }
                    else
                    {
                        return buildResponse(BuildErrorResponse.responseCode);
                    }
                }
                else
                {
                    return buildResponse(BuildErrorResponse.responseCode);
                }
            }
            else
            {
                return buildResponse(BuildErrorResponse.responseCode);
            }
        }
        //Check for ctls emv
        else if (Command.getCardEntryStatus() == CardEntryStatus.CTLSEMV)
        {

            // Contactless chip data is stored first, and the response code checked next comes from
            // the last parsed command.
            TransactionDetails.getInstance().setEmvData();
            // Transaction Approved
            if (Command.getCmdResponseCode().equals("00"))
            {
                //Check if its debit card or credit card
                if (TransactionDetails.getInstance().getCard() == Card.PaymentCard)
                {
                    String cardTag =  TransactionDetails.getInstance().getEmvTagInfo().get("4F");
                }
            }
            else
            {
                //Error Form Getting Data
                return buildResponse(BuildErrorResponse.responseCode);
            }
        }
        else if (Command.getCardEntryStatus() == CardEntryStatus.MANUAL)
        {
            //Check if its debit card or credit card
            if (TransactionDetails.getInstance().getCard() == Card.PaymentCard)
            {
                //Expiry date for Credit card
                if (Command.getCmdResponseCode().equals("00"))
                {
                    // Manual payment card: asks for expiry, then CVV. Each prompt is sent only
                    // while the previous response code is "00".
                    processCmd(objCommand = CommandFactory.getCommand(CommandName.S12EXP), true);

                }

                //If cvv code flag is enabled; will ask for cvv
                if (Command.getCmdResponseCode().equals("00"))
                {
                    processCmd(objCommand = CommandFactory.getCommand(CommandName.S12CVV), true);
                }
            }
            else if (TransactionDetails.getInstance().getCard() == Card.EBTCard) // If card is EBT Card
            {
                return  processForEBTcard();
            }
        }
        
        else if (Command.getCardEntryStatus() == CardEntryStatus.SWIPE)
        {
            //Check if its debit card or credit card
            if (TransactionDetails.getInstance().getCard() == Card.PaymentCard)
            {
                // For swipes, the card token is checked against BinManager to decide whether the
                // card is debit.
                String cardBin = TransactionDetails.getInstance().getCardToken(); //Card Info
                boolean isDebit = BinManager.getInstance().isDebitCard(cardBin);

                //If card is Debit
                if (isDebit)
                {
                    //for PIN BYPASS
                    processCmd(objCommand = CommandFactory.getCommand(CommandName.Z62), true, "Y");

                    LOG.info("Process GetCardBin :: InSwipe ");
                    //S13 QUESTION : Process As Credit or Debit?
                    if (TransactionDetails.getInstance().isPINBypass())
                    {
                        boolean checkAsCedit = processasCredit();
                        if (!checkAsCedit)
                        {
                            // Transaction has been Cancelled
                            return buildResponse(ResponseCodes.CCT_TransactionCancelled);
                        }
                    }
                }
            }
            else if (TransactionDetails.getInstance().getCard() == Card.EBTCard) // if Card is EBT Card
            {
                // Swiped and manual EBT cards skip the debit checks and go through
                // processForEBTcard.
                return processForEBTcard();
            }
        }
        else
        {
            //Error Form Getting Data
            return buildResponse(BuildErrorResponse.responseCode);
        }

        // Transaction Approved
        return buildResponse(ResponseCodes.Approval);
    }

    /**
     * Asks "Process as Credit" with YES and NO. "00" and "10" give true, "03" and "11" give false,
     * and any other code asks again with no limit on attempts.
     */
    private boolean processasCredit()
    {
        objCommand = CommandFactory.getCommand(CommandName.S13);
        processCmd(objCommand, true, "Process as", "Credit", "YES", "NO", "", "");
        switch (Command.getCmdResponseCode())
        {
            case "00":
            case "10":
                return true;

            case "03":
            case "11":
                return false;

            default:
            return  processasCredit();
        }
    }

    //Handling EBT Card
    private JSONObject processForEBTcard()
    {
        LOG.info("EBT card found");
        // 0 means no choice was made. It stays 0 when a card type is already known.
        int option = 0;

        //If EBT card Type Blank
        if (TransactionDetails.getInstance().getCardType().equalsIgnoreCase(""))
        {
            //Select Card Type to Cash OR Food
            option = showSelectionScreen("Please Select", "Card Type", "Cash", "Food", "", "");
        }

        //if Option selected as Cash OR Cash Card Selected
        if (option == 1 || TransactionDetails.getInstance().getCardType().equalsIgnoreCase("EBC"))
        {
            //Setting Data
            TransactionDetails.getInstance().setCardType("EBC");
            TransactionDetails.getInstance().setCardholderIdCode("7");
            TransactionDetails.getInstance().setEBTType("1");
            TransactionDetails.getInstance().setCardTypeFlag("C");
        }
        else if (option == 2 || TransactionDetails.getInstance().getCardType().equalsIgnoreCase("EBF")) //if Option selected as Food OR Food Card Selected
        {
            //Setting Data
            TransactionDetails.getInstance().setCardType("EBF");
            TransactionDetails.getInstance().setCardholderIdCode("7");
            TransactionDetails.getInstance().setEBTType("2");
            TransactionDetails.getInstance().setCardTypeFlag("F");
        }
        else
        {
            // Reached when nothing was chosen and the type is neither EBC nor EBF.
            return buildResponse(ResponseCodes.CCT_TransactionCancelled);
        }

        // EBT sends Z62 with "N", where debit swipes send "Y".
        processCmd(objCommand = CommandFactory.getCommand(CommandName.Z62), true, "N");
        LOG.info("Process GetCardBin :: IN EBT  ");
        // With PIN bypass, only response code "10" lets the transaction continue.
        if (TransactionDetails.getInstance().isPINBypass())
        {
            if (!Command.getCmdResponseCode().equalsIgnoreCase("10"))
            {
                //Cancel Transaction if return status is NOT 10
                return buildResponse(ResponseCodes.CCT_TransactionCancelled);
            }
        }

        return buildResponse(ResponseCodes.Approval);
    }

    private Object manualCardEntry() throws Exception
    {
        // Marks the entry as manual and turns fallback on before the key-entry prompt.
        Command.setCardEntryStatus(CardEntryStatus.MANUAL);

        processCmd(objCommand = CommandFactory.getCommand(CommandName.S00FallBackOn), false);
        return doS16ManualCardEntry();
    }

    private Object doS16ManualCardEntry() throws Exception
    {
        processCmd(objCommand = CommandFactory.getCommand(CommandName.S16), true);
        // Code "04" repeats the prompt with no limit. Any other code continues into flow.
        if (Command.getCmdResponseCode().equalsIgnoreCase("04"))
        {
            return doS16ManualCardEntry(); //Repeat manual entry on response 04
        }

        return flow();
    }
        
    /**
     * "1" sets CTLS to "00" and a prompt that mentions tapping. Any other value sets "FF" and a
     * prompt without it. Returns true only on a "00" reply.
     */
    public boolean setCTLS(String ctlSstatus)
    {
        String[] msg0 = new String[]{"0Please Insert/", "0Swipe/Tap Card"};
        objCommand = CommandFactory.getCommand(CommandName.D30);
        if (ctlSstatus.equalsIgnoreCase("1"))
        {
            // CTLS is a static on CmdConstant, so the setting stays in effect after this call.
            CmdConstant.CTLS = "00";
            msg0 = new String[]{"0Please Insert/", "0Swipe/Tap Card"};
        }
        else
        {
            CmdConstant.CTLS = "FF";
            msg0 = new String[]{"0Please Insert/", "0Swipe Card"};
        }
        processCmd(objCommand, true, msg0);
        return Command.getCmdResponseCode().equalsIgnoreCase("00");
    }

    public JSONObject getE355details()
    {
        try {
            // Five commands run in a fixed order. If any throws, the queue executor is not started
            // and a PED_ConnectionFailed JSON object is returned.
            processCmd(objCommand = CommandFactory.getCommand(CommandName.S00FallBackOn), false);
            processCmd(objCommand = CommandFactory.getCommand(CommandName.S95), true);
            processCmd(objCommand = CommandFactory.getCommand(CommandName.S07), false);
            processCmd(objCommand = CommandFactory.getCommand(CommandName.S01), false);
            processCmd(objCommand = CommandFactory.getCommand(CommandName.D01), true);
            // Started here so queued screens run only after the device has answered this sequence.
            startExecutorExeQueue();

            //return Json Ogject of E355 Information
            return new JSONObject(E355DetailsBo.getInstance().toString());
        }
        catch (Exception e)
        {
            //if not able to get device details
            return buildResponse(ResponseCodes.PED_ConnectionFailed);
        }
    }

    public boolean getPEDConnectionTest()
    {
        boolean CMDStatus = true;
        try
        {
            // Returns true only when the reply parses to "Succuss". A timeout or disconnect is
            // caught and reported as false.
            processCmd(objCommand = CommandFactory.getCommand(CommandName.Test11), true);
            CMDStatus = Command.getCmdResponseCode().equalsIgnoreCase("Succuss");
        }
        catch (Exception e)
        {
            CMDStatus = false;
        }
        return CMDStatus;
    }

    /*
    * function to Execute S13 to show user Question through Command S13
    * operation : device response 10 (button 1) returns 1
    *             device response 11 (button 2) returns 2
    *             device response 12 (button 3) returns 3
    *             device response 13 (button 4) returns 4
    *             anything else returns 0
    * */
    public int showSelectionScreen(String msg1, String msg2, String button1, String button2, String button3, String button4)
    {
        // The reply code maps to the 1-based index of the pressed button, and 0 means anything
        // else.
        processCmd(objCommand = CommandFactory.getCommand(CommandName.S13), true, msg1, msg2, button1, button2, button3, button4);
        if (Command.getCmdResponseCode().equalsIgnoreCase("10"))
        {
            LOG.info(button1 + " selected");
            return 1;
        }
        else if (Command.getCmdResponseCode().equalsIgnoreCase("11"))
        {
            LOG.info(button2 + " selected");
            return 2;
        }
        else if (Command.getCmdResponseCode().equalsIgnoreCase("12"))
        {
            LOG.info(button3 + " selected");
            return 3;
        }
        else if (Command.getCmdResponseCode().equalsIgnoreCase("13"))
        {
            LOG.info(button4 + " selected");
            return 4;
        }
        else
        {
            LOG.info("Invalid option selected");
            return 0;
        }
    }

    private void stopThisService()
    {
        // Stops the queue executor only if it was started. Queued commands still drain, but writes
        // fail once the connection is closed.
        if(executorService != null) stopExecutorAfterCompleteExeQueue();
        // De-registering the service
        LOG.error("Bluetooth Service :: CREATED DESTROYED");
        if (bluetoothIn != null)
        {
            // A null token removes every pending callback and message, so no buffered reads reach
            // handleMessage.
            bluetoothIn.removeCallbacksAndMessages(null);
        }

        // Closing the reader's stream also makes its loop call this method again.
        if(btConnectedDeviceThread != null)
            btConnectedDeviceThread.close();

        if(mConnectingThread != null) //Added to stop connecting device thread
            mConnectingThread.closeSocket();

        // Sends the current status, normally PED_ConnectionFailed, to listeners of
        // ACTION_SERVICE_DOWN.
        Intent i = new Intent();
        i.setAction("ACTION_SERVICE_DOWN");
        i.putExtra("ResponseCode",strServiceStatus);
        sendBroadcast(i);
        LOG.error("AndroidHandler Sending :: ACTION_SERVICE_DOWN ");
    }

    // Method to configure device
    public JSONObject EMVConfiguration(boolean isEMVProduction)
    {

        // Loading Dialog at bottom to indicate process has been started
        processCmd(objCommand = CommandFactory.getCommand(CommandName.S17), true, "Configuring", "Device", "Please Wait...", "99999");


        //No Response Code Changed required as Need to Show that particular command has failed
        //Configuration info for EMV
        List<D16_info> list_D16_info = EMVCofigurationData.getInstance().getD16_infos();
        // Each configuration helper returns true on failure. The first failure returns the shared
        // error code at once, and the remaining tables are not sent.
        for (int i = 0; i < list_D16_info.size(); i++)
        {
            if(D16(list_D16_info.get(i))) return buildResponse(BuildErrorResponse.responseCode);
        }
        // Each list is cleared only after all its records were sent, so a failure leaves that list
        // as it was.
        list_D16_info.clear(); //After Processing clear data

        if(D12()) return buildResponse(BuildErrorResponse.responseCode);

        List<D15_info> list_D15_info = EMVCofigurationData.getInstance().getD15_infos();
        for (int i = 0; i < list_D15_info.size(); i++)
        {
            if(D15(list_D15_info.get(i))) return buildResponse(BuildErrorResponse.responseCode);
        }
        list_D15_info.clear(); //After Processing clear data

        List<D13_info> list_D13_info = EMVCofigurationData.getInstance().getD13_infos();
        for (int i = 0; i < list_D13_info.size(); i++)
        {
            if(D13(list_D13_info.get(i))) return buildResponse(BuildErrorResponse.responseCode);
        }
        list_D13_info.clear(); //After Processing clear data

        // Which key records are used depends on isEMVProduction.
        List<D11_info> list_D11_info = EMVCofigurationData.getInstance().getD11_infos(isEMVProduction);
        for (int i = 0; i < list_D11_info.size(); i++)
        {
            if(D11(list_D11_info.get(i))) return buildResponse(BuildErrorResponse.responseCode);
        }
        list_D11_info.clear(); //After Processing clear data

        List<D14_info> list_D14_info = EMVCofigurationData.getInstance().getD14_infos();
        for (int i = 0; i < list_D14_info.size(); i++)
        {
            if(D14(list_D14_info.get(i))) return buildResponse(BuildErrorResponse.responseCode);
        }
        list_D14_info.clear(); //After Processing clear data

        List<D19_info> list_D19_info = EMVCofigurationData.getInstance().getD19_infos();
        for (int i = 0; i < list_D19_info.size(); i++)
        {
            if(D19(list_D19_info.get(i))) return buildResponse(BuildErrorResponse.responseCode);
        }
        list_D19_info.clear(); //After Processing clear data

        List<D17_info>  list_D17_info = EMVCofigurationData.getInstance().getD17_infos();
        for (int i = 0; i < list_D17_info.size(); i++)
        {
            if(D17(list_D17_info.get(i))) return buildResponse(BuildErrorResponse.responseCode);
        }
        list_D17_info.clear(); //After Processing clear data

        List<D21_info> list_D21_info = EMVCofigurationData.getInstance().getD21_infos();
            for (int i = 0; i < list_D21_info.size(); i++)
            {
            if(D21(list_D21_info.get(i))) return buildResponse(BuildErrorResponse.responseCode);
            }
        list_D21_info.clear(); //After Processing clear data

        // These last four commands send fixed values rather than table records.
        if(D22("SoftPay", "0000", "012C", "30", "30")) return buildResponse(BuildErrorResponse.responseCode);

        if(D23("03", "00.00", "5000", "000008", "0000000000", "FFFFFFFFFF", "0000000000", "08","40",  "08", "5000.00", "7000.00", "20")) return buildResponse(BuildErrorResponse.responseCode);

        if(D18("0008C8", "0020C8","000000006500")) return buildResponse(BuildErrorResponse.responseCode);

        if(D25("1110921222029999")) return buildResponse(BuildErrorResponse.responseCode);

        //Adding configuration completed on Display
        processCmd(objCommand = CommandFactory.getCommand(CommandName.S17), true, "Device", "Configuration", "Completed", "00030");

        //Set Response code to success as all above command is executed
        BuildErrorResponse.responseCode = ResponseCodes.D_Success;
        return buildResponse(BuildErrorResponse.responseCode);
    }

    /*  ###########################   Start of E355 configuration Commands   ###########################   */

    private boolean D25(String OptionalFlags)
    {
     // Each configuration helper sends one command with parsing on and returns true whenever
     // BuildErrorResponse.responseCode is anything but D_Success afterwards. A timeout or
     // disconnect throws instead and propagates out of EMVConfiguration.
     processCmd(objCommand = CommandFactory.getCommand(CommandName.D25), true, OptionalFlags);
     return BuildErrorResponse.responseCode != ResponseCodes.D_Success;
    }

    private boolean D18(String BelowFloorLimitTermCapabilities, String AboveFloorLimitTermCapabilities, String FloorLimit)
    {
        processCmd(objCommand = CommandFactory.getCommand(CommandName.D18), true, BelowFloorLimitTermCapabilities, AboveFloorLimitTermCapabilities, FloorLimit);
        return BuildErrorResponse.responseCode != ResponseCodes.D_Success;
    }

    private boolean D23(String MCATIndex, String CTLSCVMLimit, String CTLSTranLimit, String CTLSTermCapabilities,
                        String CTLSTACDefault, String CTLSTACDenial, String CTLSTACOnline, String SecurityCapability,
                        String EMVCVMReqCapabilities, String EMVNoCVMReqCapabilities, String RdrCTLSTransLimitNoOnDeviceCVM,
                        String RdrCTLSTransLimitOnDeviceCVM, String KernelConfig)
    {
        processCmd(objCommand = CommandFactory.getCommand(CommandName.D23), true, MCATIndex, CTLSCVMLimit, CTLSTranLimit, CTLSTermCapabilities, CTLSTACDefault, CTLSTACDenial, CTLSTACOnline, SecurityCapability, EMVCVMReqCapabilities, EMVNoCVMReqCapabilities, RdrCTLSTransLimitNoOnDeviceCVM, RdrCTLSTransLimitOnDeviceCVM, KernelConfig);
        return BuildErrorResponse.responseCode != ResponseCodes.D_Success;
    }

    private boolean D22(String MerchCustomData, String MaxNumTornTransRec, String MaxLifeOfTornTransRec, String BalReadBeforeGAC, String BalReadAfterGAC)
    {
        processCmd(objCommand = CommandFactory.getCommand(CommandName.D22), true, MerchCustomData, MaxNumTornTransRec, MaxLifeOfTornTransRec, BalReadBeforeGAC, BalReadAfterGAC);
        return BuildErrorResponse.responseCode != ResponseCodes.D_Success;
    }

    private boolean D17(D17_info d17_info)
    {
        processCmd(objCommand = CommandFactory.getCommand(CommandName.D17), true, d17_info.getRecno(), d17_info.getSupportedAID(), d17_info.getEMVTRec(), d17_info.getMaxAIDLength(), d17_info.getApplicationFlow(), d17_info.getPartialName(), d17_info.getAcctSelFlag(),  d17_info.getCTLSEnableFlag(),d17_info.getTransactionScheme());
        return BuildErrorResponse.responseCode != ResponseCodes.D_Success;
    }

    private boolean D21(D21_info d21_info)
    {
        processCmd(objCommand = CommandFactory.getCommand(CommandName.D21), true, d21_info.getRecno(), d21_info.getEESTIndex(), d21_info.getCardInputCap(), d21_info.getSecurityCapability(),
                d21_info.getEMVCVMReqCapabilities(), d21_info.getEMVNoCVMReqCapabilities(), d21_info.getMagStripeCVMReqCapabilities(), d21_info.getMagStripeNoCVMReqCapabilities(),
                d21_info.getDefaultUDOL(), d21_info.getRdrCTLSTransLimitNoOnDeviceCVM(), d21_info.getRdrCTLSTransLimitOnDeviceCVM(), d21_info.getKernelConfig(),
                d21_info.getContactCVMConfig());
        return BuildErrorResponse.responseCode != ResponseCodes.D_Success;
    }

    private boolean D19(D19_info d19_info)
    {
        processCmd(objCommand = CommandFactory.getCommand(CommandName.D19), true, d19_info.getRecno(), d19_info.getGroupName(), d19_info.getCTLSFloorLimit(), d19_info.getCTLSCVMLimit(),
                d19_info.getCTLSTRNLimit(), d19_info.getCTLSTACDefault(), d19_info.getCTLSTACDenial(), d19_info.getCTLSTACOnline(), d19_info.getVISATTQ(),
                d19_info.getMVTIndex(), d19_info.getTerminalCapabilities(), d19_info.getAdditionalTerminalCapabilities(), d19_info.getCTLSCountryCode(),
                d19_info.getCTLSCurrencyCode());
        return BuildErrorResponse.responseCode != ResponseCodes.D_Success;
    }

    private boolean D13(D13_info d13_info)
    {
        processCmd(objCommand = CommandFactory.getCommand(CommandName.D13), true, d13_info.getRec(), d13_info.getAID(), d13_info.getSupportedAID(), d13_info.getPartialNameFlag(),
                d13_info.getTermAVN(), d13_info.getTermAVN2(), d13_info.getRecommendAIDName());
        return BuildErrorResponse.responseCode != ResponseCodes.D_Success;
    }

    private boolean D11(D11_info Parameter)
    {
        processCmd(objCommand = CommandFactory.getCommand(CommandName.D11), true, Parameter.getRID(), Parameter.getPkIndex(), Parameter.getModulus(), Parameter.getExponent(), Parameter.getChecksum(), Parameter.getExpiryDate());
        return BuildErrorResponse.responseCode != ResponseCodes.D_Success;
    }

    private boolean D14(D14_info data_D14)
    {
        processCmd(objCommand = CommandFactory.getCommand(CommandName.D14), true, data_D14.getRec(), data_D14.getSchmRef(), data_D14.getIssuerRef(), data_D14.getTRMDataPresent(), data_D14.getTargetRSPercent(), data_D14.getRSThreshold(), data_D14.getFloorLimit(), data_D14.getMaxTargetRSPercent(), data_D14.getMerchForceOnlineFlg(), data_D14.getBlackListCardSupportFlg(), data_D14.getFallBackAllowedFlg(), data_D14.getTACDefault(), data_D14.getTACDenial(), data_D14.getTACOnline(),
                data_D14.getDefaultTDOL(), data_D14.getDefaultDDOL(), data_D14.getNextRecord(), data_D14.getAutoSelectAppl(),data_D14.getEMVCounter(), data_D14.getCountryCode(), data_D14.getCurrencyCode(), data_D14.getTermCapability(),
                data_D14.getAdditionalCapability(), data_D14.getTermType(), data_D14.getMerchCatCode(), data_D14.getTerminalCatCode(), data_D14.getTermID(),
                data_D14.getMerchID(), data_D14.getAcpuireID(), data_D14.getCAPKIndex(), data_D14.getPINBypassFlg(), data_D14.getPINTimout(), data_D14.getPINFormat(), data_D14.getPINScriptNumber(),
                data_D14.getPINMacroNumber(), data_D14.getPINDevriKeyFlg(), data_D14.getPINDevriMacroNum(), data_D14.getCardStatDisplayFlg(),
                data_D14.getTermCurExp(), data_D14.getIssAcqflag(), data_D14.getNoDisplaySupportFlag(), data_D14.getModifyCandListFlag(), data_D14.getStringRFU1(), data_D14.getStringRFU2(), data_D14.getStringRFU3(),
                data_D14.getShortRFU1(), data_D14.getShortRFU2(), data_D14.getShortRFU3());

        return BuildErrorResponse.responseCode != ResponseCodes.D_Success;
    }

    private boolean D15(D15_info d15_info)
    {
        processCmd(objCommand = CommandFactory.getCommand(CommandName.D15), true, d15_info.getRecno(), d15_info.getNumberTrans(), d15_info.getScheme(), d15_info.getRegId(),
                d15_info.getCsnList(), d15_info.getEmvTableRecord(), d15_info.getCsnFile());
        return BuildErrorResponse.responseCode != ResponseCodes.D_Success;
    }

    private boolean D12()
    {
        // Takes no parameters. Only the resulting code is checked.
        processCmd(objCommand = CommandFactory.getCommand(CommandName.D12), true);
        //data for this command is not need only response should be Success
        return BuildErrorResponse.responseCode != ResponseCodes.D_Success;
    }

    private boolean D16(D16_info data_D16)
    {
        // Sends the table identifier and its record count.
        processCmd(objCommand = CommandFactory.getCommand(CommandName.D16), true, data_D16.getTable(), data_D16.getNumberOfRecords());
        //data for this command is not need only response should be Success
        return BuildErrorResponse.responseCode != ResponseCodes.D_Success;
    }

/* ########################################   End of Configuration Commands   ######################################### */

}
