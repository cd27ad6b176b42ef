package com.selrelin.chjnewaa.play

import android.widget.SeekBar
import android.widget.TextView
import com.selrelin.chjnewaa.dlna.DlnaPlayer
import kotlin.jvm.internal.Ref
import org.fourthline.cling.controlpoint.ControlPoint
import org.fourthline.cling.support.model.PositionInfo

/**
 * Shows what the renderer reports: the elapsed time, the duration and the seek bar's percent, and
 * keeps the shared position, state, pause flag and volume up to date for the other controls.
 */
class PlaybackProgressListener(
    private val duration: Ref.ObjectRef<String>,
    private val end: TextView,
    private val tptime: Ref.IntRef,
    private val isPause: Ref.BooleanRef,
    private val getInfo: Ref.ObjectRef<PositionInfo?>,
    private val cs: Ref.ObjectRef<Any?>,
    private val mPlayer: DlnaPlayer,
    private val seekBar: SeekBar,
    private val tvTotal: TextView
) : DlnaPlayer.Callback {
    override fun onUpdate(info: PositionInfo, state: String, volume: Int) {
        getInfo.element = info
        cs.element = state
        tptime.element = volume
        isPause.element = state == ControlPoint.PAUSED_PLAYBACK
        if (info.trackDurationSeconds > 0) {
            duration.element = info.trackDuration
            end.text = info.trackDuration
        }
        tvTotal.text = info.relTime
        seekBar.progress = info.elapsedPercent
        // A stopped renderer has nothing more to follow
        if (state == ControlPoint.STOPPED) mPlayer.release()
    }
}
