/*
 * Plays a list of bundled asset sounds on one MediaPlayer and keeps an ongoing notification in
 * step with it. setSounds fills the playlist, and init(id) opens, prepares and starts the chosen
 * track. After that, next, back and onCompletion move currentSound and call loadTrack, which
 * resets onto the new asset, refreshes the notification views and restarts if playback was
 * running. The static started flag is read by the static SwitchButtonListener, which turns
 * notification button broadcasts into calls on the latest player. MusicPlayerListener must be set
 * before playback moves on.
 */
package guide.minecraft.skins.mediaplayer;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import guide.minecraft.skins.R;
import guide.minecraft.skins.activities.MediaPlayerActivity;
import guide.minecraft.skins.db.tables.items.Sound;
import guide.minecraft.skins.interfaces.OnButtonsClickListener;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MusicPlayer extends MediaPlayer implements
        MediaPlayer.OnCompletionListener, OnButtonsClickListener {
    /**
     * Static, so every MusicPlayer and the static receiver share it; true from start or startPlay
     * until the next stop, pause, stopPlay or the end of a non-repeating playlist.
     */
    private static boolean started;
    private NotificationManager mNotificationManager;
    /**
     * Broadcast actions sent by the notification buttons: play/pause toggle, next, close and back.
     */
    public static final String WIDGET_BUTTON = "guide.minecraft.skins.WIDGET_BUTTON";
    public static final String WIDGET_BUTTON_NEXT = "guide.minecraft.skins.WIDGET_BUTTON_NEXT";
    public static final String WIDGET_BUTTON_CLOSE = "guide.minecraft.skins.WIDGET_BUTTON_CLOSE";
    public static final String WIDGET_BUTTON_BACK = "guide.minecraft.skins.WIDGET_BUTTON_BACK";

    /**
     * Only SINGLE_TRACK_REPEATE turns on MediaPlayer looping; the other modes are handled in
     * onCompletion.
     */
    public static final int NO_REPEATE = 0;
    public static final int SINGLE_TRACK_REPEATE = 1;
    public static final int REPEATE_ALL = 2;

    private final Context context;
    private List<Sound> sounds;
    /**
     * Index into sounds of the loaded track; starts at 0, and next, back and onCompletion keep it
     * within the list size.
     */
    private int currentSound = 0;
    private int repeateMode = NO_REPEATE;
    /**
     * Metadata retriever of the loaded track, kept open so getMediaMetadataRetriever can return
     * it, and released and replaced on each track change.
     */
    private MediaMetadataRetriever mmr;
    public boolean shuffleEnabled = false;
    private Random random = new Random();
    /**
     * One RemoteViews reused for every notification, so cover, text and icon changes show the next
     * time the notification is posted.
     */
    private RemoteViews view;
    /**
     * Text "artist - track" built by setName and shown as the notification text and ticker.
     */
    private String name;
    private String track;
    private String artist;
    /**
     * Opens MediaPlayerActivity with its parent activities on the back stack when the notification
     * is tapped.
     */
    private PendingIntent resultPendingIntent;
    private MusicPlayerListener musicPlayerListener;
    /**
     * Last notification built on Android 4.1 and later; startPlay and stopPlay re-post it after
     * swapping the play icon.
     */
    private Notification musicNotification;
    private SwitchButtonListener switchButtonListener;

    public MusicPlayer(Context context) {
        this.context = context;
        mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        sounds = new ArrayList<>();
        // Looping starts off, matching the initial repeateMode NO_REPEATE.
        setLooping(false);
        setOnCompletionListener(this);
        switchButtonListener = new SwitchButtonListener();
        // The receiver's listener is static, so the player built last takes over the notification
        // buttons.
        SwitchButtonListener.setListener(this);
        context.registerReceiver(switchButtonListener, new IntentFilter());
        Intent resultIntent = new Intent(context, MediaPlayerActivity.class);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MediaPlayerActivity.class);

        stackBuilder.addNextIntent(resultIntent);
        resultPendingIntent = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT);

        view = new RemoteViews(context.getPackageName(),
                R.layout.player_notification);
    }

    /**
     * Maps each button action to the matching playback call. The play button toggles, calling
     * stopPlay while started is true and startPlay otherwise; close calls pause.
     */
    public static class SwitchButtonListener extends BroadcastReceiver {
        private static OnButtonsClickListener clickListener;

        private static void setListener(OnButtonsClickListener onButtonsClickListener) {
            clickListener = onButtonsClickListener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WIDGET_BUTTON)) {
                if (started) {
                    if (clickListener != null) {
                        clickListener.stopPlay();
                    }
                } else {
                    if (clickListener != null) {
                        clickListener.startPlay();
                    }
                }

            } else if (intent.getAction().equals(WIDGET_BUTTON_NEXT)) {
                if (clickListener != null) {
                    clickListener.next();
                }
            } else if (intent.getAction().equals(WIDGET_BUTTON_BACK)) {
                if (clickListener != null) {
                    clickListener.back();
                }
            } else if (intent.getAction().equals(WIDGET_BUTTON_CLOSE)) {
                if (clickListener != null) {
                    clickListener.pause();
                }
            }
            Log.d("BUTTON_INTENT", intent.getAction());
        }
    }

    /**
     * Advances after a track ends, except in single-track repeat, where the track loops itself.
     * With shuffle on, any index may come next, including the one just played. Otherwise the index
     * moves forward by one. At the end of a 3-track list (index 2), REPEATE_ALL loads index 0 and
     * keeps playing.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (repeateMode != SINGLE_TRACK_REPEATE) {
            if (shuffleEnabled) {
                currentSound = random.nextInt(sounds.size());
                try {
                    loadTrack();
                    musicPlayerListener.onTrackChanged();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                switch (repeateMode) {
                    case MusicPlayer.REPEATE_ALL:
                        if (currentSound < sounds.size() - 1) {
                            currentSound = currentSound + 1;
                            try {
                                loadTrack();
                                musicPlayerListener.onTrackChanged();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            currentSound = 0;
                            try {
                                loadTrack();
                                musicPlayerListener.onTrackChanged();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case MusicPlayer.NO_REPEATE:
                        if (currentSound < sounds.size() - 1) {
                            currentSound = currentSound + 1;
                            try {
                                loadTrack();
                                musicPlayerListener.onTrackChanged();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            currentSound = 0;
                            // Clearing started before loadTrack is what halts a NO_REPEATE
                            // playlist: index 0 gets prepared, but loadTrack starts only while
                            // started is true.
                            started = false;
                            try {
                                loadTrack();
                                musicPlayerListener.onTrackChanged();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * The list is stored as given and currentSound is not reset, so the current index must still
     * fit the new list.
     */
    public void setSounds(List<Sound> sounds) {
        this.sounds = sounds;
    }

    public boolean isEmpty() {
        return sounds.size() == 0;
    }

    /**
     * Moves currentSound to the first sound with this ID; an unknown ID leaves it where it was.
     */
    private void getSound(String id) {
        for (int i = 0; i < sounds.size(); i++) {
            if (sounds.get(i).getSoundId().equals(id)) {
                currentSound = i;
                break;
            }
        }
    }

    /**
     * Switches the player to sounds[currentSound]. reset() returns the MediaPlayer to the idle
     * state that setDataSource needs on a player that has already played. prepare() is
     * synchronous, so the track is ready when it returns. start() runs only if playback was
     * running and then re-posts the notification with the new cover and text.
     */
    private void loadTrack() throws IOException {
        AssetFileDescriptor afd = context.getAssets().openFd(
                sounds.get(currentSound).getValue());
        // The previous track's retriever is released before it is replaced.
        if (mmr != null)
            mmr.release();
        mmr = new MediaMetadataRetriever();
        mmr.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                afd.getLength());

        track = mmr
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
        artist = mmr
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);

        reset();
        setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                afd.getLength());
        // The descriptor may be closed as soon as setDataSource has returned.
        afd.close();
        prepare();
        setName();
        byte[] artBytes = mmr.getEmbeddedPicture();
        // Embedded cover art goes into the notification; tracks without any get the music_disk
        // drawable.
        if (artBytes != null) {
            InputStream is = new ByteArrayInputStream(mmr.getEmbeddedPicture());
            Bitmap bm = BitmapFactory.decodeStream(is);
            view.setImageViewBitmap(R.id.notificationCover, bm);
        } else {
            view.setImageViewResource(R.id.notificationCover,
                    R.drawable.music_disk);
        }

        view.setTextViewText(R.id.notificationTitle, track);
        view.setTextViewText(R.id.notificationArtist, artist);

        if (started) {
            start();
        }
    }

    /**
     * First load of a playlist. It selects the track by ID when one is given and otherwise keeps
     * currentSound. It reads the track's metadata, prepares it and always starts it. Unlike
     * loadTrack it does not call reset(), so it expects a player that has no data source yet.
     */
    public void init(String id) throws IOException {
        if (!TextUtils.isEmpty(id)) {
            getSound(id);
        }
        AssetFileDescriptor afd = context.getAssets().openFd(
                sounds.get(currentSound).getValue());
        mmr = new MediaMetadataRetriever();
        mmr.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                afd.getLength());

        track = mmr
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
        artist = mmr
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);

        byte[] artBytes = mmr.getEmbeddedPicture();
        if (artBytes != null) {
            InputStream is = new ByteArrayInputStream(mmr.getEmbeddedPicture());
            Bitmap bm = BitmapFactory.decodeStream(is);
            view.setImageViewBitmap(R.id.notificationCover, bm);
        } else {
            view.setImageViewResource(R.id.notificationCover,
                    R.drawable.music_disk);
        }

        setName();
        view.setTextViewText(R.id.notificationTitle, track);
        view.setTextViewText(R.id.notificationArtist, artist);

        setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                afd.getLength());
        afd.close();
        prepare();
        // Full volume on both channels.
        setVolume(1, 1);
        start();
    }

    /**
     * loadTrack releases this retriever on the next track change, so the returned object is valid
     * only for the current track.
     */
    public MediaMetadataRetriever getMediaMetadataRetriever() {
        return mmr;
    }

    public void setMusicPlayerListener(MusicPlayerListener musicPlayerListener) {
        this.musicPlayerListener = musicPlayerListener;
    }

    /**
     * Fills missing metadata with defaults before building the text; a track titled "Intro" with
     * no artist gives "Unknown artist - Intro".
     */
    public void setName() {
        if (TextUtils.isEmpty(artist)) {
            artist = "Unknown artist";
        }
        if (TextUtils.isEmpty(track)) {
            track = "Unknown track";
        }
        name = artist + " - " + track;
    }

    /**
     * Looping is on only for single-track repeat, where the MediaPlayer replays the track itself;
     * any other value, REPEATE_ALL included, leaves advancing to onCompletion.
     */
    public void setRepeateMode(int repeateMode) {
        this.repeateMode = repeateMode;
        switch (repeateMode) {
            case MusicPlayer.NO_REPEATE:
                setLooping(false);
                break;
            case MusicPlayer.SINGLE_TRACK_REPEATE:
                setLooping(true);
                break;
            default:
                setLooping(false);
                break;
        }
    }

    /**
     * Shuffle governs next and back always, and onCompletion in every mode except single-track
     * repeat.
     */
    public void enableShuffleRepeate(boolean enabled) {
        shuffleEnabled = enabled;
    }

    public boolean isShuffleEnabled() {
        return shuffleEnabled;
    }

    public int getRepeateMode() {
        return repeateMode;
    }

    /**
     * Starts playback and posts notification id 0, replacing any earlier one. Before Android 4.1
     * this is plain text; from 4.1 on it has an expanded view with buttons.
     */
    public void start() {
        super.start();
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            addNotification();
        } else {
            addNotification16();
        }

        started = true;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void addNotification16() {
        // Each button gets a broadcast PendingIntent; they share request code 0 but differ in
        // action, so the system keeps them distinct.
        Intent intent = new Intent(WIDGET_BUTTON);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        view.setOnClickPendingIntent(R.id.notificationPlay, pendingIntent);

        Intent nextIntent = new Intent(WIDGET_BUTTON_NEXT);
        pendingIntent = PendingIntent.getBroadcast(context, 0, nextIntent, 0);
        view.setOnClickPendingIntent(R.id.notificationNext, pendingIntent);

        Intent closeIntent = new Intent(WIDGET_BUTTON_CLOSE);
        pendingIntent = PendingIntent.getBroadcast(context, 0, closeIntent, 0);
        view.setOnClickPendingIntent(R.id.notificationClose, pendingIntent);

        Intent backIntent = new Intent(WIDGET_BUTTON_BACK);
        pendingIntent = PendingIntent.getBroadcast(context, 0, backIntent, 0);
        view.setOnClickPendingIntent(R.id.notificationBack, pendingIntent);

        musicNotification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.player)
                .setContentTitle("Now playing:")
                .setTicker(name)
                .setContentText(name)
                .setContentIntent(resultPendingIntent)
                .setOngoing(true)
                .build();
        // Playback is running, so the toggle shows the pause icon.
        view.setImageViewResource(R.id.notificationPlay, R.drawable.pause_button_bg);
        // bigContentView holds the same RemoteViews object, which is how later icon changes reach
        // the notification when it is re-posted.
        musicNotification.bigContentView = view;
        mNotificationManager.notify(0, musicNotification);
    }

    /**
     * Pre-4.1 notification without buttons; it shows the name and opens MediaPlayerActivity when
     * tapped.
     */
    private void addNotification() {
        mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context).setSmallIcon(R.drawable.player)
                .setContentTitle("Now playing:").setContentText(name)
                .setOngoing(true);

        mBuilder.setContentIntent(resultPendingIntent);
        mNotificationManager.notify(0, mBuilder.build());
    }

    /**
     * Removes every notification this app has posted, detaches the button receiver and stops
     * playback. After super.stop the player must be prepared again, as loadTrack does, before it
     * can play.
     */
    public void stop() {
        mNotificationManager.cancelAll();
        context.unregisterReceiver(switchButtonListener);
        super.stop();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            view.setImageViewResource(R.id.notificationPlay, R.drawable.play_button_bg);
        }

        started = false;
    }

    /**
     * Reached from the notification close button. Unlike stopPlay, it removes the notification
     * instead of updating it, then reports the paused state.
     */
    public void pause() {
        mNotificationManager.cancelAll();
        super.pause();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            view.setImageViewResource(R.id.notificationPlay, R.drawable.play_button_bg);
        }
        musicPlayerListener.onStateChanged(true);
        started = false;
    }

    /**
     * With shuffle off, the index wraps from the last track to 0. The new track starts only if
     * playback was running, and the listener is told even when loading threw.
     */
    @Override
    public void next() {
        if (shuffleEnabled) {
            currentSound = random.nextInt(sounds.size());
        } else {
            if (currentSound < sounds.size() - 1) {
                currentSound = currentSound + 1;

            } else {
                currentSound = 0;

            }
        }

        try {
            loadTrack();
        } catch (IOException e) {
            e.printStackTrace();
        }
        musicPlayerListener.onTrackChanged();
    }

    /**
     * Mirror of next: from index 0 the index wraps to the last track, so a list of 4 moves to
     * index 3.
     */
    @Override
    public void back() {
        if (shuffleEnabled) {
            currentSound = random.nextInt(sounds.size());
        } else {
            if (currentSound > 0) {
                currentSound = currentSound - 1;
            } else {
                currentSound = sounds.size() - 1;
            }
        }
        try {
            loadTrack();
        } catch (IOException e) {
            e.printStackTrace();
        }
        musicPlayerListener.onTrackChanged();
    }

    /**
     * Play button while paused: resumes the loaded track without reloading it, shows the pause
     * icon and, on 4.1 and later, re-posts the stored notification.
     */
    @Override
    public void startPlay() {
        super.start();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            view.setImageViewResource(R.id.notificationPlay, R.drawable.pause_button_bg);
            mNotificationManager.notify(0, musicNotification);
        }

        musicPlayerListener.onStateChanged(false);
        started = true;
    }

    /**
     * Play button while playing: pauses but keeps the notification, now showing the play icon.
     */
    @Override
    public void stopPlay() {
        super.pause();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            view.setImageViewResource(R.id.notificationPlay, R.drawable.play_button_bg);
            mNotificationManager.notify(0, musicNotification);
        }

        musicPlayerListener.onStateChanged(true);
        started = false;
    }

    /**
     * onTrackChanged follows a track switch; onStateChanged passes true for paused and false for
     * playing.
     */
    public interface MusicPlayerListener {
        void onTrackChanged();
        void onStateChanged(boolean isPaused);
    }
}
