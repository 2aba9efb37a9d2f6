/*
 * Singleton file helpers that move, copy and delete files, logging each call's arguments and any
 * error. Full paths are plain concatenations of directory and file name. Copy and move create the
 * destination directory if needed and stream bytes through a 1024-byte buffer; move then deletes
 * the source. No method reports success or failure to its caller.
 */
package com.dorterio.aesdk.commonutils;

import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class SDKFileUtils {

    /**
     * Private so that getInstance is the only way to obtain the helper.
     */
    private SDKFileUtils() {
    }

    private static SDKFileUtils sdkFileUtils = null;
    private static final LoggerService LOG = LoggerFactory.getLoggerManager("SDKFileUtils");
    private static final String LOGKEY = "{File operation} ";

    public static SDKFileUtils getInstance() {
        if (sdkFileUtils == null) {
            sdkFileUtils = new SDKFileUtils();
        }
        return sdkFileUtils;

    }


    /**
     * inputPath and outputPath must end with a separator. "/a/" + "x.log" gives "/a/x.log", but
     * "/a" + "x.log" gives "/ax.log". An existing file at the destination is truncated and
     * overwritten.
     */
    public void moveFile(String inputPath, String inputFile, String outputPath)
    {

        LOG.info(LOGKEY+"Inside move File");
        LOG.info(LOGKEY+"inputPath  : "+inputPath);
        LOG.info(LOGKEY+"inputFile  : "+inputFile);
        LOG.info(LOGKEY+"outputPath : "+outputPath);
        InputStream in = null;
        OutputStream out = null;
        try {

            // create output directory if it doesn't exist
            File dir = new File (outputPath);
            if (!dir.exists())
            {
                dir.mkdirs();
            }


            in = new FileInputStream(inputPath+inputFile);
            out = new FileOutputStream(outputPath+inputFile);

            // Only the count returned by read is written, so a last chunk of, say, 300 bytes is
            // not padded to 1024.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Streams are closed and nulled before the source is deleted, so the delete never runs
            // while the copy is unfinished. If copying throws, the source is kept, and finally
            // closes whatever is still open.
            in.close();
            in = null;

            // write the output file
            out.flush();
            out.close();
            out = null;

            // delete the original file
            new File(inputPath+inputFile).delete();
        }

        catch (Exception e) {
            // Errors are only logged. A failed move can leave a partial destination file while the
            // source still exists.
            LOG.error(LOGKEY+e.getMessage());

        }
        finally {
            try { if (in != null) in.close(); } catch (Exception e) { LOG.error(LOGKEY+e.getMessage()); }
            try { if (out != null) out.close(); } catch (Exception e) { LOG.error(LOGKEY+e.getMessage()); }
        }


    }

    /**
     * File.delete returns false rather than throwing for a missing file, so that case leaves no
     * error in the log.
     */
    public void deleteFile(String inputPath, String inputFile)
    {
        try{
            LOG.info(LOGKEY+"Inside Delete File");
            LOG.info(LOGKEY+"inputPath  : "+inputPath);
            LOG.info(LOGKEY+"inputFile  : "+inputFile);
            new File(inputPath+inputFile).delete();
        }catch (Exception e) {
            LOG.error(LOGKEY+e.getMessage());
        }

    }

    /**
     * Works like moveFile, except that the destination gets its own file name and the source is
     * kept.
     */
    public void copyFile(String inputPath, String inputFile, String outputPath, String outputFile)
    {

        LOG.info(LOGKEY+"Inside Copy File");
        LOG.info(LOGKEY+"inputPath  : "+inputPath);
        LOG.info(LOGKEY+"inputFile  : "+inputFile);
        LOG.info(LOGKEY+"outputFile : "+outputFile);
        LOG.info(LOGKEY+"outputPath : "+outputPath);
        InputStream in = null;
        OutputStream out = null;
        try {

            // create output directory if it doesn't exist
            File dir = new File (outputPath);
            if (!dir.exists())
            {
                dir.mkdirs();
            }


            in = new FileInputStream(inputPath+inputFile);
            out = new FileOutputStream(outputPath+outputFile);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            in = null;

            // write the output file
            out.flush();
            out.close();
            out = null;

        }  catch (Exception e) {
            LOG.error(LOGKEY+e.getMessage());
        } finally {
            try { if (in != null) in.close(); } catch (Exception e) { LOG.error(LOGKEY+e.getMessage()); }
            try { if (out != null) out.close(); } catch (Exception e) { LOG.error(LOGKEY+e.getMessage()); }
        }


    }

}
