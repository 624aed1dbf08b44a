// Stand-in for React Native's ThemedReactContext: the context views are created in.
package com.facebook.react.uimanager;

import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThemedReactContext extends ContextWrapper {
    /**
     * The application context argument is ignored in this stub, unlike React Native, whose themed
     * context keeps it.
     */
    public ThemedReactContext(ReactApplicationContext reactApplicationContext, Context base) {
        super(base);
    }
}
