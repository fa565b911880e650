/*
 * Drives the emulated game through menus, an event, the pause screen and screen 35 to check
 * MusicPlayer's static fields (enabled, playing, currentTrack, volumeLevel) and the StubPlayer
 * behind them. The game starts once per class. Before each test, sound is switched on at the
 * prompt, so every test begins with music enabled. Tests read the player's state, loop count and
 * level, since the stub records these and plays nothing. The helpers read the same shared static
 * fields as the tests.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.media.Player;
import javax.microedition.media.StubPlayer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The music as the game drives it, with sound switched on at the prompt. */
public class MusicTest {

    /**
     * Starts the emulator once for the class and waits for the sound prompt, screen 22, before any
     * test runs.
     */
    @BeforeClass
    public static void startGame() throws Exception {
        Emulator.start();
        Emulator.waitFor(22, 10);
    }

    /** Answers Yes to the sound prompt, which leads to the emblem carousel. */
    @Before
    public void soundOn() throws Exception {
        // Forcing screenId back to the prompt lets each test turn sound on again, including after
        // the test that turns it off.
        Game.screenId = 22;
        Emulator.waitFor(22, 2);
        Emulator.choose(0, 42);
        // Lets the game run two frames after the answer before the test reads MusicPlayer.
        Emulator.frames(2);
    }

    @Test
    public void menusHoldTrackOneLooping() throws Exception {
        assertTrue(MusicPlayer.enabled);
        assertMenuTheme();
        Player theme = MusicPlayer.player;
        Game.screenId = 25;
        Emulator.waitFor(25, 2);
        Emulator.key(Emulator.RIGHT);
        assertMenuTheme();
        // The same Player object after a screen change and a key press shows the theme was neither
        // recreated nor restarted.
        assertSame(theme, MusicPlayer.player);
    }

    @Test
    public void speedSkatingPlaysTracksTwoThreeFourThenTheMenuThemeReturns() throws Exception {
        Game.resultMode = 26;
        EventPlay.start(1);
        List<Integer> heard = new ArrayList<Integer>();
        // Bounds the loop at 20 seconds, so a stuck event fails the assertion below instead of
        // hanging.
        long end = System.currentTimeMillis() + 20000;
        while (Game.screenId == 2 && System.currentTimeMillis() < end) {
            int track = MusicPlayer.currentTrack;
            // Records a track only when it differs from the last one heard, and ignores track 0,
            // so polls of 2,2,3,3,4 give [2, 3, 4].
            if (MusicPlayer.playing && track != 0 && (heard.isEmpty() || heard.get(heard.size() - 1) != track)) {
                heard.add(track);
            }
            // Once track 3 has been heard, the runner is put past the finish line.
            if (heard.contains(3) && !heard.contains(4)) EventPlay.set(PowerMeterScene.class, "runnerDistance", 30000);
            // After track 4, FIRE is pressed on each pass to leave the event; until then the loop
            // sleeps 10 ms between polls.
            if (heard.contains(4)) Emulator.key(Emulator.FIRE);
            else Thread.sleep(10);
        }
        // The menu theme may still be playing when polling starts, so a leading track 1 is
        // dropped.
        if (!heard.isEmpty() && heard.get(0) == 1) heard.remove(0);
        assertEquals(Arrays.asList(2, 3, 4), heard);
        Emulator.waitFor(36, 2);
        assertMenuTheme();
    }

    @Test
    public void pauseScreenStopsTheMusicAndContinueResumesIt() throws Exception {
        EventPlay.start(4);
        waitUntilPlaying(3);
        Player race = MusicPlayer.player;
        Emulator.key(Emulator.SOFT_RIGHT);
        Emulator.waitFor(40, 2);
        Emulator.frames(5);
        assertFalse(MusicPlayer.playing);
        // A stopped player is left PREFETCHED, not closed, so it can be started again.
        assertEquals(Player.PREFETCHED, race.getState());
        Emulator.choose(0, 2);
        assertTrue(MusicPlayer.playing);
        // Continue restarts the same player rather than making a new one.
        assertSame(race, MusicPlayer.player);
        assertEquals(Player.STARTED, race.getState());
        assertEquals(3, MusicPlayer.currentTrack);
        // Leaves as a player does (pause, Quit, Yes), so the next test starts from silence.
        Emulator.key(Emulator.SOFT_RIGHT);
        Emulator.waitFor(40, 2);
        Emulator.choose(2, 41);
        Emulator.choose(0, 25);
    }

    @Test
    public void soundOffStopsAtOnceAndNothingRestartsWhileDisabled() throws Exception {
        Game.screenId = 35;
        Emulator.waitFor(35, 2);
        Player theme = MusicPlayer.player;
        assertEquals(Player.STARTED, theme.getState());
        Emulator.key(Emulator.FIRE);
        assertFalse(MusicPlayer.enabled);
        assertFalse(MusicPlayer.playing);
        // Sound off stops the theme but keeps it PREFETCHED and does not close it.
        assertEquals(Player.PREFETCHED, theme.getState());
        Game.screenId = 25;
        Emulator.waitFor(25, 2);
        // Starting an event and running 50 frames with sound disabled must neither create a player
        // nor start the old one.
        EventPlay.start(0);
        Emulator.frames(50);
        assertFalse(MusicPlayer.enabled);
        assertFalse(MusicPlayer.playing);
        assertSame(theme, MusicPlayer.player);
        assertEquals(Player.PREFETCHED, theme.getState());
    }

    @Test
    public void volumeRowSetsTheLevelOfThePlayingTrack() throws Exception {
        Game.screenId = 35;
        Emulator.waitFor(35, 2);
        Emulator.key(Emulator.DOWN);
        // Three LEFT presses from the volume row bring the level down to 0 before stepping up.
        for (int i = 0; i < 3; i++) Emulator.key(Emulator.LEFT);
        for (int level = 0; level <= 3; level++) {
            if (level > 0) Emulator.key(Emulator.RIGHT);
            assertEquals(level, MusicPlayer.volumeLevel);
            // Each level maps to 25 * (level + 1), so 0 gives 25 and 3 gives 100.
            assertEquals(25 * (level + 1), ((StubPlayer) MusicPlayer.player).getLevel());
        }
        assertMenuTheme();
    }

    private static void assertMenuTheme() {
        Player p = MusicPlayer.player;
        assertTrue(MusicPlayer.playing);
        assertEquals(1, MusicPlayer.currentTrack);
        assertEquals(Player.STARTED, p.getState());
        // A loop count of -1 means the theme loops without end.
        assertEquals(-1, ((StubPlayer) p).getLoopCount());
    }

    /**
     * Polls every 20 ms for up to 10 seconds, then asserts, so a timeout fails with the track that
     * was actually playing.
     */
    private static void waitUntilPlaying(int track) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!(MusicPlayer.playing && MusicPlayer.currentTrack == track) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(track, MusicPlayer.currentTrack);
        assertTrue(MusicPlayer.playing);
    }
}
