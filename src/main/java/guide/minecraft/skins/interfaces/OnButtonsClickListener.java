/*
 * Playback controls that MusicPlayer implements and its notification receiver calls.
 */
package guide.minecraft.skins.interfaces;

public interface OnButtonsClickListener {
    void pause();
    void next();
    void back();
    void stopPlay();
    void startPlay();
}
