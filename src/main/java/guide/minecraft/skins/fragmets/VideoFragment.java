/*
 * Shows one tab's video card, a YouTube thumbnail with a play overlay plus a styled title and
 * description, looked up from the database by the tab's value. onCreateView reloads the tab from
 * its saved ID when the system recreates the fragment. It then inflates the card and wraps it in a
 * LockLayout when the tab has a price. Finally it applies the tab's image or colour background to
 * whichever view it returns. Tapping the thumbnail or play icon opens YoutubePlayerActivity, and
 * coin changes reported by the lock are passed on to the host ScreenActivity.
 */
package guide.minecraft.skins.fragmets;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import guide.minecraft.skins.R;
import guide.minecraft.skins.activities.ScreenActivity;
import guide.minecraft.skins.activities.YoutubePlayerActivity;
import guide.minecraft.skins.db.factory.HelperFactory;
import guide.minecraft.skins.db.tables.elements.TabItem;
import guide.minecraft.skins.db.tables.items.Video;
import guide.minecraft.skins.db.tables.options.TextOptions;
import guide.minecraft.skins.widgets.LockLayout;

import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoFragment extends Fragment implements LockLayout.OnItemBuyed {
	private static final String TAG_TAB_ID = "tabId";

	/**
	 * Set by newInstance; it is null after the framework recreates the fragment through the empty
	 * constructor, until onCreateView reloads it from the saved ID.
	 */
	private TabItem tab = null;
	/**
	 * Thumbnails are cached in memory and on disk and decoded as RGB_565, two bytes per pixel; the
	 * youtube drawable is shown when the URI is empty.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageForEmptyUri(R.drawable.youtube).build();
	private String url;

	/**
	 * Used by the framework on recreation; tab is then rebuilt in onCreateView from the saved
	 * instance state.
	 */
	public VideoFragment() {
	}

	@SuppressLint("ValidFragment")
	public VideoFragment(TabItem tab) {
		this.tab = tab;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the tab's ID is saved, and onCreateView fetches the full TabItem from the database
		// with it.
		outState.putString(TAG_TAB_ID, tab.getIdTabItem());
	}

	public static VideoFragment newInstance(TabItem tab) {
		return new VideoFragment(tab);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The tab == null check keeps a tab that was passed through newInstance from being
		// replaced by a database copy.
		if (savedInstanceState != null && tab == null) {
			String tabID = savedInstanceState.getString(TAG_TAB_ID);
			try {
				tab = HelperFactory.getHelper().getTabItemDao().getTab(tabID);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		LinearLayout view = (LinearLayout) inflater.inflate(
				R.layout.video_layout_fragment, null);
		// A failure while loading the video only drops the card: if getVideo throws, videoView is
		// never added, but the lock and background are still applied.
		try {
			View videoView = inflater.inflate(R.layout.video_layout, null);
			Video video = HelperFactory.getHelper().getVideoDao()
					.getVideo(tab.getValue());
			// A video row with an empty value still adds the card, but without thumbnail, text or
			// click handling.
			if (video != null && !TextUtils.isEmpty(video.getValue())) {
				initVideo(videoView, video);
			}
			view.addView(videoView);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A priced tab is locked whatever its background type.
		if (tab.getPrice() > 0) {
			View lock = inflater.inflate(R.layout.lock_layout, null);
			LockLayout lockLayout = (LockLayout) lock
					.findViewById(R.id.lockLayout);
			lockLayout.setPrice(tab, this);
			LinearLayout lockContainer = (LinearLayout) lock
					.findViewById(R.id.container);
			// The content moves into the lock layout's container and the lock's root becomes the
			// returned view, so the cast requires lock_layout's root to be a LinearLayout.
			lockContainer.addView(view);
			view = (LinearLayout) lock;
		}
		// The background goes on the outermost view, which for a priced tab is the lock wrapper
		// rather than the video list.
		if (!TextUtils.isEmpty(tab.getTypeBg())) {
			if (tab.getTypeBg().equals("image")) {
				if (!TextUtils.isEmpty(tab.getValueBg())) {
					// The value is a mipmap resource name resolved at run time.
					view.setBackgroundResource(getBackgroundID(tab.getValueBg()));
				}
			} else if (tab.getTypeBg().equals("color")) {
				// Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
				// IllegalArgumentException for text it cannot parse.
				if (!TextUtils.isEmpty(tab.getValueBg()))
					view.setBackgroundColor(Color.parseColor(tab.getValueBg()));
			}
		}

		return view;
	}

	/**
	 * getIdentifier returns 0 when no mipmap has that name.
	 */
	private int getBackgroundID(String name) {
		return getActivity()
				.getResources()
				.getIdentifier(name, "mipmap", getActivity().getPackageName());
	}

	private String getYoutubeID(String ytUrl) {
		String vId = null;
		Pattern pattern = Pattern
				.compile(".*(?:youtu.be\\/|v\\/|u\\/\\w\\/|embed\\/|watch\\?v=)([^#\\&\\?]*).*");
		Matcher matcher = pattern.matcher(ytUrl);
		if (matcher.matches()) {
			vId = matcher.group(1);
		}
		return vId;
	}

	/**
	 * Builds the high-quality thumbnail address from the ID extracted above.
	 */
	private String getYouTubeImage(String ytUrl) {
		return "http://img.youtube.com/vi/" + getYoutubeID(ytUrl)
				+ "/hqdefault.jpg";
	}

	private void initVideo(View view, Video video) throws SQLException {
		final ImageView play = (ImageView) view
				.findViewById(R.id.youtubePlay);
		ImageView icon = (ImageView) view
				.findViewById(R.id.youtubeIcon);

		// The play overlay is made visible only when the thumbnail finishes loading; a failed or
		// cancelled load leaves it as the layout set it.
		ImageLoader.getInstance().displayImage(
				getYouTubeImage(video.getValue()),
				icon, imageOptions,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String uri, View view) {

					}

					@Override
					public void onLoadingFailed(String uri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String uri, View view,
							Bitmap bitmap) {
						play.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingCancelled(String uri, View view) {

					}
				});

		TextView title = (TextView) view.findViewById(R.id.videoTitle);
		initText(title, video.getTitle());
		TextView description = (TextView) view
				.findViewById(R.id.videoDescription);
		initText(description, video.getDescription());
		url = video.getValue();
		// Both the thumbnail and the play icon open the player with the video's stored value as it
		// is, not the ID extracted for the thumbnail.
		play.setOnClickListener(new YouTubeClick(video.getValue()));
		icon.setOnClickListener(new YouTubeClick(video.getValue()));
	}

	private class YouTubeClick implements View.OnClickListener {
		private final String id;

		public YouTubeClick(String id) {
			this.id = id;
		}

		@Override
		public void onClick(View v) {
			// The value travels under the extra key youtubeID.
			Intent intent = new Intent(getActivity(), YoutubePlayerActivity.class);
			intent.putExtra("youtubeID", id);
			startActivity(intent);
		}
	}


	/**
	 * A missing TextOptions hides the view; otherwise the text is set, and colour and font, the
	 * font being an asset path, are applied only when given.
	 */
	private void initText(TextView text, TextOptions options)
			throws SQLException {
		if (options == null) {
			text.setVisibility(View.GONE);
		} else {
			text.setText(options.getText().getText());

			if (!TextUtils.isEmpty(options.getColor())) {
				text.setTextColor(Color.parseColor(options.getColor()));
			}

			if (!TextUtils.isEmpty(options.getFont())) {
				Typeface myTypeface = Typeface.createFromAsset(getActivity()
						.getAssets(), options.getFont());
				text.setTypeface(myTypeface);
			}
		}

	}

	/**
	 * The cast requires the host activity to be a ScreenActivity.
	 */
	@Override
	public void setCoinsCount(int coinsCount) {
		((ScreenActivity) getActivity()).setCoinsCount(coinsCount);
	}
}
