/**
 * Layout and language settings shared by the screens. One language column, index 0.
 */
public final class Config {
    public static byte languageIndex = 0;
    /** Half the height of the result banner band. */
    public static int bannerHalfHeight = 20;
    /** Height and corner arc of the result panels. */
    public static int panelHeight = 28;
    public static int panelRadius = 25;
    /** Pixels the result banner and panels slide per frame. */
    public static int slideStep = 20;
    /** Corner arc of the menu rows and panels. */
    public static int cornerRadius = 20;
    /** Height of a menu row; rows start 34 px apart at 64. */
    public static int rowHeight = 30;
}
