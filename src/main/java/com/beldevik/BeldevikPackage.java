/*
 * Hands React Native this library's native parts when it asks the package: the haptics,
 * sound-effect and CppRunner modules, plus a single GlassSurfaceManager as the view manager.
 */
package com.beldevik;

import com.beldevik.cpprunner.CppRunnerModule;
import com.beldevik.glass.GlassSurfaceManager;
import com.beldevik.haptics.HapticsModule;
import com.beldevik.sound.SoundFxModule;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.uimanager.ViewGroupManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The start: React Native asks this package for the native modules and the view manager.
 */
public final class BeldevikPackage implements ReactPackage {

    @Override
    public List<ReactContextBaseJavaModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call builds new module instances bound to the given context. Arrays.asList returns
        // a fixed-size list.
        return Arrays.asList(new HapticsModule(reactContext), new SoundFxModule(reactContext),
                new CppRunnerModule(reactContext));
    }

    @Override
    public List<ViewGroupManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.singletonList(new GlassSurfaceManager());
    }
}
