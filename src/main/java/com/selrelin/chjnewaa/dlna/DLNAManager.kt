package com.selrelin.chjnewaa.dlna

import android.content.Context
import org.fourthline.cling.controlpoint.ControlPoint
import org.fourthline.cling.model.meta.Device

/**
 * One for the app: finds the renderers on the network through its control point and keeps the
 * list, telling its listener each time the list changes.
 */
class DLNAManager private constructor() {
    private val controlPoint = ControlPoint()
    private val devices: MutableList<DeviceWarp> = ArrayList()
    private var listener: OnDeviceChangeListener? = null

    init {
        // Each device is added, and the listener told, as soon as the search finds it.
        controlPoint.search { device ->
            devices.add(DeviceWarp(device))
            listener?.onDeviceChange()
        }
    }

    /** The renderers found so far; the list is live and grows as more answer. */
    fun getDevices(): MutableList<DeviceWarp> = devices

    /** The control point that sends the chosen renderer its commands. */
    fun getSelectedDevice(): ControlPoint? = controlPoint

    /**
     * Only one listener is kept; a new one replaces the old.
     */
    fun setOnDeviceChangeListener(listener: OnDeviceChangeListener) {
        this.listener = listener
    }

    interface OnDeviceChangeListener {
        fun onDeviceChange()
    }

    class DeviceWarp(val device: Device)

    companion object {
        private var instance: DLNAManager? = null

        @Synchronized
        fun getInstance(context: Context): DLNAManager {
            // Made on the first call and shared after that; @Synchronized keeps two callers from
            // each making one.
            return instance ?: DLNAManager().also { instance = it }
        }
    }
}
