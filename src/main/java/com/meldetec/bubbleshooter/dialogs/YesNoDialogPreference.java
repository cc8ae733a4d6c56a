/*
 * A dialog preference in the platform's yes/no style that tells an optional listener how its
 * dialog closed, passing true for the positive button.
 */
package com.meldetec.bubbleshooter.dialogs;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

public class YesNoDialogPreference extends DialogPreference {

    private OnDialogClosedListener dialogClosedListener;

    public YesNoDialogPreference(Context context) {
        this(context, null);
    }

    public YesNoDialogPreference(Context context, AttributeSet attrs) {
        // Uses the platform's yes/no preference style attribute as the default style.
        this(context, attrs, android.R.attr.yesNoPreferenceStyle);
    }

    public YesNoDialogPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDialogClosedListener(OnDialogClosedListener onDialogClosedListener) {
        dialogClosedListener = onDialogClosedListener;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // Only forwards the result; the preference stores nothing itself, so any change of value
        // is left to the listener.
        if (dialogClosedListener != null) {
            dialogClosedListener.onDialogClosed(positiveResult);
        }
    }

    public interface OnDialogClosedListener {
        public void onDialogClosed(boolean positiveResult);
    }

}
