// Stand-in for React Native's ReactPackage: the host asks it for modules and view managers.
package com.facebook.react;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.uimanager.ViewGroupManager;

import java.util.List;

public interface ReactPackage {
    List<ReactContextBaseJavaModule> createNativeModules(ReactApplicationContext reactContext);

    List<ViewGroupManager> createViewManagers(ReactApplicationContext reactContext);
}
