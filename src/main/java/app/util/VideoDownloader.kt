/*
 * Starts video downloads for InfoMovieActivity in two ways. enqueueDownloads passes each selected
 * item to the ExoPlayer download service. startDownload queues a single file with the system
 * DownloadManager into the public Movies folder. The activity, the selected items and the name are
 * fixed when the object is built.
 */
package app.util

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.util.Log
import android.widget.Toast
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.DownloadService
import com.selrelin.chjnewaa.bean.ToDownList
import com.selrelin.chjnewaa.exodownutils.DemoDownloadService
import com.selrelin.chjnewaa.play.InfoMovieActivity
import java.io.File

class VideoDownloader(
    private val activity: InfoMovieActivity,
    private val selectedList: ArrayList<ToDownList>,
    private val videoName: String) {

    fun enqueueDownloads() {
        selectedList.forEach {
            // The request id is the video name followed by the item's file name, so items need
            // distinct file names to get separate ids.
            val downloadRequest = DownloadRequest.Builder(
                videoName + it.filename,
                Uri.parse(it.url)
            ).build()

            // Passing false sends the add command without asking the service to start in the
            // foreground.
            DownloadService.sendAddDownload(
                activity,
                DemoDownloadService::class.java,
                downloadRequest,
                false
            )
        }
    }

    fun getVideoName(): String {
        return videoName
    }

    fun startDownload(dir: String, filename: String, url: String) {
        Log.e("test", "downloadurl==" + url)
        try {
                val fileName = "$dir/$filename.mp4"
                val downloadManager =
                    activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                val request = DownloadManager.Request(Uri.parse(url))
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                request.setTitle(dir + filename)
                // The check looks for dir/filename.mp4 under the public Movies folder, the same
                // relative path used as the destination, so a file already there is not downloaded
                // again.
                if (File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                        fileName
                    ).exists()
                ) {
                    Toast.makeText(activity, "已下载该文件，删除后可重新下载", Toast.LENGTH_SHORT).show()
                } else {
                    request.setDestinationInExternalPublicDir(
                        Environment.DIRECTORY_MOVIES,
                        fileName
                    )
                    request.setMimeType("video/mp4")
                    downloadManager.enqueue(request)
                }
            } catch (e: Exception) {
            Toast.makeText(activity, "下载启动失败，尝试授予下载权限后再试或进行在线观看", Toast.LENGTH_SHORT)
                .show()
        }
    }
}
