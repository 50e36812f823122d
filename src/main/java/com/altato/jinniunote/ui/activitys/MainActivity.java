/*
 * Hosts the home page and the way to the rest of the app. onCreate puts DetialFragment into
 * main_content, shows the advert through MyDialog, starts the upload and download services for a
 * signed-in user, and wires the menu and sign-in buttons. The sign-in label either opens
 * LoginActivity or logs out. Logging out always ends in signOut, which clears the session, stops
 * both services and asks the home page to recheck. A chosen book arrives over EventBus, is stored
 * in SpUtils, and a Payload is posted so bill lists reload.
 */
package com.altato.jinniunote.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.altato.jinniunote.R;
import com.altato.jinniunote.ad.social.milin.tech.lovethree.DetailActivity;
import com.altato.jinniunote.ad.social.milin.tech.lovethree.utils.MyDialog;
import com.altato.jinniunote.api.ApiClient;
import com.altato.jinniunote.api.BaseObserver;
import com.altato.jinniunote.api.ExceptionHandle;
import com.altato.jinniunote.base.BaseFragmentActivity;
import com.altato.jinniunote.json.BaseJson;
import com.altato.jinniunote.servier.ServiceLauncher;
import com.altato.jinniunote.json.ScoreCountJson;
import com.altato.jinniunote.ui.activitys.account.AccountActivity;
import com.altato.jinniunote.ui.activitys.bill.YearBillActivity;
import com.altato.jinniunote.ui.activitys.calendar.CalendarActivity;
import com.altato.jinniunote.ui.activitys.exportbill.ExportActivity;
import com.altato.jinniunote.ui.activitys.search.SearchActivity;
import com.altato.jinniunote.ui.activitys.find.FindActivity;
import com.altato.jinniunote.ui.activitys.notice.NoticeActivity;
import com.altato.jinniunote.ui.activitys.share.ShareActivity;
import com.altato.jinniunote.ui.activitys.alarm.AlarmNewActivity;
import com.altato.jinniunote.ui.activitys.editcategory.EditCateActivity;
import com.altato.jinniunote.ui.activitys.event.ItemState;
import com.altato.jinniunote.ui.activitys.event.Payload;
import com.altato.jinniunote.ui.activitys.sharebill.BookDetialActivity;
import com.altato.jinniunote.ui.activitys.sharebill.UserBookActivity;
import com.altato.jinniunote.ui.activitys.wallet.WalletActivity;
import com.altato.jinniunote.ui.weight.ChooseBookPop;
import com.altato.jinniunote.util.SpUtils;
import com.altato.jinniunote.util.ToastUtil;
import com.altato.jinniunote.ui.fragments.details.DetialFragment;
import com.altato.jinniunote.ui.fragments.reportsingle.ReportFragment;
import com.altato.jinniunote.util.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The main screen, with the home page (DetialFragment). It takes the splash screen's extras (Wang, wang_text, wang_url) and shows the
 * once-a-day ad, both through MyDialog, whose pages open in DetailActivity. Signed in, it starts
 * the sync services; its sign-in entry opens LoginActivity, or signs out; its menu leads to the
 * other screens and to the report page, which takes the home page's place until back is pressed.
 */
public class MainActivity extends BaseFragmentActivity {
    /**
     * Created in onCreate and destroyed in onDestroy, so the advert lives exactly as long as this
     * activity.
     */
    private MyDialog myDialog;
    /**
     * The sign-in or sign-out label, rewritten by showLoginState on every resume and after signing
     * out.
     */
    private TextView login;

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onMessageEvent hears book choices only
        // while the activity exists.
        EventBus.getDefault().register(this);
        // On recreation the fragment manager restores the page itself, so the restored page, home
        // or report, is kept instead of being replaced by a fresh home page.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_content, new DetialFragment()).commit();
        }
        myDialog = new MyDialog(findViewById(R.id.main_layout), this, this, "15", new DetailActivity());
        myDialog.showAdvert();
        // Services start here only for a user already signed in. LoginActivity starts them itself
        // after a sign-in, since this onCreate does not run again on return.
        if (UserSession.isLoggedIn()) {
            ServiceLauncher.startUpDataService(this);
            ServiceLauncher.startDownLoadService(this);
        }
        findViewById(R.id.main_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(v);
            }
        });
        login = findViewById(R.id.main_login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session is read at click time, so the same label signs out or opens the
                // sign-in screen according to the current state.
                if (UserSession.isLoggedIn()) {
                    logout();
                } else {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                }
            }
        });
    }

    /** The way to the other screens. */
    private void showMenu(View anchor) {
        PopupMenu menu = new PopupMenu(this, anchor);
        menu.inflate(R.menu.main_menu);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_account) {
                    startActivity(new Intent(MainActivity.this, AccountActivity.class));
                } else if (item.getItemId() == R.id.menu_categories) {
                    startActivity(new Intent(MainActivity.this, EditCateActivity.class));
                } else if (item.getItemId() == R.id.menu_books) {
                    startActivity(new Intent(MainActivity.this, UserBookActivity.class));
                } else if (item.getItemId() == R.id.menu_switch_book) {
                    // The book picker slides up from the bottom over the main layout.
                    new ChooseBookPop(MainActivity.this).showAtLocation((View) findViewById(R.id.main_layout), Gravity.BOTTOM, 0, 0);
                } else if (item.getItemId() == R.id.menu_report) {
                    // The report page replaces the home page in the same container and goes on the
                    // back stack, so back brings DetialFragment back instead of leaving the
                    // screen.
                    getSupportFragmentManager().beginTransaction().replace(R.id.main_content, new ReportFragment())
                            .addToBackStack(null).commit();
                } else if (item.getItemId() == R.id.menu_alarm) {
                    AlarmNewActivity.start(MainActivity.this);
                } else if (item.getItemId() == R.id.menu_wallet) {
                    startActivity(new Intent(MainActivity.this, WalletActivity.class));
                } else if (item.getItemId() == R.id.menu_search) {
                    startActivity(new Intent(MainActivity.this, SearchActivity.class));
                } else if (item.getItemId() == R.id.menu_calendar) {
                    startActivity(new Intent(MainActivity.this, CalendarActivity.class));
                } else if (item.getItemId() == R.id.menu_year) {
                    startActivity(new Intent(MainActivity.this, YearBillActivity.class));
                } else if (item.getItemId() == R.id.menu_export) {
                    startActivity(new Intent(MainActivity.this, ExportActivity.class));
                } else if (item.getItemId() == R.id.menu_notice) {
                    startActivity(new Intent(MainActivity.this, NoticeActivity.class));
                } else if (item.getItemId() == R.id.menu_show_off) {
                    showOff();
                } else if (item.getItemId() == R.id.menu_find || item.getItemId() == R.id.menu_active) {
                    FindActivity.start(MainActivity.this, item.getItemId() == R.id.menu_active);
                } else if (item.getItemId() == R.id.menu_about) {
                    AboutActivity.start(MainActivity.this);
                } else if (item.getItemId() == R.id.menu_book_detail) {
                    startActivity(new Intent(MainActivity.this, BookDetialActivity.class));
                }
                // Every item counts as handled, matched or not.
                return true;
            }
        });
        menu.show();
    }

    /** 炫耀一下: the user's bookkeeping figures, shown on the card of ShareActivity. */
    private void showOff() {
        ApiClient.getApiService().getStatistics()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<ScoreCountJson>>() {
                    @Override
                    public void onSuccess(BaseJson<ScoreCountJson> json) {
                        // A non-zero code shows the server's first error text and opens nothing.
                        if (json.getCode() != 0) {
                            ToastUtil.show(MainActivity.this, json.getError().get(0));
                            return;
                        }
                        // ShareActivity receives three figures as extras: the consecutive sign-in
                        // days, the days with bills, and the count of bills.
                        startActivity(new Intent(MainActivity.this, ShareActivity.class)
                                .putExtra(ShareActivity.EXTRA_CONSECUTIVE_DAYS, json.getData().getContinueSign())
                                .putExtra(ShareActivity.EXTRA_ALL_DAYS, json.getData().getBillDay())
                                .putExtra(ShareActivity.EXTRA_ALL_COUNT, json.getData().getBillCount()));
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        ToastUtil.show(MainActivity.this, e.message);
                    }
                });
    }

    /**
     * A book was chosen (UserBookActivity, ChooseBookPop): it becomes the current book, whose bills
     * and members the home page shows. A renamed book (not enabled) changes nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ItemState state) {
        if (state.isEnabled()) {
            // The event's index becomes the stored book_id, and its loaded flag becomes
            // isShare_book.
            SpUtils.put(this, "book_id", state.getIndex());
            SpUtils.put(this, "isShare_book", state.isLoaded());
            // This activity subscribes only to ItemState, so posting Payload does not come back
            // here.
            EventBus.getDefault().post(new Payload());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return, including from LoginActivity, so the label follows a sign-in made
        // there.
        showLoginState();
    }

    private void showLoginState() {
        login.setText(UserSession.isLoggedIn() ? "退出登录" : "登录");
    }

    /** Signs out here whatever the server answers, so that signing out works offline too. */
    private void logout() {
        // Both branches call signOut; the answer's code is never read.
        ApiClient.getApiService().logout()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<Object>>() {
                    @Override
                    public void onSuccess(BaseJson<Object> json) {
                        signOut();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        signOut();
                    }
                });
    }

    private void signOut() {
        UserSession.saveUserInfo(null);
        // Both services started at sign-in or in onCreate are stopped here.
        ServiceLauncher.stopUpDataService(this);
        ServiceLauncher.stopDownLoadService(this);
        showLoginState();
        // Only the home page is told to recheck. While the report page is showing, nothing is
        // refreshed here.
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.main_content);
        if (page instanceof DetialFragment) {
            ((DetialFragment) page).getPresenter().checkLoginState();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering and destroying the dialog pair with their setup in onCreate.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        myDialog.destroy();
    }
}
