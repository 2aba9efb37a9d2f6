/*
 * Declares the app's HTTP calls as a Retrofit service interface: a Retrofit instance built
 * elsewhere generates the implementation, and each method only describes one request. Every POST
 * method sends a caller-built OkHttp RequestBody unchanged and decodes the reply into the shared
 * DataModel type, so the body format and which DataModel fields come back depend on the caller and
 * the server. Calling a method sends nothing by itself; the returned Call must be executed or
 * enqueued, and a Call runs once, so a retry needs clone(). The one GET fetches a JSON file from a
 * second host and decodes it as a CheckUpdateModel.
 */
package com.taldedex.kiosk.api;

import com.taldedex.kiosk.model.CheckUpdateModel;
import com.taldedex.kiosk.model.DataModel;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LunchAPI {

    /**
     * Each annotation holds an absolute URL, which Retrofit uses as is instead of resolving it
     * against the base URL, so changing the base URL of the Retrofit instance does not move any of
     * these endpoints.
     */
    @POST("https://service.example/proxy/GetNewToken.imsvc")
    Call<DataModel> GetNewToken(
            @Body RequestBody body
    );
    @POST("https://service.example/proxy/SetOrder.imsvc")
    Call<DataModel> SetOrder(
            @Body RequestBody body
    );
    @POST("https://service.example/proxy/ResetPassword_OTP.imsvc")
    Call<DataModel> ResetPassword_OTP(
            @Body RequestBody body
    );
    @POST("https://service.example/proxy/SendForgetPasswordOTP.imsvc")
    Call<DataModel> SendForgetPasswordOTP(
            @Body RequestBody body
    );
    @POST("https://service.example/proxy/SendSignup.imsvc")
    Call<DataModel> SendSignup(
            @Body RequestBody body
    );
    @POST("https://service.example/proxy/SendSignupOTP.imsvc")
    Call<DataModel> SendSignupOTP(
            @Body RequestBody body
    );
    @POST("https://service.example/proxy/NewUser.imsvc")
    Call<DataModel> NewUser(
            @Body RequestBody body
    );
    @POST("https://service.example/proxy/GetUserCoupons.imsvc")
    Call<DataModel> GetUserCoupons(
            @Body RequestBody body
    );
    @POST("https://service.example/proxy/GetMenuDetail.imsvc")
    Call<DataModel> GetMenuDetail(
            @Body RequestBody body
    );
    @POST("https://service.example/proxy/RegisterKIOSKDevice.imsvc")
    Call<DataModel> RegisterKIOSKDevice(
            @Body RequestBody body

    );
    @POST("https://service.example/proxy/iGetLocationCalender.imsvc")
    Call<DataModel> iGetLocationCalender(
            @Body RequestBody body

    );
    /**
     * Only the path in the annotation decides the request; the Java method name is just what
     * callers write, so the two need not share spelling, and renaming the method leaves the URL
     * unchanged.
     */
    @POST("https://service.example/proxy/iGetiKIOSK_LocationSettings.imsvc")
    Call<DataModel> iGetiKISOK_LocationSettings(
            @Body RequestBody body

    );
    @POST("https://service.example/proxy/iSaveKIOSKFCMToken.imsvc")
    Call<DataModel> iSaveKISOKFCMToken(
            @Body RequestBody body

    );
    @POST("https://service.example/proxy/iSavePOSFCMToken.imsvc")
    Call<DataModel> iSavePOSFCMToken(
            @Body RequestBody body

    );
    @POST("https://service.example/proxy/iGetKIOSKOrderInfo.imsvc")
    Call<DataModel> iGetKIOSKOrderInfo(
            @Body RequestBody body

    );
    @POST("https://service.example/proxy/iGet_KIOSK_CustLoyaltyDetails.imsvc")
    Call<DataModel> iGet_KIOSK_CustLoyaltyDetails(
            @Body RequestBody body

    );
    @POST("https://service.example/proxy/iCheck_KIOSK_QRLogin.imsvc")
    Call<DataModel> iCheck_KIOSK_QRLogin(
            @Body RequestBody body
    );
    @POST("https://service.example/proxy/iGet_KIOSK_QRLoginToken.imsvc")
    Call<DataModel> iGet_KIOSK_QRLoginToken(
            @Body RequestBody body
    );
    @POST("https://service.example/proxy/Update_KIOSK_DeviceName.imsvc")
    Call<DataModel> Update_KISOK_DeviceName(
            @Body RequestBody body
    );

    @POST("https://service.example/proxy/RegisterPOSDevice.imsvc")
    Call<DataModel> RegisterPOSDevice(
            @Body RequestBody body

    );
    @POST("https://service.example/proxy/DoLogin.imsvc")
    Call<DataModel> DoLogin(
            @Body RequestBody body

    );

    @POST("https://service.example/proxy/GetLocationdetails.imsvc")
    Call<DataModel> GetLocationdetails(
            @Body RequestBody body

    );
    @POST("https://service.example/proxy/KIOSK_APIErrorLogs_Submit.imsvc")
    Call<DataModel> KIOSK_APIErrorLogs_Submit(
            @Body RequestBody body

    );
    /**
     * Retrofit appends the timestamp as the t query parameter, so checkKioskUpdate(42) adds ?t=42
     * to the request URL, and a different value per call gives a different URL each time.
     */
    @GET("https://updates.example/update_ipos.json")
    Call<CheckUpdateModel> checkKioskUpdate(@Query("t") long timestamp);


}
