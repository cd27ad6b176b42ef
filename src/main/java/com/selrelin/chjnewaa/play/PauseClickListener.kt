package com.selrelin.chjnewaa.play

import android.view.View
import android.widget.ImageView
import com.selrelin.chjnewaa.R
import com.selrelin.chjnewaa.dlna.DlnaPlayer
import kotlin.jvm.internal.Ref

/** Pauses or resumes the renderer; the button shows what a tap will do next. */
class PauseClickListener(
    private val isPause: Ref.BooleanRef,
    private val mPlayer: DlnaPlayer,
    private val tpStart: ImageView
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // True means the renderer is paused, so the tap resumes it.
        if (isPause.element) {
            mPlayer.play()
            tpStart.setImageResource(R.drawable.tp_pause)
        } else {
            mPlayer.pause()
            tpStart.setImageResource(R.drawable.tp_play)
        }
        // Flipped right after the command, without waiting for the renderer to confirm.
        isPause.element = !isPause.element
    }
}
