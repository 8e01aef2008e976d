/*
 * Creates the low-importance channel that progress notifications post to, and the immutable
 * PendingIntent that opens MainActivity when a notification is tapped.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import dev.weldelia.obtainium.MainActivity;

public final class NotificationHelper {

    public static void createChannel(Context context, String id, String name, String description) {
        NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
        channel.setDescription(description);
        context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }

    public static PendingIntent createContentIntent(Context context, int requestCode) {
        Intent intent = new Intent(context, MainActivity.class);
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
