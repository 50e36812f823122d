/*
 * Shows the currently selected book and sends an invitation link for it to WeChat. onCreate reads
 * the book id from preferences, prefetches the share URL, and loads the Bill from the local
 * database on an io thread before showing its name and scene background. The send button checks
 * the network and the member's status, then shares at once if shareUrl is cached, or fetches it
 * and opens the share board instead. bookId, book and shareUrl are shared fields, and the last two
 * are filled asynchronously, so a tap can come before either is set.
 */
package com.altato.jinniunote.ui.activitys.sharebill;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.altato.jinniunote.MyApplication;
import com.altato.jinniunote.R;
import com.altato.jinniunote.api.ApiClient;
import com.altato.jinniunote.api.BaseObserver;
import com.altato.jinniunote.api.ExceptionHandle;
import com.altato.jinniunote.base.BaseFragmentActivity;
import com.altato.jinniunote.base.TitleView;
import com.altato.jinniunote.db.BookDBOperator;
import com.altato.jinniunote.db.MemberBookOperator;
import com.altato.jinniunote.db.ScenesDBOperator;
import com.altato.jinniunote.json.BaseJson;
import com.altato.jinniunote.json.ShareBookJson;
import com.altato.jinniunote.json.netbody.ShareBookBody;
import com.altato.jinniunote.util.ImageLoader;
import com.altato.jinniunote.util.NetworkUtils;
import com.altato.jinniunote.util.SpUtils;
import com.altato.jinniunote.util.ToastUtil;
import com.altato.jinniunote.util.UserSession;
import com.altato.sqlite.entity.Bill;
import com.altato.sqlite.entity.Budget;
import com.altato.sqlite.entity.Tag;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;

public class ShareWchatActivity extends BaseFragmentActivity {
    @Bind(R.id.activity_sharewhat_name_text)
    TextView nameView;
    @Bind(R.id.activity_sharewhat_btn)
    TextView btn_send;
    @Bind(R.id.activity_sharewchat_backimg)
    ImageView back_img;

    /**
     * Read from the "book_id" preference with default 0. With 0, both the server request and the
     * member status check are skipped.
     */
    private int bookId;
    /**
     * Set by showBook once the local query returns. shareToWechat reads its name for the
     * invitation text.
     */
    Bill book;
    /**
     * Stays null until a successful response. The send button treats non-null as cached and shares
     * straight away.
     */
    private String shareUrl;
    TitleView titleView;
    /**
     * Built on the first openShareBoard call and reused for later openings.
     */
    ShareAction shareAction;
    @Override
    public int getLayout() {
        return R.layout.activity_sharewhat_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bookId= (int) SpUtils.get(MyApplication.getContext(),"book_id",0);

         titleView=getTitleView(1);
        titleView.setLeftImage(R.drawable.toolbar_navigation_icon_normal, new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        // This prefetch passes isopen false, so a successful response only caches the URL and a
        // later tap can share immediately.
        loadShareUrl(false);

        Observable.create(new ObservableOnSubscribe<Bill>() {
            @Override
            public void subscribe(ObservableEmitter<Bill> e) throws Exception {
                // Runs on the io scheduler. The single emitted Bill reaches onNext on the main
                // thread, where showBook touches views.
                Bill shareBook=BookDBOperator.newInstance().getBookFromData(bookId);
                e.onNext(shareBook);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bill>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Bill book) {
                showBook(book);
            }

            @Override
            public void onError(Throwable e)
            {

            }

            @Override
            public void onComplete()
            {

            }
        });

        // Order of checks on a tap: network first, then the member status (only when a book id is
        // set), then the cached URL.
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if(NetworkUtils.isNetworkAvailable(MyApplication.getContext())){
                    if(bookId!=0){
                        Budget member= MemberBookOperator.getInstance().getMember(UserSession.getUserId(), bookId);
                        // A member whose status is 0 or 2 gets the no-auth message and nothing is
                        // shared or requested.
                        if(member.getStatus()==0||member.getStatus()==2){
                            ToastUtil.show(ShareWchatActivity.this,getResources().getString(R.string.noauth_content_addshare));
                            return;
                        }
                    }


                    // With no cached URL, the fetch is made with isopen true. On success it opens
                    // the share board rather than calling shareToWechat.
                    if(shareUrl!=null){
                        shareToWechat();
                    }else{
                        loadShareUrl(true);
                    }
                }else {
                    ToastUtil.show(ShareWchatActivity.this,getResources().getString(R.string.nonetwork));
                }
            }
        });
    }

    /**
     * Shares straight to the WEIXIN platform with no board. The link is shareUrl, and the
     * invitation text embeds book.getName(), so both the URL and the book must already be loaded.
     */
    private void shareToWechat() {
        UMWeb web = new UMWeb(shareUrl);
        web.b("账单邀请");
        web.a("好友邀请您加入《"+book.getName()+"账本》共同记账，点击加入账本，一起管理账单吧！");//描述
        web.a(new UMImage(this, R.mipmap.app_icon));//缩略图
        new ShareAction(this).withMedia(web)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback( new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable)
                    {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                })
                .share();

    }

    /***
     * 获取分享链接，isopen 为 true 时获取后打开分享面板
     **/
    private void loadShareUrl(final boolean isopen){
        // With bookId 0 no request is made, so shareUrl stays null.
        if(bookId!=0){
            ApiClient.getApiService().shareUrl(new ShareBookBody(bookId)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<BaseJson<ShareBookJson>>() {

                @Override
                public void onSuccess(BaseJson<ShareBookJson> shareBookJsonBaseJson)
                {
                    handleShareJson(shareBookJsonBaseJson);
                }


                @Override
                public void onError(ExceptionHandle.ResponeThrowable e)
                {
                    // On failure the server's message is toasted and shareUrl keeps its old value,
                    // so the next tap without a URL requests again.
                    ToastUtil.show(ShareWchatActivity.this, e.message);
                }

                public void handleShareJson(BaseJson<ShareBookJson> shareBookJsonBaseJson){
                    // A URL is stored only when the response is non-null, its code is 0 and its
                    // data is non-null. Any other response changes nothing and shows nothing.
                    if(shareBookJsonBaseJson!=null&&shareBookJsonBaseJson.getCode()==0){
                        if(shareBookJsonBaseJson.getData()!=null){
                            shareUrl=shareBookJsonBaseJson.getData().getShare_url();
                            // isopen is true only on the request made from a button tap.
                            if(isopen){
                                try
                                {
                                    openShareBoard();
                                } catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    private void openShareBoard() throws JSONException
    {
        // Limited to the WEIXIN platform in the display list. The board click callback does
        // nothing, so the choice on the board is left to the share action itself.
        if(shareAction==null)
        {
            shareAction = new ShareAction(this)
                    .setDisplayList(SHARE_MEDIA.WEIXIN)
                    .setShareboardclickCallback(new ShareBoardlistener()
                    {
                        @Override
                        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media)
                        {

                        }
                    });
        }


        // A new config is built on every opening, so the settings apply each time the board opens.
        ShareBoardConfig config = new ShareBoardConfig();
        config.f(ShareBoardConfig.d);
        config.b(false);
        config.b("取消");
        config.d(false);
        if(shareAction!=null)
        {
            shareAction.open(config);
        }


    }

    private void showBook(Bill book){
        // Stored before the query below, because that query reads this.book's num on the io
        // thread.
        this.book=book;
        titleView.setTitle(book.getName());
        nameView.setText(book.getName());


        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception
            {
                // RxJava 2 rejects null items in onNext, so a missing scene is emitted as the
                // "nourl" marker instead of a null image URL.
                Tag tag=ScenesDBOperator.getInstance().getScenes(ShareWchatActivity.this.book.getNum());
                if(tag!=null){
                    e.onNext(tag.getScenesImg());
                }else {
                    e.onNext("nourl");
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d)
            {

            }

            @Override
            public void onNext(String s)
            {
                showShareUrl(s);
            }

            @Override
            public void onError(Throwable e)
            {

            }

            @Override
            public void onComplete()
            {

            }
        });

    }

    private void showShareUrl(String url){
        // The "nourl" marker from showBook selects the bundled default background. Any other
        // string is loaded as an image URL, with the same default drawable passed for both
        // fallback arguments.
        if(url.equals("nourl")){
            back_img.setImageResource(R.mipmap.icon_book_bg_default);
        }else {
            ImageLoader.loadImageWithSizes(this,url,back_img, R.mipmap.icon_book_bg_default, R.mipmap.icon_book_bg_default);
        }

    }
}
