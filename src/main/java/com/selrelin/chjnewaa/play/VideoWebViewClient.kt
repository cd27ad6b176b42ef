package com.selrelin.chjnewaa.play

import android.webkit.WebView
import android.webkit.WebViewClient
import com.selrelin.chjnewaa.dlna.DlnaPlayer

/**
 * Watches the web player page load its media: the first video address it fetches is handed to
 * the renderer, and the page stops loading.
 */
class VideoWebViewClient(
    private val binder: LinkDialogBinder,
    private val webView: WebView,
    private val mPlayer: DlnaPlayer
) : WebViewClient() {
    /**
     * Set by the first media address so that later resources of the page are not handed over
     * again.
     */
    private var handed = false

    override fun onLoadResource(view: WebView?, url: String?) {
        super.onLoadResource(view, url)
        // Matching is by substring, so an address with a query after the extension still counts.
        if (handed || url == null || !(url.contains(".mp4") || url.contains(".m3u8"))) return
        handed = true
        mPlayer.setMedia(binder.link.num, url)
        mPlayer.play()
        // Once the renderer has the address, the page has nothing more to load.
        webView.stopLoading()
    }
}
