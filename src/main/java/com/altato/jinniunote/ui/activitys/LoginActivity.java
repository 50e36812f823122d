/*
 * Signs the user in with two network calls in sequence: login, then getPersonalCenter for the
 * profile. Both run on the IO scheduler and deliver on the main thread, so toasts, UserSession
 * writes and finish() happen on the UI thread. The screen closes only when both calls answer with
 * code 0. Any other code shows the server's first error text, a transport failure shows its
 * message, and the screen stays open for another try.
 */
package com.altato.jinniunote.ui.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.altato.jinniunote.R;
import com.altato.jinniunote.api.ApiClient;
import com.altato.jinniunote.api.BaseObserver;
import com.altato.jinniunote.api.ExceptionHandle;
import com.altato.jinniunote.base.BaseFragmentActivity;
import com.altato.jinniunote.db.CategoryHelper;
import com.altato.jinniunote.json.BaseJson;
import com.altato.jinniunote.json.LoginJson;
import com.altato.jinniunote.json.MineJson;
import com.altato.jinniunote.json.netbody.LoginBody;
import com.altato.jinniunote.servier.ServiceLauncher;
import com.altato.jinniunote.util.DataInitializer;
import com.altato.jinniunote.util.ToastUtil;
import com.altato.jinniunote.util.UserSession;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Sign-in with mobile number and password. On success the profile is saved in UserSession and the
 * sync services start.
 */
public class LoginActivity extends BaseFragmentActivity {
    /**
     * Bound in onCreate and read only when the button is pressed.
     */
    private EditText mobile;
    private EditText password;

    @Override
    public int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mobile = findViewById(R.id.login_mobile);
        password = findViewById(R.id.login_password);
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        // The back arrow closes the screen without signing in.
        getTitleView(1).setTitle("登录").setLeftImage(R.drawable.toolbar_navigation_icon_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void login() {
        // The fields are sent as typed, with no check here. An empty number or password goes to
        // the server, and the server's error text is shown.
        ApiClient.getApiService().login(new LoginBody(mobile.getText().toString(), password.getText().toString()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<LoginJson>>() {
                    @Override
                    public void onSuccess(BaseJson<LoginJson> json) {
                        // Only code 0 counts as success. The login reply's data is not read,
                        // because the profile comes from the second call.
                        if (json.getCode() == 0) {
                            loadProfile();
                        } else {
                            ToastUtil.show(LoginActivity.this, json.getError().get(0));
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        ToastUtil.show(LoginActivity.this, e.message);
                    }
                });
    }

    private void loadProfile() {
        ApiClient.getApiService().getPersonalCenter()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<MineJson>>() {
                    @Override
                    public void onSuccess(BaseJson<MineJson> json) {
                        if (json.getCode() == 0) {
                            // UserSession holds the new profile before the data seeding and the
                            // services below run.
                            UserSession.saveUserInfo(json.getData());
                            // The signed-in user's own book 0, as the start seeds it.
                            DataInitializer.initData(LoginActivity.this);
                            ServiceLauncher.startUpDataService(LoginActivity.this);
                            ServiceLauncher.startDownLoadService(LoginActivity.this);
                            // The book's categories reach the local table, which names the home list's bills.
                            CategoryHelper.getInstance().refreshCateLists();
                            // Closing returns to the screen that opened this one; MainActivity
                            // redraws its sign-in label in onResume.
                            finish();
                        } else {
                            ToastUtil.show(LoginActivity.this, json.getError().get(0));
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        ToastUtil.show(LoginActivity.this, e.message);
                    }
                });
    }
}
