/*
 * Stands in for PasswordView of the PasswordView library (com.subhrajyoti.passwordview), which no
 * registry serves. A small working replacement written for this project: an EditText for password
 * input, with the text hidden.
 */
package com.subhrajyoti.passwordview;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class PasswordView extends AppCompatEditText {

    public PasswordView(Context context) {
        super(context);
        init();
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}
