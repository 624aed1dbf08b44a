// Stand-in for React Native's ViewGroupManager: creates the native views of one JS component.
package com.facebook.react.uimanager;

import android.view.ViewGroup;

public abstract class ViewGroupManager<T extends ViewGroup> {
    public abstract String getName();

    public abstract T createViewInstance(ThemedReactContext context);
}
