package guide.minecraft.skins.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import guide.minecraft.skins.utils.htmls.PrivatePolicy;

/**
 * Shows an HTML page: the privacy policy when the "type" extra is "private", else the "html"
 * extra.
 */
public class WebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String html = "private".equals(getIntent().getStringExtra("type"))
                ? PrivatePolicy.getText(this) : getIntent().getStringExtra("html");
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
}
