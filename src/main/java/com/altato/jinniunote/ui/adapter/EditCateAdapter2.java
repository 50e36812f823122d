/*
 * Shows categories in a RecyclerView, each row with an icon, a name and a delete area that is
 * always made visible. A tap on the delete area reports the row's current adapter position to the
 * ItemClickListener, and a long press on the row passes the whole holder to the
 * ItemLongClickListener. Both listeners are optional fields that are checked for null on each
 * event, and the category list is read by position in bindCategory and by size in getItemCount.
 */
package com.altato.jinniunote.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.altato.jinniunote.R;
import com.altato.jinniunote.json.CategoryList;
import com.altato.jinniunote.ui.adapter.viewholder.EditCateViewHolder;

import java.util.ArrayList;

/**
 * 编辑类别适配器
 */

public class EditCateAdapter2 extends RecyclerView.Adapter {
    private Context context;
    /**
     * Held by reference, so changes the caller makes to this list show up on the next bind or
     * count.
     */
    private ArrayList<CategoryList> categories;
    ItemClickListener clickListener;
    ItemLongClickListener longClickListener;

    public EditCateAdapter2(Context context, ArrayList<CategoryList> categories) {
        this.context = context;
        this.categories = categories;
    }

    public void setOnItemClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ItemClickListener {
        /**
         * 监听接口,监听某一条item点击事件
         */
        void onItemClick(int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }


    public EditCateViewHolder inflateHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving the attaching to RecyclerView.
        View v = LayoutInflater.from(context).inflate(R.layout.item_editcate_layout, parent, false);
        EditCateViewHolder holder = new EditCateViewHolder(v);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateHolder is the only source of holders for this adapter.
        bindCategory((EditCateViewHolder) holder, position);
    }

    public ArrayList<CategoryList> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<CategoryList> categories) {
        // Swaps the reference without notifying the RecyclerView, so rows change only after the
        // caller triggers a refresh.
        this.categories = categories;
    }

    public void bindCategory(final EditCateViewHolder holder, int position) {
        CategoryList categoryJson = categories.get(position);
        // Set on every bind because holders are recycled and must not keep another row's state.
        holder.deleteLayout.setVisibility(View.VISIBLE);
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Read at tap time rather than captured from the bind position, so the index
                    // stays right after inserts or removals; once the row has been removed it can
                    // be RecyclerView.NO_POSITION (-1), which is passed on unchanged.
                    clickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        Glide.with(context).load(categoryJson.getSmall_icon()).into(holder.image);
        holder.text.setText(categoryJson.getName());
        holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(holder);
                }
                // Returning false leaves the long press unconsumed, so the view's default
                // long-click handling still runs.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public void setOnItemLongClickListener(ItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public interface ItemLongClickListener {
        void onItemLongClick(RecyclerView.ViewHolder holder);
    }
}
