package com.taldedex.kiosk.printing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.starmicronics.starioextension.ICommandBuilder;
import com.starmicronics.starioextension.StarIoExt;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;

import java.util.ArrayList;

/**
 * Draws receipt rows (StarPrintingDataModel) into one bitmap as wide as the paper, and turns a
 * bitmap into printer raster commands.
 */
public class PrinterFunctions {

    /**
     * Text sizes in pixels of the receipt bitmap (576 dots wide on 80 mm paper).
     */
    public static int headerTextsSize = 44;
    public static int bigTextsSize = 34;
    public static int normalTextSize = 30;
    public static int smallTextSize = 25;

    public static StarPrintingDataModel dashedLine() {
        return new StarPrintingDataModel("", Layout.Alignment.ALIGN_CENTER, normalTextSize, false, false, true, true);
    }

    public static StarPrintingDataModel emptyLine() {
        return new StarPrintingDataModel(" ", Layout.Alignment.ALIGN_NORMAL, normalTextSize, false, false, false, true);
    }

    /**
     * Rows follow each other on one line until a row with isGotoNextLine ends the line; each row
     * is placed across the whole width by its own alignment (left, centre, right). Image rows are
     * centred. With the store's reverse-print setting on, the receipt is turned upside down unless
     * forceNoReverse (the on-screen copy).
     */
    public static Bitmap createBitmapFromText(ArrayList<StarPrintingDataModel> list, int width, DeviceSettingsConfigurationModel settings, boolean forceNoReverse) {
        ArrayList<Object> parts = new ArrayList<>();
        ArrayList<Integer> tops = new ArrayList<>();

        int lineTop = 0;
        int lineHeight = 0;
        for (StarPrintingDataModel row : list) {
            Object part;
            int height;
            if (row.getImageData() != null) {
                Bitmap image = BitmapFactory.decodeByteArray(row.getImageData(), 0, row.getImageData().length);
                part = image;
                height = image == null ? 0 : image.getHeight();
            } else if (row.isDotLine()) {
                part = row;
                height = row.getTextSizes();
            } else {
                TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.BLACK);
                paint.setTextSize(row.getTextSizes());
                paint.setTypeface(row.isBold() ? Typeface.create(row.getTypeface(), Typeface.BOLD) : row.getTypeface());
                paint.setUnderlineText(row.isUnderline());
                String line = row.getLine() == null ? "" : row.getLine();
                StaticLayout layout = StaticLayout.Builder.obtain(line, 0, line.length(), paint, width)
                        .setAlignment(row.getAlignment()).build();
                part = layout;
                height = layout.getHeight();
            }
            parts.add(part);
            tops.add(lineTop);
            lineHeight = Math.max(lineHeight, height);
            if (row.isGotoNextLine()) {
                lineTop += lineHeight;
                lineHeight = 0;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, lineTop + lineHeight), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < parts.size(); i++) {
            Object part = parts.get(i);
            int top = tops.get(i);
            if (part instanceof Bitmap) {
                canvas.drawBitmap((Bitmap) part, (width - ((Bitmap) part).getWidth()) / 2f, top, null);
            } else if (part instanceof StaticLayout) {
                canvas.save();
                canvas.translate(0, top);
                ((StaticLayout) part).draw(canvas);
                canvas.restore();
            } else if (part instanceof StarPrintingDataModel) {
                Paint paint = new Paint();
                paint.setColor(Color.BLACK);
                paint.setStrokeWidth(2);
                paint.setPathEffect(new DashPathEffect(new float[]{10, 6}, 0));
                float y = top + ((StarPrintingDataModel) part).getTextSizes() / 2f;
                canvas.drawLine(0, y, width, y, paint);
            }
        }

        if (settings != null && "1".equals(settings.getReversePrintOn()) && !forceNoReverse) {
            Matrix matrix = new Matrix();
            matrix.postRotate(180);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /**
     * The bitmap scaled to width dots as raster commands for the emulation, with a partial cut
     * after it when cutReceipt.
     */
    public static byte[] createRasterData(StarIoExt.Emulation emulation, Bitmap bitmap, int width, boolean cutReceipt) {
        ICommandBuilder builder = StarIoExt.createCommandBuilder(emulation);
        builder.beginDocument();
        builder.appendBitmap(bitmap, false, width, true);
        if (cutReceipt) {
            builder.appendCutPaper(ICommandBuilder.CutPaperAction.PartialCutWithFeed);
        }
        builder.endDocument();
        return builder.getCommands();
    }
}
