package com.ralvavio.jdd.api.http;

import com.ralvavio.jdd.api.services.BaseResp2Data;
import com.ralvavio.jdd.api.services.EmptyResp2Data;
import com.ralvavio.jdd.model.AppConfig;
import com.ralvavio.jdd.model.AppVersion;
import com.ralvavio.jdd.model.Banner;
import com.ralvavio.jdd.model.DeviceParam;
import com.ralvavio.jdd.model.EquipmentEvaluationItemBean;
import com.ralvavio.jdd.model.OrderAndUserStatus;
import com.ralvavio.jdd.model.PhoneTypeInfo;
import com.ralvavio.jdd.model.Protocol;
import com.ralvavio.jdd.model.RecycleRecord;
import com.ralvavio.jdd.model.RepaymentCurry;
import com.ralvavio.jdd.model.RepaymentPlanVo;
import com.ralvavio.jdd.model.User;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import rx.Observable;

/**
 * App endpoints. Each body is the decode() text of a request object from api.request.
 */
public interface AppApi {

    @GET("app/config")
    Observable<BaseResp2Data<AppConfig>> getAppConfig();

    @GET("app/protocol")
    Observable<BaseResp2Data<Protocol>> getProtocol();

    @GET("app/version")
    Observable<BaseResp2Data<AppVersion>> getVersion();

    @POST("app/banner")
    Observable<BaseResp2Data<List<Banner>>> getBanner(@Body String body);

    @GET("app/phoneInfo")
    Observable<BaseResp2Data<PhoneTypeInfo>> getPhoneTypeInfo();

    @POST("order/status")
    Observable<BaseResp2Data<OrderAndUserStatus>> getMammonStatus(@Body String body);

    @POST("repay/current")
    Observable<BaseResp2Data<RepaymentCurry>> getCurrrentRepayment(@Body String body);

    @POST("repay/plans")
    Observable<BaseResp2Data<List<RepaymentPlanVo>>> getRepaymomentPlans(@Body String body);

    @POST("repay/result")
    Observable<BaseResp2Data<Boolean>> getPayResult(@Body String body);

    /** Answers the payment page as HTML text. */
    @POST("repay/pay")
    Observable<String> pay(@Body String body);

    @POST("record/list")
    Observable<BaseResp2Data<List<RecycleRecord>>> getRecords(@Body String body);

    @POST("user/login")
    Observable<BaseResp2Data<User>> login(@Body String body);

    @POST("user/logout")
    Observable<EmptyResp2Data> logout(@Body String phone);

    @POST("user/register")
    Observable<BaseResp2Data<User>> register(@Body String body);

    @POST("user/updatePwd")
    Observable<BaseResp2Data<User>> updatePwd(@Body String body);

    @POST("sms/send")
    Observable<EmptyResp2Data> vcSend(@Body String body);

    @GET("evaluate/items")
    Observable<BaseResp2Data<List<EquipmentEvaluationItemBean>>> getEvaluationItems();

    @POST("evaluate/assess")
    Observable<BaseResp2Data<DeviceParam>> assessDeviceMoney(@Body String body);
}
