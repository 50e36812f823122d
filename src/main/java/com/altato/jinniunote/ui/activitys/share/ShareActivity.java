/*
 * Shows a brag panel with the user's avatar, name and three counts passed in by the caller, then
 * lets the user save that panel as a JPEG or share it through the Umeng share SDK. Both paths
 * start from a bitmap taken from view_layout's drawing cache, so what is saved or shared is what
 * the panel shows. A share that the SDK reports as successful, on a platform outside an exclusion
 * list, triggers a server call that awards points and toasts the awarded score.
 */
package com.altato.jinniunote.ui.activitys.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.altato.jinniunote.R;
import com.altato.jinniunote.api.ApiClient;
import com.altato.jinniunote.api.BaseObserver;
import com.altato.jinniunote.api.ExceptionHandle;
import com.altato.jinniunote.base.BaseFragmentActivity;
import com.altato.jinniunote.base.TitleView;
import com.altato.jinniunote.util.ImageLoader;
import com.altato.jinniunote.util.ToastUtil;
import com.altato.jinniunote.util.UserSession;
import com.altato.jinniunote.json.BaseJson;
import com.altato.jinniunote.json.MineJson;
import com.altato.jinniunote.json.netbody.ExchangeScoreBody;
import com.altato.jinniunote.ui.weight.CustormFontsTextView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class ShareActivity extends BaseFragmentActivity{

    /**
     * These intent extra keys are read as ints in onCreate. A caller that omits one, or stores it
     * under another type, gets 0 displayed.
     */
    public static final String EXTRA_CONSECUTIVE_DAYS = "lianxu";
    public static final String EXTRA_ALL_DAYS = "allday";
    public static final String EXTRA_ALL_COUNT = "allcount";
    @Bind(R.id.activity_share_view)
    RelativeLayout view_layout;
    @Bind(R.id.activity_share_imageview)
    ImageView user_img;
    @Bind(R.id.activity_share_name)
    TextView activityShareName;
    @Bind(R.id.activity_share_num_lianxu)
    CustormFontsTextView activityShareNumLianxu;
    @Bind(R.id.activity_share_num_allday)
    CustormFontsTextView activityShareNumAllday;
    @Bind(R.id.activity_share_num_alldate)
    CustormFontsTextView activityShareNumAlldate;
    private int consecutiveDays = 0;
    private int allDays = 0;
    private int allCount = 0;

    @Override
    public int getLayout() {
        return R.layout.activity_share_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleView titleView = getTitleView(1);
        titleView.setLeftImage(R.drawable.toolbar_navigation_icon_normal, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView.setTitle("炫耀一下");
        MineJson userInfoo = UserSession.getUserInfo();
        if (userInfoo != null) {
            // A user without an avatar falls back to the headimgurl image. Either one goes through
            // the rounded-image loader into user_img.
            if (userInfoo.getAvatar()==null){
                ImageLoader.loadRoundImage(this, userInfoo.getHeadimgurl(), user_img);
            }else{
                ImageLoader.loadRoundImage(this, userInfoo.getAvatar(), user_img);
            }
            activityShareName.setText(userInfoo.getUsername());
        }
        consecutiveDays = getIntent().getIntExtra(EXTRA_CONSECUTIVE_DAYS, 0);
        allDays = getIntent().getIntExtra(EXTRA_ALL_DAYS, 0);
        allCount = getIntent().getIntExtra(EXTRA_ALL_COUNT, 0);
        // The empty-string concatenation turns the count into text. Passing the raw int to setText
        // would make it be read as a string resource id.
        activityShareNumLianxu.setText(consecutiveDays+"");
        activityShareNumAllday.setText(allDays+"");
        activityShareNumAlldate.setText(allCount+"");
    }

    private Bitmap captureLayoutBitmap() {
        return getViewBitmap(view_layout);
    }

    /**
     * buildDrawingCache renders the view into its cache bitmap, and getDrawingCache returns that
     * bitmap. The view has to be laid out with a non-zero size for the bitmap to hold its
     * contents.
     */
    public static Bitmap getViewBitmap(View v) {
        v.buildDrawingCache();
        return v.getDrawingCache();
    }

    /**
     * Shares a capture of the panel plus fixed text to one platform. The listener acts only on a
     * successful result; start, error and cancel have empty bodies.
     */
    private void shareTo(final SHARE_MEDIA media) {
        Bitmap bitmap = captureLayoutBitmap();
        UMImage image = new UMImage(ShareActivity.this, bitmap);
        new ShareAction(ShareActivity.this).setPlatform(media)
                .withText("测试")
                .withMedia(image)
                .setCallback(new UMShareListener() { //回调监听器
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                        //分享开始的回调
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        // The listed platforms never award points. None of the four platforms the
                        // buttons pass in (WEIXIN, WEIXIN_CIRCLE, QQ, SINA) is on the list, so a
                        // successful share from this screen reaches reportShareScore with id 7.
                        if (platform==SHARE_MEDIA.MORE||
                                platform==SHARE_MEDIA.SMS||
                                platform==SHARE_MEDIA.EMAIL||
                                platform==SHARE_MEDIA.FLICKR||
                                platform==SHARE_MEDIA.FOURSQUARE||
                                platform==SHARE_MEDIA.TUMBLR||
                                platform==SHARE_MEDIA.POCKET||
                                platform==SHARE_MEDIA.PINTEREST

                                ||platform==SHARE_MEDIA.INSTAGRAM||
                                platform==SHARE_MEDIA.GOOGLEPLUS||
                                platform==SHARE_MEDIA.YNOTE||
                                platform==SHARE_MEDIA.EVERNOTE



                                ){
                        }else{
                            reportShareScore(7);
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                    }
                })
                .share();
    }

    @OnClick({R.id.activity_share_savepic_layout, R.id.activity_share_wechat_layout, R.id.activity_share_wechatcircle_layout, R.id.activity_share_qq_layout, R.id.activity_share_weibo_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.activity_share_savepic_layout:
                saveScreenshot();
                break;
            case R.id.activity_share_wechat_layout:
                shareTo(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.activity_share_wechatcircle_layout:
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.activity_share_qq_layout:
                shareTo(SHARE_MEDIA.QQ);
                break;
            case R.id.activity_share_weibo_layout:
                shareTo(SHARE_MEDIA.SINA);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng's SDK relies on this forwarding to deliver results from platform apps such as QQ
        // and Weibo back to the share listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs the capture, compression and file write synchronously on the UI thread between showing
     * and closing the progress dialog. A toast appears only when saveBitmapFile reports success;
     * on failure the dialog just closes.
     */
    private void saveScreenshot(){
        showProgressDialog("正在保存...");
        Bitmap bitmap = captureLayoutBitmap();
        boolean booleans = saveBitmapFile(this, bitmap);
        if (booleans){
            ToastUtil.show(ShareActivity.this, "保存成功");
        }
        closeProgressDialog();
    }

    /**
     * 保存bitmap到本地
     *
     * @param context
     * @param mBitmap
     * @return
     */
    public static boolean saveBitmapFile(Context context, Bitmap mBitmap) {
        boolean resBoolean = false;
        String savePath;
        File filePic;
        // Files go into a jinniunote folder at the root of external storage, and mkdir creates
        // only that one level.
        savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "jinniunote";
        File fileBase = new File(savePath);
        if (!fileBase.exists()) {
            fileBase.mkdir();
        }
        try {
            // Naming each file by the current time in milliseconds keeps successive saves apart;
            // for example, a time of 1234 ms gives 1234.jpg.
            filePic = new File(savePath, System.currentTimeMillis() + ".jpg");

            FileOutputStream fos = new FileOutputStream(filePic);
            boolean compressed;
            try {
                // Quality 60 on a 0 to 100 scale trades image detail for file size. The finally
                // block closes the stream even if compress or flush throws.
                compressed = mBitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            Uri uri = Uri.fromFile(filePic);
            // The media scanner broadcast makes the new file visible to gallery apps. It is sent
            // whenever the write did not throw, before the compress result is checked; an
            // IOException skips it and leaves the result false.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri));
            if (compressed) {
                resBoolean = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (resBoolean) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Asks the server to award points for the share under the given id, calling on an IO thread
     * and handling the reply on the main thread. The error callback is empty, so network failures
     * show nothing.
     */
    private void reportShareScore(final int scoreId) {
        ApiClient.getApiService()
                .execActivity(new ExchangeScoreBody(scoreId+""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<Object>>() {
                    @Override
                    public void onSuccess(BaseJson<Object> response) {
                        handleScoreResponse(response);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {

                    }

                    public void handleScoreResponse(BaseJson<Object> bookJsonBaseJson) {
                        ShareActivity.this.closeProgressDialog();
                        // Code 0 marks success. The data object is turned into a string with
                        // toString and parsed as JSON to read its integer score; for example, data
                        // holding score 5 toasts a message with 5 points.
                        if (bookJsonBaseJson!=null&&bookJsonBaseJson.getCode() == 0) {
                            try {
                                JSONObject json = new JSONObject(bookJsonBaseJson.getData().toString());
                                int score = json.getInt("score");
                                ToastUtil.show(ShareActivity.this,"分享成功,获赠"+score+"积分");
                            } catch (Exception e) {
                                //如果解析异常，当做没有分享成功
                            }
                        }
                    }
                });
    }
}
