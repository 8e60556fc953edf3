// Replacement of the audio player view library com.example.jean.jcplayer (not served here):
// what the player reports of the current song, in milliseconds.
package com.example.jean.jcplayer;

public class JcStatus {
    private JcAudio jcAudio;
    private long duration;
    private long currentPosition;

    JcStatus(JcAudio jcAudio, long duration, long currentPosition) {
        this.jcAudio = jcAudio;
        this.duration = duration;
        this.currentPosition = currentPosition;
    }

    public JcAudio getJcAudio() {
        return jcAudio;
    }

    public long getDuration() {
        return duration;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }
}
