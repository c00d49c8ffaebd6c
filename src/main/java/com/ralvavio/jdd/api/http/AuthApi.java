package com.ralvavio.jdd.api.http;

import com.ralvavio.jdd.api.services.BaseResp2Data;
import com.ralvavio.jdd.api.services.EmptyResp2Data;
import com.ralvavio.jdd.model.CreditStatus;
import com.ralvavio.jdd.model.UserDetail;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Credit and account endpoints.
 */
public interface AuthApi {

    @POST("auth/user")
    Observable<BaseResp2Data<UserDetail>> getUser(@Body String body);

    @POST("auth/status")
    Observable<BaseResp2Data<CreditStatus>> getAuthStatus(@Body String body);

    @POST("auth/finish")
    Observable<EmptyResp2Data> finishAuth(@Body String body);

    /** Answers the mobile-auth page URL. */
    @POST("auth/mobile")
    Observable<BaseResp2Data<String>> authUserDevice(@Body String body);
}
