/*
 * EditText for a numeric code. The constructor sets a number keyboard, a six-character cap,
 * centred and spaced text, and a TextWatcher. After each edit the watcher checks the length and
 * hands the full text to the listener once it reaches six.
 */
package com.cz.wakkaa.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Entry of the SMS code: digits only, at most CODE_LENGTH of them. The listener gets the whole
 * code each time the last digit is typed.
 */
public class VerificationCodeView extends AppCompatEditText {
    private static final int CODE_LENGTH = 6;
    private OnCodeFinishListener listener;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // LengthFilter drops input past six characters, so the length check below can never see
        // more than six.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        setGravity(Gravity.CENTER);
        // Letter spacing is in ems, so 0.8 spreads the digits by most of a character width.
        setLetterSpacing(0.8f);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit that leaves exactly six characters. Deleting the sixth
                // digit and typing it again calls the listener a second time. A full code typed
                // while no listener is set is not reported later.
                if (s.length() == CODE_LENGTH && listener != null) {
                    listener.onComplete(s.toString());
                }
            }
        });
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.listener = listener;
    }

    public interface OnCodeFinishListener {
        void onComplete(String content);
    }
}
