/*
 * Holds a mutable pair of strings, a reward name and its lock value, set together by the
 * constructor and changed separately through setters.
 */
package bradezo.dino.coloring;

public class RewardedItem {
    private String Name;
    private String Lock;

    /**
     * Stores both arguments as given, with no checks, so null or empty values are kept.
     */
    public RewardedItem(String name, String lock) {
        this.Name = name;
        this.Lock = lock;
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
    public void setRewardedName(String name) {
        this.Name = name;
    }

    public String getRewardedLock() {
        return this.Lock;
    }

    public void setRewardedLock(String lock) {
        this.Lock = lock;
    }

}
