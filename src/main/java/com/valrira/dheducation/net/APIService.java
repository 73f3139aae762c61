/*
 * Retrofit interface for the backend. Each method returns a Call that runs only when enqueued or
 * executed, with its path relative to the base URL. GET methods send their arguments as query
 * parameters. The FormUrlEncoded POST methods send them as form fields named in @Field. Gson
 * parses each reply into BaseResponse, typed by the method's data class. Methods returning raw
 * BaseResponse leave data untyped, so callers read only code and message.
 */
package com.valrira.dheducation.net;

import com.valrira.dheducation.baseclass.BaseResponse;
import com.valrira.dheducation.bean.CashBackInfoBean;
import com.valrira.dheducation.bean.CashBackListBean;
import com.valrira.dheducation.bean.CsrfTokenBean;
import com.valrira.dheducation.bean.HostDataBean;
import com.valrira.dheducation.bean.IndexSubjectStudyData;
import com.valrira.dheducation.bean.InfomationBean;
import com.valrira.dheducation.bean.LastVideoSeeData;
import com.valrira.dheducation.bean.LoginResponseData;
import com.valrira.dheducation.bean.MyChapterBean;
import com.valrira.dheducation.bean.OrderBean;
import com.valrira.dheducation.bean.PersonalBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The backend's calls. The session token and the CSRF value go with every request (see ApiClient).
 */
public interface APIService {
    @GET("csrf")
    Call<BaseResponse<CsrfTokenBean>> getCsrfToken();

    /**
     * device is an int and the other eight fields are strings. Retrofit leaves any field whose
     * String argument is null out of the form body.
     */
    @FormUrlEncoded
    @POST("login/oneclick")
    Call<BaseResponse<LoginResponseData>> postOneClickVerify(@Field("phone") String phone, @Field("token") String token,
                                                             @Field("type") String type, @Field("channel") String channel,
                                                             @Field("invite_code") String inviteCode, @Field("device") int device,
                                                             @Field("province") String province, @Field("city") String city,
                                                             @Field("district") String district);

    @GET("member/profile")
    Call<BaseResponse<PersonalBean>> getPersonal();

    @GET("index")
    Call<BaseResponse<HostDataBean>> getHostDataInfo(@Query("device") int device);

    /**
     * size is the page length and page the page number. The data parses as
     * InfomationBean.DataBeanX, not the outer class.
     */
    @GET("news")
    Call<BaseResponse<InfomationBean.DataBeanX>> getInfoListData(@Query("size") int size, @Query("page") int page);

    @GET("index/subjects")
    Call<BaseResponse<IndexSubjectStudyData>> getIndexSubjectStudyData();

    @GET("video/last")
    Call<BaseResponse<LastVideoSeeData>> getLastVideoSee();

    @GET("member/courses")
    Call<BaseResponse<MyChapterBean>> getAllMyChapter(@Query("subject") int subject, @Query("grade") int grade,
                                                      @Query("platform") String platform);

    /**
     * The data is a bare JSON array of orders, so the type is List<OrderBean> with no wrapper
     * bean.
     */
    @GET("orders")
    Call<BaseResponse<List<OrderBean>>> getOrder(@Query("page") int page, @Query("type") int type);

    @FormUrlEncoded
    @POST("order/delete")
    Call<BaseResponse> postDeleteOrder(@Field("id") String id);

    @FormUrlEncoded
    @POST("order/cancel")
    Call<BaseResponse> postCancelOrder(@Field("id") String id);

    /**
     * Unlike the other order calls, this one takes the id as an int. A caller holding OrderBean's
     * String id must parse it first.
     */
    @FormUrlEncoded
    @POST("order/repurchase")
    Call<BaseResponse> postNewlyBuy(@Field("id") int id);

    @FormUrlEncoded
    @POST("order/refund/cancel")
    Call<BaseResponse> postCancelRefundOrder(@Field("id") String id);

    @FormUrlEncoded
    @POST("captcha")
    Call<BaseResponse> sendMessageCaptcha(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("rebate/qualification")
    Call<BaseResponse> getCashBackQualification(@Field("phone") String phone, @Field("code") String code);

    @GET("rebate/info")
    Call<BaseResponse<CashBackInfoBean>> getCashBackInfo();

    /**
     * Paged like getOrder: one page of records per call, selected by page.
     */
    @GET("rebate/records")
    Call<BaseResponse<CashBackListBean>> getCashBackListInfo(@Query("page") int page);
}
