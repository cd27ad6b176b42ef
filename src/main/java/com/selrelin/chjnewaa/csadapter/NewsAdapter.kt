/*
 * Turns each NewsBean into a row whose timestamp is shown only as a year-month-day date, and
 * starts InfoShowActivity with the whole bean as an extra rather than an id.
 */
package com.selrelin.chjnewaa.csadapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import app.util.GlideImageLoader
import com.selrelin.chjnewaa.R
import com.selrelin.chjnewaa.bean.NewsModel.InfoBean.NewsBean
import com.selrelin.chjnewaa.main.info.InfoShowActivity

/** The news list: title, date and picture; a tap opens the item. */
class NewsAdapter(private val context: Context, private val list: ArrayList<NewsBean>) :
    RecyclerView.Adapter<NewsAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val pic: ImageView = view.findViewById(R.id.iv_pic)
        val title: TextView = view.findViewById(R.id.tv_title)
        val time: TextView = view.findViewById(R.id.tv_time)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(context).inflate(R.layout.item_news, parent, false))
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = list[position]
        holder.title.text = bean.title
        // The pattern keeps only the day; the time of day is not shown.
        holder.time.text = AppUtils.formatTimestamp(bean.time, "yyyy-MM-dd")
        GlideImageLoader().displayImage(context, bean.pic, holder.pic)
        holder.itemView.setOnClickListener {
            // InfoShowActivity reads the item back under the key webinfoiid.
            context.startActivity(Intent(context, InfoShowActivity::class.java).putExtra("webinfoiid", bean))
        }
    }
}
