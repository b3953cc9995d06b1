/*
 * Holds one shared MusicPlayer statically; initMusicPlayer replaces it without stopping the old
 * one, and stopping needs a prior init.
 */
package guide.minecraft.skins.mediaplayer;

import android.content.Context;

public class MusicPlayerHelper {
	private static MusicPlayer musicPlayer;

	public static void initMusicPlayer(Context context) {
		musicPlayer = new MusicPlayer(context);
	}

	public static MusicPlayer getMusicPlayer() {
		return musicPlayer;
	}

	public static void stopMusicPlayer() {
		musicPlayer.stop();
	}
}
