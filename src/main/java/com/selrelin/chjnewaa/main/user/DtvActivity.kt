/*
 * Reads every download from the shared manager's index into downloads and redraws the whole list
 * each time the manager reports a change to any download; the listener is added in onCreate and
 * removed in onDestroy.
 */
package com.selrelin.chjnewaa.main.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.selrelin.chjnewaa.R
import com.selrelin.chjnewaa.exodownutils.DemoDownloadService

/**
 * The downloads queued from the details screen, one row each with its name and progress, kept up
 * to date while the screen is open.
 */
class DtvActivity : AppCompatActivity(), DownloadManager.Listener {
    private val downloads = ArrayList<Download>()
    private lateinit var manager: DownloadManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dtv)
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        val list = findViewById<RecyclerView>(R.id.rcy_dtv)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = DownloadsAdapter()
        manager = DemoDownloadService.getDownloadManager(this)
        // The manager outlives this screen, so the listener must be removed in onDestroy or the
        // manager would keep the activity alive.
        manager.addListener(this)
        showDownloads()
    }

    override fun onDestroy() {
        super.onDestroy()
        manager.removeListener(this)
    }

    /**
     * Each reported change reloads the whole index rather than updating one row.
     */
    override fun onDownloadChanged(downloadManager: DownloadManager, download: Download, finalException: Exception?) {
        showDownloads()
    }

    private fun showDownloads() {
        downloads.clear()
        // use closes the cursor even if reading throws.
        manager.downloadIndex.getDownloads().use { cursor ->
            while (cursor.moveToNext()) downloads.add(cursor.download)
        }
        findViewById<TextView>(R.id.tv_empty).visibility = if (downloads.isEmpty()) View.VISIBLE else View.GONE
        // The adapter is set in onCreate before the first call, so the !! holds.
        findViewById<RecyclerView>(R.id.rcy_dtv).adapter!!.notifyDataSetChanged()
    }

    private inner class DownloadsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_dtv, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun getItemCount(): Int = downloads.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val download = downloads[position]
            // The row title is the request id, the key the download was queued under.
            holder.itemView.findViewById<TextView>(R.id.tv_name).text = download.request.id
            // percentDownloaded is negative when the size is unknown, so that shows as 0%, and a
            // completed download always shows 100% whatever the stored figure; for example 42.6
            // shows as 43%.
            val percent = if (download.state == Download.STATE_COMPLETED) 100f else download.percentDownloaded.coerceAtLeast(0f)
            holder.itemView.findViewById<TextView>(R.id.tv_progress).text = String.format("%.0f%%", percent)
        }
    }
}
