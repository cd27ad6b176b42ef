package com.selrelin.chjnewaa.play

import android.view.View
import com.selrelin.chjnewaa.dlna.DlnaPlayer
import kotlin.jvm.internal.Ref

/** Turns the renderer up one step, to 100 at most. */
class VolumeUpClickListener(private val tptime: Ref.IntRef, private val mPlayer: DlnaPlayer) : View.OnClickListener {
    override fun onClick(v: View?) {
        tptime.element = minOf(100, tptime.element + 10)
        mPlayer.volume(tptime.element)
    }
}
