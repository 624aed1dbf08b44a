// Stand-in for a notification library's bundle helpers.
package notifications;

import android.os.Bundle;
import android.os.Parcel;

public final class BundleUtils {
    private BundleUtils() {
    }

    /** The bundle a Parcel marshalled into the bytes. */
    public static Bundle toBundle(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return parcel.readBundle(BundleUtils.class.getClassLoader());
        } finally {
            parcel.recycle();
        }
    }

    public static int toInt(Object value) {
        return ((Number) value).intValue();
    }
}
