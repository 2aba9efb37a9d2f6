/*
 * Builds GradientDrawables filled with one color and rounded equally on all four corners.
 * setCurveEdges takes the radius, while setBackGroundColor fixes it at 30 px; both also store the
 * color in the field.
 */
package com.taldedex.kiosk.helper;

import android.graphics.drawable.GradientDrawable;

public class SetBackGroundColorCurve {

    int color;

    public GradientDrawable setCurveEdges(int color, int curve){
        this.color = color;
        GradientDrawable gd = new GradientDrawable();
        float cur = curve;
        // Eight values form four x/y radius pairs, one pair per corner.
        gd.setCornerRadii(new float[] {cur,cur,cur,cur,cur,cur,cur,cur});
        gd.setColor(this.color);
        return gd;
    }

    public GradientDrawable setBackGroundColor(int color){
        this.color = color;
        GradientDrawable gd = new GradientDrawable();
        float cur = 30;
        gd.setCornerRadii(new float[] {cur,cur,cur,cur,cur,cur,cur,cur});
        gd.setColor(this.color);
        return gd;
    }
}
