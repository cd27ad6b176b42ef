/*
 * Holds compile-time string constants in a companion object, so callers read them as Constant.name
 * without an instance. NewsFragment passes version_url as the first argument of every news
 * request.
 */
package com.selrelin.chjnewaa.bean

class Constant {
    companion object {
        const val url = "http://news.example/"
        /**
         * This is a string even though it holds a digit. It goes unchanged into HomeApi.getNews as
         * that call's first argument.
         */
        const val version_url = "7"
        const val pplink =
            "https://blog.example/2020/01/privacy-statement.html"
        const val ucodesp = "lysoftucode"
        const val sp_context = "lysoftvideo"
        const val sp_vi_context = "lysoftvi"

        const val gao1 = "gaoxx001"
        const val gao2 = "gaoxx002"
        const val gao3 = "gaoxx003"
        const val gao4 = "gaoxx004"
        const val gao5 = "gaoxx005"
        const val gao6 = "gaoxx006"
        const val ir_appkey = "YOUR_IR_APP_KEY"
        const val bannerId = "YOUR_BANNER_AD_UNIT_ID"
        const val testBannerId = "ca-app-pub-3940256099942544/6300978111"

        const val insertId = "YOUR_INSERT_AD_UNIT_ID"
        const val testInsertId = "ca-app-pub-3940256099942544/1033173712"

        const val nativeId = "YOUR_NATIVE_AD_UNIT_ID"

        const val testNativeId = "ca-app-pub-3940256099942544/2247696110"

        const val nativeIdsp = "YOUR_NATIVE_SP_AD_UNIT_ID"

        const val insertIdtp = "YOUR_INSERT_AD_UNIT_ID"
    }
}
