/*
 * Declares the HTTP endpoints as a Retrofit interface; ApiManager.create turns it into an
 * implementation whose relative paths resolve against the configured base URL. Every method but
 * fetchUrl is a POST, and all but fetchUrl, getSkin and applyExport return an RxJava Observable of
 * BaseJson wrapping the payload type. Request data travels as a Gson-serialized @Body, as query
 * parameters, as form fields or as a multipart part. Paths carry a V1, V2 or V3 prefix, and a few
 * paths are shared by more than one method.
 */
package com.altato.jinniunote.api;

import com.altato.jinniunote.json.ActivityJson;
import com.altato.jinniunote.json.AddCategoryJson;
import com.altato.jinniunote.json.AddCustormJson;
import com.altato.jinniunote.json.AliOrderJson;
import com.altato.jinniunote.json.BaseJson;
import com.altato.jinniunote.json.BillJson;
import com.altato.jinniunote.json.BindEmailStatus;
import com.altato.jinniunote.json.BookJson;
import com.altato.jinniunote.json.CategoryJson;
import com.altato.jinniunote.json.ChartData;
import com.altato.jinniunote.json.ExportBillBean;
import com.altato.jinniunote.json.FindJson;
import com.altato.jinniunote.json.GetCategoryJson;
import com.altato.jinniunote.json.LoginJson;
import com.altato.jinniunote.json.MemberJson;
import com.altato.jinniunote.json.MineJson;
import com.altato.jinniunote.json.NewCategoryJson;
import com.altato.jinniunote.json.NewChartData;
import com.altato.jinniunote.json.NoticeJson;
import com.altato.jinniunote.json.SceneJson;
import com.altato.jinniunote.json.ScoreCountJson;
import com.altato.jinniunote.json.ScoreDetailJson;
import com.altato.jinniunote.json.SendCodeByEmailJson;
import com.altato.jinniunote.json.ShareBookJson;
import com.altato.jinniunote.json.UploadBeanJson;
import com.altato.jinniunote.json.UserAllBillJson;
import com.altato.jinniunote.json.UserJson;
import com.altato.jinniunote.json.WalletJson;
import com.altato.jinniunote.json.netbody.Acticlebody;
import com.altato.jinniunote.json.netbody.AddBookbody;
import com.altato.jinniunote.json.netbody.AddCustormBody;
import com.altato.jinniunote.json.netbody.AddcateBody;
import com.altato.jinniunote.json.netbody.AliorderBody;
import com.altato.jinniunote.json.netbody.AlipayBody;
import com.altato.jinniunote.json.netbody.AllCategoryBody;
import com.altato.jinniunote.json.netbody.BeizhuBody;
import com.altato.jinniunote.json.netbody.BillBody;
import com.altato.jinniunote.json.netbody.BindBody;
import com.altato.jinniunote.json.netbody.BookBody;
import com.altato.jinniunote.json.netbody.BookMemberInfo;
import com.altato.jinniunote.json.netbody.CategoryBody;
import com.altato.jinniunote.json.netbody.CategoryOrderBody;
import com.altato.jinniunote.json.netbody.ChartBody;
import com.altato.jinniunote.json.netbody.CheckMobileBody;
import com.altato.jinniunote.json.netbody.CustomCategoryBody;
import com.altato.jinniunote.json.netbody.DeleteBody;
import com.altato.jinniunote.json.netbody.DeleteMemberBody;
import com.altato.jinniunote.json.netbody.DetailBody;
import com.altato.jinniunote.json.netbody.EmailBody;
import com.altato.jinniunote.json.netbody.EmailOrMobileBody;
import com.altato.jinniunote.json.netbody.ExchangeScoreBody;
import com.altato.jinniunote.json.netbody.ExitBookBody;
import com.altato.jinniunote.json.netbody.ExportBill;
import com.altato.jinniunote.json.netbody.GetCategoryBody;
import com.altato.jinniunote.json.netbody.LoginBody;
import com.altato.jinniunote.json.netbody.MessageBody;
import com.altato.jinniunote.json.netbody.MoveCateBody;
import com.altato.jinniunote.json.netbody.NewChartBody;
import com.altato.jinniunote.json.netbody.PersonBody;
import com.altato.jinniunote.json.netbody.RegisterBody;
import com.altato.jinniunote.json.netbody.SendCodeBody;
import com.altato.jinniunote.json.netbody.SeqCategoryBody;
import com.altato.jinniunote.json.netbody.ShareBookBody;
import com.altato.jinniunote.json.netbody.SkinBean;
import com.altato.jinniunote.json.netbody.TixianBody;
import com.altato.jinniunote.json.netbody.UpDataBody;
import com.altato.jinniunote.json.netbody.UpdateNameBody;
import com.altato.jinniunote.json.netbody.UserAllBillBody;
import com.altato.jinniunote.json.netbody.WalletBody;
import com.altato.jinniunote.json.netbody.WeChatJson;
import com.altato.jinniunote.json.netbody.YearBody;
import com.altato.jinniunote.json.score.AwardJson;
import com.altato.jinniunote.json.score.EarnJson;
import com.altato.jinniunote.json.score.Flowjson;
import com.altato.jinniunote.json.score.ScoreBean;

import io.reactivex.Observable;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {
    @GET
    Call<ResponseBody> fetchUrl(@Url String url);


    /*登录*/
    @POST("V1/login")
    Observable<BaseJson<LoginJson>> login(@Body LoginBody loginBody);

    /*注册*/
    @POST("V1/register")
    Observable<BaseJson<LoginJson>> register(@Body RegisterBody registBody);

    /**
     * Sends a WeChatJson object as the JSON body and expects a BaseJson wrapping LoginJson, the
     * same response type as login and register.
     */
    @POST("V2/weChatLogin")
    Observable<BaseJson<LoginJson>> weChatLogin(@Body WeChatJson weChatBody);

    /**
     * bindMobileAfterLogin and bindMobile post the same BindBody shape to two different V2 paths,
     * and both return LoginJson.
     */
    @POST("V2/bindMobileAfterLogin")
    Observable<BaseJson<LoginJson>> bindMobileAfterLogin(@Body BindBody registBody);

    @POST("V2/bindMobile")
    Observable<BaseJson<LoginJson>> bindMobile(@Body BindBody registBody);

    /*忘记密码*/
    @POST("V1/resetPassword")
    Observable<BaseJson<Object>> resetPassword(@Body RegisterBody registBody);

    /**
     * sendCode and sendCodeAfterLogin take the same SendCodeBody but hit a V1 path and a V2 path
     * respectively; the response payload is left as Object.
     */
    @POST("V1/sendCode")
    Observable<BaseJson<Object>> sendCode(@Body SendCodeBody codeBody);

    /**
     * Takes no arguments, so the POST goes out with no request body; the same holds for every
     * parameterless method in this interface.
     */
    @POST("V1/getNotice")
    Observable<BaseJson<ArrayList<NoticeJson>>> getNotice();

    @POST("V2/sendCodeAfterLogin")
    Observable<BaseJson<Object>> sendCodeAfterLogin(@Body SendCodeBody reqCode);


    @POST("V1/checkMobile")
    Observable<BaseJson<Object>> checkMobile(@Body CheckMobileBody mobileBody);


    /*个人中心*/
    @POST("V2/personalCenter")
    Observable<BaseJson<MineJson>> getPersonalCenter();

    @POST("V1/updatePersonalCenter")
    Observable<BaseJson<Object>> updatePersonalCenter(@Body PersonBody body);

    @POST("V1/updatePersonalCenter")
    @Multipart
    Observable<BaseJson<Object>> updatePersonalCenterMultipart(@Part MultipartBody.Part file);

    /*账目表展示*/
    @POST("V1/getTimeData")
    Observable<BaseJson<NewCategoryJson>> getTimeData(@Body NewChartBody chartBody);

    @FormUrlEncoded
    @POST("V1/updatePassword")
    Observable<BaseJson<Object>> updatePassword(@Field("old_password")String oldPwd,@Field("password") String pwd,@Field("c_password") String cPwd);

    @POST("V1/logout")
    Observable<BaseJson<Object>> logout();

    @POST("V1/feedBack")
    Observable<BaseJson<Object>> feedBack(@Body MessageBody messageBody);



    /*选择本本*/
    @POST("V1/getBooks")
    Observable<BaseJson<ArrayList<BookJson>>> getBooks();

    /*新建账本*/
    @POST("V1/createBook")
    Observable<BaseJson<BookJson>> createBook(@Body AddBookbody addBookbody);

    /**
     * The category add and delete calls pair a body with a path: the system-category calls and
     * removeCategory take a CategoryBody, and the custom-category add, delete and edit calls take
     * a CustomCategoryBody.
     */
    @POST("V1/delSystemCategory")
    Observable<BaseJson<Object>> delSystemCategory(@Body CategoryBody categoryBody);

    @POST("V1/addSystemCategory")
    Observable<BaseJson<Object>> addSystemCategory(@Body CategoryBody categoryBody);

    @POST("V1/delCustomCategory")
    Observable<BaseJson<Object>> delCustomCategory(@Body CustomCategoryBody body);

    @POST("V1/addCustomCategory")
    Observable<BaseJson<Object>> addCustomCategory(@Body CustomCategoryBody body);

    /**
     * The method name differs from its path, V1/editCustomCategory; only the path reaches the
     * server.
     */
    @POST("V1/editCustomCategory")
    Observable<BaseJson<Object>> editUserCustomCategory(@Body CustomCategoryBody body);

    @POST("V1/getAwardsImg")
    Observable<BaseJson<AwardJson>> getAwardsImg();

    /**
     * getTimeHeader and getChartsData both post a ChartBody but parse the reply into different
     * list types, NewChartData and ChartData.
     */
    @POST("V1/getTimeHeader")
    Observable<BaseJson<ArrayList<NewChartData>>> getTimeHeader(@Body ChartBody chartBody);

    /*修改用户名*/
    @POST("V1/updateName")
    Observable<BaseJson<Object>> updateName(@Body UpdateNameBody nameBody);


    /**
     * Posts a UserAllBillBody and expects a single UserAllBillJson payload, not a list.
     */
    @POST("V1/getUserAllBill")
    Observable<BaseJson<UserAllBillJson>> getUserAllBill(@Body UserAllBillBody userBillBody);

    /*设置月预算*/
    @POST("V1/setMonthBudget")
    Observable<BaseJson<Object>> setMonthBudget(@Query("month_budget") String monthBudget , @Query("book_id") int book_id);

    /*编辑本本*/
    @POST("V1/updateBookData")
    Observable<BaseJson<Object>> updateBookData(@Body BookBody updateBookbody);

    /*退出账本*/
    @POST("V1/exitBook")
    Observable<BaseJson<Object>> exitBook(@Body ExitBookBody exitBody);

    /**
     * Takes a BookMemberInfo body and returns a list of MemberJson, one entry per element in the
     * reply array.
     */
    @POST("V1/getMemberListInfo")
    Observable<BaseJson<ArrayList<MemberJson>>> getMemberListInfo(@Body BookMemberInfo memberInfo);

    @POST("V1/shareUrl")
    Observable<BaseJson<ShareBookJson>> shareUrl(@Body ShareBookBody shareBookBody);

    // 删除本本成员
    @POST("V1/deleteMember")
    Observable<BaseJson<Object>> deleteMember(@Body DeleteMemberBody deleteMemberBody);


    // 设置支出项排序
    @POST("V1/setCategoryOrder")
    Observable<BaseJson<Object>> setCategoryOrder(@Body CategoryOrderBody orderBody);

    // 移除分类
    @POST("V1/removeCategory")
    Observable<BaseJson<Object>> removeCategory(@Body CategoryBody categoryBody);


    @POST("V1/getNewToken")
    Observable<BaseJson<Object>> getNewToken();

    @POST("V1/getUserScore")
    Observable<BaseJson<ScoreBean>> getUserScore();

    @POST("V1/getCategoryStyle")
    Observable<BaseJson<ArrayList<SceneJson>>> getCategoryStyle();

    @POST("V1/getMyBill")
    Observable<BaseJson<BillJson>> getMyBill(@Body YearBody yearBody);

    @POST("V1/getChartsData")
    Observable<BaseJson<ArrayList<ChartData>>> getChartsData(@Body ChartBody chartBody);

    @POST("V1/getFindList")
    Observable<BaseJson<ArrayList<FindJson>>> getFindList();

    /**
     * Sends maxId and book_id as query parameters on an otherwise empty POST and expects an
     * UploadBeanJson payload.
     */
    @POST("V1/downData")
    Observable<BaseJson<UploadBeanJson>> downData(@Query("maxId") int maxId,@Query("book_id") int book_id);


    /**
     * Posts an UpDataBody to a V2 path; the reply payload is untyped.
     */
    @POST("V2/upDateQueue")
    Observable<BaseJson<Object>> upDateQueue(@Body UpDataBody upDataBody);

    @POST("V1/checkUpgradeRemind")
    Observable<BaseJson<Object>> checkUpgradeRemind();

    @POST("V2/getAwards")
    Observable<BaseJson<Flowjson>> getAwards();

    @POST("V2/execActivity")
    Observable<BaseJson<Object>> execActivity(@Body ExchangeScoreBody scoreBody);

    @POST("V2/getActivity")
    Observable<BaseJson<EarnJson>> getActivity();



    /**
     * addUserBill and updateUserBill post the same BillBody type to different paths, while
     * deleteUserBill takes a separate DeleteBody.
     */
    @POST("V1/addUserBill")
    Observable<BaseJson<Object>> addUserBill(@Body BillBody billBody);

    @POST("V1/updateUserBill")
    Observable<BaseJson<Object>> updateUserBill(@Body BillBody billBody);

    @POST("V1/deleteUserBill")
    Observable<BaseJson<Object>> deleteUserBill(@Body DeleteBody body);

    /**
     * The category id travels in the query string as a string, not in a JSON body.
     */
    @POST("V1/checkBillByCategoryId")
    Observable<BaseJson<Object>> checkBillByCategoryId(@Query("category_id") String categoryId);


    /**
     * getAllCategories and getCategoryList post the same AllCategoryBody to V3/allcategorys. Gson
     * parses the reply into CategoryJson for one and GetCategoryJson for the other, so each sees
     * only the fields its type declares.
     */
    @POST("V3/allcategorys")
    Observable<BaseJson<CategoryJson>> getAllCategories(@Body AllCategoryBody categoryBody);

    /**
     * The V2 no-login variant takes the same AllCategoryBody and returns GetCategoryJson.
     */
    @POST("V2/allcategorysnoLogin")
    Observable<BaseJson<GetCategoryJson>> getAllCategoriesNoLogin(@Body AllCategoryBody categoryBody);

    @POST("V2/getMemoHints")
    Observable<BaseJson<ArrayList<String>>> getMemoHints(@Body BeizhuBody body);



    @POST("V1/getActiveList")
    Observable<BaseJson<ArrayList<ActivityJson>>> getActiveList();

    @POST("V2/getCustomImg")
    Observable<BaseJson<ArrayList<AddCategoryJson>>> getCustomImages(@Body AddcateBody addcateBody);

    /**
     * The V3 counterpart of addCustomCategory takes a different body type and returns a typed
     * AddCustormJson reply instead of Object.
     */
    @POST("V3/addCustomCategory")
    Observable<BaseJson<AddCustormJson>> addCustomCategoryV3(@Body AddCustormBody addCustormBody);

    @POST("V2/getStatistics")
    Observable<BaseJson<ScoreCountJson>> getStatistics();

    @POST("V1/displaySign")
    Observable<BaseJson<AwardJson>> displaySign();

    @POST("V1/getMessage")
    Observable<BaseJson<ArrayList<NoticeJson>>> getMessage();

    /**
     * Returns SkinBean directly rather than wrapped in BaseJson, so the reply is parsed as that
     * type at the top level.
     */
    @POST("V1/getSkin")
    Observable<SkinBean> getSkin();

    /**
     * getAliOrderString posts an AliorderBody; bindAlipay below reuses the parameter name but
     * takes an AlipayBody.
     */
    @POST("V2/getOrderStr")
    Observable<BaseJson<AliOrderJson>> getAliOrderString(@Body AliorderBody aliorderBody);

    @POST("V2/bindAlipay")
    Observable<BaseJson<Object>> bindAlipay(@Body AlipayBody aliorderBody);

    @POST("V3/allcategorys")
    Observable<BaseJson<GetCategoryJson>> getCategoryList(@Body AllCategoryBody categoryBody);

    @POST("V3/getCategory")
    Observable<BaseJson<GetCategoryJson>> getCategory(@Body GetCategoryBody getCategoryBody);

    /**
     * delAndOrderCategory and moveCategory are V3 calls whose reply payload is left as Object.
     */
    @POST("V3/delAndOrderCategory")
    Observable<BaseJson<Object>> delAndOrderCategory(@Body SeqCategoryBody seqCategoryBody);

    @POST("V3/moveCategory")
    Observable<BaseJson<Object>> moveCategory(@Body MoveCateBody moveCateBody);

    @POST("V2/withdrawCash")
    Observable<BaseJson<Object>> withdrawCash(@Body TixianBody tixian);

    /**
     * getBalanceData and getWalletData share the WalletJson payload: the first sends no body, and
     * the second sends a WalletBody.
     */
    @POST("V2/getBalanceData")
    Observable<BaseJson<WalletJson>> getBalanceData();

    @POST("V2/getScoreDetail")
    Observable<BaseJson<ArrayList<ScoreDetailJson>>> getScoreDetail(@Body DetailBody detailBody);

    @POST("V2/getWalletData")
    Observable<BaseJson<WalletJson>> getWalletData(@Body WalletBody walletBody);


    @POST("V2/getBindEmailStatus")
    Observable<BaseJson<BindEmailStatus>> getBindEmailStatus();

    @POST("V2/bindEmail")
    Observable<BaseJson<Object>> bindEmail(@Body EmailBody emailBody);

    @POST("V2/sendCodeByEmailOrMobile")
    Observable<BaseJson<SendCodeByEmailJson>> sendCodeByEmailOrMobile(@Body EmailOrMobileBody body);

    /**
     * As with getSkin, the reply is parsed straight into ExportBill with no BaseJson wrapper.
     */
    @POST("V1/applyExport")
    Observable<ExportBill> applyExport(@Body ExportBillBean bean);

    @POST("V1/getId")
    Observable<BaseJson<UserJson>> getId();

    @POST("V2/untieEmail")
    Observable<BaseJson<Object>> untieEmail();

    /**
     * Posts the same WeChatJson type as weChatLogin but expects no typed payload.
     */
    @POST("V1/bindWeChat")
    Observable<BaseJson<Object>> bindWeChat(@Body WeChatJson weChatJson);

    @POST("V2/exchangeAward")
    Observable<BaseJson<Object>> exchangeAward(@Body Acticlebody acticlebody);

}
