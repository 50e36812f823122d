package com.altato.jinniunote.ui.activitys.alarm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.altato.jinniunote.base.mvpbase.BaseModel;
import com.altato.jinniunote.base.mvpbase.BasePresent;
import com.altato.jinniunote.base.mvpbase.BaseView;
import com.altato.jinniunote.json.Time;
import com.altato.sqlite.entity.AlarmDB;

/**
 * The reminder list: the screen, its presenter and its model.
 */
public interface AlarmContract {
    interface AlarmView extends BaseView {
        void editAlarm(AlarmDB item);
    }

    /** The reminders live in the local database (AlarmOperator); the model holds nothing more. */
    interface AlarmModel extends BaseModel {
    }

    abstract class AlarmPresent extends BasePresent<AlarmModel, AlarmView> {
        protected abstract void setup(Context context, RecyclerView recyclerView);

        protected abstract void onTimeChanged(Time time);
    }
}
