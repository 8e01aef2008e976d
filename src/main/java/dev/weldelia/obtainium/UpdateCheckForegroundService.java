/*
 * Runs a foreground service that keeps the CPU and Wi-Fi awake while update checks run and shows
 * their progress in notification 12. onCreate takes the locks, onStartCommand stores the
 * notification fields and enters the foreground, and onDestroy releases the locks. The static
 * fields are shared with other code: activeCount decides whether the service stays up, instance is
 * how UpdateCheckActionReceiver reaches the running service, and stopRequested records a user
 * stop.
 */
package dev.weldelia.obtainium;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.Icon;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.format.DateUtils;

import dev.bikram.obtainx.R;

import unnamed.Checks;
import unnamed.Errors;
import unnamed.MathUtils;
import unnamed.NotificationHelper;

public final class UpdateCheckForegroundService extends Service {
   public static int activeCount;
   public static boolean starting;
   public static UpdateCheckForegroundService instance;
   public static boolean stopRequested;
   public PowerManager.WakeLock wakeLock;
   public WifiManager.WifiLock wifiLock;
   public String title;
   public String channelCode;
   public String cancelLabel;
   public PendingIntent contentIntent;
   public PendingIntent stopIntent;

   /**
    * Only call this after onStartCommand has set the channel, title, content and stop fields; any
    * unset field needed here fails through Checks.throwUninitialized.
    */
   public final Notification buildNotification(Integer current, Integer total, boolean canStop) {
      String channelCode = this.channelCode;
      if (channelCode == null) {
         Checks.throwUninitialized("channelCode");
         throw null;
      }

      Notification.Builder builder = (new Notification.Builder(this, channelCode)).setSmallIcon(R.drawable.ic_notification);
      String title = this.title;
      if (title == null) {
         Checks.throwUninitialized("title");
         throw null;
      }

      builder = builder.setContentTitle(title);
      PendingIntent contentIntent = this.contentIntent;
      if (contentIntent == null) {
         Checks.throwUninitialized("contentIntent");
         throw null;
      }

      builder = builder.setContentIntent(contentIntent).setOngoing(true).setOnlyAlertOnce(true).setShowWhen(false);
      // Example: current 3 and total 12 show the text "3/12". If either value is null or total is
      // 0 or less, an indeterminate bar is shown instead.
      if (current != null && total != null && total.intValue() > 0) {
         builder.setContentText(current + "/" + total).setProgress(total, MathUtils.clampToTotal(current, total), false);
      } else {
         builder.setProgress(0, 0, true);
      }

      if (canStop) {
         Icon icon = Icon.createWithResource(this, R.drawable.ic_notification);
         String cancelLabel = this.cancelLabel;
         if (cancelLabel == null) {
            Checks.throwUninitialized("cancelLabel");
            throw null;
         }

         PendingIntent stopIntent = this.stopIntent;
         if (stopIntent == null) {
            Checks.throwUninitialized("stopIntent");
            throw null;
         }

         builder.addAction((new Notification.Action.Builder(icon, cancelLabel, stopIntent)).build());
      }

      Notification notification = builder.build();
      return notification;
   }

   @Override
   public final IBinder onBind(Intent intent) {
      return null;
   }

   @Override
   public final void onCreate() {
      super.onCreate();

      try {
         Object powerService = this.getSystemService("power");
         // Because the lock is not reference counted, a single release frees it however often it
         // was acquired.
         PowerManager.WakeLock lock = ((PowerManager)powerService).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ObtainX:UpdateCheckWakeLock");
         lock.setReferenceCounted(false);
         // The timeout lets the lock lapse after one hour even if onDestroy never runs.
         lock.acquire(DateUtils.HOUR_IN_MILLIS);
         this.wakeLock = lock;
      } catch (Exception e) {
         this.wakeLock = null;
      }

      try {
         Object wifiService = this.getApplicationContext().getSystemService("wifi");
         WifiManager manager;
         if (wifiService instanceof WifiManager) {
            manager = (WifiManager)wifiService;
         } else {
            manager = null;
         }

         WifiManager.WifiLock lock;
         // This lock has no timeout and is only released in onDestroy.
         if (manager != null && (lock = manager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "ObtainX:UpdateCheckWifiLock")) != null) {
            lock.setReferenceCounted(false);
            lock.acquire();
         } else {
            lock = null;
         }

         this.wifiLock = lock;
      } catch (Exception e) {
         this.wifiLock = null;
      }
   }

   @Override
   public final int onStartCommand(Intent intent, int flags, int startId) {
      // A missing intent or missing title, channel code, name or description goes to Errors.fail,
      // and 0 is returned without entering the foreground.
      if (intent == null) {
         Errors.fail("Required value was null.");
         return 0;
      }

      String title = intent.getStringExtra("title");
      if (title == null) {
         Errors.fail("Required value was null.");
         return 0;
      }

      this.title = title;
      String channelCode = intent.getStringExtra("channelCode");
      if (channelCode == null) {
         Errors.fail("Required value was null.");
         return 0;
      }

      this.channelCode = channelCode;
      String name = intent.getStringExtra("channelName");
      if (name == null) {
         Errors.fail("Required value was null.");
         return 0;
      }

      String description = intent.getStringExtra("channelDescription");
      if (description == null) {
         Errors.fail("Required value was null.");
         return 0;
      }

      NotificationHelper.createChannel(this, channelCode, name, description);
      this.contentIntent = NotificationHelper.createContentIntent(this, 12);
      String cancelLabel = intent.getStringExtra("cancelLabel");
      if (cancelLabel == null) {
         // Without a cancelLabel extra, the platform's localized "Cancel" string is used.
         cancelLabel = this.getString(android.R.string.cancel);
      }

      this.cancelLabel = cancelLabel;
      Intent stop = new Intent(this, UpdateCheckActionReceiver.class);
      stop.setAction("dev.example.obtainium.STOP_UPDATE_CHECK");
      // Fixed request code 12 with FLAG_UPDATE_CURRENT|FLAG_IMMUTABLE means repeated starts reuse
      // one stop PendingIntent.
      PendingIntent broadcast = PendingIntent.getBroadcast(this, 12, stop, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      this.stopIntent = broadcast;
      // The first notification has no stop action and shows indeterminate progress.
      Notification notification = this.buildNotification(null, null, false);

      try {
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.startForeground(12, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
         } else {
            this.startForeground(12, notification);
         }
      } catch (Exception e) {
         // If entering the foreground fails, the starting flag and the published instance are
         // cleared before stopping, so receivers do not act on a dead service.
         starting = false;
         if (instance == this) {
            instance = null;
         }

         this.stopSelf();
         return START_NOT_STICKY;
      }

      starting = false;
      // All checks finished before the service came up
      if (activeCount == 0) {
         if (instance == this) {
            instance = null;
         }

         this.stopSelf();
      } else {
         instance = this;
      }

      return START_NOT_STICKY;
   }

   @Override
   public final void onDestroy() {
      // Both locks are released only if still held, and release errors are swallowed so
      // super.onDestroy() always runs.
      if (instance == this) {
         instance = null;
      }

      try {
         WifiManager.WifiLock wifi = this.wifiLock;
         if (wifi != null && wifi.isHeld()) {
            wifi.release();
         }
      } catch (Exception e) {
      }

      this.wifiLock = null;

      try {
         PowerManager.WakeLock wake = this.wakeLock;
         if (wake != null && wake.isHeld()) {
            wake.release();
         }
      } catch (Exception e) {
      }

      this.wakeLock = null;
      super.onDestroy();
   }

   @Override
   public final void onTimeout(int startId, int fgsType) {
      // On a system foreground timeout, the instance is unpublished before stopping; onDestroy
      // then releases the locks.
      if (instance == this) {
         instance = null;
      }

      this.stopSelf();
   }
}
