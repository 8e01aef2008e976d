/*
 * Puts the process-wide statics back as a new process has them, since Robolectric keeps a class's
 * statics from one test to the next.
 */
package dev.weldelia.obtainium;

import com.pravera.flutter_foreground_task.service.ForegroundService;

import unnamed.BackgroundUpdateScheduler;

final class Reset {
   static void statics() {
      MainActivity.channelReady = false;
      MainActivity.methodBridge = null;
      MainActivity.pendingDownloadCancels.clear();
      UpdateCheckForegroundService.activeCount = 0;
      UpdateCheckForegroundService.starting = false;
      UpdateCheckForegroundService.instance = null;
      UpdateCheckForegroundService.stopRequested = false;
      BackgroundUpdateScheduler.releaseLocks();
      BackgroundUpdateScheduler.active = false;
      BackgroundUpdateScheduler.bgChannel = null;
      BackgroundUpdateScheduler.lastRunId = 0;
      ForegroundService.o.state.setValue(Boolean.FALSE);
      ForegroundService.p = null;
      ForegroundService.q.callbacks.clear();
   }
}
