package bth.studio.antivirusprivatesecurity.ui;

/**
 * Plays the pulse that opens the scan screen.
 */
public interface AnimationCallback {
    void playPulse(float scale);
}
