package bo.oei.xinka.lenguas.remote;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.util.Log;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.helpers.AudioListener;

import io.reactivex.Maybe;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.ResponseBody;

/**
 * Plays the right and wrong effects through the given SoundPool, and word audio through one
 * MediaPlayer that holds transient audio focus while it plays.
 */
public class AudioRepository {

    private final SoundPool soundPool;
    private final Context context;
    private final WebRepository repository;
    /**
     * Every kind of focus loss releases the player, including the duckable one. Playback is
     * stopped, never paused or lowered.
     */
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    // Transient focus gained
                    mediaPlayer.start();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    // Loss of audio focus for an unbounded amount of time
                    releasePlayer();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // Loss of audio focus for a short amount of time
                    releasePlayer();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    // Temporary loss of audio focus where ducking would be allowed
                    releasePlayer();
                    break;
            }
        }
    };
    private final AudioManager audioManager;
    private int correctSoundId;
    private int wrongSoundId;
    private MediaPlayer mediaPlayer;

    public AudioRepository(Context context, SoundPool soundPool, WebRepository repository) {
        this.soundPool = soundPool;
        this.context = context;
        this.repository = repository;
        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        // The two effect ids are set once here. playCorrectSound and playWrongSound depend on
        // them.
        loadSounds();
    }

    private void loadSounds() {
        // Load correct sound
        correctSoundId = soundPool.load(context, R.raw.right, 1);

        // Load wrong sound
        wrongSoundId = soundPool.load(context, R.raw.wrong, 1);
    }

    /**
     * Releasing the player and giving up focus always happen together. With no player, nothing is
     * done.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    public void resetAndRelease() {
        try {
            if (mediaPlayer == null) return;
            mediaPlayer.reset();
            mediaPlayer.release();
            audioManager.abandonAudioFocus(audioFocusListener);
        } catch (Exception e) {
            Log.w("AudioRepository", "resetAndReleaseMediaPlayer: Error resetting media player");
        }
    }

    /**
     * Returns the duration of the current player, or one second if it cannot be read.
     */
    public long getDuration() {
        try {
            return mediaPlayer.getDuration();
        } catch (Exception e) {
            return 1000L;
        }
    }

    public void playCorrectSound() {
        soundPool.play(correctSoundId, 1, 1, 1, 0, 1.0f);
    }

    public void playWrongSound() {
        soundPool.play(wrongSoundId, 1, 1, 1, 0, 1.0f);
    }

    /**
     * Playback starts only when focus is granted. If it is refused, the listener gets no callback
     * at all.
     */
    public void playSound(Uri uri, AudioListener listener) {
        // Request transient audio focus before playing
        int audioFocus = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        if (audioFocus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            // Audio focus was granted
            startPlayback(uri, listener);
        }
    }

    private void startPlayback(Uri uri, AudioListener listener) {
        // The previous player is released first, so at most one MediaPlayer is held at a time.
        // The focus that playSound has just been granted is kept.
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(context, uri);
        try {
            // onAudioStart comes before start. If start throws, the listener sees onAudioStart followed by
            // onAudioError.
            listener.onAudioStart();
            mediaPlayer.start();
            // The player is released before onAudioComplete runs, so focus is already abandoned when
            // the listener is told.
            mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                releasePlayer();
                listener.onAudioComplete();
            });
        } catch (Exception exception) {
            Log.w("AudioRepository", "playSound: Error playing sound", exception);
            releasePlayer();
            listener.onAudioError();
        }
    }

    /**
     * Word audio is kept in app files under "word_audio_" plus the word, used in the file name
     * exactly as given.
     */
    public Maybe<File> getWordAudio(String word) {
        // First, check if the file exists
        final File wordFile = new File(context.getFilesDir(), "word_audio_" + word);
        return Maybe.just(wordFile)
                .filter(File::exists).switchIfEmpty(fetchWordMedia(word).flatMap(body -> saveWordAudio(body, word)))
                .retry(2L);
    }

    private Maybe<ResponseBody> fetchWordMedia(String word) {
        return repository.findWordMedia(word).flatMap(WordMediaMapper.create(repository));
    }

    private Maybe<File> saveWordAudio(ResponseBody body, String word) {
        // Copy the audio to the file
        try {
            // This name must match the one built in getWordAudio, or the exists check there never
            // finds the saved file.
            final File wordMediaFile = new File(context.getFilesDir(), "word_audio_" + word);
            final FileOutputStream stream = new FileOutputStream(wordMediaFile);
            try {
                stream.write(body.bytes());
            } finally {
                stream.close();
            }
            return Maybe.just(wordMediaFile);
        } catch (Exception exception) {
            // Write failures are caught here and passed to Maybe.error rather than thrown to the caller.
            return Maybe.error(exception);
        }
    }

}
