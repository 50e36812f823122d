/*
 * Shows a startup advert on the host activity and skips the request when one was already shown
 * today. showAdvert first forwards any advert carried by the launching intent to the detail
 * screen. It then compares the date saved in SharedPreferences with today's and, if they differ,
 * asks BeginPresenter for adverts. beginSuccess shows the first advert as a text dialog or as a
 * full-screen image popup, and each of these saves today's date so later calls that day make no
 * request. Tapping the popup image records the click through RecodePresenter and opens the detail
 * screen.
 */
package com.altato.jinniunote.ad.social.milin.tech.lovethree.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.altato.jinniunote.R;
import com.altato.jinniunote.ad.social.milin.tech.lovethree.autoview.NiceImageView;
import com.altato.jinniunote.ad.social.milin.tech.lovethree.autoview.SelfDialog;
import com.altato.jinniunote.ad.social.milin.tech.lovethree.bean.BeanBegin;
import com.altato.jinniunote.ad.social.milin.tech.lovethree.network.NetStyle;
import com.altato.jinniunote.ad.social.milin.tech.lovethree.presenter.BeginPresenter;
import com.altato.jinniunote.ad.social.milin.tech.lovethree.presenter.RecodePresenter;
import com.altato.jinniunote.ad.social.milin.tech.lovethree.view.BeginView;
import com.altato.jinniunote.ad.social.milin.tech.lovethree.view.RecodeView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyDialog implements BeginView, RecodeView {

    private BeginPresenter beginPresenter;
    private boolean shownToday  = false;
    private View main;
    private Context context;
    private Activity activity;
    private boolean isExit = false;
    private String uuid;
    /**
     * Id of the advert last shown, sent with the click record.
     */
    private int id;
    private RecodePresenter recodePresenter;
    /**
     * detailActivity is used only for its class, which is the target of every launch.
     */
    private Activity detailActivity;
    /**
     * Preferences file "Visib"; it is opened in showAdvert and written by getTime, so showAdvert
     * must run before either show method.
     */
    private SharedPreferences sp;
    private NetStyle netStyle;

    public MyDialog(View main, Context context, Activity activity, String uuid, Activity detailActivity) {
        this.main = main;
        this.context = context;
        this.activity = activity;
        this.uuid = uuid;
        this.detailActivity = detailActivity;
    }

    /**
     * Creates both presenters, so destroy and the click record both require this method to have
     * run first.
     */
    public void showAdvert(){

        Intent intent = activity.getIntent();
        // The flag and both strings come from the intent that started activity; missing extras
        // give false and null.
        boolean isGoToDetail = intent.getBooleanExtra("Wang", false);
        String advertText = intent.getStringExtra("wang_text");
        String advertUrl = intent.getStringExtra("wang_url");
        // Forwards the advert url and text from the launching intent to the detail activity.
        if (isGoToDetail){
            Intent detailIntent = new Intent(context, detailActivity.getClass());
            detailIntent.putExtra("Img_url",advertUrl);
            detailIntent.putExtra("Title_tv",advertText);
            context.startActivity(detailIntent);
        }

        sp = context.getSharedPreferences("Visib", Activity.MODE_PRIVATE);
        // getTime writes a date with the same pattern, so a stored value equal to this string
        // means an advert was already shown today.
        String now = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis()));
        String newtime = sp.getString("newtime", null);
        sp.getString("Textnewtime",null);
        // A missing stored date or a different one leaves shownToday false, and the request is
        // made.
        if (TextUtils.isEmpty(newtime)) {
            shownToday = false;
        }else {
            if(newtime.equals(now)){
                shownToday = true;
            }else {
                shownToday = false;
            }
        }
        beginPresenter = new BeginPresenter(this);
        recodePresenter = new RecodePresenter(this);
        // When today's date is already stored, no request is made, so nothing is shown until the
        // stored date differs.
        if(!shownToday){
            beginPresenter.getCall(uuid);
        }

    }
    //开机
    @Override
    public void beginSuccess(List<BeanBegin.ResBean> res) {
        // Only the first entry is used; a null or empty list shows nothing, and isExit drops
        // results that arrive after destroy.
        if (!isExit&&res!=null&&res.size()>0){
            String imgurl = res.get(0).img_url;
            int type = res.get(0).type;
            // Type 1 opens a text dialog built from name and advert_text; type 2 opens an image
            // popup, but only when img_url is not empty; any other type shows nothing.
            if (type == 1){
                showMyDialog(res.get(0).name, res.get(0).advert_url, res.get(0).advert_text);
            }else if (type == 2){
                if (!TextUtils.isEmpty(imgurl)){
                    showpop(res.get(0).img_url, res.get(0).advert_url, res.get(0).advert_text);
                }
            }
            // Set after the dialog or popup is created; the popup's tap listener reads id only
            // when it is tapped, so it sends this advert's id.
            id = res.get(0).id;
        }
    }


    /**
     * s is the image URL, while url and title go to the detail screen. Today's date is saved
     * first, so a later showAdvert that day skips the request even if this popup is closed at
     * once.
     */
    public void showpop(String s, final String url, final String title) {
        getTime();
        View inflate = LayoutInflater.from(context).inflate(R.layout.main_adver_layout, null, false);
        ImageView ivClose = inflate.findViewById(R.id.iv_close);
        NiceImageView popuImg = inflate.findViewById(R.id.popu_img);
        //加载网络图片
        Glide.with(context).load(s).error(R.drawable.sbory)
                .into(popuImg);
        //获取屏幕的高度
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        // Sized to the full display, for example 1080 by 2340 pixels on a 1080 by 2340 screen; the
        // true flag makes the popup focusable.
        final PopupWindow popupWindow = new PopupWindow(inflate, width, height, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The window is dimmed before the popup shows and restored by light in the dismiss
        // listener, whichever way the popup closes.
        darken();
        popupWindow.showAtLocation(main, Gravity.CENTER, 0, 0);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popuImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Tapping the image records the click with the advert id, then opens the detail
                // screen with the advert URL and text; the close icon only dismisses.
                recodePresenter.getCall(uuid, id);
                Intent intent = new Intent(context, detailActivity.getClass());
                intent.putExtra("Img_url",url);
                intent.putExtra("Title_tv",title);
                context.startActivity(intent);
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                light();//popwindow消失时调用
            }
        });

    }
    public void darken() {
        // An alpha of 0.8 makes the whole host window 80 percent opaque, and light later sets it
        // back to 1.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.8f;//设置透明度/**0.0-1.0*/
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);

    }

    //popwindow消失时调用,窗体变亮
    public void light() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);

    }
    /**
     * Stores today's date under newtime, the key showAdvert compares against; commit writes it
     * synchronously.
     */
    public void getTime(){
        String nowTime = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis()));
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("newtime",nowTime );
        edit.commit();
    }
    public void getTime2(){
        String nowTime = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis()));
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("Textnewtime",nowTime );
        edit.commit();
    }

    /**
     * Unlike the popup, the dialog's confirm action opens the detail screen without recording a
     * click.
     */
    public void showMyDialog(String tvTitle, final String url, final String title) {
        getTime();
        final SelfDialog selfDialog = new SelfDialog(context);
        selfDialog.setTitle(tvTitle);
        selfDialog.setMessage(title);
        selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfDialog.dismiss();
            }
        });
        selfDialog.setYesOnclickListener("立即前往", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                selfDialog.dismiss();
                Intent intent = new Intent(context, detailActivity.getClass());
                intent.putExtra("Img_url",url);
                intent.putExtra("Title_tv",title);
                context.startActivity(intent);
            }
        });
        selfDialog.show();
    }
    /**
     * Clears the begin presenter's mView, and marks this object so that later results show nothing.
     */
    public void destroy(){
        // beginPresenter is created in showAdvert, so destroy must come after it.
        isExit = true;
        beginPresenter.detachView();
    }

    @Override
    public void recodesuccess(String s) {

    }
}
