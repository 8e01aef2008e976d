/*
 * Stand-in for the foreground task library's options store: reads and saves the task options in
 * their shared preferences file, and starts the task's service.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pravera.flutter_foreground_task.service.ForegroundService;

import java.util.Map;

public final class TaskPrefs {

    public static final String FILE = "com.pravera.flutter_foreground_task.prefs.FOREGROUND_TASK_OPTIONS";
    /** The taskEventType that means no task event action. */
    public static final int NOTHING = 1;

    public static TaskOptions readOptions(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(FILE, 0);
        TaskOptions options = new TaskOptions();
        options.allowWakeLock = prefs.getBoolean("allowWakeLock", false);
        options.allowWifiLock = prefs.getBoolean("allowWifiLock", false);
        options.eventConfig.action = prefs.getInt("taskEventType", NOTHING) == NOTHING ? ActionType.NOTHING : ActionType.REPEAT;
        options.stopWithTask = prefs.contains("stopWithTask") ? prefs.getBoolean("stopWithTask", false) : null;
        return options;
    }

    public static void startTask(Context context, Map options) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE, 0).edit();
        for (Object entry : options.entrySet()) {
            String key = (String) ((Map.Entry) entry).getKey();
            Object value = ((Map.Entry) entry).getValue();
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Map) {
                editor.putInt("taskEventType", (Integer) ((Map) value).get("taskEventType"));
            }
        }
        editor.commit();
        context.startForegroundService(new Intent(context, ForegroundService.class));
    }
}
