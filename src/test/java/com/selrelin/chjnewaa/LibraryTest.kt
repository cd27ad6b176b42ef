/*
 * Drives the library tab of MainActivity through the test base class. Each test opens the tab,
 * then waits with idleUntil until the pager's pages hold the expected list counts, so every step
 * continues only once the loading it triggered has landed. The tests check the type and year tab
 * titles, the reload after a type change, refresh and load-more on one page, the pages after the
 * activity is recreated, and the retry view shown when the type request fails.
 */
package com.selrelin.chjnewaa

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.CommonTabLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.selrelin.chjnewaa.main.MainActivity
import com.selrelin.chjnewaa.main.warehouse.MovieFindFragment
import com.selrelin.chjnewaa.main.warehouse.WareHouseFragment
import org.junit.Assert.assertEquals
import org.junit.Test

class LibraryTest : AppTest() {

    /**
     * Clicks the second main tab and waits until the fragment tagged tab1 has a view, so callers
     * can use its pages and views at once.
     */
    private fun library(): WareHouseFragment {
        val main = launch(MainActivity::class.java)
        main.findViewById<CommonTabLayout>(R.id.tab_main).getChildAt(1).performClick()
        idleUntil { main.supportFragmentManager.findFragmentByTag("tab1")?.view != null }
        return main.supportFragmentManager.findFragmentByTag("tab1") as WareHouseFragment
    }

    /**
     * Gives one entry per pager page: the count for that page's rcylist, or null while the page
     * has no view yet, so listOf(2, 0, 0, 0) also requires all four pages to exist.
     */
    private fun counts(w: WareHouseFragment) = w.fragments.map { f -> f.view?.let { count(it.findViewById(R.id.rcylist)) } }

    @Test
    fun libraryShowsTypeAndYearTabsAndAnotherTypeReloadsEveryPage() {
        val w = library()
        val types = w.requireView().findViewById<CommonTabLayout>(R.id.common_type)
        idleUntil { counts(w) == listOf(2, 0, 0, 0) }
        assertEquals(listOf("电影", "电视剧", "综艺", "动漫"), texts(types))
        assertEquals(listOf("2024", "2023", "2022", "2021"), texts(w.requireView().findViewById(R.id.sli_years)))
        assertEquals(listOf("山海长风", "剧情,冒险", "雾港夜行", "悬疑,犯罪"), texts(w.fragments[0].requireView()))
        val pager = w.requireView().findViewById<ViewPager>(R.id.vvp)
        pager.currentItem = 2
        types.getChildAt(1).performClick()
        // With the pager on page 2, picking the second type leaves pages 0 and 2 with one item
        // each, and the pager must stay on page 2 instead of jumping back.
        idleUntil { counts(w) == listOf(1, 0, 1, 0) }
        assertEquals(2, pager.currentItem)
        assertEquals(listOf("长安月下", "古装,爱情"), texts(w.fragments[2].requireView()))
    }

    @Test
    fun aPageRefreshesItsFirstPageAndAppendsTheNext() {
        val w = library()
        idleUntil { counts(w) == listOf(2, 0, 0, 0) }
        val page = w.fragments[0] as MovieFindFragment
        val rf = page.requireView().findViewById<SmartRefreshLayout>(R.id.sm_rf)
        // With one item per page, refresh cuts the first page to 1 and load-more appends the next
        // to make 2; the type switch afterwards still gives the same counts as in the first test.
        page.size = 1
        rf.autoRefresh()
        idleUntil { counts(w)[0] == 1 }
        rf.autoLoadMore()
        idleUntil { counts(w)[0] == 2 }
        w.requireView().findViewById<CommonTabLayout>(R.id.common_type).getChildAt(1).performClick()
        idleUntil { counts(w) == listOf(1, 0, 1, 0) }
    }

    @Test
    fun pagesComeBackWhenTheScreenIsMadeAgain() {
        val before = library()
        idleUntil { counts(before) == listOf(2, 0, 0, 0) }
        controller!!.recreate()
        // The fragment is looked up again by its tag, because before belongs to the activity that
        // recreate() destroyed.
        val w = (controller!!.get() as MainActivity).supportFragmentManager.findFragmentByTag("tab1") as WareHouseFragment
        idleUntil { counts(w) == listOf(2, 0, 0, 0) }
    }

    @Test
    fun failedTypesShowRetryWhoseTapRetries() {
        server.failPaths.add("/type/")
        val w = library()
        val retry = w.requireView().findViewById<View>(R.id.tv_retry)
        idleUntil { retry.visibility == View.VISIBLE }
        server.failPaths.clear()
        retry.performClick()
        idleUntil { w.requireView().findViewById<CommonTabLayout>(R.id.common_type).childCount == 4 }
        assertEquals(View.GONE, retry.visibility)
    }
}
