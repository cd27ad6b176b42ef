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
    private val durationText: TextView,
    private val volume: Ref.IntRef,
    private val isPause: Ref.BooleanRef,
    private val positionInfo: Ref.ObjectRef<PositionInfo?>,
    private val transportState: Ref.ObjectRef<Any?>,
    private val mPlayer: DlnaPlayer,
    private val seekBar: SeekBar,
    private val elapsedText: TextView
) : DlnaPlayer.Callback {
    override fun onUpdate(info: PositionInfo, state: String, volume: Int) {
        positionInfo.element = info
        transportState.element = state
        this.volume.element = volume
        // Only PAUSED_PLAYBACK sets the flag; STOPPED and every other state clear it.
        isPause.element = state == ControlPoint.PAUSED_PLAYBACK
        // A zero duration means the renderer has none to report yet, so the last known duration
        // and end time are kept rather than blanked.
        if (info.trackDurationSeconds > 0) {
            duration.element = info.trackDuration
            durationText.text = info.trackDuration
        }
        elapsedText.text = info.relTime
        seekBar.progress = info.elapsedPercent
        // A stopped renderer has nothing more to follow
        if (state == ControlPoint.STOPPED) mPlayer.release()
    }
}
