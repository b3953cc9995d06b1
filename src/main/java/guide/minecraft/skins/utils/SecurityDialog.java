/*
 * Builds the view for a security dialog whose privacy-policy label is fully underlined and, when
 * tapped, opens WebActivity with the extra "type" set to "private".
 */
package guide.minecraft.skins.utils;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import guide.minecraft.skins.R;
import guide.minecraft.skins.activities.WebActivity;

public class SecurityDialog {
    public static View getView(final Context context) {
        View view = View.inflate(context, R.layout.security_dialog, null);

        TextView privacyPolicyText = (TextView) view.findViewById(R.id.privacy_policy_text);
        SpannableString contentPrivacyPolicy = new SpannableString(view.getResources()
                .getString(R.string.settings_privacy_policy_name));
        // Spans from 0 to length() underline the whole label; flag 0 sets no special span
        // behaviour.
        contentPrivacyPolicy.setSpan(new UnderlineSpan(), 0, contentPrivacyPolicy.length(), 0);
        privacyPolicyText.setText(contentPrivacyPolicy);
        privacyPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started with the given context and no new-task flag, so the caller should pass
                // an Activity context.
                Intent browserIntent = new Intent(context, WebActivity.class);
                browserIntent.putExtra("type", "private");
                context.startActivity(browserIntent);
            }
        });
        return view;
    }
}
