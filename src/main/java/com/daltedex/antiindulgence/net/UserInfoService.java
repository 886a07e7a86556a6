/*
 * Retrofit endpoint that posts a string body with a token query parameter and returns the reply as
 * an RxJava Observable.
 */
package com.daltedex.antiindulgence.net;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface UserInfoService {

    @POST("/yellowpage_v3/matrix_general/anti_addiction")
    Observable<BaseResponse> uploadUserInfo(@Query("_token") String token, @Body String bodyStr);
}
