/*
 * Marker type that narrows Retrofit's Call to one carrying a raw OkHttp ResponseBody.
 */
package com.altato.jinniunote.api;

import okhttp3.ResponseBody;

import retrofit2.Call;

public interface ApiCall extends Call<ResponseBody>{

}
