/*
 * Sends a receipt bitmap to a Star printer using the project's printing helpers. printMethod
 * builds a PrinterSettings from a stored printer record, chooses the emulation from
 * ConstantVariables.MODEL_INDEX, pads the bitmap 30 px on the right and converts it to raster
 * commands. It then passes them to Communication.sendCommands with mCallback. The callback shows a
 * toast only for non-success results; exceptions raised while building are also shown as a toast.
 */
package com.taldedex.kiosk.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.db.PrinterDBModel;
import com.taldedex.kiosk.printing.Communication;
import com.taldedex.kiosk.printing.ModelCapability;
import com.taldedex.kiosk.printing.PrinterFunctions;
import com.taldedex.kiosk.printing.PrinterSettingManager;
import com.taldedex.kiosk.printing.PrinterSettings;
import com.starmicronics.starioextension.StarIoExt;

public class PrinterStar {

    public Context context;
    public Activity activity;

    public PrinterStar(Context context, Activity activity){
        this.context = context;
        this.activity = activity;
    }

    /**
     * Shared result handler for every send; its own failures are swallowed so a toast problem
     * never escapes the callback.
     */
    private final Communication.SendCallback mCallback = new Communication.SendCallback() {
        @Override
        public void onStatus(Communication.CommunicationResult communicationResult) {
            try{
                String communicationResultMessage = Communication.getCommunicationResultMessage(communicationResult);
                boolean success = communicationResult.getResult() == Communication.Result.Success;
                if(!success) {
                    Helper.showToastKiosk(context, communicationResultMessage);
                }
            }catch(Exception e){

            }
        }
    };

    /**
     * The context parameter shadows the field and is the one used for toasts and sending. With a
     * null bitmap, commands stays an empty array and is still sent.
     */
    public void printMethod(Bitmap mBitmap, PrinterDBModel selectedNetPrinter, String port_setting, Context context){
        try {
            byte[] commands = new byte[0];


            int width = ConstantVariables.PAPER_SIZE;


            // A missing or non-numeric stored paper size such as "abc" falls back to
            // ConstantVariables.PAPER_SIZE.
            try {
                width = Integer.parseInt(selectedNetPrinter.getmPaperSize());
            }catch (Exception ex){
                width = ConstantVariables.PAPER_SIZE;
            }

            new PrinterSettingManager(context);
            // Placeholder values; each one used below is overwritten by the setters that follow.
            PrinterSettings printerSetting = new PrinterSettings(0, "", "", "", "", false, ConstantVariables.PAPER_SIZE);


            printerSetting.setmPortName(selectedNetPrinter.getmPortName());
            printerSetting.setmPortSettings(port_setting);
            printerSetting.setmMacAddress(selectedNetPrinter.getmMacAddress());
            // The model index comes from a constant, not from the printer record, so every printer
            // gets the same emulation.
            printerSetting.setmModelIndex(ConstantVariables.MODEL_INDEX);
            printerSetting.setmPaperSize(width);
            printerSetting.setmCashDrawerOpenActiveHigh(false);
            printerSetting.setmModelName(selectedNetPrinter.getmModelName());

            StarIoExt.Emulation emulation = ModelCapability.getEmulation(printerSetting.getModelIndex());


            if (mBitmap != null) {
                boolean compressionEnable = false;
                commands = PrinterFunctions.createRasterData(emulation, addPaddingToBitmap(mBitmap, 0, 30), width, compressionEnable);
            }


            // The outcome arrives asynchronously through mCallback rather than as a return value.
            Communication.sendCommands(context, commands, printerSetting.getPortName(), printerSetting.getPortSettings(), 10000, 30000, context, mCallback);
        }catch (Exception ex){
            Helper.showToastKiosk(context, "Error : "+ ex);
        }catch (Throwable ex){
            throw ex;
        }
    }

    /**
     * Returns a new bitmap wider by paddingLeft + paddingRight, with the original drawn at x =
     * paddingLeft on a transparent fill. For example, 500x800 with (0, 30) becomes 530x800. If
     * creation or drawing throws, the input bitmap is returned unpadded.
     */
    public static Bitmap addPaddingToBitmap(Bitmap bitmapToPad, int paddingLeft, int paddingRight) {
        try {
            Bitmap newBitmap = Bitmap.createBitmap(bitmapToPad.getWidth() + paddingLeft + paddingRight,
                    bitmapToPad.getHeight(),
                    bitmapToPad.getConfig());

            Canvas canvas = new Canvas(newBitmap);
            canvas.drawColor(Color.TRANSPARENT);
            canvas.drawBitmap(bitmapToPad, paddingLeft, 0, null);

            return newBitmap;
        } catch (Exception ex) {
            return bitmapToPad;
        }
    }
}
