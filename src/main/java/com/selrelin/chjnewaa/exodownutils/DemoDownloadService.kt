/*
 * Holds the one DownloadManager of the process, built on first use and shared by this service and
 * DtvActivity, and runs its downloads without a foreground notification or a restart scheduler.
 */
package com.selrelin.chjnewaa.exodownutils

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationCompat
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.scheduler.Scheduler
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.selrelin.chjnewaa.R
import java.io.File
import java.util.concurrent.Executors

/**
 * Runs the episode downloads that VideoDownloader queues, into the app's download cache; the
 * downloads screen lists the same download manager.
 */
class DemoDownloadService : DownloadService(FOREGROUND_NOTIFICATION_ID_NONE) {

    override fun getDownloadManager(): DownloadManager = getDownloadManager(this)

    /**
     * With no Scheduler, nothing restarts the service when download requirements become met.
     */
    override fun getScheduler(): Scheduler? = null

    /**
     * Since the service is built with FOREGROUND_NOTIFICATION_ID_NONE it does not run in the
     * foreground; this notification carries only the app icon and a fixed title.
     */
    override fun getForegroundNotification(downloads: MutableList<Download>, notMetRequirements: Int): Notification {
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(getString(R.string.download))
            .build()
    }

    companion object {
        private const val CHANNEL_ID = "download"
        private var downloadManager: DownloadManager? = null

        @Synchronized
        fun getDownloadManager(context: Context): DownloadManager {
            return downloadManager ?: run {
                val app = context.applicationContext
                val database = StandaloneDatabaseProvider(app)
                // NoOpCacheEvictor never deletes cached data, so downloaded files stay until
                // removed through the manager.
                val cache = SimpleCache(File(app.filesDir, "downloads"), NoOpCacheEvictor(), database)
                DownloadManager(app, database, cache, DefaultHttpDataSource.Factory(), Executors.newFixedThreadPool(2))
                    .also { downloadManager = it }
            }
        }
    }
}
