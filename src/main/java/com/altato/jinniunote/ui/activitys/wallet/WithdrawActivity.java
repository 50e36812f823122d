/*
 * Shows the user's wallet balance and bound Alipay account, takes withdrawal requests and shares
 * the app to WeChat. onCreate styles the views, then loadWallet fetches the balance on an IO
 * thread and showWallet fills the screen on the main thread, setting walletInfo and boundAliPay.
 * Those two fields decide what the buttons do: the all-amount button copies the balance into the
 * input, and the withdraw button either checks and submits the amount or, with no bound account,
 * opens BindAliActivity. Returning from that screen with the expected result reloads the wallet,
 * and so does every successful withdrawal.
 */
package com.altato.jinniunote.ui.activitys.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.altato.jinniunote.R;
import com.altato.jinniunote.api.ApiClient;
import com.altato.jinniunote.api.BaseObserver;
import com.altato.jinniunote.api.ExceptionHandle;
import com.altato.jinniunote.base.BaseFragmentActivity;
import com.altato.jinniunote.base.TitleView;
import com.altato.jinniunote.json.BaseJson;
import com.altato.jinniunote.json.WalletJson;
import com.altato.jinniunote.json.netbody.TixianBody;
import com.altato.jinniunote.ui.activitys.event.Filler;
import com.altato.jinniunote.util.DensityUtils;
import com.altato.jinniunote.util.SpUtils;
import com.altato.jinniunote.util.ThemeUtils;
import com.altato.jinniunote.util.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 提现界面
 */

public class WithdrawActivity extends BaseFragmentActivity {

    @Bind(R.id.activity_withdraw_moneytext)
    TextView activityWithdrawMoneytext;
    @Bind(R.id.activity_withdraw_moneyEdit)
    EditText activityWithdrawMoneyEdit;
    @Bind(R.id.activity_withdraw_wcathuser_image)
    ImageView activityWithdrawWcathuserImage;
    @Bind(R.id.activity_withdraw_wcathuser_textview)
    TextView activityWithdrawWcathuserTextview;
    @Bind(R.id.activity_withdraw_zhifubaobind_text)
    TextView bind_text;
    @Bind(R.id.activity_withdraw_number_textview)
    TextView zhifubao_num_text;
    @Bind(R.id.activit_withdraw_tixian_btn)
    Button tixian_btn;
    @Bind(R.id.activit_withdraw_alltixian_btn)
    TextView allMoney_text;

    /**
     * Both are set by initShareBoard. shareListener is assigned after shareAction is built, which
     * works because the board callback reads it only when a platform is picked.
     */
    private ShareAction shareAction;
    private UMShareListener shareListener;

    /**
     * walletInfo stays null until the first successful load, and both the all-amount button and
     * submitWithdraw do nothing while it is null. boundAliPay stays false until showWallet sees
     * "1".
     */
    WalletJson walletInfo;
    private boolean boundAliPay = false;

    @Override
    public int getLayout() {
        return R.layout.activity_withdraw_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleView titleView = getTitleView(1);
        titleView.setLeftImage(R.drawable.toolbar_navigation_icon_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setTitle("提现");
        tixian_btn.setBackgroundDrawable(ThemeUtils.getThemeDrawable(this));
        allMoney_text.setBackgroundDrawable(ThemeUtils.getRoundDrawable(this, DensityUtils.dip2px(5f)));
        allMoney_text.setTextColor(ThemeUtils.getThemeColor(this));

        bind_text.setBackgroundDrawable(ThemeUtils.getRoundDrawable(this,DensityUtils.dip2px(3f)));
        bind_text.setTextColor(ThemeUtils.getThemeColor(this));
        // loadWallet returns before the response arrives, so the screen shows layout defaults
        // until then; initShareBoard does not wait for it.
        loadWallet();
        initShareBoard();
    }

    @OnClick(R.id.activity_withdraw_zhifubaobind_text)
    public void onZhifubaoBind() {
        goToBindAliPay();
    }

    /**
     * Holds the activity only through a WeakReference, so this static listener, unlike an
     * anonymous inner class, keeps no strong reference to the activity that created it.
     */
    private static class ShareCallback implements UMShareListener {
        private WeakReference<FragmentActivity> activityRef;

        private ShareCallback(FragmentActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Compares the enum's name string, so only the WeChat favourite target shows a toast
            // here.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(activityRef.get(), " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                        && platform != SHARE_MEDIA.EMAIL
                        && platform != SHARE_MEDIA.FLICKR
                        && platform != SHARE_MEDIA.FOURSQUARE
                        && platform != SHARE_MEDIA.TUMBLR
                        && platform != SHARE_MEDIA.POCKET
                        && platform != SHARE_MEDIA.PINTEREST

                        && platform != SHARE_MEDIA.INSTAGRAM
                        && platform != SHARE_MEDIA.GOOGLEPLUS
                        && platform != SHARE_MEDIA.YNOTE
                        && platform != SHARE_MEDIA.EVERNOTE) {

                }
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST

                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE && t != null) {

            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    }

    /**
     * Opens the share board built in initShareBoard; the null check makes the tap do nothing if
     * that board does not exist yet.
     */
    @OnClick(R.id.activity_withdraw_share_text)
    public void onViewClicked() {
        ShareBoardConfig config = new ShareBoardConfig();
        config.f(ShareBoardConfig.d);
        config.b(false);
        config.b("取消");
        config.d(false);
        if (shareAction != null) {
            shareAction.open(config);
        }
    }

    private void initShareBoard() {
        shareAction = new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media) {
                        UMWeb web = new UMWeb("http://android.myapp.com/myapp/detail.htm?apkName=com.altato.jinniunote");
                        web.b(getResources().getString(R.string.app_name));
                        web.a(getResources().getString(R.string.app_name) + "，最简洁的随手记账软件，官方推荐，百万财富用户的记账首选App");
                        web.setThumb(new UMImage(WithdrawActivity.this, R.mipmap.app_icon));
                        new ShareAction(WithdrawActivity.this).withMedia(web).setPlatform(media).setCallback(shareListener).share();

                    }
                });
        shareListener = new ShareCallback(this);
    }

    @OnClick(R.id.activity_withdraw_wcathuser_textview)
    public void goToBindAliPay() {
        Intent intent = new Intent(this, BindAliActivity.class);
        if (boundAliPay) {
            intent.putExtra("isReload", true);
        }
        startActivityForResult(intent, 32);
    }

    @OnClick({R.id.activit_withdraw_alltixian_btn, R.id.activit_withdraw_tixian_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.activit_withdraw_alltixian_btn:
                // Does nothing until the wallet has loaded; the balance string is copied as it is,
                // for example "25.80".
                if (walletInfo != null) {
                    activityWithdrawMoneyEdit.setText(walletInfo.getBalance());
                }
                break;
            case R.id.activit_withdraw_tixian_btn:
                // An unbound user is sent to BindAliActivity without the isReload extra, unlike
                // goToBindAliPay.
                if (boundAliPay) {
                    submitWithdraw(activityWithdrawMoneyEdit.getText().toString());
                } else {
                    startActivityForResult(new Intent(this, BindAliActivity.class), 32);
                }
                break;
        }
    }

    private void loadWallet() {
        ApiClient.getApiService().getBalanceData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<BaseJson<WalletJson>>() {
            @Override
            public void onSuccess(BaseJson<WalletJson> WalletJson) {
                onWalletLoaded(WalletJson);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                ToastUtil.show(WithdrawActivity.this, getResources().getString(R.string.nonetwork));
            }

            public void onWalletLoaded(BaseJson<WalletJson> WalletJson) {
                // A code of 0 counts as success. A success with null data leaves the screen
                // unchanged with no message, while any other code shows the same no-network text
                // as a failed request.
                if (WalletJson != null && WalletJson.getCode() == 0) {
                    WalletJson walletAccount = WalletJson.getData();
                    if (walletAccount != null) {
                        showWallet(walletAccount);
                    }
                } else {
                    ToastUtil.show(WithdrawActivity.this, getResources().getString(R.string.nonetwork));
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 33 for request 32 triggers a reload; a cancel or any other result keeps the
        // current data.
        if (requestCode == 32 && resultCode == 33) {
            loadWallet();
        }
    }

    private void showWallet(WalletJson walletInfo) {
        this.walletInfo = walletInfo;
        activityWithdrawMoneytext.setText(walletInfo.getBalance());
        // getAlipay() is compared as the string "1". Any other value marks the account as unbound
        // and leaves the earlier name and number text as it was.
        if (walletInfo.getAlipay().equals("1")) {
            boundAliPay = true;
            // The name pattern below keeps only the first character and appends two stars, so
            // "ABC" is shown as "A**".
            bind_text.setText("修改");
            // 隐藏真实姓名和账号的中间部分
            activityWithdrawWcathuserTextview.setText("真实名字："+walletInfo.getAlipay_name().replaceAll("([\\d\\D]{1})(.*)","$1**"));
            // The pattern keeps the first three and last four digits of an 11-digit run, so
            // 13812345678 becomes 138****5678. A value with no such run, such as an email address,
            // is shown unmasked.
            zhifubao_num_text.setText("支付宝账号："+walletInfo.getAlipay_nu().replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2"));
            // The unmasked name and number are saved to preferences under the keys "name" and
            // "number", overwriting any earlier values.
            SpUtils.put((Context) this,"name",(Object) walletInfo.getAlipay_name());
            SpUtils.put((Context) this,"number",(Object) walletInfo.getAlipay_nu());
        } else {
            boundAliPay = false;
            bind_text.setText("绑定");
        }
    }

    /**
     * Checks run in order: wallet loaded, input non-empty, parsable, at least 1, not above the
     * balance. Each failure shows a toast and stops. The original string, not the parsed float,
     * goes into TixianBody, so "1.50" is sent as "1.50".
     */
    private void submitWithdraw(String money) {
        if (walletInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(money)) {
            ToastUtil.show(this, "请输入提现金额");
            return;
        }

        float money_f;
        try {
            money_f = Float.parseFloat(money);
        } catch (NumberFormatException e) {
            // A lone point or a malformed amount is no amount.
            ToastUtil.show(this, "请输入提现金额");
            return;
        }
        // For example, 0.5 stops here while 1 passes; the comparison is on float values.
        if (money_f < 1) {
            ToastUtil.show(this, "提现金额不少于1元");
            return;
        }

        // The balance string is parsed again on each submit. With a balance of "20.00", an input
        // of 20 passes and 20.01 is rejected.
        if (money_f > Float.parseFloat(walletInfo.getBalance())) {
            ToastUtil.show(this, "余额不足");
            return;
        }


        // The dialog opened here is closed on both the success path and the error path below.
        showProgressDialog("申请中...");
        ApiClient.getApiService().withdrawCash(new TixianBody(money)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<BaseJson<Object>>() {
            @Override
            public void onSuccess(BaseJson<Object> objectBaseJson) {
                onWithdrawResult(objectBaseJson);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                closeProgressDialog();
                ToastUtil.show(WithdrawActivity.this, "申请失败");
            }

            public void onWithdrawResult(BaseJson<Object> result) {
                closeProgressDialog();
                if (result != null && result.getCode() == 0) {
                    ToastUtil.show(WithdrawActivity.this, "申请成功");
                    // Posts a Filler event to the default EventBus for any subscribers, then
                    // reloads so the shown balance reflects the withdrawal.
                    EventBus.getDefault().post(new Filler());
                    loadWallet();
                } else {
                    ToastUtil.show(WithdrawActivity.this, "申请失败");
                }
            }
        });
    }


    /**
     * Adds nothing to the base class teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
