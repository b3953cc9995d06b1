/*
 * Drives the music player screen under Robolectric. setUp resets the player's static state and
 * registers a fake duration and metadata for the two bundled sounds. openPlayer taps the home
 * list's music row and builds MediaPlayerActivity from the intent that tap starts. Each test then
 * clicks screen buttons, sends broadcasts or calls onCompletion directly, and reads the results
 * back from the activity's views, the shared MusicPlayer and the shadow NotificationManager. The
 * tests expect theme first and menu last in the playlist, so next from menu wraps to theme and
 * back from theme wraps to menu.
 */
package guide.minecraft.skins;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import guide.minecraft.skins.activities.MediaPlayerActivity;
import guide.minecraft.skins.mediaplayer.MusicPlayer;
import guide.minecraft.skins.mediaplayer.MusicPlayerHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.List;

import static android.media.MediaMetadataRetriever.METADATA_KEY_ARTIST;
import static android.media.MediaMetadataRetriever.METADATA_KEY_TITLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The music player screen, its notification and the notification's buttons. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest extends Launcher {
    /**
     * Expected track labels are the artist set in tags(), a dash, then the title, e.g. "Menu band"
     * + " - " + "Menu".
     */
    private static final String THEME = "Theme band - Theme", MENU = "Menu band - Menu";
    private Context app;
    /**
     * The player screen under test; openPlayer sets it, and text() and click() always read the
     * current value, so rebuilding it redirects them.
     */
    private MediaPlayerActivity a;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The player and the started flag are static, so they are set back to null and false here
        // rather than carried over from the previous test.
        setStatic(MusicPlayerHelper.class, "musicPlayer", null);
        setStatic(MusicPlayer.class, "started", false);
        // Every data source reports a 200 ms duration with no preparation delay, so any sound
        // prepares and plays at once.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // Asset descriptors become keys of the form asset@offset, so the DataSource built in
        // tags() matches the one built later from the same asset and its metadata is found.
        DataSource.setFileDescriptorTransform((fd, off) -> "asset@" + off);
        // Theme gets artist "Theme band" and title "Theme"; menu gets "Menu band" and "Menu".
        tags("sounds/theme.wav", "Theme");
        tags("sounds/menu.wav", "Menu");
    }

    @Test
    public void musicItemPlaysItsSoundWithNotification() throws Exception {
        openPlayer();
        // The home list's music row asks for the menu sound by its id.
        assertEquals("sound_menu", a.getIntent().getStringExtra("SONG_ID"));
        assertEquals(MENU, text(R.id.trackName));
        assertTrue(player().isPlaying());
        assertEquals(1, notes().size());
        Notification n = notes().get(0);
        // The single notification must be ongoing.
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The big content view is inflated against the application context so its texts and
        // buttons can be checked as real views.
        View v = n.bigContentView.apply(app, null);
        assertEquals("Menu", ((TextView) v.findViewById(R.id.notificationTitle)).getText().toString());
        assertEquals("Menu band", ((TextView) v.findViewById(R.id.notificationArtist)).getText().toString());
        // Each of the four notification buttons must carry a click listener.
        for (int id : new int[]{R.id.notificationPlay, R.id.notificationNext, R.id.notificationBack,
                R.id.notificationClose}) {
            assertTrue(v.findViewById(id).hasOnClickListeners());
        }
        // Without an id the player opens the sound played last, not the first one.
        a = Robolectric.buildActivity(MediaPlayerActivity.class).setup().get();
        assertEquals(MENU, text(R.id.trackName));
        assertTrue(player().isPlaying());
    }

    @Test
    public void playPauseNextAndBackWrapAround() throws Exception {
        openPlayer();
        // Pressing play while playing pauses, and the button then offers "Play".
        click(R.id.playButton);
        assertFalse(player().isPlaying());
        assertEquals("Play", text(R.id.playButton));
        click(R.id.nextButton); // after the last comes the first, still paused
        assertEquals(THEME, text(R.id.trackName));
        assertFalse(player().isPlaying());
        click(R.id.playButton);
        assertTrue(player().isPlaying());
        assertEquals("Pause", text(R.id.playButton));
        click(R.id.backButton); // before the first comes the last, still playing
        assertEquals(MENU, text(R.id.trackName));
        assertTrue(player().isPlaying());
    }

    @Test
    public void repeatAndShuffleDecideWhatFollowsATrack() throws Exception {
        openPlayer(); // the last sound
        MusicPlayer p = player();
        // The repeat button cycles off, one, all, then back to off.
        assertEquals("Repeat: off", text(R.id.repeatButton));
        click(R.id.repeatButton);
        assertEquals("Repeat: one", text(R.id.repeatButton));
        // Repeat one sets the player looping, so the completion below leaves the menu track in
        // place.
        assertTrue(p.isLooping());
        // Calling onCompletion directly simulates the current track reaching its end.
        p.onCompletion(p);
        assertEquals(MENU, text(R.id.trackName));
        click(R.id.repeatButton);
        assertEquals("Repeat: all", text(R.id.repeatButton));
        assertFalse(p.isLooping());
        // With repeat all, finishing the last track moves to the first and keeps playing.
        p.onCompletion(p);
        assertEquals(THEME, text(R.id.trackName));
        assertTrue(p.isPlaying());
        click(R.id.repeatButton);
        assertEquals("Repeat: off", text(R.id.repeatButton));
        // With repeat off, finishing theme moves on to menu and playback continues.
        p.onCompletion(p);
        assertEquals(MENU, text(R.id.trackName));
        assertTrue(p.isPlaying());
        p.onCompletion(p); // none: stops after the last, the first one ready
        assertEquals(THEME, text(R.id.trackName));
        assertFalse(p.isPlaying());
        // Play, then next, leaves the menu track playing, so shuffle is tested from the last
        // track, where repeat off just stopped.
        click(R.id.playButton);
        click(R.id.nextButton);
        click(R.id.shuffleButton);
        assertEquals("Shuffle: on", text(R.id.shuffleButton));
        p.onCompletion(p); // shuffle never stops by itself
        assertTrue(p.isPlaying());
        click(R.id.shuffleButton);
        assertEquals("Shuffle: off", text(R.id.shuffleButton));
        assertFalse(p.isShuffleEnabled());
    }

    @Test
    public void notificationButtonsReachPlayerThroughReceiver() throws Exception {
        openPlayer();
        // WIDGET_BUTTON toggles play and pause through the receiver; broadcast() idles the looper
        // so the screen has updated before the assertions.
        broadcast(MusicPlayer.WIDGET_BUTTON);
        assertFalse(player().isPlaying());
        assertEquals("Play", text(R.id.playButton));
        // Pausing keeps the notification instead of removing it.
        assertEquals(1, notes().size());
        broadcast(MusicPlayer.WIDGET_BUTTON);
        assertTrue(player().isPlaying());
        broadcast(MusicPlayer.WIDGET_BUTTON_NEXT);
        assertEquals(THEME, text(R.id.trackName));
        broadcast(MusicPlayer.WIDGET_BUTTON_BACK);
        assertEquals(MENU, text(R.id.trackName));
        // Close both stops playback and removes the notification.
        broadcast(MusicPlayer.WIDGET_BUTTON_CLOSE);
        assertFalse(player().isPlaying());
        assertTrue(notes().isEmpty());
    }

    /** Taps the home list's music item and starts the activity it asks for. */
    private void openPlayer() throws Exception {
        // The music row is last, so the list is scrolled to the end and idled to lay that row out
        // before the attached children are searched.
        Activity screen = launch();
        RecyclerView list = screen.findViewById(R.id.screenRecyclerView);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children attached at this point are searched; the row showing "Theme music" is
            // clicked.
            if (shownTexts(list.getChildAt(i)).contains("Theme music")) {
                list.getChildAt(i).performClick();
            }
        }
        // The started intent is replayed into a fresh MediaPlayerActivity, so the player gets
        // SONG_ID just as the app sent it.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaPlayerActivity.class.getName(), intent.getComponent().getClassName());
        a = Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup().get();
    }

    private void tags(String asset, String title) throws Exception {
        AssetFileDescriptor fd = app.getAssets().openFd(asset);
        // Builds the same descriptor, offset and length key the player will build for this asset;
        // the metadata is attached to that key, not to the open descriptor.
        DataSource ds = DataSource.toDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        ShadowMediaMetadataRetriever.addMetadata(ds, METADATA_KEY_ARTIST, title + " band");
        ShadowMediaMetadataRetriever.addMetadata(ds, METADATA_KEY_TITLE, title);
        fd.close();
    }

    /**
     * Writes a private static field by reflection; the null target works only because the field is
     * static.
     */
    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        idle();
    }

    /**
     * Lists notifications currently posted; once one is cancelled it no longer appears here.
     */
    private List<Notification> notes() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    private static MusicPlayer player() {
        return MusicPlayerHelper.getMusicPlayer();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
    }
}
