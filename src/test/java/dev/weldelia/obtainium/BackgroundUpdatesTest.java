package dev.weldelia.obtainium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.PowerManager;

import com.pravera.flutter_foreground_task.service.ForegroundService;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

import unnamed.BackgroundUpdateScheduler;
import unnamed.Messenger;

@RunWith(RobolectricTestRunner.class)
public class BackgroundUpdatesTest {
   private static final String OPTIONS = "com.pravera.flutter_foreground_task.prefs.FOREGROUND_TASK_OPTIONS";
   private static final String TASK = "flutter_foreground_task/background onReceiveData ";
   private Application app;
   private ShadowAlarmManager alarms;

   @Before
   public void setUp() {
      Reset.statics();
      app = RuntimeEnvironment.getApplication();
      alarms = shadowOf(app.getSystemService(AlarmManager.class));
   }

   private SharedPreferences options() {
      return app.getSharedPreferences(OPTIONS, 0);
   }

   private void tick() throws Exception {
      alarms.peekNextScheduledAlarm().operation.send();
      shadowOf(Looper.getMainLooper()).idle();
   }

   @Test
   public void appStartRewritesLockOptionsAndRegistersOnce() {
      options().edit().putBoolean("allowWakeLock", true).putInt("taskEventType", 2).putBoolean("stopWithTask", true).commit();
      app.onCreate();
      app.onCreate();
      assertEquals(app, BackgroundUpdateScheduler.appContext);
      assertFalse(options().getBoolean("allowWakeLock", true));
      assertFalse(options().getBoolean("allowWifiLock", true));
      assertEquals(1, options().getInt("taskEventType", 0));
      assertTrue(options().getBoolean("stopWithTask", false));
      assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
      assertEquals(List.of(BackgroundUpdateScheduler.INSTANCE), ForegroundService.q.callbacks);
   }

   @Test
   public void appStartWithoutSavedOptionsWritesNothing() {
      app.onCreate();
      assertTrue(options().getAll().isEmpty());
      assertNull(shadowOf(app).getNextStartedService());
      assertEquals(List.of(BackgroundUpdateScheduler.INSTANCE), ForegroundService.q.callbacks);
   }

   @Test
   public void alarmTicksRunChecksWhileTaskRuns() throws Exception {
      app.onCreate();
      ServiceController<ForegroundService> task = Robolectric.buildService(ForegroundService.class).create().startCommand(0, 1);
      assertNotNull(BackgroundUpdateScheduler.bgChannel);
      assertEquals(1, alarms.getScheduledAlarms().size());
      Messenger engine = BackgroundUpdateScheduler.bgChannel.messenger;

      tick();
      assertEquals(1, alarms.getScheduledAlarms().size());
      assertEquals(List.of(TASK + "{command=bg_check, runId=1}"), engine.received);
      PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
      assertTrue(lock.isHeld());
      tick();
      assertEquals(1, engine.received.size());

      engine.send("dev.weldelia.obtainium/bg_update_service", "done", 1);
      assertFalse(lock.isHeld());
      tick();
      assertEquals(TASK + "{command=bg_check, runId=2}", engine.received.get(1));

      task.destroy();
      assertTrue(alarms.getScheduledAlarms().isEmpty());
      BackgroundUpdateScheduler.scheduleAlarm(app);
      tick();
      assertTrue(alarms.getScheduledAlarms().isEmpty());
      assertEquals(2, engine.received.size());
   }

   @Test
   public void runLeftOpenEndsAfterAnHour() throws Exception {
      app.onCreate();
      Robolectric.buildService(ForegroundService.class).create().startCommand(0, 1);
      Messenger engine = BackgroundUpdateScheduler.bgChannel.messenger;
      tick();
      engine.send("dev.weldelia.obtainium/bg_update_service", "done", 7);
      assertThrows(UnsupportedOperationException.class, () -> engine.send("dev.weldelia.obtainium/bg_update_service", "done", null));
      assertEquals(Integer.valueOf(1), BackgroundUpdateScheduler.activeRunId);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
      assertNull(BackgroundUpdateScheduler.activeRunId);
      tick();
      assertEquals(TASK + "{command=bg_check, runId=2}", engine.received.get(1));
   }
}
