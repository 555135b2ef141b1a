/*
 * Holds views of the splash layout that are handed in already found; nothing here looks up or
 * inflates anything, so the constructor's caller decides which views fill each field.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

/** Typed handles to the views of activity_splash, which SplashActivity looks up itself. */
public final class SplashBinding {
    /**
     * The root is private and read through getRoot, while the child views are public final fields.
     */
    @NonNull private final LinearLayout rootView;

    @NonNull public final AppCompatButton btnEnter;
    @NonNull public final LinearLayout llFirstLaunch;
    @NonNull public final LinearLayout llLoading;
    @NonNull public final TextView tvAgreementText;
    @NonNull public final TextView tvAppName;
    @NonNull public final TextView tvLoadingText;
    @NonNull public final TextView tvRestoreAccount;
    @NonNull public final View vProgress;

    public SplashBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnEnter,
            @NonNull LinearLayout llFirstLaunch, @NonNull LinearLayout llLoading,
            @NonNull TextView tvAgreementText, @NonNull TextView tvAppName,
            @NonNull TextView tvLoadingText, @NonNull TextView tvRestoreAccount,
            @NonNull View vProgress) {
        this.rootView = rootView;
        this.btnEnter = btnEnter;
        this.llFirstLaunch = llFirstLaunch;
        this.llLoading = llLoading;
        this.tvAgreementText = tvAgreementText;
        this.tvAppName = tvAppName;
        this.tvLoadingText = tvLoadingText;
        this.tvRestoreAccount = tvRestoreAccount;
        this.vProgress = vProgress;
    }

    /**
     * Returns the same root passed to the constructor.
     */
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
