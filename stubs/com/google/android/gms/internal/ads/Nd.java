// Stand-in for the fragment library's fragment store.
package com.google.android.gms.internal.ads;

import fragment.HostedFragment;
import java.util.LinkedHashMap;
import java.util.Map;

public class Nd {
    public final Map<String, HostedFragment> fragments = new LinkedHashMap<>();

    /** The fragment of that who, or null. */
    public HostedFragment g(String who) {
        return fragments.get(who);
    }
}
