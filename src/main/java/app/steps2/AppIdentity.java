package app.steps2;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.core.TimeUtils;
import com.android.core.id.AndroidIdUtils;
import com.android.core.id.ID;

import java.util.Date;

import storage.AppPreferences;

/**
 * What StepUtils.getInstance() hands out: the application's preferences and the ids the app sends
 * and shows. The device id is the user's id and invitation code for the invite calls (device_id,
 * inviter_id).
 */
public final class AppIdentity {

    public final Context context;

    public AppIdentity(Context context) {
        this.context = context;
    }

    public SharedPreferences getSharedPreferences(String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }

    public String getAndroidId() {
        return AndroidIdUtils.INSTANCE.getProcessedAndroidId(context);
    }

    public String getId() {
        return getAndroidId();
    }

    public String getDeviceId() {
        return getAndroidId();
    }

    public String getUserId() {
        return getAndroidId();
    }

    public String getInviteCode() {
        return getAndroidId();
    }

    public String getInvitationCode() {
        return getAndroidId();
    }

    public String getReferralCode() {
        return getAndroidId();
    }

    /** The account's user id kept by the login session, "0" before any login. */
    public String getSharedPreferencesUserId() {
        return String.valueOf(AppPreferences.INSTANCE.getSp().getLong("user_id", 0L));
    }

    public String getCurrentToken() {
        return AppPreferences.INSTANCE.getSp().getString("access_token", "");
    }

    /** A fresh id, for when the login session holds no uuid. */
    public String getUuid() {
        return ID.INSTANCE.getUuid();
    }

    /** Today as yyyy-MM-dd. */
    public String getCurrentDate() {
        return TimeUtils.INSTANCE.getDateFormat().format(new Date());
    }

    public String todayKey() {
        return getCurrentDate();
    }
}
