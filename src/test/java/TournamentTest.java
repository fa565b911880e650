/*
 * Plays a whole tournament from the menu, then a one-event tournament ending, checking how
 * Progress.count() and showAltText change. Entering the tournament refills frameOrder with events
 * 0 to 4. Each round rolls, waits for the pick and plays the event fast. The picked event is then
 * removed from frameOrder, so the remaining list shrinks by one per round.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/** The tournament: five events picked at random, each once, then the end screen that may unlock a difficulty. */
public class TournamentTest {
    @BeforeClass
    public static void startGame() throws Exception {
        Emulator.toMainMenu();
    }

    /**
     * Linear scan of the byte array for the event number.
     */
    private static boolean contains(byte[] events, int event) {
        for (byte e : events) if (e == event) return true;
        return false;
    }

    @Test
    public void fiveRandomPicksPlayEachEventOnceThenTheEndUnlocksTheNextDifficulty() throws Exception {
        // Setting difficulty to the unlocked count lets the end screen unlock one more, as
        // asserted after the last round.
        int unlocked = Progress.count();
        Game.difficulty = unlocked;
        // A stale one-entry order shows that entering the tournament replaces it with all five
        // events.
        GameResources.frameOrder = new byte[] {4};
        Game.screenId = 34;
        Emulator.waitFor(34, 2);
        Emulator.choose(1, 27);
        assertEquals(27, Game.resultMode);
        Emulator.choose(0, 37);
        assertArrayEquals(new byte[] {0, 1, 2, 3, 4}, GameResources.frameOrder);
        Set<Integer> played = new HashSet<Integer>();
        for (int round = 0; round < 5; round++) {
            assertEquals(1, MenuScreens.phase);
            Emulator.key(Emulator.FIRE);
            long rolled = System.currentTimeMillis();
            if (round > 0) {
                // After the first round, waits until a valid index is rolled, then backdates
                // phaseStart by 4000 ms so the pick arrives without the real wait that round 0
                // measures.
                EventPlay.until("a roll", 2, () -> EventPlay.num(MenuScreens.class, "randomIndex") < GameResources.frameOrder.length);
                EventPlay.set(MenuScreens.class, "phaseStart", rolled - 4000);
            }
            EventPlay.until("the pick", 6, () -> MenuScreens.phase == 4);
            if (round == 0) assertTrue(System.currentTimeMillis() - rolled > 3800);
            Emulator.key(Emulator.FIRE);
            Emulator.waitFor(29, 1);
            int event = Game.textIndex;
            assertTrue(contains(GameResources.frameOrder, event));
            // add returns false for a repeat, so this fails if any event is picked twice.
            assertTrue(played.add(event));
            Emulator.choose(0, 2);
            EventPlay.playFast();
            // The last event leads to end screen 45 rather than 37, so the loop stops here.
            if (round == 4) break;
            Emulator.waitFor(37, 2);
            // After round r, 4 - r events remain; after round 0, four.
            assertEquals(4 - round, GameResources.frameOrder.length);
            assertFalse(contains(GameResources.frameOrder, event));
        }
        Emulator.waitFor(45, 2);
        assertEquals(unlocked + 1, Progress.count());
        assertTrue(MenuScreens.showAltText);
        Emulator.choose(0, 25);
    }

    @Test
    public void lastEventBelowTheHighestDifficultyEndsTheTournamentWithoutUnlocking() throws Exception {
        // Makes at least two difficulties unlocked, so difficulty 1 is below the highest.
        if (Progress.count() < 2) Progress.unlock();
        int unlocked = Progress.count();
        Game.difficulty = 1;
        Game.resultMode = 27;
        // A single remaining event means finishing event 1 ends the tournament.
        GameResources.frameOrder = new byte[] {1};
        EventPlay.start(1);
        EventPlay.playFast();
        Emulator.waitFor(45, 2);
        assertEquals(unlocked, Progress.count());
        assertFalse(MenuScreens.showAltText);
    }
}
