// Stand-in for an ad service's reward item.
package shared;

import rewards.DefaultRewardItem;

public interface RewardItem {
    DefaultRewardItem DEFAULT_REWARD = new DefaultRewardItem();

    String getType();

    int getAmount();
}
