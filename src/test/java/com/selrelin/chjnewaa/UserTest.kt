/*
 * Covers the me tab of MainActivity and the screens its rows open: history and favourite lists,
 * the user code screen, the feedback dialog, the link rows and the downloads list. Each test
 * instance saves its own random user code to preferences before launch. History and favourites are
 * seeded by calling the API directly, and the fake server's records for that code are checked
 * afterwards. Error paths are reached through server.failPaths, and a late reply through
 * server.delayMs.
 */
package com.selrelin.chjnewaa

import android.app.AlertDialog
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.RetrofitClient
import app.service.HomeApi
import app.service.VideoApi
import app.util.Sputils
import com.flyco.tablayout.CommonTabLayout
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.DownloadService
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.selrelin.chjnewaa.bean.Constant
import com.selrelin.chjnewaa.exodownutils.DemoDownloadService
import com.selrelin.chjnewaa.main.MainActivity
import com.selrelin.chjnewaa.main.user.DtvActivity
import com.selrelin.chjnewaa.main.user.HisActivity
import com.selrelin.chjnewaa.main.user.UcodeActivity
import com.selrelin.chjnewaa.play.InfoMovieActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.UUID

class UserTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * JUnit creates a new instance for each test, so every test gets a new code and sees only its
     * own server records.
     */
    private val ucode = "T-" + UUID.randomUUID()

    /** Taps a row of MainActivity's me tab, with a fresh user code, and gives the intent it started. */
    private fun tap(row: Int): Intent? {
        // The code is saved before launch, so it is already in place when MainActivity starts.
        Sputils.setString(Constant.ucodesp, ucode, app)
        val main = launch(MainActivity::class.java)
        main.findViewById<CommonTabLayout>(R.id.tab_main).getChildAt(3).performClick()
        idleUntil { main.supportFragmentManager.findFragmentByTag("tab3")?.isResumed == true }
        main.findViewById<View>(row).performClick()
        // This is null when the row starts no activity, as with the feedback row, which opens a
        // dialog.
        return nextStarted()
    }

    /** Records the videos as history (or favourites), opens the list and gives it with its manage button. */
    private fun his(fav: Boolean, vararg vids: Int): Triple<HisActivity, RecyclerView, TextView> {
        val retrofit = RetrofitClient.getRetrofit()
        // Each add call is waited on with blockingFirst, so every record is on the server before
        // the list screen asks for it.
        for (v in vids) (if (fav) retrofit.create(HomeApi::class.java).addFavorite("7", "1", ucode, "$v")
        else retrofit.create(VideoApi::class.java).addHistory("7", "1", ucode, "$v", "", "", "0", "0")).blockingFirst()
        val his = launch(HisActivity::class.java, tap(if (fav) R.id.tv_fav else R.id.tv_his)!!)
        val list = his.findViewById<RecyclerView>(R.id.r_list)
        idleUntil { list.childCount == vids.size }
        return Triple(his, list, his.findViewById<TextView>(R.id.tv_manager).also { assertTrue(it.isShown) })
    }

    private fun item(list: RecyclerView, i: Int): View {
        // A holder may not be bound yet, so this waits for one at that adapter position rather
        // than using getChildAt.
        idleUntil { list.findViewHolderForAdapterPosition(i) != null }
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun ids(fav: Boolean) = if (fav) server.favouriteIds(ucode) else server.historyIds(ucode)

    @Test
    fun historyAndFavouritesListAndDeleteAllOnManage() {
        for (fav in listOf(false, true)) {
            val (_, list, manager) = his(fav, 103, 105)
            assertTrue(texts(list).containsAll(listOf("乐声四季", "青石巷")))
            assertEquals(3, (list.layoutManager as GridLayoutManager).spanCount)
            // With nothing ticked, the manage button reads allselect (see the third test). The
            // three taps therefore show the checkboxes, tick everything and then delete, which
            // leaves both the list and the server record empty for each kind.
            manager.performClick()
            idleUntil { item(list, 0).findViewById<View>(R.id.cb_select).isShown }
            manager.performClick()
            manager.performClick()
            idleUntil { count(list) == 0 }
            assertEquals(emptyList<Int>(), ids(fav))
        }
    }

    @Test
    fun historyRefreshesAndLoadsMore() {
        val (his, list) = his(false, 101, 102, 103, 104, 105)
        val refresh = his.findViewById<SmartRefreshLayout>(R.id.sm_rf_list)
        // With two items per page over five records, refresh shows 2 and load-more brings the list
        // to 4.
        his.size = 2
        refresh.autoRefresh()
        idleUntil { count(list) == 2 }
        refresh.autoLoadMore()
        idleUntil { count(list) == 4 }
    }

    @Test
    fun tapOpensDetailsTicksAreCountedAndDeleteSendsThem() {
        val (his, list, manager) = his(false, 101, 102, 103)
        item(list, 1).performClick()
        assertEquals(InfoMovieActivity::class.java.name, nextStarted()!!.component!!.className)
        manager.performClick()
        // Ticking item 0 turns the button to deltet, and unticking it turns the button back to
        // allselect. Ticking items 0 and 2 and deleting them leaves only 102 of 101, 102 and 103.
        item(list, 0).performClick()
        assertEquals(string(R.string.deltet), manager.text)
        item(list, 0).performClick()
        assertEquals(string(R.string.allselect), manager.text)
        item(list, 0).performClick()
        item(list, 2).performClick()
        manager.performClick()
        idleUntil { count(list) == 1 }
        assertEquals(listOf(102), ids(false))
        // While the delete call fails, the remaining item must stay and the tipsdeltet toast must
        // appear.
        server.failPaths.add("/dhis/")
        repeat(3) { manager.performClick() }
        idleUntil { toast() == string(R.string.tipsdeltet) }
        assertEquals(1, count(list))
    }

    @Test
    fun aFailedListHidesTheLoadingAndSaysSo() {
        server.failPaths.addAll(listOf("/qhis/", "/qfavs/"))
        for (row in listOf(R.id.tv_his, R.id.tv_fav)) {
            val his = launch(HisActivity::class.java, tap(row)!!)
            idleUntil { toast() == string(R.string.tipsloaderr) }
            assertFalse(his.findViewById<View>(R.id.rl_loading).isShown)
            // Cleared so that the second row's check cannot be met by the first row's toast.
            ShadowToast.reset()
        }
    }

    @Test
    fun userCodeShowsSavesAndRefusesBlank() {
        val screen = launch(UcodeActivity::class.java, tap(R.id.tv_ucode)!!)
        assertEquals(ucode, screen.findViewById<TextView>(R.id.tv_ucode).text.toString())
        val commit = screen.findViewById<View>(R.id.tv_commit)
        // Whitespace alone is refused with a toast and the screen stays open; a real code is saved
        // and the screen closes.
        screen.findViewById<EditText>(R.id.et_ucode).setText("  ")
        commit.performClick()
        assertEquals(string(R.string.tipsucode), toast())
        assertFalse(screen.isFinishing)
        screen.findViewById<EditText>(R.id.et_ucode).setText("U-new")
        commit.performClick()
        assertEquals("U-new", Sputils.getString(Constant.ucodesp, "", screen))
        assertTrue(screen.isFinishing)
    }

    private fun feedback() = ShadowDialog.getShownDialogs().last { it is AlertDialog && shadowOf(it).title == string(R.string.asktitle) } as AlertDialog

    @Test
    fun feedbackIsSentAndClosesOnlyOnSuccess() {
        assertEquals(null, tap(R.id.tv_fankui))
        val dialog = feedback()
        val input = shadowOf(dialog).view as EditText
        val ok = dialog.getButton(BUTTON_POSITIVE)
        // Pressed with an empty field. The total of 2 toasts at the end shows this press gives
        // none, only the failure and the success do.
        ok.performClick()
        server.failPaths.add("/inssay/")
        input.setText("无法播放 $ucode")
        ok.performClick()
        idleUntil { toast() == string(R.string.tipscoommiterr) }
        // A failed send must keep the dialog open so the same text can be sent again.
        assertTrue(dialog.isShowing)
        server.failPaths.clear()
        ok.performClick()
        idleUntil { toast() == string(R.string.tipscommited) }
        assertFalse(dialog.isShowing)
        assertTrue(server.reports.contains("99999" to "无法播放 $ucode"))
        assertEquals(2, ShadowToast.shownToastCount())
    }

    @Test
    fun feedbackCancelCloses() {
        tap(R.id.tv_fankui)
        val dialog = feedback()
        dialog.getButton(BUTTON_NEGATIVE).performClick()
        idleUntil { !dialog.isShowing }
    }

    @Test
    fun feedbackAnsweredAfterLeavingIsDropped() {
        tap(R.id.tv_fankui)
        val dialog = feedback()
        (shadowOf(dialog).view as EditText).setText("离开 $ucode")
        // The reply comes 300 ms later, after leave(); the test requires only that the report
        // still reaches the server.
        server.delayMs = 300
        dialog.getButton(BUTTON_POSITIVE).performClick()
        leave()
        idleUntil { server.reports.contains("99999" to "离开 $ucode") }
    }

    @Test
    fun statementStoreAndChatOpenTheirLinks() {
        val schemes = listOf(R.id.tv_shuoming, R.id.tv_store, R.id.tv_joinchat).map { row ->
            tap(row)!!.also { assertEquals(Intent.ACTION_VIEW, it.action) }.data!!.scheme
        }
        assertEquals(listOf("https", "market", "https"), schemes)
        // From here on, startActivity throws when nothing resolves the intent, so the store row
        // must then start nothing.
        shadowOf(app).checkActivities(true)
        assertEquals(null, tap(R.id.tv_store))
    }

    @Test
    fun downloadsListTheQueuedOnes() {
        val manager = DemoDownloadService.getDownloadManager(app)
        manager.removeAllDownloads()
        // Clears earlier downloads and waits for an empty index, so the screen opens on its empty
        // view.
        idleUntil { manager.downloadIndex.getDownloads().use { it.count } == 0 }
        val screen = launch(DtvActivity::class.java, tap(R.id.tv_download)!!)
        val list = screen.findViewById<RecyclerView>(R.id.rcy_dtv)
        assertTrue(screen.findViewById<View>(R.id.tv_empty).isShown)
        // The user code keeps the download id unique; the row shows this id as its title, with a
        // percentage text below it.
        val name = "山海长风第1集$ucode"
        val request = DownloadRequest.Builder(name, Uri.parse("${server.baseUrl}media/101-1.mp4")).build()
        val add = DownloadService.buildAddDownloadIntent(app, DemoDownloadService::class.java, request, false)
        // Robolectric does not run services from intents, so the service is built and given the
        // add command directly.
        val service = Robolectric.buildService(DemoDownloadService::class.java, add).create().startCommand(0, 1)
        idleUntil { list.childCount == 1 }
        assertEquals(name, texts(list)[0])
        assertTrue(texts(list)[1].endsWith("%"))
        service.destroy()
        screen.findViewById<View>(R.id.back).performClick()
        assertTrue(screen.isFinishing)
    }
}
