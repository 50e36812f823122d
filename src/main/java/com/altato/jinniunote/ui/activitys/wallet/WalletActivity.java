/*
 * Shows the user's wallet: a balance header above a paged list of wallet records fetched from the
 * API. onCreate sets up the title bar, list and button, then loads page 0 as a refresh that also
 * fills the header. When the list reaches its end, the adapter's load-more listener requests the
 * next page and appends it. A Filler event on the EventBus resets paging and reloads everything.
 * The load-more listener, both failure paths and the event handler all read and change pageNumber.
 */
package com.altato.jinniunote.ui.activitys.wallet;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.altato.jinniunote.R;
import com.altato.jinniunote.api.ExceptionHandle;
import com.altato.jinniunote.api.BaseObserver;
import com.altato.jinniunote.api.ApiClient;
import com.altato.jinniunote.base.BaseFragmentActivity;
import com.altato.jinniunote.base.TitleView;
import com.altato.jinniunote.util.IntentUtils;
import com.altato.jinniunote.util.ThemeUtils;
import com.altato.jinniunote.util.UserSession;
import com.altato.jinniunote.json.BaseJson;
import com.altato.jinniunote.json.WalletJson;
import com.altato.jinniunote.json.WalletRecoredJson;
import com.altato.jinniunote.json.netbody.WalletBody;
import com.altato.jinniunote.ui.activitys.event.Filler;
import com.altato.jinniunote.ui.activitys.score.ADWebActivity;
import com.altato.jinniunote.ui.adapter.WalletDetialAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的钱包
 */
public class WalletActivity extends BaseFragmentActivity {
    /**
     * Taken from the base class with getTitleView(1) in onCreate; its right text button depends on
     * personalUrl.
     */
    TitleView titleView;

    @Bind(R.id.activity_wallet_money_text)
    TextView activityWalletMoneyText;
    @Bind(R.id.activity_wallet_mingxi_recyclerview)
    RecyclerView recyclerView;
    @Bind(R.id.activity_wallet_mingxi_text)
    TextView mingxi_text;
    @Bind(R.id.activit_wallet_tixian_btn)
    Button tixian_btn;
    WalletDetialAdapter walletDetailAdapter;
    /**
     * Index of the last page requested. It starts at 0, is reset to 0 by a Filler event, goes up
     * before each load-more and comes back down when a load-more fails.
     */
    private int pageNumber = 0;
    /**
     * Set only by a response loaded with showImage. Until then it is null and the "我的战绩" button
     * does nothing.
     */
    private String personalUrl;
    private String divideUrl;
    private String balance;

    @Override
    public int getLayout() {
        return R.layout.activity_wallet_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy, so events reach only a
        // live activity.
        EventBus.getDefault().register(this);
        titleView = getTitleView(1);
        titleView.setTitle("我的钱包");
        titleView.setLeftImage(R.drawable.toolbar_navigation_icon_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setRightText("我的战绩", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(personalUrl)) {

                    Bundle bundle = new Bundle();
                    // With personalUrl P and user id 42, the page opened is P?userId=42&appName=
                    // followed by the app_name string.
                    bundle.putString("url",
                            personalUrl + "?userId=" + UserSession.getUserId() + "&appName=" + getResources()
                                    .getString(R.string.app_name));
                    bundle.putString("title", "我的战绩");
                    IntentUtils.startActivity(WalletActivity.this, ADWebActivity.class, bundle);
                }
            }
        });
        // Must run before loadWalletData, because the response callbacks use walletDetailAdapter.
        initRecyclerView();
        tixian_btn.setBackgroundDrawable(ThemeUtils.getThemeDrawable(this));
        // The first load asks for page 0, replaces the list and fills the balance header.
        loadWalletData(pageNumber, true, true);
    }

    @OnClick(R.id.activit_wallet_tixian_btn)
    public void onViewClicked() {
        // Starts the withdraw screen without waiting for a result; the list and balance are not
        // reloaded here when it returns.
        startActivity(new Intent(this, WithdrawActivity.class));
    }

    private void initRecyclerView() {
        // The adapter starts with an empty list; records arrive only through loadWalletData.
        walletDetailAdapter = new WalletDetialAdapter(R.layout.item_walletdetial_layout, new ArrayList<WalletRecoredJson>());
        walletDetailAdapter.bindToRecyclerView(recyclerView);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(walletDetailAdapter);
        // The adapter calls this when the user scrolls to the end of the list while load-more is
        // still enabled.
        walletDetailAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page counter advances before the request; a failed page steps it back, so the
                // next load-more asks for that page again.
                pageNumber++;
                loadWalletData(pageNumber, false, false);
            }
        });
    }

    /**
     * isRefresh replaces the list instead of appending; showImage also refreshes the balance header.
     */
    private void loadWalletData(final int pageNo, final boolean isRefresh, final boolean showImage) {
        // The page number and a 1/0 flag for showImage travel in WalletBody. The request runs on
        // the io scheduler, and the callbacks run on the main thread so they can touch views.
        ApiClient.getApiService()
                .getWalletData(new WalletBody(pageNo, showImage ? 1 : 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<WalletJson>>() {
                    @Override
                    public void onSuccess(BaseJson<WalletJson> json) {
                        handleWalletJson(json);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        // A failed refresh leaves the list, the header and pageNumber unchanged;
                        // only a load-more rolls back.
                        if (!isRefresh) {
                            pageNumber--;
                            walletDetailAdapter.loadMoreFail();
                        }
                    }


                    public void handleWalletJson(BaseJson<WalletJson> json) {
                        // Anything but code 0 with non-null data changes neither the list nor the
                        // header, and fails a load-more as an error does.
                        if (json != null && json.getCode() == 0 && json.getData() != null) {
                            WalletJson walletJson = json.getData();
                            if (walletJson != null) {
                                ArrayList<WalletRecoredJson> recoredJsons = walletJson.getMessage();
                                // A refresh replaces the list even when the records are null or
                                // empty, which clears what was shown.
                                if (isRefresh) {
                                    walletDetailAdapter.setNewData(recoredJsons);
                                } else {
                                    if (recoredJsons != null && recoredJsons.size() != 0) {
                                        // loadMoreComplete resets the adapter's loading state, so
                                        // a later scroll to the end can request the next page.
                                        walletDetailAdapter.loadMoreComplete();
                                        walletDetailAdapter.addData(recoredJsons);
                                    } else {
                                        // An empty page ends paging without rolling back
                                        // pageNumber. With loadMoreEnd(true), BaseQuickAdapter
                                        // hides the load-more footer and stops asking for more
                                        // pages.
                                        walletDetailAdapter.loadMoreEnd(true);
                                    }
                                }
                                // Each call in this file that passes showImage also passes
                                // isRefresh, so the visibility below follows the freshly replaced
                                // list.
                                if (showImage) {
                                    personalUrl = walletJson.getPersonal();
                                    divideUrl = walletJson.getDivide();
                                    balance = walletJson.getBalance();
                                    // For a balance of "12.50", the header reads "账户余额：12.50元".
                                    activityWalletMoneyText.setText("账户余额：" + balance + "元");
                                    // An empty first page hides the details title and list; a
                                    // refresh with records shows them again.
                                    if (walletJson.getMessage() == null || walletJson.getMessage().size() == 0) {
                                        mingxi_text.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.GONE);
                                    } else {
                                        mingxi_text.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } else if (!isRefresh) {
                            pageNumber--;
                            walletDetailAdapter.loadMoreFail();
                        }

                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Filler event) {
        // Resetting to 0 before the reload makes later load-more requests continue from page 1
        // again.
        pageNumber = 0;
        loadWalletData(pageNumber, true, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics needs the onResume and onPause calls in pairs to track time spent on
        // this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so the bus stops delivering Filler events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
