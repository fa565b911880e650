import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** What the tournament's end screen and the ski jump's results show. */
public class ResultsTest {

    @BeforeClass
    public static void startGame() throws Exception {
        Emulator.toMainMenu();
    }

    /** A second tournament at a lower difficulty unlocks nothing, so 45 paints pageRows[9]. */
    @Test
    public void tournamentOverScreenPaintsTheShortText() throws Exception {
        Game.difficulty = 1;
        for (int visit = 0; visit < 2; visit++) {
            Game.screenId = 45;
            Emulator.waitFor(45, 2);
            if (visit == 1) {
                assertFalse(MenuScreens.showAltText);
                // The emulator logs and drops exceptions from its own paint calls, so paint here.
                Emulator.game.paint(Image.createImage(320, 240).getGraphics());
            }
            Emulator.choose(0, 25);
        }
    }

    /** Each jump's points are divided by 10 once: 1800 at 75% gives 13500, 900 at 50% gives 4500. */
    @Test
    public void skiJumpTotalIsTheSumOfBothJumps() throws Exception {
        Game.screenId = 25;
        Emulator.waitFor(25, 2);
        Graphics g = Image.createImage(320, 240).getGraphics();
        TimingGame.reset();
        holdPhaseEnds(g, 1800, 7500);
        assertEquals(13500, EventPlay.num(TimingGame.class, "topScore"));
        EventPlay.set(TimingGame.class, "initialized", false);
        holdPhaseEnds(g, 900, 5000);
        assertEquals(13500 + 4500, EventPlay.num(TimingGame.class, "topScore"));
    }

    /** Starts a jump, puts it at the end of its hold phase out of the zone, and paints one frame. */
    private static void holdPhaseEnds(Graphics g, int bonus, int hitTime) throws Exception {
        TimingGame.paint(g);
        EventPlay.set(TimingGame.class, "started", true);
        EventPlay.set(TimingGame.class, "phase", (byte) 4);
        EventPlay.set(TimingGame.class, "bonus", bonus);
        EventPlay.set(TimingGame.class, "hitTime", hitTime);
        EventPlay.set(TimingGame.class, "markerLevel", 0);
        EventPlay.set(TimingGame.class, "holdPhaseStart", 0L);
        EventPlay.set(TimingGame.class, "timeStamp", System.currentTimeMillis());
        TimingGame.paint(g);
        assertEquals((byte) 5, EventPlay.get(TimingGame.class, "phase"));
        assertEquals(hitTime, EventPlay.num(TimingGame.class, "hitTime"));
    }
}
