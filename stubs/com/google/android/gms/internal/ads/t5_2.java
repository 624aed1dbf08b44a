// Stand-in for an ad service's reward item over a remote one.
package com.google.android.gms.internal.ads;

import shared.RewardItem;

public class t5_2 implements RewardItem {
    private final md item;

    /** Kind 10, the only one used: the reward of a remote item. */
    public t5_2(int kind, Object item) {
        this.item = (md) item;
    }

    @Override
    public String getType() {
        return item.type;
    }

    @Override
    public int getAmount() {
        return item.amount;
    }
}
