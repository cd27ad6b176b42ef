/*
 * Builds the home list from one HomeModel: an optional banner row, then one row per non-empty
 * section, each section row holding its own nested grid driven by MovieListAdapter.
 */
package com.selrelin.chjnewaa.csadapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.GlideImageLoader
import com.selrelin.chjnewaa.R
import com.selrelin.chjnewaa.bean.HomeModel
import com.selrelin.chjnewaa.bean.TypeVideoListModel.InfoBean.TyBean
import com.selrelin.chjnewaa.main.MainActivity
import com.selrelin.chjnewaa.play.InfoMovieActivity
import com.youth.banner.Banner

/**
 * The home list: the banner on top, then each section that has videos, with its title and a
 * 3-column grid. A tap on a banner item or a video opens its details.
 */
class HomeAdapter(private val activity: MainActivity, model: HomeModel) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val banner = model.info.banner.orEmpty()
    /**
     * Sections keep this fixed order; any with a null or empty list is dropped and takes no row.
     */
    private val sections = listOf(
        R.string.sec_newup to model.info.newup, R.string.sec_hhz to model.info.hhz,
        R.string.sec_hhy to model.info.hhy, R.string.sec_hhj to model.info.hhj,
        R.string.sec_hother to model.info.hother, R.string.sec_top to model.info.top
    ).filter { !it.second.isNullOrEmpty() }
    /**
     * Row offset of the banner: 1 when there is a banner, 0 otherwise. With a banner and four
     * sections there are five rows, and row 2 shows sections[1].
     */
    private val top = if (banner.isEmpty()) 0 else 1

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemViewType(position: Int): Int = if (position < top) 0 else 1

    override fun getItemCount(): Int = top + sections.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == 0) R.layout.item_home_banner else R.layout.item_home_section
        return Holder(LayoutInflater.from(activity).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position < top) {
            // The click index i is an index into banner, since the images are mapped from it in
            // the same order.
            holder.itemView.findViewById<Banner>(R.id.banner)
                .setImageLoader(GlideImageLoader())
                .setImages(banner.map { it.spic })
                .setOnBannerListener { i -> open(banner[i].id) }
                .start()
            return
        }
        val (title, videos) = sections[position - top]
        holder.itemView.findViewById<TextView>(R.id.tv_section).setText(title)
        val grid = holder.itemView.findViewById<RecyclerView>(R.id.rcy_section)
        // Each bind gives the grid a new layout manager and adapter, so a recycled section row
        // shows only its own videos.
        grid.layoutManager = GridLayoutManager(activity, 3)
        grid.isNestedScrollingEnabled = false
        // Home videos are copied into TyBean objects because MovieListAdapter takes only that
        // type; the copies start with no check box shown and nothing selected.
        grid.adapter = MovieListAdapter(activity, ArrayList(videos.map { v ->
            TyBean().apply { id = v.id; name = v.name; pic = v.pic; tag = v.tag }
        }))
    }

    private fun open(vid: Int) {
        activity.startActivity(Intent(activity, InfoMovieActivity::class.java).putExtra("vvvid", vid))
    }
}
