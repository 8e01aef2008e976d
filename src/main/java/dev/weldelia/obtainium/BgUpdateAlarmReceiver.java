/*
 * Handles the background-update alarm tick. While the foreground task's running state reads true,
 * it re-arms the alarm, takes a wake lock and, if that yields a run id, sends a "bg_check" command
 * with that id to the task's data sink. When the state reads false, it cancels the alarm and
 * releases the locks, which ends the periodic chain.
 */
package dev.weldelia.obtainium;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pravera.flutter_foreground_task.service.ForegroundService;

import java.util.Map;

import unnamed.BackgroundUpdateScheduler;
import unnamed.Checks;
import unnamed.DataSink;
import unnamed.EngineCall;
import unnamed.MapUtils;
import unnamed.StateBox;
import unnamed.Tuple;

public final class BgUpdateAlarmReceiver extends BroadcastReceiver {
   @Override
   public final void onReceive(Context context, Intent intent) {
      if (context != null) {
         String action = intent != null ? intent.getAction() : null;
         if (Checks.areEqual(action, "dev.weldelia.obtainium.ACTION_BG_UPDATE_TICK")) {
            Context appContext = context.getApplicationContext();
            Context applicationContext = appContext.getApplicationContext();
            StateBox runningState = ForegroundService.o;
            // Foreground task no longer running: stop the periodic alarm
            if (!(Boolean) runningState.state.getValue()) {
               BackgroundUpdateScheduler.cancelAlarm(applicationContext);
               BackgroundUpdateScheduler.releaseLocks();
            } else {
               // The next alarm is re-armed before the wake lock is taken, so the chain keeps
               // going even when no run id comes back and nothing is sent for this tick.
               BackgroundUpdateScheduler.scheduleAlarm(applicationContext);
               Integer runId = BackgroundUpdateScheduler.acquireWakeLock(applicationContext);
               if (runId != null) {
                  Map data = MapUtils.mapOfPairs(new Tuple("command", "bg_check"), new Tuple("runId", runId));
                  // The running state is read a second time because it can turn false between the
                  // first check and this point, and the command is only sent while it is true.
                  if ((Boolean) runningState.state.getValue()) {
                     DataSink sink = ForegroundService.p;
                     if (sink != null) {
                        EngineCall call = new EngineCall(1, sink, data, "onReceiveData");
                        // When the sink is busy, this tick's command is dropped rather than
                        // queued; the next alarm tick sends a new one.
                        if (!sink.busy) {
                           call.execute();
                        }
                     }
                  }
               }
            }
         }
      }
   }
}
