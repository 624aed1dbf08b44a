// Stand-in for a notification library's notification.
package app.notifee.core.model;

import android.os.Bundle;

public class NotificationModel {
    public final Bundle bundle;

    public NotificationModel(Bundle bundle) {
        this.bundle = bundle;
    }
}
