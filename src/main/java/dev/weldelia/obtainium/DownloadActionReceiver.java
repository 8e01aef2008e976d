/*
 * Handles the cancel-download broadcast from a download notification. It forwards the appId to
 * MainActivity's method bridge as "cancelDownload", or queues the appId in pendingDownloadCancels
 * while the channel is not ready.
 */
package dev.weldelia.obtainium;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.Checks;
import unnamed.MethodBridge;

public final class DownloadActionReceiver extends BroadcastReceiver {
   @Override
   public final void onReceive(Context context, Intent intent) {
      context.getClass();
      intent.getClass();
      if (Checks.areEqual(intent.getAction(), "dev.example.obtainium.CANCEL_DOWNLOAD")) {
         String appId = intent.getStringExtra("appId");
         if (appId != null) {
            MethodBridge bridge;
            // Readiness is checked and the queue is updated under the same lock, so a cancel is
            // never dropped while the channel state is changing.
            synchronized(MainActivity.channelLock) {
               if (MainActivity.channelReady) {
                  bridge = MainActivity.methodBridge;
               } else {
                  bridge = null;
               }

               // No channel to deliver to yet: keep the request for later
               if (bridge == null) {
                  MainActivity.pendingDownloadCancels.add(appId);
               }
            }

            if (bridge != null) {
               // The call runs outside the lock, so the bridge call does not hold channelLock.
               bridge.invokeMethod("cancelDownload", appId, null);
            }
         }
      }
   }
}
