/*
 * Shows TyBean videos with name, tag and picture; the tick and the manage mode are read from each
 * bean's isSelected and isShowCheck, so they survive scrolling and view recycling.
 */
package com.selrelin.chjnewaa.csadapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.GlideImageLoader
import com.selrelin.chjnewaa.R
import com.selrelin.chjnewaa.bean.TypeVideoListModel.InfoBean.TyBean
import com.selrelin.chjnewaa.main.user.HisActivity
import com.selrelin.chjnewaa.play.InfoMovieActivity

/**
 * A grid of videos. A tap opens the video's details; while the manage mode shows the check boxes,
 * a tap ticks the video instead, and each tick is counted by HisActivity.
 */
class MovieListAdapter(private val context: Context, private val list: ArrayList<TyBean>?) :
    RecyclerView.Adapter<MovieListAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val pic: ImageView = view.findViewById(R.id.iv_pic)
        val name: TextView = view.findViewById(R.id.tv_name)
        val tag: TextView = view.findViewById(R.id.tv_tag)
        val check: CheckBox = view.findViewById(R.id.cb_select)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(context).inflate(R.layout.item_movie, parent, false))
    }

    /**
     * A null list counts as empty, so onBindViewHolder is never called and its list!! never meets
     * null.
     */
    override fun getItemCount(): Int = list?.size ?: 0

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = list!![position]
        holder.name.text = bean.name
        holder.tag.text = bean.tag
        GlideImageLoader().displayImage(context, bean.pic, holder.pic)
        holder.check.visibility = if (bean.isShowCheck) View.VISIBLE else View.GONE
        // Clearing the listener first keeps the isChecked restore from firing it, which would
        // report a tick for a bean the user did not touch.
        holder.check.setOnCheckedChangeListener(null)
        holder.check.isChecked = bean.isSelected
        holder.check.setOnCheckedChangeListener { _, checked ->
            bean.isSelected = checked
            (context as? HisActivity)?.setdelist(checked)
        }
        holder.itemView.setOnClickListener {
            if (bean.isShowCheck) {
                // Toggling the box runs its listener, so a row tap and a box tap are counted the
                // same way.
                holder.check.toggle()
            } else {
                context.startActivity(Intent(context, InfoMovieActivity::class.java).putExtra("vvvid", bean.id))
            }
        }
    }
}
