import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts GameMIDlet headless in MicroEmulator, in this JVM, and plays it like a player would. */
final class Emulator {
    static final int FIRE = -5, LEFT = -3, RIGHT = -4, UP = -1, DOWN = -2, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    static Game game;

    static Game start() throws Exception {
        if (game != null) return game;
        Thread host = new Thread(new Runnable() {
            public void run() {
                Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "GameMIDlet"});
            }
        });
        host.setDaemon(true);
        host.start();
        long end = System.currentTimeMillis() + 20000;
        while (game == null && System.currentTimeMillis() < end) {
            // Asking for the display before startApp has made it would make a second one.
            MIDlet midlet = Game.gameTime > 0 ? MIDletBridge.getCurrentMIDlet() : null;
            if (midlet != null && Display.getDisplay(midlet).getCurrent() instanceof Game) {
                game = (Game) Display.getDisplay(midlet).getCurrent();
            }
            Thread.sleep(50);
        }
        if (game == null) throw new AssertionError("the MIDlet did not show its canvas");
        return game;
    }

    /** Presses and releases a key, then lets two frames run. */
    static void key(int code) throws InterruptedException {
        game.keyPressed(code);
        frames(2);
        game.keyReleased(code);
        frames(1);
    }

    /** Moves the highlight down by downs rows, presses fire and waits for the screen that opens. */
    static void choose(int downs, int screen) throws Exception {
        for (int i = 0; i < downs; i++) key(DOWN);
        key(FIRE);
        waitFor(screen, 2);
    }

    /** A tap as a finger makes it: the release comes some frames after the press. */
    static void tap(int x, int y) throws InterruptedException {
        game.pointerPressed(x, y);
        frames(2);
        game.pointerReleased(x, y);
        frames(2);
    }

    static void swipe(int x0, int y0, int x1, int y1) throws InterruptedException {
        game.pointerPressed(x0, y0);
        game.pointerDragged(x1, y1);
        game.pointerReleased(x1, y1);
        frames(3);
    }

    static void frames(int n) throws InterruptedException {
        Thread.sleep(60L * n);
    }

    /**
     * Waits up to seconds for the game loop to have entered the screen, and fails if it does not come.
     * Keys pressed before the entry would be dropped with the last screen's input.
     */
    static void waitFor(int screen, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while ((Game.screenId != screen || EventPlay.num(Game.class, "shown") != screen)
                && System.currentTimeMillis() < end) Thread.sleep(20);
        frames(2);
        if (Game.screenId != screen) throw new AssertionError("expected screen " + screen + " but was " + Game.screenId);
    }

    /** Plays from the cover to the main menu with keys, sound off. */
    static void toMainMenu() throws Exception {
        start();
        waitFor(22, 10);
        choose(1, 42);
        choose(0, 43);
        choose(0, 23);
        choose(0, 44);
        choose(0, 25);
    }
}
