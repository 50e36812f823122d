/*
 * SelfDialog builds itself from self_dialog_layout in the constructor and looks up its four views
 * once, so the setters only change text or attach listeners. The click handlers do nothing but
 * call the caller's listener, so closing the dialog is up to that listener.
 */
package com.altato.jinniunote.ad.social.milin.tech.lovethree.autoview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.altato.jinniunote.R;

/**
 * The text ad dialog: a title, a message, and a cancel and a confirm button whose texts and
 * listeners the caller sets.
 */
public class SelfDialog extends Dialog {
    private final TextView title;
    private final TextView message;
    private final Button yes;
    private final Button no;

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    /**
     * setContentView has to run before the findViewById calls, because they search the content
     * view it sets; the final fields are assigned only here.
     */
    public SelfDialog(Context context) {
        super(context);
        setContentView(R.layout.self_dialog_layout);
        title = findViewById(R.id.title);
        message = findViewById(R.id.message);
        yes = findViewById(R.id.yes);
        no = findViewById(R.id.no);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    /**
     * The listener must not be null, because the click calls it without a check. A second call
     * replaces both the text and the earlier listener.
     */
    public void setNoOnclickListener(String text, final onNoOnclickListener listener) {
        no.setText(text);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNoClick();
            }
        });
    }

    /**
     * The confirm button follows the same rules as the cancel button: a non-null listener, and a
     * second call replaces the first one's text and listener.
     */
    public void setYesOnclickListener(String text, final onYesOnclickListener listener) {
        yes.setText(text);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onYesClick();
            }
        });
    }
}
