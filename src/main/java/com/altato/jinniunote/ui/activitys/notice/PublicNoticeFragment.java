/*
 * Shows one public announcement under a header image. onBaseCreate starts the image load, then
 * requests the notices on an io thread and handles the reply on the main thread. Only the first
 * notice's content is shown; the empty view appears on error or on a null or empty list and is
 * hidden when the list has entries, while a null reply or nonzero code changes nothing.
 */
package com.altato.jinniunote.ui.activitys.notice;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.altato.jinniunote.R;
import com.altato.jinniunote.api.ApiClient;
import com.altato.jinniunote.api.BaseObserver;
import com.altato.jinniunote.api.ExceptionHandle;
import com.altato.jinniunote.base.BaseFragment;
import com.altato.jinniunote.json.BaseJson;
import com.altato.jinniunote.json.NoticeJson;
import com.altato.jinniunote.ui.weight.ImageTransformation;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class PublicNoticeFragment extends BaseFragment {
    @Bind(R.id.fragment_publicnotice_content)
    TextView content;
    @Bind(R.id.empty_view)
    View empty_view;
    @Bind(R.id.fragment_publicnotice_image)
    ImageView imageView;
    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        // The icon's resource id is passed as an Integer so Glide loads it as a resource; the
        // placeholder shows until it is ready, and DiskCacheStrategy.ALL keeps both source and
        // transformed copies on disk.
        Glide.with(this).load(Integer.valueOf(R.mipmap.app_icon)).transform(new ImageTransformation(getActivity())).placeholder(R.mipmap.category_custom_selected).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
        loadPublicNotice();
    }

    private void loadPublicNotice() {
        ApiClient.getApiService().getNotice().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object response) {
                handlePublicNotice((BaseJson<ArrayList<NoticeJson>>)response);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                empty_view.setVisibility(View.VISIBLE);
            }

            public void handlePublicNotice(BaseJson<ArrayList<NoticeJson>>noticeJson){
                if(noticeJson!=null&&noticeJson.getCode()==0){
                    if(noticeJson.getData()!=null){
                        // Hidden first and shown again for an empty list, so a list with entries
                        // ends hidden and an empty one ends visible.
                        empty_view.setVisibility(View.GONE);
                        if(noticeJson.getData().size()!=0){
                            content.setText(noticeJson.getData().get(0).getContent());
                        }else{
                            empty_view.setVisibility(View.VISIBLE);
                        }
                    }else{
                        empty_view.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_publicnotice_layout;
    }
}
