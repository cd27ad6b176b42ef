package com.selrelin.chjnewaa.play

import android.view.View
import com.selrelin.chjnewaa.dlna.DlnaPlayer
import kotlin.jvm.internal.Ref

/** Turns the renderer down one step, to 0 at least. */
class VolumeCutClickListener(private val volume: Ref.IntRef, private val mPlayer: DlnaPlayer) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Steps of 10, held at 0: from 5 it goes to 0, never below.
        volume.element = maxOf(0, volume.element - 10)
        mPlayer.volume(volume.element)
    }
}
