/*
 * Declares the HTTP endpoints as a Retrofit interface, and Api.getDefaultServer builds the
 * implementation from the shared Retrofit instance. Each method sends one POST to the path in its
 * annotation and returns an Observable that emits the raw response body as a String, which callers
 * parse themselves. The request is made on subscription, not when the method is called. Most calls
 * take the Authorization value as their first argument and pass it through unchanged. Bodies are
 * form-encoded key/value pairs, or multipart for the two upload calls.
 */
package com.du.qzd.model.api;

import com.du.qzd.utils.Contact;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface RetrofitService {

    /**
     * Interface fields are implicitly public static final, so Api's static field reads this when
     * that class initializes. Every path below starts with "/", and Retrofit resolves such paths
     * against the host root, so any path segment in this URL is dropped; "/api/login" always lands
     * at host/api/login.
     */
    String BASE_URL = Contact.BaseURL;

    @FormUrlEncoded
    @POST("/api/login")
    Observable<String> login(@Field("phone") String phone, @Field("password") String password, @Field("device") String device,
                             @Field("isdriver") int isdriver);

    @FormUrlEncoded
    @POST("/api/sendmsg")
    Observable<String> getVerifyCode(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("/api/fastregister")
    Observable<String> fastRegist(@Field("phone") String phone, @Field("password") String password,
                                  @Field("code") String code, @Field("device") String device);

    /**
     * The header value is sent exactly as given, so any scheme prefix the server expects must
     * already be part of the string.
     */
    @FormUrlEncoded
    @POST("/api/changepwd")
    Observable<String> modifyPassword(@Header("Authorization") String Authorization, @Field("oldpwd") String oldpwd,
                                      @Field("newpwd") String newpwd);

    /**
     * Posts to the same path as the next overload, but this one omits the type key entirely and
     * carries the SMS code sent to the new phone, which the server checks.
     */
    @FormUrlEncoded
    @POST("/api/changephone")
    Observable<String> changePhone(@Header("Authorization") String Authorization, @Field("newphone") String newphone,
                                   @Field("code") String code);

    /**
     * Java picks between the two changePhone overloads by the static type of the third argument.
     * An int selects this one, which sends "type" and no "code".
     */
    @FormUrlEncoded
    @POST("/api/changephone")
    Observable<String> changePhone(@Header("Authorization") String Authorization, @Field("newphone") String newphone,
                                   @Field("type") int type);

    @POST("/api/get-details")
    Observable<String> getDetails(@Header("Authorization") String Authorization);

    @POST("/api/shareamount")
    Observable<String> getDriverInfoCenter(@Header("Authorization") String Authorization);

    @FormUrlEncoded
    @POST("/api/fastdriverchangestatus")
    Observable<String> fastDriverChangeStatus(@Header("Authorization") String Authorization, @Field("orderunm") String orderunm,
                                              @Field("status") int status, @Field("coordinate") String coordinate, @Field("type") String type);

    @FormUrlEncoded
    @POST("/api/appraises")
    Observable<String> assessService(@Header("Authorization") String Authorization, @Field("praises") String praises, @Field("star") int star,
                                     @Field("orderunm") String orderunm, @Field("anonymity") int anonymity, @Field("type") int type);

    /**
     * Floats are written with String.valueOf, so a total of 20f goes on the wire as "20.0" and
     * 12.5f as "12.5".
     */
    @FormUrlEncoded
    @POST("/api/wechat")
    Observable<String> wechat(@Header("Authorization") String Authorization, @Field("total") float total, @Field("content") String content);

    @FormUrlEncoded
    @POST("/api/alipay")
    Observable<String> alipay(@Header("Authorization") String Authorization, @Field("total") float total, @Field("content") String content);

    @POST("/api/getdeail")
    Observable<String> getDetail(@Header("Authorization") String Authorization);

    @FormUrlEncoded
    @POST("/api/driverwithdrawal")
    Observable<String> drawCash(@Header("Authorization") String Authorization, @Field("mount") int mount, @Field("car_info_id") String car_info_id,
                                @Field("type") int type);

    @POST("/api/getbankcard")
    Observable<String> getBankCard(@Header("Authorization") String Authorization);

    @FormUrlEncoded
    @POST("/api/bindbankcard")
    Observable<String> bindBanCard(@Header("Authorization") String Authorization, @Field("banknum") String banknum,
                                   @Field("phone") String phone, @Field("code") String code);

    @FormUrlEncoded
    @POST("/api/unbindbankcard")
    Observable<String> unBindBanCard(@Header("Authorization") String Authorization, @Field("id") String id);

    @POST("/api/getuploadtoken")
    Observable<String> getUpLoadToken(@Header("Authorization") String Authorization);

    @FormUrlEncoded
    @POST("/api/uploadhead_a")
    Observable<String> getUpLoadHead(@Header("Authorization") String Authorization, @Field("head") String head);

    @FormUrlEncoded
    @POST("/api/getamountlog")
    Observable<String> getAmountLog(@Header("Authorization") String Authorization, @Field("id") String id);

    /**
     * Ints are sent as decimal text, e.g. today=1. The same holds for every int field below.
     */
    @FormUrlEncoded
    @POST("/api/getfastorderlist")
    Observable<String> getFastOrderList(@Header("Authorization") String Authorization, @Field("today") int today);

    @POST("/api/fastorderlist")
    Observable<String> fastOrderList(@Header("Authorization") String Authorization);

    @FormUrlEncoded
    @POST("/api/get-car")
    Observable<String> getNearbyCar(@Header("Authorization") String Authorization, @Field("coordinate") String coordinate);

    @POST("/api/driverstop")
    Observable<String> stopFastFrivers(@Header("Authorization") String Authorization);

    /**
     * The wire key comes from the annotation, not the parameter name, so the Java parameter degree
     * is sent as "direction". Renaming parameters never changes the request.
     */
    @FormUrlEncoded
    @POST("/api/fastdriverstart")
    Observable<String> startFastDrivers(@Header("Authorization") String Authorization, @Field("coordinate") String coordinate,
                                        @Field("speed") int speed,
                                        @Field("direction") int degree);

    @FormUrlEncoded
    @POST("/api/driverrecharge")
    Observable<String> driverRecherge(@Header("Authorization") String Authorization, @Field("amount") int amount,
                                      @Field("payway") int payway, @Field("type") int type);

    /**
     * This is another header-only call, so it has no form annotation and sends an empty body.
     */
    @POST("/api/getallorder")
    Observable<String> getAllOrder(@Header("Authorization") String Authorization);

    @FormUrlEncoded
    @POST("/api/getstation")
    Observable<String> getStation(@Header("Authorization") String Authorization, @Field("coordinate") String coordinate);

    @FormUrlEncoded
    @POST("/api/cancelfastorder")
    Observable<String> cancelFastOrder(@Header("Authorization") String Authorization, @Field("orderunm") String orderunm,
                                       @Field("comment") String comment, @Field("type") int type);

    @POST("/api/getfastinfo")
    Observable<String> getFastInfo(@Header("Authorization") String Authorization);

    @FormUrlEncoded
    @POST("/api/cancelnum")
    Observable<String> queryCancelCount(@Header("Authorization") String Authorization, @Field("orderunm") String orderunm,
                                        @Field("comment") String comment);

    @FormUrlEncoded
    @POST("/api/selecctfence")
    Observable<String> queryArea(@Header("Authorization") String Authorization, @Field("code") String code);

    @FormUrlEncoded
    @POST("/api/pasengerrefusedriver")
    Observable<String> refuseDriver(@Header("Authorization") String Authorization, @Field("orderunm") String orderunm);


    /**
     * The "point" value is passed through as an opaque string; its format is whatever the caller
     * builds.
     */
    @FormUrlEncoded
    @POST("/api/driverrule")
    Observable<String> getCountPriceRule(@Header("Authorization") String Authorization, @Field("point") String point);

    @FormUrlEncoded
    @POST("/api/getfastcarinfo")
    Observable<String> getFastCarInfo(@Header("Authorization") String Authorization, @Field("orderunm") String orderunm);

    @FormUrlEncoded
    @POST("/api/getfastdriverinfo")
    Observable<String> getFastDriverInfo(@Header("Authorization") String Authorization, @Field("orderunm") String orderunm);

    @FormUrlEncoded
    @POST("/api/fastdriveroutofcontactpassenger")
    Observable<String> fastdriveroutofcontactpassenger(@Header("Authorization") String Authorization, @Field("order_num") String order_num,
                                                       @Field("is_cancel") int is_cancel);

    @FormUrlEncoded
    @POST("/api/drivercancelfastorder")
    Observable<String> driverCancelFastOrder(@Header("Authorization") String Authorization, @Field("orderunm") String orderunm,
                                             @Field("comment") String comment);

    /**
     * All four floats use Java's float-to-string form. A speed of 0f becomes "0.0", so the server
     * receives decimal text even for whole values.
     */
    @FormUrlEncoded
    @POST("/api/driverrefresh")
    Observable<String> driverRefresh(@Header("Authorization") String Authorization, @Field("coordinate") String coordinate,
                                     @Field("speed") float speed,
                                     @Field("direction") float degree, @Field("mileage") float mileage, @Field("change") int change);


    @Multipart
    @POST("/api/fastdriverlog")
    Observable<String> fastdriverlog(@Header("Authorization") String Authorization, @Part List<MultipartBody.Part> parts);

    /**
     * This call gets its headers from a map instead of an Authorization parameter. Each map entry
     * becomes a request header, and Retrofit refuses a null map. The RequestBody goes out as the
     * single part named "head".
     */
    @Multipart
    @POST("/api/uploadhead")
    Observable<String> upLoadHeadImage(@HeaderMap Map<String, String> headers, @Part("head") RequestBody avatar);

    @POST("/api/cheakfastorder")
    Observable<String> cheakFastOrder(@Header("Authorization") String Authorization);

    @FormUrlEncoded
    @POST("/api/forgetpwd")
    Observable<String> forgetPw(@Field("code") String code, @Field("password") String password, @Field("phone") String phone);

    @POST("/api/fastdrivergetcancelcount")
    Observable<String> fastdrivergetcancelcount(@Header("Authorization") String Authorization);

    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/api/countprice")
    Observable<String> countPrice(@Header("Content-Type") String Type, @Header("Authorization") String Authorization, @Field("startcoordinate") String startcoordinate,
                                  @Field("endcoordinate") String endcoordinate, @Field("type") int type, @Field("num") int num);

    /**
     * Unlike the other "type" keys, which are ints, "type" here is a String and "page" is an int,
     * e.g. type=...&page=2.
     */
    @FormUrlEncoded
    @POST("/api/getfasttradelog")
    Observable<String> getfasttradelog(@Header("Authorization") String Authorization, @Field("type") String type,
                                       @Field("page") int page);

    @FormUrlEncoded
    @POST("/api/bookdriver")
    Observable<String> bookDriver(@Header("Authorization") String Authorization, @Field("travelid") String travelid,
                                  @Field("passengerid") String passengerid);

    /**
     * Like getVerifyCode, this posts only the phone number and no Authorization header, but to a
     * different path.
     */
    @FormUrlEncoded
    @POST("/api/verifyphone")
    Observable<String> getVerifyphone(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("/api/getsharetravel-d")
    Observable<String> getPublishShare_d(@Header("Authorization") String Authorization, @Field("type") int type);

    @POST("/api/getsharetravel")
    Observable<String> getShareTravel(@Header("Authorization") String Authorization);

    /**
     * getSharePassenger and getShareDriver take identical arguments and differ only in path, so
     * swapping the two method names would silently hit the other endpoint.
     */
    @FormUrlEncoded
    @POST("/api/sharepassenger")
    Observable<String> getSharePassenger(@Header("Authorization") String Authorization,@Field("startcode") String startcode,
                      @Field("endcode") String endcode,@Field("travelid") String travelid);
    @FormUrlEncoded
    @POST("/api/sharedriver")
    Observable<String> getShareDriver(@Header("Authorization") String Authorization,@Field("startcode") String startcode,
                                         @Field("endcode") String endcode,@Field("travelid") String travelid);

    /**
     * thinksmoney is a float here, so 10f is sent as "10.0". publishFast sends the same key as an
     * int, so there it becomes "10". time1 and time2 are passed through as the caller's strings.
     */
    @FormUrlEncoded
    @POST("/api/publishshare")
    Observable<String> relaseFreeRide(@Header("Authorization") String Authorization, @Field("startid") String startid,
                                      @Field("endid") String endid, @Field("thinksmoney") float thinksmoney, @Field("comment") String comment,
                                      @Field("time1") String time1, @Field("time2") String time2, @Field("passengers") int passengers, @Field("isvip") int isvip);

    /**
     * This has the same fields as relaseFreeRide minus thinksmoney, posted to the "-d" path.
     */
    @FormUrlEncoded
    @POST("/api/publishshare-d")
    Observable<String> relaseTravelOrder(@Header("Authorization") String Authorization, @Field("startid") String startid,
                                         @Field("endid") String endid, @Field("comment") String comment,
                                         @Field("time1") String time1, @Field("time2") String time2, @Field("passengers") int passengers, @Field("isvip") int isvip);

    /**
     * The order is identified here by an int "orderid", whereas the fast-order calls use a String
     * "orderunm".
     */
    @FormUrlEncoded
    @POST("/api/cancelsharetravel")
    Observable<String> cancelShareTravel(@Header("Authorization") String Authorization, @Field("orderid") int orderid,
                                         @Field("comment") String comment);

    @FormUrlEncoded
    @POST("/api/gettopic")
    Observable<String> getTopic(@Header("Authorization") String Authorization, @Field("type") String type);

    @FormUrlEncoded
    @POST("/api/getsharetravelorder")
    Observable<String> getShareTravelOrder(@Header("Authorization") String Authorization, @Field("travelid") int travelid);

    @FormUrlEncoded
    @POST("/api/appraises-d")
    Observable<String> appraises_d(@Header("Authorization") String Authorization, @Field("praises") String praises,
                                   @Field("star") int star, @Field("orderunm") String orderunm, @Field("anonymity") int anonymity, @Field("type") int type);

    /**
     * Here "lang" is a String. popAds sends the same key as an int, so the two calls do not share
     * one language value type.
     */
    @FormUrlEncoded
    @POST("/api/DriverDeal")
    Observable<String> driverDeal(@Header("Authorization") String Authorization, @Field("lang") String lang, @Field("page") int page, @Field("type") int type);

    /**
     * The Java parameter is named lange, but it is sent under the key "lang" as decimal text.
     */
    @FormUrlEncoded
    @POST("/api/popups")
    Observable<String> popAds(@Header("Authorization") String Authorization, @Field("type") int type, @Field("lang") int lange);

    @FormUrlEncoded
    @POST("/api/payment")
    Observable<String> payMent(@Header("Authorization") String Authorization, @Field("payorder") String payorder);

    @FormUrlEncoded
    @POST("/api/paycancelmoney")
    Observable<String> payCancelMoney(@Header("Authorization") String Authorization, @Field("payorder") String payorder);

    /**
     * checkVerison and getVersions send identical fields. They differ only in path, and paths are
     * case-sensitive, so "/api/getversion" and "/api/getVersions" are separate endpoints.
     */
    @FormUrlEncoded
    @POST("/api/getversion")
    Observable<String> checkVerison(@Header("Authorization") String Authorization, @Field("type") int type, @Field("version_number") int version);

    @FormUrlEncoded
    @POST("/api/getVersions")
    Observable<String> getVersions(@Header("Authorization") String Authorization, @Field("type") int type, @Field("version_number") int version);

    /**
     * thinksmoney is an int here, so 10 is sent as "10". Null values for the String fields
     * startplace, endplace and comment drop those keys from the body.
     */
    @FormUrlEncoded
    @POST("/api/publishfast")
    Observable<String> publishFast(@Header("Authorization") String Authorization, @Field("startcoordinate") String startcoordinate,
                                   @Field("endcoordinate") String endcoordinate, @Field("thinksmoney") int thinksmoney, @Field("comment") String comment,@Field("startplace") String startplace,
                                   @Field("endplace") String endplace);
}
