import java.lang.reflect.Field;

/** Reads and sets the events' private state, and plays an event through its own code to its end. */
final class EventPlay {
    interface Check {
        boolean ok() throws Exception;
    }

    static Object get(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    static int num(Class<?> c, String name) throws Exception {
        return ((Number) get(c, name)).intValue();
    }

    static boolean flag(Class<?> c, String name) throws Exception {
        return (Boolean) get(c, name);
    }

    static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    static void until(String what, double seconds, Check check) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /** Opens the how-to-play page of the event and starts it with OK. */
    static void start(int event) throws Exception {
        Game.textIndex = event;
        Game.screenId = 29;
        Emulator.waitFor(29, 2);
        Emulator.choose(0, 2);
    }

    /** Waits for the results, then confirms the banner and the panels with fire, as often as the code needs. */
    static void confirm(Class<?> c, String shown, String banner) throws Exception {
        until(c.getName() + " results", 15, () -> flag(c, shown));
        long end = System.currentTimeMillis() + 10000;
        while (flag(c, banner) && System.currentTimeMillis() < end) Emulator.key(Emulator.FIRE);
        if (flag(c, banner)) throw new AssertionError("the banner stayed");
        while (Game.screenId == 2 && flag(c, shown) && System.currentTimeMillis() < end) Emulator.key(Emulator.FIRE);
    }

    /** Plays the event of Game.textIndex from its start, fast-forwarded past its middle, and leaves it by its results. */
    static void playFast() throws Exception {
        switch (Game.textIndex) {
            case 0:
                until("slalom start", 8, () -> flag(Gameplay.class, "started"));
                set(Gameplay.class, "carY", 3000);
                confirm(Gameplay.class, "showResults", "slideIn");
                break;
            case 1:
                until("skating start", 8, () -> flag(PowerMeterScene.class, "raceStarted"));
                set(PowerMeterScene.class, "runnerDistance", 30000);
                confirm(PowerMeterScene.class, "finished", "showBanner");
                break;
            case 2:
                until("bobsleigh start", 8, () -> flag(RaceScreen.class, "isRacing"));
                nearFinish();
                confirm(RaceScreen.class, "isFinished", "showBanner");
                break;
            case 3:
                until("halfpipe start", 8, () -> flag(RhythmMinigame.class, "introDone"));
                set(RhythmMinigame.class, "roundsPlayed", 5);
                confirm(RhythmMinigame.class, "showResults", "resultPanelCentered");
                break;
            default:
                for (int play = 0; play < 2; play++) {
                    until("ski jump taps", 10, () -> num(TimingGame.class, "phase") == 2);
                    set(TimingGame.class, "tapPhaseStart", System.currentTimeMillis() - 6000);
                    confirm(TimingGame.class, "finished", "showingTitle");
                }
        }
    }

    /** Puts the bobsleigh straight on the track a few metres before the finish line. */
    static void nearFinish() throws Exception {
        set(RaceScreen.class, "direction", 0);
        set(RaceScreen.class, "steerPos", 0);
        set(RaceScreen.class, "distance", 1195000);
        set(RaceScreen.class, "section", 6);
    }
}
