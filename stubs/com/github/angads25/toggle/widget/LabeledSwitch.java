// Stand-in for the LabeledSwitch widget of com.github.angads25:toggle (not served): a plain switch.
package com.github.angads25.toggle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class LabeledSwitch extends Switch {
    public LabeledSwitch(Context context) {
        super(context);
    }

    public LabeledSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
