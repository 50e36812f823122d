/*
 * Wraps a Dialog built from one layout. setMsg, showEditText and the button setters make their
 * views visible, and the setters return the same object so calls can be chained before show. A
 * button tap runs the caller's listener first and then dismisses the dialog.
 */
package com.altato.jinniunote.ui.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.altato.jinniunote.R;

/**
 * The app's confirmation dialog: a title, a message or a text field, and up to two buttons, each
 * closing the dialog after its listener ran.
 */
public class CommonDialog {
    private final Dialog dialog;
    private final TextView title, msg, positive, negative;
    private final EditText editText;

    public CommonDialog(Context context) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_common_layout);
        title = dialog.findViewById(R.id.dialog_common_title);
        msg = dialog.findViewById(R.id.dialog_common_msg);
        editText = dialog.findViewById(R.id.dialog_common_edit);
        positive = dialog.findViewById(R.id.dialog_common_positive);
        negative = dialog.findViewById(R.id.dialog_common_negative);
    }

    /**
     * Returns this unchanged, only as the start of a chain.
     */
    public CommonDialog builder() {
        return this;
    }

    public CommonDialog setTitle(String text) {
        title.setText(text);
        return this;
    }

    public CommonDialog setMsg(String text) {
        msg.setText(text);
        msg.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Exposed so a positive-button listener can read the typed text; the listener runs before the
     * dialog closes.
     */
    public EditText getEditText() {
        return editText;
    }

    public CommonDialog showEditText() {
        editText.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * The colour is applied first; after that, this overload is the same as the plain one.
     */
    public CommonDialog setPositiveButton(String text, int color, View.OnClickListener listener) {
        positive.setTextColor(color);
        return setPositiveButton(text, listener);
    }

    public CommonDialog setPositiveButton(String text, View.OnClickListener listener) {
        bind(positive, text, listener);
        return this;
    }

    public CommonDialog setNegativeButton(String text, View.OnClickListener listener) {
        bind(negative, text, listener);
        return this;
    }

    /**
     * The listener is called directly on click, so callers pass one even for a button that only
     * closes, as ConfirmDialog does.
     */
    private void bind(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it still sees the dialog's views and their
                // content.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
