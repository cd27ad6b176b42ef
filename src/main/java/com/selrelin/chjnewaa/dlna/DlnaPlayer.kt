package com.selrelin.chjnewaa.dlna

import android.os.Handler
import android.os.Looper
import org.fourthline.cling.controlpoint.ControlPoint
import org.fourthline.cling.model.meta.Device
import org.fourthline.cling.support.model.PositionInfo

/**
 * Plays media on one renderer through a control point. While the renderer plays, it follows its
 * position every second and hands it to the callback on the main thread.
 */
class DlnaPlayer {
    private var device: Device? = null
    private var controlPoint: ControlPoint? = null
    private var callback: Callback? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single Runnable instance, so removeCallbacks(follow) can cancel the refresh that is
     * waiting.
     */
    private val follow = Runnable { refreshPosition() }

    interface Callback {
        fun onUpdate(info: PositionInfo, state: String, volume: Int)
    }

    fun setDevice(device: Device, controlPoint: ControlPoint?) {
        this.device = device
        this.controlPoint = controlPoint
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    /** Loads the episode num at url on the renderer. */
    fun setMedia(num: String, url: String) {
        // Without a device, nothing is sent.
        controlPoint?.setMedia(device ?: return, url)
    }

    fun play() {
        controlPoint?.play(device ?: return)
        // Reports at once and, if the renderer is playing, restarts the one-second follow.
        refreshPosition()
    }

    fun pause() {
        controlPoint?.pause(device ?: return)
        refreshPosition()
    }

    fun stop() {
        controlPoint?.stop(device ?: return)
        // A stopped renderer has nothing to follow, so the follow loop ends here.
        release()
    }

    fun seekTo(seconds: Int) {
        controlPoint?.seek(device ?: return, seconds.toLong())
        refreshPosition()
    }

    fun volume(value: Int) {
        controlPoint?.setVolume(device ?: return, value)
    }

    /** Stops following the position. */
    fun release() {
        handler.removeCallbacks(follow)
    }

    /** Asks the renderer where it is, reports it, and goes on following while it plays. */
    fun refreshPosition() {
        handler.post {
            // Any waiting follow is cancelled first, so at most one refresh is ever queued.
            release()
            val cp = controlPoint ?: return@post
            val d = device ?: return@post
            val state = cp.getTransportState(d)
            callback?.onUpdate(cp.getPositionInfo(d), state, d.volume)
            // Only PLAYING keeps the loop going; a pause or stop ends it after this report.
            if (state == ControlPoint.PLAYING) handler.postDelayed(follow, 1000L)
        }
    }

    companion object {
        /** "HH:MM:SS" or "M:SS" in seconds; 0 for an empty or unreadable time. */
        fun timeToSeconds(time: String?): Int {
            if (time.isNullOrEmpty()) return 0
            return try {
                // Each part shifts the total by 60. "1:02:03" gives (1*60+2)*60+3 = 3723, and
                // "4:05" gives 245.
                time.split(":").fold(0) { total, part -> total * 60 + part.trim().toInt() }
            } catch (e: NumberFormatException) {
                0
            }
        }
    }
}
