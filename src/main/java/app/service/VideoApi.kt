/*
 * Defines form-encoded Retrofit POST endpoints. Each method returns an Observable that runs the
 * request when subscribed and emits one Gson-parsed model or an error. getVideoLink, convertLink
 * and getDownloadLink send only vid, type or link. The remaining methods send v and token plus a
 * ucode or uname.
 */
package app.service

import com.selrelin.chjnewaa.bean.LinkModel
import com.selrelin.chjnewaa.bean.Scode
import com.selrelin.chjnewaa.bean.TUModel
import com.selrelin.chjnewaa.bean.VizlModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Every field is a non-null String. delist and dlist each carry their whole list as one string,
 * and addHistory sends pos and time as text too. The paths start with a slash, so only the scheme,
 * host and port of the base URL apply.
 */
interface VideoApi {

    /**
     * 查询播放链接
     */
    @FormUrlEncoded
    @POST("/vizl/")
    fun getVideoLink(
        @Field("vid") vid: String,
        @Field("type") type: String
    ): Observable<VizlModel>

    //播放、下载链接转换
    @FormUrlEncoded
    @POST("/gduc/")
    fun convertLink(@Field("link") link: String): Observable<LinkModel>

    //播放、下载链接转换
    @FormUrlEncoded
    @POST("/ydzl/")
    fun getDownloadLink(@Field("link") link: String): Observable<LinkModel>


    /**
     * 查询拥有的临时用户
     */

    @FormUrlEncoded
    @POST("/ctempuser/")
    fun updateTempUser(
        @Field("v") v: String, @Field("token") token: String,
        @Field("uname") uname: String
    ): Observable<TUModel>

    /**
     * 删除观看记录
     */
    @FormUrlEncoded
    @POST("/dhis/")
    fun removeHistory(
        @Field("v") v: String, @Field("token") token: String,
        @Field("ucode") ucode: String, @Field("delist") delist: String
    ): Observable<Scode>

    /**
     * 删除收藏
     */
    @FormUrlEncoded
    @POST("/delfav/")
    fun deleteFavorite(
        @Field("v") v: String, @Field("token") token: String,
        @Field("ucode") ucode: String, @Field("dlist") dlist: String
    ): Observable<Scode>

    /**
     * 添加观看记录
     */
    @FormUrlEncoded
    @POST("/inhis/")
    fun addHistory(
        @Field("v") v: String, @Field("token") token: String,
        @Field("ucode") ucode: String, @Field("vid") vid: String,
        @Field("name") name: String, @Field("pic") pic: String,
        @Field("pos") pos: String, @Field("time") time: String
    ): Observable<Scode>

}
