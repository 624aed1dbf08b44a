/*
 * Looks up a package through the getPackageInfo overload that takes a flags object, wrapping a
 * plain long bitmask. defaultFlags gives zero, which asks for no extra data. An unknown package
 * name raises NameNotFoundException.
 */
package runnerkit;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * API 33+ package lookup of the runner module.
 */
public final class PackageCompat {
    private PackageCompat() {
    }

    public static PackageInfo getInfo(PackageManager packageManager, String packageName, long flags)
            throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags));
    }

    public static long defaultFlags() {
        return 0L;
    }
}
