/*
 * Covers video links and the two player screens. The tests expect a video-site link to open
 * YoutubePlayerActivity with the link in youtubeID, and a plain media link to open
 * VideoPlayerActivity with it in videoLink. One test reaches the video tab through the pager; the
 * other starts from a home row and changes the stored link through the Video DAO between two taps
 * of the same row. opened() checks and returns the intent that was started, and content() returns
 * the built player's view.
 */
package guide.minecraft.skins;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;

import guide.minecraft.skins.activities.VideoPlayerActivity;
import guide.minecraft.skins.activities.YoutubePlayerActivity;
import guide.minecraft.skins.db.factory.HelperFactory;
import guide.minecraft.skins.db.tables.items.Video;
import guide.minecraft.skins.utils.VideoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoTest extends Launcher {
    private static final String LINK = "https://www.youtube.com/watch?v=Xk2cB7tA1qE";

    @Test
    public void recognisesVideoSiteLinks() {
        assertTrue(VideoUtils.isYoutubeLink(LINK));
        assertTrue(VideoUtils.isYoutubeLink("https://youtu.be/Xk2cB7tA1qE"));
        // Case is ignored.
        assertTrue(VideoUtils.isYoutubeLink("HTTP://M.YOUTUBE.COM/watch?v=a"));
        // A link without a scheme still counts.
        assertTrue(VideoUtils.isYoutubeLink("youtube.com/embed/a"));
        assertFalse(VideoUtils.isYoutubeLink("https://media.example.org/clip.mp4"));
        // The host must be the site itself, not a name that merely ends with it.
        assertFalse(VideoUtils.isYoutubeLink("https://notyoutube.com/watch?v=a"));
        // The site name in the path doesn't count.
        assertFalse(VideoUtils.isYoutubeLink("https://example.org/youtube.com/a"));
        // A home page with no video path isn't a video link.
        assertFalse(VideoUtils.isYoutubeLink("https://youtube.com/"));
        // Null gives false.
        assertFalse(VideoUtils.isYoutubeLink(null));
    }

    @Test
    public void videoTabShowsTextsAndOpensPlayer() throws Exception {
        Activity activity = launch();
        ((ViewGroup) activity.findViewById(R.id.navigationBar)).getChildAt(1).performClick();
        idle();
        ((ViewPager) activity.findViewById(R.id.screenPager)).setCurrentItem(2);
        idle();
        View title = activity.findViewById(R.id.videoTitle);
        // Title and description are the only texts next to the title.
        assertEquals(Arrays.asList("Skin trailer", "A short look at the new skins"),
                shownTexts((View) title.getParent()));
        ImageView icon = (ImageView) activity.findViewById(R.id.youtubeIcon);
        String thumb = ImageLoader.getInstance().getLoadingUriForView(icon);
        // The thumbnail requested from ImageLoader has the video id as a path segment.
        assertTrue(thumb, thumb.contains("/Xk2cB7tA1qE/"));

        // Both the icon and the play button open the player with the full link.
        icon.performClick();
        Intent intent = opened(activity, YoutubePlayerActivity.class);
        assertEquals(LINK, intent.getStringExtra("youtubeID"));
        activity.findViewById(R.id.youtubePlay).performClick();
        assertEquals(LINK, opened(activity, YoutubePlayerActivity.class).getStringExtra("youtubeID"));

        WebView web = (WebView) content(Robolectric.buildActivity(YoutubePlayerActivity.class, intent).setup().get());
        // The player loads the link into its WebView unchanged.
        assertEquals(LINK, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void videoItemOpensPlayerByLink() throws Exception {
        Activity activity = launch();
        View item = itemView(activity.findViewById(R.id.fragmentContainer), "Watch the trailer");
        item.performClick();
        assertEquals(LINK, opened(activity, YoutubePlayerActivity.class).getStringExtra("youtubeID"));

        String clip = "https://media.example.org/clip.mp4";
        UpdateBuilder<Video, Integer> update = HelperFactory.getHelper().getVideoDao().updateBuilder();
        // The same row view is tapped again after the update, so the link is read at tap time
        // rather than when the row was bound.
        update.updateColumnValue(Video.NAME_FIELD_VALUE, clip).where().eq(Video.NAME_FIELD_ID, "trailer");
        update.update();
        item.performClick();
        Intent intent = opened(activity, VideoPlayerActivity.class);
        assertEquals(clip, intent.getStringExtra("videoLink"));

        VideoView video = (VideoView) content(Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get());
        assertEquals(clip, shadowOf(video).getVideoURIString());
        // The plain player starts the clip with a media controller attached.
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        assertNotNull(ReflectionHelpers.getField(video, "mMediaController"));
    }

    private static Intent opened(Activity activity, Class<?> player) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(player.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static View content(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The list row (a direct child of the list) that shows the text. */
    private static View itemView(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            // From the matching text, climbs to the ancestor whose parent is the RecyclerView,
            // which is the row itself.
            while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
                view = (View) view.getParent();
            }
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = itemView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
