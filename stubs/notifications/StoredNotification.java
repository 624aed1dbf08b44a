// Stand-in for a notification library's stored notification.
package notifications;

public class StoredNotification {
    public final byte[] notificationData;
    public final byte[] triggerData;

    public StoredNotification(byte[] notificationData, byte[] triggerData) {
        this.notificationData = notificationData;
        this.triggerData = triggerData;
    }
}
