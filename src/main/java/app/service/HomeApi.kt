/*
 * Defines Retrofit endpoints whose Observables send the request when subscribed and emit one
 * result or an error. Every method except type posts form fields that begin with v, and most of
 * them also send token. A method declared with a bean type gets a Gson-parsed model, while
 * getIpRestriction gets the raw body. Every path starts with a slash, so any path in the base URL
 * is replaced.
 */
package app.service

import com.selrelin.chjnewaa.bean.BanbenBean
import com.selrelin.chjnewaa.bean.HomeModel
import com.selrelin.chjnewaa.bean.NewsModel
import com.selrelin.chjnewaa.bean.OneHistory
import com.selrelin.chjnewaa.bean.Scode
import com.selrelin.chjnewaa.bean.TypeMode
import com.selrelin.chjnewaa.bean.TypeVideoListModel
import com.selrelin.chjnewaa.bean.VinfoModel
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface HomeApi {

    //主页信息
    @FormUrlEncoded
    @POST("/homeinfo/")
    fun getHomeInfo(@Field("v") v: String, @Field("token") token: String): Observable<HomeModel>

    //公告
    @FormUrlEncoded
    @POST("/news/")
    fun getNews(
        @Field("v") v: String, @Field("token") token: String,
        @Field("page") page: Int, @Field("size") size: Int
    ): Observable<NewsModel>

    //分类筛选
    @POST("/type/")
    fun type(): Observable<TypeMode>

    //视频详细信息
    @FormUrlEncoded
    @POST("/vidif/")
    fun getVideoInfo(
        @Field("v") v: String, @Field("token") token: String,
        @Field("vid") vid: String
    ): Observable<VinfoModel>

    //搜索视频
    @FormUrlEncoded
    @POST("/search/")
    fun searchVideos(
        @Field("v") v: String,
        @Field("token") token: String,
        @Field("key") key: String,
        @Field("page") page: Int,
        @Field("size") size: Int
    ): Observable<TypeVideoListModel>

    //视频错误反馈
    @FormUrlEncoded
    @POST("/inssay/")
    fun reportError(
        @Field("v") v: String, @Field("token") token: String,
        @Field("vid") vid: String, @Field("errtxt") errtxt: String
    ): Observable<Scode>

    //视频筛选列表，分类
    @FormUrlEncoded
    @POST("/typelist/")
    fun getTypeList(
        @Field("v") v: String,
        @Field("token") token: String,
        @Field("type") type: String,
        @Field("year") year: String,
        @Field("page") page: Int,
        @Field("size") size: Int
    ): Observable<TypeVideoListModel>

    //检测版本
    @FormUrlEncoded
    @POST("/getdialog/")
    fun getDialog( @Field("v") v: String): Observable<BanbenBean>


    // IP地址屏蔽接口
    @FormUrlEncoded
    @POST("/ipzuduan/")
    fun getIpRestriction(@Field("v") v: String): Observable<ResponseBody>

    /**
     * 查询观看记录
     */
    @FormUrlEncoded
    @POST("/qohis/")
    fun getWatchHistory(
        @Field("v") v: String, @Field("token") token: String,
        @Field("ucode") ucode: String, @Field("vid") vid: String
    ): Observable<OneHistory>

    /**
     * 添加喜欢
     */
    @FormUrlEncoded
    @POST("/infav/")
    fun addFavorite(
        @Field("v") v: String, @Field("token") token: String,
        @Field("ucode") ucode: String, @Field("vid") vid: String
    ): Observable<Scode>
}
