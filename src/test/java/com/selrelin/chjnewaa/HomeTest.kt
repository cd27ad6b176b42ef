/*
 * Tests the home screen of MainActivity: the banner and section list with their taps, retry after
 * a failed load, a failure that arrives after leaving, the search field and the ad button. Taps
 * are checked through opened(), which takes the next started intent and asserts which activity it
 * targets, so each tap must start exactly the activity named. Server failures and delays are set
 * before launch, so they apply to the first request.
 */
package com.selrelin.chjnewaa

import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ironsource.mediationsdk.IronSource
import com.selrelin.chjnewaa.main.MainActivity
import com.selrelin.chjnewaa.play.InfoMovieActivity
import com.selrelin.chjnewaa.search.SearchActivity
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class HomeTest : AppTest() {

    /**
     * Fails with a null pointer if the tap started nothing.
     */
    private fun opened(cls: Class<*>) = nextStarted()!!.also { assertEquals(cls.name, it.component!!.className) }

    @Test
    fun homeShowsBannerAndEverySectionAndTapsOpenTheVideo() {
        val list = launch(MainActivity::class.java).findViewById<RecyclerView>(R.id.rlist)
        idleUntil { count(list) > 0 }
        // A tall exact layout lets every row bind, so view holders 1 to 6, the sections after the
        // banner, exist below.
        list.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(20000, EXACTLY))
        list.layout(0, 0, 1080, 20000)
        // The six section titles must appear in this order among the list's texts.
        val titles = listOf(R.string.sec_newup, R.string.sec_hhz, R.string.sec_hhy, R.string.sec_hhj, R.string.sec_hother, R.string.sec_top).map(::string)
        assertEquals(titles, texts(list).filter { it in titles })
        val grids = (1..6).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<RecyclerView>(R.id.rcy_section) }
        // Item counts per section grid: 4 in the first, 2 in the next four and 5 in the last.
        assertEquals(listOf(4, 2, 2, 2, 2, 5), grids.map(::count))
        assertEquals(listOf("山海长风", "剧情,冒险", "雾港夜行", "悬疑,犯罪"), texts(grids[1]))
        // The second item of the second section is video 102, and its tap opens the details for
        // 102.
        grids[1].getChildAt(1).performClick()
        assertEquals(102, opened(InfoMovieActivity::class.java).getIntExtra("vvvid", 0))
        // Row 0 is the banner; tapping its first page opens video 103.
        val banner = list.findViewHolderForAdapterPosition(0)!!.itemView as Banner
        (banner.getChildAt(0) as ViewPager).getChildAt(0).performClick()
        assertEquals(103, opened(InfoMovieActivity::class.java).getIntExtra("vvvid", 0))
    }

    @Test
    fun failedHomeRequestShowsRetryWhoseTapLoadsAgain() {
        // Failing the home path shows the retry text. Clearing the failure before the tap lets the
        // reload succeed.
        server.failPaths.add("/homeinfo/")
        val main = launch(MainActivity::class.java)
        val retry = main.findViewById<TextView>(R.id.tv_retrying)
        idleUntil { retry.visibility == View.VISIBLE }
        server.failPaths.clear()
        retry.performClick()
        // The tap hides retry at once, before the answer arrives.
        assertEquals(View.GONE, retry.visibility)
        // Seven rows: the banner plus the six sections.
        idleUntil { count(main.findViewById(R.id.rlist)) == 7 }
    }

    @Test
    fun aFailureAnsweredAfterLeavingIsDropped() {
        server.failPaths.add("/homeinfo/")
        // A 300 ms delay makes the failed answer arrive after leave() has destroyed the activity;
        // nothingCrashed then checks that no Rx error was raised.
        server.delayMs = 300
        launch(MainActivity::class.java)
        leave()
    }

    @Test
    fun searchFieldOpensSearchWithTheWordsAndToastsWhenBlank() {
        val field = launch(MainActivity::class.java).findViewById<EditText>(R.id.et_search)
        // A blank query only toasts and opens nothing.
        field.setText("  ")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(string(R.string.tips_word_empty), toast())
        // Spaces around the words are trimmed before they are passed as keywordIID.
        field.setText(" 长安 ")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("长安", opened(SearchActivity::class.java).getStringExtra("keywordIID"))
    }

    @Test
    fun adButtonShowsOnceReadyAndItsTapShowsTheAdThenLoadsTheNext() {
        val ad = launch(MainActivity::class.java).findViewById<View>(R.id.iv_ad)
        // The ad button shows only once an interstitial is ready. Its tap uses that ad, and the
        // wait after it shows that a new one is loaded.
        idleUntil { ad.visibility == View.VISIBLE && IronSource.isInterstitialReady() }
        ad.performClick()
        assertFalse(IronSource.isInterstitialReady())
        idleUntil { IronSource.isInterstitialReady() }
    }
}
