/*
 * Lets the user bind an Alipay account by entering a real name, an account that is either a mobile
 * number or an e-mail, and a verification code. sendCode posts the account to request a code. On a
 * zero response code it starts a sixty-second countdown on the send-code text and stores the
 * returned sign in both the field and SpUtils. bindAlipay then posts the sign, code and name. On a
 * zero response code it saves the name and account, returns result 33 and closes. onCreate
 * prefills the form from the name and number saved by an earlier successful bind.
 */
package com.altato.jinniunote.ui.activitys.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.altato.jinniunote.R;
import com.altato.jinniunote.api.ExceptionHandle;
import com.altato.jinniunote.api.BaseObserver;
import com.altato.jinniunote.api.ApiClient;
import com.altato.jinniunote.base.BaseFragmentActivity;
import com.altato.jinniunote.util.SpUtils;
import com.altato.jinniunote.util.ToastUtil;
import com.altato.jinniunote.util.TimeCount;
import com.altato.jinniunote.util.DensityUtils;
import com.altato.jinniunote.util.ThemeUtils;
import com.altato.jinniunote.util.RegexUtils;
import com.altato.jinniunote.json.BaseJson;
import com.altato.jinniunote.json.SendCodeByEmailJson;
import com.altato.jinniunote.json.netbody.AlipayBody;
import com.altato.jinniunote.json.netbody.EmailOrMobileBody;

public class BindAliActivity extends BaseFragmentActivity {

    @Bind(R.id.activity_bindali_name_edit)
    EditText activityBindaliNameEdit;
    @Bind(R.id.activity_bindali_account_edit)
    EditText activityBindaliAccountEdit;
    @Bind(R.id.activity_bindali_code_edit)
    EditText activityBindaliCodeEdit;
    @Bind(R.id.activity_bindali_sendcode_text)
    TextView activityBindaliSendcodeText;
    @Bind(R.id.activity_bindali_btn)
    Button activityBindaliBtn;

    @Bind(R.id.activity_bindali_name_delete)
    ImageView nameDelete;
    @Bind(R.id.activity_bindali_account_delete)
    ImageView accountDelete;

    /**
     * Sixty thousand milliseconds in ticks of one thousand gives sixty ticks, handed to TimeCount
     * together with the send-code text.
     */
    private static final int COUNTDOWN_MILLIS = 1000 * 60;
    private static final int COUNTDOWN_INTERVAL_MILLIS = 1000;

    TimeCount countDownTimer;
    /**
     * Comes from the "isReload" intent extra. Its only effect is relabelling the bind button.
     */
    private boolean isReload = false;
    /**
     * onCreate replaces this with the stored value, defaulting to empty, and each successful code
     * request replaces it again. bindAlipay sends whatever it holds at click time.
     */
    private String sign = null;

    @Override
    public int getLayout() {
        return R.layout.activity_bindali_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleView(1).setTitle("绑定支付宝");
        getTitleView(1).setLeftImage(R.drawable.toolbar_navigation_icon_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        isReload = getIntent().getBooleanExtra("isReload", false);
        // Runs after super.onCreate because the timer is given activityBindaliSendcodeText, which
        // must already be bound; lines below use the same fields.
        initCountDownTimer();
        // These keys are written by handleBindResponse and sendVerificationCode, so a repeat visit
        // shows the last bound name and account.
        String name = (String) SpUtils.get(this, "name", "");
        String number = (String) SpUtils.get(this, "number", "");
        sign = (String) SpUtils.get(this, "sign", "");
        if (!TextUtils.isEmpty(name)) {
            activityBindaliNameEdit.setText(name);
        }
        if (!TextUtils.isEmpty(number)) {
            activityBindaliAccountEdit.setText(number);
        }
        // The rounded corner radius is ten dp converted to pixels for this device.
        activityBindaliSendcodeText.setBackgroundDrawable(ThemeUtils.getRoundedThemeDrawable(this, DensityUtils.dip2px(10.0F)));
        activityBindaliSendcodeText.setTextColor(ThemeUtils.getThemeTextColor(this));
        activityBindaliBtn.setBackgroundDrawable(ThemeUtils.getThemeDrawable(this));
        if (isReload) {
            activityBindaliBtn.setText("重新绑定");
        }
    }

    @OnClick(R.id.activity_bindali_btn)
    public void onViewClicked() {
        bindAlipay();
    }

    @OnClick(R.id.activity_bindali_sendcode_text)
    public void sendCode() {
        // A null body means the account field was empty, so no request is made.
        EmailOrMobileBody emailOrMobileBody = buildAccountBody();
        if (emailOrMobileBody == null) {
            ToastUtil.show(this, "请输入支付宝账号");
        } else {
            sendVerificationCode(emailOrMobileBody);
        }
    }

    @OnClick({R.id.activity_bindali_name_delete, R.id.activity_bindali_account_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.activity_bindali_name_delete:
                activityBindaliNameEdit.setText("");
                break;
            case R.id.activity_bindali_account_delete:
                activityBindaliAccountEdit.setText("");
                break;
            default:
                break;
        }

    }

    /** Builds the request body from the account field, treating it as a mobile number or else an e-mail. */
    private EmailOrMobileBody buildAccountBody() {
        EmailOrMobileBody emailOrMobileBody = null;
        String account = activityBindaliAccountEdit.getText().toString();
        // An empty account returns null. Any non-empty text that isMobile rejects is sent as an
        // e-mail, with no e-mail format check here.
        if (!TextUtils.isEmpty(account)) {
            emailOrMobileBody = new EmailOrMobileBody();
            if (RegexUtils.isMobile(account)) {
                emailOrMobileBody.setMobile(account);
            } else {
                emailOrMobileBody.setEmail(account);
            }
        }
        return emailOrMobileBody;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from updating the send-code text after the screen is
        // destroyed. The timer is always non-null here because onCreate creates it.
        countDownTimer.cancel();
    }

    private void initCountDownTimer() {
        countDownTimer = new TimeCount(COUNTDOWN_MILLIS, COUNTDOWN_INTERVAL_MILLIS, activityBindaliSendcodeText);
    }

    private void sendVerificationCode(EmailOrMobileBody emailOrMobileBody) {
        // Both callbacks close this dialog, on success inside handleSendCodeResponse and on error
        // directly.
        showProgressDialog("发送中...");
        ApiClient.getApiService().sendCodeByEmailOrMobile(emailOrMobileBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<SendCodeByEmailJson>>() {
                    @Override
                    public void onSuccess(BaseJson<SendCodeByEmailJson> o) {
                        handleSendCodeResponse(o);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        closeProgressDialog();
                    }

                    public void handleSendCodeResponse(BaseJson<SendCodeByEmailJson> response) {
                        closeProgressDialog();
                        // The countdown starts only on code zero, so a rejected request leaves the
                        // send-code text ready for another try. The sign is also saved so that
                        // reopening the screen reuses it.
                        if (response != null && response.getCode() == 0) {
                            countDownTimer.start();
                            sign = response.getData().getSign();
                            SpUtils.put(BindAliActivity.this, "sign", (Object) sign);
                        } else {
                            // On a non-zero code the first entry of the server's message list is
                            // shown as the toast.
                            ToastUtil.show(BindAliActivity.this, (String) response.getMessage().get(0));
                        }
                    }
                });
    }

    private void bindAlipay() {
        String name = activityBindaliNameEdit.getText().toString();
        String code = activityBindaliCodeEdit.getText().toString();
        // Checks go name first, then code, and only one toast is shown per click. The account
        // field is not read at this point.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, "请输入真实名字");
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.show(this, "请输入验证码");
        } else {
            showProgressDialog("绑定中...");
            // AlipayBody is built with sign, code and name in that order.
            ApiClient.getApiService().bindAlipay(new AlipayBody(sign, code, name))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<BaseJson<Object>>() {
                        @Override
                        public void onSuccess(BaseJson<Object> o) {
                            handleBindResponse(o);
                        }

                        @Override
                        public void onError(ExceptionHandle.ResponeThrowable e) {
                            // A transport failure shows the same "绑定失败" toast as a non-zero
                            // response code.
                            closeProgressDialog();
                            ToastUtil.show(BindAliActivity.this, "绑定失败");
                        }

                        public void handleBindResponse(BaseJson<Object> baseJson) {
                            closeProgressDialog();
                            if (baseJson != null && baseJson.getCode() == 0) {
                                // name is the value captured when the button was clicked, while
                                // the account is read again from the field at the moment the
                                // response arrives.
                                SpUtils.put(BindAliActivity.this, "name", (Object) name);
                                SpUtils.put(BindAliActivity.this, "number", (Object) activityBindaliAccountEdit.getText().toString());
                                ToastUtil.show(BindAliActivity.this, "绑定成功");
                                // Result code 33 tells the calling screen the bind succeeded; a
                                // failed bind finishes nothing and sets no result.
                                setResult(33);
                                finish();
                            } else {
                                ToastUtil.show(BindAliActivity.this, "绑定失败");
                            }
                        }
                    });
        }
    }
}
