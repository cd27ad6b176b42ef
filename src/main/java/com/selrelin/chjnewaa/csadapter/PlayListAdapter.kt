/*
 * Shows the episode numbers of one video and tracks the current one in current; setHistory sets it
 * from a stored watch record, while a tap sets it, sends a watch record with the user code from
 * Sputils and hands the link to an outside player whose result returns to the activity under
 * PLAY_REQUEST.
 */
package com.selrelin.chjnewaa.csadapter

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.network.RetrofitClient
import app.service.VideoApi
import app.util.Sputils
import com.selrelin.chjnewaa.R
import com.selrelin.chjnewaa.bean.Constant
import com.selrelin.chjnewaa.bean.OneHistory
import com.selrelin.chjnewaa.bean.VinfoModel.InfoBean.PdBean.LinkBean
import com.selrelin.chjnewaa.play.InfoMovieActivity
import com.selrelin.chjnewaa.play.LinkDialogBinder
import com.selrelin.chjnewaa.play.PlayReportObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The episodes of a video. The last watched one is marked; a tap makes an episode the current
 * one, records it in the watch history and opens it in a video player (a "viweb" episode in its
 * web player page).
 */
class PlayListAdapter(
    private val activity: InfoMovieActivity,
    private val links: ArrayList<LinkBean>,
    private val vid: Int,
    private val name: String,
    private val pic: String
) : RecyclerView.Adapter<PlayListAdapter.Holder>() {
    /**
     * -1 marks no episode, as no row has that position.
     */
    private var current = -1

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val num: TextView = view.findViewById(R.id.tv_num)
    }

    fun setHistory(history: OneHistory) {
        current = history.info.pos.toInt()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(activity).inflate(R.layout.item_play, parent, false))
    }

    override fun getItemCount(): Int = links.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.num.text = links[position].num
        holder.num.isSelected = position == current
        holder.itemView.setOnClickListener { play(holder.bindingAdapterPosition) }
    }

    private fun play(position: Int) {
        current = position
        activity.oldposition = position
        // A full refresh clears the mark on the previously current row as well as setting it on
        // the new one.
        notifyDataSetChanged()
        // The record is sent without waiting for its answer; PlayReportObserver only logs a
        // refusal or failure, so playback starts either way.
        RetrofitClient.getRetrofit().create(VideoApi::class.java)
            .addHistory(Constant.version_url, "1", Sputils.getString(Constant.ucodesp, "", activity), "$vid", name, pic, "$position", "0")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PlayReportObserver())
        val rlink = links[position].rlink
        val intent = if (rlink.startsWith("viweb")) {
            Intent(Intent.ACTION_VIEW, Uri.parse(LinkDialogBinder.webPlayerUrl(activity, rlink)))
        } else {
            Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(rlink.replace("gwzl", "")), "video/*")
        }
        try {
            // If no app can handle the intent, the exception is caught and nothing opens, though
            // the episode stays marked and the record has been sent.
            activity.startActivityForResult(intent, PLAY_REQUEST)
        } catch (e: ActivityNotFoundException) {
        }
    }

    companion object {
        const val PLAY_REQUEST = 116
    }
}
