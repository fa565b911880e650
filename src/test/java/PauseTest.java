/*
 * Checks that an event can be paused by the right soft key or by a tap, and tests the pause menu's
 * Sound and Quit rows with their confirmation screens. The pause screen is screen 40. The class
 * reaches the main menu once. Each test then starts an event directly with EventPlay.start.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Pausing an event with the right soft key or the pause button, and the pause menu's rows. */
public class PauseTest {
    @BeforeClass
    public static void startGame() throws Exception {
        Emulator.toMainMenu();
    }

    /** Starts the slalom, which may be paused from its first frame, and pauses it with the right soft key. */
    private static void pauseSlalom() throws Exception {
        Game.resultMode = 26;
        EventPlay.start(0);
        Emulator.key(Emulator.SOFT_RIGHT);
        Emulator.waitFor(40, 2);
    }

    @Test
    public void rightSoftKeyPausesTheRaceAndContinueResumesItWhereItWas() throws Exception {
        Game.resultMode = 26;
        EventPlay.start(2);
        // Waits up to 8 for isRacing, so the pause lands during driving.
        EventPlay.until("the race", 8, () -> EventPlay.flag(RaceScreen.class, "isRacing"));
        Thread.sleep(500);
        Emulator.key(Emulator.SOFT_RIGHT);
        Emulator.waitFor(40, 2);
        assertTrue(Game.paused);
        int driven = EventPlay.num(RaceScreen.class, "distance");
        assertTrue(driven > 0);
        Thread.sleep(500);
        // Distance unchanged after 500 ms shows the race is frozen while paused.
        assertEquals(driven, EventPlay.num(RaceScreen.class, "distance"));
        Emulator.choose(0, 2);
        assertFalse(Game.paused);
        assertTrue(EventPlay.flag(RaceScreen.class, "isRacing"));
        EventPlay.until("the race to go on", 2, () -> EventPlay.num(RaceScreen.class, "distance") > driven);
        // Distance grows after Continue but by less than 8000, so the race went on from where it
        // stopped.
        assertTrue(EventPlay.num(RaceScreen.class, "distance") < driven + 8000);
    }

    @Test
    public void pauseButtonTapPausesTheEvent() throws Exception {
        Game.resultMode = 26;
        EventPlay.start(0);
        // Taps the pause button's position on the 320 by 240 screen.
        Emulator.tap(300, 230);
        Emulator.waitFor(40, 2);
        assertTrue(Game.paused);
    }

    @Test
    public void soundRowAsksAndSetsTheMusicThenReturnsToThePause() throws Exception {
        pauseSlalom();
        // Row 1 opens confirmation screen 39; answering with row 1 turns music off and row 0 turns
        // it on, each returning to 40.
        Emulator.choose(1, 39);
        Emulator.choose(1, 40);
        assertFalse(MusicPlayer.enabled);
        Emulator.choose(1, 39);
        Emulator.choose(0, 40);
        assertTrue(MusicPlayer.enabled);
    }

    @Test
    public void quitAsksAndLeavesForTheMainMenuOrGoesBack() throws Exception {
        pauseSlalom();
        // Quit, row 2, opens screen 41; row 1 goes back to the pause and row 0 leaves for the main
        // menu, 25.
        Emulator.choose(2, 41);
        Emulator.choose(1, 40);
        Emulator.choose(2, 41);
        Emulator.choose(0, 25);
    }
}
