/*
 * Runs the network, download, time-formatting and permission code against the shared server that
 * AppTest starts, with no screen flow around it. The API test builds each interface from
 * RetrofitClient and blocks on the first emission, so answers are checked one after another. The
 * downloader test uses a bare activity only as a Context. The other two tests check pure helpers
 * and the path taken when storage access is refused.
 */
package com.selrelin.chjnewaa

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import app.network.RetrofitClient
import app.service.HistoryApi
import app.service.VideoApi
import app.util.AppUtils
import app.util.PermissionUtils
import app.util.VideoDownloader
import com.selrelin.chjnewaa.play.InfoMovieActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.TimeZone

class CallsTest : AppTest() {

    @Test
    fun apiCallsAnswerFromTheService() {
        // Reading server starts it lazily and sets media.base.url before RetrofitClient is first
        // used, so every interface built below talks to this server.
        server
        val history = RetrofitClient.getRetrofit().create(HistoryApi::class.java)
        assertTrue(history.getGaoList().blockingFirst().string().contains("gaoxx001"))
        val video = RetrofitClient.getRetrofit().create(VideoApi::class.java)
        val links = video.getVideoLink("101", "1").blockingFirst()
        // The list must be non-empty, and every download_url must sit under the server's own base
        // address.
        assertTrue(links.link.isNotEmpty() && links.link.all { it.download_url.startsWith(server.baseUrl) })
        // convertLink gets the media address with a prefix in front, and must answer code 200 with
        // the bare address.
        val converted = video.convertLink("gwzl${server.baseUrl}media/101-1.mp4").blockingFirst()
        assertEquals(200, converted.code)
        assertEquals("${server.baseUrl}media/101-1.mp4", converted.link)
        // getDownloadLink maps 101-1.mp4 to its -720 file; for a file the server lacks, it answers
        // with code 404 in the body instead of an error in the stream.
        assertEquals("${server.baseUrl}media/101-1-720.mp4", video.getDownloadLink("${server.baseUrl}media/101-1.mp4").blockingFirst().link)
        assertEquals(404, video.getDownloadLink("${server.baseUrl}media/none.mp4").blockingFirst().code)
    }

    @Test
    fun startDownloadQueuesOnceUnderMovies() {
        // The activity is only built, not set up, which is enough to give VideoDownloader a
        // Context and a system DownloadManager.
        val activity = Robolectric.buildActivity(InfoMovieActivity::class.java, Intent().putExtra("vvvid", 101)).get()
        val downloader = VideoDownloader(activity, ArrayList(), "山海长风")
        downloader.startDownload("山海长风", "第1集", "${server.baseUrl}media/101-1.mp4")
        val manager = shadowOf(activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // The first call queues exactly one request, whose destination ends in the title folder
        // and the episode file name.
        assertEquals(1, manager.requestCount)
        val movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
        assertTrue(shadowOf(manager.getRequest(0)).destination.toString().endsWith("山海长风/第1集.mp4"))
        // A file written at that same path under Movies makes the second call queue nothing, so
        // the count stays 1 and a toast is shown.
        File(movies, "山海长风/第1集.mp4").apply { parentFile!!.mkdirs(); writeText("x") }
        downloader.startDownload("山海长风", "第1集", "${server.baseUrl}media/101-1.mp4")
        assertEquals(1, manager.requestCount)
        assertEquals("已下载该文件，删除后可重新下载", toast())
    }

    @Test
    fun timeFormattingRules() {
        val zone = TimeZone.getDefault()
        // formatTimestamp reads the default time zone, so UTC is pinned for the expected day, and
        // finally restores the old zone for the other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        try {
            assertEquals("2024-07-02", AppUtils.formatTimestamp(1719878400, "yyyy-MM-dd"))
        } finally {
            TimeZone.setDefault(zone)
        }
        // formatDuration takes milliseconds: 3,723,000 ms is 3723 s, which is 1 h 2 min 3 s.
        // 59,999 ms shows as 59 s, so the part-second is dropped.
        assertEquals("01:02:03", AppUtils.formatDuration(3_723_000))
        assertEquals("00:00:59", AppUtils.formatDuration(59_999))
        // getDatePart(0) is characters 0 to 4 of getCurrentDate, the year, and getDatePart(1) is
        // characters 5 to 7. Index 2 gives an empty string.
        assertEquals(AppUtils.getCurrentDate().substring(0, 4), AppUtils.getDatePart(0))
        assertEquals(AppUtils.getCurrentDate().substring(5, 7), AppUtils.getDatePart(1))
        assertEquals("", AppUtils.getDatePart(2))
    }

    @Test
    fun refusedStoragePermissionToasts() {
        val activity = launch(InfoMovieActivity::class.java, Intent().putExtra("vvvid", 101))
        PermissionUtils.requestStoragePermission(activity)
        val asked = shadowOf(activity).lastRequestedPermission
        // The permission request is answered with every permission denied, as when the user
        // refuses.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        // The refusal toast comes through the main looper, so the looper is idled until a toast
        // exists.
        idleUntil { toast() != null }
        assertEquals(string(R.string.tip_permiss), toast())
    }
}
