package dev.weldelia.obtainium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadForegroundServiceTest {
   private DownloadForegroundService start(Intent intent) {
      return Robolectric.buildService(DownloadForegroundService.class, intent).create().startCommand(0, 1).get();
   }

   @Test
   public void showsProgressWithCancelAction() {
      Intent intent = new Intent().putExtra("title", "Downloading App").putExtra("message", "app.apk").putExtra("appId", "com.example.app").putExtra("notificationId", 42);
      DownloadForegroundService service = start(intent);
      assertEquals(42, shadowOf(service).getLastForegroundNotificationId());
      Notification notification = shadowOf(service).getLastForegroundNotification();
      assertEquals("Downloading App", notification.extras.getString(Notification.EXTRA_TITLE));
      assertEquals("app.apk", notification.extras.getString(Notification.EXTRA_TEXT));
      assertEquals(100, notification.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
      assertEquals(0, notification.extras.getInt(Notification.EXTRA_PROGRESS));
      Notification.Action cancel = notification.actions[0];
      assertEquals("Cancel", cancel.title.toString());
      Intent broadcast = shadowOf(cancel.actionIntent).getSavedIntent();
      assertEquals(DownloadActionReceiver.class.getName(), broadcast.getComponent().getClassName());
      assertEquals("com.example.app", broadcast.getStringExtra("appId"));
   }

   @Test
   public void fallsBackWithoutExtrasAndHasNoActionWithoutAppId() {
      DownloadForegroundService service = start(new Intent().putExtra("channelName", "Downloads"));
      assertEquals(7701, shadowOf(service).getLastForegroundNotificationId());
      Notification notification = shadowOf(service).getLastForegroundNotification();
      assertEquals("Downloads", notification.extras.getString(Notification.EXTRA_TITLE));
      assertEquals("Downloads", notification.extras.getString(Notification.EXTRA_TEXT));
      assertEquals("APP_DOWNLOADING", notification.getChannelId());
      assertNull(notification.actions);
   }
}
