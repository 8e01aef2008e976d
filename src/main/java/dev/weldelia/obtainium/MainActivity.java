/*
 * The launcher activity and the host of the UI engine. onCreate opens the method channel to the
 * engine, marks it ready under channelLock and delivers the download cancels queued while it was
 * not. The channel's handler answers the engine's calls that start and stop the download and
 * update-check progress services. onDestroy clears the handler and, under the lock, the channel.
 */
package dev.weldelia.obtainium;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Map;

import unnamed.MethodBridge;
import unnamed.MethodHandler;
import unnamed.MethodResult;
import unnamed.bm;

public final class MainActivity extends Activity implements MethodHandler {
   public static final Object channelLock = new Object();
   public static boolean channelReady;
   public static MethodBridge methodBridge;
   public static final ArrayList<String> pendingDownloadCancels = new ArrayList<>();
   public final bm engine = new bm();
   public MethodBridge channel;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.channel = new MethodBridge(this.engine.c.g, "dev.weldelia.obtainium/native");
      this.channel.b(this);
      ArrayList<String> queued;
      synchronized(channelLock) {
         methodBridge = this.channel;
         channelReady = true;
         queued = new ArrayList<>(pendingDownloadCancels);
         pendingDownloadCancels.clear();
      }

      for (String appId : queued) {
         this.channel.invokeMethod("cancelDownload", appId, null);
      }
   }

   @Override
   public final void onDestroy() {
      this.channel.b(null);
      synchronized(channelLock) {
         methodBridge = null;
         channelReady = false;
      }

      super.onDestroy();
   }

   // Copies the call's string and number arguments into the service's extras
   public final Intent serviceIntent(Class service, Object arguments) {
      Intent intent = new Intent(this, service);
      if (arguments instanceof Map) {
         for (Object item : ((Map)arguments).entrySet()) {
            Map.Entry entry = (Map.Entry)item;
            String key = String.valueOf(entry.getKey());
            if (entry.getValue() instanceof Number) {
               intent.putExtra(key, ((Number)entry.getValue()).intValue());
            } else if (entry.getValue() != null) {
               intent.putExtra(key, String.valueOf(entry.getValue()));
            }
         }
      }

      return intent;
   }

   @Override
   public final void onMethodCall(String method, Object arguments, MethodResult result) {
      switch(method) {
      case "startDownloadService":
         this.startForegroundService(this.serviceIntent(DownloadForegroundService.class, arguments));
         break;
      case "stopDownloadService":
         this.stopService(new Intent(this, DownloadForegroundService.class));
         break;
      case "startUpdateCheck":
         UpdateCheckForegroundService.activeCount++;
         UpdateCheckForegroundService.stopRequested = false;
         if (UpdateCheckForegroundService.instance == null && !UpdateCheckForegroundService.starting) {
            UpdateCheckForegroundService.starting = true;
            this.startForegroundService(this.serviceIntent(UpdateCheckForegroundService.class, arguments));
         }
         break;
      case "updateCheckProgress":
         UpdateCheckForegroundService service = UpdateCheckForegroundService.instance;
         if (service != null) {
            Map progress = (Map)arguments;
            service.getSystemService(NotificationManager.class).notify(12, service.buildNotification((Integer)progress.get("current"), (Integer)progress.get("total"), !UpdateCheckForegroundService.stopRequested));
         }
         break;
      case "finishUpdateCheck":
         UpdateCheckForegroundService.activeCount = Math.max(0, UpdateCheckForegroundService.activeCount - 1);
         if (UpdateCheckForegroundService.activeCount == 0 && UpdateCheckForegroundService.instance != null) {
            UpdateCheckForegroundService.instance.stopSelf();
         }
         break;
      default:
         result.notImplemented();
         return;
      }

      result.success(null);
   }
}
