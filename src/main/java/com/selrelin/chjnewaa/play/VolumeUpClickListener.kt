package com.selrelin.chjnewaa.play

import android.view.View
import com.selrelin.chjnewaa.dlna.DlnaPlayer
import kotlin.jvm.internal.Ref

/** Turns the renderer up one step, to 100 at most. */
class VolumeUpClickListener(private val volume: Ref.IntRef, private val mPlayer: DlnaPlayer) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Steps of 10, held at 100: from 95 it goes to 100, never above.
        volume.element = minOf(100, volume.element + 10)
        mPlayer.volume(volume.element)
    }
}
