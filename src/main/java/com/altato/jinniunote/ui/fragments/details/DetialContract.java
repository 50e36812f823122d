/*
 * Declares the parts of the home page's model-view-presenter split. DetialModel supplies the data:
 * bills come back directly from getBillData, and everything else arrives through ValueListener
 * callbacks. DetialView is what the presenter drives on screen. DetialPresent, built on
 * BasePresent with both, holds the operations the fragment calls. DownloadListener reports one
 * skin file's download from start to stop.
 */
package com.altato.jinniunote.ui.fragments.details;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.altato.jinniunote.base.mvpbase.BaseModel;
import com.altato.jinniunote.base.mvpbase.BasePresent;
import com.altato.jinniunote.base.mvpbase.BaseView;
import com.altato.jinniunote.json.MemberJson;
import com.altato.jinniunote.json.NoticeJson;
import com.altato.jinniunote.json.SceneJson;
import com.altato.jinniunote.json.TypeDataJson;
import com.altato.jinniunote.json.UserAllBillJson;
import com.altato.jinniunote.json.netbody.RES;
import com.altato.jinniunote.json.netbody.SkinBean;
import com.altato.jinniunote.json.score.ScoreBean;
import com.altato.jinniunote.listener.ValueListener;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The home page (明细): the month's bills by day, the book's member strip, the notice banner, the
 * daily sign-in and the skins.
 */
public interface DetialContract {

    interface DetialModel extends BaseModel {
        /** The month's local bills by day; map holds the first and last day with bills. */
        UserAllBillJson getBillData(String year, String month, HashMap<String, Integer> map, UserAllBillJson last);

        /** The month's bills from the backend. */
        void requestBillData(String year, String month, HashMap<String, Integer> map, ValueListener<UserAllBillJson> listener, UserAllBillJson last);

        /**
         * Members of the book saved as current, delivered through the listener.
         */
        void getMembers(ValueListener<ArrayList<MemberJson>> listener);

        /**
         * Writes the members into the local database for the current book, then hands the same
         * list back once it is done.
         */
        void saveMembers(ArrayList<MemberJson> members, ValueListener<Object> listener);

        void getNotice(ValueListener<ArrayList<NoticeJson>> listener);

        void getScenes(ValueListener<ArrayList<SceneJson>> listener);

        void getScoreList(ValueListener<ScoreBean> listener);

        /**
         * Runs the backend activity with this id; the result object is passed on as it arrives.
         */
        void signIn(String activityId, ValueListener<Object> listener);

        /**
         * Fails through the listener when the backend offers no skin.
         */
        void getSkin(ValueListener<SkinBean> listener);

        /** Downloads one file of a skin (index) for the skin at position mode. */
        void downloadResource(String url, int index, int mode, DownloadListener listener);
    }

    interface DetialView extends BaseView {
        void finishRefresh();

        void hideLoading();

        void showEmptyView();

        void hideEmptyView();

        void showErrorView();

        void showNetworkErrorView();

        /**
         * Income and expense arrive as already formatted text, ready to show.
         */
        void showMonthData(String year, String month, String income, String pay);

        void showSelectedMonth(String year, String month);

        void openDatePicker();

        void showBillDetail(TypeDataJson bill);

        void setMemberCount(int count);

        void showAddMember();

        void showMemberInfo(int userId);

        void showNotice();

        void hideNotice();

        void setNoticeText(String text);

        void showLoginView();

        void showLogoutView();

        void updateLoginView();

        void hideSignIn();

        void onSignInDone();

        void showPersonalBook();

        void showShareBook();

        void showSkin(SkinBean skin);

        /**
         * progress is a percent from 0 to 100 for the file at index of the skin at position mode.
         */
        void updateDownload(RES res, int index, int mode, View itemView, ProgressBar progressBar, int progress);
    }

    /**
     * As DetialModel calls them for one file: onStart first, then any number of onProgress calls,
     * then onResult only on success, and onStop last in every case.
     */
    interface DownloadListener {
        void onStart();

        void onProgress(int progress);

        void onResult(String filePath);

        void onStop();
    }

    /**
     * The abstract methods without public can be implemented only inside this package;
     * bindClickListener alone is public.
     */
    abstract class DetialPresent extends BasePresent<DetialModel, DetialView> {
        abstract void initBillList(Context context, RecyclerView recyclerView);

        abstract void initRefreshLayout(Context context, TwinklingRefreshLayout refreshLayout);

        abstract void loadBillDataPaged(String year, String month, boolean isForward);

        abstract void initMemberList(RecyclerView recyclerView);

        public abstract void bindClickListener(View layout);

        abstract void checkLoginState();

        abstract void checkShareBook();

        abstract void loadNotice();

        abstract void loadScenes();

        abstract void loadSkin();

        abstract void signIn();

        abstract void downloadResource(RES res, View itemView, ProgressBar progressBar, String url, int index, int mode);
    }
}
