/*
 * Shows one news item in a WebView. It reads a NewsBean from the intent extra "webinfoiid", puts
 * its title in the header and renders its infoc field. Links tapped inside the page load in the
 * same WebView rather than being handed elsewhere, and the back image closes the activity.
 */
package com.selrelin.chjnewaa.main.info

import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.selrelin.chjnewaa.R
import com.selrelin.chjnewaa.bean.NewsModel

class InfoShowActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info_show)
        val  ivback = findViewById<ImageView>(R.id.back);
        ivback.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        // The cast has no null check, so it throws if the extra is missing or holds another type.
        val  bean = intent.getSerializableExtra("webinfoiid") as NewsModel.InfoBean.NewsBean
        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.text = bean.title
        val web_view = findViewById<WebView>(R.id.web_view)
        val webSettings = web_view.settings
        webSettings.javaScriptEnabled = true
        // The test is > 21, so on API 21 itself the WebView keeps its default mixed-content mode.
        if (Build.VERSION.SDK_INT > 21) webSettings.mixedContentMode =
            WebSettings.MIXED_CONTENT_NEVER_ALLOW /* 安全页面不加载不安全来源的内容*/
        webSettings.blockNetworkImage = false //是否阻止网络图像
        webSettings.cacheMode =
            WebSettings.LOAD_DEFAULT /* 根据cache-control决定是否从网络上取数据。*/
        webSettings.domStorageEnabled = true //开启 DOM storage API 功能
        webSettings.defaultTextEncodingName = "UTF-8" //设置编码格式
        webSettings.javaScriptCanOpenWindowsAutomatically = true //支持通过JS打开新窗口

        web_view.webViewClient = object : WebViewClient(){
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // url!! throws if WebView passes a null URL. Returning true tells WebView that
                // this client has handled the navigation itself.
                findViewById<WebView>(R.id.web_view).loadUrl(url!!)
                return true
            }
        }
        // Any value starting with "http" (which also covers "https") is loaded as an address.
        // Anything else is rendered as an HTML fragment with a null base URL.
        if (bean.infoc.startsWith("http")){
            findViewById<WebView>(R.id.web_view).loadUrl(bean.infoc)
        }else{
            findViewById<WebView>(R.id.web_view).loadDataWithBaseURL(null, bean.infoc,"text/html", "UTF-8", null)
        }
    }
}
