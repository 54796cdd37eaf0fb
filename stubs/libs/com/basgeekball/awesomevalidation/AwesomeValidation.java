/*
 * Stands in for AwesomeValidation of the AwesomeValidation library (com.basgeekball:awesome-validation),
 * which no registry serves. A small working replacement written for this project: each registered
 * EditText must match its pattern in full; a failing field gets its message as the error, a passing
 * field has its error cleared.
 */
package com.basgeekball.awesomevalidation;

import android.app.Activity;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AwesomeValidation {

    private final List<Rule> rules = new ArrayList<>();

    public AwesomeValidation(ValidationStyle style) {
    }

    public void addValidation(Activity activity, int viewId, String regex, int errMsgResId) {
        addValidation(activity, viewId, Pattern.compile(regex), errMsgResId);
    }

    public void addValidation(Activity activity, int viewId, Pattern pattern, int errMsgResId) {
        rules.add(new Rule(activity, viewId, pattern, errMsgResId));
    }

    public boolean validate() {
        boolean valid = true;
        for (Rule rule : rules) {
            EditText editText = (EditText) rule.activity.findViewById(rule.viewId);
            CharSequence text = editText.getText();
            if (rule.pattern.matcher(text == null ? "" : text).matches()) {
                editText.setError(null);
            } else {
                editText.setError(rule.activity.getString(rule.errMsgResId));
                valid = false;
            }
        }
        return valid;
    }

    private static final class Rule {
        final Activity activity;
        final int viewId;
        final Pattern pattern;
        final int errMsgResId;

        Rule(Activity activity, int viewId, Pattern pattern, int errMsgResId) {
            this.activity = activity;
            this.viewId = viewId;
            this.pattern = pattern;
            this.errMsgResId = errMsgResId;
        }
    }
}
