/*
 * React Native bridge module with three promise-based calls from JavaScript. The first launches
 * another installed app by package name. The second starts one fixed activity in another package
 * and hands it the given string as the "trace_json" extra. The third reports whether a package is
 * installed. The two launch calls start activities from the application context and reject on any
 * failure, while the install check always resolves.
 */
package com.beldevik.cpprunner;

import runnerkit.PackageCompat;

import runnerkit.RunnerCompanion;

import moduleinfo.ModuleName;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

@ModuleName(name = "BeldevikCppRunner")
public final class CppRunnerModule extends ReactContextBaseJavaModule {

    public static final String NAME = "BeldevikCppRunner";
    public static final RunnerCompanion Companion = new RunnerCompanion();

    public CppRunnerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public final void openPackage(String packageName, Promise promise) {
        try {
            Context context = getReactApplicationContext();
            PackageManager pkgManager = context.getPackageManager();
            Intent intent = pkgManager.getLaunchIntentForPackage(packageName);
            // getLaunchIntentForPackage returns null when the package has no launch intent or
            // cannot be seen. The fallback is a MAIN/LAUNCHER intent limited to that package, and
            // if nothing resolves, startActivity throws into the catch.
            if (intent == null) {
                intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setPackage(packageName);
            }
            // An activity started from the application context rather than an Activity needs
            // NEW_TASK, or startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            promise.resolve(true);
        } catch (Exception e) {
            promise.reject("OPEN_FAILED", e.getMessage(), e);
        }
    }

    @ReactMethod
    public final void openDryRunVisualizer(String traceJson, Promise promise) {
        try {
            Context context = getReactApplicationContext();
            Intent intent = new Intent();
            // The target package and class are fixed. If they are not installed, startActivity
            // throws and the promise rejects with VISUALIZE_FAILED.
            intent.setClassName("com.cppcoderunner", "com.cppcoderunner.ui.dryrun.DryRunVisualizerActivity");
            intent.putExtra("trace_json", traceJson);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            promise.resolve(true);
        } catch (Exception e) {
            promise.reject("VISUALIZE_FAILED", e.getMessage(), e);
        }
    }

    @ReactMethod
    public final void isPackageInstalled(String packageName, Promise promise) {
        try {
            PackageManager pm = getReactApplicationContext().getPackageManager();
            // From API 33 the lookup goes through PackageCompat with its default flags, and older
            // levels use the int-flag overload. A missing package makes either throw
            // NameNotFoundException.
            if (Build.VERSION.SDK_INT >= 33) {
                PackageCompat.getInfo(pm, packageName, PackageCompat.defaultFlags());
            } else {
                pm.getPackageInfo(packageName, 0);
            }
            // True means only that the lookup returned without throwing.
            promise.resolve(true);
        } catch (PackageManager.NameNotFoundException e) {
            promise.resolve(false);
        } catch (Exception e) {
            promise.resolve(false);
        }
    }
}
