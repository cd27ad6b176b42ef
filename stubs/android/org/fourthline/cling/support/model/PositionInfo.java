/*
 * Stand-in for the UPnP stack's position report (org.fourthline.cling): where a renderer is in its
 * media and how long the media is.
 */
package org.fourthline.cling.support.model;

public class PositionInfo {
    private final long elapsedSeconds;
    private final long durationSeconds;

    public PositionInfo(long elapsedSeconds, long durationSeconds) {
        this.elapsedSeconds = elapsedSeconds;
        this.durationSeconds = durationSeconds;
    }

    /** The current position as "HH:MM:SS". */
    public String getRelTime() {
        return toTime(elapsedSeconds);
    }

    /** The media's length as "HH:MM:SS". */
    public String getTrackDuration() {
        return toTime(durationSeconds);
    }

    public long getTrackElapsedSeconds() {
        return elapsedSeconds;
    }

    public long getTrackDurationSeconds() {
        return durationSeconds;
    }

    public int getElapsedPercent() {
        return durationSeconds <= 0 ? 0 : (int) (elapsedSeconds * 100 / durationSeconds);
    }

    private static String toTime(long seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
