/**
 * Every text the screens show. Tables are [row][language]; the game has one language, English.
 */
public final class Texts {
    /** Sound prompt of the first start (screen 22). */
    public static String[] titles = {"Enable sound?"};
    public static String[][] rows = {{"Yes"}, {"No"}};
    /** Main menu slots. */
    public static String[][] selectedRows = {{"Play"}, {"Profile"}, {"Options"}, {"About"}, {"Exit"}};
    public static String[][] optionRows = {{"Options"}, {"Sound"}, {"Difficulty"}, {"Back"}};
    /** Names of the emblems that the carousel slots store (Profile), then the title of the emblem card. */
    public static String[][] itemLabels = {{"Snowflake"}, {"Mountain"}, {"Penguin"}, {"Polar bear"}, {"Pine"},
        {"Your emblem"}};
    /** Event carousel title, four event names, random pick title. */
    public static String[][] eventLabels = {{"Single event"}, {"Slalom"}, {"Speed skating"}, {"Bobsleigh"}, {"Halfpipe"},
        {"Tournament"}};
    /** How to play with keys, per event, then the screen title. */
    public static String[][] howToKeys = {
        {"Steer with left and right (4/6). Pass between the flags of each gate and keep clear of the rocks."},
        {"Press left (4) to start a stride and again when the meter is in the green. Then do the same with right (6)."},
        {"Hold left and right (4/6) to keep the sled on the green part of the bar. Too far out and you crash."},
        {"Press left or right (4/6) when the meter is in a green end zone. Then repeat the arrows with the keys."},
        {"Press fire fast to fill the run-up meter to the yellow band. In the air hold up or down (2/8) to stay in the green."},
        {"How to play"}};
    /** How to play by touch, per event. */
    public static String[][] howToTouch = {
        {"Hold the left or right half of the screen to steer through the gates and keep clear of the rocks."},
        {"Tap the left half to start a stride and again when the meter is in the green. Then do the same on the right."},
        {"Hold the left or right half of the screen to keep the sled on the green part of the bar."},
        {"Tap the left or right half when the meter is in a green end zone. Then tap the edges to repeat the arrows."},
        {"Tap fast to fill the run-up meter to the yellow band. In the air hold the top or bottom half to stay in the green."}};
    public static String[][] levelRows = {{"Difficulty"}, {"Easy"}, {"Normal"}, {"Hard"}, {"Expert"}, {"Locked"}};
    public static String[][] pairRows = {{"Exit"}, {"Are you sure?"}};
    public static String[][] settingsRows = {{"Sound?"}};
    public static String[][] pageRows = {{"Play"}, {"Single event"}, {"Tournament"}, {"Back"}, {"Tournament"},
        {"Continue"}, {"Back"}, {"Tournament over"},
        {"Well done! You have played every event and unlocked the next difficulty."},
        {"Well done! You have played every event."}};
    public static String[][] resultRows = {{"Results"}, {"What next?"}, {""}, {"Main menu"}};
    public static String[][] switchRows = {{"Sound"}, {"Quit"}};
    public static String[][] carouselTitles = {{"Choose your emblem"}, {"Enter your initials"}};
    public static String[][] settingsLabels = {{"Sound"}, {"Music"}, {""}, {"Volume"}};
    public static char[] slotChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    /** Event hints: 4 prefixes the skating combo, 5 is the ski jump's run-up. */
    public static String[][] hints = {{""}, {""}, {""}, {""}, {"Combo x"}, {"Press fire fast!"}};
    /** Result banner and panel labels. */
    public static String[][] labels = {{"Finished!"}, {"Hits: "}, {"Best streak: "}, {"Score: "}, {"Gates hit: "},
        {"Gates missed: "}, {"Tricks: "}, {"Trick bonus: "}, {"Run-up bonus: "}, {"Time in zone %: "},
        {"Top speed: "}};
    public static String[] units = {" km/h"};
    /** Halfpipe messages 0..9, each a list of pages. */
    public static String[][] messages = {
        {"Get ready!", "Ride the halfpipe"}, {"Go!"},
        {"Push when the meter is in the green!", "Then repeat the arrows!"},
        {"Time!"}, {"Trick missed!"}, {"Run over!", "Well done!"}, {"Nice!"}, {"Trick landed!"}, {"Great!"},
        {"On to the next one!"}};
}
