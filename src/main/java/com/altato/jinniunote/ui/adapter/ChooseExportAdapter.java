/*
 * Lists export choices with a check image on the chosen row and a divider under every row but the
 * last. setSelectedPosition stores a row index and redraws all rows. getSelectedPosition lets the
 * caller read that index back when acting on the choice.
 */
package com.altato.jinniunote.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.altato.jinniunote.ui.activitys.exportbill.ExportItem;
import com.altato.jinniunote.ui.adapter.viewholder.ChooseExportViewHolder;

import java.util.List;

public class ChooseExportAdapter extends BaseQuickAdapter<ExportItem, ChooseExportViewHolder> {

    /**
     * An int field defaults to 0, so the first row is marked until a choice is made.
     */
    private int selectedPosition;

    public ChooseExportAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    public ChooseExportAdapter(@Nullable List data) {
        super(data);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public ChooseExportAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ChooseExportViewHolder helper, ExportItem item) {
        bindExport((ChooseExportViewHolder) helper, (ExportItem) item);
    }

    protected void bindExport(ChooseExportViewHolder holder, ExportItem item) {

        holder.name.setText(item.getName());
        // The index is matched against the layout position, so it counts rows as they are
        // currently laid out.
        if (selectedPosition == holder.getLayoutPosition()) {
            holder.image.setVisibility(View.VISIBLE);
        } else {
            holder.image.setVisibility(View.INVISIBLE);
        }
        // With one item, the only row hides its divider.
        if (holder.getLayoutPosition() == this.getItemCount() - 1) {
            holder.line.setVisibility(View.INVISIBLE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
    }
}
