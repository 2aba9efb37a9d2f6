/*
 * An EditText that turns off keyboard suggestions in all three constructors while still letting
 * the keyboard show its full-screen extract view.
 */
package com.taldedex.kiosk.services;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class NoSuggestionsEditText extends EditText {

    public NoSuggestionsEditText(Context context) {
        super(context);
        init();
    }

    public NoSuggestionsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoSuggestionsEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The no-suggestions flag is added to the inputType (class and variation) given in XML.
     */
    private void init() {
        // Disable suggestions and auto-correction
        setInputType(getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // Clear the no-extract-UI flag
        outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        return connection;
    }
}
