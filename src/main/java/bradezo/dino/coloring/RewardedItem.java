package bradezo.dino.coloring;

/**
 * Plain mutable holder pairing a reward name with a lock value; both are stored as given, so
 * either may be null.
 */
public class RewardedItem {
    private String Name;
    private String Lock;

    /**
     * Constructor parameter type becomes the name and amount becomes the lock, despite the
     * parameter names.
     */
    public RewardedItem(String type, String amount) {
        this.Name = type;
        this.Lock = amount;
    }

    /**
     * The name of the reward.
     */
    public String getRewardedName() {
        return this.Name;
    }

    /**
     * Sets the rewarded name.
     */
    public void setRewardedName(String type) {
        this.Name = type;
    }

    public String getRewardedLock() {
        return this.Lock;
    }

    public void setRewardedLock(String amount) {
        this.Lock = amount;
    }

}
