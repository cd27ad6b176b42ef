/*
 * Defines Retrofit calls for one raw GET and two form-encoded POSTs that take the same five string
 * fields; each Observable sends its request when subscribed and emits one result or an error.
 */
package app.service

import com.selrelin.chjnewaa.bean.TypeVideoListModel
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface HistoryApi {

    /**
     * The leading slash resolves against the host root, so any path in the base URL is dropped;
     * the body comes back unparsed and must be closed.
     */
    @GET("/gao/")
    fun getGaoList(): Observable<ResponseBody>

    /**
     * 查询用户播放记录
     */

    @FormUrlEncoded
    @POST("/qhis/")
    fun getQueryHistory(
        @Field("v") v: String, @Field("token") token: String,
        @Field("ucode") ucode: String, @Field("page") page: String,
        @Field("size") size: String
    ): Observable<TypeVideoListModel>

    //查询收藏
    @FormUrlEncoded
    @POST("/qfavs/")
    fun getFavorites(
        @Field("v") v: String, @Field("token") token: String,
        @Field("ucode") ucode: String, @Field("page") page: String,
        @Field("size") size: String
    ): Observable<TypeVideoListModel>

}
