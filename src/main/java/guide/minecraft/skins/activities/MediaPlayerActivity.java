/*
 * Plays the sounds stored in the database through the shared player that MusicPlayerHelper holds.
 * onCreate picks the starting sound ID and saves it. It then stops any player the helper already
 * has, sets up a new one, gives it every sound and registers this activity as its listener. The
 * player's callbacks keep the track label and the play button in step. The buttons pass their taps
 * on to the player, and the repeat and shuffle buttons redraw their own labels through showModes
 * after each change.
 */
package guide.minecraft.skins.activities;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import guide.minecraft.skins.R;
import guide.minecraft.skins.db.factory.HelperFactory;
import guide.minecraft.skins.mediaplayer.MusicPlayer;
import guide.minecraft.skins.mediaplayer.MusicPlayerHelper;
import guide.minecraft.skins.sharedpreferences.SharedPrefs;

/**
 * Plays the app's sounds, starting with the one named by the "SONG_ID" extra, else the last one
 * played, with play/pause, back, next, repeat and shuffle buttons.
 */
public class MediaPlayerActivity extends Activity implements MusicPlayer.MusicPlayerListener {
    private static final String SONG_ID = "SONG_ID";

    private MusicPlayer player;
    private TextView trackName;
    private Button playButton;
    private Button repeatButton;
    private Button shuffleButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_player);
        trackName = (TextView) findViewById(R.id.trackName);
        playButton = (Button) findViewById(R.id.playButton);
        repeatButton = (Button) findViewById(R.id.repeatButton);
        shuffleButton = (Button) findViewById(R.id.shuffleButton);

        SharedPrefs sharedPrefs = new SharedPrefs(this);
        String id = getIntent().getStringExtra(SONG_ID);
        // An intent with no extra, or an empty one, falls back to the ID of the sound played last.
        if (TextUtils.isEmpty(id)) {
            id = sharedPrefs.getSoundID();
        }
        // The ID is saved even when it came from the extra, so a later opening without an extra
        // starts from this sound.
        sharedPrefs.setSoundID(id);
        try {
            // The helper's earlier player is stopped before a new one is set up.
            if (MusicPlayerHelper.getMusicPlayer() != null) {
                MusicPlayerHelper.stopMusicPlayer();
            }
            MusicPlayerHelper.initMusicPlayer(getApplicationContext());
            player = MusicPlayerHelper.getMusicPlayer();
            // The sound list and the listener are given before init(id) picks the starting sound.
            player.setSounds(HelperFactory.getHelper().getSoundDao().getAllSounds());
            player.setMusicPlayerListener(this);
            player.init(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showTrack();
        showModes();

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is not changed here; onStateChanged redraws it when the player reports
                // the new state.
                if (player.isPlaying()) {
                    player.stopPlay();
                } else {
                    player.startPlay();
                }
            }
        });
        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.back();
            }
        });
        findViewById(R.id.nextButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.next();
            }
        });
        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Modes cycle 0, 1, 2 and back: for example, mode 2 becomes (2 + 1) % 3 = 0.
                player.setRepeateMode((player.getRepeateMode() + 1) % 3);
                showModes();
            }
        });
        shuffleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.enableShuffleRepeate(!player.isShuffleEnabled());
                showModes();
            }
        });
    }

    /**
     * Shows "artist - title" as the track's metadata gives them.
     */
    private void showTrack() {
        MediaMetadataRetriever mmr = player.getMediaMetadataRetriever();
        String artist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
        String title = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
        // An empty or null tag is replaced by the unknown_artist or unknown_track string, so a
        // track with no artist tag and the title "Intro" shows the unknown_artist text, " - ",
        // then "Intro".
        trackName.setText((TextUtils.isEmpty(artist) ? getString(R.string.unknown_artist) : artist) + " - "
                + (TextUtils.isEmpty(title) ? getString(R.string.unknown_track) : title));
    }

    private void showModes() {
        // The repeat label is the repeat_modes entry at the mode index, so that array needs an
        // entry for each of the modes 0 to 2.
        repeatButton.setText(getResources().getStringArray(R.array.repeat_modes)[player.getRepeateMode()]);
        shuffleButton.setText(player.isShuffleEnabled() ? R.string.shuffle_on : R.string.shuffle_off);
    }

    /**
     * Called by the player whenever it moves to another sound, for example after next or back.
     */
    @Override
    public void onTrackChanged() {
        showTrack();
    }

    @Override
    public void onStateChanged(boolean isPaused) {
        // While paused the button offers "play"; while playing it offers "pause".
        playButton.setText(isPaused ? R.string.play : R.string.pause);
    }
}
