// Stand-in for React Native's event-name resolver interface.
package com.facebook.react.uimanager;

public interface d0_2 {
    String A(String name);
}
