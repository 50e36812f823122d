/*
 * Shows the reminder list screen. initView sets up the title bar and reads an optional activity id
 * and score from the launching intent. It then passes the RecyclerView to the presenter and, for a
 * logged-in user with network, asks the server for score tasks. The reply can replace activityId
 * and score and set rewarded. Adding and editing both open AlarmAddActivity with request 32. On
 * result 33 the list reloads and a logged-in user gets one score exchange, if an id is known and
 * the reward is not yet earned. A successful exchange shows a toast, sets rewarded and posts an
 * event.
 */
package com.altato.jinniunote.ui.activitys.alarm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altato.jinniunote.R;
import com.altato.jinniunote.api.ApiClient;
import com.altato.jinniunote.api.BaseObserver;
import com.altato.jinniunote.api.ExceptionHandle;
import com.altato.jinniunote.base.TitleView;
import com.altato.jinniunote.base.mvpbase.MVPFragmentActivity;
import com.altato.jinniunote.util.NetworkUtils;
import com.altato.jinniunote.util.UserSession;
import com.altato.jinniunote.json.BaseJson;
import com.altato.jinniunote.json.netbody.ExchangeScoreBody;
import com.altato.jinniunote.json.score.ScoreBean;
import com.altato.jinniunote.json.score.UserScoreJson;
import com.altato.jinniunote.ui.activitys.event.SelectionMode;
import com.altato.sqlite.entity.AlarmDB;
import com.altato.jinniunote.util.ToastUtil;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * 提醒
 */
public class AlarmNewActivity extends MVPFragmentActivity<AlarmNPresenter, AlarmModel> implements AlarmContract.AlarmView{
    @Bind(R.id.activity_alarm_newRecyclerView)
    RecyclerView recyclerView;

    /**
     * Null when the screen was opened through start(), unless the score reply supplies one.
     */
    private String activityId;
    private int score;
    /**
     * Becomes true when the server reports the task finished or an exchange succeeds, and stops
     * further claims while this activity lives.
     */
    private boolean rewarded = false;

    /**
     * Opens the screen with no extras, so score reads as 0 and activityId as null.
     */
    public static void start(Context context){
        Intent intent = new Intent(context,AlarmNewActivity.class);
        context.startActivity(intent);
    }

    public static void startWithScore(Context context, String activityId, int score) {
        Intent intent = new Intent(context, AlarmNewActivity.class);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("score", score);
        context.startActivity(intent);
    }

    TitleView titleView;
    @Override
    public void initView() {
        titleView = getTitleView(1);
        titleView.setTitle("提醒");
        titleView.setLeftImage(R.drawable.toolbar_navigation_icon_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The intent extras are only starting values, since a later score reply can replace both.
        activityId = getIntent().getStringExtra("activity_id");
        score = getIntent().getIntExtra("score", 0);
        titleView.setRightImage(R.mipmap.icon_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AlarmNewActivity.this,AlarmAddActivity.class);
                startActivityForResult(intent, 32);
            }
        });
        mPresenter.setup(this,recyclerView);

        // The score request is skipped when logged out or offline, and the intent values then stay
        // in use.
        if (UserSession.isLoggedIn() && NetworkUtils.isNetworkAvailable(this)) {
            fetchScore();
        }
    }

    public void fetchScore() {
        ApiClient.getApiService().getUserScore()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<BaseJson<ScoreBean>>() {
            @Override
            public void onSuccess(BaseJson<ScoreBean> bean) {
                handleScoreResponse(bean);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                // On failure, activityId, score and rewarded keep their current values.
                closeProgressDialog();
            }
        });
    }

    /**
     * Only entries of type 5 count. If there are several, the last one wins. An unfinished task
     * clears rewarded, and a finished one sets it.
     */
    private void handleScoreResponse(BaseJson<ScoreBean> bean) {
        closeProgressDialog();
        if (bean != null) {
            // Only code 0 is handled; any other code leaves the fields as they were.
            if (bean.getCode() == 0) {
                ScoreBean data = bean.getData();
                if (data != null) {
                    ArrayList<UserScoreJson> req_list = data.getList();
                    for (int i = 0; i < req_list.size(); i++) {
                        // For example, if type 5 entries come back with is_finish 1 and then 0,
                        // rewarded ends false and the id and score come from the second entry.
                        if (req_list.get(i).getType() == 5){
                            rewarded = req_list.get(i).getIs_finish() == 1;//是否完成，0-否；1-是
                            activityId = req_list.get(i).getActivity_id();
                            score = req_list.get(i).getActivity_score();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_alarm_newlayout;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void editAlarm(AlarmDB item) {
        Intent intent = new Intent(AlarmNewActivity.this, AlarmAddActivity.class);
        intent.putExtra("id", item.getId());
        intent.putExtra("name", item.getName());
        intent.putExtra("hour", item.getAlarmTimeHour());
        intent.putExtra("min", item.getAlarmTimeMinute());
        intent.putExtra("type", item.getAlarmRemindType());
        intent.putExtra("fixtime", item.getAlarmDate());
        intent.putExtra("switch", item.isAlarmSwitch());
        startActivityForResult(intent, 32);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked; requestCode is not used to tell the flows apart.
        if(resultCode == 33) {
            mPresenter.refreshData();
            if (UserSession.isLoggedIn()) {
                claimScoreIfNeeded();
            }
        } else if (resultCode == AlarmAddActivity.RESULT_DELETED) {
            mPresenter.refreshData();
        }
    }
    private void claimScoreIfNeeded() {
        // Both guards are needed: without an id there is nothing to claim, and once rewarded is
        // set a second claim is not sent.
        if (activityId != null && !rewarded) {
            exchangeScore(activityId);
        }
    }
    private void exchangeScore(String activityId) {
        // The dialog opened here is closed in both the success and error callbacks.
        showProgressDialog("请稍候...");
        ApiClient.getApiService().execActivity(new ExchangeScoreBody(activityId))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<BaseJson<Object>>() {
            @Override
            public void onSuccess(BaseJson<Object> bean) {
                handleExchangeResponse(bean);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                closeProgressDialog();
            }
        });
    }
    private void handleExchangeResponse(BaseJson<Object> bean) {
        closeProgressDialog();
        if (bean != null) {
            // The toast shows the score field, which holds either the intent value or the one from
            // the last score reply.
            if (bean.getCode()==0) {
                ToastUtil.show(AlarmNewActivity.this, "提醒设置已打开，获赠" + score + "积分");
                rewarded = true;
                // Posts SelectionMode(2) on the default EventBus for any subscriber.
                EventBus.getDefault().post(new SelectionMode(2));
            }
        }
    }
}
