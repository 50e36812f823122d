/*
 * Collects one bill and hands it to AccountPresenter to save. The presenter owns the category
 * pager, its dot row and the type radio group. This view supplies the amount, memo and day, and
 * answers the presenter's callbacks for progress, errors, an empty grid, a chosen category and a
 * saved bill. A bill given in the "data" extra goes to the presenter before the type group is
 * bound. Saving posts Payload and closes the screen.
 */
package com.altato.jinniunote.ui.activitys.account;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.altato.jinniunote.R;
import com.altato.jinniunote.base.mvpbase.MVPFragmentActivity;
import com.altato.jinniunote.json.CategoryList;
import com.altato.jinniunote.json.TypeDataJson;
import com.altato.jinniunote.json.netbody.BillBody;
import com.altato.jinniunote.ui.activitys.event.Payload;
import com.altato.jinniunote.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

/**
 * Bill entry (记一笔): expense or income, a category from the grid, the amount, a memo and the day.
 * Given a bill in the extra "data" it edits that bill instead.
 */
public class AccountActivity extends MVPFragmentActivity<AccountPresenter, AccountModel> implements AccountContract.AccountView {
    private RadioGroup typeGroup;
    private EditText amount, memo;
    private TextView dateText, emptyText;
    /**
     * The chosen day. It starts as now and keeps its time of day; save truncates only a copy.
     */
    private final Calendar day = Calendar.getInstance();

    @Override
    public int getLayout() {
        return R.layout.activity_account;
    }

    @Override
    public void initView() {
        typeGroup = findViewById(R.id.account_type);
        amount = findViewById(R.id.account_amount);
        memo = findViewById(R.id.account_memo);
        dateText = findViewById(R.id.account_date);
        emptyText = findViewById(R.id.account_empty);
        // The pager holds the category grid, and the dot row marks the current page.
        mPresenter.bindViewPager((ViewPager) findViewById(R.id.account_pager));
        mPresenter.bindContainer((LinearLayout) findViewById(R.id.account_dots));
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(AccountActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                        // DatePicker months are 0-based like Calendar's, so the values go in
                        // unchanged and the time of day is kept.
                        day.set(year, month, dayOfMonth);
                        showDay();
                    }
                }, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        findViewById(R.id.account_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        TypeDataJson bill = (TypeDataJson) getIntent().getSerializableExtra("data");
        // The title tells a new bill from an edit by whether "data" was given.
        getTitleView(1).setTitle(bill == null ? "记一笔" : "编辑账单").setLeftImage(R.drawable.toolbar_navigation_icon_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The bill's type is checked before the group is watched, so its categories load once.
        if (bill != null) {
            mPresenter.setBill(bill);
        }
        mPresenter.bindRadioGroup(typeGroup);
        showDay();
        mPresenter.loadCategoriesOf(checkedType());
    }

    private int checkedType() {
        // The income button maps to 1. Any other state, including no button checked, maps to 2.
        return typeGroup.getCheckedRadioButtonId() == R.id.account_income ? 1 : 2;
    }

    private void showDay() {
        // Adds 1 to the 0-based month, so Calendar.MONTH 0 shows as "01".
        dateText.setText(String.format("%d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)));
    }

    private void save() {
        // Only an empty amount is rejected before the presenter is called.
        if (TextUtils.isEmpty(amount.getText())) {
            showError("请输入金额");
            return;
        }
        // The copy is truncated so the shown day keeps its time, and the bill time becomes that
        // day's local midnight. Example: 13:45:10.250 becomes 00:00:00.250. Dividing by 1000 then
        // drops the 250 ms, leaving whole seconds since the epoch as a string.
        Calendar start = (Calendar) day.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        BillBody body = new BillBody();
        body.setAccount(amount.getText().toString());
        body.setDemo(memo.getText().toString());
        body.setTime(start.getTimeInMillis() / 1000 + "");
        // The type is not set on the body; it is passed separately, read from the checked button.
        mPresenter.save(body, checkedType());
    }

    /** Back from category editing: the grid shows the book's categories as they are now. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, so the grid reloads even when the editor returns
        // without a result.
        if (requestCode == AccountPresenter.EDIT_CATEGORIES) {
            mPresenter.loadCategoriesOf(checkedType());
        }
    }

    @Override
    public void showBillSaved(String msg, int type, String url, CategoryList categoryList) {
        ToastUtil.show(this, msg);
        finishPage();
    }

    @Override
    public void showEmptyView() {
        emptyText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String error) {
        ToastUtil.show(this, error);
    }

    /** The lists that show bills reload on Payload. */
    @Override
    public void finishPage() {
        EventBus.getDefault().post(new Payload());
        finish();
    }

    @Override
    public void showBill(BillBody billBody) {
        typeGroup.check(billBody.getType() == 1 ? R.id.account_income : R.id.account_expense);
        amount.setText(billBody.getAccount());
        memo.setText(billBody.getDemo());
        // Converts the bill's seconds back to milliseconds. The date label is not redrawn here;
        // showDay in initView runs after setBill.
        day.setTimeInMillis(Long.parseLong(billBody.getTime()) * 1000);
    }

    @Override
    public void showProgress() {
        showProgressDialog("加载中...");
    }

    @Override
    public void hideProgress() {
        closeProgressDialog();
    }

    @Override
    public void showSavingProgress() {
        showProgressDialog("保存中...");
    }

    /**
     * Loading and saving share one progress dialog, so hiding either closes whichever one is
     * shown.
     */
    @Override
    public void hideSavingProgress() {
        closeProgressDialog();
    }

    @Override
    public void selectCategory(int id) {
        // Hides the empty-grid text, then passes the id to every AccountFragment the fragment
        // manager holds.
        emptyText.setVisibility(View.GONE);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AccountFragment) {
                ((AccountFragment) fragment).selectCategory(id);
            }
        }
    }
}
