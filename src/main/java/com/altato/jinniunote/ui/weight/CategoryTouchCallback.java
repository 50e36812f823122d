/*
 * Lets the category grid be reordered by dragging, keeping the backing list in step with the rows
 * shown. Each move swaps two entries in the list passed in and tells the adapter, so that list
 * must be the one the adapter displays. When the drag ends, the optional listener is told.
 */
package com.altato.jinniunote.ui.weight;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.altato.jinniunote.json.CategoryList;
import com.altato.jinniunote.ui.adapter.EditCateAdapter2;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Drags a category of the grid to a new place: the list and the grid move together, and the
 * listener hears when the drag is let go. Drags start from the adapter's long press.
 */
public class CategoryTouchCallback extends ItemTouchHelper.Callback {
    private final EditCateAdapter2 adapter;
    private final ArrayList<CategoryList> categories;
    private OnDragFinishedListener listener;

    public interface OnDragFinishedListener {
        void onDragFinished();
    }

    public CategoryTouchCallback(EditCateAdapter2 adapter, ArrayList<CategoryList> categories) {
        this.adapter = adapter;
        this.categories = categories;
    }

    public void setOnDragFinishedListener(OnDragFinishedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Dragging starts only when code elsewhere calls startDrag on the helper.
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // All four drag directions suit a grid; the swipe flags are 0, so swiping is never
        // enabled.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Swaps the dragged entry with the one it is over before notifying, so the list and the
        // rows agree at each step.
        Collections.swap(categories, from, to);
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // clearView runs when the dragged row is let go; super resets its drawing before the
        // listener is told.
        super.clearView(recyclerView, viewHolder);
        if (listener != null) {
            listener.onDragFinished();
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
