/*
 * Stand-in for the UPnP stack's control point (org.fourthline.cling): it finds the renderers of the
 * stand-in network and sends them commands. The network holds one renderer, a TV named by the system
 * property "cling.renderer" (default "客厅电视"), whose media all last "cling.media.seconds" (default
 * 2700) seconds. Search answers arrive on the main thread a moment later, as they would from a real
 * network.
 */
package org.fourthline.cling.controlpoint;

import android.os.Handler;
import android.os.Looper;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.support.model.PositionInfo;

import java.util.Collections;
import java.util.List;

/**
 * In Cling this is an interface whose commands run asynchronously through execute, while here they
 * change the device at once.
 */
public class ControlPoint {

    public static final String PLAYING = "PLAYING";
    public static final String PAUSED_PLAYBACK = "PAUSED_PLAYBACK";
    public static final String STOPPED = "STOPPED";

    private static final List<Device> NETWORK = Collections.singletonList(new Device(
            System.getProperty("cling.renderer", "客厅电视"),
            Long.parseLong(System.getProperty("cling.media.seconds", "2700"))));

    public interface DiscoveryListener {
        void deviceAdded(Device device);
    }

    /** Looks for renderers; each one found is reported to the listener. */
    public void search(DiscoveryListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        for (Device device : NETWORK) {
            handler.postDelayed(() -> listener.deviceAdded(device), 300);
        }
    }

    public void setMedia(Device device, String uri) {
        device.setMedia(uri);
    }

    public void play(Device device) {
        device.play();
    }

    public void pause(Device device) {
        device.pause();
    }

    public void stop(Device device) {
        device.stop();
    }

    public void seek(Device device, long seconds) {
        device.seek(seconds);
    }

    public void setVolume(Device device, int volume) {
        device.setVolume(volume);
    }

    public PositionInfo getPositionInfo(Device device) {
        return new PositionInfo(device.getPositionSeconds(), device.getDurationSeconds());
    }

    public String getTransportState(Device device) {
        if (device.isPlaying()) return PLAYING;
        return device.isPaused() ? PAUSED_PLAYBACK : STOPPED;
    }
}
