/*
 * Lets the user submit an email address, waits for the server to report it as confirmed, and
 * offers to unbind it. A single state field (unbound, sent or bound) is the source of truth, and
 * updateViews redraws the step icons, visibilities, button text and title from it. onCreate first
 * shows the unbound form and then asks the server for the current status, which may move the
 * screen to another state and start polling. A submit that succeeds moves to sent and polls every
 * few seconds until the server reports status 2. Then the email is saved to UserSession, a Marker
 * is posted on EventBus and the state becomes bound. The poll's disposables are cleared on success
 * and in onDestroy.
 */
package com.altato.jinniunote.ui.activitys.wallet;

import org.greenrobot.eventbus.EventBus;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.altato.jinniunote.R;
import com.altato.jinniunote.api.ApiClient;
import com.altato.jinniunote.api.BaseObserver;
import com.altato.jinniunote.api.ExceptionHandle;
import com.altato.jinniunote.base.BaseFragmentActivity;
import com.altato.jinniunote.base.TitleView;
import com.altato.jinniunote.json.BaseJson;
import com.altato.jinniunote.json.BindEmailStatus;
import com.altato.jinniunote.json.MineJson;
import com.altato.jinniunote.json.netbody.EmailBody;
import com.altato.jinniunote.ui.activitys.event.Marker;
import com.altato.jinniunote.ui.weight.ConfirmDialog;
import com.altato.jinniunote.util.ToastUtil;
import com.altato.jinniunote.util.UserSession;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class EmailActivity extends BaseFragmentActivity {

    @Bind(R.id.activity_verifiation_bind_btn)
    Button activityVerifiationBindBtn;
    @Bind(R.id.activity_verifiation_canclebind_btn)
    TextView activityVerifiationCanclebindBtn;
    @Bind(R.id.activity_verification_email_textView)
    TextView email_text;
    @Bind(R.id.activity_verification_iconlayout)
    LinearLayout icon_layout;
    /**
     * Assigned in onCreate before updateViews runs, because every updateViews branch sets its
     * title.
     */
    TitleView titleView;
    /**
     * The children of icon_layout, in layout order; updateIcons selects a leading run of them to
     * show progress.
     */
    ArrayList<ImageView> iconViews;

    @Bind(R.id.activity_verification_description_text)
    TextView activityVerificationDescriptionText;
    @Bind(R.id.activity_verification_email_text)
    TextView activityVerificationEmailText;
    @Bind(R.id.activity_verification_email_editext)
    EditText activityVerificationEmailEditext;
    @Bind(R.id.activity_verification_delete_img)
    ImageView activityVerificationDeleteImg;
    @Bind(R.id.activity_verification_sendemail_text)
    TextView activityVerificationSendemailText;
    @Bind(R.id.activity_verification_bindemailsuccess_text)
    TextView activityVerificationBindemailsuccessText;

    /**
     * The three values are only ever compared for equality. The initial unbound value makes the
     * first updateViews show the input form before any server reply arrives.
     */
    private int state = STATE_UNBOUND;
    private static final int STATE_UNBOUND = 1;
    private static final int STATE_SENT = 2;
    private static final int STATE_BOUND = 4;
    /**
     * Created on first use and reused for every later unbind request.
     */
    ConfirmDialog unbindDialog;
    /**
     * Holds only the polling interval. It is replaced on each startCountdown and cleared when
     * polling succeeds or the screen is destroyed.
     */
    CompositeDisposable disposables;

    @Override
    public int getLayout() {
        return R.layout.activity_verification_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The left toolbar icon just closes the screen and sends no request.
        titleView = getTitleView(1);
        titleView.setLeftImage(R.drawable.toolbar_navigation_icon_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initViews must come before updateViews, because updateIcons iterates iconViews.
        // loadBindStatus replies later and may overwrite the state shown here.
        initViews();
        updateViews();
        loadBindStatus();
    }


    private void initViews() {
        iconViews = new ArrayList<>();
        // Every child of icon_layout is cast to ImageView, so any other child type would throw a
        // ClassCastException here.
        int childCount = icon_layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ImageView imageView = (ImageView) icon_layout.getChildAt(i);
            iconViews.add(imageView);
        }
        activityVerificationEmailEditext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps email_text equal to the edit text, including when code calls setText, so
                // the sent and bound states display whatever was last entered or loaded.
                email_text.setText(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Selects a prefix of the icons: the first 2 when unbound, the first 4 when sent, and all of
     * them when bound. With six icons, sent selects indexes 0 to 3 and clears 4 and 5. The loops
     * stop at iconViews.size(), so a layout with fewer icons cannot overflow. An unknown state
     * leaves the icons as they were.
     */
    private void updateIcons() {
        switch (state) {
            case STATE_UNBOUND:
                //未绑定
                for (int i = 0; i < iconViews.size(); i++) {
                    if (i == 0 || i == 1) {
                        iconViews.get(i).setSelected(true);
                    } else {
                        iconViews.get(i).setSelected(false);
                    }
                }
                break;
            case STATE_SENT:
                //信息已提交
                for (int i = 0; i < iconViews.size(); i++) {
                    if (i == 0 || i == 1 || i == 2 || i == 3) {
                        iconViews.get(i).setSelected(true);
                    } else {
                        iconViews.get(i).setSelected(false);
                    }
                }
                break;
            case STATE_BOUND:
                //已绑定
                for (int i = 0; i < iconViews.size(); i++) {
                    iconViews.get(i).setSelected(true);
                }
                break;
        }
    }


    /**
     * Every branch sets the same set of views, so switching between any two states leaves no stale
     * visibility behind.
     */
    private void updateViews() {
        updateIcons();
        switch (state) {
            // Unbound shows the editable field with its delete image and hides the read-only copy
            // and the cancel-bind button.
            case STATE_UNBOUND:
                activityVerificationBindemailsuccessText.setVisibility(View.GONE);
                activityVerificationSendemailText.setVisibility(View.GONE);
                activityVerificationDeleteImg.setVisibility(View.VISIBLE);
                activityVerifiationBindBtn.setVisibility(View.VISIBLE);
                activityVerifiationBindBtn.setText("提交");
                activityVerificationEmailEditext.setVisibility(View.VISIBLE);
                email_text.setVisibility(View.GONE);
                activityVerifiationCanclebindBtn.setVisibility(View.GONE);
                titleView.setTitle("信息提交");
                break;

            // Sent and bound swap the editable field for email_text. The delete image becomes
            // INVISIBLE rather than GONE, so it keeps its space in the layout.
            case STATE_SENT:
                activityVerificationBindemailsuccessText.setVisibility(View.GONE);
                activityVerificationSendemailText.setVisibility(View.VISIBLE);
                activityVerifiationBindBtn.setVisibility(View.VISIBLE);
                activityVerifiationBindBtn.setText("重新绑定");
                activityVerificationEmailEditext.setVisibility(View.GONE);
                email_text.setVisibility(View.VISIBLE);
                activityVerificationDeleteImg.setVisibility(View.INVISIBLE);
                activityVerifiationCanclebindBtn.setVisibility(View.GONE);
                titleView.setTitle("验证邮箱");
                break;

            // Bound differs from sent only in showing the success text instead of the sent text,
            // and in showing the cancel-bind button.
            case STATE_BOUND:
                activityVerificationBindemailsuccessText.setVisibility(View.VISIBLE);
                activityVerificationSendemailText.setVisibility(View.GONE);
                activityVerifiationBindBtn.setVisibility(View.VISIBLE);
                activityVerificationDeleteImg.setVisibility(View.INVISIBLE);
                activityVerificationEmailEditext.setVisibility(View.GONE);
                email_text.setVisibility(View.VISIBLE);
                activityVerifiationBindBtn.setText("重新绑定");
                activityVerifiationCanclebindBtn.setVisibility(View.VISIBLE);
                titleView.setTitle("验证邮箱");
                break;
        }
    }

    /**
     * In the unbound state the bind button submits the typed address. In any other state it only
     * resets the screen to unbound locally, without a request, so the user can type a new address.
     */
    @OnClick({R.id.activity_verifiation_bind_btn, R.id.activity_verifiation_canclebind_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.activity_verifiation_bind_btn:
                if (state == STATE_UNBOUND) {
                    if (checkEmailInput()) {
                        sendVerifyCode(activityVerificationEmailEditext.getText().toString());
                    }
                } else {
                    state = STATE_UNBOUND;
                    updateViews();
                }
                break;

            case R.id.activity_verifiation_canclebind_btn:
                showUnbindDialog();
                break;
        }
    }

    /**
     * Only an empty field is rejected. Any non-empty text is passed on to sendVerifyCode
     * unchanged.
     */
    private boolean checkEmailInput() {
        if (TextUtils.isEmpty(activityVerificationEmailEditext.getText().toString())) {
            ToastUtil.show(this, "请输入正确邮箱地址");
            return false;
        }
        return true;
    }

    private void showUnbindDialog() {
        // The confirm listener is attached once, when the dialog is created. It dismisses the
        // dialog before starting the request.
        if (unbindDialog == null) {
            unbindDialog = new ConfirmDialog(this);
            unbindDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    unbindDialog.dismiss();
                    unbindEmail();
                }
            });
        }
        unbindDialog.show();
    }

    /**
     * Clearing the edit text also clears email_text, through the TextWatcher set up in initViews.
     */
    @OnClick(R.id.activity_verification_delete_img)
    public void onViewClicked() {
        activityVerificationEmailEditext.setText("");
    }

    /**
     * Runs the request on the io scheduler and delivers the reply on the main thread, so the state
     * and view changes happen on the UI thread. The progress dialog is closed on both the success
     * path and the error path.
     */
    private void sendVerifyCode(final String email) {
        showProgressDialog("发送中...");
        ApiClient.getApiService().bindEmail(new EmailBody(email))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<Object>>() {

                    @Override
                    public void onSuccess(BaseJson<Object> o) {
                        handleResponse(o);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        ToastUtil.show(EmailActivity.this, "发送邮件失败!");
                        closeProgressDialog();
                    }

                    // A reply with code 0 counts as success and starts polling with the submitted
                    // address. Any other reply shows the first entry of the server's message list,
                    // or a fixed failure text if there is no message.
                    public void handleResponse(BaseJson t) {
                        closeProgressDialog();
                        if (t != null && t.getCode() == 0) {
                            state = STATE_SENT;
                            updateViews();
                            startCountdown(email);
                        } else {
                            if (t != null && t.getMessage() != null) {
                                ToastUtil.show(EmailActivity.this, (String) t.getMessage().get(0));
                            } else {
                                ToastUtil.show(EmailActivity.this, "发送邮件失败!");
                            }
                        }
                    }
                });
    }

    // Polls the bind status every 10 seconds, starting after 30 seconds
    private void startCountdown(final String email) {
        // A screen already destroyed starts no polling, which nothing would stop.
        if (isDestroyed()) {
            return;
        }
        // Clearing the previous container before replacing it stops the poll from an earlier
        // submission, so at most one interval runs at a time.
        if (disposables != null) {
            disposables.clear();
        }
        disposables = new CompositeDisposable();
        // Each tick sends its own status request without waiting for the previous one. The
        // interval never completes, so the onError and onComplete handlers below do nothing.
        DisposableObserver disposable = Observable.interval(30L, 10L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object value) {
                        checkBindStatus(email);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });

        // Kept in disposables so that a successful check or onDestroy can stop the ticks.
        disposables.add(disposable);
    }

    /**
     * Errors and unconfirmed replies are ignored, so the next tick simply tries again. Status 2 is
     * the same value that loadBindStatus maps to bound.
     */
    private void checkBindStatus(final String email) {
        ApiClient.getApiService().getBindEmailStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<BindEmailStatus>>() {
                    @Override
                    public void onSuccess(BaseJson<BindEmailStatus> o) {
                        handleResponse(o);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                    }

                    public void handleResponse(BaseJson<BindEmailStatus> t) {
                        // getData() is dereferenced whenever the code is 0, so a successful reply
                        // is expected to carry a body.
                        if (t != null && t.getCode() == 0 && t.getData().getStatus() == 2) {
                            // Stopping the poll first ensures that later ticks cannot repeat the
                            // save and the event.
                            if (disposables != null) {
                                disposables.clear();
                            }
                            // Stores the server's address in the session user info and posts a
                            // Marker, so EventBus subscribers can react to the changed email.
                            MineJson userInfo = UserSession.getUserInfo();
                            userInfo.setEmail(t.getData().getEmail());
                            UserSession.saveUserInfo(userInfo);
                            EventBus.getDefault().post(new Marker());
                            state = STATE_BOUND;
                            updateViews();
                        }
                    }
                });
    }

    /**
     * Maps the server status to the initial state: 2 becomes bound, 0 becomes unbound, and any
     * other value becomes sent and resumes polling. For example, status 1 shows the sent screen
     * with the server's address and restarts the interval. A failed request or a non-zero code
     * leaves the screen in its initial unbound state.
     */
    private void loadBindStatus() {
        ApiClient.getApiService().getBindEmailStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<BindEmailStatus>>() {
                    @Override
                    public void onSuccess(BaseJson<BindEmailStatus> o) {
                        handleResponse(o);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                    }

                    public void handleResponse(BaseJson<BindEmailStatus> t) {
                        if (t != null && t.getCode() == 0) {
                            if (t.getData().getStatus() == 2) {
                                state = STATE_BOUND;
                                email_text.setText(t.getData().getEmail());
                                // Filling the edit text also rewrites email_text through the
                                // TextWatcher, and it keeps the address available if the user
                                // switches back to the editable form.
                                activityVerificationEmailEditext.setText(t.getData().getEmail());
                                MineJson userInfo = UserSession.getUserInfo();
                                userInfo.setEmail(t.getData().getEmail());
                                UserSession.saveUserInfo(userInfo);
                                EventBus.getDefault().post(new Marker());
                            } else {
                                if (t.getData().getStatus() == 0) {
                                    state = STATE_UNBOUND;
                                } else {
                                    state = STATE_SENT;
                                    email_text.setText(t.getData().getEmail());
                                    activityVerificationEmailEditext.setText(t.getData().getEmail());
                                    // Reads the address back from the edit text that was just
                                    // filled, so the poll uses the server's address.
                                    startCountdown(activityVerificationEmailEditext.getText().toString());
                                }
                            }
                            // A single redraw covers all three status branches.
                            updateViews();
                        }
                    }
                });
    }

    /**
     * Asks the server to remove the binding, behind a progress dialog that is closed on every
     * path.
     */
    private void unbindEmail() {
        showProgressDialog("解除中...");
        ApiClient.getApiService().untieEmail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<Object>>() {
                    @Override
                    public void onSuccess(BaseJson<Object> o) {
                        handleResponse(o);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        closeProgressDialog();
                        ToastUtil.show(EmailActivity.this, "解除失败");
                    }

                    public void handleResponse(BaseJson t) {
                        closeProgressDialog();
                        // On success the stored session email becomes an empty string and a Marker
                        // is posted. The edit text keeps the old address, so it is still there in
                        // the unbound form.
                        if (t != null && t.getCode() == 0) {
                            state = STATE_UNBOUND;
                            MineJson userInfo = UserSession.getUserInfo();
                            userInfo.setEmail("");
                            UserSession.saveUserInfo(userInfo);
                            EventBus.getDefault().post(new Marker());
                            updateViews();
                        } else {
                            if (t != null && t.getMessage() != null) {
                                ToastUtil.show(EmailActivity.this, (String) t.getMessage().get(0));
                            } else {
                                ToastUtil.show(EmailActivity.this, "解除失败");
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes the interval, so no status request starts after the screen is gone.
        // disposables is still null if polling never started.
        if(disposables != null) {
            disposables.clear();
        }
    }
}
