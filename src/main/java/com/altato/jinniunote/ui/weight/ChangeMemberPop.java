/*
 * A popup menu with a rename row and a remove row; tapping either one dismisses the popup and then
 * calls the registered listener. Call setMemberState before showing it, because it decides whether
 * the remove row is visible, what it says and which flag onRemove receives. Call
 * setOnMemberActionListener before any tap, because both click handlers call the listener
 * directly.
 */
package com.altato.jinniunote.ui.weight;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altato.jinniunote.R;

/**
 * The member screen's menu: change the member's card name, and take the member out of the book
 * (the owner) or leave it (the member himself).
 */
public class ChangeMemberPop extends PopupWindow {
    private final TextView changeName, remove;
    private MemberActionListener listener;
    /**
     * Copied from isCurrentUser in setMemberState and passed to onRemove, so the listener can tell
     * leaving the book from removing someone else.
     */
    private boolean isExit;

    public interface MemberActionListener {
        void onChangeName();

        void onRemove(boolean isExit);
    }

    public ChangeMemberPop(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_changemember_layout, null);
        changeName = view.findViewById(R.id.pop_changemember_name);
        remove = view.findViewById(R.id.pop_changemember_remove);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background drawable, set together with setOutsideTouchable above, so that
        // a touch outside the popup closes it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        changeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the menu is already closed when the listener runs.
                dismiss();
                listener.onChangeName();
            }
        });
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onRemove(isExit);
            }
        });
    }

    /** The member himself may leave; the owner may take another member out. */
    public void setMemberState(boolean isOwner, boolean isCurrentUser, boolean isSingleMember) {
        isExit = isCurrentUser;
        remove.setText(isCurrentUser ? "退出账本" : "删除成员");
        // The row shows for the member himself or for the owner. An owner viewing another member
        // sees 删除成员 and isExit is false; a member viewing himself sees 退出账本 and isExit is true; a
        // non-owner viewing someone else sees no row at all.
        remove.setVisibility(isCurrentUser || isOwner ? View.VISIBLE : View.GONE);
    }

    public void setOnMemberActionListener(MemberActionListener listener) {
        this.listener = listener;
    }
}
