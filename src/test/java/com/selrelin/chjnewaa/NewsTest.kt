/*
 * Checks the news tab of MainActivity. Tapping a row shows that item in InfoShowActivity, either
 * as a loaded link or as inline HTML with mixed content refused. Load-more appends a page to the
 * list, and refresh starts it over.
 */
package com.selrelin.chjnewaa

import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.flyco.tablayout.CommonTabLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.selrelin.chjnewaa.main.MainActivity
import com.selrelin.chjnewaa.main.info.InfoShowActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class NewsTest : AppTest() {

    private fun news(): RecyclerView {
        val main = launch(MainActivity::class.java)
        main.findViewById<CommonTabLayout>(R.id.tab_main).getChildAt(2).performClick()
        // Elvis binds tighter than >, so a list that is not inflated yet counts as 0 and the wait
        // goes on until more than one row is laid out.
        idleUntil { main.findViewById<RecyclerView>(R.id.rcylistnews)?.childCount ?: 0 > 1 }
        return main.findViewById(R.id.rcylistnews)
    }

    private fun show(list: RecyclerView, i: Int): InfoShowActivity {
        // The started intent is checked to target InfoShowActivity and is then launched by hand
        // with the same extras.
        list.getChildAt(i).performClick()
        val opened = nextStarted()!!
        assertEquals(InfoShowActivity::class.java.name, opened.component!!.className)
        return launch(InfoShowActivity::class.java, opened)
    }

    @Test
    fun newsListsItemsAndATapShowsTheItemsLinkOrHtml() {
        val list = news()
        val first = texts(list.getChildAt(0))
        assertEquals("系统维护通知", first[0])
        // The date may fall on either day, so the regex accepts both 2024-07-01 and 2024-07-02.
        assertTrue(first[1].matches(Regex("2024-07-0[12]")))
        val web = show(list, 0)
        assertEquals("系统维护通知", web.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("https://www.example.com/notice/1.html", shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        web.findViewById<android.view.View>(R.id.back).performClick()
        assertTrue(web.isFinishing)
        val html = show(list, 1).findViewById<WebView>(R.id.web_view)
        assertEquals("<p>《青石巷》每周一至周四更新两集，#1 好评率 98%。</p>", shadowOf(html).lastLoadDataWithBaseURL.data)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, html.settings.mixedContentMode)
    }

    @Test
    fun loadMoreAppendsTheNextPageAndRefreshStartsOver() {
        val list = news()
        val rf = list.rootView.findViewById<SmartRefreshLayout>(R.id.sm_rfnews)
        // The first page holds 8 items; load-more brings the list to 10, and refresh drops it back
        // to the first page's 8.
        assertEquals(8, count(list))
        rf.autoLoadMore()
        idleUntil { count(list) == 10 }
        rf.autoRefresh()
        idleUntil { count(list) == 8 }
    }
}
