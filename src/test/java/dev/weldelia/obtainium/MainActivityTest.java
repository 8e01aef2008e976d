package dev.weldelia.obtainium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.Messenger;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
   private static final String CHANNEL = "dev.weldelia.obtainium/native";
   private Application app;

   @Before
   public void setUp() {
      Reset.statics();
      app = RuntimeEnvironment.getApplication();
   }

   private Messenger launch() {
      return Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get().engine.c.g;
   }

   private Map<String, Object> check(String title) {
      Map<String, Object> args = new HashMap<>();
      args.put("title", title);
      args.put("channelCode", "BG_UPDATE_CHECK");
      args.put("channelName", "Update checks");
      args.put("channelDescription", "Progress of update checks");
      args.put("cancelLabel", "Stop");
      return args;
   }

   // Runs the service the engine's call asked for, as the system would
   private UpdateCheckForegroundService runStartedUpdateCheck() {
      Intent started = shadowOf(app).getNextStartedService();
      assertEquals(UpdateCheckForegroundService.class.getName(), started.getComponent().getClassName());
      return Robolectric.buildService(UpdateCheckForegroundService.class, started).create().startCommand(0, 1).get();
   }

   private Notification shown(int id) {
      return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
   }

   @Test
   public void deliversQueuedCancelsOnCreate() {
      MainActivity.pendingDownloadCancels.add("com.example.app");
      Messenger engine = launch();
      assertTrue(MainActivity.channelReady);
      assertEquals(List.of(CHANNEL + " cancelDownload com.example.app"), engine.received);
      assertTrue(MainActivity.pendingDownloadCancels.isEmpty());
   }

   @Test
   public void clearsChannelOnDestroy() {
      ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
      controller.destroy();
      assertFalse(MainActivity.channelReady);
      assertNull(MainActivity.methodBridge);
      assertThrows(IllegalStateException.class, () -> controller.get().engine.c.g.send(CHANNEL, "stopDownloadService", null));
   }

   @Test
   public void cancelDownloadReachesEngineOrWaits() throws Exception {
      Intent cancel = new Intent(app, DownloadActionReceiver.class).setAction("dev.example.obtainium.CANCEL_DOWNLOAD").putExtra("appId", "com.example.app");
      app.sendBroadcast(cancel);
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(List.of("com.example.app"), MainActivity.pendingDownloadCancels);

      MainActivity.pendingDownloadCancels.clear();
      Messenger engine = launch();
      Map<String, Object> download = new HashMap<>();
      download.put("appId", "com.example.app");
      download.put("notificationId", 9);
      engine.send(CHANNEL, "startDownloadService", download);
      Intent started = shadowOf(app).getNextStartedService();
      DownloadForegroundService service = Robolectric.buildService(DownloadForegroundService.class, started).create().startCommand(0, 1).get();
      assertEquals(9, shadowOf(service).getLastForegroundNotificationId());
      shadowOf(service).getLastForegroundNotification().actions[0].actionIntent.send();
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(List.of(CHANNEL + " cancelDownload com.example.app"), engine.received);
      assertTrue(MainActivity.pendingDownloadCancels.isEmpty());
   }

   @Test
   public void updateCheckShowsProgressAndStopsWhenDone() {
      Messenger engine = launch();
      engine.send(CHANNEL, "startUpdateCheck", check("Checking for updates"));
      UpdateCheckForegroundService service = runStartedUpdateCheck();
      assertEquals(12, shadowOf(service).getLastForegroundNotificationId());
      assertEquals(service, UpdateCheckForegroundService.instance);

      engine.send(CHANNEL, "startUpdateCheck", check("Checking for updates"));
      assertNull(shadowOf(app).getNextStartedService());
      engine.send(CHANNEL, "updateCheckProgress", Map.of("current", 3, "total", 12));
      Notification progress = shown(12);
      assertEquals("3/12", progress.extras.getString(Notification.EXTRA_TEXT));
      assertEquals(3, progress.extras.getInt(Notification.EXTRA_PROGRESS));
      assertEquals("Stop", progress.actions[0].title.toString());

      engine.send(CHANNEL, "finishUpdateCheck", null);
      assertFalse(shadowOf(service).isStoppedBySelf());
      engine.send(CHANNEL, "finishUpdateCheck", null);
      assertTrue(shadowOf(service).isStoppedBySelf());
      assertThrows(UnsupportedOperationException.class, () -> engine.send(CHANNEL, "unknown", null));
   }

   @Test
   public void updateCheckWithoutTitleFails() {
      Messenger engine = launch();
      engine.send(CHANNEL, "startUpdateCheck", check(null));
      IllegalStateException error = assertThrows(IllegalStateException.class, this::runStartedUpdateCheck);
      assertEquals("Required value was null.", error.getMessage());
   }

   @Test
   public void stopUpdateCheckRedrawsAndTellsEngine() throws Exception {
      Messenger engine = launch();
      engine.send(CHANNEL, "startUpdateCheck", check("Checking for updates"));
      runStartedUpdateCheck();
      engine.send(CHANNEL, "updateCheckProgress", Map.of("current", 1, "total", 4));
      shown(12).actions[0].actionIntent.send();
      shadowOf(Looper.getMainLooper()).idle();
      assertTrue(UpdateCheckForegroundService.stopRequested);
      assertNull(shown(12).actions);
      assertEquals(List.of(CHANNEL + " cancelUpdateCheck null"), engine.received);

      engine.send(CHANNEL, "updateCheckProgress", Map.of("current", 2, "total", 4));
      assertNull(shown(12).actions);
   }
}
