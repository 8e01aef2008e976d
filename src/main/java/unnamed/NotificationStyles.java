/*
 * Returns a new platform decorated custom view notification style on each call.
 */
package unnamed;

import android.app.Notification;

public abstract class NotificationStyles {
  public static Notification.Style createDecoratedCustomViewStyle() {
    return new Notification.DecoratedCustomViewStyle();
  }
}
