/*
 * Builds a CommonDialog asking to confirm unbinding an e-mail. Cancel only closes it; confirm
 * calls the listener, if one is set, and then closes. The listener is read at tap time, so it may
 * be set any time before show.
 */
package com.altato.jinniunote.ui.weight;

import android.content.Context;

/**
 * Asks whether to unbind the e-mail; its confirm button tells the listener.
 */
public class ConfirmDialog {
    private final CommonDialog dialog;
    private OnConfirmListener listener;

    public interface OnConfirmListener {
        void onConfirm();
    }

    public ConfirmDialog(Context context) {
        dialog = new CommonDialog(context).setTitle("提示").setMsg("确定要解除绑定该邮箱吗？");
        // An empty listener: the button only closes the dialog, which bind does after running it.
        dialog.setNegativeButton("取消", new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
            }
        });
        dialog.setPositiveButton("确定", new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    /** The dialog closes by its own buttons. */
    public void dismiss() {
    }
}
