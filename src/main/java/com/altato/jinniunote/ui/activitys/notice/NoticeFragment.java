/*
 * Shows the user's messages in a pull-to-refresh list. onBaseCreate takes the host activity for
 * its progress dialog, sets up the list, shows the dialog and loads; each swipe reloads through
 * the same loadNotices. The request runs on an io thread and reports on the main thread, where
 * both outcomes close the dialog and stop the refresh spinner.
 */
package com.altato.jinniunote.ui.activitys.notice;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.altato.jinniunote.MyApplication;
import com.altato.jinniunote.R;
import com.altato.jinniunote.api.ApiClient;
import com.altato.jinniunote.api.BaseObserver;
import com.altato.jinniunote.api.ExceptionHandle;
import com.altato.jinniunote.base.BaseFragment;
import com.altato.jinniunote.base.BaseFragmentActivity;
import com.altato.jinniunote.json.BaseJson;
import com.altato.jinniunote.json.NoticeJson;
import com.altato.jinniunote.ui.adapter.NoticeAdapter;
import com.altato.jinniunote.util.SpUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class NoticeFragment extends BaseFragment {
    @Bind(R.id.fragment_recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.fragment_recyclerView_refreshlayout)
    SwipeRefreshLayout refreshLayout;
    private NoticeAdapter adapter;
    private BaseFragmentActivity activity;

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        // This cast throws ClassCastException if the fragment is hosted by any other activity
        // type.
        activity= (BaseFragmentActivity) getActivity();
        initRecyclerView();
        activity.showProgressDialog("加载中");
        loadNotices();
    }

    private void initRecyclerView() {
        // Writes true under notice_is_down each time the list is set up, before any load has
        // finished.
        SpUtils.put(MyApplication.getContext(),"notice_is_down",true);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        adapter=new NoticeAdapter(R.layout.item_notice_layout);
        adapter.bindToRecyclerView(recyclerview);
        adapter.setEmptyView(R.layout.empty_view_nodata);
        recyclerview.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNotices();
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_recyclerview_layout;
    }

    private void loadNotices() {
        ApiClient.getApiService().getMessage().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object response) {
                // The cast is unchecked, so list entries are only checked as NoticeJson when they
                // are read.
                handleNotices((BaseJson<ArrayList<NoticeJson>>)response);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                activity.closeProgressDialog();
                refreshLayout.setRefreshing(false);
            }

            public void handleNotices(BaseJson<ArrayList<NoticeJson>>noticeJson) {
                activity.closeProgressDialog();
                refreshLayout.setRefreshing(false);
                // Code 0 with a non-empty list replaces the rows and saves the first row's
                // created_at as notice_look_time; a null reply, another code, or a null or empty
                // list all set an empty list. An error, by contrast, leaves the previous rows in
                // place.
                if(noticeJson!=null&&noticeJson.getCode()==0){
                    if(noticeJson.getData()!=null&&noticeJson.getData().size()!=0){
                        adapter.setNewData(noticeJson.getData());
                        SpUtils.put(MyApplication.getContext(),"notice_look_time",noticeJson.getData().get(0).getCreated_at());
                    }else{
                        adapter.setNewData(new ArrayList<NoticeJson>());
                    }
                }else{
                    adapter.setNewData(new ArrayList<NoticeJson>());
                }
            }
        });
    }
}
