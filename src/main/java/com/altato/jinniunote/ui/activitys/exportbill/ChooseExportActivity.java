/*
 * Lets the user pick either a book or an export time range, and returns the choice to the caller
 * through the result intent. onCreate reads the EXTRA_IS_BOOK flag. Book mode loads the user's
 * books on a background thread into the list, and time mode fills four rows (this month, last
 * month, all time, custom period) and seeds the custom date fields. Tapping a row records the
 * adapter's selected position and updates bookId or the startTime and endTime pair. The two date
 * rows open pickers that rewrite the custom bounds, and the confirm button reads the selected
 * position to fill the result and finish.
 */
package com.altato.jinniunote.ui.activitys.exportbill;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.altato.jinniunote.R;
import com.altato.jinniunote.base.BaseFragmentActivity;
import com.altato.jinniunote.base.TitleView;
import com.altato.jinniunote.db.BookDBOperator;
import com.altato.jinniunote.db.MemberBookOperator;
import com.altato.jinniunote.util.TimeUtil;
import com.altato.jinniunote.util.ToastUtil;
import com.altato.jinniunote.util.CalendarUtil;
import com.altato.jinniunote.util.UserSession;
import com.altato.jinniunote.util.PickerDialogs;
import com.altato.jinniunote.json.BookJson;
import com.altato.jinniunote.json.TimeJson;
import com.altato.jinniunote.ui.adapter.ChooseExportAdapter;
import com.altato.sqlite.entity.Budget;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 类描述：选择导出的账本或时间
 */
public class ChooseExportActivity extends BaseFragmentActivity{
  @Bind(R.id.activity_chooseexport_recyclerView)
  RecyclerView recyclerView;
  private ChooseExportAdapter adapter;
  @Bind(R.id.tv_starttime) TextView tvStarttime;
  @Bind(R.id.tv_endtime) TextView tvEndtime;
  /**
   * Range bounds in seconds since the epoch, made by dividing parsed milliseconds by 1000. A value
   * of 0 means unset, and initTimeOptions and the custom row replace it with defaults.
   */
  private long startTime = 0;
  private long endTime = 0;

  private int bookId = 0;
  private boolean isBookMode = true;
  /**
   * Intent extra key for the mode; callers that omit it get the time-range screen because onCreate
   * reads it with a default of false.
   */
  public static final String EXTRA_IS_BOOK = "isbook";
  @Bind(R.id.activity_chooseexport_time_layout) LinearLayout timeLayout;
  @Override
  public int getLayout() {
    return R.layout.activity_chooseexport_layout;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before loadBooks or initTimeOptions, since both hand their rows to the adapter
    // created here.
    initRecyclerView();
    TitleView titleview = getTitleView(1);
    isBookMode = getIntent().getBooleanExtra(EXTRA_IS_BOOK,false);
    titleview.setLeftImage(R.drawable.toolbar_navigation_icon_normal, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    if(isBookMode){
      titleview.setTitle("选择账本");
      loadBooks();
      // The custom date row belongs only to time mode, so it is hidden for books.
      timeLayout.setVisibility(View.GONE);
    }else{
      titleview.setTitle("选择期限");
      initTimeOptions();
    }

  }

  /**
   * Builds the four time rows and seeds year, month and day for the date pickers, adding 1 because
   * Calendar.MONTH counts from 0. Only the first two rows get preset bounds, in milliseconds; the
   * all-time and custom ranges are worked out when tapped.
   */
  private void initTimeOptions(){
    Calendar calendar = Calendar.getInstance();
    year = calendar.get(Calendar.YEAR);
    month = 1+calendar.get(Calendar.MONTH);
    day=calendar.get(Calendar.DAY_OF_MONTH);
    ArrayList<ExportItem> items = new ArrayList<>();
    String[] times = new String[]{"本月","上月","所有时间","自定义周期"};
    TimeJson currentTimeJson = TimeUtil.getCurrentTime();
    for (int i = 0; i < times.length; i++) {
      ExportItem item = new ExportItem();
      item.setTimeOption(true);
      item.setTitle(times[i]);
      if(i==0){
        // This month runs from day 01 to the last day, which is the count CalendarUtil returns for
        // the current year and month.
        item.setStartTime(TimeUtil.parseDateToMillis(currentTimeJson.getYear() + "-" + currentTimeJson.getMonth() + "-01", "yyyy-MM-dd"));
        int daysInMonth = CalendarUtil.getDaysOfMonth(currentTimeJson.getYear(),currentTimeJson.getMonth());
        item.setEndTime(TimeUtil.parseDateToMillis(currentTimeJson.getYear() + "-" + currentTimeJson.getMonth() + "-" + daysInMonth, "yyyy-MM-dd"));
      }else if(i==1){
        // January wraps to December of the previous year; 31 is written directly since December
        // always has 31 days.
        if(currentTimeJson.getMonth()==1){
          item.setStartTime(TimeUtil.parseDateToMillis(currentTimeJson.getYear()-1 + "-12-01", "yyyy-MM-dd"));
          item.setEndTime(TimeUtil.parseDateToMillis(currentTimeJson.getYear()-1 + "-" + 12 + "-" + 31, "yyyy-MM-dd"));
        }else {
          // Any other month steps back one within the same year: for example, month 3 becomes
          // month 2, whose length comes from CalendarUtil.
          item.setStartTime(TimeUtil.parseDateToMillis(currentTimeJson.getYear() + "-" + (currentTimeJson.getMonth()-1) + "-01", "yyyy-MM-dd"));
          int daysInMonth = CalendarUtil.getDaysOfMonth(currentTimeJson.getYear(),currentTimeJson.getMonth()-1);
          item.setEndTime(TimeUtil.parseDateToMillis(currentTimeJson.getYear() + "-" + (currentTimeJson.getMonth()-1) + "-" + daysInMonth, "yyyy-MM-dd"));
        }
      }

      items.add(item);
    }
    adapter.setNewData(items);
    // Defaults fill only bounds still at 0, so the custom fields start as the first of this month
    // through today.
    if (this.startTime == 0) {
      startTime = 0;
      startTime = TimeUtil.parseDateToMillis(currentTimeJson.getYear() + "-" + currentTimeJson.getMonth() + "-01", "yyyy-MM-dd") / 1000;
      this.tvStarttime.setText(TimeUtil.formatTime(startTime*1000, "yyyy年MM月dd日"));
    }
    if (this.endTime == 0) {
      // The default end is the current moment in seconds, not the end of the day.
      endTime = System.currentTimeMillis() / 1000;
      this.tvEndtime.setText(TimeUtil.formatTime(endTime*1000, "yyyy年MM月dd日"));
    }
  }

  private void loadBooks(){
    // The book query runs on the io scheduler, and the list arrives on the main thread, where the
    // adapter can be updated; each call emits one list.
    Observable.create(new ObservableOnSubscribe<ArrayList<ExportItem>>() {
      @Override
      public void subscribe(ObservableEmitter<ArrayList<ExportItem>> e) throws Exception {
        MemberBookOperator memberBookOperator = MemberBookOperator.getInstance();
        List<Budget> budgets = memberBookOperator.getAllBookForUser(UserSession.getUserId());
        // A null result is replaced by an empty list, so getBookJson and the loop always receive a
        // list.
        if(budgets==null){
          budgets  = new ArrayList<>();
        }
        ArrayList<BookJson> books = BookDBOperator.newInstance().getBookJson((ArrayList) budgets);
        ArrayList<ExportItem> items = new ArrayList<>();
        for (int i = 0; i < books.size(); i++) {
          // Entries whose id is -1 are left out of the choices.
          if(books.get(i).getId() != -1){
            ExportItem exportItem = new ExportItem();
            exportItem.setTimeOption(false);
            exportItem.setTitle(books.get(i).getName());
            exportItem.setBookId(books.get(i).getId());
            items.add(exportItem);
          }
        }
        e.onNext(items);
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<ExportItem>>() {
      @Override
      public void onSubscribe(Disposable d) {

      }

      @Override
      public void onNext(ArrayList<ExportItem> o) {
        showBooks(o);
      }

      @Override
      public void onError(Throwable e) {

      }

      @Override
      public void onComplete() {

      }
    });
  }

  private void showBooks(ArrayList<ExportItem> items){
    adapter.setNewData(items);
  }

  private void initRecyclerView(){
    LinearLayoutManager layoutManager = new LinearLayoutManager(ChooseExportActivity.this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    adapter = new ChooseExportAdapter(R.layout.item_chooseexport_layout);
    adapter.bindToRecyclerView(recyclerView);
    recyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is read through this activity's adapter field, because the callback's own
        // adapter parameter shadows that name.
        ExportItem item = (ExportItem) ChooseExportActivity.this.adapter.getItem(position);
        // Positions 0 and 1 copy the preset range. Position 2 means all time: start 0, end now.
        // Position 3 is the custom period and takes the dates its fields show, defaulting any unset
        // bound.
        if(item.isTimeOption()){
          // The selection is stored before any range work, so the confirm button, which reads it
          // back, sees the row just tapped.
          ChooseExportActivity.this.adapter.setSelectedPosition(position);
          if (position != 0 && position != 1) {
            if (position == 2) {
              startTime = 0;
              endTime = System.currentTimeMillis()/1000;
            } else {
              // The custom period is the dates its fields show, not a preset tapped before it.
              startTime = TimeUtil.parseDateToMillis(tvStarttime.getText().toString(), "yyyy年MM月dd日") / 1000;
              endTime = TimeUtil.parseDateToMillis(tvEndtime.getText().toString(), "yyyy年MM月dd日") / 1000;
              // If a field's date parses to 0, that bound falls back to the same default
              // initTimeOptions uses, and the field is rewritten to match.
              if (startTime == 0) {
                startTime = 0;
                TimeJson currentTimeJson = TimeUtil.getCurrentTime();
                startTime = TimeUtil.parseDateToMillis(currentTimeJson.getYear() + "-" + currentTimeJson.getMonth() + "-01", "yyyy-MM-dd") / 1000;
                ChooseExportActivity.this.tvStarttime.setText(TimeUtil.formatTime(startTime*1000, "yyyy年MM月dd日"));
              }
              if (endTime == 0) {
                endTime = System.currentTimeMillis() / 1000;
                ChooseExportActivity.this.tvEndtime.setText(TimeUtil.formatTime(endTime*1000, "yyyy年MM月dd日"));
              }
            }
          }else {
            // Preset rows hold milliseconds, so they are reduced to seconds like the other bounds.
            startTime = item.getStartTime()/1000;
            endTime = item.getEndTime()/1000;
          }
          // Only the custom row shows the date fields; tapping any other time row hides them
          // again.
          if(position == 3){
            timeLayout.setVisibility(View.VISIBLE);
          }else {
            timeLayout.setVisibility(View.GONE);
          }

        }else {
          // For a book row only its id and the selection are recorded; the range fields keep their
          // values.
          bookId = item.getBookId();
          ChooseExportActivity.this.adapter.setSelectedPosition(position);
        }

      }
    });
  }

  /**
   * Confirm handler. It takes the item at the adapter's selected position and writes either the
   * book id and name or the range in seconds into the result. For the custom row the range is
   * checked first, and a failed check shows a toast and keeps the screen open.
   */
  @OnClick(R.id.activity_chooseexport_deletebtn) public void onViewClicked() {
    ExportItem item = (ExportItem) adapter.getItem(adapter.getSelectedPosition());
    Intent resultIntent = new Intent();
    if(isBookMode){
      resultIntent.putExtra("isBook", true);
      resultIntent.putExtra("book_id", item.getBookId());
      resultIntent.putExtra("book_name", item.getBookName());
    }else {
      if (adapter.getSelectedPosition() == 3) {
        if (startTime == 0) {
          ToastUtil.show(this, "请选择开始日期");
          return;
        }
        if (endTime == 0) {
          ToastUtil.show(this, "请选择结束日期");
          return;
        }
        // Equal bounds pass, for example a start and end on the same day; only a start later than
        // the end is refused.
        if (startTime > endTime) {
          ToastUtil.show(this, "选择的开始时间不能大于结束时间噢");
          return;
        }
      }else if (adapter.getSelectedPosition() == 2){
        // The all-time row sends isAllTime along with its start of 0 and an end of the moment it
        // was tapped.
        resultIntent.putExtra("isAllTime", true);
      }
      resultIntent.putExtra("isBook", false);
      resultIntent.putExtra("startTime", startTime);
      resultIntent.putExtra("endTime", endTime);
      resultIntent.putExtra("name", item.getBookName());
    }
    // Result code 33 carries the intent back, and then the screen closes.
    setResult(33, resultIntent);
    finish();
  }

  /**
   * Initial date shown by both pickers. It is seeded to today in initTimeOptions and moves only
   * when an end date is chosen, so after that either picker opens on the last end date.
   */
  int year, month, day;
  /**
   * Dispatches on the clicked row's id to open the picker for the start bound or the end bound.
   */
  @OnClick({R.id.tv_starttime_layout, R.id.tv_endtime_layout}) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_starttime_layout:
        // Picking a start date updates the field and startTime, but leaves the pickers' initial
        // date unchanged.
        PickerDialogs.showDatePicker("选择日期", year, month, day, this, new cn.addapp.pickers.d.c.d() {
          @Override public void a(String year, String month, String day) {
            tvStarttime.setText(year + "年" + month + "月" + day + "日");
            // The string shown in the field is parsed back with the display pattern, which keeps
            // the field and the bound in step.
            startTime = TimeUtil.parseDateToMillis(year + "年" + month + "月" + day + "日", "yyyy年MM月dd日") / 1000;
          }
        });
        break;
      case R.id.tv_endtime_layout:
        PickerDialogs.showDatePicker("选择日期", year, month, day, this, new cn.addapp.pickers.d.c.d() {
          @Override public void a(String year, String month, String day) {
            tvEndtime.setText(year + "年" + month + "月" + day + "日");
            endTime = TimeUtil.parseDateToMillis(year + "年" + month + "月" + day + "日", "yyyy年MM月dd日") / 1000;
            // The callback's parameters shadow the fields, hence the qualified names; these parsed
            // numbers become the next initial picker date.
            ChooseExportActivity.this.year = Integer.parseInt(year);
            ChooseExportActivity.this.month = Integer.parseInt(month);
            ChooseExportActivity.this.day = Integer.parseInt(day);
          }
        });
        break;
    }
  }
}
