/*
 * Retrofit service with two form-encoded POSTs, resolved against the base URL set in
 * NetRequestUtils: one fetches the adverts for a space_sign, the other records advert_id for that
 * space_sign.
 */
package com.altato.jinniunote.ad.social.milin.tech.lovethree.network;

import com.altato.jinniunote.ad.social.milin.tech.lovethree.bean.BeanBegin;
import com.altato.jinniunote.ad.social.milin.tech.lovethree.bean.BeanRecode;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Baseretrofit {
    @FormUrlEncoded
    @POST("api/Advert/V1/getAdvert")
    Observable<BeanBegin> getAdver(@Field("space_sign")String spaceSign);


    @FormUrlEncoded
    @POST("api/Advert/V1/advertRecord")
    Observable<BeanRecode> getRecode(@Field("space_sign")String spaceSign,@Field("advert_id")int advertId);
}
