/*
 * Supplies report data to the single-report screen through ValueListener callbacks. Three requests
 * go to the remote API through ApiClient. They run on the io scheduler, deliver on the Android
 * main thread, and pass on the data when the response code is 0, or otherwise the first error
 * message. The other two compute their results locally with ReportDataBuilder inside
 * Observable.create, also building off the main thread and delivering on it. Where a categoryID
 * reaches the request body or the builder, -1 stands for all categories.
 */
package com.altato.jinniunote.ui.fragments.reportsingle;

import com.altato.jinniunote.api.ApiClient;
import com.altato.jinniunote.api.BaseObserver;
import com.altato.jinniunote.api.ExceptionHandle;
import com.altato.jinniunote.listener.ValueListener;
import com.altato.jinniunote.db.CategoryBookDaoOperator;
import com.altato.jinniunote.json.BaseJson;
import com.altato.jinniunote.json.ChartData;
import com.altato.jinniunote.json.NewCategoryJson;
import com.altato.jinniunote.json.NewChartData;
import com.altato.jinniunote.json.netbody.ChartBody;
import com.altato.jinniunote.json.netbody.NewChartBody;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class ReportSingleModel implements ReportSingleContract.RepModel {
    @Override
    public void requestChartData(int year, int statisticType, int categoryID, ValueListener<ArrayList<ChartData>> listener) {
        ChartBody chartBody;
        // -1 sends the two-argument body without a category; any other ID is added as a string.
        if (categoryID == -1) {
            chartBody = new ChartBody(year + "", statisticType + "");
        } else {
            chartBody = new ChartBody(year + "", statisticType + "", categoryID + "");
        }

        ApiClient.getApiService().getChartsData(chartBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<BaseJson<ArrayList<ChartData>>>() {
            @Override
            public void onSuccess(BaseJson<ArrayList<ChartData>> o) {
                handleResult(o);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                listener.onError(responeThrowable.message);
            }

            private void handleResult(BaseJson<ArrayList<ChartData>> response) {
                // A non-zero code reports only the first entry of the error list, which must be
                // non-empty for get(0) to succeed.
                if (response.getCode() == 0) {
                    listener.onValue(response.getData());
                } else {
                    listener.onError(response.getError().get(0));
                }
            }
        });

    }

    @Override
    public void requestCategoryByRange(int statistic_type, int bookID, int categoryID, String year, String month, String day, String endTime, ValueListener<NewCategoryJson> listener) {
        NewChartBody newChartBody;

        // For all categories the category field of the body is passed as null.
        if (categoryID == -1) {
            newChartBody = new NewChartBody(bookID, statistic_type, year, month, day, endTime, null);
        } else {
            newChartBody = new NewChartBody(bookID, statistic_type, year, month, day, endTime, categoryID + "");
        }

        ApiClient.getApiService().getTimeData(newChartBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<BaseJson<NewCategoryJson>>() {
            @Override
            public void onSuccess(BaseJson<NewCategoryJson> o) {
                handleResult(o);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                listener.onError(responeThrowable.message);
            }

            private void handleResult(BaseJson<NewCategoryJson> response) {
                if (response.getCode() == 0) {
                    listener.onValue(response.getData());
                } else {
                    listener.onError(response.getError().get(0));
                }
            }
        });
    }

    @Override
    public void requestNewChartData(int year, int statisticType, int categoryID, ValueListener<ArrayList<NewChartData>> listener) {

        ChartBody chartBody;
        if (categoryID == -1) {
            chartBody = new ChartBody(year + "", statisticType + "");
        } else {
            chartBody = new ChartBody(year + "", statisticType + "", categoryID + "");
        }
        // Has the same body rules as requestChartData, but calls getTimeHeader and returns
        // NewChartData headers instead of ChartData.
        ApiClient.getApiService().getTimeHeader(chartBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<BaseJson<ArrayList<NewChartData>>>() {
            @Override
            public void onSuccess(BaseJson<ArrayList<NewChartData>> o) {
                handleResult(o);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                listener.onError(responeThrowable.message);
            }

            private void handleResult(BaseJson<ArrayList<NewChartData>> response) {
                if (response.getCode() == 0) {
                    listener.onValue(response.getData());
                } else {
                    listener.onError(response.getError().get(0));
                }
            }
        });
    }

    @Override
    public void requestCategoryDetail(int statisType, int bookID, int categoryID, CategoryBookDaoOperator operator, NewChartData data, ValueListener<NewCategoryJson> listener) {
        Observable<NewCategoryJson> override = Observable.create(new ObservableOnSubscribe<NewCategoryJson>() {
            @Override
            public void subscribe(ObservableEmitter<NewCategoryJson> e) throws Exception {
                NewCategoryJson json ;
                // statisType 1 reads the dates from time_range, which only buildDayChartData
                // fills. 2 parses the year and month strings that buildMonthChartData stores. Any
                // other value builds a yearly report from the year alone.
                if(statisType == 1){
                    json = ReportDataBuilder.getInstance().buildWeekReport((ArrayList<String>) data.getTime_range(), operator, categoryID,bookID);
                }else if(statisType == 2){
                    json = ReportDataBuilder.getInstance().buildMonthReport(Integer.parseInt(data.getYear()),Integer.parseInt(data.getMonth()),operator,bookID,categoryID);
                }else {
                    json = ReportDataBuilder.getInstance().buildYearReport(Integer.parseInt(data.getYear()),operator,bookID,categoryID);
                }

                // Emits the single report and then completes, so the observer's onNext runs once
                // on the main thread.
                e.onNext(json);
                e.onComplete();
            }
        });

        override.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<NewCategoryJson>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(NewCategoryJson value) {
                handleData(value);
            }

            @Override
            public void onError(Throwable e) {

            }

            private void handleData(NewCategoryJson json) {
                listener.onValue(json);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void requestChartByMap(HashMap<String, Integer> data, int statisticType, int categoryId, ValueListener<ArrayList<NewChartData>> listener) {
        // The map carries the range keys the chart builders read; categoryId is not used on this
        // local path.
        Observable<ArrayList<NewChartData>> override = Observable.create(new ObservableOnSubscribe<ArrayList<NewChartData>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<NewChartData>> e) throws Exception {
                ArrayList<NewChartData> newChartDataList = null;
                // Only types 1, 2 and 3 produce a list. Any other type, or a null map for type 1,
                // leaves it null, which RxJava 2 rejects in onNext, so the listener hears an error.
                if(statisticType == 1){
                    newChartDataList = ReportDataBuilder.getInstance().buildDayChartData(data,statisticType);
                }else if(statisticType == 2){
                    newChartDataList = ReportDataBuilder.getInstance().buildMonthChartData(data,statisticType);
                }else if(statisticType == 3){
                    newChartDataList = ReportDataBuilder.getInstance().buildYearChartData(data,statisticType);
                }
                e.onNext(newChartDataList);
            }
        });
        override.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<NewChartData>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ArrayList<NewChartData> value) {
                handleData(value);
            }

            @Override
            public void onError(Throwable e) {
                // Any failure while building, including the null case above, reaches the listener
                // as one fixed message instead of the exception's text.
                listener.onError("数据加载失败");
            }

            private void handleData(ArrayList<NewChartData> chartData) {
                listener.onValue(chartData);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
