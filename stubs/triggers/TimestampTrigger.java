// Stand-in for a notification library's timestamp trigger.
package triggers;

import android.os.Bundle;

public class TimestampTrigger {
    public final long timestamp;
    public final boolean alarmEnabled;

    public TimestampTrigger(Bundle bundle) {
        this.timestamp = ((Number) bundle.get("timestamp")).longValue();
        this.alarmEnabled = bundle.getBoolean("alarmEnabled");
    }
}
