/*
 * Plays each of the five events on the one running MIDlet and checks the scoring and timing rules
 * they rely on. The game is brought to the main menu once. Each test then jumps into an event by
 * setting Game statics, which EventPlay.start does through the how-to page 29 and event screen 2.
 * Private event fields are read and written by reflection to shorten play. Each test leaves
 * through the results and checks for screen 36. Game statics carry over from test to test, so each
 * test sets whatever it relies on.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** A single event from the menu, each of the five events played to its results, and the rules they rest on. */
public class EventTest {
    /**
     * Turns each entry of the halfpipe's arrow sequence, an index from 0 to 3, into the key a
     * player presses: 0 up, 1 right, 2 down, 3 left.
     */
    private static final int[] ARROW = {Emulator.UP, Emulator.RIGHT, Emulator.DOWN, Emulator.LEFT};

    /**
     * Runs once for the class. Emulator.start returns the running game if it exists, so every test
     * shares one MIDlet and its static state.
     */
    @BeforeClass
    public static void startGame() throws Exception {
        Emulator.toMainMenu();
    }

    /**
     * 26 is the result mode that the play menu's single-event row sets, and 1 is the first
     * difficulty. Both are reset because other tests, such as the one at difficulty 2, change
     * them.
     */
    @Before
    public void singleEventAtTheFirstDifficulty() {
        Game.resultMode = 26;
        Game.difficulty = 1;
    }

    /**
     * Releases the key in finally, so a timed-out wait does not leave it held for the next test's
     * frames.
     */
    private static void hold(int key, EventPlay.Check until) throws Exception {
        Emulator.game.keyPressed(key);
        try {
            EventPlay.until("the held key to act", 2, until);
        } finally {
            Emulator.game.keyReleased(key);
        }
    }

    /**
     * resultMode still being 26 shows the event finished in the single-event flow rather than a
     * tournament.
     */
    private static void leftToTheResultScreen() throws Exception {
        Emulator.waitFor(36, 2);
        assertEquals(26, Game.resultMode);
    }

    /**
     * Difficulty is set before entering the event, so the event reads it when it starts. From slot
     * 0 the right key wraps to slot 4, then left goes 4 to 0 and 0 to 1. slideOffset 0 means the
     * slide has settled. Zone length 90 and sweep speed 15 are the skating settings the test
     * expects at difficulty 2.
     */
    @Test
    public void singleEventPagesTheCarouselAndStartsTheChosenEventAtTheDifficulty() throws Exception {
        Game.difficulty = 2;
        Game.screenId = 34;
        Emulator.waitFor(34, 2);
        Emulator.choose(0, 26);
        assertEquals(0, Game.selection);
        Emulator.key(Emulator.RIGHT);
        EventPlay.until("page to the last event", 2, () -> Game.selection == 4 && MenuScreens.slideOffset == 0);
        Emulator.key(Emulator.LEFT);
        EventPlay.until("page back", 2, () -> Game.selection == 0 && MenuScreens.slideOffset == 0);
        Emulator.key(Emulator.LEFT);
        EventPlay.until("page to skating", 2, () -> Game.selection == 1 && MenuScreens.slideOffset == 0);
        Emulator.choose(0, 29);
        assertEquals(1, Game.textIndex);
        Emulator.choose(0, 2);
        assertEquals(90, EventPlay.num(PowerMeterScene.class, "zoneLength"));
        assertEquals(15, EventPlay.num(PowerMeterScene.class, "sweepSpeed"));
    }

    /**
     * Setting screenId to 36 opens the result screen without playing an event. Row 0 goes to the
     * event carousel 26, and row 1 opens the prompt 38. In the prompt, row 1 returns to the
     * results and row 0 goes to the main menu 25. Each entry highlights row 0 again, so one DOWN
     * always reaches row 1.
     */
    @Test
    public void resultScreenContinuesToTheCarouselOrAsksBeforeTheMainMenu() throws Exception {
        Game.screenId = 36;
        Emulator.waitFor(36, 2);
        Emulator.choose(0, 26);
        Game.screenId = 36;
        Emulator.waitFor(36, 2);
        Emulator.choose(1, 38);
        Emulator.choose(1, 36);
        Emulator.choose(1, 38);
        Emulator.choose(0, 25);
    }

    /**
     * Holding left raises the angle to 130 or more and holding right lowers it to 50 or less. A
     * carY of 3000 puts the skier past the track end, which triggers the finish.
     */
    @Test
    public void slalomSteersWithTheKeysAndEndsPastTheTrack() throws Exception {
        EventPlay.start(0);
        EventPlay.until("slalom start", 8, () -> EventPlay.flag(Gameplay.class, "started"));
        hold(Emulator.LEFT, () -> EventPlay.num(Gameplay.class, "angle") >= 130);
        hold(Emulator.RIGHT, () -> EventPlay.num(Gameplay.class, "angle") <= 50);
        EventPlay.set(Gameplay.class, "carY", 3000);
        EventPlay.confirm(Gameplay.class, "showResults", "slideIn");
        leftToTheResultScreen();
    }

    /**
     * Waits until the start slide is over as well, or the first key would be lost. Each key is
     * pressed once to start a stride and again once the sweep passes 220. Two such presses make 2
     * hits in a streak of 2, and a runnerDistance of 30000 carries the runner over the line.
     */
    @Test
    public void skatingStridesInTheGreenCountHits() throws Exception {
        EventPlay.start(1);
        EventPlay.until("skating start", 8, () -> EventPlay.flag(PowerMeterScene.class, "raceStarted")
                && !EventPlay.flag(PowerMeterScene.class, "starting"));
        for (int key : new int[] {Emulator.LEFT, Emulator.RIGHT}) {
            Emulator.key(key);
            EventPlay.until("the meter in the green", 3, () -> EventPlay.num(PowerMeterScene.class, "meterSweep") > 220);
            Emulator.key(key);
        }
        assertEquals(2, EventPlay.num(PowerMeterScene.class, "hits"));
        assertEquals(2, EventPlay.num(PowerMeterScene.class, "bestCombo"));
        EventPlay.set(PowerMeterScene.class, "runnerDistance", 30000);
        EventPlay.confirm(PowerMeterScene.class, "finished", "showBanner");
        leftToTheResultScreen();
    }

    /**
     * altMode is set so that the event reads the pointer. A press at x 40 lies in the left half
     * and must bring steerPos below -5. Up to 60 centre taps stand in for fire on the banner and
     * panels, and the loop stops as soon as the event leaves screen 2.
     */
    @Test
    public void bobsleighSteersByTouchAndIsConfirmedByTaps() throws Exception {
        Game.altMode = true;
        EventPlay.start(2);
        EventPlay.until("bobsleigh start", 8, () -> EventPlay.flag(RaceScreen.class, "isRacing"));
        Emulator.game.pointerPressed(40, 120);
        try {
            EventPlay.until("steering left", 2, () -> EventPlay.num(RaceScreen.class, "steerPos") < -5);
        } finally {
            Emulator.game.pointerReleased(40, 120);
        }
        EventPlay.nearFinish();
        EventPlay.until("the finish", 3, () -> EventPlay.flag(RaceScreen.class, "isFinished"));
        for (int i = 0; i < 60 && Game.screenId == 2; i++) Emulator.tap(160, 120);
        assertFalse(EventPlay.flag(RaceScreen.class, "showBanner"));
        leftToTheResultScreen();
    }

    /**
     * A meter position of 7500 or more is taken as the green end zone, so one right press counts
     * exactly one hit. Setting rounds to 4 and bounces to 6 moves the run on to the arrow phase.
     * The expected score is that 1 hit plus 2000 for each arrow after the first; a sequence of 4
     * arrows gives 1 + 6000 = 6001.
     */
    @Test
    public void halfpipeHitsInTheZoneAndRepeatsTheArrows() throws Exception {
        EventPlay.start(3);
        EventPlay.until("the meter", 12, () -> EventPlay.num(RhythmMinigame.class, "gameState") == 2
                && EventPlay.num(RhythmMinigame.class, "meterPosition") >= 7500);
        Emulator.key(Emulator.RIGHT);
        assertEquals(1, EventPlay.num(RhythmMinigame.class, "hits"));
        EventPlay.set(RhythmMinigame.class, "roundsPlayed", 4);
        EventPlay.set(RhythmMinigame.class, "bounceCount", 6);
        EventPlay.until("the arrows", 3, () -> EventPlay.num(RhythmMinigame.class, "gameState") == 3);
        byte[] sequence = (byte[]) EventPlay.get(RhythmMinigame.class, "sequence");
        for (byte arrow : sequence) Emulator.key(ARROW[arrow]);
        assertEquals(sequence.length, EventPlay.num(RhythmMinigame.class, "sequenceProgress"));
        EventPlay.set(RhythmMinigame.class, "timeRemaining", 0);
        EventPlay.confirm(RhythmMinigame.class, "showResults", "resultPanelCentered");
        assertEquals(1 + 2000 * (sequence.length - 1), EventPlay.num(RhythmMinigame.class, "finalScore"));
        leftToTheResultScreen();
        // The trick bonus row shows the bonus that the total adds.
        StringBuilder shown = new StringBuilder();
        // A Graphics stub records every drawn string on its own line, so the check can match the
        // trick bonus label and its number as one string.
        RhythmMinigame.updateAndRender(new Graphics() {
            public void drawString(String text, int x, int y, int anchor) {
                shown.append(text).append('\n');
            }
            public void drawImage(Image image, int x, int y, int anchor) {}
            public void fillRect(int x, int y, int width, int height) {}
            public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {}
            public void setColor(int rgb) {}
            public void setFont(Font font) {}
        });
        assertTrue(shown.toString(), shown.toString().contains(Texts.labels[7][0] + 2000 * (sequence.length - 1) + "\n"));
    }

    /**
     * Taps stop once the run-up meter reaches 7500, or after 40, and each press must be counted
     * exactly once. Moving tapPhaseStart and holdPhaseStart back by 6 s and 11 s ends those phases
     * at once. The first results lead back into screen 2 because the jump is made twice.
     */
    @Test
    public void skiJumpTapsFillTheMeterAndIsJumpedTwice() throws Exception {
        EventPlay.start(4);
        EventPlay.until("the tap phase", 10, () -> EventPlay.num(TimingGame.class, "phase") == 2);
        int taps = 0;
        while (EventPlay.num(TimingGame.class, "meterLevel") < 7500 && taps < 40) {
            Emulator.key(Emulator.FIRE);
            taps++;
        }
        assertEquals(taps, EventPlay.num(TimingGame.class, "tapCount"));
        EventPlay.set(TimingGame.class, "tapPhaseStart", System.currentTimeMillis() - 6000);
        EventPlay.until("the hold phase", 3, () -> EventPlay.num(TimingGame.class, "phase") == 4);
        assertTrue(EventPlay.num(TimingGame.class, "bonus") > 0);
        hold(Emulator.UP, () -> EventPlay.num(TimingGame.class, "markerLevel") > 6500);
        EventPlay.set(TimingGame.class, "holdPhaseStart", System.currentTimeMillis() - 11000);
        EventPlay.confirm(TimingGame.class, "finished", "showingTitle");
        assertEquals(2, Game.screenId);
        EventPlay.until("the second jump", 10, () -> EventPlay.num(TimingGame.class, "phase") == 2);
        EventPlay.set(TimingGame.class, "tapPhaseStart", System.currentTimeMillis() - 6000);
        EventPlay.confirm(TimingGame.class, "finished", "showingTitle");
        leftToTheResultScreen();
    }

    // The rules the events rest on

    @Test
    public void slalomScoreIsHitsLessMissesTimesBestStreakOverTimeFlooredAtZero() throws Exception {
        // The fields are bytes, so reflection needs byte values. With 8 hits, 3 misses and a best
        // streak of 4, the score is 5 * 1000 * 4 / time; a time of 400 would give 50. Raising
        // misses to 9 makes the numerator negative. Waiting for 0 shows the score is recomputed
        // after the finish and floored there.
        EventPlay.start(0);
        EventPlay.until("slalom start", 8, () -> EventPlay.flag(Gameplay.class, "started"));
        EventPlay.set(Gameplay.class, "hitCount", (byte) 8);
        EventPlay.set(Gameplay.class, "missCount", (byte) 3);
        EventPlay.set(Gameplay.class, "bestStreak", (byte) 4);
        EventPlay.set(Gameplay.class, "carY", 3000);
        EventPlay.until("the finish", 2, () -> EventPlay.flag(Gameplay.class, "finished"));
        int time = EventPlay.num(Gameplay.class, "elapsedTime");
        assertTrue(time > 0);
        assertEquals((8 - 3) * 1000 * 4 / time, EventPlay.num(Gameplay.class, "finalScore"));
        EventPlay.set(Gameplay.class, "missCount", (byte) 9);
        EventPlay.until("a score floored at 0", 1, () -> EventPlay.num(Gameplay.class, "finalScore") == 0);
    }

    /**
     * The pause screen is 40, and row 0 resumes. startTime must move forward by at least the 1 s
     * spent paused and no more than the whole time since the pause key.
     */
    @Test
    public void pauseShiftsTheCountdownByItsLength() throws Exception {
        EventPlay.start(0);
        EventPlay.until("the countdown", 4, () -> !EventPlay.flag(Gameplay.class, "introPlaying"));
        int before = EventPlay.num(Gameplay.class, "startTime");
        long pausedAt = System.currentTimeMillis();
        Emulator.key(Emulator.SOFT_RIGHT);
        Emulator.waitFor(40, 2);
        Thread.sleep(1000);
        Emulator.choose(0, 2);
        int shift = EventPlay.num(Gameplay.class, "startTime") - before;
        assertTrue("shift " + shift, shift >= 1000 && shift <= System.currentTimeMillis() - pausedAt);
    }

    /** A frame that comes only after the countdown's last second, as after a stall, still starts each event. */
    @Test
    public void everyEventStartsWhenTheFrameAfterItsCountdownComesLate() throws Exception {
        // For each event by index, the row holds its class, the flag that stays true until the
        // countdown begins, the countdown start time and the flag set when play begins.
        Object[][] countdowns = {
            {Gameplay.class, "introPlaying", "startTime", "started"},
            {PowerMeterScene.class, "countdownSliding", "countdownStartTime", "raceStarted"},
            {RaceScreen.class, "countdownPending", "countdownStartTime", "isRacing"},
            {RhythmMinigame.class, "timerPending", "countdownStart", "introDone"},
            {TimingGame.class, "countdownPending", "countdownStart", "started"}};
        for (int event = 0; event < 5; event++) {
            Class<?> c = (Class<?>) countdowns[event][0];
            String pending = (String) countdowns[event][1], started = (String) countdowns[event][3];
            EventPlay.start(event);
            EventPlay.until("the countdown", 6, () -> !EventPlay.flag(c, pending));
            // A countdown start 4 s in the past makes the next frame arrive well after the last
            // second.
            EventPlay.set(c, (String) countdowns[event][2], (int) System.currentTimeMillis() - 4000);
            EventPlay.until(c.getName() + " to start", 2, () -> EventPlay.flag(c, started));
        }
    }

    /**
     * Once started, the take-off must reach the tap phase within 1 s, with animation 2 then
     * playing.
     */
    @Test
    public void skiJumpTakeOffAnimationEndsAndOpensTheTapPhase() throws Exception {
        EventPlay.start(4);
        EventPlay.until("the start", 8, () -> EventPlay.flag(TimingGame.class, "started"));
        EventPlay.until("the take-off to end", 1, () -> EventPlay.num(TimingGame.class, "phase") == 2);
        assertEquals(2, GameResources.animation.getAnimation());
    }
}
