/*
 * Keeps the ticked episodes in one list owned by the adapter and hands that same list object to
 * the listener after every change, so the listener always holds the latest selection.
 */
package com.selrelin.chjnewaa.csadapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.selrelin.chjnewaa.R
import com.selrelin.chjnewaa.bean.ToDownList
import com.selrelin.chjnewaa.bean.VinfoModel.InfoBean.PdBean.LinkBean

/**
 * The episodes to pick for download; each tick or untick hands the current selection (episode
 * name and link) to the listener.
 */
class DownloadListAdapter(
    private val listener: OnDlisChangeListener,
    private val links: ArrayList<LinkBean>
) : RecyclerView.Adapter<DownloadListAdapter.Holder>() {
    /**
     * Entries are matched to rows by episode name, so two episodes with the same name tick and
     * untick together.
     */
    private val selected = ArrayList<ToDownList>()

    interface OnDlisChangeListener {
        fun getDlist(dlist: ArrayList<ToDownList>)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val check: CheckBox = view.findViewById(R.id.cb_down)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_down, parent, false))
    }

    override fun getItemCount(): Int = links.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val link = links[position]
        holder.check.text = link.num
        // The old listener is removed before the tick is restored, otherwise a recycled box would
        // add or remove the episode of the row it showed before.
        holder.check.setOnCheckedChangeListener(null)
        holder.check.isChecked = selected.any { it.filename == link.num }
        holder.check.setOnCheckedChangeListener { _, checked ->
            if (checked) {
                selected.add(ToDownList(link.num, link.rlink.replace("gwzl", ""), ""))
            } else {
                selected.removeAll { it.filename == link.num }
            }
            listener.getDlist(selected)
        }
    }
}
