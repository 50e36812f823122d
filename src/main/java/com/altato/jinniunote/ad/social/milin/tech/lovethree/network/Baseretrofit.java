package com.altato.jinniunote.ad.social.milin.tech.lovethree.network;

import com.altato.jinniunote.ad.social.milin.tech.lovethree.bean.BeanBegin;
import com.altato.jinniunote.ad.social.milin.tech.lovethree.bean.BeanRecode;

import io.reactivex.v;

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.o;

/**
 * Form-encoded POST endpoints. space_sign carries the caller's uuid in both.
 */
public interface Baseretrofit {
    @e
    @o(a = "api/Advert/V1/getAdvert")
    v<BeanBegin> getAdver(@c(a = "space_sign")String mess);


    /**
     * advert_id is the id of the advert that was clicked.
     */
    @e
    @o(a = "api/Advert/V1/advertRecord")
    v<BeanRecode> getRecode(@c(a = "space_sign")String mess,@c(a = "advert_id")int mess2);
}
