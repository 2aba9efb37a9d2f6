/*
 * Blurs a bitmap with RenderScript's intrinsic Gaussian blur at a fixed radius of 10 and returns
 * the blurred bitmap.
 */
package com.taldedex.kiosk.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurBuilder {
    private static final float BLUR_RADIUS = 10;

    public static Bitmap blur(Context context, Bitmap image) {
        // The output takes the input's size and pixel format, so both allocations share one
        // element type for the script.
        Bitmap outputBitmap = Bitmap.createBitmap(image);
        final RenderScript rs = RenderScript.create(context);
        final Allocation input = Allocation.createFromBitmap(rs, image);
        final Allocation output = Allocation.createFromBitmap(rs, outputBitmap);
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, input.getElement());
        script.setRadius(BLUR_RADIUS);
        script.setInput(input);
        script.forEach(output);
        output.copyTo(outputBitmap);
        // Each call creates and destroys its own RenderScript context, so nothing is kept between
        // calls.
        rs.destroy();
        return outputBitmap;
    }
}
