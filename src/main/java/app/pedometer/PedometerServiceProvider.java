/*
 * Builds one of two objects bound to a PedometerService when invoked. Variant 0 returns a
 * HybridStepCounter tied to the service's scope. Any other variant returns a ForegroundNotifier
 * whose channel id has been chosen to avoid a channel the user blocked. The choice tries the main
 * channel, then numbered fallbacks, then deleting and recreating the main channel. If everything
 * stays blocked, it settles on the main id.
 */
package app.pedometer;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import com.android.log.LogManager;
import com.hs.steps.pedometer.PedometerService;

import kotlin.jvm.functions.Function0;

public final class PedometerServiceProvider implements Function0<Object> {

    public final int variant;
    public final PedometerService service;

    public PedometerServiceProvider(PedometerService pedometerService, int i) {
        this.variant = i;
        this.service = pedometerService;
    }

    @Override
    public final Object invoke() {
        // Every exit of the selection below assigns this before setChannelId reads it.
        String channelId;
        switch (this.variant) {
            case 0:
                PedometerService service = this.service;
                return new HybridStepCounter(service, service.getScope());
            default:
                PedometerService pedometerService = this.service;
                boolean timedOut = PedometerService.timedOut;
                ForegroundNotifier foregroundNotifier = new ForegroundNotifier(pedometerService);
                String channelId2 = "step_counter_channel";
                foregroundNotifier.createChannel(channelId2);
                // IMPORTANCE_NONE is the blocked state. A null result means the channel does not
                // exist.
                NotificationChannel channel = foregroundNotifier.getNotificationManager().getNotificationChannel(channelId2);
                // A blocked main channel is replaced by the first usable numbered fallback channel.
                if (channel == null || channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                    LogManager.INSTANCE.d("PedometerNotification", "main channel blocked by user, trying fallback channels");
                    // Fallback ids run from step_counter_channel_2 to step_counter_channel_5, so
                    // reaching 6 means all four were absent or blocked.
                    int i = 2;
                    while (true) {
                        if (i >= 6) {
                            LogManager.INSTANCE.d("PedometerNotification", "all fallback channels blocked, delete-recreate main channel");
                            // The try covers the platform calls. A thrown failure is logged and
                            // ends with the same main-id result as a recreated channel that is
                            // still blocked.
                            try {
                                foregroundNotifier.getNotificationManager().deleteNotificationChannel(channelId2);
                                foregroundNotifier.createChannel(channelId2);
                                NotificationChannel channel2 = foregroundNotifier.getNotificationManager().getNotificationChannel(channelId2);
                                if (channel2 != null && channel2.getImportance() != NotificationManager.IMPORTANCE_NONE) {
                                    LogManager.INSTANCE.d("PedometerNotification", "delete-recreate main channel succeeded");
                                    channelId = channelId2;
                                    break;
                                }
                            } catch (Throwable th) {
                                LogManager.INSTANCE.e("PedometerNotification", "delete-recreate channel failed", th);
                            }
                            // Reached when the recreated channel is still missing or blocked, or
                            // recreation threw. The main id is used anyway, so the notifier always
                            // gets a channel id.
                            LogManager.INSTANCE.e("PedometerNotification", "all notification channels blocked by user, cannot recover");
                            channelId = channelId2;
                            break;
                        }
                        String channelId3 = "step_counter_channel_" + i;
                        foregroundNotifier.createChannel(channelId3);
                        NotificationChannel ch = foregroundNotifier.getNotificationManager().getNotificationChannel(channelId3);
                        // 0 is the IMPORTANCE_NONE value tested above, so an absent or blocked
                        // fallback moves on to the next number.
                        if (ch == null || ch.getImportance() == 0) {
                            i++;
                        } else {
                            LogManager.INSTANCE.d("PedometerNotification", "using fallback channel: " + channelId3);
                            channelId = channelId3;
                            break;
                        }
                    }
                } else {
                    channelId = channelId2;
                }
                foregroundNotifier.setChannelId(channelId);
                return foregroundNotifier;
        }
    }
}
