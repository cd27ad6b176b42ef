/*
 * Tests the details screen: loading and retry, the description cut, episode taps and the history
 * they record, favourites and reports, 403 blocking, the download dialog and the browser link.
 * open() launches the activity and waits until tpvinfo is filled. newUser() stores a fresh user
 * code so records on the server can be read per user. item() waits until a row's view holder is
 * bound. Several tests edit tpvinfo and call bindMovieInfo directly to render the changed fields
 * without a new request.
 */
package com.selrelin.chjnewaa

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import app.util.Sputils
import com.ironsource.mediationsdk.IronSource
import com.selrelin.chjnewaa.bean.Constant
import com.selrelin.chjnewaa.exodownutils.DemoDownloadService
import com.selrelin.chjnewaa.play.InfoMovieActivity
import com.selrelin.chjnewaa.play.LinkDialogBinder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import java.util.UUID

class DetailsTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()

    private fun open(id: Int): InfoMovieActivity =
        launch(InfoMovieActivity::class.java, Intent().putExtra("vvvid", id)).also { a -> idleUntil { a.tpvinfo != null } }

    private fun text(a: InfoMovieActivity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * The random code is written to preferences before any request, so the activity sends it as
     * the user.
     */
    private fun newUser() = ("T-" + UUID.randomUUID()).also { Sputils.setString(Constant.ucodesp, it, app) }

    /**
     * A view holder is null until the list has laid the row out, so the looper is idled until it
     * exists.
     */
    private fun item(list: RecyclerView, i: Int): View {
        idleUntil { list.findViewHolderForAdapterPosition(i) != null }
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    @Test
    fun detailsShowTheVideoAndRetryAfterAFailure() {
        // Failing the details path makes the first load show the retry text. Clearing the failure
        // before the tap lets the second load succeed.
        server.failPaths.add("/vidif/")
        val a = launch(InfoMovieActivity::class.java, Intent().putExtra("vvvid", 102))
        val retry = a.findViewById<TextView>(R.id.tv_retry)
        idleUntil { retry.visibility == View.VISIBLE }
        server.failPaths.clear()
        retry.performClick()
        idleUntil { a.tpvinfo != null }
        assertEquals(View.GONE, retry.visibility)
        // writeObject throws if any object reachable from tpvinfo is not Serializable, so this
        // line checks the whole model.
        ObjectOutputStream(ByteArrayOutputStream()).writeObject(a.tpvinfo)
        // Name, score, actors, tags, state and add date must come from the server's answer for
        // video 102, with the date formatted by AppUtils.
        assertEquals(listOf("雾港夜行", "7.5", "王川,李墨", "悬疑,犯罪", string(R.string.tvoked), AppUtils.formatTimestamp(1714521600, "yyyy-MM-dd")),
            listOf(R.id.m_name, R.id.douban, R.id.yanyuan, R.id.tags, R.id.tv_state, R.id.tv_add_time).map { text(a, it) })
        val full = a.tpvinfo!!.info.ifX.v_des
        val des = a.findViewById<TextView>(R.id.tv_des)
        // A long description is cut to 245 characters plus the desmain string; tapping its single
        // clickable span replaces it with the full text.
        assertEquals(full.take(245) + string(R.string.desmain), des.text.toString())
        (des.text as Spanned).getSpans(0, des.text.length, ClickableSpan::class.java).single().onClick(des)
        assertEquals(full, des.text.toString())
        // A Glide target tag on each image view shows that a Glide load was started into it.
        for (iv in listOf(R.id.iv_xbg, R.id.ivbg)) assertTrue(a.findViewById<View>(iv).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) != null)
        val list = a.findViewById<RecyclerView>(R.id.play_list)
        // Episodes are laid out in two columns, and the only row of video 102 reads as shown.
        assertEquals(2, (list.layoutManager as GridLayoutManager).spanCount)
        assertEquals("正片", (item(list, 0) as TextView).text)
    }

    @Test
    fun descriptionIsCutOnlyOver250AndStateCountsEpisodes() {
        val a = open(103)
        assertEquals("更新至第12集", text(a, R.id.tv_state))
        val m = a.tpvinfo!!
        // 250 characters show whole, while 251 are cut to 245 plus desmain, so the cut starts only
        // above 250.
        for (n in listOf(250, 251)) {
            m.info.ifX.v_des = "字".repeat(n)
            a.bindMovieInfo(m)
            assertEquals(if (n == 250) m.info.ifX.v_des else "字".repeat(245) + string(R.string.desmain), text(a, R.id.tv_des))
        }
    }

    @Test
    fun anEpisodeTapPlaysAndRecordsItAndHistoryMarksIt() {
        val u = newUser()
        var a = open(103)
        // Tapping the second episode (index 1) starts a view intent for its media address, with
        // request code 116.
        item(a.findViewById(R.id.play_list), 1).performClick()
        val started = shadowOf(a).nextStartedActivityForResult
        assertEquals(116, started.requestCode)
        assertEquals(Intent.ACTION_VIEW, started.intent.action)
        assertEquals(server.baseUrl + "media/103-2.mp4", started.intent.dataString)
        // The tap records history for this user. Reopening then restores oldposition 1, and only
        // that row is selected.
        idleUntil { server.historyIds(u) == listOf(103) }
        a = open(103)
        val list = a.findViewById<RecyclerView>(R.id.play_list)
        idleUntil { a.oldposition == 1 }
        assertTrue(item(list, 1).isSelected)
        assertFalse(item(list, 0).isSelected)
        // Giving the first episode an rlink makes its tap open the address that
        // LinkDialogBinder.webPlayerUrl builds from it, instead of a media file.
        a.bindMovieInfo(a.tpvinfo!!.apply { info.pd[0].link[0].rlink = "viweb42" })
        item(a.findViewById(R.id.play_list), 0).performClick()
        assertEquals(LinkDialogBinder.webPlayerUrl(a, "viweb42"), shadowOf(a).nextStartedActivityForResult.intent.dataString)
    }

    @Test
    fun comingBackWith116ShowsAReadyInterstitial() {
        val a = open(101)
        IronSource.init(a, Constant.ir_appkey)
        IronSource.loadInterstitial()
        item(a.findViewById(R.id.play_list), 0).performClick()
        val req = shadowOf(a).nextStartedActivityForResult.intent
        // A result with code 0 leaves the loaded interstitial ready; only code 116 shows it.
        shadowOf(a).receiveResult(req, 0, null)
        assertTrue(IronSource.isInterstitialReady())
        shadowOf(a).receiveResult(req, 116, null)
        assertFalse(IronSource.isInterstitialReady())
    }

    @Test
    fun favouriteAnswersEachCodeAndReportSendsTheText() {
        val u = newUser()
        val a = open(101)
        val fav = a.findViewById<View>(R.id.ll_fav)
        // The first tap favourites the video and the second gets the already-favourited tip; the
        // server then holds video 101 once.
        for (tip in listOf(R.string.tipsfavsuccess, R.string.tipfaved)) {
            fav.performClick()
            idleUntil { toast() == string(tip) }
        }
        assertEquals(listOf(101), server.favouriteIds(u))
        // With an id the server does not know, the tap gets the error tip. The id is put back
        // before the report so the report goes to 101.
        a.bindMovieInfo(a.tpvinfo!!.apply { info.ifX.v_id = 999 })
        fav.performClick()
        idleUntil { toast() == string(R.string.tipsfaverr) }
        a.bindMovieInfo(a.tpvinfo!!.apply { info.ifX.v_id = 101 })
        a.findViewById<View>(R.id.ll_report).performClick()
        val d = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        (shadowOf(d).view as EditText).setText("没有声音 $u")
        // Sending must both store the (video id, text) pair on the server and close the dialog.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { server.reports.contains("101" to "没有声音 $u") && !d.isShowing }
    }

    @Test
    fun only403HidesEpisodesAndBlocksDownloads() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() } // answers are in before open() returns
        try {
            for (blocked in listOf(true, false)) {
                // Pass one blocks the local host, which must hide the episodes, show the tip and
                // open no download dialog. Pass two fails only the ipzuduan path, and that must
                // leave episodes and downloads working.
                if (blocked) server.blockedHosts.add("127.0.0.1") else server.failPaths.add("/ipzuduan/")
                val a = open(101)
                assertEquals(blocked, a.findViewById<View>(R.id.tv_tips_cn).visibility == View.VISIBLE)
                assertEquals(!blocked, a.findViewById<View>(R.id.play_list).visibility == View.VISIBLE)
                // Clearing the recorded dialogs means that getLatestDialog can only return one
                // opened in this pass.
                ShadowDialog.reset()
                a.findViewById<View>(R.id.ll_xz).performClick()
                assertEquals(!blocked, ShadowDialog.getLatestDialog()?.isShowing == true)
                // Only blockedHosts is cleared here; the failed path added in pass two is cleared
                // by startServer before the next test.
                server.blockedHosts.clear()
            }
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null)
        }
    }

    @Test
    fun downloadDialogQueuesTheTickedEpisodes() {
        val a = open(103)
        a.findViewById<View>(R.id.ll_xz).performClick()
        val d = ShadowDialog.getLatestDialog()
        val list = d.findViewById<RecyclerView>(R.id.downloadlist)
        // The download dialog lists episodes in three columns.
        assertEquals(3, (list.layoutManager as GridLayoutManager).spanCount)
        val bt = d.findViewById<View>(R.id.bt_download)
        // With nothing ticked, the button keeps the dialog open and starts no service.
        bt.performClick()
        assertTrue(d.isShowing)
        assertNull(shadowOf(app).nextStartedService)
        // Ticking the first two episodes and tapping again closes the dialog and starts the
        // download service once per episode.
        for (i in listOf(0, 1)) (item(list, i) as CheckBox).performClick()
        bt.performClick()
        assertFalse(d.isShowing)
        val service = Robolectric.buildService(DemoDownloadService::class.java).create()
        try {
            // The two queued service intents are delivered in order to a built
            // DemoDownloadService, and the wait ends when its index holds both episodes under
            // their keys with the right media addresses.
            repeat(2) { service.withIntent(shadowOf(app).nextStartedService).startCommand(0, 1) }
            val index = DemoDownloadService.getDownloadManager(app).downloadIndex
            idleUntil { listOf("1", "2").all { index.getDownload("青石巷$it")?.request?.uri.toString() == server.baseUrl + "media/103-$it.mp4" } }
        } finally {
            service.destroy()
        }
        // After the dialog has closed, another tap starts no service.
        bt.performClick()
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun browserLinkWaitsForAReadyAdAndMissingLinkSaysSo() {
        val a = open(101)
        IronSource.init(a, Constant.ir_appkey)
        IronSource.loadInterstitial()
        a.findViewById<View>(R.id.ll_xz).performClick()
        while (nextStarted() != null) { } // the storage permission request
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.wp_download).performClick()
        // With an interstitial loaded, the browser is not opened at once; it opens only after the
        // looper runs.
        assertNull(nextStarted())
        idleUntil { true }
        assertEquals("https://www.example.com/detail/101.html", nextStarted()!!.dataString)
        // Video 104 has no browser link, so the same button shows the tipwp text instead.
        open(104).findViewById<View>(R.id.ll_xz).performClick()
        assertEquals(string(R.string.tipwp), ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.wp_download).text)
    }
}
