/*
 * Shows the About screen. A title bar has a back button that finishes the activity, and a rounded
 * app logo sits beside a version label built from the package's version name. On creation the
 * screen asks the server through the API client whether an upgrade exists. A non-null data field
 * sets hasNewVersion and shows a red dot, while an error or null data clears both. Tapping the
 * shop row always opens the store page for this package. Tapping the version row opens that page
 * only when hasNewVersion is set, and otherwise shows an up-to-date toast. Umeng analytics is told
 * about each resume and pause.
 */
package com.altato.jinniunote.ui.activitys;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.altato.jinniunote.R;
import com.altato.jinniunote.api.ApiClient;
import com.altato.jinniunote.api.BaseObserver;
import com.altato.jinniunote.api.ExceptionHandle;
import com.altato.jinniunote.base.BaseFragmentActivity;
import com.altato.jinniunote.json.BaseJson;
import com.altato.jinniunote.util.RoundedCornersTransform;
import com.altato.jinniunote.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AboutActivity extends BaseFragmentActivity {
    /**
     * Bound by the generated ViewBinder; it must be set before initViews loads the logo into it.
     */
    @Bind(R.id.icon)
    ImageView imageView;
    @Bind(R.id.activity_about_redimageview)
    ImageView red_img;

    /**
     * Stays false until checkUpgradeRemind returns data. A tap before the reply arrives shows the
     * up-to-date toast.
     */
    private boolean hasNewVersion;

    @Override
    public int getLayout() {
        return R.layout.activity_about;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews touches imageView and, via the update callbacks, red_img, so both must already
        // be bound.
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics resume and pause calls come in pairs so session time is counted.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initViews() {
        getTitleView(1).setTitle(getResources().getString(R.string.me_logo))
                .setTitleColor(this, R.color.white).setLeftImage(R.drawable.toolbar_navigation_icon_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutActivity.this.finish();
            }
        });
        TextView tv = findViewById(R.id.version);
        // If the version lookup fails, the label shows only the app name with a trailing space.
        tv.setText("金牛记账 " + getVersionName(this));
        Glide.with(this).load(R.mipmap.icon_logo).transform(new RoundedCornersTransform(this, 10)).into(imageView);
        loadUpdateStatus();
    }

    public String getVersionName(Context mContext) {
        PackageManager manager = mContext.getPackageManager();
        // Returned as is when the package lookup throws, so callers get an empty string rather
        // than null.
        String versionName = "";
        try {
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @OnClick({R.id.about_toshop_layout, R.id.about_version_update_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The shop row needs no update check.
            case R.id.about_toshop_layout:
                openMarket();
                break;
            case R.id.about_version_update_layout:
                // Before the server replies, or after an error, the flag is false, so the tap
                // shows the toast.
                if (hasNewVersion) {
                    openMarket();
                } else {
                    ToastUtil.show(AboutActivity.this, "已经是最新版本了！");
                }
                break;
            default:
                break;
        }
    }

    private void openMarket() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(it);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void loadUpdateStatus() {
        // The request runs on an io thread while callbacks run on the main thread, which lets them
        // change red_img's visibility.
        ApiClient.getApiService().checkUpgradeRemind().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<BaseJson<Object>>() {
            @Override
            public void onSuccess(BaseJson<Object> bean) {
                handleResult(bean);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable error) {
                // A failed check counts as no update, so the red dot is hidden.
                hasNewVersion = false;
                red_img.setVisibility(View.INVISIBLE);
            }

            public void handleResult(BaseJson<Object> mRemindNumberBeanBaseJson) {
                // non-null data means a newer version is available
                if (mRemindNumberBeanBaseJson != null && mRemindNumberBeanBaseJson.getData() != null) {
                    hasNewVersion = true;
                    red_img.setVisibility(View.VISIBLE);
                } else {
                    hasNewVersion = false;
                    red_img.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}
