package com.selrelin.chjnewaa.play

import android.view.View
import com.selrelin.chjnewaa.dlna.DlnaPlayer
import kotlin.jvm.internal.Ref
import org.fourthline.cling.support.model.PositionInfo

/**
 * Goes forward 20 seconds on the renderer, to the end at most; nothing happens before the first
 * position report.
 */
class JumpClickListener(
    private val binder: LinkDialogBinder,
    private val mPlayer: DlnaPlayer,
    private val positionInfo: Ref.ObjectRef<PositionInfo?>,
    private val duration: Ref.ObjectRef<String>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val info = positionInfo.element ?: return
        val total = DlnaPlayer.timeToSeconds(duration.element)
        val target = DlnaPlayer.timeToSeconds(info.relTime) + 20
        // The target is capped at total only when the total is known (above 0). At 1:50 of 2:00,
        // 110+20 = 130 becomes 120; with a total of 0 the target stands.
        mPlayer.seekTo(if (total in 1 until target) total else target)
    }
}
