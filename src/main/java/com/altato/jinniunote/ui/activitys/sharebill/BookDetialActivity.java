/*
 * Shows the members of one shared account book, with each member's expense and income for a chosen
 * month and the totals across all members. onCreate sets up the title bar and its month/year
 * label, reads the current book id from SpUtils, builds the list and then calls loadMembers.
 * loadMembers fetches the members on an io thread and passes them to displayMembers.
 * displayMembers fills in each member's amounts for the year and month fields on an io thread,
 * then sums them and updates the adapter and the totals on the main thread. Picking another month
 * reruns displayMembers over the adapter's current list.
 */
package com.altato.jinniunote.ui.activitys.sharebill;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.addapp.pickers.d.c;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.altato.jinniunote.MyApplication;
import com.altato.jinniunote.R;
import com.altato.jinniunote.base.BaseFragmentActivity;
import com.altato.jinniunote.base.TitleView;
import com.altato.jinniunote.db.BookDBOperator;
import com.altato.jinniunote.db.CategoryMemberOperator;
import com.altato.jinniunote.db.MemberBookOperator;
import com.altato.jinniunote.util.SpUtils;
import com.altato.jinniunote.util.TimeUtil;
import com.altato.jinniunote.util.DecimalUtils;
import com.altato.jinniunote.util.PickerDialogs;
import com.altato.jinniunote.json.MemberJson;
import com.altato.jinniunote.json.TimeJson;
import com.altato.jinniunote.ui.adapter.BookNumAdapter;
import com.altato.sqlite.entity.Bill;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class BookDetialActivity extends BaseFragmentActivity {

    TextView rightText;
    TitleView titleView;

    @Bind(R.id.activity_detial_book_zhichu)
    TextView bookZhichu;
    @Bind(R.id.activity_detial_book_in)
    TextView bookIn;
    @Bind(R.id.deital_book_recyclerView)
    RecyclerView recyclerView;

    /*日期选择器*/
    c datePicker;

    /**
     * Start at the current year and month in onCreate and change only in the picker callback.
     * displayMembers reads them on a background thread.
     */
    private int year;
    private int month;

    private BookNumAdapter bookAdapter;

    private Bill book;

    /**
     * Read from SpUtils under "book_id" with a default of 0, and a value of 0 makes loadMembers
     * close the screen.
     */
    private int bookId;

    @Override
    public int getLayout() {
        return R.layout.activity_detialmember_book_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = getTitleView(1);
        titleView.setLeftImage(R.drawable.toolbar_navigation_icon_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setTitle("账本详情");
        rightText = titleView.getRightText();
        /*获取Resources*/
        Resources res = this.getResources();
        Drawable drawable = res.getDrawable(R.mipmap.icon_jiantou_white_down);
        /*这一步必须要做,否则不会显示.*/
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        rightText.setCompoundDrawables(null, null, drawable, null);
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        TimeJson timeJson = TimeUtil.getCurrentTime();
        year = timeJson.getYear();
        month = timeJson.getMonth();
        // The label is the month, a slash, then the year, with no zero padding, so month 3 shows
        // as "3/" followed by the year.
        rightText.setText(month + "/" + year);

        bookId = (Integer) SpUtils.get(MyApplication.getContext(), "book_id", Integer.valueOf(0));
        book = BookDBOperator.newInstance().getBookFromData(bookId);

        // The adapter must exist before loadMembers starts, because displayMembers' main-thread
        // callback writes into bookAdapter.
        setupRecyclerView();
        loadMembers();
    }

    /*加载账本成员*/
    private void loadMembers() {
        if (bookId == 0) {
            finish();
        } else {
            showProgressDialog("加载中...");
            Observable.create(new ObservableOnSubscribe<ArrayList<MemberJson>>() {
                @Override
                public void subscribe(ObservableEmitter<ArrayList<MemberJson>> emitter) throws Exception {
                    // A list is passed on only when it is non-null. Otherwise nothing is emitted
                    // and displayMembers is never reached.
                    ArrayList<MemberJson> members = MemberBookOperator.getInstance().getMemberLists(bookId);
                    if (members != null)
                        emitter.onNext(members);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<MemberJson>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onError(Throwable e) {
                    // Any failure while fetching members only closes the progress dialog, and the
                    // list keeps whatever it showed before.
                    closeProgressDialog();
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onNext(ArrayList<MemberJson> members) {
                    handleMembers(members);
                }

                public void handleMembers(ArrayList<MemberJson> members) {
                    displayMembers(members, false);
                }
            });
        }
    }

    /*显示账本成员*/
    private void displayMembers(final ArrayList<MemberJson> members, final boolean isChoseDate) {
        // isChoseDate is true only when members is already the adapter's own list. The amounts are
        // written into the same MemberJson objects the adapter holds.
        Observable.create(new ObservableOnSubscribe<ArrayList<MemberJson>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<MemberJson>> emitter) throws Exception {
                for (int i = 0; i < members.size(); i++) {
                    MemberJson m = members.get(i);
                    CategoryMemberOperator operator = CategoryMemberOperator.newInstance(m.getUser_id());
                    // Each member's sums come from a CategoryMemberOperator created for that
                    // member's user id and are read from the map under the keys "out" and "in".
                    HashMap<String, Double> h = operator.getOutAndIn(year, month);
                    Double out = h.get("out");
                    Double in = h.get("in");
                    m.setOutAccount(out);
                    m.setInAccout(in);
                }
                emitter.onNext(members);
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<MemberJson>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {
                closeProgressDialog();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(ArrayList<MemberJson> members) {
                updateTotals(members);
            }

            public void updateTotals(ArrayList<MemberJson> json) {
                // The totals are plain sums over all members, so members with expenses of 10.5 and
                // 4 give a totalOut of 14.5.
                double totalOut = 0;
                double totalIn = 0;
                for (int i = 0; i < members.size(); i++) {
                    MemberJson m = members.get(i);
                    totalOut += m.getOutAccount();
                    totalIn += m.getInAccout();
                }

                // On the first load the fetched list replaces the adapter data. After a month
                // change, the adapter's own objects were updated in place, so a refresh is enough.
                if (!isChoseDate)
                    bookAdapter.setNewData(members);
                else
                    bookAdapter.notifyDataSetChanged();

                bookZhichu.setText(DecimalUtils.formatDoubleFixed(totalOut));
                bookIn.setText(DecimalUtils.formatDoubleFixed(totalIn));
                // The dialog is closed here after the totals are shown; it was opened either by
                // loadMembers or by the picker callback.
                closeProgressDialog();
            }
        });
    }


    @OnClick({R.id.activity_detialmember_book_addmem_btn})
    public void onViewClicked() {//分享账本
        Intent intent = new Intent(BookDetialActivity.this, ShareWchatActivity.class);
        startActivity(intent);
    }

    /*初始化RecyclerView*/
    private void setupRecyclerView() {
        //       线性布局管理器
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        //       设置布局管理器
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        // Each row shows one MemberJson, and a tap opens MemberCategoryActivity for that member's
        // user id with request code 32, which onActivityResult checks.
        bookAdapter = new BookNumAdapter(R.layout.item_booknum_layout);
        recyclerView.setAdapter(bookAdapter);

        bookAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MemberJson json = (MemberJson) bookAdapter.getItem(position);
                Intent intent = new Intent(BookDetialActivity.this, MemberCategoryActivity.class);
                intent.putExtra("user_id", json.getUser_id());
                startActivityForResult(intent, 32);
            }
        });
    }

    private void showDatePicker() {
        try {

            // The picker is built on the first tap only. It covers the range from January 2010 up
            // to the current month and starts on the month now shown. Later taps reuse the same
            // instance instead of building a new one.
            if (datePicker == null) {
                TimeJson timeJson = TimeUtil.getCurrentTime();
                datePicker = PickerDialogs.showYearMonthPicker(this, 2010, 1, timeJson.getYear(), timeJson.getMonth(), year, month, new c.e() {
                    @Override
                    public void a(String year1, String month1) {
                        // The picked strings are parsed into the fields before displayMembers
                        // runs, because its background step reads year and month from those
                        // fields.
                        year = Integer.parseInt(year1);
                        month = Integer.parseInt(month1);
                        rightText.setText(month + "/" + year);
                        showProgressDialog("加载中...");
                        // The adapter's current list is passed with isChoseDate true, so the same
                        // objects get new amounts and the list is only refreshed rather than
                        // replaced.
                        displayMembers((ArrayList<MemberJson>) bookAdapter.getData(), true);
                    }
                });
            } else {
                datePicker.f();
            }
        } catch (Exception ex) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The member list and totals are reloaded only when the member screen opened with request
        // code 32 returns result 33. Any other request code or result leaves the screen as it is.
        if (requestCode == 32 && resultCode == 33) {
            loadMembers();
        }

    }
}
