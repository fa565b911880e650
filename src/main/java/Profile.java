/**
 * The player's profile, kept in memory: the chosen emblem and the five initials.
 */
public final class Profile {
    private static byte emblemIndex = 0;
    private static String initials = "";

    public static void setEmblemIndex(byte index) {
        emblemIndex = index;
    }

    public static byte getEmblemIndex() {
        return emblemIndex;
    }

    public static void setInitials(String text) {
        initials = text;
    }

    public static String getInitials() {
        return initials;
    }
}
