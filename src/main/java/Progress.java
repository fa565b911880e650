/**
 * The difficulties unlocked so far, kept in memory. The first one is open from the start.
 */
public final class Progress {
    private static int unlocked = 1;

    public static int count() {
        return unlocked;
    }

    /** Opens the next of the four difficulties; false when all are open already. */
    public static boolean unlock() {
        if (unlocked >= 4) {
            return false;
        }
        unlocked++;
        return true;
    }
}
