package com.dorterio.E355.androidaesdk.persistAppData;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import com.dorterio.E355.androidaesdk.bo.CancelLastTransBo;
import com.dorterio.E355.androidaesdk.bo.TransResponseBo;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.E355.e335Communication.utills.HexUtils;
import com.dorterio.PEDType;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This is the helper class to get/set data to/from Shared preference.
 */
public class SharedPreferenceManager {
    private static final String logKey = "";
    private final Logger LOG = LogManager.getLogger("SharedPreferenceManager");
    private Context context;
    /**
     * Every key in this class lives in this one preferences file.
     */
    private String fileName = "DorterioData"; //shared file name

    private static SharedPreferenceManager instance;

    private SharedPreferenceManager(Context ctx) {
        this.context = ctx;
    }

    /**
     * The first context passed is kept for the life of the instance. Contexts given on later calls
     * are ignored.
     */
    public static SharedPreferenceManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new SharedPreferenceManager(ctx);
        }
        return instance;
    }

    /**
     * Returns the type of the Device, the application is currently paired with.
     *
     * @return PED type
     */
    public PEDType getPEDType()
    {
        SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE); // 0 - for private mode
        String PEDType_ = pref.getString("RegisteredPEDType", "");
        PEDType PED;

        // Names match ignoring case. An empty or unrecognised stored value maps to NotRegistered.
        if(PEDType_.equalsIgnoreCase(PEDType.PaymentDevice.getName()))
            PED = PEDType.PaymentDevice;

        else if (PEDType_.equalsIgnoreCase(PEDType.EX6000.getName()))
            PED = PEDType.EX6000;

        else if (PEDType_.equalsIgnoreCase(PEDType.E355.getName()))
            PED = PEDType.E355;

        else if (PEDType_.equalsIgnoreCase(PEDType.NFC.getName()))
            PED = PEDType.NFC;

        else if (PEDType_.equalsIgnoreCase(PEDType.MOBY.getName()))
            PED = PEDType.MOBY;

        else if (PEDType_.equalsIgnoreCase(PEDType.VayuLite.getName()))
            PED = PEDType.VayuLite;

        else if (PEDType_.equalsIgnoreCase(PEDType.VayuEntR1.getName()))
            PED = PEDType.VayuEntR1;

        else if (PEDType_.equalsIgnoreCase(PEDType.VayuEntBlueLite.getName()))
            PED = PEDType.VayuEntBlueLite;

        else
            PED = PEDType.NotRegistered;

        System.out.println("PEDType get from SF :: "+PED.getName());

        return PED;
    }

    /**
     * Sets the name of the 3i PED Model
     *
     * @param deviceName - PED Type
     */
    public void setPEDType(PEDType deviceName)
    {
        SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE); // Shared pref file 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();
        // Stores getName(), the form getPEDType matches back against.
        editor.putString("RegisteredPEDType", deviceName.getName());
        //put data will be saved in memory only. To persist, commit has to be called explicitly
        editor.commit(); // persist data

        LOG.info("PEDType Saved :: " + deviceName.getName());
    }

    /**
     * Returns the last connected terminal ID.
     *
     * @return TID
     */
    public String getTerminalId()
    {
        SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE); // 0 - for private mode
        return pref.getString("TID", "");

    }

    /**
     * Sets the connected terminal ID
     *
     * @param TID - Terminal Id
     */
    public void setTerminalId(String TID)
    {
        SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE); // Shared pref file 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("TID", TID);
        editor.commit(); // persist data

    }

    /**
     * Returns the saved first-transaction-completed value.
     *
     * @return saved value, or empty if none
     */
    public String getFirstTransactionCompleted()
    {
        SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE); // 0 - for private mode
        return pref.getString("Firsttrans_R1", "");

    }


    public void setFirstTransactionCompleted(String transcomp)
    {
        SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE); // Shared pref file 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("Firsttrans_R1", transcomp);
        editor.commit(); // persist data
    }

    /**
     * Returns the saved host request.
     *
     * @return host request, or empty if none
     */
    public String getHostRequest()
    {
        SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE); // 0 - for private mode
        return pref.getString("HostRequest", "");
    }

    public void setHostRequest(String hostRequest)
    {
        SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE); // Shared pref file 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("HostRequest", hostRequest);
        editor.commit(); // persist data
        LOG.info("HostRequest Saved :: " + hostRequest);
    }

    /**
     * Returns the last connected merchant ID.
     *
     * @return MID
     */
    public String getMID()
    {
        SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE); // 0 - for private mode
        return pref.getString("MID", "");

    }

    /**
     * Sets the connected merchant ID
     *
     * @param MID - Merchant Id
     */
    public void setMID(String MID)
    {
        SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE); // Shared pref file 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("MID", MID);
        editor.commit(); // persist data

    }


    /**
     * Returns the last connected store ID.
     *
     * @return SID
     */
    public String getSID()
    {
        SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE); // 0 - for private mode
        return pref.getString("SID", "");

    }

    /**
     * Sets the connected store ID
     *
     * @param SID - Store Id
     */
    public void setSID(String SID)
    {
        SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE); // Shared pref file 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("SID", SID);
        editor.commit(); // persist data

    }

    /**
     * This method is used to copy the assets properties file to the app's external files directory
     */
    public void copyPropertiesFileToSDcard() {

        AssetManager assetManager = context.getAssets();

        InputStream in = null;
        OutputStream out = null;
        File file;

        try {
            in = assetManager.open("aesdk-config.properties");

            // The destination comes from the activity context, while the asset is opened through
            // the stored context. An existing file of the same name is overwritten.
            String filePath = (AndroidUtils.getActivityContext().getExternalFilesDir(null).getAbsolutePath()) + File.separator;
            file = new File(filePath, "aesdk-config.properties");

            //create the directory, if it does not exists
            File directory = new File(filePath);
            if (!directory.exists()) {
                directory.mkdir();
            }

            out = new FileOutputStream(file);

            copyFile(in, out);
            in.close();

            out.flush();
            out.close();

        } catch (IOException e) {
            LOG.info("Failed to copy asset file: aesdk-config.properties : " + e);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * This method is used to copy the APSP asset file to the app's external files directory
     *
     * @return true if the file was copied
     */
    public boolean copyAPSPFileToSDcard() {
        LOG.info("Moving APSP file to internal storage");

        boolean statusFile = false;
        AssetManager assetManager = context.getAssets();

        InputStream in = null;
        OutputStream out = null;
        File file;

        try {
            in = assetManager.open("ADKAPSP"+ File.separator +"APSP_DevSign_UAT.tgz");

            String filePath = (AndroidUtils.getActivityContext().getExternalFilesDir(null).getAbsolutePath()) + File.separator;
            file = new File(filePath, "APSP_DevSign_UAT.tgz");

            //create the directory, if it does not exists
            File directory = new File(filePath);
            if (!directory.exists()) {
                directory.mkdir();
            }

            out = new FileOutputStream(file);

            copyFile(in, out);
            in.close();

            out.flush();
            out.close();
            // Set only once the copy and both closes have finished without an IOException.
            statusFile = true;
        } catch (IOException e) {
            LOG.info("Failed to copy asset file: aesdk-config.properties : " + e);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        return statusFile;
    }

    /**
     * This method is used to copy the FA asset file to the app's external files directory
     *
     * @return true if the file was copied
     */
    public boolean copyFAFileToSDcard() {
        LOG.info("Moving FA file to internal storage");

        boolean statusFile = false;
        AssetManager assetManager = context.getAssets();

        InputStream in = null;
        OutputStream out = null;
        File file;

        try {
            in = assetManager.open("ADKAPSP"+ File.separator +"GAP_DS_FA_Combined_29_Dec_2023.tgz");

            String filePath = (AndroidUtils.getActivityContext().getExternalFilesDir(null).getAbsolutePath()) + File.separator;
            file = new File(filePath, "GAP_DS_FA_Combined_29_Dec_2023.tgz");

            //create the directory, if it does not exists
            File directory = new File(filePath);
            if (!directory.exists()) {
                directory.mkdir();
            }

            out = new FileOutputStream(file);

            copyFile(in, out);
            in.close();

            out.flush();
            out.close();
            statusFile = true;
        } catch (IOException e) {
            LOG.info("Failed to copy asset file: aesdk-config.properties : " + e);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        return statusFile;
    }

    private void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void copyFile(InputStream in, OutputStream out) throws IOException {
        // Loops until read returns -1 at end of stream and writes only the bytes actually read, so
        // a short final chunk is copied without padding.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Returns the MAC Address
     * @return saved MAC address, or empty if none
     */
    public String getMacAddress() {
        SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE); // 0 - for private mode
        return pref.getString("MAC", "");
    }

    /**
     * save device MAC to SharedPreference
     *
     * @param MACAddress - Device MAC.
     */
    public void setMacAddress(String MACAddress) {
        SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE); // Shared pref file 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();

        editor.putString("MAC", MACAddress);
        editor.commit(); // persist data
        LOG.info(" MAC to SharedPreferences" + MACAddress);
    }

    /**
     * Saves the last IVR transaction request in SharedPreference
     *
     * @param IVR: IVR request.
     */
    public void saveTransReqIVR(String IVR)
    {
        // Context.MODE_PRIVATE is 0, so this opens the same "DorterioData" file as the other
        // accessors.
        SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE); // Shared pref file 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("IVRLastTransRequest", IVR); // Storing string
        editor.commit(); // persist data

    }



    /**
     * Saves the EMV config status for a device serial.
     *
     * @param key device formatted serial
     * @param value EMV config status
     */
    public void saveEMVConfigStatus(String key,String value)
    {
        SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE); // Shared pref file 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();
        // Serial and status go in the same commit, so they are stored as a pair. Saving for a new
        // serial replaces the previous pair.
        editor.putString("E355DeviceFormattedSerial", key);
        editor.putString("Status", value); // Storing string
        editor.commit(); // persist data

        LOG.info("EMV Config Status save to SharedPreferences " + value);
    }

    /**
     * Returns the saved EMV config status if it belongs to the given device serial.
     *
     * @return status, or empty if the serial does not match
     */
    public String getEMVConfigStatus(String key)
    {

        SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE); // 0 - for private mode
        String deviceSerial = pref.getString("E355DeviceFormattedSerial", "");
        // Only one serial/status pair is kept. A status is returned only for the serial saved
        // last, matched ignoring case, and any other serial gets empty.
        if(deviceSerial.equalsIgnoreCase(key))
            return pref.getString("Status", "");

        return "";
    }

    /**
     * Returns the last saved IVR transaction request
     *
     * @return request, or empty if none
     */
    public String getTransReqIVR()
    {
        SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE); // 0 - for private mode
        return  pref.getString("IVRLastTransRequest", "");
    }

    /**
     * Removes the last saved IVR transaction request
     */
    public void removeTransReqIVR()
    {
        SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();
        editor.remove("IVRLastTransRequest");
        editor.commit();
    }


    /**
     * Save transaction data in shared preferences which will be used for cancel last transaction if required.
     *
     * @param transResponse
     */
    public void saveTransDataToSharedPreferences(TransResponseBo transResponse)
    {
        try {
            SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE); // 0 - for private mode

            // A different ticket number (compared ignoring case) clears all saved cancel data
            // first, so the running total restarts. The same ticket keeps adding to it.
            String preTicketNumber = getTransDataFromSharedPreferences().getDorterioPayTicketNum();

            if(!preTicketNumber.equalsIgnoreCase(transResponse.getDorterioPayTicketNum()))
                removeTransDataFromSharedPreferences();

            SharedPreferences.Editor editor = pref.edit();
            editor.putString("DorterioPayTicketNum", transResponse.getDorterioPayTicketNum());
            editor.putString("TransactionIdentifier", transResponse.getTransactionIdentifier());
            editor.putString("TotalApprovedAmount", transResponse.getTotalApprovedAmount());

            // This read happens after any clear above, so a new ticket sums from the "0.00"
            // default. Example: stored "10.5" plus approved "4.5" on the same ticket stores
            // "15.0".
            BigDecimal allTransactionAmount = new BigDecimal(pref.getString("TotalTransactionAmount", "0.00"));
            String ticketAmount = String.valueOf(allTransactionAmount.add(new BigDecimal(transResponse.getTotalApprovedAmount())).floatValue());

            editor.putString("TotalTransactionAmount", ticketAmount);

            // If either amount fails to parse, the exception skips this commit, so none of the new
            // values are written. A clear already done above stays.
            editor.commit(); // persist data

            LOG.info("New Values in SharedPreferences " + getTransDataFromSharedPreferences());

        }catch (Exception e)
        {
            LOG.info("Exception in saveTransDataToSharedPreferences"+e.getMessage());
        }
    }

    /**
     * Removes transaction data from shared preferences.
     * Should not be used in general transaction mechanism as it may affect cancel last trans
     */
    public void removeTransDataFromSharedPreferences(){
        // Clears every cancel-last key in one commit, including the running total, so the next
        // save starts a fresh sum.
        SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();
        editor.remove("DorterioPayTicketNum");
        editor.remove("TransactionIdentifier");
        editor.remove("TotalApprovedAmount");
        editor.remove("ProcessorToken");
        editor.remove("TotalTransactionAmount");
        editor.commit();

        LOG.info("cancel last data removed from SharedPreferences");
    }


    /**
     * This method is used for fetching the values for cancel last transaction from shared preferences
     * @return saved cancel last transaction data
     */
    public CancelLastTransBo getTransDataFromSharedPreferences()
    {
        SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE); // 0 - for private mode
        String DorterioPayTicketNum = pref.getString("DorterioPayTicketNum", "");
        // Only the ticket number defaults to empty. The other fields come back null when absent,
        // including ProcessorToken, which this class clears but never writes.
        String TransactionIdentifier = pref.getString("TransactionIdentifier", null);
        String TotalApprovedAmount = pref.getString("TotalApprovedAmount", null);
        String ProcessorToken = pref.getString("ProcessorToken", null);
        String TotalTransactionAmount = pref.getString("TotalTransactionAmount", null);

        return new CancelLastTransBo(DorterioPayTicketNum, TransactionIdentifier, TotalApprovedAmount, ProcessorToken, TotalTransactionAmount);
    }

    /**
     * Returns transaction sequence number (6 characters left padded with 0s)
     * @return padded sequence number
     */

    public  String getTransactionSequenceNumber() {
        SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        int currentSequence = 0;

        currentSequence = pref.getInt("TransactionSequenceNumber", currentSequence);
        currentSequence++;

        SharedPreferences.Editor editor = pref.edit();

        // The stored counter runs 1 to 998 and is reset to 0 once the incremented value reaches
        // 999, so returned numbers cycle 1..999. Example: stored 998 returns "000999" and stores
        // 0, and the next call returns "000001".
        if (currentSequence >= 999)
        {
            // stored counter wraps to 0; the current number is still returned
            editor.putInt("TransactionSequenceNumber", 0);
        }
        else
        {
            editor.putInt("TransactionSequenceNumber",currentSequence);
        }
        editor.commit();

        return HexUtils.getInstance().leftPadding(String.valueOf(currentSequence), 6, "0");
    }

    /**
     * Returns transaction sequence number for NFC transaction ,(8 characters left padded with 0s)
     * @return padded sequence number
     */

    public  String getNFCTransactionSequenceNumber() {
        SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        int currentSequence = 0;

        currentSequence = pref.getInt("NFCTransactionSequenceNumber", currentSequence);
        currentSequence++;

        SharedPreferences.Editor editor = pref.edit();

        // Same cycle as the general counter but under its own key, so the two sequences advance
        // independently. Padded to 8, so 999 becomes "00000999".
        if (currentSequence >= 999)
        {
            // stored counter wraps to 0; the current number is still returned
            editor.putInt("NFCTransactionSequenceNumber", 0);
        }
        else
        {
            editor.putInt("NFCTransactionSequenceNumber",currentSequence);
        }
        editor.commit();

        return HexUtils.getInstance().leftPadding(String.valueOf(currentSequence), 8, "0");
    }

    public String generateOfflineTicketNumber(String Terminal_Id){
    //    Ticket Number Format -> O+{YYMMDD (6digit)}+{Device TID}+{running number (3digit)}
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd", Locale.US);
        String stringDate = dateFormat.format(date);
        SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // Starts at -1 when absent, so the first offline ticket gets 0. Unlike the other counters,
        // this one stores the value it returns and cycles 0..999, wrapping only after 999 itself
        // has been issued. It is not reset when the date changes.
        int currentSequence = pref.getInt("OfflineTransactionSequenceNumber", -1);
        if (currentSequence != 999) {
            currentSequence  = currentSequence  + 1;
        }else{
            currentSequence = 0;
        }
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("OfflineTransactionSequenceNumber",currentSequence);
        editor.commit();

        // The parts have no separator, so the ticket length follows the TID length. Example: TID
        // "T01" and counter 7 give "O" + the six-digit date + "T01007". The counter stays within
        // 0..999 here, so it always fills exactly 3 digits.
        return "O" + stringDate + Terminal_Id+HexUtils.getInstance().leftPadding(currentSequence+"", 3, "0");
    }
}
