package com.altato.jinniunote.ui.activitys.alarm;

/**
 * The reminder list's model.
 */
public class AlarmModel implements AlarmContract.AlarmModel {
}
