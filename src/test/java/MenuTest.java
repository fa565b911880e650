/*
 * Drives every menu screen of the running MIDlet by keys and by pointer events, then checks the
 * screen reached, Game.selection and what Profile, MusicPlayer and Progress hold. The game is
 * waited to its first screen, the sound prompt 22, once for the class. Each test opens the screen
 * it needs by setting Game.screenId and waiting until the loop has entered it. Tests therefore do
 * not depend on each other's order, though they share the game's static state.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Every menu screen, by keys and by touch on the running MIDlet. */
public class MenuTest {
    /**
     * Allows 10 s, because the first start loads the MIDlet.
     */
    @BeforeClass
    public static void startTheGame() throws Exception {
        Emulator.start();
        Emulator.waitFor(22, 10);
    }

    /** Enters a screen afresh through the game loop (rows reset), leaving a passive screen first if needed. */
    private static void open(int id) throws Exception {
        // Setting screenId to its current value would not make the loop enter the screen again, so
        // the test first goes to 31 or 33, whichever differs from id.
        if (Game.screenId == id) {
            int other = id == 33 ? 31 : 33;
            Game.screenId = other;
            Emulator.waitFor(other, 2);
        }
        Game.screenId = id;
        Emulator.waitFor(id, 2);
    }

    /**
     * Wraps the letter within A to Z; the second modulo keeps negative steps in range. For 'A'
     * shifted by -1, (0 - 1) % 26 is -1, plus 26 is 25, which gives 'Z'.
     */
    private static char shift(char c, int by) {
        return (char) ('A' + ((c - 'A' + by) % 26 + 26) % 26);
    }

    /**
     * From slot 0 the right key wraps to 4 and left returns to 0. Each rightward drag moves one
     * slot up, 0 to 1 to 2, and a leftward drag moves back to 1. The test expects OK on slot 1 to
     * store emblem 4 and open the card 43 with row 1 highlighted, and the right soft key to return
     * from the card.
     */
    @Test
    public void emblemCarouselSlidesByKeysAndSwipesAndOkStoresTheEmblem() throws Exception {
        open(42);
        // right key, left key, drag rightward twice, drag leftward; the slot each one ends on
        String steps = "RLrrl";
        int[] slots = {4, 0, 1, 2, 1};
        for (int i = 0; i < slots.length; i++) {
            char step = steps.charAt(i);
            if (step == 'R') Emulator.key(Emulator.RIGHT);
            else if (step == 'L') Emulator.key(Emulator.LEFT);
            else if (step == 'r') Emulator.swipe(100, 120, 220, 120);
            else Emulator.swipe(220, 120, 100, 120);
            final int slot = slots[i];
            EventPlay.until("slot " + slot, 2, () -> Game.selection == slot && MenuScreens.slideOffset == 0);
            assertEquals("after step " + step + " " + i, slot, Game.selection);
        }
        Emulator.choose(0, 43);
        assertEquals(4, Profile.getEmblemIndex());
        assertEquals(1, Game.selection);
        Emulator.key(Emulator.SOFT_RIGHT);
        Emulator.waitFor(42, 2);
    }

    @Test
    public void nameEntryChangesLettersAndSlotsByKeysAndSwipesAndOkStoresThem() throws Exception {
        // Confirming once first makes the stored initials the ones the entry screen starts from,
        // so they serve as the base for the expected result.
        open(23);
        Emulator.choose(0, 44);
        String before = Profile.getInitials();
        open(23);
        // Slot 0 goes up one letter, slot 1 down one, and two left presses go from slot 1 to 0 and
        // then wrap to 4.
        Emulator.key(Emulator.UP);
        Emulator.key(Emulator.RIGHT);
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.LEFT);
        Emulator.key(Emulator.LEFT);
        assertEquals(4, Game.selection);
        // A leftward swipe moves from slot 4 to 3, and an upward swipe raises slot 3. A rightward
        // swipe returns to 4, and a downward swipe lowers slot 4. Slot 2 is never changed.
        Emulator.swipe(220, 120, 100, 120);
        assertEquals(3, Game.selection);
        Emulator.swipe(160, 170, 160, 60);
        Emulator.swipe(100, 120, 220, 120);
        assertEquals(4, Game.selection);
        Emulator.swipe(160, 60, 160, 170);
        Emulator.choose(0, 44);
        String expected = "" + shift(before.charAt(0), 1) + shift(before.charAt(1), -1) + before.charAt(2)
                + shift(before.charAt(3), 1) + shift(before.charAt(4), -1);
        assertEquals(expected, Profile.getInitials());
    }

    @Test
    public void profileCheckNoLeadsToEmblemsAndYesToMainMenu() throws Exception {
        // The check opens on row 4, which goes on to the main menu; row 3 goes back to the emblem
        // carousel.
        open(44);
        assertEquals(4, Game.selection);
        Emulator.key(Emulator.UP);
        Emulator.choose(0, 42);
        open(44);
        Emulator.choose(0, 25);
    }

    @Test
    public void mainMenuSlotsOpenPlayProfileOptionsAboutExitByKeys() throws Exception {
        // The expected screens are play 34, emblem carousel 42, options 31, about 33 and exit
        // prompt 30.
        int[] leadsTo = {34, 42, 31, 33, 30};
        for (int slot = 0; slot < 5; slot++) {
            open(25);
            // one step too far to the right (the last slot stops there), then one back
            for (int i = 0; i <= slot; i++) Emulator.key(Emulator.RIGHT);
            if (slot < 4) Emulator.key(Emulator.LEFT);
            assertEquals(slot, Game.selection);
            Emulator.key(Emulator.FIRE);
            Emulator.waitFor(leadsTo[slot], 2);
        }
    }

    @Test
    public void aboutReturnsOnAnyKeyAndExitPromptNoReturnsToMainMenu() throws Exception {
        // On the main menu the right soft key opens the exit prompt 30 with row 1 highlighted.
        open(33);
        Emulator.key(Emulator.UP);
        Emulator.waitFor(25, 2);
        Emulator.key(Emulator.SOFT_RIGHT);
        Emulator.waitFor(30, 2);
        assertEquals(1, Game.selection);
        Emulator.key(Emulator.DOWN);
        assertEquals(2, Game.selection); // never confirm row 1: Yes ends the MIDlet
        Emulator.choose(0, 25);
    }

    @Test
    public void playMenuOpensSingleEventTournamentOrGoesBack() throws Exception {
        // Row 1 starts a tournament (27) and row 0 a single event (26), each setting resultMode to
        // match; row 2 goes back.
        open(34);
        Emulator.choose(1, 27);
        assertEquals(27, Game.resultMode);
        open(34);
        Emulator.choose(0, 26);
        assertEquals(26, Game.resultMode);
        open(34);
        Emulator.choose(2, 25);
    }

    @Test
    public void soundSettingsToggleMusicAndStepTheVolume() throws Exception {
        // Fire and left each toggle music on the first row. On the volume row, three right presses
        // reach level 3, and fire then wraps it to 0. Left stays at 0 there, and fire then gives
        // 1. Music is left as it was before the volume keys.
        open(31);
        Emulator.choose(0, 35);
        boolean on = MusicPlayer.enabled;
        Emulator.key(Emulator.FIRE);
        assertEquals(!on, MusicPlayer.enabled);
        Emulator.key(Emulator.LEFT);
        assertEquals(on, MusicPlayer.enabled);
        Emulator.key(Emulator.DOWN);
        int[] keys = {Emulator.RIGHT, Emulator.RIGHT, Emulator.RIGHT, Emulator.FIRE, Emulator.LEFT, Emulator.FIRE};
        int[] levels = {-1, -1, 3, 0, 0, 1};
        for (int i = 0; i < keys.length; i++) {
            Emulator.key(keys[i]);
            if (levels[i] >= 0) assertEquals("after key " + i, levels[i], MusicPlayer.volumeLevel);
        }
        assertEquals(on, MusicPlayer.enabled);
        Emulator.key(Emulator.SOFT_RIGHT);
        Emulator.waitFor(31, 2);
    }

    @Test
    public void difficultyMenuSetsOnlyAnUnlockedLevel() throws Exception {
        // Only the first difficulty is open. Difficulty starts at 3, so a change shows up, and
        // fire on the locked second row must leave both the screen and the difficulty unchanged.
        // Fire on the first row sets 1 and returns to options.
        assertEquals(1, Progress.count());
        Game.difficulty = 3;
        open(31);
        Emulator.choose(1, 28);
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.FIRE);
        Emulator.frames(2);
        assertEquals(28, Game.screenId);
        assertEquals(3, Game.difficulty);
        Emulator.key(Emulator.UP);
        Emulator.choose(0, 31);
        assertEquals(1, Game.difficulty);
    }

    @Test
    public void soundPromptTapOnNoTurnsSoundOffAndOneTapOnOkLeavesTheEmblemCarouselForTheCard() throws Exception {
        // The tap hits the middle of the row whose top is at y 98, the No row here. The OK tap in
        // the lower left corner must open the card and stay there three frames later, so a single
        // tap acts only once.
        open(22);
        MusicPlayer.enabled = true;
        Emulator.tap(100, 98 + Config.rowHeight / 2);
        Emulator.waitFor(42, 2);
        assertFalse(MusicPlayer.enabled);
        Emulator.tap(20, 225);
        Emulator.waitFor(43, 2);
        Emulator.frames(3);
        assertEquals(43, Game.screenId);
    }

    @Test
    public void tapOnARowChoosesThatRowAndATapBetweenRowsNothing() throws Exception {
        // A tap just above the row chooses nothing and leaves no row highlighted (-1). On the exit
        // prompt the row at y 132 goes back, and gameTime still advancing shows the MIDlet kept
        // running.
        open(34);
        Emulator.tap(100, 98 - 2);
        assertEquals(34, Game.screenId);
        assertEquals(-1, Game.selection);
        Emulator.tap(100, 98 + Config.rowHeight / 2);
        Emulator.waitFor(27, 2);
        open(30);
        Emulator.tap(100, 132 + Config.rowHeight / 2);
        Emulator.waitFor(25, 2);
        int time = Game.gameTime;
        Emulator.frames(3);
        assertTrue("the MIDlet still runs", Game.gameTime > time);
    }

    @Test
    public void pressInTheBottomRightCornerGoesBack() throws Exception {
        // The corner tap goes back without toggling music, once from sound settings to options and
        // again to the main menu.
        open(35);
        boolean on = MusicPlayer.enabled;
        Emulator.tap(300, 225);
        Emulator.waitFor(31, 2);
        assertEquals(on, MusicPlayer.enabled);
        Emulator.tap(300, 225);
        Emulator.waitFor(25, 2);
    }

    @Test
    public void mainMenuTapOnASlotOpensThatSlot() throws Exception {
        // The tap is at the centre of the screen, which is 320 pixels wide going by the test's
        // coordinates.
        open(25);
        Emulator.tap(160, 200); // the Options sprite in the centre
        Emulator.waitFor(31, 2);
    }
}
