/*
 * Retrofit interface for two form-encoded POSTs to the base URL's root path. Both send
 * OPERATIONNAME, mcode, deviceid and loginip plus one id field: getCatagory sends parentid and
 * insertUser sends catid. Both return void and hand the raw Response to the callback when the call
 * completes.
 */
package com.CyveZa;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface RegisterAPI {

    @FormUrlEncoded
    @POST("/")
    void getCatagory(@Field("OPERATIONNAME") String op,
                     @Field("mcode") String mcode,
                     @Field("deviceid") String deviceid,
                     @Field("loginip") String loginip,
                     @Field("parentid") String parentid,
                     Callback<Response> callback);

    @FormUrlEncoded
    @POST("/")
    void insertUser(@Field("OPERATIONNAME") String op,
                    @Field("mcode") String mcode,
                    @Field("deviceid") String deviceid,
                    @Field("loginip") String loginip,
                    @Field("catid") String catid,
                    Callback<Response> callback);
}
