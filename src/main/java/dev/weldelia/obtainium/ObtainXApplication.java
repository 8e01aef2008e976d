/*
 * Runs once per process to set up background updates. A static active flag guards
 * BackgroundUpdateScheduler so setup happens only once, and the application context is stored on
 * it. Saved foreground task options that enable wake or Wi-Fi locks, or set a task event action,
 * are rewritten with those turned off. The scheduler is then registered as a callback in the
 * foreground service's listener registry.
 */
package dev.weldelia.obtainium;

import android.app.Application;
import android.content.Context;

import com.pravera.flutter_foreground_task.service.ForegroundService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import unnamed.ActionType;
import unnamed.BackgroundUpdateScheduler;
import unnamed.ListenerRegistry;
import unnamed.MapUtils;
import unnamed.TaskOptions;
import unnamed.TaskPrefs;
import unnamed.Tuple;

public final class ObtainXApplication extends Application {
   @Override
   public final void onCreate() {
      super.onCreate();
      BackgroundUpdateScheduler scheduler = BackgroundUpdateScheduler.INSTANCE;
      if (!BackgroundUpdateScheduler.active) {
         BackgroundUpdateScheduler.active = true;
         Context appContext = this.getApplicationContext();
         appContext.getClass();
         BackgroundUpdateScheduler.appContext = appContext;
         // The options are only inspected when the foreground task preferences file already holds
         // entries, that is, when options were saved earlier.
         if (!appContext.getSharedPreferences("com.pravera.flutter_foreground_task.prefs.FOREGROUND_TASK_OPTIONS", Context.MODE_PRIVATE).getAll().isEmpty()) {
            TaskOptions options = TaskPrefs.readOptions(appContext);
            // Saved options use locks or a task event action: switch them off
            if (options.allowWakeLock || options.allowWifiLock || options.eventConfig.action != ActionType.NOTHING) {
               Tuple[] pairs = new Tuple[3];
               Boolean disabled = Boolean.FALSE;
               pairs[0] = new Tuple("allowWakeLock", disabled);
               pairs[1] = new Tuple("allowWifiLock", disabled);
               pairs[2] = new Tuple("taskEventAction", Collections.singletonMap("taskEventType", 1));
               Map updated = MapUtils.mapOfPairsArray(pairs);
               // stopWithTask is only carried over when it was set, so a null value is not written
               // into the rewritten options.
               Boolean stopWithTask = options.stopWithTask;
               if (stopWithTask != null) {
                  updated.put("stopWithTask", stopWithTask);
               }

               TaskPrefs.startTask(appContext, updated);
            }
         }

         ListenerRegistry registry = ForegroundService.q;
         ArrayList callbacks = registry.callbacks;
         // The contains check keeps the scheduler from being registered twice.
         if (!callbacks.contains(scheduler)) {
            callbacks.add(scheduler);
         }
      }
   }
}
