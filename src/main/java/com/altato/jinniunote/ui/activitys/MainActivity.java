package com.altato.jinniunote.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import com.altato.jinniunote.json.BaseJson;
import com.altato.jinniunote.servier.ServiceLauncher;
import com.altato.jinniunote.ui.activitys.account.AccountActivity;
import com.altato.jinniunote.ui.activitys.editcategory.EditCateActivity;
import com.altato.jinniunote.ui.fragments.details.DetialFragment;
import com.altato.jinniunote.util.UserSession;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The main screen, with the home page (DetialFragment). It takes the splash screen's extras (Wang, wang_text, wang_url) and shows the
 * once-a-day ad, both through MyDialog, whose pages open in DetailActivity. Signed in, it starts
 * the sync services; its sign-in entry opens LoginActivity, or signs out; its menu leads to the
 * other screens.
 */
public class MainActivity extends AppCompatActivity {
    private MyDialog myDialog;
    private TextView login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_content, new DetialFragment()).commit();
        }
        myDialog = new MyDialog(findViewById(R.id.main_layout), this, this, "15", new DetailActivity());
        myDialog.getSerm();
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
                }
                return true;
            }
        });
        menu.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showLoginState();
    }

    private void showLoginState() {
        login.setText(UserSession.isLoggedIn() ? "退出登录" : "登录");
    }

    /** Signs out here whatever the server answers, so that signing out works offline too. */
    private void logout() {
        ApiClient.getApi().logout()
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
        ServiceLauncher.stopUpDataService(this);
        ServiceLauncher.stopDownLoadService(this);
        showLoginState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myDialog.getdestory();
    }
}
