// Replacement of the audio player view library com.example.jean.jcplayer (not served here):
// a song bundled in the app's assets; the player numbers the songs of its playlist.
package com.example.jean.jcplayer;

public class JcAudio {
    private String title;
    private String path;
    private long id;

    private JcAudio(String title, String path) {
        this.title = title;
        this.path = path;
    }

    public static JcAudio createFromAssets(String title, String path) {
        return new JcAudio(title, path);
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public long getId() {
        return id;
    }

    void setId(long id) {
        this.id = id;
    }
}
