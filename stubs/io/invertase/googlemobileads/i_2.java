// Stand-in for an ads bridge's content listener.
package io.invertase.googlemobileads;

public interface i_2 {
}
