/*
 * Base for playback callbacks: a subclass supplies the start, completion and error handlers, and
 * reads the view and path set on it to know which item the sound belongs to; both stay null until
 * set.
 */
package bo.oei.xinka.lenguas.helpers;

import android.view.View;

/**
 * Told when a sound starts, ends or fails. Holds the view and the path of the sound being played,
 * which the caller sets before playing and reads back in the callbacks.
 */
public abstract class AudioListener {

    private View view;
    private String path;

    public abstract void onAudioStart();

    public abstract void onAudioComplete();

    public abstract void onAudioError();

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
