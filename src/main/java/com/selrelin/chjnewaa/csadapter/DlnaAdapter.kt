/*
 * Lists the renderers that DLNAManager has found so far, one name per row, and reports the tapped
 * row's position to the listener, which picks the device from the same list.
 */
package com.selrelin.chjnewaa.csadapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selrelin.chjnewaa.R
import com.selrelin.chjnewaa.dlna.DLNAManager

/** The renderers found, by name; a tap chooses one. */
class DlnaAdapter(
    private val listener: OnSelectListener,
    private val devices: MutableList<DLNAManager.DeviceWarp>
) : RecyclerView.Adapter<DlnaAdapter.Holder>() {

    interface OnSelectListener {
        fun setDel(position: Int)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_dev_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_dlna_device, parent, false))
    }

    override fun getItemCount(): Int = devices.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.name.text = devices[position].device.name
        // The position is read when the tap happens rather than at bind time, so it matches the
        // list even after rows were added since this row was bound.
        holder.itemView.setOnClickListener { listener.setDel(holder.bindingAdapterPosition) }
    }
}
