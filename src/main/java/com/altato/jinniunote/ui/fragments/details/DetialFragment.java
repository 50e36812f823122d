/*
 * Renders the home page for a presenter that owns the logic. onBaseCreate finds the views,
 * registers with EventBus, wires the presenter to this view and a new DetialModel, and hands it
 * the lists and clickable views. It then starts loading the current month, the notice, the
 * members, the skin and the scenes. The presenter answers through the DetialView methods. Payload
 * events reload the current month, each resume rechecks the login, and destroying the view
 * unregisters and stops the member polling. A tap on a skin downloads its files and selects the
 * skin once the PROGRESS_FILE file completes.
 */
package com.altato.jinniunote.ui.fragments.details;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.altato.jinniunote.R;
import com.altato.jinniunote.base.BaseFragment;
import com.altato.jinniunote.json.TimeJson;
import com.altato.jinniunote.json.TypeDataJson;
import com.altato.jinniunote.json.netbody.RES;
import com.altato.jinniunote.json.netbody.SkinBean;
import com.altato.jinniunote.ui.activitys.edit.EditBillActivity;
import com.altato.jinniunote.ui.activitys.event.Payload;
import com.altato.jinniunote.ui.activitys.sharebill.MemberCategoryActivity;
import com.altato.jinniunote.ui.activitys.sharebill.ShareWchatActivity;
import com.altato.jinniunote.ui.adapter.SkinAdapter;
import com.altato.jinniunote.util.HiddenPositionStore;
import com.altato.jinniunote.util.SpUtils;
import com.altato.jinniunote.util.TimeUtil;
import com.altato.jinniunote.util.UserSession;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Collections;

/**
 * The home page (明细), driven by DetialPresent: the month's bills by day with its income and
 * expense, the signed-in state with the daily sign-in, the notice banner, the shared book's
 * members and the skins.
 */
public class DetialFragment extends BaseFragment implements DetialContract.DetialView {
    /** The skin file that reports its download progress; the skin is ready when it is. */
    private static final int PROGRESS_FILE = 2;
    /**
     * Created in onBaseCreate and also handed out through getPresenter.
     */
    private DetialPresent presenter;
    private TextView yearText, monthText, incomeText, payText, loginText, bookText, noticeText;
    private TextView emptyText, errorText, memberCountText, signButton;
    private View memberLayout, progress;
    private RecyclerView skinList;
    private TwinklingRefreshLayout refreshLayout;
    private SkinAdapter skinAdapter;
    /** The user whose daily sign-in is done; another user gets the 签到 entry back. */
    private int signedInUserId = -1;

    @Override
    public int getLayout() {
        return R.layout.fragment_detial;
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        View root = getView();
        yearText = root.findViewById(R.id.fragment_detial_year_text);
        monthText = root.findViewById(R.id.fragment_detial_month);
        incomeText = root.findViewById(R.id.fragment_detial_income);
        payText = root.findViewById(R.id.fragment_detial_pay);
        loginText = root.findViewById(R.id.fragment_detial_login);
        bookText = root.findViewById(R.id.fragment_detial_book);
        noticeText = root.findViewById(R.id.fragment_detial_notice);
        emptyText = root.findViewById(R.id.fragment_detial_empty);
        errorText = root.findViewById(R.id.fragment_detial_error);
        memberCountText = root.findViewById(R.id.fragment_detial_member_count);
        signButton = root.findViewById(R.id.fragment_detial_sign);
        memberLayout = root.findViewById(R.id.fragment_detial_member_layout);
        progress = root.findViewById(R.id.fragment_detial_progress);
        skinList = root.findViewById(R.id.fragment_detial_skins);
        refreshLayout = root.findViewById(R.id.fragment_detial_refresh);

        // Registered here and unregistered in onDestroyView, so events reach only a live view.
        EventBus.getDefault().register(this);
        presenter = new DetialPresent();
        presenter.setVM(this, new DetialModel());
        presenter.initBillList(getContext(), (RecyclerView) root.findViewById(R.id.fragment_detial_list));
        presenter.initRefreshLayout(getContext(), refreshLayout);
        presenter.initMemberList((RecyclerView) root.findViewById(R.id.fragment_detial_members));
        presenter.bindClickListener(root.findViewById(R.id.fragment_detial_time_layout));
        presenter.bindClickListener(monthText);
        presenter.bindClickListener(yearText);
        presenter.bindClickListener(noticeText);
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.signIn();
            }
        });
        initSkinList();

        // Loading starts from today's year and month, passed as strings.
        TimeJson now = TimeUtil.getCurrentTime();
        presenter.checkShareBook();
        presenter.loadBillData(now.getYear() + "", now.getMonth() + "");
        presenter.loadNotice();
        // Started here and stopped in onDestroyView, together with the EventBus unregistration.
        presenter.pollMembers();
        presenter.loadSkin();
        presenter.loadScenes();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        presenter.stopPolling();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on every resume, so a login or logout made on another screen shows on return.
        presenter.checkLoginState();
    }

    public DetialPresent getPresenter() {
        return presenter;
    }

    private void initSkinList() {
        skinAdapter = new SkinAdapter(R.layout.item_skin_layout);
        skinList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        skinAdapter.bindToRecyclerView(skinList);
        skinAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View itemView, int position) {
                RES res = (RES) adapter.getItem(position);
                ProgressBar progressBar = itemView.findViewById(R.id.progressbar);
                // Starts one download per file, each on its own thread, and all of them share this
                // row's progress bar. The position becomes the mode that names the skin's folder.
                for (int i = 0; i < res.getFiles().size(); i++) {
                    presenter.downloadResource(res, itemView, progressBar, res.getFiles().get(i), i, position);
                }
            }
        });
    }

    @Override
    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        // Loading and the progress view share the same indicator.
        hideProgress();
    }

    @Override
    public void finishRefresh() {
        // Ends both the pull-down refresh and the load-more, whichever one was running.
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
    }

    @Override
    public void showEmptyView() {
        // The empty view also hides the progress indicator and any error text.
        hideProgress();
        errorText.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyView() {
        errorText.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
    }

    @Override
    public void showErrorView() {
        errorText.setText("加载失败");
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNetworkErrorView() {
        errorText.setText("网络连接失败，请检测网络");
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMonthData(String year, String month, String income, String pay) {
        // Sets the month labels as well, so callers need not call showSelectedMonth first.
        showSelectedMonth(year, month);
        incomeText.setText("收入 " + income);
        payText.setText("支出 " + pay);
    }

    @Override
    public void showSelectedMonth(String year, String month) {
        yearText.setText(year + "年");
        monthText.setText(month + "月");
    }

    @Override
    public void openDatePicker() {
        // The picker is built and held by the presenter.
        presenter.getDatePicker().show();
    }

    @Override
    public void showBillDetail(TypeDataJson bill) {
        // Rows that aren't real bills, where isTrueData is false, open nothing.
        if (bill.isTrueData()) {
            startActivity(new Intent(getContext(), EditBillActivity.class).putExtra("data", bill));
        }
    }

    /** Bills were saved or downloaded, or another book was chosen: the page reloads. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Payload event) {
        // Always reloads the current month, not the month on screen, after checking the
        // shared-book state again.
        presenter.checkShareBook();
        TimeJson now = TimeUtil.getCurrentTime();
        presenter.loadBillData(now.getYear() + "", now.getMonth() + "");
    }

    @Override
    public void setMemberCount(int count) {
        memberCountText.setText("成员 " + count);
    }

    @Override
    public void showAddMember() {
        startActivity(new Intent(getContext(), ShareWchatActivity.class));
    }

    @Override
    public void showMemberInfo(int userId) {
        startActivity(new Intent(getContext(), MemberCategoryActivity.class).putExtra(MemberCategoryActivity.USER_ID, userId));
    }

    @Override
    public void showNotice() {
        noticeText.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNotice() {
        noticeText.setVisibility(View.GONE);
    }

    @Override
    public void setNoticeText(String text) {
        noticeText.setText(text);
    }

    @Override
    public void showLoginView() {
        // Only a user other than the one recorded in signedInUserId gets the button reset; the
        // same user keeps the disabled 已签到.
        if (UserSession.getUserId() != signedInUserId) {
            signButton.setText("签到");
            signButton.setEnabled(true);
        }
        signButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLogoutView() {
        signButton.setVisibility(View.GONE);
    }

    @Override
    public void updateLoginView() {
        // Reads the session each time, so the label reflects the latest login.
        loginText.setText(UserSession.isLoggedIn() ? UserSession.getUserInfo().getUsername() : "未登录");
    }

    @Override
    public void hideSignIn() {
        signButton.setVisibility(View.GONE);
    }

    @Override
    public void onSignInDone() {
        // Recorded so that showLoginView, called again on a later resume, doesn't re-enable the
        // button for the same user.
        signedInUserId = UserSession.getUserId();
        signButton.setText("已签到");
        signButton.setEnabled(false);
    }

    @Override
    public void showPersonalBook() {
        bookText.setText("个人账本");
        memberLayout.setVisibility(View.GONE);
    }

    @Override
    public void showShareBook() {
        bookText.setText("共享账本");
        memberLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSkin(SkinBean skin) {
        skinList.setVisibility(View.VISIBLE);
        // The list holds a single skin, so its position, which is used as mode, is 0.
        skinAdapter.setNewData(Collections.singletonList(skin.getRes()));
    }

    @Override
    public void updateDownload(RES res, int index, int mode, View itemView, ProgressBar progressBar, int percent) {
        // Every file of the skin moves this one bar, so the bar shows the last percent reported by
        // any of them.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(percent);
        // With files 0, 1 and 2, only file 2 reaching 100 marks the position, saves it under
        // checked and redraws the row. A skin with fewer than three files never reaches this step.
        if (index == PROGRESS_FILE && percent >= 100) {
            HiddenPositionStore.getPositions().add(mode);
            SpUtils.put(getContext(), "checked", mode);
            skinAdapter.notifyItemChanged(mode);
        }
    }
}
