/*
 * Drives the bill-detail home screen. It fills a vertical list with one month's bill entries and
 * moves that month back or forward on pull gestures, staying inside the start/end range that comes
 * with the bill data. It also shows member avatars, a notice banner, sign-in, skin and scene data
 * through the inherited view and mModel. Bill loads run as RxJava chains: a local lookup of the
 * bill month range, then mModel.getBillData, then flattening into TypeDataJson rows on a worker
 * thread, then drawing on the main thread. currentYear/currentMonth, startYearData/endYearData and
 * userBillJson are shared by these chains and the paging helpers. initBillList must run first,
 * since it stores the Context and creates the adapter that later callbacks write into.
 */
package com.altato.jinniunote.ui.fragments.details;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import cn.addapp.pickers.d.c;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.altato.jinniunote.R;
import com.altato.jinniunote.listener.ValueListener;
import com.altato.jinniunote.db.CategoryBookDaoOperator;
import com.altato.jinniunote.db.MemberBookOperator;
import com.altato.jinniunote.db.ScenesDBOperator;
import com.altato.jinniunote.util.NetworkUtils;
import com.altato.jinniunote.util.SpUtils;
import com.altato.jinniunote.util.TimeUtil;
import com.altato.jinniunote.util.ToastUtil;
import com.altato.jinniunote.util.UserSession;
import com.altato.jinniunote.json.BillData;
import com.altato.jinniunote.json.MemberJson;
import com.altato.jinniunote.json.NoticeJson;
import com.altato.jinniunote.json.SceneJson;
import com.altato.jinniunote.json.TimeJson;
import com.altato.jinniunote.json.TypeDataJson;
import com.altato.jinniunote.json.UserAllBillJson;
import com.altato.jinniunote.json.YearData;
import com.altato.jinniunote.json.netbody.RES;
import com.altato.jinniunote.json.netbody.SkinBean;
import com.altato.jinniunote.json.score.ScoreBean;
import com.altato.jinniunote.json.score.UserScoreJson;
import com.altato.jinniunote.ui.adapter.DetialAdapter;
import com.altato.jinniunote.ui.adapter.MemberShareAdapter;
import com.altato.jinniunote.ui.weight.CustomLoadMoreView;
import com.altato.jinniunote.ui.weight.LoadBottomView;
import com.altato.jinniunote.ui.weight.LoaddingHeadView;
import com.altato.jinniunote.ui.weight.datapick.pickerview.widget.YearMonthPicker;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * <p>明细presenter层</p>
 */

public class DetialPresent extends DetialContract.DetialPresent implements View.OnClickListener {
    /**
     * 流水数据
     */
    DetialAdapter detialAdapter;

    /**
     * 分享头像数据
     */
    MemberShareAdapter memberShareAdapter;

    /**
     * 当前年月
     */
    private int currentYear, currentMonth;
    /**
     * 显示流水的起始时间
     */
    private YearData startYearData, endYearData;

    c pickerDialog;


    /**
     * Six blank placeholder rows, built the first time showEmptyPlaceholder runs; that same list
     * instance is handed to the adapter on every later empty display.
     */
    private ArrayList<TypeDataJson> typeDataList;
    /**
     * Built on the first call to showDatePicker and then kept, so later taps reuse the same picker
     * and its date listener.
     */
    YearMonthPicker datePicker;
    /**
     * Holds the result of UserSession.isLoggedIn from the most recent checkLoginState call.
     */
    private boolean isLoggedIn;
    /**
     * Stays -1 until loadSignActivity finds a type-1 score entry, and signIn puts it in its toast.
     * A later lookup that finds no entry clears activityId but leaves this value as it was.
     */
    private int activityScore = -1;
    /**
     * Non-null only after loadSignActivity found a type-1 entry; signIn does nothing while this is
     * null.
     */
    private String activityId;
    /**
     * Set in initBillList and used for preferences, network checks, the member grid and the date
     * picker, so those calls need initBillList to have run.
     */
    private Context context;
    /**
     * The most recent bill payload. It is set in buildBillItems and on success in loadBillByTime,
     * passed back into mModel.getBillData/requestBillData, and read for the income and pay totals
     * when a list is shown.
     */
    private UserAllBillJson userBillJson;
    /**
     * The observer returned by subscribeWith for the member poll. While it is non-null,
     * pollMembers pushes a tick straight into it instead of starting another interval.
     */
    Observer<Long> timer;
    /** The member poll's subscription, ended with the home page. */
    private Disposable polling;

    /**
     * Stores the Context used by every later call, then attaches a vertical DetialAdapter to the
     * list and wires its listeners. Every bill-load callback writes into detialAdapter, so this
     * must run before any load.
     */
    @Override
    void initBillList(Context mContext, RecyclerView recyclerView) {
        context = mContext;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        detialAdapter = new DetialAdapter(R.layout.item_detial_layout);
        detialAdapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(detialAdapter);

        setupAdapterListeners();
    }


    /**
     * Pull-down moves to the next month and pull-up moves to the previous month, each only when
     * the step stays within endYearData/startYearData. The load is asynchronous, so the gesture
     * indicator is closed at once rather than when the data arrives; when the step is refused, the
     * indicator is just closed and the month is unchanged.
     */
    @Override
    void initRefreshLayout(final Context mContext, TwinklingRefreshLayout refreshLayout) {
        LoaddingHeadView headerView = new LoaddingHeadView(mContext);
        refreshLayout.setHeaderView(headerView);
        LoadBottomView loadBottomView = new LoadBottomView(mContext);
        refreshLayout.setBottomView(loadBottomView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // On true, stepForwardMonth has already advanced currentYear/currentMonth, so the
                // new month is passed on as strings. loadBillDataPaged then writes the same values
                // back from those strings.
                if (stepForwardMonth()) {
                    loadBillDataPaged("" + currentYear, "" + currentMonth, true);
                    refreshLayout.finishRefreshing();
                } else {
                    refreshLayout.finishRefreshing();
                }
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                if (stepBackMonth()) {
                    loadBillDataPaged("" + currentYear, "" + currentMonth, false);
                    refreshLayout.finishLoadmore();
                } else {
                    refreshLayout.finishLoadmore();
                }
            }
        });
    }

    //月份减少
    private boolean stepBackMonth() {
        // Moves currentYear/currentMonth one month back and keeps the move only if the result is
        // not before startYearData; otherwise it restores the month and returns false. Month 1 of
        // year Y wraps to month 12 of Y-1. Example: start is year Y month 3 and current is Y/3.
        // The step gives Y/2, and 2 < 3, so the month is restored to Y/3 and false is returned.
        boolean isIncluded = false;
        // Before any bill data has set startYearData it is null, so nothing moves and false is
        // returned, which turns pull-up into a no-op.
        if (startYearData != null) {
            if (currentMonth == 1) {
                currentMonth = 12;
                currentYear--;
            } else {
                currentMonth--;
            }
            if (currentYear == startYearData.getYear()) {
                if (currentMonth >= startYearData.getMonth()) {
                    isIncluded = true;
                }
            } else if (currentYear > startYearData.getYear()) {
                isIncluded = true;
            }
            // Undoes the step with the opposite wrap, December back to January of the next year,
            // so a refused move leaves the month exactly as it was.
            if (!isIncluded) {
                if (currentMonth == 12) {
                    currentMonth = 1;
                    currentYear++;
                } else {
                    currentMonth++;
                }
            }
        }
        return isIncluded;
    }

    //月份增加
    private boolean stepForwardMonth() {
        // Mirror of stepBackMonth toward endYearData. Month 12 of year Y wraps to month 1 of Y+1,
        // and the move is kept only if it is not after the end month. Example: end is Y/12 and
        // current is Y/12. The step gives Y+1/1, the year is greater, so nothing is included, the
        // month is restored to Y/12 and false is returned.
        boolean isIncluded = false;
        // With endYearData still null, pull-down neither moves the month nor reloads.
        if (endYearData != null) {
            if (currentMonth == 12) {
                currentMonth = 1;
                currentYear++;
            } else {
                currentMonth++;
            }

            if (currentYear == endYearData.getYear()) {
                if (currentMonth <= endYearData.getMonth()) {
                    isIncluded = true;
                }
            } else if (currentYear < endYearData.getYear()) {
                isIncluded = true;
            }
            // Restores the month when the forward step left the range, wrapping January back to
            // December of the previous year.
            if (!isIncluded) {
                if (currentMonth == 1) {
                    currentMonth = 12;
                    currentYear--;
                } else {
                    currentMonth--;
                }
            }
        }
        return isIncluded;
    }

    /**
     * Installs the custom load-more footer and sends each row tap to view.showBillDetail with the
     * tapped item. Up-fetch is disabled and both fetch listeners are empty; month paging is driven
     * by initRefreshLayout's gestures rather than these adapter hooks.
     */
    private void setupAdapterListeners() {
        detialAdapter.setLoadMoreView(new CustomLoadMoreView());
        detialAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Placeholder rows from showEmptyPlaceholder are blank TypeDataJson objects in the
                // same adapter, so a tap on one also reaches showBillDetail.
                TypeDataJson typeDataJson = (TypeDataJson) adapter.getItem(position);
                DetialPresent.this.view.showBillDetail(typeDataJson);
            }
        });
        detialAdapter.setUpFetchEnable(false);
        detialAdapter.setUpFetchListener(new BaseQuickAdapter.UpFetchListener() {
            @Override
            public void onUpFetch() {

            }
        });
        detialAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

            }
        });
    }

    /**
     * 加载签到活动
     */
    public void loadSignActivity() {
        // The score lookup runs only while the "is_show_mine" preference is true, which is the
        // default. When it is false, activityId keeps any earlier value, so signIn acts on that
        // value or does nothing.
        boolean is_show_my_rank = (boolean) SpUtils.get(context, "is_show_mine", true);
        if (is_show_my_rank) {
            mModel.getScoreList(new ValueListener<ScoreBean>() {
                @Override
                public void onValue(ScoreBean value) {
                    if (value != null && value.getList() != null) {
                        UserScoreJson item = null;
                        // Only the first entry with type 1 is used; any later type-1 entries are
                        // ignored.
                        for (int i = 0; i < value.getList().size(); i++) {
                            if (value.getList().get(i).getType() == 1) {
                                item = value.getList().get(i);
                                break;
                            }
                        }
                        // A found entry sets both the activity id and its score for signIn. With
                        // no match only the id is cleared, which disables signIn.
                        if (item != null) {
                            activityId = item.getActivity_id();
                            activityScore = item.getActivity_score();
                        } else {
                            activityId = null;
                        }
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    // A failed lookup hides the sign-in entry. activityId is left untouched.
                    DetialPresent.this.view.hideSignIn();
                }
            });
        }
    }


    @Override
    public void bindClickListener(View layout) {
        // Clicks on the given layout go to onClick, which dispatches by view id, so any bound
        // layout must carry one of the ids handled there.
        layout.setOnClickListener(this);
    }


    public int getCurrentYear() {
        return currentYear;
    }

    /**
     * Sets the year field directly without reloading; the caller must start a load to show the new
     * month.
     */
    public void setCurrentYear2(int currentYear) {
        this.currentYear = currentYear;
    }

    public int getCurrentMonth() {
        return currentMonth;
    }

    public void setCurrentMonth2(int currentMonth) {
        this.currentMonth = currentMonth;
    }

    /**
     * Initial bill load. The local bill month range is read on an io thread, and a null result is
     * raised as an error. A map with any keys selects its endYear/endMonth, while an empty map
     * selects the year and month passed in, which must be numeric strings. mModel.getBillData then
     * fetches that month with userBillJson, buildBillItems flattens it, and the main thread shows
     * the rows or the placeholder together with the month totals.
     */
    void loadBillData(final String year, final String month) {
        Observable.create(new ObservableOnSubscribe<HashMap<String, Integer>>() {
            @Override
            public void subscribe(ObservableEmitter<HashMap<String, Integer>> e) throws Exception {
                HashMap<String, Integer> map = CategoryBookDaoOperator.newInstance().getMaxAndMinTimeForUserId(-1);
                if (map == null) {
                    // A null map becomes an error so that the Observer's onError fallback to the
                    // requested month handles it.
                    e.onError(new NullPointerException());
                } else {
                    e.onNext(map);
                }
            }
        }).subscribeOn(Schedulers.io())
                .map(new Function<HashMap<String, Integer>, UserAllBillJson>() {
                    @Override
                    public UserAllBillJson apply(HashMap<String, Integer> stringIntegerHashMap) throws Exception {
                        // Example: a map holding endYear/endMonth keys wins over the arguments, so
                        // the latest month with bills is shown, not the month requested.
                        if (stringIntegerHashMap.keySet().size() != 0) {
                            currentYear = stringIntegerHashMap.get("endYear");
                            currentMonth = stringIntegerHashMap.get("endMonth");
                        } else {
                            currentYear = Integer.parseInt(year);
                            currentMonth = Integer.parseInt(month);
                        }
                        // currentYear/currentMonth are written here on the worker thread and read
                        // later by showList on the main thread.
                        return mModel.getBillData(currentYear + "", currentMonth + "", stringIntegerHashMap, userBillJson);
                    }
                }).subscribeOn(Schedulers.io()).map(new Function<UserAllBillJson, ArrayList<TypeDataJson>>() {
            @Override
            public ArrayList<TypeDataJson> apply(UserAllBillJson userAllBillJson) throws Exception {
                return buildBillItems(userAllBillJson);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<TypeDataJson>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ArrayList<TypeDataJson> typeDataJsons) {
                showList(typeDataJsons);
            }

            // An empty list shows the blank placeholder rows; otherwise the real rows replace the
            // adapter data. In both cases the month label and totals are read from userBillJson,
            // which buildBillItems has just set.
            private void showList(ArrayList<TypeDataJson> typeDataList) {
                if (typeDataList.size() == 0) {
                    showEmptyPlaceholder();
                } else {
                    view.hideLoading();
                    view.hideEmptyView();
                    detialAdapter.setNewData(typeDataList);
                }
                view.showMonthData(currentYear + "", currentMonth + "", userBillJson.getIncome_account(), userBillJson.getPay_account());
            }

            @Override
            public void onError(Throwable e) {
                // Any failure in the chain falls back to the requested month. With a null map,
                // loadBillByTime shows the empty view, fills any unset range bounds with today's
                // month and shows zero totals.
                currentYear = Integer.parseInt(year);
                currentMonth = Integer.parseInt(month);
                loadBillByTime(year, month, null);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Same chain as loadBillData, except it always shows the requested year/month rather than the
     * latest month in the stored range. The refresh gestures and the date picker use it. Its
     * source runs on a new thread, and the flattening steps follow the same rules.
     */
    @Override
    void loadBillDataPaged(final String year, final String month, final boolean isForward) {
        Observable.create(new ObservableOnSubscribe<HashMap<String, Integer>>() {
            @Override
            public void subscribe(ObservableEmitter<HashMap<String, Integer>> e) throws Exception {
                HashMap<String, Integer> map = CategoryBookDaoOperator.newInstance().getMaxAndMinTimeForUserId(-1);
                if (map == null) {
                    e.onError(new NullPointerException());
                } else {
                    e.onNext(map);
                    e.onComplete();
                }
            }
        }).subscribeOn(Schedulers.newThread())
                .map(new Function<HashMap<String, Integer>, UserAllBillJson>() {
                    @Override
                    public UserAllBillJson apply(HashMap<String, Integer> entryIntegerHashMap) throws Exception {
                        // Overwrites the shared month with the requested one before fetching, so a
                        // gesture's already-moved month and this value stay the same.
                        currentYear = Integer.parseInt(year);
                        currentMonth = Integer.parseInt(month);
                        return mModel.getBillData(year, month, entryIntegerHashMap, userBillJson);
                    }
                }).subscribeOn(Schedulers.io()).map(new Function<UserAllBillJson, ArrayList<TypeDataJson>>() {
            @Override
            public ArrayList<TypeDataJson> apply(UserAllBillJson userAllBillJson) throws Exception {
                return buildBillItems(userAllBillJson);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<TypeDataJson>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ArrayList<TypeDataJson> typeDataJsons) {
                showList(typeDataJsons);
            }

            private void showList(ArrayList<TypeDataJson> typeDataList) {
                if (typeDataList.size() == 0) {
                    showEmptyPlaceholder();
                } else {
                    view.hideLoading();
                    view.hideEmptyView();
                    detialAdapter.setNewData(typeDataList);
                }
                view.showMonthData(currentYear + "", currentMonth + "", userBillJson.getIncome_account(), userBillJson.getPay_account());
            }

            @Override
            public void onError(Throwable e) {
                currentYear = Integer.parseInt(year);
                currentMonth = Integer.parseInt(month);
                loadBillByTime(year, month, null);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Lays member avatars in a four-column grid. The item flagged isLastOne acts as the add button
     * and opens showAddMember; any other item opens showMemberInfo for its user id. It uses the
     * Context stored by initBillList.
     */
    @Override
    void initMemberList(RecyclerView recyclerView) {
        memberShareAdapter = new MemberShareAdapter(R.layout.item_sharenum_layout, new ArrayList<MemberJson>());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        memberShareAdapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(memberShareAdapter);
        memberShareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MemberJson item = (MemberJson) adapter.getItem(position);
                if (item.isLastOne()) {
                    DetialPresent.this.view.showAddMember();
                } else {
                    DetialPresent.this.view.showMemberInfo(item.getUser_id());
                }
            }
        });
    }

    /**
     * 显示本地的成员数据
     */
    private void showLocalMembers() {
        // Reads the members of the book whose id is stored under "book_id" (default 0) and shows
        // at most four cells. Example: 0 members gives only the add cell and count 0; 3 members
        // gives 3 + add cell = 4 cells and count 3; 6 members gives the first 4 members, no add
        // cell, and count 6.
        int count = 0;
        Integer bookId = (Integer) SpUtils.get(context, "book_id", 0);
        ArrayList<MemberJson> memberJsons = MemberBookOperator.getInstance().getMemberListsForInBook(bookId);
        //如果成员数据等于空或者本地成员数据等于空,则只显示添加图片
        if (memberJsons == null || memberJsons.size() == 0) {
            memberJsons = new ArrayList<>();
            memberJsons.add(new MemberJson().setLastOne(true));
            memberShareAdapter.setNewData(memberJsons);
        } else {
            //否则再加一条,
            if (memberJsons.size() <= 3) {
                count = memberJsons.size();
                //添加一条数据
                memberJsons.add(new MemberJson().setLastOne(true));
                memberShareAdapter.setNewData(memberJsons);
            } else {
                count = memberJsons.size();
                // With more than three members the add cell is dropped and only the first four are
                // shown, as a subList view of the loaded list.
                List<MemberJson> mJsonNums = memberJsons.subList(0, 4);
                memberShareAdapter.setNewData(mJsonNums);
            }
        }
        // Reports the real member total, not the number of cells shown.
        view.setMemberCount(count);
    }

    public Observer<Long> getTimer() {
        return timer;
    }

    /**
     * Replacing the timer changes pollMembers' behaviour: with null, the next call starts a new
     * interval; with an observer, the next call only ticks that observer.
     */
    public void setTimer(Observer<Long> timer) {
        this.timer = timer;
    }

    /**
     * When offline, only local members are shown. Online, the first call starts a 10-second
     * interval whose first tick fires immediately. Each tick asks mModel.getMembers, saves the
     * result through syncMembers and redraws from local data, or redraws local data straight away
     * when the fetch fails.
     */
    public void pollMembers() {
        boolean networkConnected = NetworkUtils.isNetworkAvailable(context);
        if (networkConnected) {
            if (timer == null) {
                // subscribeWith returns the observer it was given, so timer is the very object
                // that receives the interval ticks.
                timer = Observable.interval(0L, 10L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new Observer<Long>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // The subscription is kept so stopPolling can end the interval.
                                // stopPolling does not clear timer, so later pollMembers calls
                                // only fire single manual ticks.
                                polling = d;
                            }

                            @Override
                            public void onNext(Long aLong) {
                                onTick(aLong);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }


                            void onTick(Long tick) {
                                mModel.getMembers(new ValueListener<ArrayList<MemberJson>>() {
                                    @Override
                                    public void onValue(ArrayList<MemberJson> list) {
                                        syncMembers(list);
                                    }

                                    @Override
                                    public void onError(String errorMsg) {
                                        showLocalMembers();
                                    }
                                });
                            }
                        });
            } else {
                // Calls the observer's onNext directly on the caller's thread, bypassing the
                // schedulers. onTick does not use the tick value.
                timer.onNext(1L);
            }
        } else {
            showLocalMembers();
        }
    }

    /** Ends the member poll; the home page calls it when its view goes. */
    public void stopPolling() {
        if (polling != null) {
            polling.dispose();
        }
    }

    /**
     * Saves the fetched list through mModel and then redraws from the local store, so the grid
     * always reflects stored members. If the save fails, nothing is redrawn.
     */
    private void syncMembers(ArrayList<MemberJson> list) {
        mModel.saveMembers(list, new ValueListener<Object>() {
            @Override
            public void onValue(Object value) {
                showLocalMembers();
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }


    /**
     * A non-empty map requests the month over the network. On success the payload is stored as
     * userBillJson and drawn through showBillData; either result closes the refresh indicator and
     * loading view. A null or empty map takes the local empty path.
     */
    private void loadBillByTime(final String year, final String month, HashMap<String, Integer> map) {
        if (map != null && map.keySet().size() != 0) {
            mModel.requestBillData(year, month, map, new ValueListener<UserAllBillJson>() {
                @Override
                public void onValue(UserAllBillJson billJson) {
                    view.finishRefresh();
                    view.hideLoading();
                    userBillJson = billJson;
                    showBillData(billJson);
                }

                @Override
                public void onError(String errorMsg) {
                    view.finishRefresh();
                    view.hideLoading();
                    // Only the second fixed message selects the network-error view; the first
                    // message and any other text lead to the general error view.
                    if (errorMsg.equals("网络错误")) {
                        view.showErrorView();
                    } else if (errorMsg.equals("网络连接失败，请检测网络")) {
                        view.showNetworkErrorView();
                    } else {
                        view.showErrorView();
                    }
                }
            }, userBillJson);
        } else {
            // Empty path: the empty view and placeholder rows are shown, with zero totals for the
            // current month fields.
            view.hideLoading();
            view.showEmptyView();
            TimeJson timeJson = TimeUtil.getCurrentTime();
            // Range bounds are filled with today's month only while unset or at year 0. With both
            // bounds equal to today's month, the pull gestures stay on today's month until real
            // data widens the range.
            if (startYearData == null || startYearData.getYear() == 0) {
                startYearData = new YearData(timeJson.getYear(), timeJson.getMonth());
            }

            if (endYearData == null || endYearData.getYear() == 0) {
                endYearData = new YearData(timeJson.getYear(), timeJson.getMonth());
            }
            showEmptyPlaceholder();
            view.showMonthData(currentYear + "", currentMonth + "", "0.00", "0.00");
        }
    }

    @Override
    public void checkLoginState() {
        // Re-reads the session on every call. Only a logged-in user triggers the sign-in lookup,
        // and updateLoginView always runs last in both cases.
        isLoggedIn = UserSession.isLoggedIn();
        if (isLoggedIn) {
            loadSignActivity();
            view.showLoginView();
        } else {
            view.showLogoutView();
        }
        view.updateLoginView();
    }

    @Override
    void loadSkin() {
        // Fetches skin data and hands the whole SkinBean to view.showSkin; the error callback does
        // nothing.
        mModel.getSkin(new ValueListener<SkinBean>() {
            @Override
            public void onValue(SkinBean skinBean) {
                RES res = skinBean.getRes();
                Gson gson = new Gson();
                String s = gson.toJson(res);
                view.showSkin(skinBean);
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    @Override
    void signIn() {
        // Does nothing until loadSignActivity has set activityId. Success hides the entry, shows a
        // toast with activityScore and calls onSignInDone. On error only one fixed message calls
        // onSignInDone; other errors leave the entry as it is.
        if (activityId != null) {
            mModel.signIn(activityId, new ValueListener<Object>() {
                @Override
                public void onValue(Object value) {
                    view.hideSignIn();
                    ToastUtil.show(context, "签到成功，获赠" + activityScore + "积分");
                    view.onSignInDone();
                }

                @Override
                public void onError(String errorMsg) {
                    if (errorMsg.equals("积分兑换失败")) {
                        view.onSignInDone();
                    }
                }
            });
        }
    }

    @Override
    void downloadResource(final RES res, final View itemView, final ProgressBar progressBar, String url, final int index, final int mode) {
        // Index 2 reports each progress step to the view and nothing on completion. Every other
        // index reports once on completion with progress 0. Example: index 2 gives one
        // updateDownload per onProgress call; index 1 gives a single updateDownload(…, 0) when
        // onResult arrives.
        mModel.downloadResource(url, index, mode, new DetialContract.DownloadListener() {
            @Override
            public void onResult(String filePath) {
                if (index != 2) {
                    view.updateDownload(res, index, mode, itemView, progressBar, 0);
                }
            }

            @Override
            public void onProgress(int progress) {
                if (index == 2) {
                    view.updateDownload(res, index, mode, itemView, progressBar, progress);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // The time layout, month text and year text all open the same month picker.
        int i = view.getId();
        if (i == R.id.fragment_detial_time_layout || i == R.id.fragment_detial_month || i == R.id.fragment_detial_year_text) {
            showDatePicker();
        } else if (i == R.id.fragment_detial_notice) {
            // A tapped notice is dismissed; loadNotice keeps the same text hidden from then on.
            DetialPresent.this.view.hideNotice();
            SpUtils.put(context, "notice", false);
        }

    }


    /**
     * 构建账单数据
     */
    private ArrayList<TypeDataJson> buildBillItems(UserAllBillJson userBill) {
        // Runs on the worker thread inside the load chains. It stores the payload as userBillJson,
        // resets the paging range from its start and end data (today's month when either is
        // missing or has year 0), then flattens the day groups into one list of rows. Each row is
        // stamped with the month that currentYear/currentMonth hold at this point.
        userBillJson = userBill;
        startYearData = userBill.getStart_data();
        TimeJson timeJson = TimeUtil.getCurrentTime();
        if (startYearData == null || startYearData.getYear() == 0) {
            startYearData = new YearData(timeJson.getYear(), timeJson.getMonth());
        }

        endYearData = userBill.getEnd_data();
        if (endYearData == null || endYearData.getYear() == 0) {
            endYearData = new YearData(timeJson.getYear(), timeJson.getMonth());
        }

        ArrayList<TypeDataJson> totalDataList = new ArrayList<>();
        if (userBill != null) {
            ArrayList<BillData> billDataList = userBill.getBill_data();
            if (billDataList != null) {

                for (int dayIndex = 0; dayIndex < billDataList.size(); dayIndex++) {
                    BillData billData = billDataList.get(dayIndex);
                    List<TypeDataJson> typeDataList = billData.getDay_data();
                    if (typeDataList != null) {
                        // Each day's entries are appended in reverse, and the entry at the day's
                        // last index, appended first for that day, is marked first. Example: a day
                        // with [a, b, c] appends c (first), b, a. Every row also gets the day's
                        // time, its BillData as tag and trueData set.
                        for (int j = typeDataList.size() - 1; j >= 0; j--) {
                            if (j == typeDataList.size() - 1) {
                                typeDataList.get(j).setFirst(true);
                            }
                            typeDataList.get(j).setDay_type(billData.getTime());
                            typeDataList.get(j).setTag(billData);
                            typeDataList.get(j).setTrueData(true);
                            typeDataList.get(j).setCurrentYear(currentYear);
                            typeDataList.get(j).setCurrentMonth(currentMonth);
                            totalDataList.add(typeDataList.get(j));
                        }
                    }
                }
            }
        }
        return totalDataList;
    }

    /**
     * 展示流水数据
     */

    private void showBillData(final UserAllBillJson userBill) {
        // Applies the same range reset and flattening as buildBillItems, but inside its own
        // io-to-main Observable, and it draws the list and totals from the userBill argument. It
        // does not set userBillJson; loadBillByTime sets it just before calling.
        startYearData = userBill.getStart_data();
        TimeJson timeJson = TimeUtil.getCurrentTime();
        if (startYearData == null || startYearData.getYear() == 0) {
            startYearData = new YearData(timeJson.getYear(), timeJson.getMonth());
        }

        endYearData = userBill.getEnd_data();
        if (endYearData == null || endYearData.getYear() == 0) {
            endYearData = new YearData(timeJson.getYear(), timeJson.getMonth());
        }

        Observable.create(new ObservableOnSubscribe<ArrayList<TypeDataJson>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<TypeDataJson>> e) throws Exception {
                ArrayList<TypeDataJson> totalDataList = new ArrayList<>();
                if (userBill != null) {
                    ArrayList<BillData> billDataList = userBill.getBill_data();
                    if (billDataList != null) {

                        for (int dayIndex = 0; dayIndex < billDataList.size(); dayIndex++) {
                            BillData billData = billDataList.get(dayIndex);
                            List<TypeDataJson> typeDataList = billData.getDay_data();
                            if (typeDataList != null) {
                                for (int j = typeDataList.size() - 1; j >= 0; j--) {
                                    if (j == typeDataList.size() - 1) {
                                        typeDataList.get(j).setFirst(true);
                                    }
                                    typeDataList.get(j).setDay_type(billData.getTime());
                                    typeDataList.get(j).setTag(billData);
                                    typeDataList.get(j).setTrueData(true);
                                    typeDataList.get(j).setCurrentYear(currentYear);
                                    typeDataList.get(j).setCurrentMonth(currentMonth);
                                    totalDataList.add(typeDataList.get(j));
                                }
                            }
                        }
                    }
                }
                e.onNext(totalDataList);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<TypeDataJson>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ArrayList<TypeDataJson> typeDataJsons) {
                showList(typeDataJsons);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            private void showList(ArrayList<TypeDataJson> typeDataList) {
                if (typeDataList.size() == 0) {
                    showEmptyPlaceholder();
                } else {
                    view.hideLoading();
                    view.hideEmptyView();
                    detialAdapter.setNewData(typeDataList);
                }
                view.showMonthData(currentYear + "", currentMonth + "", userBill.getIncome_account(), userBill.getPay_account());
            }
        });

    }


    /**
     * 展示占位图
     */
    private void showEmptyPlaceholder() {
        // Shows the empty view and puts six blank rows in the adapter. They are created once, so
        // every empty display reuses the same list.
        view.showEmptyView();
        if (typeDataList == null) {
            typeDataList = new ArrayList<>();
            typeDataList.add(new TypeDataJson());
            typeDataList.add(new TypeDataJson());
            typeDataList.add(new TypeDataJson());
            typeDataList.add(new TypeDataJson());
            typeDataList.add(new TypeDataJson());
            typeDataList.add(new TypeDataJson());
        }
        detialAdapter.setNewData(typeDataList);
    }


    public ArrayList<TypeDataJson> getTypeDataList() {
        return typeDataList;
    }

    public YearMonthPicker getDatePicker() {
        return datePicker;
    }

    public void setDatePicker(YearMonthPicker datePicker) {
        this.datePicker = datePicker;
    }

    /**
     * 选择年月
     */
    private void showDatePicker() {
        // Builds the picker once: years 2010 to the current year, cyclic wheels, starting at
        // today's date. Picking a month sets currentYear/currentMonth, updates the month label and
        // loads that month through loadBillDataPaged, with no check against
        // startYearData/endYearData. Then the view is asked to open the picker. Any exception
        // while building is caught and dropped, and openDatePicker is skipped.
        TimeJson tjson = TimeUtil.getCurrentTime();
        tjson.getYear();
        tjson.getMonth();
        try {
            if (datePicker == null) {
                TimeJson timeJson = TimeUtil.getCurrentTime();
                datePicker = new YearMonthPicker.Builder(context, new YearMonthPicker.OnDateSelectListener() {
                    @Override
                    public void onDateSelect(int year, int month, int day, String timeString) {
                        currentYear = year;
                        currentMonth = month;
                        view.showSelectedMonth(currentYear + "", currentMonth + "");
                        loadBillDataPaged("" + currentYear, "" + currentMonth, false);
                    }
                })
                        .setSubmitText("确定")
                        .setCancelText("取消")
                        .setButtonTextSize(16)
                        .setContentTextSize(25)
                        .setSubmitColor(context.getResources().getColor(R.color.actionsheet_blue))
                        .setCancelColor(context.getResources().getColor(R.color.actionsheet_blue))
                        .setStartYear(2010)
                        .setEndYear(timeJson.getYear())
                        .setCyclic(true)
                        .setDate(timeJson.getYear() + "-" + timeJson.getMonth() + "-" + timeJson.getDay())
                        .build();
            }

            view.openDatePicker();


        } catch (Exception e) {
        }
    }


    @Override
    void loadNotice() {
        // Runs only with a network connection. It uses the stored "notice_info" text and the
        // "notice" flag, which onClick sets false when the notice is tapped.
        if (NetworkUtils.isNetworkAvailable(context)) {
            mModel.getNotice(new ValueListener<ArrayList<NoticeJson>>() {
                @Override
                public void onValue(ArrayList<NoticeJson> noticeJson) {
                    if (noticeJson.size() != 0) {
                        String content = noticeJson.get(0).getContent();
                        String content1 = (String) SpUtils.get(context, "notice_info", "");
                        // The same text as stored is shown only while the flag is still true.
                        // Different text is stored, resets the flag to true and is shown. Example:
                        // stored "A" dismissed, then "A" again stays hidden, while "B" is stored
                        // and shown.
                        if (content1.equals(content)) {
                            Boolean is_show = (Boolean) SpUtils.get(context, "notice", true);
                            if (is_show) {
                                view.showNotice();
                                view.setNoticeText(content);
                            }
                        } else {
                            // The banner is shown before the null check, so a null content shows
                            // and then hides it, leaving the stored text and flag unchanged.
                            view.showNotice();
                            if (content != null) {
                                SpUtils.put(context, "notice_info", (Object) content);
                                SpUtils.put(context, "notice", true);
                                view.setNoticeText(content);
                            } else {
                                view.hideNotice();
                            }
                        }

                    } else {
                        // An empty server list falls back to the stored text, shown only if the
                        // flag is true and the text is non-empty. Otherwise the banner is left as
                        // it is.
                        String content1 = (String) SpUtils.get(context, "notice_info", "");
                        Boolean is_show = (Boolean) SpUtils.get(context, "notice", true);
                        if (is_show && !TextUtils.isEmpty(content1)) {
                            view.showNotice();
                            view.setNoticeText(content1);
                        }
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    // On error the stored text is shown under the same condition; otherwise the
                    // banner is hidden.
                    String content1 = (String) SpUtils.get(context, "notice_info", "");
                    Boolean is_show = (Boolean) SpUtils.get(context, "notice", true);
                    if (is_show && !TextUtils.isEmpty(content1)) {
                        view.showNotice();
                        view.setNoticeText(content1);
                    } else {
                        view.hideNotice();
                    }
                }
            });
        }
    }

    @Override
    void checkShareBook() {
        // The "isShare_book" preference, default false, chooses between the personal and the
        // shared book layout.
        Boolean isShareBook = (Boolean) SpUtils.get(context, "isShare_book", false);
        if (!isShareBook) {
            view.showPersonalBook();
        } else {
            view.showShareBook();
        }
    }

    @Override
    void loadScenes() {
        // Fetched scenes are handed to saveScenes for local storage; the error callback does
        // nothing.
        mModel.getScenes(new ValueListener<ArrayList<SceneJson>>() {
            @Override
            public void onValue(final ArrayList<SceneJson> scenes) {
                saveScenes(scenes);
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    private void saveScenes(final ArrayList<SceneJson> scenes) {
        // Inserts one row per scene, by id, name and image, on an io thread. The source emits
        // nothing and never completes, so the Observer only matters for an exception from
        // insertScenes, which onError drops.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                ScenesDBOperator scenesDBOperator = ScenesDBOperator.getInstance();
                for (SceneJson scene : scenes) {
                    scenesDBOperator.insertScenes(scene.getId(), scene.getName(), scene.getImage());
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
