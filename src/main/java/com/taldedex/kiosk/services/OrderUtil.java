/*
 * Talks HTTP to endpoints whose URLs come from the "imenu" SharedPreferences: it posts an order
 * confirmation, downloads order and report images as byte arrays, and uploads batched log lines.
 * Request failures surface as exceptions whose message is a short code such as E001 or E004. For
 * logging, logStack gathers timestamped lines until ten build up. createAndSendLog then posts them
 * on a new thread behind any pendingLog text. A failed post returns its body to the front of
 * pendingLog.
 */
package com.taldedex.kiosk.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class OrderUtil {

    /**
     * Builds {"DeviceId","OrderNumber"} JSON, Base64-encodes it, wraps it as {"postData": ...} and
     * posts it to TAPConfirmURL. Throws E004 on any status other than 200 and E005 if reading the
     * reply fails; on success it returns nothing.
     */
    public static void notifyToServer(String OrderNumber,String ServiceId,String DeviceId,Context context) throws Exception
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("imenu",context.MODE_PRIVATE);
        String sPath = sharedPreferences.getString("TAPConfirmURL","");

        String postData = "{\"DeviceId\":\"" + DeviceId + "\",\"OrderNumber\":\"" + OrderNumber + "\"}";
        // Base64.DEFAULT breaks its output with a newline every 76 characters; stripping them
        // keeps the value on one line inside the JSON string.
        String encodedPostData = Base64.encodeToString(postData.getBytes(),Base64.DEFAULT).replace("\n", "");
        String data = "{\"postData\":\"" + encodedPostData + "\"}";

        HttpURLConnection connection = (HttpURLConnection) new URL(sPath).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/json;charset=utf-8");
        connection.setRequestProperty("Content-Length", Integer.toString(data.getBytes().length));
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
        wr.write(data.getBytes());
        wr.flush();
        wr.close();
        // Get the response
        if(connection.getResponseCode() != 200) {
            throw new Exception("E004");
        }
        InputStream receiving = connection.getInputStream(); //Get the received data
        try{
            BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            StringBuilder response = new StringBuilder();
            while((line = rd.readLine()) != null) {
                response.append(line+ "\n");
            }
        }catch(Exception e){
            throw new Exception("E005");
        }
    }

    /**
     * GETs the image for one order from OrdToImgURL with deviceid and ordernumber appended as
     * query parameters, returning the raw body bytes. Throws E001 on a status other than 200 and
     * E002 if the body cannot be read.
     */
    public byte[] fetchOrderImage(String ordernumber,String serviceId,String DeviceId,Context context) throws Exception{
        SharedPreferences sharedPreferences = context.getSharedPreferences("imenu",context.MODE_PRIVATE);
        String sPath = sharedPreferences.getString("OrdToImgURL","") +"?deviceid="+DeviceId+"&ordernumber="+ordernumber;

        // Order number "-1" swaps in the TestOrdToImgURL address as-is, with no query parameters.
        if("-1".equals(ordernumber)){
            sPath = sharedPreferences.getString("TestOrdToImgURL","");
        }

        HttpURLConnection connection = (HttpURLConnection) new URL(sPath).openConnection();
        if(connection.getResponseCode() != 200) {
            throw new Exception("E001");
        }

        InputStream receiving = connection.getInputStream();
        byte[] ret;
        try{
            ret = convertInputStreamToByteArray(receiving);
        }catch(Exception e){
            throw new Exception("E002");
        }

        return ret;
    }
    /**
     * Copies the stream in 1 KB reads, writing only the count bytes each read returned: a
     * 2500-byte body arrives as 1024, 1024 and 452. Closes the input stream when done.
     */
    public byte[] convertInputStreamToByteArray(InputStream inputStream) throws Exception{
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int count;
        while((count = inputStream.read(data)) != -1) {
            bos.write(data, 0, count);
        }
        bos.flush();
        bos.close();
        inputStream.close();
        return bos.toByteArray();
    }

    private static ArrayList<String> logStack = new ArrayList<String>();
    private static String pendingLog = "";

    /**
     * Does nothing while the doLog preference is "0", which is also its value when the key is
     * missing. Otherwise the first nine calls only queue a timestamped line, and the tenth
     * triggers a send.
     */
    public static void logToServer(String message,final Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("imenu",context.MODE_PRIVATE);
        String sdosLog =  sharedPreferences.getString("doLog","0");
        Log.e("doLog",sdosLog);
        if("0".equals(sdosLog)){
            return;
        }
        Log.e("logmessage",message);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        logStack.add(sdf.format(new Date())+"-"+message);
        if(logStack.size() < 10)return;
        createAndSendLog(context);
    }

    /**
     * Puts one "message=" prefix before the URL-encoded lines, each with its trailing newline.
     * Clears logStack, then takes and empties pendingLog under the class lock so a sender thread
     * returning text cannot interleave with the swap.
     */
    public static void createAndSendLog(final Context context){
        String log = "message=";
        for (int i = 0; i < logStack.size(); i++) {
            log += Uri.encode(logStack.get(i) + "\n");
        }
        logStack.clear();
        final String data;
        synchronized (OrderUtil.class) {
            data = pendingLog + log;
            pendingLog = "";
        }

        // The upload runs on its own thread because Android refuses network calls on the main
        // thread.
        Thread thread = new Thread(new Runnable(){
            @Override
            public void run() {
                sendLogToServer(data,context);
            }
        });
        thread.start();
    }

    /**
     * Posts the form body to LogToServerURL with the stored deviceId as a query parameter; a bad
     * status or a caught exception returns the body to pendingLog.
     */
    private static void sendLogToServer(String message,Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("imenu",context.MODE_PRIVATE);
        String DeviceID = sharedPreferences.getString("deviceId", "");
        String url = sharedPreferences.getString("LogToServerURL","")+"?deviceId=" + DeviceID;

        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            connection.setRequestProperty("Content-Length", Integer.toString(message.getBytes().length));
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            wr.write(message.getBytes());
            wr.flush();
            wr.close();
            // pendingLog was taken when the batch was built. Any status other than 200 puts this message back in front of it.
            if(connection.getResponseCode() != 200) {
                keepPendingLog(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            keepPendingLog(message);
        }
    }

    /**
     * Prepending keeps older text first: if batch A fails, pendingLog becomes A; the next batch B
     * goes out as A then B, and if that fails too, A and B stay ahead of anything added since.
     */
    private static void keepPendingLog(String message) {
        synchronized (OrderUtil.class) {
            pendingLog = message + pendingLog;
        }
    }

    public static String exceptionToString(Exception _e){
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        _e.printStackTrace(pw);
        return sw.toString();
    }

    /**
     * Same flow as fetchOrderImage, with ReportDate, serviceid and action=orderReportXML as query
     * parameters and no test-address case.
     */
    public byte[] fetchOrderReportImage(String ReportDate,String serviceid,String DeviceId,Context context) throws Exception {
        SharedPreferences sharedPreferences = context.getSharedPreferences("imenu",context.MODE_PRIVATE);
        String sPath = sharedPreferences.getString("OrdToImgURL","")+"?deviceid="+DeviceId+"&ReportDate="+ReportDate+"&serviceid="+serviceid+"&action=orderReportXML";

        Log.i("path---", sPath);

        HttpURLConnection connection = (HttpURLConnection) new URL(sPath).openConnection();
        if(connection.getResponseCode() != 200) { //200 = success
            throw new Exception("E001");            //E001 = Server/Service error, cant get image
        }

        InputStream receiving = connection.getInputStream(); //Get the received data
        byte[] ret;
        try{
            ret = convertInputStreamToByteArray(receiving);
        }catch(Exception e){
            throw new Exception("E002"); //E002 = Failed at processing image
        }

        return ret;
    }
}
