// Stand-in for a notification library's alarm scheduler.
package scheduling;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import app.notifee.core.model.NotificationModel;
import triggers.TimestampTrigger;

public class NotificationScheduler {
    private static Context context;

    public NotificationScheduler(Context context) {
        NotificationScheduler.context = context;
    }

    /** Sets an alarm at the trigger's time that delivers the notification. */
    public static void schedule(NotificationModel model, TimestampTrigger trigger) {
        Intent intent = new Intent("notifications.ALARM").setPackage(context.getPackageName()).putExtras(model.bundle);
        PendingIntent operation = PendingIntent.getBroadcast(context, String.valueOf(model.bundle.getString("id")).hashCode(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        context.getSystemService(AlarmManager.class).set(AlarmManager.RTC_WAKEUP, trigger.timestamp, operation);
    }
}
