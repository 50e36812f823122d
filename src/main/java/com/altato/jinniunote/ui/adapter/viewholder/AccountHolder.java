/*
 * Holds an account row's portrait image and title text, looked up once from the row view so
 * binding code can set them without repeated searches.
 */
package com.altato.jinniunote.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altato.jinniunote.R;
import com.altato.jinniunote.base.BaseViewHolder;

public class AccountHolder extends BaseViewHolder {

    public ImageView portrait;
    public TextView title;


    public AccountHolder(View itemView) {
        super(itemView);
        // No cast is written because the assignment relies on findViewById's generic return type;
        // if the view at this id is of another type, the assignment still throws
        // ClassCastException.
        portrait = itemView.findViewById(R.id.im_portrait);
        title = itemView.findViewById(R.id.tv_title);

    }

}
