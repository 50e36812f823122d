/*
 * Shows one of two backend lists on a single screen, chosen by the boolean extra active:
 * activities with AdAdapter, or discover entries with FindAdapter. The same flag picks the
 * request, the title and how a tapped row is read, so the adapter's items are ActivityJson in one
 * mode and FindJson in the other. A tap opens the row's url in ADWebActivity, with the row's text
 * as the title.
 */
package com.altato.jinniunote.ui.activitys.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.altato.jinniunote.R;
import com.altato.jinniunote.api.ApiClient;
import com.altato.jinniunote.api.BaseObserver;
import com.altato.jinniunote.api.ExceptionHandle;
import com.altato.jinniunote.base.BaseFragmentActivity;
import com.altato.jinniunote.json.ActivityJson;
import com.altato.jinniunote.json.BaseJson;
import com.altato.jinniunote.json.FindJson;
import com.altato.jinniunote.ui.activitys.score.ADWebActivity;
import com.altato.jinniunote.ui.adapter.AdAdapter;
import com.altato.jinniunote.ui.adapter.FindAdapter;
import com.altato.jinniunote.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The discover list (发现), or with the extra "active" the activity list (活动); an entry opens its
 * page in ADWebActivity.
 */
public class FindActivity extends BaseFragmentActivity {
    /**
     * Typed raw because it holds either AdAdapter or FindAdapter; the click listener casts each
     * item according to the active flag.
     */
    private BaseQuickAdapter adapter;

    /**
     * Entry point that sets the active extra; an intent without that extra gives the discover
     * list.
     */
    public static void start(Context context, boolean active) {
        context.startActivity(new Intent(context, FindActivity.class).putExtra("active", active));
    }

    @Override
    public int getLayout() {
        return R.layout.activity_find_layout;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Final so the click listener can read it; it has to agree with the adapter and the
        // request chosen below.
        final boolean active = getIntent().getBooleanExtra("active", false);
        getTitleView(1).setTitle(active ? "活动" : "发现").setLeftImage(R.drawable.toolbar_navigation_icon_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView list = findViewById(R.id.activity_find_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = active ? new AdAdapter(R.layout.item_ad_layout) : new FindAdapter(R.layout.item_find_layout);
        adapter.bindToRecyclerView(list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View v, int position) {
                Object item = adapter.getItem(position);
                // Activities use their content text as the title, and discover entries use their
                // name.
                String title = active ? ((ActivityJson) item).getContent() : ((FindJson) item).getName();
                String url = active ? ((ActivityJson) item).getUrl() : ((FindJson) item).getUrl();
                startActivity(new Intent(FindActivity.this, ADWebActivity.class).putExtra("url", url).putExtra("title", title));
            }
        });
        // Both calls return a BaseJson wrapping a list, so one observer serves both. The unchecked
        // cast only erases the element type, which the adapter and the click listener already know
        // from the flag.
        Observable<? extends BaseJson<? extends ArrayList<?>>> request = active ? ApiClient.getApiService().getActiveList() : ApiClient.getApiService().getFindList();
        ((Observable<BaseJson<ArrayList<Object>>>) request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<ArrayList<Object>>>() {
                    @Override
                    public void onSuccess(BaseJson<ArrayList<Object>> json) {
                        // Code 0 replaces the list; any other code leaves it unchanged and shows
                        // the first error text.
                        if (json.getCode() == 0) {
                            adapter.setNewData(json.getData());
                        } else {
                            ToastUtil.show(FindActivity.this, json.getError().get(0));
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        ToastUtil.show(FindActivity.this, e.message);
                    }
                });
    }
}
