/*
 * Drives casting from the details screen to the first device that DLNAManager reports, and checks
 * what that device receives. cast() is the shared setup: it stores a fresh user code, opens the
 * details, waits for episodes, picks the only listed device and returns the control dialog that
 * replaces the picker. The tests then press the dialog's buttons and read the device's media, play
 * state, position and volume through tv. The final test checks DlnaPlayer.timeToSeconds by itself.
 */
package com.selrelin.chjnewaa

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.network.RetrofitClient
import app.service.HomeApi
import app.service.VideoApi
import app.util.Sputils
import com.ironsource.mediationsdk.IronSource
import com.selrelin.chjnewaa.bean.Constant
import com.selrelin.chjnewaa.dlna.DLNAManager
import com.selrelin.chjnewaa.dlna.DlnaPlayer
import com.selrelin.chjnewaa.play.InfoMovieActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.UUID

class CastTest : AppTest() {
    /**
     * A random user code per test instance keeps this test's history records apart from those of
     * other tests on the shared server.
     */
    private val ucode = "T-" + UUID.randomUUID()
    /**
     * A getter, so each read fetches device 0 again and sees its current state.
     */
    private val tv get() = DLNAManager.getInstance(RuntimeEnvironment.getApplication()).getDevices()[0].device

    /** Opens vid's details, chooses the stand-in renderer; gives the activity and the cast dialog. */
    private fun cast(vid: Int): Pair<InfoMovieActivity, Dialog> {
        Sputils.setString(Constant.ucodesp, ucode, RuntimeEnvironment.getApplication())
        val act = launch(InfoMovieActivity::class.java, Intent().putExtra("vvvid", vid))
        val eps = act.findViewById<RecyclerView>(R.id.play_list)
        // Episodes load from the server, and casting needs them first.
        idleUntil { count(eps) > 0 }
        act.findViewById<View>(R.id.ll_touping).performClick()
        assertEquals(string(R.string.tptips), toast())
        val picker = ShadowDialog.getLatestDialog()
        val list = picker.findViewById<RecyclerView>(R.id.rcy_dlna)
        // Each pass advances looper time by 300 ms so delayed device-search work runs, until the
        // picker's list has a row.
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); list.childCount > 0 }
        assertEquals(string(R.string.selectonedev), picker.findViewById<TextView>(R.id.tv_title_dl).text.toString())
        assertEquals(listOf("客厅电视"), texts(list))
        // Tapping the single device closes the picker; the latest dialog is then the cast control
        // dialog.
        list.getChildAt(0).performClick()
        idleUntil { true }
        assertFalse(picker.isShowing)
        return act to ShadowDialog.getLatestDialog()
    }

    private fun click(d: Dialog, id: Int) {
        d.findViewById<View>(id).performClick()
        idleUntil { true }
    }

    @Test
    fun castsTheEpisodeAndShowsItsTimes() {
        val (act, d) = cast(101)
        // The control dialog is expected to be as wide as the activity window.
        assertEquals(act.window.decorView.width, d.window!!.decorView.width)
        assertEquals(server.baseUrl + "media/101-1.mp4", tv.media)
        assertTrue(tv.isPlaying)
        val a = d.findViewById<TextView>(R.id.tv_a)
        // tv_end shows the device's reported duration of 45 minutes, 2700 s, which the seek
        // arithmetic below depends on.
        assertEquals("00:45:00", d.findViewById<TextView>(R.id.tv_end).text.toString())
        // The clock moves one second per pass until the elapsed text leaves zero, which shows that
        // position updates reach the dialog.
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); a.text != "00:00:00" }
    }

    @Test
    fun previousAndNextStepEpisodesOnTheRendererUpToTheEnds() {
        // d is a var because each next-episode step opens a new control dialog.
        var (act, d) = cast(103)
        // On the first episode, previous only toasts.
        click(d, R.id.ll_tpbefore)
        assertEquals(string(R.string.nooldtips), toast())
        for (ep in 2..3) {
            click(d, R.id.ll_tpnext)
            d = ShadowDialog.getLatestDialog()
            assertEquals(server.baseUrl + "media/103-$ep.mp4", tv.media)
        }
        // On the third and last episode, next only toasts, and oldposition stays 2, the zero-based
        // index of episode 3.
        click(d, R.id.ll_tpnext)
        assertEquals(string(R.string.nonexttip), toast())
        assertEquals(2, act.oldposition)
    }

    @Test
    fun pauseSeekBackJumpVolumeAndExitReportingThePosition() {
        val (act, d) = cast(103)
        val img = d.findViewById<ImageView>(R.id.tp_start)
        // Casting leaves the device playing. The pause button toggles, so three taps give paused,
        // playing, paused, and the icon follows each state.
        for (playing in listOf(false, true, false)) {
            click(d, R.id.ll_pause)
            assertEquals(playing, tv.isPlaying)
            assertEquals(if (playing) R.drawable.tp_pause else R.drawable.tp_play, shadowOf(img.drawable).createdFromResId)
        }
        val sb = d.findViewById<SeekBar>(R.id.sb_tp)
        // seek sets the progress and calls onStopTrackingTouch directly, the path that converts
        // percent × duration / 100 into seconds.
        fun seek(percent: Int) { sb.progress = percent; shadowOf(sb).onSeekBarChangeListener.onStopTrackingTouch(sb); idleUntil { true } }
        fun at(id: Int, sec: Long) { click(d, id); assertEquals(sec, tv.positionSeconds) }
        // 1 × 2700 / 100 gives 27 s, and the elapsed text follows.
        seek(1)
        assertEquals(27L, tv.positionSeconds)
        assertEquals("00:00:27", d.findViewById<TextView>(R.id.tv_a).text.toString())
        // Back moves 20 s earlier (27 to 7) and jump moves 20 s later (7 to 27).
        at(R.id.ll_back, 7); at(R.id.ll_jump, 27)
        seek(0)
        // From 0, jump gives 20 and back returns to 0.
        at(R.id.ll_jump, 20); at(R.id.ll_back, 0)
        seek(100)
        // At 2700, the end, jump stays at 2700, so forward is capped at the duration; back then
        // gives 2680.
        at(R.id.ll_jump, 2700); at(R.id.ll_back, 2680)

        // The first step reaching 60 means the volume started at 50. Steps are 10, and 100 holds
        // at the top; eleven cuts from 100 end at 0, which holds at the bottom.
        for (vol in listOf(60, 70, 80, 90, 100, 100)) { click(d, R.id.ll_vlup); assertEquals(vol, tv.volume) }
        repeat(11) { click(d, R.id.ll_vlcut) }
        assertEquals(0, tv.volume)
        click(d, R.id.ll_tpbs)
        assertEquals(string(R.string.tpbstips), toast())

        // An interstitial is loaded so the test can check that exit uses it up, leaving none
        // ready.
        IronSource.init(act, Constant.ir_appkey)
        IronSource.loadInterstitial()
        d.findViewById<View>(R.id.ll_tpexit).performClick()
        assertFalse(IronSource.isInterstitialReady())
        assertFalse(d.isShowing || tv.isPlaying)
        // History is written in the background, so the test waits until the server lists video 103
        // for this user.
        idleUntil { 103 in server.historyIds(ucode) }
        val h = RetrofitClient.getRetrofit().create(HomeApi::class.java).getWatchHistory("7", "1", ucode, "103").blockingFirst()
        // pos stays "0" because no episode was stepped, and timed is the last position, 2680 s, in
        // milliseconds.
        assertEquals(listOf("0", "2680000"), listOf(h.info.pos, h.info.timed))
    }

    @Test
    fun aSavedEpisodeBeyondTheListCastsNothing() {
        // A saved history whose episode value lies beyond the list of video 101 must make cast end
        // with no control dialog showing.
        RetrofitClient.getRetrofit().create(VideoApi::class.java).addHistory("7", "1", ucode, "101", "", "", "3", "0").blockingFirst()
        assertFalse(cast(101).second.isShowing)
    }

    @Test
    fun timeToSecondsReadsClockTimes() {
        // "01:05" reads as minutes and seconds (65) and "1:02:03" as 3723. An empty string, null
        // or a non-numeric part each give 0.
        assertEquals(listOf(65, 3723, 0, 0, 0), listOf("01:05", "1:02:03", "", null, "1:x").map { DlnaPlayer.timeToSeconds(it) })
    }
}
