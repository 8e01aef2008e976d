/*
 * Keeps one process-wide set of background-update state in static fields: the method channel, the
 * wake and Wi-Fi locks, and a run counter. The nm callbacks link that state to the lifecycle:
 * attaching opens the channel, pausing schedules a one-shot alarm, and resuming or detaching
 * cancels the alarm and releases the locks. acquireWakeLock and releaseLocks bracket a single
 * active run, with activeRunId marking whether one is in progress. appContext must be set before
 * onPause, onResume or onDetach run, since they pass it straight to the alarm helpers.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.format.DateUtils;

import dev.weldelia.obtainium.BgUpdateAlarmReceiver;

public final class BackgroundUpdateScheduler implements nm {

    public static Context appContext;
    public static p10 bgChannel;
    public static PowerManager.WakeLock wakeLock;
    public static WifiManager.WifiLock wifiLock;
    /**
     * Non-null only while a run holds the locks; releaseLocks clears it.
     */
    public static Integer activeRunId;
    /**
     * Grows by one on each successful acquireWakeLock and is never reset here, so every run gets a
     * new number.
     */
    public static int lastRunId;

    public static final BackgroundUpdateScheduler INSTANCE = new BackgroundUpdateScheduler();

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final RunTimeoutTick tickRunnable = new RunTimeoutTick();

    public static boolean active = false;

    /**
     * Each lock is released in its own try block, so a failure on the Wi-Fi lock still lets the
     * wake lock be released, and both fields are nulled either way.
     */
    public static void releaseLocks() {
        mainHandler.removeCallbacks(tickRunnable);
        activeRunId = null;
        try {
            if (wifiLock != null && wifiLock.isHeld()) {
                wifiLock.release();
            }
        } catch (Exception ignored) {
        }
        wifiLock = null;
        try {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        } catch (Exception ignored) {
        }
        wakeLock = null;
    }

    public static void scheduleAlarm(Context context) {
        AlarmManager alarmManager;
        PendingIntent pendingIntent;
        Object systemService = context.getSystemService("alarm");
        if (systemService instanceof AlarmManager) {
            alarmManager = (AlarmManager) systemService;
        } else {
            alarmManager = null;
        }
        if (alarmManager == null) {
            return;
        }
        // The trigger is set on the elapsedRealtime clock, 15 minutes after now.
        long triggerAt = SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_FIFTEEN_MINUTES;
        Intent intent = new Intent(context, BgUpdateAlarmReceiver.class);
        intent.setAction("dev.weldelia.obtainium.ACTION_BG_UPDATE_TICK");
        // cancelAlarm builds an intent with the same receiver, action and request code, so both
        // methods resolve to the same PendingIntent and the cancel matches this alarm.
        pendingIntent = PendingIntent.getBroadcast(context, 66601, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // setAndAllowWhileIdle fires once and may run while the device idles; no further alarm is
        // set here after it fires.
        alarmManager.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, pendingIntent);
    }

    public static void cancelAlarm(Context context) {
        AlarmManager alarmManager;
        PendingIntent pendingIntent;
        Object systemService = context.getSystemService("alarm");
        if (systemService instanceof AlarmManager) {
            alarmManager = (AlarmManager) systemService;
        } else {
            alarmManager = null;
        }
        if (alarmManager == null) {
            return;
        }
        Intent intent = new Intent(context, BgUpdateAlarmReceiver.class);
        intent.setAction("dev.weldelia.obtainium.ACTION_BG_UPDATE_TICK");
        pendingIntent = PendingIntent.getBroadcast(context, 66601, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Returns null if a run is already active; otherwise it returns the new run number, e.g. the
     * first call after start returns 1.
     */
    public static Integer acquireWakeLock(Context context) {
        if (activeRunId != null) {
            return null;
        }
        lastRunId++;
        activeRunId = lastRunId;
        if (wakeLock == null || !wakeLock.isHeld()) {
            try {
                Object systemService = context.getSystemService("power");
                PowerManager powerManager;
                if (systemService instanceof PowerManager) {
                    powerManager = (PowerManager) systemService;
                } else {
                    powerManager = null;
                }
                if (powerManager != null) {
                    PowerManager.WakeLock newWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ObtainX:BgUpdateWakeLock");
                    // With reference counting off, the single release in releaseLocks frees the
                    // lock however many times it was acquired.
                    newWakeLock.setReferenceCounted(false);
                    // The timeout caps the wake lock at one hour, even if releaseLocks is never
                    // called.
                    newWakeLock.acquire(DateUtils.HOUR_IN_MILLIS);
                    wakeLock = newWakeLock;
                }
            } catch (Exception e) {
                wakeLock = null;
            }
        }
        mainHandler.removeCallbacks(tickRunnable);
        // Any earlier tick is removed first, so at most one is pending, and it runs an hour later
        // on the main looper.
        mainHandler.postDelayed(tickRunnable, DateUtils.HOUR_IN_MILLIS);
        return activeRunId;
    }

    @Override
    public final void onAttach(bm binding) {
        p10 channel = bgChannel;
        if (channel != null) {
            // The old channel's handler is cleared before it is replaced, so a reattach leaves
            // only one handler registered.
            channel.b(null);
        }
        bgChannel = null;
        p10 newChannel = new p10(binding.c.g, "dev.weldelia.obtainium/bg_update_service");
        newChannel.b(new BgUpdateServiceHandler(5));
        bgChannel = newChannel;
    }

    @Override
    public final void onDetach() {
        p10 channel = bgChannel;
        if (channel != null) {
            channel.b(null);
        }
        bgChannel = null;
        cancelAlarm(appContext);
        releaseLocks();
    }

    @Override
    public final void onPause(pm pm) {
        // Pausing arms the 15-minute alarm; onResume cancels it again.
        scheduleAlarm(appContext);
    }

    @Override
    public final void onResume() {
        cancelAlarm(appContext);
        releaseLocks();
    }

    @Override
    public final void onReattach() {
    }
}
