package com.selrelin.chjnewaa.play

import android.widget.SeekBar
import com.selrelin.chjnewaa.dlna.DlnaPlayer
import kotlin.jvm.internal.Ref

/** Seeks the renderer to the seek bar's percent of the duration once the user lets go. */
class SeekListener(private val mPlayer: DlnaPlayer, private val duration: Ref.ObjectRef<String>) :
    SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        val total = DlnaPlayer.timeToSeconds(duration.element)
        // The multiplication comes before the division so integer math keeps the seconds: 1% of a
        // 45:00 track is 1 * 2700 / 100 = 27. With no known duration nothing is sent.
        if (seekBar != null && total > 0) mPlayer.seekTo(seekBar.progress * total / 100)
    }
}
