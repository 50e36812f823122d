/*
 * Shows a full-screen splash, asks BeginPresenter for an ad when the network is up, and opens
 * MainActivity once the countdown ends or the user taps. The path is onCreate, then getImgData,
 * then the presenter call, then beginSuccess, which loads the ad image and starts the handler
 * timer. The handler runs two three-tick phases before calling goMain. goMain runs database setup
 * on an IO thread and then goToMain, which passes the ad data to MainActivity and finishes. The
 * counters are static, so every exit path resets them to 3.
 */
package com.altato.jinniunote.ad.social.milin.tech.lovethree;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.altato.jinniunote.MyApplication;
import com.altato.jinniunote.R;
import com.altato.jinniunote.ad.social.milin.tech.lovethree.bean.BeanBegin;
import com.altato.jinniunote.ad.social.milin.tech.lovethree.presenter.BeginPresenter;
import com.altato.jinniunote.ad.social.milin.tech.lovethree.presenter.RecodePresenter;
import com.altato.jinniunote.ad.social.milin.tech.lovethree.view.BeginView;
import com.altato.jinniunote.ad.social.milin.tech.lovethree.view.RecodeView;
import com.altato.jinniunote.db.CategoryBookDaoOperator;
import com.altato.jinniunote.util.SpUtils;
import com.altato.jinniunote.util.NetworkUtils;
import com.altato.jinniunote.util.DataInitializer;
import com.altato.jinniunote.ui.activitys.MainActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CountDownActivity extends AppCompatActivity implements View.OnClickListener, BeginView,RecodeView {
    /**
     * Set from whether the first ad's img_url is empty. When true, the visible countdown is
     * skipped and the app goes to the main screen straight after the first phase.
     */
    private boolean noAdImage = false;
    private View decorView;
    private ImageView appimg;
    private TextView timedown;
    /**
     * Static, so these counters outlive one instance of the activity. Each exit resets them to 3;
     * otherwise the next splash would start from a leftover value.
     */
    private static int num = 3;
    private static int sum = 3;
    private String img_serch;
    private String advert_url;
    private ImageView adimg;
    private int id;
    private BeginPresenter beginPresenter;
    private RecodePresenter recodePresenter;
    private String advert_text;
    private boolean one;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_count_down );
        decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility( View.SYSTEM_UI_FLAG_FULLSCREEN );
        initview();
        sp = getSharedPreferences("Message",Context.MODE_PRIVATE);
        img_serch = sp.getString("img_serch",null);
        timedown.setOnClickListener( this );
        beginPresenter = new BeginPresenter( this );
        recodePresenter = new RecodePresenter( this );
        getImgData();
    }

    public void initview() {
        appimg = findViewById( R.id.app_img );
        timedown = findViewById( R.id.tv_launcher_timer );
        adimg = findViewById( R.id.ad_img );
    }

    public void getImgData() {
        // With no network there is no ad request at all, so the advert fields stay null when they
        // reach goToMain.
        if (NetworkUtils.isNetworkAvailable( this )) {
            beginPresenter.getCall( "15" );
        } else {
            goMain(false);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_launcher_timer:
                // Pending ticks are removed so a queued message cannot call goMain a second time
                // after a manual skip.
                handler2.removeMessages( 0 );
                handler2.removeMessages( 1 );
                goMain(false);
                num = 3;
                sum = 3;
                break;
            case R.id.ad_img:
                // Reports the click with the ad id. recodesuccess is empty, so the result of this
                // call is ignored.
                recodePresenter.getCall("15",id);
                handler2.removeMessages( 0 );
                handler2.removeMessages( 1 );
                goMain(true);
                num = 3;
                sum = 3;
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler2.removeMessages( 0 );
        handler2.removeMessages( 1 );
    }

    private Handler handler2 = new Handler( new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // What 1 is the first, hidden phase and what 0 is the visible countdown. Trace: the
            // first what-1 message comes one second after beginSuccess, and sum goes 3, 2, 1, 0.
            // Phase 0 then runs num 3, 2, 1, 0, showing each value and calling goMain at 0. That
            // is about six seconds in all.
            if (msg.what == 0) {
                num--;
                if (num == 0) {
                    timedown.setText( "倒计时" + num + "秒" );
                    goMain(false);
                    num = 3;
                } else {
                    timedown.setText( "倒计时" + num + "秒" );
                    handler2.sendEmptyMessageDelayed( 0, 1000 );
                }
            } else if (msg.what == 1) {
                sum--;
                if (sum == 0){
                    sum = 3;
                    // Undoes the fullscreen flag set in onCreate before the countdown text becomes
                    // the focus.
                    decorView.setSystemUiVisibility( View.SYSTEM_UI_FLAG_VISIBLE );
                    if (noAdImage) {
                        goMain(false);
                    } else {
                        handler2.sendEmptyMessageDelayed( 0, 1000 );
                        appimg.setVisibility( View.GONE );
                    }
                } else {
                    handler2.sendEmptyMessageDelayed( 1, 1000 );
                }
            }
            return false;
        }
    } );

    @Override
    public void beginSuccess(List<BeanBegin.ResBean> resBean) {
        // A splash already left shows no ad and opens nothing.
        if (isDestroyed()) {
            return;
        }
        // A null or empty list goes straight to the main screen with no ad data.
        if (resBean != null) {
            if (resBean.size() > 0) {
                String url = resBean.get( 0 ).img_url;
                if (TextUtils.isEmpty( url )){
                    noAdImage = true;
                }else {
                    noAdImage = false;
                }
                // Glide shows R.drawable.sbory if the load fails, which includes an empty url.
                Glide.with( this ).load( url ).error(  R.drawable.sbory ).into( adimg );
                advert_text = resBean.get( 0 ).advert_text;
                advert_url = resBean.get( 0 ).advert_url;
                id = resBean.get( 0 ).id;
                // The ad image becomes clickable only after an ad arrives, so onClick's ad_img
                // case cannot run before id is set.
                adimg.setOnClickListener( this );
                handler2.sendEmptyMessageDelayed( 1, 1000 );
            } else {
                goMain(false);
            }


        } else {
            goMain(false);
        }
    }

    @Override
    public void recodesuccess(String resBean) {

    }

    private void goMain(boolean isGoToDetial) {
        // Stores the DAO's last ID under "db_id_count" and then runs DataInitializer.initData, in
        // that order, on Schedulers.io(). Only onComplete navigates. If subscribe throws, the
        // exception reaches the empty onError and goToMain is not called.
        Observable.create( new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                //先找出当前数据库中最后一个ID
                int lastID = CategoryBookDaoOperator.newInstance().getLastID();
                SpUtils.put(MyApplication.getContext(), "db_id_count", lastID);
                //再走初始化数据的方法
                DataInitializer.initData(MyApplication.getContext());
                e.onComplete();
            }
        } ).subscribeOn( Schedulers.io() ).observeOn( AndroidSchedulers.mainThread() ).subscribe( new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                goToMain(isGoToDetial);
            }

        } );
    }

    private void goToMain(boolean isGoToDetail) {
        Intent intent = new Intent( this, MainActivity.class );
        // "Wang" is true only on the ad-click path. The text and url extras are whatever
        // beginSuccess stored, or null if no ad loaded.
        intent.putExtra( "Wang", isGoToDetail );
        intent.putExtra( "wang_text", advert_text );
        intent.putExtra( "wang_url", advert_url );
        startActivity( intent );
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }



}
