package app.service

import com.selrelin.chjnewaa.bean.TypeVideoListModel
import d.a.b0
import i.f0
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface HistoryApi {

    @GET("/gao/")
    fun getGaoList(): b0<f0>

    /**
     * 查询用户播放记录
     */

    @FormUrlEncoded
    @POST("/qhis/")
    fun getQueryHistory(
        @Field("v") v: String, @Field("token") token: String,
        @Field("ucode") ucode: String, @Field("page") page: String,
        @Field("size") size: String
    ): b0<TypeVideoListModel>

    //查询收藏
    @FormUrlEncoded
    @POST("/qfavs/")
    fun getFavorites(
        @Field("v") v: String, @Field("token") token: String,
        @Field("ucode") ucode: String, @Field("page") page: String,
        @Field("size") size: String
    ): b0<TypeVideoListModel>

}
