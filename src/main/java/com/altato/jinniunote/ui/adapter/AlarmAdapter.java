/*
 * Lists reminder times in a list whose rows can be dragged. Each row shows its time text and has a
 * right-side menu view. Tapping that view reports the row's index to the IndexListener given to
 * the constructor.
 */
package com.altato.jinniunote.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.altato.jinniunote.R;
import com.altato.jinniunote.listener.IndexListener;
import com.altato.jinniunote.json.Time;
import com.altato.jinniunote.ui.adapter.viewholder.AlarmHolder;

import java.util.List;

public class AlarmAdapter extends BaseItemDraggableAdapter<Time, AlarmHolder> {

    IndexListener listener;

    @Override
    protected void convert(AlarmHolder helper, Time item) {
        bindAlarm((AlarmHolder) helper, (Time) item);
    }

    public AlarmAdapter(@LayoutRes int layoutResId, @Nullable List<Time> data, IndexListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    protected void bindAlarm(final AlarmHolder holder, Time item) {
        holder.setText(R.id.time, item.getTime());
        // The position is read when the tap happens, not at bind time, so the reported index stays
        // correct after rows are dragged or removed. It is -1 if the row has already left the
        // adapter.
        holder.getView(R.id.right_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onIndexChanged(holder.getAdapterPosition());
            }
        });
    }
}
