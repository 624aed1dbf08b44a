// Stand-in for an ad service's default reward.
package rewards;

import shared.RewardItem;

public class DefaultRewardItem implements RewardItem {
    @Override
    public String getType() {
        return "";
    }

    @Override
    public int getAmount() {
        return 0;
    }
}
