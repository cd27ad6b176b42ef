/*
 * Builds one OkHttpClient and one Retrofit in the companion object when the class first loads, and
 * getRetrofit returns that same Retrofit to every caller, so all service interfaces created from
 * it share one connection pool and one set of timeouts.
 */
package app.network

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 全局网络请求
 */
class RetrofitClient {

    companion object {

        // 三个超时设置，单位为秒
        private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(3L, TimeUnit.SECONDS)
            .readTimeout(5L, TimeUnit.SECONDS)
            .writeTimeout(5L, TimeUnit.SECONDS)
            .build()

        /**
         * Retrofit rejects a base URL whose path lacks a trailing slash; Gson parses response
         * bodies, and with this call adapter each Observable runs its call on the thread that
         * subscribes.
         */
        private val retrofit = Retrofit.Builder()
            // The system property "media.base.url" points the app at another media service
            .baseUrl(System.getProperty("media.base.url", "http://media-service.example/")!!)
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

        fun getRetrofit(): Retrofit {
            return retrofit
        }
    }
}
