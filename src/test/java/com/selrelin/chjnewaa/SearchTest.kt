/*
 * Exercises SearchActivity started with a keywordIID extra. The tests cover the three-column
 * result grid and opening a result, searching again from the field, refresh and load-more with a
 * page size of one, and retry after a failed request, an empty page or no results. They also check
 * that paging follows the words typed last rather than the launch keyword.
 */
package com.selrelin.chjnewaa

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.selrelin.chjnewaa.play.InfoMovieActivity
import com.selrelin.chjnewaa.search.SearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class SearchTest : AppTest() {

    private fun search(key: String) = launch(SearchActivity::class.java, Intent().putExtra("keywordIID", key))
    /**
     * Texts of the two results for 长, each title followed by its genres.
     */
    private val both = listOf("山海长风", "剧情,冒险", "长安月下", "古装,爱情")

    @Test
    fun searchShowsAGridOfResultsAndSearchesAgainFromItsField() {
        val a = search("长")
        val list = a.findViewById<RecyclerView>(R.id.rcylist)
        idleUntil { list.childCount == 2 }
        assertEquals(3, (list.layoutManager as GridLayoutManager).spanCount)
        assertEquals(both, texts(list))
        list.getChildAt(1).performClick()
        val opened = nextStarted()!!
        assertEquals(InfoMovieActivity::class.java.name, opened.component!!.className)
        assertEquals(104, opened.getIntExtra("vvvid", 0))
        val field = a.findViewById<EditText>(R.id.et_search)
        // A blank query is refused with the tipsinputword toast and leaves the two results in
        // place.
        field.setText(" ")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(string(R.string.tipsinputword), toast())
        assertEquals(2, count(list))
        field.setText("青石")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The list empties at once when a new search starts, before its single result arrives.
        assertEquals(0, count(list))
        idleUntil { list.childCount == 1 && texts(list)[0] == "青石巷" }
        a.findViewById<View>(R.id.tv_close).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun refreshReplacesLoadMoreAppendsAndAnEmptyPageShowsRetry() {
        val a = search("长")
        val list = a.findViewById<RecyclerView>(R.id.rcylist)
        val rf = a.findViewById<SmartRefreshLayout>(R.id.sm_rf)
        idleUntil { count(list) == 2 }
        // With one item per page, refresh keeps only the first result and load-more appends the
        // second.
        a.size = 1
        rf.autoRefresh()
        idleUntil { count(list) == 1 }
        rf.autoLoadMore()
        idleUntil { list.childCount == 2 }
        assertEquals(both, texts(list))
        // Advances the main looper's clock by a second before the next load-more. That load-more
        // finds no further page, so retry shows while both loaded items stay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        rf.autoLoadMore()
        val retry = a.findViewById<View>(R.id.tv_retry)
        idleUntil { retry.visibility == View.VISIBLE }
        assertEquals(2, count(list))
        val field = a.findViewById<EditText>(R.id.et_search)
        field.setText("青石")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idleUntil { texts(list) == listOf("青石巷", "家庭,都市") }
    }

    @Test
    fun loadMoreGoesOnWithTheTypedWords() {
        val a = search("青石")
        val list = a.findViewById<RecyclerView>(R.id.rcylist)
        idleUntil { count(list) == 1 }
        a.size = 1
        // After setting the page size to 1 and searching for 长, load-more must bring the second
        // result for 长, not a page for the launch keyword 青石.
        a.findViewById<EditText>(R.id.et_search).apply { setText("长") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idleUntil { texts(list) == both.take(2) }
        a.findViewById<SmartRefreshLayout>(R.id.sm_rf).autoLoadMore()
        idleUntil { texts(list) == both }
    }

    @Test
    fun failedSearchShowsRetryWhoseTapRetriesAndNothingFoundShowsRetry() {
        server.failPaths.add("/search/")
        val a = search("长")
        val retry = a.findViewById<View>(R.id.tv_retry)
        idleUntil { retry.visibility == View.VISIBLE }
        server.failPaths.clear()
        retry.performClick()
        idleUntil { count(a.findViewById(R.id.rcylist)) == 2 }
        assertEquals(View.GONE, retry.visibility)
        // A keyword with no results also ends with retry shown.
        val none = search("无此片").findViewById<View>(R.id.tv_retry)
        idleUntil { none.visibility == View.VISIBLE }
    }
}
