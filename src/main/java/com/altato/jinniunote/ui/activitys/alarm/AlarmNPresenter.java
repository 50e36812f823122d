/*
 * Seeds a default reminder when the alarm store is empty or returns null, and schedules it. It
 * then gives the list a vertical layout and an adapter filled from the store. Tapping a row hands
 * its record to the view for editing. Tapping a row's switch cancels or schedules the system
 * alarm, writes the new state to the store and flips the in-memory record. refreshData reloads the
 * whole list and works only after setupAdapter has created alarmAdapter.
 */
package com.altato.jinniunote.ui.activitys.alarm;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.altato.jinniunote.MyApplication;
import com.altato.jinniunote.R;
import com.altato.jinniunote.db.AlarmOperator;
import com.altato.jinniunote.json.Time;
import com.altato.jinniunote.ui.adapter.AlarmNAdapter;
import com.altato.jinniunote.util.AlarmTimeUtils;
import com.altato.sqlite.entity.AlarmDB;

import java.util.ArrayList;
import java.util.List;

public class AlarmNPresenter extends AlarmContract.AlarmPresent {

    private Context context;

    AlarmNAdapter alarmAdapter ;

    private AlarmOperator alarmOperator;

    @Override
    protected void setup(Context context, RecyclerView recyclerView) {
        this.context = context;
        alarmOperator = AlarmOperator.getInstance();

        List<AlarmDB>  alarmDBList = alarmOperator.getLists();
        // A null result and an empty list both count as no reminders, so seeding happens only on a
        // store with nothing in it.
        if (alarmDBList == null  ||  alarmDBList.size() == 0){
            alarmOperator.insertIntoDB( "补账提醒", "补账提醒", 20, true, 1, 30, 0);
            // It is stored switched on, so its alarm is set as the switch sets it.
            AlarmDB seeded = alarmOperator.getLists().get(0);
            // Index 0 of the re-read list is the row just inserted, because the store held no rows
            // before the insert.
            AlarmTimeUtils.setAlarm(MyApplication.getContext(), seeded.getName(), seeded.getId(), seeded.getAlarmRemindType(), seeded.getAlarmTimeHour(), seeded.getAlarmTimeMinute(), seeded.getAlarmDate());
        }

        
        //切换显示模式
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        recyclerView.setLayoutManager(layoutManager);
        //关联适配器
        setupAdapter(recyclerView);

        // Runs after setupAdapter because it writes into alarmAdapter, and after seeding so the
        // seeded row appears in the first load.
        refreshData();
    }

    private void setupAdapter(RecyclerView recyclerView) {
        alarmAdapter = new AlarmNAdapter(R.layout.item_alarmnew_layout );
        // The adapter is bound to the RecyclerView and then set on it.
        alarmAdapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(alarmAdapter);

        /**
         * recycleview的点击事件
         */
        alarmAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The view field comes from the base presenter; the adapter item is cast back to
                // the stored record type.
                AlarmNPresenter.this.view.editAlarm( (AlarmDB) alarmAdapter.getItem(position));
            }
        });

        /**
         * item点击更新事件
         */
        alarmAdapter.setSwitchClickListener(new AlarmNAdapter.SwitchClickListener() {
            @Override
            public void onSwitchClick(int position) {
                AlarmDB alarm = (AlarmDB)alarmAdapter.getItem(position);
                long id = alarm.getId();
                // Branches on the state before the tap: a switched-on alarm is turned off,
                // otherwise it is turned on.
                if (alarm.isAlarmSwitch()){//关
                    // The alarm is cancelled by its id narrowed to int.
                    AlarmTimeUtils.cancelAlarm(MyApplication.getContext(), (int)id);
                    AlarmOperator.getInstance().updateDBSwitch(alarm.getId(), false);
                    // Updating the held record, not re-reading the store, is what lets
                    // notifyDataSetChanged show the new state.
                    alarm.setAlarmSwitch(false);
                }else {//开
                    AlarmTimeUtils.setAlarm(MyApplication.getContext(), alarm.getName(), id, alarm.getAlarmRemindType(), alarm.getAlarmTimeHour(), alarm.getAlarmTimeMinute(), alarm.getAlarmDate());
                    AlarmOperator.getInstance().updateDBSwitch(alarm.getId(), true);
                    alarm.setAlarmSwitch(true);

                }
                //更新适配器
                alarmAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onTimeChanged(Time time) {

    }

    public void refreshData() {

        List<AlarmDB>  lists = alarmOperator.getLists();
        // A null result becomes an empty list, so the adapter is always given a list.
        if(lists == null) {
            lists = new ArrayList<>();
        }
        alarmAdapter.setNewData(lists);
    }

}
