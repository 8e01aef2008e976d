/*
 * Runs a foreground service whose notification shows download progress, built from intent extras
 * with fallbacks. When a non-blank appId is given, the notification gets a cancel action that
 * broadcasts to DownloadActionReceiver. A null intent still produces a notification from the
 * defaults alone.
 */
package dev.weldelia.obtainium;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import dev.bikram.obtainx.R;

import unnamed.NotificationHelper;
import unnamed.Strings;

public final class DownloadForegroundService extends Service {
   public boolean started;

   @Override
   public final IBinder onBind(Intent intent) {
      return null;
   }

   @Override
   public final int onStartCommand(Intent intent, int flags, int startId) {
      String channelCode;
      if (intent == null || (channelCode = intent.getStringExtra("channelCode")) == null) {
         // Missing values fall back in a chain: the channel code defaults to "APP_DOWNLOADING",
         // the name to the code and the description to the name. Further down, the title falls
         // back to the name and the message to the description.
         channelCode = "APP_DOWNLOADING";
      }

      String channelName;
      if (intent == null || (channelName = intent.getStringExtra("channelName")) == null) {
         channelName = channelCode;
      }

      String channelDescription;
      if (intent == null || (channelDescription = intent.getStringExtra("channelDescription")) == null) {
         channelDescription = channelName;
      }

      int notificationId;
      if (intent != null) {
         notificationId = intent.getIntExtra("notificationId", 7701);
      } else {
         notificationId = 7701;
      }

      String appId = null;
      if (intent != null) {
         appId = intent.getStringExtra("appId");
      }

      NotificationHelper.createChannel(this, channelCode, channelName, channelDescription);
      PendingIntent contentIntent = NotificationHelper.createContentIntent(this, notificationId);
      PendingIntent cancelIntent;
      if (appId == null || Strings.isBlankText(appId)) {
         cancelIntent = null;
      } else {
         // Using appId's hash as the request code gives each app its own cancel PendingIntent. Two
         // ids with equal hashes would share one, and with FLAG_UPDATE_CURRENT the later extras
         // would replace the earlier ones.
         int requestCode = appId.hashCode();
         Intent cancel = new Intent(this, DownloadActionReceiver.class);
         cancel.setAction("dev.example.obtainium.CANCEL_DOWNLOAD");
         cancel.putExtra("appId", appId);
         cancelIntent = PendingIntent.getBroadcast(this, requestCode, cancel, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      }

      Notification.Builder builder = (new Notification.Builder(this, channelCode)).setSmallIcon(R.drawable.ic_notification);
      String title = channelName;
      if (intent != null) {
         String extra = intent.getStringExtra("title");
         if (extra != null) {
            title = extra;
         }
      }

      builder = builder.setContentTitle(title);
      String message = channelDescription;
      if (intent != null) {
         String extra = intent.getStringExtra("message");
         if (extra != null) {
            message = extra;
         }
      }

      // The notification starts as determinate progress at 0 of 100. It is ongoing and alerts only
      // once.
      builder = builder.setContentText(message).setContentIntent(contentIntent).setOngoing(true).setOnlyAlertOnce(true).setShowWhen(false).setProgress(100, 0, false);
      if (cancelIntent != null) {
         String cancelLabel;
         if (intent == null || (cancelLabel = intent.getStringExtra("cancelLabel")) == null) {
            cancelLabel = "Cancel";
         }

         builder.addAction(R.drawable.ic_notification, cancelLabel, cancelIntent);
      }

      Notification notification = builder.build();
      if (intent != null) {
         // This reads the same extra with the same default as before, so the id matches the
         // content intent created above.
         notificationId = intent.getIntExtra("notificationId", 7701);
      } else {
         notificationId = 7701;
      }

      try {
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.startForeground(notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
         } else {
            this.startForeground(notificationId, notification);
         }

         this.started = true;
      } catch (Exception e) {
         // started stays true after any successful start, so a failed later start does not stop a
         // service that is already in the foreground.
         if (!this.started) {
            this.stopSelf();
         }
      }

      // The system does not recreate the service after it is killed.
      return START_NOT_STICKY;
   }

   @Override
   public final void onTimeout(int startId, int fgsType) {
      this.stopSelf();
   }
}
