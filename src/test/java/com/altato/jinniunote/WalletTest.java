/*
 * Walks the wallet screens against StubServer after signing in and depositing 12.5 with a reason
 * text. WalletActivity shows the balance and its records. WithdrawActivity checks amounts against
 * the balance and sends the user to BindAliActivity until an Alipay account is bound with a code
 * from the server, and a withdrawal lowers the balance on both screens. With PayTask as is, an
 * order is expected to fail; under ShadowPaidPayTask, an order for id 7 succeeds.
 */
package com.altato.jinniunote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.altato.jinniunote.pay.AlipayManager;
import com.altato.jinniunote.ui.activitys.MainActivity;
import com.altato.jinniunote.ui.activitys.score.ADWebActivity;
import com.altato.jinniunote.ui.activitys.wallet.BindAliActivity;
import com.altato.jinniunote.ui.activitys.wallet.WalletActivity;
import com.altato.jinniunote.ui.activitys.wallet.WithdrawActivity;
import com.altato.jinniunote.util.UserSession;
import com.alipay.sdk.app.PayTask;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * The wallet from the main screen: the balance and its records, 我的战绩, binding Alipay with a
 * code, withdrawing with the code's limits, recommending the app; and paying through AlipayManager.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends AppTestSupport {
    private int user;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        startServer();
        signIn("13300000001", "secret");
        user = UserSession.getUserId();
        // The deposit gives 12.5 to withdraw; the wallet shows it as 12.50, with its reason as the
        // only record.
        server.deposit(user, 12.5, "记账奖励");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Types the amount, taps withdraw, then runs the main looper briefly so the toast or the bind
     * start is there before the caller checks.
     */
    private void withdraw(WithdrawActivity screen, String amount) {
        ((EditText) screen.findViewById(R.id.activity_withdraw_moneyEdit)).setText(amount);
        screen.findViewById(R.id.activit_withdraw_tixian_btn).performClick();
        advance(10);
    }

    /**
     * Waits until the server holds a code and the send button shows a countdown ending in s, so
     * the code is entered after the request went out; a null code means using the one the server
     * issued.
     */
    private BindAliActivity bind(BindAliActivity bind, String code) throws InterruptedException {
        ((EditText) bind.findViewById(R.id.activity_bindali_name_edit)).setText("张三");
        ((EditText) bind.findViewById(R.id.activity_bindali_account_edit)).setText("13300000001");
        bind.findViewById(R.id.activity_bindali_sendcode_text).performClick();
        waitFor(() -> server.codeFor("13300000001") != null);
        waitFor(() -> text(bind, R.id.activity_bindali_sendcode_text).endsWith("s"));
        ((EditText) bind.findViewById(R.id.activity_bindali_code_edit)).setText(code == null ? server.codeFor("13300000001") : code);
        bind.findViewById(R.id.activity_bindali_btn).performClick();
        return bind;
    }

    @Test
    public void theWalletAndAWithdrawalToTheBoundAccount() throws Exception {
        final WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, BillEntryTest.pickMenu(main, R.id.menu_wallet)).setup().get();
        waitFor(() -> text(wallet, R.id.activity_wallet_money_text).equals("账户余额：12.50元"));
        RecyclerView records = wallet.findViewById(R.id.activity_wallet_mingxi_recyclerview);
        assertEquals(1, records.getAdapter().getItemCount());
        layout(records);
        assertEquals("记账奖励", ((TextView) records.getChildAt(0).findViewById(R.id.item_walletdetial_from_text)).getText().toString());
        CategoryTest.clickText(wallet.getWindow().getDecorView(), "我的战绩");
        ADWebActivity page = follow(wallet, ADWebActivity.class);
        // The page URL must begin with the server's personal page for this user's id; startsWith
        // allows more parameters after it.
        assertTrue(page.getIntent().getStringExtra("url").startsWith(server.baseUrl() + "wallet/personal?userId=" + user));

        wallet.findViewById(R.id.activit_wallet_tixian_btn).performClick();
        final WithdrawActivity withdraw = follow(wallet, WithdrawActivity.class);
        waitFor(() -> text(withdraw, R.id.activity_withdraw_moneytext).equals("12.50"));
        // No account bound yet: the withdrawal leads to binding one.
        withdraw(withdraw, "5");
        BindAliActivity bind = follow(withdraw, BindAliActivity.class);
        // A wrong code is refused.
        bind(bind, "000000x");
        waitFor(() -> "绑定失败".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the bind screen open for another try.
        assertFalse(bind.isFinishing());
        // A new bind screen, given the issued code, must finish once the binding succeeds.
        BindAliActivity again = bind(Robolectric.buildActivity(BindAliActivity.class).setup().get(), null);
        waitFor(again::isFinishing);
        // That bind screen was built on its own, so its result (result code 33) is handed to the
        // withdrawal screen by hand. The screen then shows the bound account, masked.
        shadowOf(withdraw).receiveResult(new Intent(withdraw, BindAliActivity.class), 33, null);
        waitFor(() -> text(withdraw, R.id.activity_withdraw_zhifubaobind_text).equals("修改"));
        assertEquals("支付宝账号：133****0001", text(withdraw, R.id.activity_withdraw_number_textview));

        // The checks run in turn: 0.5 is under the 1 minimum, a lone dot is no amount, and 20
        // exceeds the 12.50 balance.
        withdraw(withdraw, "0.5");
        assertEquals("提现金额不少于1元", ShadowToast.getTextOfLatestToast());
        withdraw(withdraw, ".");
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        withdraw(withdraw, "20");
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        withdraw.findViewById(R.id.activit_withdraw_alltixian_btn).performClick();
        // ButterKnife lets the next tap through once the main looper has run.
        advance(10);
        assertEquals("12.50", ((EditText) withdraw.findViewById(R.id.activity_withdraw_moneyEdit)).getText().toString());
        // Withdrawing 10 of 12.50 leaves 2.50 on the server, and both open screens must refresh to
        // it.
        withdraw(withdraw, "10");
        waitFor(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2.5, server.balance(user), 0.001);
        waitFor(() -> text(withdraw, R.id.activity_withdraw_moneytext).equals("2.50"));
        waitFor(() -> text(wallet, R.id.activity_wallet_money_text).equals("账户余额：2.50元"));

        // Recommending the app.
        withdraw.findViewById(R.id.activity_withdraw_share_text).performClick();
        // The share tap shows a list dialog. Item 0 must share a web link whose URL names the
        // app's package, read from ShareAction.lastShared.
        android.app.AlertDialog board = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        shadowOf(board).clickOnItem(0);
        assertTrue(((UMWeb) ShareAction.lastShared).url.contains("com.altato.jinniunote"));
    }

    @Test
    public void alipayAnswersUnpaid() throws Exception {
        // An array, so the anonymous callback can set a flag that the waitFor lambda reads.
        final boolean[] failed = new boolean[1];
        AlipayManager.from(main).setCallback(new AlipayManager.PayCallback() {
            @Override
            public void onPaySuccess(int code) {
            }

            @Override
            public void onPayFailed() {
                failed[0] = true;
            }
        }).requestOrder("7");
        waitFor(() -> failed[0]);
    }

    /** Only here does a payment go through. */
    @Implements(PayTask.class)
    public static class ShadowPaidPayTask {
        @Implementation
        public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", orderInfo.contains("divide_cash_id=7") ? "9000" : "4000");
            return result;
        }
    }

    /**
     * The shadow is installed, and com.alipay.sdk is instrumented so that Robolectric can route
     * PayTask.payV2 to it.
     */
    @Test
    @Config(shadows = ShadowPaidPayTask.class, instrumentedPackages = "com.alipay.sdk")
    public void aPaidOrderIsReported() throws Exception {
        final int[] code = new int[1];
        AlipayManager.from(main).setCallback(new AlipayManager.PayCallback() {
            @Override
            public void onPaySuccess(int result) {
                code[0] = result;
            }

            @Override
            public void onPayFailed() {
            }
        }).requestOrder("7");
        // SUCCESS_CODE must reach onPaySuccess, together with the success toast.
        waitFor(() -> code[0] == AlipayManager.SUCCESS_CODE);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }
}
