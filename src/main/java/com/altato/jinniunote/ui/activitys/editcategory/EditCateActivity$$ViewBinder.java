/*
 * Connects EditCateActivity's annotated view fields and click methods to its layout for
 * ButterKnife. bind looks up fourteen required views in source, casts each to its field's type and
 * stores it on the target. Three of those views also get a click listener that forwards to a
 * method on the target. unbind sets the same fourteen fields back to null, so any later use of
 * them throws a NullPointerException.
 */
package com.altato.jinniunote.ui.activitys.editcategory;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altato.jinniunote.R;

public class EditCateActivity$$ViewBinder<T extends EditCateActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * This must finish before the activity reads any bound field. Each lookup is required, so a
     * layout without one of these ids fails here instead of leaving a null field. The quoted text
     * in each call only names the field or method for that failure's message.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.activity_addbookeep_viewpager, "field 'viewpager'");
        // castView casts the found view to the declared type of the field it is stored in, here a
        // ViewPager, so a view of another class with this id fails at this step.
        target.viewpager = finder.castView(view, R.id.activity_addbookeep_viewpager, "field 'viewpager'");
        view = finder.findRequiredView(source, R.id.activity_addbookeep_down_viewpager, "field 'downPager'");
        target.downPager = finder.castView(view, R.id.activity_addbookeep_down_viewpager, "field 'downPager'");
        view = finder.findRequiredView(source, R.id.activity_addkeep_scenes_text, "field 'scenesText' and method 'onScenesClick'");
        target.scenesText = finder.castView(view, R.id.activity_addkeep_scenes_text, "field 'scenesText'");
        // The listener calls onScenesClick on the final target captured from bind.
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
        // been handled, so a quick double tap does not call the method twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onScenesClick();
            }
        });
        view = finder.findRequiredView(source, R.id.activity_addbookkeep_back_img, "field 'backImg' and method 'onViewClicked'");
        target.backImg = finder.castView(view, R.id.activity_addbookkeep_back_img, "field 'backImg'");
        // This is the same forwarding for the back image: a click ends the activity through
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.activity_addbookkeep_rabtn_zhichu, "field 'rabtnZhichu'");
        target.rabtnZhichu = finder.castView(view, R.id.activity_addbookkeep_rabtn_zhichu, "field 'rabtnZhichu'");
        view = finder.findRequiredView(source, R.id.activity_addbookkeep_rabtn_shouru, "field 'rabtnShouru'");
        target.rabtnShouru = finder.castView(view, R.id.activity_addbookkeep_rabtn_shouru, "field 'rabtnShouru'");
        view = finder.findRequiredView(source, R.id.activity_addbookkeep_radiogroup, "field 'radiogroup'");
        target.radiogroup = finder.castView(view, R.id.activity_addbookkeep_radiogroup, "field 'radiogroup'");
        view = finder.findRequiredView(source, R.id.activity_addbookkeep_edittext, "field 'edittext' and method 'onEdittextClicked'");
        target.edittext = finder.castView(view, R.id.activity_addbookkeep_edittext, "field 'edittext'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEdittextClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.activity_addbookkeep_titlelayout, "field 'titlelayout'");
        target.titlelayout = finder.castView(view, R.id.activity_addbookkeep_titlelayout, "field 'titlelayout'");
        view = finder.findRequiredView(source, R.id.activity_addbook_imageLayout, "field 'imageLayout'");
        target.imageLayout = finder.castView(view, R.id.activity_addbook_imageLayout, "field 'imageLayout'");
        view = finder.findRequiredView(source, R.id.activity_addbook_down_imageLayout, "field 'downimageLayout'");
        target.downimageLayout = finder.castView(view, R.id.activity_addbook_down_imageLayout, "field 'downimageLayout'");
        // The three item_editcate ids bind the floating copy that EditCateActivity animates toward
        // a grid slot. They are looked up in the same source as the rest, so the activity layout
        // must contain them.
        view = finder.findRequiredView(source, R.id.item_editcate_img, "field 'translate_img'");
        target.translate_img = finder.castView(view, R.id.item_editcate_img, "field 'translate_img'");
        view = finder.findRequiredView(source, R.id.item_editcate_text, "field 'translate_text'");
        target.translate_text = finder.castView(view, R.id.item_editcate_text, "field 'translate_text'");
        view = finder.findRequiredView(source, R.id.item_editcate_view, "field 'translate_view'");
        target.translate_view = finder.castView(view, R.id.item_editcate_view, "field 'translate_view'");
    }

    /**
     * Clears exactly the fields that bind set. The click listeners installed on the views are not
     * removed here.
     */
    @Override public void unbind(T target) {
        target.viewpager = null;
        target.downPager = null;
        target.scenesText = null;
        target.backImg = null;
        target.rabtnZhichu = null;
        target.rabtnShouru = null;
        target.radiogroup = null;
        target.edittext = null;
        target.titlelayout = null;
        target.imageLayout = null;
        target.downimageLayout = null;
        target.translate_img = null;
        target.translate_text = null;
        target.translate_view = null;
    }
}
