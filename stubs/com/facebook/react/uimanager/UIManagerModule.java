// Stand-in for React Native's UIManagerModule: holds the custom direct event types.
package com.facebook.react.uimanager;

import java.util.Map;

public class UIManagerModule {
    private final Map<String, String> customDirectEventTypes;

    public UIManagerModule(Map<String, String> customDirectEventTypes) {
        this.customDirectEventTypes = customDirectEventTypes;
    }

    public String resolveCustomDirectEventName(String name) {
        return customDirectEventTypes.getOrDefault(name, name);
    }
}
