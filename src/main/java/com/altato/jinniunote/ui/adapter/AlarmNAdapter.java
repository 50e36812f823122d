/*
 * Binds stored alarms to rows showing a name, an on/off switch image, and a line with the repeat
 * rule and next firing time. bindAlarmN builds that line from the repeat type and gets the next
 * time from AlarmTimeUtils unless the alarm is one-off. Switch taps go to an optional
 * SwitchClickListener set through setSwitchClickListener, carrying the row index stored in the
 * view's tag.
 */
package com.altato.jinniunote.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.altato.jinniunote.R;
import com.altato.jinniunote.util.AlarmTimeUtils;
import com.altato.jinniunote.util.TimeUtil;
import com.altato.jinniunote.ui.adapter.viewholder.AlarmNViewHolder;
import com.altato.sqlite.entity.AlarmDB;

import java.util.List;

public class AlarmNAdapter extends BaseQuickAdapter<AlarmDB, AlarmNViewHolder> {

    AlarmNAdapter.SwitchClickListener switchClickListener;

    @Override
    protected void convert(AlarmNViewHolder helper, AlarmDB item) {
        bindAlarmN((AlarmNViewHolder) helper, (AlarmDB) item);
    }

    public AlarmNAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    public AlarmNAdapter(@Nullable List data) {
        super(data);
    }

    public AlarmNAdapter(int layoutResId) {
        super(layoutResId);
    }

    protected void bindAlarmN(AlarmNViewHolder holder, AlarmDB item) {
        holder.nameText.setText(item.getName());
        holder.contentText.setText(item.getAlarmTag());
        // The layout position at bind time is saved on the switch view, so the click code below
        // can tell which row was tapped.
        holder.switchImage.setTag(holder.getLayoutPosition());
        if (item.isAlarmSwitch()) {
            holder.switchImage.setImageResource(R.mipmap.icon_switch_open);
        } else {
            holder.switchImage.setImageResource(R.mipmap.icon_switch_close);
        }
        int repeatType = item.getAlarmRemindType();
        StringBuffer tempText = new StringBuffer();
        // Types 1 to 5 each add a repeat label. Any other value, including 6, adds no prefix and
        // goes straight to the next-time text.
        if (1 == repeatType) {
            tempText.append("每日 ");
        } else if (2 == repeatType) {
            tempText.append("每个工作日 ");
        } else if (4 == repeatType) {
            tempText.append("每月 ");
        } else if (3 == repeatType) {
            tempText.append("每周 ");
        } else if (5 == repeatType) {
            tempText.append("每年 ");
        }
        // repeat type 6 is a one-off reminder with a fixed time
        long nextTime;
        if (repeatType != 6) {
            nextTime = AlarmTimeUtils.calculateNextTime(repeatType, item.getAlarmTimeHour(), item.getAlarmTimeMinute());
        } else {
            nextTime = item.getAlarmDate();
        }
        // nextTime is in milliseconds and formatTime takes seconds as a string. For example,
        // 1700000000000 becomes "1700000000" before formatting.
        tempText.append("下次" + TimeUtil.formatTime("" + (nextTime / 1000L), "yyyy-MM-dd HH:mm") + "提醒");
        holder.contentText.setText(tempText.toString());
        // The divider is hidden only under the last row.
        if (holder.getLayoutPosition() == this.getItemCount() - 1) {
            holder.line.setVisibility(View.INVISIBLE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        holder.switchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored when no listener has been registered.
                int postion = (Integer) v.getTag();
                if (switchClickListener != null)
                    switchClickListener.onSwitchClick(postion);
            }
        });

    }

    public void setSwitchClickListener(SwitchClickListener clickListener) {
        this.switchClickListener = clickListener;
    }

    public interface SwitchClickListener {

        void onSwitchClick(int position);
    }
}
