/*
 * Stand-in for the UPnP stack's device model (org.fourthline.cling): a media renderer on the
 * stand-in network, such as a TV. No real device or network is used. It holds the media it was
 * given, whether it is playing, a position that runs on while it plays, the media's duration and a
 * volume.
 */
package org.fourthline.cling.model.meta;

/**
 * Real Cling devices only describe identity and services; this stub also keeps playback state that
 * a real renderer reports through actions.
 */
public class Device {
    private final String name;
    private final long mediaSeconds;
    private String media;
    private boolean playing;
    private boolean paused;
    private long positionMs;
    private long playingSince;
    private int volume = 50;

    /** A renderer called name that reports a duration of mediaSeconds for any media it plays. */
    public Device(String name, long mediaSeconds) {
        this.name = name;
        this.mediaSeconds = mediaSeconds;
    }

    public String getName() {
        return name;
    }

    public synchronized String getMedia() {
        return media;
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    public synchronized boolean isPaused() {
        return paused;
    }

    public synchronized int getVolume() {
        return volume;
    }

    public synchronized long getDurationSeconds() {
        return media == null ? 0 : mediaSeconds;
    }

    public synchronized long getPositionSeconds() {
        long ms = positionMs + (playing ? System.currentTimeMillis() - playingSince : 0);
        return Math.min(ms / 1000, getDurationSeconds());
    }

    public synchronized void setMedia(String uri) {
        media = uri;
        playing = false;
        paused = false;
        positionMs = 0;
    }

    public synchronized void play() {
        if (media == null || playing) return;
        playing = true;
        paused = false;
        playingSince = System.currentTimeMillis();
    }

    public synchronized void pause() {
        if (!playing) return;
        positionMs = getPositionSeconds() * 1000;
        playing = false;
        paused = true;
    }

    public synchronized void stop() {
        playing = false;
        paused = false;
        positionMs = 0;
    }

    public synchronized void seek(long seconds) {
        positionMs = Math.max(0, Math.min(seconds, getDurationSeconds())) * 1000;
        playingSince = System.currentTimeMillis();
    }

    public synchronized void setVolume(int value) {
        volume = Math.max(0, Math.min(100, value));
    }
}
