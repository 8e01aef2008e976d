package unnamed;

import java.util.ArrayList;

/**
 * Immutable value holder whose equality and hash cover all five fields. title, text and buttons
 * must be non-null, since equals and hashCode call methods on them directly. icon and initialRoute
 * may be null.
 */
public final class NotificationContent {
    public final String title;
    public final String text;
    public final k40 icon;
    public final ArrayList buttons;
    public final String initialRoute;

    public NotificationContent(String title, String text, k40 icon, ArrayList buttons, String initialRoute) {
        this.title = title;
        this.text = text;
        this.icon = icon;
        this.buttons = buttons;
        this.initialRoute = initialRoute;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof NotificationContent) {
                NotificationContent notificationContent = (NotificationContent) obj;
                // icon and initialRoute are compared through tt.b, while the non-null fields use
                // their own equals.
                if (this.title.equals(notificationContent.title) && this.text.equals(notificationContent.text) && tt.b(this.icon, notificationContent.icon) && this.buttons.equals(notificationContent.buttons) && tt.b(this.initialRoute, notificationContent.initialRoute)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Fields are folded with the usual 31 multiplier in the same order as equals, and a null
        // icon or initialRoute adds 0, so equal objects hash the same.
        int partial = (((this.title.hashCode() * 31) + this.text.hashCode()) * 31) + (this.icon == null ? 0 : this.icon.hashCode());
        int hashCode = ((partial * 31) + this.buttons.hashCode()) * 31;
        String str = this.initialRoute;
        return hashCode + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final String toString() {
        return "NotificationContent(title=" + this.title + ", text=" + this.text + ", icon=" + this.icon + ", buttons=" + this.buttons + ", initialRoute=" + this.initialRoute + ")";
    }
}
