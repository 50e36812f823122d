/*
 * Lets the user send an export of bills to a bound e-mail address. On start it takes the saved
 * book and the current calendar month, shown as the first to the last day. The book and period
 * rows open ChooseExportActivity for a result that replaces them, and the e-mail row opens
 * EmailActivity. Each resume asks the backend whether an e-mail is bound and keeps the answer in
 * emailBound. send() checks that flag before it posts bookId, startTime, endTime and allTime as an
 * export request.
 */
package com.altato.jinniunote.ui.activitys.exportbill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.altato.jinniunote.R;
import com.altato.jinniunote.api.ApiClient;
import com.altato.jinniunote.api.BaseObserver;
import com.altato.jinniunote.api.ExceptionHandle;
import com.altato.jinniunote.base.BaseFragmentActivity;
import com.altato.jinniunote.db.BookDBOperator;
import com.altato.jinniunote.json.BaseJson;
import com.altato.jinniunote.json.BindEmailStatus;
import com.altato.jinniunote.json.ExportBillBean;
import com.altato.jinniunote.json.netbody.ExportBill;
import com.altato.jinniunote.ui.activitys.wallet.EmailActivity;
import com.altato.jinniunote.util.CalendarUtil;
import com.altato.jinniunote.util.SpUtils;
import com.altato.jinniunote.util.TimeUtil;
import com.altato.jinniunote.util.ToastUtil;
import com.altato.sqlite.entity.Bill;

import java.util.Calendar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Export of bills by e-mail (导出账单): the book and the period, chosen in ChooseExportActivity, and
 * the bound e-mail, bound first in EmailActivity; then the export is sent.
 */
public class ExportActivity extends BaseFragmentActivity {
    /**
     * Request codes that tell onActivityResult which chooser answered; any code other than
     * CHOOSE_BOOK is handled as a period.
     */
    private static final int CHOOSE_BOOK = 1, CHOOSE_PERIOD = 2;
    private int bookId;
    /**
     * Period bounds in seconds, not milliseconds: onCreate divides the parsed millis by 1000 and
     * showPeriod multiplies them back before formatting.
     */
    private long startTime, endTime;
    /**
     * When true the period row reads 所有时间, and the bounds are still sent alongside this flag.
     */
    private boolean allTime;
    /**
     * Set only by the status check in onResume, so it is false until the first answer arrives, and
     * a send in that window goes to EmailActivity instead.
     */
    private boolean emailBound;

    @Override
    public int getLayout() {
        return R.layout.activity_export_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleView(1).setTitle("导出账单").setLeftImage(R.drawable.toolbar_navigation_icon_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Falls back to book 0 when none was saved; an id with no local book still shows the name
        // 日常账本.
        bookId = (int) SpUtils.get(this, "book_id", 0);
        Bill book = BookDBOperator.newInstance().getBookDb(bookId);
        text(R.id.export_book, book == null ? "日常账本" : book.getName());
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1. In March month is 3, the start string is
        // year-3-01 and the end string is year-3-31, with the last day taken from CalendarUtil's
        // day count.
        int year = now.get(Calendar.YEAR), month = now.get(Calendar.MONTH) + 1;
        startTime = TimeUtil.parseDateToMillis(year + "-" + month + "-01", "yyyy-MM-dd") / 1000;
        endTime = TimeUtil.parseDateToMillis(year + "-" + month + "-" + CalendarUtil.getDaysOfMonth(year, month), "yyyy-MM-dd") / 1000;
        showPeriod();
        findViewById(R.id.export_book_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(true, CHOOSE_BOOK);
            }
        });
        findViewById(R.id.export_period_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(false, CHOOSE_PERIOD);
            }
        });
        findViewById(R.id.export_email_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened without a result; a new binding is picked up by the status check in
                // onResume when this screen comes back.
                startActivity(new Intent(ExportActivity.this, EmailActivity.class));
            }
        });
        findViewById(R.id.export_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void text(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    private void choose(boolean books, int request) {
        // EXTRA_IS_BOOK tells the chooser whether to list books or periods, and the request code
        // routes its answer back.
        startActivityForResult(new Intent(this, ChooseExportActivity.class).putExtra(ChooseExportActivity.EXTRA_IS_BOOK, books), request);
    }

    private void showPeriod() {
        text(R.id.export_period, allTime ? "所有时间" : TimeUtil.formatTime(startTime * 1000, "yyyy-MM-dd") + " 至 " + TimeUtil.formatTime(endTime * 1000, "yyyy-MM-dd"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only once, so an address bound in EmailActivity shows up here
        // on return.
        ApiClient.getApiService().getBindEmailStatus().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<BindEmailStatus>>() {
                    @Override
                    public void onSuccess(BaseJson<BindEmailStatus> json) {
                        // Only code 0 together with status 2 counts as bound; any other answer
                        // clears the flag and shows 未绑定.
                        emailBound = json.getCode() == 0 && json.getData().getStatus() == 2;
                        text(R.id.export_email, emailBound ? json.getData().getEmail() : "未绑定");
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        // A failed check leaves emailBound as it was.
                        ToastUtil.show(ExportActivity.this, e.message);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 33 with data is taken, so cancelling a chooser keeps the current book
        // and period.
        if (resultCode != 33 || data == null) {
            return;
        }
        if (requestCode == CHOOSE_BOOK) {
            // The name comes from the chooser as well, so the row isn't refreshed from the
            // database.
            bookId = data.getIntExtra("book_id", 0);
            text(R.id.export_book, data.getStringExtra("book_name"));
        } else {
            allTime = data.getBooleanExtra("isAllTime", false);
            // Stored as received and read later as seconds by showPeriod and by the export
            // request; a missing extra becomes 0.
            startTime = data.getLongExtra("startTime", 0);
            endTime = data.getLongExtra("endTime", 0);
            showPeriod();
        }
    }

    /** Without a verified e-mail the export goes nowhere: the binding comes first. */
    private void send() {
        if (!emailBound) {
            ToastUtil.show(this, "请先绑定邮箱");
            startActivity(new Intent(this, EmailActivity.class));
            return;
        }
        // The dialog is closed in both the success callback and the error callback.
        showProgressDialog("导出中...");
        ApiClient.getApiService().applyExport(new ExportBillBean(bookId, startTime, endTime, allTime))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ExportBill>() {
                    @Override
                    public void onSuccess(ExportBill bill) {
                        closeProgressDialog();
                        // Shows the first message of the backend's reply, whatever outcome that
                        // reply reports.
                        ToastUtil.show(ExportActivity.this, bill.getMessage().get(0));
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        closeProgressDialog();
                        ToastUtil.show(ExportActivity.this, e.message);
                    }
                });
    }
}
