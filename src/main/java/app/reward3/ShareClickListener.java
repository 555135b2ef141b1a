/*
 * Handles clicks in OfficialMediaDialog, with kind choosing the action. Kind 0 dismisses the
 * dialog. Kinds 1 to 7 and the default each call openPlatformLink with a platform key, one of the
 * dialog's static URLs and an Android package name. Neighbouring kinds share the same link in
 * pairs, so two views can open the same platform.
 */
package app.reward3;

import android.view.View;

public final class ShareClickListener implements View.OnClickListener {
    public final int kind;
    public final OfficialMediaDialog host;

    public ShareClickListener(OfficialMediaDialog host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onClick(final View v) {
        switch (kind) {
            case 0:
                this.host.dismiss();
                break;
            case 1:
                // The variable is declared once here and reused by the later cases, because all
                // the cases share one switch scope.
                String url;
                // Kinds 1 and 2 open telegramUrl with the key and package given below.
                url = OfficialMediaDialog.telegramUrl;
                this.host.openPlatformLink("telegram", url, "org.telegram.messenger");
                break;
            case 2:
                url = OfficialMediaDialog.telegramUrl;
                this.host.openPlatformLink("telegram", url, "org.telegram.messenger");
                break;
            case 3:
                // Kinds 3 and 4 open discordUrl.
                url = OfficialMediaDialog.discordUrl;
                this.host.openPlatformLink("discord", url, "com.discord");
                break;
            case 4:
                url = OfficialMediaDialog.discordUrl;
                this.host.openPlatformLink("discord", url, "com.discord");
                break;
            case 5:
                // Kinds 5 and 6 open whatsappUrl.
                url = OfficialMediaDialog.whatsappUrl;
                this.host.openPlatformLink("whatsapp", url, "com.whatsapp");
                break;
            case 6:
                url = OfficialMediaDialog.whatsappUrl;
                this.host.openPlatformLink("whatsapp", url, "com.whatsapp");
                break;
            case 7:
                // Kind 7 and every kind above 7 open youtubeUrl. The default branch repeats this
                // call, so any out-of-range kind also lands here.
                url = OfficialMediaDialog.youtubeUrl;
                this.host.openPlatformLink("youtube", url, "com.google.android.youtube");
                break;
            default:
                url = OfficialMediaDialog.youtubeUrl;
                this.host.openPlatformLink("youtube", url, "com.google.android.youtube");
                break;
        }
    }
}
