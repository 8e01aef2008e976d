/*
 * Handles the stop-update-check broadcast. It sets the service's stopRequested flag, redraws the
 * running service's notification without its stop action and sends "cancelUpdateCheck" over the
 * method bridge. Unlike download cancels, nothing is queued when the channel is not ready.
 */
package dev.weldelia.obtainium;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.Checks;
import unnamed.MethodBridge;

public final class UpdateCheckActionReceiver extends BroadcastReceiver {
   @Override
   public final void onReceive(Context context, Intent intent) {
      context.getClass();
      intent.getClass();
      if (Checks.areEqual(intent.getAction(), "dev.example.obtainium.STOP_UPDATE_CHECK")) {
         if (UpdateCheckForegroundService.instance != null) {
            UpdateCheckForegroundService.stopRequested = true;
            // instance is read again into a local because it can become null between the check and
            // its use.
            UpdateCheckForegroundService service = UpdateCheckForegroundService.instance;
            if (service != null) {
               // Refresh the notification without the stop action
               service.getSystemService(NotificationManager.class).notify(12, service.buildNotification(null, null, false));
            }
         }

         MethodBridge bridge;
         synchronized(MainActivity.channelLock) {
            if (MainActivity.channelReady) {
               bridge = MainActivity.methodBridge;
            } else {
               bridge = null;
            }
         }

         if (bridge != null) {
            bridge.invokeMethod("cancelUpdateCheck", null, null);
         }
      }
   }
}
