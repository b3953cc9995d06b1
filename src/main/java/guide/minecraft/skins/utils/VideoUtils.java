package guide.minecraft.skins.utils;

import java.util.regex.Pattern;

public class VideoUtils {
    private static final Pattern YOUTUBE_LINK =
            Pattern.compile("^(https?://)?([\\w-]+\\.)?(youtube\\.com|youtu\\.be)/.+", Pattern.CASE_INSENSITIVE);

    /**
     * True for youtube.com links (any subdomain) and short youtu.be links.
     */
    public static boolean isYoutubeLink(String link) {
        return link != null && YOUTUBE_LINK.matcher(link).matches();
    }
}
